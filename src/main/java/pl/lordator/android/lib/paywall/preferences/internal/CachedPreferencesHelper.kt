package pl.lordator.android.lib.paywall.preferences.internal

import zl.r_2

/**
 * Ties a preference key to the adapter that converts T to and from JSON; name appears only in log
 * messages.
 */
internal data class CachedPreferencesHelper<T : Any>(
    val name: String,
    val key: String,
    val adapter: r_2<T>,
)
