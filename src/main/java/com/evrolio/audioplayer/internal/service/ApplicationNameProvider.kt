/*
 * Resolves a display name for the running application by reading its ApplicationInfo and taking
 * the first available label source.
 */
package com.evrolio.audioplayer.internal.service

import android.content.Context

internal object ApplicationNameProvider {

    private const val DEFAULT_APP_NAME = "Ring Publishing Audio Player"

    @Suppress("ReturnCount")
    internal fun getAppName(context: Context): String {
        val applicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)

        // Checked in order: non-localized label, then label resource (0 means none), then package
        // name, then the fixed default.
        return when {
            applicationInfo.nonLocalizedLabel != null -> applicationInfo.nonLocalizedLabel.toString()
            applicationInfo.labelRes != 0 -> context.getString(applicationInfo.labelRes)
            applicationInfo.packageName != null -> applicationInfo.packageName
            else -> DEFAULT_APP_NAME
        }
    }
}
