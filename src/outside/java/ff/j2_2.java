/*
 * Gathers startup settings for a context, optionally copied from a parameters object, plus an
 * extra Long value.
 */
package ff;

import android.content.Context;
import android.os.BaseBundle;

public final class j2_2 {
    public final Context a;
    public Boolean e;
    public String b;
    public long f;
    public String c;
    public String d;
    public String j;
    public boolean h;
    public com.google.android.gms.internal.measurement.b1_2 g;
    public final Long i;

    public j2_2(Context context, com.google.android.gms.internal.measurement.b1_2 params, Long value) {
        // Defaults to true and is replaced only when params is supplied.
        this.h = true;
        ie.b0_2.h(context);
        // Only the application context is kept, so the object does not hold on to the caller's
        // context.
        Context applicationContext = context.getApplicationContext();
        ie.b0_2.h(applicationContext);
        this.a = applicationContext;
        this.i = value;
        if (params != null) {
            this.g = params;
            this.b = params.f;
            this.c = params.e;
            this.d = params.d;
            this.h = params.c;
            this.f = params.b;
            this.j = params.h;
            BaseBundle bundle = params.g;
            // When params has no bundle, e stays null rather than false.
            if (bundle != null) {
                // A missing key yields true, so data collection is enabled by default.
                this.e = Boolean.valueOf(bundle.getBoolean("dataCollectionDefaultEnabled", true));
            }
        }
    }
}
