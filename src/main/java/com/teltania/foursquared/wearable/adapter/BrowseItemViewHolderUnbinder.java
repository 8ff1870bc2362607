/*
 * Fills the venue name, meta info, tippets and rating views of a
 * SearchResultsAdapter.BrowseItemViewHolder from a source object at construction, and nulls them
 * again in unbind. After unbind the held target is null, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.teltania.foursquared.wearable.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.R;
import com.teltania.foursquared.wearable.view.SquircleImageView;

public class BrowseItemViewHolderUnbinder<T extends SearchResultsAdapter.BrowseItemViewHolder> implements Unbinder {
  protected T target;

  public BrowseItemViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequiredViewAsType call fails if the id is missing under source or the view is not
    // of the given class, and the error names the quoted field.
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvMetaInfo = finder.findRequiredViewAsType(source, R.id.tvMetaInfo, "field 'tvMetaInfo'", TextView.class);
    target.tvTippets = finder.findRequiredViewAsType(source, R.id.tvTippets, "field 'tvTippets'", TextView.class);
    target.ivVenueRating = finder.findRequiredViewAsType(source, R.id.ivVenueRating, "field 'ivVenueRating'", SquircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVenueName = null;
    target.tvMetaInfo = null;
    target.tvTippets = null;
    target.ivVenueRating = null;

    this.target = null;
  }
}
