/*
 * Shows explore search results as a scrolling list inside a ParentBrowseFragment, which owns the
 * request state, the result section and the paging. Results arrive through the
 * ExploreResultsListener callbacks: onExploreResult stores the section on the parent and keeps the
 * matched tastes, spell correction and suggested modifications, and onRequestSuccess then rebuilds
 * the UI. ensureUi3 builds a MergeAdapter around a BrowseExploreListAdapter and adds a footer, an
 * optional spell-correction header and a tastes container drawn above the list. Tapping a taste
 * flips its flag, sends an add or delete request and posts the taste on the EventBus. onEvent then
 * receives that taste, adds it to selectedTastes and refreshes the list adapter.
 */
package com.teltania.foursquared.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.core.error.ErrorType;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.core.Logger;
import com.ixtaren.api.ExploreArgs.BrowseMode;
import com.ixtaren.api.FoursquareApi.TasteAddRequest;
import com.ixtaren.api.FoursquareApi.TasteDeleteRequest;
import com.ixtaren.core.api.Request;
import com.ixtaren.core.network.RequestExecutor;
import com.ixtaren.location.LocationUtils;
import com.ixtaren.common.app.support.Toaster;
import com.ixtaren.core.util.TrackingEvents;
import com.ixtaren.core.views.EmptyReason;
import com.ixtaren.core.widget.FlowLayout;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreMatchedTastes;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.SpellCorrection;
import com.ixtaren.lib.types.SpellCorrection.SpellSuggestion;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.AppState;
import com.teltania.foursquared.R;
import com.teltania.foursquared.data.ActiveFilterQuery;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.widget.BrowseExploreItemListener;
import com.teltania.foursquared.widget.BrowseExploreListAdapter;
import com.teltania.foursquared.widget.TasteClickListener;
import com.teltania.foursquared.widget.TasteStyle;
import com.teltania.foursquared.widget.TasteView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Must be a child fragment of a ParentBrowseFragment: getParentBrowse() returns null otherwise,
 * and most methods below then do nothing.
 */
public class BrowseListFragment extends BaseListFragment implements ExploreResultsListener {

    private static final String tag = BrowseListFragment.class.getSimpleName();

    /**
     * A fresh instance is made on every ensureUi3 build, so headers and adapters from an earlier
     * build are never stacked onto the new one.
     */
    private com.commonsware.cwac.merge.MergeAdapter tastesAdapter;
    /**
     * Stays null until the first ensureUi3 build, which is why onEvent and animateEmptyOut check
     * it first.
     */
    private BrowseExploreListAdapter tasteListAdapter;
    /**
     * Kept between builds so that setupFooter can detach the previous footer before it inflates a
     * new one.
     */
    private LinearLayout footerView;
    private TextView footerMessage;
    private Button footerButton;

    /**
     * Holds the request id from the meta of the most recent explore response.
     */
    private ExploreRequestInfo responseMeta = new ExploreRequestInfo();
    /**
     * This same list instance is passed to every new BrowseExploreListAdapter, so tastes added by
     * onEvent are seen by whichever adapter is current.
     */
    private List<Taste> selectedTastes = new ArrayList<Taste>();

    /**
     * Replaced on every explore result; it drives the tastes container, hasUpsellTastes and the
     * taste ids handed to the map.
     */
    private BrowseExploreMatchedTastes matchedTastes;
    /**
     * Null when the last result carried no spell correction, in which case no header is built.
     */
    SpellCorrection spellCorrection;
    /**
     * Read by canExpandSearchArea and by the expand-search button, which takes its new radius from
     * here.
     */
    SuggestedModifications suggestedModifications;
    private boolean hasLoggedImpression; // only log impression once

    /**
     * Becomes true the first time the container is shown; every later show starts INVISIBLE and
     * passes a duration of 0 instead of 700.
     */
    private boolean tastesContainerShown;
    /**
     * Measured height of the tastes container, used as the list's top padding so the first row
     * starts below it; 0 when the container is hidden.
     */
    int tastesContainerHeight;
    /**
     * Pixel size of the dip10 dimension, used for header and wrapper padding; half of it is the
     * spacing between taste views.
     */
    private int padding;
    private int screenWidth;
    private boolean isFirstLoad = true; // Keeps track of the first load

