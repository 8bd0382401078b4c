/*
 * Binds drawer entries to rows of a ListView. getView inflates layoutResID only when no recycled
 * row is given, keeps the row's two views in a DrawerItemHolder stored as its tag, and fills them
 * from the item at the requested position.
 */
package com.niit.teacherapp.dashBoard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.niit.teacherapp.R;

import java.util.List;

/**
 * Shows each drawer item as a row with its icon and name. Rows are reused through a view holder.
 */
public class drawerAdapter extends ArrayAdapter<drawerItem> {

    Context context;
    List<drawerItem> drawerItemList;
    int layoutResID;

    public drawerAdapter(Context context, int layoutResourceID, List<drawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItemHolder drawerHolder = null;
        View row = convertView;

        // A null convertView means a new row; a recycled row already carries its holder as the
        // tag, so findViewById runs once per row.
        if (row == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            drawerHolder = new DrawerItemHolder();

            // attachToRoot is false because the ListView adds the row itself; parent only supplies
            // the layout params.
            row = inflater.inflate(layoutResID, parent, false);
            drawerHolder.ItemName = (TextView) row.findViewById(R.id.drawer_itemName);
            drawerHolder.icon = (ImageView) row.findViewById(R.id.drawer_icon);

            row.setTag(drawerHolder);
        } else {
            // Recycled rows must come from this adapter, or the tag cast fails.
            drawerHolder = (DrawerItemHolder) row.getTag();
        }

        drawerItem dItem = drawerItemList.get(position);
        // getImgResID must name an existing drawable, or the lookup throws
        // Resources.NotFoundException.
        drawerHolder.icon.setImageDrawable(row.getResources().getDrawable(dItem.getImgResID()));
        drawerHolder.ItemName.setText(dItem.getItemName());

        return row;
    }

    private static class DrawerItemHolder {
        TextView ItemName;
        ImageView icon;
    }
}
