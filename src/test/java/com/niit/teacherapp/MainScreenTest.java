/*
 * Checks the main screen's drawer: which entries each user's permissions show, what a choice
 * opens, and how back presses and logout return to Login. open builds a fresh dashboard each time,
 * so permission changes made between calls show up in the next drawer. Leaving is judged by the
 * started intent, which must name Login.
 */
package com.niit.teacherapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.studentSearch.searchHome;
import com.niit.teacherapp.userLogin.Login;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainScreenTest extends AppTest {
    private dashboard d;

    // Opens the main screen and lists the drawer's rows as shown.
    private List<String> open() {
        d = Robolectric.buildActivity(dashboard.class).setup().get();
        List<String> names = new ArrayList<>();
        // Rows are built from the adapter so their text can be read without laying out the list.
        ListAdapter rows = d.mDrawerList.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            TextView name = (TextView) rows.getView(i, null, d.mDrawerList).findViewById(R.id.drawer_itemName);
            names.add(name.getText().toString());
        }
        return names;
    }

    private void choose(int position) {
        d.mDrawerList.performItemClick(null, position, position);
        idle();
    }

    private Intent started() {
        return shadowOf(d).getNextStartedActivity();
    }

    private static void assertLeaves(Intent next) {
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        // The Login started this way finishes at once.
        assertTrue(Robolectric.buildActivity(Login.class, next).setup().get().isFinishing());
    }

    @Test
    public void drawerListsEntriesByPermissions() {
        behindLicence("anita", "anita123");
        assertEquals(Arrays.asList("Home", "Dashboard", "Attendance", "Search Student"), open());
        behindLicence("rahul", "rahul123");
        assertEquals(Arrays.asList("Home", "Attendance", "Search Student"), open());
        behindLicence("anita", "anita123");
        // Attendance permission 0 with server version "1.4" removes Attendance from the drawer.
        curUser.setAttendancePermission(0);
        curUser.setServerVersion("1.4");
        assertEquals(Arrays.asList("Home", "Search Student"), open());
    }

    @Test
    public void drawerChoiceOpensScreenAndChecksSession() {
        behindLicence("anita", "anita123");
        open();
        choose(3);
        assertEquals("Search", d.textviewTitle.getText().toString());
        assertTrue(d.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof searchHome);
        assertNull(started());

        // A session id the server does not accept makes the next drawer choice expire the session
        // and start Login.
        curUser.SessionId = "1999";
        choose(0);
        assertEquals("Session Expired", toast());
        assertEquals(Login.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void backTwiceOrLogoutLeaves() {
        behindLicence("anita", "anita123");
        open();
        d.onBackPressed();
        idle();
        assertEquals("Press back again to exit", toast());
        assertNull(started());
        // A drawer choice in between starts the count again.
        choose(0);
        d.onBackPressed();
        idle();
        assertNull(started());
        // Two back presses in a row leave; the first only shows the toast.
        d.onBackPressed();
        assertLeaves(started());

        shadowOf(d).clickMenuItem(R.id.action_logout);
        assertLeaves(started());
    }
}
