/*
 * Plays queued local tracks with MediaPlayer and publishes each state change to the media session
 * and to the service's notification. loadQueue fills the static queue from TrackInfo entries,
 * turning each into MediaMetadataCompat with its artwork. The track's resource id is kept in the
 * disc-number key, so prepareSource can later tell raw resources from files. prepareSource
 * rebuilds and prepares the player when the source changes or after a stop, then calls the
 * inherited resumePlayback, whose focus grant starts playback. The base class calls updateState on
 * each start, pause and stop; it builds the session state and moves the service into or out of the
 * foreground.
 */
package app.media;

import android.app.Notification;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.content.ContextCompat;

import com.valtalor.cyrille.createyourownblindtest.MusicService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.TreeMap;

public final class LocalMusicPlayer extends AudioFocusPlayer {
    // metadata of the loaded tracks, keyed by their position in the queue
    public static final TreeMap<Integer, MediaMetadataCompat> queue = new TreeMap<>();
    /**
     * Key of the current track in the queue, -1 before any load; prepareSource reads the entry at
     * this key to get the resource id.
     */
    public static int currentIndex = -1;
    // receives the playback state changes
    public PlaybackCallback callback;
    // the media player used for local file playback
    public MediaPlayer mediaPlayer;
    // set once playback is stopped, so that the next prepareSource reloads the source
    public boolean suppressNextStart;
    /**
     * Passed to the notification builder in the paused and playing cases of updateState.
     */
    public MediaMetadataCompat currentMetadata;
    /**
     * Last prepared source; prepareSource compares the next one with it to decide whether to
     * rebuild the player.
     */
    public String currentSource;
    /**
     * Last value passed to updateState, one of the PlaybackStateCompat STATE constants.
     */
    public int state;

    /** position reported instead of the player's one while it is set (>= 0); cleared once playback starts */
    public int seekPosition = -1;

