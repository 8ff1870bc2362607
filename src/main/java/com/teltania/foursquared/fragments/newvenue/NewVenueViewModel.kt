/*
 * Holds the state of a venue page and turns the venue, photo-gallery and tip responses into item
 * lists that adapters render through LiveData. On creation it requests the venue with its related
 * sections and the first gallery page. Each venue result (loading, success or error) fans out into
 * the header, colors, highlights, details, photos and tips. Photos and tips page independently:
 * photo state lives in _photos, photoCursor and the filter fields, and tip state in _tips,
 * tasteTipCount and hasMoreTips. Assigning a filter or sort property reloads the matching list
 * through its delegate or setter. The popular tip sort reads tips grouped inside the venue, so it
 * refetches the venue, while other sorts page through a separate tips request.
 */
package com.teltania.foursquared.fragments.newvenue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import com.bumptech.glide.Glide
import com.ixtaren.api.FoursquareApi
import com.ixtaren.api.SwatchColors
import com.ixtaren.api.SwatchType
import com.ixtaren.architecture.EventLiveData
import com.ixtaren.common.app.support.ToastManager
import com.ixtaren.common.global.FeatureFlags
import com.ixtaren.common.text.FontManager
import com.ixtaren.common.util.TasteHighlightManager
import com.ixtaren.common.util.extension.appendUnless
import com.ixtaren.common.util.extension.applySchedulers
import com.ixtaren.common.util.extension.nullIfEmpty
import com.ixtaren.common.util.extension.observeChanges
import com.ixtaren.common.util.extension.prepend
import com.ixtaren.common.util.extension.toObservable
import com.ixtaren.common.util.extension.update
import com.ixtaren.lib.types.AttributionLogo
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.ImageAd
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.lib.types.PhotoResponse
import com.ixtaren.lib.types.Taste
import com.ixtaren.lib.types.Tip
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueRelatedSection
import com.ixtaren.lib.types.VenueTasteJustification
import com.ixtaren.lib.types.VenueTipsResponse
import com.ixtaren.location.LocationProvider
import com.ixtaren.network.RequestExecutor
import com.ixtaren.util.DeviceUtils
import java.text.NumberFormat
import com.teltania.foursquared.App
import com.teltania.foursquared.R
import com.teltania.foursquared.adapter.VenueTipsAdapter
import com.teltania.foursquared.fragments.newvenue.actions.VenueAction
import com.teltania.foursquared.fragments.newvenue.repository.Resource
import com.teltania.foursquared.fragments.newvenue.repository.VenueAndRelated
import com.teltania.foursquared.fragments.newvenue.repository.VenueRepository
import com.teltania.foursquared.util.PartnerUtils
import com.teltania.foursquared.util.dominantColorRequest
import com.teltania.foursquared.util.priceString
import com.teltania.foursquared.util.toSwatchColors
import com.teltania.foursquared.util.withAlpha
import com.teltania.foursquared.venue.VenueIntentData
import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan
import java.util.Random
import kotlin.properties.Delegates

/**
 * Built from the data the page was opened with; intentData supplies the venue reference, the
 * search and referral parameters sent with the venue request, and the name and address shown
 * before the venue arrives.
 */
class NewVenueViewModel constructor(private val intentData: VenueIntentData): ViewModel() {

    /**
     * Filled by applyHeaderInfo; subtitle is an empty SpannableString whenever the venue lacks a
     * category or a context line, so observers never receive null.
     */
    data class HeaderInfo(
            val title: String,
            val subtitle: Spannable,
            val isVenueClosed: Boolean
    )

    /**
     * A snapshot built by each updateTips call for the taste filter row. Example: the venue's
     * tastes are [A, B, C] and pinnedTaste has C's id, so tastes becomes [C, A, B]. If no taste
     * matches, or pinnedTaste is null, the venue's order is kept, and a missing venue or taste
     * list gives an empty list.
     */
    class TasteList(
            private val venue: Venue?,
            var selectedTaste: Taste?,
            private val pinnedTaste: Taste?,
            val isPopularEnabled: Boolean
    ) {
        // the pinned taste, if the venue has it, is moved to the front
        val tastes: List<Taste> = venue?.tastes?.let { tastes ->
            tastes.indexOfFirst { it.id == pinnedTaste?.id }
                    .takeIf { it >= 0 }
                    ?.let { index -> tastes.toMutableList().apply { add(0, removeAt(index)) } }
                    ?: tastes
        } ?: emptyList()

        /**
         * Zero when the venue or its tips are missing.
         */
        val tippetCount: Int = venue?.tips?.count ?: 0
    }

    /**
     * Posted through navigationEvents for the observing screen to act on; within this class only
     * Loaded is posted, once, after the first successful venue load.
     */
    sealed class NavigationEvent {
        class TippetTasteSelected(val tippetTaste: Taste) : NavigationEvent()
        class FilterSelected(val id: String?) : NavigationEvent()
        object ScrollToTop : NavigationEvent()
        object Refresh : NavigationEvent()
        object Dismiss : NavigationEvent()
        object Website : NavigationEvent()
        object Reserve : NavigationEvent()
        object Order : NavigationEvent()
        object Call : NavigationEvent()
        object Directions : NavigationEvent()
        object Share : NavigationEvent()
        object ViewPhoto : NavigationEvent()
        object Loaded : NavigationEvent()
        class PhotoSelected(val id: String) : NavigationEvent()
        object AddToList : NavigationEvent()
        object ShowMap : NavigationEvent()
        object AddPhoto : NavigationEvent()
        object LeaveTip : NavigationEvent()
        object CheckIn : NavigationEvent()
        object Rate : NavigationEvent()
        object ShowOpinionator : NavigationEvent()
        object SuggestEdit : NavigationEvent()
    }

    /**
     * Starts as the full venue when the intent carried one, otherwise null, and is replaced by
     * every successful venue response.
     */
    var venue: Venue? = (intentData.venue as? VenueIntentData.VenueRef.VenueObjectRef)?.venue
        private set

    /**
     * Prefers the loaded venue's id and falls back to the id in the intent reference, so photo and
     * tip requests can be built before the venue arrives.
     */
    val venueId : String
        get() = venue?.id ?: intentData.venue.venueId

    /**
     * Set from each successful response, separately from the static intentVenueName below.
     */
    val intentName = MutableLiveData<String>()
    val intentVenueName = intentData.venueName
    val intentAddress = intentData.venueAddress

