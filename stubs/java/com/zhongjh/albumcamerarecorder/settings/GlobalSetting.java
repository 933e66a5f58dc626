// Stand-in for AlbumCameraRecorder (not served by the registry): the picker's options, built in a chain and ended
// by forResult(), which opens the picker (com.zhongjh.albumcamerarecorder.MainActivity) for a result.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;

import com.zhongjh.albumcamerarecorder.MainActivity;
import com.zhongjh.albumcamerarecorder.album.engine.ImageEngine;
import com.zhongjh.albumcamerarecorder.listener.OnMainListener;

import java.lang.ref.WeakReference;
import java.util.Set;

import gaode.zhongjh.com.common.entity.SaveStrategy;
import gaode.zhongjh.com.common.enums.MimeType;

public class GlobalSetting {

    /** The options of the picker being opened (read by the picker). */
    private static GlobalSetting current;

    private final WeakReference<Activity> activity;
    private final Set<MimeType> mimeTypeSet;
    /** 0 album, 1 camera, 2 recorder. */
    private int defaultPosition;
    private CameraSetting cameraSetting;
    private RecorderSetting recorderSetting;
    private AlbumSetting albumSetting;
    private OnMainListener onMainListener;
    private SaveStrategy saveStrategy;
    private ImageEngine imageEngine;
    private int maxImageSelectable = 1;
    private int maxVideoSelectable = 1;
    private int maxAudioSelectable = 1;

    GlobalSetting(Activity activity, Set<MimeType> mimeTypes) {
        this.activity = new WeakReference<>(activity);
        this.mimeTypeSet = mimeTypes;
    }

    public static GlobalSetting getCurrent() {
        return current;
    }

    public GlobalSetting defaultPosition(int position) {
        defaultPosition = position;
        return this;
    }

    public GlobalSetting cameraSetting(CameraSetting setting) {
        cameraSetting = setting;
        return this;
    }

    public GlobalSetting recorderSetting(RecorderSetting setting) {
        recorderSetting = setting;
        return this;
    }

    public GlobalSetting albumSetting(AlbumSetting setting) {
        albumSetting = setting;
        return this;
    }

    public GlobalSetting setOnMainListener(OnMainListener listener) {
        onMainListener = listener;
        return this;
    }

    public GlobalSetting allStrategy(SaveStrategy strategy) {
        saveStrategy = strategy;
        return this;
    }

    public GlobalSetting imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public GlobalSetting maxSelectablePerMediaType(int maxImage, int maxVideo, int maxAudio) {
        maxImageSelectable = maxImage;
        maxVideoSelectable = maxVideo;
        maxAudioSelectable = maxAudio;
        return this;
    }

    /** Opens the picker; its result arrives in the activity's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        Activity from = activity.get();
        if (from == null) {
            return;
        }
        current = this;
        from.startActivityForResult(new Intent(from, MainActivity.class), requestCode);
    }

    public Set<MimeType> getMimeTypeSet() {
        return mimeTypeSet;
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }

    public CameraSetting getCameraSetting() {
        return cameraSetting;
    }

    public RecorderSetting getRecorderSetting() {
        return recorderSetting;
    }

    public AlbumSetting getAlbumSetting() {
        return albumSetting;
    }

    public OnMainListener getOnMainListener() {
        return onMainListener;
    }

    public SaveStrategy getSaveStrategy() {
        return saveStrategy;
    }

    public ImageEngine getImageEngine() {
        return imageEngine;
    }

    public int getMaxImageSelectable() {
        return maxImageSelectable;
    }

    public int getMaxVideoSelectable() {
        return maxVideoSelectable;
    }

    public int getMaxAudioSelectable() {
        return maxAudioSelectable;
    }
}
