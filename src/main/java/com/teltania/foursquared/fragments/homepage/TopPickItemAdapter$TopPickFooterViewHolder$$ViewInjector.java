/*
 * Looks up the see-more button in a footer row view and assigns it to the holder's btnSeeMore
 * field, and clears that field again on reset.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class TopPickItemAdapter$TopPickFooterViewHolder$$ViewInjector<T extends TopPickItemAdapter$TopPickFooterViewHolder>
  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup: the footer layout must contain see_more_button, and the quoted field name
    // only labels the error raised when it is missing.
    view = finder.findRequiredView(source, R.id.see_more_button, "field 'btnSeeMore'");
    target.btnSeeMore = finder.castView(view, R.id.see_more_button, "field 'btnSeeMore'");
  }

  @Override public void reset(T target) {
    target.btnSeeMore = null;
  }
}
