/*
 * Sends paywall events to the Facebook app events logger, but only after the SDK is initialized
 * and a stored consent flag equals 1. Each public hook goes through a private method that
 * re-checks canLogEvent, then creates one AppEventsLogger on first use and reuses it for later
 * calls. Add-to-cart events carry the productId query parameter of the purchase URL when there is
 * one. Purchases are logged only for active subscriptions that have a SKU.
 */
package pl.lordator.android.lib.paywall.analytics

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.evrolio.logger.RingLogger
import java.math.BigDecimal
import java.util.Currency
import java.util.Locale
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionStatus

internal class FacebookAnalytics(val context: Context) {

    /**
     * Consent is read from the default shared preferences on every event, so a change to
     * EvroLio_VendorsConsent applies from the next call without recreating this class.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Stays null until the first event passes canLogEvent, so no logger is built before the SDK is
     * ready and consent is given.
     */
    private var logger: AppEventsLogger? = null

    private fun canLogEvent(): Boolean {
        if (!FacebookSdk.isInitialized()) {
            return false.also { RingLogger.info("Facebook not initialized when try send event", logCategory) }
        }
        if (!isFacebookConsent()) {
            return false.also { RingLogger.info("Facebook not consent when try send event", logCategory) }
        }
        return true
    }

    private fun ensureLoggerCreated() {
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context)
        }
    }

    private fun getProductIdFromUrl(purchaseUrl: String): String? {
        return try {
            val uri = Uri.parse(purchaseUrl)
            // Returns null when the URL has no productId parameter; for example
            // "...?productId=abc" yields "abc".
            uri.getQueryParameter("productId")
        } catch (exception: NullPointerException) {
            RingLogger.info("Fail to parse uri when add to card $exception", logCategory)
            null
        }
    }

    private fun isFacebookConsent(): Boolean {
        // A missing key reads as 0, so consent is off until the value 1 is stored.
        return preferences.getInt("EvroLio_VendorsConsent", 0) == 1
    }

    private fun logAddToCard(purchaseUrl: String) {
        if (!canLogEvent()) return
        ensureLoggerCreated()
        val bundle = Bundle()
        // Without a product id the event is still sent, with an empty bundle.
        getProductIdFromUrl(purchaseUrl)?.let {
            bundle.putString("fb_content_id", it)
        }
        logger?.logEvent("fb_mobile_add_to_cart", bundle)
    }

    private fun logEvent(name: String) {
        if (!canLogEvent()) return
        ensureLoggerCreated()
        logger?.logEvent(name)
    }

    private fun logPurchase(productId: String) {
        if (!canLogEvent()) return
        ensureLoggerCreated()
        val bundle = Bundle()
        bundle.putString("fb_content_id", productId)
        // The amount is always zero and the currency comes from the device's default locale, so
        // the SKU is the only product detail sent.
        logger?.logPurchase(
            BigDecimal.valueOf(0L),
            Currency.getInstance(Locale.getDefault()),
            bundle
        )
    }

    fun onAddToCard(purchaseUrl: String) {
        logAddToCard(purchaseUrl)
    }

    fun onLoggedIn() {
        logEvent("USER_LOGGED_IN")
    }

    fun onPurchase(subscriptionResult: SubscriptionResult) {
        // Results that are not active, or that have a null sku, log nothing.
        if (subscriptionResult.subscriptionStatus == SubscriptionStatus.ACTIVE) {
            subscriptionResult.sku?.let { logPurchase(it) }
        }
    }
}
