/*
 * Stores one SubscriptionResult per user and SKU as Moshi JSON in a private SharedPreferences
 * file, and reads it back. saveConversion and readConversion build the same key through
 * createUserPreferenceKey, so a read only finds what was saved under the same user id and SKU.
 */
package pl.lordator.android.lib.paywall.preferences.internal

import android.content.Context
import android.content.SharedPreferences

import com.evrolio.logger.RingLogger

import java.io.IOException

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.subscription.play.data.SubscriptionResult

/**
 * Class that saves and reads converted purchase.
 */
class ConversionPreferences(context: Context) {

    private val moshi: Moshi = Moshi.Builder().apply { add(KotlinJsonAdapterFactory()) }.build()
    private val jsonAdapter: JsonAdapter<SubscriptionResult> = moshi.adapter(SubscriptionResult::class.java)
    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(CONVERSION_PREFERENCE_FILE, Context.MODE_PRIVATE)

    fun saveConversion(userId: String, subscriptionResult: SubscriptionResult) {
        val value = jsonAdapter.toJson(subscriptionResult)
        // apply writes in the background; saving again for the same user and SKU replaces the
        // earlier entry.
        sharedPreferences.edit().putString(createUserPreferenceKey(userId, subscriptionResult.sku), value).apply()
    }

    fun readConversion(userId: String, sku: String?): SubscriptionResult? {
        // A missing entry returns null before any parsing is tried.
        val rawConversion = sharedPreferences.getString(createUserPreferenceKey(userId, sku), null) ?: return null
        return try {
            // An IOException while parsing is logged and turned into a null result.
            jsonAdapter.fromJson(rawConversion)
        } catch (ioException: IOException) {
            RingLogger.error("Error during read SubscriptionResult from preferences, message: ${ioException.message}", logCategory)
            null
        }
    }

    private fun createUserPreferenceKey(userId: String, sku: String?): String {
        // A null sku is written as the text null, e.g. user u1 and sku monthly give
        // ConversionPreferences_conversion_u1_monthly.
        return "ConversionPreferences_conversion_${userId}_$sku"
    }

    companion object {
        private const val CONVERSION_PREFERENCE_FILE = "conversionPreference"
    }
}
