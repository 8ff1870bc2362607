/*
 * Uses Butter Knife's Finder to look up four views in the source and assign them to the dialog's
 * fields, then sets those fields to null again on unbind.
 */
package com.teltania.foursquared.fragments.signup;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

public class UpsellSignupResultDialog_ViewBinding<T extends UpsellSignupResultDialog> implements Unbinder {
  protected T target;

  public UpsellSignupResultDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is absent from the source or the view is not of the
    // given class, and the quoted field name goes into that message.
    target.uivUserAvatar = finder.findRequiredViewAsType(source, R.id.uivUserAvatar, "field 'uivUserAvatar'", UserImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvContinue = finder.findRequiredViewAsType(source, R.id.tvContinue, "field 'tvContinue'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.uivUserAvatar = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvContinue = null;

    this.target = null;
  }
}
