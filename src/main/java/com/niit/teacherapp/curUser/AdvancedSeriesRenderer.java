/*
 * Extends the chart library's series renderer to return a color for each position from an int
 * array.
 */
package com.niit.teacherapp.curUser;

import org.achartengine.renderer.SimpleSeriesRenderer;

public class AdvancedSeriesRenderer extends SimpleSeriesRenderer {

    private int colors[];

    public void AdvancedSeriesRenderer(){

    }

    public int getColor(int position) {
        return colors[position];
    }
}
