/*
 * Binds the edit-list dialog header's container view and icon from source onto the holder. Unbind
 * clears both and then the target, so calling it twice throws.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class EditListDialogAdapter$HeaderViewHolder_ViewBinding<T extends EditListDialogAdapter.HeaderViewHolder> implements Unbinder {
  protected T target;

  public EditListDialogAdapter$HeaderViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // vHeader is found untyped, so any View with that id is accepted, while ivIcon must be an
    // ImageView.
    target.vHeader = finder.findRequiredView(source, R.id.vHeader, "field 'vHeader'");
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vHeader = null;
    target.ivIcon = null;

    this.target = null;
  }
}
