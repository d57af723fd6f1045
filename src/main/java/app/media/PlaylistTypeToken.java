package app.media;

import com.valtalor.cyrille.createyourownblindtest.MainActivity;

import java.util.List;

/**
 * Carries the generic type List<TrackInfo> in its superclass declaration.
 */
public class PlaylistTypeToken extends d5.a_2<List<TrackInfo>> {

    public PlaylistTypeToken(MainActivity activity) {
        super();
    }

}
