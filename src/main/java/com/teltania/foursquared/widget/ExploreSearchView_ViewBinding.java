/*
 * Fills the search view's text field, label and two image buttons from the source when
 * constructed, and sets them back to null when unbound. A field whose id is missing from the
 * source fails the bind.
 */
package com.teltania.foursquared.widget;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class ExploreSearchView_ViewBinding<T extends ExploreSearchView> implements Unbinder {
  protected T target;

  public ExploreSearchView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The string names the field in the error raised when the id is absent or of another type.
    target.etSearch = finder.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.tvSearch = finder.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    target.ibLeftButton = finder.findRequiredViewAsType(source, R.id.ibLeftButton, "field 'ibLeftButton'", ImageButton.class);
    target.ibRightButton = finder.findRequiredViewAsType(source, R.id.ibRightButton, "field 'ibRightButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbinding clears the target reference, so a second unbind throws here instead of silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etSearch = null;
    target.tvSearch = null;
    target.ibLeftButton = null;
    target.ibRightButton = null;

    this.target = null;
  }
}
