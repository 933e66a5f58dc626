// Stand-in for AlbumCameraRecorder's common module (not served by the registry): where taken media are saved.
package gaode.zhongjh.com.common.entity;

public class SaveStrategy {

    private final boolean isPublic;
    private final String authority;
    private final String directory;

    /**
     * @param isPublic  shared storage (true) or the app's own
     * @param authority the FileProvider authority
     * @param directory sub-folder
     */
    public SaveStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public String getAuthority() {
        return authority;
    }

    public String getDirectory() {
        return directory;
    }
}
