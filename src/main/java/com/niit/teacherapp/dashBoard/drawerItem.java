package com.niit.teacherapp.dashBoard;

/**
 * One entry of the navigation drawer: its name and icon.
 */
public class drawerItem {
    String ItemName;
    int imgResID;

    public drawerItem(String itemName, int imgResID) {
        this.ItemName = itemName;
        this.imgResID = imgResID;
    }

    public String getItemName() {
        return ItemName;
    }

    public int getImgResID() {
        return imgResID;
    }
}
