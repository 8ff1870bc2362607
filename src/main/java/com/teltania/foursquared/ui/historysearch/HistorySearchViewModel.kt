/*
 * Searches the user's history-completion data locally as the user types. On creation the view
 * model requests that data once; on success it keeps it and turns its suggested items into
 * suggestion hits. onQueryChanged matches the trimmed query as a case-insensitive, word-start
 * pattern against category, geography and venue names, storing full hit lists and three-item
 * previews in a Compose state. onHitSelected opens a section with the full list for the selected
 * hit's kind. Queries typed before the data arrives are ignored.
 */
package com.teltania.foursquared.ui.historysearch

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.ixtaren.api.UsersApi
import com.ixtaren.common.R
import com.ixtaren.common.app.support.ActionLogger
import com.ixtaren.lib.types.Category
import com.ixtaren.lib.types.DisplayGeo
import com.ixtaren.lib.types.HistoryCompletion
import com.ixtaren.lib.types.SuggestedItem
import com.ixtaren.lib.types.Venue
import com.teltania.foursquared.viewmodel.BaseViewModel
import extensions.limit
import kotlinx.coroutines.launch
import location.LocationProvider
import network.RequestQueue
import resource.Resource
import resource.Resources
import searchmodel.HistorySearchState
import searchmodel.SearchHit
import searchmodel.SearchHitFactory
import searchmodel.SectionState

