/*
 * One attendance entry tying an attendance id and a class section id to two date strings, one for
 * display and one for the record. All four are set by the constructor and only read afterwards.
 */
package com.niit.teacherapp.models;

public class attendanceUploadItem {
    String DisplayDate;
    String RecordDate;
    String AttendanceId;
    String ClassSectionId;

    public attendanceUploadItem(String displayDate, String recordDate, String attendanceId, String classSectionId) {
        DisplayDate=displayDate;
        RecordDate=recordDate;
        AttendanceId=attendanceId;
        ClassSectionId=classSectionId;
    }
    public String getAttendanceId(){return this.AttendanceId;}

    public String getDisplayDate() {
        return DisplayDate;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public String getClassSectionId() {
        return ClassSectionId;
    }

}
