/*
 * Per-month summary of working days and days present, fixed at construction. A ratio built from it
 * must guard against zero working days; 18 of 20 gives 0.9.
 */
package com.niit.teacherapp.models;

public class attendanceSummary {
    String MonthName;


    int WorkingDays;
    int DaysPresent;

    public attendanceSummary(String monthname, int workingdays, int daysPresent) {
        this.MonthName=monthname;
        this.WorkingDays=workingdays;
        this.DaysPresent=daysPresent;
    }

    public String getMonthName() {
        return MonthName;
    }

    public int getDaysPresent() {
        return DaysPresent;
    }

    public int getWorkingDays() {
        return WorkingDays;
    }
}
