/*
 * Shows a search screen with a two-column grid of podcast categories under a header and a search
 * view whose queries are debounced before the view model searches. Typed text goes from
 * SearchListener.onSearch into queryStateFlow. A coroutine collects that flow only while the view
 * is resumed and passes non-empty queries to viewModel.performSearch. Results return through
 * searchResultLiveData and are pushed into the search view. Taps from both adapters reach onClick,
 * which navigates with the tapped model in a bundle.
 */
package pl.privozo.onetaudio.core.ui.search

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

import java.lang.ref.WeakReference

import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.BrandDTO
import pl.privozo.onetaudio.core.data.remote.dto.CategoryDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataDTO
import pl.privozo.onetaudio.core.data.remote.dto.EpisodeDTO
import pl.privozo.onetaudio.core.data.remote.dto.PodcastDTO
import pl.privozo.onetaudio.core.data.remote.dto.SearchResultDTO
import pl.privozo.onetaudio.core.databinding.FragmentSearchBinding
import pl.privozo.onetaudio.core.internal.analytics.AnalyticsState
import pl.privozo.onetaudio.core.internal.analytics.data.EventScreenType
import pl.privozo.onetaudio.core.ui.FilterType
import pl.privozo.onetaudio.core.ui.MainActivity
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.base.NoConnectionInterface
import pl.privozo.onetaudio.core.ui.custom_view.search_view.SearchAdapter
import pl.privozo.onetaudio.core.ui.custom_view.search_view.SearchView
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener
import pl.privozo.onetaudio.core.utils.EventObserver
import pl.privozo.onetaudio.core.utils.viewBinding
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.setVisible

class SearchFragment : Fragment(R.layout.fragment_search), BaseFragment, OnViewHolderClickListener<Any> {

    private val binding by viewBinding(FragmentSearchBinding::bind)
    private val viewModel: SearchViewModel by viewModel()
    /**
     * Last offline state seen by onSearch; it changes only when viewContext implements
     * NoConnectionInterface, so otherwise the previous value is kept.
     */
    private var noConnection = false

    /**
     * A StateFlow skips a value equal to the current one, so sending the same query twice in a row
     * starts no new search; the initial empty string is filtered out in the collector.
     */
    private val queryStateFlow = MutableStateFlow("")

    /**
     * Does nothing unless the fragment is attached to a MainActivity.
     */
    private fun handleSearchFragmentConstraintAdjustment(keyboardVisible: Boolean) {
        (context as? MainActivity)?.handleSearchFragmentConstraintAdjustment(keyboardVisible)
    }

