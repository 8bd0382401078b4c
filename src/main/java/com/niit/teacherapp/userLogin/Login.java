/*
 * Sets up the login screen: it applies one bundled font as the default, resets the per-session
 * graph download flags in curUser, hides the action bar and places either GeneralLoginFragment or
 * FirstTimeLoginFragment in content_frame. The choice depends on whether DBHelper finds a stored
 * URL, so the first-time fragment is shown until one is saved.
 */
package com.niit.teacherapp.userLogin;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.curUser.FontsOverride;
import com.niit.teacherapp.curUser.curUser;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Login extends SherlockFragmentActivity {
    DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/font3.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/font3.ttf");
        FontsOverride.setDefaultFont(this, "SANS_SERIF", "fonts/font3.ttf");

        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
        }

        // Runs before setContentView so the layout, inflated through the Calligraphy-wrapped
        // context from attachBaseContext, picks up this default font.
        CalligraphyConfig.initDefault("fonts/font3.ttf",
                R.attr.fontPath);

        setContentView(R.layout.login_frame);

        //Setting the static variables to default values
        curUser.attendanceGraphDataDownloaded = false;
        curUser.feeGraphDataDownloaded = false;
        curUser.inventoryGraphDataDownloaded = false;

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        //Fragment handling
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        dbHelper = new DBHelper(this);
        // A stored URL leads to the normal login form; otherwise the first-time fragment is used.
        // Either replace goes into the same transaction, which is committed once below.
        if(dbHelper.isUrlPresent()){
            fragmentTransaction.replace(R.id.content_frame, new GeneralLoginFragment());
        } else {
            fragmentTransaction.replace(R.id.content_frame, new FirstTimeLoginFragment());
        }

        fragmentTransaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        this.getSupportMenuInflater().inflate(R.menu.bar_layout, menu);

        MenuItem menuItem1 = menu.findItem(R.id.action_changesection);
        MenuItem menuItem2 = menu.findItem(R.id.action_logout);

        // Both inflated actions are hidden here, so neither changing section nor logging out is
        // offered on the login screen.
        menuItem2.setVisible(false);
        menuItem1.setVisible(false);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }
}
