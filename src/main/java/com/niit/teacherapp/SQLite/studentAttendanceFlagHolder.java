/*
 * Defines the student_attendance SQLite table as constants: its name, five column names and a
 * CREATE TABLE statement with one row per student attendance flag.
 */
package com.niit.teacherapp.SQLite;

/**
 * student_attendance_id is integer primary key autoincrement, so SQLite assigns it and never
 * reuses a value.
 */
public class studentAttendanceFlagHolder {


	    //the name of the table
		public static final String STUDENT_ATTENDANCE_TABLE_NAME="student_attendance";

	    //Columns of the table
	    public static final String STUDENT_ATTENDANCE_TABLE_ID="student_attendance_id";
	    public static final String STUDENT_ATTENDANCE_STUDENT_ID="student_id";
	    /**
	     * server_attendance_id and local_attendance_id are both plain INTEGER columns with no
	     * constraint.
	     */
	    public static final String STUDENT_ATTENDANCE_SERVER_ATTENDANCE_ID="server_attendance_id";
	    /**
	     * attendance_flag is INTEGER, so a flag written as text such as '1' is stored as the
	     * number 1.
	     */
	    public static final String STUDENT_ATTENDANCE_FLAG="attendance_flag";
	    public static final String STUDENT_ATTENDANCE_ATTENDANCE_ID="local_attendance_id";




	    //Query to create the student attendance table
	    public static final String CREATE_TABLE_STUDENT_ATTENDANCE="CREATE TABLE " +STUDENT_ATTENDANCE_TABLE_NAME + "("
	    + STUDENT_ATTENDANCE_TABLE_ID + " integer primary key autoincrement," +
	    STUDENT_ATTENDANCE_SERVER_ATTENDANCE_ID + " INTEGER,"
	    + STUDENT_ATTENDANCE_FLAG + " INTEGER,"
	    + STUDENT_ATTENDANCE_ATTENDANCE_ID + " INTEGER, "
	    + STUDENT_ATTENDANCE_STUDENT_ID + " INTEGER )";

}
