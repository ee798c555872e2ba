/*
 * Abstract base that holds the capture state its subclasses share. updateBitmap keeps one
 * ARGB_8888 bitmap, its canvas and a direct pixel buffer matched to the Size returned for Video
 * mode, and it sets the crop and full rectangles from that size and a margin. getBoundsOnScreen
 * caches each view's screen rectangle in a weak map and attaches the layout listener;
 * removeViewBounds drops an entry so that it is measured again. getThemeInfo stores two theme
 * flags per theme in a ten-entry LRU cache. updateScale writes the volatile scaleFactor and
 * volatileSize, so other threads see the new values.
 */
package app.capture;

import android.app.Application;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;

import com.jalvibex.library.data.ActivityThemeInfo;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.ObjectUtils;

import app.base.BaseCapture;
import app.buffer.FrameSink;
import app.config.FrameConfig;
import app.theme.ThemeReader;
import app.timing.TimedFlag;
import app.util2.Size;
import jalvibex.input.LayoutDispatchListener;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class CaptureBase extends BaseCapture {
    public final Handler handler;
    public final EncoderSession owner;

    public final Paint paint = new Paint();
    public final Rect fullBounds = new Rect();
    public final Rect cropBounds = new Rect();
    public final Rect tmpBounds = new Rect();

    public final TimedFlag cache500 = new TimedFlag(500L, 3);
    public final TimedFlag cache100 = new TimedFlag(100L, 3);
    public final TimedFlag cache250 = new TimedFlag(250L, 3);

    /**
     * LruCache without a sizeOf override counts each entry as 1, so the cache holds at most ten
     * themes before it evicts the least recently used.
     */
    public final LruCache themeCache = new LruCache(10);
    public final FrameSink frameLimiter = new FrameSink(4, false);

    public FrameConfig rowBuffer;
    public ByteBuffer pixelBuffer;
    /**
     * Volatile, so other threads see the new reference once updateBitmap replaces the bitmap.
     */
    public volatile Bitmap bitmap;

    public Canvas canvas;
    public PaintFlagsDrawFilter drawFilter;
    public boolean scaled;
    public volatile float scaleFactor;
    public volatile Size volatileSize;
    public Long lastTimestamp;
    public Integer density;

    public com.jalvibex.library.h_2 jalvibexCore;
    public int cachedRotation = -1;

    public final ArrayList pendingViews = new ArrayList();
    /**
     * Keys are held weakly, so the entry for a view that is no longer referenced can be collected.
     * Every access is done under synchronized(viewBounds).
     */
    public final WeakHashMap viewBounds = new WeakHashMap();

    public final ArrayList layoutListeners = new ArrayList();
    public final int[] locationBuffer = new int[2];

    public final LayoutDispatchListener layoutChangeListener = new LayoutDispatchListener(this, 2);

    /**
     * Drops the cached rectangle, so the next getBoundsOnScreen call measures the view again; it
     * takes the same lock as the reader.
     */
    public void removeViewBounds(View view) {
        synchronized (viewBounds) {
            viewBounds.remove(view);
        }
    }

    public CaptureBase(FrameDispatcher dispatcher, Handler handler, EncoderSession owner) {
        super(dispatcher, 4);
        this.handler = handler;
        this.owner = owner;
    }

    /**
     * Linear scan in which the first key that matches, ignoring case, wins. An empty list or no
     * match gives null, and a null key argument throws because equalsIgnoreCase is called on it.
     */
    public static Long findValueIgnoreCase(String key, ArrayList entries) {
        for (int i = 0; i < entries.size(); i++) {
            Map.Entry entry = (Map.Entry) entries.get(i);
            if (key.equalsIgnoreCase((String) entry.getKey())) {
                // The value is cast to Long, so an entry with a value of any other type throws
                // ClassCastException.
                return (Long) entry.getValue();
            }
        }
        return null;
    }

    /**
     * Bounds are computed once per view and reused until removed; width and height already include
     * padding.
     */
    public final Rect getBoundsOnScreen(View view) {
        // The lock also guards the shared locationBuffer, which two threads measuring at once
        // would otherwise overwrite.
        synchronized (viewBounds) {
            Rect rect = (Rect) viewBounds.get(view);
            if (rect == null) {
                view.getLocationOnScreen(locationBuffer);
                // Example: a view at (10, 50), 100x40 with 5 px padding on every side gives
                // Rect(10, 50, 110, 90).
                rect = new Rect(locationBuffer[0],
                        locationBuffer[1],
                        locationBuffer[0] + view.getWidth(),
                        locationBuffer[1] + view.getHeight());
                viewBounds.put(view, rect);

                // Re-register so the listener is attached only once per view.
                view.removeOnLayoutChangeListener(layoutChangeListener);
                view.addOnLayoutChangeListener(layoutChangeListener);
            }
            return rect;
        }
    }

    public final ActivityThemeInfo getThemeInfo(Resources.Theme theme) {
        // Cached under the string that getInstanceKey returns, so repeated calls for the same
        // theme skip obtainStyledAttributes and return the same ActivityThemeInfo.
        String key = ObjectUtils.getInstanceKey(theme);
        ActivityThemeInfo cached = (ActivityThemeInfo) themeCache.get(key);
        if (cached == null) {
            TypedArray array = theme.obtainStyledAttributes(ThemeReader.themeAttrIds);
            Application app = com.jalvibex.library.c_2.v().i();
            // Indices 0 and 1 follow the order of ThemeReader.themeAttrIds passed to
            // obtainStyledAttributes.
            boolean primary = ThemeReader.readFlag(app, array, 0);
            boolean background = ThemeReader.readFlag(app, array, 1);
            // Recycled only after both reads, because a TypedArray must not be read after recycle.
            array.recycle();
            cached = new ActivityThemeInfo(primary, background);
            themeCache.put(key, cached);
        }

        return cached;
    }

    public final void updateBitmap() {
        CaptureMode mode = CaptureMode.Video;
        DeviceInfoProvider provider = com.jalvibex.library.c_2.v().o();
        Application app = com.jalvibex.library.c_2.v().i();
        Size screenSize = provider.b(app, mode);
        int margin = provider.a(app, mode);
        // Allocation happens only when there is no bitmap or its size differs, so a call at an
        // unchanged size keeps the bitmap, canvas and buffers.
        if (bitmap == null || bitmap.getWidth() != screenSize.width || bitmap.getHeight() != screenSize.height) {
            if (bitmap != null) {
                // Once the old bitmap is recycled here, any reference to it held elsewhere must no
                // longer be drawn to or read.
                bitmap.recycle();
            }

            bitmap = Bitmap.createBitmap(screenSize.width, screenSize.height, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

            // cropBounds.left and fullBounds.top are never assigned, so they keep their initial 0.
            // With width 1080, height 2400 and margin 60, this gives cropBounds (0, 60, 1080,
            // 2340) and fullBounds (60, 0, 1020, 2400).
            cropBounds.right = screenSize.width;
            cropBounds.top = margin;
            cropBounds.bottom = screenSize.height - margin;

            fullBounds.left = margin;
            fullBounds.right = screenSize.width - margin;
            fullBounds.bottom = screenSize.height;

            // Sized from row bytes, which for ARGB_8888 is at least width times 4. For example,
            // 4320 row bytes times 2400 rows is 10,368,000 bytes.
            int byteSize = bitmap.getRowBytes() * bitmap.getHeight();
            // An existing direct buffer is kept when its capacity already equals the new byte
            // size.
            if (pixelBuffer == null || pixelBuffer.capacity() != byteSize) {
                pixelBuffer = ByteBuffer.allocateDirect(byteSize);
            }

            // Rebuilt from the new row byte count only when the bitmap itself is replaced.
            rowBuffer = new FrameConfig(bitmap.getRowBytes(), 4);
        }
    }

    public final void updateScale() {
        CaptureMode mode = CaptureMode.Video;
        DeviceInfoProvider provider = com.jalvibex.library.c_2.v().o();
        Application app = com.jalvibex.library.c_2.v().i();
        Size target = provider.b(app, mode);
        DeviceInfoProvider.f_2 screen = provider.x(app);
        // Takes the larger of the two screen values over the target width. For example, a = 1080,
        // b = 2400 and a target width of 720 give 2400 / 720 ≈ 3.33.
        scaleFactor = (float) Math.max(screen.a, screen.b) / (float) target.width;
        volatileSize = new Size(screen.a, screen.b);
    }
}
