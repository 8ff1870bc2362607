package com.teltania.foursquared.ui.venue

import analytics.ListAnalytics
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixtaren.common.util.extension.ToggleResult
import com.ixtaren.lib.types.PhotoResponse
import com.ixtaren.lib.types.Tip
import com.ixtaren.lib.types.TipList
import com.ixtaren.lib.types.TipListResponse
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueHoursResponse
import com.teltania.foursquared.R
import com.teltania.foursquared.ui.pmow.PmowListActionType
import dateutil.toFormattedString
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import lists.ListsRepository
import logging.Logger
import resource.Resource
import venueui.ListAction
import venueui.VenueDialog

class VenueDetailViewModel(
    val venueId: String,
    private val context: Context,
    private val listsRepository: ListsRepository,
) : ViewModel() {
    private val _uiState = MutableUiState()

    val uiState: UiState = _uiState

    private var _venue: Venue? = null
    val currentVenue: Venue? get() = _venue

    private val tipListsById = mutableMapOf<String, TipList>()

    // Newest lists first
    fun sortTipListsByUpdatedAt(tipLists: Collection<TipList>): List<TipList> =
        tipLists.sortedByDescending { it.updatedAt }

    // Newest tips first
    fun sortTipsByCreatedAt(tips: Collection<Tip>): List<Tip> =
        tips.sortedByDescending { it.createdAt }

    /**
     * Intervals are joined with ", ", for example "9:00 AM - 5:00 PM, 6:00 PM - 10:00 PM".
     */
    fun formatHoursIntervals(intervals: List<VenueHoursResponse.Interval>): String =
        intervals.joinToString { interval ->
            "${interval.start?.toFormattedString("h:mm a")} - ${interval.end?.toFormattedString("h:mm a")}"
        }

    /**
     * Runs every toggle concurrently and waits for all of them. Any result other than ADDED is
     * treated as a removal. The venue is refreshed whether or not a call failed.
     */
    fun invokeListedActions(listedActions: Map<String, ToggleResult>) {
        viewModelScope.launch {
            val actionsDeferred = mutableListOf<Deferred<Resource<Any>>>()
            var addedCount = 0
            var firstAddedListId: String? = null
            for ((listId, toggleResult) in listedActions) {
                val actionDeferred: Deferred<Resource<Any>> = if (toggleResult == ToggleResult.ADDED) {
                    trackEvent(ListAnalytics.addVenueToList("batman-venue-page", venueId, listId))
                    // Only the first ADDED entry in map iteration order is kept. For example,
                    // three lists added gives a count of 3 and the dialog names only the first
                    // list.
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
            // Failures come back as Resource.Error values, so all calls finish before any result
            // is checked.
            val results = actionsDeferred.awaitAll()
            if (results.any { it is Resource.Error }) {
                // The non-null assertion holds because any() just found an error. Only the first
                // error is logged.
                val error = results.firstOrNull { it is Resource.Error }!! as Resource.Error
                Logger.error("Error adding/removing venue from lists", error.exception)
            } else if (addedCount > 0 && firstAddedListId != null) {
                // The list name is null when the id is not in tipListsById.
                showDialog(VenueDialog.AddedToLists(tipListsById[firstAddedListId]?.name, addedCount))
            }
            refreshVenue()
        }
    }

    fun performCreateEditListAction(action: ListAction) {
        viewModelScope.launch {
            // Only CREATE calls the repository. Any other action type emits Loading and nothing
            // else.
            flow<Resource<TipListResponse>> {
                emit(Resource.Loading)
                if (action.type == PmowListActionType.CREATE) {
                    val result = listsRepository.createList(action.name, action.description, action.isPublic)
                    emit(result)
                }
            }.collect { result ->
                when (result) {
                    is Resource.Success -> {
                        uiState.listSaving.value = true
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
     * Loading is ignored. On success, the message is sent before the photos are fetched again.
     */
    inner class PhotoResponseCollector : FlowCollector<Resource<PhotoResponse>> {
        override suspend fun emit(value: Resource<PhotoResponse>) {
            when (value) {
                is Resource.Loading -> Unit
                is Resource.Success -> {
                    val message = context.getString(R.string.got_venue_photos, currentVenue?.name)
                    sendEvent(UiEvent.Message.StringLiteral(message))
                    fetchPhotosFor()
                }

                is Resource.Error -> {
                    sendEvent(UiEvent.Message.StringResource(R.string.venue_photo_load_error))
                }
            }
        }
    }
}
