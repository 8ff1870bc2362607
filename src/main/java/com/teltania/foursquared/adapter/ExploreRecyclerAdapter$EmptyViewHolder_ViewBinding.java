/*
 * Binds the five views of an ExploreRecyclerAdapter.EmptyViewHolder (an icon, a header text, a
 * body text, an action button and an add-place text) and nulls all five in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$EmptyViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.EmptyViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$EmptyViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The ids use snake case while the fields use camel case. btnEmptyResultsAction maps to
    // btn_empty_results_button, not to an id named after an action.
    target.ivEmptyResultsIcon = finder.findRequiredViewAsType(source, R.id.iv_empty_results_icon, "field 'ivEmptyResultsIcon'", ImageView.class);
    target.tvEmptyResultsHeader = finder.findRequiredViewAsType(source, R.id.tv_empty_results_header, "field 'tvEmptyResultsHeader'", TextView.class);
    target.tvEmptyResultsBody = finder.findRequiredViewAsType(source, R.id.tv_empty_results_body, "field 'tvEmptyResultsBody'", TextView.class);
    target.btnEmptyResultsAction = finder.findRequiredViewAsType(source, R.id.btn_empty_results_button, "field 'btnEmptyResultsAction'", Button.class);
    target.tvAddPlace = finder.findRequiredViewAsType(source, R.id.tv_add_place, "field 'tvAddPlace'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared target means unbind already ran, so the call fails instead of touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivEmptyResultsIcon = null;
    target.tvEmptyResultsHeader = null;
    target.tvEmptyResultsBody = null;
    target.btnEmptyResultsAction = null;
    target.tvAddPlace = null;

    this.target = null;
  }
}
