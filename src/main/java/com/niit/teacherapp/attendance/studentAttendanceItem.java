/*
 * Holds one student's name, roll number, id and numeric attendance state for a list row; the
 * adapter changes the state in place when a toggle is set and counts non-zero states as marked.
 */
package com.niit.teacherapp.attendance;

public class studentAttendanceItem {
    String StudentName;
    String RollNo;
    /**
     * 0 unmarked, 1 present, 2 absent, 3 leave, 4 half day, 5 late; the adapter draws any other
     * value as suspended.
     */
    int AttendanceState;
    int StudentId;

    public studentAttendanceItem(String StudentName, String RollNo, int attState,int studentId)
    {
        this.StudentName=StudentName;
        this.RollNo=RollNo;
        this.AttendanceState=attState;
        this.StudentId=studentId;
    }

    public String getStudentName()
    {
        return this.StudentName;
    }


    public String getRollNo()
    {
        return this.RollNo;
    }

    public int getAttendanceState()
    {
        return this.AttendanceState;
    }

    public void setAttendanceState(int AttendanceState)
    {
        this.AttendanceState=AttendanceState;
    }

    public void setRollNo(String rollno)
    {
        this.RollNo=rollno;
    }

    public void setStudentName( String studentName) {
        this.StudentName = studentName;
    }


    public int getStudentId() {
        return StudentId;
    }
}
