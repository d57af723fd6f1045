/*
 * Runs as a media browser service that publishes LocalMusicPlayer's shared static queue to
 * browsing clients and turns media session commands into player calls. onCreate builds the session
 * and its callback and publishes the session token, then creates the notification builder and the
 * LocalMusicPlayer. SessionCallback keeps its own index in step with
 * LocalMusicPlayer.currentIndex. onPrepare rebuilds the current entry's metadata, and onPlay
 * passes that metadata and the entry's media URI to the player. Skip commands move the index and
 * then call onPlay, so all playback starts go through that one path.
 */
package com.valtalor.cyrille.createyourownblindtest;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.TreeMap;

import app.media.AudioFocusPlayer;
import app.media.LocalMusicPlayer;
import app.media.MediaNotificationBuilder;
import app.media.PlaybackCallback;

public class MusicService
	extends
		MediaBrowserServiceCompat
{
    public static final int defaultIndex = 0;
    public MediaSessionCompat mediaSession;
    public AudioFocusPlayer playback;
    public boolean serviceStarted;
    public MediaNotificationBuilder notificationManager;
    public SessionCallback sessionCallback;

    @Override
    public String onGetRoot(String clientPackageName, int clientUid) {
        // Every browser gets the queue as its root.
        return "root";
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        try {
            TreeMap<Integer, MediaMetadataCompat> queue = LocalMusicPlayer.queue;
            ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

            // TreeMap values come back in ascending key order, so clients see the entries in index
            // order, whatever parentId they ask for.
            for (MediaMetadataCompat item : LocalMusicPlayer.queue.values()) {
                MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(item.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                mediaItems.add(mediaItem);
            }
            result.sendResult(mediaItems);

        } catch (Exception e) {
            e.printStackTrace();
            // Failures are logged and shown to the user instead of being passed to the browser
            // framework.
            MainActivity.showError(this, e.getMessage());
            // The browser is told that no children came, instead of waiting for them.
            result.sendResult(null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mediaSession = new MediaSessionCompat(this, MusicService.class.getSimpleName());
        sessionCallback = new SessionCallback();
        mediaSession.setCallback(sessionCallback, null);

        // The token is installed directly and checked twice: a null token or a second assignment
        // throws, so this setup must run only once per service.
        MediaSessionCompat.Token token = mediaSession.impl.getSessionToken();
		if (token == null) {
			throw new IllegalArgumentException("Session token may not be null");
		}
		if (sessionToken != null) {
			throw new IllegalStateException("The session token has already been set");
		}
		sessionToken = token;
		// The browser service implementation receives the token on the service's handler
		handler.postOrRun(new SetTokenRunnable(impl, token));

        // Created only after the session exists. The player receives a PlaybackListener, which
        // reaches back into this service.
        this.notificationManager = new MediaNotificationBuilder(this);
        this.playback = new LocalMusicPlayer(this, new PlaybackListener());
    }

    @Override
    public void onDestroy() {
        // Service is being killed, so make sure we release our resources
        Objects.requireNonNull(this.notificationManager);
        // Playback stops before the session is released, so the session never outlives an active
        // player.
        playback.stopPlayback();
        mediaSession.impl.release();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Removing the app's task stops the service as well, instead of leaving it running alone.
        stopSelf();
    }

    /**
     * Callback handed to the player. Its fields only expose the enclosing service, and the
     * listener itself through the nested helper.
     */
    public class PlaybackListener extends PlaybackCallback {
        public final MusicService service = MusicService.this;
        public final Helper helper = this.new Helper();
        public class Helper {
            public final PlaybackListener listener = PlaybackListener.this;
        }
    }

    /**
     * Translates session commands into player calls. currentIndex starts at -1, which means no
     * entry has been prepared yet.
     */
    public class SessionCallback extends MediaSessionCompat.Callback {
        public int currentIndex = -1;
        public MediaMetadataCompat currentMetadata;

        @Override
        public void b() {
        }

        @Override
        public void onPause() {
            playback.pausePlayback();
        }

        @Override
        public void onPlay() {
            TreeMap<Integer, MediaMetadataCompat> queue = LocalMusicPlayer.queue;
            boolean noMoreSongs = queue == null || queue.isEmpty();
            // Play is ignored while the queue is missing or empty.
            if (noMoreSongs) return;

            // Cleared so that onPrepare() rebuilds it from the current queue entry before the player gets
            // it.
            this.currentMetadata = null;

            this.onPrepare();
            LocalMusicPlayer player = (LocalMusicPlayer) MusicService.this.playback;
            MediaMetadataCompat metadata = this.currentMetadata;

            // The player receives the metadata before its source is prepared.
            player.currentMetadata = metadata;

            try {
                int index = LocalMusicPlayer.currentIndex;

                String options = null;
                try {
                    // The media URI stays null when the current index has no entry. Lookup errors
                    // are only logged, and prepareSource is still called.
                    if (queue.containsKey(index) && queue.get(index) != null) {
                        options = queue.get(index).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI);
                    }
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                player.prepareSource(options);
            }
            catch (Exception e) {
                // Errors raised while preparing are shown through the player's own context.
                MainActivity.showError(player.appContext, e.getMessage());
                e.printStackTrace();
            }
        }

        @Override
        public void onPrepare() {
            // Returns early only when nothing has been prepared yet and the queue exists but is
            // empty.
            if (currentIndex < 0 && LocalMusicPlayer.queue != null && LocalMusicPlayer.queue.isEmpty()) {
                return;
            }
            // Takes the index from the player's static field, which skip commands set before
            // calling onPlay.
            currentIndex = LocalMusicPlayer.currentIndex;
            MediaMetadataCompat metaData = LocalMusicPlayer.queue.get(currentIndex);
            MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();

            // With no entry at the index, the builder stays empty, and the session gets blank
            // metadata.
            if (metaData != null) {
                // Copies only the media ID, album, artist and title strings, plus duration and
                // track number, into the session metadata.
                String[] strArray = {"android.media.metadata.MEDIA_ID", "android.media.metadata.ALBUM", "android.media.metadata.ARTIST", "android.media.metadata.TITLE"};
                for (String a : strArray) {
                    builder.putString(a, metaData.getString(a));
                }
                builder.putLong("android.media.metadata.DURATION", metaData.getLong("android.media.metadata.DURATION"));
                builder.putLong("android.media.metadata.TRACK_NUMBER", metaData.getLong("android.media.metadata.TRACK_NUMBER"));

                Bitmap albumArtResource = null;
                try {
                    // Any failure reading the album art leaves it null, and the other fields are
                    // still published.
                    albumArtResource = (Bitmap) metaData.bundle.getParcelable("android.media.metadata.ALBUM_ART");
                }
                catch (Exception ex) {
                    // Do nothing
                }
                builder.putBitmap("android.media.metadata.ALBUM_ART", albumArtResource);
            }
            this.currentMetadata = builder.build();
            mediaSession.impl.setMetadata(this.currentMetadata);

            // The session is activated on the first successful prepare and stays active until
            // onStop.
            if (!mediaSession.impl.isActive()) {
                mediaSession.setActive(true);
            }
        }

        @Override
        public void g() {
        }

        @Override
        public void onSeekTo(long position)
        {
            LocalMusicPlayer localMP = (LocalMusicPlayer) playback;
            if (localMP.mediaPlayer != null) {
                if (!localMP.mediaPlayer.isPlaying()) {
                    // While paused, the target is also remembered in seekPosition. The long
                    // position is narrowed to int for the player.
                    localMP.seekPosition = (int) position;
                }
                localMP.mediaPlayer.seekTo((int) position);
                // Republishes the unchanged state so session clients pick up the new position.
                localMP.updateState(localMP.state);
            }
        }

        @Override
        public void onSkipToNext() {
            // As with play, an empty queue does nothing.
            if (LocalMusicPlayer.queue.isEmpty()) return;
            // Wraps around the queue: with 3 entries, index 2 becomes 0, and the initial -1
            // becomes 0.
            currentIndex = ++currentIndex % LocalMusicPlayer.queue.size();
            LocalMusicPlayer.currentIndex = currentIndex;
            // Cleared so that onPlay rebuilds the metadata for the new index.
            currentMetadata = null;

            onPlay();
        }

        @Override
        public void onSkipToPrevious() {
            // Wraps backwards: with 3 entries, index 0 or -1 becomes 2. An empty queue gives -1,
            // and onPlay then returns early.
            currentIndex = currentIndex <= 0 ? LocalMusicPlayer.queue.size() - 1 : currentIndex - 1;
            LocalMusicPlayer.currentIndex = currentIndex;
            currentMetadata = null;

            onPlay();
        }

        @Override
        public void onStop() {
            // The player is stopped before the session is deactivated, so clients see it as
            // inactive only once playback has ended.
            playback.stopPlayback();
            mediaSession.setActive(false);
        }
    }
}
