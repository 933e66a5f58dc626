/*
 * Holds a set of school statistics: total and offline income, course cost, and the enroll, student
 * and teacher counts.
 */
package com.easy.course.entity;

public class SchoolStatisticsDataInfo {

    /**
     * Every value, money and counts alike, is a String. Summing or comparing them needs parsing
     * first, and parsing throws on a null or non-numeric string.
     */
    private String allIncome;
    private String offlineIncome;
    private String costCourse;
    /**
     * Because the counts are strings, "10" sorts before "9" in a plain string comparison.
     */
    private String enrollCount;
    private String studentCount;
    private String teacherCount;


    public String getAllIncome() {
        return allIncome;
    }

    public void setAllIncome(String allIncome) {
        this.allIncome = allIncome;
    }

    public String getOfflineIncome() {
        return offlineIncome;
    }

    public void setOfflineIncome(String offlineIncome) {
        this.offlineIncome = offlineIncome;
    }

    public String getCostCourse() {
        return costCourse;
    }

    public void setCostCourse(String costCourse) {
        this.costCourse = costCourse;
    }

    public String getEnrollCount() {
        return enrollCount;
    }

    public void setEnrollCount(String enrollCount) {
        this.enrollCount = enrollCount;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getTeacherCount() {
        return teacherCount;
    }

    public void setTeacherCount(String teacherCount) {
        this.teacherCount = teacherCount;
    }
}
