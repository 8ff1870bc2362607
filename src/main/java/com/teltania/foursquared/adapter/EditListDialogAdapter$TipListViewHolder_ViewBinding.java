/*
 * Binds a tip list row of the edit-list dialog in one constructor pass. The row container is found
 * untyped, the photo as an AspectRatioImageView, and the text and add-icon views with their own
 * types, all from source. Unbind clears each field and then the target, so a second unbind throws.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.ixtaren.common.widget.AspectRatioImageView;

// Generated code from Butter Knife. Do not modify!
public class EditListDialogAdapter$TipListViewHolder_ViewBinding<T extends EditListDialogAdapter.TipListViewHolder> implements Unbinder {
  protected T target;

  public EditListDialogAdapter$TipListViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.vwParent = finder.findRequiredView(source, R.id.vwParent, "field 'vwParent'");
    // The photo needs the common module's AspectRatioImageView; a plain ImageView under this id
    // fails the typed lookup.
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", AspectRatioImageView.class);
    target.txtName = finder.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtAuthor = finder.findRequiredViewAsType(source, R.id.txtAuthor, "field 'txtAuthor'", TextView.class);
    target.txtItems = finder.findRequiredViewAsType(source, R.id.txtItems, "field 'txtItems'", TextView.class);
    target.ivAdd = finder.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vwParent = null;
    target.ivPhoto = null;
    target.txtName = null;
    target.txtAuthor = null;
    target.txtItems = null;
    target.ivAdd = null;

    this.target = null;
  }
}
