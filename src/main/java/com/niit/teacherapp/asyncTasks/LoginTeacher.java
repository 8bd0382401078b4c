/*
 * Verifies a teacher's credentials with the server. On success it fills the static curUser state,
 * stores the server URL, teacher details and login through DBHelper, and then starts the next
 * download step. doInBackground sends the username, password and a timestamp as path segments of
 * one HTTPS request and maps the JSON reply, via Gson, into Teacher. It returns "Success", the
 * server's own message, "Error" on any exception, or "Fail" when the server is unreachable.
 * onPostExecute turns these into toasts, an offer of offline mode backed by credentials stored
 * locally, or a chain through DownloadSchoolLogo, DownloadStudents or DownloadTeacherProfile or
 * straight to the dashboard. The choice depends on permissions, server version and what is already
 * on disk or in the database.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.LogAction;
import com.niit.teacherapp.models.Teacher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.net.ssl.HttpsURLConnection;

public class LoginTeacher extends AsyncTask<String, String, String> implements DialogInterface.OnDismissListener {
    Context context;
    String UserName,UnModifiedUsername;
    String Password;
    Teacher teacher;
    private ProgressDialog dialog;
    Gson gson;
    Button login,reset_url;
    public ConnectionDetector cd;
    DBHelper dbHelper;
    Intent intent;

    /**
     * UserName and Password are used both in the request URL and for the local offline checks;
     * unModifiedUsername is passed only to setServerUrl. v is cast to Button and used without null
     * checks; url may be null. The intent is handed on to DownloadSchoolLogo and DownloadStudents.
     */
    public LoginTeacher(Context ctx,Intent i, String userName, String password,View v,View url,String unModifiedUsername) {
        context = ctx;
        intent=i;
        UserName=userName ;
        Password=password ;
        dialog=new ProgressDialog(context);
        cd = new ConnectionDetector(ctx);
        dbHelper = DBHelper.getInstance(context);
        gson=new Gson();
        login = (Button)v;
        reset_url = (Button)url;
        UnModifiedUsername = unModifiedUsername;
    }
    @Override
    protected void onPreExecute(){
        dialog.setMessage("Verifying Credentials");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
    }

    @Override
    protected String doInBackground(String... urls){
        cd.isConnectingToInternet();
        String message;
        if(cd.isURLReachable()){
            String strUrl = urls[0];
            long time = System.currentTimeMillis();
            String timeString  = String.valueOf(time);
            // The request URL is urls[0] + connectionString + UserName + "/" + Password + "/" +
            // millis. The millisecond value makes every request URL unique.
            strUrl+= serverConnection.connectionString+UserName+"/"+Password+"/"+timeString;
            try{

                HttpsURLConnection urlc = (HttpsURLConnection) (new URL(strUrl).openConnection());
                urlc.setSSLSocketFactory(new TLSSocketFactory());
                urlc.setConnectTimeout(4000);
                urlc.setRequestProperty("Accept", "application/json");
                urlc.setRequestProperty("Content-type", "application/json");
                int responseCode = urlc.getResponseCode();
                if(responseCode == HttpsURLConnection.HTTP_OK){
                    urlc.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    StringBuilder buf=new StringBuilder();
                    String line = null;
                    urlc.getContentLength();
                    while ((line=reader.readLine()) != null) {
                        buf.append(line);
                    }
                    String jsonString = String.valueOf(buf.toString());
                    // Gson maps the JSON fields onto Teacher. The decision below rests only on its
                    // message field.
                    teacher = gson.fromJson(jsonString, Teacher.class);
                }

                // Any message other than "Success" is returned as is. The last branch of
                // onPostExecute shows it with underscores turned into spaces, so a message such as
                // Not_Found appears as "Not Found".
                if(!teacher.getMessage().equals("Success")){
                    message = teacher.getMessage();
                }else{
                    curUser.setClassSections(teacher.getTeachingClassSections());
                    curUser.setEmpId(teacher.getEmployeeId());
                    curUser.setSchoolId(teacher.getSchoolId());
                    curUser.setSessionId(teacher.getSessionId());
                    curUser.setUserId(teacher.getUserId());
                    curUser.setAttendancePermission(teacher.getAttendancePermission());
                    curUser.setServerVersion(teacher.getServerVersion());
                    // serverVersion is parsed as a double. A text that is not a number throws, and
                    // the task returns "Error". Dashboard permissions are copied only above 1.4,
                    // so "1.5" copies them and "1.4" does not.
                    if(Double.valueOf(curUser.serverVersion)>1.4){
                        curUser.setDashboardPermissions(teacher.getDashboardPermissions());
                    }
                    // attendanceStateReset runs first so states left from an earlier login are
                    // dropped. Then each comma-separated entry becomes a key set to true, so "X,Y"
                    // marks X and Y as permitted.
                    String [] att_states = teacher.getAttendanceStates().split(",");
                    curUser.attendanceStateReset();
                    if(att_states.length>0){
                        for(String s : att_states){
                            curUser.permittedAttendanceStates.put(s,true);
                        }
                    }
                    // The pattern gives weekday, day, month name, year and 24-hour time; this text
                    // is stored by setServerUrl with the school name.
                    DateFormat df = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
                    String TodayDate = df.format(Calendar.getInstance().getTime());
                    dbHelper.setServerUrl(serverConnection.url, serverConnection.connectionString,curUser.userId,teacher.getSchoolName(),TodayDate,UnModifiedUsername);
                    // Details and then the login are written here, and the offline branch of
                    // onPostExecute later looks them up through isValidTeacher,
                    // getTeachingClassSections and isAttendancePermission.
                    dbHelper.saveTeacherDetails(teacher);
                    dbHelper.updateTeacherLogin(teacher, UserName, Password);
                    curUser.offlineMode=false;
                    message = "Success";

                }
                return message;
            } catch(Exception e){
                e.printStackTrace();
                return "Error";
            }
        }else{
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result){
        if(dialog.isShowing())
            dialog.dismiss();
        // With no server, offline mode is offered only when all three hold: the credentials match
        // a stored teacher, reset_url is present, and that teacher has at least one stored class
        // section. isValidTeacher returns a string id, and a non-empty id means a match.
        if(result.equals("Fail")){
            login.setEnabled(true);
            if(reset_url != null){
                reset_url.setEnabled(true);
            }
            if(dbHelper.isValidTeacher(UserName, Password).length()>0 && reset_url != null && dbHelper.getTeachingClassSections(dbHelper.isValidTeacher(UserName, Password)).size()>0) {
                // Only a teacher with stored attendance permission gets the offline prompt; the
                // others see a toast and can retry with the re-enabled buttons.
                if(dbHelper.isAttendancePermission(UserName,Password)){
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case DialogInterface.BUTTON_POSITIVE:
                                    dbHelper.setCurrentTeacher(dbHelper.isValidTeacher(UserName, Password));
                                    curUser.offlineMode = true;
                                    // get(0) requires curUser.ClassSections to hold at least one
                                    // section at this point.
                                    curUser.setCurClassSectionId(curUser.ClassSections.get(0).getClassSectionId());
                                    Intent intent = new Intent(context,dashboard.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    break;
                            }
                        }
                    };

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("No Network Connection, Do you want to continue in offline mode?").setPositiveButton("Yes", dialogClickListener)
                            .setNegativeButton("No", dialogClickListener).show();
                }else{
                    Toast.makeText(context,"Sorry, cannot connect to server ",Toast.LENGTH_SHORT).show();
                }
            }
            else{
                Toast.makeText(context,"Sorry your credentials do not exist. Please make sure you log in once to the server. ",Toast.LENGTH_SHORT).show();
            }
        }else if(result.equals("Error")){
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            login.setEnabled(true);
            if(reset_url != null){
                reset_url.setEnabled(true);
            }
        }
        else if(result.equals("Success")){
            // dataDir + "/saved_images/" + SchoolId + ".png" is the school logo path; whether that
            // file exists decides whether a logo download comes first.
            PackageManager m = context.getPackageManager();
            String s = context.getPackageName();
            PackageInfo p = null;
            try {
                p = m.getPackageInfo(s, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            s = p.applicationInfo.dataDir;
            curUser.setCurUserName(UserName);
            curUser.setCurPassword(Password);
            File myDir = new File(s+"/saved_images");
            String fname = curUser.SchoolId+".png";
            File file = new File (myDir, fname);

            // The login log upload runs on its own and is not waited for; its outcome does not
            // affect the steps below.
            LogAction l = new LogAction("Login","Logged In as "+teacher.getTeacherName());
            UploadLog uploadLog = new UploadLog(context,l);
            uploadLog.execute("");

            // With attendance permission, the steps come in order. A missing logo starts
            // DownloadSchoolLogo. A present logo but no stored students starts DownloadStudents.
            // When both are present, DownloadTeacherProfile starts.
            if(curUser.attendancePermission>0) {
                if (!file.exists()) {
                    DownloadSchoolLogo downloadTask = new DownloadSchoolLogo(context, intent, teacher, login, reset_url);
                    downloadTask.execute(serverConnection.url + serverConnection.loginService + serverConnection.downloadLogo);
                } else if (!dbHelper.checkStudentsPresent(teacher)) {
                    DownloadStudents task1 = new DownloadStudents(context, intent, teacher, login, reset_url);
                    task1.execute(serverConnection.url + serverConnection.attendanceService + serverConnection.studentsRequest);
                } else {
                    DownloadTeacherProfile task2 = new DownloadTeacherProfile(context, teacher, login, reset_url);
                    task2.execute(serverConnection.url + serverConnection.loginService + serverConnection.teacherProfile);
                }
            }
            else if(curUser.DashboardPermissions.length()>0){
                if(Double.valueOf(curUser.serverVersion)>1.4) {
                    if (!file.exists()) {
                        DownloadSchoolLogo downloadTask = new DownloadSchoolLogo(context, intent, teacher, login, reset_url);
                        downloadTask.execute(serverConnection.url + serverConnection.loginService + serverConnection.downloadLogo);
                    } else if (dbHelper.checkProfilePresent(teacher)) {
                        // This local intent is separate from the intent field, which is left
                        // unchanged.
                        Intent intent = new Intent(context, dashboard.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        DownloadTeacherProfile task2 = new DownloadTeacherProfile(context, teacher, login, reset_url);
                        task2.execute(serverConnection.url + serverConnection.loginService + serverConnection.teacherProfile);
                    }
                }else{

                    Toast.makeText(context,"Server needs to be updated for Dashboard",Toast.LENGTH_SHORT).show();
                    login.setEnabled(true);
                    if(reset_url != null){
                        reset_url.setEnabled(true);
                    }
                }
            }
            else{

                Toast.makeText(context,"Please contact school authority for permissions",Toast.LENGTH_SHORT).show();
                login.setEnabled(true);
                if(reset_url != null){
                    reset_url.setEnabled(true);
                }
            }
        }
        else{
            // This branch is the server's own non-success message from doInBackground.
            String s = result.replace("_"," ");
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
            login.setEnabled(true);
            if(reset_url != null){
                reset_url.setEnabled(true);
            }
        }
    }

    /**
     * The dismissal also happens in onPostExecute, so the buttons come back after every outcome,
     * including a back-key cancel during the request.
     */
    public void onDismiss(DialogInterface arg0){
        cancel(true);
        login.setEnabled(true);
        if(reset_url != null){
            reset_url.setEnabled(true);
        }
    }
}
