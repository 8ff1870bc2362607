package com.teltania.foursquared.fragments.homepage;

import android.widget.Button;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

/**
 * Butter Knife 8 binding of TopPickItemAdapter$TopPickFooterViewHolder, in place of the older injector; every view is required in its
 * layout.
 */
public class TopPickItemAdapter$TopPickFooterViewHolder_ViewBinding<T extends TopPickItemAdapter$TopPickFooterViewHolder> implements Unbinder {
  protected T target;

  public TopPickItemAdapter$TopPickFooterViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.btnSeeMore = finder.findRequiredViewAsType(source, R.id.see_more_button, "field 'btnSeeMore'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnSeeMore = null;

    this.target = null;
  }
}
