/*
 * Mutable holder for one graph entry's present, not-marked and absent values as boxed Doubles,
 * plus a title. Every value has both a setter and a getter.
 */
package com.niit.teacherapp.models;

public class attendanceGraphTempDataHolder {
    Double Present;
    Double NotMarked;
    Double Absent;

    public void setPresent(Double present) {
        Present = present;
    }

    public void setNotMarked(Double notMarked) {
        NotMarked = notMarked;
    }

    public void setAbsent(Double absent) {
        Absent = absent;
    }

    public void setTitle(String title) {
        Title = title;
    }

    String Title;

    public Double getAbsent() {
        return Absent;
    }

    public Double getNotMarked() {
        return NotMarked;
    }

    public Double getPresent() {
        return Present;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Parameters run absent, present, not-marked, title, unlike the field order. A call of (10.0,
     * 2.0, 1.0, t) stores Absent 10 and Present 2, so passing values in field order would swap
     * them.
     */
    public attendanceGraphTempDataHolder(Double absent,Double present,Double notmarked,String title)
    {
        this.Present=present;
        this.NotMarked=notmarked;
        this.Absent=absent;
        this.Title=title;
    }
}
