// Stand-in for the charting library's BarChart: lays out, draws and hit-tests the bars of one dataset.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class BarChart {

    // STACKED: every bar starts at 0. HEAPED: series at the same x sit on top of each other.
    public enum Type { STACKED, HEAPED }

    private final XYMultipleSeriesDataset mDataset;
    private final XYMultipleSeriesRenderer mRenderer;
    private final Type mType;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        mDataset = dataset;
        mRenderer = renderer;
        mType = type;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return mRenderer;
    }

    // The plot inside a w x h view: margins, the title above, the x labels and legend below.
    private RectF plotArea(int w, int h) {
        int[] m = mRenderer.getMargins();
        float left = m[1] + (mRenderer.getYLabels() > 0 ? mRenderer.getLabelsTextSize() * 3 : 0);
        float top = m[0] + mRenderer.getChartTitleTextSize() * 2;
        float bottom = h - m[2] - mRenderer.getLabelsTextSize() * 2
                - legend(null, w, 0) * mRenderer.getLegendTextSize() * 1.5f;
        return new RectF(left, top, w - m[3], bottom);
    }

    private double xSpan() {
        double span = mRenderer.getXAxisMax() - mRenderer.getXAxisMin();
        return span == 0 ? 1 : span;
    }

    private double ySpan() {
        double span = mRenderer.getYAxisMax() - mRenderer.getYAxisMin();
        return span == 0 ? 1 : span;
    }

    // Chart value -> pixel; realX/realY below are the inverse, so drawing and touches agree.
    private float screenX(double x, RectF plot) {
        return (float) (plot.left + (x - mRenderer.getXAxisMin()) * plot.width() / xSpan());
    }

    private float screenY(double y, RectF plot) {
        return (float) (plot.bottom - (y - mRenderer.getYAxisMin()) * plot.height() / ySpan());
    }

    private double realX(float px, RectF plot) {
        return mRenderer.getXAxisMin() + (px - plot.left) * xSpan() / plot.width();
    }

    private double realY(float py, RectF plot) {
        return mRenderer.getYAxisMin() + (plot.bottom - py) * ySpan() / plot.height();
    }

    public double[] toRealPoint(float px, float py, int w, int h) {
        RectF plot = plotArea(w, h);
        return new double[]{realX(px, plot), realY(py, plot)};
    }

    // Moves the x range so the content follows a drag of dx pixels.
    public void panX(float dx, int w, int h) {
        double shift = dx * xSpan() / plotArea(w, h).width();
        mRenderer.setXAxisMin(mRenderer.getXAxisMin() - shift);
        mRenderer.setXAxisMax(mRenderer.getXAxisMax() - shift);
    }

    private RectF barRect(int s, int i, RectF plot) {
        XYSeries series = mDataset.getSeriesAt(s);
        double x = series.getX(i);
        double base = 0;
        if (mType == Type.HEAPED) {
            for (int k = 0; k < s; k++) {
                XYSeries below = mDataset.getSeriesAt(k);
                for (int j = 0; j < below.getItemCount(); j++) {
                    if (below.getX(j) == x) {
                        base += below.getY(j);
                    }
                }
            }
        }
        float half = mRenderer.getBarWidth() > 0 ? mRenderer.getBarWidth() / 2
                : (float) (0.3 * plot.width() / xSpan());
        float cx = screenX(x, plot);
        return new RectF(cx - half, screenY(base + series.getY(i), plot), cx + half, screenY(base, plot));
    }

    // The top-most bar under (px, py), or null.
    public SeriesSelection getSeriesAndPointAt(float px, float py, int w, int h) {
        RectF plot = plotArea(w, h);
        if (!plot.contains(px, py)) {
            return null;
        }
        for (int s = mDataset.getSeriesCount() - 1; s >= 0; s--) {
            XYSeries series = mDataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                if (barRect(s, i, plot).contains(px, py)) {
                    // Only the x value is kept, unlike the library's selection, which also carries
                    // the series index, point index and y value.
                    return new SeriesSelection(series.getX(i));
                }
            }
        }
        return null;
    }

    public void draw(Canvas canvas, int w, int h) {
        RectF plot = plotArea(w, h);
        XYMultipleSeriesRenderer r = mRenderer;
        mPaint.setStyle(Paint.Style.FILL);
        if (r.isApplyBackgroundColor()) {
            canvas.drawColor(r.getMarginsColor());
            mPaint.setColor(r.getBackgroundColor());
            canvas.drawRect(plot, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(r.getLabelsColor());
        mPaint.setTextSize(r.getChartTitleTextSize());
        // The x and y axis titles set on the renderer are never drawn here, unlike the library.
        canvas.drawText(r.getChartTitle(), w / 2f, r.getMargins()[0] + r.getChartTitleTextSize() * 1.3f, mPaint);

        mPaint.setTextSize(r.getLabelsTextSize());
        for (int i = 0; i <= r.getYLabels() && r.getYLabels() > 0; i++) {
            double v = r.getYAxisMin() + i * ySpan() / r.getYLabels();
            float y = screenY(v, plot);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            mPaint.setColor(r.getLabelsColor());
            canvas.drawText(text(v), plot.left - 4, y + r.getLabelsTextSize() / 3, mPaint);
            if (r.isShowGridY()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(plot.left, y, plot.right, y, mPaint);
            }
        }

        canvas.save();
        canvas.clipRect(plot);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            XYSeries series = mDataset.getSeriesAt(s);
            XYSeriesRenderer sr = r.getSeriesRendererAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                RectF bar = barRect(s, i, plot);
                mPaint.setColor(sr.getColor());
                canvas.drawRect(bar, mPaint);
                if ((r.isDisplayValues() || sr.isDisplayChartValues()) && series.getY(i) != 0) {
                    mPaint.setColor(r.getLabelsColor());
                    mPaint.setTextSize(r.getLabelsTextSize());
                    canvas.drawText(text(series.getY(i)), bar.centerX(), bar.centerY() + r.getLabelsTextSize() / 3, mPaint);
                }
            }
            mPaint.setColor(sr.getAnnotationsColor());
            mPaint.setTextSize(sr.getAnnotationsTextSize());
            for (int i = 0; i < series.getAnnotationCount(); i++) {
                canvas.drawText(series.getAnnotationAt(i), screenX(series.getAnnotationX(i), plot),
                        screenY(series.getAnnotationY(i), plot), mPaint);
            }
        }
        canvas.restore();

        mPaint.setColor(r.getXLabelsColor());
        mPaint.setTextSize(r.getLabelsTextSize());
        mPaint.setTextAlign(r.getXLabelsAlign());
        // Only these text labels mark the x axis; the count from setXLabels is ignored, whereas
        // the library also draws that many numeric x labels.
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            float x = screenX(label.getKey(), plot);
            if (x >= plot.left && x <= plot.right) {
                canvas.drawText(label.getValue(), x, plot.bottom + r.getLabelsTextSize() * 1.3f, mPaint);
            }
        }
        if (r.isShowAxes()) {
            mPaint.setColor(r.getAxesColor());
            canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, mPaint);
            canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, mPaint);
        }
        legend(canvas, w, plot.bottom + r.getLabelsTextSize() * 2);
    }

    // A swatch and title per series, in rows from top; draws only when canvas is given. Returns the row count.
    private int legend(Canvas canvas, int w, float top) {
        float size = mRenderer.getLegendTextSize();
        int left = mRenderer.getMargins()[1];
        float x = left;
        int rows = 1;
        mPaint.setTextSize(size);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < mDataset.getSeriesCount(); s++) {
            String title = mDataset.getSeriesAt(s).getTitle();
            float itemWidth = size * 2.5f + mPaint.measureText(title);
            if (x > left && x + itemWidth > w) {
                x = left;
                rows++;
            }
            if (canvas != null) {
                float y = top + rows * size * 1.4f;
                mPaint.setColor(mRenderer.getSeriesRendererAt(s).getColor());
                canvas.drawRect(x, y - size * 0.8f, x + size * 0.8f, y, mPaint);
                mPaint.setColor(mRenderer.getLabelsColor());
                canvas.drawText(title, x + size * 1.2f, y, mPaint);
            }
            x += itemWidth;
        }
        return rows;
    }

    private static String text(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 10) / 10.0);
    }
}