    val headerInfo = MutableLiveData<HeaderInfo>()
    val headerPhoto = MutableLiveData<Photo>()
    val highlightItems = MutableLiveData<List<VenueHighlightsAdapter.HighlightItem>>()
    val detailItems = MutableLiveData<List<VenueInfoAdapter.DetailItem>>()
    /**
     * Starts with the default colors, but applyColors can later set null when a photo yields no
     * dominant swatch; readers such as applyHeaderInfo fall back to DEFAULT_SWATCH_COLORS.
     */
    val swatchColors = MutableLiveData<SwatchColors>().apply {
        value = DEFAULT_SWATCH_COLORS
    }
    /**
     * Written by both the venue response and every gallery response; when true, applyPhotoItems
     * shows only the blacklist state, whatever photos are loaded.
     */
    val venuePhotosensitive = MutableLiveData<Boolean>()
    /**
     * EventLiveData delivers each value once rather than replaying to later observers.
     */
    private val venueUpdatedEvent = EventLiveData<Boolean>()

    /**
     * Plain MutableLiveData, so unlike venueUpdatedEvent the last event is replayed to a newly
     * attached observer.
     */
    val navigationEvents = MutableLiveData<NavigationEvent>()

    /**
     * Cleared by the first successful venue load, which then posts NavigationEvent.Loaded.
     */
    var isFirstLoad = intentData.isFirstLoad
    /**
     * Guards venueUpdatedEvent so it fires only on the first successful venue load of this
     * instance.
     */
    var isFirstVenueUpdate = true

    fun getPhotoItems() = _photoItems
    /**
     * Backing list for the gallery adapter; resetPhotos, applyPhotoItems and showPhotosError each
     * replace it whole.
     */
    private val _photoItems = MutableLiveData<List<PhotoGalleryAdapter.ViewItem<*>>>()

    /**
     * Accumulates every loaded page; it is cleared only by loadPhotoGallery, so the rows rendered
     * by applyPhotoItems cover all pages.
     */
    private val _photos = mutableListOf<Photo>()
    fun getPhotos() = _photos

    /**
     * Holds the filters of every gallery filter group except the highlights group, flattened into
     * one list by loadPhotos.
     */
    var photoFilters: List<PhotoGalleryResponse.Filter>? = null
        // the selected filter, if present, is moved to the front
        get() = field?.let { filters ->
            filters.indexOfFirst { it.id == selectedFilterId }
                    .takeIf { it >= 0 }
                    ?.let { index -> field?.toMutableList()?.apply { add(0, removeAt(index)) } }
        } ?: field

    /**
     * Assigning it also assigns appliedPhotoFilter, whose delegate reloads the gallery from its
     * first page.
     */
    var selectedFilterId: String? = null
        set(value) {
            field = value
            appliedPhotoFilter = value
        }

    /**
     * Only passed through to the filter pile item; nothing in this class changes it.
     */
    var photoFiltersExpanded = false

    /**
     * Assigning it goes through the delegate, whose callback calls loadPhotoGallery; loadPhotos
     * also writes it from the filter the server reports as applied.
     */
    var appliedPhotoFilter: String? by Delegates.observeChanges<String?>(null) { loadPhotoGallery() }
    /**
     * Updated by each gallery page; when false, applyPhotoItems adds no trailing Loading item.
     */
    var morePhotosAvailable = true
    /**
     * Recorded only from unfiltered responses, so the filter pile keeps showing the unfiltered
     * total while a filter is applied.
     */
    private var photoTotalCount = 0
    /**
     * Toggling the sort order restarts the gallery from its first page through the delegate
     * callback.
     */
    var sortPhotosRecent: Boolean by Delegates.observeChanges(false) { loadPhotoGallery() }
    /**
     * Picked once per instance with even odds, so the side of the first large tile stays the same
     * across reloads.
     */
    private val photoLargeLeft = Random().nextInt(2) == 0
    /**
     * Paging position for loadPhotos; each page stores the cursor it returns, and loadPhotoGallery
     * resets it to its initial value.
     */
    private var photoCursor = ""

    fun getTipItems() = _tipItems

    private val _tipItems: MutableLiveData<List<VenueTipsAdapter.Item>> = MutableLiveData()

    /**
     * Tips fetched by loadTips, kept across pages and cleared by reloadTips; in the popular sort
     * they follow the venue's own tip groups.
     */
    private val _tips = mutableListOf<Tip>()

    /**
     * The tip count reported by the last tips response, shown in the header when a taste filter is
     * applied.
     */
    private var tasteTipCount = 0
    /**
     * Decides whether updateTips ends with a LoadingItem or with the justifications that belong
     * after the last tip.
     */
    var hasMoreTips = true
    /**
     * Justifications from the last tips response; updateTips places those marked first-position
     * above the tips and the rest below them.
     */
    private var tasteJustifications: List<VenueTasteJustification>? = null
    private var attributionLogo: AttributionLogo? = null
    /**
     * Assigning a taste reloads the tips through the delegate; while it is non-null the popular
     * sort is not in effect, as isPopularTipSort requires it to be null.
     */
    var appliedTipFilter: Taste? by Delegates.observeChanges<Taste?>(null) { reloadTips() }

    /**
     * Setting a pinned taste also applies it as the tip filter, which triggers a tip reload;
     * TasteList moves it to the front of the taste row.
     */
    var pinnedTaste: Taste? = null
        set(value) {
            field = value
            appliedTipFilter = value
        }

    /**
     * Starts as POPULAR; every assignment reloads the tips through the delegate callback.
     */
    var tipSortType: FiltersPileSortView.FilterSortMode by Delegates.observeChanges<FiltersPileSortView.FilterSortMode>(
            FiltersPileSortView.FilterSortMode.POPULAR) { reloadTips() }
    var isPopularEnabled = false
    /**
     * Keeps the one-time switch to RECENT in applyVenueHeader from overriding a sort the user
     * picks later.
     */
    private var tipSortMigrated = false

    // starts loading the venue and its photos
    init {
        // Kotlin runs initializers in declaration order, so properties declared below this block,
        // such as requestId and fabVisible, are not yet created while loadAll starts its requests;
        // anything loadAll touches synchronously must be declared above it.
        loadAll()
    }

