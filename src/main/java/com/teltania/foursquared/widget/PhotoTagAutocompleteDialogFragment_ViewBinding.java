/*
 * Wires a PhotoTagAutocompleteDialogFragment to its layout with Butter Knife. The constructor
 * looks up five required views in source and stores them, along with three theme-resolved colours,
 * in the target's fields. unbind later clears the view fields and then the target. Binding is
 * one-shot: once unbind has run, target is null and a second call throws.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.feature.venuepicker.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoTagAutocompleteDialogFragment_ViewBinding<T extends PhotoTagAutocompleteDialogFragment> implements Unbinder {
  /**
   * Non-null only between construction and unbind; null marks the bindings as cleared and is what
   * makes a repeated unbind throw.
   */
  protected T target;

  public PhotoTagAutocompleteDialogFragment_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tbToolbar = finder.findRequiredViewAsType(source, R.id.tbToolbar, "field 'tbToolbar'", Toolbar.class);
    target.etTasteSearch = finder.findRequiredViewAsType(source, R.id.etTasteSearch, "field 'etTasteSearch'", EditText.class);
    target.tvAllTagsAdded = finder.findRequiredViewAsType(source, R.id.tvAllTagsAdded, "field 'tvAllTagsAdded'", TextView.class);
    target.rvTastes = finder.findRequiredViewAsType(source, R.id.rvTastes, "field 'rvTastes'", RecyclerView.class);
    target.llEmptyState = finder.findRequiredViewAsType(source, R.id.llEmptyState, "field 'llEmptyState'", LinearLayout.class);

    // Colours are plain ints resolved once through res and theme, so unbind leaves them as they
    // are and only drops the view references.
    target.white = Utils.getColor(res, theme, R.color.white);
    target.batmanWhiteAlpha25 = Utils.getColor(res, theme, R.color.batman_white_alpha_25);
    target.batmanWhiteAlpha50 = Utils.getColor(res, theme, R.color.batman_white_alpha_50);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tbToolbar = null;
    target.etTasteSearch = null;
    target.tvAllTagsAdded = null;
    target.rvTastes = null;
    target.llEmptyState = null;

    this.target = null;
  }
}
