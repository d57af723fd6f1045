// Stand-in for the androidx notification builder (NotificationCompat.Builder); builds a real
// android.app.Notification through Notification.Builder. See README.
package b0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

import y0.b_2;

public class k_2 {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public Context a;
    public PendingIntent g;
    public Bitmap h;
    public b_2 k;
    public CharSequence l;
    public int o;
    public int p;
    public Notification s = new Notification();

    private final String channelId;
    private final ArrayList<i_2> actions = new ArrayList<>();
    private CharSequence title;
    private CharSequence text;

    public k_2(Context context, String channelId) {
        this.a = context;
        this.channelId = channelId;
    }

    public static CharSequence c(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    public void d(CharSequence title) {
        this.title = c(title);
    }

    public void e(CharSequence text) {
        this.text = c(text);
    }

    public void f(int flag, boolean on) {
        if (on) {
            s.flags |= flag;
        } else {
            s.flags &= ~flag;
        }
    }

    public void a(i_2 action) {
        actions.add(action);
    }

    public Notification b() {
        Notification.Builder builder = new Notification.Builder(a, channelId)
                .setSmallIcon(s.icon)
                .setContentTitle(title)
                .setContentText(text)
                .setSubText(l)
                .setColor(o)
                .setContentIntent(g)
                .setDeleteIntent(s.deleteIntent)
                .setLargeIcon(h)
                .setPriority(p);
        for (i_2 action : actions) {
            builder.addAction(new Notification.Action.Builder(
                    Icon.createWithResource(a, action.a), action.b, action.c).build());
        }
        if (k != null) {
            builder.setStyle(new Notification.MediaStyle().setShowActionsInCompactView(k.b));
        }
        Notification notification = builder.build();
        notification.flags |= s.flags;
        return notification;
    }
}
