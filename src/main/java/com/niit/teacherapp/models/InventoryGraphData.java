/*
 * Top-level inventory chart data: a scheduler date string and a list of InventorySet groups,
 * neither assigned within this class.
 */
package com.niit.teacherapp.models;

import java.util.List;

public class InventoryGraphData {
    String SchedulerDate;

    public String getSchedulerDate() {
        return SchedulerDate;
    }

    public List<InventorySet> getInventoryList() {
        return InventoryList;
    }

    List<InventorySet> InventoryList;
}
