// Stand-in for Material's RippleUtils colour helper; see README.
package o4;

import android.content.res.ColorStateList;
import android.graphics.Color;

public class b_2 {
    public static ColorStateList a(ColorStateList colors) {
        return colors != null ? colors : ColorStateList.valueOf(Color.TRANSPARENT);
    }
}
