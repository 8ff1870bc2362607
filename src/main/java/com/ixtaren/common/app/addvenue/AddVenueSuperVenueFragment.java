/*
 * Runs the step of adding a venue where the user picks the venue that contains it. The user can
 * pick from a list of suggested venues passed in the arguments, or open a venue search and take
 * its result. All state lives in an AddVenueSuperVenueViewModel, which onCreate builds from the
 * arguments or restores from the saved bundle, and onSaveInstanceState saves again. The view
 * model's two subjects drive the screen: onViewCreated subscribes to them, and each new venue list
 * or selection reruns updateSuggestedVenues or updateSelectedVenue on the main thread. The next
 * button hands the selection to a SuperVenueSelectionListener found on attach, or else returns it
 * to the activity as a result and finishes it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.R;
import com.ixtaren.common.tracking.EditVenueAction;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.extension.DelegatesKt;
import com.ixtaren.common.util.extension.ViewExtensions;
import com.ixtaren.common.view.RoundedCornerImageView;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Venue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Suggestion clicks, the clear icon and search results all go through viewModel.setSelectedVenue,
 * so the view model's subject is the one path by which a selection reaches the screen.
 */
public final class AddVenueSuperVenueFragment extends BaseFragment {

    /**
     * Replaced only in onCreate, either by the restored parcel or by a new instance seeded from
     * the arguments.
     */
    private AddVenueSuperVenueViewModel viewModel;
    /**
     * Null when neither the parent fragment nor the activity implements the interface;
     * finishWithSelectedVenue then falls back to an activity result.
     */
    private SuperVenueSelectionListener venueSelectionListener;

