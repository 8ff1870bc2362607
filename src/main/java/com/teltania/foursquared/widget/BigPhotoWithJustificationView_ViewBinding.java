/*
 * Binds nineteen views of a venue photo card to fields of the target: venue texts, rating image,
 * two action buttons, an overflow view, a guide author block and three ribbon pieces. Every lookup
 * is required, so any layout this binding runs on must contain all nineteen ids. Unbind nulls each
 * field and then the target.
 */
package com.teltania.foursquared.widget;

import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import com.ixtaren.common.widget.SquircleImageView;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class BigPhotoWithJustificationView_ViewBinding<T extends BigPhotoWithJustificationView> implements Unbinder {
  protected T target;

  /**
   * Lookups run in field order, and the first missing or wrongly typed view throws, leaving
   * earlier fields set.
   */
  public BigPhotoWithJustificationView_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivVenue = finder.findRequiredViewAsType(source, R.id.ivVenue, "field 'ivVenue'", ImageView.class);
    target.tvLiked = finder.findRequiredViewAsType(source, R.id.tvLiked, "field 'tvLiked'", TextView.class);
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvCanonicalName = finder.findRequiredViewAsType(source, R.id.tvCanonicalName, "field 'tvCanonicalName'", TextView.class);
    target.tvCategory = finder.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.tvNeighborhood = finder.findRequiredViewAsType(source, R.id.tvNeighborhood, "field 'tvNeighborhood'", TextView.class);
    // vSeparator and ivOverflow are looked up without a type, so they are plain View fields and
    // any view class under those ids is accepted.
    target.vSeparator = finder.findRequiredView(source, R.id.vSeparator, "field 'vSeparator'");
    // The justification, face pile, rating image and author image must be the exact custom classes
    // named here, from this package or the common library; another class under the id fails the
    // type check.
    target.tvJustification = finder.findRequiredViewAsType(source, R.id.tvJustification, "field 'tvJustification'", StyledTextViewWithSpans.class);
    target.vwFacePile = finder.findRequiredViewAsType(source, R.id.vwFacePile, "field 'vwFacePile'", FacePileView.class);
    target.ivVenueRating = finder.findRequiredViewAsType(source, R.id.ivVenueRating, "field 'ivVenueRating'", SquircleImageView.class);
    // Both action buttons are bound as TextViews, so any TextView subclass in the layout, Button
    // included, passes the check.
    target.tvProminentActionButton = finder.findRequiredViewAsType(source, R.id.tvProminentActionButton, "field 'tvProminentActionButton'", TextView.class);
    target.tvRegularActionButton = finder.findRequiredViewAsType(source, R.id.tvRegularActionButton, "field 'tvRegularActionButton'", TextView.class);
    target.ivOverflow = finder.findRequiredView(source, R.id.ivOverflow, "field 'ivOverflow'");
    // The guide and ribbon fields are bound like the rest; this binding attaches no click listener
    // to any of the nineteen views.
    target.tvGuideNumPlaces = finder.findRequiredViewAsType(source, R.id.tvGuideNumPlaces, "field 'tvGuideNumPlaces'", TextView.class);
    target.tvGuideAuthor = finder.findRequiredViewAsType(source, R.id.tvGuideAuthor, "field 'tvGuideAuthor'", TextView.class);
    target.uivGuideAuthor = finder.findRequiredViewAsType(source, R.id.uivGuideAuthor, "field 'uivGuideAuthor'", UserImageView.class);
    target.ivRibbonFolded = finder.findRequiredViewAsType(source, R.id.ivRibbonFolded, "field 'ivRibbonFolded'", ImageView.class);
    target.ivRibbonEnd = finder.findRequiredViewAsType(source, R.id.ivRibbonEnd, "field 'ivRibbonEnd'", ImageView.class);
    target.tvRibbon = finder.findRequiredViewAsType(source, R.id.tvRibbon, "field 'tvRibbon'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivVenue = null;
    target.tvLiked = null;
    target.tvVenueName = null;
    target.tvCanonicalName = null;
    target.tvCategory = null;
    target.tvNeighborhood = null;
    target.vSeparator = null;
    target.tvJustification = null;
    target.vwFacePile = null;
    target.ivVenueRating = null;
    target.tvProminentActionButton = null;
    target.tvRegularActionButton = null;
    target.ivOverflow = null;
    target.tvGuideNumPlaces = null;
    target.tvGuideAuthor = null;
    target.uivGuideAuthor = null;
    target.ivRibbonFolded = null;
    target.ivRibbonEnd = null;
    target.tvRibbon = null;

    // After this the binding keeps no reference to the card or its views.
    this.target = null;
  }
}
