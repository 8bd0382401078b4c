/*
 * Draws a dashboard of bar charts for attendance, fee and inventory figures, where tapping a bar
 * opens a deeper chart or an absentee list and a back button returns one step. onCreateView builds
 * the overview menu from curUser.DashboardPermissions. For the first permitted overview it either
 * starts an AsyncTask that downloads JSON, saves it through DBHelper and sets a downloaded flag on
 * curUser, or draws at once from DBHelper when that flag is already set. Each chart builder reads
 * its rows from DBHelper into shared list fields, sets curLevel and LastMenu, replaces the chart
 * in graphArea and attaches a touch listener that turns a tap into a call to the next builder.
 * BackButtonClickListener reads LastMenu and curLevel to choose which builder to run again, so
 * every builder must keep those two fields in step with what is on screen.
 */
package com.niit.teacherapp.dashBoard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.asyncTasks.UploadLog;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.AttendanceGraphData;
import com.niit.teacherapp.models.FeeGraphData;
import com.niit.teacherapp.models.InventoryGraphData;
import com.niit.teacherapp.models.InventoryItem;
import com.niit.teacherapp.models.LogAction;
import com.niit.teacherapp.models.attendanceGraphTempDataHolder;
import com.niit.teacherapp.models.feeDataItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Fragment holding every view and all drill-down state in fields, shared by the chart builders,
 * the touch listeners and the download tasks; apart from doInBackground, all of this runs on the
 * UI thread.
 */
public class teacherDashboardFragment extends SherlockFragment{

	/**
	 * Chart currently shown in graphArea; each touch listener asks this view for the tapped point,
	 * so a builder must replace it together with the listener it attaches.
	 */
	GraphicalView chartView;
    LinearLayout graphArea,listArea,dashboardDropDown;
	/**
	 * Attendance rows for the three chart levels as read from DBHelper; touch listeners index them
	 * by the x value of the tapped bar.
	 */
	List<attendanceGraphTempDataHolder> Level1Options,Level2Options,Level3Options;
    Button overviewSelector;
    /**
     * Created on the first absentee list and reused afterwards, so the student and employee lists
     * share one adapter.
     */
    nameListAdapter adapter;
    List<InventoryItem> inventoryLevel1DataItemList,inventoryLevel2DataItemList;
    ListView nameList;
    TextView class_descriptor,syncText;
    ImageButton BackButton,RefreshButton;
    /**
     * Caption offsets above the bars, one fiftieth of the padded axis maximum; the fee and
     * inventory touch listeners use them to test whether a tap fell in the caption band above a
     * bar.
     */
    Double FeeLevel1Displacement,FeeLevel2Displacement,InventoryLevel1Displacement;
    Context context;
    /**
     * Titles picked at each attendance level; the back button and FillStudentList read them to
     * rebuild or label the previous view.
     */
    String Level1Option,Level2Option,Level3Option;
	/**
	 * Name of the overview last drawn; chart builders set it, the back button dispatches on it and
	 * the download tasks copy it back to the selector text when their progress dialog is
	 * dismissed.
	 */
	String     LastMenu="Attendance Overview";
    /**
     * Position of LastMenu in optionsMenu; the overview download tasks restore overviewPos from it
     * on dismiss.
     */
    int     LastMenuIndex=0;
	/**
	 * Index pre-checked in the overview dialog and compared with the new pick to decide whether
	 * anything is redrawn.
	 */
	int overviewPos;
	float xval2;
    List<String> optionsMenu;
    /**
     * FeeLevel1SelectedOption is the index of the fee level-1 bar that was opened, needed to build
     * level 3 and to go back to level 2. curLevel is the depth on screen: 1 for a top chart, 2 and
     * 3 for deeper charts, 4 for the student absentee list.
     */
    int FeeLevel1SelectedOption,curLevel;
	DBHelper dbHelper;
    List<feeDataItem> feeLevel1DataItemList, feeLevel2DataItemList, feeLevel3DataItemList;
    /**
     * Static, so the value outlives one fragment instance; the fee and inventory downloads both
     * write it from the server reply, so it holds whichever of those two finished last.
     */
    private static String SchedulerDate;
    /**
     * Phone time of the last successful attendance download, shown by openChart; it stays null
     * until such a download succeeds.
     */
    private static String LastUpdate;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Inflated without attaching to container, as a fragment must return its root view and let
        // the framework attach it.
        View rootView = inflater.inflate(
				R.layout.teacher_dashboard_home, container, false);

        // Menu entries follow a fixed order, attendance then fee then inventory, whatever order
        // the permissions come in; the first entry becomes the label and the chart shown first.
        optionsMenu = new ArrayList<String>();
        if(curUser.DashboardPermissions.contains("1"))
            optionsMenu.add("Attendance Overview");
        if(curUser.DashboardPermissions.contains("2"))
            optionsMenu.add("Fee Overview");
        if(curUser.DashboardPermissions.contains("3"))
            optionsMenu.add("Inventory Overview");
		overviewPos = 0;
       	overviewSelector = (Button)rootView.findViewById(R.id.overview_select_button);
		OverviewTypeClickListener listener = new OverviewTypeClickListener();
    	overviewSelector.setOnClickListener(listener);
        // With no matching permission the list is empty and get(0) throws
        // IndexOutOfBoundsException, so a user reaching this screen needs at least one of the
        // three permissions.
        overviewSelector.setText(optionsMenu.get(0));
		LastMenu = optionsMenu.get(0);
		LastMenuIndex=0;

        graphArea=(LinearLayout)rootView.findViewById(R.id.graph_area);
        graphArea.setVisibility(View.VISIBLE);

        listArea = (LinearLayout)rootView.findViewById(R.id.list_area);

        syncText=(TextView)rootView.findViewById(R.id.sync_textView);

        nameList = (ListView)rootView.findViewById(R.id.name_list);

        // The list area stays hidden until an absentee list is loaded; FillStudentList and
        // FillEmployeeList swap it with the graph area.
        listArea.setVisibility(View.GONE);

        class_descriptor=(TextView)rootView.findViewById(R.id.class_descriptor);
        BackButton = (ImageButton)rootView.findViewById(R.id.back_button);
        // Hidden on the top level; deeper chart builders make it visible.
        BackButton.setVisibility(View.GONE);

        BackButtonClickListener listener2 = new BackButtonClickListener();
        BackButton.setOnClickListener(listener2);
        RefreshButton  = (ImageButton)rootView.findViewById(R.id.refresh_button);
        // Refresh only applies to attendance data, so openChart shows this button and every other
        // builder hides it.
        RefreshButton.setVisibility(View.GONE);

        RefreshButtonClickListener rlistener = new RefreshButtonClickListener();
        RefreshButton.setOnClickListener(rlistener);


		dashboardDropDown = (LinearLayout)rootView.findViewById(R.id.dashboard_dropdown);

		// The dropdown row and the button share one listener instance, so the pending dialog
		// choice kept in its fields is shared between them.
		dashboardDropDown.setOnClickListener(listener);

        dbHelper = DBHelper.getInstance(getActivity());

        // Zero means no chart built yet; each builder sets its own level.
        curLevel=0;

