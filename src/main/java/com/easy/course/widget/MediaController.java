/*
 * Builds the controller's view once in code inside a PopupWindow and drives it from the player
 * passed to setMediaPlayer. A main-thread Handler runs two tasks: mShowProgress refreshes the seek
 * bar and time labels about once a second while the controller is shown and playing, and mFadeOut
 * hides it after the timeout given to show. Each button press and seek calls show again, which
 * restarts both tasks. The popup's dismiss listener cancels them and clears mShowing however the
 * popup closes. Speed labels only recolor themselves and notify OnClickSpeedAdjustListener, which
 * must change the player's rate.
 */
package com.easy.course.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.IMediaController;

import java.util.Locale;

/**
 * 视频播放控制条：以弹窗显示在视频底部，含播放/暂停、快退/快进（useFastForward 时）、进度条和时间
 * （disableProgress 为 false 时）、0.5x/1x/2x 倍速。显示几秒后自动隐藏，点击视频再次显示。
 */
public class MediaController implements IMediaController {

    private static final int DEFAULT_TIMEOUT = 3000;
    /**
     * Distance for the rewind and fast-forward buttons, in milliseconds (15 seconds).
     */
    private static final int SEEK_STEP = 15000;
    /**
     * Seek bar range: progress is a fraction of the duration in thousandths, not milliseconds.
     */
    private static final int PROGRESS_MAX = 1000;
    private static final int COLOR_NORMAL = Color.WHITE;
    private static final int COLOR_SELECTED = Color.parseColor("#FF9800");

    private final Context mContext;
    private final PopupWindow mWindow;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ImageButton mPauseButton;
    private ImageButton mRewButton;
    private ImageButton mFfwdButton;
    private SeekBar mProgress;
    private TextView mCurrentTime;
    private TextView mEndTime;
    private TextView mSlowerView;
    private TextView mNormalView;
    private TextView mFasterView;

    private MediaPlayerControl mPlayer;
    private View mAnchor;
    /**
     * True between showAtLocation and the popup's dismissal; gates the progress loop and hide.
     */
    private boolean mShowing;
    /**
     * Set while the user drags the seek bar; setProgress does nothing then, so the player's
     * position does not overwrite the thumb.
     */
    private boolean mDragging;
    private OnClickSpeedAdjustListener mOnClickSpeedAdjustListener;

