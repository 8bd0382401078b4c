/*
 * Downloads graph JSON from the test server, stores it with the helper's save methods, then checks
 * that each drill-down query returns the expected rows. Each save runs twice, so the checks also
 * show a repeat download does not add rows. Besides fixed strings, the tests check that every
 * level adds up: a parent row's amount equals the sum of the rows it drills into.
 */
package com.niit.teacherapp;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.niit.teacherapp.models.AttendanceGraphData;
import com.niit.teacherapp.models.FeeGraphData;
import com.niit.teacherapp.models.InventoryGraphData;
import com.niit.teacherapp.models.InventoryItem;
import com.niit.teacherapp.models.attendanceGraphTempDataHolder;
import com.niit.teacherapp.models.feeDataItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DashboardDataTest extends AppTest {

    // What the dashboard's graph download reads, for the school the teacher is in.
    private <T> T download(String service, Class<T> type) {
        // Gson maps the service's reply onto the given model class; a reply it cannot parse makes
        // the test fail.
        return new Gson().fromJson(server.get(service + "/demo/1312/0"), type);
    }

    private static String fees(List<feeDataItem> items) {
        List<String> out = new ArrayList<>();
        for (feeDataItem f : items) {
            // Title and caption only; amounts are checked through sum.
            out.add(f.getTitle() + " " + f.getCaption());
        }
        return out.toString();
    }

    private static double sum(List<feeDataItem> items) {
        double s = 0;
        for (feeDataItem f : items) {
            s += f.getAmount();
        }
        return s;
    }

    @Test
    public void feeLevelsFollowTheLevelOneCategory() {
        behindLicence("anita", "anita123");
        FeeGraphData data = download("GetFeeGraphData", FeeGraphData.class);
        db.saveFeeGraphData(data);
        db.saveFeeGraphData(data); // a second download replaces the first
        List<feeDataItem> level1 = db.getLevel1FeeData();
        assertEquals("[Total 174,000, Paid 119,000, Concession 5,000, Waiver 1,000, Pending 49,000]", fees(level1));
        // Index 1 is Paid: class I 60,000 plus class II 59,000 gives Paid's 119,000.
        assertEquals("[I 60,000, II 59,000]", fees(db.getLevel2FeeData(1)));
        // Index 4 is Pending, narrowed to class I's sections.
        assertEquals("[I-A 32,600]", fees(db.getLevel3FeeData(4, "I")));
        // Each level-one row's index is the category number given to getLevel2FeeData, so the rows
        // must come back in the same order.
        for (int i = 0; i < level1.size(); i++) {
            List<feeDataItem> level2 = db.getLevel2FeeData(i);
            assertEquals(level1.get(i).getTitle(), level1.get(i).getAmount(), sum(level2), 0.001);
            for (feeDataItem cls : level2) {
                // Each class's amount must equal the sum of its sections within the same category.
                assertEquals(cls.getTitle(), cls.getAmount(), sum(db.getLevel3FeeData(i, cls.getTitle())), 0.001);
            }
        }
    }

    private static String shares(List<attendanceGraphTempDataHolder> items) {
        List<String> out = new ArrayList<>();
        for (attendanceGraphTempDataHolder a : items) {
            out.add(a.getTitle() + " " + a.getPresent() + "/" + a.getAbsent() + "/" + a.getNotMarked());
        }
        return out.toString();
    }

    private static String items(List<InventoryItem> items) {
        List<String> out = new ArrayList<>();
        for (InventoryItem i : items) {
            out.add(i.getDescription() + " " + i.getItemValue().longValue());
        }
        return out.toString();
    }

    @Test
    public void attendanceAndInventoryLevels() {
        behindLicence("anita", "anita123");
        AttendanceGraphData attendance = download("GetAttendanceGraphData", AttendanceGraphData.class);
        db.saveAttendanceGraphData(attendance);
        // A second save must replace the first, or the percentage shares below would come out
        // differently.
        db.saveAttendanceGraphData(attendance);
        // Each entry prints present, absent and not-marked shares, each set adding up to about
        // 100.
        assertEquals("[Students 42.9/14.3/42.9, Employees 50.0/25.0/25.0]", shares(db.getMainAttendanceSeries()));
        assertEquals("[I 75.0/25.0/0.0, II 0.0/0.0/100.0]", shares(db.getLevel2AttendanceSeries()));
        assertEquals("[I-A 75.0/25.0/0.0]", shares(db.getLevel3AttendanceSeries("I")));
        assertEquals("[II-A 0.0/0.0/100.0]", shares(db.getLevel3AttendanceSeries("II")));

        InventoryGraphData inventory = download("GetInventoryGraphData", InventoryGraphData.class);
        db.saveInventoryGraphData(inventory.getInventoryList());
        db.saveInventoryGraphData(inventory.getInventoryList());
        List<InventoryItem> level1 = db.getLevel1InventoryData();
        assertEquals("[Furniture 120000, Sports 21000, Laboratory 45000, Library 52000, Computers 210000]", items(level1));
        assertEquals("[Chairs 36000, Desks 84000]", items(db.getLevel2InventoryData("Furniture")));
        // Every category's value must equal the sum of its items, e.g. Furniture 120000 = Chairs
        // 36000 + Desks 84000.
        for (InventoryItem category : level1) {
            double s = 0;
            for (InventoryItem i : db.getLevel2InventoryData(category.getDescription())) {
                s += i.getItemValue();
            }
            assertEquals(category.getDescription(), category.getItemValue(), s, 0.001);
        }
    }
}
