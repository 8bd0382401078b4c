/*
 * Defines the section_attendance SQLite table as constants: its name, twelve column names and a
 * CREATE TABLE statement built from them. Each row carries a local auto-assigned id, a separate
 * server id and several INTEGER state columns.
 */
package com.niit.teacherapp.SQLite;

/**
 * attendance_id is integer primary key autoincrement, so SQLite assigns it on insert and never
 * reuses an id, even after the newest row is deleted.
 */
public class sectionAttendanceTable {

	    //the name of the table
		public static final String SECTION_ATTENDANCE_TABLE_NAME="section_attendance";

	    //Columns of the table
	    public static final String SECTION_ATTENDANCE_TABLE_ID="attendance_id";
	    public static final String SECTION_ATTENDANCE_CLASS_SECTION_ID="class_section_id";
	    /**
	     * is_modified, is_uploaded, ready_upload and is_offline are INTEGER because SQLite has no
	     * boolean type.
	     */
	    public static final String SECTION_ATTENDANCE_IS_MODIFIED="is_modified";
	    public static final String SECTION_ATTENDANCE_IS_UPLOADED="is_uploaded";
	    public static final String SECTION_ATTENDANCE_ATTENDANCE_DATE="attendance_date";
	    /**
	     * attendance_date and display_date are both TEXT; the table itself places no rule on how
	     * the two relate.
	     */
	    public static final String SECTION_ATTENDANCE_DISPLAY_DATE="display_date";
	    public static final String SECTION_ATTENDANCE_STUDENTS_PRESENT="students_present";
	    /**
	     * server_att_id is a plain INTEGER separate from the local attendance_id, so rows can
	     * exist before a server id is stored.
	     */
	    public static final String SECTION_ATTENDANCE_SERVER_ATT_ID="server_att_id";
	    public static final String SECTION_ATTENDANCE_READY_UPLOAD="ready_upload";
	    public static final String SECTION_ATTENDANCE_STUDENT_LEAVE="student_leave";
	    public static final String SECTION_ATTENDANCE_IS_OFFLINE="is_offline";
	    /**
	     * squished_attendance has NUMERIC affinity: text that reads as a number, such as '12', is
	     * stored as the integer 12, and any other text is kept unchanged.
	     */
	    public static final String SECTION_ATTENDANCE_SQUISHED_ATTENDANCE="squished_attendance";


	    //Query to create the  table
	    public static final String CREATE_TABLE_SECTION_ATTENDANCE="CREATE TABLE " +SECTION_ATTENDANCE_TABLE_NAME + "("
	    + SECTION_ATTENDANCE_TABLE_ID + " integer primary key autoincrement,"
	    + SECTION_ATTENDANCE_CLASS_SECTION_ID + " INTEGER,"
	    + SECTION_ATTENDANCE_ATTENDANCE_DATE + " TEXT,"
	    + SECTION_ATTENDANCE_IS_UPLOADED + " INTEGER, "
	    + SECTION_ATTENDANCE_DISPLAY_DATE + " TEXT,"
	    + SECTION_ATTENDANCE_STUDENTS_PRESENT + " TEXT ,"
	    + SECTION_ATTENDANCE_SERVER_ATT_ID + " INTEGER,"
	    + SECTION_ATTENDANCE_IS_MODIFIED + " INTEGER, "
	    + SECTION_ATTENDANCE_READY_UPLOAD + " INTEGER, "
	    + SECTION_ATTENDANCE_STUDENT_LEAVE + " TEXT, "
	    + SECTION_ATTENDANCE_IS_OFFLINE + " INTEGER, "
	    + SECTION_ATTENDANCE_SQUISHED_ATTENDANCE + " NUMERIC )";



}
