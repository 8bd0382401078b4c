/*
 * Per-student attendance mark stored as three ints: server attendance id, a flag for the state,
 * and the student id. All are set by the constructor and can be changed through setters.
 */
package com.niit.teacherapp.models;

public class studentAttendance {
    int ServerAttendanceId;
    int Flag;
    int StudentId;

    public void setServerAttendanceId(int serverAttendanceId) {
        ServerAttendanceId = serverAttendanceId;
    }

    public int getServerAttendanceId()
    {
        return this.ServerAttendanceId;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }

    public void setStudentId(int studentId) {
        StudentId = studentId;
    }

    public int getFlag()
    {
        return this.Flag;
    }

    public int getStudentId()
    {
        return this.StudentId;
    }

    /**
     * Order is server id, flag, student id. All three are int, so a swapped pair compiles but
     * stores the wrong values.
     */
    public studentAttendance(int serverid,int flag,int studentId)
    {
        this.ServerAttendanceId=serverid;
        this.Flag=flag;
        this.StudentId=studentId;
    }
}
