/*
 * Keeps the background drawable of a MaterialButton in step with its shape, stroke, tint, ripple
 * and inset settings. rebuildBackground creates three f_2 objects from shapeAppearanceModel: a
 * fill, a stroke layer and a ripple mask. It stacks the stroke and fill in a LayerDrawable, insets
 * that, wraps it in a RippleDrawable and hands the result to the button. layerDrawable keeps that
 * outermost drawable so the getters can find the layers again. setShapeAppearanceModel and
 * setInsets either rebuild or patch those layers, and updateTint reapplies stroke settings to
 * them.
 */
package app.button;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

import androidx.annotation.Nullable;

import com.valtalor.cyrille.createyourownblindtest.R;
import com.google.android.material.button.MaterialButton;

import l0.v_2;

import o4.b_2;

import q4.f_2;
import q4.i_2;
import q4.m_2;

public class MaterialButtonHelper {
    public static final boolean useRippleDrawable = true;
    public int strokeWidth;
    public boolean useSurfaceColor = false;
    public final MaterialButton button;
    public i_2 shapeAppearanceModel;
    public ColorStateList strokeColor;
    public ColorStateList backgroundTint;
    public PorterDuff.Mode tintMode;
    public ColorStateList rippleColor;
    /**
     * Outermost drawable from the last rebuild, which in the ripple path is the RippleDrawable;
     * null until rebuildBackground has run, and every getter checks for that.
     */
    public LayerDrawable layerDrawable;
    public int insetBottom;
    public int insetTop;
    public int insetLeft;
    public int insetRight;
    public Drawable rippleMask;

    public int cornerRadius;

    public boolean pendingUpdate;

    public int elevation;

    public static final boolean isLegacyApi = Build.VERSION.SDK_INT <= 22;

    public boolean pendingLayout = false;
    public boolean skipBackgroundUpdate = false;

    public void setShapeAppearanceModel(i_2 shapeAppearanceModel) {
        this.shapeAppearanceModel = shapeAppearanceModel;

        // On API 22 and lower the whole background is rebuilt; the padding read before
        // rebuildBackground is written back through k afterwards, so the rebuild leaves the
        // padding as it was.
        if (isLegacyApi && !skipBackgroundUpdate) {
            MaterialButton materialButton = button;
            int paddingStart = v_2.e_2.f(materialButton);
            int paddingTop = button.getPaddingTop();
            int paddingEnd = v_2.e_2.e(button);
            int paddingBottom = button.getPaddingBottom();
            rebuildBackground();
            v_2.e_2.k(button, paddingStart, paddingTop, paddingEnd, paddingBottom);
        } else {
            // Otherwise the new model is written into the existing fill, stroke and
            // getMaterialShape layers in place, and each null check skips layers that no rebuild
            // has created yet.
            if (getBackground() != null) {
                f_2 background = getBackground();
                background.g.a = shapeAppearanceModel;
                background.invalidateSelf();
            }
            if (getStrokeLayer() != null) {
                f_2 stroke = getStrokeLayer();
                stroke.g.a = shapeAppearanceModel;
                stroke.invalidateSelf();
            }
            if (getMaterialShape() != null) {
                getMaterialShape().setShapeAppearanceModel(shapeAppearanceModel);
            }
        }

    }

    /**
     * Top and bottom padding move by the change in inset: old top 4, new top 10 and padding top 12
     * give padding top 18. With skipBackgroundUpdate set, the insets are stored but the drawable
     * keeps its old insets.
     */
    public final void setInsets(int insetTop, int insetBottom) {
        MaterialButton materialButton = button;
        int paddingStart = v_2.e_2.f(materialButton);
        int paddingTop = button.getPaddingTop();
        int paddingEnd = v_2.e_2.e(button);
        int paddingBottom = button.getPaddingBottom();

        int oldInsetTop = this.insetTop;
        int oldInsetBottom = this.insetBottom;

        this.insetBottom = insetBottom;
        this.insetTop = insetTop;
        if (!skipBackgroundUpdate) {
            rebuildBackground();
        }
        v_2.e_2.k(button, paddingStart, paddingTop + insetTop - oldInsetTop, paddingEnd, paddingBottom + insetBottom - oldInsetBottom);
    }

