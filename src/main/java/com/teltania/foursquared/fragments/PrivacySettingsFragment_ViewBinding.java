/*
 * Binds the four privacy Switch views of a PrivacySettingsFragment from its layout and sets them
 * to null on unbind. Each lookup is required, so a missing id or a view that is not a Switch makes
 * the constructor throw with the field name; the ids come from the app's own R class.
 */
package com.teltania.foursquared.fragments;

import android.view.View;
import android.widget.Switch;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class PrivacySettingsFragment_ViewBinding<T extends PrivacySettingsFragment> implements Unbinder {
  protected T target;

  public PrivacySettingsFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.allowPublicFacebookLinkSwitch = finder.findRequiredViewAsType(source, R.id.allowPublicFacebookLinkSwitch, "field 'allowPublicFacebookLinkSwitch'", Switch.class);
    target.allowOff4sqAdsSwitch = finder.findRequiredViewAsType(source, R.id.allowOff4sqAdsSwitch, "field 'allowOff4sqAdsSwitch'", Switch.class);
    target.allowSharesFromFollowersSwitch = finder.findRequiredViewAsType(source, R.id.allowSharesFromFollowersSwitch, "field 'allowSharesFromFollowersSwitch'", Switch.class);
    target.showNumVisitsOnTipsSwitch = finder.findRequiredViewAsType(source, R.id.showNumVisitsOnTipsSwitch, "field 'showNumVisitsOnTipsSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Target is null only after an earlier unbind, so this guard allows unbind just once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.allowPublicFacebookLinkSwitch = null;
    target.allowOff4sqAdsSwitch = null;
    target.allowSharesFromFollowersSwitch = null;
    target.showNumVisitsOnTipsSwitch = null;

    this.target = null;
  }
}
