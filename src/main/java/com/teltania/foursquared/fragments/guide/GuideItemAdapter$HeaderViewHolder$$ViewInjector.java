/*
 * Looks up the view with id guide_header under the source, casts it into the header holder's
 * ghvHeader field, and nulls that field again when reset is called.
 */
package com.teltania.foursquared.fragments.guide;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class GuideItemAdapter$HeaderViewHolder$$ViewInjector<T extends com.teltania.foursquared.fragments.guide.GuideItemAdapter$HeaderViewHolder > implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_header, "field 'ghvHeader'");
    target.ghvHeader = finder.castView(view, R.id.guide_header, "field 'ghvHeader'");
  }

  @Override public void reset(T target) {
    target.ghvHeader = null;
  }
}
