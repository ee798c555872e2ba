/*
 * Supplies the Cast framework with its session options. These name the receiver app to launch,
 * relaunch it even if it is already running, and accept Android receivers. They also stop the
 * receiver when the session ends, and use media options with no notification and no media session.
 */
package com.evrolio.audioplayer.internal.provider

import android.content.Context

import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions

internal class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        return CastOptions.Builder()
            .setReceiverApplicationId("CAST_RECEIVER_APP_ID")
            .setStopReceiverApplicationWhenEndingSession(true)
            .setLaunchOptions(
                LaunchOptions.Builder()
                    .setRelaunchIfRunning(true)
                    .setAndroidReceiverCompatible(true)
                    .build()
            )
            .setCastMediaOptions(
                CastMediaOptions.Builder()
                    .setNotificationOptions(null)
                    .setMediaSessionEnabled(false)
                    .build()
            )
            .build()
    }

    /**
     * No additional session providers are registered.
     */
    override fun getAdditionalSessionProviders(context: Context): Nothing? = null
}
