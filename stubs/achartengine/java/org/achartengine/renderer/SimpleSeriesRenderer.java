// Stand-in for the charting library's SimpleSeriesRenderer: how one series is coloured.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

    private int mColor = Color.BLUE;
    private boolean mDisplayChartValues;
    private float mChartValuesSpacing;

    public void setColor(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }

    public void setDisplayChartValues(boolean display) {
        mDisplayChartValues = display;
    }

    public boolean isDisplayChartValues() {
        return mDisplayChartValues;
    }

    /**
     * Ignored here; the library offsets drawn values by this spacing.
     */
    public void setChartValuesSpacing(float spacing) {
        mChartValuesSpacing = spacing;
    }
}
