/*
 * Robolectric tests of the sync that follows a teacher's login. Each test builds the Login
 * activity and gets a Teacher from the inherited behindLicence helper. It then runs
 * DownloadSchoolLogo against the server URL and idles so the async chain finishes before reading
 * which activity Login started. The tests check what the chain leaves in the local database, the
 * saved logo file, curUser and the server's log. They also check how a refused upload or
 * credential update is handled, and how attendance and dashboard permissions change the outcome.
 */
package com.niit.teacherapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.niit.teacherapp.asyncTasks.DownloadSchoolLogo;
import com.niit.teacherapp.attendance.attendanceItem;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.userLogin.Login;
import com.sun.net.httpserver.HttpContext;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SyncTest extends AppTest {
    /**
     * Set by loginAs and read by sync, so loginAs must run first in each test; sync builds its
     * task from this activity and reads the started activity from its shadow.
     */
    private Login login;

    private Teacher loginAs(String user, String password) {
        login = Robolectric.buildActivity(Login.class).setup().get();
        return behindLicence(user, password);
    }

    // What LoginTeacher's success branch starts; returns the activity the chain starts.
    private Intent sync(Teacher teacher) {
        new DownloadSchoolLogo(login, new Intent(), teacher, login.findViewById(R.id.login), null)
                .execute(serverConnection.url + serverConnection.loginService + serverConnection.downloadLogo);
        // Idling lets the task and what it starts run on the main looper before the started
        // activity is read; reading earlier could miss the start.
        idle();
        // Null when the chain started nothing, which the first-time and no-permission tests
        // assert.
        return shadowOf(login).getNextStartedActivity();
    }

    private static void assertStarts(Class<?> cls, Intent next) {
        // A null intent or one without a component fails here with an exception rather than an
        // assertion message.
        assertEquals(cls.getName(), next.getComponent().getClassName());
    }

    @Test
    public void syncAfterLoginStoresDataAndOpensDashboard() {
        Teacher teacher = loginAs("anita", "anita123");
        assertStarts(dashboard.class, sync(teacher));
        // The logo is saved under the app's data dir, and a non-empty file shows the download step
        // wrote it.
        assertTrue(new File(context.getApplicationInfo().dataDir, "saved_images/1312.png").length() > 0);
        assertEquals(4, db.classStrength("101"));
        assertEquals(3, db.classStrength("102"));
        assertEquals("Anita Rao", db.getTeacherProfile("2001").getEmployeeName());
        assertEquals("EMP001", db.getTeacherProfile("2001").getEmployeeCode());
        List<attendanceItem> days = db.getAttendanceFlags("101");
        assertEquals(5, days.size());
        assertEquals(5001, days.get(0).getServerAttendanceId());
        assertEquals(0, db.getAttendanceFlags("102").get(0).getServerAttendanceId());
        assertEquals("101", curUser.CurClassSectionId);
        // The pending-upload step reports itself in the activity log.
        String log = server.log().toString();
        assertTrue(log, log.contains("\"PageVisited\":\"Attendance\"") && log.contains("\"UserId\":\"501\""));
    }

    @Test
    public void syncUploadsEachPendingDayOnceUnlessTheServerRefuses() throws Exception {
        Teacher teacher = loginAs("anita", "anita123");
        sync(teacher);
        // The first sync has already stored the classes; both class ids are then given to
        // HomeTest.savePending, and the second sync's log entry must list both sections in one
        // message.
        HomeTest.savePending(db, 101, 102);
        assertStarts(dashboard.class, sync(teacher));
        String log = server.log().toString();
        assertTrue(log, log.contains("Uploaded Attendance I-A - Friday, 11th December II-A - Friday, 11th December\""));

        HomeTest.savePending(db, 101);
        // From here the upload endpoint answers ERROR_500, so the chain goes back to Login with a
        // "Server Error" toast instead of the dashboard.
        serverAnswers("UploadStudentAttendance", ERROR_500);
        assertStarts(Login.class, sync(teacher));
        assertEquals("Server Error", toast());
    }

    @Test
    public void firstTimeTeacherSetsNewCredentialsBeforeDashboard() throws Exception {
        Teacher teacher = loginAs("rahul", "rahul123");
        // The context is kept so the refusal can be removed before the second attempt.
        HttpContext refused = serverAnswers("UpdateUser", ERROR_500);
        // A first-time teacher gets a dialog instead of a started activity, hence null.
        assertNull(sync(teacher));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The refused update ends with the latest dialog dismissed and no activity read.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        refused.getServer().removeContext(refused);
        assertNull(sync(teacher));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog view's first two children are the new user name and password fields, in that
        // order.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText("rahul.m");
        ((EditText) fields.getChildAt(1)).setText("new pass#1");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertStarts(dashboard.class, next);
        dashboard d = Robolectric.buildActivity(dashboard.class, next).setup().get();
        // Clicking the first drawer item checks that the new credentials are in effect: no
        // "Session Expired" toast and no activity started.
        d.mDrawerList.performItemClick(null, 0, 0);
        idle();
        assertNotEquals("Session Expired", toast());
        assertNull(shadowOf(d).getNextStartedActivity());
        // The server renames the account and no longer marks it first-time, and the license check
        // with the new credentials reports it expired.
        assertNull(server.teacherJson("rahul"));
        assertTrue(server.teacherJson("rahul.m").contains("\"FirstTime\":\"No\""));
        assertTrue(server.get("CheckLicense/demo/rahul.m/new pass#1/0").contains("License_Expired"));
    }

    @Test
    public void permissionsDecideTheSyncPath() {
        Teacher teacher = loginAs("anita", "anita123");
        // With attendance permission 0, sync still opens the dashboard and stores the profile, but
        // no students are present for the teacher.
        curUser.setAttendancePermission(0);
        assertStarts(dashboard.class, sync(teacher));
        assertEquals("Anita Rao", db.getTeacherProfile("2001").getEmployeeName());
        assertFalse(db.checkStudentsPresent(teacher));

        // The button is disabled first so that its re-enabling is observable; with empty dashboard
        // permissions, sync starts nothing and shows the permissions toast.
        curUser.setDashboardPermissions("");
        login.findViewById(R.id.login).setEnabled(false);
        assertNull(sync(teacher));
        assertEquals("Please contact school authority for permissions", toast());
        assertTrue(login.findViewById(R.id.login).isEnabled());
    }
}
