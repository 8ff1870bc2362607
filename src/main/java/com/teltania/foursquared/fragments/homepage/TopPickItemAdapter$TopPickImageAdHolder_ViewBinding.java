/*
 * Fills the image ad holder's two view fields from the layout when constructed and clears both in
 * unbind. Binding happens once, and unbind can then run once.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.TopPickImageAdView;

/**
 * Butter Knife 8 binding of TopPickItemAdapter$TopPickImageAdHolder, in place of the older injector; every view is required in its
 * layout.
 */
public class TopPickItemAdapter$TopPickImageAdHolder_ViewBinding<T extends TopPickItemAdapter$TopPickImageAdHolder> implements Unbinder {
  protected T target;

  /**
   * findRequiredViewAsType throws if the id is missing or the view has another class. The quoted
   * field name appears in that error message.
   */
  public TopPickItemAdapter$TopPickImageAdHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.imageAdView = finder.findRequiredViewAsType(source, R.id.top_picks_image_ad_container, "field 'imageAdView'", TopPickImageAdView.class);
    target.ivOverflow = finder.findRequiredViewAsType(source, R.id.overflow_icon, "field 'ivOverflow'", View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageAdView = null;
    target.ivOverflow = null;

    this.target = null;
  }
}
