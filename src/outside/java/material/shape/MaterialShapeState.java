/*
 * Holds the drawing state behind a shape drawable and creates drawables from it. The copy
 * constructor first applies the same defaults as the shape-model constructor, then overwrites
 * every field from the source, so a copy matches its source field for field. newDrawable passes
 * this state to a MessageComparator and sets that drawable's pathDirty flag before returning it.
 */
package material.shape;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import shadow.ShadowRenderer;

public class MaterialShapeState extends Drawable.ConstantState {
    public int alpha;
    public PorterDuff.Mode compositeOperation;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public ShapeModel shapeModel;
    public int insetTop;
    public ShadowRenderer shadowRenderer;
    public float elevation;
    public float translationZ;
    public ColorStateList strokeTintList;
    public float strokeWidth;
    public float scaleX;
    public float scaleY;
    public Paint.Style paintStyle;
    public ColorStateList fillTintList;
    public ColorStateList tintList;
    public Rect padding;

    public MaterialShapeState(
            MaterialShapeState other) {
        tintList = null;
        strokeTintList = null;
        fillTintList = null;
        compositeOperation = PorterDuff.Mode.SRC_IN;
        padding = null;
        scaleX = 1.0F;
        scaleY = 1.0F;
        alpha = 255;
        translationZ = 0.0F;
        elevation = 0.0F;
        insetLeft = 0;
        insetTop = 0;
        insetRight = 0;
        insetBottom = 0;
        paintStyle = Paint.Style.FILL_AND_STROKE;
        // The shape model, shadow renderer and tint lists are taken by reference from the source,
        // not duplicated.
        shapeModel = other.shapeModel;
        shadowRenderer = other.shadowRenderer;
        strokeWidth = other.strokeWidth;
        tintList = other.tintList;
        strokeTintList = other.strokeTintList;
        compositeOperation = other.compositeOperation;
        fillTintList = other.fillTintList;
        alpha = other.alpha;
        scaleX = other.scaleX;
        insetRight = other.insetRight;
        insetLeft = other.insetLeft;
        scaleY = other.scaleY;
        translationZ = other.translationZ;
        elevation = other.elevation;
        insetTop = other.insetTop;
        insetBottom = other.insetBottom;
        paintStyle = other.paintStyle;
        // Padding is the only field given its own copy, so later edits to one Rect don't reach the
        // other; a null source padding leaves it null.
        if (other.padding != null) {
            padding = new Rect(other.padding);
        }
    }

    /**
     * Starts from the defaults: SRC_IN compositing, unit scale, full alpha of 255, no elevation,
     * translation or insets, fill-and-stroke painting and no shadow renderer.
     */
    public MaterialShapeState(ShapeModel shapeModel) {
        tintList = null;
        strokeTintList = null;
        fillTintList = null;
        compositeOperation = PorterDuff.Mode.SRC_IN;
        padding = null;
        scaleX = 1.0F;
        scaleY = 1.0F;
        alpha = 255;
        translationZ = 0.0F;
        elevation = 0.0F;
        insetLeft = 0;
        insetTop = 0;
        insetRight = 0;
        insetBottom = 0;
        paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeModel = shapeModel;
        this.shadowRenderer = null;
    }

    @Override
    public final int getChangingConfigurations() {
        // A zero mask reports that no configuration change affects this state.
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        MessageComparator materialShapeDrawable = new MessageComparator(this);
        // The flag is set on each new drawable before it is returned.
        materialShapeDrawable.pathDirty = true;
        return materialShapeDrawable;
    }
}