    /**
     * Built only on the first load when the query text is not empty, and set before
     * ActiveFilterQueryThread is started with this fragment.
     */
    ActiveFilterQuery filterTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registration lets onEvent(Taste) receive tastes, including the ones this fragment posts
        // itself in toggleTaste; onDestroy undoes it, and the two calls must stay paired.
        EventBus.getDefault().register(this);

        padding = getResources().getDimensionPixelSize(R.dimen.dip10);
        // Used only to measure the tastes container at full screen width before layout.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean shouldRetainInstance() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_browse_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without a ParentBrowseFragment parent this only logs an error and leaves the UI unbuilt.
        if (getParentBrowse() == null) {
            Logger.e(tag, "BrowseListFragment must use CombinedBrowseListFragment");
        } else {
            // Starts a fetch when the parent has no result yet; otherwise it syncs the loading
            // state with the requests still pending.
            if (!getParentBrowse().getExploreCallback().hasResult()) {
                getParentBrowse().fetchResults(false, false, false);
            } else {
                assertUiEnsured();
            }
            // Runs in both cases, so before results arrive the screen shows whatever state the
            // current data allow, such as an error or the empty view.
            ensureUi3();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        if (getParentBrowse() != null) {
            // Clears any items already in the menu, so the map action, whose id 501 is matched in
            // onOptionsItemSelected, is the only one shown.
            menu.clear();

            /*
             * Map
             */
            MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, 501, 1,
                        R.string.accessibility_map).setIcon(R.drawable.ic_map),
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids other than 501 fall through to the superclass; the map item is reported as handled
        // even when there is no parent.
        boolean result = true;
        switch (item.getItemId()) {
            case 501: {
                if (getParentBrowse() != null) {
                    Bundle args = new Bundle();
                    // The map fragment gets the ids of every matched taste, or an empty list when
                    // there are none.
                    args.putStringArrayList(BrowseExploreMapFragment.EXTRA_CONTEXT_TASTE_IDS, getTasteIds());
                    getParentBrowse().showMapFragment(args);
                }

                return true;
            }
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getParentBrowse() != null) {
            // Only a finished search stops the refresh indicator and triggers a rebuild; while a
            // search is still running, resuming changes nothing here.
            if (getParentBrowse().isSearchComplete()) {
                getParentBrowse().setRefreshing(false);
                assertUiEnsured();
                ensureUiSafely3();
            }
        }
    }

