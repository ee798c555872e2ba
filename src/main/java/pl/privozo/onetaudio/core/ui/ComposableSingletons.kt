package pl.privozo.onetaudio.core.ui

import androidx.compose.runtime.Composable
import com.evrolio.audioplayer.external.EvroLioAudioPlayer

/**
 * Holds the lambda as one shared instance, created once.
 */
public object ComposableSingletons {
    // Shows the shared audio player's view.
    internal val `lambda-1`: @Composable () -> Unit = {
        EvroLioAudioPlayer.shared.view()
    }
}
