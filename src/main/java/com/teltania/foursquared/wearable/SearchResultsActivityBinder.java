/*
 * Fills a SearchResultsActivity's resultsList and rootView fields when constructed and nulls them
 * in unbind, so the activity stops holding those views after unbinding.
 */
package com.teltania.foursquared.wearable;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class SearchResultsActivityBinder<T extends SearchResultsActivity> implements Unbinder {
  protected T target;

  public SearchResultsActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.resultsList = finder.a(source, 2131624054, "field 'resultsList'", RecyclerView.class);
    target.rootView = finder.a(source, 2131624050, "field 'rootView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    target.resultsList = null;
    target.rootView = null;
    // After this, a repeated unbind throws NullPointerException.
    this.target = null;
  }
}
