/*
 * Completes a TaskSource with a Bundle that arrives through a Binder callback built with the
 * IBundleCallback descriptor. An incoming call reaches o2, which hands the Bundle to onBundle, and
 * there the mode chosen by the creator selects a branch.
 */
package app.cast;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.internal.cast.p_2;
import com.google.android.gms.internal.cast.w_2;

import tasks.TaskSource;

public final class BundleCallbackStub extends p_2 implements BundleCallback {
    public final int mode;
    public final TaskSource callback;

    public BundleCallbackStub(int mode, TaskSource callback) {
        super("com.google.android.gms.cast.internal.IBundleCallback", 0);
        this.mode = mode;
        this.callback = callback;
    }

    @Override
    public final boolean o2(int code, Parcel data, Parcel ignored) {
        // For any code other than 1 the method returns false without reading the parcel.
        if (code != 1) {
            return false;
        }
        // The Bundle is taken from the parcel with Bundle.CREATOR, then handed to onBundle before
        // true is returned.
        Bundle arg = (Bundle) w_2.a(data, Bundle.CREATOR);
        w_2.b(data);
        onBundle(arg);
        return true;
    }

    @Override
    public final void onBundle(Bundle data) {
        switch (this.mode) {
            case 0:
                callback.setResult(data);
                break;
            case 1:
                callback.setResult(data);
                break;
            default:
                callback.setResult(data);
                break;
        }
    }
}
