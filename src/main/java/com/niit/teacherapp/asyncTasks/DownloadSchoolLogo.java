/*
 * Downloads the school logo as Base64 inside a JSON object, decodes it to a bitmap and saves it as
 * "<SchoolId>.png" in a saved_images folder under the app's data directory, with a horizontal
 * progress bar. onPostExecute then picks the next login step from curUser's permissions and what
 * SQLite already holds. That step is one of: download students, upload pending attendance,
 * download the teacher profile, or open the dashboard. Dismissing the dialog cancels the task and
 * re-enables the buttons; reset_url may be null.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.Teacher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadSchoolLogo extends AsyncTask<String, String, String> implements DialogInterface.OnDismissListener {

    private ProgressDialog dialog;
    Context context;
    public ConnectionDetector cd;
    DBHelper dbHelper;
    Intent intent;
    Teacher teacher;
    Button Login;
    Button reset_url;

    /**
     * login must be a Button; url may be null, and each use of reset_url checks for that.
     */
    public DownloadSchoolLogo(Context context, Intent intent,Teacher teacher,View login,View url) {
        this.context=context;
        this.intent=intent;
        this.teacher=teacher;
        this.dbHelper=DBHelper.getInstance(context);
        this.dialog = new ProgressDialog(context);
        cd=new ConnectionDetector(context); //Check for Internet Connection
        this.Login=(Button)login;
        this.reset_url=(Button) url;
    }

    @Override
    protected void onPreExecute() {
        this.dialog.setMessage("Downloading Logo");
        this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnDismissListener(this);
        this.dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        DownloadSchoolLogo.this.cancel(true);
        Login.setEnabled(true);
        if(reset_url!=null)
            reset_url.setEnabled(true);
    }

    @Override
    protected String doInBackground(String... params) {
        cd.isConnectingToInternet();
        if (cd.isURLReachable()){

            String urlStr = params[0];
            long time= System.currentTimeMillis();
            String timeString=String.valueOf(time);

            // Path after connectionString: school id, then a millisecond timestamp, so each
            // request URL is unique.
            urlStr+= serverConnection.connectionString+curUser.SchoolId   +"/"+timeString;
            try {
                URL url = new URL(urlStr);

                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setSSLSocketFactory(new TLSSocketFactory());
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder buf = new StringBuilder();
                String line = null;
                // Byte length from the response header; it is -1 when the server sends none.
                Integer length=urlConnection.getContentLength();
                while ((line = reader.readLine()) != null) {
                    buf.append(line);
                    // Percentage of characters read against the header length, with line breaks
                    // not counted; 2500 of 10000 gives "25". A zero length makes the division
                    // throw, which lands in the last catch.
                    publishProgress((buf.length()*100)/(length)+"");
                }
                String responseStr=buf.toString();

                JSONObject photo=new JSONObject(responseStr);
                String photoString=photo.getString("ImgBytes");
                // A missing ImgBytes key throws JSONException and gives "Error"; an empty value
                // skips saving but still reports success.
                if(photoString!=null && photoString.length()!=0)
                {
                    byte[] photoBytes = Base64.decode(photoString, Base64.DEFAULT);
                    // For bytes that aren't an image, decodeByteArray gives null; compress then
                    // throws inside the inner try, which prints the error without changing the
                    // result.
                    Bitmap bm = BitmapFactory.decodeByteArray(photoBytes, 0,photoBytes.length);

                    PackageManager m = context.getPackageManager();
                    String s = context.getPackageName();
                    PackageInfo p = null;
                    try {
                        p = m.getPackageInfo(s, 0);
                        // The app's private data directory, so the logo is stored without external
                        // storage.
                        s = p.applicationInfo.dataDir;
                        File myDir=new File(s+"/saved_images");
                        myDir.mkdirs();
                        String fname = curUser.SchoolId+ ".png";
                        File file = new File (myDir, fname);
                        // Any older logo for this school is deleted so the new one replaces it.
                        if (file.exists ()) file.delete ();
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // PNG is lossless, so the quality value 90 has no effect.
                            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
                return "Error";
            }
            catch (JSONException e) {
                e.printStackTrace();
                return "Error";
            } catch (Exception e) {
                // Other exceptions are only printed, and the task still returns "success".
                e.printStackTrace();
            }

            return "success";
        }
        else
            return "Fail";
    }
    protected void onProgressUpdate(String... progress) {
        // The published percentage string is parsed back to an int for the bar.
        this.dialog.setProgress(Integer.parseInt(progress[0]));
    }

    protected void onPostExecute(String result){

        if (dialog.isShowing()){
            dialog.dismiss();
        }
        // Checks run in order: no network, server error, then a null teacher, which only dismisses
        // the dialog and starts no further task.
        if(result.equals("Fail"))
        {
            Toast.makeText(context,"No Network Connection",Toast.LENGTH_SHORT).show();
        }
        else if(result.equals("Error"))
        {
            Toast.makeText(context,"Server Error",Toast.LENGTH_SHORT).show();
        }
        else if(teacher==null)
            dialog.dismiss();
        else {

            // With attendance permission above 0, missing local students are downloaded first.
            // Once students are present, a stored profile leads to uploading pending attendance;
            // otherwise the profile is downloaded.
            if (curUser.attendancePermission >0) {
                boolean flag;
                // false leads to DownloadStudents; true moves on to the profile check.
                flag = dbHelper.checkStudentsPresent(teacher);

                if (!flag) {
                    // Both buttons go to the next task so it can re-enable them when the chain
                    // ends.
                    DownloadStudents task = new DownloadStudents(context, intent, teacher, Login, reset_url);
                    task.execute(serverConnection.url + serverConnection.attendanceService + serverConnection.studentsRequest);
                }

                //If students are downloaded, check if profile is present , update accordingly
                else {
                    // A stored profile leads to uploading pending attendance; otherwise the
                    // profile is downloaded first.
                    flag = dbHelper.checkProfilePresent(teacher);
                    if (flag) {
                        UploadPendingStudentAttendance  task2 = new UploadPendingStudentAttendance(context, teacher, Login, reset_url);
                        task2.execute(serverConnection.url + serverConnection.attendanceService);
                    } else {
                        DownloadTeacherProfile task2 = new DownloadTeacherProfile(context, teacher, Login, reset_url);
                        task2.execute(serverConnection.url + serverConnection.loginService + serverConnection.teacherProfile);

                    }
                }
            } else if (curUser.DashboardPermissions.length() > 0) {
                boolean flag;

                // Without attendance permission, students are not checked; only the profile
                // decides between opening the dashboard and downloading the profile.
                flag = dbHelper.checkProfilePresent(teacher);

                if (flag) {
                    Intent intent = new Intent(context, dashboard.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    DownloadTeacherProfile task2 = new DownloadTeacherProfile(context, teacher, Login, reset_url);
                    task2.execute(serverConnection.url + serverConnection.loginService + serverConnection.teacherProfile);

                }
            } else {
                // With neither permission the chain stops here, and the buttons are re-enabled so
                // the user can try again.
                Toast.makeText(context, "Please contact school authority for permissions", Toast.LENGTH_SHORT).show();
                Login.setEnabled(true);
                if (reset_url != null)
                    reset_url.setEnabled(true);
            }
        }
    }

}
