/*
 * Renders one venue as a horizontal row: a tinted category icon, the name, the canonical name, and
 * an optional address, details line, options button, highlight marker and ranking label. Callers
 * fill a PickerConfig with the venue, its position, display flags and click actions, then pass it
 * to bind. bind hides every optional child, then shows only those that the flags and the venue
 * data call for. Clicks go through companion helpers that read the actions from that same config
 * when the click happens.
 */
package com.ixtaren.feature.venuepicker.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.ixtaren.feature.venuepicker.R
import com.ixtaren.lib.types.Venue
import databinding.PickerVenueViewBinding
import iconfont.IconFontUtils
import q5.j_2
import rx.functions.Action1
import rx.functions.Action2
import util.DistanceUtils
import util.DrawableUtils
import util.VenueViewUtils

class PickerVenueView : LinearLayout {

    /**
     * Mutable settings for one bind call. Flags default to false, so unset options keep their
     * views hidden, and unset actions make the matching click do nothing.
     */
    class PickerConfig {
        private var venue: Venue? = null
        /**
         * Passed unchanged to the venue click action, so it stays -1 there if withPosition is
         * never called.
         */
        private var position = -1
        private var neighborhood = false
        private var highlighted = false
        private var details = false
        private var options = false
        private var venueClickAction: Action2<Venue, Int>? = null
        private var venueOptionsClickAction: Action1<Venue>? = null

        /**
         * Unlike the other with... setters, this returns Unit, so it is called as its own
         * statement. bind needs a non-null venue here.
         */
        fun withVenue(venue: Venue?) {
            this.venue = venue
        }

        fun getVenue(): Venue? {
            return venue
        }

        fun withNeighborhood(neighborhood: Boolean): PickerConfig {
            this.neighborhood = neighborhood
            return this
        }

        fun hasNeighborhood(): Boolean {
            return neighborhood
        }

        fun withHighlighted(highlighted: Boolean): PickerConfig {
            this.highlighted = highlighted
            return this
        }

        fun isHighlighted(): Boolean {
            return highlighted
        }

        fun withPosition(position: Int): PickerConfig {
            this.position = position
            return this
        }

        fun getPosition(): Int {
            return position
        }

        fun withDetails(details: Boolean): PickerConfig {
            this.details = details
            return this
        }

        fun hasDetails(): Boolean {
            return details
        }

        fun withOptions(options: Boolean): PickerConfig {
            this.options = options
            return this
        }

        fun hasOptions(): Boolean {
            return options
        }

        fun withVenueClickAction(venueClickAction2: Action2<Venue, Int>): PickerConfig {
            this.venueClickAction = venueClickAction2
            return this
        }

        fun getVenueClickAction(): Action2<Venue, Int>? {
            return venueClickAction
        }

        fun withVenueOptionsClickAction(venueOptionsClickAction1: Action1<Venue>): PickerConfig {
            this.venueOptionsClickAction = venueOptionsClickAction1
            return this
        }

        fun getVenueOptionsClickAction(): Action1<Venue>? {
            return venueOptionsClickAction
        }
    }

