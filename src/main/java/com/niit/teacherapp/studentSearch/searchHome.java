/*
 * Shows a student lookup screen. The text box suggests students read from the local database for
 * the current employee. Picking one either renders the locally stored profile or, when online,
 * starts a download of it. The profile view is a header with photo, name, class and admission
 * number, plus four accordion sections whose tables are filled from one studentProfile object.
 * Rows are appended, so ClearData must run before each refill. The attendance section's data comes
 * from a background task started the first time that section is opened for the shown student.
 */
package com.niit.teacherapp.studentSearch;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.niit.teacherapp.R;
import com.niit.teacherapp.SQLite.DBHelper;
import com.niit.teacherapp.asyncTasks.BackgroundSessionVerification;
import com.niit.teacherapp.asyncTasks.DownloadStudentAttendanceSummary;
import com.niit.teacherapp.asyncTasks.DownloadStudentProfile;
import com.niit.teacherapp.asyncTasks.UploadLog;
import com.niit.teacherapp.connectionData.serverConnection;
import com.niit.teacherapp.curUser.CircularImageView;
import com.niit.teacherapp.curUser.ImageHelper;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.dashBoard.dashboard;
import com.niit.teacherapp.models.LogAction;
import com.niit.teacherapp.models.studentProfile;
import com.niit.teacherapp.models.studentSearchItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that owns the search box, the profile header and the accordion. Its fields are shared
 * between onCreateView, the two inner listener classes and the fill methods, so they are all set
 * in onCreateView before any listener can fire.
 */
public class searchHome  extends SherlockFragment{
	

	AutoCompleteTextView textView;
	/**
	 * Full list of searchable students loaded in onCreateView. It backs the adapter, and getPos
	 * searches it by admission number.
	 */
	List<studentSearchItem> studentSearchItems;
	/**
	 * Created empty in onCreateView; nothing in this fragment reads or fills it.
	 */
	List<String> studentSearchText;
	/**
	 * Inflated layout kept so the listeners and ClearData can look up the arrow images by id after
	 * onCreateView has returned.
	 */
	View root;
	LinearLayout searchResult;
	ImageView StudentDp2;
	CircularImageView StudentDp;
	TextView StudentProfileName,StudentProfileClassName,StudentProfileAdmNo;
	TableLayout studentDetailsTable,parentDetailsTable,transportDetailsTable,attendanceDetailsTable;
	RelativeLayout studentProfileBasicInformation,studentProfileParentDetails,studentProfileTransport,studentProfileAttendance;
	LinearLayout studentContent,parentContent,transportContent,attendanceContent,studentAttendanceSection;
	TextView basicInfo,attendanceDetails,parentDetails,transportDetails;
	studentSearchAdapter adapter;
	/**
	 * Profile of the student currently shown. Set by FillStudentDetails(String) and read by the
	 * no-argument fill methods, so those methods depend on it being loaded first.
	 */
	studentProfile student;
	/**
	 * Id of the student currently displayed. Empty until a student arrives in the arguments or is
	 * picked from the search box.
	 */
	String StudentId = "";
	DBHelper dbHelper;
	/**
	 * Item for the shown student. The attendance section reads its student and class-section ids
	 * when it starts the summary download.
	 */
	studentSearchItem studentSelected;
	
	/**
	 * Flag, 0 or 1, that guards the attendance summary download. It becomes 1 on the first opening
	 * of the attendance section. It goes back to 0 only when a locally stored student is picked,
	 * so the download runs once per student shown that way.
	 */
	int isAttendanceClicked=0;
	
