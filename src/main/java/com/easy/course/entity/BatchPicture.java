/*
 * A plain holder for one picture's upload fields, filled through its setters and serialized field
 * by field. Renaming a field changes the key the server receives. BatchBook extends it and adds
 * only the cover flag.
 */
package com.easy.course.entity;

/**
 * One uploaded picture for mobile/img/addBatchImg; the field names are the JSON keys.
 */
public class BatchPicture {
    private String title;
    private String img;
    private String bucket;
    /**
     * Width, height, file size and sort are Strings, not numbers, so they go out as quoted JSON
     * strings.
     */
    private String wide;
    private String high;
    private String volume;
    private String suffix;
    private String sort;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
