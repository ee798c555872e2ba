/*
 * Runs the profile screen: it links menu rows to navigation, login, logout, the subscription
 * dialog, a support e-mail and privacy screens, and reshapes the header whenever the observed
 * premium state changes. onViewCreated builds the subscription dialog, fills the static views,
 * attaches the click listeners and starts the observers, so handlers that use subscriptionDialog
 * or binding expect a created view. The push toggle either flips registration directly or goes
 * through the system notification settings screen. previousPushState, reset on each resume, limits
 * push analytics to real changes. runOnResume postpones opening the offer until the fragment
 * resumes after the account dashboard is closed.
 */
package pl.privozo.onetaudio.core.ui.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.evrolio.gdpr.EvroLioGDPR
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.paywall.subscription.status.PaywallSubscriptionDialog
import pl.lordator.android.lib.paywall.subscription.status.PaywallSubscriptionStatusDialogListener
import pl.privozo.onetaudio.core.Config
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.ContentDTO
import pl.privozo.onetaudio.core.databinding.FragmentProfileBinding
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.PushAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventItemId
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.internal.premium_state.PremiumState
import pl.privozo.onetaudio.core.internal.premium_state.PremiumStateProvider
import pl.privozo.onetaudio.core.internal.push.PushManager
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.episodes.asMainActivity
import pl.privozo.onetaudio.core.utils.WebViewOpener
import pl.privozo.onetaudio.core.utils.atLeastAndroid13
import pl.privozo.onetaudio.core.utils.autoTransition
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.viewBinding

internal class ProfileFragment : Fragment(R.layout.fragment_profile), BaseFragment {
    private val binding by viewBinding { FragmentProfileBinding.bind(it) }
    private val viewModel: ProfileViewModel by viewModel()
    private val accessViewModel: AccessViewModel by viewModel()

    private val paywallService: PaywallService by inject()
    private val pushManager: PushManager by inject()
    private val pushAnalytics: PushAnalytics by inject()
    private val actionsAnalytics: ActionsAnalytics by inject()
    private val premiumStateProvider: PremiumStateProvider by inject()

    /**
     * Last known push state. It is null until the first onResume, and while null any value counts
     * as a change in sendWhenDifference.
     */
    private var previousPushState: Boolean? = null

    /**
     * Latest non-null content from the view model; onSettingsClick does nothing while this is
     * still null.
     */
    private var content: ContentDTO? = null

    /**
     * Rebuilt in every onViewCreated; onMySubscriptionClick and onAccountEvent read it, so they
     * need the view to have been created at least once.
     */
    private lateinit var subscriptionDialog: PaywallSubscriptionDialog
    /**
     * Registered in onCreate because activity result launchers have to be registered before the
     * fragment is started.
     */
    private lateinit var requestResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Pending action stored by onAccountDashboardLinkClicked. One stored while the fragment is
     * paused survives to the next onResume; one stored while resumed is dropped by the next
     * onPause.
     */
    private var runOnResume: Runnable? = null

    /**
     * Targets the system screen for this app's notification settings, using the platform action
     * and extra key written as literal strings, with the app's own package name.
     */
    private fun createIntentForPushSettings(context: Context): Intent {
        return Intent().apply {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", context.applicationContext.packageName)
        }
    }

    /**
     * Listeners are kept as fields built from function references, so the same instances are
     * attached again each time the view is recreated.
     */
    private val notification = View.OnClickListener(::onNotificationClick)
    private val myAccount = View.OnClickListener(::onMyAccountClick)
    private val mySubscription = View.OnClickListener(::onMySubscriptionClick)
    private val logOut = View.OnClickListener(::onLogOutClick)
    private val help = View.OnClickListener(::onHelpClick)
    private val settings = View.OnClickListener(::onSettingsClick)
    private val termsOfUse = View.OnClickListener(::onTermsOfUseClick)
    private val privacy = View.OnClickListener(::onPrivacyClick)
    private val privacySettings = View.OnClickListener(::onPrivacySettingsClick)

