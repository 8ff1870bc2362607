/*
 * Finds the six views of a list row in the source when constructed and stores them on the row
 * holder; unbinding sets them back to null. Any id missing from the row layout, or a view of
 * another type, fails the bind.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.AspectRatioImageView;
import com.teltania.foursquared.R;

/**
 * Fills the list row holder's views; every one of them is required in the row layout.
 */
public class FoursquareListAdapter$FoursquareListViewHolder_ViewBinding<T extends FoursquareListAdapter$FoursquareListViewHolder> implements Unbinder {
  protected T target;

  public FoursquareListAdapter$FoursquareListViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Taken as a plain View, so the parent may be any view type in the layout.
    target.vwParent = finder.findRequiredView(source, R.id.vwParent, "field 'vwParent'");
    target.ivAdd = finder.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    // Must be an AspectRatioImageView in the layout, not a plain ImageView, or the type check
    // fails.
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", AspectRatioImageView.class);
    target.txtName = finder.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtAuthor = finder.findRequiredViewAsType(source, R.id.txtAuthor, "field 'txtAuthor'", TextView.class);
    target.txtItems = finder.findRequiredViewAsType(source, R.id.txtItems, "field 'txtItems'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is cleared after the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vwParent = null;
    target.ivAdd = null;
    target.ivPhoto = null;
    target.txtName = null;
    target.txtAuthor = null;
    target.txtItems = null;

    this.target = null;
  }
}
