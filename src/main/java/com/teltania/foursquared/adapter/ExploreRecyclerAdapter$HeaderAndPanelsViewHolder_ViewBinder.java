/*
 * Implements ButterKnife's ViewBinder for HeaderAndPanelsViewHolder. Unlike the other holder
 * binders, it also gets Resources from the source's Context and hands them to the new _ViewBinding
 * along with finder, target and source. This holder is the one that declares a @BindDimen field.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ExploreRecyclerAdapter$HeaderAndPanelsViewHolder_ViewBinder
    implements ViewBinder<ExploreRecyclerAdapter.HeaderAndPanelsViewHolder> {
  @Override
  public Unbinder bind(final Finder finder, final ExploreRecyclerAdapter.HeaderAndPanelsViewHolder target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    return new ExploreRecyclerAdapter$HeaderAndPanelsViewHolder_ViewBinding<ExploreRecyclerAdapter.HeaderAndPanelsViewHolder>(target, finder, source, res);
  }
}
