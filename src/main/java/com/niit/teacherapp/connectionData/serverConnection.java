/*
 * Holds the server base address and the service and operation path pieces as mutable statics that
 * callers join into request URLs. The dashboard builds, for example, url + loginService +
 * checkLicense. Both url and connectionString start empty, so a URL built before setUrl runs holds
 * only the path parts.
 */
package com.niit.teacherapp.connectionData;

public class serverConnection {
    public static String url="";
    public static String connectionString = "";

    public static String attendanceService = "/AndroidService/AndroidService.svc/";
    public static String loginService = "/AndroidService/AndroidService.svc/";
     /**
      * Unlike the other service paths, loginTest has no trailing slash, so appending an operation
      * name to it directly runs the two together.
      */
     public static String loginTest = "/AndroidService/AndroidService.svc";
    public static String studentSearchService = "/AndroidService/AndroidService.svc/";
    public static String downloadLogo = "GetLogo/";
    public static String checkLicense = "CheckLicense/";
    public static String studentsRequest = "GetAllStudents/";
    public static String attendanceFlagsRequest = "GetAttendanceFlags/";
    public static String studentFlagsRequest = "GetStudentFlags/";
    public static String uploadStudentAttendance = "UploadStudentAttendance";
    public static String fullStudentProfile = "FullStudentProfile/";
    public static String studentAttendanceSummary = "StudentAttendanceSummary/";
    public static String teacherProfile = "GetTeacherProfile/";
    public static String updateUser = "UpdateUser/";
    public static String sessionVerification = "GetSessionValid/";
    public static String logAction = "LogAction";
    public static String attendanceGraphData = "GetAttendanceGraphData/";
    public static String attendanceGraphStudentFilterList = "GetAttendanceStudentFilterList/";
    public static String attendanceGraphEmployeeFilterList = "GetAttendanceEmployeeFilterList/";
    public static String feeGraphData = "GetFeeGraphData/";
    public static String inventoryGraphData = "GetInventoryGraphData/";

    public static void setUrl(String url) {
        serverConnection.url = url;
    }

    public static void setConnectionString(String connectionString) {
        serverConnection.connectionString = connectionString;
    }

}
