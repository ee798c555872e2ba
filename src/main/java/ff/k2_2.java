/*
 * Callback contract receiving a timestamp, a bundle, an origin and a name.
 */
package ff;

import android.os.Bundle;

public interface k2_2 {

    void a(long timestamp, Bundle bundle, String origin, String name);
}
