// Stand-in for tv.jdlive.media.player.listener.OnInfoListener (JD live media player, not served by any registry).
package tv.jdlive.media.player.listener;

import tv.jdlive.media.player.IMediaPlayer;

public interface OnInfoListener {

    /**
     * Returns true when the info was handled.
     */
    boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra);
}
