/*
 * Binds a venue tips taste pile row to its holder: the expandable taste pile control and its
 * header text, looked up when constructed and released in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.ExpandableTastePileControl;

// Generated code from Butter Knife. Do not modify!
public class VenueTipsRecyclerAdapter$TastePileViewHolder_ViewBinding<T extends VenueTipsRecyclerAdapter.TastePileViewHolder> implements Unbinder {
  protected T target;

  public VenueTipsRecyclerAdapter$TastePileViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The view must be an ExpandableTastePileControl; a plainer view under this id fails the
    // binding, with the quoted field name in the error.
    target.etpcTastesSection = finder.findRequiredViewAsType(source, R.id.etpcTastesSection, "field 'etpcTastesSection'", ExpandableTastePileControl.class);
    target.tvTastePileHeader = finder.findRequiredViewAsType(source, R.id.tvTastePileHeader, "field 'tvTastePileHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etpcTastesSection = null;
    target.tvTastePileHeader = null;

    this.target = null;
  }
}
