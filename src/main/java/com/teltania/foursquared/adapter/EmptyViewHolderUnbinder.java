/*
 * Looks up the icon, title and message views of a GuideItemAdapter.EmptyViewHolder in the source
 * and stores them on the holder, then drops those references in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class EmptyViewHolderUnbinder<T extends GuideItemAdapter.EmptyViewHolder> implements Unbinder {
  protected T target;

  public EmptyViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: a view that is missing or of the wrong type ends construction with
    // an error naming the quoted field.
    target.ivEmptyIcon = finder.findRequiredViewAsType(source, R.id.ivEmptyIcon, "field 'ivEmptyIcon'", ImageView.class);
    target.tvEmptyTitle = finder.findRequiredViewAsType(source, R.id.tvEmptyTitle, "field 'tvEmptyTitle'", TextView.class);
    target.tvEmptyMessage = finder.findRequiredViewAsType(source, R.id.tvEmptyMessage, "field 'tvEmptyMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already cleared and throws rather than passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivEmptyIcon = null;
    target.tvEmptyTitle = null;
    target.tvEmptyMessage = null;

    this.target = null;
  }
}
