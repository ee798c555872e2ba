/*
 * Walks an Android window's view hierarchy and turns it into a ViewNode tree: snapshotWindow
 * builds a root node for the window and calls snapshotView on its decor view, which records each
 * view's geometry and display options and recurses through ViewGroup children. scheduleCapture
 * settles the capture time and hands a CaptureTask to AppExecutor, and that task calls
 * snapshotWindow and stores or forwards the result. The class also implements several unrelated
 * interfaces; methods that read kind return different objects or configuration values per
 * constructor value, and the rest return fixed results.
 */
package c;

import engine.Engine;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.events.EventFilter;
import app.events.EventStoreBase;
import measurement.ConfigSupplier;
import app.util2.AppExecutor;

import serial.Serializer;

import gif.AnimatedDrawable;
import gif.EventDataSource;

import chunks.ChunkCursor;

import com.jalvibex.library.data.AdditionalDataCapture;
import com.jalvibex.library.util.gui.ViewUtils;
import com.google.android.gms.internal.measurement.c8_2;
import com.google.android.gms.internal.measurement.d7_2;
import com.google.android.gms.internal.measurement.e8_2;
import com.google.android.gms.internal.measurement.f7_2;
import com.google.android.gms.internal.measurement.h8_2;
import com.google.android.gms.internal.measurement.j8_2;
import com.google.android.gms.internal.measurement.k7_2;
import com.google.android.gms.internal.measurement.m7_2;
import com.google.android.gms.internal.measurement.x6_2;
import com.google.android.gms.internal.measurement.z6_2;

import extractor.EncoderSession;
import extractor.PagingState;
import extractor.PositionMap;

import io.ByteBuffers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Signature;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

import javax.crypto.KeyAgreement;

import encoding.FileEncoder;
import encoding.MessageComparator;

import lifecycle.DispatcherHost;
import lifecycle.EventDispatcher;

import resource.ResourceHolder;

/**
 * Captures view trees of windows. The remaining interface methods behave according to the kind
 * passed to the constructor.
 */
