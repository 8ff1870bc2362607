/*
 * Binds the five views of a TopPicksUpsellSignupView's layout into its fields by id, and nulls
 * them again in unbind. Construction fails if any id is missing or holds another view class.
 * Unbind throws if called again after the target has been dropped.
 */
package com.teltania.foursquared.widget;

import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPicksUpsellSignupViewUnbinder<T extends TopPicksUpsellSignupView> implements Unbinder {
  protected T target;

  public TopPicksUpsellSignupViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // vExistingAccountView is taken as a plain View with no cast; the three buttons and the
    // disclosure text are checked against their widget classes.
    target.vExistingAccountView = finder.findRequiredView(source, R.id.vExistingAccountView, "field 'vExistingAccountView'");
    target.btnSignupEmail = finder.findRequiredViewAsType(source, R.id.btnSignupEmail, "field 'btnSignupEmail'", Button.class);
    target.tvDisclosure = finder.findRequiredViewAsType(source, R.id.tvDisclosure, "field 'tvDisclosure'", TextView.class);
    target.btnFacebookSignup = finder.findRequiredViewAsType(source, R.id.btnFacebookSignup, "field 'btnFacebookSignup'", Button.class);
    target.btnGoogleSignup = finder.findRequiredViewAsType(source, R.id.btnGoogleSignup, "field 'btnGoogleSignup'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vExistingAccountView = null;
    target.btnSignupEmail = null;
    target.tvDisclosure = null;
    target.btnFacebookSignup = null;
    target.btnGoogleSignup = null;

    this.target = null;
  }
}
