/*
 * Binds the UpsellSignUpView of an ExploreRecyclerAdapter.SignUpUpsellViewHolder and clears it in
 * unbind.
 */
package com.teltania.foursquared.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UpsellSignUpView;

// Generated code from Butter Knife. Do not modify!
public class ExploreRecyclerAdapter$SignUpUpsellViewHolder_ViewBinding<T extends ExploreRecyclerAdapter.SignUpUpsellViewHolder> implements Unbinder {
  protected T target;

  public ExploreRecyclerAdapter$SignUpUpsellViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // This is a required lookup of suUpsellSignUp: if the view is absent or not an
    // UpsellSignUpView, construction throws.
    target.suUpsellSignUp = finder.findRequiredViewAsType(source, R.id.suUpsellSignUp, "field 'suUpsellSignUp'", UpsellSignUpView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind can succeed; after it, target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.suUpsellSignUp = null;

    this.target = null;
  }
}
