// Stand-in for the androidx ActivityCompat permission request; hands on to Activity. See README.
package b0;

import android.app.Activity;

public class a_2 {
    public static void c(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
