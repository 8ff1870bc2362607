/*
 * Links the selector dialog's four view fields to views in its layout and sends taps on the
 * create-list icon to onCreateListClick. findRequiredView fails when an id is absent, and its
 * message names the field. unbind clears the same four fields.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class FoursquareListsSelectorDialogFragment$$ViewBinder<T extends com.teltania.foursquared.fragments.FoursquareListsSelectorDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131690232, "field 'mListsPager'");
    target.mListsPager = finder.castView(view, 2131690232, "field 'mListsPager'");
    view = finder.findRequiredView(source, 2131690231, "field 'slidingTabStrip'");
    target.slidingTabStrip = finder.castView(view, 2131690231, "field 'slidingTabStrip'");
    view = finder.findRequiredView(source, 2131689629, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, 2131689629, "field 'txtTitle'");
    // One view backs both the ivCreateList field and the click method, so it is looked up once for
    // both.
    view = finder.findRequiredView(source, 2131690230, "field 'ivCreateList' and method 'onCreateListClick'");
    target.ivCreateList = finder.castView(view, 2131690230, "field 'ivCreateList'");
    // Butter Knife's DebouncingOnClickListener filters rapid repeat taps, so one quick double tap
    // opens a single create dialog.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCreateListClick();
        }
      });
  }

  /**
   * Clearing the fields means the fragment keeps no views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.mListsPager = null;
    target.slidingTabStrip = null;
    target.txtTitle = null;
    target.ivCreateList = null;
  }
}
