/*
 * Wires an UpsellAddTastesView. Three child views go into its fields, and a tap on the vMoreTastes
 * view calls onMoreTastesClick on the target. Unbind clears the fields, takes that listener off
 * and drops the target.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class UpsellAddTastesViewUnbinder<T extends UpsellAddTastesView> implements Unbinder {
  protected T target;
  /**
   * vMoreTastes has no field on the target; it is kept here only so unbind can take its listener
   * off.
   */
  private View viewVMoreTastes;

  public UpsellAddTastesViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTasteUpsellTitle = finder.findRequiredViewAsType(source, R.id.tvTasteUpsellTitle, "field 'tvTasteUpsellTitle'", TextView.class);
    target.tvTasteUpsellText = finder.findRequiredViewAsType(source, R.id.tvTasteUpsellText, "field 'tvTasteUpsellText'", TextView.class);
    target.twTasteWall = finder.findRequiredViewAsType(source, R.id.twTasteWall, "field 'twTasteWall'", TasteWallLayout.class);
    // The description names the method, and it is what the required-view error reports if
    // vMoreTastes is absent from the layout.
    view = finder.findRequiredView(source, R.id.vMoreTastes, "method 'onMoreTastesClick'");
    viewVMoreTastes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreTastesClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTasteUpsellTitle = null;
    target.tvTasteUpsellText = null;
    target.twTasteWall = null;
    // Removing the listener cuts the link from the view to the target, which the anonymous
    // listener holds through the captured target.
    viewVMoreTastes.setOnClickListener(null);
    viewVMoreTastes = null;

    this.target = null;
  }
}
