/*
 * Wraps one int argument and a target object in a Runnable, so the call can be handed to whatever
 * executes it. The general constructor takes the type code from its caller, while the other two
 * fix it at 7 for a PositionTarget and at 5 for an IndexController with index -1. The object
 * passed in must be of the class that run casts it to for that type code, or run throws
 * ClassCastException.
 */
package app.cast;

import androidx.work.impl.foreground.SystemForegroundService;

import apicall.ConnectionListener;

import com.google.android.material.navigation.NavigationBarItemView;

import controllers.IndexController;

import holders.ListenerHolder;

import listeners.IndexListener;

import positions.PositionTarget;

/**
 * Passes the stored index to the target; the type selects what kind of target it is
 * and which action is run.
 */
public final class CallbackRunnable implements Runnable {
    public final int t;
    public final Object callback;
    /**
     * This field is not final, so it can be reassigned after construction; run passes whatever
     * value it holds at that moment.
     */
    public int i;

    public CallbackRunnable(Object target, int index, int type) {
        this.t = type;
        this.callback = target;
        this.i = index;
    }

    public CallbackRunnable(int index, PositionTarget callback) {
        this.t = 7;
        this.i = index;
        this.callback = callback;
    }

    public CallbackRunnable(IndexController callback) {
        this.t = 5;
        this.callback = callback;
        this.i = -1;
    }

    @Override
    public final void run() {
        switch (t) {
            case 0:
                ((CastClient)callback).statusListener.onStatus(i);
                break;
            case 1:
                ((com.google.android.material.datepicker.m_2)callback).h.h0(i);
                break;
            case 2:
                ((ConnectionListener) callback).onSuspended(i);
                break;
            case 3:
                ((SystemForegroundService)callback).e.cancel(i);
                break;
            case 4:
                ((NavigationBarItemView) callback).i(i);
                break;
            case 5:
                ((IndexController) callback).target.apply(i, 4);
                break;
            case 6:
                // A null listener in the holder skips the call instead of throwing.
                IndexListener listener = (IndexListener)((ListenerHolder) callback).listener;
                if (listener != null) {
                    listener.onIndex(i);
                }
                break;
            default:
                ((PositionTarget)callback).moveTo(i);
                break;
        }
    }
}
