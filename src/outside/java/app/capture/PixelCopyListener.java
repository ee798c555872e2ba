/*
 * PixelCopy completion listener for WindowSurfaceCapture. Under the lock, and only while the
 * session is running, each callback advances scanIndex toward surfaceCount. Depending on the
 * result code, it either clears copyFlag or clears lastTimestamp. When the last expected copy
 * finishes, it calls drawSlots and resets surfaceCount to 0.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.PixelCopy;

import app.util2.Logger;

public final class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    public final WindowSurfaceCapture owner;

    public Point copyPoint;

    public Rect copyRect;
    public Bitmap copyBitmap;
    public boolean copyPending;
    public boolean copyFlag;
    public com.jalvibex.library.h_2 jalvibexCore;

    public Rect sourceRect;

    public PixelCopyListener(WindowSurfaceCapture owner) {
        this.owner = owner;
    }

    @Override
    public final void onPixelCopyFinished(int result) {
        boolean didCopy = false;
        WindowSurfaceCapture capture = this.owner;
        com.jalvibex.library.c_2.v().J().lock();

        try {
            if (!capture.owner.running) {
                return;
            }

            int index = capture.scanIndex;
            int total = capture.surfaceCount;
            // A late callback that arrives after every expected copy has been counted changes
            // nothing.
            if (index >= total) {
                return;
            }

            // With copyPending set, results 3 or 4 clear only copyFlag and keep lastTimestamp; any
            // other non-zero result clears lastTimestamp.
            if (this.copyPending && (result == 4 || result == 3)) {
                this.copyFlag = false;
            } else if (result != 0 || total == 0) {
                capture.lastTimestamp = null;
            }

            // For example, with three copies outstanding, the callbacks move scanIndex from 0 to
            // 1, from 1 to 2 and from 2 to 3, and only the third continues to drawSlots.
            if ((capture.scanIndex = index + 1) != total) {
                return;
            }

            // The last pending copy has finished; the pending count is reset afterwards.
            didCopy = true;
            WindowSurfaceCapture.drawSlots(capture);
        } catch (Exception | OutOfMemoryError e) {
            Logger.error("g", "onPixelCopyFinished failed", e);
        } finally {
            // didCopy is set before drawSlots, so surfaceCount is reset even when drawSlots
            // throws.
            if (didCopy) {
                capture.surfaceCount = 0;
            }

            com.jalvibex.library.c_2.v().J().unlock();
        }
    }
}
