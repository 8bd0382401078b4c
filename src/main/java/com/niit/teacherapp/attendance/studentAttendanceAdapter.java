/*
 * Backs a ListView of students for one attendance date, drawing each row's roll number, name and a
 * square toggle button whose background shows the student's state. getView uses
 * curUser.attendancePermission, the date's server attendance id and the date's leave string to
 * decide per row whether the toggle can change; a student with a leave entry is locked in every
 * case and shows the state taken from that entry. A tap either opens a state-picking dialog or
 * steps to the next state, writes the numeric state into every item with the row's roll number,
 * and refreshes the "Marked X out of N" text. The button text holds the state abbreviation but is
 * hidden, because the click handler reads it back to find the current state.
 */
package com.niit.teacherapp.attendance;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.niit.teacherapp.R;
import com.niit.teacherapp.curUser.SquareButton;
import com.niit.teacherapp.curUser.curUser;

import java.util.ArrayList;
import java.util.List;

public class studentAttendanceAdapter extends ArrayAdapter<studentAttendanceItem> {
    Context context;
    int layoutResID;
    /**
     * The adapter's own reference to the rows; getView, the click handler and
     * getNoOfStudentsMarked read this field, and state changes go into its items in place.
     */
    List<studentAttendanceItem> StudentAttendanceItem = null;
    /**
     * Set to 1 by any toggle tap, so callers can ask getModified whether the user touched the
     * list; unsetModified clears it.
     */
    public int modified=0;
    /**
     * Index into attendanceStates for the state being applied; one field shared by all rows and
     * overwritten on each tap and again when a dialog choice arrives.
     */
    int ToggleState=0;
    /**
     * Built once in the constructor from curUser.permittedAttendanceStates, so the choices and
     * their order stay fixed for this adapter.
     */
    List<attendanceStateHolder> attendanceStates;
    attendanceItem selectedDate;
    View RootView;
    /**
     * Entries split from the date's leave string; stays null when that string is empty.
     */
    String [] leave_list;

    public studentAttendanceAdapter(Context context, int layoutResourceID, List<studentAttendanceItem> listItems,attendanceItem sel,View rootView)
    {
        super(context,layoutResourceID, listItems);
        this.context = context;
        this.layoutResID = layoutResourceID;
        this.StudentAttendanceItem = listItems;
        this.attendanceStates = getAttendanceStates();
        this.modified=0;
        this.selectedDate=sel;
        this.RootView=rootView;
        // Must run after selectedDate is assigned, since it reads the date's leave string.
        getLeaveList();
    }

    public List<studentAttendanceItem> getStudentAttendanceItemList()
    {
        return StudentAttendanceItem;
    }

