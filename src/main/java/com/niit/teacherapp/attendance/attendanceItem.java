/*
 * Holds one attendance day's row data for the list and for the fill screen: the display date, the
 * present-count text, an icon resource, the local and server ids, an upload-ready flag and the
 * leave flags. It is Serializable so that attendanceHome can pass it to attendanceFill inside a
 * Bundle.
 */
package com.niit.teacherapp.attendance;

import java.io.Serializable;

public class attendanceItem implements Serializable {
    String AttendanceDate;
    String StudentsPresent;
    String StudentLeave;
    int imgResId;
    int AttendanceId;
    /**
     * Server-side id; attendanceHome sends it as a string to DownloadStudentFlags, while
     * AttendanceId is the local key passed to attendanceDownloadRequired.
     */
    int ServerAttendanceId;
    /**
     * A value of 1 makes attendanceHome count the day as pending upload.
     */
    int ReadyUpload;

    /**
     * imgResID goes to imgResId, and studentLeaveFlags goes to StudentLeave.
     */
    public attendanceItem(String attendanceDate, String studentsPresent, int imgResID, int attendanceId
            , int serverAttendanceId, int isReadyToUpload, String studentLeaveFlags) {
        this.AttendanceDate = attendanceDate;
        this.imgResId = imgResID;
        this.StudentsPresent = studentsPresent;
        this.AttendanceId = attendanceId;
        this.ServerAttendanceId = serverAttendanceId;
        this.ReadyUpload=isReadyToUpload;
        this.StudentLeave= studentLeaveFlags;
    }

    /**
     * Leaves the ints at 0 and the strings null; ReadyUpload and StudentLeave have no setters, so
     * they stay at those defaults here.
     */
    public attendanceItem() {

    }

    public String getAttendancedate() {
        return AttendanceDate;
    }

    public void setAttendanceDate(String attendanceDate) {
        this.AttendanceDate = attendanceDate;
    }

    public int getImgResID() {
        return imgResId;
    }

    public void setImgResID(int imgResID) {
        this.imgResId = imgResID;
    }

    public String getStudentsPresent() {
        return StudentsPresent;
    }

    public void setStudentsPresent(String studentsPresent) {
        this.StudentsPresent = studentsPresent;
    }

    public void setAttendanceId(int attendanceId) {
        this.AttendanceId = attendanceId;
    }

    public int getAttendanceId() {
        return this.AttendanceId;
    }

    public int getServerAttendanceId() {
        return this.ServerAttendanceId;
    }

    public void setServerAttendanceId(int attendanceId) {
        this.ServerAttendanceId = attendanceId;
    }

    public int getReadyUpload()
    {
        return this.ReadyUpload;
    }

    public String getStudentLeave(){ return this.StudentLeave; }
}
