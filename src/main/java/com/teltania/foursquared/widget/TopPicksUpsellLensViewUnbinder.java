/*
 * Binds a TopPicksUpsellLensView: seven display fields, two buttons that are both fields and click
 * sources, and an edit-profile view that only forwards clicks. Each view with a listener is also
 * kept in a private field so unbind can remove its listener, and unbind nulls the target's fields;
 * unbind may run only once.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPicksUpsellLensViewUnbinder<T extends TopPicksUpsellLensView> implements Unbinder {
  protected T target;
  /**
   * Held only so unbind can clear the listeners; vEditProfile has no target field, so
   * viewVEditProfile is its only reference here.
   */
  private View viewBtnYes;
  private View viewBtnNo;
  private View viewVEditProfile;

  public TopPicksUpsellLensViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvBody = finder.findRequiredViewAsType(source, R.id.tvBody, "field 'tvBody'", TextView.class);
    target.llEditProfileContainer = finder.findRequiredViewAsType(source, R.id.llEditProfileContainer, "field 'llEditProfileContainer'", LinearLayout.class);
    target.rlJustification = finder.findRequiredViewAsType(source, R.id.rlJustification, "field 'rlJustification'", RelativeLayout.class);
    target.tvJustificationText = finder.findRequiredViewAsType(source, R.id.tvJustificationText, "field 'tvJustificationText'", StyledTextViewWithSpans.class);
    target.fpFacepile = finder.findRequiredViewAsType(source, R.id.fpFacepile, "field 'fpFacepile'", FacePileView.class);
    target.ivJustification = finder.findRequiredViewAsType(source, R.id.ivJustification, "field 'ivJustification'", ImageView.class);
    // One lookup serves both the field and the handler; the description names both, so a missing
    // id reports each use.
    view = finder.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'onYesClick'");
    // castView fails when the btnYes view is not a Button, after the view itself was found.
    target.btnYes = finder.castView(view, R.id.btnYes, "field 'btnYes'", Button.class);
    viewBtnYes = view;
    // Debounced, so clicks posted in the same frame after the first are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btnNo, "field 'btnNo' and method 'onNoClick'");
    target.btnNo = finder.castView(view, R.id.btnNo, "field 'btnNo'", Button.class);
    viewBtnNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick();
      }
    });
    // Found without a cast, so vEditProfile may be any view type.
    view = finder.findRequiredView(source, R.id.vEditProfile, "method 'onEditProfileClick'");
    viewVEditProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditProfileClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled before the listeners are removed; viewBtnYes still holds the view, so
    // clearing btnYes first does not lose it.
    target.tvTitle = null;
    target.tvBody = null;
    target.llEditProfileContainer = null;
    target.rlJustification = null;
    target.tvJustificationText = null;
    target.fpFacepile = null;
    target.ivJustification = null;
    target.btnYes = null;
    viewBtnYes.setOnClickListener(null);
    viewBtnYes = null;
    target.btnNo = null;
    viewBtnNo.setOnClickListener(null);
    viewBtnNo = null;
    viewVEditProfile.setOnClickListener(null);
    viewVEditProfile = null;

    this.target = null;
  }
}
