/*
 * Binds a TipDownvoteActionsView to its layout. Five views are stored in target fields, and six
 * get debounced click handlers that call the target's matching methods. Of those six, only the two
 * dismiss buttons are also stored as fields. Each clicked view is also kept here so unbind can
 * remove its handler. unbind clears the fields and handlers and drops the target; a second call
 * throws IllegalStateException.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TipDownvoteActionsViewUnbinder<T extends TipDownvoteActionsView> implements Unbinder {
  protected T target;
  /**
   * These references exist only so unbind can detach the click handlers; the target never sees the
   * four action views.
   */
  private View viewIbDismiss1;
  private View viewIbDismiss2;
  private View viewVDisagree;
  private View viewVSpam;
  private View viewVOffensive;
  private View viewVNotRelevant;

  public TipDownvoteActionsViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Reused for each view that gets a click handler.
    View view;
    target.hsvFlagTipContainer = finder.findRequiredViewAsType(source, R.id.hsvFlagTipContainer, "field 'hsvFlagTipContainer'", HorizontalScrollView.class);
    // The description names both the field and the method, for the error raised when the view is
    // missing.
    view = finder.findRequiredView(source, R.id.ibDismiss1, "field 'ibDismiss1' and method 'dismiss1Click'");
    // Checks that the found view is an ImageButton before it is stored in the target.
    target.ibDismiss1 = finder.castView(view, R.id.ibDismiss1, "field 'ibDismiss1'", ImageButton.class);
    viewIbDismiss1 = view;
    // Butter Knife's debouncing listener lets repeated rapid taps reach dismiss1Click only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss1Click();
      }
    });
    view = finder.findRequiredView(source, R.id.ibDismiss2, "field 'ibDismiss2' and method 'dismiss2Click'");
    target.ibDismiss2 = finder.castView(view, R.id.ibDismiss2, "field 'ibDismiss2'", ImageButton.class);
    viewIbDismiss2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismiss2Click();
      }
    });
    target.llFinishedFlaggingContainer = finder.findRequiredViewAsType(source, R.id.llFinishedFlaggingContainer, "field 'llFinishedFlaggingContainer'", LinearLayout.class);
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.tvFinishedFlagging = finder.findRequiredViewAsType(source, R.id.tvFinishedFlagging, "field 'tvFinishedFlagging'", TextView.class);
    // vDisagree, vSpam, vOffensive and vNotRelevant are click targets only; no target field is set
    // for them.
    view = finder.findRequiredView(source, R.id.vDisagree, "method 'disagreeClick'");
    viewVDisagree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.disagreeClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vSpam, "method 'spamClick'");
    viewVSpam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.spamClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vOffensive, "method 'offensiveClick'");
    viewVOffensive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.offensiveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vNotRelevant, "method 'notRelevantClick'");
    viewVNotRelevant = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.notRelevantClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since the view references below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.hsvFlagTipContainer = null;
    target.ibDismiss1 = null;
    // Removing the handler stops the view from calling into the target after unbind, since the
    // handler holds the target.
    viewIbDismiss1.setOnClickListener(null);
    viewIbDismiss1 = null;
    target.ibDismiss2 = null;
    viewIbDismiss2.setOnClickListener(null);
    viewIbDismiss2 = null;
    target.llFinishedFlaggingContainer = null;
    target.pbProgress = null;
    target.tvFinishedFlagging = null;
    viewVDisagree.setOnClickListener(null);
    viewVDisagree = null;
    viewVSpam.setOnClickListener(null);
    viewVSpam = null;
    viewVOffensive.setOnClickListener(null);
    viewVOffensive = null;
    viewVNotRelevant.setOnClickListener(null);
    viewVNotRelevant = null;

    // Marks the bindings as cleared.
    this.target = null;
  }
}
