// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, not served: JitPack only). Only what
// the app calls, with the library's (2.x) names.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * A bar chart: one bar per entry, as high as its value against the left axis's maximum (or the
 * data's largest value); the highlighted bar is drawn darker.
 */
public class BarChart extends View {

    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private BarData mData;
    private String mDescription = "Description";
    private boolean mDrawGridBackground = true;
    private boolean mScaleEnabled = true;
    private boolean mTouchEnabled = true;
    private int mHighlightXIndex = -1;
    private int mHighlightDataSet = -1;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public String getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * These flags are only stored here: the stub handles no touch at all, so the chart neither
     * zooms nor highlights a tapped bar, unlike MPAndroidChart, where touch and scaling are
     * handled when enabled.
     */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    public BarData getData() {
        return mData;
    }

    public void highlightValue(int xIndex, int dataSetIndex) {
        mHighlightXIndex = xIndex;
        mHighlightDataSet = dataSetIndex;
        invalidate();
    }

    public int getHighlightedXIndex() {
        return mHighlightXIndex;
    }

    /**
     * Only the bars are drawn: unlike MPAndroidChart, this stub draws no axes, grid lines, labels,
     * legend, description or values, whatever the flags on these components say.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getXValCount() == 0) {
            return;
        }
        float max = Float.isNaN(mAxisLeft.getAxisMaxValue()) ? mData.getYMax() : mAxisLeft.getAxisMaxValue();
        if (max <= 0f) {
            return;
        }
        float slot = (float) getWidth() / mData.getXValCount();
        int height = getHeight();
        for (int set = 0; set < mData.getDataSets().size(); set++) {
            BarDataSet dataSet = mData.getDataSetByIndex(set);
            for (BarEntry entry : dataSet.getYVals()) {
                boolean highlighted = set == mHighlightDataSet && entry.getXIndex() == mHighlightXIndex;
                mPaint.setColor(highlighted ? darker(dataSet.getColor()) : dataSet.getColor());
                float top = height - Math.min(1f, entry.getVal() / max) * height;
                float left = entry.getXIndex() * slot + slot * 0.1f;
                canvas.drawRect(left, top, left + slot * 0.8f, height, mPaint);
            }
        }
    }

    private static int darker(int color) {
        return (color & 0xFF000000) | ((color >> 1) & 0x007F7F7F);
    }
}
