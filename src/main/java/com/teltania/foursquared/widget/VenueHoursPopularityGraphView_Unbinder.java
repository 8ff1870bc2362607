/*
 * Binds the BarChart of a VenueHoursPopularityGraphView, a chart class from the charting library,
 * to its barChart field and clears it in unbind. Construction fails if the barChart id is missing
 * or not a BarChart, and a second unbind throws.
 */
package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.github.mikephil.charting.charts.BarChart;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueHoursPopularityGraphView_Unbinder<T extends VenueHoursPopularityGraphView> implements Unbinder {
  protected T target;

  public VenueHoursPopularityGraphView_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.barChart = finder.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.barChart = null;

    this.target = null;
  }
}
