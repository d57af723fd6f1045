package app.media;

/**
 * Receives the player's state changes; MusicService.PlaybackListener is the one in use.
 */
public abstract class PlaybackCallback {
}
