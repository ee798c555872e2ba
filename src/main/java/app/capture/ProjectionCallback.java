/*
 * Empty MediaProjection callback that ProjectionCapture registers before it creates its virtual
 * display.
 */
package app.capture;

import android.media.projection.MediaProjection;

public final class ProjectionCallback extends MediaProjection.Callback {
}
