/*
 * Keeps a teacher's data in one local SQLite file so the app can log in and mark attendance
 * without a connection: saved credentials and server settings, class sections, student rosters and
 * profiles, per-date section attendance with per-student flags, and cached dashboard figures.
 * Callers share one helper from getInstance, and every method opens the database itself and runs
 * raw SQL or ContentValues inserts. Attendance flows from saveAttendance and
 * saveStudentAttendanceFlags, through local edits in localSaveStudentAttendance that set
 * ready_upload, to getUploadableDates and getUploadableStudentFlags. Many queries read static
 * curUser fields, which setCurrentTeacher fills from the saved login.
 */
package com.niit.teacherapp.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.niit.teacherapp.R;
import com.niit.teacherapp.attendance.attendanceItem;
import com.niit.teacherapp.attendance.studentAttendanceItem;
import com.niit.teacherapp.curUser.Encryption;
import com.niit.teacherapp.curUser.curUser;
import com.niit.teacherapp.models.AttendanceGraphData;
import com.niit.teacherapp.models.ClassSectionDetails;
import com.niit.teacherapp.models.FeeGraphData;
import com.niit.teacherapp.models.InventoryItem;
import com.niit.teacherapp.models.InventorySet;
import com.niit.teacherapp.models.Student;
import com.niit.teacherapp.models.Teacher;
import com.niit.teacherapp.models.attendanceGraphTempDataHolder;
import com.niit.teacherapp.models.attendanceUploadItem;
import com.niit.teacherapp.models.feeDataItem;
import com.niit.teacherapp.models.pendingAttendance;
import com.niit.teacherapp.models.sectionAttendance;
import com.niit.teacherapp.models.studentAttendance;
import com.niit.teacherapp.models.studentAttendanceUploadItem;
import com.niit.teacherapp.models.studentProfile;
import com.niit.teacherapp.models.studentSearchItem;
import com.niit.teacherapp.models.teacherProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclass of SQLiteOpenHelper: the framework calls onCreate when the file does not exist yet and
 * onUpgrade when the stored version is below DATABASE_VERSION, both before the first
 * getReadableDatabase or getWritableDatabase call returns.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Shared helper built on the first getInstance call and reused afterwards; the public
     * constructor still allows separate instances that open the same file.
     */
    private static DBHelper mInstance = null;
    /**
     * Returns the shared helper, creating it the first time; later calls ignore the ctx passed in.
     */
    public static DBHelper getInstance(Context ctx) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DBHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * File name under the app's database directory; changing it starts a fresh, empty database.
     */
    private static final String DATABASE_NAME = "local_db.db";
    /**
     * Raising this number makes the framework call onUpgrade with the old and new values, so each
     * increase needs a matching branch there.
     */
    private static final int DATABASE_VERSION = 4;


    /**
     * Uses the default cursor factory (null); the file is not opened until the first database
     * request.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds the whole current schema for a new install. Every table here must match the one
     * recreated in onUpgrade, because later queries read columns by name and both paths must leave
     * the same layout.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Roster table: _id is only a row counter, so student_id is not unique and the same
        // student can be stored more than once. The NUMERIC dates are compared with
        // section_attendance.squished_attendance to decide who belonged to a section on a given
        // day.
        db.execSQL("CREATE TABLE stud_students(" +
                "_id integer primary key autoincrement," +
                "student_id INTEGER,student_name TEXT," +
                "admission_no TEXT," +
                "class_section_id INTEGER," +
                "roll_no INTEGER , " +
                "session_id INTEGER, " +
                "class_teacher_emp_id INTEGER , " +
                "tc_date NUMERIC , " +
                "admission_date NUMERIC, " +
                "withdrawal_date NUMERIC )");

        // One row per section and date. attendance_id is the local key that student_attendance
        // links to, server_att_id is 0 for rows created on the device, and is_uploaded,
        // is_modified, ready_upload and is_offline hold 0 or 1 flags that drive the tick icon and
        // the upload lists. squished_attendance is the numeric date key used for ordering and
        // roster filters.
        db.execSQL("CREATE TABLE section_attendance(" +
                "attendance_id integer primary key autoincrement," +
                "class_section_id INTEGER," +
                "attendance_date TEXT," +
                "is_uploaded INTEGER, " +
                "display_date TEXT," +
                "students_present TEXT ," +
                "server_att_id INTEGER," +
                "is_modified INTEGER, " +
                "ready_upload INTEGER, " +
                "student_leave TEXT, " +
                "is_offline INTEGER, " +
                "squished_attendance NUMERIC )");

        // Per-student flag for one attendance row; local_attendance_id points at
        // section_attendance.attendance_id, and server_attendance_id keeps the server's id, which
        // is 0 for flags created locally.
        db.execSQL("CREATE TABLE student_attendance(" +
                "student_attendance_id integer primary key autoincrement," +
                "server_attendance_id INTEGER," +
                "attendance_flag INTEGER," +
                "local_attendance_id INTEGER, " +
                "student_id INTEGER )");

        // user_id is the primary key, but saveTeacherDetails looks rows up by employee_id.
        db.execSQL("CREATE TABLE user_details ( user_id integer primary key, employee_id INTEGER, employee_name TEXT,session_id INTEGER, session_key TEXT , school_id INTEGER )  ");

        //Creating teacher - class/section table
        db.execSQL("CREATE TABLE class_section_det(  class_section_id INTEGER primary key, class_section_name TEXT,employee_id INTEGER, class_strength INTEGER, session_id INTEGER )");

        //Creating connection_detail table
        db.execSQL("create TABLE connection_detail( user_id INTEGER, server_url TEXT, connection_string TEXT, school_name TEXT, last_login TEXT, user_name TEXT )");

        //Creating student_profile table
        db.execSQL("CREATE TABLE student_profile( student_id INTEGER PRIMARY KEY, address TEXT, admission_date TEXT, blood_group TEXT, " +
                "class_section TEXT, date_of_birth TEXT, drop_point TEXT, emergency_number TEXT, father_mobile TEXT, father_name TEXT, " +
                "gender TEXT, house_name TEXT, mother_mobile TEXT, mother_name TEXT, phone_number TEXT, pickup_point TEXT, route_no TEXT," +
                "student_name TEXT, photo_present INTEGER , admission_no TEXT )");

        // Keyed by employee_id, so saveTeacherProfile deletes the existing row before inserting a
        // new one.
        db.execSQL("CREATE TABLE teacher_profile ( employee_id INTEGER PRIMARY KEY, employee_code  TEXT,present_address TEXT, present_mobile TEXT, teacher_name TEXT, photo_present INTEGER )");

        // One login row per employee, since updateTeacherLogin deletes before inserting. Most
        // columns are TEXT, so ids come back as strings; password holds the encrypted text,
        // att_states a comma-separated list, and attendance_permission an integer that
        // setCurrentTeacher parses.
        db.execSQL(" create table user_login_details ( user_name TEXT , password TEXT, user_id TEXT ,employee_id TEXT, session_id TEXT , " +
                        "att_states TEXT, school_id TEXT ,attendance_permission INT ,dashboard_permissions TEXT )"
        );

        //For Attendance Dashboard
        db.execSQL(" CREATE TABLE attendance_graph_data( " +
                "school_id TEXT, " +
                "category TEXT ," +
                "present TEXT, " +
                "absent TEXT, " +
                "not_marked TEXT, " +
                "attendance_class TEXT , " +
                "title TEXT , " +
                "order_amount INTEGER  ) "

        );

        //for Fee Dashboard
        db.execSQL(" CREATE TABLE fee_graph_data ( " +
                "school_id TEXT, "+
                "category TEXT, " +
                "fee_class TEXT, " +
                "fee_section TEXT, " +
                "fee_amount TEXT, " +
                "fee_caption TEXT, " +
                "fee_paid TEXT, " +
                "paid_caption TEXT, " +
                "fee_concession TEXT, " +
                "concession_caption TEXT, " +
                "fee_waiver TEXT, " +
                "waiver_caption TEXT, " +
                "fee_balance TEXT, " +
                "balance_caption TEXT, " +
                "fee_order INTEGER )"
        );

        //for Inventory Dashboard
        db.execSQL("CREATE TABLE inventory_graph_data (" +
                "school_id TEXT, " +
                "category TEXT, " +
                "description TEXT, " +
                "sub_category TEXT, " +
                "inventory_caption TEXT, " +
                "inventory_value TEXT )"
        );
    }

    /**
     * Receives the version found in the file; the two blocks are independent checks, not exclusive
     * steps, and tables they do not name keep their rows across an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any file older than 4 loses its teacher profile, login rows and all three dashboard
        // caches; each is dropped and recreated with the same statements as onCreate, so
        // isValidTeacher finds no saved credentials until updateTeacherLogin runs again.
        if (oldVersion < 4) {
            //recreate teacher_profile
            db.execSQL("DROP TABLE IF EXISTS teacher_profile");
            db.execSQL("CREATE TABLE teacher_profile ( employee_id INTEGER PRIMARY KEY, employee_code  TEXT,present_address TEXT, present_mobile TEXT, teacher_name TEXT, photo_present INTEGER )");

            //recreate user_login_details
            db.execSQL("DROP TABLE IF EXISTS user_login_details");
            db.execSQL(" create table user_login_details ( user_name TEXT , password TEXT, user_id TEXT ,employee_id TEXT, session_id TEXT , " +
                    "att_states TEXT, school_id TEXT ,attendance_permission INT ,dashboard_permissions TEXT )"
            );

            //For Attendance Dashboard
            db.execSQL("DROP TABLE IF EXISTS attendance_graph_data");
            db.execSQL(" CREATE TABLE attendance_graph_data( " +
                    "school_id TEXT, " +
                    "category TEXT ," +
                    "present TEXT, " +
                    "absent TEXT, " +
                    "not_marked TEXT, " +
                    "attendance_class TEXT , " +
                    "title TEXT , " +
                    "order_amount INTEGER  ) "

            );

            //for Fee Dashboard
            db.execSQL("DROP TABLE IF EXISTS fee_graph_data");
            db.execSQL(" CREATE TABLE fee_graph_data ( " +
                    "school_id TEXT, " +
                    "category TEXT, " +
                    "fee_class TEXT, " +
                    "fee_section TEXT, " +
                    "fee_amount TEXT, " +
                    "fee_caption TEXT, " +
                    "fee_paid TEXT, " +
                    "paid_caption TEXT, " +
                    "fee_concession TEXT, " +
                    "concession_caption TEXT, " +
                    "fee_waiver TEXT, " +
                    "waiver_caption TEXT, " +
                    "fee_balance TEXT, " +
                    "balance_caption TEXT, " +
                    "fee_order INTEGER )"
            );

            //for Inventory Dashboard
            db.execSQL("DROP TABLE IF EXISTS inventory_graph_data");
            db.execSQL("CREATE TABLE inventory_graph_data (" +
                    "school_id TEXT, " +
                    "category TEXT, " +
                    "description TEXT, " +
                    "sub_category TEXT, " +
                    "inventory_caption TEXT, " +
                    "inventory_value TEXT )"
            );
        }

        // Files older than 3 also lose the roster and section attendance. Example: upgrading from
        // 2 runs both blocks, from 3 only the first. student_attendance is not recreated, so its
        // flags may refer to attendance_id values that no longer exist.
        if (oldVersion < 3) {
            db.execSQL("DROP TABLE IF EXISTS stud_students");
            db.execSQL("DROP TABLE IF EXISTS section_attendance");
            db.execSQL("CREATE TABLE stud_students(" +
                    "_id integer primary key autoincrement," +
                    "student_id INTEGER,student_name TEXT," +
                    "admission_no TEXT," +
                    "class_section_id INTEGER," +
                    "roll_no INTEGER , " +
                    "session_id INTEGER, " +
                    "class_teacher_emp_id INTEGER , " +
                    "tc_date NUMERIC , " +
                    "admission_date NUMERIC, " +
                    "withdrawal_date NUMERIC )");

            db.execSQL("CREATE TABLE section_attendance(" +
                    "attendance_id integer primary key autoincrement," +
                    "class_section_id INTEGER," +
                    "attendance_date TEXT," +
                    "is_uploaded INTEGER, " +
                    "display_date TEXT," +
                    "students_present TEXT ," +
                    "server_att_id INTEGER," +
                    "is_modified INTEGER, " +
                    "ready_upload INTEGER, " +
                    "student_leave TEXT, " +
                    "is_offline INTEGER, " +
                    "squished_attendance NUMERIC )");
        }
    }

    /**
     * True when connection_detail holds at least one row; setServerUrl and setLastLogin use it to
     * choose between insert and update.
     */
    public boolean isUrlPresent() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery( "select * from connection_detail", null);
        if (result != null && result.getCount() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Reads server_url; the loop keeps the value of the last row, and an empty table leaves the
     * empty-string default. The getters that follow repeat this walk for other columns.
     */
    public String getSeverUrlConnection() {
        String url = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from connection_detail", null);
        result.moveToFirst();

        while (result.isAfterLast() == false) {
            url = result.getString(result.getColumnIndex("server_url"));
            result.moveToNext();
        }

        return url;
    }

    /**
     * Same row walk as getSeverUrlConnection, returning connection_string, or an empty string when
     * no settings are saved.
     */
    public String getConnectionString() {
        String url = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from connection_detail", null);
        result.moveToFirst();

        while (result.isAfterLast() == false) {
            url = result.getString(result.getColumnIndex("connection_string"));
            result.moveToNext();
        }

        return url;
    }

    /**
     * Returns the stored last_login text, which setLastLogin can overwrite alone; empty when
     * nothing is saved.
     */
    public String getLastLogin() {
        String lastLogin = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from connection_detail", null);
        result.moveToFirst();

        while (result.isAfterLast() == false) {
            lastLogin = result.getString(result.getColumnIndex("last_login"));
            result.moveToNext();
        }

        return lastLogin;
    }

    /**
     * Returns school_name as stored; a name written through the update branch of setServerUrl has
     * its apostrophes replaced by the spac3 token, so callers receive that token in their place.
     */
    public String getLastSchoolName() {
        String lastSchoolName = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from connection_detail", null);
        result.moveToFirst();

        while (result.isAfterLast() == false) {
            lastSchoolName = result.getString(result.getColumnIndex("school_name"));
            result.moveToNext();
        }

        return lastSchoolName;
    }

    /**
     * Returns user_name from the last settings row, or empty when none exist; unlike its siblings
     * this getter closes its cursor.
     */
    public String getLastUserName() {
        String lastUserName = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from connection_detail", null);
        result.moveToFirst();

        while (result.isAfterLast() == false) {
            lastUserName = result.getString(result.getColumnIndex("user_name"));
            result.moveToNext();
        }

        result.close();
        return lastUserName;
    }

    /**
     * Keeps the connection settings: when any row exists, an update without WHERE rewrites every
     * row; otherwise one row is inserted. Always returns true; the result of insert is not
     * checked.
     */
    public boolean setServerUrl(String ServerUrl, String ConnectionString, String UserId,
                                String SchoolName, String LastLogin, String UserName) {

        SQLiteDatabase db = this.getWritableDatabase();

        if (isUrlPresent()) {

            String rawQuery = "Update connection_detail set " +
                    "server_url = ? , " +
                    "user_id = ? , " +
                    "connection_string = ? , " +
                    "school_name = ? , " +
                    "last_login = ? , " +
                    "user_name =  ?" ;

            // Values follow the placeholder order, so UserId comes second to match user_id. Only
            // this branch replaces apostrophes in the school name; the insert branch stores it
            // unchanged.
            db.execSQL(rawQuery, new Object[]{ServerUrl, UserId, ConnectionString,
                    SchoolName.replace("'","spac3"), LastLogin, UserName});
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("server_url", ServerUrl);
            contentValues.put("user_id", UserId);
            contentValues.put("connection_string", ConnectionString);
            contentValues.put("school_name", SchoolName);
            contentValues.put("last_login", LastLogin);
            contentValues.put("user_name", UserName);
            db.insert("connection_detail", null, contentValues);
        }

        return true;
    }

    /**
     * Updates last_login on every settings row; does nothing when no row exists yet, so the value
     * is kept only after setServerUrl has saved a row.
     */
    public void setLastLogin(String LastLogin) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (isUrlPresent()) {
            String rawQuery = "Update connection_detail set last_login = ?";
            db.execSQL(rawQuery, new Object[]{LastLogin});
        }
    }

    /**
     * Offline login check. The password is encrypted with the same key string updateTeacherLogin
     * uses and compared as text with the stored value, so a match depends on encrypt returning the
     * same text for the same input. Returns the employee_id of the last matching row, or an empty
     * string when name or password does not match.
     */
    public String isValidTeacher(String Username, String Password) {

        Encryption encryption = new Encryption();
        SQLiteDatabase db = this.getReadableDatabase();
        String EmployeeId = "";
        String encryptedPassword = encryption.encrypt("Some Key", Password);
        String sqlQuery = "select * from user_login_details where user_name= ?" +
                " AND password = ?";
        Cursor result = db.rawQuery(sqlQuery, new String[]{String.valueOf(Username), String.valueOf(encryptedPassword)});

        result.moveToFirst();
        while (result.isAfterLast() == false) {
            EmployeeId = result.getString(result.getColumnIndex("employee_id"));
            result.moveToNext();
        }

        return EmployeeId;

    }

    /**
     * Same credential match as isValidTeacher, but true only when attendance_permission is 1 or 2;
     * permission 3, which getAttendanceFlags treats as a server-rows-only view, and any other
     * value give false.
     */
    public boolean isAttendancePermission(String Username, String Password) {

        Encryption encryption = new Encryption();
        SQLiteDatabase db = this.getReadableDatabase();
        String encryptedPassword = encryption.encrypt("Some Key", Password);

        String sqlQuery = "select * from user_login_details where user_name= ?" +
                " AND password = ?" +
                " AND ( attendance_permission=1 or attendance_permission=2)";

        Cursor result = db.rawQuery(sqlQuery, new String[]{String.valueOf(Username), String.valueOf(encryptedPassword)});

        result.moveToFirst();

        if (result.getCount() > 0) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Loads the saved login of one employee into the static curUser fields that later queries
     * read, such as SchoolId, attendancePermission and ClassSections. With no matching row nothing
     * changes; with several, the last one wins.
     */
    public void setCurrentTeacher(String EmployeeId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("select * from user_login_details where employee_id = ?", new String[]{String.valueOf(EmployeeId)});

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            String userId = result.getString(result.getColumnIndex("user_id"));
            String sessionId = result.getString(result.getColumnIndex("session_id"));
            String attStates = result.getString(result.getColumnIndex("att_states"));
            String schoolId = result.getString(result.getColumnIndex("school_id"));
            // The permission is stored as an integer but read as text; a NULL value makes
            // Integer.valueOf throw NumberFormatException.
            Integer attendancePermission = Integer.valueOf(result.getString(result.getColumnIndex("attendance_permission")));
            String DashboardPermission = result.getString(result.getColumnIndex("dashboard_permissions"));

            // Sections come from class_section_det, which saveClassSections rewrites for this
            // employee.
            curUser.setClassSections(getTeachingClassSections(EmployeeId));
            curUser.setEmpId(EmployeeId);
            curUser.setSchoolId(schoolId);
            curUser.setSessionId(sessionId);
            curUser.setUserId(userId);
            curUser.setAttendancePermission(attendancePermission);
            curUser.setDashboardPermissions(DashboardPermission);

            // Splits the comma list into state keys; for example "a,b" gives keys a and b, each
            // put with true, and an empty string gives one empty key.
            String[] att_states = attStates.split(",");

            // Reset runs before the keys are put, so the map is filled from this row's list.
            curUser.attendanceStateReset();

            for (String s : att_states) {
                curUser.permittedAttendanceStates.put(s, true);
            }

            result.moveToNext();
        }

    }

    /**
     * Builds one ClassSectionDetails per class_section_det row of the employee, in table order,
     * with id and strength read as strings; returns an empty list when the employee has no
     * sections.
     */
    public List<ClassSectionDetails> getTeachingClassSections(String EmployeeId) {

        List<ClassSectionDetails> classSectionDetailsList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("select * from class_section_det where employee_id = ?", new String[]{String.valueOf(EmployeeId)});

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            String className = result.getString(result.getColumnIndex("class_section_name"));
            String classSectionId = result.getString(result.getColumnIndex("class_section_id"));
            String strength = result.getString(result.getColumnIndex("class_strength"));

            ClassSectionDetails details = new ClassSectionDetails();
            details.setClassName(className);
            details.setClassSectionId(classSectionId);
            details.setStrength(strength);

            classSectionDetailsList.add(details);

            result.moveToNext();

        }

        return classSectionDetailsList;
    }

    /**
     * Replaces the saved login of one employee: old rows with that employee_id are deleted and one
     * new row is inserted, so setCurrentTeacher sees a single row. The class sections are
     * rewritten before that insert runs.
     */
    public void updateTeacherLogin(Teacher teacher, String Username, String Password) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("delete from user_login_details where employee_id = ?", new Object[]{teacher.getEmployeeId()});

        ContentValues contentValues = new ContentValues();
        contentValues.put("user_name", Username);
        // Must use the same key string as isValidTeacher and isAttendancePermission, or saved
        // passwords will never compare equal.
        contentValues.put("password", new Encryption().encrypt("Some Key", Password));
        contentValues.put("user_id", teacher.getUserId());
        contentValues.put("session_id", teacher.getSessionId());
        contentValues.put("employee_id", teacher.getEmployeeId());
        contentValues.put("att_states", teacher.getAttendanceStates());

        // Saves the section list as a side effect, replacing any earlier rows for this employee.
        saveClassSections(teacher.getTeachingClassSections(), teacher.getEmployeeId(), teacher.getSessionId());

        contentValues.put("school_id", teacher.getSchoolId());

        contentValues.put("attendance_permission", teacher.getAttendancePermission());

        contentValues.put("dashboard_permissions", teacher.getDashboardPermissions());

        db.insert("user_login_details", null, contentValues);
    }

    /**
     * Inserts one roster row per student, tagged with the given session and class teacher. Nothing
     * is deleted first, so saving the same list twice stores each student twice;
     * invalidateStudents and clearStudents are the ways to remove rows. Always returns true.
     */
    public boolean saveStudents(List<Student> students, String session_id, String class_teacher_emp_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        for (Student s : students) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("student_id", s.getStudentId());
            contentValues.put("student_name", s.getName());
            contentValues.put("class_section_id", s.getClassSectionId());
            contentValues.put("admission_no", s.getAdmissionNumber());
            contentValues.put("roll_no", s.getRollNo());
            contentValues.put("class_teacher_emp_id", class_teacher_emp_id);
            contentValues.put("session_id", session_id);
            contentValues.put("tc_date", s.getTCDate());
            contentValues.put("withdrawal_date", s.getWithrdawalDate());
            contentValues.put("admission_date", s.getAdmissionDate());
            db.insert("stud_students", null, contentValues);
        }
        return true;
    }

    /**
     * Removes the whole roster of one section, whatever its session or class teacher.
     */
    public void invalidateStudents(String ClassSectionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from stud_students where class_section_id = " + ClassSectionId);
    }

    /**
     * True when any roster row carries this student_id, in any section.
     */
    public boolean isStudentPresent(String StudentId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from stud_students where student_id = " + StudentId, null);

        if (result.getCount() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Removes every roster row saved under this class teacher.
     */
    public void clearStudents(String empId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // rawQuery only prepares the statement; moveToFirst makes it run, which is what performs
        // the delete.
        Cursor result = db.rawQuery("delete  from stud_students where class_teacher_emp_id=" + empId, null);
        result.moveToFirst();
    }

    /**
     * Upserts the session row of an employee in user_details, then rewrites the teacher's class
     * sections. Always returns true.
     */
    public boolean saveTeacherDetails(Teacher teacher) {

        SQLiteDatabase db = this.getWritableDatabase();
        List<ClassSectionDetails> classes = teacher.getTeachingClassSections();


        Cursor isPresentQuery = db.rawQuery("select * from user_details where employee_id = ?", new String[]{String.valueOf(teacher.getEmployeeId())});
        if (isPresentQuery != null && isPresentQuery.getCount() > 0) {
            // Existing rows only get a new session_id and session_key; name, user_id and school_id
            // keep their first saved values.
            String UpdateQuery = "Update user_details set session_id = ?, session_key= ?"
                    + " where employee_id = ?";

            db.execSQL(UpdateQuery, new Object[]{teacher.getSessionId(), teacher.getKey(), teacher.getEmployeeId()});

        } else {

            ContentValues contentValues = new ContentValues();
            contentValues.put("session_key", teacher.getKey());
            contentValues.put("employee_id", teacher.getEmployeeId());
            contentValues.put("employee_name", teacher.getTeacherName());
            contentValues.put("session_id", teacher.getSessionId());
            contentValues.put("user_id", teacher.getUserId());
            contentValues.put("school_id", teacher.getSchoolId());

            db.insert("user_details", null, contentValues);
        }


        saveClassSections(classes, teacher.getEmployeeId(), teacher.getSessionId());
        return true;
    }

    /**
     * Replaces all class_section_det rows of one employee: the delete runs when moveToFirst
     * executes the rawQuery, then each section is inserted. class_section_id is the primary key,
     * so a section already saved under another employee makes insert return -1 for that item and
     * the older row stays.
     */
    public void saveClassSections(List<ClassSectionDetails> classList, String empId, String sessionId) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor result = db.rawQuery("delete  from class_section_det where employee_id=?", new String[]{String.valueOf(empId)});
        result.moveToFirst();

        for (ClassSectionDetails c : classList) {

            ContentValues contentValues = new ContentValues();
            contentValues.put("class_section_id", c.getClassSectionId());
            contentValues.put("class_section_name", c.getClassName());
            contentValues.put("class_strength", c.getStrength());
            contentValues.put("employee_id", empId);
            contentValues.put("session_id", sessionId);

            db.insert("class_section_det", null, contentValues);
        }
    }


    /**
     * True only when each of the teacher's sections has at least one roster row for this session
     * and employee; one empty section makes it false. A null teacher gives false, while a teacher
     * with no sections gives true because the loop never runs.
     */
    public boolean checkStudentsPresent(Teacher teacher) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isPresent = true;
        if (teacher != null) {
            List<ClassSectionDetails> classes = teacher.getTeachingClassSections();


            for (ClassSectionDetails c : classes) {
                String classSectionId = c.getClassSectionId();
                Cursor result = db.rawQuery("select * from stud_students where class_section_id=?"
                        + " AND session_id = ? AND class_teacher_emp_id = ?",
                        new String[]{String.valueOf(classSectionId), String.valueOf(teacher.getSessionId()), String.valueOf(teacher.getEmployeeId())});

                // The empty branch leaves the flag unchanged for a found section; only a miss
                // changes it.
                if (result != null && result.getCount() > 0) {

                } else {
                    isPresent = false;
                }

            }
        } else {
            isPresent = false;
        }

        return isPresent;
    }

    /**
     * True when a teacher_profile row exists for the teacher's employee id; false for a null
     * teacher.
     */
    public boolean checkProfilePresent(Teacher teacher) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean isPresent = true;
        if (teacher != null) {
            Cursor result = db.rawQuery("select * from teacher_profile where employee_id = ?", new String[]{String.valueOf(teacher.getEmployeeId())});
            if (result != null && result.getCount() > 0) {

            } else {
                isPresent = false;
            }
        } else {
            isPresent = false;
        }

        return isPresent;
    }

    /**
     * Counts students on the section's roster as of its latest attendance row: admitted on or
     * before that date, withdrawn and transferred after it. Example: latest squished_attendance
     * 500; a student admitted 400 with withdrawal and tc dates 900 is counted, one with tc_date
     * 450 is not. A row with NULL in one of these dates fails its comparison and is not counted.
     */
    public int classStrength(String classSectionId) {
        int strength = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        // The reference date comes from the row with the largest squished_attendance, so it is
        // looked up first.
        String highestAttendanceId = getHighestAttendance(classSectionId);
        Cursor result = db.rawQuery("select count(student_id) as student_count from stud_students where class_section_id=" + classSectionId +
                " AND admission_date <= (SELECT squished_attendance from section_attendance WHERE attendance_id =  " + highestAttendanceId + " ) " +
                " AND withdrawal_date > (SELECT squished_attendance from section_attendance WHERE attendance_id =  " + highestAttendanceId + " ) " +
                " AND tc_date > (SELECT squished_attendance from section_attendance WHERE attendance_id =  " + highestAttendanceId + " ) ", null);
        result.moveToFirst();

        while (result.isAfterLast() == false) {
            // count() yields exactly one row, so the loop runs once.
            strength = Integer.parseInt(result.getString(result.getColumnIndex("student_count")));
            result.moveToNext();
        }

        return strength;
    }

    /**
     * Returns the local attendance_id of the section's row with the largest squished_attendance,
     * as text. If several rows share that value the last one read wins; with no rows the result is
     * an empty string.
     */
    public String getHighestAttendance(String ClassSectionId) {
        String AttendanceId = "";
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("select attendance_id from section_attendance where class_section_id=" + ClassSectionId
                + " AND squished_attendance = (Select MAX(squished_attendance) from section_attendance where class_section_id = ?)", new String[]{ClassSectionId});

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            AttendanceId = result.getString(result.getColumnIndex("attendance_id"));
            result.moveToNext();
        }

        return AttendanceId;
    }

    /**
     * Replaces a section's attendance list with the given items: every local row of the section is
     * deleted and each item is inserted with is_modified, ready_upload and is_offline set to 0.
     * Inserted rows get new AUTOINCREMENT attendance_id values, so student_attendance rows that
     * pointed at the old ids match nothing; saveStudentAttendanceFlags links new flags by looking
     * up the new id. Always returns true.
     */
    public boolean saveAttendance(List<sectionAttendance> attendance_list, String class_section_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Deleting first also drops local edits of this section that were not uploaded.
        db.execSQL("delete from section_attendance WHERE class_section_id= " + class_section_id);

        for (sectionAttendance attendance_item : attendance_list) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("attendance_date", attendance_item.getAttendanceDate());
            contentValues.put("is_uploaded", attendance_item.getIsUploaded());
            contentValues.put("class_section_id", class_section_id);
            contentValues.put("display_date", attendance_item.getDisplayDate());
            contentValues.put("students_present", attendance_item.getStudentsPresent());
            contentValues.put("class_section_id", class_section_id);
            contentValues.put("server_att_id", attendance_item.getServerAttendanceId());
            contentValues.put("is_modified", 0);
            contentValues.put("ready_upload", 0);
            contentValues.put("student_leave", attendance_item.getStudentLeave());
            contentValues.put("is_offline", 0);
            contentValues.put("squished_attendance", attendance_item.getSquishedAttendance());

            db.insert("section_attendance", null, contentValues);
        }
        return true;
    }

    /**
     * Lists a section's attendance rows for display, each with one of three tick icons. The query
     * depends on curUser: all rows by default, only offline rows in offline mode, only rows that
     * exist on the server when attendancePermission is 3; the permission check is assigned last,
     * so it wins when both apply.
     */
    public List<attendanceItem> getAttendanceFlags(String classSectionId) {
        List<attendanceItem> attendanceItemList = new ArrayList<>();
        // Icon by index: 0 red_plus, 1 rit_tic, 2 blue_tic; upload_flag below must stay within 0
        // to 2.
        int[] Ticks = {R.drawable.red_plus, R.drawable.rit_tic, R.drawable.blue_tic};
        SQLiteDatabase db = this.getReadableDatabase();
        // The default query has no ORDER BY, so rows come in table order; the two overrides sort
        // by date(attendance_date).
        Cursor result = db.rawQuery("select * from section_attendance where class_section_id=" + classSectionId, null);

        if (curUser.offlineMode) {
            result = db.rawQuery("select * from section_attendance where class_section_id=" + classSectionId +
                    " AND is_offline = 1 ORDER BY date(attendance_date) ", null);
        }

        if (curUser.attendancePermission == 3) {
            result = db.rawQuery("select * from section_attendance where class_section_id=" + classSectionId +
                    " AND server_att_id > 0 ORDER BY date(attendance_date) ", null);
        }

        result.moveToFirst();
        int upload_flag = 0;
        String display_date = "";
        int attendance_id = 0;
        int server_attendance_id = 0;
        int students_present = 0;
        int is_modified = 0;
        int ready_upload = 0;
        String student_leave = "";
        while (result.isAfterLast() == false) {

            String attendance_date = result.getString(result.getColumnIndex("attendance_date"));
            // is_uploaded is the starting icon index, used as read when no later rule changes it.
            upload_flag = Integer.parseInt(result.getString(result.getColumnIndex("is_uploaded")));
            display_date = result.getString(result.getColumnIndex("display_date"));
            // These columns are parsed from text; a NULL in any of them makes parseInt throw
            // NumberFormatException. saveAttendanceItem writes 0 into each of them.
            students_present = Integer.parseInt(result.getString(result.getColumnIndex("students_present")));
            attendance_id = Integer.parseInt(result.getString(result.getColumnIndex("attendance_id")));
            server_attendance_id = Integer.parseInt(result.getString(result.getColumnIndex("server_att_id")));
            is_modified = Integer.parseInt(result.getString(result.getColumnIndex("is_modified")));
            ready_upload = Integer.parseInt(result.getString(result.getColumnIndex("ready_upload")));
            student_leave = result.getString(result.getColumnIndex("student_leave"));

            // Derives the icon: ready to upload shows index 2, an edit not yet marked ready shows
            // index 0, otherwise is_uploaded decides. Example: is_uploaded 1, is_modified 1,
            // ready_upload 0 gives 0 (red_plus); is_uploaded 1, is_modified 0, ready_upload 0
            // gives 1.
            if (ready_upload == 1) {
                upload_flag = 2;
            } else {
                if (is_modified == 1 && ready_upload == 0) {
                    upload_flag = 0;
                }
            }

            attendanceItemList.add(new attendanceItem(display_date, String.valueOf(students_present), Ticks[upload_flag], attendance_id, server_attendance_id, ready_upload, student_leave));
            result.moveToNext();
        }
        return attendanceItemList;
    }

    /**
     * Sets ready_upload to 1 on one row, which puts it into getUploadableDates and shows icon
     * index 2 in getAttendanceFlags.
     */
    public void InvalidateAttendanceUpload(String AttendanceId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("update section_attendance set ready_upload=1 where attendance_id= " + AttendanceId);
    }

    /**
     * Replaces the flags of one server attendance with the list given. The server id of the first
     * item is used for the whole list, so all items must share it, and an empty list throws
     * IndexOutOfBoundsException. Always returns true.
     */
    public boolean saveStudentAttendanceFlags(List<studentAttendance> studentAttendanceList) {
        SQLiteDatabase db = this.getWritableDatabase();
        int server_att_id = studentAttendanceList.get(0).getServerAttendanceId();
        // Looked up before the delete so each new flag points at the local section_attendance row;
        // 0 when no row has that server id.
        int local_att_id = getLocalAttId(server_att_id);
        // The delete runs only when moveToFirst executes the query.
        Cursor result = db.rawQuery("delete  from student_attendance where server_attendance_id=" + server_att_id, null);
        result.moveToFirst();

        for (studentAttendance studentAttendanceItem : studentAttendanceList) {
            ContentValues contentValues = new ContentValues();

            contentValues.put("attendance_flag", studentAttendanceItem.getFlag());
            contentValues.put("server_attendance_id", studentAttendanceItem.getServerAttendanceId());
            contentValues.put("student_id", studentAttendanceItem.getStudentId());
            contentValues.put("local_attendance_id", local_att_id);

            db.insert("student_attendance", null, contentValues);
        }

        return true;
    }

    /**
     * Builds the student list for one attendance row. When flags exist for that local id, students
     * come from the flags joined to the roster, sorted by name; otherwise the roster is filtered
     * to students enrolled on that row's date and each gets flag 0.
     */
    public List<studentAttendanceItem> getAttendanceStudents(int attendance_id, int class_section_id) {

        List<studentAttendanceItem> studentAttendanceItemList = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result;

        if (isAttendancePresent(attendance_id)) {

            // The inner join drops flags whose student has no roster row, and a student stored
            // twice in stud_students appears twice. The admission number fills the roll-number
            // slot of the item.
            result = db.rawQuery("select t.student_name as student_name, t.admission_no as adm_no, s.attendance_flag as att_flag, s.student_id as student_id from student_attendance s INNER JOIN " +
                    "stud_students t on s.student_id=t.student_id where s.local_attendance_id=" + attendance_id + " ORDER BY t.student_name", null);
            result.moveToFirst();

            while (result.isAfterLast() == false) {
                String student_name = result.getString(result.getColumnIndex("student_name"));
                String roll_no = result.getString(result.getColumnIndex("adm_no"));
                int att_flag = Integer.valueOf(result.getString(result.getColumnIndex("att_flag")));
                int student_id = Integer.valueOf(result.getString(result.getColumnIndex("student_id")));
                studentAttendanceItemList.add(new studentAttendanceItem(student_name, roll_no, att_flag, student_id));
                result.moveToNext();
            }

        } else {
            // Same enrolment window as classStrength, with the given attendance row as the
            // reference date: admitted on or before it, withdrawn and transferred after it.
            result = db.rawQuery("select * from stud_students where class_section_id=" + class_section_id
                    + " AND admission_date <= (SELECT squished_attendance from section_attendance WHERE attendance_id =  " + attendance_id + " ) " +
                    " AND withdrawal_date > (SELECT squished_attendance from section_attendance WHERE attendance_id =  " + attendance_id + " ) " +
                    " AND tc_date > (SELECT squished_attendance from section_attendance WHERE attendance_id =  " + attendance_id + " )  " +
                    " ORDER BY student_name ASC", null);

            result.moveToFirst();
            while (result.isAfterLast() == false) {
                String student_name = result.getString(result.getColumnIndex("student_name"));
                String roll_no = result.getString(result.getColumnIndex("admission_no"));
                int student_id = Integer.valueOf(result.getString(result.getColumnIndex("student_id")));
                studentAttendanceItemList.add(new studentAttendanceItem(student_name, roll_no, 0, student_id));
                result.moveToNext();
            }
        }

        return studentAttendanceItemList;

    }

    /**
     * Maps a server attendance id to the local attendance_id; returns 0 when no row matches and
     * the last match when several do.
     */
    public int getLocalAttId(int server_att_id) {
        int local_att_id = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select attendance_id as att_id from section_attendance where server_att_id=" + server_att_id, null);

        if (result != null && result.getCount() > 0) {
            result.moveToFirst();

            while (result.isAfterLast() == false) {
                local_att_id = Integer.parseInt(result.getString(result.getColumnIndex("att_id")));
                result.moveToNext();
            }
        }

        return local_att_id;
    }

    /**
     * True when at least one per-student flag is linked to this local attendance id.
     */
    public boolean isAttendancePresent(int attendance_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select student_id from student_attendance where local_attendance_id = " + attendance_id, null);
        return result != null && result.getCount() > 0;
    }

    /**
     * True only for a row that has a server id (server_att_id not 0) and has not been edited
     * locally (is_modified 0); rows created on the device or edited give false.
     */
    public boolean attendanceDownloadRequired(int attendance_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from section_attendance where is_modified=0 AND server_att_id!=0 AND attendance_id = " + attendance_id, null);
        // Writes the full query text to the debug log on each call.
        Log.d("Query Test", "select * from section_attendance where is_modified=0 AND server_att_id!=0 AND attendance_id = " + attendance_id);
        return result != null && result.getCount() > 0;
    }

    /**
     * Saves the teacher's marks for one attendance row and marks the row as edited. If flags
     * already exist, each listed student's flag is updated in place; otherwise one flag per
     * student is inserted with server id 0. Always returns true.
     */
    public boolean localSaveStudentAttendance(List<studentAttendanceItem> studentAttendanceItemList, int attendance_id, int ready_upload) {

        SQLiteDatabase db = this.getWritableDatabase();
        int students_present = 0;
        // One ContentValues is shared by all inserts; each pass overwrites all four keys, so no
        // value carries over from the previous student.
        ContentValues contentValues = new ContentValues();
        if (isAttendancePresent(attendance_id)) {
            // Only students in the list change; a student with no existing flag is not added in
            // this branch, because the UPDATE matches no row for them.
            for (studentAttendanceItem studentAttendanceItem : studentAttendanceItemList) {

                // State 1 counts as present; every other state does not.
                if (studentAttendanceItem.getAttendanceState() == 1) {
                    ++students_present;
                }

                String SQLstring = "Update student_attendance set attendance_flag = " + studentAttendanceItem.getAttendanceState()
                        + " where student_id = " + studentAttendanceItem.getStudentId()
                        + " AND local_attendance_id = " + attendance_id;

                db.execSQL(SQLstring);
            }
        } else {

            for (studentAttendanceItem studentAttendanceItem : studentAttendanceItemList) {

                if (studentAttendanceItem.getAttendanceState() == 1) {
                    ++students_present;
                }

                contentValues.put("attendance_flag", studentAttendanceItem.getAttendanceState());
                contentValues.put("server_attendance_id", 0);
                contentValues.put("local_attendance_id", attendance_id);
                contentValues.put("student_id", studentAttendanceItem.getStudentId());

                db.insert("student_attendance", null, contentValues);

            }
        }


        // is_uploaded is reset to 0 in both branches. When ready_upload is 1 the present count is
        // stored, for example states 1, 1, 2 give 2; a draft save with ready_upload 0 stores 0.
        if (ready_upload == 1) {
            String updateSQL = "Update section_attendance set is_modified=1,ready_upload=" + ready_upload + ",is_uploaded=0,students_present=" + students_present +
                    " where attendance_id=" + attendance_id;
            db.execSQL(updateSQL);
        } else {
            String updateSQL = "Update section_attendance set is_modified=1,ready_upload=" + ready_upload + ",is_uploaded=0,students_present=0" +
                    " where attendance_id=" + attendance_id;
            db.execSQL(updateSQL);
        }

        return true;
    }

    /**
     * Lists rows marked ready to upload, limited to sections that class_section_det assigns to
     * this employee; empty when none.
     */
    public List<attendanceUploadItem> getUploadableDates(String emp_id) {
        List<attendanceUploadItem> uploadableDates = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("Select attendance_date, display_date, attendance_id,class_section_id from section_attendance where ready_upload=1 AND class_section_id in (Select class_section_id from class_section_det where employee_id = " + emp_id + ")", null);

        if (result != null && result.getCount() > 0) {
            result.moveToFirst();

            while (result.isAfterLast() == false) {
                String attendance_date = result.getString(result.getColumnIndex("attendance_date"));
                String display_date = result.getString(result.getColumnIndex("display_date"));
                String attendance_id = result.getString(result.getColumnIndex("attendance_id"));
                String class_section_id = result.getString(result.getColumnIndex("class_section_id"));

                uploadableDates.add(new attendanceUploadItem(display_date, attendance_date, attendance_id, class_section_id));
                result.moveToNext();
            }
        }

        return uploadableDates;
    }

    /**
     * Returns every student id and flag linked to one local attendance id, both as text; empty
     * when the row has no flags.
     */
    public List<studentAttendanceUploadItem> getUploadableStudentFlags(String attendance_id) {
        List<studentAttendanceUploadItem> studentAttendanceUploadItemList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("Select student_id, attendance_flag from student_attendance where local_attendance_id=" + attendance_id, null);

        if (result != null && result.getCount() > 0) {
            result.moveToFirst();

            while (result.isAfterLast() == false) {
                String student_id = result.getString(result.getColumnIndex("student_id"));
                String flag = result.getString(result.getColumnIndex("attendance_flag"));
                studentAttendanceUploadItemList.add(new studentAttendanceUploadItem(student_id, flag));
                result.moveToNext();
            }
        }

        return studentAttendanceUploadItemList;
    }

    /**
     * Removes every flag whose local_attendance_id is not a row with ready_upload 0. That covers
     * flags of deleted rows and also flags of rows still marked ready_upload 1. It then closes the
     * database; the next getReadableDatabase or getWritableDatabase call opens it again.
     */
    public void DeleteUnusedStudentFlags() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor query = db.rawQuery("delete from student_attendance where local_attendance_id not in (select attendance_id from section_attendance where ready_upload = 0)", null);
        query.moveToFirst();
        db.close();
        query.close();
    }

    /**
     * Returns the section name for one id; with no matching row the cursor is not on a row and
     * getString throws CursorIndexOutOfBoundsException.
     */
    public String getClassName(String ClassSectionId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select class_section_name from class_section_det where class_section_id = " + ClassSectionId, null);
        result.moveToFirst();
        return result.getString(result.getColumnIndex("class_section_name"));
    }

    /**
     * Lists the class teacher's students for search; in offline mode only students with a cached
     * row in student_profile are included.
     */
    public List<studentSearchItem> getSearchableStudents(String empId) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<studentSearchItem> studentSearchItems = new ArrayList<>();
        Cursor result = db.rawQuery("select * from stud_students where class_teacher_emp_id=" + empId, null);
        if (curUser.offlineMode) {
            result = db.rawQuery("select * from stud_students where class_teacher_emp_id=" + empId + " AND student_id IN ( " +
                    "SELECT student_id FROM student_profile )", null);
        }

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            String student_name = result.getString(result.getColumnIndex("student_name"));
            String roll_no = result.getString(result.getColumnIndex("admission_no"));
            String class_section_id = result.getString(result.getColumnIndex("class_section_id"));
            String student_id = result.getString(result.getColumnIndex("student_id"));
            studentSearchItems.add(new studentSearchItem(student_name, roll_no, student_id, class_section_id));
            result.moveToNext();
        }

        return studentSearchItems;
    }

    /**
     * Matches dates by prefix: LIKE 'X%' finds any stored attendance_date that begins with the
     * given text, such as one with a time part after it. True when the section has such a row.
     */
    public boolean isAttendancePresent(String attendanceDate, String classSectionId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from section_attendance where class_section_id="
                + classSectionId + " AND attendance_date LIKE '" + attendanceDate + "%'", null);
        return result.getCount() > 0 ? true : false;
    }

    /**
     * Makes sure the section has an offline row for the date, then returns its list through
     * getAttendanceFlags. An existing row is flagged is_offline 1; otherwise a new local row is
     * created.
     */
    public List<attendanceItem> getOfflineAttendanceList(String attendanceDate, String classSectionId, String displayDate, String squishedDate) {

        if (isAttendancePresent(attendanceDate, classSectionId)) {
            SQLiteDatabase db = this.getWritableDatabase();
            // Uses the same prefix match as the check above, so every row of the section for that
            // date is flagged.
            db.execSQL("UPDATE section_attendance set is_offline=1 WHERE attendance_date LIKE '" + attendanceDate + "%' AND class_section_id = " + classSectionId);

        } else {
            saveAttendanceItem(attendanceDate, classSectionId, displayDate, squishedDate);
        }

        return getAttendanceFlags(classSectionId);
    }

    /**
     * Inserts a new local row with server_att_id 0, every flag 0 and is_offline 1. The zeros are
     * passed as strings; columns declared INTEGER convert them to integer 0, while student_leave,
     * a TEXT column, keeps the string "0".
     */
    public void saveAttendanceItem(String attendanceDate, String classSectionId, String displayDate, String squishedDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("attendance_date", attendanceDate);
        contentValues.put("display_date", displayDate);
        contentValues.put("class_section_id", classSectionId);
        contentValues.put("student_leave", "0");
        contentValues.put("ready_upload", "0");
        contentValues.put("is_modified", "0");
        contentValues.put("is_uploaded", "0");
        contentValues.put("server_att_id", "0");
        contentValues.put("students_present", "0");
        contentValues.put("is_offline", 1);
        contentValues.put("squished_attendance", squishedDate);

        db.insert("section_attendance", null, contentValues);
    }

    /**
     * Returns one attendance item for a section and date, using the same icon rule as
     * getAttendanceFlags. Here the date may appear anywhere in attendance_date (LIKE '%X%'), not
     * only at the start; the last matching row wins, and with no match the default attendanceItem
     * is returned.
     */
    public attendanceItem fetchAttendanceItem(String attendanceDate, String classSectionId) {
        int[] Ticks = {R.drawable.red_plus, R.drawable.rit_tic, R.drawable.blue_tic};
        attendanceItem aItem = new attendanceItem();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("select * from section_attendance where class_section_id=" + classSectionId + " AND attendance_date LIKE '%" + attendanceDate + "%'", null);

        result.moveToFirst();
        int upload_flag = 0;
        String display_date = "";
        int attendance_id = 0;
        int server_attendance_id = 0;
        int students_present = 0;
        int is_modified = 0;
        int ready_upload = 0;
        String student_leave = "";
        while (result.isAfterLast() == false) {

            String attendance_date = result.getString(result.getColumnIndex("attendance_date"));
            upload_flag = Integer.parseInt(result.getString(result.getColumnIndex("is_uploaded")));
            display_date = result.getString(result.getColumnIndex("display_date"));
            students_present = Integer.parseInt(result.getString(result.getColumnIndex("students_present")));
            attendance_id = Integer.parseInt(result.getString(result.getColumnIndex("attendance_id")));
            server_attendance_id = Integer.parseInt(result.getString(result.getColumnIndex("server_att_id")));
            is_modified = Integer.parseInt(result.getString(result.getColumnIndex("is_modified")));
            ready_upload = Integer.parseInt(result.getString(result.getColumnIndex("ready_upload")));
            student_leave = result.getString(result.getColumnIndex("student_leave"));

            if (ready_upload == 1) {
                upload_flag = 2;
            } else {
                if (is_modified == 1 && ready_upload == 0) {
                    upload_flag = 0;
                }
            }

            aItem = new attendanceItem(display_date, String.valueOf(students_present), Ticks[upload_flag], attendance_id, server_attendance_id, ready_upload, student_leave);

            result.moveToNext();
        }

        return aItem;
    }

    /**
     * Inserts a student profile for offline viewing. student_id is the primary key, so a second
     * save for the same student makes insert return -1 and the older profile stays; the method
     * returns true either way.
     */
    public boolean saveStudentProfile(studentProfile Student) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("address", Student.getAddress());
        contentValues.put("admission_date", Student.getAdmissionDate());
        contentValues.put("blood_group", Student.getBloodGroup());
        contentValues.put("class_section", Student.getClassSection());
        contentValues.put("date_of_birth", Student.getDateOfBirth());
        contentValues.put("drop_point", Student.getDropPoint());
        contentValues.put("emergency_number", Student.getEmergencyNumber());
        contentValues.put("father_mobile", Student.getFatherMobile());
        contentValues.put("father_name", Student.getFatherName());
        contentValues.put("gender", Student.getGender());
        contentValues.put("house_name", Student.getHouseName());
        contentValues.put("mother_mobile", Student.getMotherMobile());
        contentValues.put("mother_name", Student.getMotherName());
        contentValues.put("phone_number", Student.getPhoneNumber());
        contentValues.put("pickup_point", Student.getPickupPoint());
        contentValues.put("route_no", Student.getRouteNo());
        contentValues.put("student_name", Student.getStudentName());
        contentValues.put("student_id", Student.getStudentId());
        contentValues.put("photo_present", Student.getIsPhotoPresent());
        contentValues.put("admission_no", Student.getAdmissionNumber());

        db.insert("student_profile", null, contentValues);
        return true;
    }

    /**
     * Fills a studentProfile from the cached row; with no row the new empty object is returned. A
     * NULL photo_present makes Integer.valueOf throw NumberFormatException.
     */
    public studentProfile getStudentProfile(String StudentId) {
        studentProfile student = new studentProfile();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("Select * from student_profile where student_id=" + StudentId, null);

        result.moveToFirst();

        while (result.isAfterLast() == false) {

            student.setAddress(result.getString(result.getColumnIndex("address")));
            student.setAdmissionDate(result.getString(result.getColumnIndex("admission_date")));
            student.setBloodGroup(result.getString(result.getColumnIndex("blood_group")));
            student.setClassSection(result.getString(result.getColumnIndex("class_section")));
            student.setDateOfBirth(result.getString(result.getColumnIndex("date_of_birth")));
            student.setDropPoint(result.getString(result.getColumnIndex("drop_point")));
            student.setEmergencyNumber(result.getString(result.getColumnIndex("emergency_number")));
            student.setFatherMobile(result.getString(result.getColumnIndex("father_mobile")));
            student.setFatherName(result.getString(result.getColumnIndex("father_name")));
            student.setGender(result.getString(result.getColumnIndex("gender")));
            student.setHouseName(result.getString(result.getColumnIndex("house_name")));
            student.setMotherMobile(result.getString(result.getColumnIndex("mother_mobile")));
            student.setMotherName(result.getString(result.getColumnIndex("mother_name")));
            student.setPhoneNumber(result.getString(result.getColumnIndex("phone_number")));
            student.setPickupPoint(result.getString(result.getColumnIndex("pickup_point")));
            student.setRouteNo(result.getString(result.getColumnIndex("route_no")));
            student.setStudentName(result.getString(result.getColumnIndex("student_name")));
            student.setStudentId(result.getString(result.getColumnIndex("student_id")));
            student.setIsPhotoPresent(Integer.valueOf(result.getString(result.getColumnIndex("photo_present"))));
            student.setAdmissionNumber(result.getString(result.getColumnIndex("admission_no")));

            result.moveToNext();
        }

        return student;
    }

    /**
     * True when a cached profile exists for the student id.
     */
    public boolean IsProfilePresent(String StudentId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("Select * from student_profile where student_id=" + StudentId, null);
        return result != null && result.getCount() > 0 ? true : false;
    }

    /**
     * Replaces the cached profile of one teacher: the delete runs when moveToFirst executes the
     * rawQuery, then one row is inserted. Always returns true.
     */
    public boolean saveTeacherProfile(teacherProfile teacher) {

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor result = db.rawQuery("delete from teacher_profile where employee_id = ?", new String[]{String.valueOf(teacher.getEmployeeId())});
        result.moveToFirst();
        ContentValues contentValues = new ContentValues();

        contentValues.put("employee_id", teacher.getEmployeeId());
        contentValues.put("employee_code", teacher.getEmployeeCode());
        contentValues.put("teacher_name", teacher.getEmployeeName());
        contentValues.put("present_address", teacher.getPresentAddress());
        contentValues.put("present_mobile", teacher.getPresentMobile());
        contentValues.put("photo_present", teacher.getPhotoPresent());

        db.insert("teacher_profile", null, contentValues);

        return true;
    }

    /**
     * Returns a teacherProfile filled from the cached row; the employee id is set from the
     * argument only when a row exists, so a missing profile leaves every field at the object's
     * defaults.
     */
    public teacherProfile getTeacherProfile(String EmployeeId) {

        teacherProfile teacher = new teacherProfile();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("Select * from teacher_profile where employee_id=" + EmployeeId, null);

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            teacher.setEmployeeId(EmployeeId);
            teacher.setEmployeeCode(result.getString(result.getColumnIndex("employee_code")));
            teacher.setEmployeeName(result.getString(result.getColumnIndex("teacher_name")));
            teacher.setPhotoPresent(Integer.valueOf(result.getString(result.getColumnIndex("photo_present"))));
            teacher.setPresentAddress(result.getString(result.getColumnIndex("present_address")));
            teacher.setPresentMobile(result.getString(result.getColumnIndex("present_mobile")));
            result.moveToNext();
        }

        return teacher;
    }

    /**
     * True when a teacher_profile row exists for the employee id.
     */
    public boolean isTeacherProfilePresent(String EmployeeId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("Select * from teacher_profile where employee_id=" + EmployeeId, null);
        return result != null && result.getCount() > 0 ? true : false;
    }


    /**
     * True when any of the current user's sections has offline rows ready to upload; once true,
     * the OR short-circuits and the remaining sections are not queried. With no sections it
     * returns false.
     */
    public boolean isOfflineAttendancePresent() {
        boolean result = false;
        for (ClassSectionDetails c : curUser.ClassSections) {

            if (result || IsPendingAttendancePresent(c.getClassSectionId())) {
                result = true;
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Pending means flagged offline (is_offline 1) and marked ready_upload 1.
     */
    public boolean IsPendingAttendancePresent(String ClassSectionId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("Select * from section_attendance where class_section_id = " + ClassSectionId + " AND is_offline = 1 AND ready_upload=1", null);
        return result != null && result.getCount() > 0 ? true : false;
    }

    /**
     * Collects the pending offline rows of every section in curUser.ClassSections, tagging each
     * with the section's id and name, in section order.
     */
    public List<pendingAttendance> getPendingAttendance() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<pendingAttendance> pendingAttendanceList = new ArrayList<>();
        for (ClassSectionDetails c : curUser.ClassSections) {
            Cursor result = db.rawQuery("Select * from section_attendance where class_section_id = " + c.getClassSectionId() + " AND is_offline = 1 AND ready_upload=1", null);
            result.moveToFirst();

            while (result.isAfterLast() == false) {
                String display_date = result.getString(result.getColumnIndex("display_date"));
                String attendance_date = result.getString(result.getColumnIndex("attendance_date"));
                pendingAttendanceList.add(new pendingAttendance(c.getClassSectionId(), c.getClassName(), display_date, attendance_date));
                result.moveToNext();
            }

        }

        return pendingAttendanceList;
    }


    /**
     * Replaces the attendance dashboard cache for curUser.SchoolId. Three levels share one table
     * and differ by category: Main rows with attendance_class 0, Class rows keyed by class name,
     * and Section rows written per class by saveSectionAttendanceGraphData. The school's old rows
     * are deleted first, so repeated saves do not duplicate.
     */
    public void saveAttendanceGraphData(AttendanceGraphData data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues;

        db.execSQL("delete from attendance_graph_data where school_id = " + curUser.SchoolId);

        for (AttendanceGraphData.MainType mainType : data.getMainList()) {
            contentValues = new ContentValues();
            contentValues.put("school_id", curUser.SchoolId);
            contentValues.put("category", "Main");
            contentValues.put("title", mainType.getTitle());
            contentValues.put("present", mainType.getPresent());
            contentValues.put("absent", mainType.getAbsent());
            contentValues.put("not_marked", mainType.getNotMarked());
            contentValues.put("attendance_class", "0");
            contentValues.put("order_amount", mainType.getOrder());
            db.insert("attendance_graph_data", null, contentValues);
        }

        for (AttendanceGraphData.ClassData classData : data.getClassDataList()) {
            contentValues = new ContentValues();

            contentValues.put("school_id", curUser.SchoolId);
            contentValues.put("category", "Class");
            contentValues.put("title", classData.getClassName());
            contentValues.put("present", classData.getPresent());
            contentValues.put("absent", classData.getAbsent());
            contentValues.put("not_marked", classData.getNotMarked());
            contentValues.put("attendance_class", classData.getClassName());
            contentValues.put("order_amount", classData.getOrder());
            db.insert("attendance_graph_data", null, contentValues);

            // Sections are saved right after their class row, tagged with the class name that
            // getLevel3AttendanceSeries filters on.
            saveSectionAttendanceGraphData(classData.getClassName(), classData.getSectionDataList());
        }

    }

    /**
     * Inserts one Section row per entry with attendance_class set to the parent class name; it
     * deletes nothing, so earlier rows stay unless saveAttendanceGraphData has cleared the
     * school's rows.
     */
    public void saveSectionAttendanceGraphData(String ClassName, List<AttendanceGraphData.SectionData> data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues;

        for (AttendanceGraphData.SectionData sectionData : data) {
            contentValues = new ContentValues();
            contentValues.put("school_id", curUser.SchoolId);
            contentValues.put("category", "Section");
            contentValues.put("title", sectionData.getSectionName());
            contentValues.put("present", sectionData.getPresent());
            contentValues.put("absent", sectionData.getAbsent());
            contentValues.put("not_marked", sectionData.getNotMarked());
            contentValues.put("attendance_class", ClassName);
            contentValues.put("order_amount", sectionData.getOrder());
            db.insert("attendance_graph_data", null, contentValues);
        }
    }

    /**
     * Reads the Main rows of the current school in order_amount order and converts the stored text
     * to doubles; text that is not a number makes Double.valueOf throw NumberFormatException, and
     * NULL throws NullPointerException. The holder receives absent first, then present, then not
     * marked.
     */
    public List<attendanceGraphTempDataHolder> getMainAttendanceSeries() {
        List<attendanceGraphTempDataHolder> seriesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("Select *  from attendance_graph_data where school_id = " + curUser.SchoolId + " AND category LIKE 'Main' ORDER BY order_amount", null);

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            String absentString = result.getString(result.getColumnIndex("absent"));
            String presentString = result.getString(result.getColumnIndex("present"));
            String notMarkedString = result.getString(result.getColumnIndex("not_marked"));
            String title = result.getString(result.getColumnIndex("title"));
            seriesList.add(new attendanceGraphTempDataHolder(Double.valueOf(absentString), Double.valueOf(presentString), Double.valueOf(notMarkedString), title));

            result.moveToNext();
        }

        return seriesList;
    }

    /**
     * Same conversion as getMainAttendanceSeries for the Class rows, one entry per class.
     */
    public List<attendanceGraphTempDataHolder> getLevel2AttendanceSeries() {
        List<attendanceGraphTempDataHolder> seriesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("Select *  from attendance_graph_data where school_id = " + curUser.SchoolId + " AND category LIKE 'Class' ORDER BY order_amount", null);

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            String absentString = result.getString(result.getColumnIndex("absent"));
            String presentString = result.getString(result.getColumnIndex("present"));
            String notMarkedString = result.getString(result.getColumnIndex("not_marked"));
            String title = result.getString(result.getColumnIndex("title"));
            seriesList.add(new attendanceGraphTempDataHolder(Double.valueOf(absentString), Double.valueOf(presentString), Double.valueOf(notMarkedString), title));

            result.moveToNext();
        }

        return seriesList;
    }

    /**
     * Returns the Section rows of one class. The class name is bound as a LIKE pattern, so % or _
     * inside it act as wildcards, and ASCII letters match regardless of case.
     */
    public List<attendanceGraphTempDataHolder> getLevel3AttendanceSeries(String ClassName) {
        List<attendanceGraphTempDataHolder> seriesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("Select *  from attendance_graph_data where school_id = " + curUser.SchoolId + " AND category LIKE 'Section'" +
                " AND attendance_class LIKE ? ORDER BY order_amount", new String[]{String.valueOf(ClassName)});

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            String absentString = result.getString(result.getColumnIndex("absent"));
            String presentString = result.getString(result.getColumnIndex("present"));
            String notMarkedString = result.getString(result.getColumnIndex("not_marked"));
            String title = result.getString(result.getColumnIndex("title"));
            seriesList.add(new attendanceGraphTempDataHolder(Double.valueOf(absentString), Double.valueOf(presentString), Double.valueOf(notMarkedString), title));

            result.moveToNext();
        }

        return seriesList;
    }

