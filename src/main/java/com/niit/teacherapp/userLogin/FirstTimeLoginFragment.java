/*
 * Takes a school URL, username and password, and turns the URL into the shared server settings
 * before handing the credentials to ConfirmLink. On creation, it pre-fills the username and URL
 * from DBHelper when a URL is already stored. On click, the listener normalises the three inputs
 * and requires a first path segment in the URL. It then writes the host-based base URL and that
 * segment into serverConnection, and starts ConfirmLink with the full URL. The button is disabled
 * on click and re-enabled only on the two rejection paths here; on success it is passed to
 * ConfirmLink still disabled.
 */
package com.niit.teacherapp.userLogin;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.niit.teacherapp.asyncTasks.ConfirmLink;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirstTimeLoginFragment extends SherlockFragment {
    Button login;
    EditText userName, passWord, quickschoolUrl;
    String schlUrl;
    String uName;
    String pWord;
    DBHelper dbHelper;
    ConnectionDetector connectionDetector;
    TextView versionTV;
    String unModifiedUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.first_time_login, container, false);
        quickschoolUrl = (EditText) rootView.findViewById(R.id.schoolAdd);
        quickschoolUrl.setText("");
        userName = (EditText) rootView.findViewById(R.id.userName);
        passWord = (EditText) rootView.findViewById(R.id.password);

        dbHelper = new DBHelper(getActivity());
        if (dbHelper.isUrlPresent()) {
            userName.setText(dbHelper.getLastUserName());
            // The field is rebuilt as the stored base URL, a slash, then the stored connection
            // string, so the user can edit the previous address instead of retyping it.
            quickschoolUrl.setText(dbHelper.getSeverUrlConnection() + "/" + dbHelper.getConnectionString());
        }
        versionTV = (TextView) rootView.findViewById(R.id.tv_version);
        try {
            // If the package lookup fails, the label keeps its layout text and the error is only
            // printed.
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionTV.setText("v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        login = (Button) rootView.findViewById(R.id.login);
        login.setOnClickListener(new LoginButtonOnclickListener());

        connectionDetector = new ConnectionDetector(getActivity());
        return rootView;
    }

    public class LoginButtonOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Spaces are stripped and special characters are encoded as placeholder words
            uName = userName.getText().toString();
            uName = uName.replace(" ", "");
            // The username is kept here, after spaces are removed but before symbols are encoded,
            // so ConfirmLink receives both the encoded and the readable form.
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
            schlUrl = quickschoolUrl.getText().toString();
            schlUrl = schlUrl.replace(" ", "");
            login.setEnabled(false);

            if ((!uName.equals("")) && (!pWord.equals("")) && (!schlUrl.equals(""))) {
                // Checked on the text with the https scheme that is added below when it has none.
                String GetSubDomain = GetSubDomain(Uri.parse(schlUrl.contains("http://") || schlUrl.contains("https://") ? schlUrl : "https://" + schlUrl));

                if (GetSubDomain.equals("Invalid")) {
                    Toast.makeText(getActivity(), "Invalid Url Format", Toast.LENGTH_SHORT).show();
                    login.setEnabled(true);
                } else {

                    // Adds the https scheme only when neither scheme is present, which matches the
                    // text checked above, so Uri.parse sees a host rather than a bare path.
                    if (!(schlUrl.contains("http://")) && !(schlUrl.contains("https://"))) {
                        schlUrl = "https://" + schlUrl;
                    }

                    Uri url = Uri.parse(schlUrl);

                    String UrlString = GetSubDomain(url);
                    if (schlUrl.contains("staging.schoolhost.example")) {
                        serverConnection.setUrl("https://" + url.getHost());
                    } else if (schlUrl.contains("portal.schoolhost.example")) {
                        serverConnection.setUrl("https://" + url.getHost());
                    } else if (schlUrl.contains("http://")) {
                        serverConnection.setUrl("http://" + url.getHost());
                    } else if (schlUrl.contains("https://")) {
                        serverConnection.setUrl("https://" + url.getHost());
                    }
                    serverConnection.setConnectionString(UrlString + "/");

                    ConfirmLink confirmLink = new ConfirmLink(getActivity(), login, uName, pWord, unModifiedUsername);
                    confirmLink.execute(schlUrl);
                }


            } else {
                Toast.makeText(getActivity(), "Please enter all fields", Toast.LENGTH_SHORT).show();
                login.setEnabled(true);
            }

        }
    }

    /**
     * Returns whether the whole string matches the regex. An invalid pattern throws
     * PatternSyntaxException, which is a RuntimeException, and that becomes false.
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

    /**
     * Counts matches, overlapping ones included, because each search restarts one position past
     * the last hit: "aa" in "aaa" gives 2. An empty needle matches at every index and gives the
     * haystack's length.
     */
    private static int occurrencesInString(String needle, String Haystack) {
        int occurrences = 0;
        for (int index = 0; index < Haystack.length(); index++)
            if ((index = Haystack.indexOf(needle, index)) >= 0) {
                occurrences++;
            } else {
                break;
            }
        return occurrences;
    }

    // Returns the first path segment of the url, or "Invalid" when there is none
    public static String GetSubDomain(Uri url) {
        url.getHost();
        if (url.getPathSegments().size() > 0) {
            return url.getPathSegments().get(0);
        }
        return "Invalid";
    }

}
