/*
 * Mirrors one course record field by field, with no checks or conversion. Status strings, dates
 * and times stay exactly as received. Ids are longs and counts are ints. A field missing from the
 * reply keeps Java's default: 0, false or null.
 */
package com.easy.course.entity;

/**
 * One course of the timetable (mobile/course/getTimeCourseListForApp). Statuses are the strings
 * "0" (not started / not called), "1" and "2"; teacher tells whether the user teaches it.
 */
public class CourseInfo {
    private long id;
    private long companyId;
    private long classId;
    private String courseName;
    /**
     * The date and the begin and end times are Strings, so comparing or sorting them means parsing
     * them first.
     */
    private String courseDate;
    private String courseBeginTime;
    private String courseEndTime;
    private String teacherNames;
    /**
     * The JSON key is the field name teacher; isTeacher is only the Java getter name.
     */
    private boolean teacher;
    /**
     * Both statuses are Strings, so test them with equals("0") rather than ==; a missing status is
     * null, not "0".
     */
    private String courseStatus;
    private String rollCallStatus;
    /**
     * Actual and planned student counts are ints; a count missing from the reply reads as 0, the
     * same as a real zero.
     */
    private int actualStuCount;
    private int planStuCount;
    private int opusHomeworkCount;
    /**
     * opusCommentId is an int, unlike the long ids above, and a reply without it leaves 0.
     */
    private int opusCommentId;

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

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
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

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public boolean isTeacher() {
        return teacher;
    }

    public void setTeacher(boolean teacher) {
        this.teacher = teacher;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public String getRollCallStatus() {
        return rollCallStatus;
    }

    public void setRollCallStatus(String rollCallStatus) {
        this.rollCallStatus = rollCallStatus;
    }

    public int getActualStuCount() {
        return actualStuCount;
    }

    public void setActualStuCount(int actualStuCount) {
        this.actualStuCount = actualStuCount;
    }

    public int getPlanStuCount() {
        return planStuCount;
    }

    public void setPlanStuCount(int planStuCount) {
        this.planStuCount = planStuCount;
    }

    public int getOpusHomeworkCount() {
        return opusHomeworkCount;
    }

    public void setOpusHomeworkCount(int opusHomeworkCount) {
        this.opusHomeworkCount = opusHomeworkCount;
    }

    public int getOpusCommentId() {
        return opusCommentId;
    }

    public void setOpusCommentId(int opusCommentId) {
        this.opusCommentId = opusCommentId;
    }
}
