/*
 * Binds the detail type text, the detail text and the icon of a
 * ProfileRecyclerAdapter.DetailViewHolder and clears all three in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class FilterButtonListeners<T extends ProfileRecyclerAdapter.DetailViewHolder> implements Unbinder {
  protected T target;

  public FilterButtonListeners(final T target, Finder finder, Object source) {
    this.target = target;

    // All three lookups are required. The first view that is missing or of the wrong type ends
    // construction with an error naming its field.
    target.detailType = finder.findRequiredViewAsType(source, R.id.detailType, "field 'detailType'", TextView.class);
    target.detail = finder.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.icon = finder.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means an earlier unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailType = null;
    target.detail = null;
    target.icon = null;

    this.target = null;
  }
}
