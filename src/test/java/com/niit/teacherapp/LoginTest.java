/*
 * Checks the login screen: first-time login with a school address, the returning-user form and the
 * offline fallback when the server is down. Each test starts a fresh Login activity, types into
 * its fields and reads the resulting toast, fragment or started activity. Whether the first-time
 * or the returning form appears depends on whether behindLicence has already stored a login.
 */
package com.niit.teacherapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.userLogin.FirstTimeLoginFragment;
import com.niit.teacherapp.userLogin.GeneralLoginFragment;
import com.niit.teacherapp.userLogin.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    Login login;

    private void start() {
        login = Robolectric.buildActivity(Login.class).setup().get();
    }

    private String text(int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    private void type(int id, String s) {
        ((EditText) login.findViewById(id)).setText(s);
    }

    private String firstTimeLogin(String address, String user, String pass) {
        // Toasts are cleared so toast() reports only this attempt's message; the button must be
        // enabled again after every attempt.
        ShadowToast.reset();
        type(R.id.schoolAdd, address);
        type(R.id.userName, user);
        type(R.id.password, pass);
        login.findViewById(R.id.login).performClick();
        idle();
        assertTrue(login.findViewById(R.id.login).isEnabled());
        return toast();
    }

    @Test
    public void firstTimeLoginShowsLicenceRefusal() {
        start();
        assertTrue(fragment() instanceof FirstTimeLoginFragment);
        assertEquals("License Expired", firstTimeLogin("https://localhost/demo", "anita", "anita123"));
        // A refused licence stores nothing: no URL and no teacher record.
        assertFalse(db.isUrlPresent());
        assertEquals("", db.isValidTeacher("anita", "anita123"));
    }

    @Test
    public void firstTimeLoginMistakes() {
        start();
        // A blank field, an address with no path and one with no scheme are rejected before any
        // request; a stopped server gives the network message.
        assertEquals("Please enter all fields", firstTimeLogin("https://localhost/demo", "anita", ""));
        assertEquals("Invalid Url Format", firstTimeLogin("https://localhost", "anita", "anita123"));
        assertEquals("Invalid Url Format", firstTimeLogin("localhost", "anita", "anita123"));
        server.stop();
        assertEquals("Unable to reach server", firstTimeLogin("https://localhost/demo", "anita", "anita123"));
        assertFalse(db.isUrlPresent());
    }

    @Test
    public void returningLoginShowsStoredDetailsAndChangeUrl() {
        behindLicence("anita", "anita123");
        // Read before the activity starts so the displayed date can be compared.
        String lastLogin = db.getLastLogin();
        start();
        assertTrue(fragment() instanceof GeneralLoginFragment);
        assertEquals("Demo Public School", text(R.id.school_name));
        assertEquals("Last used on " + lastLogin, text(R.id.last_login));
        assertEquals("anita", text(R.id.userName));
        login.findViewById(R.id.change_url).performClick();
        idle();
        assertTrue(fragment() instanceof FirstTimeLoginFragment);
        // Changing the URL prefills the stored school address with a trailing slash and keeps the
        // user name.
        assertEquals(URL + "/demo/", text(R.id.schoolAdd));
        assertEquals("anita", text(R.id.userName));
    }

    @Test
    public void offlineLoginOpensDashboardOffline() {
        behindLicence("anita", "anita123");
        server.stop();
        // Static user state left by behindLicence is cleared so the offline dashboard cannot reuse
        // it.
        curUser.ClassSections = null;
        curUser.serverVersion = null;
        curUser.DashboardPermissions = null;
        start();
        type(R.id.userName, "anita");
        type(R.id.password, "anita123");
        login.findViewById(R.id.login).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().endsWith("continue in offline mode?"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(dashboard.class.getName(), next.getComponent().getClassName());
        dashboard dash = Robolectric.buildActivity(dashboard.class, next).setup().get();
        idle();
        assertTrue(curUser.offlineMode);
        ListView drawer = (ListView) dash.findViewById(R.id.left_drawer);
        String items = "";
        for (int i = 0; i < drawer.getCount(); i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            items += ((TextView) row.findViewById(R.id.drawer_itemName)).getText() + ",";
        }
        // Offline, the drawer leaves out Dashboard.
        assertEquals("Home,Attendance,Search Student,", items);
        assertEquals(View.VISIBLE, dash.findViewById(R.id.offline_layout).getVisibility());
    }

    private Object fragment() {
        return login.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
