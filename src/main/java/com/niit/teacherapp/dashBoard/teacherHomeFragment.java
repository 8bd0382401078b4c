/*
 * Drives the teacher's home screen. It shows the stored teacher profile and photo, lists
 * attendance saved offline, and offers two network actions. The go-online button starts a chain of
 * background tasks: a reachability check, then an upload of each stored attendance record as a
 * JSON POST, then a per-section download of attendance flags into the local database. After that
 * chain, the fragment tagged "teacher_home" is detached and reattached, so onCreateView rebuilds
 * the screen. The fetch-students button replaces the stored student lists section by section.
 * Every step reads session state from the static fields of curUser and writes through the shared
 * DBHelper instance.
 */
package com.niit.teacherapp.dashBoard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.asyncTasks.UploadLog;
import com.niit.teacherapp.attendance.attendanceHome;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.CircularImageView;
import com.niit.teacherapp.curUser.ImageHelper;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.ClassSectionDetails;
import com.niit.teacherapp.models.LogAction;
import com.niit.teacherapp.models.Student;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.models.attendanceUploadItem;
import com.niit.teacherapp.models.attendanceUploadJson;
import com.niit.teacherapp.models.pendingAttendance;
import com.niit.teacherapp.models.sectionAttendance;
import com.niit.teacherapp.models.studentAttendanceUploadItem;
import com.niit.teacherapp.models.teacherProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view fields below are rebound on every onCreateView call. The inner tasks reach them, and
 * getActivity(), through the enclosing fragment instance.
 */
public class teacherHomeFragment extends SherlockFragment{
    TextView teacherName, teacherCode;
    CircularImageView teacherDP;
    ImageView attendanceUpload,teacherDP2;
    TableLayout teacherDetailsTable;
    DBHelper dbHelper;
    LinearLayout pendingAttendanceSection, offlineLayout,fetchActiveStudents;
    TableLayout pendingAttendanceTable;
    Button onlineButton;
    Button fetchStudentsButton;
    /**
     * Set only by fillTeacherDetails, which runs only when a stored profile exists.
     * RefreshStudents reads its employee id, so the student refresh needs that profile to have
     * loaded first.
     */
    teacherProfile teacher;
    ImageView testIV;

    /**
     * First step of the go-online chain. It ignores the URL it is given and asks
     * ConnectionDetector whether the server is reachable, returning "Success" or "Fail". On
     * success it starts the attendance upload; on failure it switches the app to offline mode.
     */
    public class CheckLink extends AsyncTask<String, Void, String> implements DialogInterface.OnDismissListener  {
        Context context;
        DBHelper dbHelper;
        private ProgressDialog dialog;
        ConnectionDetector connectionDetector;
        Teacher t;

        Gson gson;
        /**
         * GoOnlineListener builds this task with getActivity(), and the progress dialog needs that
         * Activity context in order to be shown.
         */
        public CheckLink(Context ctx){
            this.context=ctx;
            connectionDetector = new ConnectionDetector(context);
            dialog = new ProgressDialog(context);
            gson=new Gson();
        }

        @Override
        protected void onPreExecute(){
            dialog.setMessage("Checking Connectivity");
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            // Only outside touches are blocked, so the back key can still close the dialog.
            // Registering this task as the dismiss listener means any dismissal cancels the task
            // and re-enables the online button that GoOnlineListener disabled.
            dialog.setOnDismissListener(this);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls)    {

            Boolean isInternetPresent=connectionDetector.isConnectingToInternet();
            // Only the reachability result decides the outcome; the internet check above does not
            // affect the returned string.
            if (connectionDetector.isURLReachable())
                return "Success";
            else
                return "Fail";
        }
        @Override
        public void onDismiss(DialogInterface dialog){
            this.cancel(true);
            onlineButton.setEnabled(true);
        }

