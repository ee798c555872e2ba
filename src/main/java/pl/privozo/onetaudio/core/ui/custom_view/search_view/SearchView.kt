/*
 * Provides a search box that watches typed text, asks an OnSearchListener to search once the query
 * reaches MIN_SEARCH_LENGTH characters, and shows whatever the host passes back through
 * setSearchResult. Control runs from a text change to the loading view being shown, then to
 * onSearch, then to the host calling setSearchResult, which flattens the results into a
 * header-plus-items list for SearchAdapter. Focus changes, the Enter key and the cancel button
 * toggle the results container and the keyboard. setup must be called first; until then the
 * listener and adapter are null and their calls are skipped.
 */
package pl.privozo.onetaudio.core.ui.custom_view.search_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout

import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

import pl.privozo.onetaudio.core.R
import pl.privozo.onetaudio.core.data.remote.Reply
import pl.privozo.onetaudio.core.data.remote.dto.SearchResultDTO
import pl.privozo.onetaudio.core.databinding.ViewSearchBinding

class SearchView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    private val binding: ViewSearchBinding = ViewSearchBinding.inflate(LayoutInflater.from(context), this, true)
    private var searchListener: OnSearchListener? = null
    private var searchAdapter: SearchAdapter? = null

    /**
     * Shows or hides the cancel button and the resultsView container together; the getter reads
     * only the button.
     */
    private var cancelButtonVisible: Boolean
        get() = binding.cancelButton.isVisible
        set(value) {
            binding.cancelButton.isVisible = value
            binding.resultsView.isVisible = value
        }

    private var emptyViewVisible: Boolean
        get() = binding.emptyView.isVisible
        set(value) {
            binding.emptyView.isVisible = value
        }

    private var noResultsVisible: Boolean
        get() = binding.noResultsView.isVisible
        set(value) {
            binding.noResultsView.isVisible = value
        }

    private var resultsVisible: Boolean
        get() = binding.resultsRecyclerView.isVisible
        set(value) {
            binding.resultsRecyclerView.isVisible = value
        }

    init {
        binding.searchTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Clearing the field resets the result views here, before afterTextChanged runs.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isEmpty()) {
                    resetSearchResult()
                }
            }

            override fun afterTextChanged(query: Editable) {
                RingLogger.debug("Query text changed: $query", RingLogCategory.UI)
                // For example, "ab" (2 < 3) resets the views and sends onSearch(""), while "abc"
                // shows the loading view and sends onSearch("abc").
                if (query.length >= MIN_SEARCH_LENGTH) {
                    binding.loadingView.isVisible = true
                    searchListener?.onSearch(query.toString())
                } else {
                    resetSearchResult()
                    searchListener?.onSearch("")
                }
            }
        })
        binding.searchTextView.setOnFocusChangeListener { view, focused ->
            if (focused) {
                // If the results list is already showing, such as after restoreSearch, it is left
                // intact; otherwise the container opens with all inner states cleared.
                if (!resultsVisible) {
                    cancelButtonVisible = true
                    resetSearchResult()
                }
                searchListener?.onKeyboardVisibilityChanged(true)
                searchListener?.onSearchFocusChange(true)
            } else {
                // Losing focus hides the whole results container and the keyboard but leaves the
                // text and the adapter contents untouched.
                cancelButtonVisible = false
                hideKeyboard()
                searchListener?.onSearchFocusChange(false)
            }
        }
        binding.searchTextView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                hideKeyboard()
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
        binding.cancelButton.setOnClickListener {
            cancelButtonVisible = false
            resultsVisible = false
            noResultsVisible = false
            emptyViewVisible = false
            // Clearing the text runs the watcher, which resets the views and sends onSearch("").
            // clearFocus then fires the focus listener, which hides the keyboard and reports the
            // loss of focus.
            binding.searchTextView.setText("")
            binding.searchTextView.clearFocus()
        }
    }

    private fun hideKeyboard() {
        // The listener hears about the hidden keyboard before the input method manager is asked to
        // hide it.
        searchListener?.onKeyboardVisibilityChanged(false)
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.searchTextView.windowToken, 0)
    }

    /**
     * Hides only the states inside the results container; the container itself and the cancel
     * button stay as they are.
     */
    private fun resetSearchResult() {
        RingLogger.debug("Search results reset", RingLogCategory.UI)
        resultsVisible = false
        noResultsVisible = false
        emptyViewVisible = false
        binding.loadingView.isVisible = false
    }

    fun restoreSearch(storedSearchResult: Reply<SearchResultDTO>?) {
        // Nothing is restored unless the current text is long enough to have triggered a search. A
        // null, failed or data-less stored reply is also skipped.
        if (binding.searchTextView.text.toString().length < MIN_SEARCH_LENGTH) {
            return
        }
        storedSearchResult?.let { searchResult ->
            if (searchResult.status != Reply.Status.SUCCESS) {
                RingLogger.debug("Unable to restore search results. Previous replay status was not a success", RingLogCategory.UI)
            } else {
                RingLogger.debug("Restoring search results", RingLogCategory.UI)
                searchResult.data?.let { result ->
                    cancelButtonVisible = true
                    resetSearchResult()
                    setSearchResult(result)
                }
            }
        }
    }

    fun setSearchResult(result: SearchResultDTO) {
        // Guards against a reply that arrives after the user has shortened the query below
        // MIN_SEARCH_LENGTH.
        if (binding.searchTextView.length() < MIN_SEARCH_LENGTH) {
            RingLogger.debug("Search returned results, but user deleted query", RingLogCategory.UI)
            resetSearchResult()
            return
        }
        val searchResult = mutableListOf<Any>()
        // Brands come before podcasts under one shared header. For example, 1 brand, 2 podcasts,
        // no episodes and 1 author give [podcasts header, brand, p1, p2, authors header, author],
        // which is 6 items.
        if (result.podcasts.isNotEmpty() || result.brands.isNotEmpty()) {
            searchResult.add(context.getString(R.string.search_podcasts))
            result.brands.forEach { searchResult.add(it) }
            result.podcasts.forEach { searchResult.add(it) }
        }
        if (result.episodes.isNotEmpty()) {
            searchResult.add(context.getString(R.string.search_episodes))
            result.episodes.forEach { searchResult.add(it) }
        }
        if (result.authors.isNotEmpty()) {
            searchResult.add(context.getString(R.string.search_authors))
            result.authors.forEach { searchResult.add(it) }
        }
        // With no items the adapter keeps its previous list, which stays hidden behind the
        // no-results view.
        if (searchResult.size == 0) {
            resultsVisible = false
            noResultsVisible = true
            emptyViewVisible = false
        } else {
            searchAdapter?.setItems(searchResult)
            resultsVisible = true
            noResultsVisible = false
            emptyViewVisible = false
        }
        // The loading view shown by afterTextChanged is hidden on both branches.
        binding.loadingView.isVisible = false
    }

    fun setup(searchAdapter: SearchAdapter, searchListener: OnSearchListener) {
        this.searchListener = searchListener
        this.searchAdapter = searchAdapter
        binding.resultsRecyclerView.adapter = searchAdapter
        binding.resultsRecyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Implemented by the host. onSearch receives either a query of at least MIN_SEARCH_LENGTH
     * characters or an empty string when the text is shorter.
     */
    interface OnSearchListener {
        fun onKeyboardVisibilityChanged(visible: Boolean)
        fun onSearch(query: String)
        fun onSearchFocusChange(hasFocus: Boolean)
    }

    companion object {
        private const val MIN_SEARCH_LENGTH: Int = 3
    }
}
