/*
 * Tracks whether the premium or the conversion bottom sheet is showing and whether the keyboard is
 * open, and turns that into a bottom margin on the nav host fragment. Each sheet event updates a
 * flag and then recomputes the margin, so content is not covered by a visible sheet. init must run
 * first, because binding and premiumAnalytics are lateinit and reading either before it throws.
 * Collapse events also send a close event to analytics, skipping the first one.
 */
package pl.privozo.onetaudio.core.ui.main

import androidx.annotation.VisibleForTesting
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.ActivityMainBinding
import pl.privozo.onetaudio.core.internal.analytics.PremiumSheetAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.PremiumEventData
import pl.privozo.onetaudio.core.utils.setMargins

internal class PremiumSheetPresenter {
    private lateinit var binding: ActivityMainBinding

    private var premiumBottomSheetVisible = false
    private var isKeyboardOpened = false
    private var convertedBottomSheetVisible = false
    /**
     * True only when a sheet is shown and the keyboard is closed; for example, premium visible
     * with the keyboard open gives false, so the margin is 0.
     */
    private val isBottomSheetVisible get() =
        if (premiumBottomSheetVisible || convertedBottomSheetVisible) !isKeyboardOpened else false

    private lateinit var premiumAnalytics: PremiumSheetAnalytics
    /**
     * Starts false, so the first collapse logs nothing and every later collapse logs a close.
     */
    private var couldLogPremiumBottomSheetClosed = false

    fun init(premiumAnalytics: PremiumSheetAnalytics, binding: ActivityMainBinding) {
        this.premiumAnalytics = premiumAnalytics
        this.binding = binding
    }

    fun onActionCollapsed(eventData: PremiumEventData) {
        premiumBottomSheetVisible = true
        setupBottomMargin()
        logPremiumBottomSheetClosed(eventData)
    }

    fun onActionClosed() {
        premiumBottomSheetVisible = false
        setupBottomMargin()
    }

    fun onActionCollapsedConverted() {
        convertedBottomSheetVisible = true
        setupBottomMargin()
    }

    fun onActionClosedConverted() {
        convertedBottomSheetVisible = false
        setupBottomMargin()
    }

    /**
     * Only records the flag; the margin changes on the next setupBottomMargin call, which
     * SearchKeyboardHelper makes right after setting it.
     */
    fun setKeyboardOpened(keyboardOpened: Boolean) {
        isKeyboardOpened = keyboardOpened
    }

    /**
     * A null status changes nothing. isActive() returning exactly false shows the premium sheet
     * and hides the conversion one. An active status that is in-app converted or external hides
     * both. Any other status keeps both flags but still recomputes the margin.
     */
    fun onShowOnetPremiumWithSubscription(subscriptionStatus: SubscriptionStatus?) {
        subscriptionStatus?.let {
            if (it.isActive() == false) {
                premiumBottomSheetVisible = true
                convertedBottomSheetVisible = false
            } else if (it.isInAppConverted == true || it.isExternalType) {
                premiumBottomSheetVisible = false
                convertedBottomSheetVisible = false
            }
            setupBottomMargin()
        }
    }

    fun setupBottomMargin() {
        val margin =
            if (isBottomSheetVisible) {
                // The banner height dimension is truncated to whole pixels.
                binding.navHostFragment.resources.getDimension(R.dimen.onet_premium_banner_height).toInt()
            } else {
                0
            }
        RingLogger.debug("Fragment container view bottom margin set to: $margin", RingLogCategory.UI)
        binding.navHostFragment.setMargins(bottom = margin)
    }

    private fun logPremiumBottomSheetClosed(eventData: PremiumEventData) {
        if (couldLogPremiumBottomSheetClosed) {
            premiumAnalytics.sheetClosed(eventData)
        }
        couldLogPremiumBottomSheetClosed = true
    }

    /**
     * Lets tests skip the first-collapse suppression so a single collapse already logs.
     */
    @VisibleForTesting
    internal fun setCouldLogPremiumBottomSheetClosed(couldLogPremiumBottomSheetClosed: Boolean) {
        this.couldLogPremiumBottomSheetClosed = couldLogPremiumBottomSheetClosed
    }
}
