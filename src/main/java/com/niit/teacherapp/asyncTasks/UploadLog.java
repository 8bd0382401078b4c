/*
 * Posts one LogAction to the server's log endpoint as UTF-8 JSON over HTTPS in the background,
 * without reporting back to the caller. The URL comes from serverConnection fields, not from the
 * execute arguments, so LoginTeacher can pass "". Nothing is sent when isURLReachable is false.
 * Every exception is printed and swallowed, and doInBackground returns null in every case.
 */
package com.niit.teacherapp.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.models.LogAction;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.ClientProtocolException;

public class UploadLog extends AsyncTask<String,Void,String> {

    Context context;
    LogAction logAction;
    ConnectionDetector cd;

    public UploadLog(Context ctx, LogAction l){
        this.context = ctx;
        this.logAction = l;
        this.cd = new ConnectionDetector(ctx);
    }

    @Override
    protected String doInBackground(String... strings) {
        String strUrl = serverConnection.url+serverConnection.loginService+serverConnection.connectionString+serverConnection.logAction;
        Gson gson = new Gson();
        if(cd.isURLReachable()){
            // Gson turns the LogAction's fields into the JSON request body.
            String jsonParams = gson.toJson(logAction);
            try{
                URL url = new URL(strUrl);

                HttpsURLConnection urlc = (HttpsURLConnection) url.openConnection();
                urlc.setSSLSocketFactory(new TLSSocketFactory());
                urlc.setConnectTimeout(4000);
                urlc.setRequestMethod("POST");
                urlc.setUseCaches(false);
                urlc.setDoInput(true);
                // setDoOutput(true) makes this a request that carries a body, sent here with POST.
                urlc.setDoOutput(true);

                OutputStream os = urlc.getOutputStream();
                OutputStreamWriter osw = new OutputStreamWriter(os,"UTF-8");
                osw.write(jsonParams);
                osw.flush();
                osw.close();
                // Reading the response code completes the exchange with the server; the returned
                // status is not checked.
                urlc.getResponseCode();
            }catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }
}