    /**
     * Exposes the single-delivery event as read-only; it emits true once, after the first
     * successful venue load.
     */
    val venueLoaded: LiveData<Boolean>
        get() = venueUpdatedEvent

    /**
     * The id of the request that brought the venue, which the page's actions are logged with.
     */
    val requestId = MutableLiveData<String>()

    /**
     * True while the photo gallery shows its own add-photo button (its empty state), so the
     * page's single add-photo button stays hidden on the photos tab.
     */
    val fabVisible = MutableLiveData<Boolean>()

    val referralView: String?
        get() = intentData.referralViewConstant

    val referrer: String?
        get() = intentData.referrerName

    /**
     * Shows the photos of the gallery filter with the given id.
     */
    fun selectPhoto(filterId: String) {
        // Goes through the selectedFilterId setter, which also applies the filter and so reloads
        // the gallery.
        selectedFilterId = filterId
    }

    /**
     * The venue and gallery requests are independent and run in parallel; neither waits for the
     * other.
     */
    fun loadAll() {
        loadVenueAndRelated()
        loadPhotoGallery()
    }

    fun loadVenueAndRelated() {
        // The venue id is taken from the intent rather than venueId, so a refresh asks for the
        // same venue the page was opened with.
        VenueRepository.fetchVenueAndRelated(VenueRepository.Params(
                venueId = intentData.venue.venueId,
                location = LocationProvider.getLastKnownLocation(),
                referralId = intentData.referralId,
                tasteIds = intentData.tasteIds,
                query = intentData.query,
                searchId = intentData.searchId,
                venueName = intentData.venueName,
                source = intentData.source,
                isFromSearch = intentData.isFromSearch,
                campaign = intentData.campaign))
                .applySchedulers()
                .startWith(listOf(Resource.Loading()))
                .subscribe(this::onVenueAndRelatedUpdated)
    }

    /**
     * Each emission replaces the highlights, details and tips lists; the photo list only changes
     * on error and on a photosensitive success.
     */
    private fun onVenueAndRelatedUpdated(response: Resource<VenueAndRelated>) {
        when (response) {
            is Resource.Success -> {
                applyVenueHeader(response.data)
            }
            is Resource.Loading -> {
                // Photos are left alone because their own request shows its loading state through
                // resetPhotos.
                showDetailsLoading()
            }
            is Resource.Error -> {
                // Unlike the loading state, the error state also replaces the gallery.
                showDetailsError()
            }
        }
    }

    /**
     * Applies one successful venue response to every part of the page; the order of steps matters
     * because later steps read state set by earlier ones.
     */
    private fun applyVenueHeader(content: VenueAndRelated) {
        val venue = content.venue
        val imageAd = content.imageAd
        val relatedSections = content.relatedSections
        val name = content.intentName

        // Must come first: updateTips and onPhotoAdded read this.venue, not the local value.
        this.venue = venue
        intentName.value = name
        content.requestId?.let { requestId.value = it }
        // Set before the photo step below, so applyPhotoItems sees the flag and renders the
        // blacklist state.
        venuePhotosensitive.value = venue.isPhotosensitive

        // Runs before applyHeaderInfo so that, when the venue carries its own colors, the price in
        // the subtitle is tinted with them.
        applyColors(venue)
        applyHeaderInfo(venue)
        applyHighlights(venue, imageAd)
        applyDetails(venue, relatedSections)

        // Re-renders already loaded photos so that a photosensitive venue replaces the gallery
        // with its blacklist state at once.
        if (venue.isPhotosensitive) {
            applyPhotoItems(_photos)
        }

        // A tips summary with count 0 means nothing more to load; when the venue has no tips
        // summary at all, paging stays enabled.
        hasMoreTips = venue.tips?.let {
            it.count != 0
        } ?: true

        // Cleared because justifications belong to the previous tips response, not to this venue
        // refresh.
        tasteJustifications = null

        attributionLogo = venue.tips?.attributionLogo

        updateTips()

        // Posted only once per instance, even though this method runs on every refresh and every
        // popular-sort tip reload.
        if (isFirstLoad) {
            isFirstLoad = false
            navigationEvents.value = NavigationEvent.Loaded
        }

        // The sort is switched to RECENT at most once, and only while the feature flag is on; the
        // assignment triggers reloadTips, which, as the sort is no longer popular, calls loadTips.
        if (!tipSortMigrated && FeatureFlags.isEnabled("cg-tipSort-2018")) {
            tipSortMigrated = true
            tipSortType = FiltersPileSortView.FilterSortMode.RECENT
        }

        // EventLiveData delivers this to current observers only, so later observers do not see it
        // again.
        if (isFirstVenueUpdate) {
            isFirstVenueUpdate = false
            venueUpdatedEvent.value = true
        }
    }

    private fun showDetailsLoading() {
        showHighlightsLoading()
        showDetailItemsLoading()
        showTipsLoading()
    }

    private fun showDetailsError() {
        showHighlightsError()
        showDetailItemsError()
        showPhotosError()
        showTipsOnlyError()
    }

    /**
     * Builds the title and subtitle from the venue and the current swatch colors; applyColors
     * calls it again when colors arrive later, so the price is re-tinted.
     */
    private fun applyHeaderInfo(venue: Venue) {
        val context = App.getContext()
        val name = venue.name
        val category = venue.primaryCategory?.name
        val contextLine = venue.location?.contextLine

        // The subtitle is built only when both parts exist; otherwise the header gets an empty
        // string and no price either, even when the venue has one.
        val subtitle = if (category != null && contextLine != null) {
            SpannableStringBuilder(context.getString(R.string.venue_subtitle, category, contextLine)).apply {
                if (venue.price != null) {
                    val colors = swatchColors.value
                            ?: DEFAULT_SWATCH_COLORS
                    // Alpha 127 is about half of 255, so priceString gets the full text color and
                    // a faded one.
                    val (color, transparent) = colors.textColor to colors.textColor.withAlpha(127)

                    append(" \u2022 ")
                    append(venue.priceString(color, transparent))
                }
            }
        } else {
            null
        }

        headerInfo.value = HeaderInfo(
                title = name,
                subtitle = subtitle ?: SpannableString(""),
                isVenueClosed = venue.isClosed)

        // The header photo prefers the venue's dedicated header photo and falls back to its best
        // photo, which may also be null.
        headerPhoto.update(
                venue.headerPhoto ?:
                venue.bestPhoto)
    }

