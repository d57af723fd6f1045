/*
 * Runs the settings screen: it loads stored options into switches and a storage radio group,
 * writes user changes back to SharedPreferences and to static fields on MainActivity, and answers
 * the permission prompts those changes raise. A button builds playlists from the device's audio
 * albums: onButtonCreatePlaylist opens a merged album cursor in the static albumCursor, then
 * starts LoadAlbumsTask on a new thread. That task walks the cursor, queries each album's tracks,
 * saves them through MainActivity.savePlaylist and updates the static progressBar. onResult closes
 * the shared cursor, which lets the button start another pass, and updatePlaylistPath with
 * copyFile moves the playlist folder between internal and external storage.
 */
package com.valtalor.cyrille.createyourownblindtest;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MergeCursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.c0_2;

import d2.d_2;

import androidx.appcompat.app.AppCompatActivity;

import g3.co;
import g3.ku0;
import g3.qb0;
import g3.qk;
import g3.rv;
import g3.yn;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Objects;

import k2.r0_2;

import app.media.AsyncProgressTask;
import app.media.AsyncResultTask;
import app.media.AsyncTaskBase;
import app.media.TrackInfo;

public class PreferencesActivity extends AppCompatActivity  {
    public com.google.android.gms.ads.AdView adView;
    public SwitchCompat vibrateSwitch;
    public SwitchCompat audioLoopSwitch;
    public SwitchCompat playerModeSwitch;
    public RadioGroup storageRadioGroup;
    public TextView playlistPathView;
    public SwitchCompat externalPlaylistSwitch;
    /**
     * Static so the nested LoadAlbumsTask can reach it without an activity instance; each onCreate
     * rebinds it to the current layout's bar.
     */
    public static ProgressBar progressBar;
    public SharedPreferences preferences;
    /**
     * Shared by three steps: onButtonCreatePlaylist opens it, LoadAlbumsTask walks it and onResult
     * closes it. While it is open, a pass counts as running and the button is ignored.
     */
    public static Cursor albumCursor;
    /**
     * Background pass that turns each album row of albumCursor into one or more saved playlists
     * holding that album's tracks from the selected storages.
     */
    public static class LoadAlbumsTask extends AsyncTaskBase {
        /**
         * Number of album rows handled, written at the end of doInBackground and reported to the
         * user by onResult.
         */
        public int albumCount = 0;
        public LoadAlbumsTask(Activity activity) {
            super(activity);
        }
        @Override
        public String doInBackground(Integer... params) {
            // This outer try turns any failure in the whole pass into the returned message, while
            // the inner try only abandons one album.
            try {
                PreferencesActivity activity = (PreferencesActivity) activityRef.get();
                // Returns before reading the cursor when the screen is gone or finishing, so no
                // playlists are written for a closed screen.
                if (null == activity || activity.isFinishing()) return null;
                int row = 0;
                if (albumCursor != null && albumCursor.moveToFirst()) {
                    do {
                        int albumIdColumn = albumCursor.getColumnIndex(MediaStore.Audio.Albums._ID);
                        int artistColumn = albumCursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
                        int albumColumn = albumCursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM);
                        // Album rows without an _ID column are skipped outright and do not advance
                        // the progress count.
                        if (albumIdColumn != -1) {
                            Cursor cursor = null;
                            try {
                                long idAlbum = Long.parseLong(albumCursor.getString(albumIdColumn));
                                // Characters that cannot appear in file names become underscores,
                                // so artist "AC/DC" and album "Live" give the name "AC_DC - Live".
                                String albumName = (albumCursor.getString(artistColumn) + " - " + albumCursor.getString(albumColumn)).replaceAll("[\\\\/:*?\"<>|]", "_");
                                // The filter keeps every track whose album id equals this album's,
                                // and each query sorts its rows by track number.
                                String where = MediaStore.Audio.Media.ALBUM_ID + "=" + idAlbum;
                                Cursor[] cursors = new Cursor[2];
                                // storageType 0 means both storages, 1 internal only and 2
                                // external only, so internal is queried unless external-only is
                                // chosen and external only with read permission.
                                if (MainActivity.storageType != 2) {
                                    cursors[0] = activity.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, where, null, MediaStore.Audio.Media.TRACK +" ASC");
                                }
                                if (MainActivity.storageType != 1 && MainActivity.hasStoragePermission(activity)) {
                                    cursors[1] = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, where, null, MediaStore.Audio.Media.TRACK +" ASC");
                                }
                                // MergeCursor steps over null slots, so a storage that was not
                                // queried just contributes no rows.
                                cursor = new MergeCursor(cursors);
                                cursor.moveToFirst();
                                ArrayList<TrackInfo> albumTracks = new ArrayList<>();
                                int acceptedTracks = 0;
                                do {
                                    int albumIdColumnA = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                                    // A continue inside this do-while jumps to the moveToNext
                                    // test, so the row is skipped rather than the loop restarted.
                                    if (albumIdColumnA == -1) continue;
                                    int trackArtistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                                    int trackTitleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                                    int trackAlbumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                                    int trackDurationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                                    String trackPath;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                                        // The internal rows come first in the merged cursor.
                                        boolean internal = cursors[0] != null && cursor.getPosition() < cursors[0].getCount();
                                        Uri uri = ContentUris.withAppendedId(internal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                                        trackPath = "content://media" + uri.getPath();
                                    } else {
                                        // Older versions store the file path from the DATA column
                                        // directly.
                                        trackPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                                    }
                                    String trackArtist = cursor.getString(trackArtistColumn);
                                    String trackAlbum = cursor.getString(trackAlbumColumn);
                                    long duration = cursor.getLong(trackDurationColumn);
                                    // Rows from the "ui" album or from Samsung or Android Open
                                    // Source Project artists are skipped one by one, unlike the
                                    // path test below.
                                    if (trackAlbum.contentEquals("ui") || trackArtist.startsWith("Samsung") || trackArtist.contains("Android Open Source Project"))
                                        continue;
                                    // A system or Samsung file ends the scan of this album
                                    if (trackPath.startsWith("/system/media/") || trackPath.startsWith("/storage/emulated/0/Samsung/"))
                                        break;
                                    albumTracks.add(new TrackInfo(cursor.getString(trackTitleColumn),trackArtist,trackPath,trackAlbum,
                                            Long.parseLong(cursor.getString(albumIdColumnA)), duration));
                                    ++acceptedTracks;
                                } while (cursor.moveToNext());

                                if (acceptedTracks > 0) {
                                    ArrayList<TrackInfo> playlistTracks = new ArrayList<>();
                                    String originalAlbumName = albumName;
                                    int part = 2;
                                    // A playlist is flushed when i reaches 20, 40 and so on, after
                                    // adding that track; with 45 tracks, "Name" gets tracks 0 to
                                    // 20, "Name-2" gets 21 to 40 and "Name-3" the last four.
                                    for (int i = 0; i < albumTracks.size(); i++) {
                                        playlistTracks.add(albumTracks.get(i));
                                        if (i > 0 && i % 20 == 0 ) { // Split large albums into several playlists.
                                            MainActivity.savePlaylist(null, albumName, playlistTracks);
                                            playlistTracks.clear();
                                            albumName = originalAlbumName + "-" + part++;
                                        }
                                    }
                                    // Saves whatever remains after the last multiple of 20.
                                    if (playlistTracks.size() > 0) {
                                        MainActivity.savePlaylist(null, albumName, playlistTracks);
                                        playlistTracks.clear();
                                    }
                                }
                                // Albums with no accepted track reach here without saving
                                // anything.
                                albumTracks.clear();
                                cursor.close();
                            } catch (Exception ex) {
                                if (cursor != null) cursor.close();
                                ex.printStackTrace();
                            }
                            // Counted for every album that had an _ID column, even when nothing
                            // was saved or the inner try failed, so the bar reaches the number of
                            // album rows handled.
                            row++;
                            // Posts the new count to the UI thread, since the progress bar must
                            // not be touched from this worker thread.
                            activityRef.get().runOnUiThread(new AsyncProgressTask(this, new Integer[]{row}));
                        }
                    } while (albumCursor.moveToNext());
                }
                // Only set when the pass finishes without an exception escaping to the outer
                // catch.
                albumCount = row;
            } catch (Exception e) {
                e.printStackTrace();
                return e.getMessage();
            }
            return null;
        }
        @Override
        public void onProgress(Integer... progress) {
            try {
                // progress[0] is the album row count posted by doInBackground; any failure, such
                // as a missing bar, is ignored.
                progressBar.setProgress(progress[0]);
            } catch (Exception ex) {
            }
        }
        @Override
        public void onResult(String result) {
            try {
                Activity currentActivity = activityRef.get();
                // The shared album cursor stays open for the whole background pass and is closed
                // only here, even when the screen is gone.
                if (albumCursor != null) albumCursor.close();
                // The cursor is closed before this check so that a finished or closed screen does
                // not leave the button blocked.
                if (currentActivity == null || currentActivity.isFinishing()) return;
                progressBar.setVisibility(View.GONE);
                // On Android 7.1 (API 25) the result message is not shown; the bar is still
                // hidden.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                    if (albumCount == 0) {
                        MainActivity.showMessage(currentActivity, R.string.no_song_found);
                    } else {
                        // Shows the translated label followed by the album count, for example the
                        // label then " 12".
                        MainActivity.showMessageText(currentActivity, currentActivity.getString(R.string.total_albums_found) + " " + albumCount);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    /**
     * Button handler that opens the merged album cursor, sizes the progress bar to its row count
     * and starts LoadAlbumsTask on a new thread.
     */
    public void onButtonCreatePlaylist(View view) {
        try {
            // While a pass still walks the shared album cursor, the tap does nothing.
            if (albumCursor != null && !albumCursor.isClosed()) return;
            // Slot 0 holds internal albums and slot 1 external ones, using the same storage rules
            // as the track queries in LoadAlbumsTask.
            Cursor[] cursors = new Cursor[2];
            if (MainActivity.storageType != 2) {
                cursors[0] = getContentResolver().query(MediaStore.Audio.Albums.INTERNAL_CONTENT_URI, null, null, null, null);
            }
            if (MainActivity.storageType != 1 && MainActivity.hasStoragePermission(this)) {
                cursors[1] = getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, null, null, null, null);
            }
            albumCursor = new MergeCursor(cursors);
            // The bar's maximum is the total album rows, which matches the final progress when
            // every row has an _ID column.
            int fullSize = albumCursor.getCount();
            progressBar.setMax(fullSize);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            // albumCursor is assigned before the thread starts because doInBackground reads the
            // static field rather than a parameter.
            new Thread(new AsyncResultTask(new LoadAlbumsTask(this), new Integer[]{fullSize})).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        // Initialise the Mobile Ads SDK once
        c0_2 mobileAds = c0_2.a();
        synchronized (mobileAds.b) {
            if (!mobileAds.d && !mobileAds.e) {
                mobileAds.d = true;
                try {
                    if (qb0.i == null) {
                        qb0.i = new qb0();
                    }
                    qb0.i.d(this, null);
                    mobileAds.c(this);
                    mobileAds.c.Q3(new rv());
                    mobileAds.c.b();
                    mobileAds.c.E2(null, new e3.b_2<>(null));
                    Objects.requireNonNull(mobileAds.f);
                    Objects.requireNonNull(mobileAds.f);
                    co.a(this);
                    yn<Boolean> initFlag = co.i3;
                    if (!qk.d.c.a(initFlag).booleanValue() && !mobileAds.b().endsWith("0")) {
                        r0_2.d("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        mobileAds.g = new ku0(mobileAds);
                    }
                } catch (RemoteException e) {
                    r0_2.j(5);
                }
            }
        }
        adView = (AdView) findViewById(R.id.adView);
        d_2.a_2 builder = new d_2.a_2();
        d_2 adRequest = new d_2(builder);
        adView.a(adRequest);
        vibrateSwitch = (SwitchCompat) findViewById(R.id.sw_vibrate);
        audioLoopSwitch = (SwitchCompat) findViewById(R.id.sw_audio_loop);
        playerModeSwitch = (SwitchCompat) findViewById(R.id.sw_mode);
        storageRadioGroup = (RadioGroup) findViewById(R.id.audioParsingRadioButton);
        playlistPathView = (TextView) findViewById(R.id.tvPlaylistPath);
        externalPlaylistSwitch = (SwitchCompat) findViewById(R.id.swPlaylistPath);
        // Rebinding the static bar here makes a running pass report to the newest screen.
        progressBar = (ProgressBar) findViewById(R.id.prefProgressBar);
        progressBar.setVisibility(View.GONE);
        // Tints the bar with the app colour by multiplying it over the progress drawable.
        progressBar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorApp), PorterDuff.Mode.MULTIPLY));

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each switch defaults to off when its key was never saved.
        vibrateSwitch.setChecked(preferences.getBoolean("key_vibrate", false));
        audioLoopSwitch.setChecked(preferences.getBoolean("key_audio_loop", false));
        playerModeSwitch.setChecked(preferences.getBoolean("key_player_mode", false));
        externalPlaylistSwitch.setChecked(preferences.getBoolean("key_external_playlist", false));
        // Default playlist folder is "playlist" inside the app's private files directory, used
        // until a path has been saved.
        String localeDefaultPlaylistPath = getFilesDir().getPath() + File.separator + "playlist";
        playlistPathView.setText(preferences.getString("key_playlist_path", localeDefaultPlaylistPath));

        // The radio state comes from MainActivity.storageType rather than the saved key; a value
        // other than 0, 1 or 2 leaves no button checked.
        switch (MainActivity.storageType) {
            case 0: // both storages
                ((RadioButton)findViewById(R.id.bothStorageRadioButton)).setChecked(true);
                break;
            case 1: // internal storage
                ((RadioButton)findViewById(R.id.internalStorageRadioButton)).setChecked(true);
                break;
            case 2: // external storage
                ((RadioButton)findViewById(R.id.externalStorageRadioButton)).setChecked(true);
                break;
        }

        vibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a user touch, so setChecked calls made by code, as in
                // onRequestPermissionsResult, do not save anything here.
                if (buttonView.isPressed()){
                    MainActivity.vibrateEnabled = isChecked;
                    savePreferences();
                }
            }
        });
        audioLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()){
                    MainActivity.audioLoop = isChecked;
                    savePreferences();
                }
            }
        });
        playerModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()){
                    MainActivity.playerMode = isChecked;
                    savePreferences();
                }
            }
        });
        externalPlaylistSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()){
                    if (isChecked ) {
                        // Moving playlists to external storage needs write permission; without it
                        // the request is sent with code 200 and handled in
                        // onRequestPermissionsResult.
                        if (PreferencesActivity.this.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                            updatePlaylistPath(true);
                        } else {
                            ActivityCompat.requestPermissions(PreferencesActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},200);
                        }
                    } else {
                        updatePlaylistPath(false);
                    }
                }
            }
        });
        storageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current selection rather than the checkedId argument.
                int checkedIdR = group.getCheckedRadioButtonId();
                if (checkedIdR == R.id.bothStorageRadioButton) {
                    MainActivity.storageType = 0;
                    // Permission is requested with code 100 after storageType is set;
                    // savePreferences below runs at once, and a refusal is later undone by
                    // onRequestPermissionsResult.
                    if (!MainActivity.hasStoragePermission(PreferencesActivity.this)) {
                        ActivityCompat.requestPermissions(PreferencesActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},100);
                    }
                } else if (checkedIdR == R.id.internalStorageRadioButton) {
                    MainActivity.storageType = 1;
                } else if (checkedIdR == R.id.externalStorageRadioButton) {
                    MainActivity.storageType = 2;
                    if (!MainActivity.hasStoragePermission(PreferencesActivity.this)) {
                        ActivityCompat.requestPermissions(PreferencesActivity.this,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},100);
                    }
                }
                // Saves on every selection, including the internal one that needs no permission.
                savePreferences();
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preferences_menu, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up button, simply closes the screen.
        this.finish();
        return true;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100: // Read external storage
                // A refused read permission falls back to internal storage and checks the matching
                // radio button so the screen agrees with storageType.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    MainActivity.storageType = 1;
                    ((RadioButton) findViewById(R.id.internalStorageRadioButton)).setChecked(true);
                }
                savePreferences();
                break;
            case 200: // For external playlist
                // A grant moves playlists to external storage, and a refusal keeps them internal
                // and unchecks the switch.
                externalPlaylistSwitch.setChecked(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
                // Called here directly because the listener will not react to the programmatic
                // check above.
                updatePlaylistPath(externalPlaylistSwitch.isChecked());
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    /**
     * Moves one file: source and destination are folder paths ending in a separator, joined with
     * filename, and the source copy is deleted only after the data is written.
     */
    public final void copyFile(String source, String filename, String destination) {
        InputStream is = null;
        OutputStream os = null;
        try {
            // Création du répertoire cible :
            File file = new File(destination);
            // Creates the whole destination folder chain when it does not yet exist.
            if (!file.exists()) file.mkdirs();
            // Read and write file
            is = new FileInputStream(source+filename);
            // FileOutputStream truncates a file of the same name, so an existing destination file
            // is overwritten.
            os = new FileOutputStream(destination+filename);
            // Copies in 1024-byte chunks until read returns -1 at end of file.
            byte[] data = new byte[1024];
            int count;
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
            // Now we can remove it from the source directory
            is.close();
            os.flush();
            os.close();
            // Reached only after a full copy, so a failed copy leaves the source file in place.
            file = new File(source+filename);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
            // A failed copy still releases both files.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (Exception closeError) {
                closeError.printStackTrace();
            }
        }
    }
    /**
     * Writes the four in-memory settings from MainActivity; the playlist path and external flag
     * are stored by updatePlaylistPath instead.
     */
    public final void savePreferences() {
        SharedPreferences.Editor prefEditor = preferences.edit();
        prefEditor.putBoolean("key_vibrate", MainActivity.vibrateEnabled);
        prefEditor.putBoolean("key_audio_loop", MainActivity.audioLoop);
        prefEditor.putBoolean("key_player_mode", MainActivity.playerMode);
        prefEditor.putInt("key_storage_type", MainActivity.storageType);
        // apply writes asynchronously, so the call returns before the data reaches storage.
        prefEditor.apply();
    }
    /**
     * Switches MainActivity.playlistPath between the internal folder and an external one, moves
     * the existing playlist files there, then shows and stores the new path.
     */
    public final void updatePlaylistPath(boolean changePlaylistPath){
        try {
            File sourceDirectory = new File(MainActivity.playlistPath);
            String oldPath = MainActivity.playlistPath;
            // The external choice uses the last app folder among external volumes: with a primary
            // volume and an SD card, getExternalFilesDirs("") has length 2, so index 1, the SD
            // card's "playlist" folder, is used.
            MainActivity.playlistPath = changePlaylistPath ? getExternalFilesDirs("playlist")[getExternalFilesDirs("").length-1].getPath() :
                    getFilesDir().getPath() + File.separator + "playlist";
            // Moved files in new directory :
            if (!oldPath.equals(MainActivity.playlistPath)) {
                File[] files = sourceDirectory.listFiles();
                if (files != null) {
                    for (File file : files) { // May have conflict of file name
                        // Each entry is moved by copyFile, which catches its own errors, so one
                        // failed file does not stop the rest.
                        copyFile(oldPath + File.separator, file.getName(), MainActivity.playlistPath + File.separator);
                    }
                }
            }
            // The label, the saved path and the saved external flag are updated together after the
            // move.
            playlistPathView.setText(MainActivity.playlistPath);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key_playlist_path",MainActivity.playlistPath);
            editor.putBoolean("key_external_playlist",changePlaylistPath);
            editor.apply();
        } catch (Exception ex) {
            // Any failure that escapes, such as no external volume being returned, shows the
            // save-to-external-drive error message.
            MainActivity.showMessage(this, R.string.fail_save_playlist_external_drive);
            ex.printStackTrace();
        }
    }
}
