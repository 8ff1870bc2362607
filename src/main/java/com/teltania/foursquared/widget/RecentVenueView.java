/*
 * Shows one recently visited venue as a row with a category icon, the venue name, its category
 * name and a location context line, and reports taps on the row to a VenueClickCallbacks. Both
 * setVenue and setModel store the venue in the shared field and then load the icon and bind the
 * text, in that order. The click listener captures whatever venue is stored when setCallbacks
 * runs. A venue bound later is not used for taps until setCallbacks is called again.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.history.CheckinHistoryItem;

public class RecentVenueView extends ImpressionFrameLayout {

  /**
   * Its only method has an empty body, so a subclass that does not override onVenueClick ignores
   * taps.
   */
  public abstract static class VenueClickCallbacks {
    public void onVenueClick(Venue venue) {};
  }

  private Venue venue;
  private VenueClickCallbacks callbacks;

  @BindView(R.id.ivIcon) ImageView ivIcon;
  @BindView(R.id.tvVenueName) TextView tvVenueName;
  @BindView(R.id.tvVenueCategory) TextView tvVenueCategory;
  @BindView(R.id.tvVenueNeighborhood) TextView tvVenueNeighborhood;
  @BindView(R.id.rlViewContainer) RelativeLayout rlViewContainer;

  public RecentVenueView(Context context) {
    this(context, null);
  }

  public RecentVenueView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RecentVenueView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // The layout is inflated into this view before binding, because binding looks up the annotated
    // ids among the inflated children.
    inflate(context, R.layout.view_recent_venue, this);
    ButterKnife.bind(this);
  }

  public void setCallbacks(VenueClickCallbacks callbacks) {
    this.callbacks = callbacks;
    // Binds the tap to the venue stored right now; see bindClickListener.
    bindClickListener(this.callbacks);
  }

  public void setVenue(Venue venue) {
    this.venue = venue;
    // The venue must be non-null, since loadCategoryIcon and bindVenueText dereference it without
    // a check.
    loadCategoryIcon();
    bindVenueText();
  }

  private void loadCategoryIcon() {
    Photo categoryIcon = null;
    Category primaryCategory = venue.getPrimaryCategory();
    if (primaryCategory != null) {
      categoryIcon = primaryCategory.getImage();
    }
    // With no primary category or no image, Glide is not called, so ivIcon keeps whatever it
    // showed before; this matters when the view is reused for another venue.
    if (categoryIcon != null) {
      Glide.with(getContext())
          .load(categoryIcon)
          .placeholder(R.drawable.location_orange_icn)
          .dontAnimate()
          .into(ivIcon);
    }
    // The tint is applied whether or not an image was requested.
    ImageLoaderUtils.applyTint(getContext(), R.color.ink, ivIcon);
  }

  private void bindVenueText() {
    tvVenueName.setText(venue.getName());

    // A missing location or an empty context line clears the text, so a previous venue's value is
    // not left behind.
    if (venue.getLocation() != null && !TextUtils.isEmpty(venue.getLocation().getContextLine())) {
      tvVenueNeighborhood.setText(venue.getLocation().getContextLine().trim());
    } else {
      tvVenueNeighborhood.setText("");
    }

    if (venue.getPrimaryCategory() != null && !TextUtils.isEmpty(venue.getPrimaryCategory().getName())) {
      tvVenueCategory.setText(venue.getPrimaryCategory().getName().trim());
    } else {
      tvVenueCategory.setText("");
    }
  }

  public void setModel(CheckinHistoryItem checkinHistoryItem) {
    // A null item, recent venue or venue makes this a no-op, and the previous content stays on
    // screen.
    if (checkinHistoryItem != null && checkinHistoryItem.getRecentVenue() != null
        && checkinHistoryItem.getRecentVenue().getVenue() != null) {
      this.venue = checkinHistoryItem.getRecentVenue().getVenue();
      loadCategoryIcon();
      bindVenueText();
    }
  }

  private void bindClickListener(VenueClickCallbacks callbacks) {
    // Null callbacks leave any existing listener on the container in place.
    if (callbacks != null) {
      // Copied into a final local so the lambda keeps this venue even if the field changes later.
      final Venue currentVenue = venue;
      rlViewContainer.setOnClickListener(view -> callbacks.onVenueClick(currentVenue));
    }
  }
}
