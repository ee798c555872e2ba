/*
 * Callback interface receiving a work key together with a boolean success flag.
 */
package app.media.util;

import jobdata.WorkKey;

public interface ResultListener {
    void onResult(WorkKey key, boolean success);
}
