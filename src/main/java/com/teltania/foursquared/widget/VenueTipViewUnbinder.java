/*
 * Fills thirty-one view fields of a VenueTipView from source and, through res and theme, eight
 * colour fields and two pixel sizes. Every view lookup is required: a missing id or a view of the
 * wrong class throws an exception naming the field, and the fields set before it stay set. unbind
 * nulls the thirty-one view fields and the target. The colour and size fields are ints, so they
 * keep their values. unbind may run once per instance; a second call throws.
 */
package com.teltania.foursquared.widget;

import android.content.res.Resources;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import com.ixtaren.common.widget.ForegroundImageView;
import com.ixtaren.common.widget.SquircleImageView;
import com.teltania.foursquared.R;

// Generated code from Butter Knife. Do not modify!
public class VenueTipViewUnbinder<T extends VenueTipView> implements Unbinder {
  protected T target;

  /**
   * res and theme are used only for the colour and size values at the end; the view lookups need
   * just finder and source.
   */
  public VenueTipViewUnbinder(final T target, Finder finder, Object source, Resources res, Resources.Theme theme) {
    this.target = target;

    // vVenueInfo is taken as a plain View with no class check.
    target.vVenueInfo = finder.findRequiredView(source, R.id.vVenueInfo, "field 'vVenueInfo'");
    target.ivPublisherLogo = finder.findRequiredViewAsType(source, R.id.ivPublisherLogo, "field 'ivPublisherLogo'", ImageView.class);
    // The layout must use ForegroundImageView at this id, and SquircleImageView for the venue
    // rating, or the class check throws.
    target.ivVenueThumbnail = finder.findRequiredViewAsType(source, R.id.ivVenueThumbnail, "field 'ivVenueThumbnail'", ForegroundImageView.class);
    target.ivTipPhoto = finder.findRequiredViewAsType(source, R.id.ivTipPhoto, "field 'ivTipPhoto'", ImageView.class);
    target.ivTipPhotoRight = finder.findRequiredViewAsType(source, R.id.ivTipPhotoRight, "field 'ivTipPhotoRight'", ImageView.class);
    target.vTipEmptyMarginTopView = finder.findRequiredView(source, R.id.vTipEmptyMarginTopView, "field 'vTipEmptyMarginTopView'");
    target.tvVenueName = finder.findRequiredViewAsType(source, R.id.tvVenueName, "field 'tvVenueName'", TextView.class);
    target.tvCanonicalName = finder.findRequiredViewAsType(source, R.id.tvCanonicalName, "field 'tvCanonicalName'", TextView.class);
    target.ivVenueRating = finder.findRequiredViewAsType(source, R.id.ivVenueRating, "field 'ivVenueRating'", SquircleImageView.class);
    target.tvVenueCategory = finder.findRequiredViewAsType(source, R.id.tvVenueCategory, "field 'tvVenueCategory'", TextView.class);
    target.tvVenuePrice = finder.findRequiredViewAsType(source, R.id.tvVenuePrice, "field 'tvVenuePrice'", TextView.class);
    target.tvVenueLocationOrHours = finder.findRequiredViewAsType(source, R.id.tvVenueLocationOrHours, "field 'tvVenueLocationOrHours'", TextView.class);
    target.tvVenueDistance = finder.findRequiredViewAsType(source, R.id.tvVenueDistance, "field 'tvVenueDistance'", TextView.class);
    target.facepile = finder.findRequiredViewAsType(source, R.id.facepile, "field 'facepile'", FacePileView.class);
    target.tvTipJustification = finder.findRequiredViewAsType(source, R.id.tvTipJustification, "field 'tvTipJustification'", TextView.class);
    target.llTipJustificationEdu = finder.findRequiredViewAsType(source, R.id.llTipJustificationEdu, "field 'llTipJustificationEdu'", LinearLayout.class);
    // Both the full and the compact tip text are required lookups, so both ids must exist in every
    // layout bound with this class.
    target.tvTipText = finder.findRequiredViewAsType(source, R.id.tvTipText, "field 'tvTipText'", StyledTextViewWithSpans.class);
    target.tvCompactTipText = finder.findRequiredViewAsType(source, R.id.tvCompactTipText, "field 'tvCompactTipText'", StyledTextViewWithSpans.class);
    target.tvTipAuthorTimestamp = finder.findRequiredViewAsType(source, R.id.tvTipAuthorTimestamp, "field 'tvTipAuthorTimestamp'", TextView.class);
    target.tvTranslatedToggle = finder.findRequiredViewAsType(source, R.id.tvTranslatedToggle, "field 'tvTranslatedToggle'", TextView.class);
    target.tvReadMore = finder.findRequiredViewAsType(source, R.id.tvReadMore, "field 'tvReadMore'", TextView.class);
    target.tvPromotedTag = finder.findRequiredViewAsType(source, R.id.tvPromotedTag, "field 'tvPromotedTag'", TextView.class);
    target.tvShareDate = finder.findRequiredViewAsType(source, R.id.tvShareDate, "field 'tvShareDate'", TextView.class);
    target.tvTipShareMessage = finder.findRequiredViewAsType(source, R.id.tvTipShareMessage, "field 'tvTipShareMessage'", TextView.class);
    target.llComments = finder.findRequiredViewAsType(source, R.id.llComments, "field 'llComments'", LinearLayout.class);
    target.tvTipSharerView = finder.findRequiredViewAsType(source, R.id.tvTipSharerView, "field 'tvTipSharerView'", TextView.class);
    // The two generic buttons are only checked to be TextViews; any subclass in the layout passes.
    target.tvGenericButton1 = finder.findRequiredViewAsType(source, R.id.tvGenericButton1, "field 'tvGenericButton1'", TextView.class);
    target.tvGenericButton2 = finder.findRequiredViewAsType(source, R.id.tvGenericButton2, "field 'tvGenericButton2'", TextView.class);
    // llTipMetadataActions is bound as a plain View, so nothing here checks that it is a layout.
    target.llTipMetadataActions = finder.findRequiredView(source, R.id.llTipMetadataActions, "field 'llTipMetadataActions'");
    target.llSnippetTextList = finder.findRequiredViewAsType(source, R.id.llSnippetTextList, "field 'llSnippetTextList'", LinearLayout.class);
    target.llSnippetTextListAbove = finder.findRequiredViewAsType(source, R.id.llSnippetTextListAbove, "field 'llSnippetTextListAbove'", LinearLayout.class);

    // Colours are read once, at bind time, as resolved ints through res and theme; a later theme
    // change does not update these fields.
    target.batmanRed = Utils.getColor(res, theme, R.color.batman_red);
    target.batmanBlue = Utils.getColor(res, theme, R.color.batman_blue);
    target.batmanMediumGrey = Utils.getColor(res, theme, R.color.batman_medium_grey);
    target.batmanLightMediumGrey = Utils.getColor(res, theme, R.color.batman_light_medium_grey);
    // The field batmanBlueLight is read from batman_olark_blue_light, so a change to that colour
    // must be made under that resource name.
    target.batmanBlueLight = Utils.getColor(res, theme, R.color.batman_olark_blue_light);
    target.batmanDarkGrey = Utils.getColor(res, theme, R.color.batman_dark_grey);
    target.white = Utils.getColor(res, theme, R.color.white);
    target.batmanYellow = Utils.getColor(res, theme, R.color.batman_yellow);
    // getDimensionPixelSize rounds to whole pixels and keeps a nonzero size at least one pixel;
    // for example, 24dp at density 1.5 gives 36.
    target.justificationIconSize = res.getDimensionPixelSize(R.dimen.justification_icon_size);
    target.smallSpace = res.getDimensionPixelSize(R.dimen.small_space);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so the second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the view fields are cleared; the colour and size ints set in the constructor keep their
    // values.
    target.vVenueInfo = null;
    target.ivPublisherLogo = null;
    target.ivVenueThumbnail = null;
    target.ivTipPhoto = null;
    target.ivTipPhotoRight = null;
    target.vTipEmptyMarginTopView = null;
    target.tvVenueName = null;
    target.tvCanonicalName = null;
    target.ivVenueRating = null;
    target.tvVenueCategory = null;
    target.tvVenuePrice = null;
    target.tvVenueLocationOrHours = null;
    target.tvVenueDistance = null;
    target.facepile = null;
    target.tvTipJustification = null;
    target.llTipJustificationEdu = null;
    target.tvTipText = null;
    target.tvCompactTipText = null;
    target.tvTipAuthorTimestamp = null;
    target.tvTranslatedToggle = null;
    target.tvReadMore = null;
    target.tvPromotedTag = null;
    target.tvShareDate = null;
    target.tvTipShareMessage = null;
    target.llComments = null;
    target.tvTipSharerView = null;
    target.tvGenericButton1 = null;
    target.tvGenericButton2 = null;
    target.llTipMetadataActions = null;
    target.llSnippetTextList = null;
    target.llSnippetTextListAbove = null;

    // Dropping the reference lets the tip view be collected even while this object is still held.
    this.target = null;
  }
}
