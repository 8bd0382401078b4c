// Stand-in for the school's AndroidService server: HTTPS answers computed from school.json and what the app sends.
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.Month;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SchoolServer implements HttpHandler {

    static final String SVC = "/AndroidService/AndroidService.svc";

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject data;
    // School days as yyyyMMdd.
    final TreeSet<String> days = new TreeSet<>();
    // Uploaded attendance by "sectionId/yyyyMMdd".
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final List<String> log = new ArrayList<>();
    int nextAttendanceId = 5001;
    HttpsServer server;

    static class Upload {
        int id;
        // Student id -> the app's state code (0 U, 1 P, 2 A, 3 L, 4 HD, 5 LT, 6 S).
        Map<String, Integer> states = new LinkedHashMap<>();
    }

    SchoolServer(String dataFile) throws IOException {
        try (Reader r = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        }
        for (JsonElement d : data.getAsJsonArray("Days")) {
            days.add(squish(d.getAsString()));
        }
        for (JsonObject u : list("Uploaded")) {
            Map<String, Integer> states = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : u.getAsJsonObject("States").entrySet()) {
                states.put(e.getKey(), e.getValue().getAsInt());
            }
            store(s(u, "ClassSectionId"), squish(s(u, "Date")), states);
        }
    }

    public static SchoolServer start(int port, String dataFile) throws Exception {
        SchoolServer s = new SchoolServer(dataFile);
        char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        String store = System.getProperty("javax.net.ssl.trustStore");
        if (store == null) {
            throw new IllegalStateException("set -Djavax.net.ssl.trustStore to the PKCS12 file holding the localhost key");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        s.server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        s.server.createContext(SVC, s);
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        String file = args.length > 1 ? args[1] : "stubs/server/school.json";
        start(port, file);
        System.out.println("School server listening on https://localhost:" + port + SVC + " with " + file);
    }

    /** LogAction posts, each as its JSON. */
    public synchronized List<String> log() {
        return new ArrayList<>(log);
    }

    /** The teacher record as the app's models.Teacher, as a successful login would get it; null if unknown. */
    public synchronized String teacherJson(String userName) {
        JsonObject t = find("Teachers", "UserName", userName);
        return t == null ? null : gson.toJson(teacher(t));
    }

    /** The body a GET of SVC + "/" + path answers, or null where the server answers 404. */
    public synchronized String get(String path) {
        Object reply = answer(path.split("/", -1), "");
        return reply == null ? null : text(reply);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().substring(SVC.length()).replaceFirst("^/", "");
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String[] p = path.split("/", -1);
        for (int i = 0; i < p.length; i++) {
            p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), StandardCharsets.UTF_8);
        }
        Object reply;
        int code = 200;
        try {
            synchronized (this) {
                reply = answer(p, body);
            }
            if (reply == null) {
                code = 404;
                reply = "Not found";
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = "Bad request";
        }
        byte[] out = text(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof String
                ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    String text(Object reply) {
        return reply instanceof String ? (String) reply : gson.toJson(reply);
    }

    Object answer(String[] p, String body) {
        if (p.length == 1 && p[0].isEmpty()) {
            return "AndroidService";
        }
        if (p[0].equals("UploadStudentAttendance")) {
            return upload(JsonParser.parseString(body).getAsJsonObject());
        }
        if (p.length == 2 && p[1].equals("LogAction")) {
            log.add(gson.toJson(JsonParser.parseString(body)));
            return map("Reply", "Success");
        }
        // p[1] is the connection string (the school's name): any is accepted.
        String[] a = p.length > 2 ? Arrays.copyOfRange(p, 2, p.length) : new String[0];
        switch (p[0]) {
            case "CheckLicense": return a.length < 2 ? null : checkLicense(unplace(a[0]), unplace(a[1]));
            case "GetLogo": return map("ImgBytes", a[0].equals(s(data, "SchoolId")) ? s(data, "Logo") : "");
            case "GetAllStudents": return students(a[0]);
            case "GetTeacherProfile": return teacherProfile(find("Teachers", "EmployeeId", a[0]));
            case "GetAttendanceFlags": return attendanceFlags(a[0]);
            case "GetStudentFlags": return studentFlags(a[0]);
            case "FullStudentProfile": return studentProfile(find("Students", "StudentId", a[0]));
            case "StudentAttendanceSummary": return attendanceSummary(a[0], a[1]);
            case "GetSessionValid": return sessionValid(a[0], a[1], a[2], a[3]);
            case "UpdateUser": return updateUser(a[0], a[1], a[2], a[3], a[4]);
            case "GetAttendanceGraphData": return attendanceGraph();
            case "GetAttendanceStudentFilterList": return absentStudents(a[1]);
            case "GetAttendanceEmployeeFilterList": return absentEmployees();
            case "GetFeeGraphData": return feeGraph();
            case "GetInventoryGraphData": return inventoryGraph();
            default: return null;
        }
    }

    // The licence check refuses every login; nothing here lets one pass.
    Object checkLicense(String user, String pass) {
        JsonObject t = find("Teachers", "UserName", user);
        boolean known = t != null && s(t, "Password").equals(pass);
        return map("Message", known ? "License_Expired" : "Invalid_Username_or_Password");
    }

    // The login screens replace these characters with words before sending.
    static String unplace(String s) {
        return s.replace("fslash", "/").replace("bslash", "\\").replace("middash", "-").replace("hashhash", "#");
    }

    Map<String, Object> teacher(JsonObject t) {
        List<Object> sections = new ArrayList<>();
        for (JsonElement id : t.getAsJsonArray("Sections")) {
            JsonObject sec = find("Sections", "ClassSectionId", id.getAsString());
            sections.add(map("ClassSectionId", id.getAsString(), "ClassName", s(sec, "SectionName"),
                    "Strength", String.valueOf(active(id.getAsString(), days.last()).size())));
        }
        Map<String, Object> m = map("FirstTime", s(t, "FirstTime"), "EmployeeId", s(t, "EmployeeId"),
                "AttendanceStates", s(t, "AttendanceStates"), "AttendancePermission", s(t, "AttendancePermission"),
                "ValidTiming", s(t, "ValidTiming"), "DashboardPermissions", s(t, "DashboardPermissions"),
                "TeacherName", s(t, "TeacherName"), "SchoolName", s(data, "SchoolName"), "UserId", s(t, "UserId"),
                "SessionId", s(data, "SessionId"), "SchoolId", s(data, "SchoolId"), "Key", s(t, "Key"),
                "ServerVersion", s(data, "ServerVersion"));
        m.put("TeachingClassSections", sections);
        m.put("Message", "Success");
        return m;
    }

    Object teacherProfile(JsonObject t) {
        if (t == null) {
            return null;
        }
        return map("TeacherName", s(t, "TeacherName"), "EmployeeCode", s(t, "EmployeeCode"),
                "PresentMobile", s(t, "PresentMobile"), "PresentAddress", s(t, "PresentAddress"),
                "TeacherPhoto", s(t, "TeacherPhoto"));
    }

    Object students(String section) {
        List<Object> out = new ArrayList<>();
        for (JsonObject st : list("Students")) {
            if (s(st, "ClassSectionId").equals(section)) {
                out.add(map("Name", s(st, "Name"), "AdmissionNumber", s(st, "AdmissionNumber"),
                        "StudentId", s(st, "StudentId"), "RollNo", s(st, "RollNo"), "TCDate", s(st, "TCDate"),
                        "WithrdawalDate", s(st, "WithrdawalDate"), "AdmissionDate", s(st, "AdmissionDate")));
            }
        }
        return out;
    }

    Object studentProfile(JsonObject st) {
        if (st == null) {
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"Address", "AdmissionNumber", "BloodGroup", "DateOfBirth", "DropPoint",
                "EmergencyNumber", "FatherMobile", "FatherName", "Gender", "HouseName", "MotherMobile", "MotherName",
                "PhoneNumber", "PickupPoint", "RouteNo", "StudentPicture"}) {
            m.put(k, s(st, k));
        }
        m.put("AdmissionDate", unsquish(s(st, "AdmissionDate")));
        m.put("ClassSection", s(find("Sections", "ClassSectionId", s(st, "ClassSectionId")), "SectionName"));
        return m;
    }

    Object attendanceFlags(String section) {
        List<Object> out = new ArrayList<>();
        if (find("Sections", "ClassSectionId", section) == null) {
            return out;
        }
        for (String day : days) {
            Upload u = uploads.get(section + "/" + day);
            List<String> leave = new ArrayList<>();
            for (JsonObject l : list("Leaves")) {
                if (squish(s(l, "Date")).equals(day) && inSection(s(l, "StudentId"), section)) {
                    leave.add(s(l, "Type") + s(l, "StudentId"));
                }
            }
            out.add(map("DateOfAttendance", unsquish(day), "UploadedFlag", String.valueOf(u != null),
                    "DisplayDate", displayDate(day), "StudentsPresent", String.valueOf(u == null ? 0 : presentCount(u)),
                    "ClassAttendanceId", String.valueOf(u == null ? 0 : u.id), "StudentLeave", String.join(",", leave),
                    "SquishedAttendance", day));
        }
        return out;
    }

    // Body as models.attendanceUploadJson: ClassSectionId, DateOfAttendance dd/MM/yyyy, StudentAttendanceUploadItemList.
    Object upload(JsonObject o) {
        String section = s(o, "ClassSectionId");
        String date = s(o, "DateOfAttendance").split(" ")[0].replace('/', '-');
        Map<String, Integer> states = new LinkedHashMap<>();
        if (date.matches("\\d\\d-\\d\\d-\\d{4}") && o.has("StudentAttendanceUploadItemList")) {
            for (JsonElement e : o.getAsJsonArray("StudentAttendanceUploadItemList")) {
                states.put(s(e.getAsJsonObject(), "StudentId"), Integer.parseInt(s(e.getAsJsonObject(), "AttendanceStatus")));
            }
        }
        // Empty lists are refused; a list is stored under the section it names, as sent.
        if (states.isEmpty()) {
            return map("Reply", "Fail");
        }
        days.add(squish(date));
        store(section, squish(date), states);
        return map("Reply", "Success");
    }

    void store(String section, String day, Map<String, Integer> states) {
        Upload u = uploads.get(section + "/" + day);
        if (u == null) {
            u = new Upload();
            u.id = nextAttendanceId++;
            uploads.put(section + "/" + day, u);
        }
        u.states = states;
    }

    Object studentFlags(String attendanceId) {
        List<Object> out = new ArrayList<>();
        for (Upload u : uploads.values()) {
            if (String.valueOf(u.id).equals(attendanceId)) {
                for (Map.Entry<String, Integer> e : u.states.entrySet()) {
                    out.add(map("AttendanceId", String.valueOf(u.id), "Flag", String.valueOf(e.getValue() - 1),
                            "StudentId", e.getKey()));
                }
            }
        }
        return out;
    }

    // One entry per month with uploaded attendance for the section: its uploaded days and the student's present days.
    Object attendanceSummary(String studentId, String section) {
        TreeMap<String, int[]> months = new TreeMap<>();
        for (String day : days) {
            Upload u = uploads.get(section + "/" + day);
            if (u != null) {
                int[] c = months.computeIfAbsent(day.substring(0, 6), k -> new int[2]);
                c[0]++;
                if (present(u.states.get(studentId))) {
                    c[1]++;
                }
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, int[]> e : months.entrySet()) {
            String month = Month.of(Integer.parseInt(e.getKey().substring(4))).getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            out.add(map("MonthName", month, "WorkingDays", e.getValue()[0], "DaysPresent", e.getValue()[1]));
        }
        return out;
    }

    // Decided on the ids: the app sends the user name it stored at login, which a first-time rename changes.
    Object sessionValid(String schoolId, String sessionId, String userName, String userId) {
        boolean ok = find("Teachers", "UserId", userId) != null && schoolId.equals(s(data, "SchoolId"))
                && sessionId.equals(s(data, "SessionId"));
        return ok ? "yes" : "no";
    }

    Object updateUser(String userId, String schoolId, String sessionId, String user, String pass) {
        JsonObject t = find("Teachers", "UserId", userId);
        JsonObject other = find("Teachers", "UserName", user);
        if (t == null || (other != null && other != t) || user.isEmpty() || pass.isEmpty()
                || !schoolId.equals(s(data, "SchoolId")) || !sessionId.equals(s(data, "SessionId"))) {
            return map("Reply", "Fail");
        }
        t.addProperty("UserName", user);
        t.addProperty("Password", pass);
        t.addProperty("FirstTime", "No");
        return map("Reply", "Success");
    }

    // The graphs and absentee lists are for the latest school day.
    Object attendanceGraph() {
        String day = days.last();
        List<Object> classList = new ArrayList<>();
        for (String cls : classNames()) {
            List<Object> secs = new ArrayList<>();
            for (JsonObject sec : list("Sections")) {
                if (s(sec, "ClassName").equals(cls)) {
                    secs.add(shares(marks(null, s(sec, "ClassSectionId"), day), secs.size() + 1, "SectionName", s(sec, "SectionName")));
                }
            }
            Map<String, Object> m = shares(marks(cls, null, day), classList.size() + 1, "ClassName", cls);
            m.put("SectionDataList", secs);
            classList.add(m);
        }
        int[] emp = new int[3];
        for (JsonObject e : list("Employees")) {
            String state = s(e.getAsJsonObject("Attendance"), unsquish(day));
            emp[state.isEmpty() ? 2 : present(state) ? 0 : 1]++;
        }
        return map("MainList", Arrays.asList(shares(marks(null, null, day), 1, "Title", "Students"),
                shares(emp, 2, "Title", "Employees")), "ClassDataList", classList);
    }

    // Present, absent and not marked students of the class or section (null: any) on the day.
    int[] marks(String cls, String section, String day) {
        int[] c = new int[3];
        for (JsonObject sec : list("Sections")) {
            String id = s(sec, "ClassSectionId");
            if ((cls == null || s(sec, "ClassName").equals(cls)) && (section == null || id.equals(section))) {
                Upload u = uploads.get(id + "/" + day);
                for (JsonObject st : active(id, day)) {
                    Integer state = u == null ? null : u.states.get(s(st, "StudentId"));
                    c[state == null || state == 0 ? 2 : present(state) ? 0 : 1]++;
                }
            }
        }
        return c;
    }

    Map<String, Object> shares(int[] c, int order, String nameKey, String name) {
        double n = Math.max(1, c[0] + c[1] + c[2]);
        return map("Order", String.valueOf(order), "Present", pct(c[0] / n), "Absent", pct(c[1] / n),
                "NotMarked", pct(c[2] / n), nameKey, name);
    }

    static String pct(double share) {
        return String.format(Locale.US, "%.1f", 100 * share);
    }

    // title is the section's name as the app sends it: spaces as '-'.
    Object absentStudents(String title) {
        List<Object> out = new ArrayList<>();
        String day = days.last();
        for (JsonObject sec : list("Sections")) {
            if (s(sec, "SectionName").replace(' ', '-').equals(title)) {
                Upload u = uploads.get(s(sec, "ClassSectionId") + "/" + day);
                for (JsonObject st : active(s(sec, "ClassSectionId"), day)) {
                    Integer state = u == null ? null : u.states.get(s(st, "StudentId"));
                    if (state != null && state != 0 && !present(state)) {
                        out.add(map("AdmissionNumber", s(st, "AdmissionNumber"), "Name", s(st, "Name")));
                    }
                }
            }
        }
        return out;
    }

    Object absentEmployees() {
        List<Object> out = new ArrayList<>();
        for (JsonObject e : list("Employees")) {
            String state = s(e.getAsJsonObject("Attendance"), unsquish(days.last()));
            if (!state.isEmpty() && !present(state)) {
                out.add(map("EmployeeCode", s(e, "EmployeeCode"), "Name", s(e, "Name")));
            }
        }
        return out;
    }

    Object feeGraph() {
        List<Object> classList = new ArrayList<>();
        for (String cls : classNames()) {
            List<Object> secs = new ArrayList<>();
            for (JsonObject sec : list("Sections")) {
                if (s(sec, "ClassName").equals(cls)) {
                    Map<String, Object> m = fees(feeSums(null, s(sec, "ClassSectionId")));
                    m.put("Order", String.valueOf(secs.size() + 1));
                    m.put("SectionName", s(sec, "SectionName"));
                    secs.add(m);
                }
            }
            Map<String, Object> m = fees(feeSums(cls, null));
            m.put("Order", String.valueOf(classList.size() + 1));
            m.put("ClassName", cls);
            m.put("SectionFee", secs);
            classList.add(m);
        }
        Map<String, Object> out = fees(feeSums(null, null));
        out.put("SchedulerDate", today());
        out.put("ClassFee", classList);
        return out;
    }

    // Sums of the fee records (total, paid, concession, waiver) of the class or section (null: any).
    double[] feeSums(String cls, String section) {
        double[] v = new double[4];
        for (JsonObject f : list("Fees")) {
            JsonObject sec = find("Sections", "ClassSectionId", s(find("Students", "StudentId", s(f, "StudentId")), "ClassSectionId"));
            if ((cls == null || s(sec, "ClassName").equals(cls)) && (section == null || s(sec, "ClassSectionId").equals(section))) {
                String[] keys = {"Total", "Paid", "Concession", "Waiver"};
                for (int i = 0; i < 4; i++) {
                    v[i] += f.get(keys[i]).getAsDouble();
                }
            }
        }
        return v;
    }

    // The balance is what remains after payment, concession and waiver.
    Map<String, Object> fees(double[] v) {
        double balance = v[0] - v[1] - v[2] - v[3];
        return map("TotalFee", amount(v[0]), "TotalFeeCaption", caption(v[0]), "PaidFee", amount(v[1]),
                "PaidFeeCaption", caption(v[1]), "ConcessionFee", amount(v[2]), "ConcessionFeeCaption", caption(v[2]),
                "WaiverFee", amount(v[3]), "WaiverFeeCaption", caption(v[3]), "BalanceFee", amount(balance),
                "BalanceFeeCaption", caption(balance));
    }

    Set<String> classNames() {
        Set<String> out = new LinkedHashSet<>();
        for (JsonObject sec : list("Sections")) {
            out.add(s(sec, "ClassName"));
        }
        return out;
    }

    // Item values summed by category (at most five categories) and, within one, by description.
    Object inventoryGraph() {
        Map<String, Map<String, Double>> sets = new LinkedHashMap<>();
        for (JsonObject item : list("Inventory")) {
            String cat = s(item, "Category");
            if (!sets.containsKey(cat) && sets.size() == 5) {
                continue;
            }
            sets.computeIfAbsent(cat, k -> new LinkedHashMap<>())
                    .merge(s(item, "Description"), item.get("Value").getAsDouble(), Double::sum);
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Map<String, Double>> e : sets.entrySet()) {
            double sum = 0;
            List<Object> items = new ArrayList<>();
            for (Map.Entry<String, Double> i : e.getValue().entrySet()) {
                sum += i.getValue();
                items.add(map("Description", i.getKey(), "ItemValue", i.getValue(), "Caption", caption(i.getValue())));
            }
            Map<String, Object> set = map("Caption", caption(sum), "Description", e.getKey(), "ItemValue", amount(sum));
            set.put("InventoryList", items);
            list.add(set);
        }
        Map<String, Object> out = map("SchedulerDate", today());
        out.put("InventoryList", list);
        return out;
    }

    static String amount(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static String caption(double v) {
        return String.format(Locale.US, "%,.0f", v);
    }

    static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.ENGLISH));
    }

    // Present as the app counts it: P (1), HD (4), LT (5).
    static boolean present(Integer state) {
        return state != null && (state == 1 || state == 4 || state == 5);
    }

    static boolean present(String state) {
        return state.equals("P") || state.equals("HD") || state.equals("LT");
    }

    int presentCount(Upload u) {
        return (int) u.states.values().stream().filter(SchoolServer::present).count();
    }

    // Students of the section on the roll that day: admitted on or before it, no TC or withdrawal by then.
    List<JsonObject> active(String section, String day) {
        List<JsonObject> out = new ArrayList<>();
        long d = Long.parseLong(day);
        for (JsonObject st : list("Students")) {
            if (s(st, "ClassSectionId").equals(section) && Long.parseLong(s(st, "AdmissionDate")) <= d
                    && Long.parseLong(s(st, "TCDate")) > d && Long.parseLong(s(st, "WithrdawalDate")) > d) {
                out.add(st);
            }
        }
        return out;
    }

    boolean inSection(String studentId, String section) {
        JsonObject st = find("Students", "StudentId", studentId);
        return st != null && s(st, "ClassSectionId").equals(section);
    }

    // dd-MM-yyyy <-> yyyyMMdd
    static String squish(String d) {
        return d.substring(6, 10) + d.substring(3, 5) + d.substring(0, 2);
    }

    static String unsquish(String d) {
        return d.substring(6, 8) + "-" + d.substring(4, 6) + "-" + d.substring(0, 4);
    }

    // As the app shows a day, e.g. "Wednesday, 16th December".
    static String displayDate(String day) {
        LocalDate d = LocalDate.parse(day, DateTimeFormatter.BASIC_ISO_DATE);
        int n = d.getDayOfMonth();
        String suffix = n >= 11 && n <= 13 ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
        return d.format(DateTimeFormatter.ofPattern("EEEE, d", Locale.ENGLISH)) + suffix + " "
                + d.format(DateTimeFormatter.ofPattern("MMMM", Locale.ENGLISH));
    }

    List<JsonObject> list(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject find(String list, String key, String value) {
        for (JsonObject o : list(list)) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) ? "" : o.get(key).getAsString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
