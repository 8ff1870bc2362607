/*
 * Links ButterKnife's binder lookup to the pivot panel holder: bind builds an
 * ExplorePivotPanelRecyclerAdapter$PanelViewHolder_ViewBinding from target, finder and source, and
 * returns it as the Unbinder.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExplorePivotPanelRecyclerAdapter$PanelViewHolder_ViewBinder implements ViewBinder<ExplorePivotPanelRecyclerAdapter.PanelViewHolder> {
  @Override
  public Unbinder bind(Finder finder, ExplorePivotPanelRecyclerAdapter.PanelViewHolder target, Object source) {
    return new ExplorePivotPanelRecyclerAdapter$PanelViewHolder_ViewBinding<ExplorePivotPanelRecyclerAdapter.PanelViewHolder>(target, finder, source);
  }
}
