// Stand-in for Material's MaterialShapeDrawable: a round rect of the model's corner size, filled
// with the tint colour for the current state and stroked. See README.
package q4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class f_2 extends Drawable implements m_2 {
    /** What the drawable draws. */
    public static class State {
        public i_2 a;
        public ColorStateList tint;
        public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
        public float strokeWidth;
        public ColorStateList strokeColor;
        public float elevation;
        /** Kept for the elevation overlay, which nothing draws here. */
        public Context context;
    }

    public final State g = new State();

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ColorFilter colorFilter;
    private int alpha = 255;

    public f_2(i_2 model) {
        g.a = model;
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    public void o(Context context) {
        g.context = context;
    }

    public void t(float width, ColorStateList colour) {
        g.strokeWidth = width;
        g.strokeColor = colour;
        invalidateSelf();
    }

    public void s(float width, int colour) {
        t(width, ColorStateList.valueOf(colour));
    }

    public void p(float elevation) {
        g.elevation = elevation;
        invalidateSelf();
    }

    @Override
    public void setShapeAppearanceModel(i_2 model) {
        g.a = model;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        // Only a filled and stroked round rect is drawn: the stored elevation produces nothing,
        // while MaterialShapeDrawable can render it as a shadow or elevation overlay.
        float corner = g.a != null ? g.a.a : 0;
        int[] state = getState();
        rect.set(getBounds());
        if (g.tint != null) {
            // White shape under the tint filter (or the colour filter set on the drawable).
            fillPaint.setColor(0xFFFFFFFF);
            fillPaint.setAlpha(alpha);
            fillPaint.setColorFilter(colorFilter != null ? colorFilter
                    : new PorterDuffColorFilter(g.tint.getColorForState(state, g.tint.getDefaultColor()), g.tintMode));
            canvas.drawRoundRect(rect, corner, corner, fillPaint);
        }
        if (g.strokeWidth > 0 && g.strokeColor != null) {
            float half = g.strokeWidth / 2;
            rect.inset(half, half);
            strokePaint.setStrokeWidth(g.strokeWidth);
            strokePaint.setColor(g.strokeColor.getColorForState(state, g.strokeColor.getDefaultColor()));
            strokePaint.setAlpha(strokePaint.getAlpha() * alpha / 255);
            strokePaint.setColorFilter(colorFilter);
            canvas.drawRoundRect(rect, Math.max(0, corner - half), Math.max(0, corner - half), strokePaint);
        }
    }

    @Override
    public void setTintList(ColorStateList tint) {
        g.tint = tint;
        invalidateSelf();
    }

    @Override
    public void setTintMode(PorterDuff.Mode tintMode) {
        g.tintMode = tintMode != null ? tintMode : PorterDuff.Mode.SRC_IN;
        invalidateSelf();
    }

    @Override
    public boolean isStateful() {
        return (g.tint != null && g.tint.isStateful())
                || (g.strokeColor != null && g.strokeColor.isStateful());
    }

    @Override
    protected boolean onStateChange(int[] state) {
        if (isStateful()) {
            invalidateSelf();
            return true;
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
