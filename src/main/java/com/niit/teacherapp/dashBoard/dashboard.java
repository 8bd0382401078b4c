/*
 * Hosts the main screen after login. It consists of a navigation drawer whose entries depend on
 * the user's sections, attendance permission, server version and dashboard permissions, and a
 * content frame that swaps fragments for home, dashboard, attendance and student search. onCreate
 * builds two index-aligned drawer lists, an action bar with a school logo read from app storage,
 * and the first home fragment. A drawer selection clears the back stack, starts a session check
 * and replaces the content. The refresh action runs a reachability check that either starts an
 * attendance upload or switches curUser into offline mode. Back presses mostly return to a home
 * fragment, and a second counted press opens the login screen with an exit flag.
 */
package com.niit.teacherapp.dashBoard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.gson.Gson;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.asyncTasks.BackgroundSessionVerification;
import com.niit.teacherapp.asyncTasks.UploadStudentAttendance;
import com.niit.teacherapp.attendance.attendanceHome;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.FontsOverride;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.ClassSectionDetails;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.studentSearch.searchHome;
import com.niit.teacherapp.userLogin.Login;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class dashboard extends SherlockFragmentActivity {

    public ListView mDrawerList;
    public ActionBarDrawerToggle mDrawerToggle;
    public DrawerLayout mDrawerLayout;
    // nav drawer title
    public CharSequence mDrawerTitle;
    // used to store app title
    public CharSequence mTitle;
    /**
     * Renders dataList in the drawer.
     */
    public drawerAdapter adapter;
    /**
     * Entries shown in the drawer. These are index-aligned with drawerListItemList, because
     * selectItem uses one click position to read both, so each entry must be added to both lists
     * in the same order.
     */
    public List<drawerItem> dataList;
    /**
     * Name and fixed id of each drawer entry. selectItem routes by Name, because positions shift
     * when entries are skipped for lack of permission.
     */
    public List<drawerListItem> drawerListItemList;
    /**
     * Counts back presses while falling back to home. Each drawer selection resets it to 0, so
     * exiting again needs two presses.
     */
    public int backCount;
    public AlertDialog alertDialog;
    /**
     * Used to check whether student profiles exist locally before opening search in offline mode.
     */
    DBHelper dbHelper;
    MenuItem refreshItem;
    int screenOrientation;
    public TextView textviewTitle;

    /**
     * Captured in onCreateOptionsMenu; it stays null until then, which setRefreshActionButtonState
     * guards against.
     */
    public Menu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.enter_from_left,R.anim.exit_to_right);
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the views inflated below are created after the default
        // typefaces are swapped.
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/font3.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/font2.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/font2.ttf");

        // Selects the first section each time the screen is created, replacing any earlier choice.
        // curUser.ClassSections must already be non-null here.
        if(curUser.ClassSections.size() > 0) {
            curUser.setCurClassSectionId(curUser.ClassSections.get(0).getClassSectionId());
            curUser.setSelectedPos(0);
        }
        setContentView(R.layout.main_dashboard);

        dbHelper = new DBHelper(this);

        CalligraphyConfig.initDefault("fonts/font3.ttf", R.attr.fontPath);

        backCount = 0;
        mTitle = mDrawerTitle = getTitle();

        //Drawer items
        dataList = new ArrayList<>();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);       //Refer to the list received from the layout.

        drawerListItemList = new ArrayList<>();
        //Add drawer items serially starting from Home.

        dataList.add(new drawerItem("Home",R.drawable.home));
        // Home is always the first entry in both lists, so position 0 always routes to home.
        drawerListItemList.add(new drawerListItem("Home",0));
        // Throws unless DashboardPermissions is non-null. Dashboard is shown only above 1.4 with a
        // non-empty permission string: "1.5" shows it, "1.4" does not, and an offline login, which
        // never learns the version, does not.
        if(curUser.serverVersion != null && Double.valueOf(curUser.serverVersion) > 1.4 && curUser.DashboardPermissions.length() > 0)
        {
            dataList.add(new drawerItem("Dashboard",R.drawable.assignment));
            drawerListItemList.add(new drawerListItem("Dashboard",1));
        }
        // Search needs at least one section, and Attendance also needs a positive attendance
        // permission. For example, one section with attendancePermission 0 gives Home and Search
        // Student, plus Dashboard if allowed.
        if(curUser.ClassSections.size() > 0) {
            if(curUser.attendancePermission > 0) {
                dataList.add(new drawerItem("Attendance",R.drawable.attendance));
                drawerListItemList.add(new drawerListItem("Attendance", 2));
            }
            dataList.add(new drawerItem("Search Student",R.drawable.search));
            drawerListItemList.add(new drawerListItem("Search Student",3));

        }

        adapter = new drawerAdapter(this, R.layout.drawer_list_item, dataList);

        // Set the adapter for the list view
        mDrawerList.setAdapter(adapter);
        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new dashboard.DrawerItemClickListener());

        // enabling action bar app icon and behaving it as toggle button
        ActionBar actionBar = getSupportActionBar();
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);

        // Same action bar as above; the custom title view is attached to it below.
        ActionBar abar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.bar_custom_layout, null);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER);

        textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);

        // Starts as Home; selectItem later sets it to the first word of the chosen entry.
        textviewTitle.setText("Home");

        getSupportActionBar().setCustomView(viewActionBar, params);

        getSupportActionBar().setDisplayShowCustomEnabled(true);

        //Setting the actionbar to your own style.

        PackageManager m = getPackageManager();
        String s = getPackageName();
        PackageInfo p = null;
        try {
            // Package info is looked up only to find the app's private data directory for the
            // saved logo.
            p = m.getPackageInfo(s, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        s = p.applicationInfo.dataDir;
        // The logo file is named by SchoolId, for example saved_images/1312.png for the default
        // id. decodeFile returns null when no such image exists, and the drawable is still built
        // from that result.
        Bitmap bMap = BitmapFactory.decodeFile(s + "/saved_images/"+curUser.SchoolId+".png");
        Resources res = getResources();
        BitmapDrawable icon = new BitmapDrawable(res, bMap);

        abar.setLogo(icon);

        abar.setDisplayShowCustomEnabled(true);
        // The built-in title is hidden, so titles appear only through textviewTitle.
        abar.setDisplayShowTitleEnabled(false);
        abar.setDisplayHomeAsUpEnabled(true);
        abar.setHomeButtonEnabled(true);

        // Ties the drawer to the action bar home button, showing the side_menu icon as its
        // indicator.
        mDrawerToggle = new ActionBarDrawerToggle(this
                , mDrawerLayout
                , R.drawable.side_menu
                , R.string.drawer_open
                , R.string.drawer_close){
            @Override
            public void onDrawerClosed(View view) {
                // Asks for the options menu to be rebuilt whenever the drawer closes or opens.
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);

        FragmentManager fragMan = getSupportFragmentManager();
        // Passing null with the inclusive flag pops every back stack entry, so home starts alone
        // on the stack.
        fragMan.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        //Call the home screen when activity is generated.
        FragmentTransaction fragmentTransaction = fragMan.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left);

        // The fragment is tagged teacher_home, the tag onBackPressed looks up, and it is also
        // pushed on the back stack under the same name.
        fragmentTransaction.replace(R.id.content_frame, new teacherHomeFragment(), "teacher_home")
        .addToBackStack("teacher_home");

        fragmentTransaction.commit();
    }

    /**
     * textviewTitle is assigned in onCreate, so calling this earlier fails.
     */
    public void setcustomTitle(String s){
        textviewTitle.setText(s);
    }

    /**
     * Slide menu item click listener
     */

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // display view for selected nav drawer item
            selectItem(position);
        }
    }

    /**
     * Pairs a drawer entry name with a fixed id: 0 Home, 1 Dashboard, 2 Attendance and 3 Search
     * Student.
     */
    private class drawerListItem{
        public int Position;
        public String Name;
        public drawerListItem(String name,int position)
        {
            this.Name = name;
            this.Position = position;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Brings the drawer indicator in line with the drawer's open or closed state once the
        // activity has been restored.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu){

        optionsMenu = menu;
        getSupportMenuInflater().inflate(R.menu.bar_layout, menu);

        MenuItem item = menu.findItem(R.id.action_changesection);

        // Change section appears only with two or more sections, since with one or none there is
        // nothing to switch to.
        if (curUser.ClassSections.size() < 2) item.setVisible(false);
        else item.setVisible(true);

        MenuItem item2 = menu.findItem(R.id.action_logout);

        item2.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Stays true for every item except refresh, which reports the event as handled itself.
        boolean shouldContinue = true;

        int id = item.getItemId();

        //android.R.id.home: nav bar, so it opens and closes as appropriate.
        if (id == android.R.id.home) {
            if (mDrawerLayout.isDrawerOpen(mDrawerList)) {
                mDrawerLayout.closeDrawer(mDrawerList);
            } else {
                mDrawerLayout.openDrawer(mDrawerList);
            }
        }

        else if(id == R.id.sync_Refresh){
            // Puts a progress view in the refresh slot until CheckLink finishes or its dialog is
            // dismissed.
            setRefreshActionButtonState(true);
            CheckLink task = new CheckLink(dashboard.this);
            // CheckLink never reads this URL; its result depends only on the reachability test.
            task.execute(new String[]{serverConnection.url + serverConnection.loginService + serverConnection.checkLicense});
            shouldContinue = false;
        }

        else if(id == R.id.action_changesection){
            changeSection();
        }
        else if(id == R.id.action_logout){
            Intent intent;

            intent = new Intent(this,Login.class);
            // CLEAR_TOP finishes the activities above an existing Login in the task, this one
            // included, and EXIT is passed along for Login to read.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
        if(shouldContinue) {
            return super.onOptionsItemSelected(item);
        } else{
            return true;
        }
    }


    /**
     * Lists sections by class name in a single-choice dialog preset to curUser.selectedPos. Each
     * tap updates curUser at once, so a choice sticks even if the dialog is dismissed without
     * pressing OK.
     */
    public void changeSection(){
        List<String> listItems = new ArrayList<>();

        for(ClassSectionDetails c : curUser.ClassSections){
                listItems.add(c.getClassName());
        }

        final CharSequence[] items = listItems.toArray(new CharSequence[listItems.size()]);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Section");

        builder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // OK swaps in a new attendance screen without a back stack entry, whatever page
                // was showing.
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                Fragment ahome = new attendanceHome();

                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left);

                fragmentTransaction.replace(R.id.content_frame, ahome);
                fragmentTransaction.commit();
            }
        });

        builder.setSingleChoiceItems(items, curUser.selectedPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                curUser.setSelectedPos(which);
                // The same index picks both the position and the section id, keeping them
                // consistent.
                curUser.setCurClassSectionId(curUser.ClassSections.get(which).getClassSectionId());
            }
        });

        builder.show();

    }

    /**
     * While refreshing, the refresh item shows an indeterminate progress layout; clearing the
     * action view restores the plain item. Nothing happens before the menu exists or if it has no
     * refresh item.
     */
    public void setRefreshActionButtonState(boolean refreshing) {

        if (optionsMenu != null) {
            final MenuItem refreshItem = optionsMenu.findItem(R.id.sync_Refresh);
            if (refreshItem != null) {
                if (refreshing) {
                    refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
                } else {
                    refreshItem.setActionView(null);
                }
            }
        }
    }

    /**
     * Shows a progress dialog, tests server reachability off the UI thread, then starts an
     * attendance upload on success or sets offline mode on failure. It listens for its own
     * dialog's dismissal to cancel itself and reset the refresh button.
     */
    private class CheckLink extends AsyncTask<String, Void, String> implements DialogInterface.OnDismissListener {

        Context context;
        private ProgressDialog dialog;
        ConnectionDetector connectionDetector;
        Gson gson;
        Teacher t;
        DBHelper dbHelper;

        public CheckLink(Context ctx) {

            context = ctx;
            connectionDetector = new ConnectionDetector(context);

            dialog = new ProgressDialog(context);
            gson = new Gson();
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Checking Connectivity");
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            // Any dismissal runs onDismiss, including the one in onPostExecute; cancelling a task
            // that has already finished has no effect.
            dialog.setOnDismissListener(this);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {

            // only the reachability of the server decides the result
            connectionDetector.isConnectingToInternet();

            if (connectionDetector.isURLReachable()) {
                return "Success";
            } else {
                return "Fail";
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // cancel(true) interrupts the background check. A task cancelled this way gets
            // onCancelled instead of onPostExecute, so no upload starts and offline mode is not
            // set.
            this.cancel(true);
            setRefreshActionButtonState(false);
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

            // On success an UploadStudentAttendance task is started against url +
            // attendanceService.
            if (result.equals("Success")) {

                UploadStudentAttendance task = new UploadStudentAttendance(context, getSupportFragmentManager()
                        , null);
                task.execute(new String[]{serverConnection.url + serverConnection.attendanceService});

                setRefreshActionButtonState(false);

            } else {

                Toast.makeText(context, "Unable to reach server", Toast.LENGTH_SHORT).show();
                setRefreshActionButtonState(false);

                // Offline mode later blocks the Dashboard entry and limits Search to local
                // profiles. The success branch above leaves this flag as it was.
                curUser.offlineMode = true;

            }
        }

    }



    private void selectItem(int position) {
        // update the main content by replacing fragments

        mDrawerList.setItemChecked(position, true);
        // The title is the first word of the entry, so Search Student shows as Search. The same
        // position indexes dataList here and drawerListItemList below.
        setactionbarTitle(dataList.get(position).getItemName().split(" ")[0]);    //Code to display the title.
        mDrawerLayout.closeDrawer(mDrawerList);                                   //close the drawerLayout.

        // Each drawer selection starts a new exit countdown.
        backCount = 0;
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Empties the back stack, so each drawer page is the only content entry, and back falls
        // through to onBackPressed's home handling.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,R.anim.exit_to_left);

        // A session check starts on every selection, even when the page is then refused.
        BackgroundSessionVerification sessionVerification = new BackgroundSessionVerification(this);
        sessionVerification.execute(new String[]{serverConnection.url + serverConnection.loginService + serverConnection.sessionVerification});

        String selectedDrawer = drawerListItemList.get(position).Name;

        if (selectedDrawer.equals("Home")) {
            Fragment teacherHome = new teacherHomeFragment();
            fragmentTransaction.replace(R.id.content_frame, teacherHome, "teacher_home");
            fragmentTransaction.commit();
        }

        if (selectedDrawer.equals("Attendance")) {
            Fragment ahome = new attendanceHome();
            fragmentTransaction.replace(R.id.content_frame, ahome,"attendance_home");
            fragmentTransaction.commit();
        }

        // Uses contains rather than equals, so any name with Search matches; of the names added in
        // onCreate, only Search Student does.
        if (selectedDrawer.contains("Search")) {

            if(curUser.offlineMode){
                // Offline search opens only if profiles for this EmpId are stored locally;
                // otherwise the current content stays.
                if(dbHelper.getSearchableStudents(curUser.EmpId).size() == 0){
                    mDrawerLayout.closeDrawer(mDrawerList);
                    Toast.makeText(dashboard.this,"No student profiles present offline",Toast.LENGTH_SHORT).show();
                }
                else{
                    Fragment searchHome = new searchHome();
                    fragmentTransaction.replace(R.id.content_frame, searchHome,"StudentProfile_Tag");
                    fragmentTransaction.commit();
                }
            }
            else{
                Fragment searchHome = new searchHome();
                fragmentTransaction.replace(R.id.content_frame, searchHome,"StudentProfile_Tag");
                fragmentTransaction.commit();
            }

        }

        if(selectedDrawer.equals("Dashboard")){
            // The transaction is never committed in offline mode, so the content frame keeps
            // whatever it showed.
            if(curUser.offlineMode){
                Toast.makeText(dashboard.this,"Cannot view dashboard in offline mode",Toast.LENGTH_SHORT).show();
            } else{
                teacherDashboardFragment fragment = new teacherDashboardFragment();
                fragmentTransaction.replace(R.id.content_frame, fragment,"Dashboard_Tag");
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Handles four cases: home found and visible, home found but hidden, no home and an empty back
     * stack, and otherwise popping one entry. The first three put a new home fragment in place and
     * share backCount. For example, the first press shows a toast and sets backCount to 1, and the
     * next one opens Login with EXIT.
     */
    @Override
    public void onBackPressed(){

        teacherHomeFragment myFragment = (teacherHomeFragment)getSupportFragmentManager().findFragmentByTag("teacher_home");
        if (myFragment != null) {
            if (myFragment.isVisible()) {
                //Add action when going back.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentManager fragMan = getSupportFragmentManager();
                fragMan.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fragMan.beginTransaction();

                fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);

                fragmentTransaction.replace(R.id.content_frame, new teacherHomeFragment(), "teacher_home")
                        .addToBackStack("teacher_home");

                fragmentTransaction.commit();
                if (backCount == 0) {
                    Toast.makeText(dashboard.this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                    backCount++;
                } else {
                    Intent intent;

                    intent = new Intent(this, Login.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("EXIT", true);
                    startActivity(intent);
                }
            }
            else{
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentManager fragMan = getSupportFragmentManager();
                    fragMan.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    FragmentTransaction fragmentTransaction = fragMan.beginTransaction();

                    fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);

                    // The hidden home instance is removed and a new one added under the same tag,
                    // this time without a back stack entry.
                    fragmentTransaction.remove(myFragment);
                    fragmentTransaction.replace(R.id.content_frame, new teacherHomeFragment(), "teacher_home");

                    fragmentTransaction.commit();
                    if (backCount == 0) {
                        Toast.makeText(dashboard.this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                        backCount++;
                    } else {
                        Intent intent;

                        intent = new Intent(this, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("EXIT", true);
                        startActivity(intent);
                    }
                }
        }
        else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

            teacherHomeFragment fragment = (teacherHomeFragment)getSupportFragmentManager().findFragmentByTag("teacher_home");

            if(fragment == null){
                FragmentManager fragMan = getSupportFragmentManager();
                fragMan.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                FragmentTransaction fragmentTransaction = fragMan.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, new teacherHomeFragment(), "teacher_home")
                        .addToBackStack("teacher_home");
                fragmentTransaction.commit();
            }

            if (backCount == 0) {
                Toast.makeText(dashboard.this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                backCount++;
            } else {

                Intent intent;
                //Logout code here.
                intent = new Intent(this, Login.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
            }
        } else { // if the stack has more than 0 entries, you have to go back
            // A non-empty back stack without a home fragment just pops one entry and does not
            // change backCount.
            getSupportFragmentManager().popBackStack();
        }
    }

    public void setactionbarTitle(CharSequence title) {
        // Stored in mTitle and shown through the custom view, because the built-in action bar
        // title is hidden.
        mTitle = title;
        setcustomTitle(mTitle.toString());
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font configured in onCreate
        // to inflated text views.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
