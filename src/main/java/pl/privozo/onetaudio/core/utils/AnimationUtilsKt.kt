/*
 * Extension helpers for view visuals: converting dp-style numbers to pixels, fading a view's alpha
 * with a callback at the end, letting the transition framework animate a group's next layout
 * change, and animating a card's corner radius from its current value to a target over 200 ms.
 */
package pl.privozo.onetaudio.core.utils

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.res.Resources
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView

/**
 * Reads the system display metrics, so 8.toPx at density 2.0 gives 16f.
 */
val Number.toPx: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)

fun View.fade(alpha: Float, duration: Long = 200, completion: (View) -> Unit = {}) {
    this.animate().alpha(alpha).setDuration(duration).setListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) = Unit

        // Only the end callback runs completion, passing the faded view; the other callbacks do
        // nothing.
        override fun onAnimationEnd(animation: Animator) = completion(this@fade)

        override fun onAnimationCancel(animation: Animator) = Unit

        override fun onAnimationStart(animation: Animator) = Unit
    })
}

fun ViewGroup.autoTransition() = TransitionManager.beginDelayedTransition(this, AutoTransition())

fun CardView.animateRoundBorder(targetValue: Float) {
    ValueAnimator.ofFloat(radius, targetValue).apply {
        duration = 200
        addUpdateListener { animation ->
            this@animateRoundBorder.radius = animation.animatedValue as Float
        }
        start()
    }
}
