/*
 * Binds the expand row's see-all text view to its holder and clears it on unbind. After that the
 * holder no longer refers to the view, and a second unbind throws.
 */
package com.teltania.foursquared.fragments.lists;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class ListsItemAdapter$ListExpandHolder_ViewBinding<T extends ListsItemAdapter.ListExpandHolder> implements Unbinder {
  protected T target;

  public ListsItemAdapter$ListExpandHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // The row layout must contain tvSeeAll as a TextView, or binding fails.
    target.tvSeeAll = finder.findRequiredViewAsType(source, R.id.tvSeeAll, "field 'tvSeeAll'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSeeAll = null;

    this.target = null;
  }
}
