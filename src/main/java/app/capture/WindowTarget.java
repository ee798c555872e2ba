/*
 * Mutable holder that pairs a window with a view and a surface; every field starts null.
 */
package app.capture;

import android.view.Surface;
import android.view.View;
import android.view.Window;

public final class WindowTarget {
    public Window window;
    public View view;
    public Surface surface;
}
