package com.teltania.foursquared.widget;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * The Butter Knife 8 binder of the list row holder (ButterKnife.bind finds it by the holder's class
 * name plus _ViewBinder); the binding fills the row's six views.
 */
public final class FoursquareListAdapter$FoursquareListViewHolder_ViewBinder implements ViewBinder<FoursquareListAdapter$FoursquareListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, FoursquareListAdapter$FoursquareListViewHolder target, Object source) {
    return new FoursquareListAdapter$FoursquareListViewHolder_ViewBinding<>(target, finder, source);
  }
}
