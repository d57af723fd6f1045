/*
 * Builds the playback notification. The constructor prepares play, pause, next, previous and stop
 * actions whose pending intents send media-button events to the service, then cancels all of the
 * app's shown notifications. buildNotification creates the channel on API 26+ if it is missing. It
 * takes text and artwork from the metadata only in player mode, and adds actions according to what
 * the state allows. The compact-view indices depend on the order the actions are added, so the two
 * must change together.
 */
package app.media;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.TypedValue;

import androidx.core.app.NotificationCompat;
import androidx.media.app.NotificationCompat.MediaStyle;
import androidx.media.session.MediaButtonReceiver;

import com.valtalor.cyrille.createyourownblindtest.MainActivity;
import com.valtalor.cyrille.createyourownblindtest.MusicService;
import com.valtalor.cyrille.createyourownblindtest.R;

/**
 * Builds the media playback notification for {@link MusicService}.
 */
public class MediaNotificationBuilder {
    /**
     * Used as the request code of the content PendingIntent.
     */
    private static final int NOTIFICATION_ID = 501;
    private static final String CHANNEL_ID = "com.example.createyourownblindtest.channel";

     public final NotificationManager notificationManager;
     public final MusicService service;

    public final NotificationCompat.Action playAction;
    public final NotificationCompat.Action pauseAction;

    public final NotificationCompat.Action nextAction;

    public final NotificationCompat.Action previousAction;

    public final NotificationCompat.Action stopAction;


    public MediaNotificationBuilder(MusicService service) {

        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        playAction = new NotificationCompat.Action(R.drawable.ic_play_arrow_white_24dp,service.getString(R.string.label_play),
                MediaButtonReceiver.buildMediaButtonPendingIntent( service, PlaybackStateCompat.ACTION_PLAY));

        pauseAction = new NotificationCompat.Action(R.drawable.ic_pause_white_24dp,service.getString(R.string.label_pause),
                MediaButtonReceiver.buildMediaButtonPendingIntent( service, PlaybackStateCompat.ACTION_PAUSE));

        nextAction = new NotificationCompat.Action( R.drawable.ic_skip_next_white_24dp,service.getString(R.string.label_next),
                MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_NEXT));


