/*
 * Checks in the background whether the current user's session is still valid on the server, and
 * opens the login screen when it is not. doInBackground appends the shared curUser fields and the
 * last stored user name to the base URL passed to execute. It returns the response body, "Error"
 * or "Fail". onPostExecute acts only on a body of exactly "no".
 */
package com.niit.teacherapp.asyncTasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.userLogin.Login;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class BackgroundSessionVerification extends AsyncTask<String,Void,String> {

    DBHelper dbHelper;
    Context context;
    ConnectionDetector cd;

    public  BackgroundSessionVerification(Context ctx)
    {
        context=ctx;
        dbHelper=DBHelper.getInstance(ctx);
        cd=new ConnectionDetector(ctx);
    }

    @Override
    protected String doInBackground(String... params) {

        // Shared return value for a non-200 reply and for any exception, so every server-side
        // failure reaches onPostExecute as one marker.
        String actual_server_reply = "Error";
        // When the server can't be reached, no request is sent and "Fail" is returned, so a
        // connection problem can be told apart from a server error.
        if(cd.isURLReachable()) {

            String urlStr = params[0];
            // The current time in milliseconds becomes the last path segment, so each request URL
            // differs from the one before.
            long time= System.currentTimeMillis();
            String timeString=String.valueOf(time);

            // Segment order after connectionString: school id, session id, last user name from
            // SQLite, user id, timestamp, joined by slashes; for example, school 5, session 3,
            // user "abc", id 42 gives ".../5/3/abc/42/<millis>".
            urlStr+= serverConnection.connectionString+curUser.SchoolId+"/"+curUser.SessionId+"/"+dbHelper.getLastUserName()+"/"+curUser.userId+"/"+timeString;
            try {
                URL url = new URL(urlStr);
                HttpsURLConnection urlc = (HttpsURLConnection) url.openConnection();
                urlc.setSSLSocketFactory(new TLSSocketFactory());
                // Only connecting is limited to 4 seconds; no read timeout is set.
                urlc.setConnectTimeout(4000);
                urlc.setRequestProperty("Accept", "application/json");
                urlc.setRequestProperty("Content-type", "application/json");

                int reply = urlc.getResponseCode();

                if (reply == HttpsURLConnection.HTTP_OK) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
                    StringBuilder buf = new StringBuilder();
                    String line = null;
                    // readLine drops line terminators, so a body on several lines is joined
                    // without newlines.
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    return (buf.toString());
                } else {
                    return actual_server_reply;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return actual_server_reply;
            } catch (Exception e) {
                e.printStackTrace();
                return actual_server_reply;
            }
        }
        else
            return "Fail";
    }

    @Override
    protected void onPostExecute(String result){

        // "Fail" and "Error" are ignored without a message, and any body other than "no" counts as
        // a valid session.
        if(!result.equals("Fail") && !result.equals("Error")){
            if(result.equals("no")){
                Toast.makeText(context,"Session Expired",Toast.LENGTH_SHORT).show();
                Intent intent=new Intent(context, Login.class);
                context.startActivity(intent);
            }

        }
    }
}
