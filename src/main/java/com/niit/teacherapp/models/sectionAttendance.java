/*
 * One section's attendance for a date: attendance and display dates, a count of students present,
 * the server's attendance id, an int upload flag, a packed attendance string and a leave string.
 * Each value except the two strings has a setter. SquishedAttendance is public and can be changed
 * directly, while StudentLeave can only be set through the constructor.
 */
package com.niit.teacherapp.models;

public class sectionAttendance {
    String AttendanceDate;
    String DisplayDate;
    int StudentsPresent;
    int ServerAttendanceId;
    public String SquishedAttendance;

    public String getSquishedAttendance() {
        return SquishedAttendance;
    }

    public void setAttendanceDate(String attendanceDate) {
        AttendanceDate = attendanceDate;
    }

    /**
     * Any int is accepted; no check limits the flag to particular values.
     */
    public void setIsUploaded(int isUploaded) {
        IsUploaded = isUploaded;
    }

    public int getIsUploaded(){
        return this.IsUploaded;
    }

    public String getAttendanceDate() {
        return AttendanceDate;
    }

    public void setDisplayDate(String displayDate) {
        DisplayDate = displayDate;
    }

    public void setStudentsPresent(int studentsPresent) {
        StudentsPresent = studentsPresent;
    }

    public int getStudentsPresent() {
        return StudentsPresent;
    }

    public String getDisplayDate() {
        return DisplayDate;
    }

    public void setServerAttendanceId(int serverAttendanceId) {
        ServerAttendanceId = serverAttendanceId;
    }

    public int getServerAttendanceId() {
        return ServerAttendanceId;
    }

    int IsUploaded;
    String StudentLeave;

    public String getStudentLeave() {
        return StudentLeave;
    }

    /**
     * Argument order: date, upload flag, display date, present count, server id, squished string,
     * leave string. Swapping the adjacent studentsPresent and serverAttendanceId compiles silently
     * because both are int.
     */
    public sectionAttendance(String attendanceDate, int isUploaded, String displayDate, int studentsPresent, int serverAttendanceId, String Squished, String StudentLeave) {
        this.AttendanceDate = attendanceDate;
        this.IsUploaded = isUploaded;
        this.DisplayDate = displayDate;
        this.StudentsPresent = studentsPresent;
        this.ServerAttendanceId = serverAttendanceId;
        this.SquishedAttendance = Squished;
        this.StudentLeave = StudentLeave;


    }

}
