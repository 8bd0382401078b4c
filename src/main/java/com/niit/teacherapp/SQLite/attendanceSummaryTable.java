/*
 * Defines the attendance_summary SQLite table as constants: its name, four column names and a
 * CREATE TABLE statement built from them.
 */
package com.niit.teacherapp.SQLite;

public class attendanceSummaryTable {

	    //the name of the table
		public static final String ATTENDANCE_SUMMARY_TABLE_NAME="attendance_summary";

	    //Columns of the table
	    public static final String ATTENDANCE_SUMMARY_STUDENT_ID="student_id";
	    /**
	     * month_name is TEXT while the two day counts are INTEGER, so the counts sort and compare
	     * as numbers.
	     */
	    public static final String ATTENDANCE_SUMMARY_MONTH_NAME="month_name";
	    public static final String ATTENDANCE_SUMMARY_WORKING_DAYS="working_days";
	    /**
	     * No primary key or unique rule is declared, so several rows for one student and month can
	     * coexist.
	     */
	    public static final String ATTENDANCE_SUMMARY_DAYS_PRESENT="days_present";

	    //Query to create the  table
	    public static final String CREATE_ATTENDANCE_SUMMARY_TABLE="CREATE TABLE "
	    																			+ ATTENDANCE_SUMMARY_TABLE_NAME +" ( "
	    																			+ ATTENDANCE_SUMMARY_STUDENT_ID + " INTEGER, "
	    					    														+ ATTENDANCE_SUMMARY_MONTH_NAME + " TEXT, "
	    					    														+ ATTENDANCE_SUMMARY_WORKING_DAYS + " INTEGER, "
	    					    														+ ATTENDANCE_SUMMARY_DAYS_PRESENT + " INTEGER )";


}
