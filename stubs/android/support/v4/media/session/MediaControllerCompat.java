// Stand-in for the androidx media controller (talks to the session in-process); see README.
package android.support.v4.media.session;

import android.content.Context;
import android.support.v4.media.MediaMetadataCompat;

public final class MediaControllerCompat {
    private final MediaSessionCompat session;

    public MediaControllerCompat(Context context, MediaSessionCompat.Token token) {
        session = token.session;
    }

    public MediaMetadataCompat getMetadata() {
        return session.impl.metadata;
    }

    public PlaybackStateCompat getPlaybackState() {
        return session.impl.state;
    }

    public void registerCallback(Callback callback) {
        session.impl.callbacks.add(callback);
    }

    public TransportControls getTransportControls() {
        return new TransportControls();
    }

    public final class TransportControls {
        public void play() {
            // Calls the session callback directly on the caller's thread here, with no binder or
            // session handler in between as in the library.
            session.callback.onPlay();
        }

        public void pause() {
            session.callback.onPause();
        }

        public void skipToNext() {
            session.callback.onSkipToNext();
        }

        public void skipToPrevious() {
            session.callback.onSkipToPrevious();
        }

        public void stop() {
            session.callback.onStop();
        }
    }

    public static abstract class Callback {
        public void onMetadataChanged(MediaMetadataCompat metadata) {
        }

        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        public void onSessionDestroyed() {
        }
    }
}
