/*
 * Base class for venue search screens. It reads the query, location and back-button option from
 * the arguments, sends the user to login when nobody is signed in, and otherwise lists venues in a
 * RecyclerView. Text typed into the search box flows through an Rx chain that waits for a pause,
 * runs a venue search on the io scheduler, and hands the mapped results to VenueAdapter on the
 * main thread. Subclasses supply the click listener and may override getDefaultVenues for an empty
 * query. The query and location fields are shared between the arguments, the search box and each
 * request.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.widget.DividerItemDecoration;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.common.widget.SearchBoxView;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.LoginActivity;
import com.teltania.foursquared.fragments.history.CheckinHistoryItem;
import com.teltania.foursquared.widget.RecentVenueView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class AbsVenueSearchFragment extends BaseFragment {

    private static final String TAG = AbsVenueSearchFragment.class.getSimpleName();

    /**
     * These are the argument keys. They are prefixed with the class simple name so they don't
     * clash with other extras in the same bundle.
     */
    public static final String EXTRA_LOCATION = TAG + ".EXTRA_LOCATION";
    public static final String EXTRA_QUERY = TAG + ".EXTRA_QUERY";
    public static final String EXTRA_VENUES = TAG + ".EXTRA_VENUES";
    public static final String EXTRA_HAS_BACK = TAG + ".EXTRA_HAS_BACK";

    @BindView(R.id.rvVenues)
    RecyclerView rvVenues;

    @BindView(R.id.pbProgress)
    ProgressBar pbProgress;

    @BindView(R.id.tvNearVenue)
    TextView tvNearVenue;

    @BindView(R.id.esvQuery)
    SearchBoxView esvQuery;

    private VenueAdapter adapter;
    /**
     * query holds the latest searched text; loadVenuesForQuery writes it and searchVenues reads
     * it. When location is null, searches fall back to the last known location.
     */
    private String query;
    private FoursquareLocation location;
    private boolean hasBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle is required; a fragment built without arguments throws
        // NullPointerException here. A missing query stays null and a missing back flag means
        // false.
        final Bundle args = getArguments();
        query = args.getString(EXTRA_QUERY, null);
        location = args.getParcelable(EXTRA_LOCATION);
        hasBack = args.getBoolean(EXTRA_HAS_BACK, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_venue_search, container, false);
        // This binding fills the @BindView fields from root, so they are null before this call.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();

        final CurrentUserHolder userHolder = CurrentUserHolder.getInstance();
        // When nobody is logged in, the code hides the activity and starts LoginActivity with the
        // current intent under EXTRA_INTENT_TO_LAUNCH_ON_LOGIN. It then finishes the activity and
        // returns before the adapter and query observer are created, so adapter stays null.
        if (!userHolder.isLoggedIn()) {
            getActivity().setVisible(false);
            Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
            loginIntent.putExtra(LoginActivity.EXTRA_INTENT_TO_LAUNCH_ON_LOGIN, getActivity().getIntent());
            startActivity(loginIntent);
            getActivity().finish();
            return;
        }

        final Context context = getActivity();
        adapter = new VenueAdapter(context, getVenueClickListener());
        rvVenues.setLayoutManager(new LinearLayoutManager(context));
        rvVenues.addItemDecoration(new DividerItemDecoration(context, R.drawable.divider));
        rvVenues.setAdapter(adapter);

        // With hasBack, the left icon becomes a back arrow that finishes the activity through
        // onClickClose; otherwise it shows a search icon.
        if (hasBack) {
            esvQuery.setLeftIcon(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_arrow_back_black_24dp, null),
                                 R.string.accessibility_back);
            esvQuery.setClearIcon(android.support.graphics.drawable.VectorDrawableCompat.create(getResources(), R.drawable.ic_clear_black_24dp, null));
            esvQuery.setLeftIconClickListener(this::onClickClose);
        } else {
            esvQuery.setAutomaticallyShowClear(true);
            esvQuery.setLeftIconRes(R.drawable.ic_search_black_24dp, R.string.search_venues_hint);
            esvQuery.setHint(getString(R.string.search_venues_hint));
        }
        esvQuery.setAutomaticallyShowClear(true);
        esvQuery.setHint(getString(R.string.search_venues_hint));

        final Bundle args = getArguments();
        // Venues passed in the arguments are each wrapped as a RecentVenue and then a
        // CheckinHistoryItem, so they appear before anything is typed.
        if (args.containsKey(EXTRA_VENUES)) {
            ArrayList<Venue> venues = getArguments().getParcelableArrayList(EXTRA_VENUES);
            List<CheckinHistoryItem> items = new ArrayList<>(venues.size());
            for (Venue venue : venues) {
                items.add(new CheckinHistoryItem(new RecentVenue(venue)));
            }
            adapter.setItems(items);
        }

        // This must come after the adapter is created, because the adapter is the chain's final
        // subscriber.
        observeQueryChanges();
    }

    void onClickClose(View v) {
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK also finishes this one, whatever the request
        // code.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    /**
     * Each burst of typing becomes one list of texts, and empty lists are dropped. bindToLifecycle
     * ends the chain with the fragment's lifecycle. switchMap drops a pending search when a newer
     * burst arrives, so only the latest results reach onVenuesLoaded and then the adapter. For
     * example, quickly typing "caf" buffers "c", "ca" and "caf" into one list, and only "caf" is
     * searched.
     */
    private void observeQueryChanges() {
        // share() lets the buffer source and the debounce boundary use one text-change
        // subscription instead of subscribing to the search box twice.
        final rx.Observable<CharSequence> queryChanges = esvQuery.getTextChanges().share();
        // Collects the text changes until typing pauses for 100 ms.
        queryChanges.buffer(queryChanges.debounce(100, TimeUnit.MILLISECONDS))
                .filter(this::isValid)
                .compose(bindToLifecycle())
                .observeOn(rx.schedulers.Schedulers.io())
                .switchMap(this::loadVenuesForQuery)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(this::onVenuesLoaded)
                .subscribe(adapter);
    }

    boolean isValid(List<CharSequence> query) {
        // This drops null or empty buffers, so loadVenuesForQuery can always read the last
        // element.
        return query != null && query.size() > 0;
    }

    rx.Observable<List<CheckinHistoryItem>> loadVenuesForQuery(List<CharSequence> charSequences) {
        // Only the last text in the burst counts. It also overwrites the query field, which
        // searchVenues reads. Empty text goes to getDefaultVenues, which by default runs the same
        // search with the empty query.
        String lastQuery = query = charSequences.get(charSequences.size() - 1).toString();
        return TextUtils.isEmpty(lastQuery)
                ? getDefaultVenues()
                : searchVenues();
    }

    void onVenuesLoaded(List<CheckinHistoryItem> items) {
        // This hides the progress bar and shows the list; the adapter receives the items
        // afterwards through subscribe.
        showContent();
    }

    protected rx.functions.Action1<List<CheckinHistoryItem>> getVenueListAction() {
        return adapter;
    }

    protected rx.Observable<List<CheckinHistoryItem>> getDefaultVenues() {
        return searchVenues();
    }

    private rx.Observable<List<CheckinHistoryItem>> searchVenues() {
        // An explicitly set location takes priority; otherwise the search uses LocationHistory's
        // last known location.
        final ApiRequest request = ApiRequests.venueSearch(location == null ? LocationHistory.getLastKnownLocation() : location,
                                                           query, 20);
        return ApiClient.getInstance().<VenueSearch>toObservable(request)
                .map(AbsVenueSearchFragment::map)
                .subscribeOn(rx.schedulers.Schedulers.io());
    }

    static List<CheckinHistoryItem> map(ApiResponse<VenueSearch> response) {
        // A missing result or venue list yields null rather than an empty list, and that null is
        // what the adapter's setItems receives.
        List<CheckinHistoryItem> venues = null;
        if (response.getResult() != null && response.getResult().getVenues() != null) {
            List<Venue> vs = response.getResult().getVenues();
            venues = new ArrayList<>(vs.size());
            for (Venue venue : vs) {
                RecentVenue rv = new RecentVenue(venue);
                venues.add(new CheckinHistoryItem(rv));
            }
        }
        return venues;
    }

    protected void showLoading(boolean force) {
        // With force, the list is also hidden; without it, the old results stay visible while
        // loading.
        pbProgress.setVisibility(View.VISIBLE);
        if (force) {
            rvVenues.setVisibility(View.GONE);
        }
    }

    protected void showContent() {
        pbProgress.setVisibility(View.GONE);
        rvVenues.setVisibility(View.VISIBLE);
    }

    protected void showNearVenue(String nearVenue) {
        tvNearVenue.setText(nearVenue);
        tvNearVenue.setVisibility(View.VISIBLE);
    }

    protected abstract VenueAdapter.VenueClickListener getVenueClickListener();

    protected void setLocation(FoursquareLocation location) {
        this.location = location;
    }

    protected FoursquareLocation getLocation() {
        return location;
    }

    /**
     * The adapter is also an Rx Action1, so it can be passed straight to subscribe, and each
     * emitted list replaces its items.
     */
    public static class VenueAdapter extends BaseRecyclerAdapter<CheckinHistoryItem, android.support.v7.widget.RecyclerView.ViewHolder>
            implements rx.functions.Action1<List<CheckinHistoryItem>> {

        private final VenueClickListener clickListener;

        public VenueAdapter(Context context, VenueClickListener clickListener) {
            super(context);
            this.clickListener = clickListener;
        }

        @Override
        public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder,
                                     int position) {
            // The cast holds because onCreateViewHolder only ever creates a VenueViewHolder,
            // whatever the viewType.
            VenueViewHolder venueViewHolder = (VenueViewHolder) holder;
            bindVenueViewHolder(venueViewHolder, position);
        }

        @Override
        public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                    int viewType) {
            return inflateVenueViewHolder(parent, viewType);
        }

        /**
         * Shows each list of search results as it arrives.
         */
        @Override
        public void call(List<CheckinHistoryItem> items) {
            setItems(items);
        }

        public VenueViewHolder inflateVenueViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_venue_view, parent, false);
            return new VenueViewHolder(view);
        }

        public void bindVenueViewHolder(VenueViewHolder viewHolder, int position) {
            final CheckinHistoryItem item = getItem(position);
            viewHolder.showVenue(item);
            // The listener captures the item bound at this position; when a recycled view is bound
            // again, the listener is replaced.
            viewHolder.itemView.setOnClickListener(v -> onVenueClicked(item, v));
        }

        void onVenueClicked(CheckinHistoryItem item, View view) {
            // The subclass listener receives the RecentVenue wrapped in the item, not the item
            // itself.
            clickListener.onVenueSelected(item.getVenue());
        }

        public interface VenueClickListener {
            void onVenueSelected(RecentVenue venue);
        }
    }

    private static class VenueViewHolder extends RecyclerView.ViewHolder {
        RecentVenueView venueView;

        public VenueViewHolder(View itemView) {
            super(itemView);
            // The inflated root must itself be a RecentVenueView, otherwise this cast throws
            // ClassCastException.
            venueView = (RecentVenueView) itemView;
        }

        public void showVenue(CheckinHistoryItem item) {
            if (venueView != null) {
                venueView.setModel(item);
            }
        }

    }
}
