// Stand-in for the device's media store (authority "media"): audio rows of the internal and
// external volumes in an in-memory SQLite database. Registered by the start class and the tests
// with Robolectric.setupContentProvider(MediaStoreProvider.class, "media"); see README.
package mediastore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/** Serves content://media/<volume>/audio/<media|albums|albumart>[/<id>], volume internal or external. */
public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        for (String volume : new String[]{"internal", "external"}) {
            db.execSQL("CREATE TABLE audio_" + volume + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,"
                    + " artist TEXT, album TEXT, album_id INTEGER, duration INTEGER, track INTEGER, _data TEXT,"
                    + " album_art TEXT)");
        }
        return true;
    }

    /** The audio table of the uri's volume. */
    private static String table(Uri uri) {
        String volume = uri.getPathSegments().get(0);
        if (!volume.equals("internal") && !volume.equals("external")) {
            throw new IllegalArgumentException("Unknown volume: " + uri);
        }
        return "audio_" + volume;
    }

    /** media, albums or albumart. */
    private static String kind(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() > 2 ? segments.get(2) : "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!kind(uri).equals("media")) {
            throw new IllegalArgumentException("Insert only into audio/media: " + uri);
        }
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String from;
        switch (kind(uri)) {
            case "media":
                from = table(uri);
                break;
            case "albums":
                // one row per album; MAX prefers a non-empty album art path
                from = "(SELECT album_id AS _id, album, artist, MAX(album_art) AS album_art FROM " + table(uri)
                        + " GROUP BY album_id)";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return db.query(from, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String sql;
        switch (kind(uri)) {
            case "media":
                sql = "SELECT _data FROM " + table(uri) + " WHERE _id = ?";
                break;
            case "albumart":
                sql = "SELECT album_art FROM " + table(uri) + " WHERE album_id = ? AND album_art <> '' LIMIT 1";
                break;
            default:
                throw new FileNotFoundException("No file for " + uri);
        }
        try (Cursor cursor = db.rawQuery(sql, new String[]{uri.getLastPathSegment()})) {
            if (!cursor.moveToFirst() || cursor.isNull(0)) {
                throw new FileNotFoundException("No file for " + uri);
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type for any uri, unlike the device's media store, which reports one for its
        // audio uris.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports zero rows, whereas the device's media store updates the
        // matching rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and reports zero rows, whereas the device's media store removes the
        // matching rows.
        return 0;
    }
}
