// Stand-in for the charting library's XYSeriesRenderer: a series' colour plus its annotation text style.
package org.achartengine.renderer;

import android.graphics.Color;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

    private boolean mFillPoints;
    private float mLineWidth = 1;
    private float mAnnotationsTextSize = 10;
    private int mAnnotationsColor = Color.LTGRAY;

    public void setFillPoints(boolean fill) {
        mFillPoints = fill;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setAnnotationsTextSize(float size) {
        mAnnotationsTextSize = size;
    }

    public float getAnnotationsTextSize() {
        return mAnnotationsTextSize;
    }

    public void setAnnotationsColor(int color) {
        mAnnotationsColor = color;
    }

    public int getAnnotationsColor() {
        return mAnnotationsColor;
    }
}
