/*
 * Binds a PriceFilterBarButton to its layout: four single views, the four price-tier checkboxes
 * gathered into one list, and two theme colours. unbind nulls the view fields and the list, then
 * the target, so it can run only once.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class PriceFilterBarButton_ViewBinding<T extends PriceFilterBarButton> implements Unbinder {
  protected T target;

  public PriceFilterBarButton_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tvPriceSign = finder.findRequiredViewAsType(source, R.id.tvPriceSign, "field 'tvPriceSign'", TextView.class);
    target.tvPrice = finder.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.llPriceButtons = finder.findRequiredViewAsType(source, R.id.llPriceButtons, "field 'llPriceButtons'", LinearLayout.class);
    target.llMainButton = finder.findRequiredViewAsType(source, R.id.llMainButton, "field 'llMainButton'", LinearLayout.class);
    // Utils.listOf keeps argument order, so index 0 of priceCheckboxes is cbPriceTier1 and index 3
    // is cbPriceTier4. All four share one field description, so a missing checkbox is reported as
    // priceCheckboxes rather than by its tier.
    target.priceCheckboxes = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.cbPriceTier1, "field 'priceCheckboxes'", CheckBox.class), 
        finder.findRequiredViewAsType(source, R.id.cbPriceTier2, "field 'priceCheckboxes'", CheckBox.class), 
        finder.findRequiredViewAsType(source, R.id.cbPriceTier3, "field 'priceCheckboxes'", CheckBox.class), 
        finder.findRequiredViewAsType(source, R.id.cbPriceTier4, "field 'priceCheckboxes'", CheckBox.class));

    target.batmanBlue = Utils.getColor(res, theme, R.color.batmanBlue);
    // The target field named white is filled from the batmanWhite colour resource.
    target.white = Utils.getColor(res, theme, R.color.batmanWhite);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvPriceSign = null;
    target.tvPrice = null;
    target.llPriceButtons = null;
    target.llMainButton = null;
    target.priceCheckboxes = null;

    this.target = null;
  }
}
