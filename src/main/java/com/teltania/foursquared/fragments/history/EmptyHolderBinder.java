/*
 * Binds the empty-history card of the history list onto its holder: an image, header, body and
 * prompt text, and a location-services button. unbind nulls the same five fields.
 */
package com.teltania.foursquared.fragments.history;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.R;

public class EmptyHolderBinder<T extends HistoryRecyclerAdapter.HistoryEmptyHolder> implements Unbinder {
  protected T target;

  public EmptyHolderBinder(final T target, Finder finder, Object source) {
    this.target = target;
    // The ids come from the common library's R class, not from the app's own, so the layout must
    // use ids defined there.
    target.ivEmptyHistoryCard = finder.findRequiredViewAsType(source, R.id.ivEmptyHistoryCard, "field 'ivEmptyHistoryCard'", ImageView.class);
    target.tvEmptyHistoryHeader = finder.findRequiredViewAsType(source, R.id.tvEmptyHistoryHeader, "field 'tvEmptyHistoryHeader'", TextView.class);
    target.tvEmptyHistoryBody = finder.findRequiredViewAsType(source, R.id.tvEmptyHistoryBody, "field 'tvEmptyHistoryBody'", TextView.class);
    target.tvEmptyHistoryPrompt = finder.findRequiredViewAsType(source, R.id.tvEmptyHistoryPrompt, "field 'tvEmptyHistoryPrompt'", TextView.class);
    target.btnLocServices = finder.findRequiredViewAsType(source, R.id.btnLocServices, "field 'btnLocServices'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivEmptyHistoryCard = null;
    target.tvEmptyHistoryHeader = null;
    target.tvEmptyHistoryBody = null;
    target.tvEmptyHistoryPrompt = null;
    target.btnLocServices = null;

    this.target = null;
  }
}
