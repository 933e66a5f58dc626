// Stand-in for AlbumCameraRecorder (not served by the registry): told when the picker can't open or fails.
package com.zhongjh.albumcamerarecorder.listener;

public interface OnMainListener {
    void onOpenFail(String errorMessage);
}
