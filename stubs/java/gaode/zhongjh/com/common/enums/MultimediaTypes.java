// Stand-in for AlbumCameraRecorder's common module (not served by the registry): the kind of a picker result.
package gaode.zhongjh.com.common.enums;

public final class MultimediaTypes {
    public static final int PICTURE = 0;
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;
    /** Pictures and videos mixed. */
    public static final int BLEND = 3;

    private MultimediaTypes() {
    }
}
