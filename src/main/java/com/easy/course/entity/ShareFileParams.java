/*
 * A plain holder for one share request, with two nested holders for its files and its receivers.
 * No method validates or converts a value, so each getter returns exactly what was set, and null
 * when it was never set.
 */
package com.easy.course.entity;

import java.util.List;

/**
 * What is shared through mobile/common/sharefile: the kind ("book", "picture", "voiceNote"), the
 * files, the chosen users or groups and the words sent along. contentTip is only shown locally.
 */
public class ShareFileParams {
    /**
     * Only the setter sets the kind, so a string outside the three listed kinds is kept as it is.
     */
    private String type;
    private String contentTip;
    private String words;
    private List<ShareFile> files;
    private List<ShareTarget> target;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContentTip() {
        return contentTip;
    }

    public void setContentTip(String contentTip) {
        this.contentTip = contentTip;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing items through it
     * changes this object; getTarget behaves the same way.
     */
    public List<ShareFile> getFiles() {
        return files;
    }

    /**
     * Keeps the caller's list by reference, so a later change to that list shows up here too.
     */
    public void setFiles(List<ShareFile> files) {
        this.files = files;
    }

    public List<ShareTarget> getTarget() {
        return target;
    }

    public void setTarget(List<ShareTarget> target) {
        this.target = target;
    }

    /**
     * One shared file: its id, Qiniu bucket and key, extension and name.
     */
    public static class ShareFile {
        /**
         * Each field is set on its own, so a file given only some of them keeps the rest null.
         */
        private String id;
        private String bucket;
        private String ext;
        private String key;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One receiver: a user (type "user") or a group (type "group").
     */
    public static class ShareTarget {
        /**
         * type tells whether id names a user or a group; this class never reads it, so id and type
         * have to be set as a pair.
         */
        private String id;
        private String nickName;
        private String type;
        private String avatar;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
