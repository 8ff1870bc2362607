package com.teltania.foursquared.fragments.lists

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixtaren.api.FoursquareApi
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.TipListSearchResponse
import location.LocationManager
import logging.Logger
import network.ApiResponse
import network.RequestQueue
import transformers.RxTransformers
import viewmodels.BaseViewModel

/**
 * Publishes list search results as a flat list of a header per section followed by that section's
 * lists.
 */
class ListSearchViewModel(
    private val requestExecutor: RequestQueue,
    private val locationManager: LocationManager
) : BaseViewModel() {
    private val resultsData = MutableLiveData<List<FoursquareType>>()
    val results: LiveData<List<FoursquareType>> = resultsData
    private val querySubject: oi.a_2<String> = oi.a_2.I0()

    init {
        val disposables = subscriptions()
        // Responses with null sections are dropped and publish nothing.
        val disposable = querySubject.c()
            .p0 { searchLists(it) }
            .h(RxTransformers.unwrapResponse())
            .A { response -> response.sections != null }
            .N { buildItems(it) }
            .l0(
                { publishResults(it) },
                { logError(it) }
            )

        retainSubscriptions(addSubscription(disposables, disposable))
    }

    private fun searchLists(query: String): ci.c_2<ApiResponse<TipListSearchResponse>> {
        return requestExecutor.submitObservable(
            FoursquareApi.searchLists(
                locationManager.currentLocation(),
                query
            )
        ).n0(ni.a_2.c())
    }

    /**
     * Sections holding 2 and 3 lists give 7 items, and each header carries its section's list
     * count.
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

    fun onQueryChanged(query: CharSequence) {
        // Empty text is ignored, so clearing the field keeps the last results.
        if (query.isEmpty()) {
            return
        }
        querySubject.b(query.toString())
    }

    private fun logError(e: Throwable) {
        Logger.errorTagged(this.javaClass.name, e.message, e)
    }

    private fun publishResults(it: java.util.ArrayList<FoursquareType>) {
        resultsData.postValue(it)
    }
}
