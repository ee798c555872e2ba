/*
 * Checks subscription status for many resource ids at once and emits the non-null statuses as one
 * list. buildUseCaseObservable defers callSubscriptionStatus to an io-scheduler thread. That
 * method fans the ids out over a parallel stream, where each id calls the repository's blocking
 * lookup and appends any non-null result to a shared list.
 */
package pl.lordator.android.lib.paywall.data.usecase

import android.util.Log
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import pl.lordator.android.lib.paywall.data.repository.SubscriptionPianoRepository
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import app.executor.BackgroundExecutor
import java.util.Collections

class SubscriptionPianoUseCase(
    private val subscriptionPianoRepository: SubscriptionPianoRepository,
    threadExecutor: BackgroundExecutor
) : UseCase<List<SubscriptionStatus>, Array<String>>(threadExecutor) {

    companion object {
        const val TAG = "paywall piano status"
    }

    private fun callSubscriptionStatus(params: Array<String>?): List<SubscriptionStatus> {
        // The list is synchronized because parallel-stream workers add to it concurrently. Results
        // follow completion order, not the input order.
        val subscriptionStatusList = Collections.synchronizedList(mutableListOf<SubscriptionStatus>())
        Log.i(TAG, "SubscriptionPianoUseCase start check status for all resources $params")
        // A null params array skips every check and yields an empty list.
        params?.let { executeParallel(it, subscriptionStatusList) }
        Log.i(TAG, "SubscriptionPianoUseCase resource subscription state result with subscriptions $subscriptionStatusList")
        // For example, ids [a, b, c] where b's lookup returns null give a two-element list. toList
        // returns a plain copy detached from the synchronized wrapper.
        return subscriptionStatusList.filterNotNull().toList()
    }

    private fun executeParallel(params: Array<String>, subscriptionStatusList: MutableList<SubscriptionStatus>) {
        // forEach blocks until every lookup finishes, so the list is complete before the caller
        // logs and returns it.
        params.asList().parallelStream().forEach { resourceId ->
            val subscriptionStatus = subscriptionPianoRepository.getSubscriptionStatus(resourceId)
            Log.i(TAG, "SubscriptionPianoUseCase resource subscription state $subscriptionStatus")
            subscriptionStatus?.let { subscriptionStatusList.add(subscriptionStatus) }
        }
    }

    override fun buildUseCaseObservable(params: Array<String>?): Observable<List<SubscriptionStatus>> {

        // fromCallable runs the checks only when subscribed, and subscribeOn(Schedulers.io()) sets
        // the thread they start on.
        return Observable.fromCallable {
            callSubscriptionStatus(params)
        }.subscribeOn(Schedulers.io())
    }
}