        @Override
        protected void onPostExecute(String result){

            // Dismissing here also fires onDismiss, so on the success path the online button is
            // enabled again through that listener.
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            if (result.equals("Success")) {
                // The upload task gets the activity rather than this task's context, and takes its
                // fragment manager from that same activity.
                UploadStudentAttendancePassive uploadTask = new UploadStudentAttendancePassive(getActivity());
                uploadTask.execute(serverConnection.url + serverConnection.attendanceService
                );
            }
            else{
                Toast.makeText(context, "Unable to reach server", Toast.LENGTH_SHORT).show();
                onlineButton.setEnabled(true);
                // offlineMode is the static flag that onCreateView reads to show the offline
                // layout and to hide the student fetch area.
                curUser.offlineMode=true;
            }
        }
    }

    /**
     * Replaces the locally stored students for each class section in curUser.ClassSections. The
     * URL passed in is the students endpoint, and each section's request appends its own path
     * segments. Progress is reported per section as a percentage of the response's declared
     * length.
     */
    public class RefreshStudents extends AsyncTask<String, String, String> {
        Context context;
        private ProgressDialog dialog;
        List<ClassSectionDetails> classSectionDetailsList;
        DBHelper dbHelper;
        JSONArray JSONstudents;
        List<Student> Students;

        public ConnectionDetector cd;

