/*
 * Runnable that produces one frame on the SurfaceCapture path. While holding the lock, and only if
 * the owning session is running, it sets processing, starts the frame limiter, and calls
 * updateRotation to make sure frameBuffer and the geometry fields are ready. When the limiter is
 * ready, it passes the owner's buffers and dimensions to VideoUtilities.a. It then clears
 * processing and submits frameBuffer to the dispatcher together with the rotation and display
 * info.
 */
package app.capture;

import android.app.Application;

import com.jalvibex.library.encode.mediacodec.VideoUtilities;
import com.jalvibex.library.util.DeviceInfoProvider;

import app.util2.Logger;
import app.util2.Size;

public final class FrameRunnable implements Runnable {
    public final SurfaceCapture owner;

    public FrameRunnable(SurfaceCapture owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Locked before the try and unlocked in finally, so the not-running path, normal
        // completion and exceptions all release it.
        com.jalvibex.library.c_2.v().J().lock();

        try {
            if (this.owner.owner.running) {
                this.owner.processing = true;
                // Taken before the conversion, so the submitted time marks the start of this
                // frame's work.
                long currentTime = System.currentTimeMillis();
                DeviceInfoProvider deviceInfoProvider = com.jalvibex.library.c_2.v().o();
                Application app = com.jalvibex.library.c_2.v().i();
                Size trimmedSize = deviceInfoProvider.v(app);
                this.owner.frameLimiter.begin(com.jalvibex.library.c_2.v());
                // Must run before VideoUtilities.a: it allocates frameBuffer on first use and
                // refreshes the surface size and statusBarOffset that this call reads.
                SurfaceCapture.updateRotation(this.owner, trimmedSize);
                if (this.owner.frameLimiter.isReady()) {
                    VideoUtilities.a(this.owner.frameWidth, this.owner.frameHeight, this.owner.rotatedBuffer, this.owner.surfaceWidth, this.owner.surfaceHeight,
                            this.owner.statusBarOffset, this.owner.frameBuffer, trimmedSize.width, trimmedSize.height, true,
                            this.owner.bytesPerPixel);
                }

                // Submission follows whether or not isReady was true; when it was false,
                // frameBuffer still holds the result of the last completed copy.
                this.owner.processing = false;
                com.jalvibex.library.c_2 jalvibexCore = com.jalvibex.library.c_2.v();
                int rotation = jalvibexCore.o().D(jalvibexCore.i());
                DeviceInfoProvider.f_2 info = jalvibexCore.o().x(jalvibexCore.i());
                ((FrameDispatcher) this.owner.dispatcher).submitFrame(this.owner.frameBuffer, this.owner.yuvFormat, this.owner.frameLimiter, currentTime, false, rotation, info);

            }
        } catch (Exception e) {
            Logger.error("f", "mProcessFrameRunnable failed", e);
            // Reset here so that a failed run does not leave processing set; no frame is submitted
            // on this path.
            this.owner.processing = false;

        } finally {
            com.jalvibex.library.c_2.v().J().unlock();
        }
    }
}
