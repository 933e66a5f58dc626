// Stand-in for AlbumCameraRecorder (not served by the registry): one audio recording handed back by the picker.
package com.zhongjh.albumcamerarecorder.recorder.db;

import java.io.Serializable;

public class RecordingItem implements Serializable {

    private String name;
    private String filePath;
    /** Length in ms. */
    private long length;

    public RecordingItem(String name, String filePath, long length) {
        this.name = name;
        this.filePath = filePath;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getLength() {
        return length;
    }
}
