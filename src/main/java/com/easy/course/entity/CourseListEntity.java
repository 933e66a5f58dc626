/*
 * Holds one course entry of a course list: time strings, ids, teacher data, roll call and course
 * status, and student and homework counts. It only stores values. No field is computed from
 * another and nothing is validated, so keeping related fields consistent is up to whoever fills
 * them.
 */
package com.easy.course.entity;

public class CourseListEntity {

    /**
     * The begin and end times are kept as unparsed strings, so any ordering or duration check has
     * to parse them first.
     */
    private String courseEndTime;
    /**
     * Fields typed Object accept any value. Read them with an instanceof check or a cast that
     * matches what was stored, because a wrong cast throws ClassCastException.
     */
    private Object updateTime;
    private Object createTime;
    private Object coursePrice;
    private String courseDate;
    private Object isDeleted;
    /**
     * Primitive int and long fields read as 0 when never set, so 0 cannot be told apart from a
     * missing value.
     */
    private int updateUser;
    private int createUser;
    /**
     * id, classId and companyId are long, while userId, studentCourseId and opusCommentId are int;
     * narrowing a long id into an int field would truncate it.
     */
    private long id;
    private int opusCommentId;
    private long classId;
    private String roleType;
    private int opusHomeworkCount;
    /**
     * weekDays is a string and weekDay a single int. The two are stored independently and are not
     * kept in sync.
     */
    private String weekDays;
    private long companyId;
    private int studentCourseId;
    /**
     * totalCourseNum is stored as given; it is not counted from any list here.
     */
    private int totalCourseNum;
    /**
     * teacherIds and teacherNames are single strings with no splitting done here, and teacherName
     * is a separate Object field.
     */
    private String teacherIds;
    private int userId;
    private String teacherNames;
    private Object teacherName;
    private int weekDay;
    /**
     * isOverCourseEndTime is an int flag set from outside; it is not recalculated when
     * courseEndTime changes.
     */
    private int isOverCourseEndTime;
    /**
     * rollCallStatus and courseStatus are free strings, and this class defines no allowed set for
     * them.
     */
    private String rollCallStatus;
    private String courseStatus;
    /**
     * actualStuCount is not checked against planStuCount, so it may exceed it.
     */
    private int actualStuCount;
    private int planStuCount;
    private Object isFree;
    private String courseBeginTime;
    private String courseName;

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public Object getCoursePrice() {
        return coursePrice;
    }

    public void setCoursePrice(Object coursePrice) {
        this.coursePrice = coursePrice;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public Object getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Object isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(int updateUser) {
        this.updateUser = updateUser;
    }

    public int getCreateUser() {
        return createUser;
    }

    public void setCreateUser(int createUser) {
        this.createUser = createUser;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getOpusCommentId() {
        return opusCommentId;
    }

    public void setOpusCommentId(int opusCommentId) {
        this.opusCommentId = opusCommentId;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public int getOpusHomeworkCount() {
        return opusHomeworkCount;
    }

    public void setOpusHomeworkCount(int opusHomeworkCount) {
        this.opusHomeworkCount = opusHomeworkCount;
    }

    public String getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public int getStudentCourseId() {
        return studentCourseId;
    }

    public void setStudentCourseId(int studentCourseId) {
        this.studentCourseId = studentCourseId;
    }

    public int getTotalCourseNum() {
        return totalCourseNum;
    }

    public void setTotalCourseNum(int totalCourseNum) {
        this.totalCourseNum = totalCourseNum;
    }

    public String getTeacherIds() {
        return teacherIds;
    }

    public void setTeacherIds(String teacherIds) {
        this.teacherIds = teacherIds;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public Object getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(Object teacherName) {
        this.teacherName = teacherName;
    }

    public int getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(int weekDay) {
        this.weekDay = weekDay;
    }

    public int getIsOverCourseEndTime() {
        return isOverCourseEndTime;
    }

    public void setIsOverCourseEndTime(int isOverCourseEndTime) {
        this.isOverCourseEndTime = isOverCourseEndTime;
    }

    public String getRollCallStatus() {
        return rollCallStatus;
    }

    public void setRollCallStatus(String rollCallStatus) {
        this.rollCallStatus = rollCallStatus;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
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

    public Object getIsFree() {
        return isFree;
    }

    public void setIsFree(Object isFree) {
        this.isFree = isFree;
    }

    public String getCourseEndTime() {
        return courseEndTime;
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }

    public String getCourseBeginTime() {
        return courseBeginTime;
    }

    public void setCourseBeginTime(String courseBeginTime) {
        this.courseBeginTime = courseBeginTime;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }
}
