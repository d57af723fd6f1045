// Stand-in for the androidx media description; see README.
package android.support.v4.media;

import android.graphics.Bitmap;

public final class MediaDescriptionCompat {
    private final String mediaId;
    public final CharSequence h;
    public final CharSequence i;
    public final CharSequence j;
    public final Bitmap k;

    public MediaDescriptionCompat(String mediaId, CharSequence title, CharSequence subtitle,
            CharSequence description, Bitmap icon) {
        this.mediaId = mediaId;
        h = title;
        i = subtitle;
        j = description;
        k = icon;
    }

    public String getMediaId() {
        return mediaId;
    }
}
