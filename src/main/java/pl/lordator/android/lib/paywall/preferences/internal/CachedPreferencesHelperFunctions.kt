/*
 * Reads and writes Moshi JSON in the SharedPreferences store of CachedPreferences, using the key
 * and adapter from a CachedPreferencesHelper. read returns null for a missing key, and also logs
 * and returns null when parsing throws IOException. readWhenOffline puts an offline check in front
 * of read, and saveWhenNotEmpty serializes the data and writes it.
 */
@file:JvmName("CachedPreferencesHelperKt")

package pl.lordator.android.lib.paywall.preferences.internal

import com.evrolio.logger.RingLogger

import java.io.IOException

import pl.lordator.android.lib.paywall.logCategory
import pl.lordator.android.lib.paywall.preferences.CachedPreferences

internal fun <T : Any> CachedPreferences.read(helper: CachedPreferencesHelper<T>): T? {
    val json = preferences.getString(helper.key, null)

    if (json == null) {
        return null
    } else {
        return try {
            helper.adapter.fromJson(json)
        } catch (e: IOException) {
            RingLogger.warning("Error during read ${helper.name} from preferences $e", logCategory)
            null
        }
    }
}

internal fun <T : Any> CachedPreferences.readWhenOffline(helper: CachedPreferencesHelper<T>): T? {
    // When online this returns null even if a value is stored, so the cache is consulted only
    // offline.
    if (!isOffline()) return null
    return read(helper)
}

internal fun <T : Any> CachedPreferences.saveWhenNotEmpty(helper: CachedPreferencesHelper<T>, data: T?) {
    RingLogger.info("Save ${helper.name} to preferences $data ", logCategory)

    val listJson = helper.adapter.toJson(data)
    RingLogger.info("Save ${helper.name} json to preference $listJson", logCategory)
    // apply updates the in-memory map at once and writes to disk in the background, so a read
    // right after this already sees the new string.
    preferences.edit()
        .putString(helper.key, listJson)
        .apply()
}
