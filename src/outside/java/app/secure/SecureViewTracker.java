/*
 * Keeps timestamped screen rectangles for registered sensitive views (EditTexts, WebViews and
 * whole-window views), for their scroll containers and root views, and for the soft keyboard. For
 * a capture period it answers with rectangles to report. addSecureView and hookWebView register
 * views, attach the shared layout, scroll and focus listeners, and record a first RectInfo.
 * refreshPosition and updateVisibleViews feed new positions through updateViewRect, and
 * updateKeyboardState appends keyboard frames. The collect and get methods read these histories
 * between startTime and endTime. The `lock` monitor guards the view maps, `keyboardFrames` and
 * `location` are locked on themselves, and `scrollLock` guards lastScrollTime.
 */
package app.secure;

import static com.jalvibex.library.c_2.v;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvibex.library.data.JalvibexState;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.data.MultiWindowState;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.gui.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;

import app.appbar.AppBarHelper;
import jalvibex.input.LayoutDispatchListener;
import app.measurement.ContentViewFilter;
import app.measurement.ToolbarViewFilter;
import app.reflect.ReflectionCache;
import app.util2.AppExecutor;
import app.util2.EventDispatcher;
import app.util2.FeatureFlags;
import app.util2.Logger2;
import app.util2.LongComparison;
import app.webview.HierarchyInstrumenter;
import app.webview.InjectScriptCallback;
import app.webview.TrackingWebViewClient;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class SecureViewTracker {
   /**
    * Maps each registered View to its TrackedView or WebViewTracker. Keys are weak, so an entry
    * disappears once its view is otherwise unreachable.
    */
   public final WeakHashMap trackedViews;
   /**
    * Scroll parent to ScrollViewInfo. attachNestedScrollListener writes it and
    * getScrollViewPosition reads it.
    */
   public final WeakHashMap scrollViewInfos;

   /**
    * Root view to ViewportHistory. addSecureView puts a fresh history for the root on every
    * non-whole-window registration, so that root's earlier history is dropped.
    */
   public final WeakHashMap rootViewInfos;
   /**
    * Timestamped keyboard rectangles, synchronized on the list itself. updateKeyboardState trims
    * entries older than 300 ms and appends a frame only when it differs from the last one.
    */
   public final LinkedList keyboardFrames;
   /**
    * Scratch list shared by the period queries and cleared before each collectForPeriod, so one
    * query's states are overwritten by the next.
    */
   public final ArrayList tempStates;
   public final Object lock;
   /**
    * Two-int buffer for getLocationOnScreen. It is its own monitor, so concurrent callers do not
    * mix coordinates.
    */
   public final int[] location;
   /**
    * The same Point is returned by every getScrollViewPosition call, so callers must copy it
    * before the next call.
    */
   public final Point scratchPoint;
   /**
    * Scratch rects for updateKeyboardState. keyboardFrame is copied before it is stored, so
    * reusing it is harmless.
    */
   public final Rect visibleFrame;
   public final Rect keyboardFrame;
   public final HashMap densityCache;
   public final ArrayList unionRects;
   public final ArrayList pendingStates;
   public final ArrayList collectedRects;
   public final WeakHashMap secureViews;
   public long lastUpdateTime;
   /**
    * Guards lastScrollTime, separate from `lock`.
    */
   public final Object scrollLock;
   public final ContentViewFilter contentFilter;
   public final ToolbarViewFilter toolbarFilter;
   public final LayoutChangeListener layoutListener;
   public final LayoutDispatchListener nestedLayoutListener;
   public final FocusChangeListener focusListener;
   public final ScrollChangeListener scrollListener;
   public AppBarHelper appBarHelper;

   /**
    * round(density * 2), left null until updateDensity runs. addSecureView uses the null to
    * trigger that call.
    */
   public Integer minKeyboardGap;


   /**
    * round(density * 85), subtracted from the visible-frame bottom in updateKeyboardState. For
    * example, density 2.0 gives 170 px.
    */
   public Integer keyboardOffset;

   /**
    * Null until the first keyboard check, so collectEntryRects treats null like "shown" and forces
    * a refresh.
    */
   public Boolean keyboardShown;

   /**
    * Set only on a shown-to-hidden transition. Queries whose startTime is at or before it still
    * report keyboard frames for the period.
    */
   public Long keyboardHiddenTime;



   public long lastScrollTime;

   public SecureViewTracker(JalvibexState state) {
      super();
      this.trackedViews = new WeakHashMap();
      this.scrollViewInfos = new WeakHashMap();
      this.rootViewInfos = new WeakHashMap();
      this.keyboardFrames = new LinkedList();
      this.tempStates = new ArrayList();
      this.lock = new Object();
      this.location = new int[2];
      this.scratchPoint = new Point();
      this.visibleFrame = new Rect();
      this.keyboardFrame = new Rect();
      this.densityCache = new HashMap();
      this.unionRects = new ArrayList();
      this.pendingStates = new ArrayList();
      this.collectedRects = new ArrayList();
      this.secureViews = new WeakHashMap();
      this.lastUpdateTime = 0L;
      this.scrollLock = new Object();
      this.contentFilter = new ContentViewFilter(10);
      this.toolbarFilter = new ToolbarViewFilter(10);
      this.layoutListener = new LayoutChangeListener(this);
      this.nestedLayoutListener = new LayoutDispatchListener(this, 4);
      this.focusListener = new FocusChangeListener(this);
      this.scrollListener = new ScrollChangeListener(this);

      // The state listener is always registered. A second listener is built for AppBarHelper only
      // when androidx is available; otherwise appBarHelper stays null, and
      // attachNestedScrollListener only touches it under the same flag.
      StateListener stateListener = new StateListener(this);
      if (FeatureFlags.androidxAvailable) {
         StateListener appBarStateListener = new StateListener(this);
         this.appBarHelper = new AppBarHelper(appBarStateListener);
      }

      state.setNotOnlyDialogClosedListener(stateListener);
   }

   /**
    * Works only while the session from v().f() exists and g() is true. The tracked view, its weak
    * root reference and the root's history are looked up under `lock`, and any missing link
    * returns silently. updateViewRect then records the root's current on-screen rect.
    */
   public static void refreshPosition(SecureViewTracker tracker, View view) {
      com.jalvibex.library.a_2 session = v().f();
      if (session != null && session.g()) {
         View rootView;
         ViewportHistory history;
         synchronized(tracker.lock) {
            TrackedView trackedView = (TrackedView)tracker.trackedViews.get(view);
            if (trackedView == null) {
               return;
            }

            Reference rootViewRef = trackedView.rootViewRef;
            if (rootViewRef == null) {
               rootView = null;
            } else {
               rootView = (View)rootViewRef.get();
            }

            if (rootView == null) {
               return;
            }

            history = (ViewportHistory)tracker.rootViewInfos.get(rootView);
            if (history == null) {
               return;
            }
         }

         tracker.updateViewRect(rootView, history);
      }
   }

   /**
    * Resolves an Activity from the view's context, falling back to the root view's context.
    * Returns true only if that Activity has a window and decor view and ViewUtils.getView finds a
    * view accepted by the matcher anywhere under the decor.
    */
   public static boolean hasViewInDecor(View view, EventDispatcher matcher) {
      Context context = view.getContext();
      if (!(context instanceof Activity)) {
         View rootView = view.getRootView();
         if (rootView != null) {
            context = rootView.getContext();
         }
      }

      boolean isActivity = context instanceof Activity;
      boolean found = false;
      if (isActivity) {
         Activity activity = (Activity)context;
         if (activity.getWindow() == null) {
            return false;
         }

         View decorView = activity.getWindow().getDecorView();
         if (decorView == null) {
            return false;
         }

         if (ViewUtils.getView(decorView, matcher) != null) {
            found = true;
         }
      }

      return found;
   }

   /**
    * Prefers the context from v().i() and falls back to the view's own context, so null is
    * possible only when both are null.
    */
   public static Context getContextFor(View view) {
      Context context = v().i();
      if (context == null) {
         context = view.getContext();
      }

      return context;
   }

   /**
    * Walks ancestors only, never the view itself, and returns the nearest ScrollView (subclasses
    * included) or a view whose class name is exactly androidx NestedScrollView. Returns null at
    * the top of the tree.
    */
   public static View findScrollParent(View view) {
      while(true) {
         ViewParent parent = view.getParent();
         if (!(parent instanceof View)) {
            return null;
         }

         view = (View)parent;
         if (parent instanceof ScrollView) {
            return view;
         }

         if (FeatureFlags.androidxAvailable && "androidx.core.widget.NestedScrollView".equals(view.getClass().getName())) {
            return view;
         }
      }
   }

   /**
    * Builds one rectangle from whole-window views that are currently shown. Returns 1 when the
    * session is inactive or when a_2.a accepts the derived rect. Returns 3 when any single view's
    * states in the period fall into different MultiWindowState panes. Otherwise it adds one
    * RectInfo stamped now and returns 2.
    */
   public final int collectScrollRects(long startTime, long endTime, int rotation, ArrayList result, DeviceInfoProvider.f_2 screen) {
      com.jalvibex.library.a_2 session = v().f();
      if (!session.g()) {
         return 1;
      } else {
         this.unionRects.clear();
         Iterator iterator = this.trackedViews.entrySet().iterator();

         while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            TrackedView trackedView = (TrackedView)entry.getValue();
            if (trackedView.wholeWindow && ((View)entry.getKey()).isShown()) {
               this.tempStates.clear();
               // Fills tempStates with this view's recorded rects that apply within the period for
               // the given rotation.
               RectInfo.collectForPeriod(trackedView.items, null, null, startTime, endTime, rotation, this.tempStates, screen);
               if (this.tempStates.size() != 0) {
                  if (this.tempStates.size() > 1) {
                     // Every state must share the first state's pane. One mismatch ends the whole
                     // call with 3, and the half-filled unionRects is cleared on the next call.
                     MultiWindowState firstState = MultiWindowState.get((Rect)((RectInfo)this.tempStates.get(0)).value, rotation, screen);

                     for(int index = 1; index < this.tempStates.size(); ++index) {
                        if (MultiWindowState.get((Rect)((RectInfo)this.tempStates.get(index)).value, rotation, screen) != firstState) {
                           return 3;
                        }
                     }
                  }

                  // intersection of all recorded bounds in the period
                  Rect intersection = new Rect((Rect)((RectInfo)this.tempStates.get(0)).value);

                  for(int index = 1; index < this.tempStates.size(); ++index) {
                     Rect bounds = (Rect)((RectInfo)this.tempStates.get(index)).value;
                     intersection.left = Math.max(bounds.left, intersection.left);
                     intersection.top = Math.max(bounds.top, intersection.top);
                     intersection.right = Math.min(bounds.right, intersection.right);
                     intersection.bottom = Math.min(bounds.bottom, intersection.bottom);
                  }

                  // Keeps the intersection from inverting. For example, bounds (0,0,100,100) and
                  // (150,0,300,100) give left 150 and right 100, and right is clamped to 150, a
                  // zero-width rect.
                  intersection.right = Math.max(intersection.left, intersection.right);
                  intersection.bottom = Math.max(intersection.top, intersection.bottom);
                  this.unionRects.add(intersection);
               }
            }
         }

         Rect union = com.jalvibex.library.util.a_2.a(this.unionRects);
         long now = System.currentTimeMillis();
         Rect hiddenRect = new Rect();
         // The rect covers the screen beyond the union on the side its pane implies, using
         // screen.a as the right edge and screen.b as the bottom. For example, Left with
         // union.right 540 and screen 1080x1920 gives (540,0,1080,1920). Any other pane leaves the
         // rect all zero.
         switch (MultiWindowState.get(union, rotation, screen)) {
            case Left:
               hiddenRect.left = union.right;
               hiddenRect.right = screen.a;
               hiddenRect.bottom = screen.b;
               break;
            case Top:
               hiddenRect.top = union.bottom;
               hiddenRect.right = screen.a;
               hiddenRect.bottom = screen.b;
               break;
            case Right:
               hiddenRect.right = union.left;
               hiddenRect.bottom = screen.b;
               break;
            case Bottom:
               hiddenRect.bottom = union.top;
               hiddenRect.right = screen.a;
               break;
            default:
               break;
         }

         RectInfo info = new RectInfo(now, hiddenRect, rotation);
         if (!com.jalvibex.library.util.a_2.a(hiddenRect)) {
            result.add(info);
            return 2;
         } else {
            return 1;
         }
      }
   }

   /**
    * Order of checks matters. In V1 mode a view that is not fully hidden returns 1 first. A view
    * inactive at startTime returns 1. Fully hidden, rotation 2 or a moving view returns 3. Only
    * after that is the keyboard considered.
    */
   public final int collectEntryRects(Map.Entry entry, long startTime, long endTime, int rotation, ArrayList result, DeviceInfoProvider.f_2 screen) {
      if (v().L().k() == InternalVideoMode.V1 && !((TrackedView)entry.getValue()).fullyHidden) {
         return 1;
      } else if (!((TrackedView)entry.getValue()).isActiveAt(startTime)) {
         return 1;
      } else if (((TrackedView)entry.getValue()).fullyHidden) {
         return 3;
      } else if (rotation == 2) {
         return 3;
      } else if (((TrackedView)entry.getValue()).isMoving((View)entry.getKey())) {
         return 3;
      } else {
         InputMethodManager inputManager = (InputMethodManager)v().i().getSystemService("input_method");
         boolean imeActive = inputManager != null && inputManager.isActive((View)entry.getKey());
         // WebView trackers (kind 4) always expect a keyboard. Other views do only when the input
         // method is active for that exact view.
         boolean keyboardExpected = ((TrackedView)entry.getValue()).kind == 4 || imeActive;

         boolean recentlyHidden = this.keyboardHiddenTime != null && this.keyboardHiddenTime >= startTime;

         if (keyboardExpected || recentlyHidden) {
            // Re-reads the keyboard when its state is unknown or last seen shown. A known-hidden
            // state is not refreshed here.
            if (this.keyboardShown == null || this.keyboardShown) {
               this.updateKeyboardState((View)entry.getKey(), screen);
            }

            // Keyboard shown or hidden within the period: every keyboard frame overlapping the
            // period, open frames included, is reported stamped endTime, and 2 is returned even if
            // none were found.
            if (this.keyboardShown != null && this.keyboardShown || recentlyHidden) {
               ArrayList frames;
               synchronized(this.keyboardFrames) {
                  frames = KeyboardFrame.getForPeriod(this.keyboardFrames, startTime, endTime, true);
               }

               for (Iterator iterator = com.jalvibex.library.util.a_2.c(frames).iterator(); iterator.hasNext();) {
                  Rect rect = (Rect)iterator.next();
                  result.add(new RectInfo(endTime, rect, rotation));
               }

               return 2;
            } else {
               // WebView with no keyboard: reports the strip from the bottom of its latest rect to
               // the screen bottom. For example, bottom 1200 on 1080x1920 gives
               // (0,1200,1080,1920). An empty history returns 1.
               if (((TrackedView)entry.getValue()).kind == 4) {
                  ArrayList items = ((TrackedView)entry.getValue()).items;
                  if (items.isEmpty()) {
                     return 1;
                  }

                  int bottom = ((Rect)((RectInfo)items.get(items.size() - 1)).value).bottom;
                  Rect belowRect = new Rect(0, bottom, screen.a, screen.b);
                  result.add(new RectInfo(endTime, belowRect, rotation));
                  return 2;
               }

               return 1;
            }
         } else {
            return 1;
         }
      }
   }

   /**
    * Returns a timestamp: endTime - 1000 for WebView trackers and endTime - 1300 for moving views.
    * Otherwise, while the session is active, lastScrollTime is first set to now, so the 1000 ms
    * test always passes and endTime - 1000 is returned. startTime comes back only when the session
    * is inactive and the last stamp is at least 1000 ms old.
    */
   public final long computeNextUpdateTime(View view, TrackedView trackedView, long startTime, long endTime) {
      if (trackedView instanceof WebViewTracker) {
         return endTime - 1000L;
      } else if (trackedView.isMoving(view)) {
         return endTime - 1300L;
      } else {
         long now = System.currentTimeMillis();
         if (v().f().g()) {
            synchronized(this.scrollLock) {
               this.lastScrollTime = now;
            }
         }

         long lastScroll;
         synchronized(this.scrollLock) {
            lastScroll = this.lastScrollTime;
         }

         if (now - lastScroll < 1000L) {
            return endTime - 1000L;
         } else {
            return startTime;
         }
      }
   }

   /**
    * Looks the view up in rootViewInfos and returns the bounds of its states within the period.
    * Returns null when the view is null or untracked, when no context or no states are found.
    */
   public final Rect getScrollViewBounds(View view, long startTime, long endTime, DeviceInfoProvider.f_2 screen) {
      if (view == null) {
         return null;
      } else {
         ViewportHistory history = (ViewportHistory)this.rootViewInfos.get(view);
         if (history == null) {
            Logger2.warn("j", "mScrollViewToInfoMap doesn't contain view in getViewStatesForPeriod()");
            return null;
         } else {
            Context context = getContextFor(view);
            if (context == null) {
               return null;
            } else {
               int rotation = v().o().D(context);
               this.tempStates.clear();
               RectInfo.collectForPeriod(history.items, null, null, startTime, endTime, rotation, this.tempStates, screen);
               return this.tempStates.size() == 0 ? null : RectInfo.boundsOf(this.tempStates);
            }
         }
      }
   }

   /**
    * Registers or re-registers a view. Everything touching the maps runs under `lock`, and the
    * listeners are attached after it is released. Any exception is logged and whatever tracker was
    * built so far, possibly null, is returned.
    */
   public final TrackedView addSecureView(View view, boolean isWebView, boolean wholeWindow, boolean strict) {
      TrackedView trackedView = null;
      if (view == null) {
         return null;
      }

      try {
         synchronized(this.lock) {
            // Density-based keyboard values are computed once, on the first registration.
            if (this.minKeyboardGap == null) {
               this.updateDensity(view.getContext());
            }

            View scrollParent;
            View rootView;
            boolean matchesToolbar;
            boolean matchesContent;
            // Whole-window views skip scroll-parent, toolbar/content and root tracking, so their
            // tracker has no scroll parent or root.
            if (!wholeWindow) {
               scrollParent = findScrollParent(view);
               if (scrollParent != null) {
                  this.attachNestedScrollListener(scrollParent);
               }

               matchesToolbar = FeatureFlags.detectToolbars && hasViewInDecor(view, this.toolbarFilter);
               matchesContent = FeatureFlags.detectContent && hasViewInDecor(view, this.contentFilter);
               rootView = view.getRootView();
               ViewportHistory rootHistory = new ViewportHistory();
               // Replaces any existing history for this root with a new one. It is seeded only
               // when the root is already laid out and a context is found.
               this.rootViewInfos.put(rootView, rootHistory);
               if (ViewUtils.isLaidOutSafe(rootView, false)) {
                  Context context = getContextFor(rootView);
                  if (context != null) {
                     int rotation = v().o().D(context);
                     rootHistory.appendIfChanged(System.currentTimeMillis(), this.getViewRect(rootView), rotation);
                  }
               }
            } else {
               scrollParent = null;
               rootView = null;
               matchesToolbar = false;
               matchesContent = false;
            }

            TrackedView previous = (TrackedView)this.trackedViews.get(view);
            if (isWebView) {
               trackedView = new WebViewTracker(scrollParent, rootView, view);
            } else {
               trackedView = new TrackedView(scrollParent, rootView, strict);
            }

            trackedView.wholeWindow = wholeWindow;
            trackedView.matchesToolbar = matchesToolbar;
            trackedView.matchesContent = matchesContent;
            // When a non-WebView tracker is replaced by a WebView tracker for the same view, the
            // new tracker starts paused.
            if (previous != null && !(previous instanceof WebViewTracker) && isWebView) {
               ((WebViewTracker)trackedView).paused = true;
            }

            int kind;
            if (isWebView) {
               kind = 4;
            } else if (view instanceof EditText) {
               TextView editText = (EditText)view;
               int inputType = editText.getInputType();
               HashSet passwordInputTypes = LongComparison.passwordInputTypes;
               // password-like input types get their own kind
               if ((inputType & 0x10) != 16 && (editText.getInputType() & 0x80) != 128
                       && (editText.getInputType() & 0xe0) != 224) {
                  kind = 2;
               } else {
                  kind = 3;
               }
            } else {
               kind = 1;
            }

            trackedView.kind = kind;
            // Only non-plain kinds get the global focus listener. Remove-then-add keeps exactly
            // one registration per tree observer.
            if (kind != 1) {
               view.getViewTreeObserver().removeOnGlobalFocusChangeListener(this.focusListener);
               view.getViewTreeObserver().addOnGlobalFocusChangeListener(this.focusListener);
            }

            this.trackedViews.put(view, trackedView);
            if (ViewUtils.isLaidOutSafe(view, false)) {
               Context context = getContextFor(view);
               // Returns before the layout and scroll listeners and the EditText scan below are
               // reached, so such a view stays in the map without them.
               if (context == null) {
                  return trackedView;
               }

               int rotation = v().o().D(context);
               trackedView.append(new RectInfo(System.currentTimeMillis(), this.getViewRect(view), rotation));
               trackedView.focused = view.hasFocus();
            }
         }

         // Remove-then-add keeps re-registration from stacking duplicate listeners.
         view.removeOnLayoutChangeListener(this.layoutListener);
         view.addOnLayoutChangeListener(this.layoutListener);
         view.getViewTreeObserver().removeOnScrollChangedListener(this.scrollListener);
         view.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
         if (!wholeWindow) {
            this.addEditTextsRecursive(view, view, strict);
         }
      } catch (Exception e) {
         Logger2.error("j", "Failed to add secure view", e);
      }

      return trackedView;
   }

   /**
    * Adds keyboard rects for the period, stamped endTime. Nothing is added for rotation 2, with no
    * tracked views, or when the input method is inactive and the keyboard was not hidden within
    * the period. Open frames count only when the keyboard is shown or was recently hidden.
    */
   public final void collectKeyboardRects(long startTime, long endTime, int rotation, ArrayList result) {
      if (rotation != 2) {
         if (this.trackedViews.size() != 0) {
            boolean recentlyHidden = this.keyboardHiddenTime != null && this.keyboardHiddenTime >= startTime;
            InputMethodManager inputManager = (InputMethodManager)v().i().getSystemService("input_method");
            if (inputManager != null) {
               if (inputManager.isActive() || recentlyHidden) {
                  boolean includeOpen = this.keyboardShown != null && this.keyboardShown || recentlyHidden;
                  ArrayList frames;
                  synchronized(this.keyboardFrames) {
                     frames = KeyboardFrame.getForPeriod(this.keyboardFrames, startTime, endTime, includeOpen);
                  }

                  Iterator iterator = com.jalvibex.library.util.a_2.c(frames).iterator();

                  while(iterator.hasNext()) {
                     result.add(new RectInfo(endTime, (Rect)iterator.next(), rotation));
                  }
               }
            }
         }
      }
   }

   /**
    * Depth-first search below view that registers every EditText as non-WebView and
    * non-whole-window, with the same strict flag. Each one's containerRef is set to the outer
    * container passed through the recursion.
    */
   public final void addEditTextsRecursive(View view, View container, boolean strict) {
      if (view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;

         for(int index = 0; index < group.getChildCount(); ++index) {
            View child = group.getChildAt(index);
            if (child instanceof EditText) {
               this.addSecureView(child, false, false, strict).containerRef = new WeakReference(container);
            } else if (child instanceof ViewGroup) {
               this.addEditTextsRecursive(child, container, strict);
            }
         }

      }
   }

   /**
    * Refreshes keyboard visibility and frames for a tracked view. The offset is subtracted when
    * there is no active session check (session present but g() false). It is skipped when there is
    * no session, or when the first root history's last rect lies in the Top pane.
    */
   public final void updateKeyboardState(View view, DeviceInfoProvider.f_2 screen) {
      com.jalvibex.library.a_2 session = v().f();
      boolean subtractOffset;
      if (session != null) {
         if (session.g()) {
            Collection histories;
            synchronized(this.lock) {
               histories = new ArrayList(this.rootViewInfos.values());
            }

            ViewportHistory history;
            KeyboardFrame lastFrame;
            Object lastValue;
            // no offset when the root view sits in the top pane of a split screen
            if (histories.size() != 0 && (history = (ViewportHistory)histories.iterator().next()) != null
                    && history.items.size() != 0
                    && (lastFrame = (RectInfo)android.support.v4.media.c_2.e(1, history.items)) != null
                    && (lastValue = lastFrame.value) != null
                    && MultiWindowState.get((Rect)lastValue) == MultiWindowState.Top) {
               subtractOffset = false;
            } else {
               subtractOffset = true;
            }
         } else {
            subtractOffset = true;
         }
      } else {
         subtractOffset = false;
      }

      TrackedView trackedView;
      synchronized(this.lock) {
         trackedView = (TrackedView)this.trackedViews.get(view);
      }

      if (trackedView == null) {
         return;
      }

      // Proceeds only with a video mode set, and only for EditTexts or for non-moving whole-window
      // views in a mode where capturesVideoWithKeyboard() is false.
      com.jalvibex.library.i_2 videoSettings = v().L();
      if (videoSettings != null && videoSettings.k() != null) {
         boolean hidesWholeWindow = !videoSettings.k().capturesVideoWithKeyboard() && trackedView.wholeWindow && !trackedView.isMoving(view);
         if (!(view instanceof EditText) && !hidesWholeWindow) {
            return;
         }

         synchronized(this.keyboardFrames) {
            AppExecutor.trimOlderThan(this.keyboardFrames, 300L);
            if (getContextFor(view) != null) {
               try {
                  view.getWindowVisibleDisplayFrame(this.visibleFrame);
               } catch (Exception e) {
                  Logger2.error("j", "getWindowVisibleDisplayFrame() method failed.", e);
                  return;
               }

               boolean wasShown = this.keyboardShown != null && this.keyboardShown;
               this.keyboardShown = ViewUtils.isSoftKeyboardShown(screen, this.visibleFrame);
               long now = System.currentTimeMillis();
               // A shown-to-hidden transition only stamps keyboardHiddenTime. In every other case
               // a frame is computed, whether or not the keyboard is currently shown.
               if (!this.keyboardShown && wasShown) {
                  this.keyboardHiddenTime = now;
               } else {
                  int bottom = this.visibleFrame.bottom;
                  if (subtractOffset) {
                     if (this.keyboardOffset == null) {
                        this.updateDensity(v().i());
                     }

                     bottom -= this.keyboardOffset;
                  }

                  // The frame runs from the visible bottom, less the offset and clamped at 0, to
                  // the screen bottom. For example, bottom 1000 and offset 170 give
                  // (0,830,1080,1920). A frame equal to the last stored one is not repeated.
                  int top = Math.max(0, bottom);
                  this.keyboardFrame.set(0, top, screen.a, screen.b);
                  if (this.keyboardFrames.size() != 0) {
                     if (this.keyboardFrame.equals(((KeyboardFrame)this.keyboardFrames.get(this.keyboardFrames.size() - 1)).value)) {
                        return;
                     }
                  }

                  this.keyboardFrames.add(new KeyboardFrame(now, new Rect(this.keyboardFrame)));
               }

               return;
            }
         }
      }
   }

   /**
    * Records the view's current on-screen rect into the given history, skipping rects that a_2.a
    * accepts. Under `lock`, the oldest items are dropped while the second item is older than
    * maxAge, so the state in effect at the cutoff is kept. For example, items at 0, 100 and 500
    * with now 700 and maxAge 300 keep 100 and 500.
    */
   public final void updateViewRect(View view, ViewportHistory history) {
      long now = System.currentTimeMillis();
      int left;
      int top;
      synchronized(this.location) {
         view.getLocationOnScreen(this.location);
         int[] coordinates = this.location;
         left = coordinates[0];
         top = coordinates[1];
      }

      Rect rect = new Rect(left, top, view.getWidth() + left, view.getHeight() + top);
      if (com.jalvibex.library.util.a_2.a(rect)) {
         return;
      }

      synchronized(this.lock) {
         if (history != null) {
            // WebView trackers keep 1000 ms of history, and all other histories keep 300 ms.
            long maxAge = history instanceof WebViewTracker ? 1000L : 300L;
            long current = System.currentTimeMillis();

            while(history.items.size() > 1 && ((RectInfo)history.items.get(1)).timestamp < current - maxAge) {
               history.removeFirst();
            }

            Context context = getContextFor(view);
            if (context == null) {
               return;
            }

            DeviceInfoProvider provider = v().o();
            int rotation = provider.D(context);
            if (history instanceof TrackedView) {
               TrackedView trackedView = (TrackedView)history;
               if (view.isShown()) {
                  trackedView.lastShownTime = System.currentTimeMillis();
               }

               // Toolbar and content matches are widened to span from 0 to the width from
               // provider.n.
               if (trackedView.matchesToolbar || trackedView.matchesContent) {
                  rect.left = 0;
                  rect.right = provider.n(context);
               }
            }

            history.appendIfChanged(now, rect, rotation);
            return;
         }

         Logger2.warn("j", "viewToInfoMap doesn't contain view");
      }
   }

   /**
    * Registers a WebView as a WebView tracker and routes its page and rect events to that tracker.
    * It returns early when the view is already tracked as a WebView and its client is already a
    * TrackingWebViewClient. The callbacks and the weak tracker reference are reassigned at the
    * end, even when an existing tracking client is reused.
    */
   public final void hookWebView(WebView view) {
      if (view == null) {
         return;
      }

      boolean alreadyHooked;
      synchronized(this.lock) {
         TrackedView trackedView = (TrackedView)this.trackedViews.get(view);
         if (trackedView instanceof WebViewTracker) {
            alreadyHooked = view.getWebViewClient() instanceof TrackingWebViewClient;
         } else {
            alreadyHooked = false;
         }
      }

      if (alreadyHooked) {
         return;
      }

      WebViewTracker tracker = (WebViewTracker)this.addSecureView(view, true, false, false);
      if (tracker == null) {
         return;
      }

      WebViewClient currentClient = view.getWebViewClient();
      view.getSettings().setJavaScriptEnabled(true);
      // Changes the layer type only when the forceWebViewSoftwareRender setting is true.
      if (v().a("forceWebViewSoftwareRender", Boolean.FALSE)) {
         view.setLayerType(1, null);
      }

      // Removing first keeps one JalvibexJsListener interface bound to the current tracker's
      // listener.
      view.removeJavascriptInterface("JalvibexJsListener");
      view.addJavascriptInterface(tracker.jsListener, "JalvibexJsListener");
      TrackingWebViewClient client;
      if (currentClient instanceof TrackingWebViewClient) {
         client = (TrackingWebViewClient)currentClient;
      } else {
         client = new TrackingWebViewClient();
         client.wrappedClient = currentClient;
         // A plain WebView gets the client directly. For subclasses, the Cordova SystemWebView
         // route is tried first, then HierarchyInstrumenter, and setWebViewClient is the last
         // resort. The labeled break skips that fallback once the Cordova route succeeds.
         install: {
            if (!WebView.class.equals(view.getClass())) {
               try {
                  // When the class is absent, Class.forName throws, the cache stays null and the
                  // lookup is retried on every call.
                  if (ReflectionCache.systemWebViewClass == null) {
                     ReflectionCache.systemWebViewClass = Class.forName("org.apache.cordova.engine.SystemWebView");
                  }

                  if (ReflectionCache.systemWebViewClass.isInstance(view) && HierarchyInstrumenter.installClient(view, client)) {
                     break install;
                  }
               } catch (Exception e) {
                  // Cordova is optional
               }

               if (!HierarchyInstrumenter.installClient(view, client)) {
                  view.setWebViewClient(client);
               }
            } else {
               view.setWebViewClient(client);
            }
         }

         // A page that has already finished loading is probed for the window property, and
         // InjectScriptCallback receives the result.
         if (view.getProgress() == 100 && view.getUrl() != null) {
            view.evaluateJavascript("(function(){return '__jalvibex_instance' in window;})()",
                    new InjectScriptCallback(client, view, tracker));
         }
      }

      client.pageCallback = tracker.pageCallback;
      client.rectCallback = tracker.rectCallback;
      client.trackerRef = new WeakReference(tracker);
   }

   /**
    * Returns the top-left of the state with the smallest top in the period, keeping the earliest
    * state on ties. It uses the shared scratchPoint, and returns null when the view is untracked
    * or no state or context is found.
    */
   public final Point getScrollViewPosition(View view, long startTime, long endTime, DeviceInfoProvider.f_2 screen) {
      if (view == null) {
         return null;
      }

      ScrollViewInfo info = (ScrollViewInfo)this.scrollViewInfos.get(view);
      if (info == null) {
         Logger2.warn("j", "mScrollViewToInfoMap doesn't contain view in getViewStatesForPeriod()");
         return null;
      } else {
         Context context = getContextFor(view);
         if (context == null) {
            return null;
         } else {
            int rotation = v().o().D(context);
            this.tempStates.clear();
            RectInfo.collectForPeriod(info.items, null, null, startTime, endTime, rotation, this.tempStates, screen);
            if (this.tempStates.size() == 0) {
               return null;
            } else {
               Rect topmost = (Rect)((RectInfo)this.tempStates.get(0)).value;

               for(int index = 1; index < this.tempStates.size(); ++index) {
                  Rect candidate = (Rect)((RectInfo)this.tempStates.get(index)).value;
                  if (candidate.top < topmost.top) {
                     topmost = candidate;
                  }
               }

               this.scratchPoint.y = topmost.top;
               this.scratchPoint.x = topmost.left;
               return this.scratchPoint;
            }
         }
      }
   }

   /**
    * The argument is only null-checked; density is read for the context from v().i(). For example,
    * density 3.0 gives a gap of 6 and an offset of 255.
    */
   public final void updateDensity(Context context) {
      if (context != null) {
         float density = v().o().B(v().i());
         this.minKeyboardGap = Math.round(density * 2.0F);
         this.keyboardOffset = Math.round(density * 85.0F);
      }
   }

   /**
    * Attaches the nested layout listener and, for a NestedScrollView, looks for an AppBarLayout.
    * At each ancestor level it scans the parent's children, registers the helper's offset listener
    * on the first match after removing any earlier copy, and stops there. A ScrollViewInfo holding
    * a weak reference to that AppBarLayout, or to null, then replaces any earlier entry.
    */
   public final void attachNestedScrollListener(View view) {
      view.removeOnLayoutChangeListener(this.nestedLayoutListener);
      view.addOnLayoutChangeListener(this.nestedLayoutListener);
      View appBar = null;
      if (FeatureFlags.androidxAvailable) {
         if ("androidx.core.widget.NestedScrollView".equals(view.getClass().getName())) {
            View current = view;

            // walk up the hierarchy looking for a sibling AppBarLayout
            while(true) {
               ViewParent parent = current.getParent();
               if (!(parent instanceof View)) {
                  break;
               }

               ViewGroup group = (ViewGroup)parent;
               View found = null;

               for(int index = 0; index < group.getChildCount(); ++index) {
                  View child = group.getChildAt(index);
                  if ("com.google.android.material.appbar.AppBarLayout".equals(child.getClass().getName())) {
                     AppBarHelper helper = this.appBarHelper;
                     if (FeatureFlags.materialAvailable && FeatureFlags.appBarListenersAvailable) {
                        AppBarLayout layout = (AppBarLayout)child;
                        AppBarOffsetListener offsetListener = (AppBarOffsetListener)helper.offsetListener;
                        ArrayList listeners = layout.h;
                        if (listeners != null && offsetListener != null) {
                           listeners.remove(offsetListener);
                        }

                        layout.a((AppBarOffsetListener)helper.offsetListener);
                     }

                     found = child;
                     break;
                  }
               }

               if (found != null) {
                  appBar = found;
                  break;
               }

               current = (View)parent;
            }
         }
      }

      ScrollViewInfo info = new ScrollViewInfo(new WeakReference(appBar));
      if (ViewUtils.isLaidOutSafe(view, false)) {
         Context context = getContextFor(view);
         // Without a context, the info is never stored, so getScrollViewPosition will log and
         // return null for this view.
         if (context == null) {
            return;
         }

         int rotation = v().o().D(context);
         Rect rect = this.getViewRect(view);
         info.appendIfChanged(System.currentTimeMillis(), rect, rotation);
      }

      this.scrollViewInfos.put(view, info);
   }

   /**
    * Screen-coordinate bounds from the shared location buffer plus the current width and height.
    * It does not check layout, so an unlaid view gives a zero-size rect.
    */
   public final Rect getViewRect(View view) {
      int left;
      int top;
      synchronized(this.location) {
         view.getLocationOnScreen(this.location);
         int[] coordinates = this.location;
         left = coordinates[0];
         top = coordinates[1];
      }

      return new Rect(left, top, view.getWidth() + left, view.getHeight() + top);
   }

   /**
    * Returns true as soon as any tracked view is not whole-window, and false when the map is empty
    * or every view is whole-window.
    */
   public final boolean areAllViewsInactive() {
      synchronized(this.lock) {
         Iterator iterator = this.trackedViews.entrySet().iterator();
         do {
            if (!iterator.hasNext()) {
               return false;
            }
         } while (((TrackedView)((Map.Entry)iterator.next()).getValue()).wholeWindow);
      }

      return true;
   }

   /**
    * Refreshes every tracked view that is shown or still moving, under `lock`. updateViewRect
    * re-enters the same monitor, which Java allows. Hidden views that are not moving are skipped,
    * so their histories stay frozen.
    */
   public final void updateVisibleViews() {
      long now = System.currentTimeMillis();
      synchronized(this.lock) {
         for (Map.Entry entry : (Set<Map.Entry>)this.trackedViews.entrySet()) {
            View key = (View)entry.getKey();
            boolean shown = key.isShown();
            if (!shown && !((TrackedView)entry.getValue()).isMoving(key)) {
               continue;
            }

            if (shown) {
               ((TrackedView)entry.getValue()).lastShownTime = now;
            }

            this.updateViewRect(key, (ViewportHistory)entry.getValue());
         }
      }
   }
}
