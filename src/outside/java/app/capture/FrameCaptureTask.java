package app.capture;

import android.app.Activity;
import android.os.Handler;

import com.jalvibex.library.util.DeviceInfoProvider;

import format.FrameConfig;

import sink.FrameSink;

import task.TaskBase;

import java.nio.ByteBuffer;

/**
 * Holds one capture's pixel buffer, row converter and window offset. prepareBuffers reuses them
 * until the frame size or display rotation changes.
 */
public final class FrameCaptureTask extends TaskBase {
    public long lastTimestamp;
    public volatile ByteBuffer buffer;
    public FrameConfig surfaceConverter;
    public final FrameSink queue = new FrameSink(4, false);
    public final int[] windowOffset = new int[2];
    public int frameWidth, frameHeight;
    public int displayRotation = -1;
    public final EncoderSession callback;
    public final Handler handler;
    public final FrameTask frameListener = new FrameTask(this);
    public long lastFrameTime;

    public FrameCaptureTask(FrameDispatcher dispatcher, Handler handler, EncoderSession callback) {
        super(dispatcher, 4);
        this.handler = handler;
        this.callback = callback;
    }

    public static void prepareBuffers(FrameCaptureTask task, int width, int height) {
        DeviceInfoProvider deviceInfoProvider = com.jalvibex.library.c_2.v().o();
        // Four bytes per pixel, so 1080 x 1920 gives 8,294,400 bytes.
        int size = height * width * 4;

        // Reallocates only when the byte size changes, so repeated calls with the same dimensions
        // keep the existing direct buffer.
        if(task.buffer == null || size != task.buffer.capacity()) {
            task.buffer = ByteBuffer.allocateDirect(size);
        }

        int rotation = deviceInfoProvider.D(com.jalvibex.library.c_2.v().i());

        // The initial value of -1 forces this block on the first call. After that, the converter
        // and window offset are rebuilt only when the rotation changes.
        if (rotation != task.displayRotation) {
            task.displayRotation = rotation;

            // Row stride is width * 4 bytes, matching the buffer layout above.
            task.surfaceConverter = new FrameConfig(width * 4, 4);

            Activity activity = com.jalvibex.library.c_2.v().f().b();

            if(activity != null && activity.getWindow() != null) {
                activity.getWindow().getDecorView().getLocationOnScreen(task.windowOffset);

                int statusBarOffset = task.windowOffset[1];
            }
        }
    }
}
