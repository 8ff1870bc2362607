/*
 * Fills an UpsellSignupViewHolder from a source view and Resources: four strings are read from
 * resources first, then sixteen views are found by id and cast to their field types. unbind clears
 * the sixteen view fields and drops the holder, while the four string fields stay set because they
 * hold no view. The binding is single-use: once unbound, it cannot be unbound again.
 */
package com.teltania.foursquared.fragments.signup;

import android.content.res.Resources;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class UpsellSignupViewHolder_ViewBinding<T extends UpsellSignupViewHolder> implements Unbinder {
  protected T target;

  public UpsellSignupViewHolder_ViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;
    // Strings come from the Resources argument, not the source view, so they are already assigned
    // if a later view lookup throws; a missing string id throws Resources.NotFoundException.
    target.upsellTagline = res.getString(R.string.upsellTagline);
    target.postDisclaimer = res.getString(R.string.postDisclaimer);
    target.upsellDisclosure = res.getString(R.string.upsellDisclosure);
    target.euTermsConsent = res.getString(R.string.euTermsConsent);
    // Each lookup throws on a missing id or on a view of another class, so the layout must contain
    // all sixteen ids, and the email field must be an AutoCompleteTextView, not just an EditText.
    target.tvEmail = finder.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", AutoCompleteTextView.class);
    target.etPassword = finder.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.tvSignin = finder.findRequiredViewAsType(source, R.id.tvSignin, "field 'tvSignin'", TextView.class);
    target.ivSignupFacebook = finder.findRequiredViewAsType(source, R.id.ivSignupFacebook, "field 'ivSignupFacebook'", ImageView.class);
    target.tvSigninFacebook = finder.findRequiredViewAsType(source, R.id.tvSigninFacebook, "field 'tvSigninFacebook'", TextView.class);
    target.tvSignupGoogle = finder.findRequiredViewAsType(source, R.id.tvSignupGoogle, "field 'tvSignupGoogle'", TextView.class);
    target.tvSigninGoogle = finder.findRequiredViewAsType(source, R.id.tvSigninGoogle, "field 'tvSigninGoogle'", TextView.class);
    target.tvTagline = finder.findRequiredViewAsType(source, R.id.tvTagline, "field 'tvTagline'", TextView.class);
    target.tvTermsDisclosure = finder.findRequiredViewAsType(source, R.id.tvTermsDisclosure, "field 'tvTermsDisclosure'", TextView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    // rlSignIn, vSignupOptions and vDivider are taken as plain View, so any widget type with those
    // ids is accepted.
    target.rlSignIn = finder.findRequiredViewAsType(source, R.id.rlSignIn, "field 'rlSignIn'", View.class);
    target.ivSignupEmail = finder.findRequiredViewAsType(source, R.id.ivSignupEmail, "field 'ivSignupEmail'", ImageView.class);
    target.btnForgotPassword = finder.findRequiredViewAsType(source, R.id.btnForgotPassword, "field 'btnForgotPassword'", Button.class);
    target.vSignupOptions = finder.findRequiredViewAsType(source, R.id.vSignupOptions, "field 'vSignupOptions'", View.class);
    target.vDivider = finder.findRequiredViewAsType(source, R.id.vDivider, "field 'vDivider'", View.class);
    target.ivSignupIcon = finder.findRequiredViewAsType(source, R.id.ivSignupIcon, "field 'ivSignupIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local and setting this.target to null last makes the method usable
    // once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvEmail = null;
    target.etPassword = null;
    target.tvSignin = null;
    target.ivSignupFacebook = null;
    target.tvSigninFacebook = null;
    target.tvSignupGoogle = null;
    target.tvSigninGoogle = null;
    target.tvTagline = null;
    target.tvTermsDisclosure = null;
    target.tvDescription = null;
    target.rlSignIn = null;
    target.ivSignupEmail = null;
    target.btnForgotPassword = null;
    target.vSignupOptions = null;
    target.vDivider = null;
    target.ivSignupIcon = null;

    this.target = null;
  }
}
