/*
 * Checks the student search screen: picking a suggestion downloads and shows a profile, its four
 * accordion sections, attendance by month and the offline and failure paths. Suggestions come from
 * a filter that publishes its results through a non-main looper, so each pick or filter call runs
 * those loopers before reading results. shown encodes which sections are open as one digit per
 * section.
 */
package com.niit.teacherapp;

import static com.niit.teacherapp.HomeTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.studentSearch.studentSearchAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class SearchTest extends AppTest {
    dashboard d;

    View search(int id) {
        // Views of the fragment tagged "StudentProfile_Tag".
        return d.getSupportFragmentManager().findFragmentByTag("StudentProfile_Tag").getView().findViewById(id);
    }

    void open() {
        d = Robolectric.buildActivity(dashboard.class, HomeTest.sync(this)).setup().get();
        ((ListView) d.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        idle();
    }

    static void idleFilter() {
        // The filter's results arrive through a non-main looper, which must run before the main
        // looper sees them.
        for (Looper l : ShadowLooper.getAllLoopers()) if (l != Looper.getMainLooper()) shadowOf(l).idle();
        idle();
    }

    // Types into the search box and picks the first suggestion from its drop-down.
    void pick(String typed) {
        AutoCompleteTextView box = (AutoCompleteTextView) search(R.id.search_student);
        box.setText(typed);
        idleFilter();
        box.showDropDown();
        idle();
        box.setListSelection(0);
        idle();
        // Completion only fires once the drop-down shows and a row is selected.
        box.performCompletion();
        idle();
    }

    void tap(int header) {
        search(header).performClick();
        idle();
    }

    /**
     * Order gives the digit order in shown(): basic, parent, transport, attendance.
     */
    int[] sections = {R.id.accordion_basic_info, R.id.accordion_parent_info, R.id.accordion_transport_info,
            R.id.accordion_attendance_info};

    String shown() {
        String s = "";
        for (int id : sections) s += search(id).getVisibility() == View.VISIBLE ? "1" : "0";
        return s;
    }

    @Test
    public void pickDownloadsProfileWithAccordionAndAttendance() {
        open();
        assertEquals(View.GONE, search(R.id.search_result).getVisibility());
        pick("diy");
        assertEquals("Diya Patel|I-A|A-1002|", text(search(R.id.student_profile_name))
                + text(search(R.id.student_profile_class_name)) + text(search(R.id.student_profile_adm_no)));
        assertTrue(text(search(R.id.student_details_table)).contains("Address|21 MG Road, Pune|"));
        assertEquals("0000", shown());
        // Only one section is open at a time; opening one closes the others, and tapping the open
        // one closes it.
        tap(R.id.student_profile_basic_information);
        assertEquals("1000", shown());
        tap(R.id.student_profile_parent_details);
        assertEquals("0100", shown());
        assertTrue(text(search(R.id.parent_details_table)).contains("Father's Name|Amit Patel|"));
        tap(R.id.student_profile_attendance);
        assertEquals("0001", shown());
        assertEquals("November|1/1|December|0/1|", text(search(R.id.attendance_details_table)));
        tap(R.id.student_profile_attendance);
        assertEquals("0000", shown());
        // The attendance rows stay after closing rather than being cleared or added again.
        assertEquals(2, ((ViewGroup) search(R.id.attendance_details_table)).getChildCount());

        serverConnection.setUrl("https://localhost:1");
        // With the server unreachable, picking by admission number still fills the details table,
        // while attendance fails with a toast and hides its loader.
        pick("A-1002");
        assertEquals(6, ((ViewGroup) search(R.id.student_details_table)).getChildCount());
        tap(R.id.student_profile_attendance);
        assertEquals("No Network Connection", toast());
        assertEquals(View.GONE, search(R.id.attendance_summary_progress_loader).getVisibility());
    }

    @Test
    public void offlineCannotFetchUnstoredProfile() {
        open();
        // Offline, a profile not stored locally cannot be shown, and reopening Search reports none
        // stored.
        curUser.offlineMode = true;
        pick("kabir");
        assertEquals("Cannot Fetch Student Details in offline mode", toast());
        assertEquals(View.GONE, search(R.id.search_result).getVisibility());
        ((ListView) d.findViewById(R.id.left_drawer)).performItemClick(null, 3, 3);
        assertEquals("No student profiles present offline", toast());
    }

    @Test
    public void filterMatchesNamePartOrAdmissionNumberIgnoringCase() {
        open();
        studentSearchAdapter a = (studentSearchAdapter) ((AutoCompleteTextView) search(R.id.search_student)).getAdapter();
        // "7" means expect the count, not names: "a" and the empty string both match all 7
        // students; "aan" matches inside two names.
        String[][] cases = {{"MEERA", "Meera Iyer"}, {"a-1005", "Ishaan Verma"}, {"aan", "Ishaan Verma,Vihaan Gupta"},
                {"a", "7"}, {"zz", ""}, {"", "7"}};
        for (String[] c : cases) {
            a.getFilter().filter(c[0]);
            idleFilter();
            String got = "";
            for (int i = 0; i < a.getCount(); i++) got += (i > 0 ? "," : "") + a.getItem(i).getStudentName();
            assertEquals(c[0], c[1], c[1].equals("7") ? "" + a.getCount() : got);
        }
    }
}
