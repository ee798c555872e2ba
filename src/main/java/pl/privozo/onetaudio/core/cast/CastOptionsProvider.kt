/*
 * Supplies the Cast framework's settings: the default media receiver, reconnection and
 * saved-session resume turned on, the receiver stopped when a session ends, and no cast
 * notification or media session.
 */
package pl.privozo.onetaudio.core.cast

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.LaunchOptions
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions

class CastOptionsProvider : OptionsProvider {

    /**
     * Null means no additional session providers are registered.
     */
    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return null
    }

    override fun getCastOptions(context: Context): CastOptions {
        val launchOptions = LaunchOptions.Builder()
            .setAndroidReceiverCompatible(true)
            .build()

        // Uses the stock default media receiver instead of a custom receiver application ID.
        val id = CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID

        // Each call builds a new options object; nothing is cached between calls.
        return CastOptions.Builder()
            .setReceiverApplicationId(id)
            .setEnableReconnectionService(true)
            .setResumeSavedSession(true)
            .setLaunchOptions(launchOptions)
            .setCastMediaOptions(
                // No cast notification and no media session
                CastMediaOptions.Builder()
                    .setNotificationOptions(null)
                    .setMediaSessionEnabled(false)
                    .build()
            )
            .setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }
}
