/*
 * Reports the end of a config refresh, whether successful or failed.
 */
package pl.lordator.android.lib.paywall.price

interface PaymentConfigCallback {

    fun onComplete()

    fun onError(throwable: Throwable)

}
