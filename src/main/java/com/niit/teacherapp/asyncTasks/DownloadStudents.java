/*
 * Replaces the locally stored student lists for a teacher by downloading the students of each
 * class section the teacher teaches, one request per section. It then chains into
 * DownloadTeacherProfile on success. The Login and reset_url buttons are passed in and re-enabled
 * through onDismiss. Because onPostExecute dismisses the dialog, this happens on every outcome, as
 * well as when the user closes the dialog. doInBackground reports the current class name through
 * publishProgress. onPostExecute maps "Fail", "Error" and "Success" to toasts or to the next task.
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

import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.ClassSectionDetails;
import com.niit.teacherapp.models.Student;
import com.niit.teacherapp.models.Teacher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadStudents extends AsyncTask<String, String, String> implements DialogInterface.OnDismissListener
{
    Teacher teacher;
    Button Login;
    Button reset_url;
    List<Student> Students;
    JSONArray JSONstudents;
    Context context;
    private ProgressDialog dialog;
    DBHelper dbHelper;
    Intent intent;
    public ConnectionDetector cd;
    List<ClassSectionDetails> classSectionDetailsList;

    /**
     * The two View arguments are cast to Button, so both must be Buttons. reset_url may be null,
     * but mLoginStatus may not, because onDismiss calls setEnabled on it unchecked.
     */
    public DownloadStudents(Context ctx,Intent teacherintent,Teacher teacher, View mLoginStatus, View reset_url)
    {
        context=ctx;
        dialog=new ProgressDialog(context);
        dbHelper=DBHelper.getInstance(context);
        intent=teacherintent;
        cd=new ConnectionDetector(ctx);
        this.teacher=teacher;
        // The list of sections is fixed at construction time. doInBackground makes one request for
        // each entry.
        classSectionDetailsList=teacher.getTeachingClassSections();
        this.Login=(Button) mLoginStatus;
        this.reset_url=(Button) reset_url;
    }

    @Override
    protected void onPreExecute()
    {

        dialog.setMessage("Downloading Students");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        cancel(true);
        Login.setEnabled(true);
        if (reset_url!=null)
            reset_url.setEnabled(true);

    }

    @Override
    protected String doInBackground(String... urls)
    {
        String url_1 = urls[0]+serverConnection.connectionString;
        if (cd.isURLReachable())
        {
            // Existing students for this teacher are cleared before any download. If the third
            // section of five fails, the first two are stored and the rest are missing.
            dbHelper.clearStudents(teacher.getEmployeeId());
            for (ClassSectionDetails c : classSectionDetailsList)
            {
                // The first value is always "0", so the dialog's progress stays at zero and only
                // the class name in the message changes.
                publishProgress("0",c.getClassName());
                String url=url_1;
                String classSectionId=c.getClassSectionId();
                String sessionId=teacher.getSessionId();
                String schoolId=teacher.getSchoolId();
                // Example: section 12, session 3 and school 1 at time 99 give the base URL plus
                // "12/3/1/99".
                url=url+classSectionId+"/"+sessionId+"/"+schoolId;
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
                    while ((line = rd.readLine()) != null)
                    {
                        buf.append(line);
                    }
                    String response = buf.toString();
                    JSONstudents = new JSONArray(response);
                    Students = new ArrayList<>();

                    for (int i = 0; i < JSONstudents.length(); i++) {
                        JSONObject student = JSONstudents.getJSONObject(i);
                        String studentName=student.getString("Name");
                        String admissionNo=student.getString("AdmissionNumber");
                        String studentId=student.getString("StudentId");
                        student.getString("RollNo");
                        String TCDate=student.getString("TCDate");
                        String WithdrawalDate=student.getString("WithrdawalDate");
                        String admission_date=student.getString("AdmissionDate");
                        // The same classSectionId from the loop is attached to every student in
                        // this response.
                        Students.add(new Student(studentName,admissionNo,classSectionId,studentId,WithdrawalDate,TCDate,admission_date));
                    }
                    // The session and employee ids come from curUser, not from the teacher passed
                    // in.
                    dbHelper.saveStudents(Students, curUser.SessionId, curUser.EmpId);
                    dbHelper.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here abandons the remaining sections. Sections already saved stay
                    // in the database.
                    return "Error";
                }

            }
            return "Success";
        }
        else {
            return "Fail";
        }
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        String class_sec_name=progress[1];
        dialog.setMessage("Downloading Students for "+class_sec_name);
        // Integer.parseInt needs a numeric first value, and the only value sent is "0".
        dialog.setProgress(Integer.parseInt(progress[0]));
    }

    @Override
    protected void onPostExecute(String result)
    {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (result.equals("Fail"))
        {
            Toast.makeText(context, "Cannot Connect to Server", Toast.LENGTH_SHORT).show();
            // no connection

        }
        else if (result.equals("Error"))
        {
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
        }
        else {
            DownloadTeacherProfile task2 = new DownloadTeacherProfile(context, teacher, Login, reset_url);
            // On success the same Login and reset_url buttons are handed on to the profile
            // download.
            task2.execute(serverConnection.url+serverConnection.loginService+serverConnection.teacherProfile);

        }

    }


}
