/*
 * Shows one browse tab on the homepage. The result's sections are flattened into rows and placed
 * in a MergeAdapter, which may also hold a recommended-tastes header, a sub-intent header, a
 * sub-intent adapter and a see-all footer. ensureUi runs from onActivityCreated and reads
 * browseResult, callback, exploreState, query and userVisible, so the setters must be called
 * before it. When the callback allows paging, onLoadMore finds the "IntentAll" section, and
 * fetchSection sends a BrowseExploreRequest whose offset is the number of sub-intent items already
 * held; exploreCallback receives the response. Scroll events go to the callback, track the
 * furthest visible row, log one scroll per tab and can anchor a one-time taste popup on a
 * "TasteMegapack" row.
 */
package com.teltania.foursquared.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.ixtaren.core.ResponseCallback;
import com.ixtaren.common.api.ExploreRequests;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.global.DeviceInfo;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.core.Logger;
import com.ixtaren.core.network.RequestExecutor;
import com.ixtaren.network.RequestOptions;
import com.ixtaren.network.RequestOptionsBuilder;
import com.ixtaren.core.requests.BrowseExploreRequest;
import com.ixtaren.core.widget.ListScrollListener;
import com.ixtaren.core.widget.ObservableListView;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.TextEntities;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.homepage.HomepageFragment;
import com.teltania.foursquared.fragments.homepage.SearchRecommendationsState;
import com.ixtaren.api.ExploreArgs.BrowseMode;
import com.teltania.foursquared.fragments.popups.BrowseTip;
import com.teltania.foursquared.fragments.popups.TastePopup;
import com.teltania.foursquared.settings.AppSettings;
import com.teltania.foursquared.widget.BrowseSubIntentHeaderView;
import com.teltania.foursquared.widget.BrowseSuggestionsAdapter;
import com.teltania.foursquared.widget.ExploreState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrowseSuggestionsFragment extends BaseListFragment implements ListScrollListener {

    public static final String TAG = BrowseSuggestionsFragment.class.getSimpleName();

    /**
     * Gives scroll, loading and paging state. When the result has sections, ensureUi calls
     * isPagingEnabled on it with no null check, and so does onLoadMore, so it must be set by then.
     */
    BrowseSuggestionsListener callback;

    /**
     * Supplies the rows, the intent id and the fallback geo bounds. getIntentId and the scroll
     * logging dereference it directly.
     */
    BrowseExploreResult browseResult;

    /**
     * Created on the first ensureUi that has sections and reused afterwards. Its group is replaced
     * on each rebuild, but the instance and its visibility flag are kept.
     */
    private BrowseSuggestionsAdapter adapter;

    /**
     * Rebuilt on every ensureUi, in this order: main rows, recommended-tastes header, sub-intent
     * header, sub-intent rows, see-all footer.
     */
    MergeAdapter concatAdapter;

    private ExploreState exploreState;

    BrowseSubIntentHeaderView subIntentHeader;

    /**
     * Items fetched by paging. Their count is the offset for the next page, and the sub-intent
     * header and see-all footer are active only while this is non-empty.
     */
    Group<FoursquareType> subIntentItems;

    BrowseSuggestionsAdapter subIntentAdapter;

    String query;

    /**
     * Stays -1 until the first scroll event arrives while the tab is visible to the user.
     */
    private int scrollPosition = -1;

    TastePopup tastePopup;

    /**
     * The largest firstVisibleItem + visibleItemCount seen, which is one past the last visible
     * index. getLastVisibleItem clamps it for that reason.
     */
    private int lastVisiblePosition = -1;

    private boolean userVisible;

    /**
     * Makes the touch-scroll analytics event fire at most once per fragment instance.
     */
    private boolean scrollLogged;

    private int tabPosition;

    View seeAllView;

    public void setCallback(BrowseSuggestionsListener callback) {
        this.callback = callback;
    }

    public void setExploreState(ExploreState exploreState) {
        this.exploreState = exploreState;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setBrowseResult(BrowseExploreResult browseResult) {
        this.browseResult = browseResult;
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * Used as the request key when fetching more results and in the scroll log.
     */
    public String getIntentId() {
        return browseResult.getIntent().getId();
    }

    /**
     * Returns null until a scroll has been seen while visible, or when no adapter exists.
     * Positions line up with the main adapter because it comes first in the merge adapter.
     * Example: rows 0–9 visible of 10 gives lastVisiblePosition 10, which is clamped to index 9.
     */
    public FoursquareType getLastVisibleItem() {
        FoursquareType type = null;
        if (lastVisiblePosition >= 0 && adapter != null) {
            final int pos = lastVisiblePosition >= adapter.getCount()
                    ? adapter.getCount() - 1
                    : lastVisiblePosition;
            type = adapter.getFoursquareItem(pos);
        }
        return type;
    }

    /**
     * Stores the flag for adapters created later and pushes it to the existing adapter. Scroll
     * tracking and the tip and popup checks also read it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        if (adapter != null) {
            adapter.setUserVisible(userVisible);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_layout_no_tablet_support_swipe_refresh, container,
                false);
    }

    /**
     * Tells a HomepageFragment parent that this child's UI is ready. Any other parent is ignored.
     */
    @Override
    public void onPrepareUi() {
        if (getParentFragment() != null && getParentFragment() instanceof HomepageFragment) {
            ((HomepageFragment) getParentFragment()).onChildUiPrepared();
        }
    }

    /**
     * Builds the list first, then matches the refresh spinner to the callback's loading state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ensureUi();
        final boolean visible = isCallbackLoading();
        updateRefreshing(visible);
    }

    @Override
    public void onScrollOffsetChanged(float ratio) {
        if (callback != null) {
            callback.onScrollOffsetChanged(ratio);
        }

    }

    @Override
    public void onScrollStopped() {
        if (callback != null) {
            callback.onScrollStopped();
        }
    }

    /**
     * Reconfigures the list view and builds a new merge adapter each time it is called.
     */
    @Override
    public void ensureUi() {
        super.ensureUi();
        // Sets the swipe-refresh spinner to end 150 px from the top.
        getSwipeRefreshLayout().setProgressViewOffset(false, 0, 150);
        final ObservableListView listView = (ObservableListView) getListView();
        listView.setOnScrollListener(getPaginationListener());
        listView.setVerticalScrollBarEnabled(false);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        // Receives offset-ratio and scroll-stopped events, which are forwarded to the callback.
        listView.setListScrollListener(this);
        // top padding leaves room for the browse gallery above the list
        final int left = listView.getPaddingLeft();
        final int right = listView.getPaddingRight();
        final int bottom = listView.getPaddingBottom();
        // Because clipToPadding is false, rows scroll up through this gallery-height gap.
        final int top = getResources().getDimensionPixelOffset(R.dimen.browse_gallery_height);
        listView.setPadding(left, top, right, bottom);
        listView.setClipToPadding(false);
        concatAdapter = new MergeAdapter();
        // With no sections the list stays empty. While the callback is loading, the empty view is
        // hidden; otherwise an error is shown with a blue retry button wired to
        // emptyClickListener.
        if (browseResult == null || browseResult.getSections() == null
                || browseResult.getSections().isEmpty()) {
            if (isCallbackLoading()) {
                setEmptyVisible(false);
            } else {
                hideEmptyProgress();
                showEmptyMessage(R.string.something_went_wrong, 0);
                final Button retryButton = (Button) getView().findViewById(R.id.btnEmpty);
                retryButton.setText(R.string.try_again);
                retryButton.setBackgroundResource(R.drawable.btn_round_blue);
                retryButton.setTextColor(Color.WHITE);
                retryButton.setOnClickListener(emptyClickListener);
                retryButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Flattened before the adapter gets them, so venue, section and item rows share one
            // group.
            final Group<FoursquareType> items = flattenSections(browseResult.getSections());
            if (adapter == null) {
                adapter = new BrowseSuggestionsAdapter(getActivity(), browseResult,
                        exploreState, userVisible, query);
            }
            adapter.setGroup(items);
            concatAdapter.addAdapter(adapter);

            // The recommended-tastes view is appended after all of the main rows.
            final TextEntities recommendedTastes = browseResult.getRecommendedTastes();
            if (recommendedTastes != null) {
                final View recommendedHeader = LayoutInflater.from(getActivity()).inflate(
                        R.layout.section_recommended_tastes, getListView(), false);
                final TextView recommendationText = (TextView) recommendedHeader
                        .findViewById(R.id.tvRecommendations);
                final Button addTastesButton = (Button) recommendedHeader
                        .findViewById(R.id.btnAddTastes);
                addTastesButton.setOnClickListener(addTastesClickListener);
                recommendationText.setText(recommendedTastes.getText());
                concatAdapter.addView(recommendedHeader);
            }

            // The tip is shown only when it has never been shown, the result has no TasteMegapack
            // section, and the tab is visible.
            if (!AppSettings.hasShownBrowseTip(getActivity()) && !hasTasteSection() && userVisible) {
                showTip();
            }
            // The sub-intent header and see-all footer are always added but are only active when
            // sub-intent items exist. subIntentAdapter is new on each rebuild, so the items
            // already fetched are put back from subIntentItems.
            if (callback.isPagingEnabled()) {
                final boolean hasSubheader = subIntentItems != null && !subIntentItems.isEmpty();
                final BrowseExploreSection subIntentSection = new BrowseExploreSection();
                subIntentHeader = (BrowseSubIntentHeaderView) LayoutInflater.from(getActivity()).inflate(
                        R.layout.list_item_browse_subintent_header, listView, false);
                subIntentHeader.setBrowseExploreSection(subIntentSection);
                concatAdapter.addView(subIntentHeader);
                concatAdapter.setActive(subIntentHeader, hasSubheader);
                subIntentAdapter = new BrowseSuggestionsAdapter(getActivity(), browseResult,
                        exploreState, userVisible, query);
                concatAdapter.addAdapter(subIntentAdapter);
                seeAllView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.section_browse_see_all, listView, false);
                seeAllView.findViewById(R.id.see_all).setOnClickListener(seeAllClickListener);
                concatAdapter.addView(seeAllView);
                concatAdapter.setActive(seeAllView, hasSubheader);
                if (hasSubheader) {
                    subIntentAdapter.setGroup(subIntentItems);
                }
                // Posted so that the runnable runs after the list has its adapter and has been
                // laid out.
                listView.post(new BrowseSuggestionsListPostRunnable(this, listView));
            }
        }
        getListView().setAdapter(concatAdapter);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        if (callback.isPagingEnabled() && !exploreCallback.isRunning()) {
            Logger.debug(TAG, "fetch threshold reached, fetching more results");
            // Only an "IntentAll" section is paged. Without one, reaching the threshold does
            // nothing.
            final BrowseExploreSection intentSection = findIntentAllSection(browseResult);
            if (intentSection != null) {
                fetchSection(intentSection);
            }
        }
    }

    /**
     * Builds the search state, then the request parameters, and submits the request.
     * exploreCallback handles the response, keyed by this tab's intent id.
     */
    private void fetchSection(BrowseExploreSection section) {
        final SearchRecommendationsState state = createSearchState(section);
        final RequestParams params = createSearchParams(state);
        BrowseExploreRequest req = new BrowseExploreRequest(state.getFilters(), ExploreRequests.SortOrder.RELEVANCE,
                        params.near, params.nearGeoId, 80,
                        params.location, params.deviceInfo, params.ne, params.sw,
                        true, params.offset, state.getSectionId(), params.geoBounded, state.getExtraParams());
        // The query is attached only when it is non-empty.
        final String text = state.getQuery();
        if (!TextUtils.isEmpty(text)) {
            req.setQuery(text);
        }
        req.setLimit(40);
        RequestOptions config = new RequestOptionsBuilder().setRequestKey(getIntentId())
                .build();
        RequestExecutor.getInstance().submit(getActivity(), req, exploreCallback,
                config);
    }

    /**
     * Returns the first section whose display type is "IntentAll", ignoring case. Returns null if
     * browseResult is null or no section matches.
     */
    private static BrowseExploreSection findIntentAllSection(BrowseExploreResult browseResult) {
        if (browseResult != null) {
            for (BrowseExploreSection section : browseResult.getSections()) {
                if ("IntentAll".equalsIgnoreCase(section.getDisplayType())) {
                    return section;
                }
            }
        }
        return null;
    }

    /**
     * The section's own geo bounds take precedence over the result's. A box wins over a circle,
     * and a circle wins over a geo id; only one is applied, and each marks the state geo-bounded.
     * With none, the state is not geo-bounded and createSearchParams falls back to the saved
     * "near" value.
     */
    private SearchRecommendationsState createSearchState(BrowseExploreSection section) {
        final SearchRecommendationsState state = new SearchRecommendationsState();
        final BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds geobounds = section.getGeoBounds() != null
                        ? section.getGeoBounds() : browseResult.getGeoBounds();
        final BrowseExploreFilters filters = section.getActiveFilters();
        // Fills in the result's intent on the section's own filters object, which changes it for
        // later requests too.
        if (filters.getIntent() == null) {
            filters.setIntent(browseResult.getIntent());
        }
        state.setSource(BrowseMode.HOMEPAGE);
        state.setFilters(filters);
        state.setSection(section);
        final Map<String, ArrayList<String>> extraParams = mergeMaps(section
                .getAdditionalParams());
        state.setExtraParams(extraParams);
        state.setSectionId(section.getId());
        if (geobounds != null) {
            if (geobounds.getBox() != null) {
                state.setCornersFromLatLng(geobounds.getBox().getNE(), geobounds.getBox().getSW());
                state.setGeoBounded(true);
            } else if (geobounds.getCircle() != null) {
                state.setGeoCircle(geobounds.getCircle());
                state.setGeoBounded(true);
            } else if (!TextUtils.isEmpty(geobounds.getGeoId())) {
                state.setNearGeoId(geobounds.getGeoId());
                state.setGeoBounded(true);
            }
        }
        return state;
    }

    /**
     * Example: with 20 sub-intent items, offset is 20. The location is then the state's search
     * location or the current location, and ne/sw stay unset. At offset 0, the current location is
     * used and ne/sw come from the state, or from AppSettings when the state has none.
     */
    private RequestParams createSearchParams(SearchRecommendationsState state) {
        final RequestParams params = new RequestParams();
        params.deviceInfo = DeviceInfo.getInstance().getUniqueId();
        // the page after the items already loaded
        params.offset = subIntentItems != null ? subIntentItems.size() : 0;
        params.geoBounded = state.isGeoBounded();
        if (!params.geoBounded) {
            params.near = AppSettings.getInstance().getNear();
        }
        params.nearGeoId = state.getNearGeoId();
        // The saved near geo id is used only when the state has none and a near value was set,
        // which happens only for requests that are not geo-bounded.
        if (TextUtils.isEmpty(params.nearGeoId) && !TextUtils.isEmpty(params.near)) {
            params.nearGeoId = AppSettings.getInstance().getNearGeoId();
        }
        final FoursquareLocation lastLocation = AppSettings.getInstance().getCurrentLocation(getActivity());
        if (params.offset <= 0) {
            // bounds are only filled in for the first page
            params.location = lastLocation;
            params.ne = state.getBoundsFirst() != null ? state.getBoundsFirst() : AppSettings.getInstance()
                    .getBoundsFirst();
            params.sw = state.getBoundsSecond() != null ? state.getBoundsSecond() : AppSettings.getInstance()
                    .getBoundsSecond();
        } else {
            params.location = state.getSearchLocation() != null ? state.getSearchLocation() : lastLocation;
        }
        return params;
    }

    /**
     * Example: [Venue with 3 items, Tips with 2 items, IntentAll with 5] becomes [first venue
     * item, Tips, tip1, tip2, IntentAll]. A Venue section gives only its first item, with its
     * parent set, and no section row. An empty Venue section gives just its section row. An
     * IntentAll row appears without its items, which are loaded by paging.
     */
    private static Group<FoursquareType> flattenSections(ArrayList<BrowseExploreSection> sections) {
        final Group<FoursquareType> items = new Group<FoursquareType>();
        for (BrowseExploreSection section : sections) {
            if (TextUtils.equals(section.getDisplayType(), "Venue")) {
                final List<BrowseExploreItem> responseItems = section.getItems();
                if (responseItems != null && !responseItems.isEmpty()) {
                    final BrowseExploreItem topVenueItem = responseItems.get(0);
                    topVenueItem.setParent(section);
                    items.add(topVenueItem);
                    continue;
                }
            }
            items.add(section);
            if (!TextUtils.equals(section.getDisplayType(), "IntentAll")) {
                final List<BrowseExploreItem> responseItems = section.getItems();
                if (responseItems != null && !responseItems.isEmpty()) {
                    for (BrowseExploreItem item : responseItems) {
                        item.setParent(section);
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    /**
     * These listeners hold this fragment, so clicks act on its current state.
     */
    private View.OnClickListener emptyClickListener = new BrowseSuggestionsRetryClickListener(this);

    private View.OnClickListener addTastesClickListener = new BrowseSuggestionsAddTastesClickListener(this);

    private View.OnClickListener seeAllClickListener = new BrowseSuggestionsSeeAllClickListener(this);


    /**
     * Returns false when no callback is set.
     */
    public boolean isCallbackLoading() {
        return callback != null && callback.isLoading();
    }

    public void updateRefreshing(boolean loading) {
        setRefreshing(loading);
    }

    /**
     * Returns true when any non-null section has the display type "TasteMegapack". Null sections
     * are skipped.
     */
    private boolean hasTasteSection() {
        if (browseResult != null && browseResult.getSections() != null && !browseResult.getSections().isEmpty()) {
            for (BrowseExploreSection s : browseResult.getSections()) {
                if (s != null && "TasteMegapack".equals(s.getDisplayType())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Position tracking runs only while the tab is visible to the user. Scrolling in either
        // direction leaves scrollPosition equal to firstVisibleItem.
        super.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (userVisible) {
            final int lastVisible = firstVisibleItem + visibleItemCount;
            if (lastVisible > lastVisiblePosition) {
                lastVisiblePosition = lastVisible;
            }
            if (scrollPosition == -1) {
                scrollPosition = firstVisibleItem;
            }
            if (firstVisibleItem > scrollPosition) {
                // scrolling down
                scrollPosition = firstVisibleItem;
            } else if (firstVisibleItem < scrollPosition) {
                // scrolling up
                scrollPosition = firstVisibleItem;
            }
        }

        // Show the taste popup...
        if (!AppSettings.hasShownTastePopup(getActivity())
                && !TastePopup.isShowing() && hasTasteSection()
                && ((HomepageFragment) getParentFragment()).canShowTastePopup()) {
            // Inspect all the currently visible rows...
            for (int i=firstVisibleItem;i<firstVisibleItem+visibleItemCount;i++) {
                // The visible row index i is used as a section index, and index 0 is skipped. The
                // row view is child i - firstVisibleItem; for example, firstVisibleItem 3 with 4
                // visible gives i 3–6 and children 0–3. The parent must be a HomepageFragment,
                // because it is cast without a check.
                if (i < browseResult.getSections().size() && i != 0) {
                    // If we've reached the TasteMegapack
                    if ("TasteMegapack".equals(browseResult.getSections().get(i).getDisplayType()) && userVisible
                            && !TastePopup.isShowing() && view != null
                            && view.getChildAt(i - firstVisibleItem) != null) {
                        final View megapackRow = view.getChildAt(i - firstVisibleItem);
                        // The popup is anchored only when the row has a list-position tag, the
                        // popup agrees to show at that position, and the anchor is on screen.
                        if (megapackRow.getTag(R.id.list_position) != null) {
                            final int position = (Integer) megapackRow
                                    .getTag(R.id.list_position);
                            if (TastePopup.shouldShowAt(position)
                                    && userVisible && TastePopup
                                    .isAnchorVisible(getActivity(), megapackRow)
                                    && !TastePopup.isShowing()) {
                                showTastePopup(megapackRow, position);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The parent must be a HomepageFragment, because it is cast without a check. Logs the first
     * touch scroll that happens while this tab is the selected one.
     */
    @Override
    public void onListScrollStateChanged(AbsListView view, int scrollState) {
        // log the first touch scroll on the selected tab only once
        if (!scrollLogged && ((HomepageFragment) getParentFragment()).isSelectedTab(tabPosition)
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            scrollLogged = true;
            logAction(ActionFactory.browseScroll(tabPosition, query, browseResult.getIntent().getId()));
        }
    }

    /**
     * The shown-before and already-showing checks are repeated because scroll events can arrive
     * again before the popup's state updates. The popup is kept in tastePopup.
     */
    private void showTastePopup(View view, int position) {
        if (getActivity() != null && !AppSettings.hasShownTastePopup(getActivity())
                && !TastePopup.isShowing()) {
            tastePopup = new TastePopup(getActivity(),
                    view, position);
            tastePopup.setListener(new BrowseSuggestionsTastePopupListener(this));
            tastePopup.show();
        }
    }

    /**
     * Anchored to this fragment's root view. It is skipped when there is no activity, the tip was
     * shown before, or a tip is already showing.
     */
    final void showTip() {
        if (getActivity() != null && !AppSettings.hasShownBrowseTip(getActivity())
                && !BrowseTip.isShowing()) {
            final BrowseTip tip = new BrowseTip(getActivity(), getView());
            tip.show();
        }
    }

    /**
     * Shows the append spinner while a request with exploreCallback's id is running and hides it
     * otherwise.
     */
    public void refreshState() {
        if (RequestExecutor.getInstance().isRunning(getActivity(), exploreCallback.getRequestId())) {
            showAppendLoading();
        } else {
            hideAppendLoading();
        }
    }

    /**
     * Later maps overwrite earlier ones on the same key, and value lists are copied.
     * For example, {a:[1]} then {a:[2], b:[3]} gives {a:[2], b:[3]}. A null list gives an empty
     * map.
     */
    public static Map<String, ArrayList<String>> mergeMaps(List<Map<String, List<String>>> list) {
        final Map<String, ArrayList<String>> merged = new HashMap<String, ArrayList<String>>();
        if (list != null) {
            for (Map<String, List<String>> m : list) {
                for (String key : m.keySet()) {
                    merged.put(key, new ArrayList<String>(m.get(key)));
                }
            }
        }
        return merged;
    }

    /**
     * Shared by onLoadMore (the running check), fetchSection (submission) and refreshState (the
     * request id). It is created with the fragment.
     */
    private final ResponseCallback<BrowseExplore> exploreCallback = new BrowseSuggestionsExploreCallback(this);
}
