/*
 * Defines the class_section_det SQLite table as constants: its name, five column names and a
 * CREATE TABLE statement assembled from those names.
 */
package com.niit.teacherapp.SQLite;

/**
 * class_section_id is declared INTEGER primary key, which makes it the SQLite rowid alias, so
 * inserting a second row with an existing id fails with a constraint error.
 */
public class classSectionDetailTable {

	    //the name of the table
		public static final String CLASS_SECTION_DET_TABLE_NAME="class_section_det";

	    //Columns of the table
	    public static final String CLASS_SECTION_DET_CLASS_SECTION_ID="class_section_id";
	    public static final String CLASS_SECTION_DET_CLASS_SECTION_NAME="class_section_name";
	    public static final String CLASS_SECTION_DET_EMPLOYEE_ID="employee_id";
	    /**
	     * class_strength is INTEGER, so a count written as text such as '30' is stored as the
	     * number 30.
	     */
	    public static final String CLASS_SECTION_DET_CLASS_STRENGTH="class_strength";
	    public static final String CLASS_SECTION_DET_SESSION_ID="session_id";

	    //Query to create the class details table
	    public static final String CREATE_SECTION_DET_TABLE="CREATE TABLE " + CLASS_SECTION_DET_TABLE_NAME + "(  "
	    		+ CLASS_SECTION_DET_CLASS_SECTION_ID + " INTEGER primary key, "
	    		+ CLASS_SECTION_DET_CLASS_SECTION_NAME + " TEXT,"
	    		+ CLASS_SECTION_DET_EMPLOYEE_ID + " INTEGER, "
	    		+ CLASS_SECTION_DET_CLASS_STRENGTH + " INTEGER, "
	    		+ CLASS_SECTION_DET_SESSION_ID + " INTEGER )";
}
