/*
 * The constructor finds the title, disclosure and three sign-up buttons and stores them on the
 * target view. It also attaches a click handler to the already-logged-in button, which is not
 * stored on the target. unbind undoes both steps and forgets the target, so unbind may run only
 * once. No handlers are attached to the three sign-up buttons here.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Fills BrowseUpsellView's views and sends the already-logged-in button's clicks to the view.
 */
public class BrowseUpsellView_ViewBinding<T extends BrowseUpsellView> implements Unbinder {
  protected T target;
  /**
   * This reference is kept only so unbind can detach the click handler, because the target has no
   * field for this button.
   */
  private View viewBtnAlreadyLoggedIn;

  public BrowseUpsellView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDisclosure = finder.findRequiredViewAsType(source, R.id.tvDisclosure, "field 'tvDisclosure'", TextView.class);
    target.btnSignupEmail = finder.findRequiredViewAsType(source, R.id.btnSignupEmail, "field 'btnSignupEmail'", Button.class);
    target.btnFacebookSignup = finder.findRequiredViewAsType(source, R.id.btnFacebookSignup, "field 'btnFacebookSignup'", Button.class);
    target.btnGoogleSignup = finder.findRequiredViewAsType(source, R.id.btnGoogleSignup, "field 'btnGoogleSignup'", Button.class);
    // The string names the bound method, and Butter Knife uses it in the error thrown when
    // R.id.btnAlreadyLoggedIn is missing.
    view = finder.findRequiredView(source, R.id.btnAlreadyLoggedIn, "method 'onAlreadyLoggedInClick'");
    viewBtnAlreadyLoggedIn = view;
    // DebouncingOnClickListener ignores further taps until it re-enables itself on the main
    // thread, so a quick double tap calls onAlreadyLoggedInClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The final constructor parameter is used here, not this.target, so the handler keeps
        // working through this binding's own fields being cleared.
        target.onAlreadyLoggedInClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvDisclosure = null;
    target.btnSignupEmail = null;
    target.btnFacebookSignup = null;
    target.btnGoogleSignup = null;

    // Removing the handler stops taps that come after unbind from reaching the target.
    viewBtnAlreadyLoggedIn.setOnClickListener(null);
    viewBtnAlreadyLoggedIn = null;

    this.target = null;
  }
}
