// Stand-in for the androidx media notification style (NotificationCompat.MediaStyle); b0.k_2 turns
// it into a Notification.MediaStyle. See README.
package y0;

import android.support.v4.media.session.MediaSessionCompat;

import b0.k_2;

public class b_2 {
    public int[] b;
    public MediaSessionCompat.Token c;

    public void f(k_2 builder) {
        if (builder.k != this) {
            builder.k = this;
        }
    }
}
