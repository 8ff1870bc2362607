/*
 * Binds the title text and the panel RecyclerView of an
 * ExploreRecyclerAdapter.HeaderAndPanelsViewHolder, and reads one dimension from the given
 * Resources. Only the two views are cleared in unbind.
 */
package com.teltania.foursquared.adapter;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$HeaderAndPanelsViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.HeaderAndPanelsViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$HeaderAndPanelsViewHolder_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.text_explore_panel_header, "field 'tvTitle'", TextView.class);
    target.rvPanels = finder.findRequiredViewAsType(source, R.id.recycler_explore_panel, "field 'rvPanels'", RecyclerView.class);

    // horizontalSpace receives the basic_padding_size dimension as whole pixels. Being an int, it
    // holds no view, so unbind leaves it as it is.
    target.horizontalSpace = res.getDimensionPixelSize(R.dimen.basic_padding_size);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran on this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvPanels = null;

    this.target = null;
  }
}
