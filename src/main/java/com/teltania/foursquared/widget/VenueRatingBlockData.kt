package com.teltania.foursquared.widget

import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueJustification

/**
 * What VenueRatingBlockView shows: the venue's rating (0 or below for an unrated venue), how the
 * rating splits into likes, okays and dislikes, and the reasons listed under it.
 */
data class VenueRatingBlockData(
    val rating: Float,
    val ratingDetail: Venue.RatingDetail,
    val justifications: List<VenueJustification>?
)
