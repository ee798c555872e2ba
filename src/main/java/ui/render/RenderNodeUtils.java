/*
 * Static one-line setters for RenderNode properties, plus a factory that creates a node. Each
 * value is forwarded unchanged, so the units are RenderNode's own: rotations in degrees, pivots
 * and offsets in pixels, alpha from 0 to 1, shadow colors as ARGB ints. RenderNode exists only
 * from API 29.
 */
package ui.render;

import android.graphics.RenderNode;

public abstract class RenderNodeUtils {

    public static void applyTranslationY(RenderNode renderNode, float value) {
        renderNode.setTranslationY(value);
    }

    public static void applyElevation(RenderNode renderNode, float value) {
        renderNode.setElevation(value);
    }

    public static void applyPivotY(RenderNode renderNode, float value) {
        renderNode.setPivotY(value);
    }

    public static void applyRotationY(RenderNode renderNode, float value) {
        renderNode.setRotationY(value);
    }

    /**
     * The name "Compose" only labels the node for debugging.
     */
    public static RenderNode createRenderNode() {
        return new RenderNode("Compose");
    }

    public static void applyScaleY(RenderNode renderNode, float value) {
        renderNode.setScaleY(value);
    }

    public static void applySpotShadowColor(RenderNode renderNode, int value) {
        renderNode.setSpotShadowColor(value);
    }

    /**
     * Forces drawing through an offscreen layer; with a null Paint no layer paint effects are
     * applied.
     */
    public static void enableCompositingLayer(RenderNode renderNode) {
        renderNode.setUseCompositingLayer(true, null);
    }

    public static void applyAlpha(RenderNode renderNode, float value) {
        renderNode.setAlpha(value);
    }

    public static void applyAmbientShadowColor(RenderNode renderNode, int value) {
        renderNode.setAmbientShadowColor(value);
    }

    public static void applyRotationX(RenderNode renderNode, float value) {
        renderNode.setRotationX(value);
    }

    /**
     * Shifts top and bottom by the same amount, so the height stays the same: top 10 and bottom 50
     * with value 5 become 15 and 55.
     */
    public static void offsetTopAndBottom(RenderNode renderNode, int value) {
        renderNode.offsetTopAndBottom(value);
    }

    public static void applyScaleX(RenderNode renderNode, float value) {
        renderNode.setScaleX(value);
    }

    public static void applyPivotX(RenderNode renderNode, float value) {
        renderNode.setPivotX(value);
    }

}
