/*
 * Binds a photo-tag autocomplete row's selection icon, tag text and added-by text to its holder
 * when constructed; unbind nulls all three, then drops the holder, and throws if called again.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.feature.venuepicker.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoTagAutocompleteAdapter$TagViewHolder_ViewBinding<T extends PhotoTagAutocompleteAdapter.TagViewHolder> implements Unbinder {
  protected T target;

  public PhotoTagAutocompleteAdapter$TagViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming its quoted field, when the row lacks the view or it has another
    // type; the constructor then never returns.
    target.ivSelection = finder.findRequiredViewAsType(source, R.id.ivSelection, "field 'ivSelection'", ImageView.class);
    target.tvTag = finder.findRequiredViewAsType(source, R.id.tvTag, "field 'tvTag'", TextView.class);
    target.tvAddedBy = finder.findRequiredViewAsType(source, R.id.tvAddedBy, "field 'tvAddedBy'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSelection = null;
    target.tvTag = null;
    target.tvAddedBy = null;

    this.target = null;
  }
}
