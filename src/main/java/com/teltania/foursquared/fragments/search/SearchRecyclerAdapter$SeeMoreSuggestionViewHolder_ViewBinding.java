package com.teltania.foursquared.fragments.search;

import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Butter Knife 8 binding of the row holder, in place of the older injector; every view is required
 * in the row layout.
 */
public class SearchRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinding<T extends SearchRecyclerAdapter.SeeMoreSuggestionViewHolder> implements Unbinder {
  protected T target;

  public SearchRecyclerAdapter$SeeMoreSuggestionViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.btnSeeMoreSuggestions = finder.findRequiredViewAsType(source, R.id.btnSeeMoreSuggestions, "field 'btnSeeMoreSuggestions'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.btnSeeMoreSuggestions = null;
    this.target = null;
  }
}
