/*
 * Defines the user_details SQLite table as constants: its name, six column names and a CREATE
 * TABLE statement keyed on user_id.
 */
package com.niit.teacherapp.SQLite;

/**
 * user_id is integer primary key, the rowid alias, so each user id can occupy only one row.
 */
public class userDetailsTable {

	    //the name of the table
		public static final String USER_DETAILS_TABLE_NAME="user_details";

	    //Columns of the table
	    public static final String USER_DETAILS_TABLE_USER_ID="user_id";
	    public static final String USER_DETAILS_TABLE_EMPLOYEE_ID="employee_id";
	    public static final String USER_DETAILS_TABLE_EMPLOYEE_NAME="employee_name";
	    /**
	     * school_id is declared INTEGER here, while the graph data tables declare their school_id
	     * columns TEXT.
	     */
	    public static final String USER_DETAILS_TABLE_SCHOOL_ID="school_id";
	    public static final String USER_DETAILS_TABLE_SESSION_ID="session_id";
	    /**
	     * session_key is TEXT while session_id is INTEGER.
	     */
	    public static final String USER_DETAILS_TABLE_SESSION_KEY="session_key";
	    
	    //Query to create the user details table
	    public static final String CREATE_USER_DETAILS_TABLE="CREATE TABLE " + USER_DETAILS_TABLE_NAME + " ( "
													+ USER_DETAILS_TABLE_USER_ID	+ " integer primary key, "
	    															+ USER_DETAILS_TABLE_EMPLOYEE_ID	+ " INTEGER, "
													+ USER_DETAILS_TABLE_EMPLOYEE_NAME			+ " TEXT," 	
													+ USER_DETAILS_TABLE_SESSION_ID	+ " INTEGER, "
													+ USER_DETAILS_TABLE_SESSION_KEY	+ " TEXT , "
													+ USER_DETAILS_TABLE_SCHOOL_ID	+ " INTEGER )  ";
	    
}
