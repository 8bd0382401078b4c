/*
 * Holds the SQLite table name, column names and CREATE TABLE statement for attendance graph data
 * as string constants. The statement is built by joining the column constants, so each column name
 * is spelled in one place and code that reads or writes the table can share the same names.
 */
package com.niit.teacherapp.SQLite;

public class attendanceGraphDataTable {

  //the name of the table
    public static final String ATTENDANCE_GRAPH_DATA_TABLE_NAME ="attendance_graph_data";

  //Columns of the table
    public static final String ATTENDANCE_GRAPH_DATA_SCHOOL_ID="school_id";
    public static final String ATTENDANCE_GRAPH_DATA_CATEGORY="category";
    public static final String ATTENDANCE_GRAPH_DATA_TITLE="title";
    /**
     * present, absent and not_marked are declared TEXT, so SQLite stores any count written here as
     * text; sums or numeric sorting need a cast.
     */
    public static final String ATTENDANCE_GRAPH_DATA_PRESENT="present";
    public static final String ATTENDANCE_GRAPH_DATA_ABSENT="absent";
    public static final String ATTENDANCE_GRAPH_DATA_NOT_MARKED="not_marked";
    /**
     * The statement lists this class column before title, unlike the field order here, so
     * positional column indexes follow the statement's order.
     */
    public static final String ATTENDANCE_GRAPH_DATA_CLASS="attendance_class";
    /**
     * order_amount is the only INTEGER column, and no column is a key, so identical rows are all
     * accepted.
     */
    public static final String ATTENDANCE_GRAPH_DATA_ORDER="order_amount";

  //Query to create the attendance graph data table
    public static final String ATTENDANCE_GRAPH_DATA_TABLE_CREATE = " CREATE TABLE "
									+ ATTENDANCE_GRAPH_DATA_TABLE_NAME + "( "

									+ ATTENDANCE_GRAPH_DATA_SCHOOL_ID + " TEXT, "

									+ ATTENDANCE_GRAPH_DATA_CATEGORY + " TEXT ,"

									+ ATTENDANCE_GRAPH_DATA_PRESENT + " TEXT, "

									+ ATTENDANCE_GRAPH_DATA_ABSENT + " TEXT, "

									+ ATTENDANCE_GRAPH_DATA_NOT_MARKED + " TEXT, "

									+ ATTENDANCE_GRAPH_DATA_CLASS + " TEXT , "

									+ ATTENDANCE_GRAPH_DATA_TITLE + " TEXT , "

									+ ATTENDANCE_GRAPH_DATA_ORDER + " INTEGER "
	
									+ " ) ";
}
