/*
 * Binds a venue row holder's icon, title and subtitle views from the row layout, and clears them
 * on unbind so the holder no longer keeps those views.
 */
package com.teltania.foursquared.fragments.search;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

/**
 * Butter Knife 8 binding of the row holder, in place of the older injector; every view is required
 * in the row layout.
 */
public class SearchRecyclerAdapter$VenueItemViewHolder_ViewBinding<T extends SearchRecyclerAdapter.VenueItemViewHolder> implements Unbinder {
  protected T target;

  public SearchRecyclerAdapter$VenueItemViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Each lookup fails at bind time if the row lacks the id or holds another view type there,
    // instead of leaving the field null.
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", StyledTextViewWithSpans.class);
    target.tvSubtitle = finder.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    // Setting target to null last makes any later unbind throw the "already cleared" error.
    this.target = null;
  }
}
