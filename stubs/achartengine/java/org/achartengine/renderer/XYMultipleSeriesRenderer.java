// Stand-in for the charting library's XYMultipleSeriesRenderer: axis ranges, texts and colours of one chart.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {

    private final List<XYSeriesRenderer> mRenderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> mXTextLabels = new TreeMap<Double, String>();
    private String mChartTitle = "";
    private String mXTitle = "";
    private String mYTitle = "";
    private float mChartTitleTextSize = 15;
    private float mLabelsTextSize = 10;
    private float mLegendTextSize = 12;
    private int mAxesColor = Color.LTGRAY;
    private int mLabelsColor = Color.LTGRAY;
    private int mXLabelsColor = Color.LTGRAY;
    private int mBackgroundColor = Color.BLACK;
    private int mMarginsColor = Color.TRANSPARENT;
    private boolean mApplyBackgroundColor;
    private boolean mShowAxes = true;
    private boolean mShowGridY;
    private boolean mDisplayValues;
    private boolean mPanXEnabled = true;
    private boolean mPanYEnabled = true;
    private boolean mZoomXEnabled = true;
    private boolean mZoomYEnabled = true;
    private boolean mZoomButtonsVisible;
    private boolean mClickEnabled;
    private int mXLabels = 5;
    private int mYLabels = 5;
    private Paint.Align mXLabelsAlign = Paint.Align.CENTER;
    private Paint.Align mYLabelsAlign = Paint.Align.CENTER;
    private int[] mMargins = new int[]{20, 30, 10, 20};
    /**
     * Unset ranges stay 0 here, giving a 0 to 0 axis treated as a span of 1, whereas the library
     * fits an unset range to the data.
     */
    private double mXAxisMin, mXAxisMax, mYAxisMin, mYAxisMax;
    private float mBarWidth;
    private double mBarSpacing;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        mRenderers.add(renderer);
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return mRenderers.get(index);
    }

    public void addXTextLabel(double x, String text) {
        mXTextLabels.put(x, text);
    }

    public Map<Double, String> getXTextLabels() {
        return mXTextLabels;
    }

    // This stand-in keeps no y text labels, so there is nothing to clear.
    public void clearYTextLabels() {
    }

    public void setChartTitle(String title) { mChartTitle = title; }
    public String getChartTitle() { return mChartTitle; }
    public void setXTitle(String title) { mXTitle = title; }
    public void setYTitle(String title) { mYTitle = title; }
    public void setChartTitleTextSize(float size) { mChartTitleTextSize = size; }
    public float getChartTitleTextSize() { return mChartTitleTextSize; }
    public void setLabelsTextSize(float size) { mLabelsTextSize = size; }
    public float getLabelsTextSize() { return mLabelsTextSize; }
    public void setLegendTextSize(float size) { mLegendTextSize = size; }
    public float getLegendTextSize() { return mLegendTextSize; }

    public void setAxesColor(int color) { mAxesColor = color; }
    public int getAxesColor() { return mAxesColor; }
    public void setLabelsColor(int color) { mLabelsColor = color; }
    public int getLabelsColor() { return mLabelsColor; }
    public void setXLabelsColor(int color) { mXLabelsColor = color; }
    public int getXLabelsColor() { return mXLabelsColor; }
    public void setBackgroundColor(int color) { mBackgroundColor = color; }
    public int getBackgroundColor() { return mBackgroundColor; }
    public void setMarginsColor(int color) { mMarginsColor = color; }
    public int getMarginsColor() { return mMarginsColor; }
    public void setApplyBackgroundColor(boolean apply) { mApplyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return mApplyBackgroundColor; }

    public void setShowAxes(boolean show) { mShowAxes = show; }
    public boolean isShowAxes() { return mShowAxes; }
    public void setShowGridY(boolean show) { mShowGridY = show; }
    public boolean isShowGridY() { return mShowGridY; }
    public void setDisplayValues(boolean display) { mDisplayValues = display; }
    public boolean isDisplayValues() { return mDisplayValues; }

    public void setPanEnabled(boolean x, boolean y) { mPanXEnabled = x; mPanYEnabled = y; }
    public boolean isPanXEnabled() { return mPanXEnabled; }
    public void setZoomEnabled(boolean enabled) { mZoomXEnabled = enabled; mZoomYEnabled = enabled; }
    public void setZoomEnabled(boolean x, boolean y) { mZoomXEnabled = x; mZoomYEnabled = y; }
    public void setZoomButtonsVisible(boolean visible) { mZoomButtonsVisible = visible; }
    public void setClickEnabled(boolean enabled) { mClickEnabled = enabled; }

    public void setXLabels(int count) { mXLabels = count; }
    public void setYLabels(int count) { mYLabels = count; }
    public int getYLabels() { return mYLabels; }
    public void setXLabelsAlign(Paint.Align align) { mXLabelsAlign = align; }
    public Paint.Align getXLabelsAlign() { return mXLabelsAlign; }
    public void setYLabelsAlign(Paint.Align align) { mYLabelsAlign = align; }

    // {top, left, bottom, right} in pixels.
    public void setMargins(int[] margins) { mMargins = margins; }
    public int[] getMargins() { return mMargins; }

    public void setXAxisMin(double min) { mXAxisMin = min; }
    public double getXAxisMin() { return mXAxisMin; }
    public void setXAxisMax(double max) { mXAxisMax = max; }
    public double getXAxisMax() { return mXAxisMax; }
    public void setYAxisMin(double min) { mYAxisMin = min; }
    public double getYAxisMin() { return mYAxisMin; }
    public void setYAxisMax(double max) { mYAxisMax = max; }
    public double getYAxisMax() { return mYAxisMax; }

    // Bar width in pixels; 0 lets the chart size bars from the x range.
    public void setBarWidth(float width) { mBarWidth = width; }
    public float getBarWidth() { return mBarWidth; }
    /**
     * Stored but unused in bar layout, unlike the library, where the spacing narrows the bars.
     */
    public void setBarSpacing(double spacing) { mBarSpacing = spacing; }
}
