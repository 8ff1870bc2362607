/*
 * Binds the views of the explore map layout into an ExploreMapFragment and clears them again.
 * inject looks up each id in the source as a required view and casts it into the matching field.
 * reset sets those same seven fields back to null. Both methods must stay in step with the fields
 * annotated in the fragment.
 */
package com.teltania.foursquared.fragments.explore;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

/**
 * Typed on T so that any subclass of the fragment can use the same injector.
 */
public class ExploreMapFragment$$ViewInjector<T extends ExploreMapFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so ButterKnife fails the whole inject if the id is absent from the
    // layout. The quoted string names the field in that error.
    view = finder.findRequiredView(source, R.id.mapContainer, "field 'mflContainer'");
    target.mflContainer = finder.castView(view, R.id.mapContainer, "field 'mflContainer'");
    view = finder.findRequiredView(source, R.id.pbSearch, "field 'pbSearch'");
    target.pbSearch = finder.castView(view, R.id.pbSearch, "field 'pbSearch'");
    view = finder.findRequiredView(source, R.id.dpvpPager, "field 'dpvpExploreItemPager'");
    target.dpvpExploreItemPager = finder.castView(view, R.id.dpvpPager, "field 'dpvpExploreItemPager'");
    view = finder.findRequiredView(source, R.id.llEmptyView, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmptyView, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.tvEmptyHeader, "field 'tvEmptyHeader'");
    target.tvEmptyHeader = finder.castView(view, R.id.tvEmptyHeader, "field 'tvEmptyHeader'");
    view = finder.findRequiredView(source, R.id.tvEmptyBody, "field 'tvEmptyBody'");
    target.tvEmptyBody = finder.castView(view, R.id.tvEmptyBody, "field 'tvEmptyBody'");
    view = finder.findRequiredView(source, R.id.btnExpandSearch, "field 'btnExpandSearch'");
    target.btnExpandSearch = finder.castView(view, R.id.btnExpandSearch, "field 'btnExpandSearch'");
  }

  @Override public void reset(T target) {
    target.mflContainer = null;
    target.pbSearch = null;
    target.dpvpExploreItemPager = null;
    target.llEmpty = null;
    target.tvEmptyHeader = null;
    target.tvEmptyBody = null;
    target.btnExpandSearch = null;
  }
}
