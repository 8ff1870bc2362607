package com.teltania.foursquared.fragments.lists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.types.Group
import com.ixtaren.lib.types.Groups
import com.ixtaren.lib.types.TextEntitiesWithObject
import explore.ExploreLocationProvider
import logging.Logger
import network.ApiResponse
import network.RequestQueue
import viewmodels.BaseViewModel
import kotlin.properties.Delegates

/**
 * Each published list and loading state carries the query it was made for, because a request for
 * an earlier query can still finish after a newer one starts.
 */
class AddToListAutocompleteViewModel(private val requestExecutor: RequestQueue) : BaseViewModel() {

    /**
     * Must be assigned before any non-empty search; Delegates.notNull throws IllegalStateException
     * if it is read while unset.
     */
    var callbacks: ExploreLocationProvider.Callbacks by Delegates.notNull()

    private var listId: String? = null
    private var listName: String? = null

    data class State(val showLoading: Boolean = false, val query: String? = null)
    data class ListData(
        val list: List<AddToListAutocompleteAdapter.AddToListRVItem>,
        val query: String?
    )

    private val queryLiveData = MutableLiveData<String>()
    val query: LiveData<String> = queryLiveData
    private val stateLiveData = MutableLiveData<State>()
    val state: LiveData<State> = stateLiveData
    private val listLiveData = MutableLiveData<ListData>()
    val listData: LiveData<ListData> = listLiveData

    fun setList(listId: String, listName: String) {
        // Clears the shown query without running a search; listId is only read by later searches.
        queryLiveData.value = ""
        this.listId = listId
        this.listName = listName
    }

    fun getListId(): String? {
        return listName
    }

    fun search(query: String) {
        queryLiveData.value = query

        // An empty query sends no request and posts an empty list, so results from the previous
        // text are cleared.
        when (query.length) {
            0 -> {
                listLiveData.postValue(
                    ListData(
                        emptyList(),
                        query
                    )
                )
            }

            else -> {
                // listId is null here if setList was never called, and it is passed on as is.
                val location = callbacks.getExploreLocation()
                val groupsRequest = FoursquareApi.getListAutocompleteRequest(
                    listId,
                    location,
                    query,
                    DEFAULT_SIZE
                )

                // Every non-empty search adds another disposable; this method cancels none of the
                // earlier ones.
                val compositeDisposable = subscriptions()
                val disposable = requestExecutor.submitObservable(groupsRequest)
                    .n0(ni.a_2.c())
                    .t { hideLoading(query) }
                    .v { showLoading(query) }
                    .l0({ onGroupsReceived(query, it) }, { logError(it) })
                retainSubscriptions(addSubscription(compositeDisposable, disposable))
            }
        }
    }

    private fun hideLoading(query: String) {
        stateLiveData.postValue(State(showLoading = false, query = query))
    }

    private fun showLoading(query: String) {
        stateLiveData.postValue(State(showLoading = true, query = query))
    }

    private fun onGroupsReceived(query: String, response: ApiResponse<Groups>) {
        listLiveData.postValue(
            ListData(
                flattenGroups(response.result()), query
            )
        )
    }

    private fun flattenGroups(groups: Groups?): List<AddToListAutocompleteAdapter.AddToListRVItem> {
        // A null result posts an empty list instead of an error.
        return when (groups) {
            null -> emptyList()
            else -> groups.flatMap { flattenGroup(it) }
        }
    }

    // Each group becomes a header followed by one item per entry
    private fun flattenGroup(group: Group<TextEntitiesWithObject>): List<AddToListAutocompleteAdapter.AddToListRVItem> {
        val headerViewItem = AddToListAutocompleteAdapter.AddToListRVItem.HeaderViewItem(group.name)
        val userViewItems = group.map {
            AddToListAutocompleteAdapter.AddToListRVItem.VenueViewItem(
                it
            )
        }
        // A group with no entries still yields its header; groups of 3 and 0 entries give 5 items.
        return listOf(headerViewItem) + userViewItems
    }

    private fun logError(e: Throwable) {
        Logger.error(e.message, e)
    }

    companion object {
        /**
         * Maximum results asked for per autocomplete request.
         */
        private const val DEFAULT_SIZE = 10
    }

}
