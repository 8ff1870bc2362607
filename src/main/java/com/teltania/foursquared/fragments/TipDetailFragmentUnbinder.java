/*
 * ButterKnife binding for TipDetailFragment. The constructor looks up its container, tip, venue
 * and count views and reads the your-tip string. It then attaches debounced click handlers to the
 * likes, saves, upvotes and downvotes containers, and each handler calls the matching fragment
 * method. The four clickable views are also kept in fields of this binder, because unbind must
 * detach their listeners as well as null the fragment's fields. Unbind is allowed once per
 * binding, and the string stays on the fragment.
 */
package com.teltania.foursquared.fragments;

import android.content.res.Resources;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import com.ixtaren.common.R;
import com.teltania.foursquared.widget.TipView;

public class TipDetailFragmentUnbinder<T extends TipDetailFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here only so that unbind can detach the listener set on this view below.
   */
  private View viewLikesContainer;

  private View viewSavesContainer;

  private View viewUpvotesContainer;

  private View viewDownvotesContainer;

  public TipDetailFragmentUnbinder(final T target, Finder finder, Object source, Resources res) {
    this.target = target;

    // Reused for each of the four click targets in turn, then stored in that target's own field.
    View view;
    // Each required lookup throws if the id is missing from the layout or if the view has another
    // type, so the layout must contain every one of these ids.
    target.srlContainer = finder.findRequiredViewAsType(source, R.id.srlContainer, "field 'srlContainer'", SwipeRefreshLayout.class);
    target.llContent = finder.findRequiredViewAsType(source, R.id.llContent, "field 'llContent'", LinearLayout.class);
    target.tpvTip = finder.findRequiredViewAsType(source, R.id.tpvTip, "field 'tpvTip'", TipView.class);
    target.btnDeleteTip = finder.findRequiredViewAsType(source, R.id.btnDeleteTip, "field 'btnDeleteTip'", Button.class);
    target.ivCategory = finder.findRequiredViewAsType(source, R.id.ivCategory, "field 'ivCategory'", ImageView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvVenueCategory = finder.findRequiredViewAsType(source, R.id.tvVenueCategory, "field 'tvVenueCategory'", TextView.class);
    target.tvViewsCount = finder.findRequiredViewAsType(source, R.id.tvViewsCount, "field 'tvViewsCount'", TextView.class);
    target.tvUpvotesCount = finder.findRequiredViewAsType(source, R.id.tvUpvotesCount, "field 'tvUpvotesCount'", TextView.class);
    target.tvDownvotesCount = finder.findRequiredViewAsType(source, R.id.tvDownvotesCount, "field 'tvDownvotesCount'", TextView.class);
    target.tvLikeCount = finder.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
    target.tvSaveCount = finder.findRequiredViewAsType(source, R.id.tvSaveCount, "field 'tvSaveCount'", TextView.class);
    target.llViewsContainer = finder.findRequiredViewAsType(source, R.id.llViewsContainer, "field 'llViewsContainer'", LinearLayout.class);
    target.llVenueContainer = finder.findRequiredViewAsType(source, R.id.llVenueContainer, "field 'llVenueContainer'", LinearLayout.class);
    target.llUpvotesContainer = finder.findRequiredViewAsType(source, R.id.llUpvotesContainer, "field 'llUpvotesContainer'", LinearLayout.class);
    target.llDownvotesContainer = finder.findRequiredViewAsType(source, R.id.llDownvotesContainer, "field 'llDownvotesContainer'", LinearLayout.class);
    target.llLikesContainer = finder.findRequiredViewAsType(source, R.id.llLikesContainer, "field 'llLikesContainer'", LinearLayout.class);
    target.llSavesContainer = finder.findRequiredViewAsType(source, R.id.llSavesContainer, "field 'llSavesContainer'", LinearLayout.class);
    // This is a plain string, not a view, so unbind does not clear it.
    target.yourTip = res.getString(R.string.yourTip);
    view = finder.findRequiredView(source, R.id.likesContainer, "method 'onLikesContainerClick'");
    viewLikesContainer = view;
    // Debouncing drops further clicks until the main thread has run a posted re-enable after this
    // one, so a quick double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter, so this handler keeps calling the same
        // fragment even after unbind clears the field; detaching the listener in unbind stops
        // that.
        target.onLikesContainerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.savesContainer, "method 'onSavesContainerClick'");
    viewSavesContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSavesContainerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.upvotesContainer, "method 'onUpvotesContainerClick'");
    viewUpvotesContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpvotesContainerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.downvotesContainer, "method 'onDownvotesContainerClick'");
    viewDownvotesContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownvotesContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every view field set in the constructor; the fragment must not touch these fields
    // after unbind.
    target.srlContainer = null;
    target.llContent = null;
    target.tpvTip = null;
    target.btnDeleteTip = null;
    target.ivCategory = null;
    target.tvVenueName = null;
    target.tvVenueCategory = null;
    target.tvViewsCount = null;
    target.tvUpvotesCount = null;
    target.tvDownvotesCount = null;
    target.tvLikeCount = null;
    target.tvSaveCount = null;
    target.llViewsContainer = null;
    target.llVenueContainer = null;
    target.llUpvotesContainer = null;
    target.llDownvotesContainer = null;
    target.llLikesContainer = null;
    target.llSavesContainer = null;
    // Listeners are removed before the references are dropped, since the views may outlive this
    // binder and would otherwise keep calling the fragment.
    viewLikesContainer.setOnClickListener(null);
    viewLikesContainer = null;
    viewSavesContainer.setOnClickListener(null);
    viewSavesContainer = null;
    viewUpvotesContainer.setOnClickListener(null);
    viewUpvotesContainer = null;
    viewDownvotesContainer.setOnClickListener(null);
    viewDownvotesContainer = null;

    // Marks the binding as cleared, which is what makes a repeat call throw.
    this.target = null;
  }
}
