/*
 * Binds an ad view's image, texts, action button and promoted label, and routes taps on the learn
 * more view to learnMoreClick. The ids come from the common library's R, and every lookup is
 * required, so that layout must define all of them.
 */
package com.teltania.foursquared.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class BigImageAdView_ViewBinding<T extends BigImageAdView> implements Unbinder {
  protected T target;
  /**
   * Kept only so unbind can remove the click listener; the target has no field for this view.
   */
  private View viewVLearnMore;

  public BigImageAdView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ivImage = finder.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvSubtitle = finder.findRequiredViewAsType(source, R.id.tvSubtitle, "field 'tvSubtitle'", TextView.class);
    target.btnAction = finder.findRequiredViewAsType(source, R.id.btnAction, "field 'btnAction'", Button.class);
    target.tvPromoted = finder.findRequiredViewAsType(source, R.id.tvPromoted, "field 'tvPromoted'", TextView.class);
    view = finder.findRequiredView(source, R.id.vLearnMore, "method 'learnMoreClick'");
    viewVLearnMore = view;
    // The debouncing listener drops a tap that follows another before the main thread has run
    // again, so a quick double tap calls learnMoreClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.learnMoreClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivImage = null;
    target.tvTitle = null;
    target.tvSubtitle = null;
    target.btnAction = null;
    target.tvPromoted = null;
    // Removing the listener stops a late tap from calling into a target whose fields are already
    // cleared.
    viewVLearnMore.setOnClickListener(null);
    viewVLearnMore = null;

    this.target = null;
  }
}
