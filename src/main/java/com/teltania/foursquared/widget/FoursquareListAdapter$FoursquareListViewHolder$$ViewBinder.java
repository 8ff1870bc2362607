/*
 * Binds the list row holder's fields to its row view. Each id is looked up as a required view and
 * cast to the field's type, and unbind sets all six fields back to null. vwParent is stored
 * without a cast because its field is a plain View.
 */
package com.teltania.foursquared.widget;

import android.view.View;

import butterknife.ButterKnife;

public class FoursquareListAdapter$FoursquareListViewHolder$$ViewBinder<T extends FoursquareListAdapter$FoursquareListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690194, "field 'vwParent'");
    target.vwParent = view;
    view = finder.findRequiredView(source, 2131690196, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, 2131690196, "field 'ivAdd'");
    view = finder.findRequiredView(source, 2131690047, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, 2131690047, "field 'ivPhoto'");
    view = finder.findRequiredView(source, 2131690051, "field 'txtName'");
    target.txtName = finder.castView(view, 2131690051, "field 'txtName'");
    view = finder.findRequiredView(source, 2131690197, "field 'txtAuthor'");
    target.txtAuthor = finder.castView(view, 2131690197, "field 'txtAuthor'");
    view = finder.findRequiredView(source, 2131690198, "field 'txtItems'");
    target.txtItems = finder.castView(view, 2131690198, "field 'txtItems'");
  }

  /**
   * After this runs, every view field of the holder is null, so bind must not be called on it
   * again.
   */
  @Override public void unbind(T target) {
    target.vwParent = null;
    target.ivAdd = null;
    target.ivPhoto = null;
    target.txtName = null;
    target.txtAuthor = null;
    target.txtItems = null;
  }
}
