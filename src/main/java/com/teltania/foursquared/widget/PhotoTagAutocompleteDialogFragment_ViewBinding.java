package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

// Generated code from Butter Knife. Do not modify!
public class PhotoTagAutocompleteDialogFragment_ViewBinding<T extends PhotoTagAutocompleteDialogFragment> implements Unbinder {
  protected T target;

  public PhotoTagAutocompleteDialogFragment_ViewBinding(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    target.tbToolbar = finder.findRequiredViewAsType(source, 2131428876, "field 'tbToolbar'", Toolbar.class);
    target.etTasteSearch = finder.findRequiredViewAsType(source, 2131429015, "field 'etTasteSearch'", EditText.class);
    target.tvAllTagsAdded = finder.findRequiredViewAsType(source, 2131428842, "field 'tvAllTagsAdded'", TextView.class);
    target.rvTastes = finder.findRequiredViewAsType(source, 2131428554, "field 'rvTastes'", RecyclerView.class);
    target.llEmptyState = finder.findRequiredViewAsType(source, 2131429987, "field 'llEmptyState'", LinearLayout.class);

    target.white = Utils.getColor(res, theme, 2131099671);
    target.batmanWhiteAlpha25 = Utils.getColor(res, theme, 2131099697);
    target.batmanWhiteAlpha50 = Utils.getColor(res, theme, 2131099698);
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