        public RefreshStudents(Context ctx) {
            context = ctx;
            dialog = new ProgressDialog(context);
            dbHelper = DBHelper.getInstance(context);
            cd = new ConnectionDetector(ctx);
            classSectionDetailsList = curUser.ClassSections;

        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Downloading Students");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            // connectionString is appended once here, and each section then adds its own segments
            // to this base.
            String baseurl = urls[0] + serverConnection.connectionString;
            //refresh all students
            if (cd.isURLReachable()) {

                // clearStudents runs once, before any section is fetched. It uses the teacher
                // field, so fillTeacherDetails must have loaded a profile beforehand.
                dbHelper.clearStudents(teacher.getEmployeeId());
                for (ClassSectionDetails c : classSectionDetailsList) {
                    // Progress "0" resets the bar as each section starts, and the second value
                    // names the section in the dialog message.
                    publishProgress("0",c.getClassName());
                    String classSectionId = c.getClassSectionId();
                    String sessionId = curUser.SessionId;
                    String schoolId = curUser.SchoolId;
                    String url = baseurl;
                    long time = System.currentTimeMillis();
                    String timeString = String.valueOf(time);
                    // Segments are section id, session id, school id and the current time in
                    // milliseconds, e.g. base + "C1/S1/SC1/" + millis. The timestamp makes each
                    // request URL distinct. The attendance-flags request puts school before
                    // session instead.
                    url = url + classSectionId + "/" + sessionId + "/" + schoolId + "/" + timeString;
                    try {
                        URL serverurl = new URL(url);
                        HttpURLConnection urlConnection = (HttpURLConnection) serverurl.openConnection();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder buf = new StringBuilder();
                        String line;
                        int length=urlConnection.getContentLength();
                        while ((line = reader.readLine()) != null) {
                            buf.append(line);
                            // The percentage is characters read so far times 100, over the
                            // declared content length: 500 of 2000 gives 25. readLine drops line
                            // breaks, so the figure can end below 100.
                            publishProgress("" + ((buf.length()*100)/length),c.getClassName());
                        }


                        String responseStr = buf.toString();
                        // The body must be a JSON array of student objects with every key read
                        // below. A missing key or a non-array body throws; the catch then sets
                        // "Error" and the loop moves on to the next section.
                        JSONstudents = new JSONArray(responseStr);
                        Students = new ArrayList<Student>();
                        for (int i = 0; i < JSONstudents.length(); i++) {
                            JSONObject student = JSONstudents.getJSONObject(i);
                            String studentName = student.getString("Name");
                            String admissionNo = student.getString("AdmissionNumber");
                            String studentId = student.getString("StudentId");
                            String roll_number = student.getString("RollNo");
                            String TCDate = student.getString("TCDate");
                            String WithdrawalDate = student.getString("WithrdawalDate");
                            String admission_date = student.getString("AdmissionDate");

                            Students.add(new Student(studentName, admissionNo, classSectionId, studentId, WithdrawalDate, TCDate, admission_date));
                        }
                        // For each section, the stored rows are invalidated and then the parsed
                        // list is saved under the current session and employee id. A section that
                        // throws earlier skips both calls.
                        dbHelper.invalidateStudents(c.getClassSectionId());
                        dbHelper.saveStudents(Students, curUser.SessionId,curUser.EmpId);
                        dbHelper.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                        response="Error";
                    }
                }

            }
            else response="Fail";
            // The result is "" when the server was reachable and every section was saved, and
            // "Error" when any section threw.
            return response;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            String class_sec_name=progress[1];
            dialog.setMessage("Downloading Students for "+class_sec_name);
            dialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // "Fail" means the server was unreachable, so neither clearStudents nor any fetch ran.
            if(result.equals("Fail")){
                Toast.makeText(context,"Cannot Connect to Server",Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Error"))
                Toast.makeText(context,"Server Error",Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context,"Student list updated",Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Runs on first creation and again on each detach/attach done by
     * DownloadAttendanceFlagsPassive. Everything here is therefore recomputed from the database
     * and curUser whenever the screen is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.teacher_home, container, false);
        dbHelper= DBHelper.getInstance(getActivity());
        teacherName = (TextView)rootView.findViewById(R.id.teacher_name);
        teacherCode=(TextView)rootView.findViewById(R.id.teacher_code);
        teacherDP=(CircularImageView)rootView.findViewById(R.id.teacher_dp);
        teacherDetailsTable = (TableLayout)rootView.findViewById(R.id.teacher_details_table);
        teacherDP2=(ImageView)rootView.findViewById(R.id.teacher_dp2);
        teacherDP2.setVisibility(View.GONE);
        ((dashboard) getActivity()).setcustomTitle("Home");
        fetchActiveStudents=(LinearLayout)rootView.findViewById(R.id.fetch_active_students);
        fetchStudentsButton=(Button)rootView.findViewById(R.id.get_students_button);
        // The student fetch area shows only when online with attendance permission. For example,
        // attendancePermission 0 hides it even when online.
        if(curUser.offlineMode || curUser.attendancePermission==0)
            fetchActiveStudents.setVisibility(View.GONE);
        else
            fetchActiveStudents.setVisibility(View.VISIBLE);
        offlineLayout=(LinearLayout)rootView.findViewById(R.id.offline_layout);
        pendingAttendanceSection=(LinearLayout)rootView.findViewById(R.id.pending_attendance_section);
        pendingAttendanceTable =(TableLayout)rootView.findViewById(R.id.pending_attendance_table);
        attendanceUpload =(ImageView)rootView.findViewById(R.id.attendance_upload);
        onlineButton=(Button)rootView.findViewById(R.id.go_online_button);
        onlineButton.setOnClickListener(new GoOnlineListener());
        fetchStudentsButton.setOnClickListener(new fetchStudentsListener());
        // Without a stored profile, teacher stays unset, the details table stays empty, and the
        // name field shows the reinstall message.
        if(dbHelper.isTeacherProfilePresent(curUser.EmpId)) {
            fillTeacherDetails();
        }
        else
        {
            teacherName.setText("Please reinstall app ");
            teacherCode.setText("");

        }
        // Pending rows come from getPendingAttendance, and the whole section is hidden when
        // isOfflineAttendancePresent reports none.
        if(dbHelper.isOfflineAttendancePresent()) {
            fillPendingAttendance(dbHelper.getPendingAttendance());
            pendingAttendanceSection.setVisibility(View.VISIBLE);
        }
        else{
            pendingAttendanceSection.setVisibility(View.GONE);
        }
        if(curUser.offlineMode)
            offlineLayout.setVisibility(View.VISIBLE);
        else
            offlineLayout.setVisibility(View.GONE);
        // With no class sections only the button itself is hidden. Its surrounding area keeps the
        // visibility chosen above.
        if(curUser.ClassSections.size()<=0){
            fetchStudentsButton.setVisibility(View.GONE);
        }

        return rootView;
    }
    /**
     * Adds one table row per pending record, in list order, showing its display date beside the
     * class section name. Rows are appended to the freshly inflated table, so each rebuild starts
     * from an empty table.
     */
    private void fillPendingAttendance(List<pendingAttendance> pendingAttendanceList){
        for(pendingAttendance attendance:pendingAttendanceList){
            View view = View.inflate(getActivity(), R.layout.pending_att_table_row, null);
            TextView attrib = ((TextView)view.findViewById(R.id.attrib_name));
            TextView value=((TextView)view.findViewById(R.id.attrib_value));
            attrib.setText(attendance.getDisplayDate());
            value.setText(attendance.getClassSectionName());
            TableRow row = new TableRow(getActivity());
            row.addView(view);
            pendingAttendanceTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));
        }
    }
    /**
     * Loads the profile for curUser.EmpId into teacher, then sets the photo, name, code and detail
     * rows from it.
     */
    public void fillTeacherDetails(){

        teacher=dbHelper.getTeacherProfile(curUser.EmpId);
        if(teacher.getPhotoPresent()==1)
        {
            // The photo path is the app's data directory plus teacher_photos/<employee id>.png,
            // and the directory is looked up through this app's own package info.
            final PackageManager m = getActivity().getPackageManager();
            String s = getActivity().getPackageName();
            PackageInfo p = null;
            try {
                p = m.getPackageInfo(s, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            s = p.applicationInfo.dataDir;
            Bitmap bMap= BitmapFactory.decodeFile(s + "/teacher_photos/"+teacher.getEmployeeId()+".png");

            // From API 11 the circular view shows the photo. On older versions the bitmap first
            // gets rounded corners of radius 50 and is shown in the plain ImageView. Both views
            // receive the same drawable, and only the visible one matters.
            if(Build.VERSION.SDK_INT >= 11){
                teacherDP.setVisibility(View.VISIBLE);
                teacherDP2.setVisibility(View.GONE);
            }
            else{


                bMap=ImageHelper.getRoundedCornerBitmap(bMap, 50);
                teacherDP.setVisibility(View.GONE);
                teacherDP2.setVisibility(View.VISIBLE);
            }
            Resources res = getResources();
            BitmapDrawable icon = new BitmapDrawable(res, bMap);
            teacherDP.setImageDrawable(icon);
            teacherDP2.setImageDrawable(icon);

        }
        else
        {
            // Without a photo the same view is chosen by API level, but no drawable is set here.
            if(Build.VERSION.SDK_INT >= 11) {
                teacherDP.setVisibility(View.VISIBLE);
                teacherDP2.setVisibility(View.GONE);
            }
            else {
                teacherDP.setVisibility(View.GONE);
                teacherDP2.setVisibility(View.VISIBLE);
            }
        }
        teacherName.setText(teacher.getEmployeeName());
        teacherCode.setText(teacher.getEmployeeCode());
        fillTableDetails();
    }
    /**
     * Appends two label/value rows, Address and Mobile, read from teacher. The two blocks differ
     * only in label and getter, so another field is added by repeating one block.
     */
    public void fillTableDetails(){
        View view = View.inflate(getActivity(), R.layout.table_row_1, null);
        TextView attrib = ((TextView)view.findViewById(R.id.attrib_name));
        TextView value=((TextView)view.findViewById(R.id.attrib_value));
        attrib.setText("Address");
        value.setText(teacher.getPresentAddress());
        TableRow row = new TableRow(getActivity());
        row.addView(view);
        teacherDetailsTable.addView(row, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

        View view2 = View.inflate(getActivity(), R.layout.table_row_1, null);
        TextView attrib2 = ((TextView)view2.findViewById(R.id.attrib_name));
        TextView value2=((TextView)view2.findViewById(R.id.attrib_value));
        attrib2.setText("Mobile");
        value2.setText(teacher.getPresentMobile());
        TableRow row2 = new TableRow(getActivity());
        row2.addView(view2);
        teacherDetailsTable.addView(row2, new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Hides the sync-refresh and change-section items while this screen is shown. Both ids must be
     * present in the activity's menu for findItem to return them.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item3 = menu.findItem(R.id.sync_Refresh);
        MenuItem item=menu.findItem(R.id.action_changesection);
        item3.setVisible(false);
        item.setVisible(false);
    }

    /**
     * setHasOptionsMenu makes the host call onPrepareOptionsMenu for this fragment.
     */
    @Override public void onAttach(Activity activity) {
        setHasOptionsMenu(true);
        super.onAttach(activity);
    }

    /**
     * Second step of the go-online chain. It posts each uploadable attendance record for the
     * current employee, one request per record. On success it logs the upload and starts
     * DownloadAttendanceFlagsPassive; on failure it returns to the attendance home screen.
     */
    private class UploadStudentAttendancePassive extends AsyncTask<String, Integer, String> implements DialogInterface.OnDismissListener
    {
        Context context;
        DBHelper dbHelper;
        private ProgressDialog dialog;
        Boolean isInternetPresent = false;
        Button submit_button;
        /**
         * Stays 0 until a POST is answered with OK. onDismiss reads it to decide whether to
         * invalidate the pending records.
         */
        int isUploaded;
        List<attendanceUploadItem> uploadItemsList;
        List<studentAttendanceUploadItem> studentAttendanceUploadItemList;

        public UploadStudentAttendancePassive(Context ctx){
            dbHelper= DBHelper.getInstance(ctx);
            cd = new ConnectionDetector(ctx);
            this.context=ctx;
            dialog = new ProgressDialog(context);
            isUploaded=0;
            // Captured here for the failure path of onPostExecute, which swaps in attendanceHome.
            fragmentManager = getActivity().getSupportFragmentManager();

        }
        /**
         * Runs whenever the dialog closes, including the dismiss in onPostExecute. If no POST was
         * answered with OK, each record still listed by getUploadableDates is passed to
         * InvalidateAttendanceUpload.
         */
        @Override
        public void onDismiss(DialogInterface dialog){
            this.cancel(true);
            if(submit_button!=null)
                submit_button.setEnabled(true);
            if(isUploaded==0) {
                uploadItemsList = dbHelper.getUploadableDates(curUser.EmpId);
                if (uploadItemsList.size() > 0) {
                    for (attendanceUploadItem uploadItem : uploadItemsList) {
                        String AttendanceId = uploadItem.getAttendanceId();
                        dbHelper.InvalidateAttendanceUpload(AttendanceId);
                    }
                }
            }
        }
        public ConnectionDetector cd;
        FragmentManager fragmentManager;
        /**
         * Collects " ClassName - DisplayDate" for each record processed, in upload order. The text
         * becomes the message of the upload log entry.
         */
        String AttendanceMonitor = "";
        @Override
        protected void onPreExecute(){
            dialog.setMessage("Uploading Attendance");
            dialog.show();
            dialog.setOnDismissListener(this);
            dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls)
        {
            Gson gson=new Gson();

            isInternetPresent = cd.isConnectingToInternet();
            if (cd.isURLReachable()) {
                String url = urls[0];
                url = url + serverConnection.uploadStudentAttendance;
                // An empty list sends no request and still returns "Success", so the download step
                // runs anyway.
                uploadItemsList = dbHelper.getUploadableDates(curUser.EmpId);

                if (uploadItemsList.size()>0) {
                    DefaultHttpClient client;

                    // One client is reused for every record in the loop.
                    client = new DefaultHttpClient();

                    for (attendanceUploadItem uploadItem : uploadItemsList) {
                        String AttendanceId = uploadItem.getAttendanceId();
                        String ClassName=dbHelper.getClassName(uploadItem.getClassSectionId());
                        AttendanceMonitor=AttendanceMonitor+" "+ClassName+" - "+uploadItem.getDisplayDate();
                        // Each payload bundles the record's student flags, the record date up to
                        // its first space (the date part of a "date time" string), the session id
                        // and the class section id. Gson serialises it into the request body.
                        attendanceUploadJson jsonobject = new attendanceUploadJson(dbHelper.getUploadableStudentFlags(AttendanceId), uploadItem.getRecordDate().split(" ")[0], curUser.SessionId, uploadItem.getClassSectionId());
                        String jsonParams = gson.toJson(jsonobject);
                        HttpPost httpPost = new HttpPost(url);
                        HttpResponse execute;
                        StringEntity se;
                        try {
                            se = new StringEntity(jsonParams);
                            httpPost.setEntity(se);
                            execute = client.execute(httpPost);
                            // A non-OK status ends the loop at once, so later records are not sent
                            // in this run.
                            if (execute.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
                                return "Fail";
                            // A POST answered with OK marks the batch as uploaded. The flag is
                            // never reset, so one such request is enough to skip the invalidation
                            // in onDismiss.
                            isUploaded=1;
                            Reader responseReader = new InputStreamReader(execute.getEntity().getContent());
                            // The response body is read into a buffer sized by the declared
                            // content length, or none when the length is unknown (-1). Its
                            // contents are never inspected.
                            char[] buffer = new char[Math.max((int) execute.getEntity().getContentLength(), 0)];

                            // A single read call takes the body into the buffer.
                            responseReader.read(buffer);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                            return "Fail";
                        } catch (IOException e) {
                            e.printStackTrace();
                            return "Fail";
                        }
                    }
                }
                return "Success";
            }
            else
                return "Fail";
        }
        @Override
        protected void onPostExecute(String result)
        {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // On failure the screen switches to attendanceHome in the content frame, and
            // offlineMode is left as it was.
            if(result.equals("Fail")){
                Toast.makeText(context,"Cannot Connect to Server",Toast.LENGTH_SHORT).show();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                attendanceHome ahome=new attendanceHome();
                fragmentTransaction.replace(R.id.content_frame,ahome);
                fragmentTransaction.commit();
            }
            else{
                curUser.offlineMode=false;
                // The log entry lists each processed record through AttendanceMonitor. Its own
                // UploadLog task sends it, separately from the download that follows.
                LogAction l=new LogAction("Attendance","Uploaded Attendance"+AttendanceMonitor);
                UploadLog uploadLog=new UploadLog(context,l);
                uploadLog.execute("");
                DownloadAttendanceFlagsPassive task1 = new DownloadAttendanceFlagsPassive(context,getActivity().getSupportFragmentManager());
                task1.execute(serverConnection.url + serverConnection.attendanceService + serverConnection.attendanceFlagsRequest);

            }
        }
    }
    /**
     * Last step of the chain. For each class section it downloads the attendance flags and saves
     * them through saveAttendance, then rebuilds the home screen. A section that fails to download
     * or parse is skipped without changing the result string.
     */
    private class DownloadAttendanceFlagsPassive extends AsyncTask<String, String, String>
    {
        Context context;
        DBHelper dbHelper;
        private ProgressDialog dialog;
        List<sectionAttendance> attendanceList;
        JSONArray JSONattendanceFlags;
        public ConnectionDetector cd;
        Boolean isInternetPresent = false;
        FragmentManager fragmentManager;
        public DownloadAttendanceFlagsPassive(Context ctx,FragmentManager fragmentMan){
            this.context=ctx;
            dialog = new ProgressDialog(context);
            dbHelper= DBHelper.getInstance(context);
            this.cd = new ConnectionDetector(ctx);
            fragmentManager=fragmentMan;
        }
        @Override
        protected void onPreExecute(){
            dialog.setMessage("Downloading Attendance Data");
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... urls)    {

            String schoolId = curUser.SchoolId;
            isInternetPresent=cd.isConnectingToInternet();
            String response="";
            if (cd.isURLReachable()) {
                for (ClassSectionDetails c : curUser.ClassSections) {
                    String url = urls[0];
                    url = url + serverConnection.connectionString;
                    String classSectionId = c.getClassSectionId();
                    publishProgress(c.getClassName());
                    String uuid = UUID.randomUUID().toString();
                    // Segments are section id, school id, session id and a random UUID, so session
                    // and school are in the reverse of RefreshStudents' order. The UUID keeps each
                    // URL distinct.
                    url = url + classSectionId + "/" + schoolId + "/" + curUser.SessionId + "/" + uuid;
                    try {
                        URL serverurl = new URL(url);
                        HttpURLConnection urlConnection = (HttpURLConnection) serverurl.openConnection();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                        StringBuilder buf = new StringBuilder();
                        String line;
                        int length=urlConnection.getContentLength();
                        while ((line = reader.readLine()) != null) {
                            buf.append(line);
                        }
                        String responseStr = buf.toString();
                        JSONattendanceFlags = new JSONArray(responseStr);
                        attendanceList = new ArrayList<sectionAttendance>();
                        for (int i = 0; i < JSONattendanceFlags.length(); i++){
                            JSONObject sectionAttendanceObject = JSONattendanceFlags.getJSONObject(i);
                            String date_attendance = sectionAttendanceObject.getString("DateOfAttendance");
                            // Boolean.valueOf yields true only for "true" in any letter case. Any
                            // other value, including "1", maps to flag 0.
                            boolean IsUpload = Boolean.valueOf(sectionAttendanceObject.getString("UploadedFlag"));
                            int uploadFlag=0;
                            if(IsUpload)
                                uploadFlag=1;
                            String DisplayDate = sectionAttendanceObject.getString("DisplayDate");
                            // Both numbers are parsed with Integer.parseInt. A non-numeric value
                            // throws, the catch skips saving this section, and the loop goes on.
                            int StudentsPresent = Integer.parseInt(sectionAttendanceObject.getString("StudentsPresent"));
                            int ServerAttendanceId = Integer.parseInt(sectionAttendanceObject.getString("ClassAttendanceId"));
                            String StudentLeave = sectionAttendanceObject.getString("StudentLeave");
                            String SquishedAttendance = sectionAttendanceObject.getString("SquishedAttendance");
                            attendanceList.add(new sectionAttendance(date_attendance, uploadFlag,DisplayDate,StudentsPresent,ServerAttendanceId,SquishedAttendance,StudentLeave));
                        }
                        // Saving happens only after the whole array has parsed, so this section is
                        // handed to saveAttendance complete or not at all.
                        dbHelper.saveAttendance(attendanceList,classSectionId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
            else
                response="No Network Connection";
            // The shared helper is closed once, after all sections, on both the reachable and
            // unreachable paths.
            dbHelper.close();
            return response;
        }
        @Override
        protected void onPostExecute(String result){

            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // offlineMode is cleared here even when the server was unreachable.
            curUser.offlineMode=false;
            // Detaching and reattaching the fragment tagged "teacher_home" reruns its
            // onCreateView. The pending list, offline banner and fetch area then reflect the new
            // state.
            Fragment frg = getActivity().getSupportFragmentManager().findFragmentByTag("teacher_home");
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.detach(frg);
            ft.attach(frg);
            ft.commit();

            // "Sync Successful" when the server was reachable, whether or not each section
            // downloaded; otherwise the network message.
            Toast.makeText(getActivity(), result.equals("") ? "Sync Successful" : result, Toast.LENGTH_SHORT).show();

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            String class_sec_name=progress[0];
            dialog.setMessage("Downloading Attendance for "+class_sec_name);
        }
    }

    /**
     * Starts RefreshStudents with the students endpoint under the attendance service.
     */
    private class fetchStudentsListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            RefreshStudents refreshStudents=new RefreshStudents(getActivity());
            refreshStudents.execute(serverConnection.url+serverConnection.attendanceService+serverConnection.studentsRequest);

        }
    }

    /**
     * Disables the online button so it cannot be pressed again while the check runs. CheckLink
     * enables it again when its dialog is dismissed.
     */
    private class GoOnlineListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            onlineButton.setEnabled(false);
            CheckLink task= new CheckLink(getActivity());
            task.execute(serverConnection.url + serverConnection.loginService + serverConnection.checkLicense);
        }
    }
    /**
     * Scales the image so its longer side equals maxSize while keeping the aspect ratio,
     * truncating the shorter side. For example, 700x300 with maxSize 200 gives ratio 2.33 and a
     * result of 200x85.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        // A landscape image gets maxSize as its width and a portrait one as its height. For example,
        // 800x400 with maxSize 200 gives 200x100, and 400x800 gives 100x200.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            // Square images also take this branch: 500x500 with maxSize 200 gives 200x200.
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
