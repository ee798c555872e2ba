package pl.privozo.onetaudio.core.utils

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import pl.privozo.onetaudio.core.databinding.ActivityMainBinding

/**
 * Applies the bottom system bars inset as bottom padding.
 * @param resetInsets If true, the insets passed on have the bottom system bars inset consumed, see [buildNewInsets].
 */
fun View?.applyBottomInsetPadding(resetInsets: Boolean = false) {
    if (this == null) return
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
        v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
        // Consuming the bottom inset stops descendants from padding for it again.
        if (resetInsets) insets.buildNewInsets() else insets
    }
}

fun ActivityMainBinding?.applyMainActivityBottomKeyboardInsets() {
    if (this == null) return
    // Bottom padding equals keyboard height minus overlay height minus system bar. With a 900
    // keyboard, a 150 overlay and a 50 bar it is 700, and 0 while hidden.
    ViewCompat.setOnApplyWindowInsetsListener(navHostFragment) { view, insets ->
        // Keyboard padding above the overlay and system bars, only while the keyboard is visible
        view.updatePadding(
            top = 0,
            right = 0,
            left = 0,
            bottom = (insets.getInsets(WindowInsetsCompat.Type.ime()).bottom - (overlayView.height + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom))
                .takeIf { insets.isVisible(WindowInsetsCompat.Type.ime()) } ?: 0
        )
        insets.buildNewInsets()
    }
}

/**
 * Returns a copy of the insets with the bottom system bars inset consumed.
 */
fun WindowInsetsCompat.buildNewInsets(): WindowInsetsCompat {
    // Left, top and right system bar insets are kept and only the bottom is zeroed.
    return WindowInsetsCompat.Builder(this)
        .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(getInsets(WindowInsetsCompat.Type.systemBars()).left, getInsets(WindowInsetsCompat.Type.systemBars()).top, getInsets(WindowInsetsCompat.Type.systemBars()).right, 0))
        .build()
}
