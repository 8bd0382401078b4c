/*
 * Defines the teacher_profile SQLite table as constants: its name, six column names and a CREATE
 * TABLE statement keyed on employee_id.
 */
package com.niit.teacherapp.SQLite;

/**
 * employee_id is INTEGER PRIMARY KEY, the rowid alias, so a second profile with the same id is
 * rejected.
 */
public class teacherProfileTable {

	    //the name of the table
		public static final String TEACHER_PROFILE_TABLE_NAME="teacher_profile";

	    //Columns of the table
	    public static final String TEACHER_PROFILE_EMPLOYEE_ID="employee_id";
	    /**
	     * employee_code is TEXT, so codes keep any leading zeros or letters.
	     */
	    public static final String TEACHER_PROFILE_EMPLOYEE_CODE="employee_code";
	    public static final String TEACHER_PROFILE_PRESENT_ADDRESS="present_address";
	    public static final String TEACHER_PROFILE_PRESENT_MOBILE="present_mobile";
	    public static final String TEACHER_PROFILE_TEACHER_NAME="teacher_name";
	    /**
	     * photo_present is INTEGER; address, mobile and name are TEXT.
	     */
	    public static final String TEACHER_PROFILE_PHOTO_PRESENT="photo_present";



	    //Query to create the teacher profile table
	    public static final String CREATE_TEACHER_PROFILE_TABLE="CREATE TABLE " + TEACHER_PROFILE_TABLE_NAME + " ( "
	    																									+ TEACHER_PROFILE_EMPLOYEE_ID + " INTEGER PRIMARY KEY, "
																										+ TEACHER_PROFILE_EMPLOYEE_CODE	+ "  TEXT,"
	    																									+ TEACHER_PROFILE_PRESENT_ADDRESS + " TEXT, "
	    																									+ TEACHER_PROFILE_PRESENT_MOBILE + " TEXT, "
	    																									+ TEACHER_PROFILE_TEACHER_NAME + " TEXT, "
																										+ TEACHER_PROFILE_PHOTO_PRESENT	+ " INTEGER )";

}