    /**
     * Loads the metadata of the given tracks into the queue, and sets the current position just before the given index.
     */
    public static void loadQueue(Context appContext, ArrayList<TrackInfo> trkList, int index) {
        // With index 0 this gives -1, the same value as before any load.
        currentIndex = index - 1;

        // Clearing comes before the null check, so a null list leaves an empty queue rather than
        // the previous tracks.
        queue.clear();

        if (trkList != null) {
            // loads the metadata of each non-null track, keyed by its position in the queue
            for (int listIndex = 0, mediaIndex = 0; listIndex < trkList.size(); listIndex++)
            {
                // mediaIndex advances only for non-null tracks, so keys stay contiguous from 0
                // while the track number keeps the list position. Example: for [a, null, b], b
                // gets key 1 and track number 3.
                TrackInfo trkInfo = trkList.get(listIndex);
                if (trkInfo != null) {
                    String displayTitle = trkInfo.getDisplayTitle(appContext);

                    Bitmap artWork = null;
                    // From API 29, artwork is read as a stream from the album-art uri of the album
                    // id; any failure, such as an album without art, leaves artWork null.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        try {
                            Uri sArtworkUri = TrackInfo.ALBUM_ART_URI;
                            Uri albumUri = ContentUris.withAppendedId(sArtworkUri, trkInfo.albumId);
                            ContentResolver res = appContext.getContentResolver();
                            InputStream in = res.openInputStream(albumUri);
                            artWork = BitmapFactory.decodeStream(in);
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String artPath = "";
                        // Below API 29 only file tracks look up art; raw resources keep the empty
                        // path.
                        if (trkInfo.resourceId == 0) {
                            // extracts the album art as a file path from the album id
                            try  {
                                if (trkInfo.albumId != 0) {
                                    Cursor cursor = appContext.getContentResolver().query(
                                            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                                            new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.AlbumColumns.ALBUM_ART},
                                            MediaStore.Audio.Albums._ID + "=" + trkInfo.albumId,
                                            null,
                                            null
                                    );
                                    if (cursor != null && cursor.moveToFirst()) {
                                        // Get the album art path
                                        int artColumn = cursor.getColumnIndex(MediaStore.Audio.AlbumColumns.ALBUM_ART);
                                        // _ID is column 0 of the projection and a missing column
                                        // gives -1, so only a positive index is taken as the art
                                        // column.
                                        if (artColumn > 0) {
                                            artPath = cursor.getString(artColumn);
                                        }
                                    }

                                    if (cursor != null) {
                                        cursor.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // decodeFile returns null for an empty or unreadable path, so tracks
                        // without art carry a null bitmap.
                        artWork = BitmapFactory.decodeFile(artPath);
                    }

                    // The media id always holds the display title. The title key uses the display
                    // title for resources and getTitle for files, which falls back to the uri when
                    // the title is empty.
                    queue.put(mediaIndex++, new MediaMetadataCompat.Builder()
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, displayTitle)
                            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, trkInfo.album != null ? trkInfo.album : "")
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, trkInfo.getArtist())
                            .putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, listIndex + 1) // rank starts from 1
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI, trkInfo.getUri())
                            .putLong(MediaMetadataCompat.METADATA_KEY_DISC_NUMBER, trkInfo.resourceId)
                            .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artWork)
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, trkInfo.resourceId != 0 ? trkInfo.getDisplayTitle(appContext) : trkInfo.getTitle())
                            .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, trkInfo.durationMs)
                            .build());
                }
            }
        }
    }

    /**
     * The callback must be a MusicService.PlaybackListener, because updateState casts it to one.
     */
    public LocalMusicPlayer(Context context, PlaybackCallback callback) {
        super(context);

        this.callback = callback;
    }

    public final void prepareSource(String source) {
        boolean skipStartIfAlreadyPlaying = true;
        // A null source always counts as new, so the player is rebuilt and currentSource becomes
        // null.
        if (source == null
                || !source.equals(currentSource)) {
            skipStartIfAlreadyPlaying = false;
        }

        boolean queueHasChanged = !skipStartIfAlreadyPlaying;
        // After a stop the player has been released, so it is rebuilt even for the same source.
        // Example: stopPlayback, then prepareSource with the same uri, still prepares a new player
        // because updateState(STOPPED) set this flag.
        if (suppressNextStart) {
            suppressNextStart = false;
            queueHasChanged = true;
        }

        if (queueHasChanged) {
            // prepares the source
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

            currentSource = source;

            // Always true here, since any old player was just released; each new player gets the
            // completion listener.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            }
            try {
                // On API 29 and up, media-store uris are opened as a read-only descriptor through
                // the content resolver.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && currentSource.contains("audio/media")) {
                    ParcelFileDescriptor fileDescriptor = appContext.getContentResolver().openFile(Uri.parse(currentSource), "r", null);
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor());
                    // the player keeps its own copy of the descriptor
                    fileDescriptor.close();
                } else {
                    // Otherwise the queue entry at currentIndex decides: a non-zero resource id
                    // opens the source as a uri with the context, zero passes it as a path or uri
                    // string. A missing entry leaves 0.
                    long resourceId = 0;
                    try {
                        if (queue.containsKey(currentIndex)
                                && queue.get(currentIndex) != null) {
                            resourceId = queue.get(currentIndex).getLong(MediaMetadataCompat.METADATA_KEY_DISC_NUMBER);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // raw resources are opened through their uri
                    if (resourceId != 0) {
                        Uri rawRes = Uri.parse(currentSource);
                        mediaPlayer.setDataSource(appContext, rawRes);
                    } else {
                        mediaPlayer.setDataSource(currentSource);
                    }
                }
            } catch (Exception e) {
                // Open and prepare failures are rethrown unchecked with the source in the message;
                // mediaPlayer and currentSource keep their new values.
                throw new RuntimeException("Failed to open file: " + currentSource, e);
            }
            try {
                // prepare is synchronous, so the player is ready when resumePlayback runs below.
                mediaPlayer.prepare();
            } catch (Exception e) {
                throw new RuntimeException("Failed to open file: " + currentSource, e);
            }
        }
        // the same source already playing is not started again
        if (!skipStartIfAlreadyPlaying || !isPlaying()) {
            // A new source always gets here; the same source only when it is not playing. Playback
            // starts only if focus is granted.
            resumePlayback();
        }
    }

    public final void updateState(int playbackState) {
        state = playbackState;

        // A stop makes the next prepareSource rebuild the player, since stopPlayback releases it.
        if (playbackState == PlaybackStateCompat.STATE_STOPPED) {
            suppressNextStart = true;
        }

        // A pending seek position wins over the player's, and it is cleared only once playing is
        // reported. Example: with seekPosition 30000 a paused report shows 30000, and so does the
        // next PLAYING report. After that, reports show the player's own position.
        long pbPos = seekPosition >= 0 ? seekPosition : mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        if (seekPosition >= 0 && playbackState == PlaybackStateCompat.STATE_PLAYING) {
            seekPosition = -1;
        }

        // Besides the state and position, this sets zero buffered position, speed 1.0, no error,
        // the update time for position extrapolation and no active item. Playing offers pause but
        // not play, paused offers play but not pause, stopped offers both but not stop, and any
        // other state offers all of them plus play/pause.
        final PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat(
                playbackState,
                pbPos,
                0,
                1.0f,
                playbackState == PlaybackStateCompat.STATE_PLAYING
                        ? PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                        : playbackState == PlaybackStateCompat.STATE_PAUSED
                                ? PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                : playbackState == PlaybackStateCompat.STATE_STOPPED
                                        ? PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH
                                        : PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH,
                0,
                null,
                SystemClock.elapsedRealtime(),
                new ArrayList<>(),
                -1, // no active queue item
                null
        );

        // This is where the callback is cast to the listener type; the service is reached through
        // it.
        final MusicService.PlaybackListener listener = (MusicService.PlaybackListener) callback;

        // Set the state monitored by the session
        listener.service.mediaSession.impl.setPlaybackState(playbackStateCompat);

        switch (playbackState) {
            case PlaybackStateCompat.STATE_STOPPED: {
                // leaves the foreground and stops the service
                final MusicService service = listener.helper.listener.service;
                service.stopForeground(true);
                service.stopSelf();
                // Clearing the flag makes the next PLAYING state start the service again.
                service.serviceStarted = false;
                break;
            }

            case PlaybackStateCompat.STATE_PAUSED: {
                // leaves the foreground but keeps the notification up to date
                final MusicService service = listener.helper.listener.service;
                // stopForeground(false) keeps the notification, which is re-posted under id 412,
                // the id startForeground uses, so it replaces the playing one.
                service.stopForeground(false);
                Notification notification = service.notificationManager.buildNotification(
                        ((LocalMusicPlayer) service.playback).currentMetadata, playbackStateCompat, service.sessionToken);
                service.notificationManager.notificationManager.notify(412, notification);
                break;
            }

            case PlaybackStateCompat.STATE_PLAYING: {
                // starts the service if needed and moves it to the foreground
                final MusicService service = listener.helper.listener.service;
                Notification notification = service.notificationManager.buildNotification(
                        ((LocalMusicPlayer) service.playback).currentMetadata, playbackStateCompat, service.sessionToken);
                // The service is started only once per run, and startForeground follows at once,
                // as Android requires after startForegroundService.
                if (!service.serviceStarted) {
                    ContextCompat.startForegroundService(service, new Intent(service, MusicService.class));
                    service.serviceStarted = true;
                }
                service.startForeground(412, notification);
                break;
            }
        }
    }

    @Override
    public boolean isPlaying() {
        // False when no player exists, for instance after stopPlayback released it.
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }
}
