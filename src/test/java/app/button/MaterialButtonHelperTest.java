/*
 * Checks the background that MaterialButtonHelper builds on a Robolectric button. setUp sets
 * stroke, tint, elevation and insets, then rebuilds. layers() unpacks the result as a
 * RippleDrawable whose first layer is an InsetDrawable around a two-layer LayerDrawable: stroke at
 * index 0, background at index 1. The tests then change the helper's fields or shape and check
 * that the same drawables are updated in place, and that setInsets moves the button's padding by
 * the change in insets.
 */
package app.button;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.*;
import android.view.ContextThemeWrapper;
import com.google.android.material.button.MaterialButton;
import com.valtalor.cyrille.createyourownblindtest.R;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import q4.*;

@RunWith(RobolectricTestRunner.class)
public class MaterialButtonHelperTest {
  MaterialButton b;
  MaterialButtonHelper h;
  /**
   * The object every layer is expected to hold by identity after setUp.
   */
  i_2 m = new i_2(8);
  ColorStateList red = ColorStateList.valueOf(0xFFFF0000), blue = ColorStateList.valueOf(0xFF0000FF);
  RippleDrawable rd;
  f_2 stroke, bg;

  @Before public void setUp() {
    b = new MaterialButton(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    h = new MaterialButtonHelper(b, m);
    h.strokeWidth = 3; h.strokeColor = red; h.backgroundTint = blue; h.elevation = 5;
    h.insetLeft = 1; h.insetTop = 6; h.insetRight = 2; h.insetBottom = 4;
    h.rebuildBackground();
    layers();
  }

  void layers() {
    // Re-read after any call that may install a new background; the fields otherwise point at the
    // old layers.
    rd = (RippleDrawable) b.getBackground();
    LayerDrawable ld = (LayerDrawable) ((InsetDrawable) rd.getDrawable(0)).getDrawable();
    stroke = (f_2) ld.getDrawable(0);
    bg = (f_2) ld.getDrawable(1);
  }

  Rect insets() {
    Rect r = new Rect();
    // An InsetDrawable reports its insets as padding, so this Rect is left, top, right, bottom =
    // 1, 6, 2, 4 after setUp.
    rd.getDrawable(0).getPadding(r);
    return r;
  }

  @Test public void rebuildLayersRippleOverInsetOverStrokeAndBackground() {
    assertSame(rd, h.layerDrawable);
    assertSame(h.rippleMask, rd.findDrawableByLayerId(android.R.id.mask));
    assertEquals(new Rect(1, 6, 2, 4), insets());
    assertSame(m, bg.g.a);
    assertSame(m, stroke.g.a);
    assertSame(blue, bg.g.tint);
    // Width, stroke colour and elevation sit on the background layer; the stroke layer gets
    // elevation 0 and a transparent tint and stroke colour.
    assertEquals(3, bg.g.strokeWidth, 0);
    assertSame(red, bg.g.strokeColor);
    assertEquals(5, bg.g.elevation, 0);
    assertEquals(0, stroke.g.elevation, 0);
    assertEquals(0, stroke.g.tint.getDefaultColor());
    assertEquals(0, stroke.g.strokeColor.getDefaultColor());
  }

  @Test public void reshapesAllLayersInPlace() {
    i_2 m2 = new i_2(20);
    h.setShapeAppearanceModel(m2);
    assertSame(rd, b.getBackground());
    assertSame(m2, bg.g.a);
    assertSame(m2, stroke.g.a);
    assertSame(m2, ((f_2) h.rippleMask).g.a);
    // A helper that has never rebuilt can still take a new shape and update its tint without
    // failing.
    MaterialButtonHelper fresh = new MaterialButtonHelper(b, m);
    fresh.setShapeAppearanceModel(m2);
    fresh.updateTint();
    assertSame(m2, fresh.shapeAppearanceModel);
  }

  @Test public void setInsetsMovesPaddingByInsetChange() {
    // Top padding 12 with top inset 6 becomes 12 + (10 - 6) = 16; bottom 8 becomes 8 + (1 - 4) =
    // 5; start and end stay the same.
    b.setPaddingRelative(7, 12, 9, 8);
    h.setInsets(10, 1);
    assertEquals(16, b.getPaddingTop());
    assertEquals(5, b.getPaddingBottom());
    assertEquals(7, b.getPaddingStart());
    assertEquals(9, b.getPaddingEnd());
    layers();
    assertEquals(new Rect(1, 10, 2, 1), insets());
    // With skipBackgroundUpdate the background is not replaced, but padding still shifts: top 16 +
    // (4 - 10) = 10, bottom 5 + (3 - 1) = 7.
    h.skipBackgroundUpdate = true;
    h.setInsets(4, 3);
    assertSame(rd, b.getBackground());
    assertEquals(10, b.getPaddingTop());
    assertEquals(7, b.getPaddingBottom());
    assertEquals(4, h.insetTop);
  }

  @Test public void updateTintRestrokesAndUsesSurfaceOnlyWhenSet() {
    h.strokeWidth = 7; h.strokeColor = blue; h.useSurfaceColor = true;
    h.updateTint();
    assertEquals(7, bg.g.strokeWidth, 0);
    assertSame(blue, bg.g.strokeColor);
    assertEquals(7, stroke.g.strokeWidth, 0);
    // With useSurfaceColor the stroke layer's stroke colour is opaque white; turning it off gives
    // 0, and a full rebuild keeps the white.
    assertEquals(0xFFFFFFFF, stroke.g.strokeColor.getDefaultColor());
    h.useSurfaceColor = false;
    h.updateTint();
    assertEquals(0, stroke.g.strokeColor.getDefaultColor());
    h.useSurfaceColor = true;
    h.rebuildBackground();
    layers();
    assertEquals(0xFFFFFFFF, stroke.g.strokeColor.getDefaultColor());
  }
}
