/*
 * Binder callback stub that receives a list of trigger URIs and publishes it through a shared
 * AtomicReference.
 */
package ff;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class j3_2 extends com.google.android.gms.internal.measurement.g0_2 implements l0_2 {
    public final AtomicReference g;

    public j3_2(AtomicReference atomicReference) {
        super("com.google.android.gms.measurement.internal.ITriggerUrisCallback");
        this.g = atomicReference;
    }

    @Override // com.google.android.gms.internal.measurement.g0_2
    public final boolean k(int code, Parcel parcel, Parcel reply) {
        // Code 2 is the only handled transaction; it reads a typed y3_2 list and delivers it
        // through A0.
        if (code == 2) {
            ArrayList uris = parcel.createTypedArrayList(y3_2.CREATOR);
            com.google.android.gms.internal.measurement.f0_2.d(parcel);
            A0(uris);
            return true;
        }
        // Returning false tells the binder layer that other codes were not handled here.
        return false;
    }

    @Override // ff.l0_2
    public final void A0(List list) {
        AtomicReference atomicReference = this.g;
        // notifyAll must be called while holding the reference's monitor, or it throws
        // IllegalMonitorStateException.
        synchronized (atomicReference) {
            atomicReference.set(list);
            // Wakes threads waiting on the same reference, which then read the stored list.
            atomicReference.notifyAll();
        }
    }
}
