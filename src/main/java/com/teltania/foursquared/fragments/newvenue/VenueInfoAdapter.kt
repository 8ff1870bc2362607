/*
 * Binds every info-tab row type into one InfoViewHolder class. Each DetailItem names its own
 * layout and the shared holder factory, and onBind clears the holder first, then fills it
 * according to the item's subtype. Most taps report to the tracker and then pass a NavigationEvent
 * to onVenueEvent. Related venues, partner actions and social links start activities directly
 * instead. Impression callbacks fire inside onBind, so they repeat each time a row is bound again.
 */
package com.teltania.foursquared.fragments.newvenue

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtaren.common.adapter.BindableItem
import com.ixtaren.common.adapter.BindingAdapter
import com.ixtaren.common.util.extension.setVisible
import com.ixtaren.lib.types.Contact
import com.ixtaren.lib.types.Hours
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueAttribute
import com.ixtaren.lib.types.VenueJustification
import com.ixtaren.lib.types.VenueRelatedSection
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.newvenue.NewVenueViewModel.NavigationEvent
import com.teltania.foursquared.fragments.newvenue.actions.VenueAction
import com.teltania.foursquared.widget.VenueRatingBlockView
import com.teltania.foursquared.widget.VenueRatingBlockData
import java.util.TimeZone

/**
 * The rows of the venue page's info tab: map and address, hours, phone and website, related
 * venues, rating, features and partner actions, what is served, social accounts and the closing
 * suggest-an-edit row. Taps go to onVenueEvent as navigation events, and what is shown or tapped to
 * the tracker.
 */
