// Stand-in for AlbumCameraRecorder (not served by the registry): camera options.
package com.zhongjh.albumcamerarecorder.settings;

import java.util.Set;

import gaode.zhongjh.com.common.enums.MimeType;

public class CameraSetting {

    private Set<MimeType> mimeTypeSet;

    /** What the camera may take: pictures, videos or both. */
    public CameraSetting mimeTypeSet(Set<MimeType> mimeTypes) {
        mimeTypeSet = mimeTypes;
        return this;
    }

    public Set<MimeType> getMimeTypeSet() {
        return mimeTypeSet;
    }
}
