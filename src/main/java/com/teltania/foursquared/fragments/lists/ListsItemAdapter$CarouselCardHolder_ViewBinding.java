/*
 * Binds the carousel card holder's pager of lists and its indicator dots from the item view, and
 * clears both on unbind. The target is nulled last, so a repeated unbind throws
 * IllegalStateException.
 */
package com.teltania.foursquared.fragments.lists;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.WrapHeightViewPager;
import com.teltania.foursquared.widget.ViewPagerIndicatorDots;

public class ListsItemAdapter$CarouselCardHolder_ViewBinding<T extends ListsItemAdapter.CarouselCardHolder> implements Unbinder {
  protected T target;

  public ListsItemAdapter$CarouselCardHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Both views are required. A layout that lacks either id makes the constructor throw instead
    // of leaving a null field.
    target.vpLists = finder.findRequiredViewAsType(source, R.id.vpLists, "field 'vpLists'", WrapHeightViewPager.class);
    target.vpidDots = finder.findRequiredViewAsType(source, R.id.vpidDots, "field 'vpidDots'", ViewPagerIndicatorDots.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vpLists = null;
    target.vpidDots = null;

    this.target = null;
  }
}
