/*
 * Shows a Cast route button in the expanded player, but only when the device is not a TV and
 * Google Play services report success. The button comes from the media router library and is
 * hosted in Compose through AndroidView. Its icon is retinted from theme colors depending on
 * whether the cast player is working, and the Cast framework then binds it to its route selector.
 */
package com.evrolio.audioplayer.internal.ui.player.expanded

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.evrolio.audioplayer.internal.service.AudioPlayerService
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme

@Composable
internal fun PlayerCastView() {
    // Colors become packed ARGB ints because Drawable.setTint takes an int color, not a Compose
    // Color.
    val inactiveTint = AudioPlayerTheme.colors.primaryTextColor.toArgb()
    val activeTint = AudioPlayerTheme.colors.primary.toArgb()

    // When Cast is unavailable nothing is emitted, so the button takes up no space.
    if(isCastAvailable(LocalContext.current)) {
        AndroidView(
            factory = { context -> MediaRouteButton(context) },
            update = { view ->
                val drawable = ContextCompat.getDrawable(view.context, com.evrolio.audioplayer.R.drawable.audioplayer_ic_chromecast)?.apply {
                    // The tint is chosen each time update runs, reading the flag's value at that
                    // moment.
                    setTint(if (AudioPlayerService.CAST_PLAYER_WORKING) activeTint else inactiveTint)
                }

                view.setRemoteIndicatorDrawable(drawable)
                CastButtonFactory.setUpMediaRouteButton(view.rootView.context, view)
            }
        )
    }
}

/**
 * Any Play services result other than SUCCESS, such as missing, outdated or disabled, counts as
 * unavailable.
 */
private fun isCastAvailable(context: Context): Boolean {
    val packageManager: PackageManager = context.packageManager
    val googlePlayIsAvailable = !packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

    // Cast is not offered on TV devices; Play services are only checked otherwise
    return googlePlayIsAvailable && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
