/*
 * Wires a BrowseUpsellView to its layout. bind looks up each required child by id, casts it into
 * the matching field of the target, and attaches the click handler for the already-logged-in
 * control. unbind sets those view fields back to null. Each lookup is required, so if a layout
 * lacks one of these ids, the failure happens at bind time with the quoted description rather than
 * leaving a null field behind.
 */
package com.teltania.foursquared.widget;

import android.view.View;

import butterknife.ButterKnife;

public class BrowseUpsellView$$ViewBinder<T extends BrowseUpsellView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131689741, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131689741, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131689697, "field 'tvDisclosure'");
    target.tvDisclosure = finder.castView(view, 2131689697, "field 'tvDisclosure'");
    view = finder.findRequiredView(source, 2131689694, "field 'btnSignupEmail'");
    target.btnSignupEmail = finder.castView(view, 2131689694, "field 'btnSignupEmail'");
    view = finder.findRequiredView(source, 2131690502, "field 'btnFacebookSignup'");
    target.btnFacebookSignup = finder.castView(view, 2131690502, "field 'btnFacebookSignup'");
    view = finder.findRequiredView(source, 2131690503, "field 'btnGoogleSignup'");
    target.btnGoogleSignup = finder.castView(view, 2131690503, "field 'btnGoogleSignup'");
    // This view is not kept in any field of the target; it only receives a listener constructed
    // with this binder and the target.
    view = finder.findRequiredView(source, 2131690505, "method 'onAlreadyLoggedInClick'");
    view.setOnClickListener(
      new AlreadyLoggedInClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvDisclosure = null;
    target.btnSignupEmail = null;
    target.btnFacebookSignup = null;
    target.btnGoogleSignup = null;
  }
}
