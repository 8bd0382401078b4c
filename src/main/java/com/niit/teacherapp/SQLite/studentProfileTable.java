/*
 * Defines the student_profile SQLite table as constants: its name, twenty column names and a
 * CREATE TABLE statement built from them. student_id is the key, photo_present is INTEGER, and
 * every other column is TEXT, so dates, phone numbers and admission numbers are kept as written.
 */
package com.niit.teacherapp.SQLite;

/**
 * student_id is INTEGER PRIMARY KEY, the SQLite rowid alias, so one row per student is enforced
 * and a duplicate id insert fails.
 */
public class studentProfileTable {

	    //the name of the table
		public static final String STUDENT_PROFILE_TABLE_NAME="student_profile";

	    //Columns of the table
	    public static final String STUDENT_PROFILE_STUDENT_ID="student_id";
	    public static final String STUDENT_PROFILE_HOUSE_NAME="house_name";
	    /**
	     * Phone-type columns are TEXT, so a value like '0123' keeps its leading zero; under
	     * INTEGER affinity it would become 123.
	     */
	    public static final String STUDENT_PROFILE_EMERGENCY_NUMBER="emergency_number";
	    /**
	     * admission_date and date_of_birth are TEXT, so they compare as strings and order by date
	     * only if stored in a fixed year-first form.
	     */
	    public static final String STUDENT_PROFILE_ADMISSION_DATE="admission_date";
	    /**
	     * admission_no is the last column in the statement, unlike the field order, so positional
	     * column indexes follow the statement.
	     */
	    public static final String STUDENT_PROFILE_ADMISSION_NO="admission_no";
	    public static final String STUDENT_PROFILE_BLOOD_GROUP="blood_group";
	    public static final String STUDENT_PROFILE_PICKUP_POINT="pickup_point";
	    public static final String STUDENT_PROFILE_DROP_POINT="drop_point";
	    /**
	     * class_section here is TEXT, unlike the INTEGER class_section_id in the students and
	     * class tables.
	     */
	    public static final String STUDENT_PROFILE_CLASS_SECTION="class_section";
	    public static final String STUDENT_PROFILE_ADDRESS="address";
	    public static final String STUDENT_PROFILE_DATE_OF_BIRTH="date_of_birth";
	    public static final String STUDENT_PROFILE_FATHER_NAME="father_name";
	    public static final String STUDENT_PROFILE_FATHER_MOBILE="father_mobile";
	    public static final String STUDENT_PROFILE_GENDER="gender";
	    public static final String STUDENT_PROFILE_MOTHER_NAME="mother_name";
	    public static final String STUDENT_PROFILE_MOTHER_MOBILE="mother_mobile";
	    public static final String STUDENT_PROFILE_PHONE_NUMBER="phone_number";
	    /**
	     * route_no is TEXT, so values compare as strings: '10' sorts before '9'.
	     */
	    public static final String STUDENT_PROFILE_ROUTE_NO="route_no";
	    public static final String STUDENT_PROFILE_STUDENT_NAME="student_name";
	    /**
	     * photo_present is INTEGER, the only non-TEXT column besides the key.
	     */
	    public static final String STUDENT_PROFILE_PHOTO_PRESENT="photo_present";

	    //Query to create the student profile table
	    public static final String CREATE_STUDENT_PROFILE_TABLE="CREATE TABLE " + STUDENT_PROFILE_TABLE_NAME + "( "
	    																									+ STUDENT_PROFILE_STUDENT_ID + " INTEGER PRIMARY KEY, "
	    																									+ STUDENT_PROFILE_ADDRESS + " TEXT, "
	    																									+ STUDENT_PROFILE_ADMISSION_DATE + " TEXT, "
	    																									+ STUDENT_PROFILE_BLOOD_GROUP + " TEXT, "
	    																									+ STUDENT_PROFILE_CLASS_SECTION + " TEXT, "
	    																									+ STUDENT_PROFILE_DATE_OF_BIRTH + " TEXT, "
	    																									+ STUDENT_PROFILE_DROP_POINT + " TEXT, "
	    																									+ STUDENT_PROFILE_EMERGENCY_NUMBER + " TEXT, "
	    																									+ STUDENT_PROFILE_FATHER_MOBILE + " TEXT, "
	    																									+ STUDENT_PROFILE_FATHER_NAME + " TEXT, "
	    																									+ STUDENT_PROFILE_GENDER + " TEXT, "
	    																									+ STUDENT_PROFILE_HOUSE_NAME + " TEXT, "
	    																									+ STUDENT_PROFILE_MOTHER_MOBILE + " TEXT, "
	    																									+ STUDENT_PROFILE_MOTHER_NAME + " TEXT, "
	    																									+ STUDENT_PROFILE_PHONE_NUMBER + " TEXT, "
	    																									+ STUDENT_PROFILE_PICKUP_POINT + " TEXT, "
	    																									+ STUDENT_PROFILE_ROUTE_NO + " TEXT,"
	    																									+ STUDENT_PROFILE_STUDENT_NAME + " TEXT, "
																										+ STUDENT_PROFILE_PHOTO_PRESENT	+ " INTEGER , "
	    																									+ STUDENT_PROFILE_ADMISSION_NO	+ " TEXT )";

}
