/*
 * Runs a type-ahead search screen where the user picks a venue, venue chain or category, then
 * hands the picked item back to the calling activity. A caller builds the launch intent with
 * IntentExtras.createIntent, which stores the search type's ordinal, an optional location and ids
 * to exclude; onActivityCreated reads these back, and setSearchType swaps in the matching adapter.
 * Text changes from the search box are debounced into performSearch, which replaces any request in
 * flight, and results are filtered against the excluded ids before they reach the adapter. Tapping
 * an item calls finishWithResult, which returns it under the result key and closes the activity.
 */
package com.ixtaren.common.app.addvenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.ViewCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.extension.BundleExtensions;
import com.ixtaren.common.util.extension.ContextExtensions;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueChain;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.network.RequestExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

public final class AutocompleteSearchFragment extends BaseFragment {
    /**
     * Shared holder for the extra keys and the intent builder; callers reach it as
     * AutocompleteSearchFragment.intents.
     */
    public static final IntentExtras intents = new IntentExtras(null);
    /**
     * Each key below comes from the keyName delegate and is read only through the IntentExtras
     * getters, which pass it the matching entry of IntentExtras.properties.
     */
    private static final ReadOnlyProperty<Object, String> intentSearchTypeOrdinal;
    private static final ReadOnlyProperty<Object, String> intentSearchLocation;
    private static final ReadOnlyProperty<Object, String> intentResultItem;
    private static final ReadOnlyProperty<Object, String> intentExcludeItems;
    private static final ReadOnlyProperty<Object, String> transitionSearchBox;
    /**
     * Upper bound on results asked for per request, set to 20 in the static block.
     */
    private static final int searchLimit;
    /**
     * Replaced by configureForSearchType whenever the search type is set; performSearch and
     * onAutoCompleteResult use whichever adapter is current.
     */
    public BaseRecyclerAdapter<? extends FoursquareType, ? extends RecyclerView.ViewHolder> adapter;
    /**
     * Starts as the provider's location at construction; onActivityCreated overrides it only when
     * the arguments carry a location, and every request sends this value.
     */
    private FoursquareLocation currentLocation = LocationProvider.getCurrentLocation();
    // Ids passed in the arguments whose items are left out of the results
    private final Lazy<Set<String>> excludeIds = LazyKt.lazy(new Function0<Set<String>>() {
        @Override
        public Set<String> invoke() {
            // Computed once, on first use: the string list stored under the exclude key becomes a
            // set, and a missing list gives an empty set, so lookups never see null.
            List list = (List) BundleExtensions.get(getArguments(), AutocompleteSearchFragment.intents.getExcludeItemsKey());
            Set set = list == null ? null : CollectionsKt.toSet(list);
            return set == null ? SetsKt.emptySet() : set;
        }
    });
    /**
     * The request for the latest query; performSearch unsubscribes it before starting another, so
     * a slow earlier response cannot overwrite newer results.
     */
    private rx.Subscription subscription;
    /**
     * Null until onActivityCreated sets it from the arguments; performSearch does nothing while it
     * is null.
     */
    private SearchType searchType;

    static {
        Delegates delegates = Delegates.INSTANCE;
        intentSearchTypeOrdinal = DelegatesKt.keyName(delegates);
        intentSearchLocation = DelegatesKt.keyName(delegates);
        intentResultItem = DelegatesKt.keyName(delegates);
        intentExcludeItems = DelegatesKt.keyName(delegates);
        transitionSearchBox = DelegatesKt.keyName(delegates);
        searchLimit = 20;
    }

    public AutocompleteSearchFragment() {
    }

    public static final ReadOnlyProperty<Object, String> getIntentExcludeItems() {
        return intentExcludeItems;
    }

    public static final ReadOnlyProperty<Object, String> getIntentResultItem() {
        return intentResultItem;
    }

    public static final ReadOnlyProperty<Object, String> getIntentSearchLocation() {
        return intentSearchLocation;
    }

    public static final ReadOnlyProperty<Object, String> getIntentSearchTypeOrdinal() {
        return intentSearchTypeOrdinal;
    }

    public static final ReadOnlyProperty<Object, String> getTransitionSearchBox() {
        return transitionSearchBox;
    }

