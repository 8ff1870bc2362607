/*
 * Binds a here-confirmation toast's header, confirm button, two close buttons, tip text, here text
 * and header divider, and reads three spacings. Both close buttons are wired to the same
 * onCloseClick. Unbind detaches both click listeners before it drops the views.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class BottomToastHereConfirmationViewUnbinder<T extends BottomToastHereConfirmationView> implements Unbinder {
  protected T target;
  /**
   * The close views are held here as well as on the target, so unbind can still reach them to
   * remove their listeners after the target's fields are nulled.
   */
  private View viewIbHeaderClose;
  private View viewIbContentClose;

  public BottomToastHereConfirmationViewUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    View view;
    target.llHeader = finder.findRequiredViewAsType(source, R.id.llHeader, "field 'llHeader'", LinearLayout.class);
    target.btnConfirmHere = finder.findRequiredViewAsType(source, R.id.btnConfirmHere, "field 'btnConfirmHere'", Button.class);
    // One lookup serves both the field and the click method; the description names both so the
    // error for a missing id reports them.
    view = finder.findRequiredView(source, R.id.ibHeaderClose, "field 'ibHeaderClose' and method 'onCloseClick'");
    // castView checks that the view already found is an ImageButton, the same check
    // findRequiredViewAsType does in one step.
    target.ibHeaderClose = finder.castView(view, R.id.ibHeaderClose, "field 'ibHeaderClose'", ImageButton.class);
    viewIbHeaderClose = view;
    // The two close buttons get separate debouncing listeners that call the same method. A second
    // tap, on either button, that comes before the main thread runs again is dropped, so
    // onCloseClick runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ibContentClose, "field 'ibContentClose' and method 'onCloseClick'");
    target.ibContentClose = finder.castView(view, R.id.ibContentClose, "field 'ibContentClose'", ImageButton.class);
    viewIbContentClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
    target.stvTip = finder.findRequiredViewAsType(source, R.id.stvTip, "field 'stvTip'", StyledTextViewWithSpans.class);
    target.tvHereText = finder.findRequiredViewAsType(source, R.id.tvHereText, "field 'tvHereText'", TextView.class);
    target.vHeaderDivider = finder.findRequiredView(source, R.id.vHeaderDivider, "field 'vHeaderDivider'");

    // All three sizes are rounded to whole pixels.
    target.padding = res.getDimensionPixelSize(R.dimen.padding);
    target.spaceMedium = res.getDimensionPixelSize(R.dimen.space_medium);
    target.spaceLarge = res.getDimensionPixelSize(R.dimen.space_large);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llHeader = null;
    target.btnConfirmHere = null;
    target.ibHeaderClose = null;
    // Listeners are removed so a late tap cannot call onCloseClick on a target that is being
    // cleared.
    viewIbHeaderClose.setOnClickListener(null);
    viewIbHeaderClose = null;
    target.ibContentClose = null;
    viewIbContentClose.setOnClickListener(null);
    viewIbContentClose = null;
    target.stvTip = null;
    target.tvHereText = null;
    target.vHeaderDivider = null;

    this.target = null;
  }
}
