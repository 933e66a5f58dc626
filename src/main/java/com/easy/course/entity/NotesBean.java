package com.easy.course.entity;

import java.util.List;

/**
 * Data of mobile/voice/note/details: a voice note with its title, category and media. Each media
 * item is an image ("Img", with thumb and uri) or a clip ("Voice", with uri and playTime in ms).
 */
public class NotesBean {
    private long id;
    private String title;
    private long companyId;
    private int treeId;
    private List<MediaListBean> mediaList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public int getTreeId() {
        return treeId;
    }

    public void setTreeId(int treeId) {
        this.treeId = treeId;
    }

    public List<MediaListBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaListBean> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * One image or clip of a note.
     */
    public static class MediaListBean {
        private String fileType;
        private String thumb;
        private String uri;
        private long playTime;

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public long getPlayTime() {
            return playTime;
        }

        public void setPlayTime(long playTime) {
            this.playTime = playTime;
        }
    }
}
