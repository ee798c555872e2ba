/*
 * Persists SubscriptionResult objects as JSON strings in a private SharedPreferences file, using
 * one Moshi adapter for both writing and reading. Two kinds of entry share the file: results keyed
 * by user id and sku, and a single last-known Play result under a fixed key. Writes go through
 * apply, so the in-memory value changes at once and the disk write happens later. Reads give null
 * when the key is missing or parsing throws an IOException, which is logged.
 */
package pl.lordator.android.lib.paywall.preferences.internal

import android.content.Context
import android.content.SharedPreferences
import com.evrolio.logger.RingLogger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult

internal class SubscriptionResultPreferences(context: Context) {

    companion object {
        private const val CONVERSION_PREFERENCE_FILE = "conversionPreference"
        private const val KEY_LAST_KNOWN_PLAY_SUBSCRIPTION_RESULT = "lastKnownPlaySubscriptionResult"
    }

    private val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
    /**
     * KotlinJsonAdapterFactory lets this adapter build SubscriptionResult through Kotlin
     * reflection.
     */
    private val jsonAdapter: JsonAdapter<SubscriptionResult> = moshi.adapter(SubscriptionResult::class.java)
    private var sharedPreferences: SharedPreferences =
        context.getSharedPreferences(CONVERSION_PREFERENCE_FILE, Context.MODE_PRIVATE)

    fun saveConversionSubscriptionResult(userId: String, subscriptionResult: SubscriptionResult) {
        val subscriptionResultJson = jsonAdapter.toJson(subscriptionResult)
        // The key comes from subscriptionResult.sku, so a later read must pass the same user id
        // and sku to find this entry; saving again overwrites it.
        sharedPreferences.edit()
            .putString(userId.createUserPreferenceKey(subscriptionResult.sku), subscriptionResultJson)
            .apply()
    }

    fun readConversionSubscriptionResult(
        userId: String,
        sku: String?
    ): SubscriptionResult? = sharedPreferences.getString(
        userId.createUserPreferenceKey(sku),
        null
    )?.run {
        // Only IOException is caught here; it is logged and turned into a null result.
        try {
            jsonAdapter.fromJson(this)
        } catch (ex: IOException) {
            RingLogger.error(
                message = "Error during read SubscriptionResult from preferences, message: ${ex.message}",
                category = logCategory
            )
            null
        }
    }

    fun saveLastKnownPlaySubscriptionResult(subscriptionResult: SubscriptionResult?) {
        // Null clears the slot, so the next read returns null.
        if (subscriptionResult == null) {
            sharedPreferences.edit().remove(KEY_LAST_KNOWN_PLAY_SUBSCRIPTION_RESULT).apply()
            return
        }

        val subscriptionResultJson = jsonAdapter.toJson(subscriptionResult)
        sharedPreferences.edit()
            .putString(KEY_LAST_KNOWN_PLAY_SUBSCRIPTION_RESULT, subscriptionResultJson)
            .apply()
    }

    fun readLastKnownPlaySubscriptionResult(): SubscriptionResult? = sharedPreferences.getString(
        KEY_LAST_KNOWN_PLAY_SUBSCRIPTION_RESULT,
        null
    )?.run {
        try {
            jsonAdapter.fromJson(this)
        } catch (ex: IOException) {
            RingLogger.error(
                message = "Error during read last known SubscriptionResult from preferences, message: ${ex.message}",
                category = logCategory
            )
            null
        }
    }

    /**
     * Example: user "u1" with sku "gold" gives "ConversionPreferences_conversion_u1_gold"; a null
     * sku becomes the text "null" in the key.
     */
    private fun String.createUserPreferenceKey(sku: String?): String {
        return "ConversionPreferences_conversion_${this}_$sku"
    }
}
