/*
 * Keeps the signed-in user's identity, chosen class section, permissions and offline state as
 * process-wide statics that screens read and write directly. The setters only assign; nothing here
 * checks or stores the values. The dashboard reads ClassSections, attendancePermission,
 * serverVersion and DashboardPermissions to decide which drawer entries appear, and writes
 * selectedPos and CurClassSectionId when a section is picked.
 */
package com.niit.teacherapp.curUser;

import com.niit.teacherapp.models.ClassSectionDetails;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class curUser {
    public static String EmpId = "1312001724";
    public static String CurClassSectionId;
    public static String userId = "";
    public static String curUserName = "";
    public static String curPassword = "";
    public static String SchoolId = "1312";
    /**
     * Index into ClassSections of the chosen section; the dashboard sets it together with
     * CurClassSectionId so the two stay in step.
     */
    public static int selectedPos =0;
    public static String SessionId = "2014";

    public static int screenOrientation;

    public static int attendancePermission;

    /**
     * The dashboard sets this to true when a reachability check fails, and then refuses its
     * Dashboard page and opens search only if local profiles exist.
     */
    public static Boolean offlineMode=false;
    public static boolean attendanceGraphDataDownloaded = false;
    public static boolean feeGraphDataDownloaded = false;
    public static boolean inventoryGraphDataDownloaded = false;

    public static String DashboardPermissions;

    /**
     * Maps each attendance code to whether it may be used; by default only "P" is allowed.
     */
    public static Map<String,Boolean> permittedAttendanceStates = new HashMap<>();
    public static String serverVersion;

    static{
        permittedAttendanceStates.put("P",true);
        permittedAttendanceStates.put("A",false);
        permittedAttendanceStates.put("L",false);
        permittedAttendanceStates.put("LT",false);
        permittedAttendanceStates.put("HD",false);
    }


    /**
     * Null until setClassSections runs, and the dashboard calls size() on it in onCreate, so it
     * must be set before that screen opens.
     */
    public static List<ClassSectionDetails> ClassSections;

    public static void setScreenOrientation(int screenOrientation) {
        curUser.screenOrientation = screenOrientation;
    }

    public static void setAttendancePermission(int attendancePermission) {
        curUser.attendancePermission = attendancePermission;
    }

    public static void setClassSections(List<ClassSectionDetails> classSections) {
        ClassSections = classSections;
    }

    public static void setEmpId(String empId) {
        EmpId = empId;
    }

    public static void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public static void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public static void setUserId(String userId) {
        curUser.userId = userId;
    }

    public static void setCurClassSectionId(String curClassSectionId) {
        CurClassSectionId = curClassSectionId;
    }

    public static void setSelectedPos(int selectedPos) {
        curUser.selectedPos = selectedPos;
    }

    public static void setCurUserName(String curUserName) {
        curUser.curUserName = curUserName;
    }

    public static void setCurPassword(String curPassword) {
        curUser.curPassword = curPassword;
    }

    /**
     * Installs a new map rather than clearing the old one, so any code still holding the previous
     * map keeps its entries.
     */
    public static void attendanceStateReset(){
        permittedAttendanceStates = new HashMap<>();
        permittedAttendanceStates.put("P",true);
        permittedAttendanceStates.put("A",false);
        permittedAttendanceStates.put("L",false);
        permittedAttendanceStates.put("LT",false);
        permittedAttendanceStates.put("HD",false);
    }

    public static void setDashboardPermissions(String dashboardPermissions) {
        DashboardPermissions = dashboardPermissions;
    }

    public static void setServerVersion(String serverVersion) {
        curUser.serverVersion = serverVersion;
    }

}
