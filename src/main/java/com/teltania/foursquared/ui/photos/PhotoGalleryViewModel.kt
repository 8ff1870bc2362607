/*
 * Drives a venue's photo gallery: it requests pages of photos, keeps them and the server's filter
 * list, and turns them into the adapter's row items published through LiveData. A load starts in
 * init, on reload, or whenever the applied filter or sort order changes; these all clear the list
 * and cursor first. Each response is appended to photos, advances cursor and hasMorePhotos, and
 * rebuilds the whole item list. Adding a photo uploads it and then reloads from the first page,
 * whether or not the upload succeeded.
 */
package com.teltania.foursquared.ui.photos

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixtaren.api.FoursquareApi
import com.ixtaren.common.app.support.ErrorReporter
import com.ixtaren.common.db.FSDatabase
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.lib.types.PhotoGalleryResponse.Filter
import com.ixtaren.lib.types.PhotoGalleryResponse.GroupType
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.teltania.foursquared.App
import com.teltania.foursquared.R
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ThreePhotos
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewItem
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewItem.BlacklistEmptyStateItem
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewItem.EmptyStateItem
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewItem.ErrorItem
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewItem.FilterPileItem
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewItem.FilterSortItem
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewItem.LoadingItem
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewItem.ThreePhotosItem
import com.teltania.foursquared.fragments.venue.PhotoGalleryAdapter.ViewType
import entities.PhotoEntityFactory
import extensions.nullIfEmpty
import extensions.observeChanges
import images.PhotoMetadata
import java.io.File
import java.util.Random
import kotlin.properties.Delegates
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.LocationCache
import reactive.withSchedulers
import requests.ApiResult
import requests.RequestQueue
import viewmodel.RxViewModel

/**
 * Rebuilds items in full on every change rather than patching it, so the order of fields written
 * in handleResponse decides what each rebuild shows.
 */
class PhotoGalleryViewModel(savedStateHandle: SavedStateHandle) : RxViewModel() {
    sealed class ViewState {
        object Idle : ViewState()
        object Error : ViewState()
        object Loading : ViewState()
    }

    companion object

    /**
     * Both values come from the saved state bundle; a missing name becomes an empty string and is
     * used as-is in the upload message.
     */
    val venueId: String? = savedStateHandle["venue_id"]
    val venueName: String = savedStateHandle["venue_name"] ?: ""

    val state = MutableLiveData<ViewState>()
    val photoSensitive = MutableLiveData<Boolean>()
    val items = MutableLiveData<List<ViewItem<*>>>()

    /**
     * Holds every page loaded since the last reset, in order; publishPhotos always works on this
     * whole list.
     */
    val photos = arrayListOf<Photo>()

    private var filters: List<Filter>? = null

    /**
     * A change of value runs reset(), which clears the loaded photos and requests the first page
     * again. A response only assigns it when the server applied a different filter.
     */
    var appliedPhotoFilter: String? by Delegates.observeChanges<String?>(null) { reset() }

    private var selectedFilterId: String? = null

    var hasMorePhotos = true
        private set

    /**
     * Changing the sort order discards loaded pages and loads the first page again.
     */
    var sortPhotosRecent: Boolean by Delegates.observeChanges(false) { reset() }
    private var filtersVisible = false

    private var totalCount = 0
    /**
     * Picked once for the life of the view model, so the large-tile layout keeps the same side as
     * more pages arrive.
     */
    private val leftAligned = Random().nextInt(2) == 0

    /**
     * An empty cursor asks for the first page; each response replaces it with the cursor for the
     * next page.
     */
    private var cursor: String = ""

    init {
        // Without a venue id there is nothing to request, so no load starts.
        if (venueId != null) {
            reload()
        } else {
            state.value = ViewState.Idle
        }
    }

    fun setFiltersVisible(visible: Boolean) {
        this.filtersVisible = visible
    }

