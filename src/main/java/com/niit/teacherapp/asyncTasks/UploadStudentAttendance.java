/*
 * Uploads all attendance records the local DB still marks as uploadable for the current user, one
 * HTTPS POST per record, then returns to the attendance home screen. doInBackground uses curUser's
 * employee and session ids, sends each record's student flags as JSON, and sets isUploaded only
 * when every post returns 200. The dialog's dismiss listener reads that flag: if the dialog closes
 * before a full upload, every record still uploadable is invalidated in the DB. onPostExecute
 * either replaces the content frame with a new attendanceHome, or logs the upload and starts a
 * flag download that gets the fragment manager.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.attendance.attendanceHome;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.LogAction;
import com.niit.teacherapp.models.attendanceUploadItem;
import com.niit.teacherapp.models.attendanceUploadJson;
import com.niit.teacherapp.models.studentAttendanceUploadItem;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class UploadStudentAttendance extends AsyncTask<String, Integer, String>
        implements DialogInterface.OnDismissListener {

    Context context;
    private ProgressDialog dialog;
    public ConnectionDetector cd;
    Boolean isInternetPresent = false;
    DBHelper dbHelper;

    List<studentAttendanceUploadItem> studentAttendanceUploadItemList;
    List<attendanceUploadItem> uploadItemsList;

    /**
     * Gets one " <class> - <display date>" entry per record attempted, for example " A - d1 B -
     * d2", and ends up in the log text after a successful run.
     */
    String AttendanceMonitor = "";

    FragmentManager fragmentManager;

    Button submit_button;

    /**
     * Stays 0 until doInBackground finishes its loop, then becomes 1. onDismiss reads it to decide
     * whether to invalidate records, and AsyncTask makes the background write visible on the UI
     * thread in onPostExecute.
     */
    int isUploaded;


    /**
     * v may be null; when it is set, it is re-enabled on dismiss so the user can submit again.
     */
    public UploadStudentAttendance(Context context, FragmentManager f, View v) {

        dbHelper = DBHelper.getInstance(context);
        cd = new ConnectionDetector(context);
        this.context = context;
        dialog = new ProgressDialog(context);
        this.fragmentManager = f;
        submit_button = (Button) v ;
        isUploaded = 0 ;

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // A dismissal while doInBackground is still running cancels the task, so onPostExecute is
        // skipped and neither the log upload nor the flag download starts.
        this.cancel(true);

        if(submit_button != null){
            submit_button.setEnabled(true);
        }

        // The flag is still 0 after a back-key cancel, and after an "Error" or "Fail" result,
        // because onPostExecute's own dismiss also comes here. In those cases every record that
        // getUploadableDates still returns for curUser.EmpId is invalidated. After a success the
        // flag is 1 and nothing is invalidated.
        if(isUploaded == 0) {
            //we need to invalidate the recently saved attendance
            uploadItemsList = dbHelper.getUploadableDates(curUser.EmpId); //remaining to be uploaded

            if (uploadItemsList.size() > 0) {
                for (attendanceUploadItem uploadItem : uploadItemsList) {
                    String attendanceId = uploadItem.getAttendanceId();
                    dbHelper.InvalidateAttendanceUpload(attendanceId);
                }
            }
        }

    }


    protected void onPreExecute() {
        //setup and show progress dialog here
        dialog.setMessage("Uploading Attendance");
        dialog.show();
        // Setting the listener here means every way the dialog can close goes through onDismiss
        // and its invalidation check.
        dialog.setOnDismissListener(this);
        dialog.setCanceledOnTouchOutside(false);

    }

    @Override
    protected String doInBackground(String... urls) {

        Gson gson = new Gson();
        this.isInternetPresent = cd.isConnectingToInternet();

        if (cd.isURLReachable()) {

            String strUrl = urls[0];
            strUrl += serverConnection.uploadStudentAttendance;

            // No class section filter is applied: every uploadable record for the employee is
            // sent.
            uploadItemsList = dbHelper.getUploadableDates(curUser.EmpId);

            if (uploadItemsList.size() > 0) {
                for (attendanceUploadItem uploadItem : uploadItemsList) {
                    String attendanceId = uploadItem.getAttendanceId();

                    String className = dbHelper.getClassName(uploadItem.getClassSectionId());
                    String date = uploadItem.getDisplayDate();

                    AttendanceMonitor += " " + className + " - " + date;

                    // The date sent is the record date up to its first space; the session id comes
                    // from curUser.
                    attendanceUploadJson jsonobject = new attendanceUploadJson(dbHelper.getUploadableStudentFlags(attendanceId), uploadItem.getRecordDate().split(" ")[0], curUser.SessionId, uploadItem.getClassSectionId());

                    String jsonParams = gson.toJson(jsonobject);


                    try {

                        URL url = null;
                        java.net.HttpURLConnection urlc = null;
                        url = new URL(strUrl);
                        HttpsURLConnection secureConnection = (HttpsURLConnection) url.openConnection();
                        secureConnection.setSSLSocketFactory(new TLSSocketFactory());

                        urlc = secureConnection;

                        //Connect
                        urlc.setConnectTimeout(4000);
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
                        // The first non-200 status, or any exception below, stops the loop and
                        // returns "Error" with isUploaded still 0.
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
            // Set only after all records were posted with 200, which includes the case of no
            // records at all.
            isUploaded = 1;
            return "Success";
        } else {
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String s) {


        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (s.equals("Fail")) {
            Toast.makeText(context, "Cannot Connect to Server", Toast.LENGTH_SHORT).show();

            FragmentTransaction fragmentTransaction;

            fragmentTransaction = fragmentManager.beginTransaction();
            // The back-stack pop is queued and the replace puts a new attendanceHome in
            // content_frame, so a failed upload lands on attendance home.
            fragmentManager.popBackStack();

            attendanceHome ahome = new attendanceHome();
            fragmentTransaction.replace(R.id.content_frame, ahome);

            fragmentTransaction.commit();
        } else if (s.equals("Error")) {
            // The Error path repeats the Fail navigation with a different toast.
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();

            FragmentTransaction fragmentTransaction;

            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentManager.popBackStack();

            attendanceHome ahome = new attendanceHome();
            fragmentTransaction.replace(R.id.content_frame, ahome);

            fragmentTransaction.commit();
        } else {
            //Successfully uploaded an item
            LogAction l = new LogAction("Attendance", "Uploaded Attendance" + AttendanceMonitor);

            UploadLog uploadLog = new UploadLog(context, l);
            // UploadLog is given an empty URL string; the text names every class and date sent.
            uploadLog.execute(new String[]{""});


            //call the attendance flags task class

            DownloadAttendanceFlagsRedirectAttendanceHome task1 = new DownloadAttendanceFlagsRedirectAttendanceHome(context, fragmentManager);
            // This is the only follow-up on success, since this method itself does not replace the
            // fragment. The task gets the fragment manager and a flags URL joined from
            // serverConnection parts.
            task1.execute(new String[]{serverConnection.url + serverConnection.attendanceService + serverConnection.attendanceFlagsRequest});


        }
    }
}
