/*
 * A bottom sheet that prompts in-app subscribers to log in or register, shown either as a
 * collapsed banner or as an expanded sheet. Its repository, paywall, account and analytics
 * services come from Koin. Once the sheet is created it wires the buttons and follows the paywall
 * subscription status. An unconverted in-app subscription with no subscriber email records the
 * purchase time and may collapse into the banner, while an external or inactive subscription
 * clears the repository. Expanding the sheet schedules the next showing, each analytics call here
 * carries the whole days since the stored purchase time, and a login closes the sheet.
 */
package pl.privozo.onetaudio.core.internal.bottom_sheets.convert_subscription

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.findViewTreeLifecycleOwner
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.piano.model.SubscriptionType
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.analytics.LastStepAnalytics
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheet
import pl.privozo.onetaudio.core.internal.bottom_sheets.OnetAudioBottomSheetAction
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import java.util.concurrent.TimeUnit

internal class ConvertSubscriptionBottomSheet(
    context: Context,
    attrs: AttributeSet?,
) : OnetAudioBottomSheet(context, attrs), KoinComponent {

    private val repository: ConvertSubscriptionRepository by inject()

    private val paywallService: PaywallService by inject()

    private val accountService: AccountService by inject()

    private val lastStepAnalytics: LastStepAnalytics by inject()

    override fun getExpandedLayout(): Int = R.layout.convert_subscription_sheet

    override fun getCollapsedLayout(): Int = R.layout.convert_subscription_banner

    /**
     * The sheet starts visible only when the repository's back-off window has already passed.
     */
    override fun getVisibleInitially(): Boolean = repository.shouldShowBanner

    override fun getOnOutsideClickAction(): () -> Unit = {
        close()
        lastStepAnalytics.sheetClosed(daysForAnalytics)
    }

    private val daysForAnalytics: Long
        get() {
            // The difference is truncated to whole days, so 2.9 days gives 2. When no purchase
            // time is stored (0), the difference is counted from the epoch.
            val diff = System.currentTimeMillis() - repository.inAppPurchaseTime
            return TimeUnit.MILLISECONDS.toDays(diff)
        }

    override fun onBottomSheetCreated() {
        setupCollapsedView()
        setupExpandedView()
        observeSubscriptionStatus()
    }

    private fun initStatus() {
        // This acts on the value held now, before any observer is registered; any other status,
        // including null, is ignored.
        when (val status = paywallService.subscriptionStatus.value) {
            is SubscriptionStatus.ACTIVE -> onActiveSubscription(status)
            SubscriptionStatus.INACTIVE -> repository.reset()
            else -> Unit
        }
    }

    private fun observeSubscriptionStatus() {
        initStatus()

        // findViewTreeLifecycleOwner returns null until the view sits in a tree that has an owner,
        // so the !! throws if this runs before then.
        paywallService.subscriptionStatus.observe(findViewTreeLifecycleOwner()!!) { status ->
            when (status) {
                is SubscriptionStatus.ACTIVE -> onActiveSubscription(status)
                SubscriptionStatus.INACTIVE -> repository.reset()
                null -> Unit
            }
        }

        // Only a UserLoggedIn event closes the sheet; other account events are ignored.
        accountService.accountEvent.observe(findViewTreeLifecycleOwner()!!) { accountEvent ->
            if (accountEvent is UserLoggedIn) {
                close()
            }
        }
    }

    private fun onActiveSubscription(status: SubscriptionStatus.ACTIVE) {
        // An external subscription clears every stored value, including the schedule and the
        // purchase time, while an in-app subscription is handed on.
        when (status.type) {
            SubscriptionType.EXTERNAL -> {
                repository.reset()
            }

            is SubscriptionType.IN_APP -> {
                onInAppSubscription(status)
            }
        }
    }

    private fun onInAppSubscription(status: SubscriptionStatus.ACTIVE) {
        // The sheet collapses to the banner only for an unconverted subscription whose back-off
        // window has passed.
        if (!status.isInAppConverted && repository.shouldShowBanner) {
            collapse()
        }

        // With no subscriber email, the purchase time is stored once and later calls keep the
        // first value; with an email, the repository is cleared.
        if (status.meta.subscriptionUser?.email.isNullOrEmpty()) {
            repository.saveInAppPurchaseTime()
        } else {
            repository.reset()
        }
    }

    private fun onLoginButtonClicked() {
        // If no delegate is set, no action is sent, but the analytics event is still logged.
        getDelegate()?.onAction(OnetAudioBottomSheetAction.Login)
        lastStepAnalytics.loginTapped(daysForAnalytics)
    }

    private fun onRegisterButtonClicked() {
        getDelegate()?.onAction(OnetAudioBottomSheetAction.Register)
        lastStepAnalytics.registerTapped(daysForAnalytics)
    }

    private fun setupCollapsedView() {
        findViewById<Button>(R.id.convertSubscriptionActionButton).setOnClickListener {
            expand()
        }
    }

    private fun setupExpandedView() {
        findViewById<Button>(R.id.loginButton).setOnClickListener {
            onLoginButtonClicked()
        }
        findViewById<Button>(R.id.registerButton).setOnClickListener {
            onRegisterButtonClicked()
        }
        findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            close()
            lastStepAnalytics.sheetClosed(daysForAnalytics)
        }
        // "Remind me" does exactly what the close button does: it hides the sheet and logs
        // sheetClosed.
        findViewById<TextView>(R.id.remindMeButton).setOnClickListener {
            close()
            lastStepAnalytics.sheetClosed(daysForAnalytics)
        }
    }

    override fun collapse(
        shouldSendAnalyticEvent: Boolean,
        didCollapsedCompletion: (() -> Unit)?,
        didNotCollapsedCompletion: (() -> Unit)?,
    ) {
        // The caller's completions are ignored: a successful collapse always logs bannerShown, and
        // no failure callback is passed.
        super.collapse(
            shouldSendAnalyticEvent,
            didCollapsedCompletion = {
                lastStepAnalytics.bannerShown(daysForAnalytics)
            },
            didNotCollapsedCompletion = null,
        )
    }

    override fun expand() {
        // Each expansion pushes the next allowed showing further out and raises the exponent
        // before sheetOpened is logged.
        super.expand()
        repository.onConvertSubscriptionBannerPresented()
        lastStepAnalytics.sheetOpened(daysForAnalytics)
    }
}
