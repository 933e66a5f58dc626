// Stand-in for TUIKit (Tencent IM UI kit, not served by the registry): plays voice messages; stopPlayRecord stops the one playing.
package com.tencent.qcloud.tim.uikit.component;

import android.media.MediaPlayer;

public class AudioPlayer {
    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer mPlayer;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public void startPlay(String path) {
        stopPlayRecord();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            stopPlayRecord();
        }
    }

    public boolean isPlaying() {
        return mPlayer != null;
    }

    public void stopPlayRecord() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