	/**
	 * Most recent attendance summary task. It is given the root view, which lets it reach the
	 * attendance table and the spinner.
	 */
	DownloadStudentAttendanceSummary dtask;
	/**
	 * Builds the screen, binds every view to its field and wires the accordion and search
	 * listeners. It then either shows the student passed in the arguments or hides the result area
	 * until a search is made.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		studentSearchText = new ArrayList<String>();
		
		View rootView = inflater.inflate(R.layout.search_home,container, false);

		root = rootView;
		Bundle bundle = this.getArguments();

		dbHelper = DBHelper.getInstance(getActivity());


		// The loader sits inside the attendance header and starts hidden. It is shown only when an
		// attendance download is started from the accordion.
		ProgressBar spinner = (ProgressBar)rootView.findViewById(R.id.attendance_summary_progress_loader);
		spinner.setVisibility(View.GONE);
		
		searchResult = (LinearLayout)rootView.findViewById(R.id.search_result);
		
		textView = (AutoCompleteTextView)rootView.findViewById(R.id.search_student);
		StudentDp = (CircularImageView) rootView.findViewById(R.id.student_dp);
		StudentDp2 = (ImageView)rootView.findViewById(R.id.student_dp2);
		// The plain ImageView is the fallback avatar for API levels below 11. It is hidden here,
		// and FillStudentDetails chooses which of the two avatar views is visible.
		StudentDp2.setVisibility(View.GONE);
		StudentProfileName = (TextView)rootView.findViewById(R.id.student_profile_name);
		StudentProfileClassName = (TextView)rootView.findViewById(R.id.student_profile_class_name);
		StudentProfileAdmNo = (TextView)rootView.findViewById(R.id.student_profile_adm_no);
		
		studentProfileBasicInformation = (RelativeLayout)rootView.findViewById(R.id.student_profile_basic_information);
		studentProfileParentDetails = (RelativeLayout)rootView.findViewById(R.id.student_profile_parent_details);
		studentProfileTransport = (RelativeLayout)rootView.findViewById(R.id.student_profile_transport);
		studentProfileAttendance = (RelativeLayout)rootView.findViewById(R.id.student_profile_attendance);
		
		studentDetailsTable = (TableLayout)rootView.findViewById(R.id.student_details_table);
		parentDetailsTable = (TableLayout)rootView.findViewById(R.id.parent_details_table);
		transportDetailsTable = (TableLayout)rootView.findViewById(R.id.transport_details_table);
		attendanceDetailsTable = (TableLayout)rootView.findViewById(R.id.attendance_details_table);
		
		basicInfo = (TextView)rootView.findViewById(R.id.basic_info_text_view);
		parentDetails = (TextView) rootView.findViewById(R.id.parent_details_text_view);
		transportDetails = (TextView)rootView.findViewById(R.id.transport_details_text_view);
		attendanceDetails = (TextView)rootView.findViewById(R.id.attendance_status_text_view);
		
		studentAttendanceSection = (LinearLayout)rootView.findViewById(R.id.student_attendance_section);
		
		// In offline mode the whole attendance section is hidden, because its data only comes from
		// a server download.
		if(curUser.offlineMode)
		{
			studentAttendanceSection.setVisibility(View.GONE);
		}
		
		// Each header gets its own listener instance. The listener tells the sections apart by
		// comparing the clicked view with these four fields.
		studentProfileBasicInformation.setOnClickListener(new accordionOnClick());
		studentProfileParentDetails.setOnClickListener(new accordionOnClick());
		studentProfileAttendance.setOnClickListener(new accordionOnClick());
		studentProfileTransport.setOnClickListener(new accordionOnClick());
		
		studentContent = (LinearLayout)rootView.findViewById(R.id.accordion_basic_info);
		parentContent = (LinearLayout)rootView.findViewById(R.id.accordion_parent_info);
		attendanceContent = (LinearLayout)rootView.findViewById(R.id.accordion_attendance_info);
		transportContent = (LinearLayout)rootView.findViewById(R.id.accordion_transport_info);
		
		// A caller can open this screen already showing a student by passing a studentSearchItem
		// under the key "StudentSelected". Its id is then rendered straight from the local
		// database.
		if(bundle!=null)
		{
			studentSelected = (studentSearchItem)bundle.getSerializable("StudentSelected");
			StudentId = studentSelected.getStudentId();
			
			
			FillStudentDetails(StudentId);
		}
		else
		{
			// With no preselected student, the profile area stays hidden until a search result is
			// picked.
			searchResult.setVisibility(View.GONE);
		}

		((dashboard)getActivity()).setcustomTitle("Search");
		
		// Suggestions come from the local database for the logged-in employee's id. The same list
		// is later indexed by getPos.
		studentSearchItems =  dbHelper.getSearchableStudents(curUser.EmpId);
		
		adapter = new studentSearchAdapter(getActivity(), R.layout.student_search_item,studentSearchItems);

		textView.setOnItemClickListener(new searchClickListener());
		textView.setAdapter(adapter);
		

		return rootView;
	}
	
	/**
	 * Runs when a suggestion is tapped. It hides the keyboard, starts a background session check
	 * and resolves the tapped row back to an entry of studentSearchItems. It then renders the
	 * profile from local storage when present, otherwise downloads it or warns that this is not
	 * possible offline.
	 */
	public class searchClickListener implements AdapterView.OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
			
