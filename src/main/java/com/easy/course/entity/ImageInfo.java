/*
 * Holds one item of the materials lists, with server fields and the local selected flag side by
 * side. To cross screens, writeToParcel flattens the object and the Parcel constructor rebuilds it
 * in the same order. The nested CoverInfo is written and read through CoverInfo's own CREATOR. The
 * Serializable path also works because CoverInfo is Serializable. selected changes only through
 * its setter.
 */
package com.easy.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One book, book page or picture of the materials lists (data.list of mobile/book/getBookList,
 * getBookListChild and mobile/img/getImgList). img is the full picture, thumb the small one;
 * collect tells whether the user collected it; selected is the local edit-mode mark. It travels
 * between screens as an extra, so it is both Parcelable and Serializable.
 */
public class ImageInfo implements Parcelable, Serializable {
    private long id;
    private long companyId;
    private String title;
    private String img;
    private String thumb;
    private String bucket;
    private String suffix;
    private String fileAddr;
    private String fileName;
    private boolean collect;
    /**
     * selected is written into the parcel as well, so an edit-mode mark survives being passed to
     * another screen.
     */
    private boolean selected;
    /**
     * May be null; writeParcelable and readParcelable carry a null cover through unchanged.
     */
    private CoverInfo coverInfo;

    public ImageInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFileAddr() {
        return fileAddr;
    }

    public void setFileAddr(String fileAddr) {
        this.fileAddr = fileAddr;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public CoverInfo getCoverInfo() {
        return coverInfo;
    }

    public void setCoverInfo(CoverInfo coverInfo) {
        this.coverInfo = coverInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longs first, then the seven strings, then the two flags, then the nested cover; the
        // constructor reads in exactly this order, so a new field must go in at the same place in
        // both.
        dest.writeLong(this.id);
        dest.writeLong(this.companyId);
        dest.writeString(this.title);
        dest.writeString(this.img);
        dest.writeString(this.thumb);
        dest.writeString(this.bucket);
        dest.writeString(this.suffix);
        dest.writeString(this.fileAddr);
        dest.writeString(this.fileName);
        // Each flag is stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.collect ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // Passes the same flags on to CoverInfo, whose writeToParcel does not use them.
        dest.writeParcelable(this.coverInfo, flags);
    }

    /**
     * Protected, so outside code rebuilds an ImageInfo from a Parcel only through CREATOR.
     */
    protected ImageInfo(Parcel in) {
        this.id = in.readLong();
        this.companyId = in.readLong();
        this.title = in.readString();
        this.img = in.readString();
        this.thumb = in.readString();
        this.bucket = in.readString();
        this.suffix = in.readString();
        this.fileAddr = in.readString();
        this.fileName = in.readString();
        this.collect = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        // The class loader lets the Parcel find CoverInfo's CREATOR by name; this returns null
        // when a null cover was written.
        this.coverInfo = in.readParcelable(CoverInfo.class.getClassLoader());
    }

    /**
     * Android finds this field by its name CREATOR when reading an ImageInfo back from an extra or
     * from a Parcel.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
