/*
 * Callback that ends a terms-and-prices fetch, with success or with the failure's throwable.
 */
package pl.lordator.android.lib.paywall.fetch

interface FetchCompleteSubscriber {
    fun onComplete()
    fun onError(throwable: Throwable)
}
