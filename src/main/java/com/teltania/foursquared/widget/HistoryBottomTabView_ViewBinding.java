/*
 * Extends the base bottom-tab binding with the count text and the icon frame of
 * HistoryBottomTabView, and clears both again on unbind.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class HistoryBottomTabView_ViewBinding<T extends HistoryBottomTabView> extends BottomTabViewUnbinder<T> {

  public HistoryBottomTabView_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    super(target, finder, source, res);

    target.tvCount = finder.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
    target.flIcon = finder.findRequiredViewAsType(source, R.id.flIcon, "field 'flIcon'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind() runs, so clearing the two fields below does not
    // depend on what the base unbinding leaves in this.target.
    T target = this.target;
    super.unbind();

    target.tvCount = null;
    target.flIcon = null;
  }
}
