/*
 * Binds the EscapeHatchPivotView of an ExploreRecyclerAdapter.EscapeHatchTapTargetViewHolder from
 * the source and releases it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.EscapeHatchPivotView;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$EscapeHatchTapTargetViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.EscapeHatchTapTargetViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$EscapeHatchTapTargetViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The view with id ehEscapeHatch must be present and must be an EscapeHatchPivotView, or
    // construction fails.
    target.ehEscapeHatch = finder.findRequiredViewAsType(source, R.id.ehEscapeHatch, "field 'ehEscapeHatch'", EscapeHatchPivotView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ehEscapeHatch = null;

    this.target = null;
  }
}
