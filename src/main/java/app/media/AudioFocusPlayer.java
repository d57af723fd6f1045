/*
 * Base for players that tie playback to system audio focus and to the becoming-noisy broadcast.
 * resumePlayback asks for lasting focus: a shared AudioFocusRequest on API 26 and up, the
 * listener-based call below it. Once focus is granted it registers the noisy receiver and starts
 * the player. pausePlayback and stopPlayback undo both steps, and stopPlayback also releases the
 * player. The inner AudioFocusHandler reacts to focus changes by resuming, pausing, stopping or
 * ducking, with resumeOnFocus as the shared flag for a pending resume. The playback methods and
 * the handler's volume changes cast this to LocalMusicPlayer, so the instance must be one.
 */
package app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.media.session.PlaybackStateCompat;

public abstract class AudioFocusPlayer {
    public abstract boolean isPlaying();

    // AudioFocus playback management
    public final AudioFocusHandler focusHandler;
    /**
     * Holds the application context rather than the passed one, so the receiver registration and
     * this long-held reference are not tied to the caller's activity or service.
     */
    public final Context appContext;
    public final AudioManager audioManager;
    // AudioFocusRequest is API 26+ only.
    public static AudioFocusRequest focusRequest;

    // Becoming-noisy receiver management
    public final static IntentFilter
            becomingNoisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Lets the receiver be registered at most once and unregistered only while registered;
     * unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered = false;
    /**
     * Pauses rather than stops when audio is about to become noisy, for instance when headphones
     * are unplugged, so the prepared player can continue through resumePlayback.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pause the playback
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                if (isPlaying()) {
                    pausePlayback();
                }
            }
        }
    };

    /**
     * The focus handler is created before the request because the request registers it as its
     * listener.
     */
    public AudioFocusPlayer(Context context) {
        appContext = context.getApplicationContext();
        audioManager = (AudioManager)appContext.getSystemService(Context.AUDIO_SERVICE);

        focusHandler = new AudioFocusHandler();
        // The request is stored in the static field, so each new instance replaces the request
        // that earlier instances later pass to abandonAudioFocusRequest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final AudioAttributes stream = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            // The same lasting gain and focus handler as the pre-O request. A delayed grant is
            // not GRANTED; resumePlayback waits for its later GAIN to start playback.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(stream)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusHandler)
                    .build();
        }
    }

    public final void pausePlayback() {
        // Focus is kept while a resume is pending (a transient loss or a delayed grant), so the
        // GAIN that resumes playback can still arrive; otherwise focus is given up.
        if (!resumeOnFocus) {
            focusHandler.abandonFocus();
        }

        if (receiverRegistered) {
            appContext.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }

        LocalMusicPlayer local = (LocalMusicPlayer) this;

        // STATE_PAUSED is reported only if the player was actually playing, so pausing an idle or
        // missing player changes nothing.
        if (local.mediaPlayer != null && local.mediaPlayer.isPlaying()) {
            local.mediaPlayer.pause();
            local.updateState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public final void resumePlayback() {
        // Request audio focus for playback
        boolean atLeastOreo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

        boolean result = false;
        if (atLeastOreo) {
            //noinspection ConstantConditions
            int request = audioManager.requestAudioFocus(focusRequest);
            // Only an immediate grant starts playback; a delayed answer leaves result false and
            // just sets the flag. Example: the request returns DELAYED, nothing starts, and the
            // handler's later GAIN calls this method again. A refusal changes nothing.
            result = (request == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
            // a delayed grant starts playback when its GAIN arrives
            if (request == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) resumeOnFocus = true;
        } else {
            //noinspection deprecation
            result = (audioManager.requestAudioFocus(focusHandler, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        }

        if (result) {
            if (!receiverRegistered) {
                appContext.registerReceiver(noisyReceiver, becomingNoisyFilter);
                receiverRegistered = true;
            }

            LocalMusicPlayer local = (LocalMusicPlayer) this;

            // Starting only a player that is not already playing keeps a repeated call from
            // reporting STATE_PLAYING and rebuilding the notification again.
            if (local.mediaPlayer != null && !local.mediaPlayer.isPlaying()) {
                local.mediaPlayer.start();
                local.updateState(PlaybackStateCompat.STATE_PLAYING);
            }
        }
    }

    public final void stopPlayback() {
        // Unlike pause, this always gives up focus and releases the player, so
        // LocalMusicPlayer.prepareSource must build a new one before playing again.
        focusHandler.abandonFocus();

        if (receiverRegistered) {
            appContext.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }

        LocalMusicPlayer local = (LocalMusicPlayer) this;
        // The state is reported before the release so updateState can still read the player's
        // current position.
        local.updateState(PlaybackStateCompat.STATE_STOPPED);

        if (local.mediaPlayer != null) {
            local.mediaPlayer.release();
            local.mediaPlayer = null;
        }
    }

    // set when playback was paused by a transient focus loss, to resume it when focus comes back
    public boolean resumeOnFocus = false;

    /**
     * abandonFocus must use the same API that took focus: the shared request on API 26 and up,
     * this listener object below it.
     */
    public final class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
        public final void abandonFocus() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (audioManager != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            } else {
                //noinspection deprecation
                audioManager.abandonAudioFocus(this);
            }
        }

        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                // A pending resume restarts playback; if already playing, volume goes back to full
                // after a duck. The flag is cleared afterwards in every case, so a later GAIN
                // never resumes on its own.
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Resume playback
                    if (resumeOnFocus && !isPlaying()) {
                        resumePlayback();
                    } else if (isPlaying()) {
                        LocalMusicPlayer local = (LocalMusicPlayer) AudioFocusPlayer.this;
                        if (local.mediaPlayer != null)
                        local.mediaPlayer.setVolume(1.0f, 1.0f);
                    }
                    resumeOnFocus = false;
                    break;
                // Permanent loss clears any pending resume and stops, which reports STATE_STOPPED
                // and releases the player.
                case AudioManager.AUDIOFOCUS_LOSS:
                    // Lost focus for an unbounded amount of time: stop playback and release media
                    abandonFocus();
                    resumeOnFocus = false;
                    stopPlayback();
                    break;
                // The flag is set before pausing so pausePlayback keeps the focus request and the
                // coming GAIN resumes; if nothing is playing, no resume is remembered.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    // Lost focus for a short time, but we may resume playback when it comes back
                    if (isPlaying()) {
                        resumeOnFocus = true;
                        pausePlayback();
                    }
                    break;
                // Ducking lowers both channels to 0.2 and keeps playing; the GAIN branch restores
                // 1.0.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    LocalMusicPlayer local = (LocalMusicPlayer) AudioFocusPlayer.this;
                    if (local.mediaPlayer != null)
                    local.mediaPlayer.setVolume(0.2f, 0.2f);
                    // Lost focus for a short time, but it's ok to continue playing at an attenuated level
                    break;

                default:
                    break;
            }
        }
    }
}