@SuppressLint("StaticFieldLeak")
class HistorySearchViewModel(
    private val requestExecutor : RequestQueue,
    private val context: Context
) : BaseViewModel(ActionLogger.get()) {

    /**
     * Null until the completion request succeeds; while it is null, onQueryChanged does nothing.
     */
    private var historyCompletion: HistoryCompletion? = null
    /**
     * Each setState swaps in a whole new immutable state, which Compose readers of this value
     * observe as a change.
     */
    private val state = mutableStateOf(HistorySearchState())


    fun getState(): HistorySearchState {
        return state.value
    }


    /**
     * Only the section is reset; query, hits, previews and suggestions stay.
     */
    fun clearResults() {
        setState(
            getState().copy(
                sectionState = SectionState()
            )
        )
    }


    private fun setState(newState: HistorySearchState) {
        state.value = newState
    }


    fun onQueryChanged(query: String) {
        historyCompletion?.let { completion ->

            val trimmedQuery = query.trim()
            // A repeated non-blank query returns early, so "pizza " after "pizza" trims to the
            // same text and is skipped; a blank query always passes, so the state can be reset to
            // suggestions.
            if (trimmedQuery == getState().query && query.isNotBlank()) {
                // No use in redoing the same search
                return
            }

            if (trimmedQuery.isBlank()) {
                // Blank search, don't search for results. Show Suggestions.
                setState(HistorySearchState(suggestions = getState().suggestions))

            } else {
                // Search the completion data for query matches
                val matchedCategories = searchCategories(completion.categories, trimmedQuery)
                val matchedGeos = searchGeographies(completion.geographies, trimmedQuery)
                val matchedVenues = searchVenues(completion.venues, trimmedQuery)

                // Only query and noResults change in this branch, so hit lists from the previous
                // query stay in the state.
                if (matchedCategories.isEmpty()
                    && matchedGeos.isEmpty()
                    && matchedVenues.isEmpty()) {

                    // No results found.
                    setState(
                        getState().copy(
                            query = trimmedQuery,
                            noResults = true
                        )
                    )
                } else {
                    // Results found.
                    setState(
                        getState().copy(
                            query = trimmedQuery,
                            noResults = false,

                            preCategories = matchedCategories.limit(3),
                            categories = matchedCategories,

                            preGeographies = matchedGeos.limit(3),
                            geographies = matchedGeos,

                            preVenues = matchedVenues.limit(3),
                            venues = matchedVenues,

                            sectionState = SectionState()
                        )
                    )
                }
            }

        }
    }


    /**
     * The section lists every hit of the selected kind from the last search, not only the selected
     * hit; a hit of any other subtype opens it with an empty title and no content.
     */
    fun onHitSelected(hit: SearchHit) {

        var sectionTitle: String = ""
        var sectionContent: List<SearchHit> = emptyList()
        if (hit is SearchHit.Category) {
            // Category hit selected. Show the category section.
            sectionTitle = context.getString(R.string.header_categories)
            sectionContent = getState().categories
        } else if (hit is SearchHit.Geo) {
            // Geo hit selected. Show the geo section.
            sectionTitle = context.getString(R.string.header_geo)
            sectionContent = getState().geographies
        } else if (hit is SearchHit.Venue) {
            // Venue hit selected. Show the venue section.
            sectionTitle = context.getString(R.string.header_venues)
            sectionContent = getState().venues
        }

        setState(
            getState().copy(
                sectionState = SectionState(
                    title = sectionTitle,
                    open = true,
                    content = sectionContent
                )
            )
        )
    }


    /**
     * Items with a null name are skipped; the match's range within the name is passed to the
     * factory with the item.
     */
    private fun searchCategories(haystack: List<Category>?, query: String): List<SearchHit.Category> {
        val pattern = buildPattern(query)
        if (pattern == null || haystack == null) {
            return emptyList()
        }

        val hits = mutableListOf<SearchHit.Category>()
        haystack.forEach { item ->
            val hit = item.name?.let { name ->
                pattern.find(name)?.let { match ->
                    SearchHitFactory.categoryHit(item, match.range)
                }
            }
            hit?.let { hits.add(it) }
        }
        return hits
    }


    private fun searchGeographies(haystack: List<DisplayGeo>?, query: String): List<SearchHit.Geo> {
        val pattern = buildPattern(query)
        if (pattern == null || haystack == null) {
            return emptyList()
        }

        val hits = mutableListOf<SearchHit.Geo>()
        // The geo and venue factories may return null, and such items are left out of the hits.
        haystack.forEach { item ->
            pattern.find(item.name)?.let { match ->
                SearchHitFactory.geoHit(item, match.range)?.let { hits.add(it) }
            }
        }
        return hits
    }


    private fun searchVenues(haystack: List<Venue>?, query: String): List<SearchHit.Venue> {
        val pattern = buildPattern(query)
        if (pattern == null || haystack == null) {
            return emptyList()
        }

        val hits = mutableListOf<SearchHit.Venue>()
        haystack.forEach { item ->
            pattern.find(item.name)?.let { match ->
                SearchHitFactory.venueHit(item, match.range)?.let { hit -> hits.add(hit) }
            }
        }
        return hits
    }


    /**
     * The query is escaped so it matches literally, \b makes it start at a word boundary and (?i)
     * makes it case-insensitive: "bar" matches "Sports Bar" and "Barbecue" but not "Crowbar".
     */
    private fun buildPattern(text: CharSequence): Regex? {
        return if (text.isBlank()) {
            null
        } else {
            val escaped = Regex.escape(text.toString())
            "\\b(?i)$escaped".toRegex()
        }
    }


    /**
     * Property initializers above run before this block, so state and historyCompletion exist when
     * the request's result is handled.
     */
    init {
        requestHistoryCompletion()
    }

    // Loads the history completion data used for suggestions and matching.
    private fun requestHistoryCompletion() {
        viewModelScope.launch {
            val request = UsersApi.historyCompletionRequest("self", LocationProvider.getLastKnownLocation())
            val result = requestExecutor.executeSuspend(request)
            handleCompletionResult(Resources.fromResult(result))
        }
    }


    private fun handleCompletionResult(result: Resource<HistoryCompletion>) {
        if (result is Resource.Success) {
            historyCompletion = result.value

            // Each suggested item must carry the object that matches its type, or the !! throws;
            // null suggestedItems gives an empty list.
            val suggestions = result.value.suggestedItems?.map { item ->
                when (item.type) {
                    SuggestedItem.Type.CATEGORY -> SearchHitFactory.categoryHit(item.category!!)
                    SuggestedItem.Type.GEO -> SearchHitFactory.geoHit(item.geo!!)
                    SuggestedItem.Type.VENUE -> SearchHitFactory.venueHit(item.venue!!)
                }

            } ?: emptyList()

            setState(getState().copy(suggestions = suggestions))
        }

        // Loading and error results leave the state unchanged, so no suggestions appear and typed
        // queries stay ignored.
        if (result is Resource.Loading) {
        }

        if (result is Resource.Error) {
        }
    }



    companion object {}


}
