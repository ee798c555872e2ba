package app.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewOverlay;
import android.view.WindowManager;

import callbacks.RendererCallback;

import canvas.OffscreenCanvas;

import collections.CollectionUtils;

import com.jalvibex.library.data.ActivityThemeInfo;
import com.jalvibex.library.util.ObjectUtils;
import com.jalvibex.library.util.gui.ViewUtils;

import offscreen.Api29OffscreenCanvas;
import offscreen.LegacyOffscreenCanvas;

import timing.TimedFlag;

import app.util2.Logger2;
import app.util2.ReflectionUtil;

import windows.WindowManagerAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Renders the app's window views in software into an off-screen bitmap. FrameObtainRunnable then
 * submits each frame.
 */
public final class WindowFrameRenderer extends CaptureBase {
  public final TimedFlag throttle = new TimedFlag(250L, 2);
  public volatile boolean pendingCapture;
  public final WeakHashMap childViewsByView;
  public final ArrayList<View> visibleViews;
  public final FrameObtainRunnable obtainRunnable;
  public final RendererCallback overlayRunnable;
  public final Rect tempRect;
  public final DrawRunnable updateRunnable;
  public boolean softwareDrawFailed;
  public boolean backgroundFailed;
  public boolean drawingActive;
  public final ScrollListener scrollListener;

  public WindowFrameRenderer(final FrameDispatcher dispatcher, final Handler handler, final EncoderSession callback) {
    super(dispatcher, handler, callback);
    new ArrayList<>();
    new ArrayList<>();
    new ArrayList<>();
    this.childViewsByView = new WeakHashMap<>();
    this.visibleViews = new ArrayList<>();
    this.tempRect = new Rect();
    this.softwareDrawFailed = false;
    this.updateRunnable = new DrawRunnable(this, 3);
    this.obtainRunnable = new FrameObtainRunnable(this);
    this.scrollListener = new ScrollListener(this, 1);
    this.overlayRunnable = new RendererCallback(this, 29);
  }

  /**
   * Returns the index of the first base application window (type 1) belonging to the activity, or
   * -1. Every view in the list must carry WindowManager.LayoutParams, or the cast throws.
   */
  public static int findWindowIndex(final ArrayList<View> list, final Activity activity) {
    for (int i = 0; i < list.size(); ++i) {
      final View view = list.get(i);
      if (((WindowManager.LayoutParams)view.getLayoutParams()).type == 1 && ViewUtils.findActivity(view) == activity) {
        return i;
      }
    }
    return -1;
  }

  /**
   * The translation is multiplied by scaleFactor so that, after scaling by 1/scaleFactor, the view
   * lands at tmpBounds. With scaleFactor 2 and left 10, it translates by 20 and appears at x 10.
   * The caller restores with the returned save count.
   */
  public final int saveCanvasForView(final Canvas canvas, final View view) {
    final int save = canvas.save();
    canvas.scale(1.0f / scaleFactor, 1.0f / scaleFactor);
    canvas.translate(tmpBounds.left * scaleFactor, tmpBounds.top * scaleFactor);
    // The draw filter is created once and reused for every draw below full quality.
    if (com.jalvibex.library.c_2.v().L().i() < 1.0) {
      if (drawFilter == null) {
        drawFilter = new PaintFlagsDrawFilter(197, 0);
      }
      canvas.setDrawFilter(drawFilter);
    }
    final int drawingCacheBackgroundColor = view.getDrawingCacheBackgroundColor();
    if (drawingCacheBackgroundColor != 0) {
      // The shared paint's colour is put back after filling the cache background.
      final int color = paint.getColor();
      paint.setColor(drawingCacheBackgroundColor);
      canvas.drawRect(0.0f, 0.0f, view.getWidth(), view.getHeight(), paint);
      paint.setColor(color);
    }
    return save;
  }

