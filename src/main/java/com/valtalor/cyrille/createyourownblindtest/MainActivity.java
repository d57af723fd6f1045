/*
 * Keeps the blind test's slots as static state that the player and the dialog listeners share, and
 * drives a bound MusicService through a media browser. onCreate reads the preferences into the
 * static fields, ties the slot list to slotTexts and starts the browser connection. The transport
 * buttons do nothing until that connection hands over a controller. The song and playlist dialogs
 * are built by listDialog and handed to listener objects that fill slots, save or load.
 * savePlaylist and loadPlaylist move the queue to and from JSON files under playlistPath, and
 * refreshQueue redraws the screen held in current after any change.
 */
package com.valtalor.cyrille.createyourownblindtest;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.media.DialogEnterKeyListener;
import app.media.LocalMusicPlayer;
import app.media.MediaBrowserHelper;
import app.media.PlaylistItemClickListener;
import app.media.PlaylistLongClickListener;
import app.media.PlaylistTypeToken;
import app.media.SongPickListener;
import app.media.TrackInfo;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Main screen: the numbered slots of the blind test, the playback controls and the playlist dialogs.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = "MainActivity";
    // 0 both storages, 1 internal only, 2 external only
    public static int storageType = 0;
    public static boolean vibrateEnabled;
    public static boolean audioLoop;
    // continuous play and track info in the notification
    public static boolean playerMode;
    /**
     * Directory that holds the playlist files, one file per playlist. onCreate sets it from
     * preferences, defaulting to a playlist folder under the app's private files directory.
     */
    public static String playlistPath;
    // the slots: slot n is at index n-1, null is an empty slot
    public static ArrayList<TrackInfo> queue = new ArrayList<>();
    /**
     * Replaced by a new list on every loadSongs call, so a reference taken earlier keeps the old
     * contents.
     */
    public static List<TrackInfo> songs = new ArrayList<>();
    /**
     * Scroll state that listDialog restores when it is not null; nothing in this class writes it.
     */
    public static Parcelable songListState;
    public static Parcelable playlistListState;
    // the screen whose slots refreshQueue redraws
    public static MainActivity current;

    /**
     * The backing list of slotAdapter. refreshQueue clears and refills it in place, so the adapter
     * must keep this same instance.
     */
    public final ArrayList<String> slotTexts = new ArrayList<>();
    public ArrayAdapter<String> slotAdapter;
    public Button playPauseButton;
    public MediaBrowserHelper browserHelper;
    /**
     * Null until the browser connects; every transport handler checks it first.
     */
    public MediaControllerCompat controller;

    public static void showError(Context context, String message) {
        // String.valueOf turns a null message, such as that of an exception without one, into the
        // text null for the log call.
        Log.e(TAG, String.valueOf(message));
        showMessage(context, message);
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessageText(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static boolean hasStoragePermission(Context context) {
        // Only READ_EXTERNAL_STORAGE is checked; without it loadSongs skips the external volume.
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** Redraws the slots of the current screen: one line a slot, plus one empty slot after the last. */
    public static void refreshQueue() {
        MainActivity activity = current;
        // With no screen, for example after onDestroy has cleared current, there is nothing to
        // draw and the slots stay as they are.
        if (activity == null) return;
        activity.slotTexts.clear();
        for (int i = 0; i <= queue.size(); i++) {
            TrackInfo track = i < queue.size() ? queue.get(i) : null;
            activity.slotTexts.add((i + 1) + ". " + (track == null ? activity.getString(R.string.empty_slot) : track.toString()));
        }
        // The adapter shares slotTexts, so only a change notice is needed for the ListView to
        // redraw.
        activity.slotAdapter.notifyDataSetChanged();
    }

    /** Writes the list as JSON to the file of that name in playlistPath. context may be null. */
    public static void savePlaylist(Context context, String name, ArrayList<TrackInfo> list) {
        File dir = new File(playlistPath);
        // The result of mkdirs is ignored; if the directory cannot be made, FileWriter throws and
        // the catch below reports it.
        dir.mkdirs();
        // FileWriter truncates an existing file, so saving under a name already in use replaces
        // that playlist.
        try (Writer writer = new FileWriter(new File(dir, name))) {
            // Empty slots are null elements, and Gson writes null array elements as JSON null, so
            // slot positions survive a save and load.
            new Gson().toJson(list, writer);
        } catch (Exception e) {
            Log.e(TAG, "playlist not saved: " + name, e);
            // Without a context the failure is only logged.
            if (context != null) showError(context, e.getMessage());
        }
    }

    /** Replaces the slots with the named playlist and loads it into the player from its first slot. */
    public static void loadPlaylist(MainActivity activity, String name) {
        try (Reader reader = new FileReader(new File(playlistPath, name))) {
            // Parsing happens before queue.clear, so a missing or unreadable file leaves the
            // current slots untouched.
            List<TrackInfo> list = new Gson().fromJson(reader, new PlaylistTypeToken(activity).getType());
            queue.clear();
            queue.addAll(list);
        } catch (Exception e) {
            showError(activity, e.getMessage());
            // On failure the redraw and the player reload are skipped as well.
            return;
        }
        refreshQueue();
        LocalMusicPlayer.loadQueue(activity, queue, 1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each onCreate rereads every setting. Absent keys give both storages, the feature flags
        // off and the default playlist folder.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        vibrateEnabled = preferences.getBoolean("key_vibrate", false);
        audioLoop = preferences.getBoolean("key_audio_loop", false);
        playerMode = preferences.getBoolean("key_player_mode", false);
        storageType = preferences.getInt("key_storage_type", 0);
        playlistPath = preferences.getString("key_playlist_path", getFilesDir().getPath() + File.separator + "playlist");

        // Set before the refreshQueue call below so that call draws into this screen.
        current = this;
        slotAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, slotTexts);
        ListView slotList = findViewById(R.id.lv_slots);
        slotList.setAdapter(slotAdapter);
        // ListView positions start at 0 and slots at 1. Tapping the third line opens the dialog
        // for slot 3, and tapping the trailing empty line addresses slot queue.size()+1.
        slotList.setOnItemClickListener((parent, view, position, id) -> showSongDialog(position + 1));
        refreshQueue();
        playPauseButton = findViewById(R.id.btn_play_pause);

        browserHelper = new MediaBrowserHelper(this, MusicService.class) {
            @Override
            public void onConnected(MediaControllerCompat mediaController) {
                MainActivity.this.controller = mediaController;
            }

            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                refreshQueue();
            }
        };
        // Any state other than playing, including a null state, shows the play label.
        browserHelper.callbacks.add(new MediaControllerCompat.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                playPauseButton.setText(isPlaying(state) ? R.string.label_pause : R.string.label_play);
            }
        });
        browserHelper.browser = new MediaBrowserCompat(this, new ComponentName(this, MusicService.class),
                browserHelper.connectionCallback, null);
        // connect is asynchronous, so controller stays null until onConnected runs.
        browserHelper.browser.connect();
    }

    @Override
    public void onDestroy() {
        browserHelper.browser.disconnect();
        // Cleared only while it still points here, so a newer screen that has already replaced it
        // keeps receiving redraws.
        if (current == this) current = null;
        super.onDestroy();
    }

    static boolean isPlaying(PlaybackStateCompat state) {
        // A null state, before anything has played, counts as not playing.
        return state != null && state.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    public void onPlayPause(View view) {
        // The toggle asks the session for its state instead of keeping a local flag, so it stays
        // right after notification or focus changes.
        if (controller == null) return;
        if (isPlaying(controller.getPlaybackState())) controller.getTransportControls().pause();
        else controller.getTransportControls().play();
    }

    public void onPrevious(View view) {
        if (controller != null) controller.getTransportControls().skipToPrevious();
    }

    public void onNext(View view) {
        if (controller != null) controller.getTransportControls().skipToNext();
    }

    public void onStop(View view) {
        if (controller != null) controller.getTransportControls().stop();
    }

    /** Reads the tracks of the media store, from the storages that storageType and the permission allow. */
    public void loadSongs() {
        songs = new ArrayList<>();
        // Index 0 is internal and index 1 external; the skip test below depends on this order.
        Uri[] volumes = {MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI};
        for (int v = 0; v < volumes.length; v++) {
            // storageType 2 skips internal. External is skipped when storageType is 1 or the
            // permission is missing. storageType 0 with permission reads both, internal first.
            if (v == 0 ? storageType == 2 : storageType == 1 || !hasStoragePermission(this)) continue;
            // Rows are sorted by title within each volume, but the volumes are appended one after
            // the other, so the whole list is not sorted.
            try (Cursor cursor = getContentResolver().query(volumes[v], null, null, null, MediaStore.Audio.Media.TITLE + " ASC")) {
                // A null cursor ends the loop at once, leaving that volume out.
                while (cursor != null && cursor.moveToNext()) {
                    String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                            ? "content://media" + ContentUris.withAppendedId(volumes[v],
                                    cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID))).getPath()
                            : cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    songs.add(new TrackInfo(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)),
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)), path,
                            cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)),
                            cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION))));
                }
            } catch (Exception e) {
                // A failure on one volume is reported and the loop still goes on to the next one.
                showError(this, e.getMessage());
            }
        }
    }

    /** A dialog showing the items in listView, scrolled back to the saved state. */
    public AlertDialog listDialog(ListView listView, List<?> items, Parcelable state, int title) {
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        if (state != null) listView.onRestoreInstanceState(state);
        return new AlertDialog.Builder(this, R.style.CustomDialog).setTitle(title).setView(listView).create();
    }

    /** Lists the songs; a pick fills the given 1-based slot. */
    public void showSongDialog(int slot) {
        // Songs are reloaded on every open, so the dialog reflects the current store, storageType
        // and permission.
        loadSongs();
        ListView listView = new ListView(this);
        AlertDialog dialog = listDialog(listView, songs, songListState, R.string.choose_song);
        // The listener gets the dialog and the ListView as well as the target slot.
        listView.setOnItemClickListener(new SongPickListener(this, listView, slot, dialog));
        dialog.show();
    }

    public void showSaveDialog() {
        EditText edit = new EditText(this);
        edit.setSingleLine();
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog)
                .setTitle(R.string.playlist_name).setView(edit).create();
        edit.setOnKeyListener(new DialogEnterKeyListener(this, dialog));
        dialog.show();
    }

    public void showLoadDialog() {
        // list() returns null when the directory does not exist yet or cannot be read; that
        // becomes an empty list.
        String[] names = new File(playlistPath).list();
        // A growable copy, because Arrays.asList is fixed-size.
        List<String> items = new ArrayList<>(names == null ? List.of() : Arrays.asList(names));
        // A null comparator means natural String order, which is case-sensitive: B comes before a.
        items.sort(null);
        ListView listView = new ListView(this);
        AlertDialog dialog = listDialog(listView, items, playlistListState, R.string.load_playlist);
        listView.setOnItemClickListener(new PlaylistItemClickListener(this, listView, items, dialog));
        listView.setOnItemLongClickListener(new PlaylistLongClickListener(this, items, dialog));
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_save) showSaveDialog();
        else if (id == R.id.action_load) showLoadDialog();
        else if (id == R.id.action_settings) startActivity(new Intent(this, PreferencesActivity.class));
        else return super.onOptionsItemSelected(item);
        // Reached only for the three handled items; any other item falls through to super above.
        return true;
    }
}