    /**
     * Builds the highlights list in a fixed order: disruptors, the venue map or the rating, the
     * first social and vegetarian justifications, the photo gallery or its empty state, tippets,
     * an ad, the facade photos, subjective attributes and a closing upsell.
     */
    private fun applyHighlights(
            venue: Venue,
            adMarker: ImageAd?
    ) {
        val list = mutableListOf<VenueHighlightsAdapter.HighlightItem>()
        // if venue has disruptors, they go first in the highlight list
        venue.disruptors?.forEach {
            list.add(VenueHighlightsAdapter.HighlightItem.DisruptorItem(it))
        }

        // This flag swaps content with applyDetails: when it is on, highlights show the venue item
        // and details show the rating; when it is off, it is the other way round.
        if (FeatureFlags.isEnabled("mapOnHighlights")) {
            list.add(VenueHighlightsAdapter.HighlightItem.VenueItem(venue))
            list.add(VenueHighlightsAdapter.HighlightItem.DividerItem())
        } else {
            // A venue nobody has rated yet comes without a rating detail and shows no rating.
            val ratingDetail = venue.ratingDetail
            if (!venue.isVenueRatingBlacklisted && !venue.isClosed && ratingDetail != null) {
                val ratingJustifications = venue.justifications?.filter { it.location == "rating" }

                list.add(VenueHighlightsAdapter.HighlightItem.RatingItem(
                        venue.rating,
                        ratingDetail,
                        ratingJustifications))

                list.add(VenueHighlightsAdapter.HighlightItem.DividerItem())
            }
        }

        // Only the first justification of each action type is shown, even if the venue lists
        // several.
        venue.justifications?.firstOrNull {
            it.actionType == "SocialCombo"
        }?.let {
            list.add(VenueHighlightsAdapter.HighlightItem.BeenHereItem(it))
            list.add(VenueHighlightsAdapter.HighlightItem.DividerItem())
        }

        venue.justifications?.firstOrNull {
            it.actionType == "VegetarianLens"
        }?.let {
            list.add(VenueHighlightsAdapter.HighlightItem.VegetarianItem(it))
            list.add(VenueHighlightsAdapter.HighlightItem.DividerItem())
        }

        // nullIfEmpty turns an empty tippet list into null, so no header is added for a venue
        // without tippets.
        val tippetItems = venue.tippets?.toList()?.nullIfEmpty()?.let {
            listOf<VenueHighlightsAdapter.HighlightItem>(
                    VenueHighlightsAdapter.HighlightItem.TextItem(R.layout.pa_list_item_venue_section_header,
                            App.getInstance().getString(R.string.venue_tippets_header)),
                    VenueHighlightsAdapter.HighlightItem.TippetsItem(it))
        }

        // the gallery overview needs at least two photos
        val galleryItems = venue.highlightsPhotos?.gallery
                ?.takeIf { it.items.size >= 2 }
                ?.let {
                    listOf<VenueHighlightsAdapter.HighlightItem>(
                            VenueHighlightsAdapter.HighlightItem.TextItem(R.layout.pa_list_item_venue_section_header,
                                    App.getInstance().getString(R.string.venue_photos_header)),
                            VenueHighlightsAdapter.HighlightItem.ImageOverview.create(
                                    VenueHighlightsAdapter.HighlightItem.ImageOverview.ImageOverviewType.FAVORITES,
                                    it.items)
                    ).appendUnless(tippetItems?.isEmpty() ?: true,
                            VenueHighlightsAdapter.HighlightItem.DividerItem(
                                    backgroundResource = R.color.pa_venue_section_divider))
                }

        // Without at least two gallery photos the photos header is still shown, followed by an
        // empty state that depends on whether the venue is photosensitive.
        if (galleryItems != null) {
            list.addAll(galleryItems)
        } else {
            list.add(VenueHighlightsAdapter.HighlightItem.TextItem(R.layout.pa_list_item_venue_section_header,
                    App.getInstance().getString(R.string.venue_photos_header)))
            list.add(VenueHighlightsAdapter.HighlightItem.EmptyStateItem(venue.isPhotosensitive))
        }

        tippetItems?.let {
            list.addAll(it)
        }

        // Closes the photos and tippets block with a divider only when at least one of them
        // produced items.
        if (galleryItems?.isNotEmpty() == true || tippetItems?.isNotEmpty() == true) {
            list.add(VenueHighlightsAdapter.HighlightItem.DividerItem())
        }

        if (adMarker != null) {
            list.add(VenueHighlightsAdapter.HighlightItem.AdItem(adMarker))
            list.add(VenueHighlightsAdapter.HighlightItem.DividerItem())
        }

        // Subjective attributes from all matching sections are merged into one item; an empty
        // result gives no item at all.
        val attributesItem = venue.attributeSections
                ?.filter { it.machineName == "subjective" }
                ?.flatMap { it.attributes }
                ?.nullIfEmpty()
                ?.let { VenueHighlightsAdapter.HighlightItem.AttributesItem(it) }

        // The facade overview has the same two-photo minimum as the gallery overview.
        val facadeItem = venue.highlightsPhotos?.facade
                ?.takeIf { it.items.size >= 2 }
                ?.let {
                    VenueHighlightsAdapter.HighlightItem.ImageOverview.create(
                            VenueHighlightsAdapter.HighlightItem.ImageOverview.ImageOverviewType.FACADE,
                            it.items)
                }

        if (facadeItem != null) {
            list.add(VenueHighlightsAdapter.HighlightItem.TextItem(R.layout.pa_list_item_venue_section_header,
                    App.getInstance().getString(R.string.venue_facade_header)))
        }

        // The divider after the facade gets a bottom margin of 16 only when the attributes item
        // follows it, and 0 otherwise.
        if (facadeItem != null) {
            list.add(facadeItem)
            list.add(VenueHighlightsAdapter.HighlightItem.DividerItem(
                    bottomMargin = if (attributesItem != null) 16 else 0,
                    backgroundResource = R.color.pa_venue_section_divider))
        }

        if (attributesItem != null) {
            list.add(attributesItem)
        }

        // The closing divider and upsell are always added, so even a venue with none of the
        // optional parts gets a non-empty list.
        list.add(VenueHighlightsAdapter.HighlightItem.DividerItem(0, false, true))
        list.add(VenueHighlightsAdapter.HighlightItem.UpsellItem)

        highlightItems.value = list
    }

