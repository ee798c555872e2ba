/*
 * Holds a rectangle, defaulting to Rect.Zero, and optional destroy, copy, paste, cut and
 * select-all callbacks that default to null.
 */
package app.selection

import androidx.compose.ui.geometry.Rect

internal class SelectionActionCallbacks(
    private val onActionModeDestroy: (() -> Unit)? = null,
    private var rect: Rect = Rect.Zero,
    private var onCopyRequested: (() -> Unit)? = null,
    private var onPasteRequested: (() -> Unit)? = null,
    private var onCutRequested: (() -> Unit)? = null,
    private var onSelectAllRequested: (() -> Unit)? = null,
)
