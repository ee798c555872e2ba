/*
 * Bundles a display name, a preferences key and a Moshi adapter for one cached value.
 */
package pl.lordator.android.lib.paywall.preferences

import com.squareup.moshi.JsonAdapter

data class CachedPreferencesHelper<T>(
    val name: String,
    val key: String,
    val adapter: JsonAdapter<T>
)
