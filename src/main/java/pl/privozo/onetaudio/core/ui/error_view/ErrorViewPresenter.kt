/*
 * Drives the home page error view, its retry button and progress bar, and the view model's loading
 * view from the discover view model's fetch status. A caller assigns delegate, then calls
 * setupErrorViewBehaviorBasedOnFetchStatus, which collects the status flow while the delegate's
 * lifecycle owner is resumed and routes each status to one handler. Handlers reach the UI only
 * through the delegate, so they log and change nothing while it is null. The view model's
 * isErrorViewVisible flag carries state across statuses: FETCH_ERROR sets it, FETCHED clears it,
 * and FETCHING and NOT_FETCHED read it. cancelJobs stops the collection.
 */
package pl.privozo.onetaudio.core.ui.error_view

import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed

import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import pl.privozo.onetaudio.core.internal.analytics.ErrorAnalytics
import pl.privozo.onetaudio.core.ui.discover.DiscoverViewModel.FetchContentStatus

internal class ErrorViewPresenter(private val errorAnalytics: ErrorAnalytics) {
    /**
     * Assigned by setupErrorViewBehaviorBasedOnFetchStatus and cancelled by cancelJobs; it stays
     * null if setup ran while delegate was null.
     */
    private var fetchContentStatusCollectJob: Job? = null

    var delegate: ErrorViewPresenterDelegate? = null

    fun setupErrorViewBehaviorBasedOnFetchStatus() {
        // If delegate is null at this moment nothing is launched, so delegate must be assigned
        // before this call.
        delegate?.let { delegate ->
            fetchContentStatusCollectJob = delegate.discoverLifecycleOwner.lifecycleScope.launch {
                // whenResumed suspends the block while the owner is below RESUMED, so statuses
                // emitted while paused are not handled until the owner resumes.
                delegate.discoverLifecycleOwner.lifecycle.whenResumed {
                    delegate.discoverViewModel.fetchContentStatusStateFlow.collect { fetchContentStatus ->
                        if (this@ErrorViewPresenter.delegate == null)
                            // delegate is read again on each emission because it can be cleared
                            // after collection has started.
                            RingLogger.warning(
                                "Fetch home page content status changed: $fetchContentStatus but do nothing, because delegate is null",
                                RingLogCategory.UI
                            )
                        else {
                            RingLogger.debug("Fetch home page content status changed: $fetchContentStatus", RingLogCategory.UI)

                            when (fetchContentStatus) {
                                FetchContentStatus.NOT_FETCHED -> fetchContentStatusNotFetchedHandler()
                                FetchContentStatus.FETCHING -> fetchContentStatusFetchingHandler()
                                FetchContentStatus.FETCHED -> fetchContentStatusFetchedHandler()
                                FetchContentStatus.FETCH_ERROR -> fetchContentStatusFetchErrorHandler()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun fetchContentStatusFetchErrorHandler() {
        delegate?.run {
            discoverViewModel.showLoadingView(false)
            discoverViewModel.isErrorViewVisible = true
            showErrorView()
            showRetryButtonAndHideProgressBar()
        } ?: RingLogger.info("Unable to show ErrorView, ErrorViewPresenter delegate is null", RingLogCategory.UI)
    }

    private fun fetchContentStatusFetchedHandler() {
        delegate?.run {
            discoverViewModel.showLoadingView(false)
            discoverViewModel.isErrorViewVisible = false
            hideErrorView()
            updateNoConnectionViewVisibility()
        } ?: RingLogger.info("Unable to hide LoadingView/ErrorView, ErrorViewPresenter delegate is null", RingLogCategory.UI)
    }

    private fun fetchContentStatusFetchingHandler() {
        delegate?.run {
            // During a retry fetch an error view that is already showing stays up, and the loading
            // view is not shown; with no error, the loading view appears only when the adapter has
            // no content yet.
            if (discoverViewModel.isErrorViewVisible)
                showErrorView()
            else if (isAdapterEmpty)
                discoverViewModel.showLoadingView(true)
            // Runs in both branches, so the error view always shows progress rather than the retry
            // button while fetching.
            hideRetryButtonAndShowProgressBar()
        } ?: RingLogger.info("Unable to show LoadingView, ErrorViewPresenter delegate is null", RingLogCategory.UI)
    }

    private fun fetchContentStatusNotFetchedHandler() {
        delegate?.run {
            discoverViewModel.showLoadingView(false)
            if (discoverViewModel.isErrorViewVisible)
                // Restores the error view if the last completed fetch failed; otherwise its
                // visibility is left unchanged.
                showErrorView()
            showRetryButtonAndHideProgressBar()
        } ?: RingLogger.info("Unable to hide LoadingView and show ErrorView, ErrorViewPresenter delegate is null", RingLogCategory.UI)
    }

    private fun showErrorView() {
        RingLogger.debug("Show error view", RingLogCategory.UI)
        delegate?.activityMainBinding?.homePageErrorView?.errorViewConstraintLayout?.visibility = View.VISIBLE
        // Reported on every call, including re-shows from FETCHING or NOT_FETCHED, so each one
        // counts again.
        errorAnalytics.errorViewShown()
    }

    fun hideErrorView() {
        RingLogger.debug("Hide error view", RingLogCategory.UI)
        delegate?.activityMainBinding?.homePageErrorView?.errorViewConstraintLayout?.visibility = View.GONE
    }

    private fun showRetryButtonAndHideProgressBar() {
        delegate?.activityMainBinding?.homePageErrorView?.errorViewRetryButton?.visibility = View.VISIBLE
        delegate?.activityMainBinding?.homePageErrorView?.errorViewProgressBar?.visibility = View.GONE
    }

    private fun hideRetryButtonAndShowProgressBar() {
        delegate?.activityMainBinding?.homePageErrorView?.errorViewRetryButton?.visibility = View.GONE
        delegate?.activityMainBinding?.homePageErrorView?.errorViewProgressBar?.visibility = View.VISIBLE
    }

    fun cancelJobs() {
        // Stops only the collection; delegate and the current view visibility are left as they
        // are.
        fetchContentStatusCollectJob?.cancel()
    }
}
