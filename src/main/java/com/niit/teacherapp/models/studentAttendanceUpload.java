/*
 * A student's attendance state, with the student id kept as a String and the state as an int. Both
 * are set at construction and can be changed through setters.
 */
package com.niit.teacherapp.models;

public class studentAttendanceUpload {
    String StudentId;
    int AttendanceState;

    public studentAttendanceUpload(String studentId, int attendanceState) {
        this.StudentId=studentId;
        this.AttendanceState=attendanceState;
    }

    public int getAttendanceState() {
        return AttendanceState;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setAttendanceState(int attendanceState) {
        AttendanceState = attendanceState;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }
}
