// Stand-in for AlbumCameraRecorder (not served by the registry): audio recorder options (its presence turns the
// recorder on).
package com.zhongjh.albumcamerarecorder.settings;

public class RecorderSetting {
}
