/*
 * Produces a MotionLabel's outline as a rounded rectangle matching its size. Kind 0 scales the
 * radius from the round percent, and other kinds use the absolute round value.
 */
package ui.effects;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionLabel;

public final class MotionLabelOutline extends ViewOutlineProvider {
  public final int kind;
  public final MotionLabel label;

  public MotionLabelOutline(MotionLabel label, int kind) {
    this.kind = kind;
    this.label = label;
  }

  @Override public final void getOutline(View _view, Outline outline) {
    switch (kind) {
      case 0:
        int width = this.label.getWidth();
        int height = this.label.getHeight();
        // The shorter side sets the radius, so width 300, height 60 and percent 1 give 30.
        outline.setRoundRect(0, 0, width, height, Math.min(width, height) * this.label.getRoundPercent() / 2.0F);
        return;
      default:
        outline.setRoundRect(0, 0, this.label.getWidth(), this.label.getHeight(), this.label.getRound());
    }
  }
}
