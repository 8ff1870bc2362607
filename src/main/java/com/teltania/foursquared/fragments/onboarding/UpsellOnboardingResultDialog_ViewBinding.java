/*
 * Binds four views of an UpsellOnboardingResultDialog to its fields when constructed and clears
 * them on unbind; a non-null target marks the binding as live.
 */
package com.teltania.foursquared.fragments.onboarding;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

public class UpsellOnboardingResultDialog_ViewBinding<T extends UpsellOnboardingResultDialog> implements Unbinder {
  protected T target;

  public UpsellOnboardingResultDialog_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Each lookup throws, naming the field, if the id is missing or the view is not of the given
    // class.
    target.tvContinue = finder.findRequiredViewAsType(source, R.id.tvContinue, "field 'tvContinue'", TextView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.uivUserAvatar = finder.findRequiredViewAsType(source, R.id.uivUserAvatar, "field 'uivUserAvatar'", UserImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvContinue = null;
    target.tvDescription = null;
    target.tvTitle = null;
    target.uivUserAvatar = null;

    this.target = null;
  }
}