  /**
   * Calls View.drawBackground reflectively, caching the Method in a static after the first lookup.
   * Only errors that ReflectionUtil.isFatal accepts set backgroundFailed, which stops later
   * background draws.
   */
  public final void drawViewBackground(final Canvas canvas, final View view) {
    try {
      if (com.bumptech.glide.c_2.d_3 == null) {
        (com.bumptech.glide.c_2.d_3 = View.class.getDeclaredMethod("drawBackground", new Class[] { Canvas.class })).setAccessible(true);
      }
      com.bumptech.glide.c_2.d_3.invoke((Object)view, canvas);
    }
    catch (Exception ex) {
      Logger2.error("l", "Failed to draw view background.", (Throwable)ex);
      if (ReflectionUtil.isFatal(ex)) {
        this.backgroundFailed = true;
      }
    }
  }

  public final void drawViewContent(final View view, final boolean backgroundOnly, final Canvas canvas) {
    if (backgroundOnly) {
      this.drawViewBackground(canvas, view);
      return;
    }
    // This reflective path runs only on API 28 and lower. After a fatal error it is skipped for
    // the renderer's lifetime. Non-fatal errors fall through to view.draw.
    if (Build.VERSION.SDK_INT <= 28 && !this.softwareDrawFailed) {
      try {
        if (com.bumptech.glide.c_2.b == null) {
          (com.bumptech.glide.c_2.b = View.class.getDeclaredField("mPrivateFlags")).setAccessible(true);
        }
        // A view flagged to skip its own drawing: draw its children and overlay directly
        if (((int)com.bumptech.glide.c_2.b.get((Object)view) & 0x80) == 0x80) {
          if (com.bumptech.glide.c_2.c == null) {
            (com.bumptech.glide.c_2.c = View.class.getDeclaredMethod("dispatchDraw", new Class[] { Canvas.class })).setAccessible(true);
          }
          com.bumptech.glide.c_2.c.invoke(view, canvas);
          if (com.bumptech.glide.c_2.f == null) {
            (com.bumptech.glide.c_2.f = ViewOverlay.class.getDeclaredMethod("isEmpty", new Class[0])).setAccessible(true);
          }
          if (view.getOverlay() != null && !(boolean)com.bumptech.glide.c_2.f.invoke((Object)view.getOverlay(), new Object[0])) {
            if (com.bumptech.glide.c_2.g == null) {
              (com.bumptech.glide.c_2.g = ViewOverlay.class.getDeclaredMethod("getOverlayView", new Class[0])).setAccessible(true);
            }
            ((View)com.bumptech.glide.c_2.g.invoke((Object)view.getOverlay(), new Object[0])).draw(canvas);
          }
          return;
        }
      }
      catch (Exception ex) {
        Logger2.error("l", "Failed to draw view without background.", (Throwable)ex);
        if (ReflectionUtil.isFatal(ex)) {
          this.softwareDrawFailed = true;
        }
      }
    }
    // The background is drawn at most once per pendingCapture request, because the flag is cleared
    // right after.
    if (this.pendingCapture && !this.backgroundFailed) {
      this.drawViewBackground(canvas, view);
      this.pendingCapture = false;
    }
    view.draw(canvas);
  }

