/*
 * Builds the "more" menu screen, which holds account, subscription, about, terms and privacy
 * entries, and logs an analytics event for each tapped item. onViewCreated prepares the account,
 * builds the subscription dialog, wires the buttons and only then starts observing LiveData,
 * because click handlers and account events both use the dialog. Account events switch one shared
 * button between log-in and log-out modes. Content from MoreViewModel is cached in a field that
 * the About entry reads.
 */
package pl.privozo.onetaudio.core.ui.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.ProfileFetched
import pl.lordator.android.lib.onetkonto.oauth.ProfileFromMemory
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.lordator.android.lib.paywall.subscription.status.PaywallSubscriptionDialog
import pl.lordator.android.lib.paywall.subscription.status.PaywallSubscriptionStatusDialogListener
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.ContentDTO
import pl.privozo.onetaudio.core.databinding.FragmentMoreBinding
import pl.privozo.onetaudio.core.internal.analytics.Analytics
import pl.privozo.onetaudio.core.internal.analytics.EventItemIds
import pl.privozo.onetaudio.core.internal.analytics.EventNames
import pl.privozo.onetaudio.core.internal.analytics.logEvent
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.ui.auth.AccessViewModel
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.episodes.asMainActivity
import pl.privozo.onetaudio.core.ui.profile.GooglePlaySubscriptions
import pl.privozo.onetaudio.core.utils.autoCleared

class MoreFragment : Fragment(), BaseFragment {
    private var binding by autoCleared<FragmentMoreBinding>()
    private val viewModel by viewModel<MoreViewModel>()
    private val accessViewModel by viewModel<AccessViewModel>()
    private val paywallService by inject<PaywallService>()
    /**
     * Holds the last non-null content received; stays null until MoreViewModel delivers some.
     */
    private var content: ContentDTO? = null

    /**
     * Assigned in setupSubscriptionDialog during onViewCreated, and must be set before a
     * subscription click, a UserLoggedIn event or onDestroy reads it.
     */
    private lateinit var subscriptionDialog: PaywallSubscriptionDialog

    private fun logEvent(ids: EventItemIds) {
        Analytics.logEvent(
            EventNames.PROFILE_MENU_ITEM_TAPPED,
            eventItemId = ids
        )
    }

    private fun setupBinding() {
        binding.apply {
            myAccountButton.setOnClickListener(::onMyAccountClicked)
            mySubscriptionButton.setOnClickListener(::onMySubscriptionClicked)
            settingsButton.setOnClickListener(::onAboutClicked)
            termsOfUseButton.setOnClickListener(::onTermsOfUseClicked)
            privacyButton.setOnClickListener(::onPrivacyPolicyClicked)
            // Starts in logged-out mode until an account event reports a profile.
            setupLoginButton()
        }
    }

    private fun onMyAccountClicked(view: View) {
        accessViewModel.showAccountDashboard(MoreFragment::class.java, requireContext(), null)
        logEvent(EventItemIds.ACCOUNT)
    }

    private fun onMySubscriptionClicked(view: View) {
        subscriptionDialog.showDialog(accessViewModel.email)
        logEvent(EventItemIds.MY_SUBSCRIPTION)
    }

    private fun onAboutClicked(view: View) {
        // Before content has loaded the tap does nothing, and no navigation or analytics event
        // follows.
        content?.let {
            val args = bundleOf(ContentFragment.CONTENT_EXTRA to it.about)
            findNavController().navigate(
                R.id.navigation_from_club_to_settings,
                args
            )
            logEvent(EventItemIds.ABOUT)
        }
    }

    private fun onTermsOfUseClicked(view: View) {
        val args = bundleOf(
            ContentFragment.TITLE_TYPE_EXTRA to getString(R.string.club_terms_of_use),
            ContentFragment.CONTENT_EXTRA to "https://news.example/app-terms/doc1"
        )
        findNavController().navigate(
            R.id.navigation_from_club_to_content,
            args
        )
        logEvent(EventItemIds.TERMS)
    }

