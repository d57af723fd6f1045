// Stand-in for the androidx ContextCompat (getColor, startForegroundService); see README.
package c0;

import android.content.Context;
import android.content.Intent;

public class a_2 {
    public static int a(Context context, int colorRes) {
        return context.getColor(colorRes);
    }

    public static void b(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
