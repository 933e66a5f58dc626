// Stand-in for AlbumCameraRecorder's common module (not served by the registry): one media item the album offers.
package gaode.zhongjh.com.common.entity;

import android.net.Uri;

import java.io.File;

public class MultiMedia {

    protected String path;
    protected Uri mediaUri;
    protected String mimeType;
    public long size;

    public MultiMedia() {
    }

    public MultiMedia(String path, String mimeType) {
        this.path = path;
        this.mimeType = mimeType;
        this.mediaUri = Uri.fromFile(new File(path));
        this.size = new File(path).length();
    }

    public String getPath() {
        return path;
    }

    public Uri getMediaUri() {
        return mediaUri;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isGif() {
        return "image/gif".equals(mimeType);
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }
}
