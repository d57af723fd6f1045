/*
 * Drives playback through the session path. The activity's transport handlers and the
 * notification's action intents reach MusicService's session, whose LocalMusicPlayer plays through
 * shadowed MediaPlayers, and results are read back through the activity's controller. setUp resets
 * the static queues and index, starts the host and turns playerMode off. It then loads three slots
 * into the player from slot 1: track One, an empty slot and track Two. Tracks are real media store
 * rows that point at temporary files; One has a 2x3 red album art file and Two has none. Effects
 * that travel through posted messages, such as seeks or notification intents, are only visible
 * after the main looper is idled.
 */
package com.valtalor.cyrille.createyourownblindtest;

import static android.media.AudioManager.*;
import static android.support.v4.media.MediaMetadataCompat.*;
import static android.support.v4.media.session.PlaybackStateCompat.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import app.media.*;
import java.io.File;
import java.io.FileOutputStream;
import java.util.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlaybackTest {
    MainActivity a;
    MusicService s;
    Application app = RuntimeEnvironment.getApplication();
    TrackInfo t1, t2;

    @Before
    public void setUp() throws Exception {
        MainActivity.queue.clear();
        LocalMusicPlayer.queue.clear();
        // -1 keeps an index left by an earlier test from leaking into this one.
        LocalMusicPlayer.currentIndex = -1;
        a = AppStart.start().get();
        s = AppStart.service;
        // Set after start, because onCreate reloads it from preferences.
        MainActivity.playerMode = false;
        t1 = track("One", 1, true);
        t2 = track("Two", 2, false);
        MainActivity.queue.addAll(Arrays.asList(t1, null, t2));
        LocalMusicPlayer.loadQueue(a, MainActivity.queue, 1);
    }

    /**
     * album is used both as album_id and as seconds of duration: album 2 gives a duration of 2000.
     */
    TrackInfo track(String t, long album, boolean art) throws Exception {
        File f = File.createTempFile("trk", ".mp3"), png = File.createTempFile("art", ".png");
        Bitmap b = Bitmap.createBitmap(2, 3, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        ContentValues v = new ContentValues();
        v.put("title", t);
        v.put("artist", "Ar" + t);
        v.put("album", "Al" + t);
        v.put("album_id", album);
        v.put("duration", 1000 * album);
        v.put("track", 1);
        v.put("_data", f.getPath());
        if (art) v.put("album_art", png.getPath());
        // The row id is the last segment of the inserted URI; the uri built below has the form
        // loadSongs produces.
        String id = app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment();
        return new TrackInfo(t, "Ar" + t, "content://media/external/audio/media/" + id, "Al" + t, album, 1000 * album);
    }

    LocalMusicPlayer p() { return (LocalMusicPlayer) s.playback; }
    ShadowMediaPlayer mp() { return shadowOf(p().mediaPlayer); }
    int st() { return a.controller.getPlaybackState().getState(); }
    String title() { return a.controller.getMetadata().getString(METADATA_KEY_TITLE); }
    void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    static String acts(Notification n) {
        StringJoiner j = new StringJoiner(",");
        for (Notification.Action x : n.actions) j.add(x.title);
        return j.toString();
    }

    static String texts(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "|" + n.extras.getCharSequence(Notification.EXTRA_TEXT)
                + "|" + n.extras.getCharSequence(Notification.EXTRA_SUB_TEXT);
    }

    @Test // 7
    public void sessionPlayback() {
        a.onPlayPause(null);
        assertEquals(STATE_PLAYING, st());
        assertEquals("One", title());
        assertTrue(p().mediaPlayer.isPlaying());
        a.onPlayPause(null);
        assertEquals(STATE_PAUSED, st());
        // A seek while paused updates the session position at once and the MediaPlayer only after
        // idle; resuming keeps 30000.
        s.sessionCallback.onSeekTo(30000);
        assertEquals(30000, a.controller.getPlaybackState().getPosition());
        idle();
        assertEquals(30000, p().mediaPlayer.getCurrentPosition());
        a.onPlayPause(null);
        assertEquals(30000, a.controller.getPlaybackState().getPosition());
        // Next from One skips the empty slot to Two, next again wraps to One, and previous from
        // One wraps back to Two.
        a.onNext(null);
        assertEquals("Two", title());
        assertEquals(STATE_PLAYING, st());
        a.onNext(null);
        assertEquals("One", title());
        a.onPrevious(null);
        assertEquals("Two", title());
        // The shadow is taken before stop, because stop releases the player and clears
        // mediaPlayer.
        ShadowMediaPlayer m = mp();
        a.onStop(null);
        assertEquals(STATE_STOPPED, st());
        assertEquals(ShadowMediaPlayer.State.END, m.getState());
        assertNull(p().mediaPlayer);
        assertTrue(shadowOf(s).isForegroundStopped());
        assertFalse(s.mediaSession.impl.isActive());
    }

    @Test // 7: replay after stop, unreadable track, empty queue
    public void sessionRules() {
        a.onPlayPause(null);
        a.onStop(null);
        // Play after stop builds a new player and makes the session active again.
        a.onPlayPause(null);
        assertEquals(STATE_PLAYING, st());
        assertTrue(p().isPlaying());
        assertTrue(s.mediaSession.impl.isActive());
        a.onStop(null);
        // No row has id 999, so opening fails with a toast and the state stays stopped.
        MainActivity.queue.set(0, new TrackInfo("X", "", "content://media/external/audio/media/999", "", 0L, 0));
        LocalMusicPlayer.loadQueue(a, MainActivity.queue, 1);
        a.onPlayPause(null);
        assertEquals("Failed to open file: content://media/external/audio/media/999", ShadowToast.getTextOfLatestToast());
        assertEquals(STATE_STOPPED, st());
        // With an empty queue, play and next leave the state stopped.
        LocalMusicPlayer.loadQueue(a, new ArrayList<>(), 1);
        a.onPlayPause(null);
        a.onNext(null);
        assertEquals(STATE_STOPPED, st());
    }

    @Test // 8
    public void browsing() {
        MediaBrowserHelper h = a.browserHelper;
        String root = h.browser.impl.connection.getRoot();
        assertFalse(root.isEmpty());
        assertSame(h.controller, a.controller);
        assertSame(s.mediaSession.impl.getSessionToken(), h.browser.getSessionToken());
        List<CharSequence> items = new ArrayList<>();
        // Children come in queue order, with the empty slot left out.
        h.browser.impl.subscribe(root, null, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaBrowserCompat.MediaItem> c) {
                for (MediaBrowserCompat.MediaItem i : c) items.add(i.getDescription().getTitle());
            }
        });
        assertEquals(List.of("One", "Two"), items);
        a.onPlayPause(null);
        idle();
        // The label follows the state once the looper has delivered the controller callback.
        assertEquals("Pause", a.playPauseButton.getText().toString());
    }

    @Test // 9
    public void notification() throws Exception {
        MainActivity.playerMode = true;
        a.onPlayPause(null);
        ShadowService ss = shadowOf(s);
        // The service runs in the foreground with notification id 412 and is also started, not
        // only bound.
        assertEquals(412, ss.getLastForegroundNotificationId());
        assertEquals(MusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Notification n = ss.getLastForegroundNotification();
        assertEquals("com.example.createyourownblindtest.channel", n.getChannelId());
        assertNotNull(s.notificationManager.notificationManager.getNotificationChannel(n.getChannelId()));
        // Four actions in this order; their indices are what notificationButtons sends to.
        assertEquals("Previous,Pause,Next,Stop", acts(n));
        // Title, text and subtext hold album, song title and artist: AlOne, One, ArOne.
        assertEquals("AlOne|One|ArOne", texts(n));
        assertNotNull(n.getLargeIcon());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        MainActivity.playerMode = false;
        // With playerMode off, pausing posts a notification with Play in place of Pause, no texts
        // and no large icon.
        a.onPlayPause(null);
        n = shadowOf(s.notificationManager.notificationManager).getNotification(412);
        assertEquals("Previous,Play,Next,Stop", acts(n));
        assertEquals("||", texts(n));
        assertNull(n.getLargeIcon());
        // Dismissing the notification stops playback and leaves the foreground.
        n.deleteIntent.send();
        idle();
        assertEquals(STATE_STOPPED, st());
        assertTrue(ss.isForegroundStopped());
        // A state whose only action is ACTION_PLAY gives just Play and Stop, and the compact view
        // shows both, indices 0 and 1.
        n = s.notificationManager.buildNotification(LocalMusicPlayer.queue.get(0),
                new PlaybackStateCompat(STATE_PAUSED, 0, 0, 1f, ACTION_PLAY, 0, null, 0, new ArrayList<>(), -1, null), s.sessionToken);
        assertEquals("Play,Stop", acts(n));
        assertArrayEquals(new int[]{0, 1}, n.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS));
    }

    @Test // 10
    public void notificationButtons() throws Exception {
        a.onPlayPause(null);
        Notification.Action[] x = shadowOf(s).getLastForegroundNotification().actions;
        // Index 1 toggles play and pause, 2 is next, 0 previous and 3 stop.
        x[1].actionIntent.send();
        idle();
        assertEquals(STATE_PAUSED, st());
        // After the pause the posted notification has been rebuilt, so its own button at index 1
        // is used to resume.
        shadowOf(s.notificationManager.notificationManager).getNotification(412).actions[1].actionIntent.send();
        idle();
        assertEquals(STATE_PLAYING, st());
        x[2].actionIntent.send();
        idle();
        assertEquals("Two", title());
        x[0].actionIntent.send();
        idle();
        assertEquals("One", title());
        x[3].actionIntent.send();
        idle();
        assertEquals(STATE_STOPPED, st());
    }

    @Test // 11
    public void focusAndNoise() {
        a.onPlayPause(null);
        // Every request passes the shared static AudioFocusPlayer.focusRequest.
        assertSame(AudioFocusPlayer.focusRequest, shadowOf(p().audioManager).getLastAudioFocusRequest().audioFocusRequest);
        app.sendBroadcast(new Intent(ACTION_AUDIO_BECOMING_NOISY));
        idle();
        assertEquals(STATE_PAUSED, st());
        a.onPlayPause(null);
        ShadowAudioManager.AudioFocusRequest r = shadowOf(p().audioManager).getLastAudioFocusRequest();
        assertEquals(AUDIOFOCUS_GAIN, r.durationHint);
        OnAudioFocusChangeListener f = r.listener;
        // A transient loss pauses and the following gain resumes. Ducking drops the volume to 0.2
        // and gain restores 1. A permanent loss stops and releases the player.
        f.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT);
        assertEquals(STATE_PAUSED, st());
        f.onAudioFocusChange(AUDIOFOCUS_GAIN);
        assertEquals(STATE_PLAYING, st());
        assertTrue(p().isPlaying());
        f.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertEquals(0.2f, mp().getLeftVolume(), 0);
        f.onAudioFocusChange(AUDIOFOCUS_GAIN);
        assertEquals(1f, mp().getLeftVolume(), 0);
        f.onAudioFocusChange(AUDIOFOCUS_LOSS);
        assertEquals(STATE_STOPPED, st());
        assertNull(p().mediaPlayer);
    }

    @Test // 11: refused focus, focus kept over a transient loss, no resume after a user pause
    public void focusRules() {
        ShadowAudioManager am = shadowOf(p().audioManager);
        // With focus refused nothing plays and no state is ever published, so the state is null.
        am.setNextFocusRequestResponse(AUDIOFOCUS_REQUEST_FAILED);
        a.onPlayPause(null);
        assertFalse(p().isPlaying());
        assertNull(a.controller.getPlaybackState());
        am.setNextFocusRequestResponse(AUDIOFOCUS_REQUEST_GRANTED);
        a.onPlayPause(null);
        // A transient loss keeps focus, while a user pause abandons it.
        p().focusHandler.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT);
        assertNull(am.getLastAbandonedAudioFocusRequest());
        p().focusHandler.onAudioFocusChange(AUDIOFOCUS_GAIN);
        a.onPlayPause(null);
        assertSame(AudioFocusPlayer.focusRequest, am.getLastAbandonedAudioFocusRequest());
        // After a user pause, a gain does not resume playback.
        p().focusHandler.onAudioFocusChange(AUDIOFOCUS_LOSS_TRANSIENT);
        p().focusHandler.onAudioFocusChange(AUDIOFOCUS_GAIN);
        assertEquals(STATE_PAUSED, st());
        assertFalse(p().isPlaying());
        // A delayed grant does not start playback until the listener receives the gain.
        am.setNextFocusRequestResponse(AUDIOFOCUS_REQUEST_DELAYED);
        a.onPlayPause(null);
        assertFalse(p().isPlaying());
        am.setNextFocusRequestResponse(AUDIOFOCUS_REQUEST_GRANTED);
        am.getLastAudioFocusRequest().listener.onAudioFocusChange(AUDIOFOCUS_GAIN);
        assertEquals(STATE_PLAYING, st());
    }

    @Test // 12
    public void endOfTrack() {
        // With playerMode a finished track moves to the next and wraps from Two to One. Without
        // it, playback pauses on the same track.
        MainActivity.playerMode = true;
        a.onPlayPause(null);
        mp().invokeCompletionListener();
        assertEquals("Two", title());
        assertTrue(p().isPlaying());
        mp().invokeCompletionListener();
        assertEquals("One", title());
        assertEquals(STATE_PLAYING, st());
        MainActivity.playerMode = false;
        mp().invokeCompletionListener();
        assertEquals(STATE_PAUSED, st());
        assertEquals("One", title());
    }

    static String meta(MediaMetadataCompat m) {
        return m.getString(METADATA_KEY_TITLE) + "|" + m.getString(METADATA_KEY_ARTIST) + "|" + m.getString(METADATA_KEY_ALBUM) + "|"
                + m.getLong(METADATA_KEY_TRACK_NUMBER) + "|" + m.getString(METADATA_KEY_MEDIA_URI) + "|" + m.getLong(METADATA_KEY_DURATION);
    }

    @Test // 15
    public void queueMetadata() {
        // Keys are dense positions 0 and 1; the empty slot takes none.
        assertEquals(Set.of(0, 1), LocalMusicPlayer.queue.keySet());
        MediaMetadataCompat m = LocalMusicPlayer.queue.get(0), n = LocalMusicPlayer.queue.get(1);
        assertEquals("One|ArOne|AlOne|1|" + t1.uri + "|1000", meta(m));
        // The store rows all have track 1, yet Two sits in slot 3 and gets track number 3, and One
        // in slot 1 gets 1.
        assertEquals("Two|ArTwo|AlTwo|3|" + t2.uri + "|2000", meta(n));
        // One's art is decoded from its 2x3 red file, so pixel (1, 2) is red; Two has no art.
        Bitmap art = m.bundle.getParcelable(METADATA_KEY_ALBUM_ART, Bitmap.class);
        assertEquals(2, art.getWidth());
        assertEquals(Color.RED, art.getPixel(1, 2));
        assertNull(n.bundle.getParcelable(METADATA_KEY_ALBUM_ART, Bitmap.class));
        assertEquals(0, LocalMusicPlayer.currentIndex);
    }

    @Test // 15: missing title and album, no list
    public void queueRules() {
        LocalMusicPlayer.loadQueue(a, new ArrayList<>(Arrays.asList(null, new TrackInfo("", "", "u", null, 9L, 5))), 2);
        // The empty title falls back to the uri u, the missing artist and album come out empty,
        // and the track number is 2.
        assertEquals("u|||2|u|5", meta(LocalMusicPlayer.queue.get(0)));
        // A null list empties the player's queue, and the current index reads 2 afterwards.
        LocalMusicPlayer.loadQueue(a, null, 3);
        assertTrue(LocalMusicPlayer.queue.isEmpty());
        assertEquals(2, LocalMusicPlayer.currentIndex);
    }
}
