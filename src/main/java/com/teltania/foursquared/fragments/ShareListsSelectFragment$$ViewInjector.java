/*
 * Binds the views of ShareListsSelectFragment. inject looks up the pager, tab strip, title and
 * create-list views by id, casts each one and stores it in the target's fields. It also sends
 * debounced clicks on the create-list view to onCreateListClick. reset sets all four fields back
 * to null, so the fragment no longer holds the views afterwards.
 */
package com.teltania.foursquared.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.teltania.foursquared.R;

public class ShareListsSelectFragment$$ViewInjector<T extends ShareListsSelectFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.mListsPager = finder.castView(finder.findRequiredView(source, R.id.listsPager, "field 'mListsPager'"), R.id.listsPager, "field 'mListsPager'");
    target.slidingTabStrip = finder.castView(finder.findRequiredView(source, R.id.tab_strip, "field 'slidingTabStrip'"), R.id.tab_strip, "field 'slidingTabStrip'");
    target.txtTitle = finder.castView(finder.findRequiredView(source, R.id.title, "field 'txtTitle'"), R.id.title, "field 'txtTitle'");
    // One lookup serves both the field binding and the click binding, so the create-list view is
    // fetched only once.
    view = finder.findRequiredView(source, R.id.create_list, "field 'ivCreateList' and method 'onCreateListClick'");
    target.ivCreateList = finder.castView(view, R.id.create_list, "field 'ivCreateList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.onCreateListClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.mListsPager = null;
    target.slidingTabStrip = null;
    target.txtTitle = null;
    target.ivCreateList = null;
  }
}
