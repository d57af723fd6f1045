// Stand-in for the androidx notification action (NotificationCompat.Action); see README.
package b0;

import android.app.PendingIntent;

public class i_2 {
    public int a;
    public CharSequence b;
    public PendingIntent c;

    public i_2(int icon, CharSequence title, PendingIntent intent) {
        this.a = icon;
        this.b = title;
        this.c = intent;
    }
}
