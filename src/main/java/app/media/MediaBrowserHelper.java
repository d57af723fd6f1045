/*
 * Connects a MediaBrowserCompat to a service and relays session events to the listeners in
 * callbacks. When the connection succeeds, BrowserConnectionCallback builds the controller,
 * registers ControllerCallback and pushes the current metadata and playback state. It then calls
 * onConnected and subscribes to the service's root, whose children reach onChildrenLoaded through
 * BrowserSubscriptionCallback. browser has to be assigned by the caller before the connection
 * completes.
 */
package app.media;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.media.MediaBrowserServiceCompat;

/**
 * Boilerplate around a {@link MediaBrowserCompat}: holds the browser and its controller and
 * forwards controller changes to the registered {@link MediaControllerCompat.Callback}s.
 */
public class MediaBrowserHelper {
    public static final  int DEFAULT_FLAGS = 0x0;

    public final BrowserConnectionCallback connectionCallback;
    public final ControllerCallback controllerCallback;
    public final BrowserSubscriptionCallback subscriptionCallback;

    /**
     * Listeners that receive every relayed controller event; null entries are skipped by each
     * loop.
     */
    public final List<MediaControllerCompat.Callback> callbacks = new ArrayList<>();

    public final Class<? extends MediaBrowserServiceCompat> browserClass;
    public final Context context;

    /**
     * Must be set before the connection completes, since BrowserConnectionCallback.onConnected
     * reads its session token and root.
     */
    public MediaBrowserCompat browser;
    public MediaControllerCompat controller;

     public MediaBrowserHelper(Context context, Class<? extends MediaBrowserServiceCompat> browserClass) {
        this.context = context;
        this.browserClass = browserClass;
        this.connectionCallback = new BrowserConnectionCallback();
        this.controllerCallback = new ControllerCallback();
        this.subscriptionCallback = new BrowserSubscriptionCallback();
    }

    /**
     * Called once the controller for the connected session has been created.
     * Subclasses override this.
     */
    public void onConnected( MediaControllerCompat mediaController) {
        // throw null raises a NullPointerException, so without an override every successful
        // connection ends in the RuntimeException thrown by BrowserConnectionCallback.
        throw null;
    }

    /**
     * Called when the associated {@link MediaBrowserCompat} successfully subscribes to a parent-id.
     * Subclasses override this.
     *
     * @param parentId The parent-id that was just subscribed to.
     * @param children The children contained in the parent-id.
     *
     */
    public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
        // As with onConnected, a subclass must override this, or the first loaded subscription
        // throws a NullPointerException.
        throw null;
    }

    public final void clearCallbacks() {
        for( MediaControllerCompat.Callback callback : callbacks) {
            if(callback!=null) {
                callback.onPlaybackStateChanged(null);
            }
        }

    }

    public final void notifyCallbacks( ControllerListener listener) {
        for( MediaControllerCompat.Callback callback : callbacks) {
            if(callback!=null) {
                listener.invoke(callback);
            }
        }
    }

    public static void forEachCallback( MediaBrowserHelper helper,  ControllerListener listener) {
        helper.notifyCallbacks(listener);
    }

    public interface ControllerListener { void invoke( MediaControllerCompat.Callback callback); }

    public class BrowserConnectionCallback extends MediaBrowserCompat.ConnectionCallback {

        BrowserConnectionCallback() {
            super();
        }

        @Override
        public void onConnected() {
            // Get a MediaController for the MediaSession.
            try {
                // Built anew on each connection, replacing any previous controller; the session
                // token can only be read once the browser is connected.
                controller = new MediaControllerCompat(
                        context, browser.getSessionToken());
                controller.registerCallback(controllerCallback);

                // Push the current session state to the registered callbacks.
                controllerCallback.onMetadataChanged(controller.getMetadata());
                controllerCallback.onPlaybackStateChanged(controller.getPlaybackState());

                // Call onConnected for any potential subclasses.
                MediaBrowserHelper.this.onConnected(controller);
            } catch (Exception e) {
                // Any failure here, including the exception from a non-overridden onConnected, is
                // rethrown, and the root subscription below is never made.
                throw new RuntimeException(e);
            }
            MediaBrowserCompat mediaBrowser = browser;
            // Subscribes to the root id the service returned; an empty root or a missing
            // subscription callback is rejected before impl.subscribe is called with null options.
            String root = mediaBrowser.impl.connection.getRoot();
            BrowserSubscriptionCallback callback = subscriptionCallback;
            if (TextUtils.isEmpty(root)) {
                throw new IllegalArgumentException("parentId is empty");
            }
            if (callback == null) {
                throw new IllegalArgumentException("callback is null");
            }
            mediaBrowser.impl.subscribe(root, null, callback);
        }
    }

    public class ControllerCallback extends MediaControllerCompat.Callback {

        @Override
        public void onMetadataChanged( MediaMetadataCompat metadata) {
            for( MediaControllerCompat.Callback callback : callbacks) {
                if(callback!=null) {
                    callback.onMetadataChanged(metadata);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged( final  PlaybackStateCompat state) {
            // Goes through notifyCallbacks, which skips null listeners; state is final so the
            // anonymous listener can capture it.
            MediaBrowserHelper.forEachCallback(
                    MediaBrowserHelper.this,
                    new ControllerListener() {
                        @Override
                        public void invoke( MediaControllerCompat.Callback callback) {
                            callback.onPlaybackStateChanged(state);
                        }
                    });
        }

        @Override
        public void onSessionDestroyed() {
            // Each listener receives a null playback state twice: once from clearCallbacks and
            // again from this call.
            clearCallbacks();
            onPlaybackStateChanged(null);
        }
    }

    public class BrowserSubscriptionCallback extends MediaBrowserCompat.SubscriptionCallback {

        @Override
        public void onChildrenLoaded(final String parentId, final List<MediaBrowserCompat.MediaItem> children) {
            MediaBrowserHelper.this.onChildrenLoaded(parentId, children);
        }

    }
}
