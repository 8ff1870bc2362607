/*
 * Binds fifteen views of an UpsellOnboardingViewHolder to its fields when constructed and nulls
 * each of them on unbind. The constructor stores the target; unbind clears every field set here
 * and then the target, so a second unbind throws. Any field added to the constructor must also be
 * cleared in unbind, or the holder keeps that view after unbind.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class UpsellOnboardingViewHolder_ViewBinding<T extends UpsellOnboardingViewHolder> implements Unbinder {
  /**
   * Non-null from construction until unbind; protected so subclasses of this binding can reach it.
   */
  protected T target;

  public UpsellOnboardingViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Each lookup throws, naming the field, if its id is missing or its view cannot be cast to the
    // given class.
    target.vDivider = finder.findRequiredViewAsType(source, R.id.vDivider, "field 'vDivider'", View.class);
    target.vSignupOptions = finder.findRequiredViewAsType(source, R.id.vSignupOptions, "field 'vSignupOptions'", View.class);
    target.vSwitchAccounts = finder.findRequiredViewAsType(source, R.id.vSwitchAccounts, "field 'vSwitchAccounts'", View.class);
    // The class passed must fit the field's type: tvEmail is an AutoCompleteTextView and
    // etPassword an EditText.
    target.tvEmail = finder.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", AutoCompleteTextView.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tvDisclaimer = finder.findRequiredViewAsType(source, R.id.tvDisclaimer, "field 'tvDisclaimer'", TextView.class);
    target.tvSignin = finder.findRequiredViewAsType(source, R.id.tvSignin, "field 'tvSignin'", TextView.class);
    target.tvSigninFacebook = finder.findRequiredViewAsType(source, R.id.tvSigninFacebook, "field 'tvSigninFacebook'", TextView.class);
    target.tvSigninGoogle = finder.findRequiredViewAsType(source, R.id.tvSigninGoogle, "field 'tvSigninGoogle'", TextView.class);
    target.tvSignupGoogle = finder.findRequiredViewAsType(source, R.id.tvSignupGoogle, "field 'tvSignupGoogle'", TextView.class);
    target.tvTagline = finder.findRequiredViewAsType(source, R.id.tvTagline, "field 'tvTagline'", TextView.class);
    target.tvTermsDisclosure = finder.findRequiredViewAsType(source, R.id.tvTermsDisclosure, "field 'tvTermsDisclosure'", TextView.class);
    target.btnForgotPassword = finder.findRequiredViewAsType(source, R.id.btnForgotPassword, "field 'btnForgotPassword'", Button.class);
    target.ivSignupEmail = finder.findRequiredViewAsType(source, R.id.ivSignupEmail, "field 'ivSignupEmail'", ImageView.class);
    target.ivSignupFacebook = finder.findRequiredViewAsType(source, R.id.ivSignupFacebook, "field 'ivSignupFacebook'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local first, so the null check and the clearing below work on one
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the order they were bound, which makes it easy to check that each one
    // set above is released here.
    target.vDivider = null;
    target.vSignupOptions = null;
    target.vSwitchAccounts = null;
    target.tvEmail = null;
    target.etPassword = null;
    target.tvDisclaimer = null;
    target.tvSignin = null;
    target.tvSigninFacebook = null;
    target.tvSigninGoogle = null;
    target.tvSignupGoogle = null;
    target.tvTagline = null;
    target.tvTermsDisclosure = null;
    target.btnForgotPassword = null;
    target.ivSignupEmail = null;
    target.ivSignupFacebook = null;

    // Nulled last; after this, another call fails the check above.
    this.target = null;
  }
}
