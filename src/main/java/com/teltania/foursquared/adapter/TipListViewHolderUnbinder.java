/*
 * Binds a tip-list card's views to its holder: the constructor looks up the container, the photo
 * with its overlay, three text views and the add icon in the source, and unbind nulls each and
 * then drops the holder, so it may run only once.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.AspectRatioImageView;

// Generated code from Butter Knife. Do not modify!
public class TipListViewHolderUnbinder<T extends TipListsRecyclerAdapter.TipListViewHolder> implements Unbinder {
  protected T target;

  public TipListViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The container is kept as a plain view, with no type check; the others are cast to the type
    // their field declares.
    target.containerView = finder.findRequiredView(source, R.id.containerView, "field 'containerView'");
    // The photo must be an AspectRatioImageView, not just any ImageView.
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", AspectRatioImageView.class);
    target.ivOverlay = finder.findRequiredViewAsType(source, R.id.ivOverlay, "field 'ivOverlay'", ImageView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvItems = finder.findRequiredViewAsType(source, R.id.tvItems, "field 'tvItems'", TextView.class);
    target.tvAuthor = finder.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.ivAdd = finder.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.containerView = null;
    target.ivPhoto = null;
    target.ivOverlay = null;
    target.tvName = null;
    target.tvItems = null;
    target.tvAuthor = null;
    target.ivAdd = null;

    this.target = null;
  }
}
