/*
 * Binds the eight views of an ExpertiseRecyclerAdapter.ExpertiseViewHolder (two images, a
 * squircle, a progress bar and four texts) from the source. unbind nulls the same eight fields
 * before forgetting the holder. Binding happens once in the constructor, and unbind can succeed
 * only once after it.
 */
package com.teltania.foursquared.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.SquircleImageView;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class ExpertiseRecyclerAdapter$ExpertiseViewHolder_ViewBinding<T extends ExpertiseRecyclerAdapter.ExpertiseViewHolder> implements Unbinder {
  protected T target;

  public ExpertiseRecyclerAdapter$ExpertiseViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Field names differ from the ids: icon is ivIcon, title is tvTitle, stat1 to stat3 are
    // tvNumber1 to tvNumber3, and grabber is ivGrabber. Renaming a layout id therefore means
    // changing the id here, not the field.
    target.icon = finder.findRequiredViewAsType(source, R.id.ivIcon, "field 'icon'", ImageView.class);
    target.colorSquircle = finder.findRequiredViewAsType(source, R.id.colorSquircle, "field 'colorSquircle'", SquircleImageView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.title = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'title'", TextView.class);
    target.stat1 = finder.findRequiredViewAsType(source, R.id.tvNumber1, "field 'stat1'", TextView.class);
    target.stat2 = finder.findRequiredViewAsType(source, R.id.tvNumber2, "field 'stat2'", TextView.class);
    target.stat3 = finder.findRequiredViewAsType(source, R.id.tvNumber3, "field 'stat3'", TextView.class);
    target.grabber = finder.findRequiredViewAsType(source, R.id.ivGrabber, "field 'grabber'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call, which would otherwise find nothing left to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.colorSquircle = null;
    target.progressBar = null;
    target.title = null;
    target.stat1 = null;
    target.stat2 = null;
    target.stat3 = null;
    target.grabber = null;

    this.target = null;
  }
}
