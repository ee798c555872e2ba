/*
 * FrameTask runs one frame pass for a FrameCaptureTask: it snapshots the owner's frame size and
 * timestamps, then, under the library's shared recording lock and only while the session is
 * running, applies queued updates, sizes the owner's buffers, converts a pending frame and submits
 * it with the current rotation and screen info to the dispatcher.
 */
package app.capture;

import com.jalvibex.library.JalvibexUnityAdapter;
import com.jalvibex.library.c_2;
import com.jalvibex.library.encode.mediacodec.VideoUtilities;
import com.jalvibex.library.util.DeviceInfoProvider;

import app.util2.Logger2;

public final class FrameTask implements Runnable {

    public final FrameCaptureTask owner;

    public FrameTask(FrameCaptureTask frameCaptureEngine) {
        owner = frameCaptureEngine;
    }

    @Override
    public final void run() {
        final int width;
        final int height;
        final long frameTimestamp;
        final long lastFrameTime;
        // The snapshot is taken under this task's own monitor, not the owner's.
        synchronized (this) {
            width = owner.frameWidth;
            height = owner.frameHeight;
            lastFrameTime = owner.lastFrameTime;
            frameTimestamp = owner.lastTimestamp;
        }

        // This is the same lock EncoderSession holds as recordLock, so a frame pass never overlaps
        // engine startup there.
        c_2.v().J().lock();

        try
        {
            if(owner.callback.running) {
                owner.queue.consumeUpdates(c_2.v());
                int maxSide = Math.max(width, height);
                long frameTimestampMsec;
                int side;
                // With no frame size yet, Unity's larger frame dimension and the current time are
                // used instead of the stored frame time.
                if(maxSide == 0) {
                    // no frame size yet, use the Unity frame size
                    maxSide = Math.max(JalvibexUnityAdapter.getFrameWidth(), JalvibexUnityAdapter.getFrameHeight());
                    side = maxSide;
                    frameTimestampMsec = System.currentTimeMillis();
                }else {
                    side = maxSide;
                    frameTimestampMsec = lastFrameTime;
                }

                // Passing the larger side for both dimensions makes the buffers square, for
                // example 720×1280 becoming 1280×1280.
                FrameCaptureTask.prepareBuffers(owner, side, side);
                // Conversion runs only when the queue holds a pending frame; otherwise the buffer
                // is submitted as it stands.
                if(owner.queue.hasPendingFrame()) {
                    VideoUtilities.rotateFrame3To4BytesPixel(frameTimestamp, width, height, owner.buffer);
                }

                c_2 lib = c_2.v();
                final int rotation = lib.o().D(lib.i());
                final DeviceInfoProvider.f_2 rect = lib.o().x(lib.i());

                final FrameDispatcher dispatcher = (FrameDispatcher) owner.dispatcher;
                dispatcher.submitFrame(owner.buffer,
                        owner.surfaceConverter,
                        owner.queue,
                        frameTimestampMsec,false,rotation, rect);
            }
        }
        catch(Exception e) {
            // Any exception is logged, and the finally block still releases the lock.
            Logger2.error("k", "mProcessFrameRunnable failed", e);
        }
        finally
        {
            c_2.v().J().unlock();
        }
    }

}
