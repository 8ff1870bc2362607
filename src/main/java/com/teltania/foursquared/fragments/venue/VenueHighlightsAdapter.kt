/*
 * Builds the rows of a venue highlights list. Each row is a HighlightItem that supplies a layout
 * id, a constructor reference for its ItemHolder, and the item and content keys required by
 * LogItem. bind switches on the holder type, casts the data to the matching item, and passes that
 * holder its callbacks. User actions leave in two directions: logging calls go to the
 * HighlightListener, and navigation or action requests go out as VenueEvents through onVenueEvent.
 * Several holders also report impressions through attach-state listeners that they register while
 * binding.
 */
package com.teltania.foursquared.fragments.venue

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixtaren.common.adapter.LogExporter
import com.ixtaren.common.adapter.LogItem
import com.ixtaren.common.app.FragmentShellActivity
import com.ixtaren.common.app.editvenue.EditVenueActivity
import com.ixtaren.common.text.SpanFactory
import com.ixtaren.common.util.extension.allowMoveCamera
import com.ixtaren.common.util.extension.descendantViews
import com.ixtaren.common.util.extension.dpToPx
import com.ixtaren.common.util.extension.exhaustive
import com.ixtaren.common.util.extension.findView
import com.ixtaren.common.util.extension.isDisplayed
import com.ixtaren.common.util.extension.nullIfEmpty
import com.ixtaren.common.util.extension.scaled
import com.ixtaren.common.util.extension.setVisibleOrGone
import com.ixtaren.common.util.extension.setupDefaultStyle
import com.ixtaren.common.util.extension.toLatLng
import com.ixtaren.common.util.extension.toPixels
import com.ixtaren.common.util.extension.zipAll
import com.ixtaren.common.util.shareVenue
import com.ixtaren.common.view.AttachStateListener
import com.ixtaren.common.widget.StyledTextViewWithSpans
import com.ixtaren.lib.types.FacePile
import com.ixtaren.lib.types.Tippet
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueAttribute
import com.ixtaren.lib.types.VenueJustification
import com.ixtaren.location.LocationStore
import com.ixtaren.util.UnitConverter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.teltania.foursquared.App
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.VenueInfoFragment
import com.teltania.foursquared.fragments.simplifiedvenue.SimplifiedVenueMenuAndDirectionsView
import com.teltania.foursquared.util.openTarget
import com.teltania.foursquared.venue.VenueIntentData
import com.teltania.foursquared.widget.FacePileView
import com.teltania.foursquared.widget.RatingData
import com.teltania.foursquared.widget.VenueRatingBlockView
import kotlin.reflect.KFunction
import com.ixtaren.common.R as CommonR

/**
 * Takes two sinks. onVenueEvent receives events such as retry, add photo, a selected tippet or a
 * selected photo overview. onLogAction receives logging calls for impressions and clicks. The bind
 * override wires each holder to one of the two sinks or to both.
 */
