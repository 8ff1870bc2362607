/*
 * Shows a scrolling list of venues fetched through an Explore request restricted to the venues
 * named in the fragment's arguments, with the current venue first and optional header text.
 * onViewCreated builds an immutable State, either restored from saved instance state or from the
 * arguments. buildStateSource either emits that State unchanged or requests Explore results,
 * merges them into a new State and splits out the current venue. assembleListItems turns the State
 * into rows, and resultCallback stores the State with fetchedItems set before handing the rows to
 * the adapter. Every State change produces a new object through StateBuilder, and the latest one
 * is saved under EXTRA_STATE.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.api.requests.BrowseExploreRequestBuilder;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.widget.VenueTipView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a fixed list of venues fetched through Explore, with an optional current venue and header text.
 */
public class FixedVenueListFragment extends BaseFragment {
    private static final String TAG = FixedVenueListFragment.class.getSimpleName();

    /**
     * Argument keys are prefixed with the class's simple name; EXTRA_INCLUDE_VENUES holds a string
     * array list whose size also sets the request limit, and EXTRA_MODE falls back to
     * "includeVenuesOnly" when absent.
     */
    public static final String EXTRA_DISPLAY_TEXT = TAG + ".EXTRA_DISPLAY_TEXT";
    public static final String EXTRA_CURRENT_VENUE = TAG + ".EXTRA_CURRENT_VENUE";
    public static final String EXTRA_INCLUDE_VENUES = TAG + ".EXTRA_INCLUDE_VENUES";
    public static final String EXTRA_MODE = TAG + ".EXTRA_MODE";
    public static final String EXTRA_LIMIT = TAG + ".EXTRA_LIMIT";

    /**
     * Key under which onSaveInstanceState stores the current State and onViewCreated reads it
     * back.
     */
    private static final String EXTRA_STATE = TAG + ".EXTRA_STATE";

    @BindView(R.id.tbHeader) Toolbar tbHeader;
    @BindView(R.id.rvVenues) RecyclerView rvVenues;
    @BindView(R.id.pbProgress) ProgressBar pbProgress;

    /**
     * Replaced rather than mutated: onViewCreated sets the first value and resultCallback swaps in
     * each new one, so it is null before onViewCreated runs.
     */
    private State state;
    /**
     * Created in onAttach, so it already exists when onCreateView attaches it to the RecyclerView
     * and when resultCallback fills it.
     */
    private VenueListAdapter adapter;

    /**
     * Pairs each Explore response with the State and returns a copy whose exploreItems are
     * replaced by the response's items, while every other field is kept.
     */
    private static final rx.functions.Func2<ApiResponse<BrowseExplore>, State, State> EXPLORE_RESULT_MERGER =
            new rx.functions.Func2<ApiResponse<BrowseExplore>, State, State>() {
                @Override
                public State call(ApiResponse<BrowseExplore> browseExploreApiResponse, State state) {
                    List<BrowseExploreItem> items = extractItems(browseExploreApiResponse);
                    return new State.StateBuilder()
                            .copyFrom(state)
                            .setExploreItems(items)
                            .build();
                }

                // A null response, result, group or item list each yields an empty list, so
                // extractCurrentVenue always gets a list to iterate.
                private List<BrowseExploreItem> extractItems(ApiResponse<BrowseExplore> browseExploreApiResponse) {
                    if (browseExploreApiResponse == null || browseExploreApiResponse.getResult() == null) {
                        return new ArrayList<>();
                    }
                    BrowseExplore explore = browseExploreApiResponse.getResult();
                    BrowseExploreSection section = explore.getGroup();
                    if (section == null) {
                        return new ArrayList<>();
                    }
                    List<BrowseExploreItem> items = section.getItems();
                    if (items == null) {
                        return new ArrayList<>();
                    }
                    return items;
                }
            };

    /**
     * Splits the current venue out of the merged explore items; see extractCurrentVenue.
     */
    private static final rx.functions.Func1<State, State> CURRENT_VENUE_FILTER = FixedVenueListFragment::extractCurrentVenue;

