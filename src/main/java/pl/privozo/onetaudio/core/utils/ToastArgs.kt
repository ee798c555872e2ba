/*
 * Base for toast arguments: a message as a resource or a string, plus optional icon and background
 * drawables.
 */
package pl.privozo.onetaudio.core.utils

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class ToastArgs(
    @StringRes val messageRes: Int? = null,
    val messageString: String? = null,
    @DrawableRes val iconRes: Int? = null,
    @DrawableRes val backgroundRes: Int? = null
)
