// Stand-in for tv.jdlive.media.example.widget.media.JdLiveVideoView (JD live media player, not served by any
// registry): hands on to Android's own VideoView and MediaPlayer.
package tv.jdlive.media.example.widget.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

import tv.jdlive.media.example.widget.media.control.IMediaPlayerControl;
import tv.jdlive.media.player.IMediaPlayer;
import tv.jdlive.media.player.listener.OnCompletionListener;
import tv.jdlive.media.player.listener.OnErrorListener;
import tv.jdlive.media.player.listener.OnInfoListener;
import tv.jdlive.media.player.listener.OnPreparedListener;

/**
 * Video view over Android's own player. Playback calls (setVideoURI, start, pause, seekTo,
 * getDuration, getCurrentPosition, stopPlayback, setMediaController) are VideoView's own; the
 * player listeners are handed the platform player wrapped as an IMediaPlayer.
 */
public class JdLiveVideoView extends VideoView {

    /**
     * Error "what" for a stream that cannot be read (network or source failure).
     */
    private static final int MEDIA_ERROR_IO = -10000;

    private IMediaPlayerControl.PlayerOptions options;

    public JdLiveVideoView(Context context) {
        super(context);
    }

    public JdLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Options for the next stream; Android's player takes none of them, so they are only kept.
     */
    public void setOptions(IMediaPlayerControl.PlayerOptions options) {
        this.options = options;
    }

    /**
     * Only ratio 0, fit the video inside the view keeping its shape, is known; it is the way
     * VideoView always measures, so there is nothing to change.
     */
    public void setAspectRatio(int aspectRatio) {
    }

    /**
     * Stops playback and frees the player.
     */
    public void release(boolean clearTargetState) {
        stopPlayback();
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(new AndroidMediaPlayer(mp));
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        super.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(new AndroidMediaPlayer(mp), what, extra);
            }
        });
    }

    /**
     * Android reports a failed read or a time-out in "extra"; those reach the listener as
     * MEDIA_ERROR_IO, other errors as Android gives them.
     */
    public void setOnErrorListener(final OnErrorListener listener) {
        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
                    what = MEDIA_ERROR_IO;
                }
                return listener.onError(new AndroidMediaPlayer(mp), what, extra);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(new AndroidMediaPlayer(mp));
            }
        });
    }

    /**
     * The platform player as an IMediaPlayer.
     */
    private static final class AndroidMediaPlayer implements IMediaPlayer {

        private final MediaPlayer mediaPlayer;

        AndroidMediaPlayer(MediaPlayer mediaPlayer) {
            this.mediaPlayer = mediaPlayer;
        }
    }
}
