package app.capture;

import com.jalvibex.library.util.DeviceInfoProvider;

import task.TaskBase;

import app.util2.AppExecutor;
import app.util2.Logger2;

public final class FrameObtainRunnable implements Runnable {
    public final WindowFrameRenderer renderer;

    public FrameObtainRunnable(WindowFrameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        // The shared lock is released in finally, so every return path and every caught failure
        // unlocks it.
        com.jalvibex.library.c_2.v().J().lock();
        try {
            WindowFrameRenderer r = renderer;
            if (!r.owner.running) {
                return;
            }
            // The next draw is scheduled before submitting, so capture continues even when
            // submission throws.
            AppExecutor.schedule(r.updateRunnable, TaskBase.delayFor(r.lastTimestamp));
            com.jalvibex.library.c_2 core = com.jalvibex.library.c_2.v();
            int rotation = core.o().D(core.i());
            DeviceInfoProvider.f_2 displayInfo = core.o().x(core.i());
            // A non-null timestamp means the draw step produced a frame. Otherwise the frame is
            // submitted with the current time and the flag argument set to true.
            if (r.lastTimestamp != null) {
                if (r.frameLimiter.isEnabled()) {
                    // Rewind first so the pixel copy starts at position 0.
                    r.pixelBuffer.rewind();
                    r.bitmap.copyPixelsToBuffer(r.pixelBuffer);
                }

                ((FrameDispatcher) r.dispatcher).submitFrame(r.pixelBuffer, r.rowBuffer, r.frameLimiter, r.lastTimestamp, false, rotation, displayInfo);
                return;
            }
            ((FrameDispatcher) r.dispatcher).submitFrame(r.pixelBuffer, r.rowBuffer, r.frameLimiter, System.currentTimeMillis(), true, rotation, displayInfo);
        } catch (Exception | OutOfMemoryError e) {
            Logger2.error("l", "mObtainNextFrameRunnable failed", e);
        } finally {
            com.jalvibex.library.c_2.v().J().unlock();
        }
    }
}
