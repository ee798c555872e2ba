/*
 * Opens SplashActivity for a tapped notification URL. It strips the query from the URL and passes
 * the result both as the intent data and as the "libsyn_url" extra.
 */
package pl.privozo.onetaudio.core.internal.push

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import pl.privozo.onetaudio.core.ui.splash.SplashActivity
import java.net.URI

/**
 * Implements the plain function type (Context, String) -> Unit, so an instance can be passed
 * anywhere such a lambda is expected.
 */
class PushNotificationHandler : (Context, String) -> Unit {
    override fun invoke(context: Context, url: String) {
        val intent = Intent(context, SplashActivity::class.java)
        val noParamsUrl = getUrlWithoutParameters(url)
        intent.data = Uri.parse(noParamsUrl)
        // NEW_TASK is needed because the context may not be an Activity. CLEAR_TASK removes the
        // existing task so the splash screen starts fresh.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("libsyn_url", noParamsUrl)
        context.startActivity(intent)
    }

    private fun getUrlWithoutParameters(urlString: String): String {
        return try {
            val uri = URI(urlString)
            URI(uri.scheme, uri.authority, uri.path, null, uri.fragment).toString()
        } catch (e: Exception) {
            Log.e("Push Notification", "Error while parsing url")
            ""
        }
    }
}
