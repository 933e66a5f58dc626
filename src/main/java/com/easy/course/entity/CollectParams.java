/*
 * Carries the parameters for collecting an item: a business id, a file type code, a source code
 * and an outer address, all held as plain strings. The nested FileType and CollectFrom classes
 * hold the code values that callers copy into fileType and collectFrom. The setters themselves
 * accept any string and check nothing.
 */
package com.easy.course.entity;

public class CollectParams {

    private String businessId;
    private String fileType;
    private String collectFrom;
    private String outerAddress;

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getCollectFrom() {
        return collectFrom;
    }

    public void setCollectFrom(String collectFrom) {
        this.collectFrom = collectFrom;
    }

    public String getOuterAddress() {
        return outerAddress;
    }

    public void setOuterAddress(String outerAddress) {
        this.outerAddress = outerAddress;
    }

    /**
     * File type codes are numeric strings from "0" to "6", so compare them with equals rather than
     * with == or by parsing them.
     */
    public static class FileType {
        public static final String IMG = "0";//图片
        public static final String LINK = "1";//链接
        public static final String VIDEO = "2";
        public static final String AUDIO = "3";
        public static final String DOC = "4";
        public static final String VOICE = "5";
        public static final String OTHER = "6";
    }

    //文件来源  cloudCourse(云课),
    // classFile(班资源),innerImg(相册),innerVideo(视频),innerBook(课本),innerVoice(语音笔记),innerFile(文档),innerAudio(音频)
    public static class CollectFrom {
        /**
         * IM ("im") is the one source value not named in the comment above.
         */
        public static final String COURSE = "cloudCourse";
        public static final String GROUP_RESOUSE = "classFile";
        public static final String IMG = "innerImg";
        public static final String VIDEO = "innerVideo";
        public static final String BOOK = "innerBook";
        public static final String NOTES = "innerVoice";
        public static final String DOC = "innerFile";
        public static final String AUDIO = "innerAudio";
        public static final String IM = "im";
    }
}
