// Stand-in for tv.jdlive.media.player.listener.OnCompletionListener (JD live media player, not served by any registry).
package tv.jdlive.media.player.listener;

import tv.jdlive.media.player.IMediaPlayer;

public interface OnCompletionListener {

    void onCompletion(IMediaPlayer iMediaPlayer);
}
