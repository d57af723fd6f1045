// Stand-in for the androidx media notification style (NotificationCompat.MediaStyle); the
// notification builder turns it into a Notification.MediaStyle. See README.
package androidx.media.app;

import android.support.v4.media.session.MediaSessionCompat;

public class NotificationCompat {
    public static class MediaStyle {
        /**
         * Assigned directly here; androidx sets it through setShowActionsInCompactView.
         */
        public int[] mActionsToShowInCompact;
        public MediaSessionCompat.Token mToken;

        public void setBuilder(androidx.core.app.NotificationCompat.Builder builder) {
            if (builder.mStyle != this) {
                builder.mStyle = this;
            }
        }
    }
}
