/*
 * Finds the Window that hosts the current composable. The dialog lookup uses the view's parent
 * when it provides a dialog window. The activity lookup unwraps the view's Context until it
 * reaches an Activity.
 */
package com.evrolio.audioplayer.internal.ui.common

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.DialogWindowProvider

@Composable
internal fun getDialogWindow() = (LocalView.current.parent as? DialogWindowProvider)?.window

@Composable
internal fun getActivityWindow() = LocalView.current.context.getActivityWindow()

/**
 * Recurses through ContextWrapper base contexts; it returns null when the chain ends in a context
 * that is neither an Activity nor a wrapper.
 */
private fun Context.getActivityWindow(): Window? = when (this) {
    is Activity -> window
    is ContextWrapper -> baseContext.getActivityWindow()
    else -> null
}
