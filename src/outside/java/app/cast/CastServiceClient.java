/*
 * Connects to the Cast service through the ServiceClient base class, supplying the descriptor,
 * bind action, required features and minimum version. Each binder it receives is turned into an
 * EventDispatcher, the type StringArgs expects from getService.
 */
package app.cast;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

import baseclient.ServiceClient;

import castapi.CastFeatures;

import com.google.crypto.tink.internal.k0_2;

import feature.Feature;

public final class CastServiceClient extends ServiceClient {

    public CastServiceClient(Context context, Looper looper, int api, k0_2 settings, ConnectionCallbacks connected,
            ConnectionFailedListener failed) {
        super(context, looper, api, settings, connected, failed);
    }

    @Override
    public final IInterface createServiceInterface(IBinder iB) {
        // A null binder yields no interface rather than a wrapper.
        if (iB == null) {
            return null;
        }
        // For a binder in the same process this returns its local object, which is reused only if
        // it is an EventDispatcher; anything else, including the null returned for a remote
        // binder, gets a new EventDispatcher over the binder.
        IInterface local = iB.queryLocalInterface("com.google.android.gms.cast.internal.ICastService");
        return local instanceof EventDispatcher ? (EventDispatcher) local
            :
            new EventDispatcher(iB, "com.google.android.gms.cast.internal.ICastService", 0);
    }

    @Override
    public final String getServiceDescriptor() {
        return "com.google.android.gms.cast.internal.ICastService";
    }

    @Override
    public final Feature[] getApiFeatures() {
        return CastFeatures.allFeatures;
    }

    @Override
    public final String getStartServiceAction() {
        return "com.google.android.gms.cast.service.BIND_CAST_DEVICE_CONTROLLER_SERVICE";
    }

    @Override
    public final int getMinVersion() {
        return 12451000;
    }

}
