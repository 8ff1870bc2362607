/*
 * Wires the views of a guide header layout into a GuideHeaderView's fields and clears them again.
 * The constructor looks each view up by id in source through the Finder and stores it on target.
 * Each lookup fails if the view is absent or of the wrong class. unbind later sets the same fields
 * to null and drops its own target, so it works once per binding.
 */
package com.teltania.foursquared.fragments.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

public class GuideHeaderView_ViewBinding<T extends GuideHeaderView> implements Unbinder {
  protected T target;

  /**
   * Every lookup is required, so a layout without any one of these ids, such as one hero image,
   * fails the whole bind. The eight grid images ivHero0 to ivHero7, llHeroGrid and ivHeroSolo are
   * all bound together, and the binding does not choose between the solo and grid forms.
   */
  public GuideHeaderView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.uivAuthor = finder.findRequiredViewAsType(source, R.id.uivAuthor, "field 'uivAuthor'", UserImageView.class);
    target.ivOverlay = finder.findRequiredViewAsType(source, R.id.ivOverlay, "field 'ivOverlay'", ImageView.class);
    target.ivHeroSolo = finder.findRequiredViewAsType(source, R.id.ivHeroSolo, "field 'ivHeroSolo'", ImageView.class);
    target.llHeroGrid = finder.findRequiredViewAsType(source, R.id.llHeroGrid, "field 'llHeroGrid'", LinearLayout.class);
    target.ivHero0 = finder.findRequiredViewAsType(source, R.id.ivHero0, "field 'ivHero0'", ImageView.class);
    target.ivHero1 = finder.findRequiredViewAsType(source, R.id.ivHero1, "field 'ivHero1'", ImageView.class);
    target.ivHero2 = finder.findRequiredViewAsType(source, R.id.ivHero2, "field 'ivHero2'", ImageView.class);
    target.ivHero3 = finder.findRequiredViewAsType(source, R.id.ivHero3, "field 'ivHero3'", ImageView.class);
    target.ivHero4 = finder.findRequiredViewAsType(source, R.id.ivHero4, "field 'ivHero4'", ImageView.class);
    target.ivHero5 = finder.findRequiredViewAsType(source, R.id.ivHero5, "field 'ivHero5'", ImageView.class);
    target.ivHero6 = finder.findRequiredViewAsType(source, R.id.ivHero6, "field 'ivHero6'", ImageView.class);
    target.ivHero7 = finder.findRequiredViewAsType(source, R.id.ivHero7, "field 'ivHero7'", ImageView.class);
    target.tvCreatedBy = finder.findRequiredViewAsType(source, R.id.tvCreatedBy, "field 'tvCreatedBy'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.tvDescription = finder.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.uivAuthor = null;
    target.ivOverlay = null;
    target.ivHeroSolo = null;
    target.llHeroGrid = null;
    target.ivHero0 = null;
    target.ivHero1 = null;
    target.ivHero2 = null;
    target.ivHero3 = null;
    target.ivHero4 = null;
    target.ivHero5 = null;
    target.ivHero6 = null;
    target.ivHero7 = null;
    target.tvCreatedBy = null;
    target.tvTitle = null;
    target.tvInfo = null;
    target.tvDescription = null;

    // Clearing target last leaves the binding holding no view and arms the check above for any
    // repeated call.
    this.target = null;
  }
}
