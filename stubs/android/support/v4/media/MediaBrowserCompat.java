// Stand-in for the androidx media browser (binds the service, talks to it in-process); see README.
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

import x0.b_2;

public final class MediaBrowserCompat {
    public final e_2 a;

    public MediaBrowserCompat(Context context, ComponentName serviceComponent, ConnectionCallback callback,
            Bundle rootHints) {
        a = new e_2(context, serviceComponent, callback);
    }

    public void connect() {
        a.context.bindService(new Intent().setComponent(a.component), a.b, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        a.context.unbindService(a.b);
    }

    public MediaSessionCompat.Token b() {
        return a.b.service.g.token;
    }

    public static final class e_2 {
        final Context context;
        final ComponentName component;
        final ConnectionCallback callback;
        public final Connection b = new Connection();

        e_2(Context context, ComponentName component, ConnectionCallback callback) {
            this.context = context;
            this.component = component;
            this.callback = callback;
        }

        /** Subscribes: the service's children of parentId reach cb.onChildrenLoaded. */
        public void a(String parentId, Bundle options, SubscriptionCallback cb) {
            b.service.b(parentId, new b_2.h_2<>(items -> cb.onChildrenLoaded(parentId, items)));
        }

        public final class Connection implements ServiceConnection {
            b_2 service;
            String root;

            public String getRoot() {
                return root;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((b_2.LocalBinder) binder).getService();
                root = service.onGetRoot(context.getPackageName(), Process.myUid());
                if (root != null) {
                    callback.a();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }
    }

    public static class MediaItem {
        public static final int FLAG_PLAYABLE = 2;
        private final MediaDescriptionCompat description;

        public MediaItem(MediaDescriptionCompat description, int flags) {
            this.description = description;
        }

        public MediaDescriptionCompat getDescription() {
            return description;
        }
    }

    public static abstract class ConnectionCallback {
        /** Connected. */
        public void a() {
        }
    }

    public static abstract class SubscriptionCallback {
        public void onChildrenLoaded(String parentId, List<MediaItem> children) {
        }
    }
}
