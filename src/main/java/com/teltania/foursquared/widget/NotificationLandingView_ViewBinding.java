/*
 * Binds a NotificationLandingView's views by id, wires both close image buttons to the view's
 * closeClicked method, and reads its padding dimension. unbind clears the view fields, detaches
 * both click listeners, and throws if it is called a second time.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class NotificationLandingView_ViewBinding<T extends NotificationLandingView> implements Unbinder {
  protected T target;
  /**
   * Kept apart from the target's fields so that unbind can still remove the click listeners after
   * it has cleared those fields.
   */
  private View viewIbHeaderClose;
  private View viewIbContentClose;

  public NotificationLandingView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.llHeader = finder.findRequiredView(source, R.id.llHeader, "field 'llHeader'");
    target.vHeaderDivider = finder.findRequiredView(source, R.id.vHeaderDivider, "field 'vHeaderDivider'");
    target.stvJustification = finder.findRequiredViewAsType(source, R.id.stvJustification, "field 'stvJustification'", StyledTextViewWithSpans.class);
    // The button is first found as a plain View, so the same reference both gets the listener and,
    // once castView has checked it is an ImageButton, fills the field.
    view = finder.findRequiredView(source, R.id.ibHeaderClose, "field 'ibHeaderClose' and method 'closeClicked'");
    target.ibHeaderClose = finder.castView(view, R.id.ibHeaderClose, "field 'ibHeaderClose'", ImageButton.class);
    viewIbHeaderClose = view;
    // Butter Knife's debouncing listener lets one click through and ignores further clicks until a
    // reset posted to the main thread runs, so a double tap calls closeClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ibContentClose, "field 'ibContentClose' and method 'closeClicked'");
    target.ibContentClose = finder.castView(view, R.id.ibContentClose, "field 'ibContentClose'", ImageButton.class);
    viewIbContentClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClicked();
      }
    });
    target.pbProgress = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    target.lvTippets = finder.findRequiredViewAsType(source, R.id.lvTippets, "field 'lvTippets'", ListView.class);
    target.vtvTip = finder.findRequiredViewAsType(source, R.id.vtvTip, "field 'vtvTip'", VenueTipView.class);
    target.tvPingText = finder.findRequiredViewAsType(source, R.id.tvPingText, "field 'tvPingText'", TextView.class);
    target.ivGear = finder.findRequiredViewAsType(source, R.id.ivGear, "field 'ivGear'", ImageView.class);
    target.vFooterDivider = finder.findRequiredView(source, R.id.vFooterDivider, "field 'vFooterDivider'");
    target.llNotificationSettings = finder.findRequiredView(source, R.id.llNotificationSettings, "field 'llNotificationSettings'");

    // The pixel size comes from the Resources of the finder's context for source, and it is read
    // only once, at bind time.
    Resources res = finder.getContext(source).getResources();
    target.padding = res.getDimensionPixelSize(R.dimen.notification_landing_padding);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llHeader = null;
    target.vHeaderDivider = null;
    target.stvJustification = null;
    target.ibHeaderClose = null;
    target.ibContentClose = null;
    target.pbProgress = null;
    target.lvTippets = null;
    target.vtvTip = null;
    target.tvPingText = null;
    target.ivGear = null;
    target.vFooterDivider = null;
    target.llNotificationSettings = null;
    // Removing the listeners drops the anonymous classes' hold on target, so the view can be
    // released.
    viewIbHeaderClose.setOnClickListener(null);
    viewIbHeaderClose = null;
    viewIbContentClose.setOnClickListener(null);
    viewIbContentClose = null;

    this.target = null;
  }
}
