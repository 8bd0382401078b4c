/*
 * Uploads the teacher's locally saved, not-yet-uploaded attendance records for their own class
 * sections, one HTTPS POST per record, then refreshes attendance flags from the server.
 * doInBackground reads the uploadable records from the shared DBHelper, keeps those whose section
 * is among the teacher's sections, sends each as JSON and stops at the first failure.
 * onPostExecute turns the result into a toast plus the login screen, or starts UploadLog and
 * DownloadAttendanceFlags. The login and reset-URL buttons passed in are re-enabled whenever the
 * progress dialog is dismissed, both at the end of the task and when the user backs out.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.models.ClassSectionDetails;
import com.niit.teacherapp.models.LogAction;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.models.attendanceUploadItem;
import com.niit.teacherapp.models.attendanceUploadJson;
import com.niit.teacherapp.models.studentAttendanceUploadItem;
import com.niit.teacherapp.userLogin.Login;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.methods.HttpPost;

public class UploadPendingStudentAttendance extends AsyncTask<String, Integer, String>
        implements DialogInterface.OnDismissListener {

    Context context;
    private ProgressDialog dialog;

    public ConnectionDetector cd;

    Boolean isInternetPresent = false;

    DBHelper dbHelper;

    List<studentAttendanceUploadItem> studentAttendanceUploadItemList;
    List<attendanceUploadItem> uploadItemsList;

    Teacher teacher;

    Button b;
    Button reset_url;

    List<ClassSectionDetails> classSectionDetailsList;

    /**
     * Built up in doInBackground as " <class> - <display date>" for each record sent, then
     * appended to the log message. For example, two records give " A - d1 B - d2".
     */
    String AttendanceMonitor = "";

    /**
     * login must be a Button; url may be null, which onDismiss checks for. The teacher's class
     * sections are read here and later used to choose which records to send.
     */
    public UploadPendingStudentAttendance(Context context, Teacher t,View login,View url) {

        dbHelper = DBHelper.getInstance(context);
        cd = new ConnectionDetector(context);
        this.context = context;
        dialog = new ProgressDialog(context);
        teacher = t;
        this.classSectionDetailsList = teacher.getTeachingClassSections();
        b = (Button) login;
        reset_url =(Button)url;
    }

    protected void onPreExecute() {
        //setup and show progress dialog here
        dialog.setMessage("Uploading Saved Attendance");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Registering this task as the dismiss listener ties closing the dialog to cancelling the
        // task and re-enabling the buttons.
        dialog.setOnDismissListener(this);
        dialog.show();

    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // If the back key dismisses the dialog while doInBackground runs, cancel(true) makes
        // AsyncTask skip onPostExecute, so neither the log upload nor the flag download starts.
        // When onPostExecute dismisses the dialog itself, the work is already done.
        this.cancel(true);
        b.setEnabled(true);
        if(reset_url != null){
            reset_url.setEnabled(true);
        }

    }


    @Override
    protected String doInBackground(String... urls) {

        Gson gson = new Gson();
        this.isInternetPresent = cd.isConnectingToInternet();

        if (cd.isURLReachable()) {

            String strUrl = urls[0];
            strUrl += serverConnection.uploadStudentAttendance;

            // Records are looked up by employee id; each one carries its own attendance id, class
            // section id and dates.
            uploadItemsList = dbHelper.getUploadableDates(teacher.getEmployeeId());


            // Sections drive the outer loop, so records are sent grouped in section order. A
            // record whose section is not among the teacher's sections is never sent in this run.
            for (ClassSectionDetails c : classSectionDetailsList) {

                if (uploadItemsList.size() > 0) {
                    for (attendanceUploadItem uploadItem : uploadItemsList) {
                        if (!uploadItem.getClassSectionId().equals(c.getClassSectionId())) continue;
                        String attendanceId = uploadItem.getAttendanceId();
                        String className = dbHelper.getClassName(uploadItem.getClassSectionId());
                        String date = uploadItem.getDisplayDate();

                        AttendanceMonitor += " " + className + " - " + date;

                        // The payload holds the record's student flags, the record date cut at its
                        // first space (a value with a time part keeps only the text before the
                        // space), the session id and the class section id.
                        attendanceUploadJson jsonobject = new attendanceUploadJson(dbHelper.getUploadableStudentFlags(attendanceId), uploadItem.getRecordDate().split(" ")[0], teacher.getSessionId(), uploadItem.getClassSectionId());

                        String jsonParams = gson.toJson(jsonobject);

                        HttpPost request = new HttpPost(strUrl);

                        try {

                            URL url = null;
                            java.net.HttpURLConnection urlc = null;
                            url = new URL(strUrl);
                            HttpsURLConnection secureConnection = (HttpsURLConnection) url.openConnection();
                            secureConnection.setSSLSocketFactory(new TLSSocketFactory());

                            urlc = secureConnection;

                            //Connect
                            urlc.setConnectTimeout(4000);
                            // The request is a POST with output enabled; the JSON body is written
                            // as UTF-8 and the writer is closed before the status is requested.
                            urlc.setRequestMethod("POST");
                            urlc.setUseCaches(false);
                            urlc.setDoInput(true);
                            urlc.setDoOutput(true);

                            //Send request
                            OutputStream os = urlc.getOutputStream();
                            OutputStreamWriter osw = new OutputStreamWriter(os, "UTF-8");
                            osw.write(jsonParams);
                            osw.flush();
                            osw.close();

                            int statusCode = urlc.getResponseCode();
                            // The first non-200 status, or any exception below, ends the whole run
                            // with "Error" and leaves later records unsent.
                            if (statusCode != HttpsURLConnection.HTTP_OK) return "Error";

                        } catch (IOException e) {
                            e.printStackTrace();
                            return "Error";
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "Error";
                        }

                    }

                }
            }
            // This is also reached when there are no records or none match a section, so an empty
            // run counts as success and still triggers the log and flag download.
            return "Success";
        }
        else{
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {


        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        // "Fail" (server check failed) and "Error" (a post failed) both show a toast and open
        // Login; they differ only in the message.
        if(s.equals("Fail")){
            Toast.makeText(context,"Cannot Connect to Server", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context,Login.class);
            context.startActivity(i);
        }
        else if(s.equals("Error")){
            Toast.makeText(context,"Server Error", Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context,Login.class);
            context.startActivity(i);
        }
        else {
            //Successfully uploaded an item
            LogAction l = new LogAction("Attendance", "Uploaded Attendance" + AttendanceMonitor);

            UploadLog uploadLog = new UploadLog(context, l);
            // UploadLog is given an empty URL string; the log text lists the classes and dates
            // sent in this run.
            uploadLog.execute(new String[]{""});
            //call the attendance flags task class

            DownloadAttendanceFlags task2 = new DownloadAttendanceFlags(context, teacher, b);

            // The flag download gets the login button b and a full flags URL joined from
            // serverConnection parts.
            task2.execute(new String[]{serverConnection.url + serverConnection.attendanceService + serverConnection.attendanceFlagsRequest});


        }
    }
}
