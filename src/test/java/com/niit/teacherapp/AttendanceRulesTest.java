/*
 * Checks the attendance rules the UI enforces against the school server's data: what each
 * attendancePermission value allows, how leave entries fix a student's state, and that leave
 * entries match whole student ids. It also checks that codes reached by tapping survive saving and
 * uploading, and that a day left pending is later uploaded to the section it was marked in. Each
 * test signs in with behindLicence and signIn, then drives the drawer, the day list and the
 * marking screen through AttendanceTest's helpers.
 */
package com.niit.teacherapp;

import static com.niit.teacherapp.AttendanceTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.niit.teacherapp.attendance.attendanceFill;
import com.niit.teacherapp.attendance.attendanceHome;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.Teacher;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class AttendanceRulesTest extends AppTest {

    /**
     * Checks the submit button's visibility and whether mark-all and the first row's toggle accept
     * input; editable false means the day is view-only.
     */
    static void assertControls(attendanceFill f, int submit, boolean editable) {
        assertEquals(submit, f.attendanceSubmit.getVisibility());
        assertEquals(editable, f.markAllPresent.isEnabled());
        assertEquals(editable, toggle(f, 0).isEnabled());
    }

    static String summary(attendanceFill f) {
        // Submitting opens the confirmation dialog, whose txt_dia text holds the per-state counts.
        f.attendanceSubmit.performClick();
        idle();
        return text(f.alertDialog.getWindow().getDecorView(), R.id.txt_dia);
    }

    @Test
    public void permissionsDecideWhatMarkingAllows() {
        dashboard d = signIn(behindLicence("anita", "anita123"));
        // Permission 3 lists two days, and the second one opens view-only.
        curUser.attendancePermission = 3;
        assertEquals(2, attendance(d).attendanceList.getCount());
        assertControls((attendanceFill) tapDay(d, 1), View.GONE, false);

        // With permission 2 the fifth day opens view-only while the second stays editable.
        curUser.attendancePermission = 2;
        attendance(d);
        assertControls((attendanceFill) tapDay(d, 4), View.GONE, false);
        attendance(d);
        attendanceFill f = (attendanceFill) tapDay(d, 1);
        assertControls(f, View.VISIBLE, true);
        toggle(f, 0).performClick();
        // Choosing the second item of the state picker and reopening the day still shows U for the
        // first student.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        attendance(d);
        assertEquals("U", toggle((attendanceFill) tapDay(d, 1), 0).getText().toString());

        // Permission 1 makes the fifth day editable as well.
        curUser.attendancePermission = 1;
        attendance(d);
        assertControls((attendanceFill) tapDay(d, 4), View.VISIBLE, true);

        curUser.attendancePermission = 0;
        // A fresh dashboard built with permission 0 must have no Attendance entry in its drawer.
        dashboard d0 = Robolectric.buildActivity(dashboard.class).setup().get();
        for (int i = 0; i < d0.dataList.size(); i++) {
            assertNotEquals("Attendance", d0.dataList.get(i).getItemName());
        }
    }

    @Test
    public void leaveEntriesLockTheirStudentsState() {
        dashboard d = signIn(behindLicence("anita", "anita123"));
        attendance(d);
        // The fourth day starts with one of four students already marked, by a leave entry.
        attendanceFill f = (attendanceFill) tapDay(d, 3);
        assertEquals("Marked 1 out of 4", f.markedDetails.getText().toString());
        Button diya = toggle(f, 1);
        assertEquals("L", diya.getText().toString());
        assertFalse(diya.isEnabled());
        // Mark-all skips the locked leave row, so the dialog counts 3 present and 1 leave.
        f.markAllPresent.performClick();
        assertTrue(summary(f).startsWith("Present: 3\r\n\r\nAbsent: 0\r\n\r\nLeave: 1\r\n"));
        f.alertDialog.findViewById(R.id.dialog_btn_yes).performClick();
        idle();
        // After the upload, the server's student flags hold an entry for the locked student.
        assertTrue(server.get("GetStudentFlags/demo/5003/x").contains("\"Flag\":\"2\",\"StudentId\":\"1002\""));

        attendance(d);
        Button kabir = toggle((attendanceFill) tapDay(d, 4), 2);
        assertEquals("LT", kabir.getText().toString());
        assertFalse(kabir.isEnabled());
        // Switching to section 102 shows that section's own leave code on its fourth day.
        curUser.CurClassSectionId = "102";
        attendance(d);
        assertEquals("S", toggle((attendanceFill) tapDay(d, 3), 0).getText().toString());
    }

    static JsonObject json(String... keysAndValues) {
        JsonObject o = new JsonObject();
        // Takes alternating keys and values: json("Type", "L") gives {"Type":"L"}; an odd count
        // fails on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }

    @Test
    public void leaveEntriesMatchWholeStudentIds() throws Exception {
        // deepCopy keeps the edit below from changing the first student object that is already in
        // the array.
        JsonObject student = serverData().getAsJsonArray("Students").get(0).getAsJsonObject().deepCopy();
        // 10012 begins with 1001, so a prefix match would attach the new student's leaves to
        // student 1001 as well.
        student.addProperty("StudentId", "10012");
        serverData().getAsJsonArray("Students").add(student);
        JsonArray leaves = serverData().getAsJsonArray("Leaves");
        leaves.add(json("Date", "14-12-2026", "StudentId", "10012", "Type", "L"));
        leaves.add(json("Date", "16-12-2026", "StudentId", "10012", "Type", "L"));
        leaves.add(json("Date", "16-12-2026", "StudentId", "1001", "Type", "S"));
        dashboard d = signIn(behindLicence("anita", "anita123"));
        attendance(d);
        attendanceFill f = (attendanceFill) tapDay(d, 2);
        // On the third day, where only 10012 has a leave, the first student stays U and editable
        // while row 1 shows L.
        assertEquals("U", toggle(f, 0).getText().toString());
        assertTrue(toggle(f, 0).isEnabled());
        assertEquals("L", toggle(f, 1).getText().toString());
        attendance(d);
        f = (attendanceFill) tapDay(d, 4);
        // The S leave entered for 1001 appears on the fifth day.
        assertEquals("S", toggle(f, 0).getText().toString());
    }

    @Test
    public void tapCycledStatesKeepTheirCodeInDraftUploadAndDownload() {
        Teacher t = behindLicence("anita", "anita123");
        // Turning off A, HD and LT leaves fewer codes for a tap to cycle through; from Present,
        // one tap lands on L.
        curUser.permittedAttendanceStates.put("A", false);
        curUser.permittedAttendanceStates.put("HD", false);
        curUser.permittedAttendanceStates.put("LT", false);
        dashboard d = signIn(t);
        attendance(d);
        attendanceFill f = (attendanceFill) tapDay(d, 1);
        f.markAllPresent.performClick();
        toggle(f, 0).performClick();
        attendance(d);
        f = (attendanceFill) tapDay(d, 1);
        assertEquals("L", toggle(f, 0).getText().toString());
        // The dialog lists only Present and Leave here, against all five states in AttendanceTest,
        // so disabled states are left out of the summary.
        assertEquals("Present: 3\r\n\r\nLeave: 1\r\n\r\n", summary(f));
        f.alertDialog.findViewById(R.id.dialog_btn_yes).performClick();
        idle();
        // After the upload and the return to the list, the reopened day keeps L for the first
        // student and P for the second.
        f = (attendanceFill) tapDay(d, 1);
        assertEquals("L", toggle(f, 0).getText().toString());
        assertEquals("P", toggle(f, 1).getText().toString());
    }

    @Test
    public void pendingDayIsUploadedToItsOwnSection() {
        dashboard d = signIn(behindLicence("anita", "anita123"));
        // The day is marked in section 102 while the upload is made to fail.
        curUser.CurClassSectionId = "102";
        attendance(d);
        attendanceFill f = (attendanceFill) tapDay(d, 1);
        f.markAllPresent.performClick();
        // Nothing listens on port 1, so the upload fails and the day stays pending.
        serverConnection.setUrl("https://localhost:1");
        summary(f);
        f.alertDialog.findViewById(R.id.dialog_btn_yes).performClick();
        idle();
        assertEquals("Cannot Connect to Server", toast());
        attendanceHome h = (attendanceHome) shown(d);
        assertEquals("Attendance upload pending for 1 day(s)", h.updateMessage.getText().toString());

        // Signing in again restores the server URL and runs the pending upload during the sync.
        signIn(behindLicence("anita", "anita123"));
        String day = "\"DateOfAttendance\":\"11-12-2026\",\"UploadedFlag\":\"true\"";
        // The day must appear uploaded under section 102 and not under 101.
        assertTrue(server.get("GetAttendanceFlags/demo/102/1312/2026/x").contains(day));
        assertFalse(server.get("GetAttendanceFlags/demo/101/1312/2026/x").contains(day));
    }
}