    private fun showHighlightsLoading() {
        highlightItems.value = listOf(VenueHighlightsAdapter.HighlightItem.LoadingItem)
    }

    private fun showHighlightsError() {
        highlightItems.value = listOf(VenueHighlightsAdapter.HighlightItem.RetryItem)
    }

    /**
     * Builds the details list: the rating or map, hours, info, child or sibling venues, the rate
     * item, features with actions, menus, similar venues, social links and a footer.
     */
    private fun applyDetails(
            venue: Venue,
            relatedSections: List<VenueRelatedSection>
    ) {
        val list = mutableListOf<VenueInfoAdapter.DetailItem>()

        // Mirrors the flag check in applyHighlights, with the same rating conditions, so the
        // rating and the map each appear in exactly one of the two lists.
        if (FeatureFlags.isEnabled("mapOnHighlights")) {
            val ratingDetail = venue.ratingDetail
            if (!venue.isVenueRatingBlacklisted && !venue.isClosed && ratingDetail != null) {
                val ratingJustifications = venue.justifications?.filter { it.location == "rating" }
                list.add(VenueInfoAdapter.DetailItem.RatingItem(
                        venue.rating,
                        ratingDetail,
                        ratingJustifications))
                list.add(VenueInfoAdapter.DetailItem.DividerItem())
            }
        } else {
            list.add(VenueInfoAdapter.DetailItem.MapItem(venue))
            list.add(VenueInfoAdapter.DetailItem.DividerItem())
        }

        // The hours item is always added; the adapter receives the hours, popularity counts and
        // time zone as they are, including null.
        list.add(VenueInfoAdapter.DetailItem.HoursItem(
                venue.hoursPopularityCounts,
                venue.hours,
                venue.timeZone))
        list.add(VenueInfoAdapter.DetailItem.DividerItem())

        list.add(VenueInfoAdapter.DetailItem.InfoItem(venue))
        list.add(VenueInfoAdapter.DetailItem.DividerItem())

        // Only the first child or sibling section is shown, and only if it has items.
        relatedSections.firstOrNull { listOf("child_venues", "sibling_venues").contains(it.summary) }
                ?.takeIf { it.items.isNotEmpty() }
                ?.let { similarVenues ->
                    list.add(VenueInfoAdapter.DetailItem.HeaderItem(R.layout.pa_list_item_venue_section_header, similarVenues.title))
                    list.add(VenueInfoAdapter.DetailItem.RelatedVenuesItem(similarVenues))
                    list.add(VenueInfoAdapter.DetailItem.DividerItem())
                }

        val infoJustifications = venue.justifications?.filter { it.location == "info" }
        // The tablet check is passed into the rate item.
        list.add(VenueInfoAdapter.DetailItem.RateItem(
                venue.venueRating,
                venue.isClosed,
                DeviceUtils.isTablet(App.get()),
                infoJustifications))
        list.add(VenueInfoAdapter.DetailItem.DividerItem())

        val features = venue.attributeSections
                ?.filter { it.machineName == "features" }
                ?.flatMap { it.attributes }
        val actions = buildActions(venue)
        // The features row appears when there are either features or actions; features may still
        // be null inside it when only actions exist.
        if (features?.isNotEmpty() == true || actions.isNotEmpty()) {
            list.add(VenueInfoAdapter.DetailItem.FeaturesItem(features, actions))
            list.add(VenueInfoAdapter.DetailItem.DividerItem())
        }

        // Menus and Drinks are looked up by display name in the first food-and-drink section;
        // either one alone is enough to add the menu item.
        venue.attributeSections
                ?.firstOrNull { it.machineName == "foodAndDrink" }
                ?.attributes
                ?.let { attributes ->
                    val menus = attributes.firstOrNull { it.displayName == "Menus" }
                    val drinks = attributes.firstOrNull { it.displayName == "Drinks" }
                    if (menus != null || drinks != null) {
                        list.add(VenueInfoAdapter.DetailItem.MenuItem(menus, drinks))
                        list.add(VenueInfoAdapter.DetailItem.DividerItem())
                    }
                }

        relatedSections.firstOrNull { it.summary == "similar_venues" }
                ?.takeIf { it.items.isNotEmpty() }
                ?.let { similarVenues ->
                    list.add(VenueInfoAdapter.DetailItem.HeaderItem(R.layout.pa_list_item_venue_section_header, similarVenues.title))
                    list.add(VenueInfoAdapter.DetailItem.RelatedVenuesItem(similarVenues))
                    list.add(VenueInfoAdapter.DetailItem.DividerItem())
                }

        // Any one of the three social handles is enough; the whole contact object is handed on.
        if (venue.contact?.facebookName != null
                || venue.contact?.twitter != null
                || venue.contact?.instagram != null) {
            list.add(VenueInfoAdapter.DetailItem.SocialItem(venue.contact))
        }

        list.add(VenueInfoAdapter.DetailItem.DividerItem(0, false, true))
        list.add(VenueInfoAdapter.DetailItem.FooterItem)

        detailItems.value = list
    }

    /**
     * The order of the action buttons is fixed: reservations, then partner reservation buttons,
     * delivery providers, partner order buttons, tickets, partner ticket buttons, specials,
     * partner gift buttons and a ride button when one is available.
     */
    private fun buildActions(venue: Venue): List<VenueAction> {
        val list = mutableListOf<VenueAction>()
        list.addAll(reservationActions(venue))
        list.addAll(PartnerUtils.openTableContexts(venue).map { VenueAction.Button.OpenTable(it) })
        list.addAll(PartnerUtils.reserveContexts(venue).map { VenueAction.Button.Quandoo(it) })
        list.addAll(deliveryActions(venue))
        list.addAll(PartnerUtils.orderContexts(venue).map { VenueAction.Button.Delivery(it) })
        list.addAll(ticketActions(venue))
        list.addAll(PartnerUtils.walletContexts(venue).map { VenueAction.Button.Ticketmaster(it) })
        list.addAll(specialActions(venue))
        list.addAll(PartnerUtils.giftContexts(venue).map { VenueAction.Button.Groupon(it) })
        PartnerUtils.getButtonContext(venue)?.let {
            list.add(VenueAction.Button.Ride(it))
        }
        return list
    }

