/*
 * Backs the venue detail screen by loading a venue, its photo gallery and the user's lists, and
 * turning them into an ordered list of DetailItem entries held in Compose state. fetchVenueDetails
 * starts the four requests together and sends the results through handleVenueResponse, which calls
 * buildDetailItems and the build helpers. Those helpers also refresh shared fields such as
 * requestId, photos, tipListsById and the saved list ids. List membership changes are staged in
 * toggles until saveToggles sends them, or are applied at once by invokeListedActions. Impression
 * and click logging depends on requestId, and one-off messages reach the screen through a channel.
 */
package com.teltania.foursquared.ui.venue

import analytics.ListAnalytics
import analytics.ListEvents
import analytics.VenueDetailEvents
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.net.Uri
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import avatar.AvatarPlaceholder
import checkin.CheckInResult
import collectionutils.nullIfEmpty
import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.common.util.extension.ToggleResult
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.ActivityNavigation
import com.ixtaren.lib.types.DayOfWeek
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoResponse
import com.ixtaren.lib.types.Taste
import com.ixtaren.lib.types.Tip
import com.ixtaren.lib.types.TipList
import com.ixtaren.lib.types.TipListResponse
import com.ixtaren.lib.types.TipListsGroupsResponse
import com.ixtaren.lib.types.TipListsResponse
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueHoursResponse
import com.ixtaren.lib.types.VenueJustification
import com.ixtaren.lib.types.VenueRelatedSection
import com.teltania.foursquared.R
import com.teltania.foursquared.global.BusinessInfoActions
import com.teltania.foursquared.ui.pmow.PmowListActionType
import com.teltania.foursquared.venue.VenueIntentData
import com.teltania.foursquared.viewmodel.BaseViewModel
import dateutil.toFormattedString
import extensions.currentDayOfWeekIndex
import extensions.toggle
import helpers.ImageStore
import helpers.TipUtils
import helpers.UserUtils
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listrepository.ListsRepository
import listui.ListDialog
import listui.PmowListInfo
import listui.TipListItem
import locationutil.FoursquareLocationHolder
import logging.Logger
import photogallery.PhotoSection
import photogallery.PhotoUrl
import photorepository.PhotosRepository
import resource.Resource
import session.AppState
import tasterepository.TastesRepository
import tipsection.TipsSection
import utils.AvatarUtils
import utils.FormatUtils
import utils.PhotoUtils
import venueactions.checkInObservable
import venueactions.ratingText
import venuedetail.AttributesInfo
import venuedetail.CategoryInfo
import venuedetail.DeliveryInfo
import venuedetail.DeliveryProvider
import venuedetail.DetailItem
import venuedetail.HoursStatus
import venuedetail.JustificationInfo
import venuedetail.JustificationUser
import venuedetail.LocationInfo
import venuedetail.PopularityInfo
import venuedetail.RatingInfo
import venuedetail.SimilarVenueItem
import venuedetail.SimilarVenues
import venuedetail.TasteMatch
import venuedetail.TasteMatchInfo
import venuedetail.TippetItem
import venuedetail.VenueBundle
import venuedetail.VenueDetailPageState
import venuedetail.hasSocialCombo
import venuedetail.markTasteAdded
import venuedetail.showsSocialCombo
import venuemodel.VenueDetailsResponse
import venuerepository.VenueRepository
import venueui.ListAction
import venueui.VenueDialog

/**
 * The view model keeps a Context for string lookups, distance formatting and resolving image
 * files, which the static field leak lint check would otherwise flag.
 */
