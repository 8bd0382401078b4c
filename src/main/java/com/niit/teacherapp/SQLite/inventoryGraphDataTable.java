/*
 * Defines the inventory_graph_data SQLite table as constants: its name, six column names and a
 * CREATE TABLE statement in which every column is TEXT.
 */
package com.niit.teacherapp.SQLite;

/**
 * The statement writes its first column as the literal school_id, not through
 * INVENTORY_GRAPH_DATA_SCHOOL_ID, so changing that constant alone would not rename the table
 * column.
 */
public class inventoryGraphDataTable {

  //the name of the table
    public static final String INVENTORY_GRAPH_DATA_TABLE_NAME="inventory_graph_data";

  //Columns of the table
    public static final String INVENTORY_GRAPH_DATA_SCHOOL_ID="school_id";
    public static final String INVENTORY_GRAPH_DATA_CATEGORY="category";
    public static final String INVENTORY_GRAPH_DATA_DESCRIPTION="description";
    public static final String INVENTORY_GRAPH_DATA_SUB_CATEGORY="sub_category";
    public static final String INVENTORY_GRAPH_DATA_CAPTION="inventory_caption";
    /**
     * inventory_value is TEXT, so numbers are kept as strings and need a cast to be summed or
     * ordered numerically.
     */
    public static final String INVENTORY_GRAPH_DATA_VALUE="inventory_value";


//Query to create the inventory graph data table
public static final String INVENTORY_GRAPH_DATA_TABLE_CREATE = "CREATE TABLE "
									+ INVENTORY_GRAPH_DATA_TABLE_NAME + " (school_id TEXT, "

									+ INVENTORY_GRAPH_DATA_CATEGORY + " TEXT, "

									+ INVENTORY_GRAPH_DATA_DESCRIPTION + " TEXT, "

									+ INVENTORY_GRAPH_DATA_SUB_CATEGORY + " TEXT, "

									+ INVENTORY_GRAPH_DATA_CAPTION + " TEXT, "

									+ INVENTORY_GRAPH_DATA_VALUE + " TEXT )";

}
