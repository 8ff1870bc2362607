/*
 * Renders one day of hourly popularity as a bar chart with no legend, touch, scaling, value labels
 * or left-axis labels. The constructor inflates the layout, binds barChart and styles it once.
 * Callers then pass hourly values to setChartData, can fix the vertical scale with setGraphYMax,
 * and can call highlightCurrentHour, which needs data already set because it highlights by hour
 * index. Bar i lines up with the i-th hour label, so the data is expected to hold one value per
 * hour starting at midnight.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.teltania.foursquared.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class VenueHoursPopularityGraphView extends FrameLayout {
    @BindView(R.id.barChart) BarChart barChart;

    public VenueHoursPopularityGraphView(Context context) {
        this(context, null);
    }

    public VenueHoursPopularityGraphView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueHoursPopularityGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must contain a view with id barChart, because ButterKnife.bind fills barChart
        // from it; every barChart call below depends on inflate running first.
        inflate(context, R.layout.view_chart_venue_hours_popularity, this);
        ButterKnife.bind(this);

        // Customize Chart
        barChart.setDrawGridBackground(false);
        barChart.setDescription("");
        barChart.getLegend().setEnabled(false);
        barChart.setScaleEnabled(false);
        barChart.setTouchEnabled(false);

        // Customize left axis labels
        final YAxis axisLeft = barChart.getAxisLeft();
        axisLeft.setDrawLabels(false);
        axisLeft.setDrawAxisLine(false);
        axisLeft.setDrawGridLines(false);
        // The grid and axis line are off but the zero line stays, so the bars sit on a visible
        // baseline.
        axisLeft.setDrawZeroLine(true);

        // Disable right axis labels
        barChart.getAxisRight().setEnabled(false);

        // Customize XAxis
        final XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    }

    /**
     * Rebuilds the chart data on each call: the values become bars and createHourLabels supplies
     * the x labels. A list shorter than 24 leaves the later hour labels without bars.
     */
    public void setChartData(List<Integer> hourlyData) {
        // Create data points
        final BarDataSet dataSet = createDataSet(getContext(), hourlyData);
        final BarData chartData = new BarData(createHourLabels(), dataSet);

        // Set chart data
        barChart.setData(chartData);
    }

    /**
     * Fixes the top of the left axis instead of letting it follow the tallest bar; e.g. a max of
     * 10 leaves headroom above bars that only reach 5.
     */
    public void setGraphYMax(int graphYMax) {
        barChart.getAxisLeft().setAxisMaxValue(graphYMax);
    }

    public void highlightCurrentHour() {
        // Highlight current hour
        final int currentHour = currentHour();
        // Highlights x index currentHour in data set 0, so at hour 14 the bar built from
        // hourlyData.get(14) is highlighted.
        barChart.highlightValue(currentHour, 0);
    }

    private static BarDataSet createDataSet(Context context, List<Integer> hourlyData) {
        final List<BarEntry> barEntryList = new ArrayList<>();
        for (int i = 0; i < hourlyData.size(); i++) {
            final int value = hourlyData.get(i);
            // BarEntry takes the value and then the x index; passing i ties each bar to hour label
            // i.
            barEntryList.add(new BarEntry(value, i));
        }
        // The data set gets no label; the legend that would show it is disabled in the
        // constructor.
        final BarDataSet dataSet = new BarDataSet(barEntryList, null);
        dataSet.setDrawValues(false);

        final int color =
                ContextCompat.getColor(context, R.color.positive_green);
        dataSet.setColor(color);

        return dataSet;
    }

    private static List<String> createHourLabels() {
        // The pattern ha gives the hour and an AM/PM marker, e.g. 12AM, 1AM through 11PM in an
        // English locale.
        final SimpleDateFormat format = new SimpleDateFormat("ha", Locale.getDefault());

        final List<String> hours = new ArrayList<>();
        final Calendar calendar = Calendar.getInstance();
        // clear and set start the calendar at midnight on the first day of a month. The loop adds
        // one hour until the day of month changes, yielding one label per hour of that day, 24 in
        // the usual case.
        calendar.clear();
        calendar.set(1988, 0, 1, 0, 0, 0);
        while (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
            final String hourLabel = format.format(calendar.getTime());
            hours.add(hourLabel);
            calendar.add(Calendar.HOUR_OF_DAY, 1);
        }
        return hours;
    }

    private static int currentHour() {
        final Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23 in the default time zone, matching the label and bar indexes.
        return calendar.get(Calendar.HOUR_OF_DAY);
    }
}
