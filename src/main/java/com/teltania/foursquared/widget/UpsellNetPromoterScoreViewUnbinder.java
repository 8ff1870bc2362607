/*
 * Wires an UpsellNetPromoterScoreView. Its title, score bar and two rating labels go into fields,
 * and the vSubmit and vSkip views call onSubmitClick and onSkipClick on the target when tapped.
 * Unbind clears the fields, takes both listeners off and drops the target; calling it twice
 * throws.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

// Generated code from Butter Knife. Do not modify!
public class UpsellNetPromoterScoreViewUnbinder<T extends UpsellNetPromoterScoreView> implements Unbinder {
  protected T target;
  /**
   * vSubmit and vSkip are not fields of the target; these references exist only so unbind can
   * detach their listeners.
   */
  private View viewVSubmit;
  private View viewVSkip;

  public UpsellNetPromoterScoreViewUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // The score bar must be the DiscreteSeekBar class of the discreteseekbar library, or a
    // subclass of it, or the bind fails.
    target.sbNpsbar = finder.findRequiredViewAsType(source, R.id.sbNpsbar, "field 'sbNpsbar'", DiscreteSeekBar.class);
    target.tvRatingValue = finder.findRequiredViewAsType(source, R.id.tvRatingValue, "field 'tvRatingValue'", TextView.class);
    target.tvRatingText = finder.findRequiredViewAsType(source, R.id.tvRatingText, "field 'tvRatingText'", TextView.class);
    view = finder.findRequiredView(source, R.id.vSubmit, "method 'onSubmitClick'");
    viewVSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick();
      }
    });
    view = finder.findRequiredView(source, R.id.vSkip, "method 'onSkipClick'");
    viewVSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkipClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.sbNpsbar = null;
    target.tvRatingValue = null;
    target.tvRatingText = null;
    viewVSubmit.setOnClickListener(null);
    viewVSubmit = null;
    viewVSkip.setOnClickListener(null);
    viewVSkip = null;

    this.target = null;
  }
}
