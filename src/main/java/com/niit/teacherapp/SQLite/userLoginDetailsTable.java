/*
 * Defines the user_login_details SQLite table as constants: its name, nine column names and a
 * CREATE TABLE statement. All ids are TEXT here, and the table has no key.
 */
package com.niit.teacherapp.SQLite;

/**
 * No primary key or unique rule is declared, so repeated rows for the same user_name are all
 * accepted.
 */
public class userLoginDetailsTable {

	    //the name of the table
		public static final String USER_LOGIN_DETAILS_TABLE_NAME ="user_login_details";

	    //Columns of the table
	    public static final String USER_LOGIN_DETAILS_USER_ID ="user_id";
	    public static final String USER_LOGIN_DETAILS_USER_NAME ="user_name";
	    public static final String USER_LOGIN_DETAILS_PASSWORD ="password";
	    public static final String USER_LOGIN_DETAILS_EMPLOYEE_ID ="employee_id";
	    public static final String USER_LOGIN_DETAILS_SESSION_ID ="session_id";
	    /**
	     * att_states is TEXT, so whatever it holds is stored as a single string.
	     */
	    public static final String USER_LOGIN_DETAILS_ATT_STATES="att_states";
	    public static final String USER_LOGIN_DETAILS_SCHOOL_ID="school_id";
	    public static final String USER_LOGIN_DETAILS_ATTENDANCE_PERMISSION="attendance_permission";
	    /**
	     * The INT type of attendance_permission gives it INTEGER affinity in SQLite.
	     */
	    public static final String USER_LOGIN_DETAILS_DASHBOARD_PERMISSIONS="dashboard_permissions";
	    
	    
	    
	    //Query to create the user login details table
	    public static final String CREATE_USER_LOGIN_DETAILS_TABLE=" create table " + USER_LOGIN_DETAILS_TABLE_NAME + " ( "
	    															+ USER_LOGIN_DETAILS_USER_NAME	+ " TEXT , "
													+ USER_LOGIN_DETAILS_PASSWORD + " TEXT, "
																	+ USER_LOGIN_DETAILS_USER_ID	+ " TEXT ,"
													+ USER_LOGIN_DETAILS_EMPLOYEE_ID	+ " TEXT, "
													+ USER_LOGIN_DETAILS_SESSION_ID	+ " TEXT , "
													+ USER_LOGIN_DETAILS_ATT_STATES + " TEXT, "
																	+ USER_LOGIN_DETAILS_SCHOOL_ID	+ " TEXT ,"
																	+ USER_LOGIN_DETAILS_ATTENDANCE_PERMISSION	+ " INT ,"
													+ USER_LOGIN_DETAILS_DASHBOARD_PERMISSIONS	+ " TEXT )";
	    
}
