/*
 * Defines the stud_students SQLite table as constants: its name, ten column names and a CREATE
 * TABLE statement that adds an auto-assigned _id key before those columns.
 */
package com.niit.teacherapp.SQLite;

/**
 * The statement's _id column is a literal with no constant, integer primary key autoincrement, so
 * SQLite assigns it on insert.
 */
public class studentsTable {

	    //the name of the table
		public static final String STUDENTS_TABLE_NAME="stud_students";

	    //Columns of the table
	    public static final String STUDENTS_TABLE_STUDENT_ID="student_id";
	    public static final String STUDENTS_TABLE_STUDENT_NAME="student_name";
	    public static final String STUDENTS_TABLE_CLASS_SECTION_ID="class_section_id";
	    public static final String STUDENTS_TABLE_ADMISSION_DATE="admission_date";
	    public static final String STUDENTS_TABLE_ADMISSION_NO="admission_no";
	    /**
	     * roll_no is INTEGER, so ordering by it gives 2 before 10.
	     */
	    public static final String STUDENTS_TABLE_ROLL_NO="roll_no";
	    public static final String STUDENTS_TABLE_SESSION_ID="session_id";
	    public static final String STUDENTS_TABLE_CLASS_TEACHER_EMP_ID="class_teacher_emp_id";
	    /**
	     * tc_date, admission_date and withdrawal_date are NUMERIC: text that reads as a number is
	     * stored as a number, and other text is kept unchanged.
	     */
	    public static final String STUDENTS_TABLE_TC_DATE="tc_date";
	    public static final String STUDENTS_TABLE_WITHDRAWAL_DATE="withdrawal_date";



	    //Query to create the students table
	    public static final String CREATE_TABLE_STUDENTS="CREATE TABLE " + STUDENTS_TABLE_NAME + "(_id integer primary key autoincrement,"
	    + STUDENTS_TABLE_STUDENT_ID + " INTEGER,"
	    + STUDENTS_TABLE_STUDENT_NAME + " TEXT,"
	    + STUDENTS_TABLE_ADMISSION_NO + " TEXT,"
	    + STUDENTS_TABLE_CLASS_SECTION_ID + " INTEGER,"
	    + STUDENTS_TABLE_ROLL_NO + " INTEGER , "
	    + STUDENTS_TABLE_SESSION_ID + " INTEGER, "
	    + STUDENTS_TABLE_CLASS_TEACHER_EMP_ID + " INTEGER , "
	    + STUDENTS_TABLE_TC_DATE + " NUMERIC , "
	    + STUDENTS_TABLE_ADMISSION_DATE + " NUMERIC, "
	    + STUDENTS_TABLE_WITHDRAWAL_DATE + " NUMERIC )";

}
