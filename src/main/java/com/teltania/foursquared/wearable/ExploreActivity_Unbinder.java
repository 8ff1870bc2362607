/*
 * Fills ExploreActivity's four view fields when constructed and sets them back to null on unbind.
 * An instance can be unbound once: the first call drops the target, so a second call finds it null
 * and throws.
 */
package com.teltania.foursquared.wearable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Finder;

/**
 * Binds ExploreActivity's results list, map container, progress bar and root view by id. A
 * missing required view fails, and the message names the field.
 */
public class ExploreActivity_Unbinder<T extends ExploreActivity> implements Unbinder {
  protected T target;

  public ExploreActivity_Unbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.resultsList = finder.findRequiredViewAsType(source, R.id.results_list, "field 'resultsList'", RecyclerView.class);
    target.mapContainer = finder.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.rootView = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
  }

  @Override
  public void unbind() {
    // Copies the target into a local so the null check and the clearing below all act on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.resultsList = null;
    target.mapContainer = null;
    target.progressBar = null;
    target.rootView = null;

    // Dropping the target marks these bindings as cleared for the check above.
    this.target = null;
  }
}
