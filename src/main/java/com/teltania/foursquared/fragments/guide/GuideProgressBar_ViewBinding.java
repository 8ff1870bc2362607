/*
 * Binds the progress bar and the progress text of a GuideProgressBar onto its fields and clears
 * both again on unbind.
 */
package com.teltania.foursquared.fragments.guide;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class GuideProgressBar_ViewBinding<T extends GuideProgressBar> implements Unbinder {
  protected T target;

  public GuideProgressBar_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    // Both ids must exist in source, and the bind fails at the first one that is missing.
    target.pbGuideProgressBar = finder.findRequiredViewAsType(source, R.id.pbGuideProgressBar, "field 'pbGuideProgressBar'", ProgressBar.class);
    target.tvGuideProgress = finder.findRequiredViewAsType(source, R.id.tvGuideProgress, "field 'tvGuideProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A binding can be unbound only once. Another call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pbGuideProgressBar = null;
    target.tvGuideProgress = null;

    this.target = null;
  }
}
