// Stand-in for the androidx media browser service base (in-process, local binder); see README.
package androidx.media;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;
import java.util.function.Consumer;

public abstract class MediaBrowserServiceCompat extends Service {
    public ServiceImpl impl;
    public final ServiceHandler handler = new ServiceHandler(Looper.getMainLooper());
    public MediaSessionCompat.Token sessionToken;

    /** Root id handed to a connecting browser; null refuses the connection. */
    public abstract String onGetRoot(String clientPackageName, int clientUid);

    /** Sends the children of parentId through result. */
    public abstract void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result);

    @Override
    public void onCreate() {
        super.onCreate();
        impl = new ServiceImpl();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any intent gets a local binder to this same object, unlike androidx, which binds only
        // the media browser service action and serves browsers across processes.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public MediaBrowserServiceCompat getService() {
            return MediaBrowserServiceCompat.this;
        }
    }

    /** The service implementation; holds the session token for browsers. */
    public static class ServiceImpl {
        public MediaSessionCompat.Token token;
    }

    /** Hands the session token to the service implementation. */
    public static final class SetTokenRunnable implements Runnable {
        private final ServiceImpl impl;
        private final MediaSessionCompat.Token token;

        public SetTokenRunnable(ServiceImpl impl, MediaSessionCompat.Token token) {
            this.impl = impl;
            this.token = token;
        }

        @Override
        public void run() {
            impl.token = token;
        }
    }

    public static class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        /** Runs r at once on this handler's thread, else posts it. */
        public void postOrRun(Runnable r) {
            if (Looper.myLooper() == getLooper()) {
                r.run();
            } else {
                post(r);
            }
        }
    }

    /** Result of onLoadChildren: sendResult hands it to the subscriber that asked. */
    public static class Result<T> {
        private final Consumer<T> target;

        public Result(Consumer<T> target) {
            this.target = target;
        }

        public void sendResult(T result) {
            // A second call is passed on again, whereas androidx throws IllegalStateException when
            // a result is sent twice.
            target.accept(result);
        }
    }
}
