/*
 * One type serves both parts of a voice note, image and clip, and only fileType tells them apart.
 * Every field is a String filled through its setter. The object is serialized by field name, so
 * renaming a field renames its JSON key, while renaming only the getter or setter does not.
 */
package com.easy.course.entity;

/**
 * One uploaded image or clip of a voice note for mobile/voice/addBatchVoice. fileType is "0" for
 * an image and "1" for a clip; every value is a string and the field names are the JSON keys.
 */
public class BatchVoice {
    private String fileType;
    private String fileName;
    private String fileAddr;
    private String bucket;
    private String wide;
    private String high;
    /**
     * playTime is a String too, sent quoted like the other values.
     */
    private String playTime;
    private String volume;
    private String suffix;
    /**
     * Unlike BatchBook's boolean cover, isCover is a String here, so its JSON value is quoted text
     * rather than true or false.
     */
    private String isCover;
    /**
     * sort is held as text; this type attaches no ordering meaning of its own.
     */
    private String sort;

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileAddr() {
        return fileAddr;
    }

    public void setFileAddr(String fileAddr) {
        this.fileAddr = fileAddr;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getWide() {
        return wide;
    }

    public void setWide(String wide) {
        this.wide = wide;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getIsCover() {
        return isCover;
    }

    public void setIsCover(String isCover) {
        this.isCover = isCover;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
