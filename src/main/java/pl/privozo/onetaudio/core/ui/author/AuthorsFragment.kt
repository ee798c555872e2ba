/*
 * Shows the authors matching a filter read from the fragment arguments in a three-column grid and
 * loads further pages as the user scrolls down. On view creation it copies the arguments into the
 * view model, wires the adapter, grid and scroll listener, and then either requests the first page
 * or refills the fresh adapter from authors the view model already holds. The canLoadMore flag
 * gates paging: the scroll listener clears it before asking for the next page, and each page that
 * arrives restores it from the view model. Tapping an author navigates to the podcasts screen
 * filtered by that author.
 */
package pl.privozo.onetaudio.core.ui.author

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
import pl.privozo.onetaudio.core.data.remote.dto.AuthorDTO
import pl.privozo.onetaudio.core.data.remote.dto.DataPageDTO
import pl.privozo.onetaudio.core.databinding.FragmentAuthorsBinding
import pl.privozo.onetaudio.core.ui.FilterType
import pl.privozo.onetaudio.core.ui.base.BaseFragment
import pl.privozo.onetaudio.core.ui.view_holder.OnViewHolderClickListener
import pl.privozo.onetaudio.core.utils.EventObserver
import pl.privozo.onetaudio.core.utils.safeNavigate
import pl.privozo.onetaudio.core.utils.viewBinding

class AuthorsFragment :
    Fragment(R.layout.fragment_authors),
    BaseFragment,
    OnViewHolderClickListener<AuthorDTO> {

    private val binding by viewBinding(FragmentAuthorsBinding::bind)

    private val viewModel by viewModel<AuthorsViewModel>()

    /**
     * False until a page has arrived and the view model reports more pages. While false, scrolling
     * triggers no request, so only one next-page request is outstanding.
     */
    private var canLoadMore = false

    private lateinit var gridLayoutManager: GridLayoutManager

    private lateinit var adapter: AuthorAdapter

    // Requests the next page once the last item is visible while scrolling down
    private val onContentScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(
            recyclerView: RecyclerView,
            dx: Int,
            dy: Int,
        ) {
            when (canLoadMore) {
                true ->
                    when {
                        // Upward or zero scroll never loads more.
                        dy <= 0 -> {}
                        // With 30 items lastItemPosition is 29, so the request fires once row 29
                        // becomes visible; clearing the flag first stops further scroll events
                        // from repeating the request before the reply arrives.
                        gridLayoutManager.findLastVisibleItemPosition() >= adapter.lastItemPosition -> {
                            canLoadMore = false
                            viewModel.getNextPageWithAuthors()
                        }
                        else -> {}
                    }
                else -> {}
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments must be copied first, because setupBinding reads the title and the page
        // requests use the filter type and id.
        getRequiredArguments()
        setupBinding()
        setupObservers()

        when {
            // The view model outlives this view, so cached authors are replayed into the new
            // adapter instead of being fetched again.
            viewModel.authors.isEmpty() -> viewModel.getFirsPageWithAuthors()
            else -> {
                canLoadMore = viewModel.canLoadMore
                adapter.addItems(viewModel.authors)
            }
        }
    }

    override fun onClick(model: AuthorDTO, action: String?) {
        val arguments = bundleOf(
            "filter_type" to FilterType.author,
            "filter_id" to model.id,
            "filter_title" to model.name,
        )
        safeNavigate(R.id.navigation_from_authors_to_podcasts, arguments)
    }

    private fun getRequiredArguments() {
        viewModel.apply {
            // Missing keys fall back to an empty title and -1 for the filter type and id.
            title = requireArguments().getString("filter_title", "")
            collectionType = requireArguments().getInt("filter_type", -1)
            collectionId = requireArguments().getLong("filter_id", -1)
        }
    }

    private fun setupBinding() {
        // A new adapter is created each time the view is created, which is why cached authors must
        // be added again.
        adapter = AuthorAdapter(WeakReference(Glide.with(this)), this)
        gridLayoutManager = GridLayoutManager(requireContext(), 3)

        binding.authorsRecyclerView.adapter = adapter
        binding.authorsRecyclerView.layoutManager = gridLayoutManager
        binding.authorsRecyclerView.addOnScrollListener(onContentScrolled)
        binding.toolbar.setNavigationOnClickListener(this::onToolbarNavigationClick)
        binding.titlePlaceholderTextView.text = viewModel.title
        binding.collapsingToolbar.title = viewModel.title
    }

    private fun setupObservers() {
        setupConnectionStatusObserver(viewLifecycleOwner, viewModel)

        // EventObserver passes in each loaded page once, so a page is not added to the adapter a
        // second time when the observer is attached again.
        viewModel.authorsPackage.observe(viewLifecycleOwner, EventObserver { dto ->
            onAuthorsPageLoaded(dto)
        })
    }

    private fun onAuthorsPageLoaded(dto: DataPageDTO<List<AuthorDTO>>?) {
        this.canLoadMore = viewModel.canLoadMore
        // canLoadMore is updated even when the page or its data is null, and in that case the list
        // stays as it was.
        dto?.data?.let { this.adapter.addItems(it) }
    }

    private fun onToolbarNavigationClick(view: View) {
        this.activity?.onBackPressedDispatcher?.onBackPressed()
    }

    companion object
}
