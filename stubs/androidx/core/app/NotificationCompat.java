// Stand-in for the androidx notification builder and action (NotificationCompat.Builder, Action);
// builds a real android.app.Notification through Notification.Builder. See README.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

import androidx.media.app.NotificationCompat.MediaStyle;

public class NotificationCompat {
    public static class Builder {
        private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

        public Context mContext;
        public PendingIntent mContentIntent;
        public Bitmap mLargeIcon;
        public MediaStyle mStyle;
        public CharSequence mSubText;
        public int mColor;
        public int mPriority;
        public Notification mNotification = new Notification();

        private final String channelId;
        private final ArrayList<Action> actions = new ArrayList<>();
        private CharSequence title;
        private CharSequence text;

        public Builder(Context context, String channelId) {
            this.mContext = context;
            this.channelId = channelId;
        }

        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
                return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return text;
        }

        /**
         * These setters return nothing in this stub, unlike androidx, where each Builder setter
         * returns the Builder for chaining.
         */
        public void setContentTitle(CharSequence title) {
            this.title = limitCharSequenceLength(title);
        }

        public void setContentText(CharSequence text) {
            this.text = limitCharSequenceLength(text);
        }

        public void setFlag(int flag, boolean on) {
            if (on) {
                mNotification.flags |= flag;
            } else {
                mNotification.flags &= ~flag;
            }
        }

        public void addAction(Action action) {
            actions.add(action);
        }

        public Notification build() {
            Notification.Builder builder = new Notification.Builder(mContext, channelId)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setSubText(mSubText)
                    .setColor(mColor)
                    .setContentIntent(mContentIntent)
                    .setDeleteIntent(mNotification.deleteIntent)
                    .setLargeIcon(mLargeIcon)
                    .setPriority(mPriority);
            for (Action action : actions) {
                builder.addAction(new Notification.Action.Builder(
                        Icon.createWithResource(mContext, action.icon), action.title, action.actionIntent).build());
            }
            if (mStyle != null) {
                // Only the compact action indices are carried over: the style's mToken is not
                // passed on, unlike androidx, whose MediaStyle hands its session token to the
                // platform style through setMediaSession.
                builder.setStyle(new Notification.MediaStyle().setShowActionsInCompactView(mStyle.mActionsToShowInCompact));
            }
            Notification notification = builder.build();
            notification.flags |= mNotification.flags;
            return notification;
        }
    }

    public static class Action {
        public int icon;
        public CharSequence title;
        public PendingIntent actionIntent;

        public Action(int icon, CharSequence title, PendingIntent intent) {
            this.icon = icon;
            this.title = title;
            this.actionIntent = intent;
        }
    }
}
