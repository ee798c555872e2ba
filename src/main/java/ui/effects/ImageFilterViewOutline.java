/*
 * Outlines an ImageFilterView as a rounded rectangle of its own size. Kind 0 derives the radius
 * from a percentage, and any other kind uses getRound directly.
 */
package ui.effects;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.constraintlayout.utils.widget.ImageFilterView;

public final class ImageFilterViewOutline extends ViewOutlineProvider {
  public final int kind;
  public final ImageFilterView view;

  public ImageFilterViewOutline(ImageFilterView view, int kind) {
    this.kind = kind;
    this.view = view;
  }

  @Override public final void getOutline(View _view, Outline outline) {
    switch (kind) {
      case 0:
        int width = this.view.getWidth();
        int height = this.view.getHeight();
        // A round percent of 1 gives a radius of half the shorter side, which makes fully rounded
        // ends.
        outline.setRoundRect(0, 0, width, height, Math.min(width, height) * this.view.getRoundPercent() / 2.0F);
        return;
      default:
        outline.setRoundRect(0, 0, this.view.getWidth(), this.view.getHeight(), this.view.getRound());
    }
  }
}
