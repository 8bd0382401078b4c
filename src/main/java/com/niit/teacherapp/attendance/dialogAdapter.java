/*
 * Renders attendance states in rows of dialog_attendance_items, each row showing a button
 * background resource and a state name. getView reuses recycled rows by keeping their button and
 * text view in a stateHolder stored as the row's tag. As a result, findViewById runs only when a
 * row is first inflated, and every call afterwards just rebinds the data for its position.
 */
package com.niit.teacherapp.attendance;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.niit.teacherapp.R;
import com.niit.teacherapp.attendance.studentAttendanceAdapter.attendanceStateHolder;

import java.util.List;

public class dialogAdapter extends ArrayAdapter<attendanceStateHolder> {

    Context context;
    int layoutResID;
    List<attendanceStateHolder> stateHolderList;


    public dialogAdapter(Context context,
                                       int layoutResID,
                                       List<attendanceStateHolder> stateHolderList) {

        // The same list is also kept in stateHolderList, and getView reads entries from that
        // field.
        super(context, layoutResID, stateHolderList);

        this.context = context;

        this.layoutResID = layoutResID;

        this.stateHolderList=stateHolderList;

    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;

        stateHolder drawerHolder = null;

        if(row == null)
        {

            // Casts context to Activity, so the adapter must be built with an Activity context or
            // inflation throws ClassCastException.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();

            row = inflater.inflate(R.layout.dialog_attendance_items, parent, false);

            drawerHolder = new stateHolder();


            drawerHolder.stateButton = (Button)row.findViewById(R.id.attendance_state_button);

            drawerHolder.stateDesc = (TextView)row.findViewById(R.id.state_description);

            row.setTag(drawerHolder);

        }

        else

        {

            // A recycled row was tagged when it was first inflated, so its holder is reused here.
            drawerHolder = (stateHolder)row.getTag();

        }

        attendanceStateHolder states = stateHolderList.get(position);
        // Binding runs on every call, because a recycled row may still show the state of its
        // previous position.
        drawerHolder.stateButton.setBackgroundResource(states.getResourceId());
        drawerHolder.stateDesc.setText(states.getStateName());


        return row;

    }
    /**
     * Caches the two child views of one row so that rebinding skips view lookups.
     */
    public class stateHolder

    {
        Button stateButton;
        TextView stateDesc;

        public Button getStateButton() {
            return stateButton;
        }

        public void setStateButton(Button stateButton) {
            this.stateButton = stateButton;
        }

        public TextView getStateDesc() {
            return stateDesc;
        }

        public void setStateDesc(TextView stateDesc) {
            this.stateDesc = stateDesc;
        }
    }

}
