// Stand-in for tv.jdlive.media.player.listener.OnErrorListener (JD live media player, not served by any registry).
package tv.jdlive.media.player.listener;

import tv.jdlive.media.player.IMediaPlayer;

public interface OnErrorListener {

    /**
     * Returns true when the error was handled.
     */
    boolean onError(IMediaPlayer iMediaPlayer, int what, int extra);
}
