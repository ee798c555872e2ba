package pl.privozo.onetaudio.core.internal.bottom_sheets.premium

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheet
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetAction
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService

/**
 * The premium teaser: a banner at the bottom of the screen for users without an active
 * subscription, which expands into a sheet offering the subscription and the login. An active
 * subscription closes it; the delegate receives the login, offer and state actions.
 */
internal class PremiumBottomSheet(
    context: Context,
    attrs: AttributeSet?,
) : OnetAudioBottomSheet(context, attrs), KoinComponent {

    private val paywallService: PaywallService by inject()

    /**
     * True while the sheet is open because the app opened it (a preview near its end), not the
     * user; analytics read it. Set before expand(); cleared once the sheet collapses or closes.
     */
    var isAfterAutomaticShowUp: Boolean = false

    override fun getExpandedLayout(): Int = R.layout.premium_sheet

    override fun getCollapsedLayout(): Int = R.layout.premium_banner

    override fun getVisibleInitially(): Boolean = paywallService.subscriptionStatus.value == SubscriptionStatus.INACTIVE

    override fun getOnOutsideClickAction(): () -> Unit = { collapse() }

    override fun onBottomSheetCreated() {
        setupCollapsedView()
        setupExpandedView()
        observeSubscriptionStatus()
    }

    private fun observeSubscriptionStatus() {
        // Throws if the view is not attached to a tree with a lifecycle owner, so this must run
        // after attachment.
        paywallService.subscriptionStatus.observe(findViewTreeLifecycleOwner()!!) { status ->
            when (status) {
                // Subscribers get no teaser.
                is SubscriptionStatus.ACTIVE -> close()
                // Without a subscription the banner stays at the bottom, unless the sheet is open.
                SubscriptionStatus.INACTIVE -> collapse(shouldSendAnalyticEvent = false)
                null -> Unit
            }
        }
    }

    private fun setupCollapsedView() {
        findViewById<View>(R.id.premiumActionButton)?.setOnClickListener {
            isAfterAutomaticShowUp = false
            expand()
        }
    }

    private fun setupExpandedView() {
        findViewById<View>(R.id.showOfferButton)?.setOnClickListener {
            getDelegate()?.onAction(OnetAudioBottomSheetAction.ShowOffer)
        }
        findViewById<View>(R.id.loginButton)?.setOnClickListener {
            getDelegate()?.onAction(OnetAudioBottomSheetAction.Login)
        }
        findViewById<View>(R.id.closeButton)?.setOnClickListener {
            collapse()
        }
    }

    override fun collapse(
        shouldSendAnalyticEvent: Boolean,
        didCollapsedCompletion: (() -> Unit)?,
        didNotCollapsedCompletion: (() -> Unit)?,
    ) {
        // An active subscription never shows the banner.
        if (paywallService.subscriptionStatus.value is SubscriptionStatus.ACTIVE) {
            didNotCollapsedCompletion?.invoke()
            return
        }
        super.collapse(shouldSendAnalyticEvent, didCollapsedCompletion, didNotCollapsedCompletion)
        isAfterAutomaticShowUp = false
    }

    override fun close() {
        super.close()
        isAfterAutomaticShowUp = false
    }
}
