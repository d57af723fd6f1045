package app.media;

import android.media.AudioManager;

// a focus change listener that ignores every change
public class NoOpFocusListener implements AudioManager.OnAudioFocusChangeListener {
    /**
     * The player argument is not stored; focus changes are ignored.
     */
    public NoOpFocusListener(AudioFocusPlayer player) {
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }
}
