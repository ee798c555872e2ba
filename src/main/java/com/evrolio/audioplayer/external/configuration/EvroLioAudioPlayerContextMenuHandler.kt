/*
 * A host hook where updateContextMenuItems gets the current item and the offered entries and
 * returns the list to show, and onContextMenuItemSelected reports the chosen one.
 */
package com.evrolio.audioplayer.external.configuration

import com.evrolio.audioplayer.external.model.EvroLioAudioPlayerItem
import com.evrolio.audioplayer.internal.ui.context_menu.ContextMenuItem

interface EvroLioAudioPlayerContextMenuHandler {
    fun updateContextMenuItems(
        currentPlayerItem: EvroLioAudioPlayerItem,
        availableContextMenuItems: List<ContextMenuItem>
    ): List<ContextMenuItem>
    fun onContextMenuItemSelected(item: ContextMenuItem)
}
