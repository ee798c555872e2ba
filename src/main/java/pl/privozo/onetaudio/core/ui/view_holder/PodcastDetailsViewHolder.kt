/*
 * Binds the header of a podcast details list: the description, a share action, follow/unfollow
 * buttons that track the account state, and one tab per available season. bind stores the model
 * first. It then attaches the account observer, fills the description, sets the share click and
 * rebuilds the season tabs. When a tab is picked, its position is written back into the model and
 * its season number goes to the weakly held delegate. The tab listener and the account callbacks
 * read whatever model was bound last, so they are only attached inside bind after the model is
 * assigned.
 */
package pl.privozo.onetaudio.core.ui.view_holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import java.lang.ref.WeakReference
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDetailsDTO
import pl.privozo.onetaudio.core.databinding.ViewPodcastDetailsBinding
import pl.privozo.onetaudio.core.databinding.ViewTabBinding
import pl.privozo.onetaudio.core.internal.account.AccountService
import pl.privozo.onetaudio.core.internal.account.isUserLoggedIn
import pl.privozo.onetaudio.core.internal.analytics.ActionsAnalytics
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.internal.share.ShareData
import pl.privozo.onetaudio.core.internal.share.ShareManager
import pl.privozo.onetaudio.core.utils.fromHTML
import pl.privozo.onetaudio.core.utils.setVisible
import pl.privozo.onetaudio.core.utils.setupPodcastDescription

/**
 * The delegate is held weakly, so every callback through it is skipped once the delegate has been
 * collected.
 */
