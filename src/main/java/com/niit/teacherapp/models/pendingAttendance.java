/*
 * Class section's id and name paired with a display date and an attendance date, all fixed at
 * construction and only read afterwards.
 */
package com.niit.teacherapp.models;

public class pendingAttendance {
    String ClassSectionId;
    String ClassSectionName;
    String DisplayDate;
    String AttendanceDate;

    /**
     * The display date comes before the attendance date, and all four parameters are Strings, so
     * swapping any two still compiles but stores the wrong values.
     */
    public pendingAttendance (String classSectionId, String classSectionName, String displayDate, String attendancedate)
    {
        this.ClassSectionId=classSectionId;
        this.ClassSectionName=classSectionName;
        this.DisplayDate=displayDate;
        this.AttendanceDate=attendancedate;
    }

    public String getAttendanceDate() {
        return AttendanceDate;
    }

    public String getClassSectionId() {
        return ClassSectionId;
    }

    public String getClassSectionName() {
        return ClassSectionName;
    }

    public String getDisplayDate() {
        return DisplayDate;
    }


}
