/*
 * Fetches the per-student attendance flags for one attendance record from the server, saves them
 * to the local database, and then opens the attendance-filling screen for the chosen date.
 * onPreExecute shows a progress dialog. doInBackground runs off the UI thread and does the HTTPS
 * request, JSON parsing and database save. onPostExecute either shows a toast or logs the action
 * and swaps in the attendanceFill fragment. Dismissing the dialog cancels the task through
 * onDismiss. When the task is cancelled, AsyncTask calls onCancelled instead of onPostExecute, so
 * no navigation happens.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.attendance.attendanceFill;
import com.niit.teacherapp.attendance.attendanceItem;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.models.LogAction;
import com.niit.teacherapp.models.studentAttendance;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadStudentFlags extends AsyncTask<String, Void, String> implements DialogInterface.OnDismissListener{

    Context context;
    private ProgressDialog dialog;
    DBHelper dbHelper;
    public ConnectionDetector cd;
    Boolean isInternetPresent = false;
    String ServerAttendanceId;
    FragmentManager fragmentManager;
    JSONArray JSONattendanceFlags;
    /**
     * Built fresh on each download and handed whole to the database in one call, so a partly
     * parsed response never reaches storage.
     */
    List<studentAttendance> studentAttendanceList;
    /**
     * Shown in the dialog text and passed on to the next fragment, so it must not be null.
     */
    attendanceItem selectedDate;

    /**
     * The dialog is tied to this context, so the context must be able to show windows, for example
     * an Activity.
     */
    public DownloadStudentFlags(Context ctx,String server_attendance_id,FragmentManager fragmentMan,attendanceItem selectedD)
    {
        context=ctx;
        dialog=new ProgressDialog(context);
        dbHelper=DBHelper.getInstance(context);
        cd=new ConnectionDetector(ctx);
        ServerAttendanceId=server_attendance_id;
        fragmentManager=fragmentMan;
        selectedDate=selectedD;
    }

    @Override
    protected void onPreExecute()
    {

        dialog.setMessage("Downloading Student Attendance \n\n"+selectedDate.getAttendancedate());
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Registering this object means any dismissal, such as the back key, cancels the download.
        dialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        cancel(true);
    }

    /**
     * Returns "Fail" only when the server cannot be reached. Otherwise it returns the empty
     * string, even if the request or parsing threw, so onPostExecute always navigates in that
     * case.
     */
    protected String doInBackground(String... urls) {
        String response = "";
        isInternetPresent = cd.isConnectingToInternet();
        StringBuilder sb = new StringBuilder();
        if (cd.isURLReachable()) {

            String url = urls[0]+serverConnection.connectionString;
            // flag, student id and attendance id of every student for this attendance
            url=url+ServerAttendanceId;
            // Appending the current milliseconds makes every request URL differ. For example, id
            // "42" at time 123456 gives the base URL plus "42/123456".
            long time= System.currentTimeMillis();
            String timeString = String.valueOf(time);
            url=url+"/"+timeString;
            try {
                HttpsURLConnection urlConnection = (HttpsURLConnection)
                        new URL(url).openConnection();
                urlConnection.setSSLSocketFactory(new TLSSocketFactory());
                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder buf = new StringBuilder();
                urlConnection.getContentLength();
                String line;
                while ((line = rd.readLine()) != null) {
                    buf.append(line);
                }
                String response_attendance_flags = buf.toString();
                // parse attendance flags
                JSONattendanceFlags = new JSONArray(response_attendance_flags);
                studentAttendanceList = new ArrayList<>();
                for (int i = 0; i < JSONattendanceFlags.length(); i++) {
                    JSONObject studentAttendanceObject = JSONattendanceFlags.getJSONObject(i);
                    // Each field is read as a string and then parsed. A non-numeric value throws
                    // NumberFormatException, which the catch below absorbs, so no rows from this
                    // response are stored.
                    int attendance_id = Integer.valueOf(studentAttendanceObject.getString("AttendanceId"));
                    int flag = Integer.valueOf(studentAttendanceObject.getString("Flag"));
                    int student_id = Integer.valueOf(studentAttendanceObject.getString("StudentId"));
                    // The stored flag is one more than the server's flag, so a server value of 0
                    // is saved as 1.
                    studentAttendanceList.add(new studentAttendance(attendance_id, flag+1, student_id));


                }
                // Runs only after every element has parsed, so storage gets either all rows or
                // none.
                dbHelper.saveStudentAttendanceFlags(studentAttendanceList);

            }
            catch (Exception e) {
                e.printStackTrace();
                // a failed download still continues to the attendance page
            }
            // Runs on both the success path and the exception path, but not when the server was
            // unreachable.
            dbHelper.close();
        }
        else
        {
            response="Fail";
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result)
    {
        if (dialog.isShowing()){
            dialog.dismiss();
        }
        // Only the unreachable case shows a toast. Every other result goes on to log the action
        // and open the next screen.
        if (result.equals("Fail"))
        {
            Toast.makeText(context,"No Network Connection",Toast.LENGTH_SHORT).show();
        }
        else{
            //send to new Page
            LogAction l=new LogAction("Attendance","Downloaded Attendance for "+selectedDate.getAttendancedate());
            UploadLog uploadLog=new UploadLog(context,l);
            uploadLog.execute("");
            Bundle bundle = new Bundle();
            bundle.putSerializable("SelectedDate",selectedDate);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment attFill = new attendanceFill();
            attFill.setArguments(bundle);
            // Added to the back stack, so pressing back returns to the screen that started this
            // download.
            fragmentTransaction.replace(R.id.content_frame, attFill, "attendanceFill_Tag").addToBackStack("Tag").commit();
        }
    }
}
