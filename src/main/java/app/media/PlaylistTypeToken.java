/*
 * Captures List<TrackInfo> as a runtime type for Gson; the activity argument is not used.
 */
package app.media;

import com.google.gson.reflect.TypeToken;
import com.valtalor.cyrille.createyourownblindtest.MainActivity;

import java.util.List;

public class PlaylistTypeToken extends TypeToken<List<TrackInfo>> {

    public PlaylistTypeToken(MainActivity activity) {
        super();
    }

}
