/*
 * Binds the list card holder's single card view from its item view and nulls it on unbind. After
 * unbind the binding keeps no target, so calling unbind again throws IllegalStateException.
 */
package com.teltania.foursquared.fragments.lists;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class ListsItemAdapter$ListCardHolder_ViewBinding<T extends ListsItemAdapter.ListCardHolder> implements Unbinder {
  protected T target;

  public ListsItemAdapter$ListCardHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // The found view is cast to ListsCardView, so any other view type at this id fails here.
    target.lcvItem = finder.findRequiredViewAsType(source, R.id.lcvItem, "field 'lcvItem'", ListsCardView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lcvItem = null;

    this.target = null;
  }
}
