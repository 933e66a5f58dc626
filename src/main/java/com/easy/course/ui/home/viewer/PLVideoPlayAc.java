/*
 * Plays a video URL in a PLVideoView from the PLDroid player library. show starts the activity
 * with "videoUrl" and "name" extras, and initWidget titles the toolbar from the name. startInvoke
 * then reads the URL, builds the view with a MediaController and every listener, and sets the
 * path, in that order because each step needs the one before it. onResume, onPause and onDestroy
 * start, pause and stop playback, each guarded for a view that was never built. Most listeners
 * only log, but the error listener can close the screen and the speed buttons change the play
 * rate.
 */
package com.easy.course.ui.home.viewer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;

import com.easy.course.R;
import com.easy.course.ui.base.BaseActivity;
import com.easy.course.widget.MediaController;
import com.pili.pldroid.player.PLOnAudioFrameListener;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnVideoFrameListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.Arrays;

public class PLVideoPlayAc extends BaseActivity {

    private static final String TAG = "PLVideoPlayAc";

    private boolean mIsLiveStreaming = false;

    private PLVideoView mVideoView;
    private MediaController mMediaController;

    private String videoUrl;

    /**
     * The generic log line runs for every code, and codes missing from the switch get no second,
     * specific message.
     */
    private PLOnInfoListener mOnInfoListener = new PLOnInfoListener() {
        @Override
        public void onInfo(int what, int extra) {
            Log.i(TAG, "OnInfo, what = " + what + ", extra = " + extra);
            switch (what) {
                case 10001:
                    Log.i(TAG, "Rotation changed: " + extra);
                    break;
                case 10003:
                    Log.i(TAG, "Gop Time: " + extra);
                    break;
                case 802:
                    Log.i(TAG, "Hardware decoding failure, switching software decoding!");
                    break;
                case 340:
                    Log.i(TAG, mVideoView.getMetadata().toString());
                    break;
                case 10004:
                    Log.i(TAG, "video frame rendering, ts = " + extra);
                    break;
                case 10005:
                    Log.i(TAG, "audio frame rendering, ts = " + extra);
                    break;
                case 200:
                    Log.i(TAG, "Connected !");
                    break;
                case 8088:
                    Log.i(TAG, "Loop done");
                    break;
                case 901:
                    Log.i(TAG, "Cache done");
                    break;
                case 3:
                    Log.i(TAG, "Response: " + mVideoView.getResponseInfo());
                    break;
                case 30008:
                    Log.i(TAG, "State paused");
                    break;
                case 30009:
                    Log.i(TAG, "State released");
                    break;
            }
        }
    };

