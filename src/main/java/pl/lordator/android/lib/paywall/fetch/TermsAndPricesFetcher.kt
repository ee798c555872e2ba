/*
 * Refreshes product terms and store prices, and exposes the refresh as an Observable that emits
 * Unit and then completes. fetchTermsAndPrice either answers from the cache or runs
 * GetTermsUseCase. TermsSubscriber stores the terms through TermsAndPricesProvider and, when
 * needed, chains IntroductoryParametersUpdater through UpdatePricesSubscriber, which writes the
 * prices to PaywallPreferences. One FetchCompleteSubscriber is passed down this chain, and
 * whichever subscriber finishes last reports to it.
 */
package pl.lordator.android.lib.paywall.fetch

import com.evrolio.logger.RingLogger

import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver

import javax.inject.Inject

import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.noConfigured
import pl.lordator.android.lib.paywall.piano.model.BundleResources
import pl.lordator.android.lib.paywall.piano.model.Term
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.price.repository.IntroductoryParametersUpdater
import pl.lordator.android.lib.paywall.term.domain.GetTermsUseCase

internal class TermsAndPricesFetcher @Inject constructor(
	private val getTermsUseCase: GetTermsUseCase,
	private val introductoryParametersUpdater: IntroductoryParametersUpdater,
	private val paywallPreferences: PaywallPreferences,
	private val termsAndPricesProvider: TermsAndPricesProvider,
	private val paywallConfiguration: PaywallConfiguration
) {

	/**
	 * Both success and failure end with Unit followed by completion, so subscribers cannot tell a
	 * refresh from a skip or a failed fetch. Errors are only logged.
	 */
	internal fun fetchTermsAndPrice(force: Boolean = false): Observable<Unit> {
		if (paywallConfiguration.noConfigured()) {
			RingLogger.info("Piano configuration not set. Ignore fetch terms and prices", logCategory)
			return Observable.just(Unit)
		}
		// The work is deferred until subscription. Unless force is set, terms held in memory
		// together with saved names and prices skip the use case entirely.
		return Observable.create { emitter ->
			if (!force && haveCurrentProductsAndPrices()) {
				RingLogger.info("Updated product config not needed, read from cache", logCategory)
				emitter.onNext(Unit)
				emitter.onComplete()
			} else {
				getTermsUseCase.execute(
						null,
						TermsSubscriber(force, object : FetchCompleteSubscriber {
							override fun onComplete() {
								RingLogger.info(
										"Updated product config, price when show template. Have new price",
										logCategory
								)
								emitter.onNext(Unit)
								emitter.onComplete()
							}

							// The failure is logged and then turned into a normal emission, so the
							// caller's chain continues instead of erroring.
							override fun onError(throwable: Throwable) {
								RingLogger.error(
										"Piano update product config fail when no saved price on show template. Error: ${throwable.message}",
										logCategory
								)
								emitter.onNext(Unit)
								emitter.onComplete()
							}

						})
				)
			}
		}
	}

	private fun haveCurrentProductsAndPrices() = termsAndPricesProvider.haveActualProductsAndPrices()

	/**
	 * Completion is signalled only from onNext or onError, and onComplete does nothing. The force
	 * flag decides whether prices are refetched even when some are already saved.
	 */
	inner class TermsSubscriber(
		private val force: Boolean = false,
		private val completeSubscriber: FetchCompleteSubscriber?
	) : DisposableObserver<Pair<List<Term>, List<BundleResources>>>() {
		override fun onNext(result: Pair<List<Term>, List<BundleResources>>) {
			RingLogger.info("Update android products names from piano: $result", logCategory)
			termsAndPricesProvider.saveProductsFromTermsToPreferences(result.first, result.second)
			// Prices are refreshed from the store when forced or when none are saved. Otherwise
			// the saved prices are kept and the fetch finishes right away.
			if (force || paywallPreferences.readProductsPrices().isEmpty()) {
				introductoryParametersUpdater.execute(null, UpdatePricesSubscriber(completeSubscriber))
			} else {
				completeSubscriber?.onComplete()
			}
		}

		override fun onComplete() = Unit

		override fun onError(e: Throwable) {
			RingLogger.error("Update product names from piano error ${e.message}", logCategory)
			completeSubscriber?.onError(e)
		}

	}

	/**
	 * Receives a product-to-price map from the updater and forwards the outcome to the shared
	 * completion callback.
	 */
	inner class UpdatePricesSubscriber(private val completeSubscriber: FetchCompleteSubscriber?) :
		DisposableObserver<Map<String, String>>() {
		override fun onNext(result: Map<String, String>) {
			RingLogger.info("Update product price from Google play $result", logCategory)
			val newProductPrices = result.toMap()
			// An empty result leaves previously saved prices untouched, but completion is still
			// reported.
			if (newProductPrices.isNotEmpty()) {
				paywallPreferences.setProductsPrices(newProductPrices)
			}
			completeSubscriber?.onComplete()
		}

		override fun onComplete() = Unit

		override fun onError(e: Throwable) {
			RingLogger.error("Update product price from Google Play  error ${e.message}", logCategory)
			completeSubscriber?.onError(e)
		}

	}
}