class VenueInfoAdapter(
        private val onVenueEvent: (NavigationEvent) -> Unit,
        private val tracker: Tracker
) : BindingAdapter<VenueInfoAdapter.DetailItem, VenueInfoAdapter.InfoViewHolder>() {

    /**
     * isSuggested is true when the tapped row showed a suggest prompt because the phone number or
     * website was missing. position is the justification's index in its list.
     */
    interface Tracker {
        fun onPhoneNumberClick(isSuggested: Boolean)
        fun onWebsiteClick(isSuggested: Boolean)
        fun onVenueActionClick(item: String)
        fun onFeaturesImpression()
        fun onButtonImpression()
        fun onWhatsServedImpression()
        fun onSocialImpression()
        fun onSocialAccountClick(socialAccountName: String)
        fun onEditVenueUpsellClick()
        fun onRatingJustificationAction(position: Int, item: VenueJustification)
        fun onRatingJustificationClick(position: Int, item: VenueJustification)
        fun onBeenHereImpression()
        fun onMapClick()
        fun onMenuClick()
        fun onDirectionsClick()
    }

    /**
     * Holders are reused across items, so clearing first keeps the rows and a visible title of an
     * earlier item out of this one.
     */
    override fun onBind(holder: InfoViewHolder, data: DetailItem, position: Int) {
        holder.clear()
        // Divider heights are in dp: height 16 on a screen of density 2.0 gives a minimum height
        // of 32 px, with any fraction truncated. Header rows cast the whole item view to a
        // TextView.
        when (data) {
            is DetailItem.DividerItem -> holder.itemView.minimumHeight = holder.itemView.resources.displayMetrics.density.times(data.height).toInt()
            is DetailItem.HeaderItem -> (holder.itemView as TextView).text = data.title
            is DetailItem.RatingItem -> bindRating(holder, data)
            is DetailItem.MapItem -> {
                // A venue without an address shows the suggest-address text, yet tapping it still
                // opens the map rather than an edit.
                holder.setTitle(R.string.venue_info_address)
                holder.addRow(data.venue.location?.address ?: holder.itemView.context.getString(R.string.venue_info_suggest_address)) {
                    tracker.onMapClick()
                    onVenueEvent(NavigationEvent.ShowMap)
                }
                holder.addRow(holder.itemView.context.getString(R.string.venue_info_directions)) {
                    tracker.onDirectionsClick()
                    onVenueEvent(NavigationEvent.Directions)
                }
            }
            is DetailItem.HoursItem -> {
                holder.setTitle(R.string.venue_info_hours)
                // Only the suggest-hours prompt reacts to a tap, by asking for an edit. A row with
                // a known status does nothing when tapped.
                holder.addRow(data.hours?.status ?: holder.itemView.context.getString(R.string.venue_info_suggest_hours)) {
                    if (data.hours == null) {
                        onVenueEvent(NavigationEvent.SuggestEdit)
                    }
                }
            }
            is DetailItem.InfoItem -> {
                // formattedPhone is preferred, falling back to the raw phone. The row becomes a
                // suggest prompt only when both are null.
                val phone = data.venue.contact?.formattedPhone ?: data.venue.contact?.phone
                val url = data.venue.url
                holder.setTitle(R.string.venue_info_contact)
                holder.addRow(phone ?: holder.itemView.context.getString(R.string.venue_info_suggest_phone)) {
                    tracker.onPhoneNumberClick(phone == null)
                    // Example: with no phone, the row shows the suggest text, reports
                    // onPhoneNumberClick(true) and sends SuggestEdit. With a known phone, it
                    // reports false and sends Call.
                    onVenueEvent(if (phone == null) NavigationEvent.SuggestEdit else NavigationEvent.Call)
                }
                holder.addRow(url ?: holder.itemView.context.getString(R.string.venue_info_suggest_website)) {
                    tracker.onWebsiteClick(url == null)
                    onVenueEvent(if (url == null) NavigationEvent.SuggestEdit else NavigationEvent.Website)
                }
            }
            is DetailItem.RelatedVenuesItem -> data.section.items.mapNotNull { it.venue }.forEach { venue ->
                holder.addRow(venue.name) {
                    // The tap opens the tapped venue's page directly, bypassing the tracker and
                    // onVenueEvent. mapNotNull dropped entries without a venue, and this row type
                    // sets no title, so the title stays hidden.
                    val context = holder.itemView.context
                    context.startActivity(NewVenueActivity.buildIntent(context,
                            com.teltania.foursquared.venue.VenueIntentData.Builder(venue).build()))
                }
            }
            is DetailItem.RateItem -> {
                // Every justification is reported to onRatingJustificationAction while binding, so
                // each rebind reports them again.
                holder.setTitle(R.string.venue_rate_icon_text)
                data.justifications?.forEachIndexed { index, justification ->
                    tracker.onRatingJustificationAction(index, justification)
                    holder.addRow(justification.text) { tracker.onRatingJustificationClick(index, justification) }
                }
                // A closed venue lists its justifications but offers no rate row.
                if (!data.isClosed) {
                    holder.addRow(holder.itemView.context.getString(R.string.venue_info_rate)) {
                        onVenueEvent(NavigationEvent.Rate)
                    }
                }
            }
            is DetailItem.FeaturesItem -> {
                holder.setTitle(R.string.venue_info_features)
                // The features impression fires whenever the list is non-null, even if it is
                // empty. Feature rows have an empty tap handler, and a null summary falls back to
                // the display name.
                data.features?.let { features ->
                    tracker.onFeaturesImpression()
                    features.forEach { holder.addRow(it.summary ?: it.displayName) {} }
                }
                // The button impression fires only when at least one action row follows.
                if (data.actions.isNotEmpty()) {
                    tracker.onButtonImpression()
                }
                data.actions.forEach { action -> bindAction(holder, action) }
            }
            is DetailItem.MenuItem -> {
                // Reported on every bind, even when both menus and drinks are null and no row
                // follows. listOfNotNull keeps menus before drinks and skips whichever is missing.
                tracker.onWhatsServedImpression()
                holder.setTitle(R.string.venue_info_whats_served)
                listOfNotNull(data.menus, data.drinks).forEach { attribute ->
                    holder.addRow(attribute.summary ?: attribute.displayName) {
                        tracker.onMenuClick()
                    }
                }
            }
            is DetailItem.SocialItem -> {
                // The social impression fires even when contact is null and no account rows are
                // added.
                tracker.onSocialImpression()
                holder.setTitle(R.string.venue_info_social)
                // The facebook link uses the contact's facebook value when present and the display
                // name otherwise. Twitter and instagram names are shown with a leading @ and
                // appended to the site address as the path.
                data.contact?.facebookName?.let { name ->
                    holder.addRow(name) { openSocial(holder, "facebook", "https://www.facebook.com/" + (data.contact.facebook ?: name)) }
                }
                data.contact?.twitter?.let { name ->
                    holder.addRow("@$name") { openSocial(holder, "twitter", "https://twitter.com/$name") }
                }
                data.contact?.instagram?.let { name ->
                    holder.addRow("@$name") { openSocial(holder, "instagram", "https://instagram.com/$name") }
                }
            }
            is DetailItem.FooterItem -> holder.addRow(holder.itemView.context.getString(R.string.suggest_edit_venue)) {
                // Of the rows that ask for an edit, only this footer reports the edit upsell
                // first.
                tracker.onEditVenueUpsellClick()
                onVenueEvent(NavigationEvent.SuggestEdit)
            }
            is DetailItem.ErrorItem -> holder.itemView.findViewById<View>(R.id.btnRetry)?.setOnClickListener {
                onVenueEvent(NavigationEvent.Refresh)
            }
            is DetailItem.LoadingItem -> Unit
        }
    }

    /**
     * The item view is cast to VenueRatingBlockView, so RatingItem's layout must inflate to one.
     * Listeners are attached before the data, and every justification is reported as an action on
     * each bind, as in the rate row.
     */
    private fun bindRating(holder: InfoViewHolder, item: DetailItem.RatingItem) {
        val ratingBlockView = holder.itemView as VenueRatingBlockView
        ratingBlockView.setJustificationClickedListener { index, justification ->
            tracker.onRatingJustificationClick(index, justification)
        }
        ratingBlockView.setRateUpsellClickedListener { onVenueEvent(NavigationEvent.Rate) }
        ratingBlockView.setRatingData(VenueRatingBlockData(item.rating, item.ratingDetail, item.justifications))
        item.justifications?.forEachIndexed { index, justification ->
            tracker.onRatingJustificationAction(index, justification)
        }
    }

    private fun bindAction(holder: InfoViewHolder, action: VenueAction) {
        val context = holder.itemView.context
        when (action) {
            is VenueAction.Provider -> {
                // The sublabel, when given, is appended after a space: label "Reserve" with
                // sublabel "online" gives "Reserve online".
                val label = context.getString(action.labelRes) +
                        (action.sublabelRes?.let { " " + context.getString(it) } ?: "")
                holder.addRow(label) {
                    // A provider without a name is tracked under an empty string. The tap opens
                    // action.url with ACTION_VIEW.
                    tracker.onVenueActionClick(action.provider.name ?: "")
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url)))
                }
            }
            is VenueAction.Button -> holder.addRow(action.javaClass.simpleName) {
                // Button actions show and track their class's simple name, and a tap does nothing
                // beyond tracking.
                tracker.onVenueActionClick(action.javaClass.simpleName)
            }
        }
    }

    private fun openSocial(holder: InfoViewHolder, account: String, url: String) {
        // Tracking runs before startActivity, so the tap is reported even if starting the view
        // intent fails.
        tracker.onSocialAccountClick(account)
        holder.itemView.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * A row of the info tab. The rows built from the plain layout have a title and a list of
     * tappable lines that each bind fills anew.
     */
    class InfoViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        /**
         * Both lookups are nullable: a layout without these ids leaves them null, and then clear,
         * setTitle and addRow change nothing.
         */
        private val title: TextView? = root.findViewById(R.id.tvInfoTitle)
        private val rows: LinearLayout? = root.findViewById(R.id.llInfoRows)

        fun clear() {
            rows?.removeAllViews()
            title?.setVisible(false)
        }

        fun setTitle(resId: Int) {
            title?.setText(resId)
            title?.setVisible(true)
        }

        /**
         * Each line is inflated against the rows container without attaching, so it takes that
         * parent's layout params. It is then added at the end, in call order.
         */
        fun addRow(text: CharSequence?, onClick: () -> Unit) {
            val container = rows ?: return
            val row = android.view.LayoutInflater.from(itemView.context).inflate(R.layout.pa_list_item_venue_info_line, container, false) as TextView
            row.text = text
            row.setOnClickListener { onClick() }
            container.addView(row)
        }
    }

    /**
     * contentValues returns identityValues, so content and identity are compared from the same
     * list. Leading tags such as "map" and "info" keep the lists of different row kinds apart. For
     * one venue, a MapItem gives ["map", id, address] and an InfoItem gives ["info", id, phone,
     * url].
     */
    sealed class DetailItem(override val layoutId: Int) : BindableItem {
        override val viewHolderFactory: (View) -> RecyclerView.ViewHolder = ::InfoViewHolder
        override fun contentValues(): List<Any?> = identityValues()

        /**
         * height is in dp, and onBind scales it by screen density.
         */
        class DividerItem(val height: Int = 16, val showBottomDivider: Boolean = true, val showTopDivider: Boolean = true) :
                DetailItem(R.layout.pa_list_item_venue_info_divider) {
            override fun identityValues(): List<Any?> = listOf(height, showBottomDivider, showTopDivider)
        }

        class HeaderItem(layoutRes: Int, val title: String?) : DetailItem(layoutRes) {
            override fun identityValues(): List<Any?> = listOf(title)
        }

        class RatingItem(val rating: Float, val ratingDetail: Venue.RatingDetail, val justifications: List<VenueJustification>?) :
                DetailItem(R.layout.list_item_simplified_venue_rating_block) {
            /**
             * Identity uses the rating and its detail but not the justifications.
             */
            override fun identityValues(): List<Any?> = listOf(rating, ratingDetail)
        }

        class MapItem(val venue: Venue) : DetailItem(R.layout.pa_list_item_venue_info_row) {
            override fun identityValues(): List<Any?> = listOf("map", venue.id, venue.location?.address)
        }

        class HoursItem(val popularHours: Venue.PopularHours?, val hours: Hours?, val timeZone: TimeZone?) :
                DetailItem(R.layout.pa_list_item_venue_info_row) {
            /**
             * Only the status text counts toward identity, not popular hours or time zone.
             */
            override fun identityValues(): List<Any?> = listOf("hours", hours?.status)
        }

        class InfoItem(val venue: Venue) : DetailItem(R.layout.pa_list_item_venue_info_row) {
            override fun identityValues(): List<Any?> = listOf("info", venue.id, venue.contact?.phone, venue.url)
        }

        class RelatedVenuesItem(val section: VenueRelatedSection) : DetailItem(R.layout.pa_list_item_venue_info_row) {
            /**
             * Identity is the summary, then each entry's venue id, with null for an entry without
             * a venue. Summary "Nearby" with venues a and b gives ["Nearby", "a", "b"].
             */
            override fun identityValues(): List<Any?> = listOf(section.summary) + section.items.map { it.venue?.id }
        }

        class RateItem(val venueRating: Venue.RateOption?, val isClosed: Boolean, val isTablet: Boolean,
                       val justifications: List<VenueJustification>?) : DetailItem(R.layout.pa_list_item_venue_info_row) {
            override fun identityValues(): List<Any?> = listOf("rate", venueRating, isClosed)
        }

        class FeaturesItem(val features: List<VenueAttribute>?, val actions: List<VenueAction>) :
                DetailItem(R.layout.pa_list_item_venue_info_row) {
            /**
             * Identity is the tag, then the feature names, then the action count. Features wifi
             * and parking with one action give ["features", "wifi", "parking", 1], so two lists of
             * actions with the same count look alike.
             */
            override fun identityValues(): List<Any?> = listOf("features") + (features?.map { it.name } ?: emptyList()) + actions.size
        }

        class MenuItem(val menus: VenueAttribute?, val drinks: VenueAttribute?) : DetailItem(R.layout.pa_list_item_venue_info_row) {
            override fun identityValues(): List<Any?> = listOf("menu", menus?.summary, drinks?.summary)
        }

        class SocialItem(val contact: Contact?) : DetailItem(R.layout.pa_list_item_venue_info_row) {
            override fun identityValues(): List<Any?> = listOf("social", contact?.facebookName, contact?.twitter, contact?.instagram)
        }

        object FooterItem : DetailItem(R.layout.pa_list_item_venue_info_row) {
            /**
             * A singleton's identity is itself, so every bind of it compares equal.
             */
            override fun identityValues(): List<Any?> = listOf(this)
        }

        object LoadingItem : DetailItem(R.layout.load_more_list_item) {
            override fun identityValues(): List<Any?> = listOf(this)
        }

        object ErrorItem : DetailItem(R.layout.list_item_retry) {
            override fun identityValues(): List<Any?> = listOf(this)
        }
    }
}
