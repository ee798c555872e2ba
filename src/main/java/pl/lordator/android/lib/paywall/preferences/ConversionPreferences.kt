/*
 * Stores subscription results per user and SKU as JSON in a private SharedPreferences file.
 * saveConversion serializes a result and stores it under a key built from the user id and the
 * result's own sku. readConversion rebuilds the same key from its arguments and parses the stored
 * text back. It returns null when nothing is stored or parsing throws IOException.
 */
package pl.lordator.android.lib.paywall.preferences

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.squareup.moshi.Moshi
import java.io.IOException
import pl.lordator.android.lib.paywall.subscription.SubscriptionResult

/**
 * This class provide functionality to check if conversion was made
 * and saves it.
 */
internal class ConversionPreferences(context: Context) {

    /**
     * KotlinJsonAdapterFactory lets Moshi build adapters for Kotlin classes through reflection.
     */
    private val moshi
            : Moshi = Moshi.Builder().apply {
        add(KotlinJsonAdapterFactory())
    }.build()

    private val jsonAdapter = moshi.adapter(SubscriptionResult::class.java)

    private var sharedPreferences: SharedPreferences = context.getSharedPreferences(
        CONVERSION_PREFERENCE_FILE, Context.MODE_PRIVATE
    )

    /**
     * For user u1 and sku monthly the key is ConversionPreferences_conversion_u1_monthly. A null
     * sku is concatenated as the text null, giving ConversionPreferences_conversion_u1_null.
     */
    private fun createUserPreferenceKey(userId: String, sku: String?) =
        "ConversionPreferences_conversion_" + userId + "_" + sku

    fun readConversion(userId: String, sku: String?): SubscriptionResult? {
        val json =
            sharedPreferences.getString(createUserPreferenceKey(userId, sku), null) ?: return null

        return try {
            jsonAdapter.fromJson(json)
        } catch (e: IOException) {
            Log.e("Paywall", "Error during read SubscriptionResult from preferences", e)
            return null
        }
    }

    fun saveConversion(userId: String, subscriptionResult: SubscriptionResult) {
        val json = jsonAdapter.toJson(subscriptionResult)

        // The key uses subscriptionResult.sku, so a later read finds this entry only when called
        // with that same sku.
        sharedPreferences.edit()
            .putString(createUserPreferenceKey(userId, subscriptionResult.sku), json)
            .apply()
    }

    companion object {
        private const val CONVERSION_PREFERENCE_FILE = "conversionPreference"
    }
}