public final class ViewTreeCapturer implements Engine, Serializer, FileEncoder, ChunkCursor,
        com.google.gson.internal.m_2, DispatcherHost, ConfigSupplier {

    /**
     * Read by y, getSignatureInstance and getConfigValue to pick what they return.
     */
    public final int kind;

    public static ViewTreeCapturer instance;

    public ViewTreeCapturer(int flag) {
        this.kind = flag;
    }

    /**
     * Depth-first recursion, so the returned node holds the whole subtree and the cost grows with
     * the number of views; a null view gives null.
     */
    public static ViewNode snapshotView(View view) {
        if (view == null) {
            return null;
        }

        // Collect the information for this view.
        ViewNode vi = new ViewNode();

        vi.id = String.valueOf(view.getId());

        Class type = view.getClass();
        Class superType = type.getSuperclass();

        vi.className = type.getName();

        if (superType != null) {
            vi.baseClassName = superType.getName();
        }

        int[] coords = new int[2];

        view.getLocationOnScreen(coords);

        // Bounds are absolute screen coordinates. Example: a 100 by 50 view at screen position
        // (10, 20) gets Bounds(10, 20, 110, 70).
        vi.bounds = new Bounds(coords[0], coords[1], coords[0] + view.getWidth(), coords[1] + view.getHeight());

        HashMap hash = new HashMap();

        // hidden negates isShown, which also checks ancestors, while visibility is this view's own
        // flag.
        hash.put("hidden", !view.isShown());
        hash.put("alpha", view.getAlpha());
        hash.put("focusable", view.isFocusable());
        hash.put("visibility", view.getVisibility());
        hash.put("enabled", view.isEnabled());
        hash.put("opaque", view.isOpaque());
        hash.put("selected", view.isSelected());
        hash.put("activated", view.isActivated());
        hash.put("layer_type", view.getLayerType());
        hash.put("hw_accelerated", view.isHardwareAccelerated());

        Rect rc = view.getClipBounds();

        // Explicit clip bounds report clipping as on; otherwise clip_to_bounds takes the parent's
        // clip-children setting, or false when the parent is not a ViewGroup.
        if (rc != null) {
            hash.put("clip_to_bounds", true);

            view.getLocationOnScreen(coords);

            hash.put("clip_bounds", com.jalvibex.library.util.a_2.c(rc));
        } else {
            Object obj = view.getParent();

            if (obj instanceof ViewGroup) {
                hash.put("clip_to_bounds", ((ViewGroup) obj).getClipChildren());
            } else {
                hash.put("clip_to_bounds", false);
            }
        }

        rc = new Rect();

        // frame is the visible display area of the window holding the view, not the view's own
        // bounds.
        view.getWindowVisibleDisplayFrame(rc);

        hash.put("frame", com.jalvibex.library.util.a_2.c(rc));
        hash.put("min_size", new int[]{view.getMinimumWidth(), view.getMinimumHeight()});

        Object bk = view.getBackground();

        if (bk != null) {
            Integer color = null;

            // Only ColorDrawable and RippleDrawable backgrounds give a color; other drawables
            // leave background_color out.
            if (bk instanceof ColorDrawable) {
                color = ((ColorDrawable)bk).getColor();
            } else if (bk instanceof RippleDrawable) {
                RippleDrawable rd = (RippleDrawable)bk;
                color = ViewUtils.getBackgroundColor(rd, -1);
            }

            if (color != null) {
                // The color is packed as ARGB; each channel is shifted down and masked to one
                // byte, and the mask also drops the sign bits the shift brings in when alpha is
                // above 0x7F.
                int alpha = (color >> 0x18) & 0xFF;
                int red = (color >> 0x10) & 0xFF;
                int green = (color >> 0x8) & 0xFF;
                int blue = color & 0xFF;
                Object[] args = new Object[]{red, green, blue, alpha};

                // Written as #RRGGBBAA with alpha last. Example: 0x80FF0000 becomes "#FF000080".
                hash.put("background_color", "#".concat(String.format("%02X%02X%02X%02X", args)));
            }
        }

        Object tag = view.getTag();

        if (tag != null) {
            String str = tag.toString();

            // Tags of 100 characters or more are left out.
            if (str.length() < 100) {
                hash.put("tag", str);
            }
        }

        // Stored in the order top, right, bottom, left.
        hash.put("paddings", new int[]{view.getPaddingTop(), view.getPaddingRight(),
            view.getPaddingBottom(), view.getPaddingLeft()});

        vi.options = hash;

        // Process children.
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int count = parent.getChildCount();
            List<ViewNode> children = new ArrayList<>();

            for (int i = 0; i < count; ++i) {
                View child = parent.getChildAt(i);
                ViewNode node = snapshotView(child);

                children.add(node);
            }

            // Children keep the parent's index order; views that are not ViewGroups leave subitems
            // null.
            vi.subitems = children.toArray(new ViewNode[0]);
        }

        return vi;
    }

    /**
     * The window node has no id, its only child is the decor view's tree, and its bounds start at
     * 0, 0 with the decor view's size.
     */
    public static ViewNode snapshotWindow(Window w) {
        ViewNode vi = new ViewNode();

        vi.className = w.getClass().getName();

        Class superType = w.getClass().getSuperclass();

        if (superType != null) {
            vi.baseClassName = superType.getName();
        }

        View view = w.getDecorView();

        vi.subitems = new ViewNode[] { snapshotView(view) };
        vi.bounds = new Bounds(0, 0, view.getWidth(), view.getHeight());

        HashMap hash = new HashMap();

        // A call that throws keeps the entries added before it, and the node is still returned.
        try {
            hash.put("is_active", w.isActive());
            hash.put("is_floating", w.isFloating());
            hash.put("is_wide_color", w.isWideColorGamut());

            WindowManager.LayoutParams params = w.getAttributes();

            if (params != null) {
                hash.put("window_type", params.type);
                hash.put("alpha", params.alpha);
                hash.put("title", params.getTitle());
                hash.put("flags", params.flags);
            }
        } catch (Exception e) {
            // Be silent.
        }

        vi.options = hash;

        return vi;
    }

    /**
     * Returns the shared instance, creating it on first use.
     *
     * @return Singleton
     */
    public static synchronized ViewTreeCapturer getInstance() {
        // The shared instance uses kind 0, so its kind-dependent methods take their default
        // branches.
        if (instance == null) {
            synchronized(ViewTreeCapturer.class) {
                if (instance == null) {
                    instance = new ViewTreeCapturer(0);
                }
            }
        }

        return instance;
    }

    @Override
    public boolean encode(Object data, File file, MessageComparator options) {
        // data must be a ResourceHolder holding an AnimatedDrawable whose state source is an
        // EventDataSource, or the casts throw.
        AnimatedDrawable gdrable = (AnimatedDrawable)
            ((ResourceHolder) data).get();

        {
            try {
                // A read-only view is written, so the write does not move the position or limit of
                // the decoder's own buffer.
                ByteBuffer buffer = ((EventDataSource) gdrable.state.source).decoder.data.asReadOnlyBuffer();
                ByteBuffers.writeToFile(buffer, file);

                return true;
            } catch (IOException e) {
                // The warning is logged only when the GifEncoder tag allows that level; false is
                // returned either way.
                if (Log.isLoggable("GifEncoder", 5)) {
                    Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
                }

                return false;
            }
        }
    }

    @Override
    public void dispose(EventDispatcher session) {
        session.start();
    }

    @Override
    public PositionMap createInitialPosition() {
        // Each call returns a new EncoderSession built from the same fixed value.
        return new EncoderSession(-9223372036854775807L);
    }

    @Override
    public long getLength(PagingState data) {
        return -1L;
    }

    @Override
    public Object y() {
        // Kind 7 yields an ArrayDeque; every other kind yields a LinkedHashMap, which keeps
        // insertion order.
        switch (this.kind) {
            case 7:
                return new ArrayDeque();
            default:
                return new LinkedHashMap();
        }
    }

    @Override
    public Object getSignatureInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        // Kind 4 looks up a KeyAgreement, any other kind a Signature, for algorithm name str; a
        // null provider uses the default provider search, and an unknown name throws
        // NoSuchAlgorithmException.
        switch (this.kind) {
            case 4:
                return provider == null ? KeyAgreement.getInstance(str) : KeyAgreement.getInstance(str, provider);
            default:
                return provider == null ? Signature.getInstance(str) : Signature.getInstance(str, provider);
        }
    }

    @Override
    public int getPriority(MessageComparator e) {
        return 1;
    }

    @Override
    public void attach(EventDispatcher session) {
    }

    /**
     * next, first, last and seek act as an empty cursor: there is never a next element, and asking
     * for the first or last throws.
     */
    @Override
    public boolean next() {
        return false;
    }

    @Override
    public long first() {
        throw new NoSuchElementException();
    }

    @Override
    public long last() {
        throw new NoSuchElementException();
    }

    @Override
    public void seek(long j) {
    }

    @Override
    public Object getConfigValue() {
        // Kinds 14 to 28 each read one configuration value, and every other kind, including 0,
        // reads the default entry. For kinds 16, 17, 23 and 26, the Long is cast to int, which
        // keeps only its low 32 bits.
        switch (this.kind) {
            case 14:
                h8_2.b.get();
                return (Boolean) j8_2.h.a();
            case 15:
                h8_2.b.get();
                return (Boolean) j8_2.i.a();
            case 16:
                d7_2.b.get();
                return (int) ((Long) f7_2.e0.a()).longValue();
            case 17:
                d7_2.b.get();
                return (int) ((Long) f7_2.g0.a()).longValue();
            case 18:
                d7_2.b.get();
                return (String) f7_2.F.a();
            case 19:
                d7_2.b.get();
                return (Long) f7_2.M.a();
            case 20:
                k7_2.b.get();
                return (Boolean) m7_2.a.a();
            case 21:
                d7_2.b.get();
                return (Long) f7_2.C.a();
            case 22:
                d7_2.b.get();
                return (Long) f7_2.Y.a();
            case 23:
                d7_2.b.get();
                return (int) ((Long) f7_2.k0.a()).longValue();
            case 24:
                c8_2.b.get();
                return (Boolean) e8_2.a.a();
            case 25:
                c8_2.b.get();
                return (Long) e8_2.e.a();
            case 26:
                d7_2.b.get();
                return (int) ((Long) f7_2.o.a()).longValue();
            case 27:
                x6_2.b.get();
                return (Boolean) z6_2.a.a();
            case 28:
                d7_2.b.get();
                return (String) f7_2.f.a();
            default:
                d7_2.b.get();
                return (String) f7_2.o0.a();
        }
    }

    public void scheduleCapture(Activity activity, AdditionalDataCapture dataCapture, Runnable callback, long timestamp) {
        // A timestamp of 0 means none was given: the first event store start time found is used,
        // else the current time.
        if (timestamp == 0) {
            EventFilter filter = com.jalvibex.library.c_2.v().r();
            Long eventsStartTimeMillis = null;

            // Stores are checked in the iteration order of baseStores; null stores are skipped,
            // and the first non-null start time wins.
            for (EventStoreBase store : filter.baseStores.values()) {
                if (store != null) {
                    Long t = store.startTime;

                    if (t != null) {
                        eventsStartTimeMillis = t;
                        break;
                    }
                }
            }

            // Without a known start time, the current time is used.
            if (eventsStartTimeMillis == null) {
                eventsStartTimeMillis = System.currentTimeMillis();
            }

            timestamp = eventsStartTimeMillis;
        }

        CaptureTask task = new CaptureTask(this, activity, timestamp, dataCapture, callback);

        // The capture itself happens in CaptureTask.run, kind 0, which AppExecutor runs.
        AppExecutor.execute(task);
    }
}