class VenueHighlightsAdapter(
        private val onVenueEvent: (VenueEvents.Event) -> Unit,
        private val onLogAction: HighlightListener
) : LogExporter<VenueHighlightsAdapter.HighlightItem, VenueHighlightsAdapter.ItemHolder>() {

    /**
     * For tippet, photo and upsell taps, the adapter calls the matching method here first and then
     * emits a VenueEvents event. Map, menu and directions taps are only logged here. The map tap
     * then opens the venue itself through shareVenueInternal.
     */
    interface HighlightListener {
        fun onAttributesImpression()
        fun onDirectionsClicked()
        fun onBeenHereImpression()
        fun onSectionImpression(section: String)
        fun onSectionClicked(section: String)
        fun onHighlightPhotosImpression(count: Int)
        fun onHighlightPhotoClicked(position: Int)
        fun onTippetClicked(position: Int, tippet: Tippet)
        fun onTippetImpression(position: Int, tippet: Tippet)
        fun onVegetarianOptionsImpression()
        fun onMapClicked()
        fun onJustificationImpression(position: Int, justification: VenueJustification)
        fun onJustificationClicked(position: Int, justification: VenueJustification)
        fun onUpsellClicked()
        fun onMenuClicked()
    }

//region Holders

    sealed class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Shows a map preview centred on the venue, plus address, hours and category rows. When
         * its data is missing, each row switches its ViewSwitcher to the second child, and a tap
         * on that row opens the edit-venue screen.
         */
        class VenueMapHolder(root: View) : ItemHolder(root) {

            fun bind(
                item: HighlightItem.VenueMapItem,
                onLogMapClicked: () -> Unit,
                onLogMenuClicked: () -> Unit,
                onLogDirectionsClicked: () -> Unit
            ) {
                // Styling, gesture locking, pin choice and the map click handler are applied once
                // the GoogleMap instance is delivered to this callback.
                itemView.findViewById<MapView>(R.id.mvVenue).getMapAsync { map ->
                    onMapReady(item, onLogMapClicked, map)
                }
                // This second request for the same map runs fitBounds. fitBounds reads whatever
                // region is visible when its callback runs, so the result depends on the camera
                // position at that moment.
                itemView.findViewById<MapView>(R.id.mvVenue).getMapAsync { map ->
                    fitBounds(map)
                }

                // formattedAddress carries both the address text and its entity ranges. A null
                // value sends the address row to its fallback child instead of showing text.
                item.venue.location?.formattedAddress.also { entities ->
                    if (entities != null) {
                        // Child 0 of vsAddress holds the filled address. Child 1, used in the else
                        // branch, is the fallback shown when there is no address.
                        itemView.findViewById<ViewSwitcher>(R.id.vsAddress).displayedChild = 0
                        itemView.findViewById<StyledTextViewWithSpans>(R.id.stvsAddress)
                                .setEntitiesText(entities.text, entities.entities, null)

                        // The parent link only appears when the venue has a parent and that parent
                        // has a name. Tapping it opens a VenueActivity for the parent venue,
                        // tagged with matchInfo "child-venue".
                        item.venue.parent?.let { parentVenue ->
                            item.venue.parent?.name?.let { parentVenueName ->
                                itemView
                                        .findViewById<TextView>(R.id.tvParentVenueAddress)
                                        .apply {
                                            setVisibleOrGone(true)
                                            text = itemView.context.getString(
                                                    R.string.venue_child_of_template,
                                                    parentVenueName)
                                        }
                                        .setOnClickListener {
                                            itemView.context
                                                    .startActivity(
                                                            VenueActivity
                                                                    .inflate(
                                                                            itemView.context,
                                                                            VenueIntentData(
                                                                                    venue = VenueIntentData.VenueSource.FromVenue(parentVenue),
                                                                                    matchInfo = "child-venue")))
                                        }
                            }
                        }

                        // A long press copies only the plain address text, without its entities,
                        // to the system clipboard under the address label. It confirms with a
                        // short toast and returns true, so the press is consumed.
                        itemView.findViewById<StyledTextViewWithSpans>(R.id.stvsAddress)
                                .setOnLongClickListener {
                                    (itemView.context
                                            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                                            .setPrimaryClip(ClipData.newPlainText(
                                                    itemView.context.getString(CommonR.string.address),
                                                    entities.text))
                                    Toast.makeText(itemView.context,
                                            itemView.context.getString(R.string.venue_copied_address_to_clipboard),
                                            Toast.LENGTH_SHORT).show()
                                    return@setOnLongClickListener true
                                }
                    } else {
                        // With no address, the address container becomes the tap target that opens
                        // the edit-venue screen for this venue.
                        itemView.findViewById<LinearLayout>(R.id.llAddressContainer).setOnClickListener {
                            startVenueActivity(item.venue)
                        }
                        itemView.findViewById<ViewSwitcher>(R.id.vsAddress).displayedChild = 1
                    }
                }

                // nullHoursStatus is computed once, so the click listener and the switcher agree.
                // With no hours, child 1 is shown and a tap opens the edit-venue screen. With
                // hours, child 0 is shown and the same listener does nothing.
                val hours = item.venue.hours
                val nullHoursStatus = hours == null
                itemView.findViewById<LinearLayout>(R.id.llHoursContainer).apply {
                    setOnClickListener {
                        if (nullHoursStatus) {
                            startVenueActivity(item.venue)
                        }
                    }
                    this.findViewById<ViewSwitcher>(R.id.vsHours).displayedChild = if (nullHoursStatus) 1 else 0
                    // A rich status, when present, supplies styled text with entities. Otherwise
                    // the plain status string is used, and that string is null when hours are
                    // missing, which blanks the text behind the fallback child.
                    hours?.richStatus?.let { richStatus ->
                        this.findViewById<StyledTextViewWithSpans>(R.id.tvHours)
                                .setEntitiesText(richStatus.text,
                                        richStatus.entities, null)
                    } ?: run {
                        this.findViewById<StyledTextViewWithSpans>(R.id.tvHours).text = hours?.status
                    }
                }

                // A null category list is treated like an empty one. In either case switcher child
                // 1 is shown and a tap opens the edit-venue screen.
                val categories = item.venue.categories ?: emptyList()
                val nullParentCategory = categories.isEmpty()
                itemView.findViewById<LinearLayout>(R.id.llCategoryContainer).apply {
                    setOnClickListener {
                        if (nullParentCategory) {
                            startVenueActivity(item.venue)
                        }
                    }
                    this.findViewById<ViewSwitcher>(R.id.vsCategory).displayedChild =
                            if (nullParentCategory) 1 else 0
                    // Category names are joined with the default ", " separator, and categories
                    // without a name are skipped. For example, categories named Cafe and Bakery
                    // plus one with no name show "Cafe, Bakery".
                    this.findViewById<TextView>(R.id.tvCategory).text = categories
                            .mapNotNull { it.name }
                            .joinToString()
                }
                // The menu and directions view receives the venue and a callback that only
                // forwards its menu and directions taps to the logging lambdas. No VenueEvents are
                // sent from this view here.
                val menuAndDirections = itemView.findViewById<SimplifiedVenueMenuAndDirectionsView>(R.id.svmadvMenuAndDirections)
                menuAndDirections.venue = item.venue

                menuAndDirections.callback = object : SimplifiedVenueMenuAndDirectionsView.Callback {
                    override fun onMenuClicked() {
                        onLogMenuClicked()
                    }

                    override fun onDirectionsClicked() {
                        onLogDirectionsClicked()
                    }
                }
            }

            /**
             * Turns the map into a static preview, centres it on the venue's location, and picks
             * one of two pin containers based on the user's distance from the venue. It then
             * installs the tap handler that logs the tap and opens the venue.
             */
            private fun onMapReady(
                item: HighlightItem.VenueMapItem,
                onLogMapClicked: () -> Unit,
                map: GoogleMap
            ) {
                map.setupDefaultStyle(true)
                // The compass, the toolbar and all gestures are switched off, so the preview
                // cannot be panned or zoomed. Taps are still handled by the OnMapClickListener set
                // at the end of this method.
                map.uiSettings.apply {
                    isCompassEnabled = false
                    isMapToolbarEnabled = false
                    allowMoveCamera(false)
                    setAllGesturesEnabled(false)
                }
                // Without a venue location, the camera is not moved and neither pin container is
                // touched. Both keep the visibility that the layout or an earlier bind left them.
                item.venue.location?.let {
                    map.moveCamera(
                            CameraUpdateFactory.newLatLng(
                                    it.toLatLng()))

                    // This is the distance between the venue and the last known user location.
                    // With no known location it becomes Double.MAX_VALUE, which exceeds both
                    // thresholds and so falls through to the category pin.
                    val distanceFromUserLocation = LocationStore.getLastKnownLocation()
                            ?.let { loc ->
                                UnitConverter.distanceBetween(
                                        it.lat, it.lng,
                                        loc.latitude, loc.longitude)
                            }
                            ?: Double.MAX_VALUE

                    // There are three bands. Up to WALKING_THRESHOLD_METERS (800) shows the
                    // walking commute pin, up to DRIVING_THRESHOLD_METERS (80467) shows the
                    // driving pin, and anything beyond shows the category image pin. For example,
                    // a distance of 500 picks walking, 5000 picks driving, and 100000 picks the
                    // category pin. Each branch shows one container and hides the other.
                    if (distanceFromUserLocation <= WALKING_THRESHOLD_METERS) {
                        itemView
                                .findViewById<ImageView>(R.id.ivTransportType)
                                .setImageDrawable(
                                        ContextCompat.getDrawable(itemView.context, CommonR.drawable.ic_venue_directions_walk)
                                )
                        itemView
                                .findViewById<TextView>(R.id.tvCommuteTime)
                                .text = itemView.context.getString(R.string.venue_commute_time_walking)
                        itemView
                                .findViewById<LinearLayout>(R.id.llCommutePin)
                                .isVisible = true
                        itemView
                                .findViewById<FrameLayout>(R.id.flCategoryPin)
                                .isVisible = false
                    } else if (distanceFromUserLocation <= DRIVING_THRESHOLD_METERS) {
                        itemView
                                .findViewById<ImageView>(R.id.ivTransportType)
                                .setImageDrawable(
                                        ContextCompat.getDrawable(itemView.context, CommonR.drawable.ic_venue_directions_car)
                                )
                        itemView
                                .findViewById<TextView>(R.id.tvCommuteTime)
                                .text = itemView.context.getString(R.string.venue_commute_time_driving)
                        itemView
                                .findViewById<LinearLayout>(R.id.llCommutePin)
                                .isVisible = true
                        itemView.findViewById<FrameLayout>(R.id.flCategoryPin)
                                .isVisible = false
                    } else {
                        // The category image is loaded through Glide with the application context,
                        // so the request is not bound to this view's activity lifecycle. The
                        // placeholder drawable is shown while the image loads.
                        Glide
                                .with(itemView.context.applicationContext)
                                .load(item.venue.primaryCategory?.image)
                                .placeholder(R.drawable.shared_foursquare_50x50)
                                .centerCrop()
                                .into(itemView.findViewById<ImageView>(R.id.ivCategory))
                        itemView.findViewById<FrameLayout>(R.id.flCategoryPin)
                                .isVisible = true
                        itemView
                                .findViewById<LinearLayout>(R.id.llCommutePin)
                                .isVisible = false
                    }
                }

                // A map tap first calls the logging callback and then opens the venue through
                // shareVenueInternal.
                map.setOnMapClickListener {
                    onLogMapClicked()
                    shareVenueInternal(item.venue)
                }
            }

            /**
             * Takes the bounds currently visible on screen, passes them through the scaled
             * extension with factors 0.8 and 0.6, and moves the camera to fit the result with zero
             * padding.
             */
            private fun fitBounds(map: GoogleMap) {
                // Get the points currently on screen
                val mapSize = map.projection.visibleRegion
                val bounds = mapSize.latLngBounds

                map.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                                bounds.scaled(0.8, .6), 0))
            }

            /**
             * All three missing-data fallbacks (address, hours and category) end here, opening
             * EditVenueActivity for this venue.
             */
            private fun startVenueActivity(venue: Venue) {
                itemView.context.startActivity(
                        EditVenueActivity.newIntent(itemView.context, venue))
            }

            /**
             * When the in-app map flag is on, this opens VenueInfoFragment inside
             * FragmentShellActivity, with the venue and its name as extras. Otherwise it falls
             * back to the shareVenue extension on the context.
             */
            private fun shareVenueInternal(venue: Venue) {
                if (App.isInAppMapEnabled()) {
                    itemView.context.startActivity(
                            FragmentShellActivity
                                    .newIntent(itemView.context, VenueInfoFragment::class.java)
                                    .apply {
                                        putExtra(VenueInfoFragment.EXTRA_VENUE, venue)
                                        putExtra(VenueInfoFragment.EXTRA_VENUE_NAME, venue.name)
                                    })
                } else {
                    itemView.context.shareVenue(venue)
                }
            }

            companion object {

                /**
                 * These are the cut-offs compared against distanceBetween in onMapReady. The
                 * walking check runs first and both comparisons use <=, so a distance of exactly
                 * 800 counts as walking and exactly 80467 counts as driving.
                 */
                private const val WALKING_THRESHOLD_METERS = 800
                private const val DRIVING_THRESHOLD_METERS = 80467
            }
        }

        /**
         * Requires the inflated root to be a VenueDisruptorView. Any other root makes the cast in
         * bind throw ClassCastException.
         */
        class DisruptorHolder(root: View) : ItemHolder(root) {

            fun bind(item: HighlightItem.DisruptorItem) {
                (itemView as VenueDisruptorView).setDisruptor(item.disruptor)
            }
        }

        class RetryHolder(root: View) : ItemHolder(root) {

            /**
             * setOnClickListener replaces any earlier listener, so a recycled holder only runs the
             * callback from its latest bind.
             */
            fun bind(onClick: () -> Unit) {
                itemView.findViewById<Button>(R.id.btnRetry).setOnClickListener {
                    onClick()
                }
            }
        }

        class EmptyStateHolder(root: View) : ItemHolder(root) {

            fun bind(
                    item: HighlightItem.EmptyStateItem,
                    addPhotoClickBlock: () -> Unit
            ) {
                // The favorites variant sets only the icon and body text. The photos variant also
                // makes the icon the tap target that requests adding a photo.
                if (item.isEmptyFavorites) {
                    itemView.findViewById<ImageView>(R.id.ivEmptyStateIcon)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_venue_no_favorites))
                    itemView.findViewById<TextView>(R.id.tvEmptyStateBody)
                            .text = itemView.context.getString(R.string.highlights_empty_state_body_favorites)
                } else {
                    itemView.findViewById<ImageView>(R.id.ivEmptyStateIcon)
                            .setImageDrawable(ContextCompat.getDrawable(itemView.context, CommonR.drawable.ic_add_photo_grey))
                    itemView.findViewById<TextView>(R.id.tvEmptyStateBody)
                            .text = itemView.context.getString(R.string.highlights_empty_state_body_photos)

                    itemView.findViewById<ImageView>(R.id.ivEmptyStateIcon)
                            .setOnClickListener {
                                addPhotoClickBlock()
                            }
                }
            }
        }

        /**
         * This holder has no bind method. The placeholder layout is shown exactly as inflated, and
         * the adapter's bind branch for it is empty.
         */
        class PlaceholderHolder(root: View) : ItemHolder(root)

        class UpsellHolder(root: View) : ItemHolder(root) {

            /**
             * The whole row is the tap target for the upsell callback.
             */
            fun bind(upsellClickedListener: () -> Unit) {
                itemView.setOnClickListener {
                    upsellClickedListener()
                }
            }
        }

        class DividerHolder(root: View) : ItemHolder(root) {

            /**
             * topPadding is in dp and is converted with dpToPx for the spacer height. The divider
             * margins go through toPixels, and the same value is applied to both left and right.
             * Both divider views must sit in a LinearLayout, because their layout params are cast
             * to LinearLayout.LayoutParams.
             */
            fun bind(item: HighlightItem.DividerItem) {
                itemView.findViewById<Space>(R.id.dividerSpace).layoutParams.apply {
                    height = itemView.dpToPx(item.topPadding)
                }
                itemView.findViewById<View>(R.id.dividerTop)
                        .apply {
                            setVisibleOrGone(item.showTopDivider)
                        }
                        .layoutParams
                        .apply {
                            (this as LinearLayout.LayoutParams)
                                    .apply {
                                        rightMargin = itemView.context.toPixels(item.topDividerMargin)
                                        leftMargin = rightMargin
                                    }
                        }

                itemView.findViewById<View>(R.id.dividerBottom)
                        .apply {
                            setVisibleOrGone(item.showBottomDivider)
                        }
                        .layoutParams
                        .apply {
                            (this as LinearLayout.LayoutParams)
                                    .apply {
                                        rightMargin = itemView.context.toPixels(item.bottomDividerMargin)
                                        leftMargin = rightMargin
                                    }
                        }
                // backgroundColor holds a resource id rather than a colour value, so it is applied
                // with setBackgroundResource.
                itemView.setBackgroundResource(item.backgroundColor)
            }

        }

        /**
         * Fills the rating block with the rating, the detail and the justifications. Once the view
         * is attached, it reports one impression per justification together with that
         * justification's index.
         */
        class RatingHolder(root: View) : ItemHolder(root) {
            /**
             * Holds the impression listener from the latest bind. This lets a rebind of a recycled
             * holder remove the previous item's listener before adding a new one, so
             * justifications of an item no longer shown are not reported on later attaches.
             */
            private var attachListener: View.OnAttachStateChangeListener? = null

            fun bind(
                item: HighlightItem.RatingItem,
                onJustificationImpression: (Int, VenueJustification) -> Unit,
                onJustificationClicked: (Int, VenueJustification) -> Unit,
                rateUpsellClickedListener: () -> Unit
            ) {
                (itemView as VenueRatingBlockView)
                        .apply {
                            // Forwards the position and justification exactly as
                            // VenueRatingBlockView reports them to the adapter's
                            // onJustificationClicked callback.
                            justificationClickedListener = object :
                                VenueRatingBlockView.JustificationClickedListener {
                                override fun onJustificationClicked(position: Int, justification: VenueJustification) {
                                    onJustificationClicked(position, justification)
                                }
                            }
                            this.rateUpsellClickedListener = rateUpsellClickedListener
                        }
                        .setRatingData(RatingData(item.rating
                                , item.detail, item.justifications))

                attachListener?.let { itemView.removeOnAttachStateChangeListener(it) }
                // The listener captures this bind's item. With three justifications, for example,
                // each post-attach run reports indexes 0, 1 and 2 in list order.
                attachListener = AttachStateListener(
                        runPostAttach = {
                            item.justifications.forEachIndexed { index, justification ->
                                onJustificationImpression(index, justification)
                            }
                        }).also { itemView.addOnAttachStateChangeListener(it) }
            }
        }

        class TextHolder(root: View) : ItemHolder(root) {

            /**
             * Uses the root itself when it is a TextView, otherwise the first TextView that
             * descendantViews yields. A layout without any TextView fails when the holder is
             * created, with an IllegalStateException from error, rather than later in bind.
             */
            private val textView: TextView = when (root) {
                is TextView -> root
                is ViewGroup -> root.descendantViews().filterIsInstance<TextView>().firstOrNull()
                else -> null
            } ?: error("No TextView found in layout")

            fun bind(item: HighlightItem.TextItem) {
                textView.text = item.text
            }
        }

        /**
         * Shows the subjective attribute labels in a two-column grid. The grid's adapter belongs
         * to this holder.
         */
        class AttributesHolder(root: View) : ItemHolder(root) {

            /**
             * One nested adapter is created per holder and reused across binds. bind only replaces
             * its items.
             */
            private val adapter = AttributesAdapter()

            init {
                itemView.findViewById<RecyclerView>(R.id.rvAttributes).apply {
                    layoutManager = GridLayoutManager(itemView.context, 2)
                    adapter = this@AttributesHolder.adapter
                    // Nested scrolling and focus are turned off so the inner grid does not scroll
                    // on its own or take focus inside the outer list.
                    isNestedScrollingEnabled = false
                    isFocusable = false
                }
            }

            /**
             * Only displayString reaches the grid. Attribute names appear only in the
             * AttributesItem keys.
             */
            fun bind(item: HighlightItem.AttributesItem, onImpression: () -> Unit) {
                adapter.setItems(
                        item.subjectiveAttributes.map {
                            AttributesAdapter.AttributeItem(it.displayString)
                        }
                )

                // Registers an AttachStateListener on each bind that calls onImpression in its
                // post-attach step.
                itemView.addOnAttachStateChangeListener(AttachStateListener(
                        runPostAttach = { onImpression() }))
            }
        }

        /**
         * Fills a fixed layout of up to five tippet cards. Which cards are visible depends on the
         * tippet count. Each visible card then gets the tippet at the same index.
         */
        class TippetsHolder(root: View) : ItemHolder(root) {

            fun bind(item: HighlightItem.TippetsItem, onTippetImpression: (Int, Tippet) -> Unit,
                    onTippetClicked: (
                            Int,
                            Tippet
                    ) -> Unit
            ) {
                val total = item.tippets.size

                // Visibility flags per count: 1 tippet shows only the big card; 2 shows big and
                // normal1; 3 shows big and both halves; 4 adds normal1; 5 or more shows all five.
                // Each normal card's divider follows that card's displayed state. The filter keeps
                // the displayed views in this order, so list indices line up with tippet indices.
                val listOfImageViewWithOffset = listOf(
                        itemView.findViewById<View>(R.id.tippetBig),               // Index 0
                        itemView.findViewById<View>(R.id.tippetHalf1).apply {
                            this.setVisibleOrGone(total >= 3)
                        },                                                         // Index 1
                        itemView.findViewById<View>(R.id.tippetHalf2).apply {
                            this.setVisibleOrGone(total >= 3)
                        },                                                         // Index 2
                        itemView.findViewById<View>(R.id.tippetNormal1).let {
                            it.apply {
                                this.setVisibleOrGone(total == 2 || total >= 4)
                            }.also { l ->
                                itemView.findViewById<View>(R.id.dividerTippetNormal1).apply {
                                    this.setVisibleOrGone(l.isDisplayed())
                                }
                            }
                        },                                                         // Index 3
                        itemView.findViewById<View>(R.id.tippetNormal2).let {
                            it.apply {
                                this.setVisibleOrGone(total >= 5)
                            }.also { l ->
                                itemView.findViewById<View>(R.id.dividerTippetNormal2).apply {
                                    this.setVisibleOrGone(l.isDisplayed())
                                }
                            }
                        }
                )
                        .filter { it.isDisplayed() }

                // zip stops at the shorter list, so with 7 tippets only the first five are bound.
                // The index is both the card's slot and the tippet position passed to both
                // callbacks.
                listOfImageViewWithOffset.zip(item.tippets)
                        .forEachIndexed { index, imageViewWithTippet ->
                            val (view, tippet) = imageViewWithTippet

                            view.findViewById<StyledTextViewWithSpans>(R.id.stvTippetText)
                                    .setEntitiesText(tippet.text, tippet.entities, null)
                            // Reads back the text produced by setEntitiesText, so the highlight
                            // spans are layered on top of the spans it already set.
                            val styledText = view.findViewById<StyledTextViewWithSpans>(R.id.stvTippetText).text
                            // One builder for all entities so every span is kept
                            val spannableText = SpannableStringBuilder(styledText)
                            // Each entity with at least two indices gets a highlight span from
                            // indices[0] to indices[1]. For example, [0, 5] highlights the first
                            // five characters. Null entities, entities with fewer indices, and an
                            // empty entity list are skipped. The view text is replaced with the
                            // shared builder after each span.
                            tippet.entities?.nullIfEmpty()?.map {
                                if (it?.indices != null) {
                                    if (it.indices.size >= 2) {
                                        spannableText.setSpan(
                                                SpanFactory.createHighlightSpan(),
                                                it.indices[0],
                                                it.indices[1],
                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                        )
                                        view.findViewById<StyledTextViewWithSpans>(R.id.stvTippetText).text = spannableText
                                    }
                                }
                            }

                            // A click reports the slot index together with the tippet. The adapter
                            // logs it and then emits TippetSelected.
                            view.setOnClickListener {
                                onTippetClicked(index, tippet)
                            }

                            // The tip count string uses tippet.tipCount as its format argument.
                            // The face pile receives the same count as its total alongside the
                            // tippet's users.
                            view.findViewById<TextView>(R.id.tvTipCount).text =
                                    itemView.context
                                            .getString(R.string.venue_tip_count_tippet, tippet.tipCount)
                            view.findViewById<FacePileView<FacePile>>(R.id.fpvTippet).setFacePiles(
                                    tippet.users, tippet.tipCount)
                            // Each card gets its own attach listener, so impressions are reported
                            // per slot with that slot's index and tippet.
                            view.addOnAttachStateChangeListener(AttachStateListener(
                                    runPostAttach = {
                                        onTippetImpression(index, tippet)
                                    }))
                        }
            }
        }

        class VegetarianHolder(root: View) : ItemHolder(root) {

            fun bind(item: HighlightItem.VegetarianItem, onImpression: () -> Unit) {
                // The subtitle is only set when the justification's entities are non-empty. With
                // no entities, the subtitle keeps whatever text it already had.
                item.justification.entities.nullIfEmpty()?.let {
                    itemView.findViewById<StyledTextViewWithSpans>(R.id.stvSubtitle)
                            .setEntitiesText(item.justification.text, it, null)
                }

                // additionalParams maps the keys likes, mehs and dislikes to count strings. Each
                // count is shown as is and also parsed with toInt to choose its plural label, so
                // the strings must be decimal integers. A missing key blanks that count's text and
                // leaves its label unchanged. For example, in English, likes "1" selects the one
                // form and "3" the other form.
                item.justification.additionalParams?.let { counts ->
                    val likesText = counts["likes"]
                    val mehsText = counts["mehs"]
                    val dislikesText = counts["dislikes"]

                    itemView.findViewById<TextView>(R.id.tvVegetarianLikesCount).text = likesText
                    // The mehs count fills the Oks count view, and further down it also drives the
                    // Oks label.
                    itemView.findViewById<TextView>(R.id.tvVegetarianOksCount).text = mehsText
                    itemView.findViewById<TextView>(R.id.tvVegetarianDislikesCount).text = dislikesText
                    likesText?.let {
                        itemView.findViewById<TextView>(R.id.tvVegetarianLikesLabel).text = itemView.context
                                .resources.getQuantityString(
                                    R.plurals.vegetarian_option_likes_label_text,
                                    it.toInt(),
                                    it.toInt()
                                )
                    }
                    mehsText?.let {
                        itemView.findViewById<TextView>(R.id.tvVegetarianOksLabel).text =
                                itemView.context.resources.getQuantityString(
                                        R.plurals.vegetarian_option_oks_label_text,
                                        it.toInt(),
                                        it.toInt()
                                )
                    }
                    dislikesText?.let {
                        itemView.findViewById<TextView>(R.id.tvVegetarianDislikesLabel).text =
                                itemView.context.resources.getQuantityString(
                                        R.plurals.vegetarian_option_dislikes_label_text,
                                        it.toInt(),
                                        it.toInt()
                                )
                    }
                }

                itemView.addOnAttachStateChangeListener(AttachStateListener(
                        runPostAttach = { onImpression() }))
            }
        }

        class BeenHereHolder(root: View) : ItemHolder(root) {

            fun bind(item: HighlightItem.BeenHereItem, onImpression: () -> Unit) {
                itemView.findViewById<TextView>(R.id.tvBeenHereJustification).text = item.justification.text
                // The face pile's total falls back to 0 when the justification has no users.
                itemView.findViewById<FacePileView<FacePile>>(R.id.fpvBeenHere)
                        .setFacePiles(
                                item.justification.users,
                                item.justification.users?.count ?: 0)
                // A tap hands the justification's target object to openTarget, passing null when
                // there is no target.
                itemView.setOnClickListener {
                    openTarget(itemView.context, item.justification.target?.`object`)
                }
                itemView.addOnAttachStateChangeListener(AttachStateListener(
                        runPostAttach = { onImpression() }))
            }
        }

        class ImageOverviewHolder(root: View) : ItemHolder(root) {

            fun bind(
                    item: HighlightItem.ImageOverview,
                    onHighlightPhotoImpressed: () -> Unit,
                    onHighlightPhotoClicked: (Int, String?) -> Unit
            ) {
                // Looks up four image slots by id. findView is typed nullable, so a layout without
                // some of these ids yields null for those slots.
                val photoViews = listOf(
                        R.id.ivHighlightImage1,
                        R.id.ivHighlightImage2,
                        R.id.ivHighlightImage3,
                        R.id.ivHighlightImage4)
                        .map { itemView.findView<HighlightGalleryImageView?>(it) }

                // Pairs each image with a slot in order, with null standing in where one side runs
                // out. A slot without a photo is hidden, and a null slot is skipped. For example,
                // two images against four slots keep slots 1 and 2 visible and hide slots 3 and 4
                // if they exist.
                item.images.zipAll(photoViews)
                        .forEachIndexed { i, (photoData, photoView) ->
                            photoView?.let { it.setVisibleOrGone(photoData != null) }

                            photoView?.run {
                                setData(photoData)
                                // A click reports the slot index and that photo's
                                // targetPhotoFilter. The adapter turns them into a log call and an
                                // ImageOverviewSelected event.
                                setOnClickListener {
                                    onHighlightPhotoClicked(
                                            i,
                                            photoData?.targetPhotoFilter
                                    )
                                }
                            }
                        }

                itemView.addOnAttachStateChangeListener(AttachStateListener(
                        runPostAttach = { onHighlightPhotoImpressed() }))
            }
        }
    }

