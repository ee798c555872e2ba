/*
 * Gives an ImageFilterButton an outline that is a rounded rectangle over its full width and
 * height, with the corner radius picked by kind.
 */
package ui.effects;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterButton;

public final class ImageFilterButtonOutline extends ViewOutlineProvider {
  public final int kind;
  public final ImageFilterButton button;

  public ImageFilterButtonOutline(ImageFilterButton button, int kind) {
    this.kind = kind;
    this.button = button;
  }

  @Override public final void getOutline(View _view, Outline outline) {
    switch (kind) {
      case 0:
        int width = this.button.getWidth();
        int height = this.button.getHeight();
        // Kind 0 takes the radius from the round percent: width 200, height 100 and percent 0.5
        // give 100 * 0.5 / 2 = 25.
        outline.setRoundRect(0, 0, width, height, Math.min(width, height) * this.button.getRoundPercent() / 2.0F);
        return;
      default:
        outline.setRoundRect(0, 0, this.button.getWidth(), this.button.getHeight(), this.button.getRound());
    }
  }
}
