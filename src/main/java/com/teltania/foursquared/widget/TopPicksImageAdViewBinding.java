/*
 * Assigns TopPicksImageAdView's single image field from the mAdImageView id and nulls it on
 * unbind.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPicksImageAdViewBinding<T extends TopPicksImageAdView> implements Unbinder {
  protected T target;

  /**
   * Throws when source lacks that id or the view is not an ImageView.
   */
  public TopPicksImageAdViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.mAdImageView = finder.findRequiredViewAsType(source, R.id.mAdImageView, "field 'mAdImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAdImageView = null;

    // Cleared so a second unbind throws.
    this.target = null;
  }
}
