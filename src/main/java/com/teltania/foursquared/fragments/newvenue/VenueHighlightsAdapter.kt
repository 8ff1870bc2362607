/*
 * Builds the rows of a venue highlights list, one row kind per HighlightItem subclass. Each item
 * supplies its layout id, the ViewHolder constructor for that layout, and the identity and content
 * values it exposes as a BindableItem. onBind matches the holder to its item subtype, downcasts
 * the item and hands the holder only the callbacks that row needs. User actions leave through two
 * channels: HighlightActionListener calls for logging, and NavigationEvent values passed to
 * onVenueEvent for the owning view model; several holders also start activities or TargetNavigator
 * themselves. Impressions are reported from OnViewAttachedListener instances added to a row view's
 * attach-state listeners when it is bound.
 */
package com.teltania.foursquared.fragments.newvenue

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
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

import com.bumptech.glide.Glide
import com.ixtaren.common.adapter.BindableItem
import com.ixtaren.common.adapter.BindingAdapter
import com.ixtaren.common.app.FragmentShellActivity
import com.ixtaren.common.app.editvenue.EditVenueFragment
import com.ixtaren.common.text.FontManager
import com.ixtaren.common.util.VenueIntents
import com.ixtaren.common.util.extension.children
import com.ixtaren.common.util.extension.dpToPx
import com.ixtaren.common.util.extension.exhaustive
import com.ixtaren.common.util.extension.find
import com.ixtaren.common.util.extension.isVisible
import com.ixtaren.common.util.extension.setLocationControlsEnabled
import com.ixtaren.common.util.extension.setLocationEnabled
import com.ixtaren.common.util.extension.setVisible
import com.ixtaren.common.util.extension.takeIfNotEmpty
import com.ixtaren.common.util.extension.toLatLng
import com.ixtaren.common.util.extension.toGoogleLatLng
import com.ixtaren.common.util.extension.zipAll
import com.ixtaren.common.view.FoursquareAdView
import com.ixtaren.common.view.OnViewAttachedListener
import com.teltania.foursquared.widget.StyledTextViewWithSpans
import com.ixtaren.lib.types.FacePile
import com.ixtaren.lib.types.ImageAd
import com.ixtaren.lib.types.Tippet
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueAttribute
import com.ixtaren.lib.types.VenueJustification
import com.ixtaren.location.LocationCache
import com.ixtaren.util.GeoUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.teltania.foursquared.App
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.SingleVenueMapFragment
import com.teltania.foursquared.fragments.simplifiedvenue.SimplifiedVenueMenuAndDirectionsView
import com.teltania.foursquared.util.TargetNavigator
import com.teltania.foursquared.widget.FacePileView
import com.teltania.foursquared.widget.VenueRatingBlockView
import com.teltania.foursquared.widget.VenueRatingBlockData

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan

/**
 * Holds no list state of its own beyond what BindingAdapter keeps. The three constructor callbacks
 * are shared by every row: onVenueEvent receives navigation requests, adViewListener is passed
 * unchanged to ad rows, and onLogAction receives logging calls that onBind routes from each
 * holder.
 */
class VenueHighlightsAdapter(private val onVenueEvent: (NewVenueViewModel.NavigationEvent) -> Unit, private val adViewListener: FoursquareAdView.Callback, private val onLogAction: HighlightActionListener) : BindingAdapter<VenueHighlightsAdapter.HighlightItem, VenueHighlightsAdapter.HighlightViewHolder>() {

    /**
     * Logging hooks only; none of these calls navigates. Where a row takes a listItemId, it is the
     * position inside that row: the justification index in a rating block, the image slot index in
     * a photo row, or the visible slot index in a tippets row.
     */
    interface HighlightActionListener {
        fun onBeenHereImpression()
        fun onFavoritePhotosImpression(count: Int)
        fun onTippetImpression(listItemId: Int, tippet: Tippet)
        fun onJustificationImpression(listItemId: Int, justification: VenueJustification)
        /**
         * Called once per facade image, with that image's targetPhotoFilter.
         */
        fun onFacadePhotoImpression(photoFilter: String)
        fun onVegetarianImpression()
        fun onFavoritePhotoClicked(listItemId: Int)
        fun onTippetClicked(listItemId: Int, tippet: Tippet)
        fun onJustificationClicked(listItemId: Int, justification: VenueJustification)
        /**
         * The string that arrives here is the clicked photo's id, or an empty string when the
         * photo has no id.
         */
        fun onFacadePhotoClicked(photoId: String)
        fun onMapClicked()
        fun onMenuClicked()
        fun onDirectionsClicked()
        fun onAttributesImpression()
        fun onRateUpsellClicked()
    }

