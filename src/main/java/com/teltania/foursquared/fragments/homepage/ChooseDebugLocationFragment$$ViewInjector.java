/*
 * Binds the fragment's etSearch field to the view with id etSearch when injecting, and sets it
 * back to null on reset so the fragment keeps no reference to a view that is gone.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.teltania.foursquared.R;

public class ChooseDebugLocationFragment$$ViewInjector<T extends ChooseDebugLocationFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
  }

  @Override public void reset(T target) {
    target.etSearch = null;
  }
}
