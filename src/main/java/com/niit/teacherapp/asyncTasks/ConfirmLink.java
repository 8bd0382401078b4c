/*
 * Checks that the server is reachable before logging in, and shows a "Testing Connection" dialog
 * meanwhile. On success it passes the stored credentials, the login button and a dashboard intent
 * to LoginTeacher, which it runs against the license-check URL. On failure it re-enables the
 * button and shows a toast. Closing the dialog cancels this task and re-enables the button.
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
import com.niit.teacherapp.dashBoard.dashboard;

public class ConfirmLink extends AsyncTask<String,Void,String> implements DialogInterface.OnDismissListener {

    Button b;
    ConnectionDetector connectionDetector;
    private ProgressDialog dialog;
    Context context;
    DBHelper dbHelper;
    String UserName;
    String Password;
    String UnModifiedUsername;

    /**
     * login must be a Button because it is cast. The unmodified user name is only passed on to
     * LoginTeacher.
     */
    public ConfirmLink(Context context,View login,String UserName,String Password,String UnModifiedUsername){

        this.context=context;
        this.dbHelper =new DBHelper(context);
        this.connectionDetector=new ConnectionDetector(context);
        this.b=(Button) login;
        this.UserName=UserName;
        this.Password=Password;
        this.dialog = new ProgressDialog(context);
        this.UnModifiedUsername=UnModifiedUsername;

    }

    @Override
    protected void onPreExecute() {
        this.dialog.setMessage("Testing Connection");
        this.dialog.show();
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnDismissListener(this);
        this.dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // The params are ignored; reachability alone decides the result.
        if(connectionDetector.isURLReachable()) //Check if reachable here
            return "Success";
        else
            return "Fail";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ConfirmLink.this.cancel(true);
        b.setEnabled(true);
    }

    @Override
    protected void onPostExecute(String result){

        if (dialog.isShowing())
            dialog.dismiss();

        if(result.equals("Success")){
                          Intent intent = new Intent(context, dashboard.class);
                          LoginTeacher task = new LoginTeacher(context, intent,UserName,Password,b,null,UnModifiedUsername);
                          task.execute(serverConnection.url + serverConnection.loginService + serverConnection.checkLicense);
        }
        else{
            b.setEnabled(true);
            Toast.makeText(context,"Unable to reach server",Toast.LENGTH_SHORT).show();
        }
    }
}
