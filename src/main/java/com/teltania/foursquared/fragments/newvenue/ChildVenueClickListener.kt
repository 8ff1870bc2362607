/*
 * Opens the venue screen for a tapped child venue and marks that launch with the "child-venue"
 * referral source.
 */
package com.teltania.foursquared.fragments.newvenue

import android.view.View
import com.ixtaren.lib.types.Venue
import com.teltania.foursquared.fragments.newvenue.VenueHighlightsAdapter.HighlightViewHolder.VenueViewHolder
import com.teltania.foursquared.venue.VenueIntentData

private class ChildVenueClickListener(private val venue: Venue, private val holder: VenueViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {
        // Takes the context from the holder's item view rather than the clicked view, so a null
        // view argument is harmless.
        holder.itemView.context.startActivity(NewVenueActivity.createIntent(
            holder.itemView.context,
            VenueIntentData(VenueIntentData.Source.VenueSource(venue), referralSource = "child-venue")
        ))
    }
}
