/*
 * Searches tip lists near the current location and publishes them as a header per section followed
 * by that section's lists. onQueryChanged pushes non-empty queries into a subject; the pipeline
 * built in init turns each query into a request, converts the response into items and posts them
 * to results.
 */
package com.teltania.foursquared.fragments.lists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixtaren.api.FoursquareApi
import com.ixtaren.architecture.BaseViewModel
import com.ixtaren.common.util.extension.handleErrors
import com.ixtaren.core.Logger
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.TipListSearchResponse
import com.ixtaren.location.LocationProvider
import com.ixtaren.network.ApiClient
import com.ixtaren.network.ApiResponse
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * The search pipeline is subscribed when the object is constructed.
 */
class ListSearchViewModel(
    private val requestExecutor: ApiClient
) : BaseViewModel() {
    private val resultsData = MutableLiveData<List<FoursquareType>>()
    val results: LiveData<List<FoursquareType>> = resultsData
    /**
     * Has no initial value, so no request runs until the first non-empty query.
     */
    private val querySubject: BehaviorSubject<String> = BehaviorSubject.create()

    init {
        // switchMap drops the previous request when a new query arrives, so only the latest
        // query's response is published. The pipeline's subscription is combined with the existing
        // subscriptions and stored back.
        val disposables = subscriptions
        // Responses with null sections are dropped and publish nothing; so are failed calls.
        val disposable = querySubject.asObservable()
            .switchMap { searchLists(it) }
            .handleErrors { }
            .filter { response -> response.sections != null }
            .map { buildItems(it) }
            .subscribe(
                { publishResults(it) },
                { logError(it) }
            )

        subscriptions = plus(disposables, disposable)
    }

    /**
     * The current location is read when each request is built, not when the object is created.
     */
    private fun searchLists(query: String): Observable<ApiResponse<TipListSearchResponse>> {
        return requestExecutor.submitObservable<TipListSearchResponse>(
            FoursquareApi.searchLists(
                LocationProvider.getCurrentLocation(),
                query
            )
        ).subscribeOn(Schedulers.io())
    }

    /**
     * For example, a section with 2 lists and another with 0 give: a header with count 2, 2 list
     * items, then a header with count 0.
     */
    private fun buildItems(listSearchResponse: TipListSearchResponse): ArrayList<FoursquareType> {
        val foursquareTypes = arrayListOf<FoursquareType>()
        listSearchResponse.sections?.let { sections ->
            sections.forEach { section ->
                foursquareTypes.add(
                    ListsItemAdapter.HeaderItem(
                        section.title.text,
                        section.lists.size,
                        false
                    )
                )
                section.lists.map { ListsItemAdapter.ListItem(it) }
                    .also { foursquareTypes.addAll(it) }
            }
        }
        return foursquareTypes
    }

    /**
     * An empty query is ignored, and the last results stay published.
     */
    fun onQueryChanged(query: CharSequence) {
        if (query.isEmpty()) {
            return
        }
        // Repeating the same query still sends a new request, since nothing filters out
        // duplicates.
        querySubject.onNext(query.toString())
    }

    private fun logError(e: Throwable) {
        Logger.errorTagged(this.javaClass.name, e.message, e)
    }

    /**
     * postValue is used because responses arrive on an io thread.
     */
    private fun publishResults(it: java.util.ArrayList<FoursquareType>) {
        resultsData.postValue(it)
    }
}