    public static final class IntentExtras {
        /**
         * Order matters: the getters below read index 0 for the search type, 1 for the location, 2
         * for the result, 3 for exclusions and 4 for the transition name, so each index must match
         * the property named at that position.
         */
        static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IntentExtras.class), "INTENT_SEARCH_TYPE_ORDINAL", "getINTENT_SEARCH_TYPE_ORDINAL()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IntentExtras.class), "INTENT_SEARCH_LOCATION", "getINTENT_SEARCH_LOCATION()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IntentExtras.class), "INTENT_RESULT_ITEM", "getINTENT_RESULT_ITEM()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IntentExtras.class), "INTENT_EXCLUDE_ITEMS", "getINTENT_EXCLUDE_ITEMS()Ljava/lang/String;")), Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(IntentExtras.class), "TRANSITION_SEARCH_BOX", "getTRANSITION_SEARCH_BOX()Ljava/lang/String;"))};

        private IntentExtras() {
        }

        public IntentExtras(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Fills in omitted arguments from bit flags: bit 4 drops the location to null and bit 8
         * replaces the exclude list with an empty list. For example, mask 12 calls createIntent
         * with no location and no exclusions; the other arguments pass through unchanged.
         */
        public static Intent createIntentWithDefaults(IntentExtras extras, Context context, SearchType searchType, FoursquareLocation foursquareLocation, List list, int mask, Object obj) {
            if ((mask & 4) != 0) {
                foursquareLocation = null;
            }
            if ((mask & 8) != 0) {
                list = CollectionsKt.emptyList();
            }
            return extras.createIntent(context, searchType, foursquareLocation, list);
        }

        public final String getExcludeItemsKey() {
            return getIntentExcludeItems().getValue(this, properties[3]);
        }

        public final String getResultItemKey() {
            return getIntentResultItem().getValue(this, properties[2]);
        }

        public final String getLocationKey() {
            return getIntentSearchLocation().getValue(this, properties[1]);
        }

        public final String getSearchTypeOrdinalKey() {
            return getIntentSearchTypeOrdinal().getValue(this, properties[0]);
        }

        public final String getSearchBoxTransitionKey() {
            return getTransitionSearchBox().getValue(this, properties[4]);
        }

        public final Intent createIntent(Context context, SearchType searchType, FoursquareLocation foursquareLocation, List<String> excludeIds) {
            Integer theme = R.style.Theme_Foursquare_NoActionBar;
            // The search type travels as its ordinal and is read back by index into
            // SearchType.values(), so reordering the enum constants changes which type an existing
            // intent selects. The exclude ids are copied into an ArrayList for
            // putStringArrayListExtra.
            Intent intent = DelegatesKt.fragmentShellIntent(context, Reflection.getOrCreateKotlinClass(AutocompleteSearchFragment.class), theme, true).putExtra(getSearchTypeOrdinalKey(), searchType.ordinal()).putStringArrayListExtra(getExcludeItemsKey(), new ArrayList(excludeIds));
            // Without this extra, the fragment keeps the location it got at construction.
            if (foursquareLocation != null) {
                intent.putExtra(AutocompleteSearchFragment.intents.getLocationKey(), foursquareLocation);
            }
            return intent;
        }
    }

    /**
     * Static entry point that the adapter click callbacks use to deliver the picked item.
     */
    public static final void callDeliverResult(AutocompleteSearchFragment autocompleteSearchFragment, Parcelable parcelable) {
        autocompleteSearchFragment.finishWithResult(parcelable);
    }

    private final Set<String> getExcludeIds() {
        return (Set) this.excludeIds.getValue();
    }

    /**
     * Both activity checks guard against the fragment being detached when an item is picked.
     * setResult runs before supportFinishAfterTransition so that the caller receives the item
     * under the result key.
     */
    private final void finishWithResult(Parcelable parcelable) {
        Intent intent = new Intent();
        intent.putExtra(intents.getResultItemKey(), parcelable);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, intent);
        }
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            activity2.supportFinishAfterTransition();
        }
    }

    private final void performSearch(CharSequence charSequence) {
        // Cancels the previous request first, even when this call then returns early, so a cleared
        // or null query also stops stale results from arriving.
        RxUtils.unsubscribe(this.subscription);
        SearchType searchType = this.searchType;
        if (searchType == null || charSequence == null) {
            return;
        }
        // An empty query clears the list instead of asking for results for an empty string.
        if (charSequence.length() == 0) {
            getAdapter().setItems(null);
            return;
        }
        // The request sends the current location, the query text, at most searchLimit results and
        // the group name of the search type, for example venues for VENUE.
        FoursquareApi.AutoCompleteRequestBuilder builder = new FoursquareApi.AutoCompleteRequestBuilder().setCurrentLocation(getCurrentLocation()).setQuery(charSequence.toString()).setLimit(searchLimit).setGroup(searchType.getGroupName());
        // Category searches also ask for private categories and for filtering down to top-level
        // categories.
        if (searchType == SearchType.CATEGORY) {
            builder.setIncludePrivateCategories(true).setFilterTopLevelCats(true);
        }
        // The request runs on the io scheduler and drops responses without a result.
        // bindToLifecycle ties it to the fragment's lifecycle, and observing on the main thread
        // lets onAutoCompleteResult touch the adapter from the main thread.
        setSubscription(RequestExecutor.getInstance().<AutoComplete>toObservable(builder.build()).map(response -> response.getResult()).filter(result -> result != null).subscribeOn(rx.schedulers.Schedulers.io()).compose(RxUtils.applySchedulers()).compose(bindToLifecycle()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(complete -> onAutoCompleteResult(searchType, complete)));
    }

    // Shows the results of the current search type, leaving out the excluded ids
    private void onAutoCompleteResult(SearchType searchType, AutoComplete complete) {
        // Each branch takes the group for its search type, treats a missing group as empty and
        // keeps only items whose id is not in the excluded set. For example, with exclusions {a}
        // and venues a and b, only b is shown. The list replaces all current adapter items.
        BaseRecyclerAdapter results = getAdapter();
        ArrayList list;
        switch (searchType) {
            case VENUE: {
                Iterable venues = complete.getVenues();
                Iterable iterable = venues == null ? CollectionsKt.emptyList() : venues;
                list = new ArrayList<>();
                for (Object item : iterable) {
                    FoursquareBase venue = (Venue) item;
                    if (!getExcludeIds().contains(venue.getId())) {
                        list.add(item);
                    }
                }
                break;
            }
            case VENUE_CHAIN: {
                Iterable venueChains = complete.getVenueChains();
                Iterable iterable = venueChains == null ? CollectionsKt.emptyList() : venueChains;
                list = new ArrayList<>();
                for (Object item : iterable) {
                    VenueChain chain = (VenueChain) item;
                    if (!getExcludeIds().contains(chain.getId())) {
                        list.add(item);
                    }
                }
                break;
            }
            case CATEGORY: {
                Iterable categories = complete.getCategories();
                Iterable iterable = categories == null ? CollectionsKt.emptyList() : categories;
                list = new ArrayList<>();
                for (Object item : iterable) {
                    Category category = (Category) item;
                    if (!CollectionsKt.contains(getExcludeIds(), category.getId())) {
                        list.add(item);
                    }
                }
                break;
            }
            default:
                // Unreachable with the three current constants; a new SearchType constant without
                // its own branch would reach this throw.
                throw new NoWhenBranchMatchedException();
        }
        results.setItems(list);
    }

    /**
     * Needs the view to exist, because configureForSearchType looks up the search box and the list
     * through getView(); onActivityCreated calls it after onViewCreated has run.
     */
    public final void setSearchType(SearchType searchType) {
        this.searchType = searchType;
        configureForSearchType();
    }

    /**
     * Sets the hint text and a new adapter for the search type, with each adapter's click callback
     * delivering the tapped item as the result, then attaches that adapter to the list. Replacing
     * the adapter drops any results shown for the previous type; with no search type, the list
     * gets the current adapter unchanged.
     */
    private final void configureForSearchType() {
        SearchType searchType = this.searchType;
        if (searchType != null) {
            Context viewContext = getContext();
            switch (searchType) {
                case VENUE:
                    ((SearchBoxView) getView().findViewById(R.id.sbvQuery)).setHint(viewContext == null ? null : viewContext.getString(R.string.search_venue));
                    setAdapter(new VenueSearchAdapter(requireContext(), new Function1<Venue, Unit>() {
                        @Override
                        public Unit invoke(Venue venue) {
                            AutocompleteSearchFragment.callDeliverResult(AutocompleteSearchFragment.this, venue);
                            return Unit.INSTANCE;
                        }
                    }));
                    break;
                case VENUE_CHAIN:
                    ((SearchBoxView) getView().findViewById(R.id.sbvQuery)).setHint(viewContext == null ? null : viewContext.getString(R.string.search_venue_chain));
                    setAdapter(new VenueChainSearchAdapter(requireContext(), new Function1<VenueChain, Unit>() {
                        @Override
                        public Unit invoke(VenueChain venueChain) {
                            AutocompleteSearchFragment.callDeliverResult(AutocompleteSearchFragment.this, venueChain);
                            return Unit.INSTANCE;
                        }
                    }));
                    break;
                case CATEGORY:
                    ((SearchBoxView) getView().findViewById(R.id.sbvQuery)).setHint(viewContext == null ? null : viewContext.getString(R.string.enter_search_term_hint));
                    setAdapter(new CategorySearchAdapter(requireContext(), new Function1<Category, Unit>() {
                        @Override
                        public Unit invoke(Category category) {
                            AutocompleteSearchFragment.callDeliverResult(AutocompleteSearchFragment.this, category);
                            return Unit.INSTANCE;
                        }
                    }));
                    break;
            }
        }
        ((RecyclerView) getView().findViewById(R.id.rvItems)).setAdapter(getAdapter());
    }

    public final BaseRecyclerAdapter<? extends FoursquareType, ? extends RecyclerView.ViewHolder> getAdapter() {
        return this.adapter;
    }

    public final FoursquareLocation getCurrentLocation() {
        return this.currentLocation;
    }

    public final void setAdapter(BaseRecyclerAdapter<? extends FoursquareType, ? extends RecyclerView.ViewHolder> adapter) {
        this.adapter = adapter;
    }

    public final void setSubscription(rx.Subscription subscription) {
        this.subscription = subscription;
    }

    public final void setCurrentLocation(FoursquareLocation foursquareLocation) {
        this.currentLocation = foursquareLocation;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Bundle args = getArguments();
        if (args != null) {
            IntentExtras intentExtras = intents;
            // Assumes the arguments hold a valid ordinal: a missing key reads as 0 and selects
            // VENUE, and an ordinal outside the enum throws.
            setSearchType(SearchType.values()[args.getInt(intentExtras.getSearchTypeOrdinalKey())]);
            FoursquareLocation location = args.getParcelable(intentExtras.getLocationKey());
            if (location != null) {
                setCurrentLocation(location);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_autocomplete_search, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The shared transition name lets the search box animate in from the caller's screen; the
        // hint set here is replaced when the search type is configured.
        ViewCompat.setTransitionName(getView().findViewById(R.id.sbvQuery), intents.getSearchBoxTransitionKey());
        ((SearchBoxView) getView().findViewById(R.id.sbvQuery)).setIconAndHint(R.drawable.ic_searchglass, R.string.search_venue_chain);
        // Text changes are debounced by 400 ms and repeated values are skipped, so typing c, ca,
        // caf quickly triggers one search for caf. The stream ends with the fragment's lifecycle.
        Context context = getContext();
        ((SearchBoxView) getView().findViewById(R.id.sbvQuery)).setClearIcon(context == null ? null : ContextExtensions.getDrawableCompat(context, R.drawable.ic_close));
        ((SearchBoxView) getView().findViewById(R.id.sbvQuery)).getTextChanges().debounce(400L, TimeUnit.MILLISECONDS).distinctUntilChanged().compose(bindToLifecycle()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sequence -> performSearch(sequence));
        ((RecyclerView) getView().findViewById(R.id.rvItems)).setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportFinishAfterTransition();
        }
    }

    /**
     * Each constant's group name is sent as the request group. Intents carry the ordinal, so the
     * order of the constants is part of the intent format.
     */
    public enum SearchType {
        VENUE("venues"),
        VENUE_CHAIN("venuechains"),
        CATEGORY("categories");

        private final String groupName;

        private SearchType(String str) {
            this.groupName = str;
        }

        public final String getGroupName() {
            return this.groupName;
        }
    }
}
