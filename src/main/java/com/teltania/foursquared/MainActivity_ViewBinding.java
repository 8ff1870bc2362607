/*
 * Fills the activity's tabHost and btgTabs from their views on construction and nulls them in
 * unbind; a second unbind throws, since target is cleared by the first.
 */
package com.teltania.foursquared;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.teltania.foursquared.widget.BottomTabGroupView;
import com.teltania.foursquared.widget.ReclickableTabHost;

/**
 * Binds MainActivity's @BindView fields, in the form Butter Knife 8.2 generates.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Looked up under the platform id android.R.id.tabhost, so the layout must give the tab host
    // that id.
    target.tabHost = finder.findRequiredViewAsType(source, android.R.id.tabhost, "field 'tabHost'", ReclickableTabHost.class);
    target.btgTabs = finder.findRequiredViewAsType(source, R.id.btgTabs, "field 'btgTabs'", BottomTabGroupView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabHost = null;
    target.btgTabs = null;

    this.target = null;
  }
}
