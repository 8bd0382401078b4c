package com.niit.teacherapp.models;

/**
 * Pairs a student id with an attendance status, both strings, fixed at construction and without
 * getters.
 */
public class studentAttendanceUploadItem {

    String StudentId;
    String AttendanceStatus;

    public studentAttendanceUploadItem(String studentId,String attendanceStatus)
    {
        this.StudentId=studentId;
        this.AttendanceStatus=attendanceStatus;
    }
}
