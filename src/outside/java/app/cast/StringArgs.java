/*
 * Carries a string array for a Cast service call and, as a PagingState, sends it when accept runs
 * with the bound client and a TaskSource. accept wraps the TaskSource in a BundleCallbackStub and
 * passes the stub and the array to the service with a code chosen by mode, so the task gets its
 * result when the service calls back with a Bundle. Mode 4 instances come from a HeaderListBuilder
 * and print their name/value pairs through toString.
 */
package app.cast;

import android.os.Parcel;

import apicall.PagingState;

import baseclient.BaseServiceClient;

import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.w_2;

import headers.HeaderListBuilder;

import java.util.ArrayList;

import tasks.TaskSource;

public final class StringArgs implements PagingState {
    public final String[] values;
    public final int mode;

    /** The API instance is not kept; only the values and the mode are. */
    public StringArgs(CastApi cast, String[] values, int mode) {
        this.mode = mode;
        this.values = values;
    }

    public StringArgs(String[] values) {
        this.mode = 3;
        this.values = values;
    }

    /** Copies the builder's alternating name/value entries. */
    public StringArgs(HeaderListBuilder builder) {
        this.mode = 4;
        ArrayList entries = builder.entries;
        // Passing a typed array makes toArray return a String[], so the cast succeeds as long as
        // every entry is a String.
        this.values = (String[]) entries.toArray(new String[entries.size()]);
    }

    @Override
    public void accept(Object serviceObj, Object holderObj) {
        BaseServiceClient client = (CastServiceClient) serviceObj;
        TaskSource holder = (TaskSource) holderObj;
        BundleCallbackStub result;
        a_2 service;
        Parcel parcel;
        switch (this.mode) {
            // Mode 0 sends code 6 with a mode-1 stub, mode 1 sends code 5 with a mode-0 stub, and
            // any other mode sends code 7 with a mode-2 stub.
            case 0:
                result = new BundleCallbackStub(1, holder);
                service = (EventDispatcher) client.getService();
                parcel = service.s1();
                w_2.d(parcel, result);
                parcel.writeStringArray(values);
                service.t2(parcel, 6);
                break;
            case 1:
                result = new BundleCallbackStub(0, holder);
                service = (EventDispatcher) client.getService();
                parcel = service.s1();
                w_2.d(parcel, result);
                parcel.writeStringArray(values);
                service.t2(parcel, 5);
                break;
            default:
                result = new BundleCallbackStub(2, holder);
                service = (EventDispatcher) client.getService();
                parcel = service.s1();
                w_2.d(parcel, result);
                parcel.writeStringArray(values);
                service.t2(parcel, 7);
                break;
        }
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 4: {
                StringBuilder sb = new StringBuilder();
                // The loop runs half the length rounded down, so an unpaired last name is dropped:
                // {"a","1","b","2","c"} prints "a: 1" and "b: 2" on two lines.
                for (int i = 0; i < values.length / 2; i++) {
                    String[] arr = values;
                    // An index outside the array gives null, which StringBuilder appends as the
                    // text "null".
                    String key = (i * 2 >= 0 && i * 2 < arr.length) ? arr[i * 2] : null;
                    sb.append(key);
                    sb.append(": ");
                    String val = (i * 2 + 1 >= 0 && i * 2 + 1 < arr.length) ? arr[i * 2 + 1] : null;
                    sb.append(val);
                    sb.append("\n");
                }
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }
}
