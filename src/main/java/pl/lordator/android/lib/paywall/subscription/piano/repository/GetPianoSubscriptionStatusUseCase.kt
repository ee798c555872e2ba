/*
 * Wraps one subscription-status request in the use-case framework. buildUseCaseObservable defers
 * callSubscriptionStatus until subscription. callSubscriptionStatus creates a synchronized list
 * and has executeParallel fill it from a single client call that covers every resource id. It then
 * returns a copy of that list with nulls removed.
 */
package pl.lordator.android.lib.paywall.subscription.piano.repository

import app.executor.BackgroundExecutor

import com.evrolio.logger.RingLogger

import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.ArrayList
import java.util.Collections

import io.reactivex.Observable

import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.common.usecase.UseCase
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.subscription.piano.api.SubscriptionStatusApiClient


/**
 * Fetches subscription statuses for the given resource ids through the API client, on the
 * Schedulers.io() scheduler.
 */
internal class GetPianoSubscriptionStatusUseCase(
    private val subscriptionStatusApiClient: SubscriptionStatusApiClient,
    threadExecutor: BackgroundExecutor
) : UseCase<MutableList<SubscriptionStatus>, Array<String>>(threadExecutor) {

    /**
     * fromCallable runs nothing until subscribed, and an IOException thrown by
     * callSubscriptionStatus reaches the subscriber as onError instead of being thrown here.
     */
    override fun buildUseCaseObservable(params: Array<String>?): Observable<MutableList<SubscriptionStatus>> =
        Observable.fromCallable { callSubscriptionStatus(params) }.subscribeOn(Schedulers.io())

    @Throws(IOException::class)
    private fun callSubscriptionStatus(params: Array<String>?): MutableList<SubscriptionStatus> {
        val subscriptionStatusList: MutableList<SubscriptionStatus> =
            Collections.synchronizedList(ArrayList<SubscriptionStatus>())

        RingLogger.info("Start check status for all resources $params", logCategory)
        // With null params no request is made and an empty list is returned.
        params?.let { executeParallel(it, subscriptionStatusList) }
        RingLogger.info("Resource subscription state result with subscriptions $subscriptionStatusList", logCategory)
        // The returned copy drops null entries and is a plain list, not the synchronized wrapper.
        return subscriptionStatusList.filterNotNull().toMutableList()
    }

    @Throws(IOException::class)
    private fun executeParallel(
        resourcesIds: Array<String>,
        subscriptionStatusList: MutableList<SubscriptionStatus>
    ) {

        val resourceIdList = resourcesIds.toList()
        val subscriptionStatus = subscriptionStatusApiClient.getSubscriptionStatus(resourceIdList)
        RingLogger.info("Resource subscription state $subscriptionStatus", logCategory)
        // A null response from the client adds nothing, so the caller sees an empty list rather
        // than an error.
        subscriptionStatus?.let { subscriptionStatusList.addAll(it) }
    }
}