    @OptIn(FlowPreview::class)
    private fun setupSearchView() {
        // The fragment is the click listener, so taps on search results land in onClick.
        val adapter = SearchAdapter(WeakReference(Glide.with(this)), this)

        binding.searchView.setup(adapter, SearchListener())

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops on pause and restarts on resume; because a StateFlow hands its
            // current value to each new collector, resuming with a stored query such as "jazz"
            // runs that search again after the debounce.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // Typing "a", "ab" and "abc" less than 300 ms apart yields one search, for "abc".
                queryStateFlow.debounce(300L)
                    .collect {
                        if (it.isNotEmpty()) viewModel.performSearch(it)
                    }
            }
        }

        viewModel.searchResultLiveData.observe(viewLifecycleOwner, EventObserver { onSearchResultsLoaded(it) })
    }

    private fun setupCategoriesRecyclerView() = with(binding.categoriesRecyclerView) {
        val glide = Glide.with(this@SearchFragment)
        val adapter = CategoryAdapter(glide, this@SearchFragment)

        this.adapter = adapter
        layoutManager = GridLayoutManager(requireContext(), 2).apply {
            // The header item takes the whole row, categories share it two by two
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // With a header and five categories, the rows are: header; c1 c2; c3 c4; c5.
                override fun getSpanSize(position: Int) = if (position == 0) 2 else 1
            }
        }

        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            onCategoriesLoaded(adapter, categories)
        }
    }

    /**
     * Categories and authors open the same podcasts screen, told apart by filter_type; the action
     * is ignored, and other models, such as the header string, do nothing.
     */
    override fun onClick(model: Any, action: String?) {
        when (model) {
        is CategoryDTO -> safeNavigate(R.id.navigation_from_search_to_podcasts, bundleOf("filter_type" to FilterType.category, "filter_id" to model.id, "filter_title" to model.name))
        is PodcastDTO -> safeNavigate(R.id.navigation_from_search_to_podcast, bundleOf("podcast" to model))
        is BrandDTO -> safeNavigate(R.id.navigation_from_search_to_brand, bundleOf("brand" to model))
        is EpisodeDTO -> safeNavigate(R.id.navigation_from_search_to_episode, bundleOf("episode" to model))
        is AuthorDTO -> safeNavigate(R.id.navigation_from_search_to_podcasts, bundleOf("filter_type" to FilterType.author, "filter_id" to model.id, "filter_title" to model.name))
        else -> Unit
        }
    }

    override fun onResume() {
        super.onResume()

        // Puts back the result the view model kept, then reports the keyboard as hidden so the
        // activity resets its constraints.
        binding.searchView.restoreSearch(viewModel.storedSearchResult)
        handleSearchFragmentConstraintAdjustment(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs inside onViewCreated because binding and viewLifecycleOwner are valid only from
        // this point.
        updateNoConnectionViewVisibility()
        setupCategoriesRecyclerView()
        setupSearchView()
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)
    }

    inner class SearchListener : SearchView.OnSearchListener {
        override fun onSearchFocusChange(hasFocus: Boolean) {
            if(hasFocus) {
                handleSearchFragmentConstraintAdjustment(true)
            }
            // Focus on the field counts as the results screen for analytics, and no focus counts
            // as the plain search screen.
            AnalyticsState.eventScreen = if (hasFocus) EventScreenType.SEARCH_RESULTS else EventScreenType.SEARCH

            (viewContext as? NoConnectionInterface)?.run {
                updateNoConnectionViewVisibility()
                // When offline, the search view is hidden after the no-connection view is updated.
                binding.searchView.setVisible(!shouldNoConnectionViewBeVisible)
            }
        }

        override fun onKeyboardVisibilityChanged(isVisible: Boolean) = Unit

        override fun onSearch(query: String) {
            (viewContext as? NoConnectionInterface)?.run { noConnection = shouldNoConnectionViewBeVisible }
            if(noConnection) {
                // Offline, the view gets four empty lists and queryStateFlow is left untouched, so
                // no request is made.
                binding.searchView.setSearchResult(SearchResultDTO(listOf(), listOf(), listOf(), listOf()))
            }
            else {
                queryStateFlow.value = query
            }
        }
    }

    companion object {
        private fun SearchFragment.onCategoriesLoaded(adapter: CategoryAdapter, result: DataDTO<List<CategoryDTO>>?) {
            // A null result or null data leaves the adapter unchanged.
            val categories = result?.data ?: return
            val list = mutableListOf<Any>()
            // The header string must be at index 0 because the span lookup gives position 0 the
            // full row.
            list.add(getString(R.string.search_podcast_categories))
            list.addAll(categories)
            adapter.setItems(list)
        }

        private fun SearchFragment.onSearchResultsLoaded(result: SearchResultDTO?) {
            // A null result is ignored; otherwise the counts of the four lists are logged and the
            // result is shown.
            result?.run {
                val brandsCount = brands.size
                val podcastsCount = podcasts.size
                val episodesCount = episodes.size
                val authorsCount = authors.size
                RingLogger.debug("Search returned results, brands: $brandsCount, podcasts: $podcastsCount, episodes: $episodesCount, authors: $authorsCount", RingLogCategory.UI)
                binding.searchView.setSearchResult(result)
            }
        }
    }
}