    /**
     * Only this field changes; the list handed to the ArrayAdapter constructor, which supplies the
     * row count, is not replaced.
     */
    public void setStudentAttendanceItemList(List<studentAttendanceItem> listItems)
    {
        this.StudentAttendanceItem=listItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        studentAttendanceHolder studAttHolder = null;

        if(row == null)
        {
            // The context must be an Activity, because the inflater is taken from it.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(R.layout.student_attendance_list_item, parent, false);

            studAttHolder = new studentAttendanceHolder();
            studAttHolder.studentRollNo = (TextView)row.findViewById(R.id.student_rollno);
            studAttHolder.studentName = (TextView)row.findViewById(R.id.student_name);
            studAttHolder.attendanceToggle = (SquareButton) row.findViewById(R.id.attendance_toggle);
            // The holder is tagged on both the row and the button, so the click listener can
            // recover it from the clicked view alone, even after the row is recycled for another
            // position.
            studAttHolder.attendanceToggle.setTag(studAttHolder);

            row.setTag(studAttHolder);

        }
        else
        {
            studAttHolder = (studentAttendanceHolder)row.getTag();
        }

        studentAttendanceItem studAtt = StudentAttendanceItem.get(position);
        studAttHolder.studentRollNo.setText(studAtt.getRollNo());
        studAttHolder.studentName.setText(studAtt.getStudentName());

        studAttHolder.studentId=studAtt.getStudentId();

        int togglestate;

        // With permission 1, only students that have a leave entry are locked; they show the state
        // derived from that entry instead of the item's stored state.
        if(curUser.attendancePermission==1)
        {
            if(isStudentLeaveMarked(String.valueOf(studAtt.getStudentId())))
            {
                togglestate=getMarkedState(String.valueOf(studAtt.getStudentId()));
                studAttHolder.setIsModifiable(0);

                studAttHolder.attendanceToggle.setEnabled(false);
            }
            else
            {
                togglestate=studAtt.getAttendanceState();

                studAttHolder.attendanceToggle.setEnabled(true);
                studAttHolder.setIsModifiable(1);
            }

        }
        else  if(curUser.attendancePermission==2)
        {
            // With permission 2, a date whose server attendance id is above 0 is read-only for
            // every row; otherwise it behaves like permission 1.
            if(selectedDate.getServerAttendanceId()>0)
            {
                if(isStudentLeaveMarked(String.valueOf(studAtt.getStudentId())))
                {
                    togglestate=getMarkedState(String.valueOf(studAtt.getStudentId()));
                    studAttHolder.setIsModifiable(0);

                    studAttHolder.attendanceToggle.setEnabled(false);
                }
                else
                {
                    togglestate=studAtt.getAttendanceState();

                    studAttHolder.attendanceToggle.setEnabled(false);
                    studAttHolder.setIsModifiable(0);
                }
            }
            else
            {
                if(isStudentLeaveMarked(String.valueOf(studAtt.getStudentId())))
                {
                    togglestate=getMarkedState(String.valueOf(studAtt.getStudentId()));
                    studAttHolder.setIsModifiable(0);

                    studAttHolder.attendanceToggle.setEnabled(false);
                }
                else
                {
                    togglestate=studAtt.getAttendanceState();

                    studAttHolder.attendanceToggle.setEnabled(true);
                    studAttHolder.setIsModifiable(1);
                }
            }

        }
        else
        {
            // Any other permission value leaves every row read-only, with leave-marked students
            // still showing the state from their entry.
            if(isStudentLeaveMarked(String.valueOf(studAtt.getStudentId())))
            {
                togglestate=getMarkedState(String.valueOf(studAtt.getStudentId()));
                studAttHolder.setIsModifiable(0);

                studAttHolder.attendanceToggle.setEnabled(false);
            }
            else
            {
                togglestate=studAtt.getAttendanceState();

                studAttHolder.attendanceToggle.setEnabled(false);
                studAttHolder.setIsModifiable(0);
            }
        }

        // Numeric state to button text and drawable: 0 U, 1 P, 2 A, 3 L, 4 HD, 5 LT; any other
        // value, such as the 6 getMarkedState returns for an S entry, falls to the suspended
        // branch. The text is set even though the helpers hide it, because the click handler reads
        // it back through getStateIndex.
        if(togglestate==0)
        {
            studAttHolder.attendanceToggle.setText("U");
            studAttHolder.attendanceToggle.setTextSize(0);
            studAttHolder.attendanceToggle.setTextColor(context.getResources().getColor(R.color.Transparent));
            if (Build.VERSION.SDK_INT >= 16)
            {
                setBackgroundV16Plus(studAttHolder.attendanceToggle, R.drawable.unmarked);
            }
            else
            {
                setBackgroundV16Minus(studAttHolder.attendanceToggle, R.drawable.unmarked);

            }
        }

        else if(togglestate==1)
        {
            studAttHolder.attendanceToggle.setText("P");
            if (Build.VERSION.SDK_INT >= 16)
            {
                setBackgroundV16Plus(studAttHolder.attendanceToggle, R.drawable.present);
            }
            else
            {
                setBackgroundV16Minus(studAttHolder.attendanceToggle, R.drawable.present);

            }
        }

        else if(togglestate==2)
        {
            studAttHolder.attendanceToggle.setText("A");
            if (Build.VERSION.SDK_INT >= 16)
            {
                setBackgroundV16Plus(studAttHolder.attendanceToggle, R.drawable.absent);
            }
            else
            {
                setBackgroundV16Minus(studAttHolder.attendanceToggle, R.drawable.absent);

            }
        }
        else if(togglestate==3)
        {
            studAttHolder.attendanceToggle.setText("L");
            if (Build.VERSION.SDK_INT >= 16)
            {
                setBackgroundV16Plus(studAttHolder.attendanceToggle, R.drawable.leave);
            }
            else
            {
                setBackgroundV16Minus(studAttHolder.attendanceToggle, R.drawable.leave);

            }
        }

        else  if(togglestate==4)
        {
            studAttHolder.attendanceToggle.setText("HD");
            if (Build.VERSION.SDK_INT >= 16)
            {
                setBackgroundV16Plus(studAttHolder.attendanceToggle, R.drawable.halfday);
            }
            else
            {
                setBackgroundV16Minus(studAttHolder.attendanceToggle, R.drawable.halfday);

            }
        }

        else   if(togglestate==5)
        {
            studAttHolder.attendanceToggle.setText("LT");
            if (Build.VERSION.SDK_INT >= 16)
            {
                setBackgroundV16Plus(studAttHolder.attendanceToggle, R.drawable.late);
            }
            else
            {
                setBackgroundV16Minus(studAttHolder.attendanceToggle, R.drawable.late);

            }
        }

        else
        {
            studAttHolder.attendanceToggle.setText("S");
            if (Build.VERSION.SDK_INT >= 16)
            {
                setBackgroundV16Plus(studAttHolder.attendanceToggle, R.drawable.suspended);
            }
            else
            {
                setBackgroundV16Minus(studAttHolder.attendanceToggle, R.drawable.suspended);

            }
        }

        // A new listener replaces the old one each time the row is bound; it takes the holder from
        // the button's tag rather than capturing position, so it acts on whichever student the row
        // now shows.
        studAttHolder.attendanceToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before the modifiable check, so a tap on a locked toggle still marks the
                // adapter as modified.
                modified=1;
                studentAttendanceHolder sHolder= (studentAttendanceHolder)view.getTag();

                int isModify=sHolder.getIsModifiable();
                // Relies on the row layout nesting the button two levels below a LinearLayout
                // whose first child is the roll-number TextView; that roll number picks which
                // items get updated.
                LinearLayout viewParent = (LinearLayout)view.getParent().getParent();
                ListView ls = (ListView)RootView.findViewById(R.id.student_list);
                LinearLayout main_parent = (LinearLayout)ls.getParent();
                // The counter text is found beside the ListView under RootView, not inside the
                // row.
                final TextView markedStatus = (TextView)main_parent.findViewById(R.id.marked_details);

                Button b = (Button)view;
                String StateTest = b.getText().toString();
                if(isModify==1)
                {
                    // Text matching no abbreviation in attendanceStates, such as "S", gives -1
                    // here; in the stepping branch the increment then lands on index 0, Unmarked.
                    ToggleState = getStateIndex(StateTest);

                    // More than three states means at least two of the optional states are
                    // permitted, so a dialog lists every state; with three or fewer a tap just
                    // steps to the next one.
                    if(attendanceStates.size()>3)
                    {
                        dialogAdapter adapter = new dialogAdapter(context, R.layout.dialog_attendance_items,attendanceStates);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Select State");
                        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {

                                // The dialog item position indexes attendanceStates, since the
                                // dialog's adapter was built over that same list.
                                ToggleState=item;
                                dialog.dismiss();
                                b.setText(attendanceStates.get(ToggleState).getStateAbbrev());
                                b.setTextColor(context.getResources().getColor(R.color.Transparent));
                                b.setTextSize(0);
                                if (Build.VERSION.SDK_INT >= 16)
                                {
                                    setBackgroundV16Plus(b, attendanceStates.get(ToggleState).getResourceId());
                                }

                                else
                                {
                                    setBackgroundV16Minus(b, attendanceStates.get(ToggleState).getResourceId());

                                }


                                // The roll number comes from the row's first child, and every item
                                // with an equal roll number receives the new value.
                                TextView t=(TextView) viewParent.getChildAt(0);
                                List<studentAttendanceItem> list =getStudentAttendanceItemList();

                                String StudentRno=t.getText().toString();
                                for(studentAttendanceItem s:list)
                                {
                                    if(s.getRollNo().equals(StudentRno))
                                    {
                                        // Stores the state's numeric value, not its list index:
                                        // with Absent not permitted, Leave sits at index 2 but is
                                        // stored as 3.
                                        s.setAttendanceState(getStateValue(attendanceStates.get(ToggleState).getStateAbbrev()));
                                    }
                                }
                                setStudentAttendanceItemList(list);
                                int total_students=getNoOfStudentsMarked();
                                markedStatus.setText("Marked "+total_students+" out of "+StudentAttendanceItem.size());
                                viewParent.refreshDrawableState();
                                viewParent.invalidate();
                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                    else
                    {
                        // cycle through the states, wrapping past Unmarked
                        ToggleState++;
                        // With U, P and A permitted: from P at index 1 a tap gives 2 (A); from A
                        // the increment reaches 3, equal to the size, so it wraps to 1 (P) and
                        // Unmarked is not reached again.
                        if(ToggleState==attendanceStates.size())
                            ToggleState=1;


                        b.setText(attendanceStates.get(ToggleState).getStateAbbrev());
                        if(Build.VERSION.SDK_INT>=16)
                        {
                            setBackgroundV16Plus(b, attendanceStates.get(ToggleState).getResourceId());
                        }

                        else
                        {
                            setBackgroundV16Minus(b, attendanceStates.get(ToggleState).getResourceId());
                        }



                        TextView t=(TextView) viewParent.getChildAt(0);
                        List<studentAttendanceItem> list =getStudentAttendanceItemList();

                        String StudentRno=t.getText().toString();
                        for(studentAttendanceItem s:list)
                        {
                            if(s.getRollNo().equals(StudentRno))
                                s.setAttendanceState(getStateValue(attendanceStates.get(ToggleState).getStateAbbrev()));
                        }
                        setStudentAttendanceItemList(list);
                        int total_students=getNoOfStudentsMarked();
                        markedStatus.setText("Marked "+total_students+" out of "+StudentAttendanceItem.size());
                        viewParent.refreshDrawableState();
                        viewParent.invalidate();
                    }
                }
            }
        });

