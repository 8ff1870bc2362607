/*
 * Binds the GuideItemView of a TopPickItemAdapter.TopPickGuideViewHolder and clears it in unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.GuideItemView;

// Generated code from Butter Knife. Do not modify!
public class GuideViewBinding<T extends TopPickItemAdapter.TopPickGuideViewHolder> implements Unbinder {
  protected T target;

  public GuideViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // guideView must exist and must be a GuideItemView, or the constructor throws.
    target.guideView = finder.findRequiredViewAsType(source, R.id.guideView, "field 'guideView'", GuideItemView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guideView = null;

    this.target = null;
  }
}
