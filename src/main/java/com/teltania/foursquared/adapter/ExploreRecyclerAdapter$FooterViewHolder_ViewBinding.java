/*
 * Binds the progress bar, error text and error button of an
 * ExploreRecyclerAdapter.FooterViewHolder and clears them in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$FooterViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.FooterViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$FooterViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The layout ids are generic (progress, text_header, button) while the fields name their role.
    // A failed lookup therefore cites mProgressBar, mErrorTextView or mErrorButton rather than the
    // id.
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mErrorTextView = finder.findRequiredViewAsType(source, R.id.text_header, "field 'mErrorTextView'", TextView.class);
    target.mErrorButton = finder.findRequiredViewAsType(source, R.id.button, "field 'mErrorButton'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a second unbind because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProgressBar = null;
    target.mErrorTextView = null;
    target.mErrorButton = null;

    this.target = null;
  }
}
