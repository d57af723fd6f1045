/*
 * Robolectric tests for the settings screen, reached by clicking the settings item in
 * MainActivity's menu and built from the intent that click starts. Each test drives widgets with
 * touch or calls the activity's callbacks directly. It then checks the default shared preferences,
 * MainActivity's static fields and the files under MainActivity.playlistPath. Album playlists come
 * from rows that addTrack puts into Robolectric's MediaStore, and createPlaylists waits for the
 * toast that ends a pass.
 */
package com.valtalor.cyrille.createyourownblindtest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.util.List;

import app.media.AsyncResultTask;
import app.media.PlaylistTypeToken;
import app.media.TrackInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
    MainActivity main;
    PreferencesActivity prefs;
    SharedPreferences saved;

    @Before
    public void setUp() {
        main = AppStart.start().get();
        shadowOf(main).clickMenuItem(R.id.action_settings);
        // The intent that the menu click started is handed to buildActivity, so prefs gets
        // whatever extras MainActivity put in it.
        prefs = Robolectric.buildActivity(PreferencesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        saved = android.preference.PreferenceManager.getDefaultSharedPreferences(prefs);
    }

    void touch(int id) {
        CompoundButton button = prefs.findViewById(id);
        // Sets the pressed state a real touch would leave, then performClick toggles the button
        // and runs its listeners.
        button.setPressed(true);
        button.performClick();
    }

    void grantRead() {
        shadowOf(prefs.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static void addTrack(Uri volume, long albumId, String artist, String album, int track) {
        ContentValues values = new ContentValues();
        // Adds one row per call to the given volume. The title is t plus the track number, so
        // tests can check order: track 21 becomes t21.
        values.put("title", "t" + track);
        values.put("artist", artist);
        values.put("album", album);
        values.put("album_id", albumId);
        values.put("track", track);
        values.put("duration", 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(volume, values);
    }

    List<TrackInfo> playlist(String name) throws Exception {
        try (FileReader reader = new FileReader(new File(MainActivity.playlistPath, name))) {
            return new Gson().fromJson(reader, new PlaylistTypeToken(main).getType());
        }
    }

    String createPlaylists() throws Exception {
        // Reset first so the loop waits for this pass's toast and not an earlier one.
        ShadowToast.reset();
        prefs.onButtonCreatePlaylist(null);
        // Polls at most 200 times at 20 ms each, about 4 seconds, and idles the main looper each
        // time so that results posted by the background work get delivered.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void switchesAreSavedAndTheMenuCloses() {
        assertTrue(prefs.findViewById(R.id.adView) instanceof AdView);
        touch(R.id.sw_vibrate);
        touch(R.id.sw_audio_loop);
        touch(R.id.sw_mode);
        // Each switch is mirrored into a MainActivity static field as well as saved.
        assertTrue(MainActivity.vibrateEnabled && MainActivity.audioLoop && MainActivity.playerMode);
        assertTrue(saved.getBoolean("key_vibrate", false) && saved.getBoolean("key_audio_loop", false)
                && saved.getBoolean("key_player_mode", false));
        touch(R.id.sw_mode);
        // The default here is true, so a missing key would fail the check; the second touch must
        // store false.
        assertFalse(saved.getBoolean("key_player_mode", true));
        shadowOf(prefs).clickMenuItem(R.id.action_close);
        assertTrue(prefs.isFinishing());
    }

    @Test
    public void storageChoiceAsksForReadPermissionAndFallsBackToInternal() {
        touch(R.id.externalStorageRadioButton);
        // External is 2 and is saved before the permission answer arrives; 100 is the read request
        // code.
        assertEquals(2, saved.getInt("key_storage_type", -1));
        assertEquals(100, shadowOf(prefs).getLastRequestedPermission().requestCode);
        // A denial falls back to internal, 1, in the static field, the preferences and the radio
        // group.
        prefs.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(1, MainActivity.storageType);
        assertEquals(1, saved.getInt("key_storage_type", -1));
        assertTrue(((RadioButton) prefs.findViewById(R.id.internalStorageRadioButton)).isChecked());
        grantRead();
        touch(R.id.bothStorageRadioButton);
        assertEquals(0, saved.getInt("key_storage_type", -1));
    }

    @Test
    public void externalPlaylistSwitchMovesEveryPlaylist() throws Exception {
        String internal = MainActivity.playlistPath;
        // Gives the internal folder a playlist named mine so the switch has something to move.
        MainActivity.savePlaylist(null, "mine", MainActivity.queue);
        touch(R.id.swPlaylistPath);
        // 200 is the write request code; granting it moves the path, the file and the saved
        // settings together.
        assertEquals(200, shadowOf(prefs).getLastRequestedPermission().requestCode);
        prefs.onRequestPermissionsResult(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotEquals(internal, MainActivity.playlistPath);
        assertTrue(new File(MainActivity.playlistPath, "mine").exists());
        assertFalse(new File(internal, "mine").exists());
        assertEquals(MainActivity.playlistPath, saved.getString("key_playlist_path", null));
        assertTrue(saved.getBoolean("key_external_playlist", false));
    }

    @Test
    public void albumsBecomePlaylistsSplitBy21Then20() throws Exception {
        grantRead();
        // 45 tracks of one album give files of 21, 20 and 4 tracks, named X - A, X - A-2 and X -
        // A-3, in track order, so index 20 is t21.
        for (int i = 1; i <= 45; i++) addTrack(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 1, "X", "A", i);
        addTrack(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 2, "AC/DC", "Live", 1);
        // This album counts among the three found, but no playlist file is written for it.
        addTrack(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 3, "Y", "ui", 1);
        assertEquals("Albums found: 3", createPlaylists());
        assertEquals(21, playlist("X - A").size());
        assertEquals("t21", playlist("X - A").get(20).title);
        assertEquals(20, playlist("X - A-2").size());
        assertEquals(4, playlist("X - A-3").size());
        assertEquals("content://media/internal/audio/media/1", playlist("X - A").get(0).uri);
        assertEquals("content://media/external/audio/media/1", playlist("AC_DC - Live").get(0).uri);
        assertFalse(new File(MainActivity.playlistPath, "Y - ui").exists());
        assertEquals(3, PreferencesActivity.progressBar.getMax());
        assertEquals(3, PreferencesActivity.progressBar.getProgress());
    }

    @Test
    public void resultOfAPassWhoseScreenIsGoneStillClosesTheAlbums() {
        Cursor albums = prefs.getContentResolver().query(MediaStore.Audio.Albums.INTERNAL_CONTENT_URI, null, null, null, null);
        PreferencesActivity.albumCursor = albums;
        PreferencesActivity.LoadAlbumsTask task = new PreferencesActivity.LoadAlbumsTask(prefs);
        // With the activity reference cleared, the task must still close albumCursor once its
        // result reaches the main looper.
        task.activityRef.clear();
        new AsyncResultTask(task, new Integer[]{0}).run();
        ShadowLooper.idleMainLooper();
        assertTrue(albums.isClosed());
    }

    @Test
    public void albumsFollowTheStorageSettingAndPermission() throws Exception {
        addTrack(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 1, "X", "A", 1);
        addTrack(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 2, "Z", "B", 1);
        // This pass is still running when createPlaylists presses again; assertSame shows the
        // second press keeps this cursor, and the pass closes it.
        prefs.onButtonCreatePlaylist(null);
        Cursor running = PreferencesActivity.albumCursor;
        // Read permission is never granted here, so only the internal album counts.
        assertEquals("Albums found: 1", createPlaylists());
        assertSame(running, PreferencesActivity.albumCursor);
        assertTrue(running.isClosed());
        assertTrue(new File(MainActivity.playlistPath, "X - A").exists());
        // External only, without read permission, finds no song and writes no Z - B file.
        MainActivity.storageType = 2;
        assertEquals("No song found", createPlaylists());
        assertFalse(new File(MainActivity.playlistPath, "Z - B").exists());
    }
}
