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

    target.tvPriceSign = finder.findRequiredViewAsType(source, 2131428145, "field 'tvPriceSign'", TextView.class);
    target.tvPrice = finder.findRequiredViewAsType(source, 2131429844, "field 'tvPrice'", TextView.class);
    target.llPriceButtons = finder.findRequiredViewAsType(source, 2131428111, "field 'llPriceButtons'", LinearLayout.class);
    target.llMainButton = finder.findRequiredViewAsType(source, 2131428110, "field 'llMainButton'", LinearLayout.class);
    target.priceCheckboxes = Utils.listOf(
        finder.findRequiredViewAsType(source, 2131427728, "field 'priceCheckboxes'", CheckBox.class), 
        finder.findRequiredViewAsType(source, 2131427730, "field 'priceCheckboxes'", CheckBox.class), 
        finder.findRequiredViewAsType(source, 2131427729, "field 'priceCheckboxes'", CheckBox.class), 
        finder.findRequiredViewAsType(source, 2131427727, "field 'priceCheckboxes'", CheckBox.class));

    target.batmanBlue = Utils.getColor(res, theme, R.color.batmanBlue);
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
