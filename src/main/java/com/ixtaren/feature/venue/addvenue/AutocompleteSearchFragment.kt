/*
 * Lets the user find a venue, venue chain or category by typing, and returns the chosen item to
 * the calling activity. createIntent packs the search type's ordinal, an optional location and ids
 * to exclude into the arguments, and onActivityCreated reads them back, sets the type and builds
 * the matching adapter. Each query from the search box goes to search, which requests autocomplete
 * results for the type's group, drops excluded ids and fills the adapter. Tapping an item calls
 * setResultAndFinish, which sets RESULT_OK with that item and finishes the activity.
 */
package com.ixtaren.feature.venue.addvenue

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import b9.RequestQueue
import com.ixtaren.api.FoursquareApi
import com.ixtaren.common.R
import com.ixtaren.common.app.support.BaseFragment
import com.ixtaren.lib.FoursquareLocation
import com.ixtaren.lib.types.AutoComplete
import com.ixtaren.lib.types.Category
import com.ixtaren.lib.types.FoursquareType
import com.ixtaren.lib.types.Venue
import com.ixtaren.lib.types.VenueChain
import f9.ItemAdapter
import java.util.concurrent.TimeUnit
import k7.RxUtils
import kotlin.properties.Delegates
import l7.Bundles
import l7.Drawables
import l7.fragmentShellIntent
import l7.stringKey
import u7.AutocompleteCategoryAdapter
import u7.AutocompleteVenueAdapter
import u7.AutocompleteVenueChainAdapter
import v8.Locations
import y6.SearchFragmentBinding

class AutocompleteSearchFragment : BaseFragment() {

    // Ids passed in the arguments that are left out of the search results
    private val excludeIds: Set<String> by lazy {
        // Read once, on first use; missing arguments or a missing list give an empty set, so
        // nothing is filtered.
        Bundles.get<List<String>>(arguments, INTENT_EXCLUDE_ITEMS)?.toSet() ?: emptySet()
    }

    /**
     * groupName is sent as the request group. createIntent stores the ordinal and
     * onActivityCreated indexes values() with it, so the entry order defines what each stored
     * number means.
     */
    enum class SearchType(val groupName: String) {
        VENUE("venues"),
        VENUE_CHAIN("venuechains"),
        CATEGORY("categories");

    }

    private var binding: SearchFragmentBinding? = null
    private var searchType: SearchType? = null
    /**
     * Its concrete class always matches searchType, because search casts it back to that class
     * when results arrive.
     */
    lateinit var adapter: ItemAdapter<out FoursquareType, out RecyclerView.ViewHolder>
    /**
     * The handle of the latest request, replaced on each search.
     */
    private var searchJob: ci.j? = null
    /**
     * Stays Locations.unknown() unless the arguments carry a location.
     */
    private var currentLocation: FoursquareLocation = Locations.unknown()

