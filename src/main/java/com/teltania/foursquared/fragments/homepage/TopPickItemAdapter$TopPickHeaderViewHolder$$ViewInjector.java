/*
 * Finds the header text view in a header row view and stores it in tvHeader; reset sets that field
 * back to null.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class TopPickItemAdapter$TopPickHeaderViewHolder$$ViewInjector<T extends TopPickItemAdapter$TopPickHeaderViewHolder>
  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: the header layout must include top_picks_header_text, or injection stops
    // with an error naming tvHeader.
    view = finder.findRequiredView(source, R.id.top_picks_header_text, "field 'tvHeader'");
    target.tvHeader = finder.castView(view, R.id.top_picks_header_text, "field 'tvHeader'");
  }

  @Override public void reset(T target) {
    target.tvHeader = null;
  }
}
