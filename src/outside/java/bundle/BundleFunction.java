/*
 * Function that dispatches on the kind given at construction: kind 0 passes the input to
 * BundleApiClient.applyResourceMapper with the held object as a ResultMapper; any other kind calls
 * the object as a ReadAvailableFunction with the input as a Continuation.
 */
package bundle;

import app.factory.ResultMapper;

import network.capture.ReadAvailableFunction;

import java.util.function.Function;

import kotlin.coroutines.Continuation;

import pl.lordator.android.lib.paywall.bundle.BundleApiClient;

public final class BundleFunction implements Function {


    public final int kind;

    public final Object object;

    public BundleFunction(Object obj, int kind) {
        this.kind = kind;
        this.object = obj;
    }

    @Override
    public final Object apply(
            Object t) {
        Object result;
        // The casts are unchecked, so an object or input of another type throws ClassCastException
        // here.
        switch (kind) {
            case 0:
                result = BundleApiClient.applyResourceMapper((ResultMapper) object, t);
                break;
            default:
                result = ((ReadAvailableFunction)object).apply((Continuation)t);
                break;

        }

        return result;
    }
}
