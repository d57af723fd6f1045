// Stand-in for the androidx ActivityCompat permission request; hands on to Activity. See README.
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Always forwards to Activity.requestPermissions here, without the library's checks on the
        // permission names.
        activity.requestPermissions(permissions, requestCode);
    }
}
