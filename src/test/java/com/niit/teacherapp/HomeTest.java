/*
 * Checks the teacher's home screen: profile details, the get-students button and going back online
 * with attendance saved offline. sync runs the login's logo download step and returns the intent
 * that opens the dashboard, so each test builds its dashboard from that intent. savePending writes
 * offline attendance through the database helper before the dashboard starts, so the home screen
 * finds days waiting to be uploaded. Server replies are swapped through serverAnswers and the URL
 * is pointed at a closed port to make each failure path show its own toast.
 */
package com.niit.teacherapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.asyncTasks.DownloadSchoolLogo;
import com.niit.teacherapp.attendance.studentAttendanceItem;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.userLogin.Login;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {
    dashboard d;

    static Intent sync(AppTest t) {
        // Login must exist as the context for the logo task; the task's result is the activity it
        // starts next.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        new DownloadSchoolLogo(login, new Intent(), t.behindLicence("anita", "anita123"), new Button(login), null)
                .execute(serverConnection.url + serverConnection.loginService + serverConnection.downloadLogo);
        idle();
        return shadowOf(login).getNextStartedActivity();
    }

    View home(int id) {
        return d.getSupportFragmentManager().findFragmentByTag("teacher_home").getView().findViewById(id);
    }

    /**
     * Collects text depth-first with a "|" after each TextView (buttons included); other leaves
     * add nothing.
     */
    static String text(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String s = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** Saves 11-12-2026 offline in each section, Diya absent and the rest present, ready to upload. */
    static void savePending(DBHelper db, int... sections) {
        for (int section : sections) {
            // Creates the day's attendance record for the section, which fetchAttendanceItem then
            // finds by date and section.
            db.getOfflineAttendanceList("11-12-2026", "" + section, "", "20261211");
            int id = db.fetchAttendanceItem("11-12-2026", "" + section).getAttendanceId();
            List<studentAttendanceItem> list = db.getAttendanceStudents(id, section);
            // Student 1002 gets state 2, all others state 1.
            for (studentAttendanceItem s : list) s.setAttendanceState(s.getStudentId() == 1002 ? 2 : 1);
            db.localSaveStudentAttendance(list, id, 1);
        }
    }

    @Test
    public void homeShowsProfileAndGetsStudents() throws Exception {
        d = Robolectric.buildActivity(dashboard.class, sync(this)).setup().get();
        assertEquals("Anita Rao|EMP001|", text(home(R.id.teacher_name)) + text(home(R.id.teacher_code)));
        assertEquals("Address|12 Lake Road, Pune|Mobile|9810000001|", text(home(R.id.teacher_details_table)));
        assertNotNull(((ImageView) home(R.id.teacher_dp)).getDrawable());
        assertEquals(View.GONE, home(R.id.pending_attendance_section).getVisibility());
        assertEquals(View.GONE, home(R.id.offline_layout).getVisibility());
        // Clears stored students so the following counts come only from the fresh download.
        db.clearStudents("2001");
        home(R.id.get_students_button).performClick();
        idle();
        assertEquals("Student list updated", toast());
        assertEquals(4, db.classStrength("101"));
        assertEquals(3, db.classStrength("102"));
        // A 500 reply and an unreachable server give different toasts.
        serverAnswers("GetAllStudents", ERROR_500);
        home(R.id.get_students_button).performClick();
        idle();
        assertEquals("Server Error", toast());
        serverConnection.setUrl("https://localhost:1");
        home(R.id.get_students_button).performClick();
        idle();
        assertEquals("Cannot Connect to Server", toast());
    }

    @Test
    public void goOnlineUploadsPendingAttendance() {
        Intent next = sync(this);
        // Offline mode and pending days are set before the dashboard is built so the home screen
        // shows the pending section.
        curUser.offlineMode = true;
        savePending(db, 101, 102);
        d = Robolectric.buildActivity(dashboard.class, next).setup().get();
        assertEquals("Friday, 11th December|I-A|Friday, 11th December|II-A|", text(home(R.id.pending_attendance_table)));
        assertEquals(View.GONE, home(R.id.fetch_active_students).getVisibility());

        serverConnection.setUrl("https://localhost:1");
        home(R.id.go_online_button).performClick();
        idle();
        assertEquals("Unable to reach server", toast());
        // A failed attempt leaves the app offline and the button usable for another try.
        assertTrue(curUser.offlineMode && home(R.id.go_online_button).isEnabled());

        serverConnection.setUrl(URL);
        home(R.id.go_online_button).performClick();
        idle();
        assertEquals("Sync Successful", toast());
        assertFalse(curUser.offlineMode);
        // Class 101's four students less Diya, who is absent, give 3 present; class 102's three
        // are all present.
        assertTrue(server.get("GetAttendanceFlags/demo/101/1312/2026/u")
                .matches(".*\"11-12-2026\",\"UploadedFlag\":\"true\"[^}]*\"StudentsPresent\":\"3\".*"));
        assertTrue(server.get("GetAttendanceFlags/demo/102/1312/2026/u")
                .matches(".*\"11-12-2026\",\"UploadedFlag\":\"true\"[^}]*\"StudentsPresent\":\"3\".*"));
        assertEquals(View.GONE, home(R.id.pending_attendance_section).getVisibility());
        assertEquals(View.GONE, home(R.id.offline_layout).getVisibility());
    }

    @Test
    public void goOnlineKeepsDaysPendingWhenTheUploadFails() throws Exception {
        Intent next = sync(this);
        curUser.offlineMode = true;
        savePending(db, 101, 102);
        // Three upload replies: a 500, a connection closed with no reply, and a 200 sent with
        // length 0, which the JDK server sends chunked.
        HttpHandler dropped = ex -> ex.close();
        HttpHandler chunked = ex -> {
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("{\"Reply\":\"Success\"}".getBytes());
            ex.close();
        };
        for (HttpHandler answer : new HttpHandler[] {ERROR_500, dropped, chunked}) {
            HttpContext c = serverAnswers("UploadStudentAttendance", answer);
            d = Robolectric.buildActivity(dashboard.class, next).setup().get();
            home(R.id.go_online_button).performClick();
            idle();
            // Removes this round's handler before the next round registers its own.
            c.getServer().removeContext(c);
            // Only the chunked 200 with a Success body is taken as an upload.
            if (answer == chunked) {
                assertEquals("Sync Successful", toast());
            } else {
                assertEquals("Cannot Connect to Server", toast());
                assertTrue(curUser.offlineMode);
            }
        }
    }
}