    /**
     * Downcasts data to the item type that goes with the holder. That pairing holds because each
     * item's viewHolderFactory builds the matching holder. A holder given a different item type
     * throws ClassCastException.
     */
    override fun onBind(holder: HighlightViewHolder, data: HighlightItem, position: Int) {
        // Calling .exhaustive on the result makes this when an expression, so the compiler demands
        // a branch for every sealed HighlightViewHolder subclass. A new holder type will not
        // compile until it is handled here.
        when (holder) {
            is HighlightViewHolder.DividerViewHolder -> holder.bind(data as HighlightItem.DividerItem)
            is HighlightViewHolder.TextViewHolder -> holder.bind(data as HighlightItem.TextItem)
            is HighlightViewHolder.DisruptorViewHolder -> holder.bind(data as HighlightItem.DisruptorItem)
            is HighlightViewHolder.RatingViewHolder -> holder
                    .bind(data as HighlightItem.RatingItem,
                            onLogAction::onJustificationImpression,
                            onLogAction::onJustificationClicked,
                            { onVenueEvent(NewVenueViewModel.NavigationEvent.Directions) })
            is HighlightViewHolder.VenueViewHolder -> holder
                    .bind(data as HighlightItem.VenueItem,
                            onLogAction::onMapClicked,
                            onLogAction::onMenuClicked,
                            onLogAction::onDirectionsClicked)
            is HighlightViewHolder.BeenHereViewHolder -> holder
                    .bind(data as HighlightItem.BeenHereItem, onLogAction::onBeenHereImpression)
            is HighlightViewHolder.VegetarianViewHolder -> holder
                    .bind(data as HighlightItem.VegetarianItem, onLogAction::onVegetarianImpression)
            is HighlightViewHolder.AttributesViewHolder -> holder
                    .bind(data as HighlightItem.AttributesItem, onLogAction::onAttributesImpression)
            is HighlightViewHolder.ImageOverviewViewHolder -> holder
                    .bind(data as HighlightItem.ImageOverview, {
                        // Favorites rows log one impression carrying the image count. Facade rows
                        // log one impression per image. For example, a three-photo facade row
                        // produces three onFacadePhotoImpression calls, one for each photo filter.
                        when (data.type) {
                            HighlightItem.ImageOverview.ImageOverviewType.FAVORITES -> {
                                onLogAction.onFavoritePhotosImpression(data.images.size)
                            }

                            HighlightItem.ImageOverview.ImageOverviewType.FACADE -> {
                                data.images.forEach {
                                    onLogAction.onFacadePhotoImpression(it.targetPhotoFilter)
                                }
                            }
                        }
                    }, { i, filterName ->
                        when (data.type) {
                            // For favorites, only the slot index is logged. For facades, only the
                            // photo id string is logged, as the next branch shows.
                            HighlightItem.ImageOverview.ImageOverviewType.FAVORITES -> {
                                onLogAction.onFavoritePhotoClicked(i)
                            }

                            HighlightItem.ImageOverview.ImageOverviewType.FACADE -> {
                                onLogAction.onFacadePhotoClicked(filterName)
                            }
                        }
                        // Sent after logging for both row types, carrying the same id string the
                        // holder passed in.
                        onVenueEvent(NewVenueViewModel.NavigationEvent.FilterSelected(filterName))
                    })
            is HighlightViewHolder.EmptyStateViewHolder -> holder
                    .bind(data as HighlightItem.EmptyStateItem, {
                        // Only ever called from the add-photo icon, which the holder wires up only
                        // when the item is not empty.
                        onVenueEvent(NewVenueViewModel.NavigationEvent.AddPhoto)
                    })
            is HighlightViewHolder.TippetsViewHolder -> holder
                    .bind(data as HighlightItem.TippetsItem, onLogAction::onTippetImpression, { i, tippet ->
                        onLogAction.onTippetClicked(i, tippet)
                        // The tap is logged first, then the tippet's taste is sent for navigation.
                        onVenueEvent(NewVenueViewModel.NavigationEvent.TippetTasteSelected(tippet.taste))
                    })
            is HighlightViewHolder.AdViewHolder -> holder
                    .bind((data as HighlightItem.AdItem).imageAd, adViewListener)
            is HighlightViewHolder.UpsellViewHolder -> holder
                    .bind {
                        // The tap is logged before the Rate event is sent.
                        onLogAction.onRateUpsellClicked()
                        onVenueEvent(NewVenueViewModel.NavigationEvent.Rate)
                    }
            is HighlightViewHolder.RetryViewHolder -> holder.bind {
                // Wired to the retry button, so pressing it requests a reload through the view
                // model.
                onVenueEvent(NewVenueViewModel.NavigationEvent.Refresh)
            }
            is HighlightViewHolder.LoadingViewHolder -> Unit
        }.exhaustive
    }

    /**
     * Base of all row holders. Subclasses either cast itemView to a custom view or look up
     * children by id with !!. The layout inflated from the item's layoutId must therefore match
     * what the holder expects, or bind throws.
     */
    sealed class HighlightViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Draws a spacer with optional top and bottom lines. Heights and margins come in as dp and
         * are converted to pixels.
         */
        class DividerViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(item: HighlightItem.DividerItem) {
                // Sets the Space height in pixels from item.height in dp; with the defaults that
                // is 16dp.
                itemView.findViewById<Space>(R.id.dividerSpace)!!.layoutParams.height = itemView.dpToPx(item.height)

                val top = itemView.findViewById<View>(R.id.dividerTop)!!
                top.setVisible(item.showTopDivider)
                // Edits the existing layout params in place. The cast requires the divider lines
                // to sit directly inside a LinearLayout.
                val topLayoutParams: LinearLayout.LayoutParams = itemView.findViewById<View>(R.id.dividerTop)!!.layoutParams as LinearLayout.LayoutParams
                topLayoutParams.leftMargin = itemView.context.dpToPx(item.topMargin)
                // The right margin copies the left, so each line is inset the same on both sides.
                // For example, topMargin = 16 gives 16dp of inset at each end.
                topLayoutParams.rightMargin = topLayoutParams.leftMargin

                val bottom = itemView.findViewById<View>(R.id.dividerBottom)!!
                bottom.setVisible(item.showBottomDivider)
                val bottomLayoutParams: LinearLayout.LayoutParams = itemView.findViewById<View>(R.id.dividerBottom)!!.layoutParams as LinearLayout.LayoutParams
                bottomLayoutParams.leftMargin = itemView.context.dpToPx(item.bottomMargin)
                bottomLayoutParams.rightMargin = bottomLayoutParams.leftMargin

