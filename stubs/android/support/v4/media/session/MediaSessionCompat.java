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

    public final Impl a = new Impl();
    a_2 callback;

    public MediaSessionCompat(Context context, String tag) {
        current = this;
    }

    public static MediaSessionCompat current() {
        return current;
    }

    public void c(boolean active) {
        a.active = active;
    }

    public void d(a_2 callback, Handler handler) {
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

        public boolean a() {
            return active;
        }

        public void b() {
            for (MediaControllerCompat.Callback cb : callbacks) {
                onMain(cb::d);
            }
            active = false;
            if (current == MediaSessionCompat.this) {
                current = null;
            }
        }

        public Token d() {
            return token;
        }

        public void e(PlaybackStateCompat state) {
            this.state = state;
            for (MediaControllerCompat.Callback cb : callbacks) {
                onMain(() -> cb.onPlaybackStateChanged(state));
            }
        }

        public void i(MediaMetadataCompat metadata) {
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

    /** The session callback: d pause, e play, f prepare, h seek, i next, j previous, k stop. */
    public static abstract class a_2 {
        public void b() {
        }

        public void d() {
        }

        public void e() {
        }

        public void f() {
        }

        public void g() {
        }

        public void h(long position) {
        }

        public void i() {
        }

        public void j() {
        }

        public void k() {
        }
    }
}
