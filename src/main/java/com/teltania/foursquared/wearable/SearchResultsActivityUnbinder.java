/*
 * Binds SearchResultsActivity's results RecyclerView and root view on construction, and clears
 * both fields and the held target on unbind.
 */
package com.teltania.foursquared.wearable;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

public class SearchResultsActivityUnbinder<T extends SearchResultsActivity> implements Unbinder {
  protected T target;

  public SearchResultsActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.resultsList = finder.findRequiredViewAsType(source, R.id.results_list, "field 'resultsList'", RecyclerView.class);
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind runs twice, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resultsList = null;
    target.rootView = null;

    this.target = null;
  }
}
