// Stand-in for the androidx media session (in-process); see README.
package android.support.v4.media.session;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import java.util.ArrayList;
import java.util.List;

public class MediaSessionCompat {
    /** The newest session not yet released; the media-button receiver delivers to it. */
    private static MediaSessionCompat current;

    public final Impl impl = new Impl();
    Callback callback;

    public MediaSessionCompat(Context context, String tag) {
        // tag is not checked here; the library rejects an empty tag.
        current = this;
    }

    public static MediaSessionCompat current() {
        return current;
    }

    public void setActive(boolean active) {
        impl.active = active;
    }

    public void setCallback(Callback callback, Handler handler) {
        // handler is ignored here; the library delivers callbacks on it, or on the calling
        // thread's looper when it is null.
        this.callback = callback;
    }

    /** Runs r at once on the main thread, else posts it to the main looper. */
    static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public final class Impl {
        final Token token = new Token(MediaSessionCompat.this);
        final List<MediaControllerCompat.Callback> callbacks = new ArrayList<>();
        boolean active;
        PlaybackStateCompat state;
        MediaMetadataCompat metadata;

        public boolean isActive() {
            return active;
        }

        public void release() {
            for (MediaControllerCompat.Callback cb : callbacks) {
                onMain(cb::onSessionDestroyed);
            }
            active = false;
            if (current == MediaSessionCompat.this) {
                current = null;
            }
        }

        public Token getSessionToken() {
            return token;
        }

        public void setPlaybackState(PlaybackStateCompat state) {
            this.state = state;
            for (MediaControllerCompat.Callback cb : callbacks) {
                onMain(() -> cb.onPlaybackStateChanged(state));
            }
        }

        public void setMetadata(MediaMetadataCompat metadata) {
            this.metadata = metadata;
            for (MediaControllerCompat.Callback cb : callbacks) {
                onMain(() -> cb.onMetadataChanged(metadata));
            }
        }
    }

    public static final class Token {
        final MediaSessionCompat session;

        Token(MediaSessionCompat session) {
            this.session = session;
        }
    }

    /** The session callback; b and g are never called. */
    public static abstract class Callback {
        public void b() {
        }

        public void onPause() {
        }

        public void onPlay() {
        }

        public void onPrepare() {
        }

        public void g() {
        }

        public void onSeekTo(long position) {
        }

        public void onSkipToNext() {
        }

        public void onSkipToPrevious() {
        }

        public void onStop() {
        }
    }
}