    /**
     * Only -3 returns false. -4 returns true with nothing else done, and any other code ends the
     * activity through finish before returning true.
     */
    private PLOnErrorListener mOnErrorListener = new PLOnErrorListener() {
        @Override
        public boolean onError(int errorCode) {
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -4:
                    return true;
                case -3:
                    Log.e(TAG, "IO Error!");
                    return false;
                default:
                    finish();
                    return true;
            }
        }
    };


    /**
     * mIsLiveStreaming is never set to true in this class, so the progress refresh runs on every
     * completion.
     */
    private PLOnCompletionListener mOnCompletionListener = new PLOnCompletionListener() {
        @Override
        public void onCompletion() {
            Log.i(TAG, "Play Completed !");
            if (!mIsLiveStreaming) {
                mMediaController.refreshProgress();
            }
        }
    };

    private PLOnBufferingUpdateListener mOnBufferingUpdateListener = new PLOnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int precent) {
            Log.i(TAG, "onBufferingUpdate: " + precent);
        }
    };

    private PLOnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLOnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            Log.i(TAG, "onVideoSizeChanged: width = " + width + ", height = " + height);
        }
    };

    private PLOnVideoFrameListener mOnVideoFrameListener = new PLOnVideoFrameListener() {
        @Override
        public void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts) {
            Log.i(TAG, "onVideoFrameAvailable: " + size + ", " + width + " x " + height + ", " + format + ", " + ts);
            // Get User data(SEI)
            if (format == 2) {
                // copyOfRange's end index is exclusive, so bytes 19 to 22 give four bytes, that is
                // eight hex digits, which are compared against a fixed tag.
                byte[] user_data = Arrays.copyOfRange(data, 19, 23);
                String payLoadType = bytesToHex(user_data);
                if (payLoadType.equals("74733634")) {
                    // Only when the tag matches are bytes 23 to 30 read as sixteen hex digits and
                    // parsed in base 16 into the logged timestamp. For example, bytes 00 00 00 00
                    // 00 00 01 F4 give "00000000000001F4", which is 500.
                    user_data = Arrays.copyOfRange(data, 23, 31);
                    long timestamp = Long.valueOf(bytesToHex(user_data), 16);
                    Log.i(TAG, " timestamp: " + timestamp);
                }
            }
        }
    };

    private PLOnAudioFrameListener mOnAudioFrameListener = new PLOnAudioFrameListener() {
        @Override
        public void onAudioFrameAvailable(byte[] data, int size, int sampleRate, int channels, int format, long ts) {
            Log.i(TAG, "onAudioFrameAvailable: " + size + ", " + sampleRate + ", " + channels + ", " + format + ", " + ts);
        }
    };

    // Play speed is encoded as (numerator << 16) | denominator
    private MediaController.OnClickSpeedAdjustListener mOnClickSpeedAdjustListener = new MediaController.OnClickSpeedAdjustListener() {
        @Override
        public void onClickNormal() {
            // By the encoding above, 65537 is (1 << 16) | 1, a speed of 1/1.
            mVideoView.setPlaySpeed(65537);
        }

        @Override
        public void onClickFaster() {
            // 131073 is (2 << 16) | 1, so 2/1, twice the normal speed.
            mVideoView.setPlaySpeed(131073);
        }

        @Override
        public void onClickSlower() {
            // 65538 is (1 << 16) | 2, so 1/2, half the normal speed.
            mVideoView.setPlaySpeed(65538);
        }
    };


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pl_video_view;
    }

    @Override
    protected void initWidget() {
        toolbarUtil.setTitle(getIntent().getStringExtra("name"));
        toolbarUtil.setLeftImage(R.mipmap.arrow_back);
        toolbarUtil.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PLVideoPlayAc.this.finish();
            }
        });
        footerSetting.setVisible(View.GONE);
    }

    @Override
    protected void startInvoke() {
        // Order matters because startPlay needs both videoUrl, read by getIntentData, and
        // mVideoView, found by initView.
        getIntentData();
        initView();
        startPlay(videoUrl);
    }

    /**
     * The keys must match the ones read by getIntentData ("videoUrl") and initWidget ("name").
     */
    public static void show(Context context, String videoUrl, String name) {
        Intent intent = new Intent(context, PLVideoPlayAc.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    private void getIntentData() {
        videoUrl = getIntent().getStringExtra("videoUrl");
    }


    private void initView() {
        mVideoView = findViewById(R.id.VideoView);

        final View loadingView = findViewById(R.id.LoadingView);
        mVideoView.setBufferingIndicator(loadingView);

        // The controller is built before it is attached to the view, and the speed listener is set
        // on it so its buttons reach setPlaySpeed.
        mMediaController = new MediaController(this, !mIsLiveStreaming, mIsLiveStreaming);
        mMediaController.setOnClickSpeedAdjustListener(mOnClickSpeedAdjustListener);
        mVideoView.setMediaController(mMediaController);


        mVideoView.setOnInfoListener(mOnInfoListener);

        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);

        mVideoView.setOnCompletionListener(mOnCompletionListener);

        mVideoView.setOnErrorListener(mOnErrorListener);

        mVideoView.setOnVideoFrameListener(mOnVideoFrameListener);

        mVideoView.setOnAudioFrameListener(mOnAudioFrameListener);
    }



    private void startPlay(String url) {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mVideoView.setVideoPath(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mVideoView is null when the screen opened without a login (BaseActivity built nothing).
        if (mVideoView != null) mVideoView.start();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // mMediaController is created in initView together with mVideoView, so this single check
        // covers both. The controller's window is dismissed before playback pauses.
        if (mVideoView == null) return;
        mMediaController.getWindow().dismiss();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only if initView ran.
        if (mVideoView != null) mVideoView.stopPlayback();
    }



    /**
     * Returns a hex-encoded string representing the bytes.
     */
    private String bytesToHex(byte[] data) {
        // For example, the byte 0xA3 is -93 as a Java byte. Masking with 0xFF gives 163, and
        // shifting right by 4 gives 10, which maps to 'A'. Masking with 0x0F gives 3, which maps
        // to '3'. Without the 0xFF mask, a negative byte would shift to an index far past 15.
        char[] hexDigits = "0123456789ABCDEF".toCharArray();
        // Each byte becomes two chars, so the result is twice the input length, and an empty array
        // gives an empty string.
        char[] chars = new char[2 * data.length];
        for (int i = 0; i < data.length; ++i) {
            chars[2 * i] = hexDigits[(data[i] & 0xFF) >>> 4];
            chars[2 * i + 1] = hexDigits[data[i] & 0x0F];
        }
        return new String(chars);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toolbar is hidden in landscape and shown for portrait or any other orientation.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideToolbar();
        } else {
            showToolbar();
        }

    }


}