//endregion

//region DiffUtil

    sealed class HighlightItem : LogItem {

        /**
         * Defaults: a 16 dp spacer, both dividers shown, no side margins, and a grey background
         * resource. All six fields serve as both item and content keys, so two dividers with
         * identical settings count as the same item.
         */
        class DividerItem(
                val topPadding: Int = 16,
                val showBottomDivider: Boolean = true,
                val showTopDivider: Boolean = true,
                val bottomDividerMargin: Int = 0,
                val topDividerMargin: Int = 0,
                val backgroundColor: Int = CommonR.color.batman_background_grey
        ) : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_divider
            override val factory: KFunction<ItemHolder.DividerHolder> = ItemHolder::DividerHolder
            override fun itemKeys() = listOf(topPadding, showBottomDivider, showTopDivider, backgroundColor,
                    bottomDividerMargin, topDividerMargin)
            override fun contentKeys() = itemKeys()
        }

        /**
         * The layout is chosen per item. Any layout with at least one TextView works, because
         * TextHolder locates its TextView when the holder is created.
         */
        class TextItem(private val layoutRes: Int, val text: CharSequence) : HighlightItem() {

            override val layoutId: Int = layoutRes
            override val factory: KFunction<ItemHolder.TextHolder> = ItemHolder::TextHolder
            override fun itemKeys() = listOf(layoutRes, text)
            override fun contentKeys() = itemKeys()
        }

        class DisruptorItem(val disruptor: Venue.Disruptor) : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_disruptor
            override val factory: KFunction<ItemHolder.DisruptorHolder> = ItemHolder::DisruptorHolder
            /**
             * Identity and content both come from the disruptor's title, text, type and location.
             */
            override fun itemKeys() = listOf(disruptor.title, disruptor.text, disruptor.type, disruptor.location)
            override fun contentKeys() = itemKeys()
        }

        class RatingItem(
                val rating: Float,
                val detail: Venue.RatingDetail,
                val justifications: List<VenueJustification>
        ) : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_rating
            override val factory: KFunction<ItemHolder.RatingHolder> = ItemHolder::RatingHolder
            /**
             * The keys cover only the rating and the detail. A change limited to justifications is
             * therefore not detected as a content change for this row.
             */
            override fun itemKeys() = listOf(rating, detail)
            override fun contentKeys() = itemKeys()
        }

        class VenueMapItem(val venue: Venue) : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_map
            override val factory: KFunction<ItemHolder.VenueMapHolder> = ItemHolder::VenueMapHolder
            /**
             * The keys include the whole venue plus its location, hours and categories, so their
             * comparison rests on how Venue and those types define equality.
             */
            override fun itemKeys() = listOf(venue, venue.location, venue.hours, venue.categories)
            override fun contentKeys() = itemKeys()
        }

        class BeenHereItem(val justification: VenueJustification) : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_been_here
            override val factory: KFunction<ItemHolder.BeenHereHolder> = ItemHolder::BeenHereHolder
            /**
             * Identity and content both come from the user count and the justification text.
             */
            override fun itemKeys() = listOf(justification.users?.count, justification.text)
            override fun contentKeys() = itemKeys()
        }

        class VegetarianItem(val justification: VenueJustification) : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_vegetarian
            override val factory: KFunction<ItemHolder.VegetarianHolder> = ItemHolder::VegetarianHolder
            /**
             * Uses the same user count and text keys as BeenHereItem. The additionalParams counts
             * shown by VegetarianHolder are not part of the keys.
             */
            override fun itemKeys() = listOf(justification.users?.count, justification.text)
            override fun contentKeys() = itemKeys()
        }

        class AttributesItem(val subjectiveAttributes: List<VenueAttribute>) : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_attributes
            override val factory: KFunction<ItemHolder.AttributesHolder> = ItemHolder::AttributesHolder
            /**
             * Identity is the list of attribute names, while content is the list of display
             * strings. Changing a display string while keeping the same names is therefore the
             * same item with new content.
             */
            override fun itemKeys() = subjectiveAttributes.map { it.name }
            override fun contentKeys() = subjectiveAttributes.map { it.displayString }
        }

        /**
         * The private constructor leaves the from factory and the three subclasses below as the
         * ways to build an overview. Only 2, 3 or 4 photos can be represented, and each count has
         * its own layout.
         */
        sealed class ImageOverview private constructor(
                val type: ImageOverviewType,
                val images: List<Venue.HighlightPhoto>,
        ) : HighlightItem() {

            enum class ImageOverviewType {
                FAVORITES,
                FACADE
            }

            override val factory: KFunction<ItemHolder.ImageOverviewHolder> = ItemHolder::ImageOverviewHolder
            /**
             * The keys are photo ids only and the type is ignored. A favorites overview and a
             * facade overview over the same photos therefore compare equal.
             */
            override fun itemKeys() = images.map { it.photo.id }
            override fun contentKeys() = itemKeys()

            internal class TwoImagesOverview(
                    type: ImageOverviewType,
                    images: List<Venue.HighlightPhoto>) : ImageOverview(type, images) {

                override val layoutId: Int = R.layout.venue_highlight_image_overview_2_half
            }

            internal class ThreeImagesOverview(
                    type: ImageOverviewType,
                    images: List<Venue.HighlightPhoto>) : ImageOverview(type, images) {

                override val layoutId: Int = R.layout.venue_highlight_image_overview_3_image_1_half
            }

            internal class FourImagesOverview(
                    type: ImageOverviewType,
                    images: List<Venue.HighlightPhoto>) : ImageOverview(type, images) {

                override val layoutId: Int = R.layout.venue_highlight_image_overview_4_images
            }

            companion object Factory {

                fun from(
                        type: ImageOverviewType,
                        images: List<Venue.HighlightPhoto>
                ): ImageOverview {

                    // Keeps at most the first four photos and picks the layout from the count. For
                    // example, 6 photos become a FourImagesOverview of the first four, 3 become a
                    // ThreeImagesOverview, and 0 or 1 throw IllegalStateException, so callers must
                    // supply at least two.
                    val clippedPhotos = images.take(4)

                    return when(clippedPhotos.size) {
                        2 -> TwoImagesOverview(type, clippedPhotos)
                        3 -> ThreeImagesOverview(type, clippedPhotos)
                        4 -> FourImagesOverview(type, clippedPhotos)
                        else -> error(
                                "${ImageOverview::class} does not support ${clippedPhotos.size} images")
                    }
                }
            }
        }

        class EmptyStateItem(val isEmptyFavorites: Boolean) : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_empty_state
            override val factory: KFunction<ItemHolder.EmptyStateHolder> = ItemHolder::EmptyStateHolder
            /**
             * The item keys ignore isEmptyFavorites, so switching between the two empty states
             * keeps the same item; the content keys include it, so the row is rebound.
             */
            override fun itemKeys() = listOf(EmptyStateItem::class.java)
            override fun contentKeys() = listOf(EmptyStateItem::class.java, isEmptyFavorites)
        }

        class TippetsItem(val tippets: List<Tippet>) : HighlightItem() {

            override val layoutId = R.layout.venue_highlights_tippets
            override val factory: KFunction<ItemHolder.TippetsHolder> = ItemHolder::TippetsHolder
            /**
             * Identity comes from tippet ids and content from tippet texts. A changed tip count or
             * user list alone is not a content change.
             */
            override fun itemKeys() = tippets.map { it.id }
            override fun contentKeys() = tippets.map { it.text }
        }

        object UpsellItem : HighlightItem() {

            override val layoutId = R.layout.venue_highlights_upsell
            override val factory: KFunction<ItemHolder.UpsellHolder> = ItemHolder::UpsellHolder
            /**
             * Each singleton row keys on itself. Its identity and content are therefore the same
             * in every list that contains it.
             */
            override fun itemKeys() = listOf(this)
            override fun contentKeys() = itemKeys()
        }

        object RetryItem : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_btn_retry
            override val factory: KFunction<ItemHolder.RetryHolder> = ItemHolder::RetryHolder
            override fun itemKeys() = listOf(this)
            override fun contentKeys() = listOf(this)
        }

        object PlaceholderItem : HighlightItem() {

            override val layoutId: Int = R.layout.venue_highlights_placeholder
            override val factory: KFunction<ItemHolder.PlaceholderHolder> = ItemHolder::PlaceholderHolder
            override fun itemKeys() = listOf(this)
            override fun contentKeys() = listOf(this)
        }
    }

