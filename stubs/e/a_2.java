// Stand-in for Material's MaterialColors.getColor(View, attr): the colour of a theme attribute.
// See README.
package e;

import android.util.TypedValue;
import android.view.View;

public class a_2 {
    public static int b(View view, int attr) {
        TypedValue value = new TypedValue();
        if (!view.getContext().getTheme().resolveAttribute(attr, value, true)) {
            // Returns 0 for an unset attribute; Material throws IllegalArgumentException.
            return 0;
        }
        // A reference to a colour resource (possibly a selector) is read through the context.
        return value.resourceId != 0 ? view.getContext().getColor(value.resourceId) : value.data;
    }
}
