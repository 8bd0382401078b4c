/*
 * Downloads one teacher's profile as JSON after login, saves it through DBHelper and, when the
 * JSON carries a photo, writes that photo as a PNG under the app's data directory. onPreExecute
 * shows a progress dialog; closing that dialog cancels the task and re-enables the login and reset
 * buttons. doInBackground builds the request URL from the passed base,
 * serverConnection.connectionString, the employee id and the current time, and returns a result
 * string. onPostExecute turns "Fail" or "Error" into a toast; any other result opens the dashboard
 * when curUser.attendancePermission is below 1, or chains an UploadPendingStudentAttendance task
 * with the same teacher and buttons.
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
import com.niit.teacherapp.models.teacherProfile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadTeacherProfile extends AsyncTask<String, Void, String> implements DialogInterface.OnDismissListener {

    Context context;
    DBHelper dbHelper;
    ConnectionDetector cd;
    String EmployeeId;
    /**
     * Parsed response body; it is filled and read inside doInBackground.
     */
    JSONObject TeacherObject;
    ProgressDialog dialog;
    Teacher teacher;
    Button Login, reset_url;

    /**
     * Both views are cast to Button, so they must be Buttons. reset may be null and every later
     * use checks it, while login is used without a check. EmployeeId is copied from t here, so
     * later changes to t do not alter the requested id.
     */
    public DownloadTeacherProfile(Context ctx, Teacher t, View login, View reset){
        this.context = ctx;
        this.EmployeeId = t.getEmployeeId();
        this.cd = new ConnectionDetector(ctx);
        this.dbHelper = DBHelper.getInstance(ctx);
        this.teacher = t;
        this.Login = (Button) login;
        this.reset_url = (Button) reset;
        this.dialog = new ProgressDialog(context);
    }

    protected void onPreExecute() {

        this.dialog.setMessage("Downloading your Profile ");
        this.dialog.show();
        // The dialog is also dismissed in onPostExecute, so onDismiss re-enables the buttons
        // whichever way the dialog closes.
        this.dialog.setOnDismissListener(this);
        // Only a touch outside is blocked; the back key can still close the dialog, which runs
        // onDismiss and cancels the task.
        this.dialog.setCanceledOnTouchOutside(false);

    }


    public void onDismiss(DialogInterface arg0){
        cancel(true);
        this.Login.setEnabled(true);
        if(reset_url != null){
            reset_url.setEnabled(true);
        }
    }

    @Override
    protected String doInBackground(String... urls){
        String responseStr;
        String strUrl;
        // When the server cannot be reached, no request is made and "Fail" goes straight to
        // onPostExecute.
        if(cd.isURLReachable()){
            strUrl = urls[0] + serverConnection.connectionString;
            strUrl+=EmployeeId;
            // The epoch milliseconds become the last path segment, giving base + connectionString
            // + EmployeeId + "/" + millis, so each request has a distinct URL.
            long time = System.currentTimeMillis();
            String timeString  = String.valueOf(time);
            strUrl+="/"+timeString;

            try{

                HttpsURLConnection urlc = (HttpsURLConnection) (new URL(strUrl).openConnection());
                urlc.setSSLSocketFactory(new TLSSocketFactory());
                // This limits only the connect phase to 4000 ms; reading the body has no timeout
                // set here.
                urlc.setConnectTimeout(4000);
                urlc.setRequestProperty("Accept", "application/json");
                urlc.setRequestProperty("Content-type", "application/json");
                int responseCode = urlc.getResponseCode();
                if(responseCode == HttpsURLConnection.HTTP_OK){
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    StringBuilder buf=new StringBuilder();
                    String line = null;
                    // readLine strips line breaks, so a multi-line JSON body is joined into one
                    // string, which JSONObject still parses.
                    while ((line=reader.readLine()) != null) {
                        buf.append(line);
                    }
                    responseStr = buf.toString();
                    // getString throws JSONException when a key is missing, and that ends the task
                    // with "Error".
                    TeacherObject = new JSONObject(responseStr);
                    teacherProfile teacher = new teacherProfile();
                    teacher.setEmployeeId(EmployeeId);
                    teacher.setEmployeeName(TeacherObject.getString("TeacherName"));
                    teacher.setEmployeeCode(TeacherObject.getString("EmployeeCode"));
                    teacher.setPresentMobile(TeacherObject.getString("PresentMobile"));
                    teacher.setPresentAddress(TeacherObject.getString("PresentAddress"));
                    String photoString = TeacherObject.getString("TeacherPhoto");
                    // photoPresent starts at 0 and becomes 1 only after the PNG is written. A
                    // photo that BitmapFactory cannot decode gives a null bitmap, and compress
                    // then fails inside the inner try, so the flag stays 0.
                    if(photoString!=null && photoString.length()>0){
                        teacher.setPhotoPresent(0);
                        byte[] photoBytes = Base64.decode(photoString,Base64.DEFAULT);
                        Bitmap bm = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                        PackageManager m = context.getPackageManager();
                        String s = context.getPackageName();
                        PackageInfo p= m.getPackageInfo(s, 0);
                        // The file lands at dataDir + "/teacher_photos/" + EmployeeId + ".png".
                        // mkdirs creates the folder on first use, and an existing file for the
                        // same id is deleted so that the new image replaces it.
                        s = p.applicationInfo.dataDir;
                        File myDir = new File(s+"/teacher_photos");
                        myDir.mkdirs();
                        String fname = EmployeeId+".png";
                        File file = new File (myDir, fname);
                        if (file.exists ()) file.delete ();
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // PNG is lossless, so Android ignores the quality value 90.
                            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            teacher.setPhotoPresent(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        teacher.setPhotoPresent(0);
                    }
                    // The profile is saved after the photo step so that the stored photoPresent
                    // matches whether the file was actually written.
                    dbHelper.saveTeacherProfile(teacher);
                }

                return "success";

            } catch (IOException e) {
                e.printStackTrace();
                return "Error";
            } catch (JSONException e) {
                e.printStackTrace();
                return "Error";
            }
            catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return "success";
            } catch (Exception e) {
                e.printStackTrace();
                return "success";
            }
        }else{
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result){
        if(dialog.isShowing())
            dialog.dismiss();
        if(result.equals("Fail")){
            Toast.makeText(context,"No Network Connection", Toast.LENGTH_SHORT).show();
        }else if(result.equals("Error")){
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
        else{
            // A teacher without attendance permission goes straight to the dashboard. Otherwise,
            // pending attendance is uploaded first, using serverConnection.url +
            // attendanceService.
            if(curUser.attendancePermission<1){
                Intent intent = new Intent(context, dashboard.class);
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a non-Activity
                // context; CLEAR_TOP removes any activities above an existing dashboard.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }else {
                UploadPendingStudentAttendance task2 = new UploadPendingStudentAttendance(context, teacher, Login, reset_url);
                task2.execute(serverConnection.url + serverConnection.attendanceService);
            }
        }
    }
}
