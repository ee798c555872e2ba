package pl.lordator.android.lib.typeface;

import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import pl.lordator.android.lib.widget.component.TypefaceComponent;

/**
 * Sets the typeface named by a view's TypefaceText attributes (a font file in the assets) on that
 * view, from the given API level on; in the layout editor only when asked to.
 */
public class TypefaceHelper {

  private final TextView view;
  private final int minSdkVersion;
  private final boolean applyInEditMode;

  public TypefaceHelper(TextView view, int minSdkVersion, boolean applyInEditMode) {
    this.view = view;
    this.minSdkVersion = minSdkVersion;
    this.applyInEditMode = applyInEditMode;
  }

  /** A null attrs (a view built in code) changes nothing. */
  public void applyAttributes(AttributeSet attrs) {
    if (attrs == null || Build.VERSION.SDK_INT < minSdkVersion) {
      return;
    }
    if (view.isInEditMode() && !applyInEditMode) {
      return;
    }
    new TypefaceComponent(view).setSafety(attrs);
  }
}
