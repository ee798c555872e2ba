/*
 * Receives each crash CrashHandler reports, with its timestamp already set.
 */
package diagnostics;

import com.jalvibex.library.data.CrashInfo;

public interface CrashListener {
    void onCrash(CrashInfo ci);
}
