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

import androidx.media.MediaBrowserServiceCompat;

public final class MediaBrowserCompat {
    public final Impl impl;

    public MediaBrowserCompat(Context context, ComponentName serviceComponent, ConnectionCallback callback,
            Bundle rootHints) {
        // rootHints is dropped here; the library hands them to the service's onGetRoot.
        impl = new Impl(context, serviceComponent, callback);
    }

    public void connect() {
        impl.context.bindService(new Intent().setComponent(impl.component), impl.connection, Context.BIND_AUTO_CREATE);
    }

    public void disconnect() {
        impl.context.unbindService(impl.connection);
    }

    public MediaSessionCompat.Token getSessionToken() {
        // Before connection this throws NullPointerException here, where the library throws
        // IllegalStateException.
        return impl.connection.service.impl.token;
    }

    public static final class Impl {
        final Context context;
        final ComponentName component;
        final ConnectionCallback callback;
        public final Connection connection = new Connection();

        Impl(Context context, ComponentName component, ConnectionCallback callback) {
            this.context = context;
            this.component = component;
            this.callback = callback;
        }

        /** Subscribes: the service's children of parentId reach cb.onChildrenLoaded. */
        public void subscribe(String parentId, Bundle options, SubscriptionCallback cb) {
            connection.service.onLoadChildren(parentId, new MediaBrowserServiceCompat.Result<>(items -> cb.onChildrenLoaded(parentId, items)));
        }

        public final class Connection implements ServiceConnection {
            MediaBrowserServiceCompat service;
            String root;

            public String getRoot() {
                return root;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = ((MediaBrowserServiceCompat.LocalBinder) binder).getService();
                root = service.onGetRoot(context.getPackageName(), Process.myUid());
                // A null root calls nothing here; the library calls onConnectionFailed.
                if (root != null) {
                    callback.onConnected();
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
            // flags are dropped here; the library keeps them and rejects a null description or an
            // empty media id.
            this.description = description;
        }

        public MediaDescriptionCompat getDescription() {
            return description;
        }
    }

    public static abstract class ConnectionCallback {
        public void onConnected() {
        }
    }

    public static abstract class SubscriptionCallback {
        public void onChildrenLoaded(String parentId, List<MediaItem> children) {
        }
    }
}
