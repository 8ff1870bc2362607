/*
 * Binds the header holder's user image and its two label and two description text views by
 * resource id, and clears all five on unbind. target holds the holder between the two calls and is
 * nulled afterwards, which makes a second unbind throw.
 */
package com.teltania.foursquared.fragments.newhistory;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

public class HistoryHeaderViewHolderUnbinder<T extends NewHistoryRecyclerAdapter.HistoryHeaderViewHolder> implements Unbinder {
  protected T target;

  public HistoryHeaderViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;
    // The view under this id must be a UserImageView. A missing or differently typed view makes
    // findRequiredViewAsType throw before any text view is bound.
    target.uivUser = finder.findRequiredViewAsType(source, R.id.uivUser, "field 'uivUser'", UserImageView.class);
    target.tvLabel1 = finder.findRequiredViewAsType(source, R.id.tvLabel1, "field 'tvLabel1'", TextView.class);
    target.tvLabel2 = finder.findRequiredViewAsType(source, R.id.tvLabel2, "field 'tvLabel2'", TextView.class);
    target.tvDescription1 = finder.findRequiredViewAsType(source, R.id.tvDescription1, "field 'tvDescription1'", TextView.class);
    target.tvDescription2 = finder.findRequiredViewAsType(source, R.id.tvDescription2, "field 'tvDescription2'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.uivUser = null;
    target.tvLabel1 = null;
    target.tvLabel2 = null;
    target.tvDescription1 = null;
    target.tvDescription2 = null;

    this.target = null;
  }
}