    private final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            long pos = setProgress();
            if (!mDragging && mShowing && mPlayer != null && mPlayer.isPlaying()) {
                // Reschedules so the next run lands on the next whole second of playback: at
                // position 12345 ms it waits 655 ms. The loop stops by itself once playback
                // pauses, the bar is dragged or the controller hides.
                mHandler.postDelayed(this, 1000 - (pos % 1000));
            }
        }
    };

    /**
     * @param useFastForward  显示快退/快进按钮
     * @param disableProgress 不显示进度条和时间（直播）
     */
    public MediaController(Context context, boolean useFastForward, boolean disableProgress) {
        mContext = context;
        // makeControllerView runs before mWindow is assigned; its call to selectSpeed reaches
        // show(), which returns before touching mWindow only because mAnchor is still null.
        mWindow = new PopupWindow(makeControllerView(useFastForward, disableProgress),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs on every dismissal, whether from hide() or the popup closing otherwise, so mShowing
        // and the scheduled tasks do not outlive the popup.
        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowing = false;
                mHandler.removeCallbacks(mShowProgress);
                mHandler.removeCallbacks(mFadeOut);
            }
        });
    }

    private View makeControllerView(boolean useFastForward, boolean disableProgress) {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // Semi-transparent black (alpha 0x99) behind all controls.
        root.setBackgroundColor(0x99000000);

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        root.addView(buttons);

        if (useFastForward) {
            mRewButton = makeButton(android.R.drawable.ic_media_rew);
            mRewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seekBy(-SEEK_STEP);
                }
            });
            buttons.addView(mRewButton);
        }
        mPauseButton = makeButton(android.R.drawable.ic_media_play);
        mPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
                show(DEFAULT_TIMEOUT);
            }
        });
        buttons.addView(mPauseButton);
        if (useFastForward) {
            mFfwdButton = makeButton(android.R.drawable.ic_media_ff);
            mFfwdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seekBy(SEEK_STEP);
                }
            });
            buttons.addView(mFfwdButton);
        }

        View space = new View(mContext);
        // A zero-width view with weight 1 takes the leftover width and pushes the speed labels to
        // the right end of the row.
        buttons.addView(space, new LinearLayout.LayoutParams(0, 1, 1));

        mSlowerView = makeSpeedView("0.5x", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSpeed(mSlowerView);
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickSlower();
                }
            }
        });
        mNormalView = makeSpeedView("1x", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSpeed(mNormalView);
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickNormal();
                }
            }
        });
        mFasterView = makeSpeedView("2x", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSpeed(mFasterView);
                if (mOnClickSpeedAdjustListener != null) {
                    mOnClickSpeedAdjustListener.onClickFaster();
                }
            }
        });
        buttons.addView(mSlowerView);
        buttons.addView(mNormalView);
        buttons.addView(mFasterView);
        // Starts with 1x highlighted, whatever speed the player actually uses; the colors only
        // follow taps.
        selectSpeed(mNormalView);

        if (!disableProgress) {
            LinearLayout progressRow = new LinearLayout(mContext);
            progressRow.setOrientation(LinearLayout.HORIZONTAL);
            progressRow.setGravity(Gravity.CENTER_VERTICAL);
            mCurrentTime = makeTimeView();
            mProgress = new SeekBar(mContext);
            mProgress.setMax(PROGRESS_MAX);
            // mSeekListener is declared further down but, as an instance field initializer, is
            // assigned before the constructor body runs, so it is not null here.
            mProgress.setOnSeekBarChangeListener(mSeekListener);
            mEndTime = makeTimeView();
            progressRow.addView(mCurrentTime);
            progressRow.addView(mProgress, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            progressRow.addView(mEndTime);
            root.addView(progressRow);
        }
        return root;
    }

    private ImageButton makeButton(int icon) {
        ImageButton button = new ImageButton(mContext);
        button.setImageResource(icon);
        button.setBackgroundColor(Color.TRANSPARENT);
        return button;
    }

    private TextView makeSpeedView(String text, View.OnClickListener listener) {
        TextView view = new TextView(mContext);
        view.setText(text);
        view.setTextColor(COLOR_NORMAL);
        view.setPadding(20, 10, 20, 10);
        view.setOnClickListener(listener);
        return view;
    }

    private TextView makeTimeView() {
        TextView view = new TextView(mContext);
        view.setTextColor(COLOR_NORMAL);
        view.setPadding(16, 0, 16, 0);
        view.setText(formatTime(0));
        return view;
    }

    private void selectSpeed(TextView selected) {
        // Exactly one of the three labels gets the highlight color; the other two revert to white.
        mSlowerView.setTextColor(selected == mSlowerView ? COLOR_SELECTED : COLOR_NORMAL);
        mNormalView.setTextColor(selected == mNormalView ? COLOR_SELECTED : COLOR_NORMAL);
        mFasterView.setTextColor(selected == mFasterView ? COLOR_SELECTED : COLOR_NORMAL);
        show(DEFAULT_TIMEOUT);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Timeout 0 keeps the controller up for the whole drag, and the progress loop is
            // stopped so it cannot move the thumb under the finger.
            show(0);
            mDragging = true;
            mHandler.removeCallbacks(mShowProgress);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser || mPlayer == null) {
                return;
            }
            // Maps the thumb back to milliseconds and seeks continuously while dragging: a 600000
            // ms video at progress 250 seeks to 150000 ms and shows "02:30".
            long newPosition = mPlayer.getDuration() * progress / PROGRESS_MAX;
            mPlayer.seekTo(newPosition);
            mCurrentTime.setText(formatTime(newPosition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Cleared before setProgress, which returns early while dragging.
            mDragging = false;
            setProgress();
            updatePausePlay();
            show(DEFAULT_TIMEOUT);
            // Restarts the progress loop that onStartTrackingTouch removed.
            mHandler.post(mShowProgress);
        }
    };

    public void setOnClickSpeedAdjustListener(OnClickSpeedAdjustListener listener) {
        mOnClickSpeedAdjustListener = listener;
    }

    public PopupWindow getWindow() {
        return mWindow;
    }

    /** 播放完成后进度条走到头 */
    public void refreshProgress() {
        if (mProgress != null) {
            // Pins the bar and the current time to the end, whatever position the player last
            // reported.
            mProgress.setProgress(PROGRESS_MAX);
        }
        if (mPlayer != null && mCurrentTime != null) {
            mCurrentTime.setText(formatTime(mPlayer.getDuration()));
        }
        updatePausePlay();
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        mPlayer = player;
        updatePausePlay();
    }

    @Override
    public void setAnchorView(View view) {
        mAnchor = view;
    }

    @Override
    public void show() {
        show(DEFAULT_TIMEOUT);
    }

    /** timeout 毫秒后自动隐藏，0 为一直显示 */
    @Override
    public void show(int timeout) {
        // The popup is shown only once the anchor is attached to a window (non-null token); until
        // then show() returns without scheduling anything.
        if (!mShowing && mAnchor != null && mAnchor.getWindowToken() != null) {
            mWindow.showAtLocation(mAnchor, Gravity.BOTTOM, 0, 0);
            mShowing = true;
        }
        if (!mShowing) {
            return;
        }
        setProgress();
        updatePausePlay();
        // Removing before posting keeps a single progress loop and a single fade-out pending,
        // however often show is called.
        mHandler.removeCallbacks(mShowProgress);
        mHandler.post(mShowProgress);
        mHandler.removeCallbacks(mFadeOut);
        // Timeout 0 leaves the controller up until hide() or a later show with a timeout.
        if (timeout != 0) {
            mHandler.postDelayed(mFadeOut, timeout);
        }
    }

    @Override
    public void hide() {
        if (mShowing) {
            mWindow.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return mShowing;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The pause button always exists; rewind, fast-forward and the seek bar exist only when
        // the constructor flags created them.
        mPauseButton.setEnabled(enabled);
        if (mRewButton != null) {
            mRewButton.setEnabled(enabled);
        }
        if (mFfwdButton != null) {
            mFfwdButton.setEnabled(enabled);
        }
        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
    }

    private void doPauseResume() {
        if (mPlayer == null) {
            return;
        }
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
        updatePausePlay();
    }

    private void seekBy(long delta) {
        if (mPlayer == null) {
            return;
        }
        long position = mPlayer.getCurrentPosition() + delta;
        // Clamped to the range 0 to duration: rewinding 15000 ms from 9000 ms seeks to 0.
        position = Math.max(0, Math.min(position, mPlayer.getDuration()));
        mPlayer.seekTo(position);
        setProgress();
        show(DEFAULT_TIMEOUT);
    }

    private void updatePausePlay() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        // The icon shows the action a tap will take: pause while playing, play otherwise.
        mPauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause
                : android.R.drawable.ic_media_play);
    }

    private long setProgress() {
        // Returns 0 without touching the views when there is no player or the thumb is being
        // dragged.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                // Skipped when the duration is 0 or less, so there is no division by zero; 30000
                // of 120000 ms gives 250.
                mProgress.setProgress((int) (PROGRESS_MAX * position / duration));
            }
            // Buffer percentage scaled to the same 0-1000 range: 40% gives 400.
            mProgress.setSecondaryProgress(mPlayer.getBufferPercentage() * PROGRESS_MAX / 100);
        }
        if (mEndTime != null) {
            mEndTime.setText(formatTime(duration));
        }
        if (mCurrentTime != null) {
            mCurrentTime.setText(formatTime(position));
        }
        return position;
    }

    private static String formatTime(long ms) {
        // Negative times show as 00:00, and hours appear only from one hour up: 3725000 ms gives
        // "01:02:05", 125000 ms gives "02:05".
        long totalSeconds = Math.max(0, ms) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Only the speed labels notify this listener; nothing here changes the player's speed.
     */
    public interface OnClickSpeedAdjustListener {
        void onClickNormal();

        void onClickFaster();

        void onClickSlower();
    }
}