    private val binding: PickerVenueViewBinding

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        // The inflater is fetched by the LAYOUT_INFLATER_SERVICE key string, and the layout is
        // inflated with this view as its parent.
        binding = PickerVenueViewBinding.inflate(
            context.getSystemService("layout_inflater") as LayoutInflater,
            this
        )
        setOrientation(HORIZONTAL)
        setGravity(Gravity.CENTER_VERTICAL)
        setBackgroundResource(R.drawable.generic_overlay_selector)
    }

    fun bind(config: PickerConfig) {
        // bind may run again on the same view, and each later block only turns views on. Without
        // this reset, a child shown for a previous venue would stay visible.
        binding.highlightIndicator.visibility = View.GONE
        binding.tvAddress.visibility = View.GONE
        binding.tvDetails.visibility = View.GONE
        binding.btnOptions.visibility = View.GONE
        binding.tvRanking.visibility = View.GONE
        val venue = config.getVenue()
        val position = config.getPosition()
        // The !! throws if the config holds no venue. A venue without a primary category gives a
        // null image model.
        Glide.with(this).s(venue!!.getPrimaryCategory()?.getImage())
            .Y(R.drawable.category_none).C0(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    drawable: Drawable?,
                    model: Any?,
                    target: j_2<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The loaded drawable is passed to DrawableUtils.tint with the dark grey color
                    // before it is shown.
                    DrawableUtils.tint(
                        getContext(),
                        R.color.fsSwarmDarkGreyColor,
                        drawable
                    )
                    // Returning false lets Glide go on and set the drawable on ivCategory itself.
                    // Returning true would mean the listener had handled it.
                    return false
                }

                // Returning false leaves failure handling to Glide, and no tint is applied.
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: j_2<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean = false
            }).into(binding.ivCategory)
        binding.tvName.text = venue.getName()
        VenueViewUtils.setCanonicalName(binding.tvCanonicalName, venue)
        val location = venue.getLocation()
        // The cross street is added in parentheses when present: address A with cross street B
        // gives "A (B)". The neighborhood label is used only when there is no location or no
        // address, and only if the config asks for it.
        if (location != null && !TextUtils.isEmpty(location.getAddress())) {
            val addressBuilder = SpannableStringBuilder()
            addressBuilder.append(location.getAddress())
            if (!TextUtils.isEmpty(location.getCrossStreet())) {
                addressBuilder.append(" (").append(location.getCrossStreet()).append(")")
            }
            binding.tvAddress.text = addressBuilder
            binding.tvAddress.visibility = View.VISIBLE
        } else if (config.hasNeighborhood()) {
            binding.tvAddress.setText(R.string.neighborhood)
            binding.tvAddress.visibility = View.VISIBLE
        }
        if (config.hasDetails()) {
            val detailsBuilder = SpannableStringBuilder()
            // With details on, the venue must have a location, since this !! throws on null.
            val location1 = venue.getLocation()!!
            val distance = location1.getDistance()
            // Distances beyond 80467 m (about 50 miles) are not shown
            if (distance <= 80467) {
                detailsBuilder.append(DistanceUtils.formatDistance(getContext(), distance, 1))
            }
            val hereNow = venue.getHereNow()
            // Here-now part: a non-breaking space, then the icon glyph, then the count with no
            // space between. The space is added even when the builder is empty, so a venue 90000 m
            // away with 3 people yields NBSP, glyph, "3".
            if (hereNow != null && hereNow.getCount() > 0) {
                detailsBuilder.append("\u00A0")
                // The length before the glyph is saved so that applyIconSpan gets the glyph's
                // start position.
                val length = detailsBuilder.length
                detailsBuilder.append("\uF033")
                IconFontUtils.applyIconSpan(detailsBuilder, length)
                detailsBuilder.append(hereNow.getCount().toString())
            }
            if (venue.hasPerk()) {
                // The perk mark is preceded by a plain space only when something already comes
                // before it.
                if (detailsBuilder.length > 0) {
                    detailsBuilder.append(" ")
                }
                detailsBuilder.append("💰")
            }
            // Events part: two non-breaking spaces if anything precedes, then the glyph, a
            // non-breaking space and the count. Distance text D with 2 events gives D, NBSP, NBSP,
            // glyph, NBSP, "2".
            if (venue.getEvents() != null && venue.getEvents().getCount() > 0) {
                if (detailsBuilder.length > 0) {
                    detailsBuilder.append("\u00A0\u00A0")
                }
                val length2 = detailsBuilder.length
                detailsBuilder.append("\uF040")
                IconFontUtils.applyIconSpan(detailsBuilder, length2)
                detailsBuilder.append("\u00A0")
                detailsBuilder.append(venue.getEvents().getCount().toString())
            }
            // When the distance is over the limit and there are no people, perk or events, the
            // builder stays empty and tvDetails remains hidden.
            if (!TextUtils.isEmpty(detailsBuilder)) {
                binding.tvDetails.text = detailsBuilder
                binding.tvDetails.visibility = View.VISIBLE
            }
        }
        // The options button is never offered for a neighborhood config, even when options are
        // requested. Its listener is replaced on each bind that shows it.
        if (config.hasOptions() && !config.hasNeighborhood()) {
            binding.btnOptions.visibility = View.VISIBLE
            binding.btnOptions.setOnClickListener { view ->
                onOptionsClick(config, venue, view)
            }
        }
        if (config.isHighlighted()) {
            binding.highlightIndicator.visibility = View.VISIBLE
        }
        // The probability appears through its toString, formatted into the ranking_probability
        // string resource.
        if (venue.getRankingData() != null) {
            binding.tvRanking.visibility = View.VISIBLE
            val context = context
            if (context != null) {
                binding.tvRanking.text = context.getString(
                    R.string.ranking_probability,
                    venue.getRankingData().getProbability().toString()
                )
            }
        }
        // The whole row is clickable. This listener captures this bind's config, venue and
        // position and replaces the one set by any earlier bind.
        setOnClickListener { view ->
            onVenueClick(
                config,
                venue,
                position,
                view
            )
        }
    }

    companion object {
        /**
         * Each helper looks up its action in the config at click time and does nothing when none
         * was set.
         */
        private fun onVenueClick(config: PickerConfig, venue: Venue, position: Int, view: View) {
            config.getVenueClickAction()?.call(venue, position)
        }

        private fun onOptionsClick(config: PickerConfig, venue: Venue, view: View) {
            config.getVenueOptionsClickAction()?.call(venue)
        }
    }
}
