package com.teltania.foursquared.fragments.newvenue.repository

import com.ixtaren.lib.types.ImageAd
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueRelatedSection

/**
 * A venue with what its page shows beside it: the ad, the related venue sections, the name the
 * page was opened with and the id of the request that brought them.
 */
data class VenueAndRelated(
        val venue: Venue,
        val imageAd: ImageAd?,
        val relatedSections: List<VenueRelatedSection>,
        val intentName: String?,
        val requestId: String?
)