    public final void rebuildBackground() {
        MaterialButton materialButton = button;
        f_2 buttonBackground = new f_2(shapeAppearanceModel);
        buttonBackground.o(button.getContext());
        buttonBackground.setTintList(backgroundTint);

        if (tintMode != null) {
            buttonBackground.setTintMode(tintMode);
        }

        buttonBackground.t(strokeWidth, strokeColor);

        // Transparent-tinted second shape; it gets colorSurface only when useSurfaceColor is set,
        // otherwise transparent.
        f_2 stroke = new f_2(shapeAppearanceModel);
        stroke.setTint(Color.TRANSPARENT);
        stroke.s(strokeWidth, this.useSurfaceColor ? e.a_2.b(button, R.attr.colorSurface) : Color.TRANSPARENT);

        if (useRippleDrawable) {
            rippleMask = new f_2(shapeAppearanceModel);
            // -1 is 0xFFFFFFFF, opaque white, so the mask covers the whole shape where the ripple
            // may draw.
            rippleMask.setTint(-1);
            ColorStateList rippleColorList = b_2.a(rippleColor);
            // Stroke goes at index 0 and fill at index 1; getBackgroundLayer reads the layers by
            // these indices.
            Drawable[] layers = {stroke, buttonBackground};
            LayerDrawable backgroundDrawable = new LayerDrawable(layers);
            InsetDrawable insetDrawable = new InsetDrawable(backgroundDrawable, insetLeft, insetTop, insetRight, insetBottom);
            RippleDrawable rippleDrawable = new RippleDrawable(rippleColorList, insetDrawable, rippleMask);
            layerDrawable = rippleDrawable;

            materialButton.setInternalBackground(rippleDrawable);
        } else {
            // Here the mask becomes a third layer, which is why getMaterialShape takes index 2
            // when there are more than two layers.
            rippleMask = new o4.a_2(shapeAppearanceModel);
            rippleMask.setTintList(b_2.a(rippleColor));
            Drawable[] layers = {stroke, buttonBackground, rippleMask};
            layerDrawable = new LayerDrawable(layers);
            InsetDrawable insetDrawable = new InsetDrawable(layerDrawable, insetLeft, insetTop, insetRight, insetBottom);

            materialButton.setInternalBackground(insetDrawable);
        }

        // Must follow the reassignment of layerDrawable, because getBackground has to return the
        // new fill layer that receives elevation.
        f_2 background = getBackground();
        if (background != null) {
            background.p(elevation);
        }
    }

    public MaterialButtonHelper(MaterialButton button, i_2 shapeAppearanceModel) {
        this.button = button;
        this.shapeAppearanceModel = shapeAppearanceModel;
    }

    /**
     * In the ripple path layerDrawable is a RippleDrawable with two layers, content and mask, so
     * this returns layer 1, the rippleMask; null before the first rebuild.
     */
    public m_2 getMaterialShape() {
        return (layerDrawable != null && layerDrawable.getNumberOfLayers() > 1)
                ? (m_2) (layerDrawable.getNumberOfLayers() > 2
                ? layerDrawable.getDrawable(2)
                : layerDrawable.getDrawable(1))
                : null;
    }
    @Nullable
    public f_2 getBackground() {
        return getBackgroundLayer(false);
    }
    @Nullable
    public final f_2 getBackgroundLayer(boolean forStroke) {
        // forStroke picks index 0, otherwise the fill at index 1; returns null until the first
        // rebuild.
        if (layerDrawable != null && layerDrawable.getNumberOfLayers() > 0) {
            // With a ripple, the shape layers sit inside the InsetDrawable of the first layer
            return (f_2) (useRippleDrawable
                    ? (LayerDrawable) ((InsetDrawable) layerDrawable.getDrawable(0)).getDrawable()
                    : layerDrawable).getDrawable(forStroke ? 0 : 1);
        }
        return null;
    }
    public final f_2 getStrokeLayer() {
        return getBackgroundLayer(true);
    }

    /**
     * Reapplies strokeWidth and colors to the current layers without rebuilding; nothing happens
     * while no fill layer exists.
     */
    public final void updateTint() {
        f_2 background = getBackground();
        f_2 stroke = getStrokeLayer();

        if (background != null) {
            background.t(strokeWidth, strokeColor);

            if (stroke != null) {
                stroke.s(strokeWidth, this.useSurfaceColor ? e.a_2.b(button, R.attr.colorSurface) : Color.TRANSPARENT);
            }
        }
    }



}
