/*
 * Detects whether the installed app version differs from the one last stored in shared
 * preferences, and logs an analytics event when it does. initialize must run first because it sets
 * the preferences and the current version name and code, and the lateinit fields throw otherwise.
 * The update check is computed once and cached in isAppUpdated. checkAppVersionNameUpdated stores
 * the current name and sets the cache to false. saveActualVersionCode persists the current code,
 * which becomes the stored value for the next comparison.
 */
package pl.privozo.onetaudio.core.utils

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit

import com.evrolio.logger.RingLogger

import pl.privozo.onetaudio.core.di.provideSharedPreference
import pl.privozo.onetaudio.core.internal.analytics.Analytics

object AppVersion {
    private const val APP_VERSION_KEY = "APP_VERSION"

    private const val APP_VERSION_NAME_KEY = "APP_VERSION_NAME"

    private var isAppUpdated: Boolean? = null

    private lateinit var versionName: String

    private lateinit var sharedPreferences: SharedPreferences

    private var versionCode: Int = 0

    fun initialize(context: Context) {
        sharedPreferences = context.provideSharedPreference()
        context.packageManager.getPackageInfo(context.packageName, 0).also {
            versionName = it.versionName ?: "Unknown"
            versionCode = it.longVersionCode.toInt()
        }
    }

    fun isApplicationVersionCodeUpdated(): Boolean {
        if (isAppUpdated == null) {
            // A stored code of 0 means no code was saved yet, and this is not counted as an
            // update; for example, stored 41 with current 42 gives true.
            isAppUpdated = storedVersionCode != 0 && storedVersionCode != versionCode
        }
        RingLogger.info("isAppUpdated: $isAppUpdated", OnetAudioRingLogCategory.APP_START)
        return isAppUpdated == true
    }

    fun saveActualVersionCode() {
        RingLogger.info("App storedVersionName $storedVersionCode and current versionCode $versionCode", OnetAudioRingLogCategory.APP_START)
        this.storedVersionCode = versionCode
    }

    fun checkAppVersionNameUpdated() {
        if (isApplicationVersionCodeUpdated()){
            RingLogger.info("App version name updated from version $storedVersionName to $versionName", OnetAudioRingLogCategory.APP_START)
            logEventAppUpdated()
        } else {
            RingLogger.info("App version name actual with versionName $versionName", OnetAudioRingLogCategory.APP_START)
        }
        this.storedVersionName = versionName
        // Setting the cache to false rather than null makes later calls report no update for the
        // rest of this process, even before the code is saved.
        isAppUpdated = false
    }

    private fun logEventAppUpdated() {
        Analytics.log("APP_UPDATED") {
            param("OLD_VERSION", storedVersionName)
            param("NEW_VERSION", versionName)
        }
    }

    private var storedVersionCode: Int
        get() = sharedPreferences.getInt(APP_VERSION_KEY, 0)
        private set(version) = sharedPreferences.edit { putInt(APP_VERSION_KEY, version) }

    private var storedVersionName: String
        get() = sharedPreferences.getString(APP_VERSION_NAME_KEY, "") ?: ""
        private set(version) = sharedPreferences.edit { putString(APP_VERSION_NAME_KEY, version) }
}