/*
  Methods for fee Dashboard

 */

    public void saveFeeGraphData(FeeGraphData data) {
        // Replaces the fee dashboard cache for curUser.SchoolId with one MAIN row for the whole
        // school, then each CLASS row followed by its SECTION rows. The MAIN row has no fee_class
        // or fee_order, and SECTION rows repeat their class name in fee_class for
        // getLevel3FeeData.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues;

        db.execSQL("delete from fee_graph_data WHERE school_id = " + curUser.SchoolId);

        contentValues = new ContentValues();
        contentValues.put("category", "MAIN");
        contentValues.put("fee_amount", data.getTotalFee());
        contentValues.put("fee_caption", data.getTotalFeeCaption());
        contentValues.put("fee_balance", data.getBalanceFee());
        contentValues.put("balance_caption", data.getBalanceFeeCaption());
        contentValues.put("fee_concession", data.getConcessionFee());
        contentValues.put("concession_caption", data.getConcessionFeeCaption());
        contentValues.put("fee_paid", data.getPaidFee());
        contentValues.put("paid_caption", data.getPaidFeeCaption());
        contentValues.put("fee_waiver", data.getWaiverFee());
        contentValues.put("waiver_caption", data.getWaiverFeeCaption());
        contentValues.put("school_id", curUser.SchoolId);

        db.insert("fee_graph_data", null, contentValues);

        for (FeeGraphData.ClassFeeData classData : data.getClassFee()) {
            contentValues = new ContentValues();
            contentValues.put("category", "CLASS");
            contentValues.put("fee_amount", classData.getTotalFee());
            contentValues.put("fee_caption", classData.getTotalFeeCaption());
            contentValues.put("fee_balance", classData.getBalanceFee());
            contentValues.put("balance_caption", classData.getBalanceFeeCaption());
            contentValues.put("fee_concession", classData.getConcessionFee());
            contentValues.put("concession_caption", classData.getConcessionFeeCaption());
            contentValues.put("fee_paid", classData.getPaidFee());
            contentValues.put("paid_caption", classData.getPaidFeeCaption());
            contentValues.put("fee_waiver", classData.getWaiverFee());
            contentValues.put("waiver_caption", classData.getWaiverFeeCaption());
            contentValues.put("fee_class", classData.getClassName());
            contentValues.put("fee_order", classData.getOrder());
            contentValues.put("school_id", curUser.SchoolId);

            db.insert("fee_graph_data", null, contentValues);

            for (FeeGraphData.SectionFeeData sectionData : classData.getSectionFee()) {
                contentValues = new ContentValues();
                contentValues.put("category", "SECTION");
                contentValues.put("fee_amount", sectionData.getTotalFee());
                contentValues.put("fee_caption", sectionData.getTotalFeeCaption());
                contentValues.put("fee_balance", sectionData.getBalanceFee());
                contentValues.put("balance_caption", sectionData.getBalanceFeeCaption());
                contentValues.put("fee_concession", sectionData.getConcessionFee());
                contentValues.put("concession_caption", sectionData.getConcessionFeeCaption());
                contentValues.put("fee_paid", sectionData.getPaidFee());
                contentValues.put("paid_caption", sectionData.getPaidFeeCaption());
                contentValues.put("fee_waiver", sectionData.getWaiverFee());
                contentValues.put("waiver_caption", sectionData.getWaiverFeeCaption());
                contentValues.put("fee_class", classData.getClassName());
                contentValues.put("fee_section", sectionData.getSectionName());
                contentValues.put("fee_order", sectionData.getOrder());
                contentValues.put("school_id", curUser.SchoolId);
                db.insert("fee_graph_data", null, contentValues);
            }
        }

    }

    /**
     * Turns each MAIN row into five bars in a fixed order: Total, Paid, Concession, Waiver,
     * Pending. getDouble on the TEXT columns lets SQLite convert the text, so a value that is not
     * a number reads as 0.0.
     */
    public List<feeDataItem> getLevel1FeeData() {
        List<feeDataItem> seriesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("Select *  from fee_graph_data where school_id = " + curUser.SchoolId + " AND category LIKE 'MAIN' ", null);

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            Double feeAmount, feeBalance, feePaid, feeConcession, feeWaiver;
            String feeAmountCaption, feeBalanceCaption, feePaidCaption, feeConcessionCaption, feeWaiverCaption;

            feeAmount = result.getDouble(result.getColumnIndex("fee_amount"));
            feeBalance = result.getDouble(result.getColumnIndex("fee_balance"));
            feePaid = result.getDouble(result.getColumnIndex("fee_paid"));
            feeConcession = result.getDouble(result.getColumnIndex("fee_concession"));
            feeWaiver = result.getDouble(result.getColumnIndex("fee_waiver"));
            feeAmountCaption = result.getString(result.getColumnIndex("fee_caption"));
            feeBalanceCaption = result.getString(result.getColumnIndex("balance_caption"));
            feePaidCaption = result.getString(result.getColumnIndex("paid_caption"));
            feeConcessionCaption = result.getString(result.getColumnIndex("concession_caption"));
            feeWaiverCaption = result.getString(result.getColumnIndex("waiver_caption"));


            seriesList.add(new feeDataItem("Total", feeAmount, feeAmountCaption));
            seriesList.add(new feeDataItem("Paid", feePaid, feePaidCaption));
            seriesList.add(new feeDataItem("Concession", feeConcession, feeConcessionCaption));
            seriesList.add(new feeDataItem("Waiver", feeWaiver, feeWaiverCaption));
            seriesList.add(new feeDataItem("Pending", feeBalance, feeBalanceCaption));

            result.moveToNext();
        }

        return seriesList;
    }

    /**
     * Lists one amount per class for the bar chosen at level 1. selectionPos follows the level-1
     * order: 0 total, 1 paid, 2 concession, 3 waiver, 4 pending balance. Any other value leaves
     * both column names empty, getColumnIndex returns -1, and reading a row with that index fails.
     */
    public List<feeDataItem> getLevel2FeeData(int selectionPos) {
        String categoryFilter = "";
        String captionName = "";

        switch (selectionPos) {
            case 0:
                categoryFilter = "fee_amount";
                captionName = "fee_caption";
                break;
            case 1:
                categoryFilter = "fee_paid";
                captionName = "paid_caption";
                break;
            case 2:
                categoryFilter = "fee_concession";
                captionName = "concession_caption";
                break;
            case 3:
                categoryFilter = "fee_waiver";
                captionName = "waiver_caption";
                break;
            case 4:
                categoryFilter = "fee_balance";
                captionName = "balance_caption";
                break;
        }

        List<feeDataItem> seriesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Classes come in fee_order order, as saved from each class's getOrder value.
        Cursor result = db.rawQuery("Select *  from fee_graph_data where school_id = " + curUser.SchoolId + " AND category LIKE 'CLASS' ORDER BY fee_order", null);

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            Double feeAmount;
            String feeAmountCaption, ClassName;

            feeAmount = result.getDouble(result.getColumnIndex(categoryFilter));
            feeAmountCaption = result.getString(result.getColumnIndex(captionName));
            ClassName = result.getString(result.getColumnIndex("fee_class"));

            seriesList.add(new feeDataItem(ClassName, feeAmount, feeAmountCaption));

            result.moveToNext();
        }

        return seriesList;
    }

    /**
     * Same column choice as getLevel2FeeData, applied to the SECTION rows whose fee_class matches
     * className as a LIKE pattern, ordered by fee_order.
     */
    public List<feeDataItem> getLevel3FeeData(int selectionPos, String className) {
        String categoryFilter = "";
        String captionName = "";

        switch (selectionPos) {
            case 0:
                categoryFilter = "fee_amount";
                captionName = "fee_caption";
                break;
            case 1:
                categoryFilter = "fee_paid";
                captionName = "paid_caption";
                break;
            case 2:
                categoryFilter = "fee_concession";
                captionName = "concession_caption";
                break;
            case 3:
                categoryFilter = "fee_waiver";
                captionName = "waiver_caption";
                break;
            case 4:
                categoryFilter = "fee_balance";
                captionName = "balance_caption";
                break;
        }

        List<feeDataItem> seriesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor result = db.rawQuery("Select *  from fee_graph_data where school_id = " + curUser.SchoolId + " AND category LIKE 'SECTION' " +
                "AND fee_class LIKE ? ORDER BY fee_order", new String[]{String.valueOf(className)});

        result.moveToFirst();

        while (result.isAfterLast() == false) {
            Double feeAmount;
            String feeAmountCaption, SectionName;

            feeAmount = result.getDouble(result.getColumnIndex(categoryFilter));
            feeAmountCaption = result.getString(result.getColumnIndex(captionName));
            SectionName = result.getString(result.getColumnIndex("fee_section"));

            seriesList.add(new feeDataItem(SectionName, feeAmount, feeAmountCaption));

            result.moveToNext();
        }

        return seriesList;

    }

    /*
    Methods for saving inventory graph data

     */

    public void saveInventoryGraphData(List<InventorySet> data) {
        // Replaces the inventory cache for curUser.SchoolId: one MAIN row per set, each followed
        // by its TYPEWISE item rows from saveInventoryItems.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues;

        db.execSQL("delete from inventory_graph_data WHERE school_id = " + curUser.SchoolId);

        for (InventorySet inventorySet : data) {
            contentValues = new ContentValues();

            contentValues.put("school_id", curUser.SchoolId);
            contentValues.put("category", "MAIN");
            contentValues.put("description", inventorySet.getDescription());
            contentValues.put("inventory_value", inventorySet.getItemValue());
            contentValues.put("inventory_caption", inventorySet.getCaption());

            db.insert("inventory_graph_data", null, contentValues);

            saveInventoryItems(inventorySet);
        }
    }

    /**
     * Writes one TYPEWISE row per item, with sub_category holding the parent set's description,
     * which getLevel2InventoryData filters on; it deletes nothing itself.
     */
    public void saveInventoryItems(InventorySet data) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues;

        for (InventoryItem item : data.getInventoryList()) {

            contentValues = new ContentValues();
            contentValues.put("school_id", curUser.SchoolId);
            contentValues.put("category", "TYPEWISE");
            contentValues.put("sub_category", data.getDescription());
            contentValues.put("inventory_caption", item.getCaption());
            contentValues.put("description", item.getDescription());
            contentValues.put("inventory_value", item.getItemValue());

            db.insert("inventory_graph_data", null, contentValues);
        }
    }

    /**
     * Returns the MAIN rows of the current school as items, in table order; inventory_value is
     * read through getDouble, so non-numeric text gives 0.0.
     */
    public List<InventoryItem> getLevel1InventoryData() {
        List<InventoryItem> seriesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("Select *  from inventory_graph_data where school_id = " + curUser.SchoolId + " AND category LIKE 'MAIN'", null);
        result.moveToFirst();

        while (result.isAfterLast() == false) {
            String Description, Caption;
            Double InventoryValue;

            Description = result.getString(result.getColumnIndex("description"));
            InventoryValue = result.getDouble(result.getColumnIndex("inventory_value"));
            Caption = result.getString(result.getColumnIndex("inventory_caption"));

            seriesList.add(new InventoryItem(Description, InventoryValue, Caption));

            result.moveToNext();
        }

        return seriesList;
    }


    /**
     * Returns the item rows of one set, matched by its description as a LIKE pattern and sorted by
     * item description.
     */
    public List<InventoryItem> getLevel2InventoryData(String FilterValue) {
        List<InventoryItem> seriesList = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor result = db.rawQuery("Select *  from inventory_graph_data where school_id = " + curUser.SchoolId + " AND category LIKE 'TYPEWISE' AND sub_category LIKE ?"
                + " ORDER BY description", new String[]{String.valueOf(FilterValue)});
        result.moveToFirst();

        while (result.isAfterLast() == false) {
            String Description, Caption;
            Double InventoryValue;

            Description = result.getString(result.getColumnIndex("description"));
            InventoryValue = result.getDouble(result.getColumnIndex("inventory_value"));
            Caption = result.getString(result.getColumnIndex("inventory_caption"));

            seriesList.add(new InventoryItem(Description, InventoryValue, Caption));

            result.moveToNext();
        }

        return seriesList;
    }
}
