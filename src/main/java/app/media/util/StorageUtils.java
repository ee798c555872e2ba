/*
 * Reports whether a context uses device-protected storage, via the platform call.
 */
package app.media.util;

import android.content.Context;

public abstract class StorageUtils {

    public static boolean isDeviceProtected(Context context) {
        return context.isDeviceProtectedStorage();
    }

}
