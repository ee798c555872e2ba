/*
 * Opens a feedback URL in a Custom Tab first, then falls back to a plain ACTION_VIEW intent; if no
 * activity can handle either, a short toast says no browser is available.
 */
package com.evrolio.audioplayer.internal.ui.player.beta_test

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import com.evrolio.audioplayer.R

internal object BetaTestFeedbackOpener {

    private fun openUrlInSystemWebView(context: Context, url: String) {
        try {
            val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(urlIntent)
        } catch (_: ActivityNotFoundException) {
            Toast.makeText(context, context.getString(R.string.no_browser_available), Toast.LENGTH_SHORT).show()
        }
    }

    fun openUrlInCustomTabs(context: Context, url: String) {
        try {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            // NEW_TASK lets startActivity work from a non-Activity context; NO_HISTORY keeps the
            // tab out of the back stack once the user leaves it.
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            customTabsIntent.intent.data = Uri.parse(url)
            context.startActivity(customTabsIntent.intent, customTabsIntent.startAnimationBundle)
        } catch (_: ActivityNotFoundException) {
            openUrlInSystemWebView(context, url)
        }
    }

}
