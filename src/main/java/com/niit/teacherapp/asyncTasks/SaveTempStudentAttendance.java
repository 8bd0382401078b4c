/*
 * Reads the attendance label shown in each row of a student ListView and saves the whole list
 * locally through DBHelper under the selected date's attendance id. If the attendanceHome fragment
 * is visible, it is then rebuilt. doInBackground builds each row by calling the adapter's getView
 * with no recycled view. It reads the roll number, name and toggle label from the row's views and
 * the student id from its studentAttendanceHolder tag. onPostExecute replaces the fragment under
 * the same tag.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.attendance.attendanceHome;
import com.niit.teacherapp.attendance.attendanceItem;
import com.niit.teacherapp.attendance.studentAttendanceHolder;
import com.niit.teacherapp.attendance.studentAttendanceItem;
import com.niit.teacherapp.curUser.SquareButton;

import java.util.ArrayList;
import java.util.List;

public class SaveTempStudentAttendance extends AsyncTask<Void,Void,String> {
    Context context;
    ListView studentListView;
    DBHelper dbHelper;
    private ProgressDialog dialog;
    View v;
    TextView alertMessage;
    TextView Rno,Name;
    studentAttendanceHolder holder;
    SquareButton ToggleState;
    List<studentAttendanceItem> studentAttendanceItemList;
    attendanceItem selectedDate;
    FragmentManager fragmentManager;

    /**
     * studentList must be a ListView; selDate provides the attendance id that the saved rows are
     * stored under.
     */
    public SaveTempStudentAttendance(Context ctx,View studentList,attendanceItem selDate,FragmentManager fragman){
        this.context = ctx;
        this.studentListView = (ListView) studentList;
        this.dbHelper = DBHelper.getInstance(ctx);
        this.selectedDate = selDate;
        this.dialog=new ProgressDialog(context);
        this.fragmentManager  = fragman;
    }

    @Override
    protected void onPreExecute(){

    }

    @Override
    protected String doInBackground(Void... voids){
        studentAttendanceItemList = new ArrayList< studentAttendanceItem>();
        for(int i = 0;i<studentListView.getCount();i++){
            // A null convertView makes the adapter build a row for each position, not only the
            // visible ones, so every student in getCount is read.
            v = studentListView.getAdapter().getView(i,null,null);
            Rno = (TextView) v.findViewById(R.id.student_rollno);
            Name = (TextView) v.findViewById(R.id.student_name);
            ToggleState = (SquareButton) v.findViewById(R.id.attendance_toggle);
            // The row's tag must be a studentAttendanceHolder; it is the only source of the
            // student id.
            holder = (studentAttendanceHolder) v.getTag();
            String RollNumber = Rno.getText().toString();
            String StudentName = Name.getText().toString();
            String ToggleName  = ToggleState.getText().toString();
            int StudentId = holder.getStudentId();
            // Map the toggle label to the stored attendance state code
            int studentToggleState = 0;
            if(ToggleName.equals("P")){
                studentToggleState = 1;
            }else if(ToggleName.equals("A")){
                studentToggleState = 2;
            }else if(ToggleName.equals("L")){
                studentToggleState = 3;
            }else if(ToggleName.equals("HD")){
                studentToggleState = 4;
            }
            else if(ToggleName.equals("LT")){
                studentToggleState = 5;
            }
            else if(ToggleName.equals("U")){
                studentToggleState = 0;
            }
            studentAttendanceItemList.add(new studentAttendanceItem(StudentName,RollNumber,studentToggleState,StudentId));
        }
        // All rows go to the database in one call, keyed by the selected date's attendance id.
        dbHelper.localSaveStudentAttendance(studentAttendanceItemList,selectedDate.getAttendanceId(),0);
        dbHelper.close();
        return "success";
    }

    @Override
    protected void onPostExecute(String result){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
        // The fragment is replaced only if one tagged "attendance_home" exists and is visible. A
        // fresh instance under the same tag then shows the saved state.
        attendanceHome myFrag = (attendanceHome)fragmentManager.findFragmentByTag("attendance_home");
        if (myFrag != null && myFrag.isVisible())
        {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new attendanceHome(),"attendance_home");
            // commitAllowingStateLoss does not throw if the activity has already saved its state,
            // which commit() would do.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }
}
