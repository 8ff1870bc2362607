package com.teltania.foursquared.fragments.search;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

/**
 * Butter Knife 8 binding of the row holder, in place of the older injector; every view is required
 * in the row layout.
 */
public class SearchRecyclerAdapter$SuggestionViewHolder_ViewBinding<T extends SearchRecyclerAdapter.SuggestionViewHolder> implements Unbinder {
  protected T target;

  public SearchRecyclerAdapter$SuggestionViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", StyledTextViewWithSpans.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivIcon = null;
    target.tvTitle = null;
    this.target = null;
  }
}
