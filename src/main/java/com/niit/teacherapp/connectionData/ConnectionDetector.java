/*
 * Answers two questions: isConnectingToInternet asks the ConnectivityManager whether an active
 * network is connected, without sending anything. isURLReachable sends a real HTTPS request to
 * serverConnection's login test path and blocks until it answers or times out.
 */
package com.niit.teacherapp.connectionData;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.niit.teacherapp.asyncTasks.TLSSocketFactory;

import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Checks the device's network and whether the school's server answers.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    /**
     * True only when the service path answers HTTP 200 over HTTPS. Must not run on the main thread.
     */
    public boolean isURLReachable() {
        // A missing or empty base URL returns false without making any request.
        if (serverConnection.url == null || serverConnection.url.length() == 0)
            return false;
        try {
            // The two parts are joined as they are, with no separator added between them.
            URL url = new URL(serverConnection.url + serverConnection.loginTest);
            HttpsURLConnection urlc = (HttpsURLConnection) url.openConnection();
            urlc.setSSLSocketFactory(new TLSSocketFactory());
            urlc.setConnectTimeout(3000);
            // Connecting and waiting for the response can each take up to 3 seconds.
            urlc.setReadTimeout(3000);
            int responseCode = urlc.getResponseCode();
            // Only the status code is used; the body is never read.
            urlc.disconnect();
            return responseCode == HttpsURLConnection.HTTP_OK;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
