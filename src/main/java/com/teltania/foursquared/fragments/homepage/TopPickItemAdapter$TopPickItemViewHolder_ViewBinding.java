/*
 * Binds the eleven views of a venue top pick row into the holder's fields, and unbind clears the
 * same eleven. Binding happens once, when the constructor runs. After unbind, every one of these
 * holder fields is null, so nothing may read them until the holder is bound again.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.SquircleImageView;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.FacePileView;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

/**
 * Butter Knife 8 binding of TopPickItemAdapter$TopPickItemViewHolder, in place of the older injector; every view is required in its
 * layout.
 */
public class TopPickItemAdapter$TopPickItemViewHolder_ViewBinding<T extends TopPickItemAdapter$TopPickItemViewHolder> implements Unbinder {
  /**
   * This field becomes null after unbind, and that null is the only guard against a second unbind.
   */
  protected T target;

  /**
   * Each lookup throws at once if its id is absent or its view has another class, so a layout
   * missing any of the eleven ids fails when the holder is created rather than at first use.
   */
  public TopPickItemAdapter$TopPickItemViewHolder_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.top_pick_venue_name, "field 'tvVenueName'", TextView.class);
    // The rating must be a SquircleImageView and the justification a StyledTextViewWithSpans, or a
    // subclass of either. A plain ImageView or TextView under those ids makes the type check
    // throw.
    target.ivVenueRating = finder.findRequiredViewAsType(source, R.id.top_pick_venue_rating, "field 'ivVenueRating'", SquircleImageView.class);
    target.tvNeighborhood = finder.findRequiredViewAsType(source, R.id.top_pick_venue_neighborhood, "field 'tvNeighborhood'", TextView.class);
    target.tvCategory = finder.findRequiredViewAsType(source, R.id.top_pick_venue_category, "field 'tvCategory'", TextView.class);
    target.ivVenue = finder.findRequiredViewAsType(source, R.id.top_pick_venue_image, "field 'ivVenue'", ImageView.class);
    target.tvSave = finder.findRequiredViewAsType(source, R.id.venue_save, "field 'tvSave'", TextView.class);
    target.tvJustification = finder.findRequiredViewAsType(source, R.id.justification_text, "field 'tvJustification'", StyledTextViewWithSpans.class);
    target.vwFacePile = finder.findRequiredViewAsType(source, R.id.facepile, "field 'vwFacePile'", FacePileView.class);
    // vClickable and ivOverflow are typed as plain View, so any view class is accepted for those
    // two ids.
    target.vClickable = finder.findRequiredViewAsType(source, R.id.clickable_area, "field 'vClickable'", View.class);
    target.ivOverflow = finder.findRequiredViewAsType(source, R.id.overflow_icon, "field 'ivOverflow'", View.class);
    target.tvLiked = finder.findRequiredViewAsType(source, R.id.top_pick_liked, "field 'tvLiked'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field assigned in the constructor is nulled here. A field added to the constructor
    // must also be cleared here, or the holder keeps that view after unbind.
    target.tvVenueName = null;
    target.ivVenueRating = null;
    target.tvNeighborhood = null;
    target.tvCategory = null;
    target.ivVenue = null;
    target.tvSave = null;
    target.tvJustification = null;
    target.vwFacePile = null;
    target.vClickable = null;
    target.ivOverflow = null;
    target.tvLiked = null;

    // Cleared last so that a repeat call reaches the check above.
    this.target = null;
  }
}
