/*
 * Draws a one-day popularity chart for a venue: a row of hour ticks with time labels under a line
 * curve of hourly counts, scaled to a fixed chart height. setHours turns the chosen day's 24
 * counts so they start at 4 am, builds a ChartData through buildChartData, stores it and
 * invalidates. onDraw then draws labels and curves from that stored ChartData, so a new chart
 * shows only after setHours. For today, the curve is split at the venue's current time into two
 * curves that meet at an interpolated now point, and the part of the day already passed is shaded
 * with a rectangle. X values are kept as fractions of the content width and y values as pixels
 * within chartHeight; both become canvas coordinates only while drawing.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtaren.common.util.extension.CanvasExtensionsKt;
import com.ixtaren.common.util.extension.DateExtensionsKt;
import com.ixtaren.common.util.extension.PaintExtensionsKt;
import com.ixtaren.lib.types.DayOfWeek;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.App;
import com.teltania.foursquared.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VenueHoursPopularityView extends FrameLayout
{

    public static final Companion Companion;
    /**
     * Chart band height in pixels, 60 dp converted once at class load with the application
     * context; curve y values run from 0 at the top to this value at the baseline.
     */
    private static final int chartHeight;
    /**
     * Space in pixels, 8 dp, between the chart bottom and the labels; onMeasure adds it to the
     * measured height.
     */
    private static final int labelGap;
    /**
     * Starts with no labels, no points and no now point, so a draw before setHours shows nothing.
     */
    private ChartData chartData = new ChartData(CollectionsKt.emptyList(), CollectionsKt.emptyList(), null, CollectionsKt.emptyList());

    /**
     * Turns counts into chart coordinates, with x = index / number of counts and y scaled so the
     * maximum count sits at 0 and a zero count at chartHeight.
     */
    private final ChartData buildChartData(HourlyPopularity hours, TimeZone venueTimeZone)
    {
        // one tick per count, with an hour label on every fourth tick
        List<ChartLabel> chartLabels = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hours.getCounts(), 10));
        Iterator<Integer> countIterator = hours.getCounts().iterator();
        int index = 0;
        while (countIterator.hasNext())
        {
            countIterator.next();
            // With 24 counts, index 6 gives x = 0.25.
            float xFraction = (float) index / hours.getCounts().size();
            String labelText = null;
            if (index % 4 == 0)
            {
                Calendar c = (Calendar) Companion.getDayStart().clone();
                // Labels count hours on from the day start's hour and wrap at 24, so with a 4 am
                // start index 20 gives hour 0.
                DateExtensionsKt.setHourOfDay(c, (DateExtensionsKt.getHourOfDay(c) + index) % 24);
                labelText = DateExtensionsKt.formatTime(c);
            }
            chartLabels.add(new ChartLabel(xFraction, labelText));
            index++;
        }
        // A closing label at x = 1.0 repeats the first label, because the chart's end meets the
        // next day's start; this reads get(0), so there must be at least one count.
        chartLabels = CollectionsKt.plus(chartLabels, new ChartLabel[]{new ChartLabel(1.0F, chartLabels.get(0).getLabel())});

        List<PointF> points = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(hours.getCounts(), 10));
        int pointIndex = 0;
        for (Integer count : hours.getCounts())
        {
            float startX = (float) pointIndex / hours.getCounts().size();
            float normalizedHeight = (float) count.intValue() / hours.getMaxCount();
            // A count equal to maxCount gives y 0, the top; if chartHeight were 120 px, half the
            // maximum would give y 60.
            float startY = -chartHeight * normalizedHeight + chartHeight;
            points.add(new PointF(startX, startY));
            pointIndex++;
        }
        List<PointF> curve = CollectionsKt.toList(points);

        if (!hours.isToday())
        {
            // On other days the whole curve goes in the second list with no now point, and it ends
            // at x = (n - 1) / n with no closing point.
            return new ChartData(CollectionsKt.emptyList(), curve, null, chartLabels);
        }

        // split the curve at the current time of day
        float dayFraction = getDayFraction(venueTimeZone);
        ArrayList<PointF> before = new ArrayList<>();
        ArrayList<PointF> after = new ArrayList<>();
        // Points at or before the day fraction go left, so the left list ends at the last point
        // before now and the right list begins at the first point after it.
        for (PointF point : curve)
        {
            if (point.x <= dayFraction)
            {
                before.add(point);
                continue;
            }
            after.add(point);
        }
        Pair<List<PointF>, List<PointF>> split = new Pair<>(before, after);
        List<PointF> nowCurve = split.component1();
        List<PointF> nextCurve = split.component2();
        PointF nearestBeforeNow = CollectionsKt.lastOrNull(nowCurve);
        PointF nearestAfterNow = CollectionsKt.firstOrNull(nextCurve);
        // The now y is interpolated between the two neighbours, taken from the only neighbour if
        // just one exists, or 0 if there is none.
        float curveY = nearestBeforeNow != null && nearestAfterNow != null ? interpolateY(nearestBeforeNow,
                nearestAfterNow,
                dayFraction) : nearestBeforeNow != null ? nearestBeforeNow.y : nearestAfterNow != null ? nearestAfterNow
                .y : 0;
        final PointF nowPoint = new PointF(dayFraction, curveY);

        List<PointF> leftCurve = CollectionsKt.plus(nowCurve, new PointF[]{nowPoint});
        // The right curve starts at the now point so the two curves join, and it ends at x = 1.0
        // with the left curve's first y, closing the day back to its start; when no point lies
        // before now, that first point is the now point itself.
        List<PointF> rightCurve = CollectionsKt.plus(CollectionsKt.plus(ArraysKt.asList(new PointF[]{nowPoint}), nextCurve),
                new PointF[]{new PointF(1.0F, leftCurve.get(0).y)});

        return new ChartData(leftCurve, rightCurve, nowPoint, chartLabels);

    }

    /**
     * Time since the day start of 4 am on the venue's clock as a fraction of 86,400,000 ms, so six
     * hours after the start gives 0.25. Before 4 am the time falls among the first four hours,
     * which the chart shows at its end, so 2 am gives 22 / 24.
     */
    private final float getDayFraction(TimeZone venueTimeZone)
    {
        Calendar venueTime = Calendar.getInstance(venueTimeZone);
        Calendar venueDayStart = DateExtensionsKt.withField(DateExtensionsKt.withTime(venueTime, 4), Calendar.HOUR_OF_DAY);
        long day = TimeUnit.MILLISECONDS.convert(24L, TimeUnit.HOURS);
        // Adding one day before the modulo keeps a negative difference in the range 0 to one day.
        return (float) ((DateExtensionsKt.millisBetween(venueTime, venueDayStart) + day) % day) / day;
    }

    private final void drawLabels(Canvas canvas)
    {
        final int actualWidth = getActualWidth();
        Iterator<ChartLabel> iterator = chartData.labels().iterator();
        int index = 0;
        while (iterator.hasNext())
        {
            ChartLabel chartLabel = iterator.next();
            float fraction = chartLabel.fraction();
            CharSequence labelText = chartLabel.labelText();
            // Fractions are scaled by the content width and shifted by the left padding.
            float labelx = fraction * actualWidth + getPaddingLeft();
            float labelyTop = getPaddingTop();
            float labelyBottom = (float) chartHeight + getPaddingTop();

            // Each tick spans the full chart height; every fourth index gets the major paint,
            // matching the labelled ticks, and with 24 counts the closing tick at index 24 is
            // major too.
            canvas.drawLine(
                    labelx,
                    labelyTop,
                    labelx,
                    labelyBottom,
                    index % 4 == 0 ? ChartPaints.DEFAULT.majorTickPaint() : ChartPaints.DEFAULT.minorTickPaint());
            if (labelText != null)
            {
                // Text sits one text height plus labelGap below the chart bottom, inside the room
                // that onMeasure reserves.
                float textTop = getPaddingTop() + chartHeight;
                CanvasExtensionsKt.drawText(
                        canvas,
                        labelText,
                        labelx,
                        textTop + PaintExtensionsKt.textHeight(ChartPaints.DEFAULT.labelPaint()) + labelGap,
                        ChartPaints.DEFAULT.labelPaint());
            }
            index++;
        }
    }

    private final void drawCurves(Canvas canvas)
    {
        int actualWidth = getActualWidth();
        // Each of the two curves becomes its own path, drawn with its own paint.
        for (Pair curve : CollectionsKt.listOf(
                TuplesKt.to(chartData.primaryCurve(), CurvePaints.DEFAULT.primaryCurvePaint()),
                TuplesKt.to(chartData.secondaryCurve(), CurvePaints.DEFAULT.secondaryCurvePaint())))
        {
            List points = (List) curve.component1();
            Paint paint = (Paint) curve.component2();
            Path curvePath = new Path();

            // lastStart is size - 2, so a list of zero or one points adds no segment.
            int lastStart = CollectionsKt.getLastIndex(points) - 1;
            for (int i = 0; i <= lastStart; i++)
            {
                PointF start = (PointF) points.get(i);
                PointF end = (PointF) points.get(i + 1);
                // Each segment begins with its own moveTo, so a skipped segment leaves a gap
                // rather than a joining line.
                curvePath.moveTo(
                        start.x * actualWidth + getPaddingLeft(),
                        start.y + getPaddingTop()
                );
                // segments lying flat on the baseline are not drawn
                if ((int) start.y != chartHeight || (int) end.y != chartHeight)
                {
                    curvePath.lineTo(
                            end.x * actualWidth + getPaddingLeft(),
                            end.y + getPaddingTop()
                    );
                }
            }
            canvas.drawPath(curvePath, paint);
        }
        PointF now = chartData.nowPoint();
        if (now != null)
        {
            float left = getPaddingLeft();
            float top = getPaddingTop();
            // The shaded rectangle runs from the left padding to the now x, covering the part of
            // the day already passed.
            float right = left + now.x * actualWidth;
            float bottom = top + chartHeight;
            canvas.drawRect(left, top, right, bottom, CurvePaints.DEFAULT.nowPaint());
        }

    }

    /**
     * Linear interpolation; buildChartData calls it only with neighbours on either side of x, so
     * their x values differ. For (0.5, 30), (0.75, 10) and x 0.625 it returns 20.
     */
    private final float interpolateY(PointF start, PointF end, float x)
    {
        return start.y + (end.y - start.y) / (end.x - start.x) * (x - start.x);
    }

    private final int getActualWidth()
    {
        // Content width: the view's width minus the horizontal padding.
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Builds chart data for one day and stores it, then invalidates so onDraw shows it.
     */
    public final void setHours(Venue.PopularHours hours, DayOfWeek dayToDisplay, boolean isToday, TimeZone venueTimeZone)
    {
        // The maximum is taken over every day's hours, so all days share one vertical scale; it is
        // unboxed below, so getAllHours must hold at least one value.
        Integer maxCount = CollectionsKt.maxOrNull(hours.getAllHours());
        // The chart's day starts at 4 am (see getDayStart), so the day's 24 hours are turned to
        // begin at hour 4, the first four hours moving to the end.
        List<Integer> dayHours = hours.getHoursForDay(dayToDisplay);
        this.chartData = buildChartData(new HourlyPopularity(CollectionsKt.plus(
                CollectionsKt.drop(dayHours, 4), CollectionsKt.take(dayHours, 4)),
                isToday, maxCount.intValue()), venueTimeZone);
        invalidate();
    }

    static
    {
        Companion = new Companion();
        chartHeight = DisplayUtils.dpToPx(60, App.getInstance());
        labelGap = DisplayUtils.dpToPx(8, App.getInstance());

    }

    public VenueHoursPopularityView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // onDraw draws the chart, and a FrameLayout without a background skips it.
        this.setWillNotDraw(false);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, (Paint)null);
    }

    public VenueHoursPopularityView(Context context, AttributeSet attr)
    {
        this(context, attr, 0);
    }

    public VenueHoursPopularityView(Context context, AttributeSet attr, int defStyleAttr, int mask, DefaultConstructorMarker marker)
    {
        // Bits 2 and 4 of mask choose the defaults, null attributes and style 0, in place of the
        // passed values.
        this(context, (mask & 2) != 0 ? null : attr, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Ticks and labels are drawn first, then the curves and the now rectangle over them.
        this.drawLabels(canvas);
        this.drawCurves(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height holds the chart, the label gap, one line of label text and the vertical
        // padding; the width is taken from the spec as given.
        int height = chartHeight + labelGap + (int)PaintExtensionsKt.textHeight(ChartPaints.DEFAULT.labelPaint()) + getPaddingTop() + getPaddingBottom();
        this.setMeasuredDimension(
                View.MeasureSpec.getSize(widthMeasureSpec),
                FrameLayout.resolveSizeAndState(
                        height,
                        heightMeasureSpec,
                        0));
    }

    public static final class Companion
    {

        private final Calendar getDayStart()
        {
            // Uses the device's default time zone, unlike getDayFraction; buildChartData reads
            // only its hour of day to name labels.
            Calendar c = Calendar.getInstance();
            return DateExtensionsKt.withField(DateExtensionsKt.withTime(c, 4), Calendar.HOUR_OF_DAY);
        }

        private Companion()
        {
        }
    }

}
