/*
 * Supplies a MotionButton's outline as a rounded rectangle covering the whole button, with the
 * corner radius chosen by kind.
 */
package ui.effects;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.MotionButton;

public final class MotionButtonOutline extends ViewOutlineProvider {
  public final int kind;
  public final MotionButton button;

  public MotionButtonOutline(MotionButton button, int kind) {
    this.kind = kind;
    this.button = button;
  }

  @Override public final void getOutline(View _view, Outline outline) {
    switch (kind) {
      case 0:
        int width = this.button.getWidth();
        int height = this.button.getHeight();
        // With width 80, height 40 and percent 0.25, the radius is 40 * 0.25 / 2 = 5.
        outline.setRoundRect(0, 0, width, height, Math.min(width, height) * this.button.getRoundPercent() / 2.0F);
        return;
      default:
        outline.setRoundRect(0, 0, this.button.getWidth(), this.button.getHeight(), this.button.getRound());
    }
  }
}
