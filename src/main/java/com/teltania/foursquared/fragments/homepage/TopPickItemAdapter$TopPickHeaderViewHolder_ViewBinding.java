package com.teltania.foursquared.fragments.homepage;

import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Butter Knife 8 binding of TopPickItemAdapter$TopPickHeaderViewHolder, in place of the older injector; every view is required in its
 * layout.
 */
public class TopPickItemAdapter$TopPickHeaderViewHolder_ViewBinding<T extends TopPickItemAdapter$TopPickHeaderViewHolder> implements Unbinder {
  protected T target;

  public TopPickItemAdapter$TopPickHeaderViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvHeader = finder.findRequiredViewAsType(source, R.id.top_picks_header_text, "field 'tvHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvHeader = null;

    this.target = null;
  }
}
