/*
 * Binds a brand's details header in a RecyclerView list. bind stores the BrandDetailsDTO,
 * subscribes to account events, fills the description and toggles the tab underline. Account
 * events drive the follow buttons: a login or profile refresh shows follow or unfollow according
 * to model.follow, while a logout or failed login hides both and drops their listeners. Clicks go
 * to a weakly held Delegate, so they are dropped once it is gone. Observing account events depends
 * on the view's context being a LifecycleOwner.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.lordator.android.lib.onetkonto.oauth.AccountEvent
import pl.lordator.android.lib.onetkonto.oauth.ProfileRefreshed
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedIn
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedInFail
import pl.lordator.android.lib.onetkonto.oauth.UserLoggedOut
import pl.privozo.onetaudio.core.data.remote.dto.BrandDetailsDTO
import pl.privozo.onetaudio.core.databinding.ViewBrandDetailsBinding
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.paywall.service.PaywallService
import pl.privozo.onetaudio.core.utils.fromHTML
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.setupPodcastDescription

class BrandDetailsViewHolder(
    private val binding: ViewBrandDetailsBinding,
    private val context: Context,
    private val delegate: WeakReference<Delegate>
) : RecyclerView.ViewHolder(binding.root), BindableViewHolder, KoinComponent {

    private lateinit var model: BrandDetailsDTO

    private val paywallService: PaywallService by inject()
    private val accountService: AccountService by inject()
    private val analytics: ActionsAnalytics by inject()

    /**
     * Login and profile refresh are handled alike, as are logout and failed login; any other event
     * type leaves the buttons as they are.
     */
    private val accountObserver = Observer<AccountEvent> { event: AccountEvent ->
        when (event) {
            is UserLoggedIn, is ProfileRefreshed -> onUserLoggedIn()
            is UserLoggedOut, is UserLoggedInFail -> onUserLoggedOut()
        }
    }

    private fun setupObservers() {
        // The hosting context is expected to be a LifecycleOwner
        accountService.accountEvent.removeObserver(accountObserver)
        accountService.accountEvent.observe(binding.root.context as LifecycleOwner, accountObserver)
    }

    private fun onUserLoggedIn() {

        model.follow.let { userFollowed ->
            binding.unfollowButton.setVisible(userFollowed)
            binding.followButton.setVisible(!userFollowed)
            if (userFollowed) {
                binding.unfollowButton.setOnClickListener {
                    delegate.get()?.brandDetailsViewOnUnfollowClicked(this)
                }
            } else {
                binding.followButton.setOnClickListener {
                    delegate.get()?.brandDetailsViewOnFollowClicked(this)
                }
            }
        }
    }

    private fun onUserLoggedOut() {
        binding.followButton.setVisible(false)
        binding.unfollowButton.setVisible(false)

        // With the listeners cleared, a hidden button can no longer reach the delegate.
        binding.followButton.setOnClickListener(null)
        binding.unfollowButton.setOnClickListener(null)
    }

    private fun setDescription() {
        model.short_description?.let {
            // A text over 80 characters gets a preview plus the full text; for example, a
            // 200-character description passes characters 0 to 79 as the preview. Tapped links are
            // reported to analytics with this brand's podcast data. A null description skips the
            // update.
            if (it.length > 80) {
                setupPodcastDescription(context, binding.descriptionTextView, it.substring(0, 80), it) { linkTapped ->
                    analytics.linkTapped(linkTapped, model.toPodcastData())
                }
            } else {
                binding.descriptionTextView.text = it.fromHTML
            }
        }
    }

    private fun setUnderline() {
        // The underline shows only when the brand has at least one article; a null list counts as
        // empty.
        if (model.articles.isNullOrEmpty()) {
            binding.tabLayoutUnderline.visibility = View.GONE
        } else {
            binding.tabLayoutUnderline.visibility = View.VISIBLE
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model is BrandDetailsDTO) {
            // The model must be set before setupObservers, because the account observer reads this
            // lateinit property and would throw if it fired first; models of other types are
            // ignored.
            this.model = model
            setupObservers()
            setDescription()
            setUnderline()
        }
    }

    interface Delegate {
        fun brandDetailsViewOnFollowClicked(brandDetailsViewHolder: BrandDetailsViewHolder)
        fun brandDetailsViewOnUnfollowClicked(brandDetailsViewHolder: BrandDetailsViewHolder)
    }
}
