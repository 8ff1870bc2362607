/*
 * Binds the image and text of an ExplorePivotPanelRecyclerAdapter.PanelViewHolder and clears both
 * in unbind.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

// Generated code from Butter Knife. Do not modify!
public class ExplorePivotPanelRecyclerAdapter$PanelViewHolder_ViewBinding<T extends ExplorePivotPanelRecyclerAdapter.PanelViewHolder> implements Unbinder {
  protected T target;

  public ExplorePivotPanelRecyclerAdapter$PanelViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // These ids come from com.ixtaren.common.R rather than the app's own R, so both views are
    // looked up by that library's ids. If either is missing, binding fails.
    target.ivPanelImage = finder.findRequiredViewAsType(source, R.id.ivPanelImage, "field 'ivPanelImage'", ImageView.class);
    target.tvPanelText = finder.findRequiredViewAsType(source, R.id.tvPanelText, "field 'tvPanelText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a repeated unbind because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPanelImage = null;
    target.tvPanelText = null;

    this.target = null;
  }
}
