/*
 * Handles the end of a track. In player mode it asks the service's session callback to skip to the
 * next track, otherwise it sets the controller's state to paused. controller.callback must be a
 * MusicService.PlaybackListener, or the cast fails.
 */
package app.media;

import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompat;

import com.valtalor.cyrille.createyourownblindtest.MainActivity;
import com.valtalor.cyrille.createyourownblindtest.MusicService;

public class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final LocalMusicPlayer controller;

    public CompletionListener(LocalMusicPlayer controller) {
        this.controller = controller;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        final MusicService.PlaybackListener listener = (MusicService.PlaybackListener) controller.callback;

        if(MainActivity.playerMode){
            listener.service.sessionCallback.onSkipToNext();
        }else{
            controller.updateState(PlaybackStateCompat.STATE_PAUSED);
        }
    }
}
