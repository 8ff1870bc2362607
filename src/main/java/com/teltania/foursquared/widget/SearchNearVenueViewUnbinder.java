/*
 * Binds a SearchNearVenueView's title text and makes four category views (food, coffee, nightlife,
 * shopping) call the matching target method when clicked. Each clickable view is kept in its own
 * field so that unbind can remove the click listeners, clear the title and drop the target. A
 * second unbind throws.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class SearchNearVenueViewUnbinder<T extends SearchNearVenueView> implements Unbinder {
  protected T target;
  /**
   * These views are held here, not on the target, so unbind can reach them again to detach their
   * listeners.
   */
  private View viewVFood;
  private View viewVCoffee;
  private View viewVNightlife;
  private View viewVShopping;

  public SearchNearVenueViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // One local serves all four lookups; each result is copied into its own field before the next
    // lookup overwrites it.
    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = finder.findRequiredView(source, R.id.vFood, "method 'onFoodClick'");
    viewVFood = view;
    // Butter Knife's debouncing listener ignores a click that comes while a previous one is still
    // being let through, so a fast double tap reaches onFoodClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFoodClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vCoffee, "method 'onCoffeeClick'");
    viewVCoffee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCoffeeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vNightlife, "method 'onNightlifeClick'");
    viewVNightlife = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNightlifeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vShopping, "method 'onShoppingClick'");
    viewVShopping = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShoppingClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    // Listeners are removed before the fields are nulled, since afterwards the views could no
    // longer be reached; removing them also stops calls into a target whose bindings are gone.
    viewVFood.setOnClickListener(null);
    viewVFood = null;
    viewVCoffee.setOnClickListener(null);
    viewVCoffee = null;
    viewVNightlife.setOnClickListener(null);
    viewVNightlife = null;
    viewVShopping.setOnClickListener(null);
    viewVShopping = null;

    this.target = null;
  }
}
