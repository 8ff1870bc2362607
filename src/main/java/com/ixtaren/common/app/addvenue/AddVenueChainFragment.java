/*
 * A screen where the user picks one or more venue chains, either from a suggested list passed in
 * as arguments or through a separate autocomplete search activity. The picks live in
 * AddVenueChainViewModel, which is saved as a Parcelable and restored on recreation. Changes to it
 * flow through its suggested and selected subjects, which refresh two RecyclerViews and the
 * buttons. Taps in either list and search results all edit the same selected list. The Next button
 * hands that list to a parent listener if there is one, or otherwise returns it as the activity
 * result and finishes the activity.
 */
package com.ixtaren.common.app.addvenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixtaren.common.R;
import com.ixtaren.common.tracking.EditVenueAction;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.extension.AdapterBinding;
import com.ixtaren.common.util.extension.AdapterChangeEvent;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.lib.types.VenueChain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import rx.android.schedulers.AndroidSchedulers;

public final class AddVenueChainFragment extends BaseFragment {
    @Override
    public boolean showsActionBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the chain search started in openSearch are handled; other request
        // codes pass through to the superclass alone.
        if (requestCode == Companion.getSearchRequestCode()) {
            handleSearchResult(resultCode, data);
        }
    }

    /**
     * A cancelled search or missing data changes nothing. A picked chain is appended only if no
     * selected chain has the same id; picking an already selected chain leaves the selection
     * unchanged instead of toggling it off as addChain does.
     */
    private void handleSearchResult(int resultCode, Intent data) {
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                VenueChain selectedItem = data.getParcelableExtra(AutocompleteSearchFragment.intents.getResultItemKey());
                if (selectedItem != null) {
                    AddVenueChainViewModel viewModel = this.viewModel;
                    List<VenueChain> selectedChains = this.viewModel.getSelectedChains();
                    List<VenueChain> newList = selectedChains != null
                            ? CollectionsKt.toMutableList((Collection<VenueChain>) selectedChains)
                            : null;
                    if (newList == null) {
                        newList = new ArrayList<VenueChain>();
                    }
                    boolean alreadySelected = false;
                    for (VenueChain chain : newList) {
                        if (Intrinsics.areEqual(chain.getId(), selectedItem.getId())) {
                            alreadySelected = true;
                            break;
                        }
                    }
                    if (!alreadySelected) {
                        newList.add(selectedItem);
                    } else {
                        // Falls back to the view model's current list, so setSelectedChains is
                        // still called but with the same contents.
                        newList = this.viewModel.getSelectedChains();
                    }
                    viewModel.setSelectedChains(newList);
                }
            }
        }
    }

    public interface OnChainsChangedListener {
        void onChainsChanged(List<? extends VenueChain> items);
    }

    private OnChainsChangedListener parentListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The parent fragment comes before the activity, so when both implement the listener the
        // parent fragment receives the chains; if neither does, parentListener stays null and
        // submitSelection finishes the activity instead.
        Object[] candidates = {getParentFragment(), getActivity()};
        List<Object> availableListeners = new ArrayList<>();
        for (Object candidate : candidates) {
            if (candidate instanceof OnChainsChangedListener) {
                availableListeners.add(candidate);
            }
        }
        this.parentListener = availableListeners
                .isEmpty() ? null : (OnChainsChangedListener) availableListeners.get(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A model saved in onSaveInstanceState takes priority, so selections survive recreation.
        AddVenueChainViewModel viewModel = savedInstanceState != null
                ? (AddVenueChainViewModel) savedInstanceState.getParcelable(Companion.getSAVED_INSTANCE_VIEW_MODEL())
                : null;

        // A fresh model takes its suggestions from the arguments; with no arguments, as
        // newInstance produces for a null or empty list, the suggestions are null.
        if (viewModel == null) {
            viewModel = new AddVenueChainViewModel();
            Bundle data = getArguments();
            viewModel.setSuggestedChains(data != null
                    ? data.<VenueChain>getParcelableArrayList(Companion.getINTENT_SUGGESTED_VENUE_CHAINS())
                    : null);
        }

        this.viewModel = viewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater yields no view.
        return inflater != null ? inflater.inflate(R.layout.fragment_add_venue_chain, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView suggestedRecyclerView = (RecyclerView) this.findChildView(R.id.rvSuggestedChains);
        suggestedRecyclerView.setNestedScrollingEnabled(false);
        suggestedRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        suggestedRecyclerView.setAdapter(this.getSuggestedAdapter());

        RecyclerView searchedRecyclerView = (RecyclerView) this.findChildView(R.id.rvSelectedChains);
        searchedRecyclerView.setNestedScrollingEnabled(false);
        searchedRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        searchedRecyclerView.setAdapter(this.getSearchedAdapter());

        ((Button) this.findChildView(R.id.btnSearchChains)).setOnClickListener(it -> {
            onSearchClicked(this);
        });

        ((Button) this.findChildView(R.id.btnNextStep)).setOnClickListener(it -> {
            onNextClicked(this);
        });

        // Both subscriptions end with the fragment's lifecycle and deliver on the main thread
        // because their handlers touch views.
        viewModel.getSuggestedChainsSubject()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it ->
                onSuggestedChanged(this)
        );

        viewModel.getSelectedChainsSubject()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it ->
                onSelectedChanged(this)
        );

        FragmentActivity activity = getActivity();
        activity.setTitle(getString(R.string.chain_or_franchise_title));

        trackAction(EditVenueAction.chainScreenView());

        // Every change to the searched adapter re-checks whether the search button may stay
        // visible.
        AdapterBinding.onChanged((RecyclerView.Adapter) this.getSearchedAdapter(), (Function1) (new SearchedAdapterChangeHandler()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under the same key onCreate reads back, which requires the view model to be
        // Parcelable.
        if (outState != null) {
            String key = Companion.getSAVED_INSTANCE_VIEW_MODEL();
            outState.putParcelable(key, (Parcelable) this.viewModel);
        }
    }

    // Selecting a chain adds it, selecting an already selected chain removes it again
    private void addChain(VenueChain item) {
        // Toggles by id on a copy of the selection. Example: selected [A, B]; tapping C gives [A,
        // B, C], tapping B gives [A]. The copy is always passed to setSelectedChains, even when
        // the selection was null.
        List<VenueChain> selectedChains = viewModel.getSelectedChains();
        List<VenueChain> newList = selectedChains != null
                ? CollectionsKt.toMutableList((Collection<VenueChain>) selectedChains)
                : null;
        if (newList == null) {
            newList = new ArrayList<VenueChain>();
        }
        AddVenueChainViewModel viewModel = this.viewModel;
        boolean alreadySelected = false;
        for (VenueChain chain : newList) {
            if (Intrinsics.areEqual(chain.getId(), item.getId())) {
                alreadySelected = true;
                break;
            }
        }
        if (!alreadySelected) {
            newList.add(item);
            viewModel.setSelectedChains(newList);
            return;
        }
        // Removes every entry with the tapped chain's id, so duplicates sharing that id all go.
        CollectionsKt.removeAll(newList, (Function1<VenueChain, Boolean>) it -> Intrinsics.areEqual(it.getId(), item.getId()));
        viewModel.setSelectedChains(newList);
    }

    private void openSearch() {
        trackAction(EditVenueAction.chainSearchClick());
        AutocompleteSearchFragment.IntentExtras searchFragmentArgs = AutocompleteSearchFragment.intents;
        FragmentActivity context = this.getActivity();
        AutocompleteSearchFragment.SearchType searchType = AutocompleteSearchFragment.SearchType.VENUE_CHAIN;
        // The result returns to onActivityResult under searchRequestCode.
        Intent intent = AutocompleteSearchFragment.IntentExtras.createIntentWithDefaults(searchFragmentArgs, context, searchType, null, null, 12, null);

        // The button gets the search box's transition name so the scene transition can animate it
        // into the matching element of the search screen.
        ViewCompat.setTransitionName((Button) this.findChildView(R.id.btnSearchChains), AutocompleteSearchFragment.intents.getSearchBoxTransitionKey());
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.getActivity(), (Button) this.findChildView(R.id.btnSearchChains), AutocompleteSearchFragment.intents.getSearchBoxTransitionKey());

        this.startActivityForResult(intent, Companion.getSearchRequestCode(), options.toBundle());
    }

    private void submitSelection() {
        List<VenueChain> selectedChains = viewModel.getSelectedChains();
        // A null selection does nothing; the Next button is enabled only for a non-empty list
        // anyway.
        if (selectedChains != null) {
            OnChainsChangedListener parent = parentListener;
            if (parent != null) {
                parent.onChainsChanged(selectedChains);
            } else {
                Intent data = new Intent();
                // Intent extras need an ArrayList, so the selection is copied into one.
                data.putParcelableArrayListExtra(
                        Companion.getINTENT_RESULT_VENUE_CHAINS(), new ArrayList<VenueChain>(selectedChains));
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    private void refreshSuggested() {
        AddVenueChainViewModel viewModel = this.viewModel;
        List<VenueChain> list = viewModel.getSuggestedChains();
        SuggestedChainRecyclerAdapter adapter = getSuggestedAdapter();
        adapter.setSuggestedChains(list);
        TextView textView = (TextView) this.findChildView(R.id.tvSuggestedChains);
        // The suggestions header and list are shown only when there is at least one suggestion.
        ViewExtensions.setVisible((View) textView, list != null && !list.isEmpty());
        RecyclerView recyclerView = (RecyclerView) this.findChildView(R.id.rvSuggestedChains);
        ViewExtensions.setVisible((View) recyclerView, list != null && !list.isEmpty());
    }

    private void refreshSelected() {
        AddVenueChainViewModel viewModel = this.viewModel;
        List<VenueChain> list = viewModel.getSelectedChains();
        SuggestedChainRecyclerAdapter adapter = getSuggestedAdapter();
        // The suggested adapter gets a read-only snapshot, so later edits to the model's list
        // don't reach it.
        List<VenueChain> newlist = (list != null) ? CollectionsKt.toList(list) : null;
        adapter.setSelectedChains(newlist);
        Button button = (Button) this.findChildView(R.id.btnNextStep);
        // Next is enabled only while at least one chain is selected.
        button.setEnabled(list != null && !list.isEmpty());
        if (list != null && !list.isEmpty()) {
            // Only chains that are not already shown as suggestions go into the selected list
            List<VenueChain> searchedChains = new ArrayList<>();
            // Matching here uses equals rather than the id comparison used when adding. Example:
            // suggested [A, B], selected [A, C] gives searched [C], so only C appears in the lower
            // list.
            for (VenueChain it : list) {
                List<VenueChain> suggestedChains = this.viewModel.getSuggestedChains();
                if (suggestedChains == null || !suggestedChains.contains(it)) {
                    searchedChains.add(it);
                }
            }
            if (!searchedChains.isEmpty()) {
                TextView textView = (TextView) this.findChildView(R.id.tvSelectedChains);
                ViewExtensions.setVisible((View) textView, true);
                RecyclerView recyclerView = (RecyclerView) this.findChildView(R.id.rvSelectedChains);
                ViewExtensions.setVisible((View) recyclerView, true);
                // Both lists of the searched adapter get the searched chains, so every row there
                // shows as selected and tapping one removes it through addChain.
                getSearchedAdapter().setSuggestedChains(CollectionsKt.toList(searchedChains));
                getSearchedAdapter().setSelectedChains(searchedChains);
                return;
            }
        }
        // Reached when nothing is selected or every pick is already among the suggestions; the
        // lower section is then hidden.
        ViewExtensions.setVisible(this.findChildView(R.id.tvSelectedChains), false);
        ViewExtensions.setVisible(this.findChildView(R.id.rvSelectedChains), false);
    }

    /**
     * Built on first access by SuggestedAdapterFactory, using the context available at that
     * moment.
     */
    public final SuggestedChainRecyclerAdapter getSuggestedAdapter() {
        return (SuggestedChainRecyclerAdapter) suggestedAdapterDelegate.getValue();
    }

    public final SuggestedChainRecyclerAdapter getSearchedAdapter() {
        return (SuggestedChainRecyclerAdapter) searchedAdapterDelegate.getValue();
    }

    /**
     * Lazy holders for the two adapters, created in the constructor and filled on first use.
     */
    private final Lazy suggestedAdapterDelegate;
    private final Lazy searchedAdapterDelegate;

    public AddVenueChainViewModel viewModel;

    public AddVenueChainFragment() {
        this.suggestedAdapterDelegate = LazyKt.lazy((Function0) new SuggestedAdapterFactory());
        this.searchedAdapterDelegate = LazyKt.lazy((Function0) new SearchedAdapterFactory());
    }

    /**
     * Maps view ids to views found in the current view hierarchy; onDestroyView empties it so a
     * recreated view is looked up anew.
     */
    private HashMap viewCache;

    public View findChildView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View cachedView = (View) viewCache.get(id);
        // A cached null counts as a miss, so ids that weren't found are searched again on the next
        // call.
        if (cachedView == null) {
            View v = getView();
            // Before onCreateView or after the view is gone, lookups return null and nothing is
            // cached.
            if (v == null) {
                cachedView = null;
            } else {
                cachedView = v.findViewById(id);
                viewCache.put(id, cachedView);
            }
        }
        return cachedView;
    }

    public void clearViewCache() {
        if (viewCache != null)
            viewCache.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is destroyed so no views from the old hierarchy are returned
        // later.
        clearViewCache();
    }

    // Hides the search button once three chains have been searched for
    final class SearchedAdapterChangeHandler extends Lambda implements Function1 {
        SearchedAdapterChangeHandler() {
            super(1);
        }

        @Override
        public Object invoke(Object value) {
            this.onAdapterChanged((AdapterChangeEvent) value);
            return Unit.INSTANCE;
        }

        /**
         * The button stays visible while the searched adapter holds fewer than three chains; a
         * null list counts as zero. Example: two chains keep it visible, a third hides it.
         */
        public final void onAdapterChanged(AdapterChangeEvent it) {
            Button btnSearchChains = (Button) findChildView(R.id.btnSearchChains);

            List<VenueChain> sugg = getSearchedAdapter().getSuggestedChains();
            List<VenueChain> selectedChains = sugg != null ? sugg : CollectionsKt.<VenueChain>emptyList();
            ViewExtensions.setVisible((View) btnSearchChains, selectedChains.size() < 3);
        }
    }

    /**
     * Both adapter factories route row taps to addChain, so tapping in either list toggles the
     * chain in the one shared selection.
     */
    final class SuggestedAdapterFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return (Object) this.createAdapter();
        }

        public final SuggestedChainRecyclerAdapter createAdapter() {
            Context context = getContext();
            SuggestedChainSelectionCallback callback = new SuggestedChainSelectionCallback();
            return new SuggestedChainRecyclerAdapter(context, (Function1) (callback));
        }

        SuggestedAdapterFactory() {
            super(0);
        }

        final class SuggestedChainSelectionCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onVenueChainSelected((VenueChain) value);
                return Unit.INSTANCE;
            }

            public final void onVenueChainSelected(VenueChain venueChain) {
                onChainSelected(AddVenueChainFragment.this, venueChain);
            }

            SuggestedChainSelectionCallback() {
                super(1);
            }
        }
    }

    /**
     * Same adapter type as the suggested list, but fed the searched chains by refreshSelected.
     */
    final class SearchedAdapterFactory extends Lambda implements Function0 {
        @Override
        public Object invoke() {
            return (Object) this.createAdapter();
        }

        public final SuggestedChainRecyclerAdapter createAdapter() {
            Context context = getContext();
            SearchedChainSelectionCallback callback = new SearchedChainSelectionCallback();
            return new SuggestedChainRecyclerAdapter(context, (Function1) (callback));
        }

        SearchedAdapterFactory() {
            super(0);
        }

        final class SearchedChainSelectionCallback extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onVenueChainSelected((VenueChain) value);
                return Unit.INSTANCE;
            }

            public final void onVenueChainSelected(VenueChain venueChain) {
                onChainSelected(AddVenueChainFragment.this, venueChain);
            }

            SearchedChainSelectionCallback() {
                super(1);
            }
        }
    }

    /**
     * Property metadata for the two lazy adapter properties, filled in the static block at the end
     * of the class.
     */
    static final KProperty[] $$delegatedProperties;

    public static final void onSearchClicked(AddVenueChainFragment fragment) {
        fragment.openSearch();  // Search button
    }

    public static final void onNextClicked(AddVenueChainFragment fragment) {
        fragment.submitSelection();
    }

    public static final void onChainSelected(AddVenueChainFragment fragment, VenueChain chain) {
        fragment.addChain(chain);
    }

    public static final void onSuggestedChanged(AddVenueChainFragment fragment) {
        fragment.refreshSuggested();
    }

    public static final void onSelectedChanged(AddVenueChainFragment fragment) {
        fragment.refreshSelected();
    }

    public static final Companion Companion = new Companion();
    /**
     * Each key string comes from DelegatesKt.keyName; the Companion getters pass their own
     * KProperty entry when reading it.
     */
    private static final ReadOnlyProperty suggestedChainsKeyDelegate = DelegatesKt.keyName(Delegates.INSTANCE);
    private static final ReadOnlyProperty resultChainsKeyDelegate = DelegatesKt.keyName(Delegates.INSTANCE);
    /**
     * Request code that ties the search result in onActivityResult to the search started in
     * openSearch.
     */
    private static int searchRequestCode = 7070;
    private static final ReadOnlyProperty viewModelKeyDelegate = DelegatesKt.keyName(Delegates.INSTANCE);

    public static final class Companion {
        /**
         * Entries are read by index: 0 for the suggested key, 1 for the result key, 2 for the
         * saved view model key.
         */
        static final KProperty[] $$delegatedProperties = new KProperty[]{
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
                        "INTENT_SUGGESTED_VENUE_CHAINS", "getINTENT_SUGGESTED_VENUE_CHAINS()Ljava/lang/String;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
                        "INTENT_RESULT_VENUE_CHAINS", "getINTENT_RESULT_VENUE_CHAINS()Ljava/lang/String;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
                        "SAVED_INSTANCE_VIEW_MODEL", "getSAVED_INSTANCE_VIEW_MODEL()Ljava/lang/String;"))};

        private Companion() {
        }

        private final int getSearchRequestCode() {
            return searchRequestCode;
        }

        public final AddVenueChainFragment newInstance(List<? extends VenueChain> items) {
            AddVenueChainFragment fragment = new AddVenueChainFragment();
            if (items != null) {
                // An empty list is treated like null, so no arguments are set and onCreate starts
                // with null suggestions.
                List<? extends VenueChain> safeItems = !items.isEmpty() ? items : null;
                if (safeItems != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(AddVenueChainFragment.Companion.getINTENT_SUGGESTED_VENUE_CHAINS(), new ArrayList<VenueChain>(safeItems));
                    fragment.setArguments(bundle);
                }
            }

            return fragment;
        }

        private final String getSAVED_INSTANCE_VIEW_MODEL() {
            return (String) viewModelKeyDelegate.getValue(this, $$delegatedProperties[2]);
        }

        public final String getINTENT_SUGGESTED_VENUE_CHAINS() {
            return (String) suggestedChainsKeyDelegate.getValue(this, $$delegatedProperties[0]);
        }

        public final String getINTENT_RESULT_VENUE_CHAINS() {
            return (String) resultChainsKeyDelegate.getValue(this, $$delegatedProperties[1]);
        }
    }

    static {
        // Metadata entries in the same order as the adapter getters: suggested first, then
        // searched.
        $$delegatedProperties = new KProperty[]{
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddVenueChainFragment.class),
                        "suggestedAdapter", "getSuggestedAdapter()Lcom/ixtaren/common/app/addvenue/SuggestedChainRecyclerAdapter;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AddVenueChainFragment.class),
                        "searchedAdapter", "getSearchedAdapter()Lcom/ixtaren/common/app/addvenue/SuggestedChainRecyclerAdapter;"))};
    }
}
