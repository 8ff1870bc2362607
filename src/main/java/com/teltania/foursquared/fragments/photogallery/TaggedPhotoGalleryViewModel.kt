package com.teltania.foursquared.fragments.photogallery

import android.content.Context
import com.ixtaren.common.api.ApiRequests
import com.ixtaren.common.app.support.SnackbarHelper
import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.Photo
import com.ixtaren.lib.types.PhotoGalleryResponse
import com.ixtaren.location.LocationHistory
import com.ixtaren.network.ApiClient
import com.ixtaren.network.ApiResponse
import com.teltania.foursquared.R
import rx.Observable
import rx.subjects.BehaviorSubject
import java.util.HashSet

/**
 * The photos of a venue (paged by the gallery's cursor, narrowed by the applied filters) or of a
 * user (paged by offset), with the filters the venue's gallery offers.
 */
class TaggedPhotoGalleryViewModel {

    var venueId: String? = null
    var userId: String? = null

    val photos: MutableList<Photo> = ArrayList()
    var filters: List<PhotoGalleryResponse.Filter>? = null
    var filterGroups: List<PhotoGalleryResponse.FilterGroups>? = null
    val appliedFilters = HashSet<String>()
    var sortRecent = false
    var totalCount = 0
    var hasMore = true
    var resultsLabel: String? = null

    val photosSubject: BehaviorSubject<List<Photo>> = BehaviorSubject.create()
    val loadingSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private var context: Context? = null
    private var cursor: String? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun hasVenue() = venueId != null

    /**
     * The next page; it replaces nothing, it is added to the photos already shown. A page that
     * fails to load is reported to the user.
     */
    fun fetchPhotoGallery(): Observable<ApiResponse<PhotoGalleryResponse>> {
        val venue = venueId
        val request = if (venue != null) {
            FoursquareApi.getVenuePhotoGallery(venue, if (appliedFilters.isEmpty()) null else appliedFilters.joinToString(","),
                    sortRecent, cursor, PAGE_SIZE)
        } else {
            FoursquareApi.getUserPhotoGallery(userId, photos.size, PAGE_SIZE)
        }
        return ApiClient.get().toObservable<PhotoGalleryResponse>(request)
                .doOnSubscribe { loadingSubject.onNext(true) }
                .doOnNext { if (!it.isSuccessful) SnackbarHelper.getInstance().showError(it.error) }
                .doOnNext { onPage(it.result) }
                .doOnTerminate { loadingSubject.onNext(false) }
                .onErrorResumeNext(Observable.empty())
    }

    /** Starts again from the first page. */
    fun reload(): Observable<ApiResponse<PhotoGalleryResponse>> {
        photos.clear()
        cursor = null
        hasMore = true
        return fetchPhotoGallery()
    }

    fun toggleFilter(filter: PhotoGalleryResponse.Filter): Observable<ApiResponse<PhotoGalleryResponse>> {
        if (!appliedFilters.remove(filter.id)) {
            appliedFilters.add(filter.id)
        }
        return reload()
    }

    fun applyFilters(selectedFilters: HashSet<String>, sortRecent: Boolean): Observable<ApiResponse<PhotoGalleryResponse>> {
        appliedFilters.clear()
        appliedFilters.addAll(selectedFilters)
        this.sortRecent = sortRecent
        return reload()
    }

    /**
     * Adds the photo at path to the venue, then shows the gallery again with it. A failed upload
     * is reported to the user, and the gallery is shown again all the same.
     */
    fun uploadPhoto(path: String): Observable<ApiResponse<PhotoGalleryResponse>> {
        val request = ApiRequests.AddVenuePhoto(LocationHistory.getLastLocation(), venueId, 1, path)
        return ApiClient.get().toObservable<FoursquareType>(request)
                .doOnNext { if (!it.isSuccessful) SnackbarHelper.getInstance().showError(it.error) }
                .flatMap { reload() }
                .onErrorResumeNext(Observable.empty())
    }

    private fun onPage(response: PhotoGalleryResponse?) {
        if (response == null) {
            hasMore = false
            return
        }
        response.photos?.let { page ->
            photos.addAll(page)
            cursor = page.cursor
        }
        totalCount = response.totalCount
        hasMore = if (venueId != null) response.hasMorePhotos() else photos.size < totalCount
        response.filterGroups?.let { groups ->
            filterGroups = groups
            filters = groups.flatMap { it.filters ?: emptyList() }
        }
        resultsLabel = context?.resources?.getQuantityString(R.plurals.pA2_photo_count, totalCount, totalCount)
        photosSubject.onNext(photos)
    }

    private companion object {
        const val PAGE_SIZE = 30
    }
}
