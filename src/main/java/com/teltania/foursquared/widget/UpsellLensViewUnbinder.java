/*
 * Wires an UpsellLensView to its layout. Six display views are bound to fields, and three views
 * serve both as fields and as click targets that call onYesClick, onNoClick and onEditProfileClick
 * on the target. Each click target also keeps its own reference here, so unbind can take the
 * listener off after clearing the fields. Any missing or mistyped id makes construction fail, and
 * unbind throws if it has already run.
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
public class UpsellLensViewUnbinder<T extends UpsellLensView> implements Unbinder {
  protected T target;
  /**
   * One reference per click target, used only by unbind to remove that view's listener.
   */
  private View viewBtnYes;
  private View viewTvNo;
  private View viewLlEditProfile;

  public UpsellLensViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.ivJustification = finder.findRequiredViewAsType(source, R.id.ivJustification, "field 'ivJustification'", ImageView.class);
    target.rlJustification = finder.findRequiredViewAsType(source, R.id.rlJustification, "field 'rlJustification'", RelativeLayout.class);
    target.fpFacepile = finder.findRequiredViewAsType(source, R.id.fpFacepile, "field 'fpFacepile'", FacePileView.class);
    target.tvJustification = finder.findRequiredViewAsType(source, R.id.tvJustification, "field 'tvJustification'", StyledTextViewWithSpans.class);
    // For a view that is both a field and a click target, one lookup serves both: findRequiredView
    // fetches it, castView checks its class for the field, and the uncast View gets the listener.
    view = finder.findRequiredView(source, R.id.btnYes, "field 'btnYes' and method 'onYesClick'");
    target.btnYes = finder.castView(view, R.id.btnYes, "field 'btnYes'", Button.class);
    viewBtnYes = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a rapid double tap calls onYesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onYesClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tvNo, "field 'tvNo' and method 'onNoClick'");
    target.tvNo = finder.castView(view, R.id.tvNo, "field 'tvNo'", TextView.class);
    viewTvNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.llEditProfile, "field 'llEditProfile' and method 'onEditProfileClick'");
    target.llEditProfile = finder.castView(view, R.id.llEditProfile, "field 'llEditProfile'", LinearLayout.class);
    viewLlEditProfile = view;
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

    target.tvTitle = null;
    target.tvText = null;
    target.ivJustification = null;
    target.rlJustification = null;
    target.fpFacepile = null;
    target.tvJustification = null;
    target.btnYes = null;
    // The stored View is the same object as the nulled field, so clearing the field alone would
    // leave the listener, and the target it captures, attached to the view.
    viewBtnYes.setOnClickListener(null);
    viewBtnYes = null;
    target.tvNo = null;
    viewTvNo.setOnClickListener(null);
    viewTvNo = null;
    target.llEditProfile = null;
    viewLlEditProfile.setOnClickListener(null);
    viewLlEditProfile = null;

    this.target = null;
  }
}
