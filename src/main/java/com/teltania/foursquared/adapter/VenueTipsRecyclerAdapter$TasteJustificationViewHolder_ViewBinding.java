/*
 * Binds a venue tips taste justification row to its holder: the styled text, the arrow icon and
 * the content layout, found when constructed and nulled in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

// Generated code from Butter Knife. Do not modify!
public class VenueTipsRecyclerAdapter$TasteJustificationViewHolder_ViewBinding<T extends VenueTipsRecyclerAdapter.TasteJustificationViewHolder> implements Unbinder {
  protected T target;

  public VenueTipsRecyclerAdapter$TasteJustificationViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The text must be the app's StyledTextViewWithSpans and the content a RelativeLayout; a view
    // of another type under these ids makes binding fail, naming the field.
    target.stvwsText = finder.findRequiredViewAsType(source, R.id.stvwsText, "field 'stvwsText'", StyledTextViewWithSpans.class);
    target.ivArrow = finder.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.rlContent = finder.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stvwsText = null;
    target.ivArrow = null;
    target.rlContent = null;

    this.target = null;
  }
}
