/*
 * Adapts Activity lifecycle events to one of two targets, chosen by kind. Kind 0 holds a
 * HierarchyInstrumenter and instruments the started activity's decor view tree. Kind 1 holds a
 * SkipFrameController and posts its lifecycleTask to the session handler on both resume and stop.
 * Every other combination of kind and event does nothing.
 */
package app.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.capture.SkipFrameController;
import app.lifecycle.ActivityCallbackAdapter;

public final class ActivityLifecycleCallback extends ActivityCallbackAdapter {
    public final int kind;
    public final Object target;

    public ActivityLifecycleCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        switch (this.kind) {
            case 1:
                SkipFrameController skipFrameController = (SkipFrameController) this.target;
                // Posting queues the task on the handler's thread instead of running it inside the
                // lifecycle callback.
                skipFrameController.session.handler.post(skipFrameController.lifecycleTask);
                break;
            default:
                return;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        switch (this.kind) {
            case 0:
                ((HierarchyInstrumenter) this.target).getClass();
                View decorView = activity.getWindow().getDecorView();
                // Only a ViewGroup decor view has children to walk, so any other decor view is
                // skipped.
                if (decorView instanceof ViewGroup) {
                    HierarchyInstrumenter.instrumentHierarchy((ViewGroup) decorView);
                    break;
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        switch (this.kind) {
            case 1:
                SkipFrameController skipFrameController = (SkipFrameController) this.target;
                skipFrameController.session.handler.post(skipFrameController.lifecycleTask);
                break;
            default:
                return;
        }
    }
}
