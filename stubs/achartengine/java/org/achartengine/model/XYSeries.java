// Stand-in for the charting library's XYSeries: a titled list of (x, y) points and text annotations.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final String mTitle;
    private final List<double[]> mPoints = new ArrayList<double[]>();
    private final List<String> mAnnotations = new ArrayList<String>();
    private final List<double[]> mAnnotationPoints = new ArrayList<double[]>();

    public XYSeries(String title) {
        mTitle = title;
    }

    /**
     * Keeps points in the order added, unlike the library's XYSeries, which sorts them by x, so an
     * index can name another point.
     */
    public void add(double x, double y) {
        mPoints.add(new double[]{x, y});
    }

    public void addAnnotation(String text, double x, double y) {
        mAnnotations.add(text);
        mAnnotationPoints.add(new double[]{x, y});
    }

    public String getTitle() {
        return mTitle;
    }

    public int getItemCount() {
        return mPoints.size();
    }

    public double getX(int index) {
        return mPoints.get(index)[0];
    }

    public double getY(int index) {
        return mPoints.get(index)[1];
    }

    public int getAnnotationCount() {
        return mAnnotations.size();
    }

    public String getAnnotationAt(int index) {
        return mAnnotations.get(index);
    }

    public double getAnnotationX(int index) {
        return mAnnotationPoints.get(index)[0];
    }

    public double getAnnotationY(int index) {
        return mAnnotationPoints.get(index)[1];
    }
}
