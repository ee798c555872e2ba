/*
 * Tracks element rectangles reported by a page in a WebView and maps them onto the view's viewport
 * as it scrolls and zooms. Page data arrives as JSON through JsBridge or WebMessageListener into
 * handleBridgeJson, which appends a timestamped frame of element bounds to scrollHistory.
 * ScrollListener feeds onScrolled, which appends a copy of the newest frame with new scroll
 * offsets and scale once movement passes the thresholds. computeRects matches each frame to the
 * viewport entry in effect at its time, then shifts, scales and clips the element bounds into the
 * current viewport bounds. needsRefresh caches that output until a new frame, a scroll or a
 * viewport change clears it.
 */
package app.secure;

import android.graphics.Rect;
import android.view.View;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import app.util2.AppExecutor;
import app.util2.Logger2;
import app.webview.ChainInfo;
import app.webview.DataEntry;
import app.webview.NetworkEvent2;
import timing.TimedFlag;
import network.capture.NetworkEventReporter;

import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.ObjectUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public final class WebViewTracker extends TrackedView {
    public final ViewOwnerRef messageListenerRef = new ViewOwnerRef(this);
    public final ViewOwnerRef ownerRef = new ViewOwnerRef(this);
    public final JsBridge jsBridge = new JsBridge(this);
    /**
     * Set lazily by updateThresholds; while null, onScrolled treats it as 0.
     */
    public Integer fineThreshold;
    /**
     * Viewport bounds behind the last computeRects output; compared with fresh bounds to decide
     * whether the cached output still holds.
     */
    public Rect lastRect;
    /**
     * While set, computeRects returns the raw viewport history instead of mapped element rects.
     */
    public boolean paused;
    /**
     * Checked first in onScrolled: if movement on both axes is below it and the scale did not
     * change, the scroll is ignored entirely.
     */
    public Integer coarseThreshold;
    /**
     * Volatile because onScrolled writes it while the bridge path in handleBridgeJson reads it,
     * and JavaScript interface calls can run on a different thread.
     */
    public volatile float lastScale;
    /**
     * Weak, so the tracker does not keep the WebView alive; each later use checks for null.
     */
    public final WeakReference viewRef;
    /**
     * Frames of element bounds with the scroll offsets and scale at capture time, oldest first.
     * The list is also the lock for every access to it.
     */
    public final ArrayList scrollHistory = new ArrayList();
    /**
     * Reused result list that computeRects returns whenever it is not paused, so callers get the
     * same instance each time.
     */
    public final ArrayList outputRects = new ArrayList();
    public WebMessagePort[] ports = null;
    /**
     * Scratch list for the viewport entries that fall in the recent window.
     */
    public final ArrayList tmpRects = new ArrayList();

    /**
     * Each gate is guarded by synchronizing on the gate object itself.
     */
    public final TimedFlag focusGate = new TimedFlag(2);
    public final TimedFlag scrollGate = new TimedFlag(1);
    public final TimedFlag moveGate = new TimedFlag(1);
    public final TimedFlag zoomGate = new TimedFlag(1);
    public final TimedFlag touchGate = new TimedFlag(2);
    /**
     * True means outputRects still matches lastRect; a new viewport entry, frame or scroll sets it
     * false, and the next computeRects call then rebuilds.
     */
    public volatile boolean needsRefresh;

    /**
     * view and view2 go to the base class; view3 is the WebView whose scroll is tracked, and
     * setting the listener replaces any scroll listener it already had.
     */
    public WebViewTracker(View view, View view2, View view3) {
        super(view, view2, false);
        this.viewRef = new WeakReference(view3);
        // Seeds lastScale from the same value that updateThresholds scales, so the first scale
        // comparison in onScrolled has a baseline.
        this.lastScale = com.jalvibex.library.c_2.v().o().B(com.jalvibex.library.c_2.v().i());
        view3.setOnScrollChangeListener(new ScrollListener(this));
    }

    @Override
    public final void append(RectInfo rectInfo) {
        super.append(rectInfo);
        this.needsRefresh = false;
    }

    @Override
    public final void removeFirst() {
        super.removeFirst();
        this.needsRefresh = false;
    }

    /**
     * Returns element rects for the window from time-600 to time, and rebuilds them only when the
     * cache is stale or the viewport bounds moved.
     */
    @Override
    public final ArrayList computeRects(int i, DeviceInfoProvider.f_2 filter, long time) {
        Rect rect = null;
        // While paused the cache is left untouched.
        if (this.paused) {
            return this.rects;
        }

        View view = (View) this.viewRef.get();
        // If the view is gone, rect stays null and the rebuild below produces an empty list.
        if (view != null && view.getContext() != null) {
            this.tmpRects.clear();
            long from = time - 600;
            // Fills tmpRects with entries from rects in the range from..time, for index i and the
            // given filter; their combined bounds become rect.
            RectInfo.collectInRange(this.rects, null, null, from, time, i, this.tmpRects, filter);

            ArrayList arrayList = this.tmpRects;
            if (arrayList.size() != 0) {
                rect = RectInfo.boundsOf(arrayList);
            }
        }
        if (!this.needsRefresh || !ObjectUtils.equals(this.lastRect, rect)) {
            this.outputRects.clear();
            // With no viewport entries or no bounds the output stays empty but is still marked
            // current.
            if (this.rects.size() > 0 && rect != null) {
                synchronized (this.scrollHistory) {
                    for (int frameIndex = 0; frameIndex < this.scrollHistory.size(); frameIndex++) {
                        KeyboardFrame frame = (KeyboardFrame) this.scrollHistory.get(frameIndex);
                        // Frames with no elements add nothing.
                        if (!(((ChainInfo) frame.value).elements.length == 0)) {
                            // The viewport entry current when the frame was captured supplies the
                            // orientation.
                            int indexOfSnapshot = indexOfSnapshot(frame);
                            RectInfo rectInfo = (RectInfo) this.rects.get(indexOfSnapshot);
                            // Shift page-space element bounds by the scroll offset recorded with the frame.
                            int offsetX = rect.left - ((ChainInfo) frame.value).scrollX;
                            int offsetY = rect.top - ((ChainInfo) frame.value).scrollY;
                            // Only rects from the newest frame get isLatest.
                            boolean isLast = frameIndex == this.scrollHistory.size() - 1;
                            for (int elementIndex = 0; elementIndex < ((ChainInfo) frame.value).elements.length; elementIndex++) {
                                Rect bounds = ((ChainInfo) frame.value).elements[elementIndex].bounds;
                                Rect clipped = new Rect();
                                // Left and top are floored and right and bottom ceiled, so the
                                // scaled box never shrinks before clipping. Example: bounds.left
                                // 10, scale 1.5, rect.left 100 and frame scrollX 20 give offsetX
                                // 80 and left 80+15=95, which the clamp then raises to 100.
                                clipped.left = offsetX + ((int) Math.round(Math.floor(bounds.left * ((ChainInfo) frame.value).scale)));
                                clipped.left = Math.max(rect.left, clipped.left);
                                clipped.top = offsetY + ((int) Math.round(Math.floor(bounds.top * ((ChainInfo) frame.value).scale)));
                                clipped.top = Math.max(rect.top, clipped.top);
                                clipped.right = offsetX + ((int) Math.round(Math.ceil(bounds.right * ((ChainInfo) frame.value).scale)));
                                clipped.right = Math.min(rect.right, clipped.right);
                                clipped.bottom = offsetY + ((int) Math.round(Math.ceil(bounds.bottom * ((ChainInfo) frame.value).scale)));
                                clipped.bottom = Math.min(rect.bottom, clipped.bottom);
                                RectInfo output = new RectInfo(frame.timestamp, clipped, rectInfo.orientation);
                                output.isLatest = isLast;
                                this.outputRects.add(output);
                            }
                        }
                    }
                }
            }
            // Set even when nothing was produced, so repeated calls with unchanged bounds return
            // the same list without doing the work again.
            this.needsRefresh = true;
            this.lastRect = rect;
        }
        return this.outputRects;
    }

    @Override
    public final void onViewportChanged(int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        WebView webView = (WebView) this.viewRef.get();
        if (webView == null) {
            return;
        }
        int oldWidth = oldRight - oldLeft;
        int oldHeight = oldBottom - oldTop;
        int width = right - left;
        int height = bottom - top;
        // Skips layouts where the old or the new size has a zero dimension, such as the first
        // layout, so only real resizes reach the page.
        if (oldWidth != 0 && oldHeight != 0 && width != 0 && height != 0) {
            // changed is 1 when width or height differs; a move that keeps the same size does
            // nothing.
            int changed;
            if (oldWidth != width) {
                changed = 1;
            } else {
                changed = oldHeight != height ? 1 : 0;
            }
            // Ask the page script to resync when the view size changed.
            if (changed != 0) {
                webView.evaluateJavascript("(function(){if(window.__jalvibex_instance){window.__jalvibex_instance.sync();}})()", null);
            }
        }
    }

    /**
     * Each shouldEmit method queries its gate under the same gate lock used wherever that gate is
     * set or recorded.
     */
    @Override
    public final boolean shouldEmitFocus(long time) {
        boolean result;
        Object obj = this.focusGate;
        synchronized (obj) {
            result = this.focusGate.check(time);
        }
        return result;
    }

    @Override
    public final boolean shouldEmitMove(long time) {
        boolean result;
        Object obj = this.moveGate;
        synchronized (obj) {
            result = this.moveGate.check(time);
        }
        return result;
    }

    @Override
    public final boolean shouldEmitScroll(long time) {
        boolean result;
        Object obj = this.scrollGate;
        synchronized (obj) {
            result = this.scrollGate.check(time);
        }
        return result;
    }

    /**
     * Finds the viewport entry in effect at the frame's timestamp, which requires rects to be
     * non-empty; computeRects calls it only in that case.
     */
    public final int indexOfSnapshot(KeyboardFrame frame) {
        // A frame older than the first entry maps to index 0.
        if (frame.timestamp < ((RectInfo) this.rects.get(0)).timestamp) {
            return 0;
        }
        if (frame.timestamp >= ((RectInfo) android.support.v4.media.c_2.e(1, this.rects)).timestamp) {
            return this.rects.size() - 1;
        }
        // Finds the i where rects[i].timestamp <= t < rects[i+1].timestamp, which relies on
        // ascending timestamps; for example, timestamps 100, 200, 300 and t = 250 give 1.
        for (int i = 0; i < this.rects.size() - 1; i++) {
            if (frame.timestamp >= ((RectInfo) this.rects.get(i)).timestamp && frame.timestamp < ((RectInfo) this.rects.get(i + 1)).timestamp) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Appends a frame when the scroll moved at least coarseThreshold on either axis or the scale
     * changed by 0.01 or more, then records scaleChanged on scrollGate and whether the move
     * reached fineThreshold on moveGate.
     */
    public final void onScrolled(int scrollX, float scale, int scrollY) {
        boolean scaleChanged;
        boolean moved;
        synchronized (this.scrollHistory) {
            // With no frame from the page yet there are no elements to reposition, so the scroll
            // is ignored.
            if (this.scrollHistory.size() == 0) {
                return;
            }
            if (this.coarseThreshold == null) {
                updateThresholds();
            }
            // An unset threshold counts as 0, so every call passes this check.
            int coarse = this.coarseThreshold == null ? 0 : this.coarseThreshold.intValue();
            ChainInfo chainInfo = (ChainInfo) ((KeyboardFrame) this.scrollHistory.get(this.scrollHistory.size() - 1)).value;
            scaleChanged = Math.abs(this.lastScale - scale) >= 0.01;
            // Example: with thresholds 5 and 38, a 10-unit scroll and no zoom appends a frame but
            // records moved as false.
            if (Math.abs(chainInfo.scrollX - scrollX) >= coarse || Math.abs(chainInfo.scrollY - scrollY) >= coarse || scaleChanged) {
                if (this.fineThreshold == null) {
                    updateThresholds();
                }
                int fine = this.fineThreshold == null ? 0 : this.fineThreshold.intValue();
                if (Math.abs(chainInfo.scrollX - scrollX) >= fine || Math.abs(chainInfo.scrollY - scrollY) >= fine) {
                    moved = true;
                } else {
                    moved = false;
                }
                // Pruning happens before the append and under the same lock.
                AppExecutor.pruneOlderThan(this.scrollHistory, 600L);
                // The new frame reuses the newest frame's elements, with the new offsets and
                // scale.
                ChainInfo chainInfo2 = new ChainInfo(chainInfo.elements);
                chainInfo2.scrollX = scrollX;
                chainInfo2.scrollY = scrollY;
                chainInfo2.scale = scale;
                this.scrollHistory.add(new KeyboardFrame(System.currentTimeMillis(), chainInfo2));
            } else {
                return;
            }
        }
        // These updates run outside the history lock, and the early returns skip them, so small
        // scrolls leave lastScale unchanged and later scale changes are measured from the last
        // recorded scale.
        this.lastScale = scale;
        this.needsRefresh = false;
        synchronized (this.scrollGate) {
            this.scrollGate.record(scaleChanged);
        }
        synchronized (this.moveGate) {
            this.moveGate.record(moved);
        }
    }

    /**
     * Parses one bridge message and applies each part that is present: focus state, a new element
     * frame, and a network event. JSON that fails to parse is logged, and the message is then
     * ignored.
     */
    public final void handleBridgeJson(String str) {
        DataEntry entry;
        NetworkEventReporter networkEventReporter;
        try {
            entry = DataEntry.fromJson(new JSONObject(str));
        } catch (Exception e) {
            Logger2.error("f", "Failed to parse json for: " + str, e);
            entry = null;
        }
        if (entry != null) {
            if (entry.focusData != null) {
                synchronized (this.focusGate) {
                    // Any focusData other than "focus" sets the gate false.
                    this.focusGate.setState("focus".equals(entry.focusData));
                }
            }
            if (entry.elements != null) {
                synchronized (this.scrollHistory) {
                    AppExecutor.pruneOlderThan(this.scrollHistory, 600L);
                    ChainInfo chainInfo = new ChainInfo(entry.elements);
                    // Offsets are read from the view when the message arrives and the scale from
                    // lastScale, so the frame records the page position at that moment.
                    View view = (View) this.viewRef.get();
                    if (view != null) {
                        chainInfo.scrollX = view.getScrollX();
                        chainInfo.scrollY = view.getScrollY();
                    }
                    chainInfo.scale = this.lastScale;
                    this.scrollHistory.add(new KeyboardFrame(System.currentTimeMillis(), chainInfo));
                }
                // Placed outside the lock; makes the cached output stale so that computeRects
                // remaps using the new frame.
                this.needsRefresh = false;
            }
            if (entry.networkEvent != null) {
                networkEventReporter = NetworkEventReporter.getInstance();
                String str2 = entry.sequence;
                NetworkEvent2 networkEvent2 = entry.networkEvent;
                // Forwarding happens only when both checks pass. Events with initiator "ws" go to
                // the WebSocket handler and all others go to the pool. Exceptions and
                // OutOfMemoryError thrown while forwarding are logged so that they do not escape
                // the bridge.
                if (com.jalvibex.library.c_2.v().t() != null) {
                    try {
                        if (com.jalvibex.library.c_2.v().t().n()) {
                            if (networkEvent2.initiator.equals("ws")) {
                                networkEventReporter.eventHelper.handleWebSocketEvent(str2, networkEvent2);
                            } else {
                                networkEventReporter.pool.handleEvent(str2, networkEvent2);
                            }
                        }
                    } catch (Exception | OutOfMemoryError e) {
                        Logger2.error("i", "postJSIntercepteedEvent() method failed", e);
                    }
                }
            }
        }
    }

    /**
     * Coarse is 2 times and fine is 15 times the scale value, rounded; for example, 2.5 gives 5
     * and 38. When the source is null, both thresholds keep their previous values.
     */
    public final void updateThresholds() {
        if (com.jalvibex.library.c_2.v().i() != null) {
            float scale = com.jalvibex.library.c_2.v().o().B(com.jalvibex.library.c_2.v().i());
            this.coarseThreshold = Math.round(2.0f * scale);
            this.fineThreshold = Math.round(scale * 15.0f);
        }
    }
}
