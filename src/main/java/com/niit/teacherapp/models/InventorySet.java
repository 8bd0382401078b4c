/*
 * Inventory group with its own caption, description and value text, plus nested InventoryItem
 * entries. Unlike InventoryItem, ItemValue here is a String.
 */
package com.niit.teacherapp.models;

import java.util.List;

public class InventorySet {
    String Caption;
    String Description;
    String ItemValue;
    List<InventoryItem> InventoryList;

    public List<InventoryItem> getInventoryList() {
        return InventoryList;
    }

    public String getCaption() {
        return Caption;
    }

    public String getDescription() {
        return Description;
    }

    public String getItemValue() {
        return ItemValue;
    }
}
