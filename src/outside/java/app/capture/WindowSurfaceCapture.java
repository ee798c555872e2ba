package app.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.ObjectUtils;
import com.jalvibex.library.util.gui.ViewUtils;

import collections.CollectionUtils;
import frames.FrameSink;
import jalvibex.input.LayoutDispatchListener;
import logging.LogLineFilter;
import reflect.WindowManagerReflection;
import app.secure.SecureViewTracker;
import timing.FrameTiming;
import app.util2.AppExecutor;
import app.util2.Logger2;
import app.util2.ReflectionUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

public final class WindowSurfaceCapture extends CaptureBase {
    public final PixelCopyListener[] slots = new PixelCopyListener[6];
    public final BitmapCache bitmapCache = new BitmapCache(6);
    public final WeakHashMap<View, WeakReference<SurfaceView>> surfaceViews = new WeakHashMap<>();
    public final WeakHashMap<View, Point> offsetCache = new WeakHashMap<>();
    public final ArrayList<WindowTarget> windowViews = new ArrayList<>();
    public final Rect srcRect = new Rect();
    public final ArrayList<WindowTarget> viewPool = new ArrayList<>();
    public int surfaceCount;
    public int scanIndex;
    public int poolIndex;
    public final LogLineFilter slotCounter = new LogLineFilter();
    public final ArrayList<WindowTarget> singleWindowList = new ArrayList<>();
    public final LayoutDispatchListener layoutChangeListener2 = new LayoutDispatchListener(this, 3);
    public final DrawRunnable drawRunnable = new DrawRunnable(this, 1);
    public final ScrollListener scrollListener = new ScrollListener(this, 0);
    public final boolean forceDrawAllSurfaces;
    /**
     * Draws the first surfaceCount slots into canvas and submits the frame; with no timestamp, an
     * empty frame is sent instead.
     */
    public static void drawSlots(WindowSurfaceCapture capture) throws IOException {
        // Posted before drawing, so the next pass is already scheduled if drawing throws.
        AppExecutor.postDelayed(capture.drawRunnable, FrameTiming.nextDelay(capture.lastTimestamp));
        DeviceInfoProvider.f_2 deviceProperties =
                com.jalvibex.library.c_2.v().o().x(com.jalvibex.library.c_2.v().i());
        if (capture.lastTimestamp == null) {
            capture.sendEmptyFrame();
        } else {
            int slotsDrawn = 0;

            for (int i = 0; i < capture.surfaceCount; ++i) {
                PixelCopyListener slot = capture.slots[i];
                Rect copyRect = slot.sourceRect;
                com.jalvibex.library.util.a_2.a(
                        slot.jalvibexCore == com.jalvibex.library.h_2.Landscape
                                ? capture.cropBounds : capture.fullBounds,
                        capture.tmpBounds
                );
                // The slot is offset only when its copied rect is not full frame size in either
                // orientation; a full-size copy keeps the base bounds. With scaleFactor 2, a
                // copyRect at 100,200 sized 300x400 moves the target by 50,100 and makes it
                // 150x200.
                if (copyRect != null
                        && (copyRect.width() != capture.volatileSize.width
                              || copyRect.height() != capture.volatileSize.height)
                        && (copyRect.width() != capture.volatileSize.height
                              || copyRect.height() != capture.volatileSize.width)) {
                    capture.tmpBounds.left = (int) (copyRect.left / capture.scaleFactor + capture.tmpBounds.left);
                    capture.tmpBounds.top = (int) (copyRect.top / capture.scaleFactor + capture.tmpBounds.top);
                    capture.tmpBounds.right = capture.tmpBounds.left
                            + Math.round((float) copyRect.width() / capture.scaleFactor);
                    capture.tmpBounds.bottom = capture.tmpBounds.top
                            + Math.round((float) copyRect.height() / capture.scaleFactor);
                }

                // A slot with no copy is covered with a filled rect unless forceDrawAllSurfaces is
                // set.
                if (!slot.copyFlag) {
                    if (!capture.forceDrawAllSurfaces) {
                        capture.paint.setColor(-16777216);
                        capture.canvas.drawRect(capture.tmpBounds, capture.paint);
                    }
                } else {
                    // The filter is built once and kept; it is applied only while this value is
                    // below 1.0.
                    if (com.jalvibex.library.c_2.v().L().i() < 1.0) {
                        if (capture.drawFilter == null) {
                            capture.drawFilter = new PaintFlagsDrawFilter(197, 0);
                        }

                        capture.canvas.setDrawFilter(capture.drawFilter);
                    }

                    int deviceBottom;
                    int diff;
                    // Only surface-view slots have copyPending set. With sourceRect.bottom 2500, b
                    // 2400 and scaleFactor 2, diff is 50, so 50 bitmap rows are dropped and the
                    // target loses 50 rows at the bottom.
                    if (slot.copyPending && (deviceBottom = slot.sourceRect.bottom) > deviceProperties.b) {
                        // Crop the part of the surface that lies below the screen
                        diff = Math.round((float) (deviceBottom - deviceProperties.b)
                                / capture.scaleFactor);
                        capture.srcRect.right = slot.copyBitmap.getWidth();
                        capture.srcRect.bottom = slot.copyBitmap.getHeight() - diff;
                        capture.tmpBounds.bottom -= diff;
                        capture.canvas.drawBitmap(
                                slot.copyBitmap,
                                capture.srcRect,
                                capture.tmpBounds,
                                capture.paint
                        );
                    } else {
                        Point copyPoint = slot.copyPoint;
                        // A (0,0) point means captureSurface found no scroll parent. With the
                        // parent at y 300, a surface top of 200 and scaleFactor 2, diff is 50 rows
                        // cut from the top.
                        if (copyPoint != null
                                && (copyPoint.x != 0 || copyPoint.y != 0)
                                && (deviceBottom = copyPoint.y) > slot.sourceRect.top) {
                            // Crop the part of the surface hidden above its scroll parent
                            diff = Math.round((float) (deviceBottom - slot.sourceRect.top)
                                    / capture.scaleFactor);
                            capture.srcRect.top = diff;
                            capture.srcRect.bottom = slot.copyBitmap.getHeight();
                            capture.srcRect.right = slot.copyBitmap.getWidth();
                            capture.tmpBounds.top += diff;
                            capture.canvas.drawBitmap(
                                    slot.copyBitmap,
                                    capture.srcRect,
                                    capture.tmpBounds,
                                    capture.paint
                            );
                        } else {
                            capture.canvas.drawBitmap(
                                    slot.copyBitmap,
                                    capture.tmpBounds.left,
                                    capture.tmpBounds.top,
                                    capture.paint
                            );
                        }
                    }

                    ++slotsDrawn;
                }
            }

            // If no slot was drawn, an empty frame is sent.
            if (slotsDrawn == 0) {
                capture.sendEmptyFrame();
            } else if (capture.frameLimiter.isEnabled()) {
                // pixelBuffer is refilled from position zero only while frameLimiter is enabled.
                capture.pixelBuffer.rewind();
                capture.bitmap.copyPixelsToBuffer(capture.pixelBuffer);
            }

            com.jalvibex.library.c_2 pluginInstance = com.jalvibex.library.c_2.v();
            int rotationIndex =
                    pluginInstance.o().D(pluginInstance.i());
            ((FrameDispatcher) capture.owner).submitFrame(
                    capture.pixelBuffer,
                    capture.rowBuffer,
                    capture.frameLimiter,
                    capture.lastTimestamp,
                    false,
                    rotationIndex,
                    deviceProperties
            );
        }
    }
    public WindowSurfaceCapture(FrameDispatcher dispatcher, Handler handler, VideoRecorder recorder) {
        super(dispatcher, handler, recorder);

        // The six slots are created once and reused for every pass.
        for (int i = 0; i < this.slots.length; ++i) {
            this.slots[i] = new PixelCopyListener(this);
        }

        // The null placeholder lets getViewsToDraw call set(0, ...) without growing the list.
        this.singleWindowList.add((WindowTarget) null);
        this.forceDrawAllSurfaces = com.jalvibex.library.c_2.v().a("forceDrawAllSurfaces", Boolean.FALSE);
    }

