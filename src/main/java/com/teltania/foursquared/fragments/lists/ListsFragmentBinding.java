/*
 * Sets the lists screen's toolbar, item list, progress bar and refresh container fields from its
 * layout, and reads the app bar elevation from resources. unbind clears the four view fields but
 * leaves appBarElevation, which holds a pixel size rather than a view.
 */
package com.teltania.foursquared.fragments.lists;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class ListsFragmentBinding<T extends ListsFragment> implements Unbinder {
  protected T target;

  public ListsFragmentBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;
    target.tvToolbar = finder.findRequiredViewAsType(source, R.id.tvToolbar, "field 'tvToolbar'", Toolbar.class);
    target.rvItemList = finder.findRequiredViewAsType(source, R.id.rvItemList, "field 'rvItemList'", RecyclerView.class);
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.srlRefreshContainer = finder.findRequiredViewAsType(source, R.id.srlRefreshContainer, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
    // getDimensionPixelSize rounds the dimension to whole pixels and gives at least one pixel for
    // any nonzero size.
    target.appBarElevation = res.getDimensionPixelSize(R.dimen.appBarElevation);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvToolbar = null;
    target.rvItemList = null;
    target.pbProgress = null;
    target.srlRefreshContainer = null;

    this.target = null;
  }
}