    /**
     * Keeps the State next to its rows so resultCallback can store the State that produced what it
     * displays.
     */
    private static final rx.functions.Func1<State, android.support.v4.util.Pair<State, List<FoursquareType>>> ITEMS_ASSEMBLER =
            FixedVenueListFragment::assembleListItems;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity passed here becomes the adapter's context; the listener field is already
        // initialised because field initialisers run during construction.
        adapter = new VenueListAdapter(activity, venueTipListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_fixed_venue_list, container, false);
        ButterKnife.bind(this, root);

        // The cast requires an AppCompatActivity host; after setSupportActionBar the toolbar backs
        // getSupportActionBar, which is why the up-enabled call can follow directly.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        activity.setSupportActionBar(tbHeader);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // An empty title leaves the toolbar without title text.
        activity.setTitle("");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvVenues.setLayoutManager(layoutManager);
        rvVenues.setAdapter(adapter);

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Create the state
        if (savedInstanceState != null) {
            state = savedInstanceState.getParcelable(EXTRA_STATE);
        } else {
            Bundle args = getArguments();
            if (args == null) {
                // Without saved state, arguments are required: a fragment created without them
                // fails here instead of later with missing fields.
                throw new IllegalArgumentException("Fragment must be created with args");
            }
            state = new State.StateBuilder()
                    .setCurrentVenueId(args.getString(EXTRA_CURRENT_VENUE))
                    .setDisplayText(args.getString(EXTRA_DISPLAY_TEXT))
                    .setIncludeVenues(args.getStringArrayList(EXTRA_INCLUDE_VENUES))
                    .setMode(args.getString(EXTRA_MODE, "includeVenuesOnly"))
                    .build();
        }

