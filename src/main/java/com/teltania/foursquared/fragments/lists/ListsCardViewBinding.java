/*
 * Sets a lists card's image, grid, author and text fields from the views in its inflated layout,
 * and clears them again on unbind. The constructor looks up each view by id and type and throws if
 * one is missing. unbind nulls the same twelve fields and then drops the target, so calling it a
 * second time throws.
 */
package com.teltania.foursquared.fragments.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UserImageView;

public class ListsCardViewBinding<T extends ListsCardView> implements Unbinder {
  /**
   * This is the card being bound. It becomes null after unbind, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * The finder searches source for each view. Each lookup also names its field, so a missing or
   * wrongly typed view is reported against that field.
   */
  public ListsCardViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.ivOverlay = finder.findRequiredViewAsType(source, R.id.ivOverlay, "field 'ivOverlay'", ImageView.class);
    target.llHeroGrid = finder.findRequiredViewAsType(source, R.id.llHeroGrid, "field 'llHeroGrid'", LinearLayout.class);
    // The four hero images belong to the grid and ivHeroSolo is a separate image. This binding
    // only wires them and does not choose which one shows.
    target.ivHero0 = finder.findRequiredViewAsType(source, R.id.ivHero0, "field 'ivHero0'", ImageView.class);
    target.ivHero1 = finder.findRequiredViewAsType(source, R.id.ivHero1, "field 'ivHero1'", ImageView.class);
    target.ivHero2 = finder.findRequiredViewAsType(source, R.id.ivHero2, "field 'ivHero2'", ImageView.class);
    target.ivHero3 = finder.findRequiredViewAsType(source, R.id.ivHero3, "field 'ivHero3'", ImageView.class);
    target.ivHeroSolo = finder.findRequiredViewAsType(source, R.id.ivHeroSolo, "field 'ivHeroSolo'", ImageView.class);
    target.ivBillboardImage = finder.findRequiredViewAsType(source, R.id.ivBillboardImage, "field 'ivBillboardImage'", ImageView.class);
    target.ivBillboardOverlay = finder.findRequiredViewAsType(source, R.id.ivBillboardOverlay, "field 'ivBillboardOverlay'", ImageView.class);
    target.uivAuthor = finder.findRequiredViewAsType(source, R.id.uivAuthor, "field 'uivAuthor'", UserImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvInfo = finder.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local so that the null check and the clearing act on the same
    // instance.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivOverlay = null;
    target.llHeroGrid = null;
    target.ivHero0 = null;
    target.ivHero1 = null;
    target.ivHero2 = null;
    target.ivHero3 = null;
    target.ivHeroSolo = null;
    target.ivBillboardImage = null;
    target.ivBillboardOverlay = null;
    target.uivAuthor = null;
    target.tvTitle = null;
    target.tvInfo = null;

    // The target is dropped last so that the null check above rejects a second call.
    this.target = null;
  }
}
