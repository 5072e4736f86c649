/*
 * Plays one video stream full screen, with its title, URL and live flag read from the launching
 * intent. initView reads those extras and wires the close button and a tap-to-toggle toolbar that
 * hides itself 3 s after it is shown. initVideoView then configures the player and its prepared,
 * info, error and completion listeners. For on-demand video the position captured in onPause is
 * kept in instance state and sought to once the player is prepared; live streams never seek. Each
 * player error shows a message and calls retryPlay, which isRetryLimitReached throttles within a
 * one-minute window.
 */
package com.jd.mooqi.home.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.jd.common.util.LogUtil;
import com.jd.common.util.NetworkUtils;
import com.jd.etonkids.R;
import com.jd.mooqi.base.BaseActivity;
import com.jd.mooqi.base.BasePresenter;
import com.jd.mooqi.event.LoginExceptionEvent;

import tv.jdlive.media.example.application.Settings;
import tv.jdlive.media.example.widget.media.AndroidMediaController;
import tv.jdlive.media.example.widget.media.JdLiveVideoView;
import tv.jdlive.media.example.widget.media.control.IMediaPlayerControl;
import tv.jdlive.media.player.IMediaPlayer;
import tv.jdlive.media.player.listener.OnCompletionListener;
import tv.jdlive.media.player.listener.OnErrorListener;
import tv.jdlive.media.player.listener.OnInfoListener;
import tv.jdlive.media.player.listener.OnPreparedListener;

public class VideoPlayerActivity extends BaseActivity  {
    private static final String TAG = "VideoPlayerActivity";
    private Context context;
    private String title;
    private String videoUrl;

