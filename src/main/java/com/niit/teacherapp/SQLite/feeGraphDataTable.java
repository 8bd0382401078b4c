/*
 * Defines the fee_graph_data SQLite table as constants: its name, fifteen column names and a
 * CREATE TABLE statement built by joining them. Each monetary column has a matching caption
 * column, so a row carries both the values and the labels to show beside them.
 */
package com.niit.teacherapp.SQLite;

public class feeGraphDataTable {

  //the name of the table
    public static final String FEE_GRAPH_DATA_TABLE_NAME="fee_graph_data";

  //Columns of the table
    public static final String FEE_GRAPH_DATA_SCHOOL_ID="school_id";
    /**
     * Every column except fee_order is TEXT, so amounts are stored as strings and need a cast for
     * arithmetic or numeric ordering.
     */
    public static final String FEE_GRAPH_DATA_CATEGORY="category";
    public static final String FEE_GRAPH_DATA_CLASS="fee_class";
    public static final String FEE_GRAPH_DATA_SECTION="fee_section";
    public static final String FEE_GRAPH_DATA_FEE_AMOUNT="fee_amount";
    public static final String FEE_GRAPH_DATA_FEE_CAPTION="fee_caption";
    public static final String FEE_GRAPH_DATA_FEE_PAID="fee_paid";
    public static final String FEE_GRAPH_DATA_FEE_PAID_CAPTION="paid_caption";
    /**
     * The statement places the concession pair before the waiver pair, the reverse of the field
     * order, so positional column indexes follow the statement.
     */
    public static final String FEE_GRAPH_DATA_FEE_WAIVER="fee_waiver";
    public static final String FEE_GRAPH_DATA_FEE_WAIVER_CAPTION="waiver_caption";
    public static final String FEE_GRAPH_DATA_FEE_CONCESSION="fee_concession";
    public static final String FEE_GRAPH_DATA_FEE_CONCESSION_CAPTION="concession_caption";
    public static final String FEE_GRAPH_DATA_FEE_BALANCE="fee_balance";
    /**
     * Each *_CAPTION column pairs with the value column above it: paid with paid_caption, waiver
     * with waiver_caption and so on.
     */
    public static final String FEE_GRAPH_DATA_FEE_BALANCE_CAPTION="balance_caption";
    /**
     * fee_order is the only INTEGER column, so sorting on it orders rows numerically, e.g. 2
     * before 10.
     */
    public static final String FEE_GRAPH_DATA_ORDER="fee_order";


//Query to create the fee graph data table
public static final String FEE_GRAPH_DATA_TABLE_CREATE = " CREATE TABLE "
									+ FEE_GRAPH_DATA_TABLE_NAME + " ( "

									+ FEE_GRAPH_DATA_SCHOOL_ID + " TEXT, "

									+ FEE_GRAPH_DATA_CATEGORY + " TEXT, "

									+ FEE_GRAPH_DATA_CLASS + " TEXT, "

									+ FEE_GRAPH_DATA_SECTION + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_AMOUNT + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_CAPTION + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_PAID + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_PAID_CAPTION + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_CONCESSION + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_CONCESSION_CAPTION + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_WAIVER + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_WAIVER_CAPTION + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_BALANCE + " TEXT, "

									+ FEE_GRAPH_DATA_FEE_BALANCE_CAPTION + " TEXT, "

									+ FEE_GRAPH_DATA_ORDER + " INTEGER"
									+ " )";


}