    // providers that have a button integration enabled are skipped here
    private fun reservationActions(venue: Venue): List<VenueAction.Provider> {
        val list = mutableListOf<VenueAction.Provider>()
        venue.reservationProviders?.forEach { provider ->
            provider.url?.nullIfEmpty()?.let { url ->
                val labels: Pair<Int?, Int?> = when (provider.name) {
                    "quandoo" -> if (!PartnerUtils.isQuandooEnabled()) R.string.venue_action_reserve to R.string.venue_action_with_quandoo else null to null
                    "opentable" -> if (!PartnerUtils.isOpenTableEnabled()) R.string.venue_action_reserve to R.string.venue_action_with_opentable else null to null
                    else -> R.string.venue_action_reservation to null
                }
                val (labelRes, sublabelRes) = labels
                if (labelRes != null) {
                    list.add(VenueAction.Provider(provider, labelRes, url, sublabelRes))
                }
            }
        }
        return list
    }

    /**
     * Every delivery provider with a non-empty url becomes an order action, and no provider is
     * skipped by name.
     */
    private fun deliveryActions(venue: Venue): List<VenueAction.Provider> {
        val list = mutableListOf<VenueAction.Provider>()
        venue.deliveryProviders?.forEach { provider ->
            provider.url?.nullIfEmpty()?.let { url ->
                list.add(VenueAction.Provider(provider, R.string.venue_action_order, url))
            }
        }
        return list
    }

    private fun ticketActions(venue: Venue): List<VenueAction.Provider> {
        val list = mutableListOf<VenueAction.Provider>()
        venue.ticketProviders?.forEach { provider ->
            val url = provider.url?.nullIfEmpty()
            // The provider named "tm" is listed here only while its partner integration is off;
            // every other provider with a url is always listed.
            if (url != null && (provider.name != "tm" || !PartnerUtils.isTicketmasterEnabled())) {
                list.add(VenueAction.Provider(provider, R.string.venue_action_tickets, url))
            }
        }
        return list
    }

    private fun specialActions(venue: Venue): List<VenueAction.Provider> {
        val list = mutableListOf<VenueAction.Provider>()
        venue.specialProviders?.forEach { provider ->
            val url = provider.url?.nullIfEmpty()
            // Same rule as for tickets: the "groupon" provider is skipped while its partner
            // integration is on.
            if (url != null && (provider.name != "groupon" || !PartnerUtils.isGrouponEnabled())) {
                list.add(VenueAction.Provider(provider, R.string.venue_action_special, url))
            }
        }
        return list
    }

    private fun showDetailItemsLoading() {
        detailItems.value = listOf(VenueInfoAdapter.DetailItem.LoadingItem)
    }

    private fun showDetailItemsError() {
        detailItems.value = listOf(VenueInfoAdapter.DetailItem.ErrorItem)
    }

    // without venue colors, the dominant color of the best photo is used
    private fun applyColors(venue: Venue) {
        // Colors that come with the venue are applied synchronously.
        val colors = venue.colors
        if (colors != null) {
            swatchColors.value = colors.toSwatchColors()
        } else {
            val bestPhoto = venue.bestPhoto
            if (bestPhoto != null) {
                // The dominant-color path is asynchronous, so the header built right after
                // applyColors still uses the previous colors until this callback runs.
                bestPhoto.dominantColorRequest(Glide.with(App.getContext()))?.subscribe { request ->
                    if (request != null) {
                        // The colors are stored with the photo in the background.
                        RequestExecutor.get().submit<FoursquareType>(request.toRequest()).subscribe({}, {})
                        // If the request has no dominant swatch, swatchColors becomes null;
                        // otherwise its text color is made fully opaque with alpha 255.
                        swatchColors.value = request.colors[SwatchType.DOMINANT]?.let {
                            it.copy(textColor = it.textColor.withAlpha(255))
                        }
                        // Rebuilds the header so the price spans pick up the new text color.
                        applyHeaderInfo(venue)
                    }
                }
            }
        }
    }

    /**
     * The gallery is put into its loading state before the upload starts, and once the response
     * arrives onPhotoAdded reloads it from the first page.
     */
    fun addPhoto(photoPath: String) {
        val location = LocationProvider.getLastKnownLocation()
        val addPhotoRequest = FoursquareApi.AddPhotoRequest(location, venueId, 1, photoPath)
        resetPhotos()
        RequestExecutor.get().submitObservable<PhotoResponse>(addPhotoRequest)
                .applySchedulers()
                .subscribe { onPhotoAdded() }
    }

    /**
     * The confirmation toast depends on a feature flag; the gallery reload does not.
     */
    private fun onPhotoAdded() {
        if (FeatureFlags.isEnabled("CG11-6-confirmationToasts")) {
            ToastManager.get().show(App.getContext().getString(R.string.venue_photo_added, venue?.name))
        }
        loadPhotoGallery()
    }

    /**
     * Fetches the next gallery page from photoCursor with the applied filter and sort, then
     * appends it to _photos; a null result shows the error state instead of the page.
     */
    fun loadPhotos() {
        val request = FoursquareApi.getVenuePhotoGallery(venueId, appliedPhotoFilter, sortPhotosRecent, photoCursor, 33)
        RequestExecutor.get().submitObservable<PhotoGalleryResponse>(request)
                .applySchedulers()
                .subscribe {
                    val response = it.result
                    if (response != null) {
                        // The filter list is rebuilt on every page, so the filter pile always
                        // reflects the latest response.
                        photoFilters = response.filterGroups
                                ?.filter { it.groupType != PhotoGalleryResponse.GroupType.HIGHLIGHTS }
                                ?.flatMap { it.filters }
                        // Taken from the response rather than kept from the request, and written
                        // through the delegate whose callback reloads the gallery.
                        appliedPhotoFilter = response.appliedFilters?.firstOrNull()
                        if (appliedPhotoFilter == null) {
                            photoTotalCount = response.totalCount
                        }
                        // The cursor advances only when the response has photos; a page without
                        // photos keeps the old cursor.
                        response.photos?.let { newPhotos ->
                            _photos.addAll(newPhotos)
                            photoCursor = newPhotos.cursor
                        }
                        // These values are set before applyPhotoItems reads them to decide the
                        // trailing Loading item and the blacklist state.
                        morePhotosAvailable = response.hasMorePhotos()
                        venuePhotosensitive.value = response.isPhotoSensitive
                        applyPhotoItems(_photos)
                    } else {
                        showPhotosError()
                    }
                }
    }