                // With the default item, this is the batman_background_grey colour resource.
                itemView.setBackgroundResource(item.backgroundResource)
            }
        }

        /**
         * Resolves its TextView once, at construction, so bind only swaps text. A TextView nested
         * deeper than the root's direct children is not found, and construction then fails.
         */
        class TextViewHolder(root: View) : HighlightViewHolder(root) {

            // The root itself, or else the first TextView among its direct children
            private val textView: TextView = (when (root) {
                is TextView -> root
                is ViewGroup -> root.children.filterIsInstance<TextView>().firstOrNull()
                else -> null
            }) ?: throw IllegalStateException("No TextView found in layout")

            fun bind(item: HighlightItem.TextItem) {
                textView.text = item.text
            }
        }

        /**
         * The layout root must itself be a VenueDisruptorView, because itemView is cast to it.
         */
        class DisruptorViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(item: HighlightItem.DisruptorItem) {
                (itemView as VenueDisruptorView).bindDisruptor(item.disruptor)
            }
        }

        /**
         * Binds the rating block view and reports one impression per justification. Justification
         * taps are logged, and may also navigate.
         */
        class RatingViewHolder(root: View) : HighlightViewHolder(root) {
            /**
             * Remembers the attach listener from the previous bind so that rebinding a recycled
             * holder can remove it first. Without this, impressions from an earlier item would
             * still be reported, or reported twice.
             */
            private var attachListener: View.OnAttachStateChangeListener? = null

            fun bind(item: HighlightItem.RatingItem, onJustificationImpression: (listItemId: Int, justification: VenueJustification) -> Unit, onJustificationClicked: (listItemId: Int, justification: VenueJustification) -> Unit, rateUpsellClickedListener: () -> Unit) {
                val ratingBlockView = itemView as VenueRatingBlockView
                // Each tap is logged first. Navigation follows only when the justification has a
                // target whose type is exactly "navigation"; other targets are only logged.
                ratingBlockView.setJustificationClickedListener { listItemId, justification ->
                    onJustificationClicked(listItemId, justification)
                    justification.target?.takeIf { "navigation" == it.type }?.let {
                        TargetNavigator.open((itemView as VenueRatingBlockView).context, it.getObject())
                    }
                }
                // onBind passes a lambda here that sends NavigationEvent.Directions.
                ratingBlockView.setRateUpsellClickedListener(rateUpsellClickedListener)
                // Passes rating, detail and the possibly null justifications list to the block
                // view in one data object.
                ratingBlockView.setRatingData(VenueRatingBlockData(item.rating, item.ratingDetail, item.justifications))
                // Removing the previous listener before adding the new one keeps exactly one
                // impression listener on the view per holder.
                attachListener?.let { itemView.removeOnAttachStateChangeListener(it) }
                attachListener = OnViewAttachedListener {
                    // Reports indices 0 to n-1 in list order. A null justifications list reports
                    // nothing.
                    item.justifications?.forEachIndexed { index, justification ->
                        onJustificationImpression(index, justification)
                    }
                }.also { itemView.addOnAttachStateChangeListener(it) }
            }
        }

        /**
         * Shows a static map preview with a walking, driving or category pin, plus the address,
         * hours and category sections. Sections with missing data switch to an edit prompt that
         * opens the venue editor. It also feeds the menu and directions view.
         */
        class VenueViewHolder(root: View) : HighlightViewHolder(root) {

            init {
                // A Google Maps MapView must receive onCreate before it can deliver a map. This is
                // done once per holder, not on every bind.
                itemView.findViewById<MapView>(R.id.mvVenue)!!.onCreate(null)
            }

            fun bind(item: HighlightItem.VenueItem, onLogMapClicked: () -> Unit, onLogMenuClicked: () -> Unit, onLogDirectionsClicked: () -> Unit) {
                val venue = item.venue

                // The callback may run after bind has returned. It uses the venue captured from
                // this bind.
                itemView.findViewById<MapView>(R.id.mvVenue)!!.getMapAsync { map ->
                    map.setLocationEnabled(true)
                    // Compass, toolbar, location controls and gestures are all turned off, so the
                    // map acts as a still image whose taps go to the click listener below.
                    map.uiSettings.let {
                        it.isCompassEnabled = false
                        it.isMapToolbarEnabled = false
                        it.setLocationControlsEnabled(false)
                        it.setAllGesturesEnabled(false)
                    }

                    // When the venue has no location, the camera is not moved and the pin views
                    // are left in whatever state they had.
                    venue.location?.let { location ->
                        val venueLat = location.lat
                        val venueLng = location.lng
                        map.moveCamera(CameraUpdateFactory.newLatLng(location.toLatLng().toGoogleLatLng()))
                        // Without a cached user location, distance stays at Double.MAX_VALUE and
                        // always falls into the category-pin branch.
                        val defaultDistance = Double.MAX_VALUE
                        val userLocation = LocationCache.getLastLocation()
                        val distance = userLocation?.let { GeoUtils.distanceBetween(venueLat, venueLng, it.latitude, userLocation.longitude) }
                                ?: defaultDistance
                        // Chooses the pin by distance. At 500 it shows the walking icon and text;
                        // at 5000 it shows driving; above 80467, or with no known user location,
                        // it loads the category image instead. Each branch hides the other pin
                        // container.
                        if (distance <= 800.0) {
                            itemView.findViewById<ImageView>(R.id.ivTransportType)!!.setImageDrawable(ContextCompat.getDrawable(itemView.context, com.ixtaren.common.R.drawable.ic_venue_directions_walk))
                            itemView.findViewById<TextView>(R.id.tvCommuteTime)!!.setText(R.string.eta_walking_title)
                            itemView.findViewById<FrameLayout>(R.id.flCategoryPin)!!.visibility = View.GONE
                            itemView.findViewById<LinearLayout>(R.id.llCommutePin)!!.visibility = View.VISIBLE
                        } else if (distance <= 80467.0) {
                            itemView.findViewById<ImageView>(R.id.ivTransportType)!!.setImageDrawable(ContextCompat.getDrawable(itemView.context, com.ixtaren.common.R.drawable.ic_venue_directions_car))
                            itemView.findViewById<TextView>(R.id.tvCommuteTime)!!.setText(R.string.eta_driving_title)
                            itemView.findViewById<FrameLayout>(R.id.flCategoryPin)!!.visibility = View.GONE
                            itemView.findViewById<LinearLayout>(R.id.llCommutePin)!!.visibility = View.VISIBLE
                        } else {
                            // Loads through the application context, so the request is not bound
                            // to an activity's lifecycle. The default_category placeholder shows
                            // while loading, and dontAnimate skips Glide's transition.
                            val requestBuilder = Glide.with(itemView.context.applicationContext)
                                    .load(venue.primaryCategory?.image)
                                    .placeholder(R.drawable.default_category)
                                    .dontAnimate()
                            requestBuilder.into(itemView.findViewById<ImageView>(R.id.ivCategory)!!)
                            itemView.findViewById<LinearLayout>(R.id.llCommutePin)!!.visibility = View.GONE
                            itemView.findViewById<FrameLayout>(R.id.flCategoryPin)!!.visibility = View.VISIBLE
                        }
                    }

                    // A tap anywhere on the preview is logged first and then opens the full venue
                    // map.
                    map.setOnMapClickListener {
                        onLogMapClicked()
                        showVenueMap(venue)
                    }
                }

                // Returning true marks marker taps as consumed, which stops the map's default
                // marker behaviour.
                itemView.findViewById<MapView>(R.id.mvVenue)!!.getMapAsync { map ->
                    map.setOnMarkerClickListener { true }
                }

                // With a formatted address, the switcher shows child 0 with the styled text. The
                // let block ends in a Unit-returning call, so the elvis branch below runs only
                // when the location or the formatted address is null.
                venue.location?.formattedAddress?.let { formattedAddressTextEntities ->
                    itemView.findViewById<ViewSwitcher>(R.id.vsAddress)!!.displayedChild = 0
                    itemView.findViewById<StyledTextViewWithSpans>(R.id.stvsAddress)!!.setTextAndEntities(formattedAddressTextEntities.text, formattedAddressTextEntities.entities, null)

                    // The parent line is made visible only when the parent has a name. Tapping it
                    // opens the edit screen for the parent venue, not for this one.
                    venue.parent?.let { parent ->
                        venue.parent?.name?.let { name ->
                            itemView.findViewById<TextView>(R.id.tvParentVenueAddress)!!.setVisible(true)
                            itemView.findViewById<TextView>(R.id.tvParentVenueAddress)!!.text = itemView.context.getString(R.string.item_in, name)
                            itemView.findViewById<TextView>(R.id.tvParentVenueAddress)!!.setOnClickListener {
                                editVenue(parent)
                            }
                        }
                    }
                    // A long press copies the plain address text, labelled with the
                    // venue_info_address string, and shows a toast. Returning true consumes the
                    // long press.
                    itemView.findViewById<StyledTextViewWithSpans>(R.id.stvsAddress)!!.setOnLongClickListener {
                        (itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                                .setPrimaryClip(
                                        ClipData.newPlainText(
                                                itemView.context.getString(R.string.venue_info_address),
                                                formattedAddressTextEntities.text
                                        )
                                )
                        Toast.makeText(itemView.context, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
                        true
                    }
                } ?: itemView.findViewById<LinearLayout>(R.id.llAddressContainer)!!.setOnClickListener {
                    editVenue(venue)
                }.also {
                    // Child 1 of the switcher is the edit prompt shown when there is no address.
                    itemView.findViewById<ViewSwitcher>(R.id.vsAddress)!!.displayedChild = 1
                }

                val hours = venue.hours
                // Missing hours turn the row into an edit prompt: the switcher shows child 1, and
                // only then does a tap open the editor. When hours exist, taps do nothing.
                val hasEditHours = hours == null
                itemView.findViewById<LinearLayout>(R.id.llHoursContainer)!!.apply {
                    setOnClickListener {
                        if (hasEditHours) {
                            editVenue(item.venue)
                        }
                    }
                    findViewById<ViewSwitcher>(R.id.vsHours)!!.displayedChild = if (hasEditHours) 1 else 0
                    // Rich status text with entities is preferred. Otherwise the plain status is
                    // used, which is null when the venue has no hours.
                    hours?.richStatus?.let { richStatus ->
                        findViewById<StyledTextViewWithSpans>(R.id.tvHours)!!.setTextAndEntities(richStatus.text, richStatus.entities, null)
                    } ?: let {
                        findViewById<StyledTextViewWithSpans>(R.id.tvHours)!!.text = hours?.status
                    }
                }
                // Null categories count as empty, which switches the row to its edit prompt.
                val categories = venue.categories ?: listOf()
                val hasEditCategories = categories.isEmpty()
                itemView.findViewById<LinearLayout>(R.id.llCategoryContainer)!!.apply {
                    setOnClickListener {
                        if (hasEditCategories) {
                            editVenue(item.venue)
                        }
                    }
                    findViewById<ViewSwitcher>(R.id.vsCategory)!!.displayedChild = if (hasEditCategories) 1 else 0
                    // Skips unnamed categories and joins the rest with ", ". For example, names
                    // Cafe, null and Bakery become "Cafe, Bakery".
                    findViewById<TextView>(R.id.tvCategory)!!.text = categories.mapNotNull { it.name }.joinToString()
                }

                itemView.findViewById<SimplifiedVenueMenuAndDirectionsView>(R.id.svmadvMenuAndDirections)!!
                        .setVenue(venue)

                // The callback only forwards to the logging lambdas that onBind passed in.
                itemView.findViewById<SimplifiedVenueMenuAndDirectionsView>(R.id.svmadvMenuAndDirections)!!
                        .setCallback(object : SimplifiedVenueMenuAndDirectionsView.MenuAndDirectionsCallback {
                            override fun onMenuOpened() {
                                onLogMenuClicked()
                            }

                            override fun onDirectionsOpened() {
                                onLogDirectionsClicked()
                            }
                        })
            }

            /**
             * The in-app map screen receives the venue as a Parcelable extra, and the venue name
             * as the screen title.
             */
            private fun showVenueMap(venue: Venue) {
                // The in-app map screen is used when App.isVenueMapEnabled() allows it; otherwise
                // MapIntents opens an outside map.
                if (App.isVenueMapEnabled()) {
                    val intent = FragmentShellActivity.createIntent(itemView.context, SingleVenueMapFragment::class.java)
                    // The cast throws ClassCastException if a Venue is not Parcelable.
                    intent.putExtra(SingleVenueMapFragment.EXTRA_VENUE_KEY, venue as Parcelable)
                    intent.putExtra(SingleVenueMapFragment.EXTRA_TITLE_KEY, venue.name)
                    itemView.context.startActivity(intent)
                } else {
                    VenueIntents.venueIntent(itemView.context, venue)
                }
            }

            /**
             * Shared by the address, parent, hours and category edit prompts. It opens the edit
             * screen for the venue it is given.
             */
            private fun editVenue(venue: Venue) {
                itemView.context.startActivity(EditVenueFragment.intentFor(itemView.context, venue))
            }

            companion object
        }

        /**
         * Shows the been-here justification text and face pile. Tapping the row hands the
         * justification's target to TargetNavigator.
         */
        class BeenHereViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(item: HighlightItem.BeenHereItem, onImpression: () -> Unit) {
                itemView.findViewById<TextView>(R.id.tvBeenHereJustification)!!.text = item.justification.text
                (itemView.findViewById<View>(R.id.fpvBeenHere)!! as FacePileView<FacePile>).setFacePiles(item.justification.users, item.justification.users?.count
                        ?: 0)
                itemView.setOnClickListener {
                    // Passes null to TargetNavigator.open when the justification has no target.
                    TargetNavigator.open(itemView.context, item.justification.target?.getObject())
                }
                // Impressions are reported through an attach-state listener added on this bind.
                itemView.addOnAttachStateChangeListener(OnViewAttachedListener {
                    onImpression()
                })
            }
        }

        /**
         * Fills the subtitle and the likes, mehs and dislikes counters from the justification.
         */
        class VegetarianViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(item: HighlightItem.VegetarianItem, onImpression: () -> Unit) {
                // The subtitle is only set when entities exist. Otherwise it keeps its previous
                // text.
                item.justification.entities.takeIfNotEmpty()?.let { entities ->
                    itemView.findViewById<StyledTextViewWithSpans>(R.id.stvSubtitle)!!.setTextAndEntities(item.justification.text, entities, null)
                }
                // Counts are read as strings from additionalParams. A missing key leaves that
                // counter's text null and its label unchanged.
                item.justification.additionalParams?.apply {
                    val nLikes = get("likes")
                    val nMehs = get("mehs")
                    val nDislikes = get("dislikes")
                    itemView.findViewById<TextView>(R.id.tvVegetarianLikesCount)!!.text = nLikes
                    // The "mehs" value is the one shown in the Oks views.
                    itemView.findViewById<TextView>(R.id.tvVegetarianOksCount)!!.text = nMehs
                    itemView.findViewById<TextView>(R.id.tvVegetarianDislikesCount)!!.text = nDislikes
                    nLikes?.let {
                        // The plural form is chosen by the parsed number, so "1" picks the
                        // singular label and "3" the plural one. A value that is not an integer
                        // makes toInt throw NumberFormatException.
                        itemView.findViewById<TextView>(R.id.tvVegetarianLikesLabel)!!.text = itemView.context.resources.getQuantityString(R.plurals.likes_label, it.toInt(), it.toInt())
                    }
                    nMehs?.let {
                        itemView.findViewById<TextView>(R.id.tvVegetarianOksLabel)!!.text = itemView.context.resources.getQuantityString(R.plurals.mehs_label, it.toInt(), it.toInt())
                    }
                    nDislikes?.let {
                        itemView.findViewById<TextView>(R.id.tvVegetarianDislikesLabel)!!.text = itemView.context.resources.getQuantityString(R.plurals.dislikes_label, it.toInt(), it.toInt())
                    }
                }
                itemView.addOnAttachStateChangeListener(OnViewAttachedListener {
                    onImpression()
                })
            }
        }

        /**
         * Shows venue attributes in a nested two-column grid. Its adapter is created once per
         * holder and reused across binds.
         */
        class AttributesViewHolder(root: View) : HighlightViewHolder(root) {

            private val attributesAdapter = VenueAttributesAdapter()

            init {
                itemView.findViewById<RecyclerView>(R.id.rvAttributes)!!.apply {
                    layoutManager = GridLayoutManager(itemView.context, 2)
                    adapter = attributesAdapter
                    // Nested scrolling is off so the inner grid does not scroll on its own inside
                    // the outer list. Turning off focus stops it from taking focus.
                    isNestedScrollingEnabled = false
                    isFocusable = false
                }
            }

            fun bind(item: HighlightItem.AttributesItem, onImpression: () -> Unit) {
                // Only each attribute's summary is displayed; the name is not shown.
                attributesAdapter.setItems(item.attributes.map { VenueAttributesAdapter.AttributeItem(it.summary) })
                itemView.addOnAttachStateChangeListener(OnViewAttachedListener {
                    onImpression()
                })
            }
        }

        /**
         * Fills up to four photo slots from the item's images and reports impressions and taps per
         * slot.
         */
        class ImageOverviewViewHolder(root: View) : HighlightViewHolder(root) {

            fun bind(item: HighlightItem.ImageOverview, onHighlightPhotoImpressed: () -> Unit, onHighlightPhotoClicked: (listItemId: Int, photoId: String) -> Unit) {
                // Looks up all four slot ids even in the two- and three-image layouts. Slot views
                // that come back null are skipped by the safe calls below.
                val images = listOf(R.id.ivHighlightImage1, R.id.ivHighlightImage2, R.id.ivHighlightImage3, R.id.ivHighlightImage4).map {
                    itemView.find<HighlightGalleryImageView>(it)
                }

                // Pairs images with slot views by index, allowing either side to be null. A slot
                // without an image is hidden, and index becomes the listItemId.
                item.images.zipAll(images).forEachIndexed { index, (highlightPhoto, highlightGalleryImageView) ->
                    val photoId = highlightPhoto?.photo?.id
                    highlightGalleryImageView?.setVisible(highlightPhoto != null)
                    highlightGalleryImageView?.setData(highlightPhoto)
                    highlightGalleryImageView?.setOnClickListener {
                        onHighlightPhotoClicked(index, photoId
                                ?: "")
                    }
                }

                // A single impression callback fires per row, not per slot. The per-image facade
                // logging happens inside onBind's lambda.
                itemView.addOnAttachStateChangeListener(OnViewAttachedListener {
                    onHighlightPhotoImpressed()
                })

            }
        }

        /**
         * Shows the no-photos state when empty is true. Otherwise it shows an add-photo prompt
         * whose icon tap runs addPhotoClickBlock.
         */
        class EmptyStateViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(item: HighlightItem.EmptyStateItem, addPhotoClickBlock: () -> Unit) {
                if (item.empty) {
                    itemView.findViewById<ImageView>(R.id.ivEmptyStateIcon)!!.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_editdisplay_nophotos))
                    itemView.findViewById<TextView>(R.id.tvEmptyStateBody)!!.text = itemView.context.getString(R.string.no_photos_yet)
                } else {
                    itemView.findViewById<ImageView>(R.id.ivEmptyStateIcon)!!.setImageDrawable(ContextCompat.getDrawable(itemView.context, com.ixtaren.common.R.drawable.ic_add_photo_grey))
                    itemView.findViewById<TextView>(R.id.tvEmptyStateBody)!!.text = itemView.context.getString(R.string.add_photos_body)
                    itemView.findViewById<ImageView>(R.id.ivEmptyStateIcon)!!.setOnClickListener {
                        addPhotoClickBlock()
                    }
                }
            }
        }

        /**
         * Fills a layout with five tippet slots: one big, two half-width and two normal. Which
         * slots show depends on how many tippets there are.
         */
        class TippetsViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(item: HighlightItem.TippetsItem, onTippetImpression: (listItemId: Int, tippet: Tippet) -> Unit, onTippetClicked: (listItemId: Int, tippet: Tippet) -> Unit) {

                val nTippets = item.tippets.size

                // Visibility by count: with 1 tippet, only the big slot shows (its visibility is
                // never set here). With 2, big and normal1. With 3, big and both halves. With 4,
                // those plus normal1. With 5 or more, all five slots. Each normal slot's divider
                // follows that slot's visibility.
                val allTipViews = listOf(
                        itemView.findViewById<View>(R.id.tippetBig)!!,
                        itemView.findViewById<View>(R.id.tippetHalf1)!!.apply {
                            setVisible(nTippets >= 3)
                        },
                        itemView.findViewById<View>(R.id.tippetHalf2)!!.apply {
                            setVisible(nTippets >= 3)
                        },
                        itemView.findViewById<View>(R.id.tippetNormal1)!!.apply {
                            setVisible(nTippets == 2 || nTippets >= 4)
                            itemView.findViewById<View>(R.id.dividerTippetNormal1)!!.setVisible(isVisible())
                        },
                        itemView.findViewById<View>(R.id.tippetNormal2)!!.apply {
                            setVisible(nTippets >= 5)
                            itemView.findViewById<View>(R.id.dividerTippetNormal2)!!.setVisible(isVisible())
                        }
                )

                // Visible slots are taken in layout-list order and zipped with the tippets. zip
                // stops at the shorter list, so tippets beyond the fifth are not shown.
                allTipViews.filter {
                    it.isVisible()
                }.zip(item.tippets).forEachIndexed { index, (tippetView, tippet) ->
                    tippetView.findViewById<StyledTextViewWithSpans>(R.id.stvTippetText)!!
                            .setTextAndEntities(tippet.text, tippet.entities, null)
                    // Reads the text as set from the entities, and uses it as the base for the
                    // emphasis spans below.
                    val text = tippetView.findViewById<StyledTextViewWithSpans>(R.id.stvTippetText)!!.text
                    // Each entity with at least two indices gets an emphasis typeface span from
                    // indices[0] up to but not including indices[1]. Entities with fewer indices
                    // are ignored.
                    tippet.entities?.takeIfNotEmpty()?.map { entity ->
                        entity?.indices?.takeIf { it.size >= 2 }?.let {
                            val spannable = SpannableStringBuilder(text)
                            spannable.setSpan(CalligraphyTypefaceSpan(FontManager.get().emphasisTypeface), entity.indices[0], entity.indices[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            tippetView.findViewById<StyledTextViewWithSpans>(R.id.stvTippetText)!!.text = spannable
                        }
                    }

                    // The listItemId is the tippet's position among the visible slots, which is
                    // also its index in the list.
                    tippetView.setOnClickListener {
                        onTippetClicked(index, tippet)
                    }

                    tippetView.findViewById<TextView>(R.id.tvTipCount)!!.text = itemView.context.getString(R.string.number_of_tips, tippet.tipCount)
                    (tippetView.findViewById<View>(R.id.fpvTippet)!! as FacePileView<FacePile>).setFacePiles(tippet.users, tippet.tipCount)

                    // Each visible slot reports its own impression, with the same index used for
                    // clicks.
                    tippetView.addOnAttachStateChangeListener(OnViewAttachedListener {
                        onTippetImpression(index, tippet)
                    })
                }
            }
        }

        /**
         * The layout root must be the ad view class, because itemView is cast to it. Tapping the
         * row opens the ad through TargetNavigator.
         */
        class AdViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(imageAd: ImageAd, listener: FoursquareAdView.Callback) {
                (itemView as FoursquareAdView).setAd(imageAd, listener)
                itemView.setOnClickListener {
                    TargetNavigator.open((itemView as FoursquareAdView).context, imageAd)
                }
            }
        }

        /**
         * The whole row is the tap target; onBind logs the tap and then sends Rate.
         */
        class UpsellViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(upsellClickedListener: () -> Unit) {
                itemView.setOnClickListener {
                    upsellClickedListener()
                }
            }
        }

        /**
         * Only the retry button responds to taps, not the whole row.
         */
        class RetryViewHolder(root: View) : HighlightViewHolder(root) {
            fun bind(onClick: () -> Unit) {
                itemView.findViewById<Button>(R.id.btnRetry)!!.setOnClickListener {
                    onClick()
                }
            }
        }

        /**
         * Shown while loading; onBind binds nothing to it.
         */
        class LoadingViewHolder(root: View) : HighlightViewHolder(root)
    }

    /**
     * Each subclass ties a layout to a holder constructor. Through identityValues and
     * contentValues, it also names the fields this item exposes as a BindableItem. onBind relies
     * on viewHolderFactory producing the holder that matches the subclass.
     */
    sealed class HighlightItem : BindableItem {

        /**
         * The defaults give a 16dp spacer with both lines shown, no margins and the grey
         * background.
         */
        class DividerItem(
                val height: Int = 16,
                val showBottomDivider: Boolean = true,
                val showTopDivider: Boolean = true,
                val bottomMargin: Int = 0,
                val topMargin: Int = 0,
                val backgroundResource: Int = com.ixtaren.common.R.color.batman_background_grey
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_divider_simplified_view
            override val viewHolderFactory = HighlightViewHolder::DividerViewHolder

            /**
             * All six fields, so two dividers are equal only when every setting matches.
             */
            override fun identityValues(): List<Any?> = listOf(height, showBottomDivider, showTopDivider, backgroundResource, bottomMargin, topMargin)

            override fun contentValues(): List<Any?> = identityValues()
        }

        /**
         * The caller picks the layout, which must be a TextView or contain one as a direct child.
         */
        class TextItem(
                private val layoutRes: Int,
                val text: CharSequence
        ) : HighlightItem() {
            override val layoutId: Int = layoutRes
            override val viewHolderFactory = HighlightViewHolder::TextViewHolder

            override fun identityValues(): List<Any?> = listOf(layoutRes, text)

            override fun contentValues(): List<Any?> = identityValues()
        }

        class DisruptorItem(
                val disruptor: Venue.Disruptor
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_simplified_venue_disruptors
            override val viewHolderFactory = HighlightViewHolder::DisruptorViewHolder

            /**
             * Uses the disruptor's title, text, type and location, not the disruptor object
             * itself.
             */
            override fun identityValues(): List<Any?> = listOf(disruptor.title, disruptor.text, disruptor.type, disruptor.location)

            override fun contentValues(): List<Any?> = identityValues()
        }

        class RatingItem(
                val rating: Float,
                val ratingDetail: Venue.RatingDetail,
                val justifications: List<VenueJustification>?
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_simplified_venue_rating_block
            override val viewHolderFactory = HighlightViewHolder::RatingViewHolder

            /**
             * The justifications list is left out of both value lists.
             */
            override fun identityValues(): List<Any?> = listOf(rating, ratingDetail)

            override fun contentValues(): List<Any?> = identityValues()
        }

        class VenueItem(
                val venue: Venue
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_simplified_venue_map_hours_menu
            override val viewHolderFactory = HighlightViewHolder::VenueViewHolder

            /**
             * Lists the venue itself along with its location, hours and categories.
             */
            override fun identityValues(): List<Any?> = listOf(venue, venue.location, venue.hours, venue.categories)

            override fun contentValues(): List<Any?> = identityValues()
        }

        class BeenHereItem(
                val justification: VenueJustification
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_simplified_venue_been_here
            override val viewHolderFactory = HighlightViewHolder::BeenHereViewHolder

            /**
             * Only the user count and text are used; the target is not.
             */
            override fun identityValues(): List<Any?> = listOf(justification.users?.count, justification.text)

            override fun contentValues(): List<Any?> = identityValues()
        }

        class VegetarianItem(
                val justification: VenueJustification
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_simplified_vegetarian
            override val viewHolderFactory = HighlightViewHolder::VegetarianViewHolder

            /**
             * The additionalParams counts shown in the row are not part of these values.
             */
            override fun identityValues(): List<Any?> = listOf(justification.users?.count, justification.text)

            override fun contentValues(): List<Any?> = identityValues()
        }

        class AttributesItem(
                val attributes: List<VenueAttribute>
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_simplified_venue_attributes
            override val viewHolderFactory = HighlightViewHolder::AttributesViewHolder

            /**
             * Identity is the list of attribute names, while content is the list of summaries,
             * which is what the holder displays.
             */
            override fun identityValues(): List<Any?> = attributes.map { it.name }

            override fun contentValues(): List<Any?> = attributes.map { it.summary }
        }

        /**
         * Concrete subclasses differ only in layout, chosen by image count, and all share
         * ImageOverviewViewHolder. Instances should be built through create.
         */
        sealed class ImageOverview(
                val type: ImageOverviewType,
                val images: List<Venue.HighlightPhoto>
        ) : HighlightItem() {

            override val viewHolderFactory = HighlightViewHolder::ImageOverviewViewHolder

            enum class ImageOverviewType {
                FAVORITES,
                FACADE
            }

            /**
             * Photo ids in order, so reordering the same photos gives a different list.
             */
            override fun identityValues(): List<Any?> = images.map { it.photo.id }

            override fun contentValues(): List<Any?> = identityValues()

            companion object {

                // Keeps only the first four images, then picks a layout by count. Six photos give
                // a FourImageOverview of the first four. Zero or one photo throws
                // IllegalStateException, so callers must supply at least two.
                fun create(type: ImageOverviewType, images: List<Venue.HighlightPhoto>): ImageOverview =
                        images.take(4).let {
                            when (it.size) {
                                2 -> TwoImageOverview(type, it)
                                3 -> ThreeImageOverview(type, it)
                                4 -> FourImageOverview(type, it)
                                else -> throw IllegalStateException("${ImageOverview::class} does not support ${it.size} images")
                            }
                        }
            }

            class TwoImageOverview(
                    type: ImageOverviewType,
                    images: List<Venue.HighlightPhoto>
            ) : ImageOverview(type, images) {
                override val layoutId: Int = R.layout.list_item_simplified_venue_two_image
            }

            class ThreeImageOverview(
                    type: ImageOverviewType,
                    images: List<Venue.HighlightPhoto>
            ) : ImageOverview(type, images) {
                override val layoutId: Int = R.layout.list_item_simplified_venue_three_image
            }

            class FourImageOverview(
                    type: ImageOverviewType,
                    images: List<Venue.HighlightPhoto>
            ) : ImageOverview(type, images) {
                override val layoutId: Int = R.layout.list_item_simplified_venue_four_image
            }
        }

        class EmptyStateItem(
                val empty: Boolean
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_simplified_venue_empty_photos
            override val viewHolderFactory = HighlightViewHolder::EmptyStateViewHolder

            /**
             * Both lists hold only the class, so every EmptyStateItem yields the same values
             * whatever its empty flag.
             */
            override fun identityValues(): List<Any?> = listOf(this::class.java)

            override fun contentValues(): List<Any?> = listOf(this::class.java)
        }

        class TippetsItem(
                val tippets: List<Tippet>
        ) : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_venue_menu_simplified
            override val viewHolderFactory = HighlightViewHolder::TippetsViewHolder

            /**
             * Identity comes from the tippet ids, content from the tippet texts.
             */
            override fun identityValues(): List<Any?> = tippets.map { it.id }

            override fun contentValues(): List<Any?> = tippets.map { it.text }
        }

        class AdItem(val imageAd: ImageAd) : HighlightItem() {
            override val layoutId: Int = R.layout.view_ad_venue
            override val viewHolderFactory = HighlightViewHolder::AdViewHolder

            /**
             * Identity is the ad id; content is the ad title.
             */
            override fun identityValues(): List<Any?> = listOf(imageAd.id)

            override fun contentValues(): List<Any?> = listOf(imageAd.title)
        }

        /**
         * A singleton, so its value lists contain only the object itself.
         */
        object UpsellItem : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_simplified_venue_rate_upsell
            override val viewHolderFactory = HighlightViewHolder::UpsellViewHolder

            override fun identityValues(): List<Any?> = listOf(this)

            override fun contentValues(): List<Any?> = identityValues()
        }

        /**
         * A singleton whose only value is itself; its holder binds the retry button to a Refresh
         * event.
         */
        object RetryItem : HighlightItem() {
            override val layoutId: Int = R.layout.list_item_retry
            override val viewHolderFactory = HighlightViewHolder::RetryViewHolder

            override fun identityValues(): List<Any?> = listOf(this)

            override fun contentValues(): List<Any?> = listOf(this)
        }

        /**
         * A singleton with no data; onBind does nothing for its holder.
         */
        object LoadingItem : HighlightItem() {
            override val layoutId: Int = R.layout.load_more_list_item
            override val viewHolderFactory = HighlightViewHolder::LoadingViewHolder

            override fun identityValues(): List<Any?> = listOf(this)

            override fun contentValues(): List<Any?> = listOf(this)
        }
    }
}
