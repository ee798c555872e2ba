/*
 * Holds a picker's selected item as Compose state, so changing it recomposes any readers.
 */
package com.evrolio.audioplayer.internal.ui.common

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class PickerState {
    var selectedItem by mutableStateOf("")
}
