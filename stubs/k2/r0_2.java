// Stand-in for the Google Mobile Ads SDK (loads nothing); see README.
package k2;

import android.util.Log;

/** The SDK's log. */
public class r0_2 {
    public static void d(String message) {
        Log.d("Ads", message);
    }

    public static void j(int level) {
        Log.println(level, "Ads", "Ad SDK call failed");
    }
}
