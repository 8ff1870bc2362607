/*
 * Wires an UpsellSignUpView. Seven display views are bound to fields, including a FacePileView and
 * a StyledTextViewWithSpans from this package. The vFacebook, vEmail and vLogIn views call
 * onFacebookClick, onEmailClick and onLogInClick on the target. The three tappable views are not
 * fields of the target, so only this class keeps them, letting unbind detach their listeners after
 * clearing the fields. A missing or mistyped id makes construction fail, and a second unbind
 * throws.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class UpsellSignUpViewUnbinder<T extends UpsellSignUpView> implements Unbinder {
  protected T target;
  private View viewVFacebook;
  private View viewVEmail;
  private View viewVLogIn;

  public UpsellSignUpViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.ivJustification = finder.findRequiredViewAsType(source, R.id.ivJustification, "field 'ivJustification'", ImageView.class);
    target.rlJustification = finder.findRequiredViewAsType(source, R.id.rlJustification, "field 'rlJustification'", RelativeLayout.class);
    target.fpFacepile = finder.findRequiredViewAsType(source, R.id.fpFacepile, "field 'fpFacepile'", FacePileView.class);
    target.tvJustification = finder.findRequiredViewAsType(source, R.id.tvJustification, "field 'tvJustification'", StyledTextViewWithSpans.class);
    target.tvTermsDisclosure = finder.findRequiredViewAsType(source, R.id.tvTermsDisclosure, "field 'tvTermsDisclosure'", TextView.class);
    // Each click target is looked up with no cast, since only setOnClickListener is needed on it.
    // The listener captures target and calls it on each tap.
    view = finder.findRequiredView(source, R.id.vFacebook, "method 'onFacebookClick'");
    viewVFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFacebookClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vEmail, "method 'onEmailClick'");
    viewVEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEmailClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vLogIn, "method 'onLogInClick'");
    viewVLogIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogInClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvText = null;
    target.ivJustification = null;
    target.rlJustification = null;
    target.fpFacepile = null;
    target.tvJustification = null;
    target.tvTermsDisclosure = null;
    // Each listener holds the target, so leaving them attached would keep the unbound view
    // reachable from its own children.
    viewVFacebook.setOnClickListener(null);
    viewVFacebook = null;
    viewVEmail.setOnClickListener(null);
    viewVEmail = null;
    viewVLogIn.setOnClickListener(null);
    viewVLogIn = null;

    this.target = null;
  }
}
