/*
 * Shows the returning-user login screen, filled from values that DBHelper stored at an earlier
 * login: the last username, school name and last login time. onCreateView also loads the stored
 * base URL and connection string into serverConnection. The login listener later joins these with
 * the login and licence paths to form the request URL. It encodes the credentials the same way as
 * the first-time screen and starts LoginTeacher with an Intent for the dashboard. The change-URL
 * listener swaps this fragment for FirstTimeLoginFragment.
 */
package com.niit.teacherapp.userLogin;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.asyncTasks.LoginTeacher;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.dashBoard.dashboard;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeneralLoginFragment extends SherlockFragment {
    Button login;
    String schlUrl;
    String uName;
    String pWord;
    EditText userName, passWord;
    DBHelper dbHelper;
    TextView schoolName, lastLogin, versionTV;
    String unModifiedUsername;
    FragmentManager fragmentManager;
    EditText quickschoolUrl;
    Button reset_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.general_login, container, false);

        dbHelper = new DBHelper(getActivity());
        userName = (EditText) rootView.findViewById(R.id.userName);
        passWord = (EditText) rootView.findViewById(R.id.password);

        userName.setText(dbHelper.getLastUserName());

        schoolName = (TextView) rootView.findViewById(R.id.school_name);
        lastLogin = (TextView) rootView.findViewById(R.id.last_login);
        versionTV = (TextView) rootView.findViewById(R.id.tv_version);

        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionTV.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        login = (Button) rootView.findViewById(R.id.login);
        reset_url = (Button) rootView.findViewById(R.id.change_url);
        login.setOnClickListener(new LoginButtonOnclickListener());
        reset_url.setOnClickListener(new ChangeUrlOnclickListener());
        fragmentManager = getFragmentManager();
        // Each "spac3" in the stored school name is turned back into an apostrophe before display.
        String sSchoolName = dbHelper.getLastSchoolName().replace("spac3", "'");
        schoolName.setText(sSchoolName);
        lastLogin.setText("Last used on " + dbHelper.getLastLogin());
        // These must run before any login click, because the request URL is built at click time
        // from serverConnection's static url field.
        serverConnection.setUrl(dbHelper.getSeverUrlConnection());
        serverConnection.setConnectionString(dbHelper.getConnectionString());
        return rootView;
    }

    public class LoginButtonOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Spaces are stripped and special characters are encoded as placeholder words
            uName = userName.getText().toString();
            uName = uName.replace(" ", "");
            unModifiedUsername = uName;
            uName = uName.replace("/", "fslash");
            uName = uName.replace("\\", "bslash");
            uName = uName.replace("-", "middash");
            uName = uName.replace("#", "hashhash");
            pWord = passWord.getText().toString();
            pWord = pWord.replace(" ", "");
            pWord = pWord.replace("/", "fslash");
            pWord = pWord.replace("\\", "bslash");
            pWord = pWord.replace("-", "middash");
            pWord = pWord.replace("#", "hashhash");
            // Unlike the first-time screen, the buttons are disabled only after both fields pass.
            // Both buttons are passed to LoginTeacher, along with the Intent and the two forms of
            // the username.
            if ((!uName.equals("")) && (!pWord.equals(""))) {
                login.setEnabled(false);
                reset_url.setEnabled(false);
                Intent intent = new Intent(GeneralLoginFragment.this.getActivity(), dashboard.class);
                LoginTeacher loginTeacher = new LoginTeacher(getActivity(), intent, uName, pWord, login, reset_url, unModifiedUsername);
                // The URL is a plain concatenation of the base URL, the login service path and the
                // licence path, so each part must carry any slash it needs.
                loginTeacher.execute(serverConnection.url + serverConnection.loginService + serverConnection.checkLicense);
            }

            else

            {
                Toast.makeText(getActivity(), "Please enter all fields", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class ChangeUrlOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Replaces whatever fragment is in content_frame with a new FirstTimeLoginFragment
            // that slides in from the right. The transaction is not added to the back stack here.
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left);
            fragmentTransaction.replace(R.id.content_frame, new FirstTimeLoginFragment());
            fragmentTransaction.commit();
        }
    }


    /**
     * Returns whether the whole string matches the regex, giving false instead of throwing when
     * the pattern fails to compile.
     */
    private static boolean IsMatch(String s, String pattern) {
        boolean x = false;
        try {
            Pattern patt = Pattern.compile(pattern);
            Matcher matcher = patt.matcher(s);
            x = matcher.matches();

        } catch (RuntimeException e) {
            x = false;
        }

        return x;
    }
}
