// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package g3;

import android.content.Context;

/** The SDK's flags. */
public class co {
    public static yn<Boolean> i3 = new yn<>(false);

    public static void a(Context context) {
    }
}