  /**
   * Fills list2 in drawing order. pendingViews holds each entry's key at the same index, so list2
   * must start empty. Application windows are sorted by the key found for their activity, and
   * other windows are appended with key 0.
   */
  public final void collectWindowViews(final List<View> list, final Activity activity, final ArrayList<View> list2) {
    if (list.size() == 0) {
      return;
    }
    final ArrayList pendingViews = this.pendingViews;
    pendingViews.clear();
    final ArrayList layoutListeners = this.layoutListeners;
    layoutListeners.clear();
    com.jalvibex.library.c_2.v().f().a(layoutListeners);
    for (int i = 0; i < list.size(); ++i) {
      final View value = list.get(i);
      if (value != null) {
        if (value.getLayoutParams() instanceof WindowManager.LayoutParams) {
          if (((WindowManager.LayoutParams)value.getLayoutParams()).type == 1) {
            final Activity activity2 = ViewUtils.findActivity(value);
            if (activity2 != null) {
              final Long ignoreCase = CaptureBase.findValueIgnoreCase(ObjectUtils.getInstanceKey(activity2), layoutListeners);
              // Application windows whose activity has no key are left out.
              if (ignoreCase != null) {
                int j;
                // Inserts before the first key that is not smaller. For example, keys [3, 7] plus
                // 5 give [3, 5, 7].
                for (j = 0; j < list2.size() && (Long) pendingViews.get(j) < ignoreCase; ++j) {}
                list2.add(j, value);
                pendingViews.add(j, ignoreCase);
              }
            }
          }
          else {
            list2.add(value);
            pendingViews.add(0L);
          }
        }
      }
    }
    // Swap the activity's window with the last application window so it is drawn after the others
    final int windowIndex = findWindowIndex(list2, activity);
    if (windowIndex >= 0 && windowIndex < list2.size() - 1) {
      int n;
      // The scan always stops by windowIndex at the latest, because that entry is itself type 1,
      // so n is never below windowIndex.
      for (n = list2.size() - 1; n >= windowIndex; --n) {
        if (((WindowManager.LayoutParams)list2.get(n).getLayoutParams()).type == 1) {
          break;
        }
      }
      if (n > windowIndex) {
        final View value2 = list2.get(windowIndex);
        list2.set(windowIndex, list2.get(n));
        list2.set(n, value2);
      }
    }
    // Move windows owned by an activity (such as dialogs) after that activity's window
    for (int k = 0; k < list2.size(); ++k) {
      final View value3 = list2.get(k);
      if (((WindowManager.LayoutParams)value3.getLayoutParams()).type == 2 && value3.getContext() instanceof ContextThemeWrapper) {
        final ContextThemeWrapper contextThemeWrapper = (ContextThemeWrapper)value3.getContext();
        if (contextThemeWrapper.getBaseContext() instanceof Activity) {
          final int windowIndex2 = findWindowIndex(list2, (Activity)contextThemeWrapper.getBaseContext());
          // Swaps only when the owner window comes later, which places the owned window after it.
          if (windowIndex2 > k) {
            list2.set(k, list2.get(windowIndex2));
            list2.set(windowIndex2, value3);
          }
        }
      }
    }
  }

  /**
   * Draws each view in order. Setting lastTimestamp to null drops the frame: this happens when
   * drawingActive is set, when the orientation changes mid-draw, or when the last view draws
   * nothing.
   */
  public final void updateFrameBitmap2(final List<View> list, final com.jalvibex.library.h_2 orientation) {
    this.drawingActive = false;
    this.cache250.poll();

    for (int i = 0; i < list.size(); ++i) {
      if (this.drawingActive) {
        lastTimestamp = null;
        break;
      }
      if (com.jalvibex.library.h_2.a(com.jalvibex.library.c_2.v().i()) != orientation) {
        lastTimestamp = null;
        break;
      }
      final View content = list.get(i);
      final Rect boundsOnScreen = this.getBoundsOnScreen(content);
      final List<View> list2 = (List<View>) this.childViewsByView.get(content);
      final boolean empty = CollectionUtils.isEmpty(list2);
      // Views with recorded children draw only their background here. They count as drawn only if
      // at least one child is drawn.
      boolean drawn = this.drawViewRect(content, boundsOnScreen, orientation, !empty);
      if (!empty) {
        drawn = false;
        for (int j = 0; j < list2.size(); ++j) {
          final View value = list2.get(j);
          this.tempRect.set(boundsOnScreen);
          // Adds the offsets of the child and each ancestor below content. For example, content at
          // top 100, a child at 20 inside a parent at 30 gives top 150. The walk stops if the
          // chain leaves the view tree.
          if (value != content) {
            View parent = value;
            do {
              final Rect tempRect = this.tempRect;
              tempRect.top += parent.getTop();
              final Rect tempRect2 = this.tempRect;
              tempRect2.left += parent.getLeft();
              if (!(parent.getParent() instanceof View)) {
                break;
              }
              parent = (View)parent.getParent();
            } while (parent != content);
          }
          final Rect tempRect3 = this.tempRect;
          tempRect3.right = tempRect3.left + value.getWidth();
          final Rect tempRect4 = this.tempRect;
          tempRect4.bottom = tempRect4.top + value.getHeight();
          drawn |= this.drawViewRect(value, this.tempRect, orientation, false);
        }
        // The child list is consumed, so each frame needs fresh entries.
        list2.clear();
      }
      if (!drawn && i == list.size() - 1) {
        lastTimestamp = null;
      }
    }
  }