        // Each emission reaching resultCallback replaces state and the adapter's rows, so a source
        // that emits several responses redraws the list each time.
        buildStateSource(state)
                .map(ITEMS_ASSEMBLER)
                .compose(lifecycleTransformer())
                .compose(RxUtils.applySchedulers())
                .subscribe(resultCallback)
                ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onActivityReady();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(EXTRA_STATE, state);
    }

    /**
     * Returns false; onCreateView installs tbHeader as the support action bar instead.
     */
    public boolean usesDefaultActionBar() {
        return false;
    }

    /**
     * A State already marked fetchedItems has its current venue split out and its rows known, so
     * it is emitted as is; passing it through the merger again would replace its items with a
     * fresh response.
     */
    private static rx.Observable<State> buildStateSource(final State state) {
        if (state.fetchedItems) {
            return rx.Observable.just(state);
        } else {
            // includeVenues must be non-null on this path because its size sets the limit; for
            // example three included strings request at most three results.
            ApiRequest request = new BrowseExploreRequestBuilder()
                    .setLocation(LocationHistory.getCurrentLocation())
                    .setIncludeVenues(state.includeVenues)
                    .setLimit(state.includeVenues.size())
                    .setMode(state.mode)
                    .build();

            ApiClient client = ApiClient.getInstance();
            rx.Observable<ApiResponse<BrowseExplore>> responses = client.observe(request);
            rx.Observable<State> states = rx.Observable.just(state);

            // The single-value State stream stays at its one value, so combineLatest emits once
            // per response, each merged with the same starting State and then split by
            // CURRENT_VENUE_FILTER.
            return rx.Observable.combineLatest(responses, states, EXPLORE_RESULT_MERGER)
                    .map(CURRENT_VENUE_FILTER);
        }
    }

    // Pulls the item matching the current venue id out of the explore items; items without a venue are dropped.
    private static State extractCurrentVenue(State state) {
        // Example: with items for venue ids a, b and c and currentVenueId b, the result has
        // currentVenue b and exploreItems [a, c]; when several items match, the last one wins, and
        // with no match currentVenue is null so no current-venue row appears.
        List<BrowseExploreItem> otherItems = new ArrayList<>();
        BrowseExploreItem currentVenue = null;
        for (BrowseExploreItem item : state.exploreItems) {
            Venue venue = item.getVenue();
            // Items without a venue go into neither output, so every row shown afterwards has a
            // venue, which onBrowseItemClicked relies on when it calls getVenue.
            if (venue != null) {
                String id = venue.getId();
                // TextUtils.equals treats two nulls as equal, so a null currentVenueId matches
                // only a venue whose id is also null.
                if (TextUtils.equals(state.currentVenueId, id)) {
                    currentVenue = item;
                } else {
                    otherItems.add(item);
                }
            }
        }
        return new State.StateBuilder()
                .copyFrom(state)
                .setCurrentVenue(currentVenue)
                .setExploreItems(otherItems)
                .build();
    }

    // Rows in display order: current venue, header text, then the remaining explore items.
    private static android.support.v4.util.Pair<State, List<FoursquareType>> assembleListItems(State state) {
        // Example: a current venue plus display text "Near you" with two other items gives four
        // rows: CurrentVenueItem, HeaderItem, item, item; null or empty text drops the header row.
        final List<FoursquareType> listItems = new ArrayList<>();
        if (state.currentVenue != null) {
            listItems.add(new CurrentVenueItem(state.currentVenue));
        }
        if (!TextUtils.isEmpty(state.displayText)) {
            listItems.add(new HeaderItem(state.displayText));
        }
        listItems.addAll(state.exploreItems);
        return new android.support.v4.util.Pair<>(state, listItems);
    }

    /**
     * Runs for every emission of the pipeline built in onViewCreated and touches pbProgress, so
     * the fragment's views must still be bound when it is called.
     */
    private final rx.functions.Action1<android.support.v4.util.Pair<State, List<FoursquareType>>> resultCallback =
            new rx.functions.Action1<android.support.v4.util.Pair<State, List<FoursquareType>>>() {
        @Override
        public void call(android.support.v4.util.Pair<State, List<FoursquareType>> stateListPair) {
            onResultsFetched(stateListPair);
        }

        public void onResultsFetched(android.support.v4.util.Pair<State, List<FoursquareType>> stateListPair) {
            State aState = stateListPair.first;
            List<FoursquareType> items = stateListPair.second;
            // Setting fetchedItems marks this State as complete, so if it is saved and restored
            // buildStateSource serves it without another request.
            state = new State.StateBuilder()
                    .copyFrom(aState)
                    .setFetchedItems(true)
                    .build();
            // Hiding the progress bar only after rows arrive keeps it visible while the request is
            // pending.
            pbProgress.setVisibility(View.GONE);
            adapter.setItems(items);
        }
    };

    /**
     * Handles clicks from every VenueTipView row; each action uses the "venue-lists" label for
     * dialogs or tracking, except the venue click, which passes "list-detail-list".
     */
    private final VenueTipView.ActionListener venueTipListener = new VenueTipView.ActionListener() {

        @Override
        public void onBrowseItemClicked(BrowseExploreItem item) {
            Intent intent = VenueActivity.createIntentForVenue(getContext(), item.getVenue(), "list-detail-list");
            startActivity(intent);
        }

        @Override
        public void onTipClicked(Tip tip) {
            // The tip's url is passed straight to EntitySpanFactory.openUrl together with the host
            // activity.
            String url = tip.getUrl();
            EntitySpanFactory.openUrl(getActivity(), null, url, false, false);
        }

        @Override
        public void onItemAction(FoursquareBase entity) {
            // Only records the action for analytics; the entity is not used.
            trackAction(ActionFactory.listActions.itemAction("venue-lists"));
        }

        @Override
        public void onItemShare(FoursquareBase entity) {
            FoursquareBaseDialogs.show(getFragmentManager(), entity, "venue-lists");
        }

        @Override
        public void onItemEdit(FoursquareBase entity) {
            // Opens the edit dialog for the entity under the "dialog" tag and then records the
            // click.
            EditListDialogFragment.newInstance(entity).show(getFragmentManager(), "dialog");
            trackAction(ActionFactory.listActions.editListClick("venue-lists"));
        }
    };

    /**
     * Holds everything needed to rebuild the list: the arguments, the split explore results and
     * whether fetching finished. Fields are only set in the constructors and copied through
     * StateBuilder to make changes.
     */
    static class State implements Parcelable {
        private final String currentVenueId;
        private final String displayText;
        private final List<String> includeVenues;
        private final BrowseExploreItem currentVenue;
        private final List<BrowseExploreItem> exploreItems;
        private final boolean fetchedItems;
        private String mode;

        public State(StateBuilder builder) {
            currentVenueId = builder.currentVenueId;
            displayText = builder.displayText;
            includeVenues = builder.includeVenues;
            currentVenue = builder.currentVenue;
            exploreItems = builder.exploreItems;
            fetchedItems = builder.fetchedItems;
            this.mode = builder.mode;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding or reordering a
         * field means changing both methods together.
         */
        protected State(Parcel in) {
            currentVenueId = in.readString();
            displayText = in.readString();
            includeVenues = in.createStringArrayList();
            currentVenue = in.readParcelable(BrowseExploreItem.class.getClassLoader());
            exploreItems = in.createTypedArrayList(BrowseExploreItem.CREATOR);
            // The boolean travels as a byte, 1 for true and 0 for false, because it is written
            // with writeByte.
            fetchedItems = in.readByte() != 0;
            mode = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(currentVenueId);
            dest.writeString(displayText);
            dest.writeStringList(includeVenues);
            dest.writeParcelable(currentVenue, flags);
            dest.writeTypedList(exploreItems);
            dest.writeByte((byte) (fetchedItems ? 1 : 0));
            dest.writeString(mode);
        }

        @Override public int describeContents() { return 0; }

        /**
         * Lets getParcelable rebuild a State from the saved Bundle in onViewCreated.
         */
        public static final Creator<State> CREATOR = new Creator<State>() {
            @Override public State createFromParcel(Parcel in) { return new State(in); }
            @Override public State[] newArray(int size) { return new State[size]; }
        };

        @Override
        public String toString() {
            return "State{" +
                    "currentVenueId='" + currentVenueId + '\'' +
                    ", displayText='" + displayText + '\'' +
                    ", includeVenues=" + includeVenues +
                    ", currentVenue=" + currentVenue +
                    ", exploreItems=" + exploreItems +
                    ", fetchedItems=" + fetchedItems +
                    ", mode=" + mode +
                    '}';
        }

        /**
         * copyFrom copies field references, so a built State shares its lists with the State it
         * was copied from unless a setter swaps them; build passes the builder to State's
         * constructor.
         */
        private static class StateBuilder {
            private String currentVenueId;
            private String displayText;
            private List<String> includeVenues;
            private BrowseExploreItem currentVenue;
            private List<BrowseExploreItem> exploreItems;
            private boolean fetchedItems;
            private String mode;

            private StateBuilder copyFrom(State state) {
                this.currentVenueId = state.currentVenueId;
                this.displayText = state.displayText;
                this.includeVenues = state.includeVenues;
                this.currentVenue = state.currentVenue;
                this.exploreItems = state.exploreItems;
                this.fetchedItems = state.fetchedItems;
                this.mode = state.mode;
                return this;
            }

            private StateBuilder setCurrentVenueId(String currentVenueId) {
                this.currentVenueId = currentVenueId;
                return this;
            }

            private StateBuilder setDisplayText(String displayText) {
                this.displayText = displayText;
                return this;
            }

            private StateBuilder setIncludeVenues(List<String> includeVenues) {
                this.includeVenues = includeVenues;
                return this;
            }

            private StateBuilder setCurrentVenue(BrowseExploreItem currentVenue) {
                this.currentVenue = currentVenue;
                return this;
            }

            private StateBuilder setExploreItems(List<BrowseExploreItem> exploreItems) {
                this.exploreItems = exploreItems;
                return this;
            }

            private StateBuilder setFetchedItems(boolean fetchedItems) {
                this.fetchedItems = fetchedItems;
                return this;
            }

            private State build() {
                return new State(this);
            }

            private StateBuilder setMode(String mode) {
                this.mode = mode;
                return this;
            }
        }
    }

    /**
     * Wraps the display text so getItemViewType can tell the header row apart by type.
     */
    static class HeaderItem implements FoursquareType {
        public final String text;

        HeaderItem(String text) {
            this.text = text;
        }
    }

    /**
     * Wraps the current venue's BrowseExploreItem so it gets its own view type, while other rows
     * stay plain BrowseExploreItem objects.
     */
    static class CurrentVenueItem implements FoursquareType {
        public final BrowseExploreItem item;

        CurrentVenueItem(BrowseExploreItem item) {
            this.item = item;
        }
    }

    static class ExploreItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vtvItem) VenueTipView vtvItem;

        ExploreItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class CurrentVenueViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vtvItem) VenueTipView vtvItem;

        CurrentVenueViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvDisplayText) TextView tvDisplayText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row types come from the classes of the items in the list: CurrentVenueItem, plain
     * BrowseExploreItem and HeaderItem map to 0, 1 and 2.
     */
    private static class VenueListAdapter extends BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> {
        private static final int TYPE_CURRENT_VENUE = 0;
        private static final int TYPE_EXPLORE_ITEM = 1;
        private static final int TYPE_HEADER = 2;
        private final VenueTipView.ActionListener tipListener;

        public VenueListAdapter(Context context, VenueTipView.ActionListener tipListener) {
            super(context);
            this.tipListener = tipListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The current-venue and explore rows inflate the same layout and differ only in their
            // view config, where the current-venue row also switches off face pile snippets.
            RecyclerView.ViewHolder holder = null;
            View root;
            switch (viewType) {
                case TYPE_HEADER:
                    root = getInflater().inflate(R.layout.view_venue_list_header, parent, false);
                    holder = new HeaderViewHolder(root);
                    break;
                case TYPE_CURRENT_VENUE:
                    root = getInflater().inflate(R.layout.view_lightweight_tip, parent, false);
                    CurrentVenueViewHolder cvHolder = new CurrentVenueViewHolder(root);
                    holder = cvHolder;

                    VenueTipView.TipViewConfig config = new VenueTipView.TipViewConfig.Builder()
                            .setShowTimestamp(false)
                            .setShowReadMore(false)
                            .setShowVenueNameLink(false)
                            .setLinkifyAuthor(false)
                            .setShowFacePileSnippets(false)
                            .build();
                    cvHolder.vtvItem.setViewConfig(config);
                    break;
                case TYPE_EXPLORE_ITEM:
                    root = getInflater().inflate(R.layout.view_lightweight_tip, parent, false);
                    ExploreItemViewHolder vHolder = new ExploreItemViewHolder(root);
                    holder = vHolder;

                    VenueTipView.TipViewConfig config2 = new VenueTipView.TipViewConfig.Builder()
                            .setShowTimestamp(false)
                            .setShowReadMore(false)
                            .setShowVenueNameLink(false)
                            .setLinkifyAuthor(false)
                            .build();
                    vHolder.vtvItem.setViewConfig(config2);
                    break;
                default:
                    // Reached only for a view type other than the three that getItemViewType
                    // returns.
                    throw new IllegalStateException("Unknown view type");
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The casts below are safe only because getItemViewType derives the type from the same
            // item's class, so a row's type and its item always agree.
            int viewType = getItemViewType(position);
            final FoursquareType item = getItem(position);
            switch (viewType) {
                case TYPE_HEADER:
                    HeaderItem headerItem = (HeaderItem) item;
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    headerViewHolder.tvDisplayText.setText(headerItem.text);
                    break;
                case TYPE_CURRENT_VENUE:
                    BrowseExploreItem currentVenueItem = ((CurrentVenueItem) item).item;
                    CurrentVenueViewHolder cvViewHolder = (CurrentVenueViewHolder) holder;
                    cvViewHolder.vtvItem.bindBrowseItem(currentVenueItem, tipListener);
                    break;
                case TYPE_EXPLORE_ITEM:
                    BrowseExploreItem exploreItem = (BrowseExploreItem) item;
                    ExploreItemViewHolder exploreViewHolder = (ExploreItemViewHolder) holder;
                    exploreViewHolder.vtvItem.bindBrowseItem(exploreItem, tipListener);
                    break;
                default:
                    throw new IllegalStateException("Unknown item type");
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Any row that is not one of the three known classes throws, so only rows built by
            // assembleListItems should be given to setItems.
            FoursquareType item = getItem(position);
            if (item instanceof CurrentVenueItem) {
                return TYPE_CURRENT_VENUE;
            }
            else if (item instanceof BrowseExploreItem) {
                return TYPE_EXPLORE_ITEM;
            }
            else if (item instanceof HeaderItem) {
                return TYPE_HEADER;
            }
            else {
                throw new IllegalStateException("Unknown item type");
            }
        }
    }
}