    @Override
    public final void removeViewBounds(View view) {
        super.removeViewBounds(view);
        // surfaceViews is also read and written under this lock in drawSurfaces.
        synchronized(this.surfaceViews) {
            this.surfaceViews.remove(view);
        }
    }

    /**
     * Returns the index of the first type 1 window owned by activity, or -1. Every entry's view
     * must carry WindowManager.LayoutParams.
     */
    public static int indexOfActivityWindow(ArrayList<WindowTarget> targets, Activity activity) {
        int i = 0;

        for(int size = targets.size(); i < size; ++i) {
            View v = targets.get(i).view;
            if (((WindowManager.LayoutParams)v.getLayoutParams()).type == 1 && ViewUtils.findActivity(v) == activity) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Moves bounds by the view's position in its window and sizes them to the view. Bounds at
     * 0,100 with the view at 20,30 and 300x200 become 20,130 to 320,330.
     */
    public final void offsetToWindow(Rect bounds, SurfaceView view) {
        int[] loc = this.locationBuffer;
        view.getLocationInWindow(loc);
        int left = bounds.left + loc[0];
        bounds.left = left;
        int top = bounds.top;
        loc = this.locationBuffer;
        bounds.top = top + loc[1];
        bounds.right = left + view.getWidth();
        bounds.bottom = bounds.top + view.getHeight();
    }

    /**
     * Entries with a window use its decor view. Remove-then-add avoids duplicate listeners.
     */
    public final void registerScrollListeners(AbstractList<WindowTarget> list) {
        for (WindowTarget value : list) {
            View v = value.window != null ? value.window.peekDecorView() : value.view;
            if (v != null) {
                v.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
                v.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
            }
        }
    }

    /**
     * src and roots are parallel lists of equal size. dest is expected empty, as the caller clears
     * it, because pendingViews is cleared here and must stay index-aligned with dest.
     */
    public final void collectWindowViews(List<View> src, List<?> roots, Activity activity, ArrayList<WindowTarget> dest) {
        if (src.size() != 0) {
            ArrayList<Long> views = this.pendingViews;
            views.clear();
            ArrayList listeners = this.layoutListeners;
            listeners.clear();
            com.jalvibex.library.c_2.v().f().a(listeners);
            int index = 0;

            int insertionIndex;
            for(int layoutListener = 0; layoutListener < src.size(); ++layoutListener) {
                View view = src.get(layoutListener);
                if (view != null && view.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    Object root = roots.get(layoutListener);

                    Surface surface;
                    try {
                        // A root whose mSurface is not a Surface, or any reflection failure, drops
                        // that window.
                        if (com.bumptech.glide.c_2.h == null) {
                            Class rootClass = root.getClass();
                            HashMap cache = ReflectionUtil.cache;
                            (com.bumptech.glide.c_2.h = rootClass.getDeclaredField("mSurface")).setAccessible(true);
                        }

                        Object result = com.bumptech.glide.c_2.h.get(root);
                        if (!(result instanceof Surface)) {
                            continue;
                        }

                        surface = (Surface)result;
                    } catch (Exception e) {
                        continue;
                    }

                    // Base application windows (type 1) are kept only when their activity has an
                    // order key, and are inserted in ascending key order. Other windows are
                    // appended with key 0.
                    if (((WindowManager.LayoutParams)view.getLayoutParams()).type == 1) {
                        Activity activityContext = ViewUtils.findActivity(view);
                        if (activityContext != null) {
                            Long order = findValueIgnoreCase(ObjectUtils.getInstanceKey(activityContext), listeners);
                            if (order != null) {
                                for(insertionIndex = 0; insertionIndex < dest.size(); ++insertionIndex) {
                                    if ((Long)views.get(insertionIndex) >= order) {
                                        break;
                                    }
                                }

                                WindowTarget entry = this.obtainPoolEntry();
                                entry.view = view;
                                entry.surface = surface;
                                entry.window = null;
                                dest.add(insertionIndex, entry);
                                views.add(insertionIndex, order);
                            }
                        }
                    } else {
                        WindowTarget entry = this.obtainPoolEntry();
                        entry.view = view;
                        entry.surface = surface;
                        entry.window = null;
                        dest.add(entry);
                        views.add(0L);
                    }
                }
            }

            // Move the topmost activity window to the position of the current activity's window
            insertionIndex = indexOfActivityWindow(dest, activity);
            int i;
            // Nothing to move when the activity window is already last.
            if (insertionIndex >= 0 && insertionIndex < dest.size() - 1) {
                // Scans down from the top for the highest type 1 window, stopping at
                // insertionIndex at worst.
                for(i = dest.size() - 1; i >= insertionIndex && ((WindowManager.LayoutParams)dest.get(i).view.getLayoutParams()).type != 1; --i) {
                }

                if (i > insertionIndex) {
                    WindowTarget swapped = dest.get(insertionIndex);
                    dest.set(insertionIndex, dest.get(i));
                    dest.set(i, swapped);
                }
            }

            // Keep application windows after the activity window they belong to
            while(true) {
                // The swap puts the owning activity's window in this window's place and moves this
                // window above it. The moved window is visited again, but its activity then sits
                // below it, so each pair swaps at most once.
                while(index < dest.size()) {
                    WindowTarget entry = dest.get(index++);
                    if (((WindowManager.LayoutParams)entry.view.getLayoutParams()).type == 2
                            && entry.view.getContext() instanceof ContextThemeWrapper) {
                        ContextThemeWrapper themeWrapper = (ContextThemeWrapper)entry.view.getContext();
                        if (themeWrapper.getBaseContext() instanceof Activity) {
                            i = indexOfActivityWindow(dest, (Activity)themeWrapper.getBaseContext());
                            if (i > index - 1) {
                                dest.set(index - 1, dest.get(i));
                                dest.set(i, entry);
                            }
                        }
                    }
                }

                return;
            }
        }
    }

    public final void captureSurface(WindowTarget target, SurfaceView surfaceView, Rect rect, com.jalvibex.library.h_2 jalvibexCore, LogLineFilter slotCounter) {
        // target takes precedence; with both null nothing is copied and no slot is used.
        if (target != null || surfaceView != null) {
            int counter = slotCounter.count;
            Long key = null;
            int i = 0;
            Bitmap bitmap;

            // Reuse a cached bitmap of the same size that no pending slot holds
            search:
            while (true) {
                // Up to six bitmaps are kept per size. A variant is skipped when a slot already
                // filled in this pass holds it. If all six are taken, i ends at 6 and the new
                // bitmap replaces variant 5 in the cache.
                if (i < 6) {
                    // The key packs a variant index and the unscaled source size. Variant 1 of a
                    // 1080x2340 rect gives 100000000 + 23400000 + 1080 = 123401080. Keys stay
                    // distinct while width and height are both under 10000.
                    key = (long)i * 100000000L + (10000L * (long)rect.height() + (long)rect.width());
                    bitmap = (Bitmap)this.bitmapCache.get(key);
                    if (bitmap != null) {
                        for(int j = 0; j < counter; ++j) {
                            if (this.slots[j].copyBitmap == bitmap) {
                                i++;
                                continue search;
                            }
                        }
                        break;
                    }
                }

                // The bitmap is the rect divided by scaleFactor and rounded, so 1080x2340 at
                // scaleFactor 2 gives 540x1170.
                bitmap = Bitmap.createBitmap(Math.round((float)rect.width() / this.scaleFactor), Math.round((float)rect.height() / this.scaleFactor), Bitmap.Config.ARGB_8888);
                this.bitmapCache.put(key, bitmap);
                break;
            }

            // drawSurfaces handles at most three windows with at most two slots each, so this
            // index stays within the six slots.
            PixelCopyListener slot = this.slots[slotCounter.count++];
            Handler handler = this.handler;
            if (target != null) {
                slot.sourceRect = rect;
                slot.copyBitmap = bitmap;
                slot.jalvibexCore = jalvibexCore;
                slot.copyPending = false;
                slot.copyPoint = null;
                slot.copyFlag = true;
                // Window targets use the Window overload; other targets use the Surface read from
                // their view root.
                if (target.window != null) {
                    PixelCopy.request(target.window, bitmap, slot, handler);
                } else {
                    PixelCopy.request(target.surface, bitmap, slot, handler);
                }

            } else {
                Point point;
                // Only the (0,0) result is cached. With a scroll parent, its screen location is
                // read again on every capture.
                synchronized(this.offsetCache) {
                    point = this.offsetCache.get(surfaceView);
                    if (point == null) {
                        View parent = SecureViewTracker.findScrollParent(surfaceView);
                        if (parent == null) {
                            point = new Point(0, 0);
                            this.offsetCache.put(surfaceView, point);
                        } else {
                            parent.getLocationOnScreen(this.locationBuffer);
                            int x = this.locationBuffer[0];
                            int y = this.locationBuffer[1];
                            point = new Point(x, y);
                            // Removing first keeps a single registration when this runs each
                            // frame.
                            parent.removeOnLayoutChangeListener(this.layoutChangeListener2);
                            parent.addOnLayoutChangeListener(this.layoutChangeListener2);
                        }
                    }
                }

                slot.sourceRect = rect;
                slot.copyBitmap = bitmap;
                slot.jalvibexCore = jalvibexCore;
                slot.copyPending = true;
                slot.copyPoint = point;
                slot.copyFlag = true;
                PixelCopy.request(surfaceView, bitmap, slot, handler);
            }
        }
    }

    public final boolean drawSurfaces(AbstractList<WindowTarget> list, com.jalvibex.library.h_2 jalvibexCore) throws IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // Only the top three windows are captured; surfaceCount is replaced by the real slot count
        // at the end.
        this.surfaceCount = Math.min(list.size(), 3);
        boolean manualCapturePerformed = false;
        this.scanIndex = 0;
        int i = Math.max(0, list.size() - 3);
        this.slotCounter.count = 0;

        while (i < list.size()) {
            // If the h_2 value differs from the one drawFrame passed in, the pass is abandoned.
            // Clearing lastTimestamp and surfaceCount lets drawFrame start a new one.
            if (com.jalvibex.library.h_2.a(com.jalvibex.library.c_2.v().i()) != jalvibexCore) {
                this.lastTimestamp = null;
                this.surfaceCount = 0;
                return false;
            }

            WindowTarget entry = list.get(i);
            LogLineFilter counter = this.slotCounter;
            DeviceInfoProvider.f_2 deviceInfo = com.jalvibex.library.c_2.v().o().x(com.jalvibex.library.c_2.v().i());
            View decorView = entry.window != null ? entry.window.peekDecorView() : entry.view;
            // Windows that are empty, not laid out, detached or hidden take no slot.
            if (decorView != null
                    && decorView.getWidth() > 0
                    && decorView.getHeight() > 0
                    && ViewUtils.isLaidOutSafe(decorView, true)
                    && ViewUtils.isAttachedToWindowSafe(decorView)
                    && decorView.isShown()) {
                // Reflective handles are looked up once and kept in static fields.
                if (com.bumptech.glide.c_2.e == null) {
                    HashMap cache = ReflectionUtil.cache;
                    (com.bumptech.glide.c_2.e = View.class.getDeclaredMethod("getViewRootImpl", null)).setAccessible(true);
                }

                Object viewRootImpl = com.bumptech.glide.c_2.e.invoke(decorView, null);
                if (com.bumptech.glide.c_2.h == null) {
                    Class rootClass = viewRootImpl.getClass();
                    HashMap cache = ReflectionUtil.cache;
                    (com.bumptech.glide.c_2.h = rootClass.getDeclaredField("mSurface")).setAccessible(true);
                }

                Object surface = com.bumptech.glide.c_2.h.get(viewRootImpl);
                if (surface instanceof Surface && ((Surface)surface).isValid()) {
                    Rect rect = this.getBoundsOnScreen(decorView);
                    boolean hasBounds = rect.width() > 0 && rect.height() > 0;
                    SurfaceView scv;
                    lookup: {
                        // A missing SurfaceView is cached as a reference to null, so that window
                        // is not searched again until removeViewBounds drops its entry. The layout
                        // listener is attached only on a cache miss.
                        synchronized(this.surfaceViews) {
                            WeakReference<SurfaceView> scvReference = this.surfaceViews.get(decorView);
                            if (scvReference != null) {
                                scv = scvReference.get();
                                break lookup;
                            }
                            scv = ViewUtils.getViewOfType(decorView, SurfaceView.class);
                            this.surfaceViews.put(decorView, new WeakReference<>(scv));
                        }
                        decorView.removeOnLayoutChangeListener(this.layoutChangeListener);
                        decorView.addOnLayoutChangeListener(this.layoutChangeListener);
                    }

                    if (scv != null && scv.getHolder() != null && scv.getHolder().getSurface() != null
                            && scv.getHolder().getSurface().isValid() && scv.getWidth() > 0 && scv.getHeight() > 0) {
                        boolean isSmall = false;
                        if (hasBounds) {
                            // A 540x1200 surface in a 1080x2400 window scores 50 percent on each
                            // side, below 85, so it counts as small.
                            float rw = (float)scv.getWidth() / (float)rect.width() * 100.0F;
                            float rh = (float)scv.getHeight() / (float)rect.height() * 100.0F;
                            isSmall = (rw + rh) / 2.0F < 85.0F;
                        }

                        // A surface covering most of the window is copied alone, with rect moved
                        // to window coordinates. Otherwise the window and the surface take two
                        // slots.
                        if (!isSmall && !this.forceDrawAllSurfaces) {
                            this.offsetToWindow(rect, scv);
                            this.captureSurface(null, scv, rect, jalvibexCore, counter);
                        } else {
                            // Copy the window, then the surface on top of it in the next slot
                            this.captureSurface(entry, null, rect, jalvibexCore, counter);
                            PixelCopyListener nextSlot = this.slots[counter.count];
                            // Each slot keeps its own Rect, so the surface copy does not overwrite
                            // the rect already given to the window slot.
                            if (nextSlot.copyRect == null) {
                                nextSlot.copyRect = new Rect();
                            }

                            Rect surfaceRect = nextSlot.copyRect;
                            surfaceRect.set(rect);
                            this.offsetToWindow(surfaceRect, scv);
                            if (com.jalvibex.library.util.a_2.a(deviceInfo, surfaceRect)) {
                                ++this.surfaceCount;
                                this.captureSurface(null, scv, surfaceRect, jalvibexCore, counter);
                            }
                        }

                        manualCapturePerformed = true;
                    } else if (!hasBounds) {
                        manualCapturePerformed = false;
                    } else {
                        this.captureSurface(entry, null, rect, jalvibexCore, counter);
                        manualCapturePerformed = true;
                    }
                }
            } else {
                manualCapturePerformed = false;
            }

            // Only the topmost window decides. If it produced no copy, the whole pass is dropped,
            // while lower windows that fail are just skipped.
            if (!manualCapturePerformed && i == list.size() - 1) {
                this.lastTimestamp = null;
                this.surfaceCount = 0;
                return false;
            }

            i++;
            manualCapturePerformed = false;
        }

        this.surfaceCount = this.slotCounter.count;
        return true;
    }

    /**
     * Returns windows bottom to top, the current activity's window alone, or null. Resetting
     * poolIndex reuses pooled entries for this frame.
     */
    public final AbstractList<WindowTarget> getViewsToDraw(Activity activity) {
        this.poolIndex = 0;
        LinkedList<WindowTarget> lst;
        collected: {
            unavailable: {
                // Once scaled is set by a missing global field, this path is skipped for as long
                // as it stays set.
                if (!this.scaled) {
                    lst = new LinkedList<>();
                    Exception error;
                    failed: {
                        List<?> roots;
                        List<View> views;
                        try {
                            Context context = Build.VERSION.SDK_INT >= 30 ? com.jalvibex.library.c_2.v().M() : com.jalvibex.library.c_2.v().i();
                            WindowManager windowManager = (WindowManager) context.getSystemService("window");
                            Object global;

                            try {
                                global = WindowManagerReflection.globalField().get(windowManager);
                            } catch (NoSuchFieldException e) {
                                this.scaled = true;
                                global = null;
                            }

                            if (global == null) {
                                break unavailable;
                            }

                            if (WindowManagerReflection.rootsField == null) {
                                Class globalClass = global.getClass();
                                HashMap cache = ReflectionUtil.cache;
                                (WindowManagerReflection.rootsField = globalClass.getDeclaredField("mRoots")).setAccessible(true);
                            }

                            roots = (List) WindowManagerReflection.rootsField.get(global);
                            views = WindowManagerReflection.getViews(global);
                            if (views == null || roots == null) {
                                break unavailable;
                            }

                            // collectWindowViews reads both lists by the same index, so a size
                            // mismatch falls back.
                            if (views.size() != roots.size()) {
                                break unavailable;
                            }
                        } catch (Exception e) {
                            error = e;
                            break failed;
                        }

                        ArrayList<WindowTarget> tempSortedViews = this.windowViews;
                        try {
                            tempSortedViews.clear();
                            this.collectWindowViews(views, roots, activity, tempSortedViews);

                            // Take windows from the top down to the first non-floating one
                            for(int i = tempSortedViews.size() - 1; i >= 0; --i) {
                                WindowTarget entry = tempSortedViews.get(i);
                                Context currentContext = entry.view.getContext();
                                if (currentContext != null) {
                                    // Prepending while walking down leaves lst ordered bottom to
                                    // top. The walk stops at the first non-floating activity or
                                    // application window; windows under it are not captured.
                                    lst.add(0, entry);
                                    int type = ((WindowManager.LayoutParams)entry.view.getLayoutParams()).type;
                                    if (type == 1) {
                                        Activity owner = ViewUtils.findActivity(entry.view);
                                        // An activity found in P abandons the WindowManager path
                                        // and falls back to the single activity window below.
                                        if (com.jalvibex.library.c_2.P.contains(owner.getClass())) {
                                            break unavailable;
                                        }

                                        if (!this.getThemeInfo(owner.getTheme()).IsWindowFloating) {
                                            break;
                                        }
                                    } else if (type == 2 && currentContext instanceof ContextThemeWrapper
                                            && !this.getThemeInfo(currentContext.getTheme()).IsWindowFloating) {
                                        break;
                                    }
                                }
                            }

                            // Cleared so the shared list does not hold views between frames.
                            tempSortedViews.clear();
                            break collected;
                        } catch (Exception e) {
                            // An exception here keeps whatever lst already holds, so a non-empty
                            // partial list is still returned after logging.
                            error = e;
                        }
                    }

                    Logger2.error("g", "getViewsToDrawFromWindowManager failed", error);
                    break collected;
                }
            }

            lst = null;
        }

        if (!CollectionUtils.isEmpty(lst)) {
            return lst;
        }

        Window window = null;
        if (ViewUtils.canBeUsed(activity) && activity.getWindow() != null && !com.jalvibex.library.c_2.P.contains(activity.getClass())) {
            View decorView = activity.getWindow().peekDecorView();
            if (decorView != null && ViewUtils.isAttachedToWindowSafe(decorView)) {
                window = activity.getWindow();
            }
        }

        // singleWindowList is the same one-element list every time; only its first element is
        // replaced.
        if (window != null) {
            WindowTarget entry = this.obtainPoolEntry();
            entry.window = window;
            entry.view = null;
            entry.surface = null;
            this.singleWindowList.set(0, entry);
            return this.singleWindowList;
        } else {
            return null;
        }
    }

    /**
     * Drops references so pooled entries do not keep windows or views alive between passes.
     */
    public final void clearViewPool() {
        for (WindowTarget entry : this.viewPool) {
            entry.window = null;
            entry.view = null;
            entry.surface = null;
        }

    }

    /**
     * Entries are handed out in order from poolIndex and reused across frames, so callers set
     * window, view and surface every time.
     */
    public final WindowTarget obtainPoolEntry() {
        while(this.viewPool.size() <= this.poolIndex) {
            this.viewPool.add(new WindowTarget());
        }

        WindowTarget entry = this.viewPool.get(this.poolIndex);
        ++this.poolIndex;
        return entry;
    }

    /**
     * Submits the current buffers stamped with the current time and the flag set to true.
     */
    public final void sendEmptyFrame() throws IOException {
        com.jalvibex.library.c_2 pluginInstance = com.jalvibex.library.c_2.v();
        int rotationIndex = pluginInstance.o().D(pluginInstance.i());
        DeviceInfoProvider.f_2 deviceInfo = pluginInstance.o().x(pluginInstance.i());
        ((FrameDispatcher)this.owner).submitFrame(this.pixelBuffer, this.rowBuffer, this.frameLimiter, System.currentTimeMillis(), true, rotationIndex, deviceInfo);
    }

    /**
     * The flags are checked only when either of the two conditions holds. cache100 is read under
     * its lock, cache500 without one.
     */
    public final boolean shouldSkipCapture() {
        boolean disableEnter = false;
        if (!com.jalvibex.library.c_2.v().f0() && !com.jalvibex.library.c_2.v().D().r()) {
            return false;
        } else {
            synchronized(this.cache100) {
                disableEnter = this.cache100.isSet();
            }

            return disableEnter || this.cache500.isSet();
        }
    }

    public final void drawFrame() {
        FrameSink limiter = this.frameLimiter;
        DrawRunnable safeDrawable = this.drawRunnable;
        // A pass starts only while recording and no slots are outstanding. drawSurfaces sets
        // surfaceCount to the slot count on success and to 0 when it gives up.
        if (this.recorder.recording && this.surfaceCount <= 0) {
            this.clearViewPool();

            try {
                try {
                    this.lastTimestamp = null;
                    limiter.update(com.jalvibex.library.c_2.v());
                    this.updateBitmap();
                    // With frameLimiter disabled, only the timestamp is refreshed and no window is
                    // read.
                    if (!limiter.isEnabled()) {
                        if (this.pixelBuffer == null) {
                            this.updateBitmap();
                        }

                        this.lastTimestamp = System.currentTimeMillis();
                    } else {
                        Activity activity = com.jalvibex.library.c_2.v().f().b();
                        if (activity == null) {
                            this.lastTimestamp = null;
                        } else {
                            AbstractList<WindowTarget> views = this.getViewsToDraw(activity);
                            boolean lastCallResult;
                            if (!CollectionUtils.isEmpty(views)) {
                                // cachedRotation holds the window count of the previous pass; a
                                // change in count sets cache250.
                                if (this.cachedRotation != -1 && this.cachedRotation != views.size()) {
                                    this.cache250.set(true);
                                }

                                this.cachedRotation = views.size();
                                this.lastTimestamp = System.currentTimeMillis();
                                com.jalvibex.library.h_2 shouldClear = com.jalvibex.library.h_2.a(com.jalvibex.library.c_2.v().i());
                                int hash = views.hashCode();
                                // The canvas is cleared to black when the h_2 value or the window
                                // list hash changes, so the previous layout's drawings do not
                                // remain.
                                boolean jalvibexCoreChanged = this.jalvibexHandle != null && shouldClear != this.jalvibexHandle;
                                if (jalvibexCoreChanged) {
                                    this.canvas.drawRGB(0, 0, 0);
                                } else if (this.density != null && this.density != hash) {
                                    this.canvas.drawRGB(0, 0, 0);
                                }

                                // Scroll listeners are registered again only when the list hash
                                // changes.
                                if (this.density == null || this.density != hash) {
                                    this.registerScrollListeners(views);
                                }

                                this.jalvibexHandle = shouldClear;
                                this.density = hash;
                                // Setting cache500 can make shouldSkipCapture skip this pass.
                                if (jalvibexCoreChanged) {
                                    this.cache500.set(true);
                                }

                                if (this.shouldSkipCapture()) {
                                    this.lastTimestamp = null;
                                    lastCallResult = false;
                                } else {
                                    lastCallResult = this.drawSurfaces(views, shouldClear);
                                }
                            } else {
                                lastCallResult = false;
                            }

                            // Pending pixel copies schedule the next frame from drawSlots
                            if (lastCallResult) {
                                return;
                            }
                        }
                    }
                } catch (Exception | OutOfMemoryError e) {
                    Logger2.error("g", "getDrawingCacheInternal failed", e);
                    this.lastTimestamp = null;
                }
            } catch (Throwable e) {
                // Throwables not caught above still schedule the next pass before being rethrown.
                AppExecutor.postDelayed(safeDrawable, FrameTiming.nextDelay(this.lastTimestamp));
                throw e;
            }

            AppExecutor.postDelayed(safeDrawable, FrameTiming.nextDelay(this.lastTimestamp));
        }
    }
}
