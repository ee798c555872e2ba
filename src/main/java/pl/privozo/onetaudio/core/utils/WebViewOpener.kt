package pl.privozo.onetaudio.core.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.evrolio.logger.RingLogCategory
import com.evrolio.logger.RingLogger

/**
 * Opens web pages outside the app's own screens: in a Custom Tab, or in whatever app handles the
 * link when no browser supports Custom Tabs.
 */
object WebViewOpener {

    /**
     * Does nothing without a context or with a blank url.
     */
    fun openUrlInCustomTabs(context: Context?, url: String?) {
        if (context == null || url.isNullOrBlank()) {
            RingLogger.warning("Unable to open url: $url", RingLogCategory.UI)
            return
        }
        val uri = Uri.parse(url)
        try {
            CustomTabsIntent.Builder().build().apply {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.launchUrl(context, uri)
        } catch (exception: ActivityNotFoundException) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (exception: ActivityNotFoundException) {
                RingLogger.warning("No activity to open url: $url", RingLogCategory.UI)
            }
        }
    }
}
