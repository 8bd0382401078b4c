/*
 * Caches one row's views with the student id and whether its toggle may change; getView fills it,
 * and the click listener reads it back from the button's tag, where isModifiable 1 allows changes
 * and 0 blocks them.
 */
package com.niit.teacherapp.attendance;

import android.widget.TextView;

import com.niit.teacherapp.curUser.SquareButton;

public class studentAttendanceHolder {
    TextView studentRollNo;
    TextView studentName;
    SquareButton attendanceToggle;
    String attState;
    int isModifiable;
    int studentId;

    public int getStudentId() {
        return studentId;
    }

    public int getIsModifiable()
    {
        return this.isModifiable;
    }

    public String getAttState() {
        return attState;
    }

    public void setAttState(String attState) {
        this.attState = attState;
    }

    public void setIsModifiable(int isModifiable) {
        this.isModifiable = isModifiable;
    }
}
