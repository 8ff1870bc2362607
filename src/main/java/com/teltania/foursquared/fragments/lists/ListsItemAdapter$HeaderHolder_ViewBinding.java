/*
 * Binds a lists section header's title and see-all text views from the holder's item view, and
 * clears them on unbind. Construction must come before unbind, and unbind may run only once
 * because a second call throws.
 */
package com.teltania.foursquared.fragments.lists;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class ListsItemAdapter$HeaderHolder_ViewBinding<T extends ListsItemAdapter.HeaderHolder> implements Unbinder {
  protected T target;

  public ListsItemAdapter$HeaderHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Each lookup is required, so a missing id fails when the binding is created.
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSeeAll = finder.findRequiredViewAsType(source, R.id.tvSeeAll, "field 'tvSeeAll'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvSeeAll = null;

    this.target = null;
  }
}
