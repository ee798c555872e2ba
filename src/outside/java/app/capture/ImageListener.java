/*
 * ImageReader listener for the MediaProjection path. Each new image posts listenerHandler, waits
 * up to a configured timeout on a semaphore that starts with no permits, and then calls
 * processImage. processImage acts only while ProjectionCapture has recording, displayCreated and
 * projectionActive all set. If z().isInitial() is false, it submits a null frame without reading
 * the image; otherwise it submits plane 0 of the latest image and closes that image afterwards. In
 * any other state it takes the latest image and closes it, so that pending images are drained.
 */
package app.capture;

import android.media.Image;
import android.media.ImageReader;

import com.jalvibex.library.data.NoVideoReason;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.IoUtils;

import app.config.FrameConfig;
import app.util2.Logger;
import app.util2.ThreadUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class ImageListener implements ImageReader.OnImageAvailableListener {
    public final ProjectionCapture owner;
    public final Semaphore imageSemaphore;
    public final DrawRunnable listenerHandler;

    public ImageListener(ProjectionCapture owner) {
        this.owner = owner;
        // Zero permits, so tryAcquire waits until another thread releases a permit or the timeout
        // passes.
        this.imageSemaphore = new Semaphore(0);
        this.listenerHandler = new DrawRunnable(this, 0);
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        int timeout = com.jalvibex.library.c_2.v().L().c();
        ThreadUtils.post(this.listenerHandler);

        try {
            // The return value is ignored: a timeout goes on to processImage, and so does an
            // interrupt, which the empty catch swallows.
            this.imageSemaphore.tryAcquire(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
        }

        this.processImage(reader);
    }

    public final void processImage(ImageReader reader) {
        Image image = null;

        // Taken before the image is acquired, so the frame time does not include acquisition or
        // conversion.
        long currentTime = System.currentTimeMillis();
        com.jalvibex.library.c_2 jalvibexCore = com.jalvibex.library.c_2.v();

        if (this.owner.recording && this.owner.displayCreated && this.owner.projectionActive) {
            try {
                DeviceInfoProvider deviceInfoProvider = jalvibexCore.o();
                DeviceInfoProvider.f_2 displayInfo = deviceInfoProvider.x(jalvibexCore.i());
                int displayRotation = deviceInfoProvider.D(jalvibexCore.i());

                Image image1;
                // In this branch the reader is not touched; a null buffer and config are submitted
                // with the current limiter, rotation and display info.
                if (!com.jalvibex.library.c_2.v().z().isInitial()) {
                    ((FrameDispatcher) this.owner.dispatcher).submitFrame(null, null, this.owner.frameLimiter, System.currentTimeMillis(), false, displayRotation, displayInfo);
                    return;
                }

                // A null result means no new image is available; image is still null, so finally
                // has nothing to close.
                image1 = reader.acquireLatestImage();
                if (image1 == null) {
                    return;
                }

                // Assigned to the outer variable before any further step, so finally closes the
                // image even if getPlanes or submitFrame throws.
                image = image1;
                Image.Plane[] planes = image1.getPlanes();
                this.owner.frameLimiter.begin(com.jalvibex.library.c_2.v());
                // Only plane 0 is read; its buffer and a FrameConfig built from the same plane go
                // to the dispatcher together.
                ByteBuffer buffer = planes[0].getBuffer();
                ((FrameDispatcher) this.owner.dispatcher).submitFrame(buffer, new FrameConfig(planes[0]), this.owner.frameLimiter, currentTime, false, displayRotation, displayInfo);

            } catch (Exception | NoSuchMethodError | OutOfMemoryError e) {

                Logger.error("e", "onImageAvailable() failed", e);
                String message = e.getMessage();
                // && binds tighter than ||, so NoSuchMethodError always qualifies; any other error
                // qualifies only if its message contains the buffer-format text.
                boolean shouldSwitchMode = message != null && message.contains("doesn't match the ImageReader's configured buffer format") || e instanceof NoSuchMethodError;

                if (shouldSwitchMode) {
                    com.jalvibex.library.c_2.v().a(NoVideoReason.MediaProjectionUnsupported);
                    Logger.log("e", "consumeImage(): NoVideoReason.MediaProjectionUnsupported");
                    // Runs again on the same reader after the reason is set; this call's finally
                    // closes its own image only after the nested call returns.
                    this.processImage(reader);
                }

            } finally {
                if (image != null) {
                    try {
                        // Failures on close are logged and not rethrown, so the listener itself
                        // never throws because of close.
                        image.close();
                    } catch (Exception e) {
                        Logger.error("e", "Failed to close image", e);
                    }
                }
            }
        } else {
            // Capture is not active: take the pending frame and discard it.
            Image image1 = null;
            try {
                image1 = reader.acquireLatestImage();
            } catch (Exception | NoSuchMethodError | OutOfMemoryError e) {
            } finally {
                // Runs whether or not acquisition threw, so any image that was taken is released.
                IoUtils.closeSilently(image1);
            }
        }
    }
}
