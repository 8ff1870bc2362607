/*
 * Binds the seven views of ExploreFragment's layout into its fields, using ids from
 * com.ixtaren.common.R, and clears them in unbind. Each lookup goes through Butter Knife's Finder,
 * which stops with an error naming the field when a view is missing or not of the stated type.
 */
package com.teltania.foursquared.fragments;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.SearchBoxView;

public class ExploreFragment_Unbinder<T extends ExploreFragment> implements Unbinder {
  protected T target;

  public ExploreFragment_Unbinder(final T target, Finder finder, Object source) {
    this.target = target;
    target.dlDrawer = finder.findRequiredViewAsType(source, R.id.dlDrawer, "field 'dlDrawer'", DrawerLayout.class);
    target.ibtnFilter = finder.findRequiredViewAsType(source, R.id.ibtnFilter, "field 'ibtnFilter'", Button.class);
    target.ibtnLikeFilter = finder.findRequiredViewAsType(source, R.id.ibtnLikeFilter, "field 'ibtnLikeFilter'", ImageButton.class);
    target.ibtnSavedFilter = finder.findRequiredViewAsType(source, R.id.ibtnSavedFilter, "field 'ibtnSavedFilter'", ImageButton.class);
    target.esvLocation = finder.findRequiredViewAsType(source, R.id.esvLocation, "field 'esvLocation'", SearchBoxView.class);
    target.esvQuery = finder.findRequiredViewAsType(source, R.id.esvQuery, "field 'esvQuery'", SearchBoxView.class);
    target.flFilterBar = finder.findRequiredViewAsType(source, R.id.flFilterBar, "field 'flFilterBar'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dlDrawer = null;
    target.ibtnFilter = null;
    target.ibtnLikeFilter = null;
    target.ibtnSavedFilter = null;
    target.esvLocation = null;
    target.esvQuery = null;
    target.flFilterBar = null;

    // Clearing target ends the binding; the fields above are cleared first through the local copy.
    this.target = null;
  }
}
