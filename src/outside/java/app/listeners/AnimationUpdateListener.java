/*
 * Applies each frame of a ValueAnimator to one stored view, drawable or binder, with the
 * construction index choosing how the frame is used. Most branches read getAnimatedValue() as a
 * Float and write it into a progress value, a corner radius, a time-bar field or an alpha. Index 0
 * passes the whole animator on, and index 2 uses the animated fraction instead of the value. For
 * every other index the animator must therefore emit Float values, or the cast fails on the first
 * frame.
 */
package app.listeners;

import android.animation.ValueAnimator;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.material.internal.ClippableRoundedCornerLayout;

import pl.privozo.onetaudio.core.utils.AnimationUtilsKt;

import binding.ProgressBinder;

import drawables.FadingOverlay;

import graphics.ColorHelper;

import motion.Interpolation;

import scrim.ScrimColors;

import views.AlphaTargetHolder;
import views.AlphaTarget;

import widget.ProgressView;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int index;
    public final Object target;

    public AnimationUpdateListener(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The target is read once and cast separately in each branch; its type must match the
        // index, e.g. a DrawerLayout for 2 or a ProgressView for 4.
        Object obj = this.target;
        switch (index) {
            case 0:
                AnimationUtilsKt.updateCard((CardView) obj, valueAnimator);
                return;
            case 1:
                float currentCornerRadius = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                ClippableRoundedCornerLayout clippableRoundedCornerLayout = (ClippableRoundedCornerLayout) obj;
                // The corner radius comes from the animated Float; the other four arguments are
                // the layout's bounds as read on this frame.
                clippableRoundedCornerLayout.a(clippableRoundedCornerLayout.getLeft(), clippableRoundedCornerLayout.getTop(), clippableRoundedCornerLayout.getRight(), clippableRoundedCornerLayout.getBottom(), currentCornerRadius);
                return;
            case 2:
                // The fraction runs from 0 to 1 whatever the animator's value type is, so this
                // case does not depend on a Float value.
                float animatedFraction = valueAnimator.getAnimatedFraction();
                // Scrim colour 0x99000000 with an alpha that follows the animation.
                int scrimColor = ColorHelper.withAlpha(-1728053248, Interpolation.interpolate(ScrimColors.scrimAlpha, animatedFraction, 0));
                ((DrawerLayout) obj).setScrimColor(scrimColor);
                return;
            case 3:
                int i = DefaultTimeBar.z0;
                DefaultTimeBar timeBar = (DefaultTimeBar) obj;
                // The write is followed by invalidate, so the view is redrawn for each frame; case
                // 6 repeats the same steps for the media3 DefaultTimeBar class.
                timeBar.p0 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                timeBar.invalidate(timeBar.a);
                return;
            case 4:
                ((ProgressView) obj).setProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 5:
                ((ProgressBinder) obj).applyProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 6:
                int i2 = androidx.media3.ui.DefaultTimeBar.z0;
                androidx.media3.ui.DefaultTimeBar media3TimeBar = (androidx.media3.ui.DefaultTimeBar) obj;
                media3TimeBar.p0 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                media3TimeBar.invalidate(media3TimeBar.a);
                return;
            case 7:
                FadingOverlay fadingOverlay = (FadingOverlay) obj;
                float alphaFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // The Float is scaled to the 0–255 alpha range; for example, 0.5 gives 127.5,
                // which the int cast truncates to 127. The unscaled fraction is also stored on the
                // overlay.
                fadingOverlay.overlay.setAlpha((int) (255.0f * alphaFraction));
                fadingOverlay.fraction = alphaFraction;
                return;
            default:
                // The holder is used through its AlphaTarget type, and the Float goes to setAlpha
                // unscaled, unlike case 7, which scales it to 0–255.
                AlphaTarget alphaTarget = (AlphaTargetHolder) obj;
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                alphaTarget.view.setAlpha(floatValue);
                return;
        }
    }
}