    /**
     * Called by EventBus for every posted Taste. Events that arrive before the first build are
     * dropped, and there is no duplicate check, so the same taste can be added more than once.
     */
    public void onEvent(Taste taste) {
        if (tasteListAdapter != null) {
            addSelectedTaste(taste);
            tasteListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPrepareUi() {
        // Clears the list and forces the empty state before the refetch, so stale rows do not stay
        // visible while loading. The flags passed match the ones the retry button uses.
        animateEmptyOut();
        getParentBrowse().fetchResults(false, true, true);
    }

    private void addSelectedTaste(Taste taste) {
        selectedTastes.add(taste);
    }

    /**
     * True while either taste request is still running. It stops a second add or delete from being
     * sent and also counts as pending in assertUiEnsured.
     */
    private boolean checkUiEnsured() {
        return RequestExecutor.getInstance().isRequestPending(getActivity(), addTasteCallback.getRequestKey()) ||
                RequestExecutor.getInstance().isRequestPending(getActivity(), removeTasteCallback.getRequestKey());
    }

    /**
     * Checks whether the parent's explore request, looked up by its callback's request key, is
     * still pending.
     */
    private boolean isLocationPending() {
        return RequestExecutor.getInstance().isRequestPending(getActivity(),
                getParentBrowse().getExploreCallback().getRequestKey());
    }

    private void removeTaste(String id) {
        // If either taste request is still pending, no request is sent.
        if (!checkUiEnsured()) {
            TasteDeleteRequest removeTaste = new TasteDeleteRequest(id);
            RequestExecutor.getInstance().execute(getActivity(), removeTaste, removeTasteCallback);
        }
    }

    private void addTaste(String id) {
        if (!checkUiEnsured()) {
            TasteAddRequest addTaste = new TasteAddRequest(id);
            RequestExecutor.getInstance().execute(getActivity(), addTaste, addTasteCallback);
        }
    }

    /*
     * Builds the list from the section items or the cached items, otherwise
     * shows an error or empty state.
     */
    @Override
    public void ensureUi3() {
        super.ensureUi3();

        if (getParentBrowse() != null) {
            getParentBrowse().updateActionBar();
            getParentBrowse().updateHeader();
            // Items in the current section get the full build: spell header, tastes container,
            // list, footer and a scroll to the end.
            if (getParentBrowse().hasSectionItems()) {
                hideEmptyView();

                tastesAdapter = new com.commonsware.cwac.merge.MergeAdapter();
                getParentBrowse().updateHeader();
                addSpellCorrectionHeader();
                // Must run before setupListView, because it sets tastesContainerHeight, which
                // setupListView applies as the list's top padding.
                populateTastesContainer();

                tasteListAdapter = new BrowseExploreListAdapter(getActivity(), selectedTastes,
                        getParentBrowse().getIntentValue());
                tasteListAdapter.setListener(adapterListener);
                tasteListAdapter.setItems(getParentBrowse().getSection().getItems());
                tastesAdapter.addAdapter(tasteListAdapter);

                // The footer is attached before setupListView sets the adapter, because older
                // platform versions of ListView accept footers only before an adapter is set.
                setupFooter();
                setupListView();
                showTastesContainer();
                if (getParentBrowse().hasLoadedResults()) {
                    getParentBrowse().setFetchFromCache(false);
                    // Selects the position just past the merged adapter's rows, which moves the
                    // list to its end.
                    getListView().setSelection(tastesAdapter.getCount());
                }

            } else if (getParentBrowse().getCachedItems() != null &&
                    !getParentBrowse().getCachedItems().isEmpty()
                    && hasNoRefinements()) {
                tastesAdapter = new com.commonsware.cwac.merge.MergeAdapter();

                tasteListAdapter = new BrowseExploreListAdapter(getActivity(), selectedTastes,
                        getParentBrowse().getIntentValue());
                tasteListAdapter.setListener(adapterListener);
                tasteListAdapter.setItems(getParentBrowse().getCachedItems());
                tastesAdapter.addAdapter(tasteListAdapter);

                setupFooter();
                setupListView();

                if (getParentBrowse().hasLoadedResults()) {
                    getParentBrowse().setFetchFromCache(false);
                    getListView().setSelection(tastesAdapter.getCount());
                }
            } else if (getParentBrowse().hasPendingRequest()) {
                if (!LocationUtils.isLocationEnabled(getActivity())) {
                    showNoLocationWarning();
                } else {
                    showEmptyAction(R.string.something_went_wrong, 0, R.string.try_again,
                            R.drawable.btn_round_blue, retryClickListener);
                }
            } else {
                // No items, no cache and nothing pending leaves the empty state, which offers to
                // expand the search area when the server suggested a larger radius.
                showEmptyState();
            }
        }
    }

    /**
     * True when there are no filters, when the refinements are null, or when the refinement list
     * is empty.
     */
    private boolean hasNoRefinements() {
        return AppState.getInstance().getFilters() == null ||
                AppState.getInstance().getFilters().getRefinements() == null ||
                AppState.getInstance().getFilters().getRefinements().isEmpty();
    }

    public void animateEmptyOut() {
        // Needs the fragment's view, because getView() is dereferenced below; onExploreResult
        // checks for it before calling this.
        setForceEmptyState(true);
        if (tasteListAdapter != null) {
            tasteListAdapter.setItems(null);
        }
        if (getListView() != null) {
            getListView().setAdapter(null);
        }
        LinearLayout tastesContainer = (LinearLayout) getView().findViewById(R.id.tastesContainer);
        tastesContainer.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        Button emptyButton = (Button) getView().findViewById(R.id.btnEmpty);
        // With a suggested expansion, the empty view shows a blue button wired to
        // expandSearchClickListener; otherwise it shows a two-part message and hides the button.
        if (canExpandSearchArea()) {
            showEmptyText(getString(R.string.search_fallback_few_results), 0);
            emptyButton.setText(R.string.expand_search_area);
            emptyButton.setBackgroundResource(R.drawable.btn_round_blue);
            emptyButton.setTextColor(getActivity().getResources().getColor(R.color.white));
            emptyButton.setOnClickListener(expandSearchClickListener);
            emptyButton.setVisibility(View.VISIBLE);
        } else {
            String title = getString(R.string.sorry_no_results);
            String body = getString(R.string.try_changing_search);
            // For a title of 10 characters, the title gets 22dip over 0 to 10, the two newlines
            // take 10 and 11, and the body gets 18dip from 12, which is titleSize + 2.
            int titleSize = title.length();
            int bodySize = body.length();
            SpannableStringBuilder builder = new SpannableStringBuilder(title);
            builder.append("\n\n").append(body);
            builder.setSpan(new AbsoluteSizeSpan(22, true), 0, titleSize, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(18, true), titleSize + 2, titleSize + 2 + bodySize - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            showEmptySpannable(builder, 0);
            emptyButton.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the server suggested a bounds-expansion circle with a positive radius. A
     * radius of 0, or any missing piece along the chain, gives false.
     */
    private boolean canExpandSearchArea() {
        return (suggestedModifications != null && suggestedModifications.getBoundsExpansion() != null && suggestedModifications.getBoundsExpansion().getCircle() != null && suggestedModifications.getBoundsExpansion().getCircle().getRadius() > 0);
    }

    @Override
    public void setupListView() {
        getListView().setAdapter(tastesAdapter);
        getListView().setOnScrollListener(getPaginationListener());
        getListView().setVisibility(View.VISIBLE);
        // The top padding reserves room for the tastes container. With clipToPadding off, rows are
        // still drawn inside that band as they scroll upward.
        getListView().setPadding(0, tastesContainerHeight, 0, 0);
        getListView().setClipToPadding(false);
        getListView().setFooterDividersEnabled(false);
        getListView().setDivider(getResources().getDrawable(R.drawable.divider_dip10_padding));
        getListView().setDividerHeight(1);
    }

    private void setupFooter() {
        // Detaching the old footer first stops repeated builds from stacking footers. If neither
        // condition below holds, the new footer is inflated but never attached.
        if (footerView != null) {
            getListView().removeFooterView(footerView);
        }
        footerView = (LinearLayout) getLayoutInflater(null).inflate(R.layout.footer_message_button,
                getListView(), false);
        footerMessage = (TextView) footerView.findViewById(R.id.tvMessage);
        footerButton = (Button) footerView.findViewById(R.id.btnAction);

        // When both conditions hold, the expand-search offer takes precedence over the network
        // error.
        if (getParentBrowse() != null && getParentBrowse().hasSectionItems() && canExpandSearchArea()) {
            showFooterResources(R.string.search_fallback_few_results, R.string.expand_search_area,
                    expandSearchClickListener);
        } else if (getParentBrowse() != null && getParentBrowse().hasPendingRequest()) {
            showFooterResources(R.string.no_network_connection, R.string.try_again, retryClickListener);
        }
    }

    private void showFooterResources(int msgRes, int actionRes, View.OnClickListener onClickListener) {
        // A resource id of 0 or below yields an empty string rather than a lookup.
        String message = msgRes > 0 ? getString(msgRes) : "";
        String action = actionRes > 0 ? getString(actionRes) : "";
        showFooterText(message, action, onClickListener);
    }

    private void showFooterText(String message, String action, View.OnClickListener actionClickListener) {
        // Does nothing until setupFooter has inflated the footer views.
        if (footerMessage != null) {
            footerMessage.setText(message);
            footerButton.setText(action);
            footerButton.setOnClickListener(actionClickListener);
            getListView().addFooterView(footerView);
        }
    }

    final void hideFooter() {
        getListView().removeFooterView(footerView);
    }

    private void showTastesContainer() {
        // Shown only when at least one matched taste is an upsell, the browse mode is not
        // TASTE_EXPLORE, and the parent is on page 0.
        if (getParentBrowse() != null && hasUpsellTastes() &&
                !getParentBrowse().getBrowseMode().equals(BrowseMode.TASTE_EXPLORE) &&
                getParentBrowse().getPage() == 0) {
            final int duration = tastesContainerShown ? 0 : 700;
            final LinearLayout tastesContainer = (LinearLayout) getView().findViewById(R.id.tastesContainer);
            tastesContainer.setVisibility(tastesContainerShown ? View.INVISIBLE : View.VISIBLE);
            tastesContainerShown = true;
            // The layout listener is given the chosen duration and the container, and is
            // registered only when the list has a ViewTreeObserver.
            if (getListView().getViewTreeObserver() != null) {
                getListView().getViewTreeObserver()
                        .addOnGlobalLayoutListener(new TastesContainerLayoutListener(this, duration, tastesContainer));
            }
        }
    }

    private void addSpellCorrectionHeader() {
        if (spellCorrection != null) {
            TextView header = new TextView(getActivity());
            header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            header.setBackgroundColor(getResources().getColor(R.color.white));
            // LinkMovementMethod is what makes the clickable spans from buildSpellCorrectionText
            // react to taps.
            header.setMovementMethod(LinkMovementMethod.getInstance());
            header.setPadding(padding, padding, padding, padding);
            header.setText(buildSpellCorrectionText());

            tastesAdapter.setActive(header, true);
        }
    }

    /**
     * Handles two shapes. A suggestion becomes its message with clickable entity spans. A
     * correction shown with an escape hatch becomes the correction in bold, a space, then the
     * escape hatch with clickable spans. Anything else yields an empty builder.
     */
    private SpannableStringBuilder buildSpellCorrectionText() {
        SpannableStringBuilder spellCorrectedText = new SpannableStringBuilder();
        if (spellCorrection != null) {
            if (spellCorrection.getSuggestion() != null) {
                SpellSuggestion suggestion = spellCorrection.getSuggestion();
                spellCorrectedText.append(suggestion.getMessage().getText());
                DisplayUtils.applyEntitySpans(spellCorrectedText, suggestion.getMessage().getText(),
                        suggestion.getMessage().getEntities(), getActivity(), new SpellSuggestionClickListener(
                                this, suggestion));
            } else if (spellCorrection.getCorrection() != null && spellCorrection.getEscapeHatch() != null) {
                SpellSuggestion correction = spellCorrection.getCorrection();
                spellCorrectedText.append(correction.getMessage().getText());
                // Each entity's indices pair is a start and an exclusive end into the correction
                // text, which begins at offset 0 of the builder, so [5, 12] bolds characters 5 to
                // 11.
                for (Entity c : correction.getMessage().getEntities()) {
                    final int start = c.getIndices()[0];
                    final int end = c.getIndices()[1];
                    spellCorrectedText.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                spellCorrectedText.append(" ");

                SpellSuggestion escapeHatch = spellCorrection.getEscapeHatch();
                // The escape hatch gets its own builder because its entity indices are relative to
                // its own text; appending it afterwards keeps those spans in place after the
                // correction text.
                SpannableStringBuilder escapeSpannableBuilder = new SpannableStringBuilder(escapeHatch
                        .getMessage()
                        .getText());
                DisplayUtils.applyEntitySpans(escapeSpannableBuilder, escapeHatch.getMessage().getText(), escapeHatch
                        .getMessage().getEntities(), getActivity(), new EscapeHatchClickListener(this));
                spellCorrectedText.append(escapeSpannableBuilder);
            }
        }
        return spellCorrectedText;
    }

    private void populateTastesContainer() {
        LinearLayout tastesContainer = (LinearLayout) getView().findViewById(R.id.tastesContainer);
        // The container is emptied first so that a rebuild does not duplicate the header or the
        // taste views.
        tastesContainer.removeAllViews();

        if (hasUpsellTastes()) {
            final int halfPad = padding / 2;
            tastesContainer.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(matchedTastes.getHeader())) {
                TextView header = new TextView(getActivity());
                header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
                header.setGravity(Gravity.CENTER);
                header.setPadding(padding, padding, padding, 0);
                header.setTextColor(getResources().getColor(R.color.white));
                header.setText(matchedTastes.getHeader());
                tastesContainer.addView(header);
            }

            FlowLayout wrapper = new FlowLayout(getActivity(), null);
            wrapper.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            wrapper.setPadding(padding, padding, padding, padding);
            wrapper.setCentered(true);
            wrapper.setHorizontalSpacing(halfPad);
            wrapper.setVerticalSpacing(halfPad);

            // Once any matched taste is an upsell, every matched taste is drawn, not only the
            // upsell ones.
            for (Taste taste : matchedTastes.getTastes()) {
                TasteView view = new TasteView(taste, TasteStyle.LIGHT, getActivity());
                view.setTasteClickListener(tasteClickListener);
                wrapper.addView(view);
            }

            tastesContainer.addView(wrapper);
            // Measuring at exact screen width with unspecified height gives the container's
            // natural height before layout, which is then stored for the list's top padding.
            tastesContainer.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            tastesContainerHeight = tastesContainer.getMeasuredHeight();
        } else {
            tastesContainer.setVisibility(View.GONE);
            tastesContainerHeight = 0;
        }
    }

    /**
     * The local flag is flipped before the request is sent, so the new state is shown at once. The
     * tracking event records the flipped value, and the EventBus post reaches this fragment's
     * onEvent.
     */
    private void toggleTaste(Taste taste) {
        if (taste != null) {
            if (taste.getIsOnUser()) {
                taste.setIsOnUser(false);
                removeTaste(taste.getId());
            } else {
                taste.setIsOnUser(true);
                addTaste(taste.getId());
            }
            if (getParentBrowse() != null) {
                trackEvent(TrackingEvents.tasteToggled(taste.getId(), taste.getIsOnUser(), getParentBrowse()
                        .getIntentValue()));
            }
            EventBus.getDefault().post(taste);
        }
    }

    /**
     * Requires the parent to have section items as well as at least one matched taste marked as an
     * upsell; null or empty taste lists give false.
     */
    private boolean hasUpsellTastes() {
        if (getParentBrowse() != null && getParentBrowse().hasSectionItems() && matchedTastes != null &&
                matchedTastes.getTastes() != null && !matchedTastes.getTastes().isEmpty()) {
            for (Taste testTaste : matchedTastes.getTastes()) {
                if (testTaste.isUpsell()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the ids of all matched tastes in order, or an empty list when there are none; it
     * never returns null.
     */
    final ArrayList<String> getTasteIds() {
        final ArrayList<String> ids = new ArrayList<String>();
        if (matchedTastes != null && matchedTastes.getTastes() != null && matchedTastes.getTastes()
                .size() > 0) {
            for (Taste t : matchedTastes.getTastes()) {
                ids.add(t.getId());
            }
        }
        return ids;
    }

    private TasteClickListener tasteClickListener = new TasteClickListener() {

        @Override
        public void onTasteClick(View view, Taste taste) {
            toggleTaste(taste);
        }
    };

    private BrowseExploreItemListener adapterListener = new BrowseExploreItemListener() {

        @Override
        public void onCheckinClicked(BrowseExploreItem item) {
            // Passes the item's venue to the parent to start a check-in.
            getParentBrowse().newCheckin(item.getVenue());
        }
    };

    /**
     * Applies the server-suggested radius, marks the radius as expanded, clears refinements,
     * forces the empty state and runs a new search. It is only wired up where canExpandSearchArea
     * was true.
     */
    private View.OnClickListener expandSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int updatedRadius = suggestedModifications.getBoundsExpansion().getCircle().getRadius();
            getParentBrowse().setRadiusExpanded(true);
            getParentBrowse().setRadius(updatedRadius);
            getParentBrowse().onClearRefinements();
            setForceEmptyState(true);
            getParentBrowse().onSearchButtonClicked();
            getParentBrowse().updateHeader();
        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Refetches with the same flags as onPrepareUi, then lifts the forced empty state.
            getParentBrowse().fetchResults(false, true, true);
            setForceEmptyState(false);
        }
    };

    // ------------------
    // BaseListFragment
    // ------------------

    @Override
    protected void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScrolled(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    protected void onListScrollStateChanged(AbsListView listView, int scrollState) {
        // Only a touch-driven scroll counts: it closes the refinement drop-down if it is open and
        // logs the list-scrolled event once per fragment instance.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (getParentBrowse() != null && getParentBrowse().getView().findViewById(
                    R.id.refinementDropDown).getVisibility() == View.VISIBLE) {
                getParentBrowse().hideRefinementDropDown();
            }
            if (!hasLoggedImpression && getParentBrowse() != null && getParentBrowse()
                    .getIntentValue() != null) {
                hasLoggedImpression = true;
                trackEvent(TrackingEvents.listScrolled(getParentBrowse().getIntentValue()));
            }
        }
    }

    // ------------------
    // Callbacks
    // ------------------

    private ResponseCallback<Empty> addTasteCallback = new ResponseCallback<Empty>() {

        @Override
        public void onError(Exception ex) {}

        @Override
        public void onRequestSuccess(Empty result) {}
    };

    private ResponseCallback<Empty> removeTasteCallback = new ResponseCallback<Empty>() {

        @Override
        public void onError(Exception ex) {}

        @Override
        public void onRequestSuccess(Empty result) {}
    };

    /**
     * The loading indicator shows only while something is pending and there are no items yet.
     * Pending with items goes to assertEnsureUi; every other case goes to ensureUiSafely3Alt.
     */
    public void assertUiEnsured() {
        boolean locationPending = isLocationPending() || checkUiEnsured();
        setListLoading(locationPending && !getParentBrowse().hasSectionItems());
        if (locationPending && getParentBrowse().hasSectionItems()) {
            assertEnsureUi();
        } else {
            ensureUiSafely3Alt();
        }
    }

    @Override
    protected void onLoadMore() {
        // No further page while location is pending, while the search area could be expanded,
        // while another request is running, or after a page that was not full.
        if (!isLocationPending() && !canExpandSearchArea() && getParentBrowse() != null &&
                !getParentBrowse().hasPendingRequest() && getParentBrowse().searchRecommendationsState.getHasMore()) {
            // Uses the same flags as the first fetch in onActivityCreated.
            getParentBrowse().fetchResults(false, false, false);

            // Analytics
            String intent = getParentBrowse().getIntentValue();
            trackEvent(TrackingEvents.loadMore(intent));
        }
    }

    /**
     * Returns null when the fragment is not nested or its parent is some other type.
     */
    final ParentBrowseFragment getParentBrowse() {
        return getParentFragment() != null && getParentFragment() instanceof ParentBrowseFragment ?
                (ParentBrowseFragment) getParentFragment() : null;
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    // ------------------
    // ExploreResultsListener
    // ------------------

    @Override
    public void onLocationChanged(String latLon) {
        if (getParentBrowse() != null) {
            assertUiEnsured();
        }
    }

    @Override
    public void onRequestSuccess(String requestType) {
        if (getParentBrowse() != null) {
            assertUiEnsured();
            // Page 0 gets a full rebuild; later pages rebuild while keeping the scroll position.
            if (getParentBrowse().getPage() == 0) {
                ensureUiSafely3();
            } else {
                ensureUiKeepingScroll();
            }
            // The parent's results are cleared once nothing is pending and the section has items.
            if (!getParentBrowse().hasPendingRequest() && getParentBrowse().hasSectionItems()) {
                getParentBrowse().clearResults();
            }
            // After the first success, later onExploreResult calls no longer start the
            // active-filter query.
            isFirstLoad = false;
        }
    }

    @Override
    public void onRequestError(String requestType, ErrorType ex) {
        if (getParentBrowse() != null) {
            // A network failure shows a footer retry when results are already listed, and a
            // full-screen retry otherwise. A missing location gets the settings prompt, and other
            // errors show nothing new.
            if (ex == ErrorType.NETWORK_UNAVAILABLE) {
                if (getParentBrowse().hasResults()) {
                    showFooterResources(R.string.no_network_connection, R.string.try_again,
                            retryClickListener);
                } else {
                    showEmptyAction(R.string.something_went_wrong, 0, R.string.try_again,
                            R.drawable.btn_round_blue, retryClickListener);
                }
            } else if (ex == ErrorType.NO_LOCATION) {
                showNoLocationWarning();
            }
            // Drops the parent's request and turns its use-location flag back on for whatever type
            // of error occurred.
            getParentBrowse().setRequest((Request) null);
            getParentBrowse().setUseLocation(true);
        }
    }

    @Override
    public void onExploreResult(final BrowseExplore explore, ResponseV2.Meta meta) {
        // Does nothing once the view is gone or the parent is missing.
        if (getView() != null && getParentBrowse() != null) {
            // A null explore on page 0 empties the screen; on a later page it only shows a toast
            // and keeps the rows already listed.
            if (explore == null) {
                if (getParentBrowse().getPage() == 0) {
                    animateEmptyOut();
                    getParentBrowse().setUseLocation(true);
                } else {
                    Toaster.getInstance().show(R.string.error_fetching_results);
                }
            } else {
                // A null group, null items or an empty item list all count as no results; the
                // short-circuit keeps the size() call below from touching a null list.
                boolean hasNoResults =
                        explore.getGroup() == null ||
                                explore.getGroup().getItems() == null ||
                                explore.getGroup().getItems().isEmpty();
                // Only a full page (the 40 asked for) leaves more to load.
                getParentBrowse().searchRecommendationsState.setHasMore(!hasNoResults && explore.getGroup().getItems().size() >= 40);

                // Page 0 replaces the parent's section, while later pages append their items to
                // it. An empty page, on any page number, makes the map visible.
                if (getParentBrowse().getPage() == 0) {
                    getParentBrowse().setSection(explore.getGroup());
                    if (hasNoResults) {
                        getParentBrowse().setMapVisible(true);
                    }
                } else if (hasNoResults) {
                    getParentBrowse().setMapVisible(true);
                } else {
                    List<BrowseExploreItem> items = explore.getGroup().getItems();
                    getParentBrowse().getSection().getItems().addAll(items);
                }

                // Cached items are put in front of the section's items and then cleared, so they
                // are merged only once; 3 cached items plus 40 new ones give 43 rows, with the
                // cached rows first.
                ArrayList<BrowseExploreItem> section = getParentBrowse().getCachedItems();
                if (section != null && !section.isEmpty()) {
                    if (getParentBrowse().getSection() != null && getParentBrowse().getSection()
                            .getItems() != null) {
                        getParentBrowse().getSection().getItems().addAll(0, section);
                    }
                    getParentBrowse().setItems(null);
                }

                // The filter ids, the query and the params are each cleared on the parent once a
                // result has arrived.
                if (getParentBrowse().getFilterIds() != null &&
                        !getParentBrowse().getFilterIds().isEmpty()) {
                    getParentBrowse().setFilterIds((List<String>) null);
                }

                if (!TextUtils.isEmpty(getParentBrowse().getQuery())) {
                    getParentBrowse().setQuery((String) null);
                }

                if (getParentBrowse().getParams() != null && !getParentBrowse()
                        .getParams()
                        .isEmpty()) {
                    getParentBrowse().setParams((Map<String, ArrayList<String>>) null);
                }

                // These must be stored before the rebuild that follows, because the spell header,
                // the tastes container and canExpandSearchArea all read them. meta must not be
                // null here.
                matchedTastes = explore.getMatchedTastes();
                spellCorrection = explore.getSpellCorrection();
                suggestedModifications = explore.getSuggestedModifications();
                responseMeta.requestId = meta.getRequestId();
                if (getParentBrowse().hasSectionItems()) {
                    // The section is copied to AppState only when it has items.
                    AppState.getInstance().setSection(getParentBrowse().getSection());
                }
                getParentBrowse().setUseLocation(false);

                if (isFirstLoad) {
                    String query = getParentBrowse().getQueryText();
                    if (!TextUtils.isEmpty(query)) {
                        filterTask = ActiveFilterQuery.create(getParentBrowse().getSection()
                                .getActiveFilters(), query, 0);
                        // The task is assigned before the thread starts.
                        new ActiveFilterQueryThread(this).start();
                    }
                }
            }
        }
    }

    private void showNoLocationWarning() {
        // The button opens a LocationSettingsClickListener built with this fragment.
        showEmptyAction(R.string.no_location_services_warning, 0, R.string.go_to_location_settings,
                R.drawable.btn_round_blue, new LocationSettingsClickListener(this));
    }

    @Override
    public void showEmpty(String message, EmptyReason reason) {
        // A NO_LOCATION reason replaces the given message with the location-settings prompt.
        if (reason == EmptyReason.NO_LOCATION) {
            showNoLocationWarning();
        } else {
            showEmptyText(message, 0);
        }
    }

    /**
     * Searches for the query a spelling suggestion (or its escape hatch) points at.
     */
    final void searchFor(SpellSuggestion suggestion) {
        // A missing parent, suggestion, target or params makes this a no-op; otherwise the
        // target's query is put into the parent's search view and a search is started.
        if (getParentBrowse() == null || suggestion == null || suggestion.getTarget() == null
                || suggestion.getTarget().getParams() == null) {
            return;
        }
        getParentBrowse().searchView.setQuery(suggestion.getTarget().getParams().getQuery());
        getParentBrowse().onSearchButtonClicked();
    }
}
