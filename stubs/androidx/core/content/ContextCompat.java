// Stand-in for the androidx ContextCompat (getColor, startForegroundService); see README.
package androidx.core.content;

import android.content.Context;
import android.content.Intent;

public class ContextCompat {
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
