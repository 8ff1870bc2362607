/*
 * Binds the edit-venue dialog's views and one drawable. The constructor looks up four venue option
 * views, a search row and a delete row in source, and loads closeIcon through res with theme.
 * unbind nulls the six view fields, but closeIcon stays as loaded.
 */
package com.teltania.foursquared.fragments.history;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.common.R;
import com.teltania.foursquared.widget.HistoryEditVenueView;
import com.teltania.foursquared.widget.RecentVenueView;

public class HistoryEditVenueDialogUnbinder<T extends HistoryEditVenueDialog> implements Unbinder {
  protected T target;

  /**
   * Takes Resources and a Theme as well as the usual arguments because it resolves a drawable as
   * well as views.
   */
  public HistoryEditVenueDialogUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;
    target.vOption1 = finder.findRequiredViewAsType(source, R.id.vOption1, "field 'vOption1'", RecentVenueView.class);
    target.vOption2 = finder.findRequiredViewAsType(source, R.id.vOption2, "field 'vOption2'", RecentVenueView.class);
    target.vOption3 = finder.findRequiredViewAsType(source, R.id.vOption3, "field 'vOption3'", RecentVenueView.class);
    target.vOption4 = finder.findRequiredViewAsType(source, R.id.vOption4, "field 'vOption4'", RecentVenueView.class);
    target.vOptionSearch = finder.findRequiredViewAsType(source, R.id.vOptionSearch, "field 'vOptionSearch'", HistoryEditVenueView.class);
    target.vOptionDelete = finder.findRequiredViewAsType(source, R.id.vOptionDelete, "field 'vOptionDelete'", HistoryEditVenueView.class);
    // The drawable is resolved through theme, so theme attributes it refers to take their values
    // from that theme.
    target.closeIcon = Utils.getDrawable(res, theme, R.drawable.closeIcon);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vOption1 = null;
    target.vOption2 = null;
    target.vOption3 = null;
    target.vOption4 = null;
    target.vOptionSearch = null;
    target.vOptionDelete = null;

    this.target = null;
  }
}
