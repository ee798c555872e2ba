/*
 * Adapter that forwards network responses to i4_2.v and schedules event logging on i4_2.
 */
package ff;

import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;

public final class k4_2 implements a1_2, r4_2 {
    public i4_2 a;

    @Override // ff.r4_2
    public final void e(String key, int status, IOException error, byte[] body, Map headers) {
        this.a.v(key, status, error, body, headers);
    }

    @Override // ff.a1_2
    public final void a(String appId, String eventName, Bundle bundle) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(appId)) {
            // When the app id is missing, the event name is logged if a host exists; otherwise the
            // event is dropped without any trace.
            w1_2 host = this.a.l;
            if (host != null) {
                v0_2 logger = host.i;
                w1_2.f(logger);
                logger.g.a(eventName, "AppId not known when logging event");
                return;
            }
            return;
        }
        // A known app id is wrapped in an a4.x1_2 task, with this adapter, the arguments and
        // false, and passed to c3.
        this.a.X1().c3(new a4.x1_2(12, this, appId, eventName, bundle, false));
    }
}
