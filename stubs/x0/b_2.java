// Stand-in for the androidx media browser service base (in-process, local binder); see README.
package x0;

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

public abstract class b_2 extends Service {
    public d_2 g;
    public final k_2 k = new k_2(Looper.getMainLooper());
    public MediaSessionCompat.Token l;

    /** Root id handed to a connecting browser; null refuses the connection. */
    public abstract String onGetRoot(String clientPackageName, int clientUid);

    /** onLoadChildren: sends the children of parentId through result. */
    public abstract void b(String parentId, h_2<List<MediaBrowserCompat.MediaItem>> result);

    @Override
    public void onCreate() {
        super.onCreate();
        g = new d_2();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public b_2 getService() {
            return b_2.this;
        }
    }

    /** The service implementation; holds the session token for browsers. */
    public static class d_2 {
        public MediaSessionCompat.Token token;
    }

    public static class k_2 extends Handler {
        public k_2(Looper looper) {
            super(looper);
        }

        /** Runs r at once on this handler's thread, else posts it. */
        public void a(Runnable r) {
            if (Looper.myLooper() == getLooper()) {
                r.run();
            } else {
                post(r);
            }
        }
    }

    /** Result of onLoadChildren: c sends it to the subscriber that asked. */
    public static class h_2<T> {
        private final Consumer<T> target;

        public h_2(Consumer<T> target) {
            this.target = target;
        }

        public void c(T result) {
            target.accept(result);
        }
    }
}