    /**
     * Shows the filter pile (when filters are known), the sort control and a Loading item while a
     * fresh gallery request runs; _photos itself is not touched here.
     */
    private fun resetPhotos() {
        val newList = mutableListOf<PhotoGalleryAdapter.ViewItem<*>>()
        photoFilters?.let {
            newList.add(
                    PhotoGalleryAdapter.ViewItem.FilterPile(
                            it,
                            appliedPhotoFilter,
                            photoFiltersExpanded,
                            photoTotalCount)
            )
        }
        newList.add(PhotoGalleryAdapter.ViewItem.FilterSort)
        newList.add(PhotoGalleryAdapter.ViewItem.Loading)
        _photoItems.value = newList
    }

    /**
     * Starts the gallery over: the cursor and photos are cleared first, so loadPhotos asks for the
     * first page and the new page is not appended to stale photos.
     */
    private fun loadPhotoGallery() {
        photoCursor = ""
        _photos.clear()
        resetPhotos()
        loadPhotos()
    }

    /**
     * Turns the loaded photos into gallery items with three outcomes: the blacklist state for
     * photosensitive venues, filter pile, sort and photo rows when there are photos, or an empty
     * state otherwise.
     */
    private fun applyPhotoItems(photos: List<Photo>) {
        val newList = mutableListOf<PhotoGalleryAdapter.ViewItem<*>>()
        if (venuePhotosensitive.value == true) {
            newList.add(PhotoGalleryAdapter.ViewItem.BlacklistEmptyState)
        } else if (photos.nullIfEmpty() != null) {
            photoFilters?.let {
                newList.add(
                        PhotoGalleryAdapter.ViewItem.FilterPile(
                                it,
                                appliedPhotoFilter,
                                photoFiltersExpanded,
                                photoTotalCount)
                )
            }

            if (photos.isNotEmpty()) {
                newList.add(PhotoGalleryAdapter.ViewItem.FilterSort)
            }

            // large tiles are only used for an unfiltered gallery with enough photos
            val singleRowsOnly = !(appliedPhotoFilter.isNullOrEmpty() && photos.size >= 10)
            val rowSize = PhotoGalleryAdapter.spanCount
            val allPhotos = photos.toMutableList()
            val rows = ArrayList<List<Photo>>()
            var start = 0
            // Splits the photos into chunks of spanCount. Example: with a span count of 3, 10
            // photos give rows of 3, 3, 3 and 1, and the last, short row is always a single row.
            while (start < allPhotos.size) {
                val end = if (start + rowSize > allPhotos.size) allPhotos.size else start + rowSize
                rows.add(allPhotos.subList(start, end))
                start = end
            }

            newList.addAll(rows.mapIndexed { index, row ->
                val type = if (singleRowsOnly || row.size < PhotoGalleryAdapter.spanCount) {
                    PhotoGalleryAdapter.ViewType.VIEW_ONE_ROW
                } else {
                    // Full rows repeat in a cycle of four: a large tile on one side, a single row,
                    // a large tile on the other side, then a single row; photoLargeLeft picks
                    // which side comes first.
                    when (index % 4) {
                        0 -> if (photoLargeLeft) PhotoGalleryAdapter.ViewType.VIEW_LARGE_LEFT
                             else PhotoGalleryAdapter.ViewType.VIEW_LARGE_RIGHT
                        1, 3 -> PhotoGalleryAdapter.ViewType.VIEW_ONE_ROW
                        2 -> if (photoLargeLeft) PhotoGalleryAdapter.ViewType.VIEW_LARGE_RIGHT
                             else PhotoGalleryAdapter.ViewType.VIEW_LARGE_LEFT
                        else -> throw UnsupportedOperationException("Invalid view type")
                    }
                }
                PhotoGalleryAdapter.ViewItem.ThreePhotosItem(type, PhotoGalleryAdapter.ThreePhotos(
                        row.getOrNull(0), row.getOrNull(1), row.getOrNull(2)))
            })

            // The trailing Loading item appears only while the server reports more photos.
            if (photos.isNotEmpty() && morePhotosAvailable) {
                newList.add(PhotoGalleryAdapter.ViewItem.Loading)
            }
        } else {
            // With no photos, the filter pile is kept only while a filter is applied, so a
            // filtered empty gallery still offers its filters.
            if (appliedPhotoFilter != null) {
                photoFilters?.let {
                    newList.add(
                            PhotoGalleryAdapter.ViewItem.FilterPile(
                                    it,
                                    appliedPhotoFilter,
                                    photoFiltersExpanded,
                                    photoTotalCount)
                    )
                }
            }
            newList.add(PhotoGalleryAdapter.ViewItem.EmptyState)
        }
        // Checked after the list is built, so it is true only in the plain empty-state branch, not
        // for the blacklist or error states.
        fabVisible.value = newList.contains(PhotoGalleryAdapter.ViewItem.EmptyState)
        _photoItems.value = newList
    }

    private fun showPhotosError() {
        _photoItems.value = listOf(PhotoGalleryAdapter.ViewItem.Error)
    }

