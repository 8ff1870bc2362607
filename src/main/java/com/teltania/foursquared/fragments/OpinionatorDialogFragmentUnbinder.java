/*
 * Fills the view and resource fields of an OpinionatorDialogFragment from its layout and the given
 * Resources and theme, and clears the view fields on unbind. Every view lookup is required: a
 * missing id or a view of another type makes the constructor throw, naming the field. Between
 * construction and unbind the fields hold the views; after unbind they are null.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.OpinionatorMultiSelectView;
import com.teltania.foursquared.widget.OpinionatorPhotoView;
import com.teltania.foursquared.widget.OpinionatorRateView;
import com.teltania.foursquared.widget.OpinionatorTipView;

public class OpinionatorDialogFragmentUnbinder<T extends OpinionatorDialogFragment> implements Unbinder {
  protected T target;

  public OpinionatorDialogFragmentUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;
    target.llMain = finder.findRequiredViewAsType(source, R.id.llMain, "field 'llMain'", LinearLayout.class);
    target.ivOpinionatorIcon = finder.findRequiredViewAsType(source, R.id.ivOpinionatorIcon, "field 'ivOpinionatorIcon'", ImageView.class);
    target.pbProgress = finder.findRequiredViewAsType(source, R.id.pbProgress, "field 'pbProgress'", ProgressBar.class);
    target.tvProgressLabel = finder.findRequiredViewAsType(source, R.id.tvProgressLabel, "field 'tvProgressLabel'", TextView.class);
    target.tvRateVenueTitle = finder.findRequiredViewAsType(source, R.id.tvRateVenueTitle, "field 'tvRateVenueTitle'", TextView.class);
    target.tvRateVenueSubtitle = finder.findRequiredViewAsType(source, R.id.tvRateVenueSubtitle, "field 'tvRateVenueSubtitle'", TextView.class);
    target.tvPromptTitle = finder.findRequiredViewAsType(source, R.id.tvPromptTitle, "field 'tvPromptTitle'", TextView.class);
    target.tvCancel = finder.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvSkip = finder.findRequiredViewAsType(source, R.id.tvSkip, "field 'tvSkip'", TextView.class);
    target.tvNext = finder.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    target.orvRate = finder.findRequiredViewAsType(source, R.id.orvRate, "field 'orvRate'", OpinionatorRateView.class);
    target.omsvMultiView = finder.findRequiredViewAsType(source, R.id.omsvMultiView, "field 'omsvMultiView'", OpinionatorMultiSelectView.class);
    target.otvTipView = finder.findRequiredViewAsType(source, R.id.otvTipView, "field 'otvTipView'", OpinionatorTipView.class);
    target.opvPhotoView = finder.findRequiredViewAsType(source, R.id.opvPhotoView, "field 'opvPhotoView'", OpinionatorPhotoView.class);
    // The drawables are loaded through the theme so that themed attributes inside them resolve
    // against it.
    target.rateOpinionIconDrawable = Utils.getDrawable(res, theme, R.drawable.rate_opinion_icon_24);
    target.opinionatorCheckDrawable = Utils.getDrawable(res, theme, R.drawable.ic_22_checkthick);
    // Both labels are read once here as plain Strings, so no further resource lookup is needed for
    // them.
    target.nextString = res.getString(R.string.next);
    target.doneString = res.getString(R.string.done);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the views are cleared; the two drawables and the two strings stay set on the target
    // after unbind.
    target.llMain = null;
    target.ivOpinionatorIcon = null;
    target.pbProgress = null;
    target.tvProgressLabel = null;
    target.tvRateVenueTitle = null;
    target.tvRateVenueSubtitle = null;
    target.tvPromptTitle = null;
    target.tvCancel = null;
    target.tvSkip = null;
    target.tvNext = null;
    target.orvRate = null;
    target.omsvMultiView = null;
    target.otvTipView = null;
    target.opvPhotoView = null;

    // Clearing target makes a second unbind throw at the check above.
    this.target = null;
  }
}
