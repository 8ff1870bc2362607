/*
 * Fills the four view fields of a TopPicksGenericUpsellView from its inflated layout, each looked
 * up as a required view and cast to its field type, and nulls them all on unbind. The buttons are
 * only bound here; their click listeners are set in setUpsell.
 */
package com.teltania.foursquared.widget;

import android.view.View;

import butterknife.ButterKnife;

public class TopPicksGenericUpsellView$$ViewBinder<T extends TopPicksGenericUpsellView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689741, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131689741, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131690616, "field 'tvBody'");
    target.tvBody = finder.castView(view, 2131690616, "field 'tvBody'");
    view = finder.findRequiredView(source, 2131689719, "field 'btnConfirm'");
    target.btnConfirm = finder.castView(view, 2131689719, "field 'btnConfirm'");
    view = finder.findRequiredView(source, 2131690054, "field 'btnDismiss'");
    target.btnDismiss = finder.castView(view, 2131690054, "field 'btnDismiss'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvBody = null;
    target.btnConfirm = null;
    target.btnDismiss = null;
  }
}
