/*
 * Pushes the current account and subscription state to Firebase Analytics user properties and
 * Crashlytics custom keys, and sets the user id in both. update is the single entry point. It does
 * nothing unless the configuration enables tracking. Otherwise it writes the properties, then the
 * custom keys, then the user id, using the same list of active subscription statuses. Identifiers
 * sent to Analytics are hashed with toHookieToken, while Crashlytics receives the raw numeric user
 * id.
 */
package pl.lordator.android.lib.paywall.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import javax.inject.Inject
import pl.lordator.android.lib.paywall.PaywallAccount
import pl.lordator.android.lib.paywall.PaywallConfiguration
import pl.lordator.android.lib.paywall.piano.model.SubscriptionStatus
import pl.lordator.android.lib.paywall.preferences.PaywallPreferences
import pl.lordator.android.lib.paywall.preferences.getProductsToResourcesMap

internal class FirebaseUserPropertyManager @Inject constructor(
    context: Context,
    private val account: PaywallAccount,
    private val pianoConfiguration: PaywallConfiguration,
    private val paywallPreferences: PaywallPreferences
) {

    companion object {
        private const val ACTIVE_RESOURCES = "activeResources"
        private const val IS_LOGGED = "isLogged"
        private const val IS_PLAYING = "isPaying"
        private const val IN_APP_PAYING = "inAppPaying"
        private const val PAYWALL_USER = "paywallUser"
    }

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    /**
     * External statuses contribute their resourceId, and the others expand their sku through the
     * stored product-to-resources map. distinct runs on these per-status strings, so two skus that
     * both map to "a, b" give "a, b" once.
     */
    private fun getActiveResources(activeSubscriptionStatusList: List<SubscriptionStatus>): String =
        activeSubscriptionStatusList.map { status -> if (status.isExternalType) status.resourceId else paywallPreferences.getProductsToResourcesMap(status.sku).joinToString() }.distinct().joinToString()

    /**
     * Checks the converted user uid first, then a logged-in account with a nonzero user id, then
     * the fake user uid. It returns null if none applies, and null clears the Analytics property.
     */
    private fun getPaywallUser(): String? {
        val convertedUserUid = paywallPreferences.readConvertedUserUid()
        if (!convertedUserUid.isNullOrBlank()) {
            return convertedUserUid.toHookieToken()
        }
        val fakeUserUid = paywallPreferences.readFakeUserUid()
        if (account.isLogged && account.userId != 0L) {
            return account.userId.toString().toHookieToken()
        }
        if (!fakeUserUid.isNullOrBlank()) {
            return fakeUserUid.toHookieToken()
        }
        return null
    }

    private fun setCrashlyticsCustomParams(activeSubscriptionStatusList: List<SubscriptionStatus>) {
        FirebaseCrashlytics.getInstance().apply {
            setCustomKey(ACTIVE_RESOURCES, getActiveResources(activeSubscriptionStatusList))
            setCustomKey(IS_LOGGED, account.isLogged.toString())
            // Crashlytics gets "true"/"false" here, while Analytics gets "1"/"0" for the same
            // flags.
            setCustomKey(IS_PLAYING, activeSubscriptionStatusList.isNotEmpty().toString())
            setCustomKey(IN_APP_PAYING, activeSubscriptionStatusList.any { it.isInAppType }.toString())
        }
    }

    private fun setFirebaseAnalyticsUserProperties(activeSubscriptionStatusList: List<SubscriptionStatus>) {
        firebaseAnalytics.apply {
            setUserProperty(ACTIVE_RESOURCES, getActiveResources(activeSubscriptionStatusList))
            setUserProperty(IS_LOGGED, account.isLogged.toBinaryString())
            setUserProperty(IS_PLAYING, activeSubscriptionStatusList.isNotEmpty().toBinaryString())
            setUserProperty(IN_APP_PAYING, activeSubscriptionStatusList.any { it.isInAppType }.toBinaryString())
        }
    }

    private fun setUserId() {
        val crashlytics = FirebaseCrashlytics.getInstance()
        if (account.isLogged) {
            crashlytics.setUserId(account.userId.toString())
            firebaseAnalytics.setUserId(account.userId.toHookieToken())
        } else {
            // An empty string is used to clear the Crashlytics user id.
            crashlytics.setUserId("")
            firebaseAnalytics.setUserId(null) // you cannot "unset" user id, firebaseAnalytics is using null for this purpose
        }
        // Set on every update, whether or not the account is logged in, so a fake user uid can
        // still be reported.
        firebaseAnalytics.setUserProperty(PAYWALL_USER, getPaywallUser())
    }

    internal fun update(activeSubscriptionStatusList: List<SubscriptionStatus>) {
        if (!pianoConfiguration.trackUserPropertiesWithFirebase) {
            return
        }

        setFirebaseAnalyticsUserProperties(activeSubscriptionStatusList)
        setCrashlyticsCustomParams(activeSubscriptionStatusList)
        setUserId()
    }
}
