/*
 * ButterKnife binding for the billboard header. The constructor looks up the hero image and
 * description views in the source and stores them in the target's fields, and unbind clears both
 * fields and the target.
 */
package com.teltania.foursquared.fragments.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

public class BillboardHeaderView_ViewBinding<T extends BillboardHeaderView> implements Unbinder {
  protected T target;

  public BillboardHeaderView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.ivHeroSolo = finder.findRequiredViewAsType(source, R.id.ivHeroSolo, "field 'ivHeroSolo'", ImageView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHeroSolo = null;
    target.tvDescription = null;

    this.target = null;
  }
}
