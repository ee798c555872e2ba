/*
 * Shows one filtered podcast collection in a two-column grid and pages through it as the user
 * scrolls down. The filter title, type and id come from the fragment arguments and are stored in
 * PodcastsViewModel before any request is made. Pages arrive through the view model's
 * podcastsPackage LiveData and are appended to FormatAdapter, while canLoadMore gates the scroll
 * listener so that only one next-page request is made at a time. Tapping a PodcastDTO row
 * navigates to the podcast screen with the model under the "podcast" key.
 */
package pl.privozo.onetaudio.core.ui.podcasts

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.lang.ref.WeakReference

import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.databinding.FragmentPodcastsBinding
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener
import pl.privozo.onetaudio.core.utils.EventObserver
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.viewBinding

class PodcastsFragment : Fragment(R.layout.fragment_podcasts), BaseFragment, OnViewHolderClickListener<Any> {

    private val binding by viewBinding(FragmentPodcastsBinding::bind)
    private val viewModel: PodcastsViewModel by viewModel()

    private lateinit var adapter: FormatAdapter
    /**
     * Cleared when a next page is requested and set again from the view model when a page arrives,
     * so repeated scroll events do not ask for the same page twice.
     */
    private var canLoadMore = false

    private var gridLayoutManager: GridLayoutManager? = null

    override fun onClick(model: Any, action: String?) {

        if (model is PodcastDTO) {
            val args = bundleOf(
                "podcast" to model
            )
            safeNavigate(R.id.navigation_from_podcasts_to_podcast, args)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        gridLayoutManager = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any request, because the view model reads collectionType and
        // collectionId when building the request arguments.
        getRequiredArguments()
        setupBinding()
        setupObservers()

        // The view model outlives the view, so after the view is recreated the podcasts already
        // loaded go into the new adapter instead of being fetched again.
        if (viewModel.podcasts.isEmpty()) {
            viewModel.getFirsPageWithPodcasts()
        } else {
            adapter.addItems(viewModel.podcasts)
            canLoadMore = viewModel.canLoadMore
        }
    }

    private fun getRequiredArguments() {
        val args: Bundle? = requireArguments()
        // Missing arguments fall back to an empty title and -1 for both type and id.
        viewModel.title = args?.getString("filter_title", "") ?: ""
        viewModel.collectionType = args?.getInt("filter_type", -1) ?: -1
        viewModel.collectionId = args?.getLong("filter_id", -1L) ?: -1L
    }

    private fun setupBinding() {
        adapter = FormatAdapter(WeakReference(Glide.with(this)), this)
        gridLayoutManager = GridLayoutManager(requireContext(), 2)

        with(binding) {
            podcastsRecyclerView.adapter = adapter
            podcastsRecyclerView.layoutManager = gridLayoutManager
            podcastsRecyclerView.addOnScrollListener(onContentScrolled)

            toolbar.setNavigationOnClickListener {
                activity?.onBackPressedDispatcher?.onBackPressed()
            }
            titlePlaceholderTextView.text = viewModel.title
            collapsingToolbar.title = viewModel.title
        }
    }

    private fun setupObservers() {
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)
        viewModel.podcastsPackage.observe(viewLifecycleOwner, EventObserver(::onPodcastsPageLoaded))
    }

    private val onContentScrolled: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // dy > 0 limits loading to downward scrolls.
            if (canLoadMore && dy > 0) {
                val pastVisibleItems: Int = gridLayoutManager!!.findLastVisibleItemPosition()
                // Example: with 20 items getLastItemPosition is 19, so once position 19 becomes
                // visible the next page is requested.
                if (pastVisibleItems >= adapter.getLastItemPosition()) {
                    canLoadMore = false
                    viewModel.getNextPageWithPodcasts()
                }
            }
        }
    }

    private fun onPodcastsPageLoaded(podcastsPackage: DataPageDTO<List<PodcastDTO>>?) {
        // The view model has already updated canLoadMore from the page number and last_page before
        // this observer receives the page.
        canLoadMore = viewModel.canLoadMore

        podcastsPackage?.data?.let {
            adapter.addItems(it)
        }
    }

    companion object
}
