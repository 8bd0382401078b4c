package com.niit.teacherapp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.niit.teacherapp.asyncTasks.DownloadSchoolLogo;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.userLogin.Login;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SyncTest extends AppTest {
    @Test
    public void syncAfterLoginOpensDashboard() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Teacher teacher = behindLicence("anita", "anita123");
        Button b = new Button(login);
        new DownloadSchoolLogo(login, new Intent(), teacher, b, null)
                .execute(serverConnection.url + serverConnection.loginService + serverConnection.downloadLogo);
        idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(dashboard.class.getName(), next.getComponent().getClassName());
        assertEquals(4, db.classStrength("101"));
    }
}
