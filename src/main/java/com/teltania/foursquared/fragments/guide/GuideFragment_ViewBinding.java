/*
 * ButterKnife binding for the guide screen. The constructor looks up the toolbar, refresh
 * container, progress bar and item list in the source and assigns them to the fragment's fields,
 * and unbind nulls all four and drops the target.
 */
package com.teltania.foursquared.fragments.guide;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class GuideFragment_ViewBinding<T extends GuideFragment> implements Unbinder {
  protected T target;

  public GuideFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // These ids come from the common library's R class imported above, not the app's own.
    target.tbHeader = finder.findRequiredViewAsType(source, R.id.tbHeader, "field 'tbHeader'", Toolbar.class);
    target.srlRefreshContainer = finder.findRequiredViewAsType(source, R.id.srlRefreshContainer, "field 'srlRefreshContainer'", SwipeRefreshLayout.class);
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.rvItemList = finder.findRequiredViewAsType(source, R.id.rvItemList, "field 'rvItemList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is nulled last, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbHeader = null;
    target.srlRefreshContainer = null;
    target.pbProgress = null;
    target.rvItemList = null;

    this.target = null;
  }
}
