/*
 * Assigns five view fields of a TopPicksUpsellContainerView from source (title, body, icon, an
 * anchor view and a card container) and nulls them on unbind, which may run once.
 */
package com.teltania.foursquared.widget;

import android.view.ViewGroup;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class TopPicksUpsellContainerViewBinding<T extends TopPicksUpsellContainerView> implements Unbinder {
  protected T target;

  public TopPicksUpsellContainerViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", StyledTextViewWithSpans.class);
    target.tvBody = finder.findRequiredViewAsType(source, R.id.tvBody, "field 'tvBody'", StyledTextViewWithSpans.class);
    target.ivUpsellIcon = finder.findRequiredViewAsType(source, R.id.ivUpsellIcon, "field 'ivUpsellIcon'", ImageView.class);
    // vwAnchor is fetched without a cast, so any view type works for it.
    target.vwAnchor = finder.findRequiredView(source, R.id.vwAnchor, "field 'vwAnchor'");
    // Cast to ViewGroup, so the vCardContainer id must name a view that can hold children.
    target.vCardContainer = finder.findRequiredViewAsType(source, R.id.vCardContainer, "field 'vCardContainer'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvBody = null;
    target.ivUpsellIcon = null;
    target.vwAnchor = null;
    target.vCardContainer = null;

    // After this a second unbind throws.
    this.target = null;
  }
}
