/*
 * Carries a cover file's storage details in two forms: Parcelable for Android extras and
 * Serializable for Java serialization. writeToParcel and the Parcel constructor handle the five
 * strings in one fixed order. CREATOR is what Android uses to rebuild the object from a Parcel.
 */
package com.easy.course.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The stored file behind a book, picture or note cover: its title, Qiniu bucket and key (fileAddr),
 * extension (suffix) and file name.
 */
public class CoverInfo implements Parcelable, Serializable {
    private String title;
    private String bucket;
    private String suffix;
    private String fileAddr;
    private String fileName;

    /**
     * An empty constructor; every field starts as null until set.
     */
    public CoverInfo() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; a field added or moved on only
        // one side shifts every later read.
        dest.writeString(this.title);
        dest.writeString(this.bucket);
        dest.writeString(this.suffix);
        dest.writeString(this.fileAddr);
        dest.writeString(this.fileName);
    }

    /**
     * readString returns null wherever null was written, so unset fields survive the round trip as
     * null.
     */
    protected CoverInfo(Parcel in) {
        this.title = in.readString();
        this.bucket = in.readString();
        this.suffix = in.readString();
        this.fileAddr = in.readString();
        this.fileName = in.readString();
    }

    /**
     * Android finds this field by its name CREATOR when unparceling a CoverInfo, including when
     * ImageInfo reads its nested coverInfo.
     */
    public static final Creator<CoverInfo> CREATOR = new Creator<CoverInfo>() {
        @Override
        public CoverInfo createFromParcel(Parcel source) {
            return new CoverInfo(source);
        }

        @Override
        public CoverInfo[] newArray(int size) {
            return new CoverInfo[size];
        }
    };
}
