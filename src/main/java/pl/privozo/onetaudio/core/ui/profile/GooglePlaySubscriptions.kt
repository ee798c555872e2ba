package pl.privozo.onetaudio.core.ui.profile

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens the Play Store page where the user manages the subscription [sku] of [packageName]; with
 * an empty sku the page lists all the user's subscriptions.
 */
object GooglePlaySubscriptions {

    fun open(context: Context, packageName: String, sku: String) {
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions").buildUpon()
            .apply { if (sku.isNotEmpty()) appendQueryParameter("sku", sku) }
            .appendQueryParameter("package", packageName)
            .build()
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