        previousAction = new NotificationCompat.Action(R.drawable.ic_skip_previous_white_24dp,service.getString(R.string.label_previous),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS));

        stopAction = new NotificationCompat.Action(R.drawable.ic_stop_white_24dp,service.getString(R.string.label_stop),
                MediaButtonReceiver.buildMediaButtonPendingIntent(service, PlaybackStateCompat.ACTION_STOP));

        // Clears every notification the app has shown when a builder is created.
        notificationManager.cancelAll();
    }

    public  Notification buildNotification( MediaMetadataCompat metadata,
                                                     PlaybackStateCompat state,
                                                     MediaSessionCompat.Token token) {
        boolean isPlaying = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        MediaDescriptionCompat description = metadata.getDescription();
        // These defaults stay in place outside player mode, so the notification then has empty
        // title, text and subtext and no artwork.
        String largeTxt="";
        String moreTxt="";
        String contentTxt="";
        Bitmap art = null;
        boolean isAndroidO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        // Channels are only available on Api 26+
        if(isAndroidO) {
            NotificationManager nm =  notificationManager;
            NotificationChannel channel = nm.getNotificationChannel(CHANNEL_ID);
            // Created only when missing, so an existing channel keeps the settings it already has.
            if (channel == null) {
                channel = new NotificationChannel(
                        CHANNEL_ID, "MediaSession", NotificationManager.IMPORTANCE_LOW);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                channel.setDescription("MediaSession and MediaPlayer");
                channel.enableLights(false);
                channel.setShowBadge(true);
                channel.setBypassDnd(true);
                nm.createNotificationChannel(channel);
            }
        }

        if(MainActivity.playerMode) {
            Bitmap icon = description.getIconBitmap();
            if (icon != null) {
                art = icon;
            }
            // The description becomes the content title, the title the content text and the
            // subtitle the subtext; any null part becomes an empty string.
            largeTxt = (description.getDescription() != null ? description.getDescription().toString()  : "") ;
            moreTxt = (description.getSubtitle() != null ? description.getSubtitle().toString()  : "")  ;
            contentTxt = (description.getTitle() != null ? description.getTitle().toString()  : "") ;

        }

        TypedValue typedValue = new TypedValue();
        service.getTheme().resolveAttribute(
                R.attr.colorPrimary, typedValue, true);
        // With resolveRefs true, data holds the final colorPrimary value rather than a reference.
        int color = typedValue.data;

        Notification notification = null;

        NotificationCompat.Builder builder = new NotificationCompat.Builder(service,CHANNEL_ID);

        MediaStyle style = new MediaStyle();

        // Compact indices refer to the addAction order at the end. With both skip actions allowed
        // that order is previous, play/pause, next, stop, so {0, 1, 2} shows the transport
        // controls. With only next it is play/pause, next, stop. With neither it is play/pause,
        // stop, matching {0, 1}.
        style.mToken = token;
        // Actions (referenced by index) shown in the compact view: the first three, or the only
        // two when neither skip action is offered.
        style.mActionsToShowInCompact = (state.getActions() & (PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT)) != 0
                ? new int[]{0, 1, 2} : new int[]{0, 1};

        // Links style and builder both ways, and only when the style is not already attached.
        if(builder.mStyle!=style) {
            builder.mStyle = style;
            style.setBuilder(builder);
        }

        builder.mColor = color;
        builder.mNotification.icon = R.drawable.ic_launcher_foreground;

        Intent intent = new Intent(service, MainActivity.class);
        // SINGLE_TOP reuses a MainActivity already on top instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent contentIntent;
        // Android 12 and later require a mutability flag; older versions use CANCEL_CURRENT, which
        // replaces an earlier intent with the same request code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
             contentIntent = PendingIntent.getActivity(service, NOTIFICATION_ID, intent,  PendingIntent.FLAG_MUTABLE);
        }else{
            contentIntent = PendingIntent.getActivity(service, NOTIFICATION_ID, intent,  PendingIntent.FLAG_CANCEL_CURRENT);
        }

        builder.mContentIntent = contentIntent;
        builder.setContentTitle(largeTxt);
        builder.setContentText(contentTxt);
        builder.mSubText = NotificationCompat.Builder.limitCharSequenceLength(moreTxt);
        // Only below API 27 is oversized artwork scaled here; newer versions take the bitmap as
        // given.
        if (art != null && Build.VERSION.SDK_INT < 27) {
            // Scale the artwork down to the largest icon size older notifications accept.
            Resources resources = builder.mContext.getResources();
            int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (art.getWidth() > maxWidth || art.getHeight() > maxHeight) {
                // The smaller ratio keeps the aspect: 512x256 against 128x128 gives min(0.25, 0.5)
                // = 0.25, so 128x64. Math.max(1, …) avoids dividing by a zero dimension.
                double scale = Math.min((double) maxWidth / Math.max(1, art.getWidth()),
                        (double) maxHeight / Math.max(1, art.getHeight()));
                art = Bitmap.createScaledBitmap(art, (int) Math.ceil(art.getWidth() * scale),
                        (int) Math.ceil(art.getHeight() * scale), true);
            }
        }
        builder.mLargeIcon = art;

        // Later updates to the same notification do not sound or vibrate again.
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);

        // Dismissing the notification sends a stop media-button event.
        PendingIntent delIntent = MediaButtonReceiver.buildMediaButtonPendingIntent( service, PlaybackStateCompat.ACTION_STOP);
        builder.mNotification.deleteIntent = delIntent;
        // Priority matters only before API 26; from then on the channel's low importance applies.
        builder.mPriority = Notification.PRIORITY_HIGH;


        // If skip to previous action is enabled
        if ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0) {
            builder.addAction(previousAction);
        }

        // Exactly one of pause or play is added, chosen by isPlaying.
        builder.addAction(  (isPlaying ? pauseAction : playAction));

        if ((state.getActions() & PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0) {
            builder.addAction( nextAction);
        }

        builder.addAction( stopAction);
        notification = builder.build();
        return notification;
    }

}