    /**
     * Rebuilds the tips list from the venue's tip groups, the loaded _tips and the last
     * justifications. A venue whose tips summary has count 0 gets only the empty item, without
     * filter or sort controls.
     */
    private fun updateTips() {
        val list = mutableListOf<VenueTipsAdapter.Item>()

        venue?.tips?.takeIf { it.count == 0 }?.let {
            list.clear()
            list.add(VenueTipsAdapter.Item.EmptyItem)
            _tipItems.value = list
            return
        }

        // selectedTaste is the applied tip filter, so the header below names the taste that the
        // tips are filtered by.
        val tasteList = TasteList(venue, appliedTipFilter, pinnedTaste, isPopularEnabled)
        list.add(VenueTipsAdapter.Item.TasteFilterItem(tasteList))

        // Justifications marked first-position go above the sort control; the rest are added after
        // the tips only once paging is done.
        tasteJustifications?.let { justifications ->
            list.addAll(justifications.filter { it.isFirstPosition }
                    .map { VenueTipsAdapter.Item.JustificationItem(it) })
        }

        list.add(VenueTipsAdapter.Item.SortItem(tipSortType))

        var attributionAdded = false
        val tipsAttributionLogo = venue?.tips?.attributionLogo

        // The local flag is shared by all calls, so the attribution logo is inserted once, just
        // before the first tip of the whole list, whether that tip is in a venue group or in
        // _tips.
        fun itemsForTip(tip: Tip): List<VenueTipsAdapter.Item> {
            val items = mutableListOf<VenueTipsAdapter.Item>()
            if (!attributionAdded && tipsAttributionLogo != null) {
                attributionAdded = true
                items.add(VenueTipsAdapter.Item.AttributionItem(tipsAttributionLogo))
            }
            items.add(VenueTipsAdapter.Item.TipItem(tip))
            return items
        }

        // In the popular sort every tip group of the venue gets a header with its name followed by
        // its tips, and the loaded _tips follow after the groups.
        if (isPopularTipSort()) {
            list.addAll(venue?.tips?.flatMap { group ->
                group.flatMap { itemsForTip(it) }
                        .prepend(VenueTipsAdapter.Item.HeaderItem(SpannableString(group.name)))
            } ?: emptyList())
        } else {
            // Other sorts get one header: the tip count and taste text for a selected taste, or
            // the recent-tips header when no taste is selected.
            val taste = tasteList.selectedTaste
            val header = taste?.let { buildTipCountText(it, tasteTipCount) }
                    ?: SpannableString(App.getContext().getString(R.string.venue_recent_tips_header))
            list.add(VenueTipsAdapter.Item.HeaderItem(header))
        }

        list.addAll(_tips.flatMap { itemsForTip(it) })

        // While more tips may load, the trailing justifications wait, so they always end up after
        // the last tip.
        if (hasMoreTips) {
            list.add(VenueTipsAdapter.Item.LoadingItem)
        } else {
            tasteJustifications?.let { justifications ->
                list.addAll(justifications.filter { !it.isFirstPosition }
                        .map { VenueTipsAdapter.Item.JustificationItem(it) })
            }
        }

        _tipItems.value = list
    }

    private fun showTipsLoading() {
        _tipItems.value = listOf(VenueTipsAdapter.Item.LoadingItem)
    }

    private fun showTipsOnlyError() {
        _tipItems.value = listOf(VenueTipsAdapter.Item.ErrorItem)
    }

    /**
     * Dropping the loaded tips first keeps old results out of the new list; the popular sort reads
     * tips from the venue itself, so it refetches the whole venue instead of the tips list.
     */
    fun reloadTips() {
        _tips.clear()
        if (isPopularTipSort()) {
            loadVenueAndRelated()
        } else {
            loadTips()
        }
    }

    /**
     * Requests one more page of tips and appends it to _tips; countTips() is passed so the request
     * accounts for the tips already known.
     */
    fun loadTips() {
        // The "all" group is requested only in the popular sort, matching the group countTips
        // includes.
        val allTipsGroup = if (isPopularTipSort()) "all" else null

        val venueTipsRequest = FoursquareApi.getVenueTipsRequest(
                venueId,
                tipSortType.apiName,
                null,
                appliedTipFilter?.id,
                null,
                null,
                null,
                15,
                countTips(),
                allTipsGroup,
                LocationProvider.getLastKnownLocation()
        )
        venueTipsRequest.toObservable<VenueTipsResponse>()
                .applySchedulers()
                .subscribe {
                    // A null result is ignored, so on failure the list keeps its last state,
                    // including any trailing LoadingItem.
                    it.result?.let { response ->
                        response.tips?.let { tips ->
                            _tips.addAll(tips)
                            tasteTipCount = tips.count
                        }
                        // Example: 15 tips loaded and a reported count of 40 keep paging on; after
                        // 40 are loaded it stops, and a response without tips stops paging.
                        hasMoreTips = countTips() < (response.tips?.count ?: 0)
                        attributionLogo = response.attributionLogo
                        tasteJustifications = response.justifications
                        updateTips()
                    }
                }
    }

    // loaded tips plus, for the popular sort, the venue's own "all" group
    private fun countTips(): Int {
        val loadedCount = _tips.size
        // Example: in the popular sort with 10 tips in the venue's "all" group and 15 loaded, this
        // returns 25; in other sorts it returns 15.
        val venueCount = if (isPopularTipSort()) {
            venue?.tips?.firstOrNull { it.type == "all" }?.size ?: 0
        } else {
            0
        }
        return venueCount + loadedCount
    }

    /**
     * Builds the header text "<count phrase> <taste>" with the formatted count in bold and the
     * taste text, including the space before it, in bold with the taste emphasis span.
     */
    private fun buildTipCountText(taste: Taste, count: Int): Spannable? {
        // Formats the count with the default locale, so 1234 may read "1,234"; the same string is
        // then searched for in the plural text to find where to bold it.
        val tipCountString = NumberFormat.getInstance().format(count)
        val context = App.getContext()
        val quantityString = context.resources
                .getQuantityString(R.plurals.filter_pile_taste_tip_count, count, tipCountString)

        val tipCountText = SpannableStringBuilder(quantityString + " " + taste.text)

        val countTypefaceSpan = CalligraphyTypefaceSpan(FontManager.get().boldTypeface)
        val tasteTypefaceSpan = CalligraphyTypefaceSpan(FontManager.get().boldTypeface)
        val tasteHighlightSpan = TasteHighlightManager.getInstance().getEmphasisSpan(taste.isOnUser, tipCountText)

        val start = tipCountText.indexOf(tipCountString)
        tipCountText.setSpan(countTypefaceSpan, start, tipCountString.length + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Both spans start at the end of the quantity string, so they cover the space and the
        // taste text.
        tipCountText.setSpan(tasteTypefaceSpan, quantityString.length, tipCountText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tipCountText.setSpan(tasteHighlightSpan, quantityString.length, tipCountText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return tipCountText
    }

    /**
     * The popular sort is in effect only when no taste filter is applied, even if tipSortType is
     * still POPULAR.
     */
    private fun isPopularTipSort() = appliedTipFilter == null && tipSortType == FiltersPileSortView.FilterSortMode.POPULAR

    companion object {
        /**
         * Fallback used by swatchColors at start and by applyHeaderInfo whenever swatchColors
         * holds no value.
         */
        private val DEFAULT_SWATCH_COLORS = SwatchColors(Color.parseColor("#ff181810"), Color.WHITE)
    }
}
