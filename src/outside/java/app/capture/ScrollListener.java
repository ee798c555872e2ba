/*
 * Scroll listener that, on any scroll, sets the cache100 flag of its owner under that flag's own
 * lock. Type 0 casts the owner to WindowSurfaceCapture and any other type to WindowFrameRenderer,
 * so the type must match the owner's class or the cast throws.
 */
package app.capture;

import android.view.ViewTreeObserver;

public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    public final int type;
    public final CaptureBase owner;

    public ScrollListener(CaptureBase owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onScrollChanged() {
        switch (this.type) {
            case 0:
                synchronized (((WindowSurfaceCapture) this.owner).cache100) {
                    ((WindowSurfaceCapture) this.owner).cache100.set(true);
                    return;
                }
            default:
                synchronized (((WindowFrameRenderer) this.owner).cache100) {
                    ((WindowFrameRenderer) this.owner).cache100.set(true);
                    return;
                }
        }
    }

}