@SuppressLint("StaticFieldLeak")
class VenueDetailViewModel(
    private val context: Context,
    private val venueRepository: VenueRepository,
    private val photosRepository: PhotosRepository,
    unifiedLoggingBatchManager: ActionLogger,
    private val tastesRepository: TastesRepository,
    private val loggedInUser: AppState,
    private val listsRepository: ListsRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel(unifiedLoggingBatchManager) {

    /**
     * Held in Compose state so that reads of uiState during composition are observed. Every update
     * replaces the whole value with a copy rather than changing it in place.
     */
    private val _uiState = mutableStateOf(VenueDetailPageState())
    val uiState: VenueDetailPageState
        get() = _uiState.value
    private fun setUiState(value: VenueDetailPageState) { _uiState.value = value }

    /**
     * Reading the intent data at construction means a missing entry fails with
     * IllegalStateException before any request starts.
     */
    private val intentData: VenueIntentData = savedStateHandle.get<VenueIntentData>(
        VenueIntentData.INTENT_DATA_KEY,
    ) ?: error("Venue intent data is required for venue detail page")

    val venueId: String by lazy { intentData.venue.venueId }

    /**
     * Set from each built response and cleared at the start of every fetch. Most log methods
     * return early while it is null, so interactions between a fetch starting and its result
     * arriving are not logged.
     */
    var requestId: String? = null
        private set

    /**
     * Sent with the screen impression in logScreenImpression, together with the referrer below.
     */
    private val intentSource: String = intentData.referralViewConstant
    private val intentReferrer: String? = intentData.referrerName

    // position of the similar venues section among the related sections, -1 when absent
    private var similarVenuesIndex = -1

    /**
     * buildTasteMatch appends to this list each time it builds tippets.
     */
    var tippetTastes: MutableList<Taste> = ArrayList()
        private set

    var suggestedTastes: List<Taste> = ArrayList()
        private set

    var userTastes: List<Taste> = ArrayList()
        private set

    /**
     * Replaced with the three newest tips whenever the attributes section is built.
     */
    var tips: List<Tip> = emptyList()
        private set

    /**
     * One-off events hub
     */
    private val eventsChannel = Channel<UiEvent>()
    /**
     * The channel has no buffer, so each event is handed to a single collector, and a send waits
     * until a collector takes it.
     */
    val events: Flow<UiEvent> = eventsChannel.receiveAsFlow()

    private val _loading = mutableStateOf(false)
    val isLoading: Boolean
        get() = _loading.value
    private fun setLoading(value: Boolean) { _loading.value = value }

    /**
     * Starts with the full venue when the intent carried one, so a placeholder header photo can be
     * shown before the first response. Otherwise it stays null until a network build stores the
     * fetched venue.
     */
    var venue: Venue? = when (val ref = intentData.venue) {
        is VenueIntentData.VenueRef.VenueObjectRef -> ref.venue
        else -> null
    }
        private set

    // photos loaded for the gallery, used to resolve photo ids by index
    private val photos: MutableList<Photo> = ArrayList()

    /**
     * Paging cursor for the gallery. It starts empty and is replaced by the first gallery's cursor
     * and then by each page loaded in loadMorePhotos.
     */
    private var photosCursor: String = ""

    var parentVenue: Venue? = null
        private set

    /**
     * Filled by buildRatingItem with the created lists and the to-do list. saveToggles and the
     * dialog in invokeListedActions look lists up here, so ids missing from the map are skipped or
     * have no name.
     */
    private val tipListsById = mutableMapOf<String, TipList>()

    // Toggles currently being staged for the next saveToggles()
    private val toggles = mutableMapOf<String, ToggleResult>()

    /**
     * The answer comes from the current page state, so it reflects the latest items built.
     */
    val isSocialComboShown: Boolean
        get() = uiState.showsSocialCombo()

    init {
        // Uses the default fromNetwork = true, so the first emission is Loading and placeholder
        // items appear before the venue arrives.
        fetchVenueDetails()
    }

    // function to update the UI correctly given a response
    private fun handleVenueResponse(
        response: Resource<VenueBundle>,
        fromNetwork: Boolean = true,
        savedId: String? = null
    ) {
        // Loading sets loading = true and then calls this method again with a placeholder bundle
        // as a non-network Success. That build shows the header slot and a Loading item, and
        // stores loading = !false = true. A network Success rebuilds every section and clears
        // loading. Error clears loading, sets error, and rebuilds the placeholder, which then ends
        // in an Empty item.
        when (response) {
            is Resource.Success -> {
                if (fromNetwork) {
                    // isLoading becomes true once a network result is applied, and
                    // fetchVenueDetails resets it to false at the start of the next fetch.
                    setLoading(true)
                }

                val items = buildDetailItems(response.data, fromNetwork) // build the ui items list
                // This has to run after buildDetailItems, because buildRatingItem replaces
                // savedIds during the build. Toggling earlier would be overwritten.
                // performCreateEditListAction relies on this to mark a newly created list.
                if (savedId != null) {
                    toggleSavedList(savedId) // if there is an intended saved list toggle it
                }

                setUiState(uiState.copy(loading = !fromNetwork, items = items, error = false, refreshing = false))
            }

            is Resource.Error -> {
                // create a venue object from just the header photo
                // to convey a loading/error state
                val placeholderPhoto = venue?.venuePhoto ?: venue?.headerPhoto
                // Only the header photo is carried over, with no related sections, so
                // buildDetailItems produces just the photo slot and a status item.
                val partialBundle = VenueBundle(
                    VenueDetailsResponse(Venue().apply { headerPhoto = placeholderPhoto }, emptyList(), null)
                )

                // Clearing loading before the rebuild makes buildDetailItems add DetailItem.Empty
                // instead of Loading. It also makes showAll true for the placeholder photo
                // section.
                setUiState(uiState.copy(loading = false, error = true, refreshing = false))

                setUiState(uiState.copy(items = buildDetailItems(partialBundle, false)))
            }

            is Resource.Loading -> {
                // create a venue object from just the header photo
                // to convey a loading/error state
                val placeholderPhoto = venue?.venuePhoto ?: venue?.headerPhoto
                val partialBundle = VenueBundle(
                    VenueDetailsResponse(Venue().apply { headerPhoto = placeholderPhoto }, emptyList(), null)
                )

                // Setting loading first lets the placeholder build below add a Loading item and,
                // when there is no header photo, the placeholder photo entry.
                setUiState(uiState.copy(loading = true, error = false))
                handleVenueResponse(Resource.Success(partialBundle), false)
            }
        }
    }

    /**
     * Used to assemble the display items
     */
    private fun buildDetailItems(bundle: VenueBundle, fromNetwork: Boolean): List<DetailItem> {
        // Besides returning the items, this has side effects. It stores the venue on network
        // builds and sets requestId. Through the helpers it also sets photos, photosCursor,
        // parentVenue, tips, similarVenuesIndex, tipListsById and the list fields of uiState.
        val items = mutableListOf<DetailItem>()

        val venueResponse = bundle.venueResponse ?: error("Venue response cannot be null")
        val venueData = venueResponse.venue
        val relatedSections = venueResponse.relatedSections

        // used to save off current venue to internal property
        if (fromNetwork) venue = venueData
        // The venue is stored only for network builds, so placeholder bundles never overwrite it.
        // requestId is taken from every bundle, including the placeholders.
        requestId = venueResponse.requestId // captures the request ID for tracking

        val headerPhoto = venueData.headerPhoto
        // The header photo is requested at width 500, with the height taken from its aspect ratio.
        // While loading without a header, one entry with id "0" and no URL reserves a slot in the
        // gallery.
        var photoUrls: List<PhotoUrl> = if (headerPhoto != null) {
            listOf(
                PhotoUrl(
                    headerPhoto.id,
                    PhotoUtils.getPhotoUrlForWidthAndHeight(
                        500,
                        headerPhoto.calculateHeightUsingAspectRatio(500),
                        headerPhoto
                    )
                )
            )
        } else if (uiState.loading) {
            listOf(PhotoUrl("0", null))
        } else {
            emptyList()
        }

        // gallery photos replace the header photo when present
        val gallery = bundle.photos
        // nullIfEmpty keeps the header photo when the gallery is empty. When there are photos, the
        // photos list is cleared and refilled in display order, so the index-based id lookups in
        // the log methods match what is shown.
        val newPhotos = gallery?.photos?.nullIfEmpty()
        val total = if (gallery != null && newPhotos != null) {
            photosCursor = newPhotos.cursor
            photos.clear()
            photos.addAll(newPhotos)
            photoUrls = newPhotos.map {
                PhotoUrl(it.id, PhotoUtils.getPhotoUrlForWidthAndHeight(500, it.calculateHeightUsingAspectRatio(500), it))
            }
            gallery.totalCount
        } else {
            0
        }

        // True only for non-network builds made while loading is off, which in this class is the
        // error placeholder.
        val showAll = !fromNetwork && !uiState.loading
        items.add(DetailItem.Photos(PhotoSection(photoUrls, total, showAll)))

        // Network builds add the sections in a fixed order. Tastes, justification, delivery,
        // popularity and similar venues are left out when they have no content. Header, rating,
        // attributes, business and category are always added.
        if (fromNetwork) {
            items.add(DetailItem.Header(buildLocationItem(venueData)))

            items.add(DetailItem.Rating(buildRatingItem(venueData, bundle.listGroups, bundle.lists)))

            val userTaste = venueData.tastes?.firstOrNull { it.isOnUser }

            val tasteMatch = buildTasteMatch(venueData, false)
            // The Tastes item is added when any of the match, tippets or action type is present.
            if (tasteMatch.tasteMatch != null || tasteMatch.tippets != null || tasteMatch.actionType != null) {
                items.add(DetailItem.Tastes(tasteMatch))
            }

            // The justification (social combo or been here)
            val justification = buildJustification(venueData)
            if (justification != null) items.add(DetailItem.Justification(justification))

            items.add(DetailItem.Attributes(buildAttributesAndTips(venueData)))

            items.add(DetailItem.Business(buildBusinessInfo(venueData, relatedSections)))

            items.add(DetailItem.Category(buildCategory(venueData)))

            // Hide delivery info if no providers
            val delivery = buildDeliveryProviders(venueData)
            if (delivery.providers.isNotEmpty()) {
                items.add(DetailItem.Delivery(delivery))
            }

            val hoursPopularityCounts = venueData.hoursPopularityCounts
            if (hoursPopularityCounts != null) {
                items.add(DetailItem.Popularity(buildHoursPopularity(venueData, hoursPopularityCounts)))
            }

            // similar venues
            val similarItem = buildSimilarVenues(relatedSections)
            if (similarItem != null) items.add(DetailItem.Similar(similarItem))
        } else if (uiState.loading) {
            items.add(DetailItem.Loading)
        } else {
            items.add(DetailItem.Empty)
        }

        return items
    }

    private fun buildDeliveryProviders(venue: Venue): DeliveryInfo {
        // Providers missing a name or a URL are dropped. A venue with no provider list gives an
        // empty list, and the caller then omits the Delivery item.
        val providers = venue.deliveryProviders?.mapNotNull {
            DeliveryProvider(
                it.name ?: return@mapNotNull null,
                it.url ?: return@mapNotNull null,
            )
        } ?: emptyList()

        return DeliveryInfo(providers)
    }

    private fun buildHoursPopularity(
        venue: Venue,
        hoursPopularityInfo: Venue.PopularHours
    ): PopularityInfo {
        // Today is computed in the venue's own time zone, not the device's. The day map marks each
        // listed day as open, and is empty when the venue has no hours.
        val currentDayOfWeek =
            DayOfWeek.fromJavaCalendarDayIndex(venue.timeZone.currentDayOfWeekIndex())
        val timeZone = venue.timeZone
        val dayData = venue.hours?.dayData?.associate { dayData ->
            dayData.day to !dayData.isClosed
        } ?: emptyMap()

        return PopularityInfo(
            hoursPopularityInfo,
            currentDayOfWeek,
            timeZone,
            dayData,
        )
    }

    // has the social connection list and the been here text
    private fun buildJustificationItem(justification: VenueJustification): JustificationInfo {
        // The friend count comes from the users pile's count field rather than the list size, and
        // is 0 when there is no users pile.
        val numFriends = justification.users?.count ?: 0

        // Each avatar gets a placeholder colour derived from the user id, the user's initial, and
        // a 120 by 120 photo URL.
        val users = justification.users?.map { pile ->
            val user = pile.user
            JustificationUser(
                AvatarPlaceholder(
                    AvatarUtils.getColorIndex(user.id),
                    UserUtils.getUserFirstOrLastnameInitial(user)
                ),
                PhotoUtils.getPhotoUrlForWidthAndHeight(120, 120, user.photo)
            )
        }

        return JustificationInfo(
            justification.text,
            numFriends,
            users,
            justification.target?.`object`,
            justification.actionType
        )
    }

    // the social combo justification, falling back to the been here one
    private fun buildJustification(venue: Venue): JustificationInfo? {
        // A SocialCombo justification takes priority. BeenHere is used only when there is no
        // SocialCombo, and null is returned when neither exists.
        val socialCombo = venue.justifications?.find { it.actionType == "SocialCombo" }
        if (socialCombo != null) {
            return buildJustificationItem(socialCombo)
        }

        return venue.justifications?.find { it.actionType == "BeenHere" }?.let { buildJustificationItem(it) }
    }

    // the taste match
    private fun buildTasteMatch(venue: Venue, skipTippets: Boolean): TasteMatchInfo {
        // The match comes from the justification placed at "rating" that has a "tip_taste_match"
        // entity. Its indices give the start and end of the highlighted span in the text. For
        // example, indices [6, 11] on "Great tacos" select "tacos".
        val justification = venue.justifications?.find { it.location == "rating" }
        val entity = justification?.entities?.find { it.type == "tip_taste_match" }
        val object_ = justification?.target?.`object`
        val fstm = if (justification != null && entity != null) {
            TasteMatch(entity.id, justification.text, entity.indices[0], entity.indices[1])
        } else null

        // Tippets from all groups are flattened. An empty result becomes null rather than an empty
        // list, and each tippet's taste is added to tippetTastes as it is mapped.
        val tippets = if (!skipTippets) {
            venue.tippets?.flatten()?.nullIfEmpty()?.map {
                tippetTastes.add(it.taste) // save off the tastes of all tippets

                val tipEntity = it.entities?.find { entity -> entity.type == "tip_taste_match" }
                // The highlight indices are set only when the tippet has a matching entity.
                // Otherwise TasteMatch keeps its own defaults.
                val detail = TasteMatch(it.tasteId, it.text)
                if (tipEntity != null) {
                    detail.start = tipEntity.indices[0]
                    detail.end = tipEntity.indices[1]
                }
                TippetItem(it.tipId, detail)
            }
        } else null

        return TasteMatchInfo(fstm, object_, tippets, null, justification?.actionType)
    }

    private fun buildBusinessInfo(
        venue: Venue,
        relatedSections: List<VenueRelatedSection>
    ): VenueBusinessInfoState {
        // Stored so the parent venue is also available outside this build.
        parentVenue = venue.parent

        // child venues action link
        val childVenues = relatedSections.find { it.summary == "child_venues" }
        // An explicit navigation target is used when the child venues section has one. If the
        // section exists with no seeAllPath, a recommendations search scoped to this venue's id is
        // built. A path whose object is not a Target gives no link.
        val seeAllObject = childVenues?.seeAllPath?.`object`
        val viewAll = if (seeAllObject is ActivityNavigation.Target) {
            seeAllObject
        } else if (childVenues != null && childVenues.seeAllPath == null) {
            ActivityNavigation.Target().apply {
                type = "path"
                url = "/search/recommendations?superVenueId=${venue.id}"
            }
        } else null

        // hours information
        val hours = venue.hours
        // Per-day rows are built only for a venue that is not closed and has hours. A closed day
        // gets null text, and an open day lists its intervals one per line.
        val hoursData = if (!venue.isClosed && hours != null) {
            hours.dayData?.map {
                DailyInfo(
                    DayOfWeek.fromFoursquareDayIndex(it.day).longDisplayName,
                    if (!it.isClosed) it.open?.joinToString("\n") { interval -> interval.intervalText } else null
                )
            }
        } else null

        // current status information
        val currentHoursInfo = when {
            // A permanently closed venue wins. Otherwise today's text is used, highlighted by the
            // first entity's index range, and the result is null without hours or a text for
            // today.
            venue.isClosed -> CurrentHoursStatus(closed = true)
            hours != null -> hours.dayData?.find { it.isToday }?.text?.let {
                val entity = it.entities.first()

                CurrentHoursStatus(
                    status = it.text,
                    start = entity.indices[0],
                    end = entity.indices[1]
                )
            }

            else -> null
        }

        // PDF menus are shown through the Google Docs viewer
        val menu = venue.menu
        // A menu without a type yields no link. A mobile URL ending in ".pdf" in any case, such as
        // "Menu.PDF", is wrapped as an encoded query parameter of the viewer URL, and any other
        // URL is used as is.
        val menuUrl = if (menu != null) {
            if (menu.type == null) null
            else {
                val url = menu.mobileUrl
                if (url.lowercase(Locale.getDefault()).endsWith(".pdf")) Uri.parse("https://docs.google.com/gview?embedded=true")
                    .buildUpon().appendQueryParameter("url", url).build().toString()
                else url
            }
        } else null

        // Only attributes from sections named "features" that have a standalone detail are kept.
        val features = venue.attributeSections?.filter { it.machineName == "features" }
            ?.flatMap { it.attributes }?.mapNotNull { it.standaloneDetail } ?: emptyList()

        return VenueBusinessInfoState(
            parentVenue?.name,
            childVenues?.title,
            viewAll,
            menuUrl,
            currentHoursInfo,
            hoursData,
            venue.contact?.formattedPhone,
            venue.url,
            venue.contact?.instagram,
            venue.contact?.facebookName,
            venue.contact?.facebook,
            venue.contact?.twitter,
            features
        )
    }

    // the location and primary category icon
    private fun buildCategory(venue: Venue): CategoryInfo {
        return CategoryInfo(
            location = venue.location,
            icon = PhotoUtils.getPhotoUrlForWidthAndHeight(120, 120, venue.primaryCategory?.image)
        )
    }

    // the title, review score, opening/closing hours status, and primary category
    private fun buildLocationItem(venue: Venue): LocationInfo {
        // The last rich-status entity supplies the highlight range and colour, with "#" prepended
        // before parsing. For example, hexColor "00B551" becomes Color.parseColor("#00B551").
        // Without an entity the range stays 0..0 and there is no colour. Without rich status the
        // plain status text is used.
        val hoursStatus = if (venue.isClosed) {
            HoursStatus(closed = true)
        } else {
            val hours = venue.hours
            if (hours != null) {
                val richStatus = hours.richStatus
                if (richStatus != null) {
                    var color: Int? = null
                    var start = 0
                    var end = 0
                    val entity = richStatus.entities?.lastOrNull() // the last entity carries the highlight
                    if (entity != null) {
                        start = entity.indices[0]
                        end = entity.indices[1]
                        color = entity.hexColor?.let { Color.parseColor("#$it") }
                    }
                    HoursStatus(status = richStatus.text, color = color, start = start, end = end)
                } else {
                    hours.status?.let { HoursStatus(status = it) }
                }
            } else null
        }

        return LocationInfo(
            title = venue.name,
            rating = if (!venue.isVenueRatingBlacklisted) venue.rating else 0f,
            status = hoursStatus,
            category = venue.primaryCategory?.name,
            price = venue.price?.let { price -> price.currency?.repeat(price.tier) },
            distance = venue.location?.distance
        )
    }

    private fun buildAttributesAndTips(venue: Venue): AttributesInfo {
        // At most six subjective labels are kept, taken in section order.
        val subjective =
            venue.attributeSections?.filter { it.machineName == "subjective" }?.flatMap { section ->
                section.attributes
            }?.mapNotNull { it.standaloneDetail }?.take(6) ?: emptyList()

        // The three newest tips by createdAt are shown, and the same three replace the tips
        // property. When the venue has no tips, the property keeps its previous value.
        val sortedTips =
            venue.tips?.flatten()?.sortedByDescending { it.createdAt }?.take(3)
        sortedTips?.let { tips = it }

        return AttributesInfo(
            labels = subjective,
            tips = sortedTips?.map {
                val user = it.user
                TipsSection.TipItem(
                    UserUtils.getUserShortName(user),
                    AvatarPlaceholder(
                        AvatarUtils.getColorIndex(user.id),
                        UserUtils.getUserFirstOrLastnameInitial(user)
                    ),
                    PhotoUtils.getPhotoUrlForWidthAndHeight(120, 120, user.photo),
                    TipUtils.getDisplayTip(it, "...")
                )
            } ?: emptyList()
        )
    }

    // similar venues
    private fun buildSimilarVenues(relatedSections: List<VenueRelatedSection>): SimilarVenues? {
        // The index in the related sections is kept for logging, and stays -1 when there is no
        // similar venues section. A missing or empty section yields no item.
        similarVenuesIndex =
            relatedSections.indexOfFirst { relatedBlock -> relatedBlock.summary == "similar_venues" }

        if (similarVenuesIndex < 0) return null

        val section =
            relatedSections[similarVenuesIndex].takeIf { it.items.isNotEmpty() } ?: return null
        val items = section.items ?: return null

        // Positions are assigned before take(3), so the kept items have positions 0, 1 and 2.
        return SimilarVenues(items.mapIndexed { index, item ->
            val venue = item.venue
            // The distance text is formatted with the Context held by this view model.
            val distance: String? = FormatUtils.venueDistance(context, venue)

            SimilarVenueItem(
                id = venue.id,
                name = venue.name,
                photo = venue.venuePhoto,
                icon = venue.primaryCategory?.image,
                rating = if (!venue.isVenueRatingBlacklisted) venue.rating else 0f,
                distance = distance,
                position = index
            )
        }.take(3))
    }

    /**
     * The list data is used only when both responses are present. savedIds holds the ids of lists
     * that already contain the venue. toggledIds gets the same set, so clearToggles can restore
     * it, and listed is true when that set is non-empty.
     */
    private fun buildRatingItem(
        venue: Venue,
        listGroups: TipListsGroupsResponse?,
        lists: TipListsResponse?,
    ): RatingInfo {
        // the lists that the current venue is in, and the to-do list item
        val listed = if (listGroups != null && lists != null) {
            val savedIds = lists.lists?.map { it.id }?.toSet() ?: emptySet()

            val groups = listGroups.groups
            // Created lists are sorted newest first and their type is set to "created". Each one
            // is also recorded in tipListsById.
            val listItems =
                groups?.getGroupByType("created")?.sortedByDescending { it.createdAt }
                    ?.map {
                        it.type = "created"
                        tipListsById[it.id] = it
                        TipListItem.of(it)
                    } ?: emptyList()

            // the to-do list item
            val todoList = groups?.getGroupByType("yours")?.find { it.type == "todos" }
                ?.let {
                    tipListsById[it.id] = it
                    TipListItem.of(it)
                }

            setUiState(uiState.copy(
                lists = listItems,
                todoList = todoList,
                savedIds = savedIds,
                toggledIds = savedIds
            ))

            savedIds.isNotEmpty()
        } else {
            false
        }

        // Each rating option maps to a fixed drawable resource id.
        return RatingInfo(
            rating = when (venue.venueRating) {
                Venue.RateOption.LIKED -> 2131231302
                Venue.RateOption.MEH -> 2131231303
                Venue.RateOption.DISLIKED -> 2131231301
                Venue.RateOption.UNKNOWN -> 2131231300
            },
            listed = listed,
            text = ratingText(venue)
        )
    }

    /**
     * Forces a refresh of underlying venue data
     */
    fun refreshVenue(savedId: String? = null) {
        // The refreshing flag is cleared by handleVenueResponse on success or error. Because
        // fromNetwork is false, no Loading is emitted, so the current items stay on screen until
        // the result arrives.
        setUiState(uiState.copy(refreshing = true))
        fetchVenueDetails(false, savedId)
    }

    /**
     * Fetches the venue, its photos and the user's lists, and renders them
     */
    fun fetchVenueDetails(fromNetwork: Boolean = true, savedId: String? = null) {
        // The four requests start at once. The flow waits for the venue first and waits for the
        // other three only when the venue succeeds. A failed venue emits Error without reading
        // them. The collector always handles results as network results, so fromNetwork here only
        // decides whether Loading is emitted.
        setLoading(false)
        requestId = null

        viewModelScope.launch {
            val venueDeferred = async { venueRepository.fetchVenue(venueId) }
            val photosDeferred = async { photosRepository.fetchPhotoGallery(venueId) }
            val listGroupsDeferred = async { listsRepository.fetchListGroups(venueId) }
            val listsDeferred = async { listsRepository.fetchLists(venueId) }

            flow<Resource<VenueBundle>> {
                if (fromNetwork) emit(Resource.Loading())
                val venueResult = venueDeferred.await()
                if (venueResult is Resource.Success) {
                    emit(
                        Resource.Success(
                            VenueBundle(
                                venueResponse = venueResult.data,
                                photos = photosDeferred.await(),
                                listGroups = listGroupsDeferred.await(),
                                lists = listsDeferred.await()
                            )
                        )
                    )
                } else {
                    emit(Resource.Error())
                }
            }.collect { handleVenueResponse(it, savedId = savedId) }
        }
    }

    /**
     * Adds the taste with the given id to the user's tastes
     */
    fun addTaste(tasteId: String) {
        // The taste is marked on the current state before the request is sent, and the shown code
        // does not read the request's result.
        uiState.markTasteAdded(tasteId)

        viewModelScope.launch {
            tastesRepository.addTaste(tasteId)
        }
    }

    /**
     * Restores the saved list state and drops the staged toggles
     */
    fun clearToggles() {
        // Brings savedIds back to the set captured at the last build and drops every staged
        // change.
        setUiState(uiState.copy(savedIds = uiState.toggledIds))
        toggles.clear()
    }

    /**
     * Toggles membership of the venue in the given list and stages the change
     */
    fun toggleSavedList(listedId: String) {
        // The change works on a copy of savedIds, which is then written back through a new state.
        val updatedSavedIds = uiState.savedIds.toMutableSet()

        val result = updatedSavedIds.toggle(listedId)
        // When the result already staged for this id is the opposite of the new result, the two
        // cancel out and the id is unstaged. For example, REMOVED staged earlier followed by ADDED
        // leaves no entry, and otherwise the new result is staged.
        val targetResult =
            if (result == ToggleResult.ADDED) ToggleResult.REMOVED else ToggleResult.ADDED
        // toggling back to the original state cancels the staged change
        if (toggles[listedId] == targetResult) {
            toggles.remove(listedId)
        } else {
            toggles[listedId] = result
        }

        setUiState(uiState.copy(savedIds = updatedSavedIds))
    }

    /**
     * Saves the staged list toggles
     */
    fun saveToggles() {
        // The staged map is copied before it is cleared, so the coroutine iterates its own
        // snapshot. An empty map launches nothing. Requests run one after another, and ids not
        // found in tipListsById are skipped.
        val pendingToggles = toggles.toMap()
        if (pendingToggles.isEmpty()) {
            return
        }
        toggles.clear()

        viewModelScope.launch {
            pendingToggles.forEach { (listId, result) ->
                val tipList = tipListsById[listId] ?: return@forEach
                if (result == ToggleResult.ADDED) {
                    listsRepository.addToList(tipList.id, listOf(venueId))
                } else {
                    listsRepository.removeFromList(tipList.id, venueId)
                }
            }
        }
    }

    fun logItemImpression(venueDetailItemType: DetailItem) {
        // The item's class name serves as the impression key for most item types.
        val simpleName = venueDetailItemType.javaClass.simpleName
        when (venueDetailItemType) {
            is DetailItem.Category -> {
                val id = requestId
                if (id != null) {
                    logImpression(simpleName, VenueDetailEvents.mapImpression(venueId, id))
                }
            }

            is DetailItem.Popularity -> {
                val id = requestId
                if (id != null) {
                    logImpression(simpleName, VenueDetailEvents.popularHoursImpression(venueId, id))
                }
            }

            is DetailItem.Similar -> {
                val id = requestId
                if (id != null && similarVenuesIndex >= 0) {
                    logImpression(
                        simpleName,
                        VenueDetailEvents.similarVenuesImpression(venueId, id, similarVenuesIndex.toString())
                    )
                }
            }

            is DetailItem.Justification -> {
                // The justification item is looked up in the current state and throws if absent.
                // Social combo versus been here is decided by the state, so BEST_X_IN_GEO is never
                // chosen here.
                val item = uiState.items.firstOrNull { it is DetailItem.Justification } as? DetailItem.Justification
                    ?: throw IllegalArgumentException("That item is not present in the Venue Detail Screen")
                logJustificationImpression(
                    if (uiState.hasSocialCombo()) Justifications.SOCIAL_COMBO else Justifications.BEEN_HERE,
                    item.info.actionType
                )
            }

            is DetailItem.Business -> {
                val id = requestId
                if (id != null) {
                    // Business info uses a fixed key instead of the class name.
                    logImpression("venue_business_info_impression", BusinessInfoActions.businessInfoImpression(venueId, id))
                }
            }

            is DetailItem.Attributes -> {
                val id = requestId
                if (id != null) {
                    logImpression(
                        simpleName,
                        VenueDetailEvents.attributesImpression(venueId, id, venueDetailItemType.info.tips.isNotEmpty())
                    )
                }
            }

            else -> {}
        }
    }

    fun logJustificationClick(actionType: String) {
        val id = requestId
        if (id != null) {
            logAction(VenueDetailEvents.justificationClick(venueId, id, actionType))
        }
    }

    /**
     * Nothing is logged until requestId is known. Each justification kind maps to its own
     * impression event, keyed by the action type.
     */
    fun logJustificationImpression(impressionType: Justifications, actionType: String) {
        val id = requestId
        if (id != null) {
            when (impressionType) {
                Justifications.SOCIAL_COMBO ->
                    logImpression(actionType, VenueDetailEvents.socialComboImpression(venueId, id, actionType))

                Justifications.BEEN_HERE ->
                    logImpression(actionType, VenueDetailEvents.beenHereImpression(venueId, id, actionType))

                Justifications.BEST_X_IN_GEO ->
                    logImpression(actionType, VenueDetailEvents.bestInGeoImpression(venueId, id, actionType))
            }
        }
    }

    /**
     * The view-all click is logged even without requestId. A photo click needs both a loaded photo
     * at that index and a requestId, and getOrNull ignores indices beyond the loaded photos.
     */
    fun logPhotoClick(index: Int, isViewAll: Boolean) {
        if (isViewAll) {
            logAction(VenueDetailEvents.viewAllPhotosClick(venueId))
        } else {
            val photoId = photos.getOrNull(index)?.id
            val id = requestId
            if (photoId != null && id != null) {
                logAction(VenueDetailEvents.photoClick(venueId, photoId, id, index))
            }
        }
    }

    /**
     * The view-all impression and the photo impression are independent, and neither needs
     * requestId. Keys include the index, so index 2 gives "photo_index2".
     */
    fun logPhotoImpression(index: Int, showsViewAll: Boolean) {
        if (showsViewAll) {
            logImpression("view_all_photos", VenueDetailEvents.viewAllPhotosImpression(venueId))
        }
        val photoId = photos.getOrNull(index)?.id
        if (photoId != null) {
            logImpression("photo_index$index", VenueDetailEvents.photoImpression(venueId, photoId, index))
        }
    }

    /**
     * Needs a position, a requestId and a similar venues section. The section index is sent as
     * text.
     */
    fun logSimilarVenueClick(targetVenueId: String, position: Int?) {
        val id = requestId
        if (position != null && id != null) {
            if (similarVenuesIndex >= 0) {
                logAction(
                    VenueDetailEvents.similarVenueClick(
                        venueId,
                        id,
                        position,
                        targetVenueId,
                        similarVenuesIndex.toString()
                    )
                )
            }
        }
    }

    /**
     * The key includes the index, e.g. "tippet_index0" for the first tippet.
     */
    fun logTippetImpression(tippetDetails: TippetItem, index: Int) {
        val id = requestId
        if (id != null) {
            logImpression(
                "tippet_index$index",
                VenueDetailEvents.tippetImpression(venueId, tippetDetails.tipId, tippetDetails.detail.tasteId, id, index)
            )
        }
    }

    fun logClick(componentConstant: String, elementConstant: String) {
        val id = requestId
        if (id != null) {
            logAction(VenueDetailEvents.elementClick(venueId, id, componentConstant, elementConstant))
        }
    }

    fun logScreenImpression() {
        val id = requestId
        if (id != null) {
            logImpression("VenueDetailScreen", VenueDetailEvents.screenImpression(venueId, id, intentSource, intentReferrer))
        }
    }

    fun checkInOrNotify() {
        // Does nothing without a venue, or when checkInObservable returns null. A result with a
        // checkin refreshes the venue and shows a fixed string resource, and any other result
        // shows the failed check-in string.
        val venue = venue ?: return

        checkInObservable(venue)?.subscribe { result: CheckInResult ->
            val message = if (result.checkin != null) {
                refreshVenue()
                2131951797
            } else {
                com.ixtaren.common.R.string.failed_checkin
            }
            launchEvent(UiEvent.Message.StringResource(message))
        }
    }

    /**
     * The "Submit" button of the list sheet
     */
    fun submitPmowList(state: PmowListInfo) {
        viewModelScope.launch {
            // The view model itself is passed to performAction.
            listsRepository.performAction(state, this@VenueDetailViewModel)
        }
    }

    fun showListsDialog() {
        setUiState(uiState.copy(dialog = ListDialog.Picker))
    }

    fun showDialog(type: ListDialog) {
        setUiState(uiState.copy(dialog = type))
    }

    /**
     * Loads the next page of photos
     */
    fun loadMorePhotos() {
        // Requests the next 20 photos after the current cursor. Each page advances the cursor and
        // is appended to photos, so indices keep matching the gallery. Only the Photos item is
        // rebuilt, with the new URLs appended.
        viewModelScope.launch {
            photosRepository.fetchPhotos(intentData.venue.venueId, 20, cursor = photosCursor)
                .collect { page ->
                    photosCursor = page.cursor
                    // The new page is kept for id lookups and appended to the shown gallery.
                    photos.addAll(page)
                    setUiState(uiState.copy(items = uiState.items.map { item ->
                        if (item is DetailItem.Photos) {
                            DetailItem.Photos(item.info.copy(photoUrls = item.info.photoUrls + page.map {
                                PhotoUrl(it.id, PhotoUtils.getPhotoUrlForWidthAndHeight(500, it.calculateHeightUsingAspectRatio(500), it))
                            }))
                        } else item
                    }))
                }
        }
    }

    /**
     * The "create list" button
     */
    fun openCreateListSheet() {
        setUiState(uiState.copy(pmowList = PmowListInfo(PmowListActionType.CREATE)))
    }

    private fun fetchPhotos() {
        viewModelScope.launch {
            // Each emission of the first 20 photos triggers a full venue refresh, and the page
            // itself is not read.
            photosRepository.fetchPhotos(venueId, 20)
                .collect {
                    refreshVenue()
                }
        }
    }

    fun addVenueToSavedList() {
        // The to-do list id is built from the logged-in user's id. Success logs the add, shows the
        // saved dialog and refreshes. Error shows the error dialog, and any other result is
        // ignored.
        val venueListId = "${loggedInUser.id}/todos"

        viewModelScope.launch {
            when (listsRepository.addToList(venueListId, listOf(venueId))) {
                is Resource.Success -> {
                    logAction(ListEvents.addedToList("batman-venue-page", venueId, venueListId))
                    showDialog(ListDialog.Saved())
                    refreshVenue()
                }

                is Resource.Error -> {
                    showDialog(ListDialog.Error(2131952698))
                }

                else -> {}
            }
        }
    }

    fun uploadPhoto(photoPath: String) {
        // The file is resolved on the IO dispatcher. Without both a file and a current location, a
        // message is shown and the upload is not started.
        viewModelScope.launch {
            val file = getPhotoFile(photoPath)
            val location: FoursquareLocation? = FoursquareLocationHolder.current()

            if (file == null || location == null) {
                launchEvent(UiEvent.Message.StringResource(2131952859))
                return@launch
            }

            file.deleteOnExit()
            // Every upload emission calls fetchPhotos, which in turn refreshes the venue.
            photosRepository.upload(location, venueId, 1, file).collect {
                fetchPhotos()
            }
        }
    }

    private suspend fun getPhotoFile(photoPath: String): File? {
        return withContext(Dispatchers.IO) {
            ImageStore.fileFor(context, photoPath)
        }
    }

    private fun launchEvent(event: UiEvent) {
        // Sending on the unbuffered channel suspends until collected, so each event gets its own
        // coroutine and callers never block.
        viewModelScope.launch {
            eventsChannel.send(event)
        }
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    fun getTasteAt(list: List<Taste>, index: Int): Taste? = list.getOrNull(index)

    /**
     * One-off events
     */
    sealed class UiEvent {
        sealed class Message : UiEvent() {
            /**
             * Messages are resolved to text only when shown, using the Context supplied at that
             * point.
             */
            abstract fun resolve(context: Context): String

            data class StringResource(private val messageResource: Int) : Message() {
                override fun resolve(context: Context): String =
                    context.getString(messageResource)
            }

            data class StringLiteral(private val message: String) : Message() {
                override fun resolve(context: Context): String = message
            }
        }
    }

    val currentVenue: Venue? get() = venue

    // Newest lists first
    fun sortTipListsByUpdatedAt(tipLists: Collection<TipList>): List<TipList> =
        tipLists.sortedByDescending { it.updatedAt }

    // Newest tips first
    fun sortTipsByCreatedAt(tips: Collection<Tip>): List<Tip> =
        tips.sortedByDescending { it.createdAt }

    /**
     * The intervals are joined with joinToString's default ", " separator, giving text shaped like
     * "A - B, C - D".
     */
    fun formatHoursIntervals(intervals: List<VenueHoursResponse.Interval>): String =
        intervals.joinToString { interval ->
            "${interval.start?.toFormattedString("h:mm a")} - ${interval.end?.toFormattedString("h:mm a")}"
        }

    /**
     * Every action is tracked and started concurrently, and awaitAll waits for all of them. Any
     * error logs the first one and suppresses the dialog. Otherwise, when something was added, the
     * dialog names the first added list. For example, {a: ADDED, b: REMOVED, c: ADDED} gives count
     * 2 and list "a". A refresh follows either way.
     */
    fun invokeListedActions(listedActions: Map<String, ToggleResult>) {
        viewModelScope.launch {
            val actionsDeferred = mutableListOf<Deferred<Resource<Any>>>()
            var addedCount = 0
            var firstAddedListId: String? = null
            for ((listId, toggleResult) in listedActions) {
                val actionDeferred: Deferred<Resource<Any>> = if (toggleResult == ToggleResult.ADDED) {
                    trackEvent(ListAnalytics.addVenueToList("batman-venue-page", venueId, listId))
                    if (++addedCount == 1) {
                        firstAddedListId = listId
                    }
                    async { listsRepository.addVenuesToList(listId, listOf(venueId)) }
                } else {
                    trackEvent(ListAnalytics.removeVenueFromList("batman-venue-page", venueId, listId))
                    async { listsRepository.removeFromList(listId, Venue().apply { id = venueId }) }
                }
                actionsDeferred.add(actionDeferred)
            }
            val results = actionsDeferred.awaitAll()
            if (results.any { it is Resource.Error }) {
                val error = results.firstOrNull { it is Resource.Error }!! as Resource.Error
                Logger.error("Error adding/removing venue from lists", error.exception)
            } else if (addedCount > 0 && firstAddedListId != null) {
                showDialog(VenueDialog.AddedToLists(tipListsById[firstAddedListId]?.name, addedCount))
            }
            refreshVenue()
        }
    }

    fun performCreateEditListAction(action: ListAction) {
        viewModelScope.launch {
            // The flow emits Loading first. Only a CREATE action goes on to emit the repository
            // result, so other action types stop after Loading.
            flow<Resource<TipListResponse>> {
                emit(Resource.Loading())
                if (action.type == PmowListActionType.CREATE) {
                    val result = listsRepository.createList(action.name, action.description, action.isPublic)
                    emit(result)
                }
            }.collect { result ->
                when (result) {
                    is Resource.Success -> {
                        uiState.listSaving.value = false
                        // Refreshing with the new list's id makes handleVenueResponse toggle that
                        // list into savedIds once the rebuild has replaced them.
                        refreshVenue(result.data.list.id)
                    }

                    is Resource.Error -> {
                        uiState.listSaving.value = false
                    }

                    is Resource.Loading -> {
                        uiState.listSaving.set(true)
                    }
                }
            }
        }
    }

    /**
     * A collector that can be passed to a photo request's collect. Success shows a message with
     * the current venue's name and refetches photos, error shows the load error string, and
     * Loading is ignored.
     */
    inner class PhotoResponseCollector : FlowCollector<Resource<PhotoResponse>> {
        override suspend fun emit(value: Resource<PhotoResponse>) {
            when (value) {
                is Resource.Loading -> Unit
                is Resource.Success -> {
                    val message = context.getString(R.string.got_venue_photos, currentVenue?.name)
                    launchEvent(UiEvent.Message.StringLiteral(message))
                    fetchPhotos()
                }

                is Resource.Error -> {
                    launchEvent(UiEvent.Message.StringResource(R.string.venue_photo_load_error))
                }
            }
        }
    }

    companion object {
        /**
         * logItemImpression only chooses the first two values, while logJustificationImpression
         * handles all three.
         */
        enum class Justifications {
            SOCIAL_COMBO, BEEN_HERE, BEST_X_IN_GEO
        }
    }
}