    public AddVenueSuperVenueFragment() {
        // The adapter is created on first access through getSuggestedAdapter because it needs
        // getContext(), which is set only once the fragment is attached; the first access happens
        // in onViewCreated.
        suggestedAdapterDelegate = LazyKt.lazy(new Function0<SuggestedSuperVenueRecyclerAdapter>() {
            @Override
            public SuggestedSuperVenueRecyclerAdapter invoke() {
                Context context = getContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "context");
                return new SuggestedSuperVenueRecyclerAdapter(context, new Function1<Venue, Unit>() {
                    @Override
                    public Unit invoke(Venue venue) {
                        Intrinsics.checkParameterIsNotNull(venue, "venue");
                        // Tracking runs before the selection changes; setting the venue emits on
                        // the view model's selected-venue subject, which marks it in the adapter
                        // and enables the next button.
                        trackEvent(EditVenueAction.suggestedSuperVenueClick());
                        viewModel.setSelectedVenue(venue);
                        return Unit.INSTANCE;
                    }
                });
            }
        });
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the search opened in openSuperVenueSearch are handled, since that call
        // uses the same request code from Companion.
        if (requestCode == Companion.requestCodeOf(Companion)) {
            handleSearchResult(resultCode, data);
        }
    }

    private void handleSearchResult(int resultCode, Intent data) {
        // Nothing changes when there is no data or the result is not RESULT_OK, for example when
        // the user leaves the search screen, so the current selection is kept.
        if (data != null) {
            if (resultCode != Activity.RESULT_OK) {
                data = null;
            }
            if (data != null) {
                // The venue is read under the search screen's result key; if that extra is absent,
                // getParcelableExtra returns null and the selection is cleared.
                viewModel.setSelectedVenue(
                        (Venue) data.getParcelableExtra(AutocompleteSearchFragment.intents.getResultItemKey()));
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The listener is taken from the parent fragment first, then from the activity.
        Object[] candidates = {getParentFragment(), getActivity()};
        List<SuperVenueSelectionListener> listeners = new ArrayList<SuperVenueSelectionListener>();
        for (Object candidate : candidates) {
            if (candidate instanceof SuperVenueSelectionListener) {
                listeners.add((SuperVenueSelectionListener) candidate);
            }
        }
        // With both candidates implementing the interface the list holds two entries and the
        // parent fragment's is taken; with none it is empty and the field is set to null rather
        // than calling first(), which throws on an empty list.
        venueSelectionListener = listeners.isEmpty() ? null : CollectionsKt.first(listeners);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AddVenueSuperVenueViewModel restored = null;
        // A saved bundle takes priority over the arguments, so a selection made before recreation
        // survives; the arguments are read only for a fresh fragment.
        if (savedInstanceState != null) {
            restored = (AddVenueSuperVenueViewModel) savedInstanceState.getParcelable(
                    Companion.viewModelKeyOf(Companion));
        }
        if (restored != null) {
            viewModel = restored;
        } else {
            // The mask value 1 makes the constructor ignore the parcel argument and start with no
            // location, venues or selection.
            viewModel = new AddVenueSuperVenueViewModel(null, 1, null);

            Bundle args = getArguments();
            if (args != null) {
                // Either key may be missing from the arguments, in which case the getter returns
                // null, and setVenues then passes null on to the results subject.
                viewModel.setLocation(args.<FoursquareLocation>getParcelable(Companion.getVenueLocationKey()));
                viewModel.setVenues(args.<Venue>getParcelableArrayList((Companion.getSuggestedVenuesKey())));
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without being attached, because the fragment manager adds it to the
        // container itself.
        return inflater != null ? inflater.inflate(R.layout.fragment_add_venue_supervenue, container, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The views are found through _$_findCachedViewById, which relies on getView(), so this
        // setup can only run once onCreateView has returned the root.
        super.onViewCreated(view, savedInstanceState);

        ((RecyclerView) _$_findCachedViewById(R.id.rvSuggestedSuperVenue))
                .setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) _$_findCachedViewById(R.id.rvSuggestedSuperVenue)).setAdapter(getSuggestedAdapter());

        ((ImageView) _$_findCachedViewById(R.id.ivClearSearchedSuperVenue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Clearing the selection, through updateSelectedVenue, hides the searched-venue
                // row, shows the search button again and disables the next button.
                viewModel.setSelectedVenue(null);
            }
        });

        ((Button) _$_findCachedViewById(R.id.btnSearchSuperVenue)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openSuperVenueSearch();
            }
        });

        ((Button) _$_findCachedViewById(R.id.btnNextStep)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                finishWithSelectedVenue();
            }
        });

        // The subject is a BehaviorSubject, so subscribing here replays the last list set in
        // onCreate, if one was set, and fills the list right after the view is created; observeOn
        // keeps the view updates on the main thread.
        viewModel.getSearchResultsSubject().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1) new Action1() {
            @Override
            public void call(Object value) {
                onVenuesChanged((List) value);
            }

            // The emitted list is not used here; updateSuggestedVenues reads the current list from
            // the view model.
            public final void onVenuesChanged(List it) {
                updateSuggestedVenues();
            }
        });

        // This subscription also replays the last selection, which restores the searched-venue row
        // and the next button's state after recreation.
        viewModel.getSelectedVenueSubject().compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((Action1) new Action1() {
            @Override
            public void call(Object value) {
                onSelectedVenueChanged((Venue) value);
            }

            public final void onSelectedVenueChanged(Venue it) {
                updateSelectedVenue();
            }
        });

        FragmentActivity activity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        // The title and the view event are set each time a view is created for this fragment, not
        // just once.
        activity.setTitle((CharSequence) this.getString(R.string.inside_of_title));
        trackEvent(EditVenueAction.superVenueView());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The whole view model is saved under the view-model key that onCreate reads back.
        if (outState != null) {
            String key = Companion.viewModelKeyOf(Companion);
            outState.putParcelable(key, (Parcelable) viewModel);
        }
    }

    /**
     * The transition name is put on the search button before the options are built, and both use
     * the same transition key, so the search screen's box can animate from the button.
     */
    private final void openSuperVenueSearch() {
        trackEvent(EditVenueAction.searchSuperVenueClick());

        ViewCompat.setTransitionName((Button) this._$_findCachedViewById(R.id.btnSearchSuperVenue),
                AutocompleteSearchFragment.intents.getSearchBoxTransitionKey());


        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) this.getActivity(),
                (Button) this._$_findCachedViewById(R.id.btnSearchSuperVenue),
                AutocompleteSearchFragment.intents.getSearchBoxTransitionKey());
        // The search is for venues near the view model's location, which may be null; its result
        // returns through onActivityResult under the same request code.
        startActivityForResult(
                AutocompleteSearchFragment.IntentExtras.createIntentWithDefaults(AutocompleteSearchFragment.intents,
                        (Context) this.getActivity(), AutocompleteSearchFragment.SearchType.VENUE,
                        viewModel.getLocation(), null, 8, null),
                Companion.requestCodeOf(Companion),
                options.toBundle());

    }

    private final void finishWithSelectedVenue() {

        // Nothing happens when no venue is selected; updateSelectedVenue keeps the next button
        // disabled in that state.
        final Venue venue = this.viewModel.getSelectedVenue();
        if (venue != null) {
            SuperVenueSelectionListener listener = venueSelectionListener;
            if (listener != null) {
                listener.onVenueSelected(venue);
            } else {
                // Without a listener, the venue is sent back in the result intent under the
                // result-venues key and the host activity is closed.
                Intent intent = new Intent();
                intent.putExtra(Companion.getResultVenuesKey(), (Parcelable) venue);
                this.getActivity().setResult(Activity.RESULT_OK, intent);
                this.getActivity().finish();
            }
        }

    }

    private final void updateSuggestedVenues() {
        // Visibility follows the adapter's item count after the list is set: when the adapter
        // reports 0 items, both the heading and the list are hidden, and any positive count shows
        // both.
        this.getSuggestedAdapter().setVenues(viewModel.getVenues());
        boolean hasSuggestions = this.getSuggestedAdapter().getItemCount() > 0;
        TextView suggestedTitle = (TextView) this._$_findCachedViewById(R.id.tvSuggestedSuperVenue);
        Intrinsics.checkExpressionValueIsNotNull(suggestedTitle, "tvSuggestedSuperVenue");
        ViewExtensions.setVisible((View) suggestedTitle, hasSuggestions);
        RecyclerView suggestedList = (RecyclerView) this._$_findCachedViewById(R.id.rvSuggestedSuperVenue);
        Intrinsics.checkExpressionValueIsNotNull(suggestedList, "rvSuggestedSuperVenue");
        ViewExtensions.setVisible((View) suggestedList, hasSuggestions);
    }

    /**
     * notSuggested starts true and becomes false only when the selected venue's id matches the id
     * of a suggested venue.
     */
    private final void updateSelectedVenue() {
        boolean notSuggested = true;
        Venue selectedVenue = this.viewModel.getSelectedVenue();
        // The adapter receives the selection even when it came from search, and the next button is
        // enabled whenever any venue is selected.
        this.getSuggestedAdapter().setSelectedVenue(selectedVenue);
        Button nextButton = (Button) this._$_findCachedViewById(R.id.btnNextStep);
        Intrinsics.checkExpressionValueIsNotNull(nextButton, "btnNextStep");
        nextButton.setEnabled(selectedVenue != null);
        if (selectedVenue != null) {
            List suggestedVenues = this.viewModel.getVenues();
            boolean isSuggested;
            if (suggestedVenues != null) {
                Iterable venueIterable = (Iterable) suggestedVenues;
                Iterator iterator = venueIterable.iterator();

                // A linear scan comparing ids with Intrinsics.areEqual, which also treats two null
                // ids as equal. For example, a selected id X among suggestions [W, X] stops at the
                // second entry with isSuggested true; among [W] the iterator runs out and gives
                // false.
                while (true) {
                    if (iterator.hasNext()) {
                        Venue suggested = (Venue) iterator.next();
                        if (!Intrinsics.areEqual(suggested.getId(), selectedVenue.getId())) {
                            continue;
                        }

                        isSuggested = true;
                        break;
                    }

                    isSuggested = false;
                    break;
                }
            } else {
                // With no suggestion list the venue cannot be one of the suggestions, so it will
                // be shown as a searched venue.
                isSuggested = false;
            }

            if (isSuggested) {
                notSuggested = false;
            }

            // A venue that is already among the suggestions is not shown as a searched one.
            if (!notSuggested) {
                selectedVenue = null;
            }

            // A venue reaches this branch only when it is not among the suggestions. The searched
            // row then shows its photo, with a grey placeholder while loading, and its name. The
            // search button is hidden, so another search first needs the clear icon.
            if (selectedVenue != null) {
                LinearLayout searchedLayout = (LinearLayout) this._$_findCachedViewById(R.id.llSearchedSuperVenue);
                Intrinsics.checkExpressionValueIsNotNull(searchedLayout, "llSearchedSuperVenue");
                searchedLayout.setVisibility(View.VISIBLE);
                Button searchButton = (Button) this._$_findCachedViewById(R.id.btnSearchSuperVenue);
                Intrinsics.checkExpressionValueIsNotNull(searchButton, "btnSearchSuperVenue");
                searchButton.setVisibility(View.GONE);
                Glide.with(this.getActivity()).load(selectedVenue.getBestPhoto()).placeholder(R.color.grey)
                        .into((RoundedCornerImageView) this._$_findCachedViewById(R.id.ivSearchedSuperVenuePhoto));
                TextView venueName = (TextView) this._$_findCachedViewById(R.id.tvSearchedSuperVenueName);
                Intrinsics.checkExpressionValueIsNotNull(venueName, "tvSearchedSuperVenueName");
                venueName.setText((CharSequence) selectedVenue.getName());
                // Returning early means the code below, which hides the row and shows the search
                // button, runs only when there is no selection or the selection is a suggested
                // venue.
                return;
            }
        }

        LinearLayout searchedLayout = (LinearLayout) this._$_findCachedViewById(R.id.llSearchedSuperVenue);
        Intrinsics.checkExpressionValueIsNotNull(searchedLayout, "llSearchedSuperVenue");
        searchedLayout.setVisibility(View.GONE);
        Button searchButton = (Button) this._$_findCachedViewById(R.id.btnSearchSuperVenue);
        Intrinsics.checkExpressionValueIsNotNull(searchButton, "btnSearchSuperVenue");
        searchButton.setVisibility(View.VISIBLE);


    }

    /**
     * Reading the lazy value for the first time creates the adapter; see the constructor.
     */
    public final SuggestedSuperVenueRecyclerAdapter getSuggestedAdapter() {
        return (SuggestedSuperVenueRecyclerAdapter) this.suggestedAdapterDelegate.getValue();
    }

    static final KProperty[] delegatedProperties;
    private final Lazy suggestedAdapterDelegate;
    private static final ReadOnlyProperty suggestedVenuesKeyDelegate;
    private static final ReadOnlyProperty venueLocationKeyDelegate;
    private static final ReadOnlyProperty resultVenuesKeyDelegate;
    /**
     * The request code for the venue search, read through getRequestCode and
     * Companion.requestCodeOf and compared in onActivityResult to pick out search results.
     */
    private static int searchRequestCode = 8080;
    private static final ReadOnlyProperty viewModelKeyDelegate;

    public static final AddVenueSuperVenueFragment.Companion Companion;

    public static final ReadOnlyProperty getSuggestedVenuesKeyDelegate() {
        return suggestedVenuesKeyDelegate;
    }

    public static final ReadOnlyProperty getVenueLocationKeyDelegate() {
        return venueLocationKeyDelegate;
    }

    public static final ReadOnlyProperty getResultVenuesKeyDelegate() {
        return resultVenuesKeyDelegate;
    }

    public static final int getRequestCode() {
        return searchRequestCode;
    }

    public static final ReadOnlyProperty getViewModelKeyDelegate() {
        return viewModelKeyDelegate;
    }

    /**
     * Caches each looked-up view by id for the current view hierarchy. Before onCreateView, or
     * after the view is gone, it returns null and caches nothing. A lookup that finds nothing
     * stores null, which the next call treats as a miss and looks up again.
     */
    public View _$_findCachedViewById(final int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = (new HashMap());
        }

        View cachedView = (View) this._$_findViewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this._$_findViewCache.put(id, cachedView);
        }

        return cachedView;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops the cache from handing out views of a destroyed hierarchy when the
        // fragment later gets a new view.
        _$_clearFindViewByIdCache();
    }

    private HashMap _$_findViewCache;

    static {
        delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(AddVenueSuperVenueFragment.class), "suggestedAdaper", "getSuggestedAdaper()Lcom/ixtaren/common/app/addvenue/SuggestedSuperVenueRecyclerAdapter;"))};
        Companion = new AddVenueSuperVenueFragment.Companion((DefaultConstructorMarker) null);
        // Each key delegate is read with its own property reference from
        // Companion.keyDelegatedProperties to produce its key string.
        suggestedVenuesKeyDelegate = DelegatesKt.keyName(Delegates.INSTANCE);
        venueLocationKeyDelegate = DelegatesKt.keyName(Delegates.INSTANCE);
        resultVenuesKeyDelegate = DelegatesKt.keyName(Delegates.INSTANCE);
        AddVenueSuperVenueFragment.searchRequestCode = 8080;
        viewModelKeyDelegate = DelegatesKt.keyName(Delegates.INSTANCE);
    }

    public interface SuperVenueSelectionListener {

        public void onVenueSelected(Venue venue);
    }

    public static final class Companion {
        /**
         * The getters index into this array as 0 suggested venues, 1 location, 2 result venues and
         * 3 view model, so the order must stay in step with them.
         */
        static final KProperty[] keyDelegatedProperties = {
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
                        "INTENT_SUGGESTED_SUPER_VENUES", "getINTENT_SUGGESTED_SUPER_VENUES()Ljava/lang/String;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
                        "INTENT_VENUE_LOCATION", "getINTENT_VENUE_LOCATION()Ljava/lang/String;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
                        "INTENT_RESULT_SUPER_VENUES", "getINTENT_RESULT_SUPER_VENUES()Ljava/lang/String;")),
                (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(Companion.class),
                        "SAVED_INSTANCE_VIEW_MODEL", "getSAVED_INSTANCE_VIEW_MODEL()Ljava/lang/String;"))};

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final int requestCodeOf(Companion companion) {
            return companion.requestCodeValue();
        }

        public static final String viewModelKeyOf(Companion companion) {
            return companion.viewModelKeyValue();
        }

        /**
         * Either argument may be null; it is then left out of the arguments, and onCreate reads it
         * as null. The list is copied into an ArrayList because Bundle.putParcelableArrayList
         * accepts only an ArrayList.
         */
        public final AddVenueSuperVenueFragment newInstance(List<? extends Venue> venues,
                                                            FoursquareLocation location) {
            AddVenueSuperVenueFragment fragment = new AddVenueSuperVenueFragment();
            Bundle args = new Bundle();
            if (venues != null) {
                args.putParcelableArrayList(AddVenueSuperVenueFragment.Companion.getSuggestedVenuesKey(),
                        new ArrayList((Collection) venues));
            }

            if (location != null) {
                args.putParcelable(AddVenueSuperVenueFragment.Companion.getVenueLocationKey(), (Parcelable) location);
            }

            fragment.setArguments(args);


            return fragment;
        }

        private final int requestCodeValue() {
            return AddVenueSuperVenueFragment.getRequestCode();
        }

        private final String viewModelKeyValue() {
            return (String) AddVenueSuperVenueFragment.getViewModelKeyDelegate().getValue(this,
                    keyDelegatedProperties[3]);
        }

        public final String getSuggestedVenuesKey() {
            return (String) AddVenueSuperVenueFragment.getSuggestedVenuesKeyDelegate()
                    .getValue(this, keyDelegatedProperties[0]);
        }

        public final String getVenueLocationKey() {
            return (String) AddVenueSuperVenueFragment.getVenueLocationKeyDelegate()
                    .getValue(this, keyDelegatedProperties[1]);
        }

        public final String getResultVenuesKey() {
            return (String) AddVenueSuperVenueFragment.getResultVenuesKeyDelegate()
                    .getValue(this, keyDelegatedProperties[2]);
        }
    }
}
