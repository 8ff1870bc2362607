/*
 * Binds the new homepage's views onto NewHomepageFragment: the chiclet grid, the hero image and
 * button, three auto-resizing header texts, the search box, the wordmark, and the plain views
 * svHolder and topHalf. unbind nulls all ten fields and forgets the fragment.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.SearchBoxView;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.WidthAutoResizingTextView;

public class NewHomepageFragment_ViewBinding<T extends NewHomepageFragment> implements Unbinder {
  protected T target;

  /**
   * Each of the ten ids must exist in source with the stated type. Otherwise binding throws with
   * the quoted field name, and the remaining fields are left unset.
   */
  public NewHomepageFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;
    target.chiclets = finder.findRequiredViewAsType(source, R.id.chiclets, "field 'chiclets'", GridView.class);
    target.heroImage = finder.findRequiredViewAsType(source, R.id.heroImage, "field 'heroImage'", ImageView.class);
    target.headerText1 = finder.findRequiredViewAsType(source, R.id.headerText1, "field 'headerText1'", WidthAutoResizingTextView.class);
    target.headerText2 = finder.findRequiredViewAsType(source, R.id.headerText2, "field 'headerText2'", WidthAutoResizingTextView.class);
    target.headerText3 = finder.findRequiredViewAsType(source, R.id.headerText3, "field 'headerText3'", WidthAutoResizingTextView.class);
    target.svHolder = finder.findRequiredViewAsType(source, R.id.svHolder, "field 'svHolder'", View.class);
    target.heroButton = finder.findRequiredViewAsType(source, R.id.heroButton, "field 'heroButton'", Button.class);
    target.defaultWordmark = finder.findRequiredViewAsType(source, R.id.defaultWordmark, "field 'defaultWordmark'", View.class);
    target.searchBox = finder.findRequiredViewAsType(source, R.id.searchBox, "field 'searchBox'", SearchBoxView.class);
    target.topHalf = finder.findRequiredViewAsType(source, R.id.topHalf, "field 'topHalf'", View.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are cleared in the order they were bound; the order itself has no effect.
    target.chiclets = null;
    target.heroImage = null;
    target.headerText1 = null;
    target.headerText2 = null;
    target.headerText3 = null;
    target.svHolder = null;
    target.heroButton = null;
    target.defaultWordmark = null;
    target.searchBox = null;
    target.topHalf = null;

    this.target = null;
  }
}
