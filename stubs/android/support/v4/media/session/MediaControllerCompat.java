// Stand-in for the androidx media controller (talks to the session in-process); see README.
package android.support.v4.media.session;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

public final class MediaControllerCompat {
    private final MediaSessionCompat session;

    public MediaControllerCompat(Context context, MediaSessionCompat.Token token) {
        session = token.session;
    }

    public MediaMetadataCompat a() {
        return session.a.metadata;
    }

    public PlaybackStateCompat b() {
        return session.a.state;
    }

    public void d(Callback callback) {
        session.a.callbacks.add(callback);
    }

    public TransportControls getTransportControls() {
        return new TransportControls();
    }

    public final class TransportControls {
        public void play() {
            session.callback.e();
        }

        public void pause() {
            session.callback.d();
        }

        public void skipToNext() {
            session.callback.i();
        }

        public void skipToPrevious() {
            session.callback.j();
        }

        public void stop() {
            session.callback.k();
        }
    }

    public static abstract class Callback {
        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }

        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        /** The session was destroyed. */
        public void d() {
        }
    }
}
