/*
 * Binds a bottom tab's image and label, and reads five pixel sizes from resources: one spacing,
 * the active and inactive top paddings, and the active and inactive text sizes.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class BottomTabViewUnbinder<T extends BottomTabView> implements Unbinder {
  protected T target;

  public BottomTabViewUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    target.ivTabImage = finder.findRequiredViewAsType(source, R.id.ivTabImage, "field 'ivTabImage'", ImageView.class);
    target.tvTabText = finder.findRequiredViewAsType(source, R.id.tvTabText, "field 'tvTabText'", TextView.class);

    // getDimensionPixelSize rounds to the nearest whole pixel and turns any nonzero size below one
    // pixel into 1, so 2.6 px gives 3 and 0.3 px gives 1.
    target.spaceMedium = res.getDimensionPixelSize(R.dimen.bottom_tab_space_medium);
    target.paddingTopInactive = res.getDimensionPixelSize(R.dimen.bottom_tab_padding_top_inactive);
    target.paddingTopActive = res.getDimensionPixelSize(R.dimen.bottom_tab_padding_top_active);
    target.inactiveTextSize = res.getDimensionPixelSize(R.dimen.bottom_tab_inactive_text_size);
    target.activeTextSize = res.getDimensionPixelSize(R.dimen.bottom_tab_active_text_size);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the two views are cleared; the sizes are ints.
    target.ivTabImage = null;
    target.tvTabText = null;

    this.target = null;
  }
}
