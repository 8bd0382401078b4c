/*
 * Backs a list of student search rows and narrows it as the user types. mData is the list the view
 * shows. mOriginalData stays null until the first filter run copies the full list into it; after
 * that, add and remove edit that full copy, and each filter run rebuilds mData from it. getView
 * inflates each row once, keeps its two text views in a holder stored as the row tag, and fills
 * them from getItem.
 */
package com.niit.teacherapp.studentSearch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.models.studentSearchItem;

import java.util.ArrayList;
import java.util.List;

public class studentSearchAdapter extends ArrayAdapter<studentSearchItem> implements Filterable {
    List<studentSearchItem> mData;
    int layoutResID;
    Context context;
    List<studentSearchItem> mOriginalData;
    DBHelper dbHelper;

    /**
     * Before any filtering, items go straight into the shown list. Afterwards they go into the
     * full copy, so a new item only appears once the next filter run rebuilds mData.
     */
    @Override
    public void add(studentSearchItem object) {
        if (mOriginalData != null) {
            mOriginalData.add(object);
        } else {
            mData.add(object);
        }
    }

    @Override
    public void remove(studentSearchItem object) {
        if (mOriginalData != null) {
            mOriginalData.remove(object);
        } else {
            mData.remove(object);
        }
    }

    /**
     * Count, item and position all read mData rather than the list given to the superclass. After
     * filtering, they reflect only the matching rows.
     */
    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public studentSearchItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getPosition(studentSearchItem item) {
        return mData.indexOf(item);
    }

    public studentSearchAdapter(Context context, int layoutResourceId, List<studentSearchItem> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        mData = data;
        layoutResID = layoutResourceId;
        dbHelper = DBHelper.getInstance(context);
    }

    private class studentSearchHolder {
        TextView studentName;
        TextView studentAdmNo;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        studentSearchHolder holder;

        if (row == null) {
            // The context must be an Activity because it is cast to one for its inflater. Any
            // other Context throws a ClassCastException here.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            holder = new studentSearchHolder();

            row = inflater.inflate(layoutResID, parent, false);
            holder.studentName = (TextView) row.findViewById(R.id.search_student_name);
            holder.studentAdmNo = (TextView) row.findViewById(R.id.search_student_admno);

            row.setTag(holder);

        } else {
            holder = (studentSearchHolder) row.getTag();
        }


        studentSearchItem item = getItem(position);
        holder.studentName.setText(item.getStudentName());
        holder.studentAdmNo.setText(item.getAdmissionNo());

        return row;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                mData = (List<studentSearchItem>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Keep a copy of the unfiltered list the first time a filter runs
                if (mOriginalData == null) {
                    mOriginalData = new ArrayList<studentSearchItem>(mData);
                }

                FilterResults r = new FilterResults();


                List<studentSearchItem> result;
                // Matching is a case-insensitive substring test, on the name first and then on the
                // admission number. The else-if adds a student at most once, even when both fields
                // match; for example, "ab" matches the name "Abdul" or the admission number
                // "LAB12". Both fields must be non-null, or toLowerCase throws.
                if (constraint != null && constraint.length() > 0) {
                    result = new ArrayList<studentSearchItem>();
                    for (studentSearchItem s : mOriginalData) {
                        if (constraint.length() > 0) {
                            if (s.getStudentName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                result.add(s);
                            } else if (s.getAdmissionNo().toLowerCase().contains(constraint.toString().toLowerCase())) {
                                result.add(s);
                            }
                        }
                    }

                } else {
                    // A null or empty query returns a fresh copy of the full list, which restores
                    // every row.
                    result = new ArrayList<studentSearchItem>(mOriginalData);
                }


                r.values = result;
                r.count = result.size();
                return r;
            }
        };
    }

}
