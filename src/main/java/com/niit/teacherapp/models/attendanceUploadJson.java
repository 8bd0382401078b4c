/*
 * Upload payload for one class section's attendance on a date. It combines the given per-student
 * items and session id with the school id and employee id from curUser and a copy of the
 * connection string. The fields have no getters.
 */
package com.niit.teacherapp.models;

import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;

import java.util.List;

public class attendanceUploadJson {
    String SchoolId;
    String UserId;
    String SessionId;
    String ClassSectionId;
    String DateOfAttendance;
    List<studentAttendanceUploadItem> StudentAttendanceUploadItemList;
    String cstring;

    public attendanceUploadJson(List<studentAttendanceUploadItem> studentAttrnList,
                                String dateOfAttendance, String sessionId, String classSectionId) {
        this.StudentAttendanceUploadItemList = studentAttrnList;
        this.DateOfAttendance = dateOfAttendance;
        // Each dash becomes a slash, so x-y-z turns into x/y/z. A null date throws
        // NullPointerException before any later field is set.
        this.DateOfAttendance = dateOfAttendance.replace("-","/");
        this.ClassSectionId = classSectionId;
        this.SchoolId = curUser.SchoolId;
        this.UserId = curUser.EmpId;
        this.SessionId = sessionId;
        cstring = serverConnection.connectionString;
        // Slashes are stripped from the copied connection string; a null connection string throws
        // NullPointerException.
        cstring = cstring.replace("/", "");
    }
}
