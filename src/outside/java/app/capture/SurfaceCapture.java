package app.capture;

import android.app.Activity;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.jalvibex.library.util.DeviceInfoProvider;

import app.base.BaseCapture;
import app.buffer.FrameSink;
import app.config.FrameConfig;
import app.util2.Size;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * Holds the buffers and geometry that FrameRunnable uses to copy SurfaceView content.
 * updateRotation allocates frameBuffer once and, whenever the reported rotation changes, refreshes
 * the surface dimensions, yuvFormat and statusBarOffset, taking the offset from the SurfaceView's
 * screen position or from the decor view's.
 */
public final class SurfaceCapture extends BaseCapture {
    public final Handler handler;

    /**
     * Weak, so the cached view can be collected; a cleared reference makes updateRotation search
     * the decor view again.
     */
    public WeakReference viewRef;
    public final FrameSink frameLimiter;
    public FrameConfig yuvFormat;
    public final int[] locationBuffer;
    public final FrameRunnable frameRunnable;

    public volatile boolean processing;
    public int surfaceWidth;
    public int surfaceHeight;

    public volatile int frameWidth;
    public volatile int frameHeight;
    public int statusBarOffset;
    public volatile long lastFrameTime;
    public volatile ByteBuffer rotatedBuffer;
    public volatile ByteBuffer frameBuffer;
    public volatile int bytesPerPixel;
    public int lastRotation;
    public final EncoderSession owner;

    public SurfaceCapture(FrameDispatcher dispatcher, Handler handler, EncoderSession owner) {
        super(dispatcher, 4);
        this.frameLimiter = new FrameSink(4, false);
        this.locationBuffer = new int[2];
        // Starting at -1 makes the first updateRotation call refresh the geometry unless D itself
        // returns -1.
        this.lastRotation = -1;
        this.frameRunnable = new FrameRunnable(this);
        this.handler = handler;
        this.owner = owner;
    }

    /**
     * Depth-first, in child order: the first SurfaceView found wins, the argument itself counts if
     * it is one, and null gives null.
     */
    public static View findSurfaceView(View view) {
        if (view == null) {
            return null;
        } else if (view instanceof SurfaceView) {
            return view;
        } else if (view instanceof ViewGroup) {
            ViewGroup groupView = (ViewGroup) view;

            for (int i = 0; i < groupView.getChildCount(); i++) {
                View surfaceView = findSurfaceView(groupView.getChildAt(i));
                if (surfaceView != null) {
                    return surfaceView;
                }
            }

            return null;
        } else {
            return null;
        }
    }

    public static void updateRotation(SurfaceCapture capture, Size size) {
        DeviceInfoProvider deviceInfoProvider = com.jalvibex.library.c_2.v().o();
        // Allocated only once, from the first size seen; later size changes do not resize it. For
        // example, 720 by 1280 at 4 bytes per pixel is 3,686,400 bytes.
        if (capture.frameBuffer == null) {
            capture.frameBuffer = ByteBuffer.allocateDirect(size.width * size.height * capture.bytesPerPixel);
        }

        int rotation = deviceInfoProvider.D(com.jalvibex.library.c_2.v().i());
        // Everything below runs only on a rotation change, so a SurfaceView that moves without a
        // rotation keeps its old offset.
        if (rotation != capture.lastRotation) {
            DeviceInfoProvider.f_2 info = deviceInfoProvider
                    .x(com.jalvibex.library.c_2.v().i());
            capture.surfaceWidth = info.a;
            capture.surfaceHeight = info.b;
            capture.lastRotation = rotation;
            // The row stride is width times bytes per pixel; for example, 720 times 4 gives 2880.
            capture.yuvFormat = new FrameConfig(size.width * capture.bytesPerPixel, capture.bytesPerPixel);
            Activity activity = com.jalvibex.library.c_2.v().f().b();
            if (activity != null && activity.getWindow() != null) {
                View decorView = activity.getWindow().getDecorView();
                View view = capture.viewRef == null ? null : (View) capture.viewRef.get();
                // Falls back to searching the decor view when no view is cached or the cached one
                // has been collected.
                if (view == null) {
                    view = findSurfaceView(decorView);
                }

                if (view == null) {
                    // With no SurfaceView, the decor view's position is used and viewRef is left
                    // unchanged, so the next rotation searches again.
                    decorView.getLocationOnScreen(capture.locationBuffer);
                } else {
                    view.getLocationOnScreen(capture.locationBuffer);
                    capture.viewRef = new WeakReference(view);
                }

                // Only the vertical screen coordinate is kept as the offset.
                capture.statusBarOffset = capture.locationBuffer[1];
            } else {
                capture.statusBarOffset = 0;
            }
        }
    }
}
