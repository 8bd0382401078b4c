/*
 * Re-downloads the attendance records of every section in curUser.ClassSections into SQLite, then
 * swaps the content frame for the attendance home fragment. Its download loop matches
 * DownloadAttendanceFlags, but it reads the school id and sections from curUser instead of a
 * Teacher. "Fail" and "Error" produce a toast. The empty success string also clears offline mode
 * before the fragment switch.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.attendance.attendanceHome;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.ClassSectionDetails;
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

public class DownloadAttendanceFlagsRedirectAttendanceHome extends AsyncTask<String,String,String> {

    JSONArray JSONattendanceFlags; // JSON array of attendance flags
    DBHelper dbHelper; //Database Helper to interact with SQLite Db
    List<sectionAttendance> attendanceList; //Custom class for Attendance flags
    FragmentManager fragmentManager;
    Context context; //Current Activity Context
    Boolean isInternetPresent = false; //Flag to hold network connectivity state
    private ProgressDialog dialog;
    public ConnectionDetector cd; //Custom class to check internet connectivity

    public DownloadAttendanceFlagsRedirectAttendanceHome(Context context,FragmentManager fragmentMan) {

        this.context=context;
        this.dialog=new ProgressDialog(context);
        this.dbHelper=DBHelper.getInstance(context);
        this.cd=new ConnectionDetector(context); //Check for Internet Connection
        this.fragmentManager=fragmentMan;
    }
    @Override
    protected void onPreExecute() {
        this.dialog.setMessage("Downloading Attendance Data");
        this.dialog.show();
        this.dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected String doInBackground(String... params) {
        // The school id is read once, so every section's URL uses the same value.
        String schoolId= curUser.SchoolId;
        isInternetPresent =cd.isConnectingToInternet();
        String response="";
        if(cd.isURLReachable())
        {

            // Iterates the shared section list; when it is empty no request is made and the result
            // is success.
            for(ClassSectionDetails c : curUser.ClassSections){

                String urlStr = params[0]+serverConnection.connectionString;
                String classSectionId=c.getClassSectionId();
                publishProgress(c.getClassName());

                String uuid= UUID.randomUUID().toString();
                // Segments after connectionString: section id, school id, session id and a fresh
                // UUID, for example "12/5/3/<uuid>".
                urlStr+=classSectionId+"/"+schoolId+"/"+curUser.SessionId+"/"+uuid;

                try {
                    URL serverurl = new URL(urlStr);
                    HttpsURLConnection urlConnection = (HttpsURLConnection) serverurl.openConnection();
                    urlConnection.setSSLSocketFactory(new TLSSocketFactory());

                    // No status check; a failing HTTP status throws here and becomes "Error".
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder buf = new StringBuilder();
                    String line = null;
                    urlConnection.getContentLength();
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    String responseStr=buf.toString();

                    JSONattendanceFlags=new JSONArray(responseStr);
                    attendanceList=new ArrayList<sectionAttendance>();

                    for (int i = 0; i < JSONattendanceFlags.length(); i++) {
                        JSONObject sectionAttendanceObject = JSONattendanceFlags.getJSONObject(i);
                        String date_attendance = sectionAttendanceObject.getString("DateOfAttendance");
                        // Only "true" in any letter case gives flag 1; every other value gives 0.
                        boolean IsUpload=Boolean.valueOf(sectionAttendanceObject.getString("UploadedFlag"));
                        int uploadFlag=0;
                        if(IsUpload)
                            uploadFlag=1;
                        String DisplayDate=sectionAttendanceObject.getString("DisplayDate");
                        int StudentsPresent=Integer.parseInt(sectionAttendanceObject.getString("StudentsPresent"));
                        int ServerAttendanceId=Integer.parseInt(sectionAttendanceObject.getString("ClassAttendanceId"));
                        String StudentLeave=sectionAttendanceObject.getString("StudentLeave");
                        String SquishedAttendance=sectionAttendanceObject.getString("SquishedAttendance");

                        attendanceList.add(new sectionAttendance(date_attendance, uploadFlag, DisplayDate, StudentsPresent,ServerAttendanceId,SquishedAttendance,StudentLeave));

                    }
                    // Saved per section after all its records parse; a parse failure leaves this
                    // section unsaved but keeps earlier ones.
                    dbHelper.saveAttendance(attendanceList, classSectionId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Skips the remaining sections and the close call, and leaves offlineMode
                    // unchanged.
                    return "Error";
                }
            }
            dbHelper.close();
            return response;
        }
        else
            return "Fail";
    }
    //Called after doInBackground finishes ; shows an error message or opens the attendance home screen
    @Override
    protected void onPostExecute(String result){
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if(result.equals("Error"))
        {
            Toast.makeText(context,"Server Error",Toast.LENGTH_SHORT).show();
        }
        else if(result.equals("Fail"))
        {
            Toast.makeText(context,"No Network Connection",Toast.LENGTH_SHORT).show();
        }
        else {

            // Cleared only once every section downloaded and saved.
            curUser.offlineMode=false;
            FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
            // The pop is queued on the FragmentManager before the replace commit below, so the top
            // back-stack entry is removed first.
            this.fragmentManager.popBackStack();
            attendanceHome ahome = new attendanceHome();
            // The replace isn't added to the back stack, so Back does not undo it.
            fragmentTransaction.replace(R.id.content_frame, ahome);
            fragmentTransaction.commit();
        }

    }
    /**
     * Runs on the UI thread and shows the class name of the section being fetched.
     */
    protected void onProgressUpdate(String... progress) {
        String class_sec_name=progress[0];
        dialog.setMessage("Downloading Attendance for "+class_sec_name);
    }
}
