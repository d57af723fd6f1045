/*
 * Exercises MainActivity on the host from AppStart: the slot list, loading of saved settings, the
 * song picker across storages and permission, and the playlist save, load and delete round trip.
 * Slots, list states and settings are static, so setUp clears them before each fresh start. Songs
 * come from rows inserted into the media store provider, and dialogs are reached through the
 * latest AlertDialog shown.
 */
package com.valtalor.cyrille.createyourownblindtest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.media.LocalMusicPlayer;
import app.media.TrackInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    ListView slots;

    @Before
    public void setUp() {
        // Static state outlives a test, so it is cleared before start; onCreate then draws an
        // empty slot list.
        MainActivity.queue.clear();
        MainActivity.songListState = MainActivity.playlistListState = null;
        activity = AppStart.start().get();
        slots = activity.findViewById(R.id.lv_slots);
    }

    /**
     * No file column is given; the app builds the track path from the row id, as the content URI
     * asserted below shows.
     */
    static void addSong(android.net.Uri volume, String title, String artist) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", "Album");
        values.put("album_id", 7);
        values.put("duration", 1000);
        RuntimeEnvironment.getApplication().getContentResolver().insert(volume, values);
    }

    ListView dialogList() {
        // The dialog's custom view is the ListView that listDialog passed to setView.
        return (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    String slot(int position) {
        return (String) slots.getAdapter().getItem(position);
    }

    @Test
    public void everyActivityGetsTheDynamicTheme() {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
        assertEquals(0xFF6750A4, value.data);
    }

    @Test
    public void mainScreenShowsSlotsConnectsAndOpensSettings() {
        // With no slots there is still the trailing empty line.
        assertEquals(1, slots.getCount());
        assertEquals("1. (empty)", slot(0));
        assertNotNull(activity.controller);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(PreferencesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedSettingsAreLoadedAtStart() {
        // commit writes synchronously, so the second start, which builds a new activity, reads
        // these values in its onCreate.
        android.preference.PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("key_player_mode", true).putInt("key_storage_type", 2)
                .putString("key_playlist_path", "/tmp/lists").commit();
        AppStart.start();
        assertTrue(MainActivity.playerMode);
        assertEquals(2, MainActivity.storageType);
        assertEquals("/tmp/lists", MainActivity.playlistPath);
    }

    @Test
    public void pickingASongFillsTheSlotAndLoadsThePlayer() {
        addSong(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Ring", "");
        addSong(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Song", "Band");
        // Granted before the click, because the song list is loaded when the dialog opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Position 1 is slot 2, so picking a song grows the queue to two entries with a null first
        // slot.
        slots.performItemClick(null, 1, 0);
        ListView songs = dialogList();
        assertEquals(2, songs.getCount());
        // Internal rows come first, so position 1 is the external Song row, id 1 in its volume.
        songs.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2, MainActivity.queue.size());
        assertNull(MainActivity.queue.get(0));
        assertEquals("content://media/external/audio/media/1", MainActivity.queue.get(1).uri);
        assertEquals("1. (empty)", slot(0));
        assertEquals("2. Band - Song", slot(1));
        assertEquals("3. (empty)", slot(2));
        assertEquals(1, LocalMusicPlayer.currentIndex);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void songsFollowTheStorageSettingAndPermission() {
        addSong(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "Ring", "");
        addSong(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "Song", "Band");
        // Without the permission only the internal row is read.
        activity.loadSongs();
        assertEquals("Ring", MainActivity.songs.get(0).title);
        assertEquals(1, MainActivity.songs.size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // storageType 2 reads only the external volume and 1 only the internal one, whatever the
        // permission.
        MainActivity.storageType = 2;
        activity.loadSongs();
        assertEquals("Song", MainActivity.songs.get(0).title);
        assertEquals(1, MainActivity.songs.size());
        MainActivity.storageType = 1;
        activity.loadSongs();
        assertEquals("Ring", MainActivity.songs.get(0).title);
        assertEquals(1, MainActivity.songs.size());
    }

    @Test
    public void playlistsAreSavedLoadedAndDeleted() throws Exception {
        MainActivity.queue.add(new TrackInfo("T1", "A", "/music/1.mp3", "Alb", 3L, 1000));
        // An empty slot in the middle, expected to come back as null after the round trip.
        MainActivity.queue.add(null);
        MainActivity.queue.add(new TrackInfo("T3", "", "/music/3.mp3", "Alb", 3L, 2000));
        shadowOf(activity).clickMenuItem(R.id.action_save);
        AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(save).getView();
        name.setText("party");
        // Enter in the name field saves under that name and closes the dialog.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertFalse(save.isShowing());
        File file = new File(MainActivity.playlistPath, "party");
        assertTrue(Files.readString(file.toPath()).contains("\"title\":\"T1\""));

        // Emptied and redrawn first, so the slots seen afterwards come from the loaded file.
        MainActivity.queue.clear();
        MainActivity.refreshQueue();
        shadowOf(activity).clickMenuItem(R.id.action_load);
        ListView lists = dialogList();
        assertEquals("party", lists.getItemAtPosition(0));
        lists.performItemClick(null, 0, 0);
        assertEquals(3, MainActivity.queue.size());
        assertNull(MainActivity.queue.get(1));
        assertEquals("T3", MainActivity.queue.get(2).title);
        assertEquals("3. T3", slot(2));
        // The player's queue holds only the two filled slots; the null slot adds no entry.
        assertEquals(2, LocalMusicPlayer.queue.size());

        shadowOf(activity).clickMenuItem(R.id.action_load);
        lists = dialogList();
        // A long press asks for confirmation; the positive button deletes the file and shows a
        // toast.
        lists.getOnItemLongClickListener().onItemLongClick(lists, lists, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        assertEquals("Playlist deleted : party", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingAMissingPlaylistKeepsTheSlots() {
        MainActivity.queue.add(new TrackInfo("T1", "A", "/music/1.mp3", "Alb", 3L, 1000));
        // The missing file produces an error toast while the existing slot is kept.
        MainActivity.loadPlaylist(activity, "none");
        assertEquals(1, MainActivity.queue.size());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
