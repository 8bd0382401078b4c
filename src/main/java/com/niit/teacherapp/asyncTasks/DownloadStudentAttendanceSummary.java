/*
 * Downloads one student's attendance totals per month from the school server and renders them as
 * rows of a table inside root. doInBackground runs on a worker thread: it checks the server with
 * ConnectionDetector, builds the request path from the constructor's ids and curUser's session and
 * school, and parses the JSON array into summaryList. Its status string is handed to onPostExecute
 * on the UI thread, which hides the spinner and then either shows a toast or reads summaryList to
 * add the rows.
 */
package com.niit.teacherapp.asyncTasks;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.niit.teacherapp.R;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.attendanceSummary;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a student's month-by-month attendance and shows it in searchHome's attendance table,
 * one row per month with days present out of working days. Returns "Fail" when the server is
 * unreachable, "Error" for a bad response or parse error, and "Success" otherwise.
 */
public class DownloadStudentAttendanceSummary extends AsyncTask<String, Void, String> {

    Context context;
    String StudentId;
    String ClassSectionId;
    View root;
    ConnectionDetector cd;
    /**
     * Written only by doInBackground and stays null until a 200 response parses; onPostExecute
     * reads it only for "Success", which is returned just after the list is filled.
     */
    List<attendanceSummary> summaryList;

    public DownloadStudentAttendanceSummary(Context context, String studentId, String classSectionId, View root) {
        this.context = context;
        this.StudentId = studentId;
        this.ClassSectionId = classSectionId;
        this.root = root;
        this.cd = new ConnectionDetector(context);
    }

    @Override
    protected String doInBackground(String... urls) {
        // isURLReachable makes its own blocking HTTPS request to the login test path, so each run
        // costs two round trips; blocking is allowed here because doInBackground runs off the main
        // thread, where Android rejects network calls.
        if (cd.isURLReachable()) {
            // Path is studentId/classSectionId/sessionId/schoolId/time.
            String url = urls[0] + serverConnection.connectionString;
            url = url + StudentId + "/" + ClassSectionId + "/" + curUser.SessionId + "/" + curUser.SchoolId;
            long time = System.currentTimeMillis();
            String timeString = String.valueOf(time);
            // The current time in milliseconds ends the path, so no two calls use the same URL.
            url = url + "/" + timeString;
            try {
                HttpsURLConnection urlc = (HttpsURLConnection) (new URL(url).openConnection());
                // Sockets for this request get TLSv1.2 and TLSv1.3 enabled where the device
                // supports them.
                urlc.setSSLSocketFactory(new TLSSocketFactory());
                urlc.setConnectTimeout(4000);
                urlc.setRequestProperty("Accept", "application/json");
                urlc.setRequestProperty("Content-type", "application/json");
                int responseCode = urlc.getResponseCode();
                // Any status other than 200, such as 404 or 500, gives "Error" without reading a
                // body.
                if (responseCode == HttpsURLConnection.HTTP_OK) {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    StringBuilder buf = new StringBuilder();
                    String line;
                    while ((line = rd.readLine()) != null) {
                        buf.append(line);
                    }
                    // The body must be a JSON array, and each element needs MonthName, WorkingDays
                    // and DaysPresent, or a JSONException makes the whole result "Error". For
                    // example [{"MonthName":"April","WorkingDays":22,"DaysPresent":20}] yields one
                    // summary, shown as April with 20/22.
                    JSONArray months = new JSONArray(buf.toString());
                    summaryList = new ArrayList<>();
                    for (int i = 0; i < months.length(); i++) {
                        JSONObject month = months.getJSONObject(i);
                        summaryList.add(new attendanceSummary(month.getString("MonthName"),
                                month.getInt("WorkingDays"), month.getInt("DaysPresent")));
                    }
                    return "Success";
                } else {
                    return "Error";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "Error";
            }
        } else {
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The spinner is hidden for every outcome, before the result is checked.
        ProgressBar spinner = (ProgressBar) root.findViewById(R.id.attendance_summary_progress_loader);
        spinner.setVisibility(View.GONE);

        if (result.equals("Fail")) {
            Toast.makeText(context, "No Network Connection", Toast.LENGTH_SHORT).show();
        } else if (result.equals("Error")) {
            Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
        } else {
            // Rows are appended after whatever the table already holds; nothing is removed first.
            TableLayout table = (TableLayout) root.findViewById(R.id.attendance_details_table);
            TextView attribName, attribValue;
            for (attendanceSummary summary : summaryList) {
                // Each month gets its own inflated table_row_1, wrapped in a new TableRow before
                // it is added to the table.
                View v = View.inflate(context, R.layout.table_row_1, null);
                attribName = (TextView) v.findViewById(R.id.attrib_name);
                attribValue = (TextView) v.findViewById(R.id.attrib_value);
                attribName.setText(summary.getMonthName());
                attribName.setTypeface(null, Typeface.BOLD);
                attribValue.setText(summary.getDaysPresent() + "/" + summary.getWorkingDays());
                TableRow row = new TableRow(context);
                row.addView(v);
                table.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