class PodcastDetailsViewHolder(
    private val binding: ViewPodcastDetailsBinding,
    private val context: Context,
    private val delegate: WeakReference<Delegate>
) : RecyclerView.ViewHolder(binding.root), KoinComponent, BindableViewHolder {

    /**
     * Assigned at the start of each bind, before any listener that reads it is attached.
     */
    private lateinit var model: PodcastDetailsDTO
    /**
     * Keeps a rebind from registering a second LiveData observer; once set, later binds only
     * replay the current account event.
     */
    private var isObservingAccount = false

    private val accountService: AccountService by inject()
    private val analytics: ActionsAnalytics by inject()
    /**
     * Kept in a field so bind can remove and re-add the same instance instead of stacking a new
     * listener on every bind.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // The tab tag holds the season number
            tab.tag?.let {
                val model = this@PodcastDetailsViewHolder.model
                // Stores the tab position, not the season number, so a later bind can restore the
                // same tab through getTabAt; a tag that is not an Int still updates the position
                // but reaches no delegate.
                model.selectedSeasonIndex = tab.position
                (it as? Int)?.let { selectedSeason ->
                    delegate.get()?.podcastDetailsViewOnTabSelected(this@PodcastDetailsViewHolder, selectedSeason)
                }
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
            // no-op
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
            // no-op
        }
    }

    /**
     * Builds a custom tab view whose label comes from the podcast_season string; the season number
     * is kept as the tag, so season 3 gets the tag 3, which onTabSelected reads back.
     */
    private fun addTab(season: Int) {
        val tabText = context.getString(R.string.podcast_season, season.toString())
        val tabBinding = ViewTabBinding.inflate(LayoutInflater.from(binding.tabLayout.context), null, false)
        tabBinding.labelTextView.text = tabText
        val tab = binding.tabLayout.newTab().setCustomView(tabBinding.root).setTag(season)
        binding.tabLayout.addTab(tab)
    }

    /**
     * Shows exactly one of the two buttons, chosen by the model's follow flag, and gives a click
     * handler only to the button that is shown.
     */
    private fun onUserLoggedIn() {
        val follow = model.follow
        binding.unfollowButton.setVisible(follow)
        binding.followButton.setVisible(!follow)

        if (follow)
            binding.unfollowButton.setOnClickListener {
                delegate.get()?.podcastDetailsViewOnUnfollowClicked(this)
            }
        else
            binding.followButton.setOnClickListener {
                delegate.get()?.podcastDetailsViewOnFollowClicked(this)
            }
    }

    /**
     * Hides both buttons and drops their click handlers, so a logged-out user cannot trigger
     * follow actions.
     */
    private fun onUserLoggedOut() {
        binding.followButton.setVisible(false)
        binding.unfollowButton.setVisible(false)

        binding.followButton.setOnClickListener(null)
        binding.unfollowButton.setOnClickListener(null)
    }

    /**
     * A description longer than 80 characters goes to setupPodcastDescription as its first 80
     * characters plus the full text, and link taps are reported to analytics; a shorter one is
     * rendered directly as HTML.
     */
    private fun setDescription() {
        model.description?.let { description ->
            if (description.length > 80)
                setupPodcastDescription(context,
                    binding.descriptionTextView,
                    description.substring(0, 80),
                    description
                ) { analytics.linkTapped(it, model.toPodcastData()) }
            else binding.descriptionTextView.text = description.fromHTML
        }
    }

    private fun setupObservers() {
        if (isObservingAccount) {
            // On a rebind, observe is not called again, so the current event is applied by hand; a
            // null value leaves the buttons as they are.
            accountService.accountEvent.value?.let { event ->
                if (event.isUserLoggedIn()) onUserLoggedIn() else onUserLoggedOut()
            }
            return
        }
        isObservingAccount = true
        // Requires the view's context to be a LifecycleOwner, or the cast throws; the observer
        // stays tied to that owner's lifecycle, not to this holder.
        accountService.accountEvent.observe(
            binding.root.context as LifecycleOwner
        ) { event ->
            if (event.isUserLoggedIn()) onUserLoggedIn() else onUserLoggedOut()
        }
    }

    override fun bind(model: Any, customizationKey: String?) {
        if (model !is PodcastDetailsDTO) return
        this.model = model
        setupObservers()
        setDescription()
        binding.shareImageView.setOnClickListener {
            ShareManager(context).shareEpisode(ShareData(model), EventScreenType.SERIES_PAGE, false)
        }
        binding.tabLayout.removeAllTabs()
        // Removed before tabs are added, so the automatic selection of the first added tab and the
        // restore below are not reported to the delegate as user choices.
        binding.tabLayout.removeOnTabSelectedListener(onTabSelectedListener)
        // With no seasons, the episodes label, sort button, tabs and underline are all hidden.
        if (model.available_seasons.isEmpty()) {
            binding.episodesLabel.visibility = View.GONE
            binding.sortButton.visibility = View.GONE
            binding.tabLayout.visibility = View.GONE
            binding.tabLayoutUnderline.visibility = View.GONE
        } else {
            binding.episodesLabel.visibility = View.VISIBLE
            binding.sortButton.visibility = View.VISIBLE
            binding.sortButton.setOnClickListener {
                delegate.get()?.podcastDetailsViewOnSortClicked(this)
            }
            binding.tabLayout.visibility = View.VISIBLE
            binding.tabLayoutUnderline.visibility = View.VISIBLE
            // Tabs follow the order of sortedAvailableSeasons, so selectedSeasonIndex refers to a
            // position in that order.
            model.sortedAvailableSeasons.forEach { addTab(it.toInt()) }
            // A negative index means nothing is stored; an index of 2, for example, reselects the
            // third tab.
            if (model.selectedSeasonIndex >= 0) {
                val tab = binding.tabLayout.getTabAt(model.selectedSeasonIndex)
                binding.tabLayout.selectTab(tab, true)
            }
            binding.tabLayout.addOnTabSelectedListener(onTabSelectedListener)
        }
    }

    interface Delegate {
        fun podcastDetailsViewOnSortClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder)
        fun podcastDetailsViewOnFollowClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder)
        fun podcastDetailsViewOnUnfollowClicked(podcastDetailsViewHolder: PodcastDetailsViewHolder)
        fun podcastDetailsViewOnTabSelected(podcastDetailsViewHolder: PodcastDetailsViewHolder, seasonName: Int)
    }
}
