/*
 * Binds the footer row's progress bar and error text and button into its holder and clears all
 * three on unbind.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Butter Knife 8 binding of the row holder, in place of the older injector; every view is required
 * in the row layout.
 */
public class BrowseResultsRecyclerAdapter$FooterViewHolder_ViewBinding<T extends BrowseResultsRecyclerAdapter$FooterViewHolder> implements Unbinder {
  protected T target;

  public BrowseResultsRecyclerAdapter$FooterViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // tvError and btnError are the same ids as in the results fragment's layout; the finder
    // searches only source, this row's view, so it gets the row's own copies.
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorTextView = finder.findRequiredViewAsType(source, R.id.tvError, "field 'mErrorTextView'", TextView.class);
    target.mErrorButton = finder.findRequiredViewAsType(source, R.id.btnError, "field 'mErrorButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, because the target is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mErrorTextView = null;
    target.mErrorButton = null;

    this.target = null;
  }
}
