/*
 * Defines the connection_detail SQLite table as constants: its name, six column names and a CREATE
 * TABLE statement built from them. The lowercase create keyword works because SQL keywords are
 * case-insensitive.
 */
package com.niit.teacherapp.SQLite;

public class connectionDetailTable {

	    //the name of the table
		public static final String CONNECTION_DETAIL_TABLE_NAME="connection_detail";

	    //Columns of the table
	    public static final String CONNECTION_DETAILS_USER_ID="user_id";
	    /**
	     * user_id is a plain INTEGER with no key, so more than one row per user is allowed.
	     */
	    public static final String CONNECTION_DETAILS_SERVER_URL="server_url";
	    public static final String CONNECTION_DETAILS_CONNECTION_STRING="connection_string";
	    public static final String CONNECTION_DETAILS_SCHOOL_NAME="school_name";
		/**
		 * last_login is TEXT, so any timestamp stored here compares as a string, not as a number.
		 */
		public static final String CONNECTION_DETAILS_LAST_LOGIN="last_login";
		public static final String CONNECTION_DETAILS_USER_NAME="user_name";

	    //Query to create the connection details table
	    public static final String CREATE_CONNECTION_DETAIL_TABLE="create TABLE " + CONNECTION_DETAIL_TABLE_NAME + "( "
	    																								+ CONNECTION_DETAILS_USER_ID	+ " INTEGER, "
	    																								+ CONNECTION_DETAILS_SERVER_URL+ " TEXT, "
	    																								+ CONNECTION_DETAILS_CONNECTION_STRING	+ " TEXT, "
	    																								+ CONNECTION_DETAILS_SCHOOL_NAME + " TEXT, "
																										+ CONNECTION_DETAILS_LAST_LOGIN	+ " TEXT, "
																										+ CONNECTION_DETAILS_USER_NAME	+ " TEXT )";

}
