/*
 * EncoderSession is a process-wide singleton that ties together screen capture engines, frame
 * encoding into fragment files, masking of sensitive screen areas in captured pixels, and
 * rebuilding the last encoded frame as a Bitmap. A permission result reaches
 * handleActivityResult2, which either arms the media projection helper or starts one in-app
 * capture engine chosen by the internal video mode, all under recordLock. Engines report frames
 * back through engineCallback. startNewFragment creates or reuses the FrameEncoder and registers
 * each fragment path in videoInfo, encodeFrame and encodeBlankFrame feed that encoder, and
 * applyMasks blurs tracked view rectangles into a pixel buffer. stateLock guards videoPending, and
 * bufferLock guards lastFrameBufferInfo and the cached lastFrame.
 */
package app.capture;

import app.task.DispatchTask;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.View;

import com.jalvibex.library.c_2;
import com.jalvibex.library.h_2;
import com.jalvibex.library.i_2;
import com.jalvibex.library.data.InternalVideoMode;
import com.jalvibex.library.data.NoVideoReason;
import com.jalvibex.library.data.PersistentCompositeVideoInfo;
import com.jalvibex.library.data.VideoInfoItem;
import com.jalvibex.library.encode.mediacodec.VideoUtilities;
import com.jalvibex.library.resourcestore.a_2;
import com.jalvibex.library.resourcestore.b_2;
import com.jalvibex.library.screencapture.service.MediaProjectionService;
import com.jalvibex.library.util.DeviceInfoProvider;
import com.jalvibex.library.util.StringUtils;

import collection.CollectionUtils;
import encoder.FrameEncoder;
import app.events.EventFilter;
import fallback.FallbackEngine;
import app.dispatch.FrameBufferInfo;
import platform.PackageUtils;
import secure.MaskResult;
import app.secure.RectInfo;
import app.secure.SecureViewTracker;
import app.secure.TrackedView;
import jalvibex.input.TouchMonitor;
import app.util2.AppExecutor;
import app.util2.AppHelpers;
import app.util2.Logger2;
import app.util2.Size;

