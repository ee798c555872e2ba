/*
 * Shows a paywall web page inside a full-height bottom sheet and reacts to callbacks from
 * PaywallService, the WebView client and account events. onCreate registers the fragment as the
 * service's composer and subscription listener. onViewCreated then asks the service to fetch the
 * composer, and the service answers with onShowPaywall, onShowSuccessPage or an error callback.
 * Clicks inside the page come back through the web client listener as login, register, purchase
 * and close calls. Four flags decide when the paywall is fetched again, and pianoEventData carries
 * the analytics context for every Piano event.
 */
package pl.privozo.onetaudio.core.internal.paywall

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.WebChromeClient
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.branch.referral.Branch
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.ProfileRefreshed
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.paywall.piano.PianoUri
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.databinding.DialogPremiumBinding
import pl.privozo.onetaudio.core.internal.analytics.PianoAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.PianoEventData
import pl.privozo.onetaudio.core.internal.analytics.data.PodcastEpisodeEventData
import pl.privozo.onetaudio.core.internal.paywall.composer.ComposerResultListener
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.paywall.subscription.SubscriptionResultListener
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import pl.privozo.onetaudio.core.utils.WebViewOpener
import pl.privozo.onetaudio.core.utils.viewBinding

class PaywallBottomSheet : BottomSheetDialogFragment(R.layout.dialog_premium), ComposerResultListener,
    SubscriptionResultListener, PremiumWebViewClientListener {

    private val paywallService: PaywallService by inject()

    private val accessViewModel: AccessViewModel by viewModel()

    /**
     * Read from the arguments on every access, so it is null when the fragment was not built
     * through create or the stored value was null.
     */
    private val targetPromotionCampaignCode: String?
        get() = arguments?.getString(TARGET_PROMOTION_CAMPAIGN_CODE)
    private val variant: String?
        get() = arguments?.getString(VARIANT)

    private val pianoAnalytics: PianoAnalytics by inject()

    private val binding: DialogPremiumBinding by viewBinding { DialogPremiumBinding.bind(it) }

    /**
     * Set from outside the fragment. It is passed to every composer fetch and copied into
     * pianoEventData when a paywall URL is shown.
     */
    var podcastData: PodcastEpisodeEventData? = null

    /**
     * Set in onStop and cleared in onStart, so onStart can tell a return from the background apart
     * from the first start.
     */
    private var wasInBackground = false
    /**
     * After a successful purchase this stops onStart from refetching over the success page, and it
     * makes account-triggered fetches report errors.
     */
    private var successPagePresented = false
    private var pianoEventData: PianoEventData = PianoEventData()
    /**
     * fetchPaywall passes the current value and then sets it to false. The other fetch calls pass
     * the value without changing it.
     */
    private var resetExperienceStep = true
    /**
     * Set by the login and register clicks so that onAccountEvent refetches only for account
     * changes started from this sheet. It is cleared after one refetch.
     */
    private var accountActionPerformed = false

    /**
     * Switches to the loading view first, so the old page or the error view is not visible while
     * the new composer result is pending.
     */
    private fun fetchPaywall() {
        showLoadingView()
        paywallService.fetchComposer(
            false,
            resetExperienceStep,
            targetPromotionCampaignCode = targetPromotionCampaignCode,
            podcastData = podcastData
        )
        resetExperienceStep = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            toolbar.setNavigationOnClickListener { onToolbarCloseClicked(it) }
            retryButton.setOnClickListener { onRetryButtonClicked(it) }
        }

        setupObserver()
        with(binding.webview) {
            // The email, login state and subscription state are read once, when the client is
            // created, and are not updated afterwards.
            webViewClient =
                PremiumWebViewClient(
                    accessViewModel.email,
                    accessViewModel.isLogged(),
                    paywallService.isSubscriptionActive(),
                    this@PaywallBottomSheet
                )
            webChromeClient = WebChromeClient()
            // JavaScript and DOM storage are turned on so the paywall page can run its scripts and
            // keep its state in the browser.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
        }


        // This first fetch is the only one that passes variant.
        paywallService.fetchComposer(
            reportError = false,
            resetExperienceStep,
            variant,
            targetPromotionCampaignCode,
            podcastData
        )
    }

    /**
     * Hides the sheet through its behavior and logs the close with the current analytics data.
     */
    private fun onToolbarCloseClicked(view: View) {
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_HIDDEN
        pianoAnalytics.templateClosed(pianoEventData)
    }

    private fun onRetryButtonClicked(view: View) {
        fetchPaywall()
    }

    override fun onDestroy() {
        // Releases what setupAccount in onCreate set up, before the fragment itself is destroyed.
        accessViewModel.onDestroy(this)
        super.onDestroy()
    }

    private fun setupObserver() {
        // Tied to viewLifecycleOwner, so no events are delivered after the view is destroyed.
        accessViewModel.accountEvent.observe(viewLifecycleOwner) { event: AccountEvent? ->
            onAccountEvent(event)
        }
    }

    private fun onAccountEvent(event: AccountEvent?) {
        // For example, after a login tap sets accountActionPerformed, the UserLoggedIn event
        // triggers one refetch. A later ProfileRefreshed does nothing because the flag has been
        // cleared by then.
        if ((event is ProfileRefreshed || event is UserLoggedIn)
            && accountActionPerformed
        ) {
            paywallService.fetchComposer(
                reportError = successPagePresented,
                resetExperienceStep,
                targetPromotionCampaignCode = targetPromotionCampaignCode,
                podcastData = podcastData
            )
            accountActionPerformed = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listeners are registered before onViewCreated starts the first fetch, so that
        // fetch's callbacks reach this instance.
        paywallService.composerListener = this
        paywallService.subscriptionListener = this
        accessViewModel.setupAccount(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // When the sheet opens it is fully expanded, skips the collapsed state and cannot be
        // dragged. It can close through the toolbar, the back key or the service and web
        // callbacks.
        dialog.setOnShowListener { d: DialogInterface? ->
            val bottomSheetDialog = this@PaywallBottomSheet.dialog as BottomSheetDialog
            val bottomSheetBehavior = bottomSheetDialog.behavior
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.skipCollapsed = true
            bottomSheetBehavior.isDraggable = false
        }
        // Only the key release is handled. Returning true consumes the back press so the sheet
        // hides and logs the close itself, while any other key returns false and falls through to
        // default handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.action == KeyEvent.ACTION_UP
            ) {
                (this@PaywallBottomSheet.dialog as BottomSheetDialog).behavior.state =
                    BottomSheetBehavior.STATE_HIDDEN
                pianoAnalytics.templateClosed(pianoEventData)
                return@setOnKeyListener true
            }
            false
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()

        // For example, after leaving the app and coming back, onStop sets the flag and this
        // refetches. If a purchase already succeeded, the success page stays.
        if (wasInBackground && !successPagePresented) {
            fetchPaywall()
        }

        wasInBackground = false
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
        wasInBackground = true
    }

    override fun onWebLinkClicked(url: String) {
        // The URL opens only while the fragment is attached to an activity; otherwise the click is
        // dropped.
        activity?.let {
            WebViewOpener.openUrlInCustomTabs(it, url)
        }
    }

    override fun onTemplateLoaded() {
        showWebView()
        pianoAnalytics.templateShown(pianoEventData)
    }

    override fun onComposerError() {
        showErrorView()
    }

    override fun onCloseClicked() {
        hidePaywall()
    }

    override fun onManagementCloseClicked() {
        // Refreshes the subscription state and then removes the fragment with dismiss, unlike
        // hidePaywall, which only hides the sheet.
        paywallService.updateSubscriptionStatus()
        dismiss()
    }

    override fun onOpenContent() {
        hidePaywall()
        pianoAnalytics.templateClosed(pianoEventData)
    }

    private fun hidePaywall() {
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onLoginClicked() {
        accessViewModel.login(PaywallBottomSheet::class.java)
        accountActionPerformed = true
        pianoAnalytics.loginClick(pianoEventData)
    }

    override fun onRegisterClicked() {
        accessViewModel.register(PaywallBottomSheet::class.java)
        accountActionPerformed = true
        pianoAnalytics.registerClick(pianoEventData)
    }

    override fun onPurchaseClicked(url: String) {
        activity?.let { paywallService.purchase(it, url) }
        // Records the product from the purchase URL, or an empty string when the URL has none, so
        // that the purchase events carry it.
        pianoEventData =
            pianoEventData.copy(productId = PianoUri(url).productId.orEmpty())
        pianoAnalytics.purchaseTapped(pianoEventData)
    }

    override fun onPurchaseError() {
        fetchPaywall()
        pianoAnalytics.purchaseUnsuccessful(pianoEventData)
    }

    override fun onShowPaywall(url: String, headers: Map<String, String>?) {
        // A fresh PianoEventData is built for each paywall URL, so a productId from an earlier
        // purchase tap is dropped.
        pianoEventData = PianoEventData(PianoUri(url), podcastData)
        showLoadingView()
        if (headers != null) {
            binding.webview.loadUrl(url, headers)
        } else {
            binding.webview.loadUrl(url)
        }
    }

    override fun onShowSuccessPage(url: String) {
        // The success page fills the whole sheet, without the toolbar.
        setupWebViewWithoutToolbar()
        showLoadingView()
        binding.webview.loadUrl(url)
    }

    override fun onLoadingError() {
        showErrorView()
    }

    override fun onPurchaseSuccessful() {
        showLoadingView()
        // This fetch reports errors. Setting successPagePresented prevents later background
        // returns from reloading the paywall.
        paywallService.fetchComposer(
            reportError = true,
            resetExperienceStep,
            targetPromotionCampaignCode = targetPromotionCampaignCode,
            podcastData = podcastData
        )
        successPagePresented = true
        pianoAnalytics.purchaseSuccess(pianoEventData)
        logSubscriptionInBranch()
    }

    private fun setupWebViewWithoutToolbar() {
        with(binding) {
            toolbar.hide()

            // Sets the WebView to MATCH_PARENT in both directions with zero margins, so it takes
            // the space the hidden toolbar used.
            val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )

            layoutParams.setMargins(0, 0, 0, 0)
            webview.layoutParams = layoutParams
        }
    }

    private fun showWebView() {
        // Each view switch runs only while the fragment is resumed. Callbacks that arrive at other
        // times leave the current views unchanged.
        if (isResumed) {
            binding.loadingView.hide()
            binding.errorView.hide()
            binding.webview.show()
        }
    }

    private fun showErrorView() {
        // The WebView's visibility is left as it is.
        if (isResumed) {
            binding.loadingView.hide()
            binding.errorView.show()
        }
    }

    private fun showLoadingView() {
        if (isResumed) {
            binding.webview.hide()
            binding.errorView.hide()
            binding.loadingView.show()
        }
    }

    private fun View.hide() {
        visibility = View.GONE
    }

    private fun View.show() {
        visibility = View.VISIBLE
    }

    private fun logSubscriptionInBranch() {
        // Logged only when Branch has been set up; the event goes out through its own queue.
        Branch.getInstance()?.applicationContext?.let { context ->
            BranchEvent(BRANCH_STANDARD_EVENT.SUBSCRIBE).logEvent(context)
        }
    }

    companion object {
        private const val TARGET_PROMOTION_CAMPAIGN_CODE = "TARGET_PROMOTION_CAMPAIGN_CODE"
        private const val VARIANT = "VARIANT"

        /**
         * Both values go into the arguments Bundle, so they stay with the fragment when it is
         * recreated. A null value is stored as null and later read back as null.
         */
        fun create(
            variant: String? = null,
            targetPromotionCampaignCode: String? = null
        ) =
            PaywallBottomSheet().apply {
                arguments =
                    Bundle().apply {
                        putString(VARIANT, variant)
                        putString(TARGET_PROMOTION_CAMPAIGN_CODE, targetPromotionCampaignCode)
                    }
            }
    }

}
