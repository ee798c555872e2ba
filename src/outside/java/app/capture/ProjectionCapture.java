/*
 * Drives capture through MediaProjection. startProjection turns a result code and intent into a
 * MediaProjection, returns true at once if one is already active, and otherwise records whether
 * the attempt succeeded. setupVirtualDisplay dereferences mediaProjection, so it needs a
 * successful startProjection first; it runs once, creating an ImageReader, registering the
 * callback, creating a virtual display on the reader's surface, and attaching ImageListener. The
 * volatile flags are what ImageListener checks before it processes an image.
 */
package app.capture;

import android.app.Application;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;

import app.base.BaseCapture;
import app.buffer.FrameSink;
import app.util2.Size;

public final class ProjectionCapture extends BaseCapture {
    public static volatile int projectionFlags;
    public static volatile Intent projectionIntent;

    public final Handler handler;

    public final FrameSink frameLimiter;
    public final ProjectionCallback projectionCallback;
    public final ImageListener imageListener;

    public MediaProjection mediaProjection;
    public ImageReader imageReader;
    public VirtualDisplay virtualDisplay;
    public MediaProjectionManager projectionManager;

    /**
     * Volatile because ImageListener reads these flags on the handler thread.
     */
    public volatile boolean recording;
    public volatile boolean projectionActive;
    public volatile boolean displayCreated;

    public ProjectionCapture(FrameDispatcher dispatcher, Handler handler) {
        super(dispatcher, 4);
        this.frameLimiter = new FrameSink(4, false);
        this.projectionCallback = new ProjectionCallback();
        this.imageListener = new ImageListener(this);
        this.handler = handler;
    }

    public final boolean startProjection(int resultCode, Intent data) {
        // An active projection is kept as it is; a second call does not replace it with the new
        // intent.
        if (this.projectionActive) {
            return true;
        }

        if (this.projectionManager == null) {
            Application app = com.jalvibex.library.c_2.v().i();
            // Looked up once and reused on later calls.
            this.projectionManager = (MediaProjectionManager) app.getSystemService("media_projection");
        }

        // A null intent or a null projection leaves projectionActive false, so a later call with
        // valid data tries again.
        this.mediaProjection = data == null ? null : this.projectionManager.getMediaProjection(resultCode, data);
        this.projectionActive = this.mediaProjection != null;
        return this.projectionActive;
    }

    public final void setupVirtualDisplay() {
        if (!this.displayCreated) {
            int density = com.jalvibex.library.c_2.v().o().C(com.jalvibex.library.c_2.v().i());
            Size size = com.jalvibex.library.c_2.v().o().v(com.jalvibex.library.c_2.v().i());

            this.imageReader = ImageReader.newInstance(size.width, size.height, 1, 3);
            // Registered before createVirtualDisplay, because recent Android releases reject
            // creating a virtual display when no callback has been registered.
            this.mediaProjection.registerCallback(this.projectionCallback, this.handler);
            this.virtualDisplay = this.mediaProjection.createVirtualDisplay("screencap", size.width, size.height, density, 9,
                    this.imageReader.getSurface(), null, this.handler);
            // displayCreated is set last, so any image that arrives before it is set is drained
            // and closed by ImageListener rather than submitted.
            this.imageReader.setOnImageAvailableListener(this.imageListener, this.handler);
            this.displayCreated = true;
        }
    }
}
