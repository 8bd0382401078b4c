/*
 * Shared setup for the app's Robolectric tests. Before each test it starts a SchoolServer from the
 * JSON file, makes AsyncTask work run inline, drops the DBHelper singleton and resets the static
 * fields of serverConnection and curUser; after each test it stops the server. behindLicence then
 * puts the app in a logged-in state, serverAnswers and serverData reach into the server by
 * reflection, and idle and toast read results. Anything that starts a task must be followed by
 * idle() before its UI effects are checked.
 */
package com.niit.teacherapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.Teacher;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import schoolserver.SchoolServer;

/**
 * Runs each test against a fresh stand-in school server (port 443, or -Dschool.port) with a fresh app
 * state; AsyncTasks run inline and their results are delivered by idle().
 */
@RunWith(HttpRunner.class)
public abstract class AppTest {
    protected static final int PORT = Integer.getInteger("school.port", 443);
    /**
     * The port is left out at 443, the HTTPS default; with -Dschool.port=8443 the host gets
     * ":8443" appended.
     */
    protected static final String URL = "https://localhost" + (PORT == 443 ? "" : ":" + PORT);

    /** A server error: status 500 with no body. */
    protected static final HttpHandler ERROR_500 = ex -> {
        ex.sendResponseHeaders(500, -1);
        ex.close();
    };

    protected SchoolServer server;
    protected Context context;
    protected DBHelper db;

    @Before
    public void startServerAndResetApp() throws Exception {
        server = SchoolServer.start(PORT, "stubs/server/school.json");
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        context = RuntimeEnvironment.getApplication();
        // The static mInstance is set to null by reflection before getInstance is called, so the
        // helper held from an earlier test is dropped.
        Field instance = DBHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        db = DBHelper.getInstance(context);
        // These statics live for the whole JVM, so without this reset one test's server address,
        // permissions and download flags would carry into the next test.
        serverConnection.setUrl("");
        serverConnection.setConnectionString("");
        curUser.offlineMode = false;
        curUser.ClassSections = null;
        curUser.serverVersion = null;
        curUser.DashboardPermissions = null;
        curUser.attendanceGraphDataDownloaded = false;
        curUser.feeGraphDataDownloaded = false;
        curUser.inventoryGraphDataDownloaded = false;
        curUser.attendanceStateReset();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Puts the app in the state that LoginTeacher's success branch leaves, from the server's teacher
     * record: the licence check itself always refuses.
     */
    protected Teacher behindLicence(String userName, String password) {
        // The teacher comes from the server's own record for userName, so the test and the server
        // agree on ids and permissions.
        Teacher teacher = new Gson().fromJson(server.teacherJson(userName), Teacher.class);
        serverConnection.setUrl(URL);
        // Every request path carries this after the service name, as in the tests'
        // GetStudentFlags/demo/... paths.
        serverConnection.setConnectionString("demo/");
        curUser.setClassSections(teacher.getTeachingClassSections());
        curUser.setEmpId(teacher.getEmployeeId());
        curUser.setSchoolId(teacher.getSchoolId());
        curUser.setSessionId(teacher.getSessionId());
        curUser.setUserId(teacher.getUserId());
        curUser.setAttendancePermission(teacher.getAttendancePermission());
        curUser.setServerVersion(teacher.getServerVersion());
        curUser.setDashboardPermissions(teacher.getDashboardPermissions());
        // The reset runs first, then each code in the teacher's comma-separated list is set to
        // true; a list "P,A" adds P and A.
        curUser.attendanceStateReset();
        for (String state : teacher.getAttendanceStates().split(",")) {
            curUser.permittedAttendanceStates.put(state, true);
        }
        // The current time, formatted as day name, day, month, year and 24-hour time, is stored
        // alongside the server URL.
        String today = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm").format(Calendar.getInstance().getTime());
        db.setServerUrl(URL, "demo/", teacher.getUserId(), teacher.getSchoolName(), today, userName);
        db.saveTeacherDetails(teacher);
        db.updateTeacherLogin(teacher, userName, password);
        curUser.offlineMode = false;
        curUser.setCurUserName(userName);
        curUser.setCurPassword(password);
        return teacher;
    }

    /** Has the server answer one service with handler in place of its own, until the context is removed. */
    protected HttpContext serverAnswers(String service, HttpHandler handler) throws Exception {
        // SchoolServer's private server field is read by reflection; the new context stays
        // registered until the caller passes it to removeContext, as the upload test does.
        Field f = SchoolServer.class.getDeclaredField("server");
        f.setAccessible(true);
        return ((HttpsServer) f.get(server)).createContext("/AndroidService/AndroidService.svc/" + service, handler);
    }

    /** The server's school data, as read from its file. */
    protected JsonObject serverData() throws Exception {
        // Returns the object held in the server's private data field, so edits made before signIn
        // change what that field holds.
        Field f = SchoolServer.class.getDeclaredField("data");
        f.setAccessible(true);
        return (JsonObject) f.get(server);
    }

    protected static void idle() {
        // Runs every task queued on the paused main looper, which is where task results and posted
        // UI work wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        // Text of the most recent toast shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }
}
