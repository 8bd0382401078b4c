/*
 * Shows the students for one attendance date passed in the fragment arguments, lets the teacher
 * mark each one, and saves and uploads the marks. onCreateView loads the students from the local
 * database and decides which buttons are enabled or shown from curUser.attendancePermission and
 * from whether the date already has a server id. Submitting reads each row's toggle text into a
 * new list and tallies the states into shared counter fields. With no student unmarked, it
 * verifies the session online (or skips that step offline) and then shows a confirmation dialog
 * built from those counters. Confirming saves locally and then either uploads or returns to
 * attendanceHome.
 */
package com.niit.teacherapp.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.asyncTasks.SaveTempStudentAttendance;
import com.niit.teacherapp.asyncTasks.TLSSocketFactory;
import com.niit.teacherapp.asyncTasks.UploadStudentAttendance;
import com.niit.teacherapp.connectionData.ConnectionDetector;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.SquareButton;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.userLogin.Login;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.ClientProtocolException;

public class attendanceFill extends SherlockFragment {
	public View root;

	public TextView classDetails;

	public studentAttendanceAdapter adapter;
	public ListView studentListView;
	public List<studentAttendanceItem> studentList;
	public List<studentAttendanceItem> updatedStudentList;
	public TextView markedDetails;
	public TextView dateDetails;
	private DBHelper dbHelper;
	public attendanceItem selectedDate;
	public Button attendanceSubmit;
	public Button markAllPresent;
	public AlertDialog alertDialog;
	/**
	 * These per-state tallies are reset and filled by the submit listener and then read by
	 * makeConfirmDialog, so the dialog always reflects the latest submit.
	 */
	public int present;
	public int absent;
	public int leave;
	public int halfday;
	public int suspended;
	public int late;
	public int unmarked;
	/**
	 * Set to 1 when the last submit found every row marked and to 0 otherwise, and it stays 0
	 * until a submit runs. It is passed to localSaveStudentAttendance and checked in onPause.
	 */
	public int ready_upload;
	/**
	 * Holds the entries of the selected date's comma-separated leave string, or stays null when
	 * that string is empty.
	 */
	String[] leave_list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		dbHelper = DBHelper.getInstance(getActivity());
		View rootView = inflater.inflate(R.layout.attendance_upload, container,
				false);
		root = rootView;
		studentListView = (ListView) rootView.findViewById(R.id.student_list);
		classDetails = (TextView) rootView.findViewById(R.id.class_details);
		dateDetails = (TextView) rootView.findViewById(R.id.date_details);
		markedDetails = (TextView) rootView.findViewById(R.id.marked_details);
		markAllPresent = (Button) rootView.findViewById(R.id.mark_all_present);
		attendanceSubmit = (Button) rootView
				.findViewById(R.id.attendance_submit);
		classDetails.setText("Class: "
				+ dbHelper.getClassName(curUser.CurClassSectionId));
		setHasOptionsMenu(true);

		// Permissions 0 and 3 hide the submit button, and 3 also disables mark-all. Permission 2
		// is settled further down by whether the date was already uploaded.
		if (curUser.attendancePermission == 3) {
			// disable all
			markAllPresent.setEnabled(false);
		}
		if (curUser.attendancePermission == 1) {
			markAllPresent.setEnabled(true);
		}

