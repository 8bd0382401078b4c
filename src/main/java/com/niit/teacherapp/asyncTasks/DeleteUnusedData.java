/*
 * Removes unused student flags from the SQLite database on a background thread. The string
 * arguments are ignored and null is returned, so nothing happens afterwards on the UI thread.
 */
package com.niit.teacherapp.asyncTasks;

import android.content.Context;
import android.os.AsyncTask;

import com.niit.teacherapp.SQLite.DBHelper;

public class DeleteUnusedData extends AsyncTask<String,Integer,String> {

    DBHelper dbHelper;
    Context context;

    public DeleteUnusedData(Context ctx){
        context=ctx;
        dbHelper=new DBHelper(ctx);
    }

    @Override
    protected String doInBackground(String... strings) {
        dbHelper.DeleteUnusedStudentFlags();
        return null;
    }
}