    /**
     * Needs the view, since setupAdapter uses binding!!; onActivityCreated runs after
     * onViewCreated, so the binding exists by then.
     */
    fun setSearchType(searchType: SearchType) {
        this.searchType = searchType
        setupAdapter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments?.let {
            // Bundle.getInt returns 0 for a missing key, so no type argument means VENUE; a stored
            // ordinal outside the enum throws.
            setSearchType(SearchType.values()[it.getInt(INTENT_SEARCH_TYPE_ORDINAL)])
            val location = it.getParcelable<FoursquareLocation>(INTENT_SEARCH_LOCATION)
            if (location != null) {
                currentLocation = location
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here, so binding!! anywhere after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets a shared-element transition that uses the same key target the search box.
        ViewCompat.setTransitionName(binding!!.searchBox, TRANSITION_SEARCH_BOX)

        binding!!.searchBox.let {
            // A generic hint set first; setupAdapter later calls setHint with a type-specific
            // string.
            it.setHintWithIcon(R.drawable.ic_searchglass, R.string.search_venue_chain)
            it.setClearIcon(
                it.context?.let { context ->
                    Drawables.get(
                        context,
                        R.drawable.ic_close
                    )
                }
            )
            // Each query that reaches the final lambda is handed to search.
            it.textChanges.n(400, TimeUnit.MILLISECONDS)
                .T().h(bindToLifecycle<CharSequence>())
                .P(fi.a.b())
                .k0 { query -> search(query) }
        }
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    /**
     * Builds the adapter for the current type; the callback it gets ends the screen with the
     * tapped item as the result.
     */
    private fun setupAdapter() {
        when (searchType) {
            SearchType.VENUE -> {
                binding!!.searchBox.setHint(context?.getString(R.string.search_venue))
                adapter = AutocompleteVenueAdapter(
                    this,
                    object : Function1<Venue, Unit> {
                        override fun invoke(venue: Venue) {
                            setResultAndFinish(venue)
                        }
                    }
                )
            }
            SearchType.VENUE_CHAIN -> {
                binding!!.searchBox.setHint(context?.getString(R.string.search_venue_chain))
                adapter = AutocompleteVenueChainAdapter(
                    this,
                    object : Function1<VenueChain, Unit> {
                        override fun invoke(venueChain: VenueChain) {
                            setResultAndFinish(venueChain)
                        }
                    }
                )
            }
            SearchType.CATEGORY -> {
                binding!!.searchBox.setHint(context?.getString(R.string.enter_search_term_hint))
                adapter = AutocompleteCategoryAdapter(
                    this,
                    object : Function1<Category, Unit> {
                        override fun invoke(category: Category) {
                            setResultAndFinish(category)
                        }
                    }
                )
            }
            else -> {}
        }

        binding!!.recyclerView.adapter = adapter
    }

    private fun search(query: CharSequence?) {
        // Runs before the null and empty checks, so the previous searchJob goes to RxUtils.dispose
        // on every call, including calls that return early.
        RxUtils.dispose(searchJob)

        query ?: return
        val type = searchType ?: return

        // Clearing the search box empties the list instead of sending a request.
        if (query.isEmpty()) {
            adapter.clear()
            return
        }

        // Asks for at most 20 results, limited to the type's group, e.g. "venues" for VENUE.
        val requestBuilder = FoursquareApi.AutoCompleteRequestBuilder()
            .setCurrentLocation(currentLocation)
            .setQuery(query.toString())
            .setLimit(20)
            .setGroup(type.groupName)
        // Only category searches ask for private categories and set the top-level filter.
        if (type == SearchType.CATEGORY) {
            requestBuilder.setIncludePrivateCategories(true).setFilterTopLevelCats(true)
        }

        searchJob = RequestQueue.get().execute(requestBuilder.build())
            .n0(ni.a.c())
            .h(RxUtils.apiTransformer())
            .h(bindToLifecycle<AutoComplete?>())
            .P(fi.a.b())
            .k0 { complete ->
                // Show the results that were not excluded by the caller
                when (type) {
                    // For example, with excludeIds {"a"} and venues with ids "a" and "b", only "b"
                    // is shown; a null list shows nothing.
                    SearchType.VENUE ->
                        (adapter as AutocompleteVenueAdapter).setItems(
                            complete.venues.orEmpty().filter { excludeIds.contains(it.id).not() }
                        )
                    SearchType.VENUE_CHAIN ->
                        (adapter as AutocompleteVenueChainAdapter).setItems(
                            complete.venueChains.orEmpty().filter { excludeIds.contains(it.id).not() }
                        )
                    SearchType.CATEGORY ->
                        (adapter as AutocompleteCategoryAdapter).setItems(
                            complete.categories.orEmpty().filter { excludeIds.contains(it.id).not() }
                        )
                }
            }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // No result is set on this path, so the caller gets the activity's default result code.
        activity?.supportFinishAfterTransition()
    }

    /**
     * Callers read the item back under INTENT_RESULT_ITEM.
     */
    private fun setResultAndFinish(item: Parcelable) {
        val intent = Intent().apply {
            putExtra(INTENT_RESULT_ITEM, item)
        }
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.supportFinishAfterTransition()
    }

    companion object {
        /**
         * Key values come from Delegates.stringKey; createIntent writes and the fragment reads
         * through these same properties, so the keys always match.
         */
        val INTENT_SEARCH_TYPE_ORDINAL by Delegates.stringKey()
        val INTENT_SEARCH_LOCATION by Delegates.stringKey()
        val INTENT_RESULT_ITEM by Delegates.stringKey()
        val INTENT_EXCLUDE_ITEMS by Delegates.stringKey()
        val TRANSITION_SEARCH_BOX by Delegates.stringKey()

        /**
         * Opens the fragment in a shell activity with the no-action-bar theme.
         */
        fun createIntent(
            context: Context,
            searchType: SearchType,
            location: FoursquareLocation? = null,
            idsToExclude: List<String> = emptyList()
        ) = context.fragmentShellIntent(
            AutocompleteSearchFragment::class,
            R.style.Theme_Foursquare_NoActionBar,
            true
        ).putExtra(
            INTENT_SEARCH_TYPE_ORDINAL,
            searchType.ordinal
        ).putStringArrayListExtra(
                INTENT_EXCLUDE_ITEMS,
                ArrayList(idsToExclude)
            ).apply {
                // The location extra is added only when one is given, so currentLocation keeps its
                // unknown default otherwise.
                if (location != null) {
                    putExtra(INTENT_SEARCH_LOCATION, location)
                }
            }
    }
}
