/*
 * Downloads one student's full profile, stores it in the local database, writes the student's
 * photo as a PNG file under the app data directory, and then opens the searchHome fragment.
 * doInBackground builds the request URL from the student id and the curUser session and school
 * ids. It maps the JSON fields onto a studentProfile and returns "Success", "Error" or "Fail".
 * onPostExecute turns that string into a toast or into navigation. No dismiss listener is set, so
 * closing the dialog early does not stop the task.
 */
package com.niit.teacherapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.widget.Toast;

import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.LogAction;
import com.niit.teacherapp.models.studentProfile;
import com.niit.teacherapp.models.studentSearchItem;
import com.niit.teacherapp.studentSearch.searchHome;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStudentProfile extends AsyncTask<String, Void, String>
{
    String StudentId;
    /**
     * Kept from the constructor but not read by any method in this class.
     */
    String ClassSectionId;
    JSONObject StudentObject;
    Context context;
    ProgressDialog dialog;
    ConnectionDetector cd;
    DBHelper dbHelper;
    FragmentManager fragmentManager;
    String StudentName;
    /**
     * Passed unchanged to searchHome as the "StudentSelected" argument.
     */
    studentSearchItem StudentSelected;

    public DownloadStudentProfile(Context context, FragmentManager fragmentManager, String selectedStudentId, String student_name,String class_section_id, studentSearchItem selectedStudent)
    {
        this.context = context;
        this.fragmentManager=fragmentManager;
        this.StudentId =selectedStudentId;
        this.StudentName=student_name;
        dialog=new ProgressDialog(context);
        dbHelper=DBHelper.getInstance(context);
        cd=new ConnectionDetector(context);
        this.ClassSectionId=class_section_id;
        StudentSelected=selectedStudent;
    }

    protected void onPreExecute()
    {

        dialog.setMessage("Downloading Student Profile for "+StudentName);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * "Fail" means the server could not be reached. "Error" covers a non-200 status or any
     * exception. "Success" is returned only after saveStudentProfile has completed.
     */
    protected String doInBackground(String... urls) {
        if(cd.isURLReachable())
        {
            String url = urls[0]+serverConnection.connectionString;
            // The path segments are the student id, the session id and the school id, followed by
            // a millisecond timestamp. For example, student 7, session 3, school 1 and time 99
            // give "7/3/1/99".
            url=url+StudentId+"/"+ curUser.SessionId+"/"+curUser.SchoolId;
            long time= System.currentTimeMillis();
            String timeString = String.valueOf(time);
            url=url+"/"+timeString;
            try {
                HttpsURLConnection urlc = (HttpsURLConnection) (new URL(url).openConnection());
                urlc.setSSLSocketFactory(new TLSSocketFactory());
                // Only the connect timeout is set, at 4000 ms. Reading the body has no explicit
                // limit here.
                urlc.setConnectTimeout(4000);
                urlc.setRequestProperty("Accept", "application/json");
                urlc.setRequestProperty("Content-type", "application/json");
                // Reading the status first lets a non-200 response return "Error" without trying
                // to parse a body.
                int responseCode = urlc.getResponseCode();
                if (responseCode == HttpsURLConnection.HTTP_OK)
                {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    StringBuilder buf = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null)
                    {
                        buf.append(line);
                    }
                    String JSONStudent = buf.toString();
                    StudentObject = new JSONObject(JSONStudent);
                    studentProfile profile=new studentProfile();
                    profile.setStudentId(StudentId);
                    profile.setStudentName(StudentName);
                    // getString throws JSONException if a key is missing, which leads to "Error"
                    // and no profile saved, so every one of these keys must be present.
                    profile.setAddress(StudentObject.getString("Address"));
                    profile.setAdmissionDate(StudentObject.getString("AdmissionDate"));
                    profile.setAdmissionNumber(StudentObject.getString("AdmissionNumber"));
                    profile.setBloodGroup(StudentObject.getString("BloodGroup"));
                    profile.setClassSection(StudentObject.getString("ClassSection"));
                    profile.setDateOfBirth(StudentObject.getString("DateOfBirth"));
                    profile.setDropPoint(StudentObject.getString("DropPoint"));
                    profile.setEmergencyNumber(StudentObject.getString("EmergencyNumber"));
                    profile.setFatherMobile(StudentObject.getString("FatherMobile"));
                    profile.setFatherName(StudentObject.getString("FatherName"));
                    profile.setGender(StudentObject.getString("Gender"));
                    profile.setHouseName(StudentObject.getString("HouseName"));
                    profile.setMotherMobile(StudentObject.getString("MotherMobile"));
                    profile.setMotherName(StudentObject.getString("MotherName"));
                    profile.setPhoneNumber(StudentObject.getString("PhoneNumber"));
                    profile.setPickupPoint(StudentObject.getString("PickupPoint"));
                    profile.setRouteNo(StudentObject.getString("RouteNo"));
                    String encodedPic=StudentObject.getString("StudentPicture");
                    // An empty picture string skips all file work and records no photo.
                    if(encodedPic!=null&&encodedPic.length()!=0)
                    {
                        // student photo available
                        profile.setIsPhotoPresent(0);
                        byte[] photoAsBytes = Base64.decode(encodedPic, Base64.DEFAULT);
                        // decodeByteArray returns null for bytes it cannot decode. The compress
                        // call below would then throw into the inner catch, leaving the flag at 0.
                        Bitmap bitmap= BitmapFactory.decodeByteArray(photoAsBytes,0,photoAsBytes.length);
                        PackageManager m = context.getPackageManager();
                        String p = context.getPackageName();
                        PackageInfo pInfo = null;
                        pInfo = m.getPackageInfo(p, 0);
                        String dataDir = pInfo.applicationInfo.dataDir;
                        // Photos live at the app data directory plus
                        // "/student_photos/<StudentId>.png", one file per student.
                        File myDir = new File(dataDir + "/student_photos");
                        myDir.mkdirs();
                        String fname = StudentId + ".png";
                        File file = new File(myDir, fname);
                        // Any existing photo for this student is removed first, so the new
                        // download replaces it.
                        if (file.exists())
                            file.delete();
                        try {
                            FileOutputStream out = new FileOutputStream(file);
                            // PNG compression is lossless, so Android ignores the quality value of
                            // 90.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                            out.flush();
                            out.close();
                            profile.setIsPhotoPresent(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        // student photo not available
                        profile.setIsPhotoPresent(0);
                    }
                    // Runs only once every field above has been read, so a profile is never stored
                    // half-filled from a bad response.
                    dbHelper.saveStudentProfile(profile);
                    return "Success";
                }
                else {
                    //response code not 200
                    return "Error";
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "Error";
            } catch (JSONException e)
            {
                e.printStackTrace();
                return  "Error";
            } catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
                return  "Error";
            } catch (Exception e) {
                e.printStackTrace();
                return  "Error";
            }
        }
        else
        {
            return "Fail";
        }
    }

    protected void onPostExecute(String result)
    {
        if (dialog.isShowing())
        {
            dialog.dismiss();
        }

        if(result.equals("Fail"))
        {
            //no network
            Toast.makeText(context,"No Network Connection",Toast.LENGTH_SHORT).show();
        }
        else if (result.equals("Error"))
        {
            // bad response or failed download
            Toast.makeText(context,"Server Error",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // The action is logged only on success, and before the fragment swap.
            LogAction l=new LogAction("Student Search","Downloaded profile for "+StudentName);
            UploadLog uploadLog=new UploadLog(context,l);
            uploadLog.execute("");
            //success go ahead
            Bundle bundle = new Bundle();
            bundle.putSerializable("StudentSelected",StudentSelected);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment searchHomeFragment = new searchHome();
            searchHomeFragment.setArguments(bundle);
            // Not added to the back stack, unlike the attendance flow, so back does not return to
            // the previous fragment.
            fragmentTransaction.replace(R.id.content_frame, searchHomeFragment, "StudentProfile_Tag").commit();

        }
    }

}
