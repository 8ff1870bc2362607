/*
 * ButterKnife binding for the follow bar. Its constructor finds the face pile, the follow button
 * text and the padding space in the source and stores each in the matching target field, and
 * unbind clears them.
 */
package com.teltania.foursquared.fragments.guide;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.FacePileView;

public class GuideFollowBar_ViewBinding<T extends GuideFollowBar> implements Unbinder {
  protected T target;

  public GuideFollowBar_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Each lookup is required, so a layout lacking one of these ids fails here rather than leaving
    // a null field.
    target.fpvFacepile = finder.findRequiredViewAsType(source, R.id.fpvFacepile, "field 'fpvFacepile'", FacePileView.class);
    target.tvFollowButton = finder.findRequiredViewAsType(source, R.id.tvFollowButton, "field 'tvFollowButton'", TextView.class);
    target.sFollowButtonPadding = finder.findRequiredViewAsType(source, R.id.sFollowButtonPadding, "field 'sFollowButtonPadding'", Space.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fpvFacepile = null;
    target.tvFollowButton = null;
    target.sFollowButtonPadding = null;

    this.target = null;
  }
}
