/*
 * Serializable description of a track: a raw app resource when resourceId is non-zero, otherwise a
 * media file with title, artist, uri and album data. The getters supply fallbacks: empty strings
 * for a null artist or uri, and the uri for an empty title. For resources, getDisplayTitle reads a
 * title from the file's own metadata through MediaMetadataRetriever. LocalMusicPlayer.loadQueue
 * reads these values to build the queue's metadata.
 */
package app.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.io.Serializable;

public class TrackInfo implements Serializable {
    /**
     * Base content uri to which an album id is appended to read its artwork.
     */
    public static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    public String title;
    public String artist;
    public String uri;
    public int resourceId;
    public String album;
    public long albumId;
    public long durationMs;

    // track played from a raw resource
    public TrackInfo(int resourceId){
        this.resourceId = resourceId;
        // Resource tracks start with empty text fields; their readable title comes from
        // getDisplayTitle.
        artist = album = title = uri = "";
        albumId = 0;
    }

    public TrackInfo(
            String title,
            String artist,
            String uri,
            String album,
            Long albumId,
            long durationMs
    ){
        this.title = title;
        this.artist = artist;
        this.uri = uri;
        resourceId = 0;
        this.album = album;
        // albumId is a boxed Long unboxed into the field, so passing null throws
        // NullPointerException.
        this.albumId = albumId;
        this.durationMs = durationMs;
    }

    public String getArtist() {
        return artist == null ? "" : artist;
    }

    public String getTitle() {
        // A null or empty title falls back to the uri, which may itself be null.
        return (title == null) || title.isEmpty() ? uri : this.title;
    }

    /** same as toString, except for resources, whose title is built from their metadata when they have some */
    public String getDisplayTitle(Context ctx) {
        String title;

        if (resourceId == 0) {
            title = toString();
        } else {
            // The resource is opened through an android.resource uri built from its id, the same
            // form that getUri returns.
            String endpoint = "android.resource://com.example.createyourownblindtest/" + resourceId;
            Uri rawRes = Uri.parse(endpoint);

            // Use MediaMetadataRetriever to extract metadata from the raw resource
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(ctx, rawRes);

            // the first non-empty of the artist-like fields
            String metaArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (metaArtist == null || metaArtist.isEmpty()) {
                metaArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_AUTHOR);
            }
            if (metaArtist == null || metaArtist.isEmpty()) {
                metaArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_COMPOSER);
            }
            if (metaArtist == null || metaArtist.isEmpty()) {
                metaArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_WRITER);
            }
            if (metaArtist == null || metaArtist.isEmpty()) {
                metaArtist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST);
            }
            // The title is read before release, since the retriever cannot be queried afterwards.
            String metaTitle = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (metaArtist == null || metaArtist.isEmpty())
                metaArtist = "";

            // Example: artist "A" and title "T" give "A - T"; a title alone gives "T".
            if (metaTitle != null && !metaTitle.isEmpty()) {
                if (metaArtist.isEmpty())
                    metaArtist = metaTitle;
                else
                    metaArtist += " - " + metaTitle;
            }

            // Without any metadata the stored title is used, or the resource entry name when that
            // is empty, as it is for a track built from an id only.
            if (metaArtist.isEmpty()) {
                String origTitle = getTitle();
                if (origTitle.isEmpty()) {
                    title = ctx.getResources().getResourceEntryName(resourceId);
                } else {
                    title = getTitle();
                }
            } else {
                title = metaArtist;
            }
        }

        return title;
    }

    public String getUri() {
        // File tracks return their uri, or an empty string for null; resources ignore uri and
        // return the android.resource uri of their id.
        return resourceId == 0 ? uri == null ? "" : uri : "android.resource://com.example.createyourownblindtest/" + resourceId;
    }

    @Override
    public String toString() {
        // Resources show their numeric id; other tracks show "artist - title", or only the title
        // when the artist is null or empty.
        return resourceId != 0
                ? Integer.toString(resourceId)
                : artist == null || artist.isEmpty()
                    ? getTitle()
                    : artist + " - " + getTitle();
    }
}
