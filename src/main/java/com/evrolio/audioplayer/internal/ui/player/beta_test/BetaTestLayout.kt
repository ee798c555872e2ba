/*
 * Shows a beta-test banner made of a label and a yellow pill-shaped button, with both texts read
 * from the global beta configuration. Nothing is drawn while that configuration is disabled.
 * Tapping the button opens the configured feedback URL through BetaTestFeedbackOpener.
 */
package com.evrolio.audioplayer.internal.ui.player.beta_test

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.evrolio.audioplayer.external.configuration.baseConfiguration
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.colors.fromHex
import com.evrolio.audioplayer.internal.utils.rippleEffect

@Composable
fun BetaTestLayout() {
    val betaConfiguration = baseConfiguration.betaConfiguration
    // Returning early emits no composables, so the banner takes no space in its parent while beta
    // is off.
    if (!betaConfiguration.isEnabled) {
        return
    }
    // The context is read during composition because LocalContext cannot be read inside the click
    // lambda.
    val context = LocalContext.current
    Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            baseConfiguration.betaConfiguration.label,
            style = AudioPlayerTheme.typography.betaTestLabel
        )
        Spacer(Modifier.height(6.dp))
        // The background comes before the padding, so the rounded yellow fill also covers the
        // padding; clickable comes after the padding, so only the area inside it reacts to taps.
        Text(
            baseConfiguration.betaConfiguration.button,
            modifier = Modifier
                .background(Color.fromHex("#FFD102"), RoundedCornerShape(32.dp))
                .rippleEffect()
                .padding(horizontal = 10.dp, vertical = 3.dp)
                .clickable {
                    BetaTestFeedbackOpener.openUrlInCustomTabs(context, baseConfiguration.betaConfiguration.feedbackUrl)
                },
            style = AudioPlayerTheme.typography.betaTestButton,
        )
    }
}
