/*
 * Backs the add-to-list autocomplete screen: search(query) records the query, then either
 * publishes an empty list at once (empty query) or returns a venue request built from listId, the
 * explore location from callbacks and DEFAULT_SIZE. Once a caller subscribes, that request posts
 * loading states and a flattened header-and-venue list to LiveData. results() turns that list
 * LiveData into an Rx stream. attachCallbacks must come before any non-empty search or displayName
 * call, since both read callbacks. listId, listName and the query are written to and read back
 * from a Parcel in a fixed order.
 */
package com.teltania.foursquared.fragments.lists

import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.ixtaren.api.FoursquareApi
import com.ixtaren.architecture.BaseViewModel
import com.ixtaren.common.util.extension.BaseParcelable
import com.ixtaren.core.Logger
import com.ixtaren.lib.types.Group
import com.ixtaren.lib.types.Groups
import com.ixtaren.lib.types.TextEntitiesWithObject
import com.ixtaren.network.ApiClient
import com.ixtaren.network.ApiResponse
import rx.Observable
import rx.schedulers.Schedulers
import rx.subscriptions.Subscriptions
import kotlin.properties.Delegates

/**
 * Each published list and loading state carries the query it was made for, because a request for
 * an earlier query can still finish after a newer one starts. The screen keeps it in its saved
 * state (list id, name and query).
 */
class AddToListAutocompleteViewModel(private val requestExecutor: ApiClient) : BaseViewModel(), BaseParcelable {

    /**
     * Used by CREATOR, so a restored instance always talks to ApiClient.getInstance().
     */
    constructor() : this(ApiClient.getInstance())

    /**
     * Delegates.notNull throws IllegalStateException if this is read before attachCallbacks, for
     * example by a non-empty search or displayName.
     */
    var callbacks: AddToListAutocompleteFragment.Callbacks by Delegates.notNull()

    private var listId: String? = null
    private var listName: String? = null

    data class State(val showLoading: Boolean = false, val query: String? = null)
    data class ListData(
        val list: List<AddToListAutocompleteAdapter.AddToListRVItem>,
        val query: String?
    )

    /**
     * Written with setValue in search and setList, so those calls must happen on the main thread,
     * as LiveData requires.
     */
    private val queryLiveData = MutableLiveData<String>()
    val query: LiveData<String> = queryLiveData
    /**
     * Updated with postValue because the request's callbacks run on an io thread; if several posts
     * land before the main thread runs, only the last one is delivered.
     */
    private val stateLiveData = MutableLiveData<State>()
    val state: LiveData<State> = stateLiveData
    private val listLiveData = MutableLiveData<ListData>()
    val listData: LiveData<ListData> = listLiveData

    /**
     * Resets the query to "" but leaves the last listData in place until the next search posts a
     * new one.
     */
    fun setList(listId: String, listName: String) {
        queryLiveData.value = ""
        this.listId = listId
        this.listName = listName
    }

    fun getListId(): String? {
        return listId
    }

    fun attachCallbacks(callbacks: AddToListAutocompleteFragment.Callbacks) {
        this.callbacks = callbacks
    }

    fun initListId(listId: String?) {
        this.listId = listId
    }

    fun initListName(listName: String?) {
        this.listName = listName
    }

    /**
     * Returns "" both before any query is set and after a restore that read a null query.
     */
    fun currentQuery(): String = query.value ?: ""

    /** The name of the place the venues are searched near. */
    fun displayName(): String = callbacks.getExploreLocation().displayName ?: ""

    /** The results of each search, as the screen shows them: a header per group, then its venues. */
    fun results(): Observable<List<AddToListAutocompleteAdapter.AddToListRVItem>> = Observable.create { subscriber ->
        val observer = Observer<ListData> { subscriber.onNext(it.list) }
        listData.observeForever(observer)
        subscriber.add(Subscriptions.create { listData.removeObserver(observer) })
    }

    /**
     * Runs the search when the returned observable is subscribed; its results come through
     * [results].
     */
    fun search(query: String): Observable<ApiResponse<Groups<TextEntitiesWithObject>>> {
        // Set before the length check so that an empty query is recorded too.
        queryLiveData.value = query

        when (query.length) {
            0 -> {
                // An empty query sends no request and posts no loading state; the screen just gets
                // an empty list tagged with "".
                listLiveData.postValue(
                    ListData(
                        emptyList(),
                        query
                    )
                )
                return Observable.empty()
            }

            else -> {
                // A failure is logged and then replaced by an empty stream, so the subscriber sees
                // completion, never onError. Loading is shown when the subscription starts and
                // hidden when the request ends, whether it succeeds or fails.
                val location = callbacks.getExploreLocation()
                val groupsRequest = FoursquareApi.getListAutocompleteRequest(
                    listId,
                    location,
                    query,
                    DEFAULT_SIZE
                )

                // The caller's subscription runs it; this method cancels none of the earlier ones.
                return requestExecutor.submitObservable<Groups<TextEntitiesWithObject>>(groupsRequest)
                    .subscribeOn(Schedulers.io())
                    .doOnTerminate { hideLoading(query) }
                    .doOnSubscribe { showLoading(query) }
                    .doOnNext { onGroupsReceived(query, it) }
                    .doOnError { logError(it) }
                    .onErrorResumeNext(Observable.empty())
            }
        }
    }

    /**
     * Runs after any list from onGroupsReceived has been posted, because terminate comes after the
     * last onNext.
     */
    private fun hideLoading(query: String) {
        stateLiveData.postValue(State(showLoading = false, query = query))
    }

    private fun showLoading(query: String) {
        stateLiveData.postValue(State(showLoading = true, query = query))
    }

    /**
     * A response whose result is null still posts an empty list, which clears the results shown
     * for this query.
     */
    private fun onGroupsReceived(query: String, response: ApiResponse<Groups<TextEntitiesWithObject>>) {
        listLiveData.postValue(
            ListData(
                flattenGroups(response.result), query
            )
        )
    }

    /**
     * For example, groups with 3 and 2 venues give 7 items: header, 3 venues, header, 2 venues.
     */
    private fun flattenGroups(groups: Groups<TextEntitiesWithObject>?): List<AddToListAutocompleteAdapter.AddToListRVItem> {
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
        return listOf(headerViewItem) + userViewItems
    }

    /**
     * Tagged with the class's simple name; the error is not rethrown.
     */
    private fun logError(e: Throwable) {
        Logger.error(javaClass.simpleName, e.message, e)
    }

    companion object {
        /**
         * Passed as the size argument of every autocomplete request.
         */
        private const val DEFAULT_SIZE = 10

        @JvmField val CREATOR: Parcelable.Creator<AddToListAutocompleteViewModel> = object : Parcelable.Creator<AddToListAutocompleteViewModel> {
            // callbacks are not restored here, so attachCallbacks must be called again before
            // searching; a null query read back leaves currentQuery returning "".
            override fun createFromParcel(source: Parcel) = AddToListAutocompleteViewModel().apply {
                listId = source.readString()
                listName = source.readString()
                queryLiveData.value = source.readString()
            }

            override fun newArray(size: Int): Array<AddToListAutocompleteViewModel?> = arrayOfNulls(size)
        }
    }

    /**
     * The order must match createFromParcel: listId, listName, query; any of them may be written
     * as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(listId)
        dest.writeString(listName)
        dest.writeString(query.value)
    }

}