        return row;
    }


    /**
     * Linear search by abbreviation; returns the first matching index, or -1 when none matches.
     */
    public int getStateIndex(String StateName)
    {
        for(int i=0;i<attendanceStates.size();i++)
        {
           if(attendanceStates.get(i).getStateAbbrev().equals(StateName))
           {
               return i;
           }
        }
        return -1;
    }

    /**
     * Counts items whose state is not 0, Unmarked.
     */
    public int getNoOfStudentsMarked()
    {
        List<studentAttendanceItem> list =getStudentAttendanceItemList();
        int count=0;
        for(studentAttendanceItem s:list)
        {
            if(s.getAttendanceState()!=0)
                count++;
        }
        // Leave entries are added only when the count is below their number: 2 marked with 3
        // entries returns 5, while 4 marked with 3 entries returns 4.
        if(leave_list!=null)
        {
            if(count<leave_list.length)
                count+=leave_list.length;
        }

        return count;
    }



    /**
     * Like setStudentAttendanceItemList, replaces only this field, not the list the superclass
     * counts rows from.
     */
    public void setListData(ArrayList<studentAttendanceItem> data)
    {
        this.StudentAttendanceItem=data;
    }

    public void setModified()
    {
        this.modified=1;
    }

    public int getModified()
    {
        return this.modified;
    }

    public void unsetModified()
    {
        this.modified=0;

    }

    /**
     * Unmarked and Present are always at indices 0 and 1; Absent, Leave, Half Day and Late follow
     * in that order, each only when its abbreviation is permitted, so an index here can differ
     * from the numeric value getStateValue gives.
     */
    public List<attendanceStateHolder> getAttendanceStates()
    {
        List<attendanceStateHolder> attendanceStates=new ArrayList<attendanceStateHolder>();
        attendanceStates.add(new attendanceStateHolder("Unmarked",R.drawable.unmarked,"U"));
        attendanceStates.add(new attendanceStateHolder("Present",R.drawable.present,"P"));
        if(curUser.permittedAttendanceStates.get("A"))
           attendanceStates.add(new attendanceStateHolder("Absent",R.drawable.absent,"A"));
        if(curUser.permittedAttendanceStates.get("L"))
            attendanceStates.add(new attendanceStateHolder("Leave",R.drawable.leave,"L"));
        if(curUser.permittedAttendanceStates.get("HD"))
            attendanceStates.add(new attendanceStateHolder("Half Day",R.drawable.halfday,"HD"));
        if(curUser.permittedAttendanceStates.get("LT"))
            attendanceStates.add(new attendanceStateHolder("Late",R.drawable.late,"LT"));
        return attendanceStates;
    }

    /**
     * Returns nothing; fills leave_list as a side effect, and only when the leave string is
     * non-empty.
     */
    public void getLeaveList()
    {
        if(selectedDate.getStudentLeave().length()>0)
        {
            leave_list=selectedDate.getStudentLeave().split(",");
        }
    }

    /**
     * True when an entry of the comma-separated leave string is its state letters and this id.
     */
    public boolean isStudentLeaveMarked(String StudentId)
    {
        // The prepended comma lets the first entry match the same ",letters+id" form as the rest,
        // and the id must be followed by a comma or the end. Example: ",L12,A7" matches for ids 7
        // and 12 but not for 1 or 2.
        if(("," + selectedDate.getStudentLeave()).matches(".*,[A-Z]+" + StudentId + "(,.*)?"))
        {
            return true;
        }

        return false;
    }

    /**
     * Converts an abbreviation to the stored numeric state using the codes getView draws; any
     * other abbreviation, including S, yields 0.
     */
    public int getStateValue(String StateName)
    {
        int BtnState=0;
        if(StateName.equals("U"))
            BtnState=0;
        else if(StateName.equals("P"))
            BtnState=1;

        else if(StateName.equals("A"))
            BtnState=2;

        else if(StateName.equals("L"))
            BtnState=3;

        else if(StateName.equals("HD"))
            BtnState=4;

        else if(StateName.equals("LT"))
            BtnState=5;




        return BtnState;

    }



    // leave entries start with their state code (S, L, LT, A, H)
    public int getMarkedState(String StudentId)
    {
        // Returns 6 for S, 5 for LT, 3 for L, 2 for A and 4 for H. It returns 0 when no entry
        // is state letters and the id, or the first letter is none of these. Only called after
        // isStudentLeaveMarked, so leave_list has been split from a non-empty string.
        int BtnState=0;
        // An entry must be uppercase letters followed by exactly this id, so id 2 does not match
        // "L12".
        for(String s:leave_list)
        {
            if(s.matches("[A-Z]+" + StudentId))
            {
                Character c=s.charAt(0);
                // A matching entry always has a second character, since the letters are followed
                // by at least one id digit; it tells LT apart from L.
                Character c1=s.charAt(1);

                if(c.equals('S'))
                {
                    return 6;
                }
                if(c.equals('L'))
                {
                    if(c1.equals('T'))
                        return 5;
                    else
                        return 3;
                }
                if(c.equals('A'))
                {
                    return 2;
                }
                if(c.equals('H'))
                {
                    return 4;
                }
            }
        }

        return BtnState;
    }




    /**
     * Pairs a state's display name, drawable and abbreviation; the abbreviation is the toggle's
     * hidden text and is what getStateIndex and getStateValue match on.
     */
    public class attendanceStateHolder
    {
        int ResourceId;
        String StateName;
        String StateAbbrev;

        public attendanceStateHolder(String StateName,int resourceId,String StateAbbrev)
        {
            this.StateName=StateName;
            this.ResourceId=resourceId;
            this.StateAbbrev=StateAbbrev;
        }


        public int getResourceId()
        {
            return ResourceId;
        }


        public String getStateName()
        {
            return StateName;
        }

        public String getStateAbbrev()
        {
            return StateAbbrev;
        }
    }

    /**
     * Hides the button text by making it zero-size and transparent, then applies the drawable with
     * setBackground, which exists from API 16 on; callers pick this or the next helper by SDK_INT.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundV16Plus(View view, int ResourceId) {
        Button b = (Button)view;
        b.setTextSize(0);
        b.setTextColor(context.getResources().getColor(R.color.Transparent));
        view.setBackground(context.getResources().getDrawable(ResourceId));
    }

    /**
     * Same as the helper above for API levels below 16, using setBackgroundDrawable.
     */
    private void setBackgroundV16Minus(View view, int ResourceId){
        Button b = (Button)view;
        b.setTextSize(0);
        b.setTextColor(context.getResources().getColor(R.color.Transparent));
        view.setBackgroundDrawable(context.getResources().getDrawable(ResourceId));
    }

}
