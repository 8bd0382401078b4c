// Stand-in for the charting library's SeriesSelection: the bar a touch landed on.
package org.achartengine.model;

public class SeriesSelection {

    private final double mXValue;

    public SeriesSelection(double xValue) {
        mXValue = xValue;
    }

    public double getXValue() {
        return mXValue;
    }
}
