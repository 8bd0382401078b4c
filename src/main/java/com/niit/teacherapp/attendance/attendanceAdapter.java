/*
 * Binds a list of attendance entries to list rows, one row per entry, showing the date, a status
 * image and the count of students present. Rows are reused through a view holder: a newly inflated
 * row caches its child views in a holder stored as the row's tag, and a recycled row reads that
 * holder back instead of searching its layout again.
 */
package com.niit.teacherapp.attendance;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.niit.teacherapp.R;

import java.util.List;

public class attendanceAdapter extends ArrayAdapter<attendanceItem> {
	Context context;
	int layoutResID;
	List<attendanceItem> attendanceItemList;

	public attendanceAdapter(Context context, int layoutResourceId,
			List<attendanceItem> attendanceItems) {
		super(context, layoutResourceId, attendanceItems);

		this.context = context;
		this.layoutResID = layoutResourceId;
		this.attendanceItemList = attendanceItems;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        attendanceItemHolder attendanceHolder = null;
		View row = convertView;

		if (row == null) {
			// The cast requires the context passed to the constructor to be an Activity; any other
			// kind of context throws ClassCastException here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			attendanceHolder = new attendanceItemHolder();

			row = inflater.inflate(layoutResID, parent, false);
			attendanceHolder.attendanceDate = (TextView) row
					.findViewById(R.id.attendanceDate);

			attendanceHolder.studentsPresent = (TextView) row
					.findViewById(R.id.studentsPresent);
			attendanceHolder.completedStatus = (ImageView) row
					.findViewById(R.id.completedStatus);

			row.setTag(attendanceHolder);

		} else {

			attendanceHolder = (attendanceItemHolder) row.getTag();
		}

		
		attendanceItem aItem = attendanceItemList.get(position);
		attendanceHolder.completedStatus.setImageDrawable(row.getResources().getDrawable(aItem.getImgResID()));
		attendanceHolder.attendanceDate.setText(aItem.getAttendancedate());
		// getStudentsPresent returns a string that must parse as an integer, or Integer.valueOf
		// throws NumberFormatException. A count of zero hides the text. Both branches set the
		// visibility because a recycled row may still carry the other state.
		int studentspresent = Integer.valueOf(aItem.getStudentsPresent());
		if (studentspresent==0){
			attendanceHolder.studentsPresent.setText("");
			attendanceHolder.studentsPresent.setVisibility(View.INVISIBLE);
		}
		else{
			 attendanceHolder.studentsPresent.setText(aItem.getStudentsPresent());
			 attendanceHolder.studentsPresent.setVisibility(View.VISIBLE);
			}

		return row;
	}

	private class attendanceItemHolder {
		
		TextView attendanceDate;
		TextView studentsPresent;
		ImageView completedStatus;
	}
}
