// Stand-in for AlbumCameraRecorder (not served by the registry): entry to the picker and reader of its result.
package com.zhongjh.albumcamerarecorder.settings;

import android.app.Activity;
import android.content.Intent;

import com.zhongjh.albumcamerarecorder.recorder.db.RecordingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import gaode.zhongjh.com.common.enums.MimeType;

public final class MultiMediaSetting {

    /** int, see gaode.zhongjh.com.common.enums.MultimediaTypes. */
    public static final String EXTRA_MULTIMEDIA_TYPES = "extra_multimedia_types";
    /** ArrayList<String> of file paths. */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** RecordingItem. */
    public static final String EXTRA_RESULT_RECORDING_ITEM = "extra_result_recording_item";

    private final Activity activity;

    private MultiMediaSetting(Activity activity) {
        this.activity = activity;
    }

    public static MultiMediaSetting from(Activity activity) {
        return new MultiMediaSetting(activity);
    }

    /** Starts the options with the media types offered. */
    public GlobalSetting choose(Set<MimeType> mimeTypes) {
        return new GlobalSetting(activity, mimeTypes);
    }

    public static int obtainMultimediaType(Intent data) {
        return data.getIntExtra(EXTRA_MULTIMEDIA_TYPES, -1);
    }

    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths != null ? paths : new ArrayList<String>();
    }

    public static RecordingItem obtainRecordingItemResult(Intent data) {
        return (RecordingItem) data.getSerializableExtra(EXTRA_RESULT_RECORDING_ITEM);
    }
}
