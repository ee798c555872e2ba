/*
 * Creates the client for an API definition, choosing the concrete class by the mode fixed at
 * construction. createClient handles modes 0, 1, 2, 4 and 5, and createListenerClient handles mode
 * 3; any other mode in either method defers to the AppExecutor implementation. Modes 4 and 5 read
 * the device and extras from CastOptions, plus the label or the listener. They also cast both
 * callbacks to ConnectionListener, so other callback types throw ClassCastException there.
 */
package app.cast;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import api.Client;
import api.ConnectionCallbacks;
import api.ConnectionFailedListener;

import apicall.ConnectionListener;

import app.util2.AppExecutor;

import baseclient.Preconditions;
import baseclient.ServiceOptions;

import castapi.CastOptions;

import com.google.crypto.tink.internal.k0_2;

import optionsclient.OptionsClient;

import signinclient.SignInClient;

public final class ClientFactory extends AppExecutor {
    /**
     * The mode is final, so one factory instance builds the same kind of client on every call.
     */
    public final int mode;

    public ClientFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public Client createClient(Context context, Looper looper, k0_2 settings, Object options, ConnectionCallbacks connected, ConnectionFailedListener failed) {
        switch (mode) {
            case 0:
                // 161 is passed to the CastServiceClient constructor as its api argument, which
                // forwards it to ServiceClient.
                return new CastServiceClient(context, looper, 161, settings, connected, failed);
            case 1: {
                String key = "com.google.android.gms.common.internal.ClientSettings.sessionId";
                String account = "com.google.android.gms.signin.internal.clientRequestedAccount";
                // A null settings object throws NullPointerException here, before any Bundle is
                // built.
                settings.getClass();
                Integer sessionId = (Integer) settings.a;
                Bundle bundle = new Bundle();
                // The requested account is stored as an explicit null parcelable.
                bundle.putParcelable(account, null);
                // The session id key is written only when settings holds one; when it is null, the
                // key is absent from the Bundle.
                if (sessionId != null) {
                    bundle.putInt(key, sessionId);
                }
                bundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false);
                bundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false);
                bundle.putString("com.google.android.gms.signin.internal.serverClientId", null);
                bundle.putBoolean("com.google.android.gms.signin.internal.usePromptModeForAuthCode", true);
                bundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false);
                bundle.putString("com.google.android.gms.signin.internal.hostedDomain", null);
                bundle.putString("com.google.android.gms.signin.internal.logSessionId", null);
                bundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false);
                return new SignInClient(context, looper, settings, bundle, connected, failed);
            }
            case 2: {
                android.support.v4.media.c_2.x(options);
                throw null;
            }
            case 4: {
                Preconditions.checkNotNull((CastOptions)options, "Setting the API options is required.");
                // The label passed here, instead of the listener passed in mode 5, is what
                // separates the device client from the CastClient.
                return new CastDeviceClient(context, looper, settings, ((CastOptions)options).castDevice, 0, ((CastOptions)options).extras, ((CastOptions)options).label, (ConnectionListener) connected, (ConnectionListener) failed);
            }
            case 5: {
                Preconditions.checkNotNull((CastOptions)options, "Setting the API options is required.");
                return new CastClient(context, looper, settings, ((CastOptions)options).castDevice, 0, ((CastOptions)options).listener, ((CastOptions)options).extras, (ConnectionListener) connected, (ConnectionListener) failed);
            }
            default:
                return super.createClient(context, looper, settings, options, connected, failed);
        }
    }

    @Override
    public Client createListenerClient(Context context, Looper looper, k0_2 settings, Object options, ConnectionListener connected, ConnectionListener failed) {
        switch (mode) {
            case 3:
                // Mode 3 is handled only here; createClient sends it to the superclass.
                return new OptionsClient(context, looper, settings, (ServiceOptions)options, connected, failed);
            default:
                return super.createListenerClient(context, looper, settings, options, connected, failed);
        }
    }
}
