/*
 * Single fee figure for display: a title, a boxed Double amount and a caption, all fixed by a
 * constructor that takes them in that order.
 */
package com.niit.teacherapp.models;

public class feeDataItem {
    Double Amount;
    String Caption;
    String Title;

    public feeDataItem(String title, Double amount, String caption) {
        Amount=amount;
        Caption=caption;
        Title=title;
    }

    public Double getAmount() {
        return Amount;
    }

    public String getCaption() {
        return Caption;
    }

    public String getTitle() {
        return Title;
    }
}
