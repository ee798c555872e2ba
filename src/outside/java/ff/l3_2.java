/*
 * Binder callback stub that receives one upload-batches result and publishes it through a shared
 * AtomicReference.
 */
package ff;

import android.os.Parcel;

import java.util.concurrent.atomic.AtomicReference;

public final class l3_2 extends com.google.android.gms.internal.measurement.g0_2 implements o0_2 {
    public final AtomicReference g;

    public l3_2(AtomicReference atomicReference) {
        super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
        this.g = atomicReference;
    }

    @Override // com.google.android.gms.internal.measurement.g0_2
    public final boolean k(int code, Parcel parcel, Parcel reply) {
        // Code 2 unparcels a single d4_2 and passes it to z0; every other code returns false as
        // unhandled.
        if (code == 2) {
            d4_2 result = (d4_2) com.google.android.gms.internal.measurement.f0_2.a(parcel, d4_2.CREATOR);
            com.google.android.gms.internal.measurement.f0_2.d(parcel);
            z0(result);
            return true;
        }
        return false;
    }

    @Override // ff.o0_2
    public final void z0(d4_2 result) {
        AtomicReference atomicReference = this.g;
        // Holding the monitor makes notifyAll legal, and waiters read the stored result once they
        // are woken.
        synchronized (atomicReference) {
            atomicReference.set(result);
            atomicReference.notifyAll();
        }
    }
}
