/*
 * Static one-call wrappers around Android 10 (API 29) platform methods: RenderNode layer, rotation
 * and outline settings, notification delegation, audio capture policy, CoordinatorLayout attribute
 * data for inspection, and typed foreground services. The methods keep no state and need no call
 * order. They do no version check themselves, so callers must guard each call by API level.
 */
package ui.render;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.RenderNode;
import android.media.AudioAttributes;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import pl.privozo.onetaudio.R;

public abstract class PlatformCompat {

    /**
     * Passing false stops forcing an offscreen layer; the Paint argument is null because no layer
     * paint is used.
     */
    public static void disableCompositingLayer(RenderNode renderNode) {
        renderNode.setUseCompositingLayer(false, null);
    }

    public static void disableOverlappingRendering(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(false);
    }

    /**
     * Lets the fixed package named here post notifications on this app's behalf;
     * clearNotificationDelegate revokes this by passing null.
     */
    public static void enableGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void enableOverlappingRendering(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(true);
    }

    public static void applyRotationZ(RenderNode renderNode, float value) {
        renderNode.setRotationZ(value);
    }

    public static void applyOutline(RenderNode renderNode, Outline value) {
        renderNode.setOutline(value);
    }

    public static void applyClipToOutline(RenderNode renderNode, boolean value) {
        renderNode.setClipToOutline(value);
    }

    /**
     * policy is one of the AudioAttributes ALLOW_CAPTURE_BY_ constants, which control whether
     * other apps may capture this audio.
     */
    public static void setCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }

    /**
     * Saves the attributes that inflated the layout, for layout inspection, with no default style
     * attribute and the CoordinatorLayout widget style as the default style resource.
     */
    public static void saveDefaultCoordinatorAttributes(CoordinatorLayout coordinatorLayout,
                                                        Context context, int[] attributeIds, AttributeSet attrs,
                                                        TypedArray a) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attributeIds, attrs, a, 0, R.style.Widget_Support_CoordinatorLayout);
    }

    /**
     * Passes the caller's int in the default-style-attribute position and 0 as the default style
     * resource, the reverse of saveDefaultCoordinatorAttributes.
     */
    public static void saveCoordinatorAttributes(CoordinatorLayout coordinatorLayout,
                                                 Context context, int[] attributeIds, AttributeSet attrs,
                                                 TypedArray a, int defStyleRes) {
        coordinatorLayout.saveAttributeDataForStyleable(context, attributeIds, attrs, a, defStyleRes, 0);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    /**
     * n is the notification id; the media-projection type must also be declared for the service in
     * the manifest.
     */
    public static void startForegroundWithType(Service mediaProjectionService, int n, Notification notification) {
        mediaProjectionService.startForeground(n, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
    }

}
