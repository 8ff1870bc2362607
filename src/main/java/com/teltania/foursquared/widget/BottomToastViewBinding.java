/*
 * Binds a bottom toast's container, header, close buttons, dividers, texts, notification settings
 * block, tip view, tippets list, justification and progress view, and reads one padding. It wires
 * two clicks: the subtext to onSubtextClick and a close view to closeClicked. The ids come from
 * the common library's R.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class BottomToastViewBinding<T extends BottomToastView> implements Unbinder {
  protected T target;
  /**
   * Views with click listeners are kept here so unbind can detach them.
   */
  private View viewTvSubtext;
  private View viewVClose;

  public BottomToastViewBinding(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    target.llToastContainer = finder.findRequiredViewAsType(source, R.id.llToastContainer, "field 'llToastContainer'", LinearLayout.class);
    // llHeader, vHeaderDivider, vFooterDivider, llNotificationSettings and pbProgress are typed as
    // plain View, so any class under those ids is accepted.
    target.llHeader = finder.findRequiredView(source, R.id.llHeader, "field 'llHeader'");
    // Both close buttons are bound as fields only; this binding gives them no click listener, and
    // only vClose below gets closeClicked.
    target.ibHeaderClose = finder.findRequiredViewAsType(source, R.id.ibHeaderClose, "field 'ibHeaderClose'", ImageButton.class);
    target.vHeaderDivider = finder.findRequiredView(source, R.id.vHeaderDivider, "field 'vHeaderDivider'");
    target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // The subtext is both a field and a click target, so one lookup feeds both and castView checks
    // its type.
    view = finder.findRequiredView(source, R.id.tvSubtext, "field 'tvSubtext' and method 'onSubtextClick'");
    target.tvSubtext = finder.castView(view, R.id.tvSubtext, "field 'tvSubtext'", TextView.class);
    viewTvSubtext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubtextClick();
      }
    });
    target.ivGear = finder.findRequiredViewAsType(source, R.id.ivGear, "field 'ivGear'", ImageView.class);
    target.ibContentClose = finder.findRequiredViewAsType(source, R.id.ibContentClose, "field 'ibContentClose'", ImageButton.class);
    target.vFooterDivider = finder.findRequiredView(source, R.id.vFooterDivider, "field 'vFooterDivider'");
    target.llNotificationSettings = finder.findRequiredView(source, R.id.llNotificationSettings, "field 'llNotificationSettings'");
    target.vtvTip = finder.findRequiredViewAsType(source, R.id.vtvTip, "field 'vtvTip'", VenueTipView.class);
    target.lvTippets = finder.findRequiredViewAsType(source, R.id.lvTippets, "field 'lvTippets'", ListView.class);
    target.stvJustification = finder.findRequiredViewAsType(source, R.id.stvJustification, "field 'stvJustification'", StyledTextViewWithSpans.class);
    target.pbProgress = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    // vClose is only a click target with no target field, so this binding alone keeps its
    // reference.
    view = finder.findRequiredView(source, R.id.vClose, "method 'closeClicked'");
    viewVClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeClicked();
      }
    });

    // The padding is rounded to whole pixels; no theme is needed because only a dimension is read.
    target.padding = res.getDimensionPixelSize(R.dimen.padding);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llToastContainer = null;
    target.llHeader = null;
    target.ibHeaderClose = null;
    target.vHeaderDivider = null;
    target.tvText = null;
    target.tvSubtext = null;
    // Each listener is removed before its reference is dropped, so a late tap cannot reach the
    // cleared target.
    viewTvSubtext.setOnClickListener(null);
    viewTvSubtext = null;
    target.ivGear = null;
    target.ibContentClose = null;
    target.vFooterDivider = null;
    target.llNotificationSettings = null;
    target.vtvTip = null;
    target.lvTippets = null;
    target.stvJustification = null;
    target.pbProgress = null;
    viewVClose.setOnClickListener(null);
    viewVClose = null;

    this.target = null;
  }
}
