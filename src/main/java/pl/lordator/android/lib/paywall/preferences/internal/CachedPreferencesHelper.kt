/*
 * Bundles a log label, a storage key and a Moshi adapter for one cached value.
 */
package pl.lordator.android.lib.paywall.preferences.internal

import com.squareup.moshi.JsonAdapter

internal data class CachedPreferencesHelper<T : Any>(
    val name: String,
    val key: String,
    val adapter: JsonAdapter<T>,
)