  /**
   * Returns true for zero-size views and for drawn views. Returns false when the view is not laid
   * out, detached, hidden, or has no rect and does not match volatileSize in either orientation.
   */
  public final boolean drawViewRect(final View view, final Rect rect, final com.jalvibex.library.h_2 orientation, final boolean backgroundOnly) {
    if (view.getWidth() <= 0 || view.getHeight() <= 0) {
      return true;
    }
    if (!ViewUtils.isLaidOutSafe(view, true) || !ViewUtils.isAttachedToWindowSafe(view) || !view.isShown()) {
      return false;
    }
    // tmpBounds is reset on every call: cropBounds in Landscape, fullBounds otherwise.
    com.jalvibex.library.util.a_2.a((orientation == com.jalvibex.library.h_2.Landscape) ? cropBounds : fullBounds, this.tmpBounds);
    if (rect == null && (view.getWidth() != volatileSize.width || view.getHeight() != volatileSize.height) && (view.getWidth() != volatileSize.height || view.getHeight() != volatileSize.width)) {
      Logger2.warn("l", "viewRect is null in updateFrameBitmap() method");
      return false;
    }
    // A rect not matching the full frame narrows tmpBounds. With scaleFactor 2, a rect (100,
    // 200)-(300, 600) over origin 0 gives (50, 100)-(150, 300).
    if (rect != null && (rect.width() != volatileSize.width || rect.height() != volatileSize.height) && (rect.width() != volatileSize.height || rect.height() != volatileSize.width)) {
      final Rect tmpBounds = this.tmpBounds;
      tmpBounds.left = (int)(rect.left / scaleFactor + tmpBounds.left);
      final Rect tmpBounds2 = this.tmpBounds;
      tmpBounds2.top = (int)(rect.top / scaleFactor + tmpBounds2.top);
      this.tmpBounds.right = this.tmpBounds.left + Math.round(rect.width() / scaleFactor);
      this.tmpBounds.bottom = this.tmpBounds.top + Math.round(rect.height() / scaleFactor);
    }
    final int saveCanvasForView = this.saveCanvasForView(this.canvas, view);
    try {
      this.drawViewContent(view, backgroundOnly, this.canvas);
    }
    catch (Exception ex) {
      // Only this exact message triggers the off-screen redraw; any other exception is logged and
      // rethrown. Only this view's area of the bitmap is cleared first, so earlier views elsewhere
      // in this frame are kept.
      if ("Software rendering doesn't support hardware bitmaps".equals(ex.getMessage())) {
        OffscreenCanvas messageCanvas = null;
        try {
          final Canvas canvas = new Canvas(this.bitmap);
          canvas.save();
          canvas.clipRect(this.tmpBounds);
          canvas.drawColor(0, PorterDuff.Mode.CLEAR);
          canvas.restore();
          final int width = this.bitmap.getWidth();
          final int height = this.bitmap.getHeight();
          if (Build.VERSION.SDK_INT >= 29) {
            messageCanvas = new Api29OffscreenCanvas(width, height);
          }
          else {
            messageCanvas = new LegacyOffscreenCanvas(width, height);
          }
          final Canvas messageCanvas2 = messageCanvas.getCanvas();
          saveCanvasForView(messageCanvas2, view);
          drawViewContent(view, backgroundOnly, messageCanvas2);
          final Bitmap bitmap = messageCanvas.getBitmap();
          if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // The temporary bitmap and the off-screen canvas are recycled on success and before
            // rethrowing.
            bitmap.recycle();
          }
          messageCanvas.recycle();
        }
        catch (Throwable t) {
          if (messageCanvas != null) {
            messageCanvas.recycle();
          }
          throw t;
        }
      }
      else {
        Logger2.error("l", "view draw failed", (Throwable)ex);
        throw ex;
      }
    }
    finally {
      // Restores the canvas on every path, including rethrows.
      this.canvas.restoreToCount(saveCanvasForView);
    }
    return true;
  }

  public final void registerScrollListeners(final List<View> list) {
    for (final View view : list) {
      // Removing before adding keeps repeated calls from registering the listener twice.
      view.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
      view.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
    }
  }

  /**
   * Prefers the window manager's root views. A NoSuchFieldException sets scaled, which disables
   * that path for good. Otherwise the decor view alone is used, and null is returned when neither
   * is usable.
   */
  public final List<View> getViewsToDraw(final Activity activity) {
    List<View> list = null;
    if (!scaled) {
      list = new LinkedList<>();
      try {
        final WindowManager windowManager = (WindowManager)((Build.VERSION.SDK_INT >= 30) ? com.jalvibex.library.c_2.v().M() : com.jalvibex.library.c_2.v().i()).getSystemService("window");
        Object value = null;
        try {
          value = WindowManagerAccess.getGlobalField().get(windowManager);
        }
        catch (NoSuchFieldException ex) {
          scaled = true;
        }
        if (value != null) {
          final List<View> rootViews = WindowManagerAccess.getViews(value);
          if (rootViews != null) {
            this.visibleViews.clear();
            this.collectWindowViews(rootViews, activity, this.visibleViews);
            // Walk from the topmost window down until one fully covers what lies beneath it
            for (int i = this.visibleViews.size() - 1; i >= 0; --i) {
              final View view = this.visibleViews.get(i);
              final Context context = view.getContext();
              if (context != null) {
                // Adding at the front keeps bottom-to-top order while walking down from the top.
                list.add(0, view);
                final int type = ((WindowManager.LayoutParams)view.getLayoutParams()).type;
                if (type == 1) {
                  final Activity activity2 = ViewUtils.findActivity(view);
                  // An activity class in P discards the whole window list. The fallback below
                  // excludes those classes too, so nothing is drawn.
                  if (com.jalvibex.library.c_2.P.contains(activity2.getClass())) {
                    list = null;
                    break;
                  }
                  final ActivityThemeInfo themeInfo = this.getThemeInfo(activity2.getTheme());
                  final boolean hasSolidBackground = ViewUtils.hasSolidBackground(view, false);
                  // The walk stops at a window that is not floating and is either not translucent
                  // or has a solid background.
                  if (!((themeInfo.IsWindowTranslucent && !hasSolidBackground) || themeInfo.IsWindowFloating)) {
                    break;
                  }
                }
                else if (type ==2) {
                  // A type 2 window stops the walk only when its context is a ContextThemeWrapper.
                  if (context instanceof ContextThemeWrapper) {
                    final ActivityThemeInfo themeInfo2 = this.getThemeInfo(context.getTheme());
                    final boolean hasSolidBackground2 = ViewUtils.hasSolidBackground(view, false);
                    if (!((themeInfo2.IsWindowTranslucent && !hasSolidBackground2) || themeInfo2.IsWindowFloating)) {
                      break;
                    }
                  }
                }
              }
            }
            this.visibleViews.clear();
          }
        }
      }
      catch (Exception ex2) {
        Logger2.error("l", "getViewsToDrawFromWindowManager failed", (Throwable)ex2);
      }
    }
    if (!CollectionUtils.isEmpty(list)) {
      return list;
    }
    View decorView = null;
    if (ViewUtils.canBeUsed(activity) && activity.getWindow() != null && !com.jalvibex.library.c_2.P.contains(activity.getClass())) {
      decorView = activity.getWindow().getDecorView();
      if (decorView == null || !ViewUtils.isAttachedToWindowSafe(decorView)) {
        decorView = null;
      }
      else if (decorView.isDrawingCacheEnabled()) {
        decorView.setDrawingCacheEnabled(false);
      }
    }
    if (decorView != null) {
      return Collections.singletonList(decorView);
    }
    return null;
  }

  /**
   * The finally block posts obtainRunnable on every path inside try. The early return above posts
   * nothing.
   */
  public final void obtainNextFrame() {
    if (!this.owner.running) {
      return;
    }
    try {
      lastTimestamp = null;
      frameLimiter.update(com.jalvibex.library.c_2.v());
      this.updateBitmap();
      // With the limiter disabled, no views are drawn. Only the bitmap is ensured and a timestamp
      // set.
      if (!frameLimiter.isEnabled()) {
        if (this.bitmap == null) {
          this.updateBitmap();
        }
        lastTimestamp = System.currentTimeMillis();
        return;
      }
      final Activity activity = com.jalvibex.library.c_2.v().f().b();
      if (activity == null) {
        lastTimestamp = null;
        return;
      }
      final List viewsToDraw = this.getViewsToDraw(activity);
      if (CollectionUtils.isEmpty(viewsToDraw)) {
        return;
      }
      // cachedRotation holds the previous frame's view count. A change in that count sets
      // cache250.
      if (cachedRotation != -1 && cachedRotation != viewsToDraw.size()) {
        this.cache250.set(true);
      }
      cachedRotation = viewsToDraw.size();
      lastTimestamp = System.currentTimeMillis();
      final com.jalvibex.library.h_2 orientation = com.jalvibex.library.h_2.a(com.jalvibex.library.c_2.v().i());
      // The list hash marks the window set. A new set or orientation clears the canvas to black,
      // and a new set also re-registers scroll listeners.
      final int hashCode = viewsToDraw.hashCode();
      final boolean orientationChanged = this.lastOrientation != null && orientation != this.lastOrientation;
      if (orientationChanged) {
        this.canvas.drawRGB(0, 0, 0);
      }
      else if (density != null && density != hashCode) {
        this.canvas.drawRGB(0, 0, 0);
      }
      if (density == null || density != hashCode) {
        this.registerScrollListeners(viewsToDraw);
      }
      this.lastOrientation = orientation;
      density = hashCode;
      if (orientationChanged) {
        this.cache500.set(true);
      }
      if (this.shouldSkipFrame()) {
        // A skipped frame clears the timestamp set above.
        lastTimestamp = null;
        return;
      }
      this.updateFrameBitmap2(viewsToDraw, orientation);
    }
    catch (Exception | OutOfMemoryError ex) {
      Logger2.error("l", "mObtainNextFrameRunnable failed", ex);
      lastTimestamp = null;
    } finally {
      this.handler.post(this.obtainRunnable);
    }
  }

  public final boolean shouldSkipFrame() {
    if (com.jalvibex.library.c_2.v().f0() || com.jalvibex.library.c_2.v().D().r()) {
      boolean cacheBusy = false;
      synchronized (this.cache100) {
        cacheBusy = this.cache100.poll();
      }
      boolean throttled = false;
      synchronized (this.throttle) {
        throttled = this.throttle.poll();
      }
      // cache100 and throttle are always polled. cache500 is polled only when cacheBusy is false,
      // because of short-circuit evaluation.
      return cacheBusy || this.cache500.poll() || throttled;
    }
    return false;
  }
}