    private fun onTermsOfUseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        RingLogger.info("Terms of use button clicked", RingLogCategory.UI)
        val bundle =
            bundleOf(
                "title_extra" to getString(R.string.club_terms_of_use),
                "content_extra" to Config.accountConfiguration.termsUrl,
            )
        // Opens the shared content destination with a title and a URL; onPrivacyClick uses the
        // same keys and destination with the privacy URL.
        safeNavigate(R.id.navigation_from_club_to_content, bundle)
        actionsAnalytics.profileMenuItemTapped(EventItemId.TERMS)
    }

    private fun onLoginClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The login outcome is not handled here; it comes back through the accountEvent and
        // premiumState observers.
        accessViewModel.login(ProfileFragment::class.java)
        actionsAnalytics.profileMenuItemTapped(EventItemId.LOGIN)
    }

    private fun onLogOutClick(@Suppress("UNUSED_PARAMETER") view: View) {
        RingLogger.info("Logout button clicked", RingLogCategory.UI)
        accessViewModel.logout()
        actionsAnalytics.profileMenuItemTapped(EventItemId.LOGOUT)
    }

    private fun onHelpClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The catch also covers startActivity failing when no app can handle the mailto URI. The
        // analytics call comes after startActivity, so a failed launch is not recorded as a tap.
        try {
            RingLogger.info("Help button clicked", RingLogCategory.UI)
            val intent =
                Intent(Intent.ACTION_VIEW).apply {
                    // The subject is URI-encoded below so that its spaces survive inside the
                    // mailto query.
                    val subject = "Podcast Player - Android - ${Config.versionInfo}"
                    data = Uri.parse("mailto:help@mail.example?subject=" + Uri.encode(subject))
                }
            startActivity(intent)
            actionsAnalytics.profileMenuItemTapped(EventItemId.SUPPORT)
        } catch (e: Exception) {
            RingLogger.error("Error while opening email client: $e", RingLogCategory.UI)
            Toast.makeText(requireContext(), R.string.generic_error, Toast.LENGTH_LONG).show()
        }
    }

    private fun onAccountDashboardUrl(url: String) {
        RingLogger.info("Show account dashboard - new window callback with url: $url", RingLogCategory.UI)
        onAccountDashboardLinkClicked(url)
    }

    private fun onMyAccountClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Returns early when the fragment is not attached to a context.
        val ctx = context ?: return
        RingLogger.info("Show account dashboard click", RingLogCategory.UI)
        // The lambda receives URLs that the dashboard asks to open in a new window.
        accessViewModel.showAccountDashboard(ProfileFragment::class.java, ctx) { onAccountDashboardUrl(it) }
        actionsAnalytics.profileMenuItemTapped(EventItemId.ACCOUNT)
    }

    private fun onMySubscriptionClick(@Suppress("UNUSED_PARAMETER") view: View) {
        RingLogger.info("My subscription button clicked", RingLogCategory.UI)
        // The e-mail is nullable and is passed on as is, so it may be null when logged out.
        subscriptionDialog.showDialog(accessViewModel.email)
        actionsAnalytics.profileMenuItemTapped(EventItemId.MY_SUBSCRIPTION)
    }

    private fun onNotificationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        RingLogger.info("Notification button clicked", RingLogCategory.UI)
        // Registration is toggled directly only when system notifications are allowed and the
        // device is below Android 13. Example: on Android 12 with system push on and isPushEnabled
        // true, this calls onPushStatusChange(false) and unregisters. In every other case the
        // settings screen opens and the outcome is read in onPushPermissionResult.
        if (pushManager.isSystemPushEnabled && !atLeastAndroid13) {
            onPushStatusChange(!pushManager.isPushEnabled)
        } else {
            requestResultLauncher.launch(createIntentForPushSettings(requireContext()))
        }
    }

    private fun onAccountDashboardLinkClicked(url: String) {
        // Substring match, so any URL that contains the offer URL, for example with extra query
        // parameters, closes the dashboard.
        if (url.contains(Config.premiumOfferUrl)) {
            RingLogger.info("Close account dashboard and open offer", RingLogCategory.UI)
            accessViewModel.closeAccountDashboard(requireContext())
            // The offer is not opened at once; it waits for the fragment's next resume after the
            // dashboard closes.
            runOnResume =
                Runnable {
                    openOfferFromDashboard()
                }
        } else {
            RingLogger.info("Open url in custom tabs: $url", RingLogCategory.UI)
            WebViewOpener.openUrlInCustomTabs(requireContext(), url)
        }
    }

    private fun openOfferFromDashboard() {
        activity?.asMainActivity?.openOffer(null)
    }

    /**
     * The result code is ignored and the state is read again from pushManager, because the user
     * may have changed it in settings. The toggle shows the system state here, while onResume sets
     * it from isPushEnabled.
     */
    private fun onPushPermissionResult(@Suppress("UNUSED_PARAMETER") result: ActivityResult) {
        onPushStatusChange(pushManager.isSystemPushEnabled)
        binding.notificationToogle.isChecked = pushManager.isSystemPushEnabled
    }

    /**
     * Enabling is asynchronous: analytics and previousPushState change only in the register
     * callback, whereas disabling updates them right away.
     */
    private fun onPushStatusChange(isEnabled: Boolean) {
        RingLogger.info("Push status changed to: $isEnabled", RingLogCategory.UI)
        if (isEnabled) {
            pushManager.register {
                onPushEnabledRegistered()
            }
        } else {
            pushManager.unregister()
            // The comparison must run before previousPushState is overwritten. Example: previous
            // true, disable, so false differs and is logged, then false is stored; a second
            // disable logs nothing.
            sendWhenDifference(false)
            previousPushState = false
        }
    }

    private fun onPushEnabledRegistered() {
        sendWhenDifference(true)
        previousPushState = true
    }

    private fun onPrivacyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        RingLogger.info("Privacy policy button clicked", RingLogCategory.UI)
        val bundle =
            bundleOf(
                "title_extra" to getString(R.string.club_privacy_policy),
                "content_extra" to Config.accountConfiguration.privacyUrl,
            )
        safeNavigate(R.id.navigation_from_club_to_content, bundle)
        actionsAnalytics.profileMenuItemTapped(EventItemId.PRIVACY_POLICY)
    }

    private fun onPrivacySettingsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        RingLogger.info("Privacy settings button clicked", RingLogCategory.UI)
        // activity is passed through as is and may be null if the fragment is detached.
        startActivity(EvroLioGDPR.getInstance().createShowSettingsScreenIntent(activity))
        actionsAnalytics.profileMenuItemTapped(EventItemId.PRIVACY_SETTINGS)
    }

    private fun sendWhenDifference(pushEnabled: Boolean) {
        RingLogger.info("Send push status difference: $pushEnabled", RingLogCategory.UI)
        if (pushEnabled != previousPushState) {
            pushAnalytics.logPushNotificationsEnabled(pushEnabled)
        }
    }

    private fun onSettingsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The local copy pins the field's current value, so the null check and later use refer to
        // the same object.
        val content = content ?: return
        RingLogger.info("Settings button clicked", RingLogCategory.UI)
        val bundle = bundleOf("content_extra" to content.about)
        safeNavigate(R.id.navigation_from_club_to_settings, bundle)
        actionsAnalytics.profileMenuItemTapped(EventItemId.ABOUT)
    }

    private fun setupListeners() {
        RingLogger.info("Setup listeners", RingLogCategory.UI)
        binding.run {
            notificationToogle.setOnClickListener(notification)
            myAccountButton.setOnClickListener(myAccount)
            mySubscriptionButton.setOnClickListener(mySubscription)
            logoutButton.setOnClickListener(logOut)
            helpButton.setOnClickListener(help)
            settingsButton.setOnClickListener(settings)
            termsOfUseButton.setOnClickListener(termsOfUse)
            privacyButton.setOnClickListener(privacy)
            privacySettingsButton.setOnClickListener(privacySettings)
        }
    }

    private fun setupObservers() {
        viewModel.run {
            // Each observer is bound to viewLifecycleOwner, so it goes away with the view and
            // recreating the view does not stack duplicates.
            setupConnectionStatusObserver(viewLifecycleOwner, this)
            setupToastObserver(viewLifecycleOwner, this)
            setupLoadingViewObserver(viewLifecycleOwner, this)
            content.observe(viewLifecycleOwner, ::onContentChanged)
        }

        accessViewModel.accountEvent.observe(viewLifecycleOwner, ::onAccountEvent)

        premiumStateProvider.premiumState.observe(viewLifecycleOwner, ::updateProfileElements)
    }

    private fun onContentChanged(content: ContentDTO?) {
        // Null emissions are ignored, so the last received content stays available to
        // onSettingsClick.
        content?.let { this.content = it }
    }

    private fun onAccountEvent(event: AccountEvent) {
        RingLogger.info("Observe account event: $event", RingLogCategory.UI)
        // Only UserLoggedIn refreshes the dialog's e-mail; any other event is only logged.
        when (event) {
            is UserLoggedIn -> subscriptionDialog.updateAccountMail(accessViewModel.email)
        }
    }

    private fun setupSubscriptionDialog() {
        RingLogger.info("Setup subscription dialog", RingLogCategory.UI)
        // Disposes the previous dialog when the view is recreated while the fragment instance
        // lives on.
        if (::subscriptionDialog.isInitialized) subscriptionDialog.dispose()
        subscriptionDialog =
            PaywallSubscriptionDialog(
                paywallService.subscriptionStatus,
                requireActivity(),
                object : PaywallSubscriptionStatusDialogListener {
                    override fun onBuySubscriptionClicked() {
                        RingLogger.info("Buy subscription clicked", RingLogCategory.UI)
                        activity?.asMainActivity?.onShowOfferClicked("app_mySubscription_menu")
                    }

                    override fun onManageSubscriptionClicked() {
                        // The SKU falls back to an empty string when the status or its sku is
                        // null.
                        GooglePlaySubscriptions.open(
                            requireContext(),
                            requireActivity().packageName,
                            paywallService.subscriptionStatus.value?.sku.orEmpty(),
                        )
                    }

                    override fun onLoginClicked() {
                        accessViewModel.login(ProfileFragment::class.java)
                    }

                    override fun onDialogDismiss() {}
                },
            )
    }

    private fun setupViews() {
        RingLogger.info("Setup views", RingLogCategory.UI)
        binding.run {
            notificationToogle.isChecked = pushManager.isPushEnabled
            notificationToogle.setVisible(Config.pushConfiguration.isPushEnabled)
            mySubscriptionButton.setVisible(Config.isPaidEnabled)
            versionNumber.text = getString(R.string.club_version, Config.versionInfo.toString())
        }
    }

    private fun setupViewsBasedOnLoginStatus(isLogged: Boolean) {
        RingLogger.info("Setup views based on login status: $isLogged", RingLogCategory.UI)
        binding.run {
            if (isLogged) {
                profileMessage.text = accessViewModel.email
                profileMessage.setOnClickListener(null)
                // Shows the first character uppercased, so an e-mail starting with "j" shows "J";
                // a null e-mail leaves the text null.
                profileImageLetter.text = accessViewModel.email?.first()?.uppercase()
            } else {
                profileMessage.setText(R.string.club_have_accont)
                // Logged-out users start login by tapping the message; the logged-in branch
                // removes this listener.
                profileMessage.setOnClickListener(::onLoginClick)
                profileImageLetter.text = ""
            }
            myAccountButton.setVisible(isLogged)
            logoutButton.setVisible(isLogged)
        }
    }

    /**
     * Called by the premiumState observer and, being internal, directly from tests.
     */
    @VisibleForTesting
    internal fun updateProfileElements(premiumState: PremiumState) {
        RingLogger.info("Update profile elements with premium state: $premiumState", RingLogCategory.UI)
        binding.run {
            root.autoTransition()
            // Logged states show the e-mail plus the account and logout buttons, subscribed states
            // show premiumContainer, and any state not listed leaves the views untouched.
            when (premiumState) {
                PremiumState.NOT_LOGGED_WITHOUT_SUBSCRIPTION -> {
                    profileImage.setBackgroundResource(R.drawable.ico_profile_inactive)
                    premiumContainer.setVisible(false)
                    setupViewsBasedOnLoginStatus(false)
                }
                PremiumState.LOGGED_WITHOUT_SUBSCRIPTION -> {
                    profileImage.setBackgroundResource(R.drawable.ico_white_rounded_circle)
                    profileImageLetter.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.premium_menu_indicator_background),
                    )
                    premiumContainer.setVisible(false)
                    setupViewsBasedOnLoginStatus(true)
                }
                // Not logged in but with a subscription: the premium section is shown alongside
                // the logged-out header.
                PremiumState.NOT_LOGGED_WITH_CONVERTED_SUBSCRIPTION,
                PremiumState.NOT_LOGGED_WITHOUT_CONVERTED_SUBSCRIPTION,
                -> {
                    profileImage.setBackgroundResource(R.drawable.ico_profile_active)
                    premiumContainer.setVisible(true)
                    setupViewsBasedOnLoginStatus(false)
                }

                PremiumState.LOGGED_IN_APP_SUBSCRIPTION,
                PremiumState.LOGGED_EXTERNAL_SUBSCRIPTION,
                -> {
                    profileImage.setBackgroundResource(R.drawable.ico_black_rounded_circle)
                    profileImageLetter.setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.premium_menu_indicator),
                    )
                    premiumContainer.setVisible(true)
                    setupViewsBasedOnLoginStatus(true)
                }

                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        RingLogger.info("Fragment onCreate", RingLogCategory.UI)
        super.onCreate(savedInstanceState)
        requestResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onPushPermissionResult)
        // Paired with accessViewModel.onDestroy(this) in onDestroy.
        accessViewModel.setupAccount(this)
    }

    override fun onDestroy() {
        RingLogger.info("Fragment onDestroy", RingLogCategory.UI)
        // subscriptionDialog is assigned in onViewCreated, so it exists only if the view has been
        // created at least once.
        if (::subscriptionDialog.isInitialized) subscriptionDialog.dispose()
        accessViewModel.onDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Drops a deferred action stored while resumed, so it cannot fire on some later unrelated
        // resume.
        runOnResume = null
    }

    override fun onResume() {
        super.onResume()
        RingLogger.info("Fragment onResume", RingLogCategory.UI)
        // Read again on every resume to pick up changes made outside the app, and the baseline is
        // reset so only changes from now on are logged.
        binding.notificationToogle.isChecked = pushManager.isPushEnabled
        previousPushState = pushManager.isPushEnabled
        // Run, then cleared, so the deferred action fires at most once.
        runOnResume?.run()
        runOnResume = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        RingLogger.info("Fragment onViewCreated", RingLogCategory.UI)
        updateNoConnectionViewVisibility()
        // The dialog is built before the observers start, because onAccountEvent writes to it.
        setupSubscriptionDialog()
        setupViews()
        setupListeners()
        setupObservers()
    }
}
