/*
 * Casts its argument to Boolean and forwards it to onRemoveComplete, returning that call's result.
 */
package pl.privozo.onetaudio.core.internal.download;

import callback.OneArgFunction;

public final class DownloadRemoveCallback implements OneArgFunction {
    @Override
    public final Object invoke(Object result) {
        return DownloadManager$onRemoveFromDownloadClicked$1.onRemoveComplete(((Boolean)result));
    }
}