//endregion

//region Override

    override fun bind(
            holder: ItemHolder,
            data: HighlightItem,
            position: Int
    ) {
        // Dispatches on the holder type and casts the data to the matching item. The cast holds as
        // long as each holder was built by the factory of the item now bound to it. The photo
        // impression reports the item's image count, and a photo click logs the index before
        // emitting ImageOverviewSelected with the index and filter. The trailing exhaustive makes
        // the when an expression, which Kotlin requires to cover every ItemHolder subclass.
        when (holder) {
            is ItemHolder.DividerHolder -> holder.bind(data as HighlightItem.DividerItem)
            is ItemHolder.TextHolder -> holder.bind(data as HighlightItem.TextItem)
            is ItemHolder.DisruptorHolder -> holder.bind(data as HighlightItem.DisruptorItem)
            is ItemHolder.RatingHolder -> holder.bind(
                    data as HighlightItem.RatingItem,
                    onJustificationImpression = onLogAction::onJustificationImpression,
                    onJustificationClicked = onLogAction::onJustificationClicked,
                    rateUpsellClickedListener = {
                        onVenueEvent(VenueEvents.Event.RateUpsell)
                    }
            )
            is ItemHolder.VenueMapHolder -> holder.bind(
                    data as HighlightItem.VenueMapItem,
                    onLogMapClicked = onLogAction::onMapClicked,
                    onLogMenuClicked = onLogAction::onMenuClicked,
                    onLogDirectionsClicked = onLogAction::onDirectionsClicked
            )
            is ItemHolder.BeenHereHolder -> holder.bind(
                    data as HighlightItem.BeenHereItem,
                    onImpression = onLogAction::onBeenHereImpression
            )
            is ItemHolder.VegetarianHolder -> holder.bind(
                    data as HighlightItem.VegetarianItem,
                    onImpression = onLogAction::onVegetarianOptionsImpression
            )
            is ItemHolder.AttributesHolder -> holder.bind(
                    data as HighlightItem.AttributesItem,
                    onImpression = onLogAction::onAttributesImpression
            )
            is ItemHolder.ImageOverviewHolder -> holder.bind(
                    data as HighlightItem.ImageOverview,
                    onHighlightPhotoImpressed = { onLogAction.onHighlightPhotosImpression(data.images.size) },
                    onHighlightPhotoClicked = { index, filter ->
                        onLogAction.onHighlightPhotoClicked(index)
                        onVenueEvent(
                                VenueEvents.Event.ImageOverviewSelected(
                                        index,
                                        filter))
                    }
            )
            is ItemHolder.EmptyStateHolder -> holder.bind(
                    data as HighlightItem.EmptyStateItem,
                    addPhotoClickBlock = { onVenueEvent(VenueEvents.Event.AddPhoto) }
            )
            is ItemHolder.TippetsHolder -> {

                // A tippet click logs the position and tippet first, then emits TippetSelected
                // carrying only the tippet's taste.
                holder.bind(data as HighlightItem.TippetsItem,
                        onTippetImpression = onLogAction::onTippetImpression,
                        onTippetClicked = { tippetPosition: Int, tippet: Tippet ->
                            onLogAction.onTippetClicked(tippetPosition, tippet)
                            onVenueEvent(VenueEvents.Event.TippetSelected(
                                    tippet.taste))
                        }
                )
            }
            is ItemHolder.UpsellHolder -> holder.bind {
                // Logging runs before the Upsell event is emitted, matching the order used for
                // tippet and photo clicks.
                onLogAction.onUpsellClicked()
                onVenueEvent(VenueEvents.Event.Upsell)
            }
            is ItemHolder.RetryHolder -> holder.bind { onVenueEvent(VenueEvents.Event.Retry) }

            is ItemHolder.PlaceholderHolder -> { }
        }.exhaustive
    }

//endregion
}
