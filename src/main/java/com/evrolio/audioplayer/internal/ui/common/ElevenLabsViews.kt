/*
 * Shows a "powered by" credit in two forms. The compact form is a 14 dp, full-width gradient strip
 * holding a label and a small logo. The expanded form is a larger logo image on its own. Both
 * forms draw nothing unless the shared uiConfiguration enables the logo and isTTS is true, so
 * callers can place them without checking either condition themselves.
 */
package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.compose.ui.unit.dp

import com.evrolio.audioplayer.R
import com.evrolio.audioplayer.internal.ui.theme.AudioPlayerTheme
import com.evrolio.audioplayer.internal.ui.theme.uiConfiguration

@Composable
internal fun ElevenLabsCollapsedView(isTTS: Boolean) {
    // Both conditions must hold; if either is false the composable emits nothing and takes up no
    // space.
    if (uiConfiguration.is11LabsLogoVisible && isTTS) {
        Row(
            modifier = Modifier
                .height(14.dp)
                .fillMaxWidth()
                .background(
                    brush = Brush.linearGradient(AudioPlayerTheme.colors.gradients.poweredByGradient.brushColors)
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = stringResource(id = R.string.powered_by),
                style = AudioPlayerTheme.typography.poweredByLabel,
                color = AudioPlayerTheme.colors.poweredByText)
            Spacer(Modifier.width(4.dp))
            // A null content description marks the logo as decorative, so accessibility services
            // skip it; the text label carries the meaning.
            Image(painter = painterResource(id = R.drawable.audioplayer_ic_11_labs_small),
                contentDescription = null)
            // This 15 dp trailing spacer is wider than the 4 dp gap, and the row centres the whole
            // group, so the visible label and logo sit about 7.5 dp left of true centre.
            Spacer(Modifier.width(15.dp))
        }
    }
}

@Composable
internal fun ElevenLabsExpandedView(isTTS: Boolean) {
    // Uses the same gate as the collapsed view but draws only the larger logo, with no strip or
    // label.
    if (uiConfiguration.is11LabsLogoVisible && isTTS) {
        Image(painter = painterResource(id = R.drawable.audioplayer_ic_11_labs),
            contentDescription = null)
    }
}
