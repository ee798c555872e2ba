/*
 * LRU cache of Bitmaps under Long keys that recycles each bitmap the cache drops, whether by
 * eviction, removal or replacement.
 */
package app.capture;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
    public BitmapCache(int maxKB) {
        super(maxKB);
    }

    @Override
    public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        super.entryRemoved(evicted, (Long) key, (Bitmap) oldValue, (Bitmap) newValue);
        // The bitmap is recycled only when it is removed or swapped for a different instance, so
        // putting the same bitmap again keeps it usable.
        if ((Bitmap) oldValue != (Bitmap) newValue) {
            ((Bitmap) oldValue).recycle();
        }
    }
}
