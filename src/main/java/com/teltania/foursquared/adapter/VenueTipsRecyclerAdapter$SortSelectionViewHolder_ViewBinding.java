/*
 * Binds a venue tips sort row to its holder: the two sort option texts, the arrow and the
 * selection frame, plus two grey colors read once from the resources and theme passed in. Unbind
 * nulls only the views.
 */
package com.teltania.foursquared.adapter;

import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueTipsRecyclerAdapter$SortSelectionViewHolder_ViewBinding<T extends VenueTipsRecyclerAdapter.SortSelectionViewHolder> implements Unbinder {
  protected T target;

  public VenueTipsRecyclerAdapter$SortSelectionViewHolder_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tvPopular = finder.findRequiredViewAsType(source, R.id.tvPopular, "field 'tvPopular'", TextView.class);
    target.tvRecent = finder.findRequiredViewAsType(source, R.id.tvRecent, "field 'tvRecent'", TextView.class);
    target.ivArrow = finder.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.flSortSelection = finder.findRequiredViewAsType(source, R.id.flSortSelection, "field 'flSortSelection'", FrameLayout.class);

    // The colors are resolved with the given theme at bind time and stored as plain ints, so they
    // are not refreshed if the theme changes later.
    target.darkGrey = Utils.getColor(res, theme, R.color.dark_grey);
    target.mediumGrey = Utils.getColor(res, theme, R.color.medium_grey);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The color ints stay on the holder after unbind, since they hold no view.
    target.tvPopular = null;
    target.tvRecent = null;
    target.ivArrow = null;
    target.flSortSelection = null;

    this.target = null;
  }
}