    fun getOrderedFilters(): List<Filter>? {
        val list = filters ?: return null
        // Moves the selected filter to the front of a copy: with filters a, b, c and c selected,
        // the result is c, a, b, and filters itself is unchanged.
        val index = list.indexOfFirst { it.id == selectedFilterId }
        if (index >= 0) {
            return list.toMutableList().apply {
                this.add(0, this.removeAt(index))
            }
        }
        return list
    }

    private fun handleResponse(response: PhotoGalleryResponse?) {
        // A null response replaces every row with a single ErrorItem.
        if (response == null) {
            showEmptyState()
            return
        }
        // Filters from HIGHLIGHTS groups are dropped, and the remaining groups are flattened into
        // one list.
        filters = response.filterGroups?.filter { it.groupType != GroupType.HIGHLIGHTS }
            ?.flatMap { it.filters }

        val responseFilter = response.appliedFilters?.firstOrNull()
        if (responseFilter != appliedPhotoFilter) appliedPhotoFilter = responseFilter

        // totalCount is only updated for unfiltered responses, so the filter pile keeps showing
        // the venue's full count while a filter is on.
        if (appliedPhotoFilter == null) {
            totalCount = response.totalCount
        }

        response.photos?.let { photos ->
            this.photos += photos
            cursor = photos.cursor
        }

        // Read before publishing, since publishPhotos adds the trailing LoadingItem only while
        // this is true.
        hasMorePhotos = response.hasMorePhotos()

        // Set before publishPhotos, which checks this value first and shows only the blacklist
        // state when it is true.
        photoSensitive.value = response.isPhotoSensitive

        publishPhotos(photos)
    }

    private fun showEmptyState() {
        items.value = listOf(ErrorItem)
    }

    private fun reset() {
        // Clearing the cursor and photos before loading makes the next response start a fresh list
        // instead of appending.
        cursor = ""
        photos.clear()
        // Shows the filter pile, sort control and a loading row while the first page is being
        // fetched.
        publishItems()
        loadPhotos()
    }

    fun reload() = reset()

    private fun publishItems() {
        val result = mutableListOf<ViewItem<*>>()
        val orderedFilters = getOrderedFilters()
        if (orderedFilters != null) {
            result += FilterPileItem(orderedFilters, appliedPhotoFilter, filtersVisible, totalCount)
        }
        result += FilterSortItem
        result += LoadingItem
        items.value = result
    }

    private fun publishPhotos(photos: List<Photo>) {
        val viewItems = arrayListOf<ViewItem<*>>().apply {
            if (photoSensitive.value == true) {
                this += BlacklistEmptyStateItem
            } else if (photos.nullIfEmpty() != null) {
                val orderedFilters = getOrderedFilters()
                if (orderedFilters != null) {
                    add(FilterPileItem(orderedFilters, appliedPhotoFilter, filtersVisible, totalCount))
                }

                if (photos.isNotEmpty()) {
                    add(FilterSortItem)
                }

                // Large tiles are only mixed in when no filter is applied and there are enough photos
                val oneRow =
                    !(appliedPhotoFilter.isNullOrEmpty() && photos.size >= 10)

                // Photos are split into chunks of photosPerItem, and chunk positions cycle through
                // four layouts: large tile, plain row, large tile on the other side, plain row.
                // With leftAligned true, chunk 4 is large-left and chunk 6 large-right; a short
                // last chunk is always a plain row.
                addAll(
                    photos
                        .chunked(PhotoGalleryAdapter.photosPerItem)
                        .mapIndexed { index, _photos ->
                            ThreePhotosItem(
                                when {
                                    oneRow || _photos.size < PhotoGalleryAdapter.photosPerItem -> ViewType.VIEW_ONE_ROW
                                    index % 4 == 0 -> if (leftAligned) ViewType.VIEW_LARGE_LEFT else ViewType.VIEW_LARGE_RIGHT
                                    index % 4 == 1 -> ViewType.VIEW_ONE_ROW
                                    index % 4 == 2 -> if (leftAligned) ViewType.VIEW_LARGE_RIGHT else ViewType.VIEW_LARGE_LEFT
                                    index % 4 == 3 -> ViewType.VIEW_ONE_ROW
                                    else -> throw UnsupportedOperationException("Invalid view type")
                                },
                                ThreePhotos(
                                    _photos.getOrNull(0),
                                    _photos.getOrNull(1),
                                    _photos.getOrNull(2),
                                ),
                            )
                        },
                )

                if (photos.isNotEmpty() && hasMorePhotos) {
                    this += LoadingItem
                }
            } else {
                // With no photos, the filter pile is kept only when a filter is applied, so the
                // empty state still offers a way to change it.
                if (appliedPhotoFilter != null) {
                    val orderedFilters = getOrderedFilters()
                    if (orderedFilters != null) {
                        add(FilterPileItem(orderedFilters, appliedPhotoFilter, filtersVisible, totalCount))
                    }
                }
                this += EmptyStateItem
            }
        }
        items.value = viewItems
    }

