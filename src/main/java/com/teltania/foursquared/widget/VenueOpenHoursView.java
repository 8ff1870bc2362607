/*
 * Shows a venue's open status with a disclosure arrow and a collapsible list of opening time
 * frames. Tapping the status container flips the expanded flag, a delegated property whose change
 * callback runs animateRanges. That method waits for the list to be measured, then animates its
 * height between 0 and that measure while rotating the arrow. bindHours sets the status text and
 * hands the adapter one RangeItem per time frame. The constructor creates the adapter and the
 * delegate before inflating the layout, then wires up the list and runs animateRanges once; with
 * expanded false, the list starts collapsed.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.common.util.extension.ViewUtilsKt;
import com.ixtaren.common.view.AnimationBuilder;
import com.ixtaren.lib.types.DayOfWeek;
import com.ixtaren.lib.types.Hours;
import com.ixtaren.lib.types.TextEntities;
import com.teltania.foursquared.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class VenueOpenHoursView extends LinearLayout
{
    /**
     * Backs expanded, starting at false; it is read and written through propertyDelegates[0].
     */
    private final ReadWriteProperty expandedProperty;
    private final RangeAdapter rangeAdapter;

    private final void onStatusClicked(View view)
    {
        toggleExpanded();
    }

    private final void animateRanges()
    {
        RecyclerView rvOpenHourRanges = (RecyclerView)this.findViewById(R.id.rvOpenHourRanges);
        // The height is reset and a layout requested before waiting for measurement, so the
        // callback reads the height from this new pass.
        ViewUtilsKt.resetHeight(rvOpenHourRanges);
        ((RecyclerView)this.findViewById(R.id.rvOpenHourRanges)).requestLayout();
        RecyclerView measuredRanges = (RecyclerView)this.findViewById(R.id.rvOpenHourRanges);
        // once measured, animate the list between collapsed and its measured height
        ViewUtilsKt.whenMeasured(measuredRanges, true, new Function1<View, Unit>()
        {
            public final void onToggleClicked(View it)
            {
                int targetHeight = ((RecyclerView)VenueOpenHoursView.this.findViewById(R.id.rvOpenHourRanges)).getHeight();
                // Expanding animates from 0 to the measured height and turns the arrow from 1 to
                // -1; collapsing reverses both. The state is read when the callback runs, after
                // the toggle.
                int startHeight = VenueOpenHoursView.this.getExpanded() ? 0 : targetHeight;
                int endHeight = VenueOpenHoursView.this.getExpanded() ? targetHeight : 0;
                float startRotation = VenueOpenHoursView.this.getExpanded() ? 1.0F : -1.0F;
                float endRotation = VenueOpenHoursView.this.getExpanded() ? -1.0F : 1.0F;
                // Height and rotation run together for 250 ms; at the end the list gets the final
                // expanded state and its layout height is set to the measured height.
                AnimationBuilder.together(AnimationBuilder.heightAnimator(startHeight, endHeight, (RecyclerView)VenueOpenHoursView.this.findViewById(R.id.rvOpenHourRanges)), AnimationBuilder.rotation((ImageView)VenueOpenHoursView.this.findViewById(R.id.ivOpenNowDisclosureArrow), startRotation, endRotation)).duration(250L).withEnd(() -> {
                    RecyclerView rvOpenHourRanges = (RecyclerView) VenueOpenHoursView.this.findViewById(R.id.rvOpenHourRanges);
                    ViewUtilsKt.applyExpandedState(rvOpenHourRanges, VenueOpenHoursView.this.getExpanded());
                    ((RecyclerView) VenueOpenHoursView.this.findViewById(R.id.rvOpenHourRanges)).getLayoutParams().height = targetHeight;
                }).start();
            }

            @Override
            public Unit invoke(View view)
            {
                onToggleClicked(view);
                return Unit.INSTANCE;
            }
        });
    }

    private final void toggleExpanded()
    {
        // Setting the delegated property runs animateRanges through its change callback.
        this.setExpanded(!this.getExpanded());
    }

    private final boolean getExpanded()
    {
        return (Boolean) this.expandedProperty.getValue(this, propertyDelegates[0]);
    }

    private final void setExpanded(boolean expanded)
    {
        this.expandedProperty.setValue(this, propertyDelegates[0], expanded);
    }

    public final void bindHours(Hours hours, DayOfWeek dayOfWeek)
    {
        // The first DayData whose day equals the day's Foursquare index is used; a null day list
        // leaves no match.
        Iterable<Hours.DayData> dayData = hours.getDayData();
        Hours.DayData matchingDay = null;
        if (dayData != null)
        {
            for (Hours.DayData data : dayData)
            {
                if (data.getDay() == dayOfWeek.getFoursquareDayIndex())
                {
                    matchingDay = data;
                    break;
                }
            }
        }

        // The matching day's text with its entities is shown if present; with no match, or a match
        // without text, the overall status is shown as plain text.
        showStatus:
        {
            if (matchingDay != null)
            {
                TextEntities text = matchingDay.getText();
                if (text != null)
                {
                    ((StyledTextViewWithSpans)this.findViewById(R.id.tvOpenNowStatus)).setTextAndEntities(text.getText(), text.getEntities(), null);
                    break showStatus;
                }
            }

            ((StyledTextViewWithSpans)this.findViewById(R.id.tvOpenNowStatus)).setText(hours.getStatus());
        }

        // Time frames are iterated directly, so getTimeframes must not return null; the items keep
        // the frames' order.
        Iterable<Hours.TimeFrame> timeframes = hours.getTimeframes();
        ArrayList<RangeAdapter.RangeItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(timeframes, 10));

        for (Hours.TimeFrame timeframe : timeframes)
        {
            items.add(new RangeAdapter.RangeItem(timeframe));
        }

        this.rangeAdapter.submitItems(items);
    }

    public VenueOpenHoursView(final Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.rangeAdapter = new RangeAdapter();
        // re-run the animation whenever the expanded state changes
        this.expandedProperty = DelegatesKt.observeChanges(Delegates.INSTANCE, Boolean.FALSE, new Function1<Boolean, Unit>()
        {
            @Override
            public Unit invoke(Boolean expanded)
            {
                VenueOpenHoursView.this.animateRanges();
                return Unit.INSTANCE;
            }
        });
        // Inflation must come before any findViewById below.
        ViewExtensions.inflateLayout(this, R.layout.view_venue_open_hours);
        this.setOrientation(LinearLayout.VERTICAL);
        ((LinearLayout)this.findViewById(R.id.llOpenNowStatusContainer)).setOnClickListener(new View.OnClickListener()
        {
            public final void onClick(View view)
            {
                VenueOpenHoursView.this.onStatusClicked(view);
            }
        });
        RecyclerView rangesView = (RecyclerView)this.findViewById(R.id.rvOpenHourRanges);
        rangesView.setAdapter(this.rangeAdapter);
        rangesView.setLayoutManager(new LinearLayoutManager(context));
        rangesView.setLayoutTransition(null);
        rangesView.setNestedScrollingEnabled(false);
        rangesView.setFocusable(false);
        // Runs with expanded false, so the list ends collapsed at height 0.
        this.animateRanges();
    }

    public VenueOpenHoursView(Context context, AttributeSet attr)
    {
        // Mask 4 makes the next constructor use style 0, so the 0 passed here is ignored either
        // way.
        this(context, attr, 0, 4, null);
    }

    public VenueOpenHoursView(Context context, AttributeSet attr, int defStyleAttr, int mask, DefaultConstructorMarker marker)
    {
        this(context, (mask & 2) != 0 ? null : attr, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Property metadata for expanded, passed to the delegate's getValue and setValue.
     */
    static final KProperty<Object>[] propertyDelegates = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(VenueOpenHoursView.class), "expanded", "getExpanded()Z"))};
}
