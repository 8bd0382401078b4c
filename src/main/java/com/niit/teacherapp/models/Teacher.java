/*
 * Serializable profile of the signed-in teacher: identity and session ids, school, permissions,
 * valid timing, server version, message and the class sections taught. No setter or constructor
 * assigns the fields. Only the attendance permission is converted from text; every other value is
 * returned as stored.
 */
package com.niit.teacherapp.models;

import java.io.Serializable;
import java.util.List;

public class Teacher implements Serializable {
    String FirstTime;
    String EmployeeId;
    String AttendanceStates;
    String AttendancePermission;

    /**
     * Parses the stored text on every call. Integer.valueOf throws NumberFormatException when the
     * field is null or not an integer, so "2" gives 2 but "abc" throws.
     */
    public int getAttendancePermission() {
        return Integer.valueOf(AttendancePermission);
    }

    String ValidTiming;
    String DashboardPermissions;
    String TeacherName;
    String SchoolName;
    String UserId;
    String SessionId;
    String SchoolId;
    String Key;

    public String getDashboardPermissions() {
        return DashboardPermissions;
    }

    public String getServerVersion() {
        return ServerVersion;
    }

    String ServerVersion;

    public String getValidTiming() {
        return ValidTiming;
    }

    public String getSchoolName() {
        return SchoolName;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public String getFirstTime() {
        return FirstTime;
    }

    public String getUserId() {
        return UserId;
    }

    public String getSessionId()
    {
        return  SessionId;
    }
    public String getKey()
    {
        return Key;
    }
    public List<ClassSectionDetails> getTeachingClassSections() {
        return TeachingClassSections;
    }

    /**
     * Holds ClassSectionDetails, which are Serializable too, so the whole Teacher serializes as
     * long as the list implementation does.
     */
    List<ClassSectionDetails> TeachingClassSections;

    public String getMessage() {
        return Message;
    }

    String Message;
    public String getSchoolId() {
        return SchoolId;
    }

    public String getTeacherName() {
        return TeacherName;
    }

    public String getAttendanceStates() {
        return AttendanceStates;
    }


}
