/*
 * Binds the lists selector dialog's pager, tab strip, title and create-list button to the
 * fragment, and sends button clicks to onCreateListClick. The button view is also kept in this
 * object, so unbind can detach its listener after it has cleared the fragment's field.
 */
package com.teltania.foursquared.fragments;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.PagerSlidingTabStrip;

public class FoursquareListsSelectorDialogFragment_ViewBinding<T extends FoursquareListsSelectorDialogFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.ivCreateList because unbind nulls that field before it removes the
   * listener.
   */
  private View viewIvCreateList;

  public FoursquareListsSelectorDialogFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.mListsPager = finder.findRequiredViewAsType(source, R.id.mListsPager, "field 'mListsPager'", ViewPager.class);
    target.slidingTabStrip = finder.findRequiredViewAsType(source, R.id.slidingTabStrip, "field 'slidingTabStrip'", PagerSlidingTabStrip.class);
    target.txtTitle = finder.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    // Uses findRequiredView and castView in place of findRequiredViewAsType because the raw View
    // is needed below for the listener. The description names both the field and the method for
    // the error message.
    view = finder.findRequiredView(source, R.id.ivCreateList, "field 'ivCreateList' and method 'onCreateListClick'");
    target.ivCreateList = finder.castView(view, R.id.ivCreateList, "field 'ivCreateList'", ImageView.class);
    viewIvCreateList = view;
    // The debouncing listener drops a click that comes too soon after another, so a rapid double
    // tap calls onCreateListClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateListClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mListsPager = null;
    target.slidingTabStrip = null;
    target.txtTitle = null;
    target.ivCreateList = null;
    // Detaching the listener drops the anonymous class's hold on target.
    viewIvCreateList.setOnClickListener(null);
    viewIvCreateList = null;

    this.target = null;
  }
}