		Bundle bundle = this.getArguments();
		if ((curUser.attendancePermission == 0)
				|| (curUser.attendancePermission == 3)) {
			attendanceSubmit.setVisibility(View.GONE);
		} else {
			attendanceSubmit.setVisibility(View.VISIBLE);
		}
		// The fragment must be created with a Serializable attendanceItem under "SelectedDate". A
		// missing bundle or a missing entry ends in a NullPointerException.
		selectedDate = (attendanceItem) bundle
				.getSerializable("SelectedDate");
		dateDetails.setText(selectedDate.getAttendancedate());
		// A positive server id means this date was already uploaded, so a permission-2 user gets a
		// read-only view.
		if (selectedDate.getServerAttendanceId() > 0) {
			// already uploaded
			if (curUser.attendancePermission == 2) {
				markAllPresent.setEnabled(false);
				attendanceSubmit.setVisibility(View.GONE);
			}
		} else {
			if (curUser.attendancePermission == 2) {
				markAllPresent.setEnabled(true);
				attendanceSubmit.setVisibility(View.VISIBLE);
			}
		}
		studentList = dbHelper.getAttendanceStudents(
				selectedDate.getAttendanceId(),
				Integer.valueOf(curUser.CurClassSectionId));
		adapter = new studentAttendanceAdapter(getActivity(),
				R.layout.student_attendance_list_item, studentList,
				selectedDate, root);
		// This must run after selectedDate is set, because it reads the leave string from it.
		getLeaveList();
		studentListView.setAdapter(adapter);
		studentListView
				.setOnItemClickListener(new studentAttendanceItemClickListener());
		attendanceSubmit.setOnClickListener(new submitAttendanceItemClickListener());
		// When nobody is marked yet, students on leave are added to the count shown. For example,
		// 0 marked with two leave entries and 30 students shows "Marked 2 out of 30".
		int total_students = getStudentsMarked();
		if ((leave_list != null) && (getStudentsMarked() == 0)) {
			total_students = total_students + leave_list.length;
		}
		markedDetails.setText("Marked " + total_students + " out of "
				+ studentList.size());
		markAllPresent.setOnClickListener(new markAllPresentItemClickListener());
		return rootView;
	}

	public class markAllPresentItemClickListener implements OnClickListener {

		@Override
		public void onClick(View view) {

			// State 1 is the code that submit maps from "P". After redrawing and updating the
			// count, setModified marks the adapter so that onPause can save a temporary copy.
			for (studentAttendanceItem item : studentList) {
				item.setAttendanceState(1);
			}
			adapter.notifyDataSetChanged();
			int total_students = getStudentsMarked();
			markedDetails.setText("Marked " + total_students + " out of "
					+ studentList.size());
			adapter.setModified();
		}
	}

	public class submitAttendanceItemClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			updatedStudentList = new ArrayList<studentAttendanceItem>();
			present = absent = unmarked = leave = halfday = late = suspended = 0;
			ready_upload = 1;
			// Each position's row is built fresh through the adapter with no recycled view,
			// including rows that are off screen. The state is read from the toggle's text rather
			// than from studentList.
			for (int i = 0; i < studentListView.getCount(); i++) {

				View v = studentListView.getAdapter().getView(i, null, null);
				TextView Rno = (TextView) v.findViewById(R.id.student_rollno);
				TextView Name = (TextView) v.findViewById(R.id.student_name);
				SquareButton ToggleState = (SquareButton) v
						.findViewById(R.id.attendance_toggle);
				// The row's tag must be a studentAttendanceHolder, which supplies the student id
				// that the visible text does not show.
				studentAttendanceHolder holder = (studentAttendanceHolder) v
						.getTag();
				String RollNumber = Rno.getText().toString();
				String StudentName = Name.getText().toString();
				String ToggleName = ToggleState.getText().toString();
				int StudentId = holder.studentId;

				// The labels map to codes P=1, A=2, L=3, HD=4, LT=5 and S=6. Any other text counts
				// as unmarked (0) and clears ready_upload.
				int studentToggleState = 0;
				if (ToggleName.equals("P")) {
					studentToggleState = 1;
					present++;
				} else if (ToggleName.equals("A")) {
					studentToggleState = 2;
					absent++;
				} else if (ToggleName.equals("L")) {
					studentToggleState = 3;
					leave++;
				} else if (ToggleName.equals("HD")) {
					studentToggleState = 4;
					halfday++;
				} else if (ToggleName.equals("LT")) {
					studentToggleState = 5;
					late++;
				} else if (ToggleName.equals("S")) {
					studentToggleState = 6;
					suspended++;
				} else {
					studentToggleState = 0;
					unmarked++;
					ready_upload = 0;
				}

				updatedStudentList.add(new studentAttendanceItem(StudentName,
						RollNumber, studentToggleState, StudentId));
			}

			// Only a fully marked list goes on. For example, 30 rows with one unmarked shows the
			// toast, and nothing is saved or uploaded.
			if (unmarked < 1) {
				if (!curUser.offlineMode) {
					BackgroundSessionVerification backgroundSessionVerification = new BackgroundSessionVerification(
							getActivity());
					String url = serverConnection.url
							+ serverConnection.loginService
							+ serverConnection.sessionVerification;
					backgroundSessionVerification.execute(url);
				} else {
					makeConfirmDialog();
				}
			} else {
				// enable button again
				attendanceSubmit.setEnabled(true);
				Toast.makeText(getActivity(),
						"Please mark all students before uploading",
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Checks the login session with the server before the confirmation dialog. A non-cancelable
	 * progress dialog stays up while the request runs.
	 */
	public class BackgroundSessionVerification extends
			AsyncTask<String, Void, String> {

		Context context;
		DBHelper dbHelper;
		ConnectionDetector cd;
		ProgressDialog dialog;

		public BackgroundSessionVerification(Context ctx) {
			context = ctx;
			dbHelper = DBHelper.getInstance(context);
			cd = new ConnectionDetector(context);
			dialog = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setMessage("Verifying");
			dialog.setCancelable(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... urls) {
			// Returns the response body on HTTP 200, "Fail" when the URL is unreachable, and an
			// empty string for any other status code or a caught exception.
			String response = "";
			if (cd.isURLReachable()) {

				String strUrl = urls[0];
				long time = System.currentTimeMillis();
				final String timeString = String.valueOf(time);
				// The path appends the school id, session id, last user name, user id and the
				// current time in milliseconds, separated by slashes.
				strUrl = strUrl + serverConnection.connectionString
						+ curUser.SchoolId + "/" + curUser.SessionId + "/"
						+ dbHelper.getLastUserName() + "/" + curUser.userId
						+ "/" + timeString;
				try {
					URL url = new URL(strUrl);
					HttpsURLConnection urlc = (HttpsURLConnection) url
							.openConnection();
					urlc.setSSLSocketFactory(new TLSSocketFactory());
					urlc.setConnectTimeout(4000);
					urlc.setRequestProperty("Accept", "application/json");
					urlc.setRequestProperty("Content-type", "application/json");
					int responseCode = urlc.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						// continue with download
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(urlc.getInputStream()));
						StringBuilder buf = new StringBuilder();
						String line;

						while ((line = reader.readLine()) != null) {
							buf.append(line);
						}
						return (buf.toString());

					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				response = "Fail";
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// Only the exact body "no" counts as an expired session and opens Login. Every other
			// result, including "Fail" and the empty string, goes on to the confirmation dialog.
			if (result.equals("no")) {
				Toast.makeText(context, "Session Expired", Toast.LENGTH_SHORT)
						.show();
				Intent intent = new Intent(context, Login.class);
				context.startActivity(intent);
			} else {
				makeConfirmDialog();
			}
		}

	}

	/**
	 * Builds the summary from the counters of the last submit. Present always appears. Absent,
	 * Leave, Half Day and Late appear only when permittedAttendanceStates allows them, and
	 * Suspended appears only when its count is positive. Yes saves and No cancels.
	 */
	public void makeConfirmDialog() {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View WebmessageView = inflater.inflate(R.layout.custom_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				getActivity());
		alertDialogBuilder.setView(WebmessageView);
		TextView alertMessage = (TextView) WebmessageView
				.findViewById(R.id.txt_dia);
		String alertString = "Present: " + present + "\r\n\r\n";
		if (curUser.permittedAttendanceStates.get("A")) {
			alertString = alertString + "Absent: " + absent + "\r\n\r\n";
		}
		if (curUser.permittedAttendanceStates.get("L")) {
			alertString = alertString + "Leave: " + leave + "\r\n\r\n";
		}
		if (curUser.permittedAttendanceStates.get("HD")) {
			alertString = alertString + "Half Day: " + halfday + "\r\n\r\n";
		}
		if (curUser.permittedAttendanceStates.get("LT")) {
			alertString = alertString + "Late: " + late + "\r\n\r\n";
		}
		if (suspended > 0) {
			alertString = alertString + "Suspended: " + suspended + "\r\n\r\n";
		}
		alertMessage.setText(alertString);
		View yesTxt = WebmessageView.findViewById(R.id.dialog_btn_yes);
		View noTxt = WebmessageView.findViewById(R.id.dialog_btn_no);

		yesTxt.setOnClickListener(new saveAttendanceItemClickListener());
		noTxt.setOnClickListener(new cancelAttendanceItemClickListener());
		alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	public class noUploadItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
		}
	}

	/**
	 * Counts the items in studentList whose state is non-zero, which means any state other than
	 * unmarked. It reads the items rather than the row views.
	 */
	public int getStudentsMarked() {
		int x = 0;
		for (studentAttendanceItem s : studentList) {
			if (s.getAttendanceState() != 0) {
				x++;
			}
		}
		return x;
	}

	/**
	 * Disables submit against a second press and closes the dialog. It then unsets the adapter's
	 * modified mark, which onPause tests before saving a temporary copy, and saves locally before
	 * any upload, so the marks persist even if the upload fails.
	 */
	public class saveAttendanceItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			attendanceSubmit.setEnabled(false);
			alertDialog.dismiss();
			adapter.unsetModified();
			dbHelper.localSaveStudentAttendance(updatedStudentList,
					selectedDate.getAttendanceId(), ready_upload);
			if (!curUser.offlineMode) {
				UploadStudentAttendance task = new UploadStudentAttendance(
						getActivity(), getFragmentManager(), attendanceSubmit);
				String url = serverConnection.url
						+ serverConnection.attendanceService;
				task.execute(url);
			} else {
				// Offline, the upload is skipped: the back stack is popped and attendanceHome
				// replaces this screen in content_frame.
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentManager.popBackStack();
				attendanceHome ahome = new attendanceHome();
				fragmentTransaction.replace(R.id.content_frame, ahome);
				fragmentTransaction.commit();
			}
		}
	}

	public class cancelAttendanceItemClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
			// Cancelling re-enables submit so the teacher can change marks and submit again.
			attendanceSubmit.setEnabled(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// A temporary copy is saved on leaving only for permission-1 users who changed something
		// and whose marks are not ready for upload, either because no submit has run or because
		// the last one found unmarked rows.
		if ((adapter.getModified() == 1) && (ready_upload == 0)
				&& (curUser.attendancePermission == 1)) {
			SaveTempStudentAttendance task = new SaveTempStudentAttendance(
					getActivity(), studentListView, selectedDate,
					getFragmentManager());
			task.execute();
		}
	}

	@Override
	public void onPrepareOptionsMenu(final Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Hides the refresh action while this screen is shown.
		menu.findItem(R.id.sync_Refresh).setVisible(false);
	}

	@Override
	public void onAttach(Activity activity) {
		setHasOptionsMenu(true);
		super.onAttach(activity);
	}

	public class studentAttendanceItemClickListener implements
			OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}

	public void getLeaveList() {
		// An empty leave string leaves leave_list null, which onCreateView checks for. A string
		// with two comma-separated entries gives an array of length 2.
		if (selectedDate.getStudentLeave().length() > 0) {
			leave_list = selectedDate.getStudentLeave().split(",");
		}
	}
}