import config.FrameConfig;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public final class EncoderSession {

    /**
     * Model names are stored lowercase because the constructor lowercases Build.MODEL before the
     * contains check, so "Moto G Play" and "moto g play" both match.
     */
    public static final ArrayList unsupportedModels = new ArrayList<>(
            Arrays.asList("moto g play")
    );

    public EncoderSession()
    {
        // The looper of this thread backs handler, which is shared with every capture engine built
        // in this class and also runs timeoutTask.
        final HandlerThread thread = new HandlerThread("background thread");
        thread.start();
        handler = new Handler(thread.getLooper());

        fallbackEngine = new FallbackEngine(this);

        // recordLock is the same ReentrantLock the library returns from J(), so engine startup
        // here and frame processing that locks c_2.v().J() (as FrameTask does) exclude each other.
        final ReentrantLock mediaProjectionLock = c_2.v().J();
        recordLock = mediaProjectionLock;
        final String currentModel = Build.MODEL;
        // A null Build.MODEL yields false instead of throwing from toLowerCase.
        unsupportedDevice = currentModel != null
                && unsupportedModels.contains(currentModel.toLowerCase());

        // Only the projection helper is built eagerly; the other engines are created lazily on
        // first use in handleActivityResult2 or the start methods.
        mediaProjectionHelper = new ProjectionCapture(engineCallback, handler);
    }

    /**
     * Double-checked locking; it relies on instance being volatile so a fully constructed session
     * is seen by other threads.
     */
    public static EncoderSession getInstance() {
        if(instance == null) {
            synchronized (EncoderSession.class) {
                if (instance == null) {
                    instance = new EncoderSession();
                }
            }
        }
        return instance;
    }

    /**
     * Deletes the fragments of the current generation when a reset was requested or the first
     * stored item no longer matches the new settings, either in whether it has video or in
     * orientation. Orientation null and Mixed count as equal, so a stored null with new Mixed, or
     * stored Mixed with new null, keeps the fragments. With no entries nothing is compared and the
     * reset request is simply dropped.
     */
    public final void resetFragmentsIfChanged(boolean hasVideoNotPendingOne) {
        // changing video settings while triggered run must reset all fragments
        final h_2 newOrientation = c_2.v().L().l();
        final Set entriesInCurrentGeneration = videoInfo.getEntries();

        if (entriesInCurrentGeneration.size() > 0) {
            // Only the first entry in the set's iteration order is compared; the others are
            // assumed to share its settings.
            final Map.Entry firstInSet = ((Map.Entry[]) entriesInCurrentGeneration.toArray(new Map.Entry[entriesInCurrentGeneration.size()]))[0];
            final VideoInfoItem firstInfo = (VideoInfoItem) firstInSet.getValue();
            final boolean sameVideo = firstInfo.HasVideo == hasVideoNotPendingOne;
            final boolean sameOrientation = (firstInfo.Orientation == null && newOrientation == h_2.Mixed)
                    || (firstInfo.Orientation == h_2.Mixed && newOrientation == null)
                    || (firstInfo.Orientation == newOrientation);

                // The fragments survive only when no reset was requested and both video presence
                // and orientation match.
                if (!removeExistingFragments && sameVideo && sameOrientation) {
                    removeExistingFragments = false;
                } else {
                    // if video options changed.
                    final b_2 resourceStore = c_2.v().C();
                    Logger2.debug("h", "Start to remove existing fragments in current generation " + resourceStore.h() +
                            "; mRemoveExistingFragments: " + removeExistingFragments +
                            "; HasVideo differs: " + (firstInfo.HasVideo != hasVideoNotPendingOne));

                    // The cutoff passed is the current time minus one millisecond, together with
                    // the settings value from b().
                    resourceStore.a(
                            c_2.v().L().b(),
                            System.currentTimeMillis() - 1,
                            true);
                }
            // The flag is cleared on every path so a requested reset is acted on at most once.
            removeExistingFragments = false;
        }
        else {
            removeExistingFragments = false;
        }
    }

    /**
     * Stores the reset request and, when a potential app restart time was recorded (non-zero),
     * removes fragments using that time minus one as the cutoff, then clears both fields. With a
     * zero timestamp the flag stays set and is consumed later by resetFragmentsIfChanged.
     */
    public final void applyRestartState(boolean val) {
        removeExistingFragments = val;
        if (removeExistingFragments && timestampOfPotentialAppRestart != 0) {
            final b_2 resourceStore = c_2.v().C();
            Logger2.debug("h", "Start to remove existing fragments in current generation " + resourceStore.h() +
                    "; mTimestampOfPotentialAppRestart: " + timestampOfPotentialAppRestart);

            resourceStore.a(
                    c_2.v().L().b(),
                    timestampOfPotentialAppRestart - 1,
                    true);
            timestampOfPotentialAppRestart = 0;
            removeExistingFragments = false;
        }
    }

    /**
     * Handles the projection permission outcome; the codes are those named in the log lines. 1000
     * stores the grant intent, starts the projection service and returns with no callback. 1001
     * and 1003 record a NoVideoReason and stop the service. Only 1002 counts as granted. Every
     * code other than 1000 goes on to pick a capture engine, and when permissionsCanceled is true
     * no engine starts and the callback receives false. A null videoInfo returns before anything,
     * without a callback.
     */
    public final void handleActivityResult2(int requestCode, Intent data, boolean permissionsCanceled) {
        if (videoInfo == null) {
            Logger2.info("h", "handleActivityResult: (mVideoInfo == null)");
            return;
        }
        final boolean permissionsGranted;
        final Context context = c_2.v().i();
        if (!permissionsCanceled) {
            if(requestCode == 1000) {
                Logger2.info("h", "handleActivityResult(): MEDIA_PROJECTION_USER_GRANTED");

                // The static projection intent and flags are written under the helper's monitor; a
                // null intent leaves the previously stored one in place.
                synchronized (mediaProjectionHelper) {
                    if (data != null) {
                        ProjectionCapture.projectionIntent = data;
                        ProjectionCapture.projectionFlags = -1;
                    }
                }

                context.startService(MediaProjectionService.b(context));
                return;
            }else {
                if (requestCode == 1001) {
                    Logger2.info("h", "handleActivityResult(): MEDIA_PROJECTION_USER_DENIED");
                    c_2.v().a(NoVideoReason.UserDisabled);
                    context.stopService(MediaProjectionService.c(context));
                } else if (requestCode == 1003) {
                    Logger2.info("h", "handleActivityResult(): MEDIA_PROJECTION_UNSUPPORTED_DEVICE");
                    c_2.v().a(NoVideoReason.MediaProjectionUnsupported);
                    context.stopService(MediaProjectionService.c(context));
                } else if (requestCode == 1002) {
                    Logger2.info("h", "handleActivityResult(): MEDIA_PROJECTION_INIT_SUCCESS");
                }
                // For 1001, 1003 and any unrecognised code this is false, so the mode-based in-app
                // engine is chosen below instead of the projection.
                permissionsGranted = requestCode == 1002;
            }


            final InternalVideoMode videoMode = c_2.v().K();
            // Fragments are reconciled with the current video mode before an engine is started, so
            // a change in video presence or orientation clears old fragments first.
            resetFragmentsIfChanged(videoMode.hasVideo());
            // The lock covers engine creation and start, and the finally block releases it even if
            // an engine constructor throws.
            recordLock.lock();

            try {
                // When projection is granted no in-app engine starts; mediaProjectionReady also
                // changes usesMediaProjection and whether applyMasks adds window rects.
                if (permissionsGranted) {
                    running = true;
                    mediaProjectionReady = true;
                    mediaProjectionHelper.projectionActive = true;
                    mediaProjectionHelper.updateVirtualDisplay();
                } else if (videoMode == InternalVideoMode.V1) {
                    // start v1
                    startLegacyEngine();
                } else if (videoMode == InternalVideoMode.UnityOpenGl) {
                    // Engines are created once and reused on later results; this mode only marks
                    // the session running.
                    if (unityEngine == null) {
                        unityEngine = new SurfaceCapture(engineCallback, handler, this);
                    }
                    running = true;
                } else if (videoMode == InternalVideoMode.V3) {
                    // start v3
                    startPixelCopyEngine2();
                } else if (videoMode == InternalVideoMode.V4) {
                    // open gl engine
                    if (openGlEngine == null) {
                        openGlEngine = new FrameCaptureTask(engineCallback, handler, this);
                    }
                    running = true;
                    final FrameCaptureTask engine = openGlEngine;
                    // The first frame pass is posted to the engine's own handler rather than run
                    // inline, so it executes after recordLock is released.
                    engine.handler.post(engine.processFrameRunnable);
                } else {
                    // Any mode not matched above starts the fallback engine.
                    fallbackEngine.start();
                }
            }
            finally {
                recordLock.unlock();
            }
        } else {
            permissionsGranted = false;
        }

        // The callback reports true only on the 1002 path and false for cancellation, denial,
        // unsupported device and other codes.
        if (callback != null) {
            callback.onChanged(permissionsGranted);
        }
    }

    /**
     * Builds the renderer once, marks the session running, requests a pending capture, recomputes
     * scale and schedules the renderer's update runnable 50 ms later. When the touch monitor
     * exists, its recorder field is pointed at the renderer's overlay runnable.
     */
    public final void startLegacyEngine() {
        if(legacyEngine == null) {
            legacyEngine = new WindowFrameRenderer(engineCallback, handler, this);
        }
        running = true;
        legacyEngine.pendingCapture = true;
        legacyEngine.updateScale();
        AppExecutor.postDelayed(legacyEngine.updateRunnable, 50);
        TouchMonitor service =  c_2.v().H();
        if(service != null) {
            service.recorder = legacyEngine.overlayRunnable;
        }
    }

    /**
     * Runs only when the API level is at least c_2.Q; below that it logs a warning and leaves
     * running and the engine untouched.
     */
    public final void startPixelCopyEngine2() {
        int apiLevel = Build.VERSION.SDK_INT;
        if(apiLevel >= c_2.Q) {
            if(pixelCopyEngine == null) {
                pixelCopyEngine = new WindowSurfaceCapture(engineCallback, handler, this);
            }
            running = true;
            // surfaceCount is reset and scale recomputed before drawRunnable is scheduled 50 ms
            // later.
            pixelCopyEngine.surfaceCount = 0;
            pixelCopyEngine.updateScale();
            AppExecutor.postDelayed(pixelCopyEngine.drawRunnable, 50);
        } else {
            Logger2.warn("h", "startPixelCopyEngine() method called on the device with Android API " + apiLevel);
        }
    }


    // returns  secureRectCode
    public final int applyMasks(final ByteBuffer maskedBuffer,
                                  final int maskedW,
                                  final int maskedH,
                                  final long now,
                                  final int activeDeviceRotation,
                                  final DeviceInfoProvider.f_2 screenInfo) {
        // Collects mask rectangles for the frame at time now and blurs them into maskedBuffer. The
        // result is only ever 2 or 3: 3 means the whole frame must be treated as masked, because a
        // rectangle covers the screen, a tracker step reported 3, or the blur call returned null;
        // 2 means rectangles were handled (possibly none).
        final SecureViewTracker tracker = c_2.v().D();
        // start time including the last update period
        final long startTime = now - 150;
        // mediaProjectionReady is read once so the whole call uses the same value even if a
        // permission result changes it meanwhile.
        final boolean projectionReady = mediaProjectionReady;

        // shortly after an update, let the main thread refresh the shown views first
        if (System.currentTimeMillis() - tracker.lastUpdateTime <= 200L) {
            final ArrayList shownObservedViews = new ArrayList<>();
            final ArrayList shownTrackedViews = new ArrayList<>();
            synchronized (tracker.lock) {
                for (Map.Entry entry : (Set<Map.Entry>) tracker.trackedViews.entrySet()) {
                    if (((View) entry.getKey()).isShown() && ((TrackedView) entry.getValue()).rects.size() != 0) {
                        shownTrackedViews.add((View) entry.getKey());
                    }
                }
                for (View view : (Set<View>) tracker.observedViews.keySet()) {
                    if (!view.isShown()) {
                        continue;
                    }
                    shownObservedViews.add(view);
                }
            }
            final Semaphore semaphore = new Semaphore(0);
            AppExecutor.runOnMainThread(new DispatchTask(14, tracker, shownTrackedViews, shownObservedViews, semaphore, false));
            try {
                // The wait is capped at 25 ms; on timeout or interrupt masking goes on with
                // whatever state the tracker has.
                semaphore.tryAcquire(25L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
        }

        final ArrayList rects = new ArrayList<>();
        // rectCache memoises clip rects per clip view for this call only, so positions from a
        // previous frame are never reused.
        tracker.rectCache.clear();
        MaskResult result;
        masks: {
            synchronized (tracker.lock) {
                // code starts at 1, and addViewRects is called only while it stays 1. Once one
                // view returns another value, for example 2, later views skip addViewRects but
                // still add their clipped mask rects.
                int code = 1;
                for (Map.Entry entry : (Set<Map.Entry>) tracker.trackedViews.entrySet()) {
                    final TrackedView value = (TrackedView) entry.getValue();
                    if (!value.removed) {
                        final long changeTime = tracker.getEffectiveTime((View) entry.getKey(), value, startTime, now);
                        // A hidden view is still masked while the time since it was last shown is
                        // within now - changeTime; for example now 1000 and changeTime 900 keep a
                        // view hidden for up to 100 ms.
                        if (((View) entry.getKey()).isShown()) {
                            value.lastShownTime = System.currentTimeMillis();
                        } else if (System.currentTimeMillis() - value.lastShownTime > now - changeTime) {
                            continue;
                        }
                        if (value.rects.size() != 0) {
                            // Focus is recorded only the first time a view with rects is seen
                            // here.
                            if (value.hadFocus == null) {
                                value.hadFocus = ((View) entry.getKey()).hasFocus();
                            }
                            // A view with maskMode 3 is skipped unless it changed since changeTime
                            // or its class belongs to a framework package.
                            if (value.maskMode != 3 || value.isChangedSince(changeTime)
                                    || PackageUtils.isFrameworkPackage(((View) entry.getKey()).getClass().getPackage())) {
                                if (code == 1 && value.maskMode != 1) {
                                    code = tracker.addViewRects(entry, changeTime, now, activeDeviceRotation, rects, screenInfo);
                                    if (code == 3) {
                                        result = new MaskResult(code, null);
                                        break masks;
                                    }
                                }
                                final Reference offsetViewRef = value.offsetViewRef;
                                // Offset and clip views are held through References, so a
                                // collected view is passed on as null.
                                final Point offset = tracker.getOffset(offsetViewRef == null ? null : (View) offsetViewRef.get(), changeTime, now, screenInfo);
                                final Reference clipViewRef = value.clipViewRef;
                                final View clipView = clipViewRef == null ? null : (View) clipViewRef.get();
                                Rect clipRect;
                                // A null clip rect is not cached, so it is computed again for each
                                // view sharing that clip view.
                                if (clipView != null && tracker.rectCache.containsKey(clipView)) {
                                    clipRect = (Rect) tracker.rectCache.get(clipView);
                                } else {
                                    final Reference currentClipViewRef = value.clipViewRef;
                                    clipRect = tracker.getClipRect(currentClipViewRef == null ? null : (View) currentClipViewRef.get(), changeTime, now, screenInfo);
                                    if (clipView != null && clipRect != null) {
                                        tracker.rectCache.put(clipView, clipRect);
                                    }
                                }
                                // A result of 3 means the clipped rect covers the frame, so
                                // collection stops at once and the call returns 3.
                                if (RectInfo.addClipped(value.getMaskRects(activeDeviceRotation, screenInfo, now), offset, clipRect,
                                        changeTime, now, activeDeviceRotation, rects, screenInfo) == 3) {
                                    result = new MaskResult(3, null);
                                    break masks;
                                }
                            }
                        }
                    }
                }
                // Overlay rects are added after all views; window rects only when projection was
                // not ready at the start of the call.
                if (tracker.addOverlayRects(startTime, now, activeDeviceRotation, rects, screenInfo) == 3) {
                    result = new MaskResult(3, null);
                    break masks;
                }
                if (!projectionReady) {
                    tracker.addWindowRects(startTime, now, activeDeviceRotation, rects);
                }
            }
            // Static and extra rects get one shared timestamp, and each list is read under its own
            // lock.
            final long currentTimeMillis = System.currentTimeMillis();
            final ArrayList staticRects = tracker.staticRects;
            int code;
            collected: {
                synchronized (staticRects) {
                    for (Rect rect : (ArrayList<Rect>) tracker.staticRects) {
                        // a rect covering the whole screen masks the entire frame
                        if (rect.left <= 0 && rect.top <= 0 && rect.right >= screenInfo.a && rect.bottom >= screenInfo.b) {
                            code = 3;
                            break collected;
                        }
                        rects.add(new RectInfo(currentTimeMillis, rect, 0));
                    }
                }
                synchronized (tracker.extraRects) {
                    if (tracker.extraRects.size() > 0) {
                        for (Rect rect : (ArrayList<Rect>) tracker.extraRects) {
                            if (rect.left <= 0 && rect.top <= 0 && rect.right >= screenInfo.a && rect.bottom >= screenInfo.b) {
                                code = 3;
                                break collected;
                            }
                            rects.add(new RectInfo(currentTimeMillis, rect, 0));
                        }
                    }
                    // code becomes 2 only after both lists were read without a full-screen rect.
                    code = 2;
                }
            }
            result = new MaskResult(code, rects);
        }

        // Code 3 skips blurring and is returned as is; an empty rect list returns 2 and leaves the
        // buffer unchanged.
        if (result.code != 3 && !CollectionUtils.isEmpty(result.rects)) {
            dirtyRects.clear();

            for (RectInfo rectInfo: (ArrayList<RectInfo>) result.rects) {
                Rect rect = new Rect();
                Application application = c_2.v().i();
                DeviceInfoProvider provider = c_2.v().o();

                // A rect whose top-left corner lies beyond the screen is replaced by an empty
                // rect.
                if (((Rect)rectInfo.bounds).left <= screenInfo.a && ((Rect)rectInfo.bounds).top <= screenInfo.b) {
                    // Bottom and right are clamped to the screen and to the optional max values.
                    // Top is shifted up by scrollY and kept at least minTop - scrollY; left is
                    // kept at least minLeft unless ignoreMinLeft is set. Example: top 500, scrollY
                    // 100, minTop 450 gives max(350, 400) = 400.
                    final float scale = provider.c(application, CaptureMode.Video);
                    int bottom = Math.min(screenInfo.b, ((Rect)rectInfo.bounds).bottom);

                    if (rectInfo.maxBottom != null) {
                        bottom = Math.min(rectInfo.maxBottom, bottom);
                    }

                    int right = Math.min(screenInfo.a, ((Rect)rectInfo.bounds).right);

                    if (rectInfo.maxRight != null) {
                        right = Math.min(rectInfo.maxRight, right);
                    }

                    int scrollY = rectInfo.scrollY == null ? 0 : rectInfo.scrollY;
                    int top = ((Rect)rectInfo.bounds).top - scrollY;

                    if (rectInfo.minTop != null) {
                        top = Math.max(rectInfo.minTop - scrollY, top);
                    }

                    int left = ((Rect)rectInfo.bounds).left;

                    if (rectInfo.minLeft != null && !rectInfo.ignoreMinLeft) {
                        left = Math.max(rectInfo.minLeft, left);
                    }

                    // Coordinates are divided by the float scale and rounded, and provider.a's
                    // value is added to y under 180° rotation and to x otherwise. Example: left
                    // 300, scale 2, value 24 gives 150 + 24 = 174 for a non-180 rotation.
                    if (activeDeviceRotation == Surface.ROTATION_180) {
                        int xCrop = provider.a(application, CaptureMode.Video);
                        rect.left = Math.round(left / scale);
                        rect.right = Math.round(right / scale);
                        rect.top = Math.round(top / scale) + xCrop;
                        rect.bottom = Math.round(bottom / scale) + xCrop;
                    } else {
                        int xCrop = provider.a(application, CaptureMode.Video);
                        rect.left = Math.round(left / scale) + xCrop;
                        rect.right = Math.round(right / scale) + xCrop;
                        rect.top = Math.round(top / scale);
                        rect.bottom = Math.round(bottom / scale);
                    }
                } else {
                    rect.set(0, 0, 0, 0);
                }

                if (!com.jalvibex.library.util.a_2.b(rect)) {
                    dirtyRects.add(rect);
                }
            }

            if (dirtyRects.size() > 0) {
                // The list returned by the helper c, not dirtyRects itself, is what gets packed
                // and blurred.
                List<Rect> compactedDirtyRects = com.jalvibex.library.util.a_2.c(dirtyRects);

                int maskedRectsCount = compactedDirtyRects.size();
                // capacity is count * 16 bytes (4 ints per rect) and is doubled when allocating,
                // and rectArray also holds 8 ints per rect. With 3 rects the buffer is 96 bytes =
                // 24 ints, and it is reused until a call needs more than 6 rects (24 < count * 4).
                int capacity = (maskedRectsCount * 128) / 8;

                if (rectBuffer == null || rectBuffer.capacity() < maskedRectsCount * 4) {
                    rectBuffer = ByteBuffer.allocateDirect(capacity * 2).order(ByteOrder.nativeOrder()).asIntBuffer();
                    rectArray = new int[maskedRectsCount * 4 * 2];
                }

                int integersPut = 0;

                for (Rect rect: compactedDirtyRects) {
                    // Each rect is packed as left, right, top, bottom, which differs from Rect's
                    // own left, top, right, bottom order.
                    rectArray[integersPut + 0] = rect.left;
                    rectArray[integersPut + 1] = rect.right;
                    rectArray[integersPut + 2] = rect.top;
                    rectArray[integersPut + 3] = rect.bottom;
                    integersPut += 4;
                }

                rectBuffer.rewind();
                // The whole array is copied from the start of the buffer; the rect count is passed
                // separately to the blur call.
                rectBuffer.put(rectArray);

                ByteBuffer blurredBuffer = VideoUtilities.a(maskedBuffer, maskedBuffer.capacity(), rectBuffer, compactedDirtyRects.size(), maskedW, maskedH);
                // A null result from the blur call turns the return value into 3.
                if (blurredBuffer == null) {
                    return 3;
                }
            }
        }

        return result.code;
    }

    /**
     * lastFrameTimestamp starts at -1 and becomes a real time only in startNewFragment.
     */
    public final boolean isFirstFrame() {
        return lastFrameTimestamp == -1;
    }

    /**
     * With projection ready, this is true unless the recorded NoVideoReason is still initial;
     * without it, true only when the reason is UnsupportedDevice.
     */
    public final boolean usesMediaProjection() {
        return mediaProjectionReady
                ? !c_2.v().z().isInitial()
                : c_2.v().z() == NoVideoReason.UnsupportedDevice;
    }

    /**
     * Clears videoPending, reports a null timestamp to the library and encodes with a microsecond
     * timestamp, for example 1500 ms becoming 1,500,000. The new FrameBufferInfo replaces the old
     * one and lastFrame is dropped under bufferLock, so getLastFrame2 rebuilds its Bitmap from
     * this frame.
     */
    public static void encodeFrame(final EncoderSession session,
                            final long descriptionId,
                            final ByteBuffer buffer,
                            final FrameConfig config,
                            final int pixelStride) {
        synchronized (session.stateLock) {
            session.videoPending = false;
        }
        c_2.v().a((Long) null);
        session.encoder.encode(buffer, descriptionId * 1000L);
        final FrameBufferInfo frameBufferInfo = new FrameBufferInfo(session.encoder.frameInfo, config);

        synchronized (session.bufferLock) {
            session.lastFrameBufferInfo = frameBufferInfo;
            session.lastFrame = null;
        }

        final a_2 resourceStore = c_2.v().B();
        resourceStore.b(true);
        resourceStore.d(pixelStride);
        resourceStore.g(false);
    }

    // Encodes a zero-filled frame in place of a captured one
    public static void encodeBlankFrame(final EncoderSession session,
                                        final long timestamp,
                                        final boolean pending,
                                        final boolean reportTimestamp) {
        // The timestamp is passed on to the library only when reportTimestamp is set.
        final Long reportedTimestamp = reportTimestamp ? Long.valueOf(timestamp) : null;
        synchronized (session.stateLock) {
            session.videoPending = pending;
        }
        c_2.v().a(reportedTimestamp);
        final int rowStride = session.frameConfig.rowStride;
        // The blank buffer is allocated once, sized rowStride times the height from settings, and
        // reused for every later blank frame.
        if (session.directBuffer == null) {
            final int size = rowStride * c_2.v().L().e().b;
            session.directBuffer = ByteBuffer.allocateDirect(size);
            session.directBuffer.put(new byte[size]);
        }
        final ByteBuffer buffer = session.directBuffer;
        // The put above leaves the position at the end, so rewinding is needed before each encode.
        buffer.rewind();
        session.encoder.encode(buffer, timestamp * 1000L);
        c_2.v().B().b(false);
        synchronized (session.bufferLock) {
            // Clearing the buffer info makes getLastFrame2 return null until a real frame is
            // encoded.
            session.lastFrameBufferInfo = null;
        }
    }

    /**
     * Opens a new fragment at timestamp and returns the timestamp actually used. A later fragment
     * first records the previous one's duration as timestamp - lastFrameTimestamp. On first use
     * the encoder is created and, outside projection mode, prepared; a failed prepare only records
     * EncoderFailure. frameConfig must already be set.
     */
    public static long startNewFragment(final EncoderSession session, long timestamp) throws IOException {
        final i_2 settings = c_2.v().L();
        final EventFilter eventFilter = c_2.v().r();
        final boolean isFirstFragment = session.encoder == null;
        if (!isFirstFragment) {
            session.updateVideoDuration(timestamp - session.lastFrameTimestamp);
            c_2.v().f(false);
        }
        if (session.encoder == null) {
            session.encoder = new FrameEncoder();
            if (!session.usesMediaProjection()) {
                final FrameEncoder enc = session.encoder;
                final FrameConfig config = session.frameConfig;
                if (!enc.prepare(settings, config.rowStride, session.encoderMode, config.pixelStride)) {
                    c_2.v().a(NoVideoReason.EncoderFailure);
                    Logger2.info("h", "initializeEncoder(): NoVideoReason.EncoderFailure");
                }
            }
        } else if (!session.usesMediaProjection()) {
            // Outside projection mode a later timestamp is rebased on settings.a and adjusted by
            // the encoder in microseconds, then converted back; for example 10,000 ms with a base
            // of 4,000 ms passes 6,000,000 µs.
            final long timestampUs = (timestamp - settings.a(TimeUnit.MILLISECONDS)) * 1000L;
            timestamp = session.encoder.adjustTimestamp(timestampUs) / 1000L;
        }
        // The fragment path comes from the resource store and is registered in videoInfo with the
        // current orientation before any data is written.
        final String path = c_2.v().C().a(timestamp, settings.b(), true);
        final VideoInfoItem item = new VideoInfoItem(timestamp, true, settings.l(), c_2.v().p());
        session.videoInfo.put(path, item);
        if (session.videoInfo.getPixelStride() != session.frameConfig.pixelStride) {
            session.videoInfo.setPixelStride(session.frameConfig.pixelStride);
        }
        // In projection mode only the path and parent folders are prepared here; otherwise the
        // encoder opens the file directly.
        if (session.usesMediaProjection()) {
            session.currentVideoPath = path;
            if (!AppHelpers.createParentFolders(new File(path))) {
                Logger2.error("h", "Failed to create folders for Media muxer: [" + path + "]", null);
            }
        } else {
            session.currentVideoPath = null;
            session.encoder.startFile(path);
        }
        eventFilter.onNewFragment(path, timestamp, isFirstFragment);
        session.lastFrameTimestamp = timestamp;
        // The timeout is re-armed for each fragment at 1.1 times settings.g() seconds; for g() =
        // 10 that is 11,000 ms.
        session.handler.removeCallbacks(session.timeoutTask);
        final long timeout = Math.round(settings.g() * 1000L * 1.1);
        session.handler.postDelayed(session.timeoutTask, timeout);
        return timestamp;
    }


    /**
     * Writes durationMs into the VideoInfoItem of the current fragment, preferring the encoder's
     * output path and falling back to currentVideoPath. With neither path or no stored item it
     * returns without changes; the item is put back after being changed.
     */
    public final void updateVideoDuration(long durationMs) {
        final FrameEncoder enc = encoder;
        String path = enc == null
                ? null
                : enc.outputPath;
        if(path == null) {
            path = currentVideoPath;
        }
        if (path == null) {
            return;
        }

        final PersistentCompositeVideoInfo videoItemDescription = videoInfo;
        final VideoInfoItem videoInfoItem = videoItemDescription.get(path);
        if (videoInfoItem == null) {
            Logger2.warn("h", "Didn't find VideoInfoItem for path [" + path + "] in updateVideoInfoItem() method. durationMs = " + durationMs);
            return;
        }

        videoInfoItem.DurationMs = durationMs;
        videoItemDescription.put(path, videoInfoItem);
    }

    /**
     * Rebuilds the last encoded frame as a Bitmap with stride padding and navigation bar areas
     * cropped off, caching it in lastFrame until encodeFrame clears it. Returns null when no real
     * frame is buffered or on any exception.
     */
    public final Bitmap getLastFrame2() {
        final c_2 lib = c_2.v();
        final CaptureMode captureMode = lib.B().z()
                ? CaptureMode.SingleFrame
                : CaptureMode.Video;
        final DeviceInfoProvider deviceInfoProvider = lib.o();
        final Size frameSize = deviceInfoProvider.b(lib.i(), captureMode);

        try {
            final a_2 resourceStore = lib.B();
            final int rotation = resourceStore.A();

            // The full width with paddings` taken into account.
            int w;
            // The full height with paddings` taken into account.
            int h;
            // One side padding.
            int padding;
            // Both side paddings with with compensation of bottom (or right) navigation bar.
            // Exactly, how much width was cropped.
            int horizontalPaddings;

            final int navigationBarHeight = deviceInfoProvider.a(lib.i(), captureMode);
            final Bitmap result;
            synchronized (bufferLock) {
                final FrameBufferInfo bufferInfo = lastFrameBufferInfo;
                if(bufferInfo == null) {
                    return null;
                }
                // paddings is in bytes and padding in pixels. Example: width 1080, pixelStride 4,
                // rowStride 4352 gives 32 bytes, 8 px, and w = 1088.
                final int paddings = bufferInfo.rowStride - frameSize.width * bufferInfo.pixelStride;
                padding = paddings / bufferInfo.pixelStride;
                w = frameSize.width + padding;
                h = frameSize.height;
                horizontalPaddings = paddings;

                final Size targetSize;
                // The expected output size is worked out only to test whether the cached lastFrame
                // still fits. With a navigation bar, rotation 2 crops top and bottom; other
                // rotations crop both sides plus the padding, for example 1088 - 2 * 48 - 8 = 984.
                if (navigationBarHeight > 0) {
                    if (rotation == 2) {
                        targetSize = new Size(frameSize.width, h - 2 * navigationBarHeight);
                    } else {
                        targetSize = new Size(w - 2 * navigationBarHeight - padding, h);
                    }
                } else {
                    if(paddings > 0) {
                        targetSize = new Size(frameSize.width, h);
                    }else {
                        targetSize = new Size(w, h);
                    }
                }

                if (lastFrame != null) {
                    if (lastFrame.getWidth() == targetSize.width
                        && lastFrame.getHeight() == targetSize.height) {
                        return lastFrame;
                    }
                }
            }


            // bufferLock is released between the cache check and the decode, so
            // lastFrameBufferInfo is read again here.
            synchronized (bufferLock) {
                ((ByteBuffer) lastFrameBufferInfo.buffer).rewind();

                // The Bitmap uses the padded width so copyPixelsFromBuffer consumes whole rows
                // including padding; pixelStride 4 maps to ARGB_8888, anything else to RGB_565.
                Bitmap buffer = Bitmap.createBitmap(
                        w,
                        h,
                        lastFrameBufferInfo.pixelStride == 4
                                ? Bitmap.Config.ARGB_8888
                                : Bitmap.Config.RGB_565
                );
                buffer.copyPixelsFromBuffer((ByteBuffer) lastFrameBufferInfo.buffer);
                result = buffer;
            }

            // Cropped copies replace the full-size intermediate, which is recycled at once; only
            // an uncropped result is cached itself.
            if (navigationBarHeight > 0) {
                if (rotation == Surface.ROTATION_180) {
                    int top = navigationBarHeight;
                    int height = result.getHeight() - navigationBarHeight*2;
                    lastFrame = Bitmap.createBitmap(result, 0, top, frameSize.width, height);
                } else {
                    int top = 0;
                    int width = result.getWidth() - navigationBarHeight*2 - padding;
                    int height = result.getHeight();
                    lastFrame = Bitmap.createBitmap(result, navigationBarHeight, top, width, height);
                }
                result.recycle();
            } else {
                if (horizontalPaddings > 0) {
                    // Remove the horizontal padding.
                    lastFrame = Bitmap.createBitmap(result, 0, 0, frameSize.width, frameSize.height);
                    result.recycle();
                }
                else {
                    lastFrame = result;
                }
            }

            return lastFrame;

        } catch (Exception e) {
            // The log reports -1 as the row stride when no buffer info exists.
            final FrameBufferInfo bufferInfo = lastFrameBufferInfo;
            final int frameRowStride = bufferInfo == null ? -1 : bufferInfo.rowStride;
            Logger2.error("h", StringUtils.formatWithDefaultLocale(
                            "getLastFrame() failed for frame side {0}; mLastFrameBufferInfo.RowStride {1}",
                            frameSize.width, frameRowStride),
                    e);
        }

        return null;
    }

    /**
     * volatile is what makes the double-checked locking in getInstance correct.
     */
    public static volatile EncoderSession instance;
    public BooleanCallback callback;
    /**
     * Maps each fragment path of the current generation to its VideoInfoItem.
     */
    public volatile PersistentCompositeVideoInfo videoInfo;
    public boolean running;
    public boolean videoPending;
    public final Handler handler;

    public final ProjectionCapture mediaProjectionHelper;
    public boolean mediaProjectionReady;
    /**
     * Set by applyRestartState and cleared once resetFragmentsIfChanged or applyRestartState acts
     * on it.
     */
    public volatile boolean removeExistingFragments;

    /**
     * Reused across applyMasks calls and cleared at the start of each blur pass.
     */
    public final ArrayList dirtyRects = new ArrayList();
    /**
     * Zero means no restart time is recorded.
     */
    public volatile long timestampOfPotentialAppRestart;
    public final FallbackEngine fallbackEngine;
    public int encoderMode;
    public volatile SurfaceCapture unityEngine;
    public WindowFrameRenderer legacyEngine;
    public volatile FrameCaptureTask openGlEngine;
    public volatile WindowSurfaceCapture pixelCopyEngine;
    /**
     * rectBuffer and rectArray grow together in applyMasks and are never shrunk there.
     */
    public IntBuffer rectBuffer;
    public int[] rectArray;
    public volatile String currentVideoPath;

    public ByteBuffer directBuffer;
    public final boolean unsupportedDevice;

    public final ReentrantLock recordLock;

    public FrameConfig frameConfig;
    public FrameEncoder encoder;

    public final DrawRunnable timeoutTask = new DrawRunnable(this, 2);
    public final FrameDispatcher engineCallback = new FrameDispatcher(this);
    /**
     * -1 until the first fragment starts; isFirstFrame checks for it.
     */
    public volatile long lastFrameTimestamp = -1;

    public int lastOrientation = -1;

    public final Object stateLock = new Object();
    public final Object bufferLock = new Object();
    public long lastRecordedTime;
    public final SkipFrameController captureListener = new SkipFrameController(this);

    /**
     * Set by encodeFrame and set to null by encodeBlankFrame, both under bufferLock.
     */
    public FrameBufferInfo lastFrameBufferInfo;
    public Bitmap lastFrame;

}
