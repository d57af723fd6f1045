package app.media;

import android.media.AudioManager;

// focus change listener of the API 26+ focus request; it ignores every change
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