    @BindView(R.id.ucloud_videoview)
    JdLiveVideoView mVideoView;
    @BindView(R.id.info_msg)
    TextView mInfoTip;
    @BindView(R.id.error_msg)
    TextView mErrorTip;
    @BindView(R.id.complete_msg)
    TextView mCompleteTip;
    @BindView(R.id.video_loading)
    ProgressBar mVideoLoading;
    @BindView(R.id.close_btn)
    ImageView mCloseBtn;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.toolbar)
    FrameLayout mToolbar;

    Settings settings;
    private boolean isLive = true;
    /**
     * Playback position of on-demand video, set in onPause or restored from instance state; it
     * stays 0 for live streams unless a saved value is restored.
     */
    private int savedPosition = 0;
    
    // retries counted within the current one-minute window
    private static int retryWindowCount = 0;
    /**
     * Starts at 0, so the first limit check always sees at least 60 s elapsed and opens a new
     * window.
     */
    private long lastRetryTime;
    /**
     * Retries actually scheduled, shown to the user; it is never reset, so it keeps counting
     * across windows.
     */
    private int retryCount;

    /**
     * Toolbar state used by the touch toggle; it starts false.
     */
    private boolean controlsVisible;

    private CountDownTimer hideToolbarTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        context = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        settings = new Settings(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            settings.setUsingMediaCodec(false);
        } else {
            settings.setUsingMediaCodec(true);
        }
        // The defaults apply only when an extras bundle exists; without one, title and videoUrl
        // stay null and isLive stays true.
        if (getIntent().getExtras() != null) {
            title = getIntent().getExtras().getString("title", "");
            videoUrl = getIntent().getExtras().getString("url", "");
            isLive = getIntent().getExtras().getBoolean("is_live", true);
        }

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (controlsVisible) {
                        hideToolbar();
                    } else {
                        showToolbar();
                    }
                // Returning false leaves the touch unconsumed, so the view's own touch handling
                // still runs after the toggle.
                return  false;
            }
        });
        mTitleTv.setText(title);

        hideToolbarTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Queues the hide on the toolbar's message queue rather than calling it inside the
                // timer callback.
                mToolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        hideToolbar();
                    }
                });
            }
        };

       // Runs last because it reads videoUrl and isLive, which are set above.
       initVideoView();
    }


    public void showToolbar() {
        mToolbar.animate()
                .translationY(0)
                .start();
        controlsVisible = true;
        // Arms the 3 s auto-hide each time the toolbar is shown.
        hideToolbarTimer.start();
    }

    public void hideToolbar() {
        // Moves the toolbar up by its own height so it sits just off the top of the screen.
        mToolbar.animate()
                .translationY(-mToolbar.getHeight())
                .start();
        controlsVisible = false;
        // Cancels any pending auto-hide so a stale timer cannot fire after a manual hide.
        hideToolbarTimer.cancel();
    }

    private void initVideoView() {

        LogUtil.d(TAG, "initVideoView: " + savedPosition);
        AndroidMediaController mediaController = new AndroidMediaController(this);

        IMediaPlayerControl.PlayerOptions options = new IMediaPlayerControl.PlayerOptions();
        options.setUsingMediaCodec(true);
        options.setLive(isLive);
        options.setMaxCachedDuration(2000);
        options.setFrameDrop(true);
        options.setBufferDuration(500);
        options.setProbeSize(50 * 1024);
        options.setAnalyzeDuration(200000);
        options.setMaxBufferSize(512 * 1024);

        mVideoView.setOptions(options);
        mVideoView.setVideoURI(Uri.parse(videoUrl));
        mVideoView.setAspectRatio(0);
        if (!isLive) {
            // Only on-demand video gets seek and pause controls; live streams have no controller
            // attached.
            mVideoView.setMediaController(mediaController);
        }
        mVideoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // savedPosition is read when preparation finishes, so a value set by onPause or
                // onRestoreInstanceState before then is used. Zero means there is nothing to
                // resume.
                if (!isLive) {
                    if (savedPosition != 0) {
                        mVideoView.seekTo(savedPosition);
                    }
                }
                mVideoView.start();
                mVideoView.getDuration();
            }
        });
        mVideoView.setOnInfoListener(new OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLoading(true);
                        mInfoTip.setText("开始缓冲");
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        showLoading(false);
                        mInfoTip.setText("");
                        break;
                    case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                        mInfoTip.setText("MEDIA_INFO_NOT_SEEKABLE");
                        break;
                    case 10002:
                        mInfoTip.setText("音频开始渲染");
                        break;
                    // Once the first video frame renders, the toolbar slides out of view with the
                    // same motion hideToolbar uses, but controlsVisible and the timer are left as
                    // they are.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        mInfoTip.setText("");
                        mToolbar.animate()
                                .translationY(-mToolbar.getHeight())
                                .start();
                        break;
                    default:
                        // Any other info code is shown raw, with its what and extra values.
                        mInfoTip.setText("info what:"+what+"extra:"+extra);
                }

                return false;
            }
        });
        mVideoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                switch (what) {
                    case -10000:
                        String errMsg = null;
                        // -1 from NetworkUtils.getNetworkType is treated as no connection.
                        if (NetworkUtils.getNetworkType(context) == -1) {
                            errMsg = "请检查网络连接状态";
                        } else {
                            errMsg = !isLive ? "服务器拒绝访问，请稍后再试" : "获取不到视频源";
                        }
                        mErrorTip.setText(errMsg);
                        break;
                    default:
                        mErrorTip.setText("OnError what:"+what + " extra:"+extra);
                }
                // Every error, whatever its code, sets a message and then goes through the retry
                // path.
                retryPlay();

                return true;
            }
        });

        mVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                LogUtil.d(TAG, "OnCompletionListener ....");
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the last position captured by onPause, so a recreated activity can resume there.
        outState.putInt("CURRENT_POSITION", savedPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        savedPosition = savedInstanceState.getInt("CURRENT_POSITION");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        // Guards against the views not yet being bound before the tips are cleared.
        if (mInfoTip != null && mErrorTip != null && mCompleteTip != null) {
            mInfoTip.setText("");
            mErrorTip.setText("");
            mCompleteTip.setText("");
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: ");
        if (mVideoView != null) {
            // Reloads the stream after returning from the stopped state, since onStop called
            // mVideoView.stopPlayback().
            mVideoView.setVideoURI(Uri.parse(videoUrl));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is read after pausing, so it matches where playback stopped.
        mVideoView.pause();
        if (!isLive) {
            savedPosition = mVideoView.getCurrentPosition();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is fully stopped here; onRestart supplies the URI again when the user returns.
        mVideoView.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release(true);
        // Cancels the timer so a pending onFinish cannot post hideToolbar after the activity is
        // gone.
        hideToolbarTimer.cancel();
    }


    /**
     * Stops the player, then reloads the same URL 2 s later. The reload is posted to the video
     * view, so the calling thread, for player callbacks the UI thread, is not held meanwhile.
     */
    public void retryPlay() {
        // The limit is checked on every call, and every check, allowed or refused, advances the
        // window counter.
        if(!isRetryLimitReached()) {
            if(mVideoView != null) {
                // retryCount counts only the retries that get scheduled here; calls refused by the
                // limit skip this branch and show the failure message instead.
                retryCount++;
                mVideoView.stopPlayback();
                mVideoView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.setVideoURI(Uri.parse(videoUrl));
                    }
                }, 2000);
                mCompleteTip.setText("重试"+retryCount+"次");
            }
        } else {
            mErrorTip.setText("重试多次失败");
        }
    }

    private boolean isRetryLimitReached() {
        long retryCurTime = System.currentTimeMillis();
        // Worked example with window start T: a call at T resets the counter to 0, calls at T+10 s
        // and T+20 s raise it to 1 and 2, and all three are allowed. A fourth call at T+30 s makes
        // it 3, which is over 2, so it is refused. The next call at or after T+60 s opens a new
        // window.
        if (retryCurTime - lastRetryTime >= 60000) {
            lastRetryTime = retryCurTime;
            retryWindowCount = 0;
        } else {
            retryWindowCount ++;
        }

        return retryWindowCount > 2;
    }

    public void showLoading(boolean isShow) {
        // GONE also removes the bar from layout, unlike INVISIBLE.
        mVideoLoading.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Subscribe
    public void finishPage(LoginExceptionEvent loginExceptionEvent) {
        finish();
    }

}
