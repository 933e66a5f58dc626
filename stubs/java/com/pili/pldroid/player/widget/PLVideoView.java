// Stand-in for PLDroidPlayer 2.x PLVideoView (not served by the registry): plays through android's VideoView/MediaPlayer; raw video/audio frames are not delivered.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;

import java.util.HashMap;

/**
 * Unlike the library's view, which decodes with its own player, playback here goes through the
 * platform VideoView and MediaPlayer, so the PL listeners hear only what MediaPlayer reports, and
 * each MediaPlayer error is folded into one of three negative codes by its extra value.
 */
public class PLVideoView extends FrameLayout implements IMediaController.MediaPlayerControl {

    /** PLDroid error codes passed to PLOnErrorListener. */
    private static final int ERROR_CODE_UNKNOWN = -1;
    private static final int ERROR_CODE_OPEN_FAILED = -2;
    private static final int ERROR_CODE_IO_ERROR = -3;

    private final VideoView mVideoView;
    private MediaPlayer mMediaPlayer;
    private IMediaController mMediaController;
    private View mBufferingIndicator;
    private String mVideoPath;
    private int mBufferPercentage;
    /** (numerator << 16) | denominator; 1/1 by default. */
    private int mPlaySpeed = 0x10001;

    private PLOnInfoListener mOnInfoListener;
    private PLOnBufferingUpdateListener mOnBufferingUpdateListener;
    private PLOnCompletionListener mOnCompletionListener;
    private PLOnErrorListener mOnErrorListener;
    private PLOnVideoFrameListener mOnVideoFrameListener;
    private PLOnAudioFrameListener mOnAudioFrameListener;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mVideoView = new VideoView(context);
        addView(mVideoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer = mp;
                mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                    @Override
                    public void onBufferingUpdate(MediaPlayer mp, int percent) {
                        mBufferPercentage = percent;
                        if (mOnBufferingUpdateListener != null) {
                            mOnBufferingUpdateListener.onBufferingUpdate(percent);
                        }
                    }
                });
                applyPlaySpeed();
                setBufferingVisible(false);
                if (mMediaController != null) {
                    mMediaController.setEnabled(true);
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    setBufferingVisible(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END
                        || what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    setBufferingVisible(false);
                }
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(what, extra);
                }
                return true;
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setBufferingVisible(false);
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError(toErrorCode(what, extra));
                }
                // Handled here: the VideoView shows no dialog of its own.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaController != null) {
                    mMediaController.show();
                }
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion();
                }
            }
        });
    }

    private static int toErrorCode(int what, int extra) {
        if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            return ERROR_CODE_IO_ERROR;
        }
        if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED) {
            return ERROR_CODE_OPEN_FAILED;
        }
        return ERROR_CODE_UNKNOWN;
    }

    private void setBufferingVisible(boolean visible) {
        if (mBufferingIndicator != null) {
            mBufferingIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setBufferingIndicator(View view) {
        mBufferingIndicator = view;
    }

    public void setMediaController(IMediaController controller) {
        if (mMediaController != null) {
            mMediaController.hide();
        }
        mMediaController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            controller.setAnchorView(this);
            controller.setEnabled(mMediaPlayer != null);
        }
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(PLOnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnVideoFrameListener(PLOnVideoFrameListener listener) {
        mOnVideoFrameListener = listener;
    }

    public void setOnAudioFrameListener(PLOnAudioFrameListener listener) {
        mOnAudioFrameListener = listener;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        mMediaPlayer = null;
        mBufferPercentage = 0;
        setBufferingVisible(true);
        mVideoView.setVideoPath(path);
    }

    /** Speed as (numerator << 16) | denominator, e.g. 0x20001 plays at 2/1. */
    public void setPlaySpeed(int speed) {
        mPlaySpeed = speed;
        applyPlaySpeed();
    }

    public int getPlaySpeed() {
        return mPlaySpeed;
    }

    private void applyPlaySpeed() {
        if (mMediaPlayer == null) {
            return;
        }
        float ratio = (float) (mPlaySpeed >> 16) / (mPlaySpeed & 0xFFFF);
        try {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(ratio));
        } catch (IllegalStateException e) {
            // Not in a playable state yet; applied again once prepared.
        }
    }

    /** What is known of the stream: its path, duration and video size. */
    public HashMap<String, String> getMetadata() {
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("path", mVideoPath);
        metadata.put("duration", String.valueOf(getDuration()));
        if (mMediaPlayer != null) {
            metadata.put("width", String.valueOf(mMediaPlayer.getVideoWidth()));
            metadata.put("height", String.valueOf(mMediaPlayer.getVideoHeight()));
        }
        return metadata;
    }

    /** The source the response came from. */
    public String getResponseInfo() {
        return "url: " + mVideoPath;
    }

    public void stopPlayback() {
        mVideoView.stopPlayback();
        mMediaPlayer = null;
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    @Override
    public void start() {
        mVideoView.start();
    }

    @Override
    public void pause() {
        mVideoView.pause();
    }

    @Override
    public long getDuration() {
        return mVideoView.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    @Override
    public void seekTo(long pos) {
        mVideoView.seekTo((int) pos);
    }

    @Override
    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public boolean canPause() {
        return mVideoView.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mVideoView.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mVideoView.canSeekForward();
    }

    /** A tap shows or hides the controller. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        return true;
    }
}
