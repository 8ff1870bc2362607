/*
 * Resolves the eleven views of a venue row in the top-picks list and stores each one in the
 * matching holder field; reset nulls all eleven. Every lookup is required, so the venue layout
 * must carry each of these ids. Each typed field is cast to its declared class, and a view of the
 * wrong class stops injection with an error naming that field.
 */
package com.teltania.foursquared.fragments.homepage;

import android.view.View;

import butterknife.ButterKnife;

import com.teltania.foursquared.R;

public class TopPickItemAdapter$TopPickItemViewHolder$$ViewInjector<T extends TopPickItemAdapter$TopPickItemViewHolder>
  implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_pick_venue_name, "field 'tvVenueName'");
    target.tvVenueName = finder.castView(view, R.id.top_pick_venue_name, "field 'tvVenueName'");
    view = finder.findRequiredView(source, R.id.top_pick_venue_rating, "field 'ivVenueRating'");
    target.ivVenueRating = finder.castView(view, R.id.top_pick_venue_rating, "field 'ivVenueRating'");
    view = finder.findRequiredView(source, R.id.top_pick_venue_neighborhood, "field 'tvNeighborhood'");
    target.tvNeighborhood = finder.castView(view, R.id.top_pick_venue_neighborhood, "field 'tvNeighborhood'");
    view = finder.findRequiredView(source, R.id.top_pick_venue_category, "field 'tvCategory'");
    target.tvCategory = finder.castView(view, R.id.top_pick_venue_category, "field 'tvCategory'");
    view = finder.findRequiredView(source, R.id.top_pick_venue_image, "field 'ivVenue'");
    target.ivVenue = finder.castView(view, R.id.top_pick_venue_image, "field 'ivVenue'");
    view = finder.findRequiredView(source, R.id.venue_save, "field 'tvSave'");
    target.tvSave = finder.castView(view, R.id.venue_save, "field 'tvSave'");
    view = finder.findRequiredView(source, R.id.justification_text, "field 'tvJustification'");
    target.tvJustification = finder.castView(view, R.id.justification_text, "field 'tvJustification'");
    // The face pile must be a FacePileView; otherwise the cast fails with an error naming
    // vwFacePile.
    view = finder.findRequiredView(source, R.id.facepile, "field 'vwFacePile'");
    target.vwFacePile = finder.castView(view, R.id.facepile, "field 'vwFacePile'");
    // vClickable and ivOverflow are plain View fields, so they take the found view without a cast.
    view = finder.findRequiredView(source, R.id.clickable_area, "field 'vClickable'");
    target.vClickable = view;
    view = finder.findRequiredView(source, R.id.overflow_icon, "field 'ivOverflow'");
    target.ivOverflow = view;
    view = finder.findRequiredView(source, R.id.top_pick_liked, "field 'tvLiked'");
    target.tvLiked = finder.castView(view, R.id.top_pick_liked, "field 'tvLiked'");
  }

  /**
   * Clears the same eleven fields that inject set, so the holder no longer references its row's
   * views.
   */
  @Override public void reset(T target) {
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
  }
}
