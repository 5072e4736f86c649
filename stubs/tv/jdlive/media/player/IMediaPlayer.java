// Stand-in for tv.jdlive.media.player.IMediaPlayer (JD live media player, not served by any registry).
package tv.jdlive.media.player;

/**
 * The player behind a video view, handed to the player listeners.
 */
public interface IMediaPlayer {
}