			// The session check is started on every pick and runs in the background. The code
			// below goes on without waiting for its result.
			BackgroundSessionVerification sessionVerification = new BackgroundSessionVerification(
					getActivity());
			sessionVerification.execute(serverConnection.url
					+ serverConnection.loginService
					+ serverConnection.sessionVerification);

			View tempview = textView;
            
            // Everything that follows, including loading the profile, runs only inside this
            // non-null check.
            if (tempview != null) {
                inputManager.hideSoftInputFromWindow(tempview.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);    
            
			// The name and admission number are read from the tapped row's own views rather than
			// from position. The admission number is then matched against the full list to find
			// the item.
			TextView stud_name = (TextView)view.findViewById(R.id.search_student_name);
			TextView adm_no = (TextView)view.findViewById(R.id.search_student_admno);
			textView.setText(stud_name.getText().toString());		
			// Example: if the tapped row shows admission number "A12" and the third item of
			// studentSearchItems has that number, selectedPos is 2 and that item becomes
			// studentSelected.
			int selectedPos = getPos(adm_no.getText().toString());
			studentSelected= (studentSearchItems.get(selectedPos));
			String studentId = studentSearchItems.get(selectedPos).getStudentId();
			String ClassSectionId = studentSearchItems.get(selectedPos).getClassSectionId();
			FragmentManager fragmentManager = getFragmentManager();
			
			// Profile already stored locally: the screen is reset and refilled at once. The
			// attendance flag is reset so the next opening of the attendance section downloads
			// that student's summary again.
			if(dbHelper.IsProfilePresent(studentId))
			{
				isAttendanceClicked = 0;
				// ClearData must come before FillStudentDetails, since the fill methods only
				// append rows. Without it, the previous student's rows would stay above the new
				// ones.
				ClearData();
				// The search is recorded as a log action and sent by a background task. This
				// happens only on the local-profile path.
				LogAction la = new LogAction("Searched Student", "Searched for student " + studentSelected.getStudentName());
				
				UploadLog uploadLog = new UploadLog(getActivity(),la);
				uploadLog.execute("");
				StudentId = studentId;
				FillStudentDetails(studentId);
				
				
			}
			else
			{
				// No local profile: when online, the download task is given the fragment manager,
				// the ids, the name and the selected item. The fragment does not render anything
				// itself on this path.
				if(curUser.offlineMode==false){
				 DownloadStudentProfile task1 = new DownloadStudentProfile(getActivity(),fragmentManager,studentId,stud_name.getText().toString(),ClassSectionId,studentSelected);
				 task1.execute(serverConnection.url+serverConnection.studentSearchService+serverConnection.fullStudentProfile);
				}
				else
				{
					Toast.makeText(getActivity(), "Cannot Fetch Student Details in offline mode", Toast.LENGTH_SHORT).show();
				}
				 
			}			
            }
			
		}   
	}
	
	/**
	 * Returns the profile area to its initial state. It resets the avatar to the default image,
	 * empties all four tables, collapses every section, points every arrow right and sets every
	 * header to normal weight and grey.
	 */
	public void ClearData()
	{
	
		StudentDp.setImageResource(R.drawable.profile);
		parentDetailsTable.removeAllViews();
		studentDetailsTable.removeAllViews();
		transportDetailsTable.removeAllViews();
		attendanceDetailsTable.removeAllViews();
		attendanceContent.setVisibility(View.GONE);
		studentContent.setVisibility(View.GONE);
		parentContent.setVisibility(View.GONE);
		transportContent.setVisibility(View.GONE);
		
		
		ImageView i = (ImageView) root.findViewById(R.id.transport_details_arrow);
		i.setImageResource(R.drawable.right_accordion);
	
		i = (ImageView) root.findViewById(R.id.basic_info_arrow);
		i.setImageResource(R.drawable.right_accordion);
		i = (ImageView) root.findViewById(R.id.parent_details_arrow);
		i.setImageResource(R.drawable.right_accordion);
		i = (ImageView) root.findViewById(R.id.attendance_arrow);
		i.setImageResource(R.drawable.right_accordion);
		
		basicInfo.setTypeface(null, Typeface.NORMAL);
		parentDetails.setTypeface(null, Typeface.NORMAL);
		transportDetails.setTypeface(null, Typeface.NORMAL);
		attendanceDetails.setTypeface(null, Typeface.NORMAL);
		
		basicInfo.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
		parentDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
		transportDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
		attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
	
	}
	
	/**
	 * Accordion handler shared by the four section headers. At most one section is open after a
	 * click. A click on the open section closes it, and a click on another header opens that one
	 * and closes the rest. The open section's header is shown bold and blue, the others normal and
	 * grey.
	 */
	public class accordionOnClick implements View.OnClickListener
	{
		

		/**
		 * Every arrow is first reset to the collapsed image. Only the clicked section's arrow can
		 * then be turned down, so a previously open section never keeps a down arrow.
		 */
		@Override
		public void onClick(View view) {
			
			// Reset every section arrow, then toggle the clicked section
			ImageView i = (ImageView) root.findViewById(R.id.transport_details_arrow);
			i.setImageResource(R.drawable.right_accordion);
		
			i = (ImageView) root.findViewById(R.id.basic_info_arrow);
			i.setImageResource(R.drawable.right_accordion);
			i = (ImageView) root.findViewById(R.id.parent_details_arrow);
			i.setImageResource(R.drawable.right_accordion);
			i = (ImageView) root.findViewById(R.id.attendance_arrow);
			i.setImageResource(R.drawable.right_accordion);
			
			
			
			// Headers are identified by reference comparison with the fields set in onCreateView,
			// not by id.
			if(studentProfileBasicInformation == view )
			{
				LinearLayout layout = (LinearLayout)view.getParent();
				i = (ImageView) view.findViewById(R.id.basic_info_arrow);
				// Open section clicked again: all four sections are closed and every header is
				// returned to grey and normal weight.
				if(studentContent.getVisibility()==View.VISIBLE)
				{
					i.setImageResource(R.drawable.right_accordion);
					basicInfo.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					parentDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					transportDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					
					studentContent.setVisibility(View.GONE);
					parentContent.setVisibility(View.GONE);
					transportContent.setVisibility(View.GONE);
					attendanceContent.setVisibility(View.GONE);
					
					basicInfo.setTypeface(null, Typeface.NORMAL);
					parentDetails.setTypeface(null, Typeface.NORMAL);
					transportDetails.setTypeface(null, Typeface.NORMAL);
					attendanceDetails.setTypeface(null, Typeface.NORMAL);
					
					
					
				}
				else
				{
					i.setImageResource(R.drawable.down_accordion);
					studentContent.setVisibility(View.VISIBLE);
					parentContent.setVisibility(View.GONE);
					transportContent.setVisibility(View.GONE);
					attendanceContent.setVisibility(View.GONE);
					basicInfo.setTextColor(getActivity().getResources().getColor(R.color.BlueText));
					parentDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					transportDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					
					basicInfo.setTypeface(null, Typeface.BOLD);
					parentDetails.setTypeface(null, Typeface.NORMAL);
					transportDetails.setTypeface(null, Typeface.NORMAL);
					attendanceDetails.setTypeface(null, Typeface.NORMAL);
					
					
				}
			}
			else if(studentProfileParentDetails == view)
			{
				LinearLayout layout = (LinearLayout)view.getParent();
				i = (ImageView) view.findViewById(R.id.parent_details_arrow);
				if(parentContent.getVisibility()==View.VISIBLE)
				{
					i.setImageResource(R.drawable.right_accordion);
					basicInfo.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					parentDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					transportDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					studentContent.setVisibility(View.GONE);
					parentContent.setVisibility(View.GONE);
					transportContent.setVisibility(View.GONE);
					attendanceContent.setVisibility(View.GONE);
					
					
					basicInfo.setTypeface(null, Typeface.NORMAL);
					parentDetails.setTypeface(null, Typeface.NORMAL);
					transportDetails.setTypeface(null, Typeface.NORMAL);
					attendanceDetails.setTypeface(null, Typeface.NORMAL);
					
					
				}
				else
				{
					i.setImageResource(R.drawable.down_accordion);
				
					parentContent.setVisibility(View.VISIBLE);
					studentContent.setVisibility(View.GONE);
					transportContent.setVisibility(View.GONE);
					attendanceContent.setVisibility(View.GONE);
					basicInfo.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					parentDetails.setTextColor(getActivity().getResources().getColor(R.color.BlueText));
					transportDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					
					
					basicInfo.setTypeface(null, Typeface.NORMAL);
					parentDetails.setTypeface(null, Typeface.BOLD);
					transportDetails.setTypeface(null, Typeface.NORMAL);
					attendanceDetails.setTypeface(null, Typeface.NORMAL);
					
					
				}
			}
			else if(studentProfileTransport == view)
			{
				i = (ImageView) view.findViewById(R.id.transport_details_arrow);
				if(transportContent.getVisibility()==View.VISIBLE)
				{
					i.setImageResource(R.drawable.right_accordion);
					studentContent.setVisibility(View.GONE);
					parentContent.setVisibility(View.GONE);
					transportContent.setVisibility(View.GONE);
					attendanceContent.setVisibility(View.GONE);
					basicInfo.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					parentDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					transportDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					
					basicInfo.setTypeface(null, Typeface.NORMAL);
					parentDetails.setTypeface(null, Typeface.NORMAL);
					transportDetails.setTypeface(null, Typeface.NORMAL);
					attendanceDetails.setTypeface(null, Typeface.NORMAL);
				}
				else
				{
					i.setImageResource(R.drawable.down_accordion);
					
					transportContent.setVisibility(View.VISIBLE);
					studentContent.setVisibility(View.GONE);
					parentContent.setVisibility(View.GONE);
					attendanceContent.setVisibility(View.GONE);
					basicInfo.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					parentDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					transportDetails.setTextColor(getActivity().getResources().getColor(R.color.BlueText));
					attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					
					basicInfo.setTypeface(null, Typeface.NORMAL);
					parentDetails.setTypeface(null, Typeface.NORMAL);
					transportDetails.setTypeface(null, Typeface.BOLD);
					attendanceDetails.setTypeface(null, Typeface.NORMAL);
				}
			}
			else if(studentProfileAttendance == view)
			{
				i = (ImageView) view.findViewById(R.id.attendance_arrow);
				ProgressBar spinner = (ProgressBar)view.findViewById(R.id.attendance_summary_progress_loader);
				
				// Guarded by the flag, so repeated clicks on the same student do not start another
				// download. Example: open, close, open gives one download, then none until a
				// stored student is picked again.
				if(isAttendanceClicked == 0)
				{
					spinner.setVisibility(View.VISIBLE);
					isAttendanceClicked = 1;
					// The ids come from studentSelected, the last picked or passed-in item, not
					// from StudentId.
					dtask = new DownloadStudentAttendanceSummary(getActivity(), studentSelected.getStudentId(), studentSelected.getClassSectionId(),root);
					dtask.execute(serverConnection.url+serverConnection.studentSearchService+serverConnection.studentAttendanceSummary);
				}
				// Closing here hides only the attendance section. The other sections are already
				// closed whenever this one is open.
				if(attendanceContent.getVisibility()==View.VISIBLE)
				{
					i.setImageResource(R.drawable.right_accordion);
					
					attendanceContent.setVisibility(View.GONE);
					
					basicInfo.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					parentDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					transportDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					
					basicInfo.setTypeface(null, Typeface.NORMAL);
					parentDetails.setTypeface(null, Typeface.NORMAL);
					transportDetails.setTypeface(null, Typeface.NORMAL);
					attendanceDetails.setTypeface(null, Typeface.NORMAL);
				}
				else
				{
					i.setImageResource(R.drawable.down_accordion);
					
					attendanceContent.setVisibility(View.VISIBLE);
					studentContent.setVisibility(View.GONE);
					parentContent.setVisibility(View.GONE);
					transportContent.setVisibility(View.GONE);
					basicInfo.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					parentDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					transportDetails.setTextColor(getActivity().getResources().getColor(R.color.LightGrayText));
					attendanceDetails.setTextColor(getActivity().getResources().getColor(R.color.BlueText));
					
					
					basicInfo.setTypeface(null, Typeface.NORMAL);
					parentDetails.setTypeface(null, Typeface.NORMAL);
					transportDetails.setTypeface(null, Typeface.NORMAL);
					attendanceDetails.setTypeface(null, Typeface.BOLD);
				}
			}
			
			
		}
		
	}
	
	/**
	 * Linear search of studentSearchItems for the first entry whose admission number equals admNo,
	 * compared case-sensitively. Returns its index in the list, or -1 when no entry matches.
	 * Example: list numbers ["A10","A12"] and admNo "A12" give 1.
	 */
	public int getPos(String admNo)
	{
		for(studentSearchItem s:studentSearchItems)
		{
			if(s.getAdmissionNo().equals(admNo))
			{
				return studentSearchItems.indexOf(s);
			}
		}
		return -1;
	}
	
	/**
	 * Loads the student's profile from the local database into the student field and fills the
	 * header: photo, name, class and admission number. It then appends the detail, parent and
	 * transport rows and shows the result area. The search box is cleared first, so the picked
	 * name does not stay in it.
	 */
	public void FillStudentDetails(String StudentId)
	{
		textView.setText("");
		
		student = dbHelper.getStudentProfile(StudentId);
		
		// A flag of 1 means a photo file is expected in the app's private data directory, under
		// student_photos, named by the student id with a .png extension. Otherwise the avatar
		// views keep whatever image they already have.
		if(student.getIsPhotoPresent()==1)
		{
			
			PackageManager m = getActivity().getPackageManager();
			String s = getActivity().getPackageName();
			PackageInfo p = null;
			try {
				p = m.getPackageInfo(s, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The path is built from the package's data directory. Example: student id "57" reads
			// <dataDir>/student_photos/57.png.
			s = p.applicationInfo.dataDir;
			Bitmap bMap = BitmapFactory.decodeFile(s + "/student_photos/" + StudentId+".png");
			// API level 11 and above uses the circular image view as is. Below that, the bitmap is
			// rounded with a corner radius of 50 and shown in the plain ImageView instead.
			if(Build.VERSION.SDK_INT >= 11)
			{
				StudentDp.setVisibility(View.VISIBLE);
				StudentDp2.setVisibility(View.GONE);
			}
			else
			{
				bMap = ImageHelper.getRoundedCornerBitmap(bMap, 50);
				StudentDp.setVisibility(View.GONE);
				StudentDp2.setVisibility(View.VISIBLE);
			}
			Resources res = getResources();
			BitmapDrawable icon =  new BitmapDrawable(res, bMap);
			// The same drawable is set on both avatar views, so whichever one is visible shows the
			// photo.
			StudentDp.setImageDrawable(icon);
			StudentDp2.setImageDrawable(icon);
		}
		else
		{
			if(Build.VERSION.SDK_INT >= 11)
			{
				StudentDp.setVisibility(View.VISIBLE);
				StudentDp2.setVisibility(View.GONE);
			}
			else
			{
				StudentDp.setVisibility(View.GONE);
				StudentDp2.setVisibility(View.VISIBLE);
			}
		}
		StudentProfileName.setText(student.getStudentName());
		StudentProfileClassName.setText(student.getClassSection());
		String adm_no = student.getAdmissionNumber();
		StudentProfileAdmNo.setText(adm_no);

		// These three calls rely on the student field set above. They append to their tables,
		// which is why callers clear the tables first when a student was already shown.
		FillStudentDetails();
		FillParentDetails();
		FillTransportDetails();
		searchResult.setVisibility(View.VISIBLE);
		// The avatar view choice by API level is applied again after the tables are filled, so it
		// holds on both the photo and no-photo paths.
		if(Build.VERSION.SDK_INT >= 11)
		{
			StudentDp.setVisibility(View.VISIBLE);
			StudentDp2.setVisibility(View.GONE);
		}
		else
		{
			StudentDp.setVisibility(View.GONE);
			StudentDp2.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Appends six label and value rows to the basic-info table, in this order: emergency number,
	 * address, date of birth, gender, blood group, house. Each row inflates table_row_1, sets a
	 * bold label and the profile value, wraps it in a TableRow and adds it with wrap-content
	 * sizing.
	 */
	public void FillStudentDetails()
	{
		TableLayout table = studentDetailsTable;
		TextView attribName,attribValue;

		View v6 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v6.findViewById(R.id.attrib_name);
		attribValue = (TextView)v6.findViewById(R.id.attrib_value);
		attribName.setText("Emergency No");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getEmergencyNumber());
		TableRow row6 = new TableRow(getActivity());
		row6.addView(v6);
		table.addView(row6, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v.findViewById(R.id.attrib_name);
		attribValue = (TextView)v.findViewById(R.id.attrib_value);
		attribName.setText("Address");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getAddress());
		TableRow row = new TableRow(getActivity());
		row.addView(v);
		table.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v1 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v1.findViewById(R.id.attrib_name);
		attribValue = (TextView)v1.findViewById(R.id.attrib_value);
		attribName.setText("Date of Birth");
		attribName.setTypeface(null, Typeface.BOLD);
		// Only the text before the first space is shown. Example: "2005-04-12 00:00:00" displays
		// as "2005-04-12", and a value with no space is shown whole.
		String date1 = student.getDateOfBirth().split(" ")[0];
		attribValue.setText(date1);
		TableRow row1 = new TableRow(getActivity());
		row1.addView(v1);
		table.addView(row1, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v2 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v2.findViewById(R.id.attrib_name);
		attribValue = (TextView)v2.findViewById(R.id.attrib_value);
		attribName.setText("Gender");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getGender());
		TableRow row2 = new TableRow(getActivity());
		row2.addView(v2);
		table.addView(row2, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v3 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v3.findViewById(R.id.attrib_name);
		attribValue = (TextView)v3.findViewById(R.id.attrib_value);
		attribName.setText("Blood Group");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getBloodGroup());
		TableRow row3 = new TableRow(getActivity());
		row3.addView(v3);
		table.addView(row3, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v4 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v4.findViewById(R.id.attrib_name);
		attribValue = (TextView)v4.findViewById(R.id.attrib_value);
		attribName.setText("House");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getHouseName());
		TableRow row4 = new TableRow(getActivity());
		row4.addView(v4);
		table.addView(row4, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		
	}
	
	/**
	 * Appends four rows to the parent table, in the same row format as the basic-info table:
	 * father's name and mobile, then mother's name and mobile.
	 */
	public void FillParentDetails()
	{
		TableLayout table = parentDetailsTable;
		TextView attribName,attribValue;
		View v = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v.findViewById(R.id.attrib_name);
		attribValue = (TextView)v.findViewById(R.id.attrib_value);
		attribName.setText("Father's Name");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getFatherName());
		TableRow row = new TableRow(getActivity());
		row.addView(v);
		table.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v1 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v1.findViewById(R.id.attrib_name);
		attribValue = (TextView)v1.findViewById(R.id.attrib_value);
		attribName.setText("Father's Mobile");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getFatherMobile());
		TableRow row1 = new TableRow(getActivity());
		row1.addView(v1);
		table.addView(row1, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v2 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v2.findViewById(R.id.attrib_name);
		attribValue = (TextView)v2.findViewById(R.id.attrib_value);
		attribName.setText("Mother's Name");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getMotherName());
		TableRow row2 = new TableRow(getActivity());
		row2.addView(v2);
		table.addView(row2, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v3 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v3.findViewById(R.id.attrib_name);
		attribValue = (TextView)v3.findViewById(R.id.attrib_value);
		attribName.setText("Mother's Mobile");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getMotherMobile());
		TableRow row3 = new TableRow(getActivity());
		row3.addView(v3);
		table.addView(row3, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		
	}
	
	/**
	 * Appends three rows to the transport table, in the same row format: pickup point, drop point
	 * and route number.
	 */
	public void FillTransportDetails()
	{
		TableLayout table = transportDetailsTable;
		TextView attribName,attribValue;
		View v = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v.findViewById(R.id.attrib_name);
		attribValue = (TextView)v.findViewById(R.id.attrib_value);
		attribName.setText("Pickup");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getPickupPoint());
		TableRow row = new TableRow(getActivity());
		row.addView(v);
		table.addView(row, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v1 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v1.findViewById(R.id.attrib_name);
		attribValue = (TextView)v1.findViewById(R.id.attrib_value);
		attribName.setText("Drop");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getDropPoint());
		TableRow row1 = new TableRow(getActivity());
		row1.addView(v1);
		table.addView(row1, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		View v2 = View.inflate(getActivity(), R.layout.table_row_1, null);
		attribName = (TextView)v2.findViewById(R.id.attrib_name);
		attribValue = (TextView)v2.findViewById(R.id.attrib_value);
		attribName.setText("Route No");
		attribName.setTypeface(null, Typeface.BOLD);
		attribValue.setText(student.getRouteNo());
		TableRow row2 = new TableRow(getActivity());
		row2.addView(v2);
		table.addView(row2, new TableLayout.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,TableRow.LayoutParams.WRAP_CONTENT));

		
	}
	
	
	/**
	 * Returns a new 70 by 70 ARGB bitmap holding the given image scaled to fit and clipped to a
	 * circle. The circle is centred at (34.5, 34.5) with radius 35, taken from half the smaller
	 * side, so pixels outside it stay transparent.
	 */
	public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
		int targetWidth = 70;
		int targetHeight = 70;
		Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, 
				targetHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(targetBitmap);
		Path path = new Path();
		path.addCircle(((float) targetWidth - 1) / 2,
			((float) targetHeight - 1) / 2,
			(Math.min(((float) targetWidth), 
			((float) targetHeight)) / 2),
			Path.Direction.CCW);
		canvas.clipPath(path);
		Bitmap sourceBitmap = scaleBitmapImage;
		// The whole source rectangle is stretched into the 70 by 70 target, so a non-square source
		// is distorted rather than cropped.
		canvas.drawBitmap(sourceBitmap, 
			new Rect(0, 0, sourceBitmap.getWidth(),
		    sourceBitmap.getHeight()), 
		new Rect(0, 0, targetWidth,
		    targetHeight), null);
		return targetBitmap;
		}
	
	/**
	 * Hides the refresh and change-section menu items while this screen is shown. Both lookups
	 * assume the host menu defines these ids.
	 */
	public void onPrepareOptionsMenu(Menu menu){
        super.onPrepareOptionsMenu(menu);
        MenuItem item3 = menu.findItem(R.id.sync_Refresh);
        MenuItem item = menu.findItem(R.id.action_changesection);
        item3.setVisible(false);
        item.setVisible(false);
   }
	
/**
 * setHasOptionsMenu(true) is what makes the framework deliver onPrepareOptionsMenu to this
 * fragment, so the menu items above can be hidden.
 */
public void onAttach(Activity activity) {
    	
    	 
    	setHasOptionsMenu(true);
        super.onAttach(activity);
    }
}
