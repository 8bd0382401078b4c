/*
 * Each section is fetched from its own URL, and the section's class name is published so the
 * progress dialog shows which section is loading. A failure in any section stops the loop with
 * "Error". Sections saved before that failure stay saved. An empty string signals success, and
 * only then does onPostExecute set the current section and start the next step.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.ClassSectionDetails;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.models.sectionAttendance;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Downloads attendance records for every class section the teacher teaches and stores each
 * section's list in SQLite. It then opens the dashboard, or asks a first-time teacher for new
 * credentials first,
 * and starts the clean-up task.
 */
public class DownloadAttendanceFlags extends AsyncTask<String,String,String> {

    JSONArray JSONattendanceFlags; // JSON array of attendance flags
    DBHelper dbHelper; //Database Helper to interact with SQLite Db
    List<sectionAttendance> attendanceList; //Custom class for Attendance flags
    Button b; //Used to control whether view is enabled or not
    Intent intent;
    List<ClassSectionDetails> classSectionDetailsList ; //List of assigned Class-Section Ids for which attendance is to be downloaded
    Context context; //Current Activity Context
    Boolean isInternetPresent = false; //Flag to hold network connectivity state
    private ProgressDialog dialog;
    Teacher teacher;
    public ConnectionDetector cd; //Custom class to check internet connectivity

    public DownloadAttendanceFlags(Context context, Teacher teacher,View login) {
        this.context=context;
        this.dialog=new ProgressDialog(context);
        this.dbHelper=DBHelper.getInstance(context);
        this.cd=new ConnectionDetector(context); //Check for Internet Connection
        this.b=(Button)login;
        this.teacher=teacher;
        // The order of this list matters: onPostExecute makes its first entry the current class
        // section.
        this.classSectionDetailsList=teacher.getTeachingClassSections();

    }
    @Override
    protected void onPreExecute() {
        this.dialog.setMessage("Downloading Attendance Data");
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {
        isInternetPresent =cd.isConnectingToInternet();
        // Empty string is the success marker, since onPostExecute treats anything other than
        // "Fail" or "Error" as success.
        String response="";
        if(cd.isURLReachable())
        {

            for(ClassSectionDetails c : classSectionDetailsList){

                String urlStr = params[0]+serverConnection.connectionString;
                // publishProgress hands the class name to onProgressUpdate on the UI thread, which
                // rewrites the dialog message before this section's request.
                publishProgress(c.getClassName());

                // A new random UUID ends each URL so no two requests share one; for example,
                // section 12, school 5 and session 3 give
                // params[0]+connectionString+"12/5/3/<uuid>".
                String uuid= UUID.randomUUID().toString();
                urlStr+=c.getClassSectionId()+"/"+teacher.getSchoolId()+"/"+curUser.SessionId+"/"+uuid;


                try {
                    URL serverurl = new URL(urlStr);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) serverurl.openConnection();
                    urlConnection.setSSLSocketFactory(new TLSSocketFactory());

                    // No response code is checked; a failing HTTP status makes getInputStream
                    // throw, and the catch turns that into "Error".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder buf = new StringBuilder();
                    String line = null;
                    urlConnection.getContentLength();
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    String responseStr=buf.toString();

                    // The body must be a JSON array; an object or an empty body throws and ends
                    // the whole download with "Error".
                    JSONattendanceFlags=new JSONArray(responseStr);
                    attendanceList=new ArrayList<sectionAttendance>();

                    for (int i = 0; i < JSONattendanceFlags.length(); i++) {
                        JSONObject sectionAttendanceObject = JSONattendanceFlags.getJSONObject(i);
                        String date_attendance = sectionAttendanceObject.getString("DateOfAttendance");
                        // Boolean.valueOf is true only for "true" in any letter case, so "True"
                        // becomes 1 while "yes" or "1" become 0.
                        boolean IsUpload=Boolean.valueOf(sectionAttendanceObject.getString("UploadedFlag"));
                        int uploadFlag=0;
                        if(IsUpload)
                            uploadFlag=1;
                        String DisplayDate=sectionAttendanceObject.getString("DisplayDate");
                        // Numbers are read as strings and parsed; a value that isn't an integer
                        // throws NumberFormatException and ends every remaining section with
                        // "Error".
                        int StudentsPresent=Integer.parseInt(sectionAttendanceObject.getString("StudentsPresent"));
                        int ServerAttendanceId=Integer.parseInt(sectionAttendanceObject.getString("ClassAttendanceId"));
                        String StudentLeave=sectionAttendanceObject.getString("StudentLeave");
                        String SquishedAttendance=sectionAttendanceObject.getString("SquishedAttendance");

                        attendanceList.add(new sectionAttendance(date_attendance, uploadFlag, DisplayDate, StudentsPresent,ServerAttendanceId,SquishedAttendance,StudentLeave));

                    }
                    // A section is saved only after all its records parse, so one bad record
                    // leaves that section unsaved.
                    dbHelper.saveAttendance(attendanceList, c.getClassSectionId());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips the remaining sections and the dbHelper.close() call
                    // below.
                    return "Error";
                }
            }
            // The helper from getInstance is closed only on the success path.
            dbHelper.close();
            return response;
        }
        else
            return "Fail";
    }
    //Called after doInBackground finishes ; shows an error message or moves on to the dashboard
    @Override
    protected void onPostExecute(String result){
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if(result.equals("Fail"))
        {
            Toast.makeText(context,"No Network Connection",Toast.LENGTH_SHORT).show();
        }
        else if(result.equals("Error"))
        {
            Toast.makeText(context,"Server Error",Toast.LENGTH_SHORT).show();
        }
        else {
            // With no assigned sections the loop sent no requests, the result is still success,
            // and the current section keeps its earlier value.
            if(classSectionDetailsList.size()>0){
                curUser.setCurClassSectionId(classSectionDetailsList.get(0).getClassSectionId());
            }
            // A teacher whose first-time value is "Yes" sets a new user name and password first;
            // UploadNewUnamePwd then opens the dashboard.
            if (teacher.getFirstTime().equals("Yes")) {
                LinearLayout fields = new LinearLayout(context);
                fields.setOrientation(LinearLayout.VERTICAL);
                // Declared final so the Save listener can read the typed values.
                final EditText newUserName = new EditText(context);
                newUserName.setHint("New User Name");
                final EditText newPassword = new EditText(context);
                newPassword.setHint("New Password");
                newPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                fields.addView(newUserName);
                fields.addView(newPassword);
                // The dialog can't be cancelled, so Save is the only way out; the fields are sent
                // as typed, empty ones included.
                new AlertDialog.Builder(context).setTitle("Set a new User Name and Password").setView(fields)
                        .setCancelable(false)
                        .setPositiveButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UploadNewUnamePwd task = new UploadNewUnamePwd(context, newUserName.getText().toString(), newPassword.getText().toString(), teacher);
                                task.execute(serverConnection.url + serverConnection.loginService + serverConnection.updateUser);
                            }
                        }).show();
            }
            else {
                Intent intent = new Intent(context, dashboard.class);
                // NEW_TASK lets startActivity work from a context that may not be an Activity;
                // CLEAR_TOP removes activities above an existing dashboard.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Clean-up starts on both branches without waiting for the credential dialog; its
            // argument is ignored.
            DeleteUnusedData task2 = new DeleteUnusedData(context);
            task2.execute("test");
        }

    }
    /**
     * Runs on the UI thread with the class name published in doInBackground.
     */
    protected void onProgressUpdate(String... progress) {
        String class_sec_name=progress[0];
        dialog.setMessage("Downloading Attendance for "+class_sec_name);
    }
}
