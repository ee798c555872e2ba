/*
 * Immutable result holding a string, a map, an int code and optional u3_2 data.
 */
package ff;

import java.util.Collections;
import java.util.Map;

public final class j4_2 {
    public final String a;
    public final Map b;
    public final int c;
    public final com.google.android.gms.internal.measurement.u3_2 d;

    public j4_2(String value, int code) {
        // The short form uses an empty map and null data.
        this(value, Collections.emptyMap(), code, null);
    }

    public j4_2(String value, Map entries, int code, com.google.android.gms.internal.measurement.u3_2 data) {
        this.a = value;
        this.b = entries;
        this.c = code;
        this.d = data;
    }
}
