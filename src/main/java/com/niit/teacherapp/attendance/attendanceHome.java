/*
 * Shows the current class section's attendance days as a list and sends a tapped day either to a
 * student-flag download or to the attendance-filling screen. onCreateView loads the items from
 * DBHelper. When curUser.offlineMode is set it runs an offline query keyed on today's date;
 * otherwise it reads the stored flags. It then counts the days whose ReadyUpload is 1 to drive the
 * pending-upload banner. A tap reaches selectItem through AttendanceItemClickListener, which
 * relies on dataList and fragmentManager being set in onCreateView. onPrepareOptionsMenu hides
 * sync while offline and hides section switching when the user has fewer than two sections.
 */
package com.niit.teacherapp.attendance;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.asyncTasks.BackgroundSessionVerification;
import com.niit.teacherapp.asyncTasks.DownloadStudentFlags;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.dashBoard.teacherHomeFragment;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class attendanceHome extends SherlockFragment {

    //Class Objects
    public int pendingAttendance;

    /**
     * Set in onCreateView and used by selectItem both for the fill-screen transaction and for
     * DownloadStudentFlags, so taps depend on the view having been created first.
     */
    FragmentManager fragmentManager;

    //UI Objects
    public ListView attendanceList;
    /**
     * Backs the adapter; selectItem indexes it with the clicked row position, so it must stay the
     * same list handed to attendanceAdapter.
     */
    public List<attendanceItem> dataList;
    public attendanceAdapter adapter;

    public TextView classDetails;
    public TextView strengthDetails;
    public TextView updateMessage;
    // Ordinal suffixes indexed by day of month
    static String[] suffixes =
            {
                    "th", "st", "nd", "rd", "th",
                    "th", "th", "th", "th", "th",
                    "th", "th", "th", "th", "th",
                    "th", "th", "th", "th", "th",
                    "th", "st", "nd", "rd", "th",
                    "th", "th", "th", "th", "th",
                    "th", "st"
            };
    //DB Objects
    public DBHelper dbHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.attendance_home, container, false);

        dbHelper = DBHelper.getInstance(getActivity());

        // Without this, onPrepareOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        dataList = new ArrayList<attendanceItem>();

        if (curUser.offlineMode == true) {
            // The offline lookup needs today's date in three shapes: dd-MM-yyyy, the compact
            // yyyyMMdd, and a display label with an ordinal suffix.
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String currentDateandTime = sdf.format(new Date());
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
            String currentSquishedDateandTime = sdf2.format(new Date());

            Time today = new Time(Time.getCurrentTimezone());
            today.setToNow();
            // monthDay runs from 1 to 31 and indexes the 32-entry table directly, so slot 0 is
            // never read; day 22 picks "nd" and day 31 picks "st".
            String suffix = suffixes[today.monthDay];
            DateFormat df = new SimpleDateFormat("EEEE, d. MMMM");
            // The pattern puts a literal dot after the day number, and replace swaps it for the
            // suffix, so day 22 renders as the weekday, then "22nd", then the month name.
            String d = df.format(Calendar.getInstance().getTime()).replace(".", suffix);

            dataList = dbHelper.getOfflineAttendanceList(currentDateandTime, curUser.CurClassSectionId, d, currentSquishedDateandTime);

        } else {
            dataList = dbHelper.getAttendanceFlags(curUser.CurClassSectionId);
        }

        pendingAttendance = 0;
        // With nothing to show, the whole back stack is cleared and the teacher home fragment
        // replaces this one; the method still builds and returns this view afterwards.
        if (dataList.size() == 0) {
            FragmentManager fragMan = getActivity().getSupportFragmentManager();
            fragMan.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            FragmentTransaction fragmentTransaction = fragMan.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.content_frame, new teacherHomeFragment(),
                    "teacher_home").addToBackStack("teacher_home");
            fragmentTransaction.commit();
            Toast.makeText(getActivity(), "No attendance to show", Toast.LENGTH_SHORT).show();
        }
        // Only items flagged 1 count; for example, three such days out of five give a banner for 3
        // day(s).
        for (attendanceItem attendance : dataList) {
            if (attendance.getReadyUpload() == 1) {
                pendingAttendance++;
            }
        }
        {
            ((dashboard) getActivity()).setcustomTitle("Attendance");

            fragmentManager = getActivity().getSupportFragmentManager();
            attendanceList = (ListView) rootView.findViewById(R.id.attendanceList);

            classDetails = (TextView) rootView.findViewById(R.id.class_details);
            attendanceList.setDivider(null);

            strengthDetails = (TextView) rootView.findViewById(R.id.strength_details);
            strengthDetails.setText("Strength: " + String.valueOf(dbHelper.classStrength(curUser.CurClassSectionId)));

            updateMessage = (TextView) rootView.findViewById(R.id.updateMessage);
            if (pendingAttendance > 0) {
                updateMessage.setText("Attendance upload pending for " + pendingAttendance + " day(s)");
            } else {
                updateMessage.setVisibility(View.GONE);
            }

            adapter = new attendanceAdapter(getActivity(), R.layout.attendance_list_item, dataList);
            attendanceList.setAdapter(adapter);
            attendanceList.setOnItemClickListener(new AttendanceItemClickListener());

            classDetails.setText("Class: " + dbHelper.getClassName(curUser.CurClassSectionId));
        }
        return rootView;
    }

    /**
     * Handles a tap on a row: it starts a background session check, then either fetches that day's
     * student flags or opens attendanceFill for it.
     */
    private void selectItem(int position) {

        attendanceItem selectedDate = dataList.get(position);
        BackgroundSessionVerification sessionVerification =
                new BackgroundSessionVerification(getActivity());
        // The session check runs asynchronously and is not awaited; the rest of the method goes on
        // without its result.
        sessionVerification.execute(serverConnection.url + serverConnection.loginService + serverConnection.sessionVerification);
        //Check if student's leave flags still need to be downloaded
        boolean downloadRequired = dbHelper.attendanceDownloadRequired(selectedDate.getAttendanceId());
        // Flags that still need downloading can only be fetched online; offline, the tap just
        // shows a toast and opens nothing.
        if (downloadRequired) {
            if (curUser.offlineMode == true) {
                Toast.makeText(getActivity(), "You are in offline mode. Please go online to view uploaded attendance.", Toast.LENGTH_SHORT).show();
            } else {
                //Download flags
                DownloadStudentFlags task1 = new DownloadStudentFlags(getActivity(),
                        String.valueOf(selectedDate.getServerAttendanceId()), fragmentManager, selectedDate);
                task1.execute(serverConnection.url + serverConnection.attendanceService +
                        serverConnection.studentFlagsRequest);
            }
        } else {

            // A class with zero students blocks the fill screen.
            if (dbHelper.classStrength(curUser.CurClassSectionId) > 0) {
                Bundle bundle = new Bundle();
                // The item travels as a Serializable under "SelectedDate", which is why
                // attendanceItem implements Serializable.
                bundle.putSerializable("SelectedDate", selectedDate);

                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
                Fragment attFill = new attendanceFill();
                attFill.setArguments(bundle);
                fragmentTransaction.replace(R.id.content_frame, attFill, "attendanceFill_Tag").addToBackStack("Tag").commit();
            } else {
                Toast.makeText(getActivity(), "No Students in Class", Toast.LENGTH_SHORT).show();
            }
        }

    }

    public class AttendanceItemClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position,

                                long id) {
            selectItem(position);

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        {
            MenuItem syncItem = menu.findItem(R.id.sync_Refresh);
            if (curUser.offlineMode == true) {
                syncItem.setVisible(false);
            } else {
                syncItem.setVisible(true);
            }

            MenuItem changeSectionItem = menu.findItem(R.id.action_changesection);
            // Section switching is offered only when the user has two or more class sections.
            if (curUser.ClassSections.size() < 2) {
                changeSectionItem.setVisible(false);
            } else {
                changeSectionItem.setVisible(true);
            }

            syncItem.setVisible(!curUser.offlineMode);
        }
    }

}
