/*
 * Butter Knife binding for HomepageIntentBar. Each category shortcut is stored on the target and
 * wired to its own click method. The close-more control is wired to onCloseMoreClick and also
 * collected into dialpadOpenedViews, and the bottom padding is read from the dimensions. unbind
 * removes every click handler it installed and nulls the view fields; a second call throws.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class HomepageIntentBar_ViewBinding<T extends HomepageIntentBar> implements Unbinder {
  protected T target;
  /**
   * Private references to each clicked view, kept so unbind can remove the handlers even for a
   * view the target has no field for, such as the close-more control.
   */
  private View viewTvFood;
  private View viewTvCoffee;
  private View viewTvNightlife;
  private View viewTvFun;
  private View viewTvMore;
  private View viewTvCloseMore;

  public HomepageIntentBar_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.tvFood, "field 'tvFood' and method 'onFoodClick'");
    // The first four shortcuts are stored as plain View, so the target can use only View methods
    // on them without casting.
    target.tvFood = view;
    viewTvFood = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFoodClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvCoffee, "field 'tvCoffee' and method 'onCoffeeClick'");
    target.tvCoffee = view;
    viewTvCoffee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoffeeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvNightlife, "field 'tvNightlife' and method 'onNightlifeClick'");
    target.tvNightlife = view;
    viewTvNightlife = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNightlifeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvFun, "field 'tvFun' and method 'onFunClick'");
    target.tvFun = view;
    viewTvFun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFunClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore' and method 'onMoreClick'");
    // tvMore is the only shortcut cast to TextView, so the layout must use a TextView or a
    // subclass for this id, or the cast fails the constructor.
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'", TextView.class);
    viewTvMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreClick();
      }
    });
    // Only the click method is bound here; the same view is looked up again below to build the
    // list.
    view = finder.findRequiredView(source, R.id.tvCloseMore, "method 'onCloseMoreClick'");
    viewTvCloseMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseMoreClick();
      }
    });
    // The list holds just one view, the same close-more view that received onCloseMoreClick above.
    target.dialpadOpenedViews = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.tvCloseMore, "field 'dialpadOpenedViews'", View.class));

    // getDimensionPixelSize converts the dimension to whole pixels; as an int field it is left as
    // it is by unbind.
    target.bottomPadding = res.getDimensionPixelSize(R.dimen.bottom_padding);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvFood = null;
    // Each handler is removed before its private reference is nulled, so these views stop calling
    // into a target whose fields are being cleared.
    viewTvFood.setOnClickListener(null);
    viewTvFood = null;
    target.tvCoffee = null;
    viewTvCoffee.setOnClickListener(null);
    viewTvCoffee = null;
    target.tvNightlife = null;
    viewTvNightlife.setOnClickListener(null);
    viewTvNightlife = null;
    target.tvFun = null;
    viewTvFun.setOnClickListener(null);
    viewTvFun = null;
    target.tvMore = null;
    viewTvMore.setOnClickListener(null);
    viewTvMore = null;
    viewTvCloseMore.setOnClickListener(null);
    viewTvCloseMore = null;
    target.dialpadOpenedViews = null;

    this.target = null;
  }
}
