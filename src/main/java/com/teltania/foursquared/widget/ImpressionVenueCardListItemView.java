/*
 * Fills one list row with a venue card wrapped in an impression-tracking frame: the constructors
 * inflate the row layout and find both views, and bind then fills the card, tags the frame with an
 * impression and sets the card's click handling.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixtaren.core.util.DistanceFormatter;
import com.ixtaren.core.widget.Impression;
import com.ixtaren.core.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

public class ImpressionVenueCardListItemView extends LinearLayout {

    /**
     * Frame from the inflated layout; the card is looked up inside it, so the card is a descendant
     * of this frame.
     */
    private final ImpressionFrameLayout impressionContainer;

    private final VenueCardView venueCard;

    public ImpressionVenueCardListItemView(Context context) {
        this(context, null);
    }

    public ImpressionVenueCardListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImpressionVenueCardListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.view_impression_venue_card_list_item, this);

        impressionContainer = (ImpressionFrameLayout) findViewById(R.id.impressionContainer);
        venueCard = (VenueCardView) impressionContainer.findViewById(R.id.venueCardView);
    }

    /**
     * Passes no tastes, hides the saves caption and caps tip length. The click listener is set on
     * the inner card, not on this row, and is given this row, the handler and the item.
     */
    public void bind(BrowseExploreItem item, Impression impressionId, CardClickHandler cardClickHandler) {

        final Venue venue = item.getVenue();

        final String distance = DistanceFormatter.formatDistance(venue, getContext());

        venueCard.populateDetailed(item, distance, null, true, true);

        impressionContainer.setImpression(impressionId);

        venueCard.setOnClickListener(new CardClickListener(this, cardClickHandler, item));
    }
}
