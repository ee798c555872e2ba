/*
 * Reads and writes JSON values in CachedPreferences using a helper's key and adapter, gated by
 * isOffline. Cached values are returned only while offline and written only while online. Stored
 * text that fails to parse is logged and read as null.
 */
@file:JvmName("CachedPreferencesHelperKt")

package pl.lordator.android.lib.paywall.preferences

import java.io.IOException
import pl.lordator.android.lib.toolkit.basic.L

internal fun <T> CachedPreferences.read(helper: CachedPreferencesHelper<T>): T? {
    val json = preferences.getString(helper.key, null) ?: return null

    return try {
        helper.adapter.fromJson(json)
    } catch (e: IOException) {
        L.d("Error during read ${helper.name} from preferences", e)
        null
    }
}

internal fun <T> CachedPreferences.readWhenOffline(helper: CachedPreferencesHelper<T>): T? {
    // While online this returns null without touching preferences, so callers are expected to use
    // live data instead.
    if (isOffline().not()) return null

    return read(helper)
}

internal fun <T> CachedPreferences.saveWhenOnline(helper: CachedPreferencesHelper<T>, value: T?) {
    if (isOffline()) return

    L.d("Save ${helper.name} to preferences $value ")
    val edit = preferences.edit()
    val json = helper.adapter.toJson(value)

    L.d("Save ${helper.name} json to preference $json")

    // apply commits asynchronously, so this returns before the value reaches disk.
    edit.putString(helper.key, json).apply()
}
