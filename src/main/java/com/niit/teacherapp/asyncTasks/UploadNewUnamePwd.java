/*
 * Sends a teacher's new username and password to the server on a background thread, then routes
 * the user by the outcome. The constructor stores the credentials and the teacher, and builds the
 * progress dialog and the connection checker. onPreExecute shows the dialog. doInBackground builds
 * the request URL and reads the JSON reply. onPostExecute dismisses the dialog and opens either
 * the dashboard or the login screen, depending on the result string: "Success", "Fail" or
 * "Failed".
 */
package com.niit.teacherapp.asyncTasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.userLogin.Login;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadNewUnamePwd extends AsyncTask<String, Void, String> {

    Context context;
    String UserName;
    String Password;
    private ProgressDialog dialog;
    public ConnectionDetector cd;
    Teacher teacher;


    public UploadNewUnamePwd(Context ctx, String UserName, String Password, Teacher t) {
        this.context = ctx;
        this.UserName = UserName;
        this.Password = Password;
        dialog = new ProgressDialog(ctx);
        cd = new ConnectionDetector(ctx);
        teacher = t;

    }

    protected void onPreExecute() {
        dialog.setMessage("Updating Username and Password");
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected String doInBackground(String... urls) {

        boolean isReachable = cd.isConnectingToInternet();

        // A request is made only when this server check passes; otherwise the method falls through
        // to "Fail", which sends the user to the login screen.
        if (cd.isURLReachable()) {
            String strUrl = urls[0];
            strUrl += serverConnection.connectionString;

            URL url = null;

            try {
                // The path after the service part is user id, school id, session id, new username
                // and new password, joined by "/". Only the two user-typed values are encoded, so
                // that spaces, slashes or dots in them cannot split or change the path.
                strUrl += teacher.getUserId() + "/" + teacher.getSchoolId() + "/" + teacher.getSessionId()+ "/" + encodePathSegment(this.UserName) +"/"+ encodePathSegment(this.Password);

                url = new URL(strUrl);
                //Connect
                HttpsURLConnection urlc = (HttpsURLConnection) url.openConnection();
                urlc.setSSLSocketFactory(new TLSSocketFactory());
                urlc.setConnectTimeout(4000);
                urlc.setRequestProperty("Accept", "application/json");
                urlc.setRequestProperty("Content-type", "application/json");


                // getResponseCode sends the request and waits for the status line; the 4000 ms
                // timeout covers connection setup.
                int statusCode = urlc.getResponseCode();

                if (statusCode == HttpsURLConnection.HTTP_OK) {
                    urlc.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));

                    StringBuilder buf = new StringBuilder();
                    int size = urlc.getContentLength();

                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }

                    String responseStr = buf.toString();

                    JSONObject reply = new JSONObject(responseStr);
                    // The body must be a JSON object with a string field "Reply". A non-JSON body
                    // or a missing field throws JSONException, which is caught below, and the
                    // method then returns "Fail". Only the exact text "Success" counts as success.
                    String replyStr = reply.getString("Reply");

                    if (replyStr.equals("Success")) {
                        return "Success";
                    } else {
                        return "Fail";
                    }

                } else {
                    // A non-200 status gives "Failed", which matches neither branch in
                    // onPostExecute, so the dialog closes and the current screen stays.
                    return "Failed";
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "Fail";
    }

    /**
     * URLEncoder produces form encoding, so the '+' it writes for a space becomes %20, and dots,
     * which it leaves as they are, become %2E. For example, "a b.c" becomes "a%20b%2Ec". A literal
     * "+" in the input is already "%2B", so the replace does not touch it.
     */
    private static String encodePathSegment(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace(".", "%2E");
    }

    @Override
    protected void onPostExecute(String s) {
        if(dialog.isShowing())
            dialog.dismiss();
        if(s.equals("Success")){
            Intent mainIntent = new Intent(this.context, dashboard.class);
            // CLEAR_TOP removes any activities above an existing dashboard, and NEW_TASK lets the
            // start work when the context is not an activity.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }
        else if(s.equals("Fail")){
            Intent intent = new Intent(this.context, Login.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Login is opened with CLEAR_TOP and an EXIT extra set to true, for it to read on
            // arrival.
            intent.putExtra("EXIT", true);
            context.startActivity(intent);
        }
    }
}
