/*
 * Drives the attendance screens end to end against the school server: listing the days, opening
 * and marking one, keeping drafts, uploading through failure and success, changing section and
 * syncing a day marked offline. The static helpers signIn, attendance, tapDay, text and toggle are
 * shared with AttendanceRulesTest. The navigating ones call idle() before returning, so the
 * fragment they return is the one now shown in content_frame.
 */
package com.niit.teacherapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.niit.teacherapp.asyncTasks.DownloadSchoolLogo;
import com.niit.teacherapp.attendance.attendanceFill;
import com.niit.teacherapp.attendance.attendanceHome;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.userLogin.Login;
import com.sun.net.httpserver.HttpContext;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AttendanceTest extends AppTest {

    /** Runs the sync after login (logo, students, profile, pending uploads, flags) and opens the dashboard. */
    static dashboard signIn(Teacher t) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The logo task begins the post-login sync with a blank Intent and an unattached Button;
        // its URL is built from the statics that behindLicence set.
        new DownloadSchoolLogo(login, new Intent(), t, new Button(login), null)
                .execute(serverConnection.url + serverConnection.loginService + serverConnection.downloadLogo);
        idle();
        // The dashboard is built from the intent the login activity started, which exists only
        // once idle() has run the queued task results.
        return Robolectric.buildActivity(dashboard.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    static Fragment shown(dashboard d) {
        // Whatever fragment currently fills content_frame, or null if none does.
        return d.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static attendanceHome attendance(dashboard d) {
        for (int i = 0; i < d.dataList.size(); i++) {
            if (d.dataList.get(i).getItemName().equals("Attendance")) {
                // Clicks each drawer entry named Attendance, passing null as the view so the
                // drawer's listener gets only position and id. With no such entry nothing is
                // clicked, and the returned fragment fails the cast unless it already is an
                // attendanceHome.
                d.mDrawerList.performItemClick(null, i, i);
            }
        }
        idle();
        return (attendanceHome) shown(d);
    }

    static Fragment tapDay(dashboard d, int pos) {
        attendanceHome h = (attendanceHome) shown(d);
        // Clicks row pos of the day list, then returns the fragment that replaced the list.
        h.attendanceList.performItemClick(null, pos, pos);
        idle();
        return shown(d);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The toggle of row i, with the list laid out as on a screen. */
    static Button toggle(attendanceFill f, int i) {
        ListView l = f.studentListView;
        // A ListView creates its child rows only during layout, so the list is measured at 480 by
        // 2000 pixels and laid out; getChildAt then counts only the rows that fit in that height.
        l.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 480, 2000);
        return (Button) l.getChildAt(i).findViewById(R.id.attendance_toggle);
    }

    @Test
    public void attendanceListShowsDaysAndOpensThem() {
        dashboard d = signIn(behindLicence("anita", "anita123"));
        attendanceHome h = attendance(d);
        assertEquals("Class: I-A", h.classDetails.getText().toString());
        assertEquals("Strength: 4", h.strengthDetails.getText().toString());
        assertEquals(View.GONE, h.updateMessage.getVisibility());
        // Five days are listed, and the first two rows differ in icon; the second row's icon
        // changes after its upload further down.
        assertEquals(5, h.attendanceList.getCount());
        View row = h.adapter.getView(0, null, h.attendanceList);
        assertEquals("Friday, 27th November", text(row, R.id.attendanceDate));
        assertEquals("3", text(row, R.id.studentsPresent));
        assertEquals(R.drawable.rit_tic, h.dataList.get(0).getImgResID());
        assertEquals(R.drawable.red_plus, h.dataList.get(1).getImgResID());

        // The first day is already fully marked, with A and HD on the third and fourth students.
        attendanceFill f = (attendanceFill) tapDay(d, 0);
        assertEquals("Friday, 27th November", f.dateDetails.getText().toString());
        assertEquals("A", toggle(f, 2).getText().toString());
        assertEquals("HD", toggle(f, 3).getText().toString());
        assertEquals("Marked 4 out of 4", f.markedDetails.getText().toString());
        // Back returns to the day list so another day can be opened.
        d.onBackPressed();
        idle();
        f = (attendanceFill) tapDay(d, 1);
        assertEquals("Friday, 11th December", f.dateDetails.getText().toString());
        assertEquals("U", toggle(f, 0).getText().toString());
        assertEquals("Marked 0 out of 4", f.markedDetails.getText().toString());
    }

    @Test
    public void markingUploadsTheDayAndKeepsDrafts() throws Exception {
        dashboard d = signIn(behindLicence("anita", "anita123"));
        attendance(d);
        attendanceFill f = (attendanceFill) tapDay(d, 1);
        // Submitting while students are unmarked only shows a toast.
        f.attendanceSubmit.performClick();
        assertEquals("Please mark all students before uploading", toast());
        toggle(f, 0).performClick();
        // The third item of the state picker sets A.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        assertEquals("A", toggle(f, 0).getText().toString());
        assertEquals("Marked 1 out of 4", f.markedDetails.getText().toString());

        // Leaving and reopening the day keeps the draft A.
        attendance(d);
        f = (attendanceFill) tapDay(d, 1);
        assertEquals("A", toggle(f, 0).getText().toString());
        // Mark-all sets everyone Present before the fourth student is switched to A, giving 3
        // present and 1 absent.
        f.markAllPresent.performClick();
        toggle(f, 3).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        f.attendanceSubmit.performClick();
        idle();
        assertEquals("Present: 3\r\n\r\nAbsent: 1\r\n\r\nLeave: 0\r\n\r\nHalf Day: 0\r\n\r\nLate: 0\r\n\r\n",
                text(f.alertDialog.getWindow().getDecorView(), R.id.txt_dia));
        // Nothing listens on port 1, so the upload cannot connect.
        serverConnection.setUrl("https://localhost:1");
        f.alertDialog.findViewById(R.id.dialog_btn_yes).performClick();
        idle();
        assertEquals("Cannot Connect to Server", toast());
        serverConnection.setUrl(URL);
        attendance(d);
        // Reopening attendance leaves one fragment in content_frame rather than stacking another.
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.content_frame)).getChildCount());
        // The upload service now answers 500, which shows "Server Error"; the context is removed
        // afterwards so the last attempt reaches the server's normal handler.
        HttpContext refused = serverAnswers("UploadStudentAttendance", ERROR_500);
        f = (attendanceFill) tapDay(d, 1);
        f.attendanceSubmit.performClick();
        idle();
        f.alertDialog.findViewById(R.id.dialog_btn_yes).performClick();
        idle();
        assertEquals("Server Error", toast());
        refused.getServer().removeContext(refused);
        f = (attendanceFill) tapDay(d, 1);
        f.attendanceSubmit.performClick();
        idle();
        f.alertDialog.findViewById(R.id.dialog_btn_yes).performClick();
        idle();
        // After a successful upload the second day's icon matches the first day's, and the server
        // records the day as uploaded with 3 present.
        attendanceHome h = (attendanceHome) shown(d);
        assertEquals(R.drawable.rit_tic, h.dataList.get(1).getImgResID());
        assertTrue(server.get("GetAttendanceFlags/demo/101/1312/2026/x").contains(
                "\"DateOfAttendance\":\"11-12-2026\",\"UploadedFlag\":\"true\",\"DisplayDate\":\"Friday, 11th December\",\"StudentsPresent\":\"3\""));
    }

    @Test
    public void changeSectionAndSyncUploadsOfflineDay() {
        dashboard d = signIn(behindLicence("anita", "anita123"));
        attendance(d);
        // Change section opens a picker; its second item and OK switch to a class of three
        // students.
        d.onOptionsItemSelected(d.optionsMenu.findItem(R.id.action_changesection));
        AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(pick).clickOnItem(1);
        pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        attendanceHome h = (attendanceHome) shown(d);
        assertEquals("Class: II-A", h.classDetails.getText().toString());
        assertEquals("Strength: 3", h.strengthDetails.getText().toString());

        // With the server unreachable, sync fails with a toast, the day list shrinks to one day
        // and the sync item is hidden.
        serverConnection.setUrl("https://localhost:1");
        d.onOptionsItemSelected(d.optionsMenu.findItem(R.id.sync_Refresh));
        idle();
        assertEquals("Unable to reach server", toast());
        h = attendance(d);
        assertEquals(1, h.attendanceList.getCount());
        assertFalse(d.optionsMenu.findItem(R.id.sync_Refresh).isVisible());
        attendanceFill f = (attendanceFill) tapDay(d, 0);
        f.markAllPresent.performClick();
        f.attendanceSubmit.performClick();
        f.alertDialog.findViewById(R.id.dialog_btn_yes).performClick();
        idle();
        h = (attendanceHome) shown(d);
        assertEquals("Attendance upload pending for 1 day(s)", h.updateMessage.getText().toString());
        attendance(d);
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.content_frame)).getChildCount());
        // The flag is matched against the device's current date in dd-MM-yyyy form, the day that
        // was marked offline.
        String today = "\"DateOfAttendance\":\"" + new SimpleDateFormat("dd-MM-yyyy").format(new Date()) + "\",\"UploadedFlag\":\"true\"";
        // While the day is pending, the server has no upload for it.
        assertFalse(server.get("GetAttendanceFlags/demo/102/1312/2026/x").contains(today));

        serverConnection.setUrl(URL);
        // Syncing with the server back uploads the pending day, clears the message and restores
        // the full list of six days.
        d.onOptionsItemSelected(d.optionsMenu.findItem(R.id.sync_Refresh));
        idle();
        h = (attendanceHome) shown(d);
        assertEquals(View.GONE, h.updateMessage.getVisibility());
        assertEquals(6, h.attendanceList.getCount());
        assertTrue(server.get("GetAttendanceFlags/demo/102/1312/2026/x").contains(today));
    }
}