		// The first chart follows the same order as the menu, so it matches optionsMenu.get(0) and
		// overviewPos 0. Data already downloaded in this session is drawn from the database
		// without going to the network.
		if(curUser.DashboardPermissions.contains("1")) {
            if (!curUser.attendanceGraphDataDownloaded) {
                DownloadAttendanceGraphData task = new DownloadAttendanceGraphData(getActivity());
                // The task appends the connection string, school id and a timestamp to this base
                // URL before requesting it.
                task.execute(new String[]{serverConnection.url + serverConnection.attendanceService + serverConnection.attendanceGraphData});
            } else {
                openChart();
            }
        }
        else if(curUser.DashboardPermissions.contains("2"))
        {
            if(!curUser.feeGraphDataDownloaded)
            {
                DownloadFeeGraphData task = new DownloadFeeGraphData(getActivity());
                task.execute(new String[]{serverConnection.url+serverConnection.attendanceService+serverConnection.feeGraphData});
            }
            else
            {
                makeFeeLevel1Chart();
            }
        }
        else if(curUser.DashboardPermissions.contains("3"))
        {
            if(!curUser.inventoryGraphDataDownloaded)
            {
                DownloadInventoryGraphData task = new DownloadInventoryGraphData(getActivity());
                task.execute(new String[]{serverConnection.url+serverConnection.attendanceService+serverConnection.inventoryGraphData});
            }
            else
            {
                makeInventoryLevel1Chart();
            }
        }
        // The download tasks get the activity through their constructors, so starting them before
        // this assignment does not depend on it.
        context = getActivity();
        return rootView;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Without this call the framework does not call onPrepareOptionsMenu for this fragment,
        // and the two items below would stay visible.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both items are used without a null check, so the host menu must define both ids or this
        // throws.
        MenuItem item3 = menu.findItem(R.id.sync_Refresh);
        MenuItem item = menu.findItem(R.id.action_changesection);
        item3.setVisible(false);
        item.setVisible(false);
    }

    /**
     * Shows a single-choice dialog of the permitted overviews; a tap only records the choice, and
     * OK loads or draws that overview.
     */
    private class OverviewTypeClickListener implements View.OnClickListener
	{
        /**
         * Kept in fields of the one listener instance, so they hold the last tapped item across
         * dialog openings; before any tap, selected is 0 and selected_option is empty.
         */
        String selected_option = "";
        int    selected = 0;
        @Override
        public void onClick(View v) {
            CharSequence[] items = optionsMenu.toArray(new CharSequence[optionsMenu.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Select Overview");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Choosing the overview already shown does nothing. overviewPos changes before
                    // any download finishes; if the progress dialog is dismissed, the task's
                    // onDismiss puts back LastMenuIndex.
                    if(selected != overviewPos)
                    {
                        overviewPos = selected;
                        // Builders set curLevel again once they draw, so this value only matters
                        // while a download is running.
                        curLevel=1;
                        // Dispatch is by the entry text, so these strings must match the ones
                        // added to optionsMenu in onCreateView.
                        if(selected_option.equals("Attendance Overview"))
                        {
                            if(!curUser.attendanceGraphDataDownloaded)
                            {
                                DownloadAttendanceGraphData task = new DownloadAttendanceGraphData(getActivity());
                                task.execute(new String[]{serverConnection.url+serverConnection.attendanceService+serverConnection.attendanceGraphData});
                            }
                            else
                            {
                                openChart();
                            }
                        }
                        else if(selected_option.equals("Fee Overview"))
                        {
                            if(!curUser.feeGraphDataDownloaded)
                            {
                                DownloadFeeGraphData task = new DownloadFeeGraphData(getActivity());
                                task.execute(new String[]{serverConnection.url+serverConnection.attendanceService+serverConnection.feeGraphData});
                            }
                            else
                            {
                                makeFeeLevel1Chart();
                            }
                        }
                        else if(selected_option.equals("Inventory Overview"))
                        {
                            if(!curUser.inventoryGraphDataDownloaded)
                            {
                                DownloadInventoryGraphData task = new DownloadInventoryGraphData(getActivity());
                                task.execute(new String[]{serverConnection.url+serverConnection.attendanceService+serverConnection.inventoryGraphData});
                            }
                            else
                            {
                                makeInventoryLevel1Chart();
                            }
                        }
                        // The label changes as soon as OK is pressed, before a download has
                        // finished; the task's dismiss handler later copies LastMenu back into it.
                        overviewSelector.setText(selected_option);
                    }
                }
            });

            // Starts with overviewPos checked so the current overview is shown as selected.
            builder.setSingleChoiceItems(items, overviewPos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    selected_option = optionsMenu.get(which);
                    selected = which;
                }
            });
            builder.show();
        }
    }


    /**
     * Downloads attendance chart data for the school, saves it through DBHelper and draws the top
     * attendance chart. As the progress dialog's dismiss listener, it cancels itself and restores
     * the overview selector, and this also runs when onPostExecute dismisses the dialog.
     */
    private class DownloadAttendanceGraphData extends AsyncTask<String, String, String> implements android.content.DialogInterface.OnDismissListener{

        Gson gson;
        AttendanceGraphData data;
        Context context;
        DBHelper dbHelper;
        private ProgressDialog dialog;
        public ConnectionDetector cd;

        public DownloadAttendanceGraphData(Context ctx)
        {
            context=ctx;
            // Its own DBHelper reference from the same getInstance call the fragment uses.
            dbHelper=DBHelper.getInstance(ctx);
            // The dialog is built here with the caller's context, so the task must be created
            // while an activity is available.
            dialog = new ProgressDialog(context);
            cd = new ConnectionDetector(ctx);
            gson = new Gson();
        }

        @Override
        protected void onPreExecute() {

            dialog.setMessage("Downloading Attendance Data");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Set after show; the listener only matters once the dialog is dismissed.
            dialog.setOnDismissListener(this);
        }


        /**
         * Returns "Success", "Error" or "Fail", which onPostExecute maps to the chart or a toast.
         */
        @Override
        protected String doInBackground(String... urls) {

            String result  = "";

            // The reachability check runs here, off the UI thread; an unreachable server gives
            // "Fail" without trying the request.
            if(cd.isURLReachable()==true)
            {
                String url = urls[0]+serverConnection.connectionString;
                long time = System.currentTimeMillis();
                // Appending the current time in milliseconds gives every request a distinct URL,
                // for example .../<SchoolId>/<millis>.
                url = url+curUser.SchoolId+"/"+String.valueOf(time);
                try {
                    URL serverurl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) serverurl
                            .openConnection();
                    // The whole body is read line by line into one string; line breaks are
                    // dropped, which JSON accepts between tokens.
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder buf = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    String responseStr = buf.toString();
                    JsonReader reader1 = new JsonReader(new StringReader(responseStr));

                    // Lenient mode lets Gson accept loosely formed JSON such as unquoted names or
                    // single-quoted strings.
                    reader1.setLenient(true);
                    data = gson.fromJson(reader1,AttendanceGraphData.class);
                    dbHelper.saveAttendanceGraphData(data);
                    // Set only after the save, so later openings of this overview draw from the
                    // database without the network.
                    curUser.attendanceGraphDataDownloaded = true;
                    result="Success";
                } catch (IOException e) {
                    e.printStackTrace();
                    result="Error";
                }
            }
            else
            {
                result="Fail";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            // Dismissing also triggers onDismiss below, which copies LastMenu and LastMenuIndex
            // back into the selector.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }

            if(result.equals("Fail"))
            {
                Toast.makeText(context, "No Network Connection",Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Error"))
            {
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Success"))
            {
                // Two separate log entries are uploaded, one for the overview and one for the
                // dashboard choice, each in its own task.
                LogAction l = new LogAction("Attendance Graph Overview","Logged In as "+curUser.curUserName);
                UploadLog uploadLog = new UploadLog(context,l);
                uploadLog.execute("");

                // Pattern gives day of month without padding, short month name, year and 12-hour
                // time with AM/PM, shown as "As on" text.
                SimpleDateFormat dateFormat =
                        new SimpleDateFormat("d MMM yyyy, hh:mm a");
                Calendar calendar;
                calendar = Calendar.getInstance();

                LastUpdate = dateFormat.format(calendar.getTime());

                LogAction logAction = new LogAction("Attendance DashBoard","Selected");
                UploadLog task1 = new UploadLog(getActivity(),logAction);
                task1.execute("");
                // Draws from the database rows just saved, not from the parsed object held in
                // data.
                openChart();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

            // cancel(true) interrupts doInBackground if it is still running; a cancelled task
            // reports to onCancelled instead of onPostExecute, so no chart is drawn.
            this.cancel(true);
            overviewSelector.setText(LastMenu);
            overviewPos=LastMenuIndex;
        }

    }

    /**
     * Downloads inventory chart data, saves only its item list through the fragment's DBHelper and
     * keeps the scheduler date, then draws the first inventory chart; dismissing its dialog
     * cancels it and restores the selector.
     */
    private class DownloadInventoryGraphData extends AsyncTask<String, String, String> implements android.content.DialogInterface.OnDismissListener{

        Gson gson;
        InventoryGraphData data;
        Context context;
        ProgressDialog dialog;
        ConnectionDetector cd;

        /**
         * Runs on the UI thread before doInBackground, after the constructor has made the dialog,
         * whatever the order in the source.
         */
        @Override
        protected void onPreExecute() {

            dialog.setMessage("Downloading Inventory Data");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setOnDismissListener(this);
        }

        public DownloadInventoryGraphData(Context ctx)
        {
            context=ctx;
            dialog = new ProgressDialog(context);
            cd = new ConnectionDetector(ctx);
            gson = new Gson();
        }
        @Override
        protected String doInBackground(String... urls) {

            String result  = "";

            // Same request and read path as the attendance task; only the parsed type and what is
            // saved differ.
            if(cd.isURLReachable()==true)
            {
                String url = urls[0]+serverConnection.connectionString;
                long time = System.currentTimeMillis();
                url = url+curUser.SchoolId+"/"+String.valueOf(time);
                try {
                    URL serverurl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) serverurl
                            .openConnection();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder buf = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    String responseStr = buf.toString();
                    JsonReader reader1 = new JsonReader(new StringReader(responseStr));

                    reader1.setLenient(true);
                    data = gson.fromJson(reader1, InventoryGraphData.class);
                    // This class has no DBHelper field of its own, so this uses the fragment's
                    // dbHelper set in onCreateView.
                    dbHelper.saveInventoryGraphData(data.getInventoryList());
                    curUser.inventoryGraphDataDownloaded = true;
                    // Written on the background thread and read by makeInventoryLevel1Chart on the
                    // UI thread, which runs only after onPostExecute.
                    SchedulerDate=data.getSchedulerDate();
                    result="Success";
                } catch (IOException e) {
                    e.printStackTrace();
                    result="Error";
                }
            }
            else
            {
                result="Fail";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }

            if(result.equals("Fail"))
            {
                Toast.makeText(context, "No Network Connection",Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Error"))
            {
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Success"))
            {
                LogAction l = new LogAction("Inventory Graph Overview","Logged In as "+curUser.curUserName);
                UploadLog uploadLog = new UploadLog(context,l);
                uploadLog.execute("");

                LogAction logAction = new LogAction("Inventory DashBoard","Selected");
                UploadLog task1 = new UploadLog(getActivity(),logAction);
                task1.execute("");
                // The chart comes from DBHelper rows; SchedulerDate feeds its "As on" text.
                makeInventoryLevel1Chart();
            }
        }
        @Override
        public void onDismiss(DialogInterface dialog) {

            this.cancel(true);
            overviewSelector.setText(LastMenu);
            overviewPos=LastMenuIndex;
        }
    }


    /**
     * Downloads fee chart data, saves it through the fragment's DBHelper, keeps the scheduler date
     * and draws the first fee chart; dismissing its dialog cancels it and restores the selector.
     */
    private class DownloadFeeGraphData extends AsyncTask<String, String, String> implements android.content.DialogInterface.OnDismissListener{

        Gson gson;
        FeeGraphData data;
        Context context;
        ProgressDialog dialog;
        ConnectionDetector cd;

        @Override
        protected void onPreExecute() {

            dialog.setMessage("Downloading Fee Data");
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setOnDismissListener(this);
        }

        public DownloadFeeGraphData(Context ctx)
        {
            context=ctx;
            dialog = new ProgressDialog(context);
            cd = new ConnectionDetector(ctx);
            gson = new Gson();
        }
        @Override
        protected String doInBackground(String... urls) {

            String result  = "";

            if(cd.isURLReachable()==true)
            {
                String url = urls[0]+serverConnection.connectionString;
                long time = System.currentTimeMillis();
                url = url+curUser.SchoolId+"/"+String.valueOf(time);
                // Logs the full request URL, including the school id, at the highest severity Log
                // offers.
                Log.wtf("FeeUrl",url);
                try {
                    URL serverurl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) serverurl
                            .openConnection();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder buf = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    String responseStr = buf.toString();
                    JsonReader reader1 = new JsonReader(new StringReader(responseStr));

                    reader1.setLenient(true);
                    data = gson.fromJson(reader1, FeeGraphData.class);
                    // The whole FeeGraphData object is saved, unlike the inventory task that saves
                    // only its list.
                    dbHelper.saveFeeGraphData(data);
                    // Shares the static field with the inventory task, so the fee chart shows this
                    // date only until an inventory download replaces it.
                    SchedulerDate=data.getSchedulerDate();
                    curUser.feeGraphDataDownloaded = true;
                    result="Success";
                } catch (IOException e) {
                    e.printStackTrace();
                    result="Error";
                }
            }
            else
            {
                result="Fail";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }

            if(result.equals("Fail"))
            {
                Toast.makeText(context, "No Network Connection",Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Error"))
            {
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Success"))
            {
                LogAction l = new LogAction("Fee Graph Data","Logged In as "+curUser.curUserName);
                UploadLog uploadLog = new UploadLog(context,l);
                uploadLog.execute("");
                // Unlike the attendance and inventory tasks, only one log entry is uploaded here.
                makeFeeLevel1Chart();
            }
        }
        @Override
        public void onDismiss(DialogInterface dialog) {

            this.cancel(true);
            overviewSelector.setText(LastMenu);
            overviewPos=LastMenuIndex;
        }
    }

    /**
     * Draws the first inventory chart with one XYSeries per item, so every bar gets its own colour
     * and legend entry while STACKED places each single-point series at its own x from 1 to n.
     * Captions sit just above each bar, and the touch listener opens level 2 for the tapped item.
     */
    private void makeInventoryLevel1Chart()
    {
        syncText.setText("As on: "+SchedulerDate);
        RefreshButton.setVisibility(View.GONE);
        LastMenu = "Inventory Overview";
        // Stored so a dismissed download dialog can restore the selector to this overview.
        LastMenuIndex=optionsMenu.indexOf("Inventory Overview");

        Resources r = getResources();

        // Kept in a field because makeInventoryLevel2Chart and the touch listener index into it.
        inventoryLevel1DataItemList = dbHelper.getLevel1InventoryData();

        // INVISIBLE keeps the button's space, unlike GONE in the attendance top view, so the
        // header layout does not shift.
        BackButton.setVisibility(View.INVISIBLE);
        listArea.setVisibility(View.GONE);
        graphArea.setVisibility(View.VISIBLE);
        // Old chart removed before the new one is added, so graphArea only ever holds one chart.
        graphArea.removeAllViews();

        //-----------------Level 1 Graph-----------------//
        List<Double> itemList=new ArrayList<Double>();
        curLevel=1;

        List<Integer> colorList = new ArrayList<Integer>();
        // Colours are picked by item position, so a sixth item makes colorList.get throw
        // IndexOutOfBoundsException; level 2 reuses the same order so its bars match the tapped
        // colour.
        colorList.add(R.color.ChartBlack);
        colorList.add(R.color.ChartBlue);
        colorList.add(R.color.ChartGreen);
        colorList.add(R.color.ChartYellow);
        colorList.add(R.color.ChartRed);

        List<XYSeries> seriesList = new ArrayList<XYSeries>();
        List<XYSeriesRenderer> seriesRendererList = new ArrayList<XYSeriesRenderer>();

        for (InventoryItem item : inventoryLevel1DataItemList) {
            // The legend shows only the first word of each description.
            seriesList.add(new XYSeries(item.getDescription().split(" ")[0]));
            itemList.add(item.getItemValue());
        }

        for(int i=0;i<seriesList.size();i++) {
        XYSeries series = seriesList.get(i);
            series.add(i + 1, inventoryLevel1DataItemList.get(i).getItemValue());
            // Caption raised by the displacement so it sits above the bar; for values 100, 200 and
            // 400 the padded maximum is 500, the displacement 10, and the caption of the 200 bar
            // sits at y 210.
            series.addAnnotation(inventoryLevel1DataItemList.get(i).getCaption(), i + 1, inventoryLevel1DataItemList.get(i).getItemValue() + displacementAmount(itemList));
        }

        // Saved for level1InventoryTouchListener, which rebuilds the caption band from it.
        InventoryLevel1Displacement = displacementAmount(itemList);

        // 18 sp converted to pixels, since the chart library sizes text in pixels.
        float t3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,18, r.getDisplayMetrics());

        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();

        for (XYSeries series : seriesList) {
            dataSet.addSeries(series);
            XYSeriesRenderer renderer = new XYSeriesRenderer();
            // indexOf returns the series' position in seriesList, matching the colour to the
            // item's order.
            renderer.setColor(getActivity().getResources().getColor(colorList.get(seriesList.indexOf(series))));
            renderer.setDisplayChartValues(false);
            renderer.setChartValuesSpacing((float) 5.5);
            renderer.setAnnotationsTextSize(t3);
            renderer.setLineWidth((float) 10.5);
            renderer.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
            seriesRendererList.add(renderer);
        }

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

        for (XYSeriesRenderer renderer : seriesRendererList) {
            multiRenderer.addSeriesRenderer(renderer);
        }

        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setAxesColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.Black));

        multiRenderer.setShowGridY(true);
        // Zero automatic labels on both axes; bar captions carry the values instead.
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(0);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setZoomEnabled(false);
        multiRenderer.setZoomButtonsVisible(false);
        multiRenderer.setDisplayValues(true);
        // A window of 0.4 to 4 shows the first three bars or so; horizontal panning reaches the
        // rest.
        multiRenderer.setXAxisMax(4);
        // A quarter above the largest value leaves room for the captions.
        multiRenderer.setYAxisMax(maximumAmount(itemList));
        multiRenderer.setBarSpacing(-0.7);
        multiRenderer.setShowAxes(true);
        multiRenderer.setYAxisMin(0);
        multiRenderer.setXAxisMin(0.4);
        multiRenderer.setPanEnabled(true,false);
        // Replaces the true set a few calls earlier; the last call is the one in effect.
        multiRenderer.setDisplayValues(false);
        multiRenderer.setChartTitle("Inventory Stock Value");
        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");

        float t1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());
        float t2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20, r.getDisplayMetrics());

        multiRenderer.setLabelsTextSize(t1);
        multiRenderer.setLegendTextSize(t1);
        multiRenderer.setChartTitleTextSize(t2);
        multiRenderer.clearYTextLabels();

        // STACKED with one point per series draws the bars at their own x positions without piling
        // them up.
        chartView = ChartFactory.getBarChartView(getActivity(), dataSet, multiRenderer, BarChart.Type.STACKED);

        chartView.setOnTouchListener(new level1InventoryTouchListener());
        graphArea.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Draws the second inventory chart for the level-1 item at selectedPos, in that item's colour,
     * with one bar per level-2 row labelled by its description. It attaches no touch listener, so
     * this is the deepest inventory level and only the back button leaves it.
     */
    private void makeInventoryLevel2Chart(int selectedPos)
    {
        List<Integer> colorList = new ArrayList<Integer>();
        colorList.add(R.color.ChartBlack);
        colorList.add(R.color.ChartBlue);
        colorList.add(R.color.ChartGreen);
        colorList.add(R.color.ChartYellow);
        colorList.add(R.color.ChartRed);

        Resources r = getResources();

        String Level1SelectionText=inventoryLevel1DataItemList.get(selectedPos).getDescription();
        curLevel=2;
        // Same colour order as level 1, so the bars keep the tapped bar's colour; a position over
        // four throws here.
        int colorId = colorList.get(selectedPos);
        // Level-2 rows are looked up by the level-1 description, not its index.
        inventoryLevel2DataItemList = dbHelper.getLevel2InventoryData(inventoryLevel1DataItemList.get(selectedPos).getDescription());

        BackButton.setVisibility(View.VISIBLE);
        listArea.setVisibility(View.GONE);
        graphArea.setVisibility(View.VISIBLE);
        graphArea.removeAllViews();

        List<Double> itemList=new ArrayList<Double>();

        XYSeries series1;
        series1 = new XYSeries(Level1SelectionText);
        int i;

        // One series for all rows, so the bars share one colour and sit at x from 1 to n.
        for(i=0;i<inventoryLevel2DataItemList.size(); i++) {
            series1.add(i+1, inventoryLevel2DataItemList.get(i).getItemValue());
            itemList.add(inventoryLevel2DataItemList.get(i).getItemValue());
        }
        for(i=0;i<inventoryLevel2DataItemList.size(); i++) {
            // Captions are added in a second pass because the displacement needs every value in
            // itemList first.
            series1.addAnnotation(inventoryLevel2DataItemList.get(i).getCaption(), i+1, inventoryLevel2DataItemList.get(i).getItemValue() + displacementAmount(itemList));
        }

        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        dataSet.addSeries(series1);

        XYSeriesRenderer renderer1 = new XYSeriesRenderer();
        renderer1.setColor(getActivity().getResources().getColor(colorId));
        renderer1.setDisplayChartValues(false);

        // Measured in dp here, where level 1 uses sp for the same size.
        float t3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, r.getDisplayMetrics());

        renderer1.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
        renderer1.setLineWidth((float) 1.0);
        renderer1.setAnnotationsTextSize(t3);

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

        multiRenderer.addSeriesRenderer(renderer1);

        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setAxesColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.Black));

        multiRenderer.setPanEnabled(true,false);
        multiRenderer.setShowGridY(true);
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(0);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setZoomEnabled(true);
        multiRenderer.setZoomButtonsVisible(true);
        multiRenderer.setXAxisMax(4);
        multiRenderer.setYAxisMax(maximumAmount(itemList));

        // 30 dp bar width in pixels, so bars look the same width on any screen density.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());

        multiRenderer.setBarWidth(px);
        multiRenderer.setBarSpacing(0.5);
        multiRenderer.setShowAxes(true);
        multiRenderer.setXAxisMin(0.4);

        multiRenderer.setYAxisMin(0);

        multiRenderer.setDisplayValues(false);
        multiRenderer.setChartTitle(Level1SelectionText+" Inventory");
        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");

        float t1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());
        float t2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20, r.getDisplayMetrics());

        multiRenderer.setLabelsTextSize(t1);
        multiRenderer.setLegendTextSize(t1);
        multiRenderer.setChartTitleTextSize(t2);

        // Bottom margin of 40 dp makes room for the text labels under the bars; achartengine reads
        // the array as top, left, bottom, right.
        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        multiRenderer.setMargins(new int[]{0,0,px2,0});

        for(i=0;i<inventoryLevel2DataItemList.size(); i++) {
            // Labels use the same x values as the bars, so each description sits under its bar.
            multiRenderer.addXTextLabel(i+1, inventoryLevel2DataItemList.get(i).getDescription());
        }
        chartView = ChartFactory.getBarChartView(getActivity(), dataSet, multiRenderer, BarChart.Type.STACKED);
        graphArea.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Draws the first fee chart from five rows in a fixed order (total, paid, concession, waiver,
     * pending), each as its own series and colour at x from 1 to 5, with captions above the bars.
     * The touch listener opens level 2 for the tapped row.
     */
    private void makeFeeLevel1Chart()
    {
        syncText.setText("As on: "+SchedulerDate);
        RefreshButton.setVisibility(View.GONE);
        LastMenu = "Fee Overview";
        LastMenuIndex=optionsMenu.indexOf("Fee Overview");
        XYSeries series1, series2,series3,series4,series5;

        // Kept in a field because level 2, level 3 and the touch listeners index into it.
        feeLevel1DataItemList = dbHelper.getLevel1FeeData();

        BackButton.setVisibility(View.INVISIBLE);
        listArea.setVisibility(View.GONE);
        graphArea.setVisibility(View.VISIBLE);
        graphArea.removeAllViews();

        //-----------------Level 1 Graph-----------------//
        List<Double> itemList=new ArrayList<Double>();
        curLevel=1;

        Resources r = getResources();
        // Only logged; the first get below then throws NullPointerException, and fewer than five
        // rows throws IndexOutOfBoundsException.
        if(feeLevel1DataItemList==null)
            Log.wtf("it is","NULL");
        series1 = new XYSeries("Total");
        series2 = new XYSeries("Paid");
        series3 = new XYSeries("Concession");
        series4 = new XYSeries("Waiver");
        series5 = new XYSeries("Pending");

        // All five amounts are gathered before any caption, because the displacement depends on
        // the largest of them.
        itemList.add(feeLevel1DataItemList.get(0).getAmount());
        itemList.add(feeLevel1DataItemList.get(1).getAmount());
        itemList.add(feeLevel1DataItemList.get(2).getAmount());
        itemList.add(feeLevel1DataItemList.get(3).getAmount());
        itemList.add(feeLevel1DataItemList.get(4).getAmount());

        series1.add(1, feeLevel1DataItemList.get(0).getAmount());
        // With amounts 1000, 600, 100, 50 and 250 the padded maximum is 1250 and the displacement
        // 25, so the Total caption sits at y 1025.
        series1.addAnnotation(feeLevel1DataItemList.get(0).getCaption(), 1, feeLevel1DataItemList.get(0).getAmount() + displacementAmount(itemList));

        series2.add(2, feeLevel1DataItemList.get(1).getAmount());
        series2.addAnnotation(feeLevel1DataItemList.get(1).getCaption(), 2, feeLevel1DataItemList.get(1).getAmount() + displacementAmount(itemList));

        series3.add(3, feeLevel1DataItemList.get(2).getAmount());
        series3.addAnnotation(feeLevel1DataItemList.get(2).getCaption(), 3, feeLevel1DataItemList.get(2).getAmount() + displacementAmount(itemList));

        series4.add(4, feeLevel1DataItemList.get(3).getAmount());
        series4.addAnnotation(feeLevel1DataItemList.get(3).getCaption(), 4, feeLevel1DataItemList.get(3).getAmount() + displacementAmount(itemList));

        series5.add(5, feeLevel1DataItemList.get(4).getAmount());
        series5.addAnnotation(feeLevel1DataItemList.get(4).getCaption(), 5, feeLevel1DataItemList.get(4).getAmount() + displacementAmount(itemList));

        // Saved for level1FeeTouchListener, which rebuilds the caption band from it.
        FeeLevel1Displacement = displacementAmount(itemList);
        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        dataSet.addSeries(series1);
        dataSet.addSeries(series2);
        dataSet.addSeries(series3);
        dataSet.addSeries(series4);
        dataSet.addSeries(series5);

        XYSeriesRenderer renderer1 = new XYSeriesRenderer();

        float t3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());

        // Each series gets its own renderer in the same order as the series, since achartengine
        // pairs them by position.
        renderer1.setColor(getActivity().getResources().getColor(R.color.ChartBlack));

        renderer1.setDisplayChartValues(false);
        renderer1.setChartValuesSpacing((float) 5.5);
        renderer1.setAnnotationsTextSize(t3);
        renderer1.setLineWidth((float) 10.5);
        renderer1.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
        XYSeriesRenderer renderer2 = new XYSeriesRenderer();
        renderer2.setColor(getActivity().getResources().getColor(R.color.ChartBlue));

        renderer2.setAnnotationsTextSize(t3);
        renderer2.setDisplayChartValues(false);
        renderer2.setChartValuesSpacing((float) 5.5);
        renderer2.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
        renderer2.setLineWidth((float) 10.5);
        XYSeriesRenderer renderer3 = new XYSeriesRenderer();
        renderer3.setColor(getActivity().getResources().getColor(R.color.ChartGreen));
        renderer3.setDisplayChartValues(false);
        renderer3.setChartValuesSpacing((float) 5.5);
        renderer3.setAnnotationsTextSize(t3);
        renderer3.setLineWidth((float) 10.5);
        renderer3.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
        XYSeriesRenderer renderer4 = new XYSeriesRenderer();
        renderer4.setColor(getActivity().getResources().getColor(R.color.ChartYellow));

        renderer4.setAnnotationsTextSize(t3);
        renderer4.setDisplayChartValues(false);
        renderer4.setChartValuesSpacing((float) 5.5);
        renderer4.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
        renderer4.setLineWidth((float) 10.5);
        XYSeriesRenderer renderer5 = new XYSeriesRenderer();
        renderer5.setColor(getActivity().getResources().getColor(R.color.ChartRed));

        renderer5.setAnnotationsTextSize(t3);
        renderer5.setDisplayChartValues(false);
        renderer5.setChartValuesSpacing((float) 5.5);
        renderer5.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
        renderer5.setLineWidth((float) 10.5);
        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

        multiRenderer.addSeriesRenderer(renderer1);
        multiRenderer.addSeriesRenderer(renderer2);
        multiRenderer.addSeriesRenderer(renderer3);
        multiRenderer.addSeriesRenderer(renderer4);
        multiRenderer.addSeriesRenderer(renderer5);
        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setAxesColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.Black));

        multiRenderer.setShowGridY(true);
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(0);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setZoomEnabled(false);
        multiRenderer.setZoomButtonsVisible(false);
        multiRenderer.setDisplayValues(true);
        // The window ends at 4, so the Pending bar at x 5 appears by panning.
        multiRenderer.setXAxisMax(4);
        multiRenderer.setYAxisMax(maximumAmount(itemList));
        multiRenderer.setBarSpacing(-0.7);
        multiRenderer.setShowAxes(true);
        multiRenderer.setYAxisMin(0);
        multiRenderer.setXAxisMin(0.4);
        multiRenderer.setPanEnabled(true,false);
        multiRenderer.setDisplayValues(false);
        multiRenderer.setChartTitle("Fee Collection Detail");
        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");

        float t1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());
        float t2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20, r.getDisplayMetrics());

        multiRenderer.setLabelsTextSize(t1);
        multiRenderer.setLegendTextSize(t1);
        multiRenderer.setChartTitleTextSize(t2);
        multiRenderer.clearYTextLabels();
        // STACKED with one point per series keeps the five bars side by side.
        chartView = ChartFactory.getBarChartView(getActivity(), dataSet, multiRenderer, BarChart.Type.STACKED);

        chartView.setOnTouchListener(new level1FeeTouchListener());

        graphArea.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Draws the second fee chart for the level-1 row at selectionPos, with one bar per level-2 row
     * labelled by its title and captions above the bars, and attaches level2FeeTouchListener to
     * open level 3.
     */
    private void makeFeeLevel2Chart(int selectionPos)
    {
        int curColorId = 0;
        XYSeries series1;

        Resources r = getResources();

        feeDataItem level1Selection = feeLevel1DataItemList.get(selectionPos);

        // Level-2 rows are looked up by the level-1 index, not its title.
        feeLevel2DataItemList = dbHelper.getLevel2FeeData(selectionPos);

        // Kept for makeFeeLevel3Chart and for the back button, which rebuilds this chart from it.
        FeeLevel1SelectedOption=selectionPos;

        curLevel=2;
        // Colour follows the level-1 title so the bars match the tapped bar; a title outside these
        // five leaves curColorId at 0, which getColor below cannot resolve.
        if(level1Selection.getTitle().equals("Total"))
            curColorId = R.color.ChartBlack;
        else if(level1Selection.getTitle().equals("Pending"))
            curColorId = R.color.ChartRed;
        else if(level1Selection.getTitle().equals("Concession"))
            curColorId = R.color.ChartGreen;
        else if(level1Selection.getTitle().equals("Paid"))
            curColorId = R.color.ChartBlue;
        else if(level1Selection.getTitle().equals("Waiver"))
            curColorId = R.color.ChartYellow;

        BackButton.setVisibility(View.VISIBLE);
        listArea.setVisibility(View.GONE);
        graphArea.setVisibility(View.VISIBLE);
        graphArea.removeAllViews();

        List<Double> itemList=new ArrayList<Double>();

        series1 = new XYSeries(level1Selection.getTitle());

        for(int i=0;i<feeLevel2DataItemList.size(); i++) {
            series1.add(i+1, feeLevel2DataItemList.get(i).getAmount());
            itemList.add(feeLevel2DataItemList.get(i).getAmount());
        }
        for(int i=0;i<feeLevel2DataItemList.size(); i++) {
            // Second pass because the displacement needs every amount in itemList first.
            series1.addAnnotation(feeLevel2DataItemList.get(i).getCaption(), i+1, feeLevel2DataItemList.get(i).getAmount() + displacementAmount(itemList));
        }

        // Saved for level2FeeTouchListener.
        FeeLevel2Displacement = displacementAmount(itemList);
        float t3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());

        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        dataSet.addSeries(series1);

        XYSeriesRenderer renderer1 = new XYSeriesRenderer();
        renderer1.setColor(getActivity().getResources().getColor(curColorId));
        renderer1.setDisplayChartValues(false);
        renderer1.setAnnotationsTextSize(t3);
        renderer1.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
        renderer1.setLineWidth((float) 1.0);

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

        multiRenderer.addSeriesRenderer(renderer1);
        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setAxesColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setPanEnabled(true,false);
        multiRenderer.setShowGridY(true);
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(0);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setZoomEnabled(false);
        multiRenderer.setZoomButtonsVisible(false);
        // Window ends at 5, one bar further than level 1.
        multiRenderer.setXAxisMax(5);
        multiRenderer.setYAxisMax(maximumAmount(itemList));

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());

        multiRenderer.setBarWidth(px);
        multiRenderer.setBarSpacing(0.5);
        multiRenderer.setShowAxes(true);
        multiRenderer.setXAxisMin(0.4);

        multiRenderer.setYAxisMin(0);

        multiRenderer.setDisplayValues(false);
        multiRenderer.setChartTitle(level1Selection.getTitle()+" Fee");
        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");

        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        // Bottom margin of 40 dp makes room for the row titles under the bars.
        multiRenderer.setMargins(new int[]{0,0,px2,0});

        float t1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());
        float t2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20, r.getDisplayMetrics());

        multiRenderer.setLabelsTextSize(t1);
        multiRenderer.setLegendTextSize(t1);
        multiRenderer.setChartTitleTextSize(t2);

        for(int i=0;i<feeLevel2DataItemList.size(); i++) {
            multiRenderer.addXTextLabel(i+1, feeLevel2DataItemList.get(i).getTitle());
        }
        chartView = ChartFactory.getBarChartView(getActivity(), dataSet, multiRenderer, BarChart.Type.STACKED);
        chartView.setOnTouchListener(new level2FeeTouchListener());
        graphArea.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Draws the third fee chart for the level-2 row at selectionPos within the level-1 row saved
     * in FeeLevel1SelectedOption, using the level-1 colour. It attaches no touch listener, so only
     * the back button leaves this level.
     */
    private void makeFeeLevel3Chart(int selectionPos)
    {
        XYSeries series1;
        int curColorId = 0;
        feeDataItem level1Selection=feeLevel1DataItemList.get(FeeLevel1SelectedOption);
        feeDataItem level2Selection = feeLevel2DataItemList.get(selectionPos);

        Resources r = getResources();

        // Level-3 rows are looked up by the level-1 index and the level-2 title.
        feeLevel3DataItemList=dbHelper.getLevel3FeeData(FeeLevel1SelectedOption,level2Selection.getTitle());

        curLevel=3;

        if(level1Selection.getTitle().equals("Total"))
            curColorId = R.color.ChartBlack;
        else if(level1Selection.getTitle().equals("Pending"))
            curColorId = R.color.ChartRed;
        else if(level1Selection.getTitle().equals("Concession"))
            curColorId = R.color.ChartGreen;
        else if(level1Selection.getTitle().equals("Paid"))
            curColorId = R.color.ChartBlue;
        else if(level1Selection.getTitle().equals("Waiver"))
            curColorId = R.color.ChartYellow;

        BackButton.setVisibility(View.VISIBLE);
        listArea.setVisibility(View.GONE);
        graphArea.setVisibility(View.VISIBLE);
        graphArea.removeAllViews();

        List<Double> itemList=new ArrayList<Double>();

        series1 = new XYSeries(level1Selection.getTitle());

        for(int i=0;i<feeLevel3DataItemList.size(); i++) {
            series1.add(i+1, feeLevel3DataItemList.get(i).getAmount());
            itemList.add(feeLevel3DataItemList.get(i).getAmount());
        }
        for(int i=0;i<feeLevel3DataItemList.size(); i++) {
            // No displacement field is kept for this level, since no touch listener needs the
            // caption band here.
            series1.addAnnotation(feeLevel3DataItemList.get(i).getCaption(), i+1, feeLevel3DataItemList.get(i).getAmount() + displacementAmount(itemList));
        }

        float t3 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());

        XYMultipleSeriesDataset dataSet = new XYMultipleSeriesDataset();
        dataSet.addSeries(series1);

        XYSeriesRenderer renderer1 = new XYSeriesRenderer();
        renderer1.setColor(getActivity().getResources().getColor(curColorId));
        renderer1.setDisplayChartValues(false);
        renderer1.setAnnotationsColor(getActivity().getResources().getColor(R.color.Black));
        renderer1.setLineWidth((float) 1.0);
        renderer1.setAnnotationsTextSize(t3);

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

        multiRenderer.addSeriesRenderer(renderer1);
        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setAxesColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setPanEnabled(true,false);
        multiRenderer.setShowGridY(true);
        multiRenderer.setXLabels(0);
        multiRenderer.setYLabels(0);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setZoomEnabled(true);
        multiRenderer.setZoomButtonsVisible(true);
        multiRenderer.setXAxisMax(5);
        multiRenderer.setYAxisMax(maximumAmount(itemList));

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());

        multiRenderer.setBarWidth(px);
        multiRenderer.setBarSpacing(0.5);
        multiRenderer.setShowAxes(true);
        multiRenderer.setXAxisMin(0.4);

        multiRenderer.setYAxisMin(0);

        multiRenderer.setDisplayValues(false);
        // Title combines both picks, the level-1 title and the level-2 title.
        multiRenderer.setChartTitle(level1Selection.getTitle()+" Fee for Class "+level2Selection.getTitle());
        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");

        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        multiRenderer.setMargins(new int[]{0,0,px2,0});

        float t1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());
        float t2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20, r.getDisplayMetrics());

        multiRenderer.setLabelsTextSize(t1);
        multiRenderer.setLegendTextSize(t1);
        multiRenderer.setChartTitleTextSize(t2);

        for(int i=0;i<feeLevel3DataItemList.size(); i++) {
            multiRenderer.addXTextLabel(i+1, feeLevel3DataItemList.get(i).getTitle());
        }

        chartView = ChartFactory.getBarChartView(getActivity(), dataSet, multiRenderer, BarChart.Type.STACKED);
        graphArea.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Draws the top attendance chart: for each row from DBHelper, present, absent and not-marked
     * values rounded to one decimal, heaped into one bar at x from 0. chartTouchListener turns a
     * tap into the class chart for a student row or an employee download, and the refresh button
     * becomes available here.
     */
    private void openChart(){
        // Shows the phone time of the last attendance download; it reads null when the data came
        // from the database without a download in this process.
        syncText.setText("As on: "+LastUpdate);
        RefreshButton.setVisibility(View.VISIBLE);
        XYSeries series1, series2,series3;
		LastMenu = "Attendance Overview";
        LastMenuIndex=optionsMenu.indexOf("Attendance Overview");

        BackButton.setVisibility(View.GONE);
        // Kept in a field because chartTouchListener and the back button index into it.
        Level1Options=dbHelper.getMainAttendanceSeries();

        listArea.setVisibility(View.GONE);

        graphArea.setVisibility(View.VISIBLE);

        graphArea.removeAllViews();

        series1 = new XYSeries("Present");
        series2 = new XYSeries("Absent");
        series3 = new XYSeries("Not Marked");
        // Rows start at x 0 here, unlike every other chart, so chartTouchListener uses the tapped
        // x as the index without subtracting one.
        for(int i=0;i<Level1Options.size(); i++) {
            // Rounded to one decimal, for example 87.46 becomes 87.5.
            series1.add(i, round(Level1Options.get(i).getPresent(),1));
            series2.add(i, round(Level1Options.get(i).getAbsent(),1));
            series3.add(i, round(Level1Options.get(i).getNotMarked(),1));
        }
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(series1);
        dataset.addSeries(series2);
        dataset.addSeries(series3);

        XYSeriesRenderer renderer1 = new XYSeriesRenderer();
        renderer1.setColor(getActivity().getResources().getColor(R.color.Green));
        renderer1.setFillPoints(true);
        renderer1.setLineWidth((float) 1.0);
        renderer1.setDisplayChartValues(false);

        XYSeriesRenderer renderer2 = new XYSeriesRenderer();
        renderer2.setColor(getActivity().getResources().getColor(R.color.IndianRed));
        renderer2.setFillPoints(true);
        renderer2.setLineWidth((float) 1.0);
        renderer2.setDisplayChartValues(false);

        XYSeriesRenderer renderer3 = new XYSeriesRenderer();
        renderer3.setColor(getActivity().getResources().getColor(R.color.Goldenrod));
        renderer3.setFillPoints(true);
        renderer3.setLineWidth((float) 1.0);
        renderer3.setDisplayChartValues(false);


        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();
        multiRenderer.setAxesColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setChartTitle("Attendance Position");
        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");
        multiRenderer.setZoomButtonsVisible(true);

        for(int i=0;i<Level1Options.size(); i++) {
            // Text labels at the same x as the bars name each row under its bar.
            multiRenderer.addXTextLabel(i,Level1Options.get(i).getTitle());
        }

        // These fixed sizes are replaced a few lines below by sp-based sizes; the later calls are
        // the ones in effect.
        multiRenderer.setLabelsTextSize(18f);
        multiRenderer.setLegendTextSize(18f);
        multiRenderer.setChartTitleTextSize(23f);
        multiRenderer.setXLabels(0);
        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);

        Resources r = getResources();

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());

        multiRenderer.setBarWidth(px);
        multiRenderer.setBarSpacing(-10);
        // A window from -0.5 to 2 centres bar 0 with room on its left; later rows come into view
        // by panning.
        multiRenderer.setXAxisMin(-0.5);

        multiRenderer.setYAxisMin(0);
        // Fixed 0 to 120 scale, independent of the data, so heaped bars of the three values keep
        // the same scale on every open.
        multiRenderer.setYAxisMax(120);
        multiRenderer.setXAxisMax(2);

        float t1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, getResources().getDisplayMetrics());
        float t2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20, getResources().getDisplayMetrics());

        multiRenderer.setLabelsTextSize(t1);
        multiRenderer.setLegendTextSize(t1);
        multiRenderer.setChartTitleTextSize(t2);

        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multiRenderer.setPanEnabled(true,false);
        multiRenderer.setShowGridY(true);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setZoomEnabled(true);
        multiRenderer.setZoomButtonsVisible(true);

        multiRenderer.setDisplayValues(true);

        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());

        multiRenderer.setMargins(new int[]{0,0,px2,0});

        multiRenderer.addSeriesRenderer(renderer1);
        multiRenderer.addSeriesRenderer(renderer2);
        multiRenderer.addSeriesRenderer(renderer3);

        // Lets getCurrentSeriesAndPoint report the bar under a touch, which the touch listener
        // needs.
        multiRenderer.setClickEnabled(true);
        curLevel=1;
        // HEAPED piles the three series into one bar per x.
        chartView = ChartFactory.getBarChartView(getActivity(), dataset, multiRenderer, BarChart.Type.HEAPED);
        chartView.setOnClickListener(new chartClickListener());
        chartView.setOnTouchListener(new chartTouchListener());
        graphArea.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    class chartClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Tells a tap from a drag: a press shorter than 1000 ms that moved less than 15 dp counts as a
     * tap on the bar under it. Returning false leaves the event to the chart, so panning and
     * zooming keep working.
     */
    class chartTouchListener implements View.OnTouchListener
    {
        private long pressStartTime;
        private float pressedX;
        private float pressedY;
        private static final int MAX_CLICK_DURATION = 1000;
        private static final int MAX_CLICK_DISTANCE = 15;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();

            // Asked on every event; only the value read on ACTION_UP is used.
            SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();

            if (action == MotionEvent.ACTION_DOWN)
            {
                // Start time and position of the press, compared on ACTION_UP.
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                double[] xy = chartView.toRealPoint(0);
                xval2 = (float) xy[0];
            }
            else if (action == MotionEvent.ACTION_UP)
            {
            long pressDuration = System.currentTimeMillis() - pressStartTime;
            // distance returns dp, so the 15 threshold means the same finger travel on any screen
            // density.
            if (pressDuration < MAX_CLICK_DURATION && distance(pressedX, pressedY, event.getX(), event.getY())<MAX_CLICK_DISTANCE)
            {
                    double[] xy = chartView.toRealPoint(0);
                    float xval = (float) xy[0];
                    // A tap outside every bar does nothing at this level.
                    if (seriesSelection == null) {
                    } else {
                        // openChart plots rows from x 0, so the x value is the row index.
                        int XInt = (int) seriesSelection.getXValue();
                        // Rows titled with "Student" open the class chart; rows with "Employee"
                        // open the employee absentee list, but only when some are absent; any
                        // other row is ignored.
                        if (Level1Options.get(XInt).getTitle().contains("Student")) {
                            Level1Option = Level1Options.get(XInt).getTitle();
                            DrawLevel2Chart();
                        }
                        else if(Level1Options.get(XInt).getAbsent()>0 && Level1Options.get(XInt).getTitle().contains("Employee"))
                        {
                            // The getSherlockActivity context is used for the task's progress
                            // dialog and toasts.
                            DownloadGraphAttendanceEmployee task = new DownloadGraphAttendanceEmployee(getSherlockActivity());
                            task.execute(new String[]{serverConnection.url+serverConnection.attendanceService+serverConnection.attendanceGraphEmployeeFilterList});
                        }

                    }
                }
            }
            return false;
        }
    }

    /**
     * Tap detection as in chartTouchListener for the class chart; a tap on a bar opens the section
     * chart for that class.
     */
    class level2TouchListener implements View.OnTouchListener
    {
        private long pressStartTime;
        private float pressedX;
        private float pressedY;
        private static final int MAX_CLICK_DURATION = 1000;
        private static final int MAX_CLICK_DISTANCE = 15;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();

            SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();

            if (action == MotionEvent.ACTION_DOWN)
            {
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                double[] xy = chartView.toRealPoint(0);
                xval2 = (float) xy[0];
            }
            else if (action == MotionEvent.ACTION_UP)
            {
                long pressDuration = System.currentTimeMillis() - pressStartTime;

                if (pressDuration < MAX_CLICK_DURATION && distance(pressedX, pressedY, event.getX(), event.getY())<MAX_CLICK_DISTANCE) {
                    double[] xy = chartView.toRealPoint(0);
                    float xval = (float) xy[0];
                    if(seriesSelection==null)
                    {

                    }
                    else
                    {
                        // DrawLevel2Chart plots rows from x 1, so one is subtracted; a tap on the
                        // bar at x 3 selects row 2.
                        int XInt = (int)seriesSelection.getXValue(); XInt--;
                        // Kept so the back button can redraw this class's section chart from the
                        // absentee list.
                        Level2Option=Level2Options.get(XInt).getTitle();
                        DrawLevel3Chart(Level2Options.get(XInt).getTitle());
                    }
                }
            }
            return false;
        }
    }

    /**
     * Tap detection as in chartTouchListener for the section chart; a tap on a bar with absentees
     * downloads their list.
     */
    class level3TouchListener implements View.OnTouchListener
    {
        private long pressStartTime;
        private float pressedX;
        private float pressedY;
        private static final int MAX_CLICK_DURATION = 1000;
        private static final int MAX_CLICK_DISTANCE = 15;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();

            SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();

            if (action == MotionEvent.ACTION_DOWN)
            {
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                double[] xy = chartView.toRealPoint(0);
                xval2 = (float) xy[0];
            }
            else if (action == MotionEvent.ACTION_UP)
            {
                long pressDuration = System.currentTimeMillis() - pressStartTime;

                if (pressDuration < MAX_CLICK_DURATION && distance(pressedX, pressedY, event.getX(), event.getY())<MAX_CLICK_DISTANCE) {
                    double[] xy = chartView.toRealPoint(0);
                    float xval = (float) xy[0];
                    if (seriesSelection == null) {
                    } else {
                        int XInt = (int) seriesSelection.getXValue();
                        XInt--;
                        // A section with no absentees opens nothing, sparing a download of an
                        // empty list.
                        if (Level3Options.get(XInt).getAbsent() > 0) {
                            // Kept so FillStudentList can name the section in its heading.
                            Level3Option = Level3Options.get(XInt).getTitle();
                            DownloadGraphAttendanceStudents task = new DownloadGraphAttendanceStudents(getSherlockActivity(), Level3Options.get(XInt).getTitle());
                            task.execute(new String[]{serverConnection.url + serverConnection.attendanceService + serverConnection.attendanceGraphStudentFilterList});
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Tap handling for the second fee chart; a tap on a bar, or in the caption band above it,
     * opens that row's third fee chart.
     */
    class level2FeeTouchListener implements View.OnTouchListener
    {
        private long pressStartTime;
        private float pressedX;
        private float pressedY;
        private static final int MAX_CLICK_DURATION = 1000;
        private static final int MAX_CLICK_DISTANCE = 15;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();

            SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();

            if (action == MotionEvent.ACTION_DOWN) {
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                double[] xy = chartView.toRealPoint(0);
                xval2 = (float) xy[0];
            } else if (action == MotionEvent.ACTION_UP) {
                long pressDuration = System.currentTimeMillis() - pressStartTime;

                if (pressDuration < MAX_CLICK_DURATION && distance(pressedX, pressedY, event.getX(), event.getY()) < MAX_CLICK_DISTANCE) {
                    double[] xy = chartView.toRealPoint(0);
                    Double yval = xy[1];
                    float xval = (float) xy[0];
                    // With no bar under the tap, getXval finds a bar within 0.3 of the tapped x,
                    // and the tap counts only if its y falls between the bar top and three
                    // displacements plus 10 above it, which is where the caption sits; with an
                    // amount of 600 and a displacement of 25, y must lie between 600 and 685.
                    if (seriesSelection == null) {
                        int xtest = getXval(xy[0], feeLevel2DataItemList.size());
                        // Rows with a zero amount never open a deeper chart.
                        if (xtest != -1 && xtest < feeLevel2DataItemList.size() && feeLevel2DataItemList.get(xtest).getAmount()>0) {
                            Double ComparisonAmt = FeeLevel2Displacement * 3 + feeLevel2DataItemList.get(xtest).getAmount() + 10;
                            Double ComparisonAmt2 = feeLevel2DataItemList.get(xtest).getAmount();

                            if (yval < ComparisonAmt && yval > ComparisonAmt2) {
                                makeFeeLevel3Chart(xtest);
                            }
                        }
                    } else {
                        // makeFeeLevel2Chart plots rows from x 1, so one is subtracted to get the
                        // row index.
                        int XInt = (int) seriesSelection.getXValue();
                        XInt--;

                        if (XInt < feeLevel2DataItemList.size() && feeLevel2DataItemList.get(XInt).getAmount()>0) {
                            makeFeeLevel3Chart(XInt);
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Tap handling for the first fee chart; a tap on a bar, or in the caption band above it, opens
     * that row's second fee chart, using FeeLevel1Displacement for the band.
     */
    class level1FeeTouchListener implements View.OnTouchListener
    {
        private long pressStartTime;
        private float pressedX;
        private float pressedY;
        private static final int MAX_CLICK_DURATION = 1000;
        private static final int MAX_CLICK_DISTANCE = 15;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();

            SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();

            if (action == MotionEvent.ACTION_DOWN)
            {
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                double[] xy = chartView.toRealPoint(0);
                xval2 = (float) xy[0];
            }
            else if (action == MotionEvent.ACTION_UP)
            {
                long pressDuration = System.currentTimeMillis() - pressStartTime;

                if (pressDuration < MAX_CLICK_DURATION && distance(pressedX, pressedY, event.getX(), event.getY())<MAX_CLICK_DISTANCE)
                {
                    double[] xy = chartView.toRealPoint(0);
                    float xval = (float) xy[0];
                    Double yval = xy[1];
                    if(seriesSelection==null)
                    {
                        // Same caption-band test as level2FeeTouchListener, on the level-1 rows.
                        int xtest = getXval(xy[0],feeLevel1DataItemList.size());
                        if(xtest!=-1 && xtest<feeLevel1DataItemList.size() && feeLevel1DataItemList.get(xtest).getAmount()>0)
                        {
                            Double ComparisonAmt = FeeLevel1Displacement*3+feeLevel1DataItemList.get(xtest).getAmount()+10;
                            Double ComparisonAmt2 = feeLevel1DataItemList.get(xtest).getAmount();

                            if(yval<ComparisonAmt && yval>ComparisonAmt2)
                            {
                                makeFeeLevel2Chart(xtest);
                            }
                        }
                    }
                    else
                    {
                        // Series are plotted from x 1, so the x value minus one is the row index.
                        int XInt = (int)seriesSelection.getXValue(); XInt--;
                        if(XInt<feeLevel1DataItemList.size() && feeLevel1DataItemList.get(XInt).getAmount()>0)
                        {
                            makeFeeLevel2Chart(XInt);
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Tap handling for the first inventory chart; a tap on a bar, or in the caption band above it,
     * opens that item's second chart, using InventoryLevel1Displacement for the band.
     */
    class level1InventoryTouchListener implements View.OnTouchListener
    {
        private long pressStartTime;
        private float pressedX;
        private float pressedY;
        private static final int MAX_CLICK_DURATION = 1000;
        private static final int MAX_CLICK_DISTANCE = 15;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getActionMasked();

            SeriesSelection seriesSelection = chartView.getCurrentSeriesAndPoint();

            if (action == MotionEvent.ACTION_DOWN)
            {
                pressStartTime = System.currentTimeMillis();
                pressedX = event.getX();
                pressedY = event.getY();
                double[] xy = chartView.toRealPoint(0);
                xval2 = (float) xy[0];
            }
            else if (action == MotionEvent.ACTION_UP)
            {
                long pressDuration = System.currentTimeMillis() - pressStartTime;

                if (pressDuration < MAX_CLICK_DURATION && distance(pressedX, pressedY, event.getX(), event.getY())<MAX_CLICK_DISTANCE)
                {
                    double[] xy = chartView.toRealPoint(0);
                    float xval = (float) xy[0];
                    Double yval = xy[1];
                    if(seriesSelection==null)
                    {
                        // Same caption-band test as the fee listeners, on the item values.
                        int xtest = getXval(xy[0],inventoryLevel1DataItemList.size());
                        if(xtest!=-1 && xtest<inventoryLevel1DataItemList.size() && inventoryLevel1DataItemList.get(xtest).getItemValue()>0)
                        {
                            Double ComparisonAmt = InventoryLevel1Displacement*3+inventoryLevel1DataItemList.get(xtest).getItemValue()+10;
                            Double ComparisonAmt2 = inventoryLevel1DataItemList.get(xtest).getItemValue();

                            if(yval<ComparisonAmt && yval>ComparisonAmt2)
                            {
                                makeInventoryLevel2Chart(xtest);
                            }
                        }
                    }
                    else
                    {
                        // Items are plotted from x 1, so the x value minus one is the item index.
                        int XInt = (int)seriesSelection.getXValue(); XInt--;
                        if(XInt<inventoryLevel1DataItemList.size() && inventoryLevel1DataItemList.get(XInt).getItemValue()>0)
                        {
                            makeInventoryLevel2Chart(XInt);
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Straight-line distance between two points in pixels, turned into dp; a move of 30 px by 40
     * px is 50 px, which at density 2.0 is 25 dp and too far for a tap.
     */
    private float distance(float x1, float y1, float x2, float y2)
    {
        float dx = x1 - x2;
        float dy = y1 - y2;
        float distanceInPx = (float) Math.sqrt(dx * dx + dy * dy);
        return pxToDp(distanceInPx);
    }

    private float pxToDp(float px)
    {
        // Dividing by the display density turns pixels into dp; at density 1.5, 30 px becomes 20
        // dp.
        return px / getActivity().getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds half up at the given number of decimals through BigDecimal; the exact binary value of
     * the double is rounded, so 2.25 gives 2.3 but 0.15, stored just under 0.15, gives 0.1. A
     * negative place count throws IllegalArgumentException.
     */
    public double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();

        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Draws the attendance class chart from DBHelper's level-2 rows, heaping present, absent and
     * not-marked into one bar per class at x from 1, with underscores in titles shown as spaces.
     * level2TouchListener opens the section chart for the tapped class.
     */
    private void DrawLevel2Chart(){

        RefreshButton.setVisibility(View.GONE);
        XYSeries series1, series2,series3;
        BackButton.setVisibility(View.VISIBLE);
        // Kept in a field because level2TouchListener and the back button index into it.
        Level2Options=dbHelper.getLevel2AttendanceSeries();

        listArea.setVisibility(View.GONE);

        graphArea.setVisibility(View.VISIBLE);

        graphArea.removeAllViews();

        series1 = new XYSeries("Present");
        series2 = new XYSeries("Absent");
        series3 = new XYSeries("Not Marked");

            for(int i=0;i<Level2Options.size(); i++) {
                series1.add(i+1, round(Level2Options.get(i).getPresent(),1));
                series2.add(i+1, round(Level2Options.get(i).getAbsent(),1));
                series3.add(i+1, round(Level2Options.get(i).getNotMarked(),1));
            }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(series1);
        dataset.addSeries(series2);
        dataset.addSeries(series3);

        XYSeriesRenderer renderer1 = new XYSeriesRenderer();
        renderer1.setColor(getActivity().getResources().getColor(R.color.Green));
        renderer1.setFillPoints(true);
        renderer1.setLineWidth((float) 1.0);
        renderer1.setDisplayChartValues(false);

        XYSeriesRenderer renderer2 = new XYSeriesRenderer();
        renderer2.setColor(getActivity().getResources().getColor(R.color.IndianRed));
        renderer2.setFillPoints(true);
        renderer2.setLineWidth((float) 1.0);
        renderer2.setDisplayChartValues(false);

        XYSeriesRenderer renderer3 = new XYSeriesRenderer();
        renderer3.setColor(getActivity().getResources().getColor(R.color.Goldenrod));
        renderer3.setFillPoints(true);
        renderer3.setLineWidth((float) 1.0);
        renderer3.setDisplayChartValues(false);

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

        multiRenderer.setAxesColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setChartTitle("Class View");

        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("");
        multiRenderer.setZoomButtonsVisible(true);

        for(int i=0;i<Level2Options.size(); i++) {
        // Only the label text has underscores replaced; Level2Options keeps the raw titles used
        // for lookups.
        multiRenderer.addXTextLabel(i+1,Level2Options.get(i).getTitle().replace('_',' '));
        }

        multiRenderer.setXLabels(0);

        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);

        Resources r = getResources();

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
        multiRenderer.setBarWidth(px);
        multiRenderer.setBarSpacing(0.5);
        multiRenderer.setXAxisMin(0.3);
        // Window of 0.3 to 5 shows about the first five classes; the rest come into view by
        // panning.
        multiRenderer.setXAxisMax(5);
        multiRenderer.setYAxisMin(0);
        multiRenderer.setYAxisMax(120);

        float t1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());
        float t2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20, r.getDisplayMetrics());
        multiRenderer.setBarWidth(px);
        multiRenderer.setLabelsTextSize(t1);
        multiRenderer.setLegendTextSize(t1);
        multiRenderer.setChartTitleTextSize(t2);

        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multiRenderer.setPanEnabled(true,false);
        multiRenderer.setShowGridY(true);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setZoomEnabled(true);
        multiRenderer.setZoomButtonsVisible(true);
        multiRenderer.setDisplayValues(true);

        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics());

        multiRenderer.setMargins(new int[]{0,0,px2,0});

        multiRenderer.addSeriesRenderer(renderer1);
        multiRenderer.addSeriesRenderer(renderer2);
        multiRenderer.addSeriesRenderer(renderer3);
        multiRenderer.setClickEnabled(true);

        chartView = ChartFactory.getBarChartView(getActivity(), dataset, multiRenderer, BarChart.Type.HEAPED);
        chartView.setOnClickListener(new chartClickListener());
        chartView.setOnTouchListener(new level2TouchListener());
        // Set once the new listener is attached; the back button reads it to return to openChart.
        curLevel=2;
        graphArea.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Draws the attendance section chart for the class ClassName, heaping the three values into
     * one bar per section at x from 1, and attaches level3TouchListener to load a section's
     * absentee list. Back and refresh button states are left as the class chart set them.
     */
    private void DrawLevel3Chart(String ClassName){

        XYSeries series1, series2,series3;
        // Kept in a field because level3TouchListener indexes into it.
        Level3Options=dbHelper.getLevel3AttendanceSeries(ClassName);

        listArea.setVisibility(View.GONE);

        graphArea.setVisibility(View.VISIBLE);

        graphArea.removeAllViews();

        series1 = new XYSeries("Present");
        series2 = new XYSeries("Absent");
        series3 = new XYSeries("Not Marked");

        for(int i=0;i<Level3Options.size(); i++) {
            series1.add(i+1, round(Level3Options.get(i).getPresent(),1));
            series2.add(i+1, round(Level3Options.get(i).getAbsent(),1));
            series3.add(i+1, round(Level3Options.get(i).getNotMarked(),1));
        }

        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        dataset.addSeries(series1);
        dataset.addSeries(series2);
        dataset.addSeries(series3);

        XYSeriesRenderer renderer1 = new XYSeriesRenderer();
        renderer1.setColor(getActivity().getResources().getColor(R.color.Green));
        renderer1.setFillPoints(true);
        renderer1.setLineWidth((float) 1.0);
        renderer1.setDisplayChartValues(false);

        XYSeriesRenderer renderer2 = new XYSeriesRenderer();
        renderer2.setColor(getActivity().getResources().getColor(R.color.IndianRed));
        renderer2.setFillPoints(true);
        renderer2.setLineWidth((float) 1.0);
        renderer2.setDisplayChartValues(false);

        XYSeriesRenderer renderer3 = new XYSeriesRenderer();
        renderer3.setColor(getActivity().getResources().getColor(R.color.Goldenrod));
        renderer3.setFillPoints(true);
        renderer3.setLineWidth((float) 1.0);
        renderer3.setDisplayChartValues(false);

        XYMultipleSeriesRenderer multiRenderer = new XYMultipleSeriesRenderer();

        multiRenderer.setAxesColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setXLabelsColor(getActivity().getResources().getColor(R.color.Black));
        multiRenderer.setZoomEnabled(false,false);
        multiRenderer.setChartTitle("Section View");
        multiRenderer.setXTitle("");
        multiRenderer.setYTitle("Percentage Distribution");
        multiRenderer.setZoomButtonsVisible(true);
        for(int i=0;i<Level3Options.size(); i++) {


            // Label only: underscores become spaces and commas become hyphens; the raw title is
            // still used for the download.
            String Lab = Level3Options.get(i).getTitle().replace('_',' ');
            Lab = Lab.replace(',','-');
            multiRenderer.addXTextLabel(i+1,Lab);
        }

        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        multiRenderer.setMargins(new int[]{0,0,px2,0});

        multiRenderer.setXLabels(0);

        multiRenderer.setXLabelsAlign(Paint.Align.CENTER);

        Resources r = getResources();

        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
        multiRenderer.setBarWidth(px);
        multiRenderer.setBarSpacing(1);
        multiRenderer.setXAxisMin(0.3);
        multiRenderer.setYAxisMin(0);
        multiRenderer.setYAxisMax(120);

        // Window ends at 3, so about the first two or three sections show before panning.
        multiRenderer.setXAxisMax(3);

        multiRenderer.setYLabelsAlign(Paint.Align.LEFT);
        multiRenderer.setPanEnabled(true,false);
        multiRenderer.setShowGridY(true);
        multiRenderer.setApplyBackgroundColor(true);
        multiRenderer.setBackgroundColor(Color.WHITE);
        multiRenderer.setMarginsColor(Color.WHITE);
        multiRenderer.setZoomEnabled(true);
        multiRenderer.setZoomButtonsVisible(true);
        multiRenderer.setDisplayValues(true);

        multiRenderer.addSeriesRenderer(renderer1);
        multiRenderer.addSeriesRenderer(renderer2);
        multiRenderer.addSeriesRenderer(renderer3);

        multiRenderer.setClickEnabled(true);

        float t1 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,15, r.getDisplayMetrics());
        float t2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,20, r.getDisplayMetrics());

        multiRenderer.setLabelsTextSize(t1);
        multiRenderer.setLegendTextSize(t1);
        multiRenderer.setChartTitleTextSize(t2);

        chartView = ChartFactory.getBarChartView(getActivity(), dataset, multiRenderer, BarChart.Type.HEAPED);
        chartView.setOnClickListener(new chartClickListener());
        chartView.setOnTouchListener(new level3TouchListener());
        curLevel=3;
        graphArea.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));

    }

    /**
     * Steps back one level by rerunning the builder of the previous view, choosing it from
     * LastMenu and curLevel.
     */
    private class BackButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            if (LastMenu.contains("Attendance")) {
                // Attendance: level 2 (class chart or employee list) returns to the top chart,
                // level 3 to the class chart, level 4 (student list) to the section chart of the
                // saved class.
                if(curLevel==2) {
                    openChart();
                }else if (curLevel==3) {
                    // Level 3 is only reached through a student row, so this check holds for every
                    // section chart.
                    if (Level1Option.contains("Student")) {
                        DrawLevel2Chart();
                    }
                }
                else if(curLevel==4)
                {
                    DrawLevel3Chart(Level2Option);
                }
            }
            else if(LastMenu.contains("Fee")) {
                // Separate ifs rather than else-if: each builder lowers curLevel below the next
                // test, so at most one step runs; from level 3 the level-2 builder sets curLevel
                // to 2, which the first test has already passed.
                if(curLevel==2) {
                    makeFeeLevel1Chart();
                }
                if(curLevel==3) {
                    makeFeeLevel2Chart(FeeLevel1SelectedOption);
                }
            }
            else if(LastMenu.contains("Inventory")) {
                // Inventory has only two levels, so only level 2 has somewhere to go back to.
                if(curLevel==2) {
                    makeInventoryLevel1Chart();
                }
            }
        }
    }

    /**
     * Downloads attendance again whether or not it was already downloaded; the button is only
     * visible on the top attendance chart, where openChart shows it.
     */
    private class RefreshButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {

            DownloadAttendanceGraphData task = new  DownloadAttendanceGraphData(getActivity());
            task.execute(new String[]{serverConnection.url+serverConnection.attendanceService+serverConnection.attendanceGraphData});
        }
    }



    /**
     * Downloads the absentee students of one section and shows them in the list area. Its dismiss
     * handler cancels the task and restores the selector text but, unlike the overview tasks,
     * leaves overviewPos as it is.
     */
    private class DownloadGraphAttendanceStudents extends AsyncTask<String, String, String> implements android.content.DialogInterface.OnDismissListener{

        Gson gson;
        List<FilterStudent> filterStudentList;
        Context context;
        private ProgressDialog dialog;
        private ConnectionDetector cd;
        String ClassName;

        public DownloadGraphAttendanceStudents(Context ctx, String className)
        {
            context=ctx;
            dialog = new ProgressDialog(context);
            cd = new ConnectionDetector(ctx);
            gson = new Gson();
            // Spaces become hyphens so the name fits in a URL path; a title "X Y" is sent as
            // "X-Y".
            ClassName = className.replace(' ','-');
        }

        @Override
        protected void onPreExecute() {

            dialog.setMessage("Downloading Student List");
            dialog.setCanceledOnTouchOutside(false);
            // The listener is set before show here, while the overview tasks set it after.
            dialog.setOnDismissListener(this);
            dialog.show();
        }


        @Override
        protected String doInBackground(String... urls) {

            String result  = "";

            if(cd.isURLReachable()==true)
            {
                String url = urls[0]+serverConnection.connectionString;
                long time = System.currentTimeMillis();
                // The section name is a path segment between the school id and the timestamp.
                url = url+curUser.SchoolId+"/"+ClassName+"/"+String.valueOf(time);
                try {
                    URL serverurl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) serverurl
                            .openConnection();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder buf = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    String responseStr = buf.toString();
                    JsonReader reader1 = new JsonReader(new StringReader(responseStr));

                    reader1.setLenient(true);
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds FilterStudent objects rather than plain maps.
                    Type listType = new TypeToken<ArrayList<FilterStudent>>(){}.getType();
                    filterStudentList = gson.fromJson(reader1, listType);

                    result="Success";
                } catch (IOException e) {
                    e.printStackTrace();
                    result="Error";
                }
            }
            else
            {
                result="Fail";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }

            if(result.equals("Fail"))
            {
                Toast.makeText(context, "No Network Connection",Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Error"))
            {
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Success"))
            {
                LogAction l = new LogAction("Attendance Graph Students for "+ClassName,"Logged In as "+curUser.curUserName);
                UploadLog uploadLog = new UploadLog(context,l);
                uploadLog.execute("");
                // The list is read from the field that doInBackground filled.
                FillStudentList(filterStudentList);

            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {

            this.cancel(true);
            overviewSelector.setText(LastMenu);
        }
    }

    /**
     * Fills the shared list adapter with the absentee students, heads the list with the section
     * name and swaps the chart area out for the list. curLevel 4 makes the back button redraw the
     * section chart.
     */
    private void FillStudentList(List<FilterStudent> filterStudentList)
    {
        curLevel=4;
        RefreshButton.setVisibility(View.GONE);
        BackButton.setVisibility(View.VISIBLE);

        // Same clean-up as the section chart labels: commas to hyphens and underscores to spaces.
        String Lab = Level3Option.replace(',','-');
        Lab = Lab.replace('_',' ');

        class_descriptor.setText("Absentee list for "+Lab);

        List<ListData> dataList=new ArrayList<ListData>();

        for(FilterStudent s : filterStudentList)
        {
            // Each row shows the student's name with the admission number as its id.
            dataList.add(new ListData(s.getName(),s.getAdmissionNumber()));
        }

        // The adapter is created once and bound to the ListView; later lists replace its data and
        // notify it instead of binding a new adapter.
        if(adapter==null) {
            adapter = new nameListAdapter(getActivity(), R.layout.name_list_item, dataList);
            nameList.setAdapter(adapter);
        }
        else
        {
            adapter.setListData(dataList);
            adapter.notifyDataSetChanged();
        }

        listArea.setVisibility(View.VISIBLE);
        graphArea.setVisibility(View.GONE);
    }

    /**
     * Downloads the list of absent employees for the school and shows it in the list area; unlike
     * the student task, the URL holds no class segment.
     */
    private class DownloadGraphAttendanceEmployee extends AsyncTask<String, String, String> implements android.content.DialogInterface.OnDismissListener{

        Gson gson;
        List<FilterEmployee> filterEmployeeList;
        Context context;
        String ClassName;
        private ProgressDialog dialog;
        private ConnectionDetector cd;

        public DownloadGraphAttendanceEmployee(Context ctx)
        {
            context=ctx;
            dialog = new ProgressDialog(context);
            cd = new ConnectionDetector(ctx);
            gson = new Gson();
        }

        @Override
        protected void onPreExecute() {

            dialog.setMessage("Downloading Employee List");
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnDismissListener(this);
            dialog.show();
        }


        @Override
        protected String doInBackground(String... urls) {

            String result  = "";

            if(cd.isURLReachable()==true)
            {
                String url = urls[0]+serverConnection.connectionString;
                long time = System.currentTimeMillis();
                url = url+curUser.SchoolId+"/"+String.valueOf(time);
                try {
                    URL serverurl = new URL(url);
                    HttpURLConnection urlConnection = (HttpURLConnection) serverurl
                            .openConnection();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(urlConnection.getInputStream()));

                    StringBuilder buf = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        buf.append(line);
                    }
                    String responseStr = buf.toString();
                    JsonReader reader1 = new JsonReader(new StringReader(responseStr));
                    reader1.setLenient(true);
                    // TypeToken keeps the element type so Gson builds FilterEmployee objects.
                    Type listType = new TypeToken<ArrayList<FilterEmployee>>(){}.getType();
                    filterEmployeeList = gson.fromJson(reader1, listType);

                    result="Success";
                } catch (IOException e) {
                    e.printStackTrace();
                    result="Error";
                }
            }
            else
            {
                result="Fail";
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result)
        {
            if(dialog.isShowing()) {
                dialog.dismiss();
            }

            if(result.equals("Fail"))
            {
                Toast.makeText(context, "No Network Connection",Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Error"))
            {
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            }
            else if(result.equals("Success"))
            {
                LogAction l = new LogAction("Attendance Graph Employees","Logged In as "+curUser.curUserName);
                UploadLog uploadLog = new UploadLog(context,l);
                uploadLog.execute("");
               FillEmployeeList(filterEmployeeList);
            }
        }
        @Override
        public void onDismiss(DialogInterface dialog) {

            this.cancel(true);
            overviewSelector.setText(LastMenu);
        }
    }

    /**
     * Fills the shared list adapter with absent employees and swaps the chart area out for the
     * list. curLevel 2 makes the back button return to the top attendance chart, since the
     * employee list opens from there.
     */
    private void FillEmployeeList(List<FilterEmployee> filterEmployeeList)
    {
        curLevel=2;
        RefreshButton.setVisibility(View.GONE);
        BackButton.setVisibility(View.VISIBLE);

        class_descriptor.setText("Employee Absentee list");

        List<ListData> dataList=new ArrayList<ListData>();

        for(FilterEmployee s : filterEmployeeList)
        {
            // Each row shows the employee's name with the employee code as its id.
            dataList.add(new ListData(s.getName(),s.getEmployeeCode()));
        }

        if(adapter==null) {
            adapter = new nameListAdapter(getActivity(), R.layout.name_list_item, dataList);
            nameList.setAdapter(adapter);
        }
        else
        {
            adapter.setListData(dataList);
            adapter.notifyDataSetChanged();
        }

        listArea.setVisibility(View.VISIBLE);
        graphArea.setVisibility(View.GONE);
    }

        /**
         * Gson fills these fields from JSON keys with the same names, AdmissionNumber and Name.
         */
        public class FilterStudent
        {
            String AdmissionNumber;
            String Name;
            public String getAdmissionNumber() {
                return AdmissionNumber;
            }
            public String getName() {
                return Name;
            }
        }

    /**
     * Gson fills these fields from JSON keys with the same names, EmployeeCode and Name.
     */
    public class FilterEmployee
    {
        String EmployeeCode;
        String Name;
        public String getName() {
            return Name;
        }
        public String getEmployeeCode() {
            return EmployeeCode;
        }
    }

    /**
     * Largest value plus a quarter, used as the chart's Y maximum so captions above the tallest
     * bar fit; for 100, 200 and 400 it returns 500. The running maximum starts at 0, so an empty
     * list or only negative values return 0.0.
     */
    private Double maximumAmount(List<Double> itemList)
    {
        Double max=0.0;
        for(Double item : itemList)
        {
            if(item>max)
            {
                max=item;
            }
        }
        max = max + max/4;
        return max;
    }

    /**
     * One fiftieth of the padded maximum, the height by which captions sit above their bars; for a
     * largest value of 400 it is 500 / 50 = 10.
     */
    private Double displacementAmount(List<Double> itemList)
    {
        Double max =0.0;
        max = maximumAmount(itemList);
        max = max/50;
        return max;
    }

    // Index of the bar whose centre (at index+1) lies within 0.3 of xval, or -1 if none.
    private int getXval(Double xval,int size)
    {
        // With bars at x 1 and 2, a tap at 2.2 falls in (1.7, 2.3) and returns 1, while a tap at
        // 1.5 lies in no window and returns -1; both bounds are strict.
        int i;
        for(i=0;i<size;i++)
        {
            Double LowerBound = i+1-0.3;
            Double UpperBound = i+1+0.3;
            if(xval<UpperBound && xval>LowerBound)
            {
                return i;
            }
        }
        i=-1;
        return i;
    }

    /**
     * Row model for nameListAdapter: a display name plus an id, the admission number for students
     * or the employee code for employees.
     */
    public class ListData
    {
        String Name;
        String IdNumber;
        public ListData(String name, String idNumber)
        {
            Name=name;
            IdNumber=idNumber;
        }
        public String getIdNumber() {
            return IdNumber;
        }
        public String getName()
        {
            return Name;
        }
    }
}
