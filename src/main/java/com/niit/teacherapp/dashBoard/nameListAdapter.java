/*
 * Binds each student entry of a ListData list to a list row that shows the name and id number.
 * Rows are reused through a holder kept in the view's tag. The list that getView and getCount read
 * can be swapped with setListData.
 */
package com.niit.teacherapp.dashBoard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.niit.teacherapp.R;

import java.util.List;

public class nameListAdapter extends ArrayAdapter<teacherDashboardFragment.ListData> {

    int layoutResID;
    Context context;
    List<teacherDashboardFragment.ListData> filterStudentList;

    public nameListAdapter(Context context, int resource, List<teacherDashboardFragment.ListData> objects) {
        super(context,resource,objects);
        this.context=context;
        this.layoutResID=resource;
        this.filterStudentList=objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row=convertView;
        NameItemHolder holder=null;
        if(row==null)
        {
            // The cast means the adapter must be built with an Activity as its context. Any other
            // Context throws ClassCastException the first time a new row is needed.
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            holder=new NameItemHolder();
            // Passing parent with attachToRoot false lets the row take its layout params from the
            // parent while the ListView does the attaching itself.
            row=inflater.inflate(layoutResID,parent,false);
            holder.admissionNo=(TextView)row.findViewById(R.id.name_admission_no);
            holder.fullName=(TextView) row.findViewById(R.id.name_full_name);

            // Storing the holder on the row lets recycled rows skip the two findViewById lookups
            // in the else branch.
            row.setTag(holder);
        }
        else
        {
            holder=(NameItemHolder)row.getTag();
        }
        teacherDashboardFragment.ListData result=filterStudentList.get(position);
        holder.fullName.setText(result.getName());
        holder.admissionNo.setText(result.getIdNumber());
        return row;
    }

    @Override
    public int getCount() {
        return filterStudentList.size();
    }

    /**
     * Replaces only the list read by getView and getCount; the ArrayAdapter base keeps the list
     * given to the constructor. The ListView redraws only after notifyDataSetChanged is called.
     */
    public void setListData(List<teacherDashboardFragment.ListData> data)
    {
        this.filterStudentList=data;
    }

    private class NameItemHolder
    {
        TextView fullName;
        TextView admissionNo;
    }
}