    fun persistPhotos(photoList: List<Photo>) {
        // Each entity is created with its position in photoList.
        val photoEntities = photoList.mapIndexed { index, photo ->
            PhotoEntityFactory.create(photo, index)
        }

        // The insert runs on the IO dispatcher inside viewModelScope; any exception is recorded to
        // Crashlytics and not rethrown, so a failed write leaves the UI unchanged.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    FSDatabase.instance
                        .dao
                        .insert(*photoEntities.toTypedArray())
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
        }
    }

    fun addPhoto(photoPath: String) {
        val context = App.getInstance().applicationContext
        // Republishes the header rows with a loading row while the photo is prepared and uploaded.
        publishItems()
        val disposable = ci.c_2.K(PhotoMetadata.load(context, photoPath))
            .n0(ni.a_2.a())
            .E { uploadPhoto(it) }
            .k0 { onPhotoUploaded(it) }

        // Keeping the disposable in subscriptions ties the upload's callbacks to the view model's
        // lifetime.
        subscriptions += disposable
    }

    private fun uploadPhoto(file: File?): ci.c_2<ApiResult<*>> {
        // A null file sends no request.
        return if (file != null) {
            val request = FoursquareApi.AddPhotoRequest(
                LocationCache.getLastLocation(),
                venueId,
                1,
                file
            )
            // The file is only marked for deletion when the JVM exits, not right after the request
            // is submitted.
            file.deleteOnExit()
            RequestQueue.instance.submit(request).withSchedulers()
        } else {
            ci.c_2.y()
        }
    }

    private fun onPhotoUploaded(result: ApiResult<*>) {
        // A failed upload comes back without data, as a failed page does in loadPhotos; it is
        // reported as an error instead, and the gallery still reloads from the first page.
        if (result.data != null) {
            showUploadedMessage()
        } else {
            ErrorReporter.getInstance().showMessage(App.getContext().getString(R.string.fw_error_generic))
            reset()
        }
    }

    /**
     * Names the venue in the success message, then reloads so the gallery is fetched again from
     * the first page.
     */
    private fun showUploadedMessage() {
        ErrorReporter.getInstance()
            .showMessage(App.getContext().getString(R.string.photo_upload_complete, venueName))
        reset()
    }

    /**
     * Each page request carries the current filter, sort order and cursor, so calling this right
     * after reset() fetches the first page and later calls fetch the next one.
     */
    fun loadPhotos() {
        val request =
            FoursquareApi.getVenuePhotoGallery(
                venueId,
                appliedPhotoFilter,
                sortPhotosRecent,
                cursor,
                33
            )
        val disposable = RequestQueue.instance.submit(request).withSchedulers()
            .k0 { result -> handleResponse(result.data) }
        subscriptions += disposable
    }
}
