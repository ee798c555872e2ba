/*
 * Wraps the Material 3 modal bottom sheet with a fixed look: square corners, no width limit, a
 * colour the caller chooses and a scrim that depends on the Android version. Dismissal is reported
 * in two ways. The shared bottomSheetShown flag is set to false and then onBottomSheetDismissed
 * runs, so a caller that shows the sheet by that flag hides it again.
 */
package com.evrolio.audioplayer.internal.ui.common

import android.os.Build
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

import com.evrolio.audioplayer.internal.ui.theme.colors.NEUTRAL_100

@ExperimentalMaterial3Api
@Composable
internal fun DraggableBottomSheet(
    sheetState: SheetState,
    bottomSheetShown: MutableState<Boolean>,
    containerColor: Color,
    onBottomSheetDismissed: () -> Unit = {},
    content: @Composable () -> Unit
) {
    val scrimColor = getScrimColor()
    // Clearing the flag before calling the callback means the callback already sees the sheet as
    // hidden.
    ModalBottomSheet(onDismissRequest = {
        bottomSheetShown.value = false
        onBottomSheetDismissed()
    },
        sheetState = sheetState,
        sheetMaxWidth = Dp.Unspecified,
        containerColor = containerColor,
        scrimColor = scrimColor,
        shape = RoundedCornerShape(0)
    ) {
        content()
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun getScrimColor(): Color =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        BottomSheetDefaults.ScrimColor
    } else {
        NEUTRAL_100.copy(alpha = 0.6f)
    }
