package pl.privozo.onetaudio.core.utils

import android.content.Context
import android.content.ContextWrapper
import android.transition.Slide
import android.transition.TransitionManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import pl.privozo.onetaudio.core.ui.PlayerItem

/**
 * true shows the view, false removes it from the layout (GONE).
 */
fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Reads true only while the view is VISIBLE; writing behaves as [setVisible].
 */
var View.visible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setVisibleProperty")
    set(value) = setVisible(value)

/**
 * Removes every given view from the layout (GONE).
 */
fun hideViews(vararg views: View) {
    views.forEach { it.visibility = View.GONE }
}

/**
 * Changes only the margins that are given, in pixels; the others keep their values. Views whose
 * layout params carry no margins are left alone.
 */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(
        left ?: params.leftMargin,
        top ?: params.topMargin,
        right ?: params.rightMargin,
        bottom ?: params.bottomMargin
    )
    layoutParams = params
}

/**
 * Sets the layout height in pixels.
 */
fun View.setHeight(height: Int) {
    val params = layoutParams ?: return
    params.height = height
    layoutParams = params
}

/**
 * Runs action on the main thread after delayMillis, through the binding's root view.
 */
fun ViewBinding.performWithDelay(delayMillis: Long = 200L, action: () -> Unit) {
    root.postDelayed(action, delayMillis)
}

/**
 * The layout changes made in changes are animated as a slide from the bottom.
 */
fun ViewGroup.animateWithSwipe(changes: () -> Unit) {
    TransitionManager.beginDelayedTransition(this, Slide(Gravity.BOTTOM).setDuration(200L))
    changes()
}

/**
 * The support fragment manager of the activity behind this context, or null when the context is
 * not a FragmentActivity.
 */
fun Context.getFragmentManager(): FragmentManager? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is FragmentActivity) {
            return context.supportFragmentManager
        }
        context = context.baseContext
    }
    return null
}

/**
 * Whether the episode of playerItem is among these queued episode ids; false without an item.
 */
fun List<Long>.isEpisodeInQueue(playerItem: PlayerItem?): Boolean =
    playerItem != null && contains(playerItem.episodeId)
