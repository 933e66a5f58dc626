/*
 * A plain holder for one reminder: every getter returns its field exactly as last set, with no
 * checks or conversion, so an unset string reads as null and remind as false.
 */
package com.easy.course.entity;

/**
 * Data of mobile/course/getNotRollCallRemind: a course of today still waiting for its roll call.
 */
public class RollCallRemindCourseInfo {
    /**
     * Whether a reminder is due; only the setter changes it, and nothing here works it out from
     * the times or the status.
     */
    private boolean remind;
    /**
     * The company id as a string, unlike the long cid of UserInfo.CmpInfoEntity, so comparing the
     * two needs a conversion.
     */
    private String cid;
    private String classId;
    private String courseId;
    private String courseName;
    private String className;
    /**
     * Begin and end times stay raw strings; nothing here parses them or checks that the end comes
     * after the begin.
     */
    private String courseBeginTime;
    private String courseEndTime;
    private String rollCallStatus;

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getCourseBeginTime() {
        return courseBeginTime;
    }

    public void setCourseBeginTime(String courseBeginTime) {
        this.courseBeginTime = courseBeginTime;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public String getRollCallStatus() {
        return rollCallStatus;
    }

    public void setRollCallStatus(String rollCallStatus) {
        this.rollCallStatus = rollCallStatus;
    }
}
