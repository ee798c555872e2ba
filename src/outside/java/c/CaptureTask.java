/*
 * Runs one of four deferred jobs chosen by kind: capturing a window's view tree into an event,
 * updating the current screen in a measurement state, recording a property value, or logging a
 * screen view. The generic fields hold different types per kind and are cast in run, so a caller
 * must pass the types the chosen branch expects or run throws ClassCastException. The
 * five-argument constructor always builds the view tree job, and ViewTreeCapturer.scheduleCapture
 * uses it.
 */
package c;

import app.events.EventFilter;
import app.events.EventStore;
import measurement.MeasurementClient;
import measurement.MeasurementState;
import measurement.PropertyRecorder;
import measurement.ScreenInfo;
import measurement.ScreenTracker;
import tasks.ConnectionTracker;
import app.util2.AppExecutor;
import app.util2.Logger2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.jalvibex.library.data.AdditionalDataCapture;
import com.jalvibex.library.data.DiskMemoryLevel;
import com.jalvibex.library.serverapi.data.event.ViewTreeEvent;

public final class CaptureTask implements Runnable {

    /**
     * 0, 1 and 2 have their own cases in run; every other value falls to the screen-view case.
     */
    public final int kind;
    public final Object owner;

    public final Object context;
    public final Object dataCapture;
    public final Object callback;
    public final long timestamp;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ((ViewTreeCapturer) owner).getClass();

                Activity ctx = (Activity) context;
                ViewNode root = null;

                // An exception while reading the window is logged and leaves root null, so nothing
                // is recorded and callback is not run.
                try {
                    Window w = ctx.getWindow();

                    if (w != null) {
                        root = ViewTreeCapturer.snapshotWindow(w);
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();

                    Log.e("d", msg == null ? e.toString() : msg);
                }

                if (root != null) {
                    ViewTreeEvent event = new ViewTreeEvent(timestamp);

                    event.nativeViewTree = root;

                    Runnable cb = (Runnable) callback;
                    AdditionalDataCapture c = (AdditionalDataCapture) dataCapture;

                    // Without a handler, the event goes straight to the event store, but only
                    // while the disk memory level is normal; otherwise it is dropped and callback
                    // still runs.
                    if (c == null) {
                        Logger2.log("d", "Additional data capture handler not set. Exiting");

                        EventFilter flt = com.jalvibex.library.c_2.v().r();

                        flt.getClass();

                        DiskMemoryLevel memlevel = com.jalvibex.library.c_2.v().p();

                        if (DiskMemoryLevel.isNormal(memlevel)) {
                            EventStore store = flt.eventStore;

                            store.addEvent(event, false);
                            store.awaitSubmission();
                        }

                        if (cb != null) {
                            cb.run();
                        }

                        return;
                    }

                    // With a handler, the event and callback go to a ConnectionTracker on the
                    // executor, and this method does not run callback itself.
                    AppExecutor.execute(new ConnectionTracker(c, event, cb, 4));
                }

                return;
            }
            // Kind 1: dataCapture is the screen key, context an id, and callback a string passed
            // to ScreenInfo.
            case 1: {
                String str = (String) dataCapture;

                MeasurementClient client = (MeasurementClient) owner;

                String id = (String) context;

                // With no id, the key changes only when none is set or it already equals str, and
                // screenInfo is cleared. Example: key "a" and str "b" returns with nothing
                // changed.
                if (id == null) {
                    MeasurementState state = client.state;
                    state.getScheduler().assertOnThread();

                    String name = state.screenKey;

                    if (name != null && !name.equals(str)) {
                        return;
                    }

                    state.screenKey = str;
                    state.screenInfo = null;

                    return;
                }

                ScreenInfo info = new ScreenInfo(timestamp, (String) callback, id);

                MeasurementState state = client.state;
                state.getScheduler().assertOnThread();

                String name = state.screenKey;

                // With an id, the key and a new ScreenInfo are stored whether or not an earlier
                // key existed or matched.
                if (name == null) {
                    state.screenKey = str;
                    state.screenInfo = info;

                    return;
                }

                name.equals(str);
                state.screenKey = str;
                state.screenInfo = info;

                return;
            }
            case 2: {
                PropertyRecorder recorder = (PropertyRecorder) owner;
                recorder.recordValue(timestamp, callback, (String) context, (String) dataCapture);

                return;
            }
            // Any other kind: context is a Bundle whose screen_name and screen_class entries are
            // removed in place before the screen_view parameters are built, and dataCapture and
            // callback are the two ScreenInfo values.
            default: {
                ((Bundle) context).remove("screen_name");

                Bundle bundle = ((Bundle) context);

                ScreenTracker obj = (ScreenTracker) owner;

                bundle.remove("screen_class");
                Bundle bundle2 = obj.getHelper().prepareParams("screen_view", bundle, null, false);
                obj.logScreenView((ScreenInfo) dataCapture, (ScreenInfo) callback, timestamp, true, bundle2);

                return;
            }
        }
    }

    public CaptureTask(ViewTreeCapturer capturer, Activity activity, long timestamp, AdditionalDataCapture dataCapture, Runnable callback) {
        this.kind = 0;
        this.owner = capturer;
        this.context = activity;
        this.timestamp = timestamp;
        this.dataCapture = dataCapture;
        this.callback = callback;
    }

    /**
     * Each argument's type must match what the branch for kind casts it to in run.
     */
    public CaptureTask(Object owner, Object context, Object dataCapture, Object callback, long timestamp, int kind) {
        this.kind = kind;
        this.context = context;
        this.dataCapture = dataCapture;
        this.callback = callback;
        this.timestamp = timestamp;
        this.owner = owner;
    }
}