    private fun onPrivacyPolicyClicked(view: View) {
        val args = bundleOf(
            ContentFragment.TITLE_TYPE_EXTRA to getString(R.string.club_privacy_policy),
            ContentFragment.CONTENT_EXTRA to "https://privacy.example/"
        )
        findNavController().navigate(
            R.id.navigation_from_club_to_content,
            args
        )
        logEvent(EventItemIds.PRIVACY_POLICY)
    }

    /**
     * Shared by both login and logout modes: each call overwrites the email label and replaces the
     * button's click listener, so only the latest onClick runs.
     */
    private fun setupButton(email: String, @StringRes buttonLabel: Int, onClick: () -> Unit) {
        binding.emailLabel.text = email
        binding.accountButton.apply {
            text = this@MoreFragment.context?.getString(buttonLabel)
        }
        binding.accountButton.setOnClickListener {
            onClick()
        }
    }

    private fun setupLoginButton() {
        // Logged-out mode shows an empty email label.
        setupButton("", R.string.profile_log_in) {
            accessViewModel.login(javaClass)
            logEvent(EventItemIds.LOGIN)
        }
        // The account dashboard entry is hidden while logged out and shown again by
        // setupLogoutButton.
        binding.myAccountButton.visibility = View.GONE
    }

    private fun setupLogoutButton(email: String) {
        setupButton(email, R.string.profile_log_out) {
            accessViewModel.logout()
            logEvent(EventItemIds.LOGOUT)
        }
        binding.myAccountButton.visibility = View.VISIBLE
    }

    private fun setupObservers() {
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)
        setupToastObserver(viewLifecycleOwner, viewModel)
        setupLoadingViewObserver(viewLifecycleOwner, viewModel)
        viewModel.content.observe(viewLifecycleOwner, ::onContentChanged)
        accessViewModel.accountEvent.observe(viewLifecycleOwner, ::onAccountEventChanged)
    }

    /**
     * Both profile events switch to logout mode, with a null email shown as empty text.
     * UserLoggedIn only refreshes the dialog's email; the button changes when a profile event
     * follows. Any other event is ignored.
     */
    private fun onAccountEventChanged(event: AccountEvent) {
        when (event) {
            is ProfileFetched -> {
                setupLogoutButton(event.profile.email.orEmpty())
            }
            is ProfileFromMemory -> {
                setupLogoutButton(event.profile.email.orEmpty())
            }
            is UserLoggedOut -> {
                setupLoginButton()
            }
            is UserLoggedIn -> {
                subscriptionDialog.updateAccountMail(accessViewModel.email)
            }
            else -> {
            }
        }
    }

    /**
     * A null value is skipped, so a previously cached content survives a failed or empty response.
     */
    private fun onContentChanged(content: ContentDTO?) {
        content?.let {
            this.content = it
        }
    }

    /**
     * Builds the dialog from the paywall service's subscription status LiveData and routes its
     * buttons to the offer screen, the login flow or the store's subscription management.
     */
    private fun setupSubscriptionDialog() {
        val subscriptionStatusLiveData = paywallService.subscriptionStatus
        subscriptionDialog = PaywallSubscriptionDialog(
            subscriptionStatusLiveData,
            requireActivity(),
            object : PaywallSubscriptionStatusDialogListener {
                override fun onBuySubscriptionClicked() {
                    activity?.asMainActivity?.onShowOfferClicked(null)
                }

                override fun onLoginClicked() {
                    accessViewModel.login(this@MoreFragment.javaClass)
                }

                override fun onManageSubscriptionClicked() {
                    GooglePlaySubscriptions.open(
                        requireContext(),
                        requireActivity().packageName,
                        paywallService.subscriptionStatus.value?.sku.orEmpty()
                    )
                }

                override fun onDialogDismiss() {
                    // no-op
                }
            }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Releases the dialog and the account setup registered in onViewCreated before the fragment
     * itself is destroyed.
     */
    override fun onDestroy() {
        subscriptionDialog.dispose()
        accessViewModel.onDestroy(this)
        super.onDestroy()
    }

    /**
     * Order matters: the dialog must exist before setupBinding wires the subscription button and
     * before observers deliver UserLoggedIn, which calls updateAccountMail on it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        accessViewModel.setupAccount(this)
        setupSubscriptionDialog()
        setupBinding()
        setupObservers()
    }
}
