package pl.lordator.android.lib.module

import android.content.Context
import android.os.Build

/**
 * Builds the user agent the app's HTTP clients send: application id and version, then the
 * Android release and the device, e.g. "pl.example.app/1.2.3 (Android 14; Google Pixel 8)".
 */
object UserAgentProvider {

    @JvmStatic
    fun userAgentFor(context: Context): String {
        val versionName = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull() ?: "unknown"
        return "${context.packageName}/$versionName (Android ${Build.VERSION.RELEASE}; ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
