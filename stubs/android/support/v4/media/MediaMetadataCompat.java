// Stand-in for the androidx media metadata (Bundle-backed, framework keys); see README.
package android.support.v4.media;

import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.os.Bundle;
import android.text.TextUtils;

public final class MediaMetadataCompat {
    public static final String METADATA_KEY_TITLE = MediaMetadata.METADATA_KEY_TITLE;
    public static final String METADATA_KEY_ARTIST = MediaMetadata.METADATA_KEY_ARTIST;
    public static final String METADATA_KEY_ALBUM = MediaMetadata.METADATA_KEY_ALBUM;
    public static final String METADATA_KEY_ALBUM_ART = MediaMetadata.METADATA_KEY_ALBUM_ART;
    public static final String METADATA_KEY_DURATION = MediaMetadata.METADATA_KEY_DURATION;
    public static final String METADATA_KEY_TRACK_NUMBER = MediaMetadata.METADATA_KEY_TRACK_NUMBER;
    public static final String METADATA_KEY_DISC_NUMBER = MediaMetadata.METADATA_KEY_DISC_NUMBER;
    public static final String METADATA_KEY_MEDIA_ID = MediaMetadata.METADATA_KEY_MEDIA_ID;
    public static final String METADATA_KEY_MEDIA_URI = MediaMetadata.METADATA_KEY_MEDIA_URI;

    public final Bundle bundle;

    MediaMetadataCompat(Bundle bundle) {
        this.bundle = bundle;
    }

    public String getString(String key) {
        return bundle.getString(key);
    }

    public long getLong(String key) {
        return bundle.getLong(key);
    }

    /** Description: texts are the first non-empty of title, artist, album, in that order. */
    public MediaDescriptionCompat getDescription() {
        CharSequence[] texts = new CharSequence[3];
        int n = 0;
        // The library first prefers the display title, subtitle and description keys, and its
        // fallback order also goes on to album artist, writer, author and composer.
        for (String key : new String[]{METADATA_KEY_TITLE, METADATA_KEY_ARTIST, METADATA_KEY_ALBUM}) {
            String text = bundle.getString(key);
            if (!TextUtils.isEmpty(text)) {
                texts[n++] = text;
            }
        }
        // The icon here is only album art; the library tries display icon and art first.
        return new MediaDescriptionCompat(bundle.getString(METADATA_KEY_MEDIA_ID), texts[0], texts[1], texts[2],
                bundle.getParcelable(METADATA_KEY_ALBUM_ART, Bitmap.class));
    }

    public static class Builder {
        final Bundle bundle = new Bundle();

        public Builder putString(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Builder putLong(String key, long value) {
            bundle.putLong(key, value);
            return this;
        }

        public Builder putBitmap(String key, Bitmap value) {
            bundle.putParcelable(key, value);
            return this;
        }

        public MediaMetadataCompat build() {
            return new MediaMetadataCompat(new Bundle(bundle));
        }
    }
}
