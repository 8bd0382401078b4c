/*
 * Drives the dashboard's attendance, fee and inventory bar charts through the UI and checks what
 * each drill-down level draws. open logs in, points the app at a server URL and opens the
 * dashboard fragment whose view every later helper reads from, so it must run first in each test.
 * Taps are aimed by value rather than pixel: tap probes the chart's pixel-to-value mapping and
 * presses where a value lies. back, select and the refresh button move between levels and
 * overviews, and shown and list read back the chart or absentee list now visible.
 */
package com.niit.teacherapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.dashBoard.dashboard;

import java.lang.reflect.Field;
import java.time.Duration;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class DashboardChartsTest extends AppTest {
    /**
     * View of the fragment tagged "Dashboard_Tag"; null until open has run.
     */
    private View root;

    private void open() throws Exception {
        open(URL);
    }

    private void open(String url) throws Exception {
        // The server URL is set before the activity is built so that its first graph download goes
        // to that server.
        behindLicence("anita", "anita123");
        serverConnection.setUrl(url);
        dashboard d = Robolectric.buildActivity(dashboard.class).setup().get();
        idle();
        ((ListView) d.findViewById(R.id.left_drawer)).performItemClick(null, 1, 1);
        idle();
        root = d.getSupportFragmentManager().findFragmentByTag("Dashboard_Tag").getView();
    }

    private GraphicalView chart() {
        // Runs main-looper work posted up to 50 ms ahead so the newest chart has been added; the
        // chart is the graph area's first child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return (GraphicalView) ((ViewGroup) root.findViewById(R.id.graph_area)).getChildAt(0);
    }

    // The chart's title and x labels, as drawn.
    private String shown() throws Exception {
        // The drawn chart sits in a private field, so it is read by reflection; the cast fails if
        // anything other than a bar chart is shown.
        Field f = GraphicalView.class.getDeclaredField("mChart");
        f.setAccessible(true);
        BarChart c = (BarChart) f.get(chart());
        return c.getRenderer().getChartTitle() + " " + c.getRenderer().getXTextLabels().values();
    }

    private static double[] touch(GraphicalView v, int action, float px, float py) {
        // The press is dispatched to the chart, and toRealPoint(0) then gives the chart value at
        // that press, which tap uses to map pixels to values.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, px, py, 0));
        return v.toRealPoint(0);
    }

    // Taps the chart where it shows the value (x, y): pixels found from two probe presses.
    private void tap(double x, double y) {
        GraphicalView v = chart();
        double[] a = touch(v, MotionEvent.ACTION_DOWN, 0, 0), b = touch(v, MotionEvent.ACTION_DOWN, 100, 100);
        // Assumes a linear mapping per axis: if pixel 0 reads x = -0.5 and pixel 100 reads x =
        // 1.5, then x = 1 lands at (1 - -0.5) * 100 / 2 = 75.
        float px = (float) ((x - a[0]) * 100 / (b[0] - a[0])), py = (float) ((y - a[1]) * 100 / (b[1] - a[1]));
        // A down then an up at the same spot counts as a click on the bar beneath it.
        touch(v, MotionEvent.ACTION_DOWN, px, py);
        touch(v, MotionEvent.ACTION_UP, px, py);
        idle();
    }

    private void back() {
        root.findViewById(R.id.back_button).performClick();
        idle();
    }

    private String list() {
        ListView l = (ListView) root.findViewById(R.id.name_list);
        // Result is the caption, a colon, then name and admission number of each row, built from
        // fresh adapter views.
        String s = ((TextView) root.findViewById(R.id.class_descriptor)).getText() + ":";
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View row = l.getAdapter().getView(i, null, l);
            s += " " + ((TextView) row.findViewById(R.id.name_full_name)).getText()
                    + " " + ((TextView) row.findViewById(R.id.name_admission_no)).getText();
        }
        return s;
    }

    @Test
    public void attendanceDrillsDownToAbsenteesAndBack() throws Exception {
        open();
        assertEquals("Attendance Position [Students, Employees]", shown());
        // Each tap goes one level deeper: Students bar, then class I, then section I-A's absentee
        // list; each back undoes one level.
        tap(0, 10);
        assertEquals("Class View [I, II]", shown());
        tap(1, 10);
        assertEquals("Section View [I-A]", shown());
        tap(1, 10);
        assertEquals(View.VISIBLE, root.findViewById(R.id.list_area).getVisibility());
        assertEquals("Absentee list for I-A: Diya Patel A-1002", list());
        back();
        assertEquals(View.GONE, root.findViewById(R.id.list_area).getVisibility());
        assertFalse(root.findViewById(R.id.class_descriptor).isShown());
        assertEquals("Section View [I-A]", shown());
        back();
        assertEquals("Class View [I, II]", shown());
        back();
        assertEquals("Attendance Position [Students, Employees]", shown());
        // The Employees bar goes straight to its absentee list, with no class level.
        tap(1, 10);
        assertEquals("Employee Absentee list: Rahul Menon EMP002", list());
        back();
        assertEquals("Attendance Position [Students, Employees]", shown());
        GraphicalView before = chart();
        // With the stored graph data removed, refresh has to download again, and a new chart view
        // replaces the old one.
        db.getWritableDatabase().delete("attendance_graph_data", null, null);
        root.findViewById(R.id.refresh_button).performClick();
        idle();
        assertNotSame(before, chart());
        assertEquals("Attendance Position [Students, Employees]", shown());
    }

    /**
     * Opens the overview chooser, picks a row (0 attendance, 1 fee, 2 inventory in these tests)
     * and confirms with the positive button.
     */
    private void select(int item) {
        root.findViewById(R.id.overview_select_button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void feeAndInventoryDrillDownAndBack() throws Exception {
        open();
        select(1);
        assertEquals("Fee Collection Detail []", shown());
        tap(2, 1000);
        assertEquals("Paid Fee [I, II]", shown());
        tap(1, 1000);
        assertEquals("Paid Fee for Class I [I-A]", shown());
        back();
        assertEquals("Paid Fee [I, II]", shown());
        back();
        assertEquals("Fee Collection Detail []", shown());
        tap(3, 10000); // just above the Concession bar, where its caption is
        assertEquals("Concession Fee [I, II]", shown());
        select(2);
        assertEquals("Inventory Overview", ((TextView) root.findViewById(R.id.overview_select_button)).getText());
        assertEquals("Inventory Stock Value []", shown());
        tap(1, 1000);
        assertEquals("Furniture Inventory [Chairs, Desks]", shown());
        back();
        assertEquals("Inventory Stock Value []", shown());
    }

    @Test
    public void attendanceIsDownloadedAgainAfterAFailedDownload() throws Exception {
        // The first download fails against a closed port; after the URL is restored, leaving
        // attendance and coming back shows the chart, so a failed download is retried.
        open("https://localhost:1");
        assertEquals("No Network Connection", toast());
        serverConnection.setUrl(URL);
        select(1);
        select(0);
        assertEquals("Attendance Position [Students, Employees]", shown());
    }
}
