// Stand-in for the charting library's GraphicalView: the View that shows a bar chart and remembers the last touch.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.BarChart;
import org.achartengine.model.SeriesSelection;

public class GraphicalView extends View {

    private final BarChart mChart;
    private float mTouchX = -1;
    private float mTouchY = -1;
    private float mLastX;

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        mChart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mChart.draw(canvas, getWidth(), getHeight());
    }

    // Recorded before the view's OnTouchListener runs, so the listener reads this touch.
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            mTouchX = event.getX();
            mTouchY = event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    // Always takes the gesture, so the UP of a tap comes here even without a click listener.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mChart.getRenderer().isPanXEnabled()) {
            mChart.panX(event.getX() - mLastX, getWidth(), getHeight());
            invalidate();
        }
        mLastX = event.getX();
        super.onTouchEvent(event);
        return true;
    }

    public SeriesSelection getCurrentSeriesAndPoint() {
        return mChart.getSeriesAndPointAt(mTouchX, mTouchY, getWidth(), getHeight());
    }

    public double[] toRealPoint(int scale) {
        return mChart.toRealPoint(mTouchX, mTouchY, getWidth(), getHeight());
    }
}
