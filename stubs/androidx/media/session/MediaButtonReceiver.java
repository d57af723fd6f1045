// Stand-in for the androidx media-button receiver (delivers keys to the in-process session); see README.
package androidx.media.session;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

public class MediaButtonReceiver extends BroadcastReceiver {

    public static PendingIntent buildMediaButtonPendingIntent(Context context, long action) {
        // An action outside these six still yields an intent carrying KEYCODE_UNKNOWN, whereas
        // androidx returns null for such an action.
        int keyCode = action == PlaybackStateCompat.ACTION_PLAY ? KeyEvent.KEYCODE_MEDIA_PLAY
                : action == PlaybackStateCompat.ACTION_PAUSE ? KeyEvent.KEYCODE_MEDIA_PAUSE
                : action == PlaybackStateCompat.ACTION_SKIP_TO_NEXT ? KeyEvent.KEYCODE_MEDIA_NEXT
                : action == PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS ? KeyEvent.KEYCODE_MEDIA_PREVIOUS
                : action == PlaybackStateCompat.ACTION_STOP ? KeyEvent.KEYCODE_MEDIA_STOP
                : action == PlaybackStateCompat.ACTION_PLAY_PAUSE ? KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                : KeyEvent.KEYCODE_UNKNOWN;
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .setComponent(new ComponentName(context, MediaButtonReceiver.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return PendingIntent.getBroadcast(context, keyCode, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Keys go straight to the in-process session's transport controls, unlike androidx, whose
        // receiver starts the app's media button or media browser service and throws
        // IllegalStateException when it finds none.
        MediaSessionCompat session = MediaSessionCompat.current();
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent.class);
        // No session yet, or the key's release (a headset sends down and up): nothing to do.
        if (session == null || event == null || event.getAction() != KeyEvent.ACTION_DOWN) {
            return;
        }
        MediaControllerCompat controller = new MediaControllerCompat(context, session.impl.getSessionToken());
        MediaControllerCompat.TransportControls controls = controller.getTransportControls();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                controls.play();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                controls.pause();
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                controls.skipToNext();
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                controls.skipToPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                controls.stop();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                PlaybackStateCompat state = controller.getPlaybackState();
                if (state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    controls.pause();
                } else {
                    controls.play();
                }
                break;
        }
    }
}
