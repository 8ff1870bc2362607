/*
 * Flattens a TopPicks response into TopPickListItem rows and shows them in a RecyclerView. Each
 * row carries an integer view type, chosen from the item's promotion, image ad or type string.
 * onCreateViewHolder inflates a layout per type, and onBindViewHolder casts the holder back by
 * that same type and passes it the item plus the listeners stored on the adapter. Inner listener
 * classes log promotion impressions and clicks, open venue, guide and geo screens, and drop
 * dismissed promotions from the list. A similar-venues row can follow a saved venue, and
 * SimilarVenuesProvider reports the pivot id and results back through similarVenuesCallback.
 */
package com.teltania.foursquared.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.global.MoatTrackingManager;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.TopPicks;
import com.ixtaren.lib.types.TopPicksUpsell;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.TopPicksGeoListFragment;
import com.teltania.foursquared.fragments.guide.GuideFragment;
import com.teltania.foursquared.providers.SimilarVenuesProvider;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.ImageAdHelper;
import com.teltania.foursquared.util.VenueSaveHelper;
import com.teltania.foursquared.widget.BigPhotoWithJustificationView;
import com.teltania.foursquared.widget.GeoItemView;
import com.teltania.foursquared.widget.GuideItemView;
import com.teltania.foursquared.widget.SimilarVenuesView;
import com.teltania.foursquared.widget.SuggestedQueryView;
import com.teltania.foursquared.widget.TopPickPromotedPlaceView;
import com.teltania.foursquared.widget.TopPicksImageAdView;
import com.teltania.foursquared.widget.TopPicksUpsellContainerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rows are TopPickListItem objects and holders are typed as plain RecyclerView.ViewHolder, because
 * each view type uses its own holder class. Binding casts each holder back to its concrete class.
 */
public class TopPickItemAdapter extends BaseRecyclerAdapter<TopPickItemAdapter.TopPickListItem, RecyclerView
        .ViewHolder> {
    /**
     * Holds the promotion ids whose impression has already been logged. PromotedPlaceListener and
     * ImageAdItemListener share this one set, so an id is logged once per adapter even when a row
     * is rebound after scrolling or new listener instances are created.
     */
    private final Set<String> seenPromotionIds = new HashSet<>();
    /**
     * Passed into click and save logs. GeoItemClickListener copies the value when a geo row binds,
     * so setTrackingTag only reaches geo rows bound after the call, while guide and venue
     * listeners read the field when the click happens.
     */
    private String trackingTag = "batman-toppicks";
    private UpsellActionListener upsellListener;
    private TopPickActionListener actionListener;
    /**
     * Assigned only when the footer row is requested. Otherwise it stays null, which is harmless
     * because a type 2 row is added only in that same case.
     */
    private List<TopPicks.Footer> footers;
    private Fragment fragment;
    /**
     * Chooses which overflow icon a promoted row wires up, and is passed on to the promoted place
     * view.
     */
    private boolean experimentEnabled;
    private SimilarVenuesProvider similarVenuesProvider;
    /**
     * Written together with similarVenues by onItemsLoaded and cleared by clearSimilarVenues.
     * isPivotVenue needs both to be set before a similar row shows its results.
     */
    private String similarPivotVenueId;
    private List<BrowseExploreItem> similarVenues;
    private SimilarVenuesView.SimilarVenuesListener similarVenuesListener;
    /**
     * Given to every SimilarVenuesHolder created in onCreateViewHolder, so results loaded by a
     * holder flow back into this adapter's pivot state.
     */
    SimilarVenuesProvider.SimilarVenuesHolder.Callbacks similarVenuesCallback = new SimilarVenuesProvider
            .SimilarVenuesHolder.Callbacks() {

        // A null or empty result clears the state instead of storing an empty list, so
        // isPivotVenue stays false. A non-empty list is kept by reference, so clearSimilarVenues
        // later empties that same list object.
        @Override public void onItemsLoaded(String pivotId, List<BrowseExploreItem> similarVenues) {
            if (similarVenues == null || similarVenues.size() == 0) {
                clearSimilarVenues();
            } else {
                similarPivotVenueId = pivotId;
                TopPickItemAdapter.this.similarVenues = similarVenues;
            }
        }

        @Override public void onCleared() {
            clearSimilarVenues();
        }
    };
    private String source;

    public void setSimilarVenuesListener(SimilarVenuesView.SimilarVenuesListener
                                                 similarVenuesListener) {
        this.similarVenuesListener = similarVenuesListener;
    }

    /**
     * Works from the row's stored view type. The provider is assigned at the end of populateItems,
     * so it is set once the constructor returns.
     */
    public boolean isSimilarVenueType(int position) {
        return similarVenuesProvider.isSimilarVenuesViewType(getItemViewType(position));
    }

    /**
     * Builds an adapter with the experiment, the header row and the footer row all switched off,
     * so the list holds only the typed result rows.
     */
    public static TopPickItemAdapter create(@NonNull
                                            final Fragment fragment, @NonNull final TopPicks
                                                    topPicks, final String source) {
        return new TopPickItemAdapter(fragment, topPicks, false, false,
                false, source);
    }

    /**
     * The base adapter receives the fragment's activity at construction time, so the fragment
     * should already be attached. setFragment can replace the activity later.
     */
    public TopPickItemAdapter(@NonNull final Fragment fragment, @NonNull final TopPicks topPicks,
                              final boolean experimentEnabled, final boolean includeHeaderAsRow,
                              final boolean includeFooterAsRow, final String source) {
        super(fragment.getActivity());
        populateItems(fragment, topPicks, experimentEnabled, includeHeaderAsRow,
                includeFooterAsRow, source);
    }

    /**
     * Fills the list in a fixed order: an optional header row, then one row per matching result,
     * then an optional footer row. Results that match no branch get no row. Because the checks run
     * in order, an item of type "venue" that carries both a Promoted and a Venue becomes type 6,
     * not 3.
     */
    private void populateItems(@NonNull final Fragment fragment,
                               @NonNull final TopPicks topPicks, final boolean experimentEnabled,
                               final boolean includeHeaderAsRow, final boolean includeFooterAsRow,
                               final String source) {
        this.fragment = fragment;
        this.experimentEnabled = experimentEnabled;
        if (includeFooterAsRow) {
            this.footers = topPicks.getFooters();
        }
        this.source = source;
        // A new mutable list replaces any earlier one. Later code inserts and removes rows in
        // place: the header runnable, removeItem and the similar-venues provider.
        setItems(new ArrayList<TopPickListItem>());
        // TextUtils.isEmpty is true for null and for "", so a missing header adds no row even when
        // one was requested.
        if (includeHeaderAsRow && !TextUtils.isEmpty(topPicks.getHeader())) {
            getItems().add(TopPickListItem.forHeader(topPicks.getHeader()));
        }
        for (TopPickItem item : topPicks.getResults()) {
            // A promotion without a venue skips this branch and goes on to the image-ad and type
            // checks. An item that reaches the type-string checks must have a non-null type,
            // because equals is called on it.
            if (item.getPromoted() != null && item.getVenue() != null) {
                getItems().add(
                        new TopPickListItem(6, item));
            } else if (item.getImageAd() != null) {
                getItems().add(
                        new TopPickListItem(7, item));
            } else if (item.getType().equals("headlinerVenue")) {
                getItems().add(new TopPickListItem(9, item));
            } else if (item.getType().equals("headlinerGuide")) {
                getItems().add(new TopPickListItem(10, item));
            } else if (item.getType().equals("venue")) {
                getItems().add(new TopPickListItem(3, item));
            } else if (item.getType().equals("guide")) {
                getItems().add(new TopPickListItem(4, item));
            } else if (item.getType().equals("headlinerGeo")) {
                getItems().add(new TopPickListItem(11, item));
            } else if (item.getType().equals("geo")) {
                getItems().add(new TopPickListItem(12, item));
            } else if (item.getType().equals("upsell")) {
                getItems().add(new TopPickListItem(8, item));
            } else if (item.getType().equals("headlinerSuggestedQuery")) {
                getItems().add(new TopPickListItem(13, item));
            }
        }
        // The footer row carries no TopPickItem. Its buttons are bound from the adapter's footers
        // field.
        if (includeFooterAsRow) {
            TopPickListItem footer = new TopPickListItem(2);
            getItems().add(footer);
        }
        // A new provider is created on every populate, so any earlier provider's insertion state
        // is not carried over.
        similarVenuesProvider = new SimilarVenuesProvider();
    }

    public void setTrackingTag(String trackingTag) {
        this.trackingTag = trackingTag;
    }

    /**
     * Stores the fragment even when it is null, because ImageAdHelper.openImageAd later receives
     * it. The base activity is replaced only when the fragment is attached.
     */
    public void setFragment(final Fragment fragment) {
        this.fragment = fragment;
        if (fragment != null && fragment.getActivity() != null) {
            this.setActivity(fragment.getActivity());
        }
    }

    /**
     * The runnable is posted on the RecyclerView's queue and checks at run time whether a header
     * row already exists. Calling this twice therefore inserts at most one header.
     */
    public void scheduleHeaderInsert(final RecyclerView recyclerView, final View headerView,
                                     final String headerText) {
        // Insert the header after a 300ms delay.
        recyclerView.postDelayed(new HeaderInsertRunnable(recyclerView, headerView,
                headerText), 300);
    }

    // View types: 1 header, 2 footer, 3 venue, 4 guide, 6 promoted place, 7 image ad, 8 upsell,
    // 9 headliner venue, 10 headliner guide, 11 headliner geo, 12 geo, 13 suggested query,
    // 101 similar venues.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each branch inflates with attachToRoot false so that RecyclerView can attach the view
        // itself. Types 9 and 3, 10 and 4, and 11 and 12 share a holder class but use different
        // layouts. Any other type returns null.
        LayoutInflater inflater = getInflater();
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 1) {
            View view = inflater.inflate(2130903450, parent, false);
            viewHolder = new TopPickHeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(2130903449, parent, false);
            viewHolder = new TopPickFooterViewHolder(view);
        } else if (viewType == 8) {
            View view = inflater.inflate(2130903314, parent, false);
            viewHolder = new UpsellViewHolder(view);
        } else if (viewType == 6) {
            View view = inflater.inflate(2130903321, parent,
                    false);
            viewHolder = new TopPickPromotedPlaceHolder(view);
        } else if (viewType == 7) {
            View view = inflater.inflate(2130903320, parent,
                    false);
            viewHolder = new TopPickImageAdHolder(view);

        } else if (viewType == 101) {
            View view = inflater.inflate(2130903304, parent,
                    false);
            // The holder receives similarVenuesCallback, so venues it loads are stored back into
            // similarPivotVenueId and similarVenues.
            viewHolder = new SimilarVenuesProvider.SimilarVenuesHolder(getContext(), view,
                    similarVenuesCallback);
        } else if (viewType == 9) {
            View view = inflater.inflate(2130903319, parent, false);
            // The adapter's source string is fixed into the holder when it is created, and each
            // VenueClickListener reuses it for logging.
            viewHolder = new TopPickVenueViewHolder(view, source);
        } else if (viewType == 10) {
            View view = inflater.inflate(2130903318, parent, false);
            viewHolder = new TopPickGuideViewHolder(view);
        } else if (viewType == 3) {
            View view = inflater.inflate(2130903322, parent, false);
            viewHolder = new TopPickVenueViewHolder(view, source);
        } else if (viewType == 4) {
            View view = inflater.inflate(2130903316, parent, false);
            viewHolder = new TopPickGuideViewHolder(view);
        } else if (viewType == 11) {
            View view = inflater.inflate(2130903317, parent, false);
            viewHolder = new TopPickGeoViewHolder(view);
        } else if (viewType == 12) {
            View view = inflater.inflate(2130903315, parent, false);
            viewHolder = new TopPickGeoViewHolder(view);
        } else if (viewType == 13) {
            View view = inflater.inflate(2130903307, parent, false);
            viewHolder = new TopPickSuggestedQueryViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each case casts to the holder class that onCreateViewHolder built for the same type, so
        // the two methods must change together, or the cast throws ClassCastException. Every type
        // created there has a case here, and any other value throws.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                final TopPickHeaderViewHolder headerViewHolder = (TopPickHeaderViewHolder) holder;
                // The header text comes from the row rather than from TopPicks, so a header
                // inserted later by HeaderInsertRunnable binds its own text.
                final String headerText = getItem(position).header;
                headerViewHolder.bindHeader(headerText);
                break;
            case 2:
                final TopPickFooterViewHolder footerViewHolder = (TopPickFooterViewHolder) holder;
                footerViewHolder.bindFooters(footers, actionListener);
                break;
            case 9:
            case 3:
                // Headliner (9) and plain (3) venues bind the same way. The holder calls
                // actionListener.onItemViewed directly, so setActionListener must be called before
                // venue rows bind.
                final TopPickItem venueItem = getItem(position).getItem();
                ((TopPickVenueViewHolder) holder).bind(getActivity(), venueItem, position,
                        actionListener);
                break;
            case 10:
            case 4:
                // The guide holder calls actionListener.onItemBound directly, so the action
                // listener must be set before guide rows bind.
                final TopPickItem guideItem = getItem(position).getItem();
                ((TopPickGuideViewHolder) holder).bind(getActivity(), guideItem, position,
                        actionListener);
                break;
            case 6:
                final TopPickItem promotedItem = getItem(position).getItem();
                // A new listener is created on every bind. Its only state is the adapter's
                // seenPromotionIds, so fresh instances still log each impression once.
                PromotedPlaceListener promotedListener = new
                        PromotedPlaceListener();
                ((TopPickPromotedPlaceHolder) holder).bind(getContext(), promotedItem, experimentEnabled,
                        promotedListener, actionListener);
                break;
            case 7:
                final TopPickItem imageAdItem = getItem(position).getItem();
                final ImageAdItemListener imageAdListener = new ImageAdItemListener();
                ((TopPickImageAdHolder) holder).bind(getContext(), imageAdItem, imageAdListener,
                        actionListener);
                break;
            case 8:
                // viewItem is declared inside the switch's single block scope, so case 11 and 12
                // below reuse this variable instead of declaring their own.
                TopPickItem viewItem = getItem(position).getItem();
                final UpsellViewHolder upsellViewHolder = (UpsellViewHolder) holder;
                final TopPicksUpsell upsell = viewItem.getUpsell();
                upsellViewHolder.bindUpsell(upsell, upsellListener);
                break;
            case 13:
                final TopPickItem queryItem = getItem(position).getItem();
                ((TopPickSuggestedQueryViewHolder) holder).bind(queryItem, actionListener);
                break;
            case 11:
            case 12:
                viewItem = getItem(position).getItem();
                TopPickGeoViewHolder topPickGeoViewHolder = (TopPickGeoViewHolder) holder;
                topPickGeoViewHolder.bind(getActivity(), viewItem, position);
                break;
            case 101: {
                TopPickItem item = getItem(position).getItem();
                // When this row's venue is the stored pivot and results are loaded, the list is
                // shown. Otherwise only the venue is bound, with fixed arguments.
                if (isPivotVenue(item.getVenue())) {
                    ((SimilarVenuesProvider.SimilarVenuesHolder) holder)
                            .showSimilarVenues(item.getVenue(), similarVenues, source, false,
                                    similarVenuesListener);
                } else {
                    ((SimilarVenuesProvider.SimilarVenuesHolder) holder)
                            .bindVenue(item.getVenue(), "top-picks", source, 4, false,
                                    similarVenuesListener);
                }
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown type - " + viewType);
        }
    }

    /**
     * The view type is set when the TopPickListItem is built and never changes, so a row keeps its
     * holder class for as long as it exists.
     */
    @Override
    public int getItemViewType(int position) {
        return getItems().get(position).viewType;
    }

    /**
     * Removes the row, then marks the rows from position onward as changed. This rebinds them with
     * their new positions, which geo click listeners and bind callbacks capture. Example: removing
     * index 2 of 5 shifts the old rows 3 and 4 to 2 and 3.
     */
    public void removeItem(int position) {
        getItems().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItems().size());
    }

    /**
     * Compares with == rather than equals, so it finds the exact TopPickItem object that was
     * bound. It returns -1 once that row has been removed. Header and footer rows hold a null item
     * and never match.
     */
    private int indexOfItem(final TopPickItem item) {
        final List<TopPickListItem> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getItem() == item) {
                return i;
            }
        }
        return -1;
    }

    public void setActionListener(TopPickActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setUpsellListener(UpsellActionListener upsellActionListener) {
        this.upsellListener = upsellActionListener;
    }

    public boolean isHeaderPosition(int position) {
        return (getItemViewType(position) == 1);
    }

    /**
     * Gives the menu resource shared by the promoted, image-ad and venue overflow menus.
     * AuthorInteractionMapper's flag chooses between the two resources. Handlers react to the
     * shareItem, shareVenue and dismissPromotionAction ids.
     */
    public static int getOverflowMenuRes() {
        return AuthorInteractionMapper.isAuthorInteractionEnabled() ? 2131886083 : 2131886082;
    }

    /**
     * True only when a non-empty pivot id equals the venue's id and at least one similar venue is
     * loaded. Example: pivot "v1" with 3 results and venue v1 gives true. After clearSimilarVenues
     * the pivot is null, so the result is false. The venue must be non-null once a pivot is set.
     */
    boolean isPivotVenue(final Venue venue) {
        return similarPivotVenueId != null && !TextUtils.isEmpty(similarPivotVenueId) &&
                similarPivotVenueId.equals(venue.getId()) && similarVenues != null && similarVenues.size() > 0;
    }

    /**
     * Empties the stored list in place rather than dropping the reference, so any other holder of
     * that list sees it emptied. No notify call is made, so rows that are already shown keep their
     * content until they are rebound.
     */
    public void clearSimilarVenues() {
        similarPivotVenueId = null;
        if (similarVenues != null) {
            similarVenues.clear();
        }
    }

    /**
     * Returns a venue only for rows of type 3 or 101. Headliner venue rows (type 9) and all other
     * rows return null.
     */
    public Venue getVenueAt(int position) {
        return getItem(position).getVenue();
    }

    /**
     * Inner class: the lambda captures the actionListener passed to bind, so a later
     * setActionListener reaches this row only after it is rebound.
     */
    protected class TopPickSuggestedQueryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.suggestedQueryView)
        SuggestedQueryView suggestedQueryView;

        public TopPickSuggestedQueryViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final TopPickItem item, TopPickActionListener actionListener) {
            suggestedQueryView.bindSuggestedQuery(item, v -> actionListener.onItemClicked(item));
        }
    }

    /**
     * Each bind creates a click listener that fixes this row's position and the adapter's current
     * tracking tag.
     */
    protected class TopPickGeoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.geoView)
        GeoItemView geoView;

        public TopPickGeoViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(@NonNull final Context context, final TopPickItem item, int position) {
            geoView.bind(item, new GeoItemClickListener(context, item, position,
                    TopPickItemAdapter.this.trackingTag));
        }
    }

    /**
     * The host implements this interface, and UpsellViewHolder forwards the upsell container's
     * events to it. Several events pass the holder's adapter position, read at the moment the
     * event fires.
     */
    public interface UpsellActionListener {

        void onUpsellDismissed();

        void onUpsellClosed();

        void onUpsellShown();

        void onUpsellCollapsed();

        void onTasteAccepted(TopPicksUpsell upsell, Taste taste);

        void onTasteDeclined(TopPicksUpsell upsell, Taste taste);

        void onVenueRated(TopPicksUpsell upsell, Venue venue, Venue.RateOption option);

        void onUpsellAccepted(TopPicksUpsell upsell, int position);

        void onUpsellToggled(TopPicksUpsell upsell, int position, boolean isChecked);

        void onUpsellTapped(TopPicksUpsell upsell);

        void onUpsellSkipped(TopPicksUpsell upsell, int position);

        void onUpsellDeclined(TopPicksUpsell upsell, int position);

        void onLensDeclined(Lens lens);

        void onLensAccepted(Lens lens);
    }

    /**
     * Set through setActionListener and handed to the holders on every bind. Venue and guide
     * holders call it directly while binding.
     */
    public interface TopPickActionListener {

        void onItemClicked(TopPickItem item);

        void onAllGuidesClicked();

        void onItemBound(TopPickItem item, int position);

        void onItemShared(TopPickItem item, int position, String itemSource);

        void onItemViewed(TopPickItem item, int position);

        void onItemOverflowAction(TopPickItem item, int actionIndex);

        void onVenueOverflowAction(Venue venue, int actionIndex);

        void onSeeMoreClicked();

        void onSimilarVenuesRequested(int position);

    }

    /**
     * Row model. Header rows carry only text, footer rows carry nothing, similar rows carry a
     * synthetic TopPickItem that wraps one venue, and the rest wrap a server TopPickItem.
     */
    public static class TopPickListItem implements FoursquareType {
        String header;
        TopPickItem item;
        int viewType;

        public TopPickListItem(int viewType) {
            this.viewType = viewType;
        }

        public TopPickListItem(int viewType, TopPickItem item) {
            this.viewType = viewType;
            this.item = item;
        }

        /**
         * The new TopPickItem holds only the venue, which is all that binding type 101 reads from
         * it.
         */
        public static TopPickListItem forSimilarVenues(Venue venue) {
            TopPickListItem listItem = new TopPickListItem(101);
            listItem.item = new TopPickItem();
            listItem.item.setVenue(venue);
            return listItem;
        }

        public static TopPickListItem forHeader(String header) {
            TopPickListItem item = new TopPickListItem(1);
            item.header = header;
            return item;
        }

        public TopPickItem getItem() {
            return item;
        }

        public Venue getVenue() {
            return viewType == 3 || viewType == 101 ? item.getVenue() : null;
        }

    }

    class PromotedPlaceListener implements TopPickPromotedPlaceView.TopPickPromotedPlaceListener {

        public PromotedPlaceListener() {
        }

        /**
         * Logs only when the item has a promotion id that has not been seen yet. The position
         * comes from indexOfItem at impression time, so it can be -1 if the row has already been
         * removed.
         */
        @Override
        public void onPromotedPlaceImpression(final TopPickItem item) {
            final Promoted promoted = item.getPromoted();
            String promotionId = promoted != null ? promoted.getId() : null;
            int itemPosition = indexOfItem(item);
            if (promotionId != null) {
                // Log each promotion's impression only once.
                if (!seenPromotionIds.contains(promotionId)) {
                    seenPromotionIds.add(promotionId);
                    ContentLoadTracker.getInstance()
                            .log(ActionFactory.Actions.TopPickActions.impressionAction(promotionId, itemPosition));
                }
            }
        }

        /**
         * Click logs are not deduplicated and fire on every tap. The venue screen opens even
         * without a promotion, in which case the tip id passed is null.
         */
        @Override
        public void onPromotedPlaceClicked(final TopPickItem item) {
            final Promoted promoted = item.getPromoted();
            String promotionId = promoted != null ? promoted.getId() : null;
            String tipId = promoted != null ? promoted.getTipId() : null;
            int itemPosition = indexOfItem(item);
            if (promotionId != null) {
                ContentLoadTracker.getInstance()
                        .log(ActionFactory.Actions.TopPickActions.clickAction(promotionId, itemPosition));
            }

            getActivity().startActivity(VenueActivity.createIntentWithExtra(
                    getActivity(), item.getVenue(), "homepage", tipId));
        }

        @Override
        public void onPromotedPlaceSaveClicked(final TopPickItem item, final Venue venue) {
            VenueSaveHelper.saveVenue(getActivity(), venue);
        }

        /**
         * The promotion request is sent with a null callback, and the row is removed right away
         * without waiting for the response. position is the adapter position read in
         * handleMenuItem at the moment of the click.
         */
        public void dismissPromotion(final int position, final TopPickItem item) {
            final Promoted promoted = item.getPromoted();
            String promotionId = promoted != null ? promoted.getId() : null;
            ApiRequests.PromotionRequest request =
                    new ApiRequests.PromotionRequest("promotion", promotionId, true);

            ApiClient.getInstance().execute(request, null);
            removeItem(position);
        }
    }

    class ImageAdItemListener implements TopPicksImageAdView.ImageAdListener {

        public ImageAdItemListener() {
        }

        /**
         * Follows the same once-per-id rule as promoted places, but the promotion is read through
         * the item's image ad, and either level may be null.
         */
        @Override
        public void onImageAdImpression(final TopPickItem item) {
            final ImageAd imageAd = item.getImageAd();
            final Promoted promoted = imageAd != null ? imageAd.getPromoted() : null;
            final String promotionId = promoted != null ? promoted.getId() : null;
            final int itemPosition = indexOfItem(item);
            if (promotionId != null) {
                // Log each promotion's impression only once.
                if (!seenPromotionIds.contains(promotionId)) {
                    seenPromotionIds.add(promotionId);
                    ContentLoadTracker.getInstance()
                            .log(ActionFactory.Actions.TopPickActions.impressionAction(promotionId, itemPosition));
                }
            }
        }

        @Override
        public void onImageAdClicked(final TopPickItem item) {
            final ImageAd imageAd = item.getImageAd();
            final Promoted promotion = imageAd != null ? imageAd.getPromoted() : null;
            final String promotionId = promotion != null ? promotion.getId() : null;
            final int itemPosition = indexOfItem(item);

            if (promotionId != null) {
                ContentLoadTracker.getInstance()
                        .log(ActionFactory.Actions.TopPickActions.clickAction(promotionId, itemPosition));
            }

            // Uses the adapter's current fragment field, which setFragment can replace after
            // construction.
            ImageAdHelper.openImageAd(fragment, imageAd);
        }

        public void dismissImageAd(final int position, final TopPickItem item) {
            // getImageAd is called without a check, so this must only run for type 7 rows.
            // populateItems assigns type 7 only when an image ad is present.
            final Promoted promoted = item.getImageAd().getPromoted();
            final String promotionId = promoted != null ? promoted.getId() : null;
            ApiRequests.PromotionRequest request =
                    new ApiRequests.PromotionRequest("promotion", promotionId, true);

            ApiClient.getInstance().execute(request, null);
            removeItem(position);
        }
    }

    // -----------------------------------------------
    // ViewHolders
    // -----------------------------------------------
    static class TopPickFooterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exactly two buttons are bound, so the footer list may hold at most two entries.
         */
        @BindViews({R.id.btnFooter1, R.id.btnFooter2})
        List<Button> footerButtons;

        public TopPickFooterViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The footer list must be non-null, and the i-th footer fills the i-th button. Example:
         * [allGuides, seeMore] wires button 1 to onAllGuidesClicked and button 2 to
         * onSeeMoreClicked. A third footer makes footerButtons.get(2) throw, and an unknown type
         * throws IllegalStateException.
         */
        public void bindFooters(final List<TopPicks.Footer> footers,
                                final TopPickActionListener actionListener) {
            int footerIndex = -1;
            for (final TopPicks.Footer footer : footers) {
                footerIndex++;
                Button footerButton = footerButtons.get(footerIndex);
                footerButton.setText(footer.getCopy());
                footerButton.setVisibility(View.VISIBLE);
                switch (footer.getType()) {
                    case "allGuides":
                        footerButton.setOnClickListener(
                                v -> actionListener.onAllGuidesClicked());
                        break;
                    case "seeMore":
                        footerButton.setOnClickListener(
                                v -> actionListener.onSeeMoreClicked());
                        break;
                    default:
                        throw new IllegalStateException("Unknown footer type");
                }
            }
        }
    }

    static class TopPickHeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Static, so it is shared by every header holder in the process, across adapter instances.
         * Only the first header holder ever created starts shifted up by 100 dp, and the slide-in
         * therefore plays once.
         */
        private static boolean translationApplied = false;
        @BindView(R.id.tvHeader)
        TextView tvHeader;

        public TopPickHeaderViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            if (!translationApplied) {
                itemView.setTranslationY(DimensionUtil.dpToPx(-100));
                translationApplied = true;
            }
        }

        /**
         * Slides a shifted header back to zero over 800 ms. setListener(null) clears any listener
         * left on this view's animator by an earlier animation.
         */
        public void bindHeader(final String header) {
            if (itemView.getTranslationY() < 0) {
                itemView.animate()
                        .translationY(0)
                        .setDuration(800)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .setListener(null)
                        .start();
            }
            tvHeader.setText(header);
        }
    }

    /**
     * A static nested class, so every piece of adapter state arrives as a bind argument.
     */
    public static final class TopPickPromotedPlaceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.promotedPlaceView)
        TopPickPromotedPlaceView promotedPlaceView;
        @BindView(R.id.ivOverflow)
        View ivOverflow;
        @BindView(R.id.ivExperimentOverflow)
        View ivExperimentOverflow;

        public TopPickPromotedPlaceHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The context is cast to Activity for view tracking, so callers must pass an activity
         * context. Only the overflow icon chosen by the experiment flag gets a click listener
         * here.
         */
        public void bind(final Context context, final TopPickItem promotedItem,
                         final boolean experimentEnabled,
                         final PromotedPlaceListener promotedListener,
                         final TopPickActionListener actionListener) {
            promotedPlaceView.bind(context, promotedItem, experimentEnabled, promotedListener);
            MoatTrackingManager.getInstance().startTracking((Activity) context, promotedPlaceView,
                    promotedItem.getPromoted(),
                    MoatTrackingManager.MoatContext.TopPicksPP);
            View view = ivOverflow;
            if (experimentEnabled) {
                view = ivExperimentOverflow;
            }
            view.setOnClickListener(
                    v -> showOverflowMenu(context, actionListener, promotedItem, promotedListener, v));
        }

        /**
         * Setting the item listener right after show() still catches every choice, because menu
         * clicks are delivered later on the main thread.
         */
        void showOverflowMenu(final Context context, final TopPickActionListener actionListener,
                              final TopPickItem item,
                              final PromotedPlaceListener listener,
                              final View view) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.inflate(getOverflowMenuRes());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(
                    menuItem -> handleMenuItem(actionListener, item, listener, menuItem));
        }

        boolean handleMenuItem(final TopPickActionListener actionListener,
                               final TopPickItem item,
                               final PromotedPlaceListener listener,
                               final MenuItem menuItem) {
            // The position is read at click time, so rows that moved since binding are handled
            // correctly. NO_POSITION, for a row being removed or not yet laid out, makes every
            // choice return false.
            int position = getAdapterPosition();
            boolean handled = false;
            if (position != RecyclerView.NO_POSITION) {
                switch (menuItem.getItemId()) {
                    case R.id.shareItem:
                        handled = true;
                        actionListener.onItemOverflowAction(item, position);
                        break;
                    case R.id.shareVenue:
                        handled = true;
                        actionListener.onVenueOverflowAction(item.getVenue(), position);
                        break;
                    case R.id.dismissPromotionAction:
                        handled = true;
                        listener.dismissPromotion(position, item);
                        break;
                    default:
                }
            }
            return handled;
        }
    }

    public static final class TopPickImageAdHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageAdView)
        TopPicksImageAdView imageAdView;
        @BindView(R.id.ivOverflow)
        View ivOverflow;

        public TopPickImageAdHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The image ad's promotion is read without a check, which holds for type 7 rows because
         * they always carry an image ad.
         */
        public void bind(final Context context, final TopPickItem imageAdItem,
                         final ImageAdItemListener imageAdListener,
                         final TopPickActionListener actionListener) {
            imageAdView.bind(imageAdItem, imageAdListener);
            MoatTrackingManager.getInstance().startTracking((Activity) context, imageAdView,
                    imageAdItem.getImageAd().getPromoted(), MoatTrackingManager.MoatContext.TopPicksPG);
            ivOverflow.setOnClickListener(
                    v -> showOverflowMenu(context, actionListener, imageAdItem,
                            imageAdListener, v));
        }

        void showOverflowMenu(final Context context, final TopPickActionListener actionListener,
                              final TopPickItem item,
                              final ImageAdItemListener listener,
                              final View view) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.inflate(getOverflowMenuRes());
            popupMenu.show();
            popupMenu.setOnMenuItemClickListener(
                    menuItem -> handleMenuItem(actionListener, item, listener, menuItem));
        }

        /**
         * Works like the promoted-place handler, except that dismissal goes through
         * dismissImageAd.
         */
        boolean handleMenuItem(final TopPickActionListener actionListener,
                               final TopPickItem item,
                               final ImageAdItemListener listener,
                               final MenuItem menuItem) {
            boolean handled = false;
            final int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                switch (menuItem.getItemId()) {
                    case R.id.shareItem:
                        handled = true;
                        actionListener.onItemOverflowAction(item, position);
                        break;
                    case R.id.shareVenue:
                        handled = true;
                        actionListener.onVenueOverflowAction(item.getVenue(), position);
                        break;
                    case R.id.dismissPromotionAction:
                        handled = true;
                        listener.dismissImageAd(position, item);
                        break;
                    default:
                }
            }
            return handled;
        }
    }

    /**
     * Keeps the last bound item for loadSimilarVenues. animateOnBind stays true only until the
     * first bind of this holder instance.
     */
    protected class TopPickVenueViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bpTopPickView)
        BigPhotoWithJustificationView bpTopPickView;
        TopPickItem item;
        String source;
        boolean animateOnBind;

        public TopPickVenueViewHolder(final View itemView, final String source) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.source = source;
            this.animateOnBind = true;
        }

        /**
         * onItemViewed fires on every bind, including rebinds after scrolling. The scale-in runs
         * only on a holder's first bind and only for items flagged as updates, so a recycled
         * holder never animates a newly flagged item.
         */
        public void bind(@NonNull final Context context, @NonNull
        final TopPickItem item, final int position, TopPickActionListener listener) {
            this.item = item;
            bpTopPickView.bind(item,
                    new VenueClickListener(context, item, this, listener, source),
                    animateOnBind);
            listener.onItemViewed(item, position);
            // Only animate newly loaded items with a scale.
            if (animateOnBind && this.item.shouldHighlightAsTopPicksUpdate()) {
                ScaleAnimation animation = new ScaleAnimation(
                        0.5f, 1f, // Start and end values for the X axis scaling
                        0.5f, 1f, // Start and end values for the Y axis scaling
                        Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                        Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
                animation.setFillAfter(true); // Needed to keep the result of the animation
                animation.setDuration(400);
                animation.setInterpolator(new OvershootInterpolator(1.2f));
                itemView.startAnimation(animation);
            }
            animateOnBind = false;
        }

        /**
         * Asks the provider to place the similar-venues row right after this venue. Example: a
         * venue at position 4 gets its row inserted at 5.
         */
        public void loadSimilarVenues(int position) {
            similarVenuesProvider.insertItemAt(TopPickItemAdapter.this, item.getVenue(),
                    position + 1);
        }

    }

    protected class TopPickGuideViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.guideView)
        GuideItemView guideView;

        public TopPickGuideViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * onItemBound fires on every bind, including rebinds after scrolling.
         */
        public void bind(@NonNull final Context context, final TopPickItem item, final int position,
                         final TopPickActionListener listener) {
            guideView.bind(item, new GuideClickListener(context, this));
            listener.onItemBound(item, position);
        }
    }

    /**
     * The inflated root view itself is the upsell container and is cast at construction, so the
     * type 8 layout's root must be a TopPicksUpsellContainerView.
     */
    class UpsellViewHolder extends RecyclerView.ViewHolder {

        TopPicksUpsellContainerView upsellView;

        public UpsellViewHolder(View v) {
            super(v);
            upsellView = (TopPicksUpsellContainerView) itemView;
        }

        /**
         * Each container callback forwards to one listener method, reading the holder's position
         * when the event fires. Most callbacks skip a null listener, but the lens callbacks call
         * it directly.
         */
        public void bindUpsell(final TopPicksUpsell upsell, final UpsellActionListener listener) {

            final UpsellViewHolder holder = this;
            upsellView.bind(upsell, new TopPicksUpsellContainerView.UpsellListener() {
                                @Override
                                public void onConfirm(final TopPicksUpsell upsell) {
                                    // Only forwards when both the upsell and the listener are
                                    // present.
                                    if (upsell != null && listener != null) {
                                        listener.onUpsellAccepted(upsell,
                                                holder.getAdapterPosition());
                                    }
                                }

                                @Override
                                public void onDismissed(final TopPicksUpsell upsell,
                                                        final boolean isChecked) {
                                    if (upsell != null && listener != null) {
                                        listener.onUpsellToggled(upsell,
                                                holder.getAdapterPosition(), isChecked);
                                    }
                                }

                                @Override
                                public void onUpsellShown(final TopPicksUpsell upsell) {
                                    if (listener != null) {
                                        listener.onUpsellTapped(upsell);
                                    }
                                }

                                @Override
                                public void onDismiss() {
                                    if (listener != null) {
                                        listener.onUpsellShown();
                                    }
                                }

                                @Override
                                public void onSignupClicked() {
                                    if (listener != null) {
                                        listener.onUpsellDismissed();
                                    }
                                }

                                @Override
                                public void onTastesDone() {
                                    if (listener != null) {
                                        listener.onUpsellCollapsed();
                                    }
                                }

                                @Override
                                public void onRefresh() {
                                    if (listener != null) {
                                        listener.onUpsellClosed();
                                    }
                                }

                                @Override
                                public void onTasteSelected(final TopPicksUpsell upsell,
                                                            final Taste taste) {
                                    if (listener != null) {
                                        listener.onTasteAccepted(upsell, taste);
                                    }
                                }

                                @Override
                                public void onTasteDismissed(final TopPicksUpsell upsell,
                                                             final Taste taste) {
                                    if (listener != null) {
                                        listener.onTasteDeclined(upsell, taste);
                                    }
                                }

                                @Override
                                public void onUpsellClicked(final TopPicksUpsell upsell) {
                                    if (listener != null) {
                                        listener.onUpsellSkipped(upsell, holder.getAdapterPosition());
                                    }
                                }

                                @Override
                                public void onSignupSuccess(final TopPicksUpsell upsell) {
                                    if (listener != null) {
                                        listener.onUpsellDeclined(upsell,
                                                holder.getAdapterPosition());
                                    }
                                }

                                @Override
                                public void onRateVenue(final TopPicksUpsell upsell,
                                                        final Venue venue,
                                                        final Venue.RateOption option) {
                                    if (listener != null) {
                                        listener.onVenueRated(upsell, venue, option);
                                    }
                                }

                                @Override
                                public void onLensSelected(final Lens lens) {
                                    // Records ACCEPTED on the upsell of the row at the holder's
                                    // current position, then tells the listener. The choice is
                                    // kept in the model, not only in the view.
                                    TopPickItem item =
                                            TopPickItemAdapter.this.getItem(
                                                    holder.getAdapterPosition()).getItem();
                                    item.getUpsell().setViewMode(TopPicksUpsell.ViewMode.ACCEPTED);

                                    listener.onLensAccepted(lens);
                                }

                                // Records DECLINED on the row's upsell before notifying the
                                // listener, mirroring onLensSelected.
                                @Override
                                public void onLensDismissed(final Lens lens) {
                                    TopPickItem item =
                                            TopPickItemAdapter.this.getItem(
                                                    holder.getAdapterPosition()).getItem();
                                    item.getUpsell().setViewMode(TopPicksUpsell.ViewMode.DECLINED);

                                    listener.onLensDeclined(lens);
                                }
                            }

            );
        }
    }

    // -----------------------------------------------
    // Click/Request Helpers
    // -----------------------------------------------
    private static class GeoItemClickListener implements GeoItemView.Listener {

        /**
         * Static class: the context, item, position and tracking tag are copied when the row binds
         * and do not follow later list changes.
         */
        private Context context;
        private TopPickItem item;
        private int position;
        private String trackingTag;

        GeoItemClickListener(@NonNull final Context context, final TopPickItem item,
                             final int position, final String trackingTag) {
            this.context = context;
            this.item = item;
            this.position = position;
            this.trackingTag = trackingTag;
        }

        /**
         * The geo id is parsed with Long.parseLong for the log, so it must be a decimal string
         * that fits in a long. The title and id extras are then added from the same geo before the
         * list screen starts.
         */
        @Override
        public void onClick() {
            ActionLogger.getInstance()
                    .log(ActionFactory.Actions.TopPickActions.clickAction(position,
                            Long.parseLong(item.getGeo().getGeoId()), trackingTag));
            Intent intent = FragmentShellActivity
                    .createIntent(context, TopPicksGeoListFragment.class,
                            2131493314);
            if (item.getGeo() != null) {
                intent.putExtra(TopPicksGeoListFragment.EXTRA_TITLE, item.getGeo().getName());
                intent.putExtra(TopPicksGeoListFragment.EXTRA_GEO_ID, item.getGeo().getGeoId());
            }
            context.startActivity(intent);
        }
    }

    private class HeaderInsertRunnable implements Runnable {
        private final RecyclerView recyclerView;
        private final View headerView;
        private final String header;

        public HeaderInsertRunnable(final RecyclerView recyclerView, final View headerView,
                                    final String header) {
            this.recyclerView = recyclerView;
            this.headerView = headerView;
            this.header = header;
        }

        /**
         * Returns early without views. It inserts a header only when the list is non-empty and its
         * first row is not already a header. Example: [venue, guide] becomes [header, venue,
         * guide], followed by a scroll to the top and resetting the header view's offset.
         */
        @Override
        public void run() {
            if (recyclerView == null || headerView == null) {
                return;
            }
            final List<TopPickListItem> pickItems = TopPickItemAdapter.this.getItems();
            if (!pickItems.isEmpty()) {
                boolean containsHeader =
                        pickItems.get(0).viewType == 1;

                if (!containsHeader) {
                    pickItems.add(0, TopPickListItem.forHeader(header));
                    TopPickItemAdapter.this.notifyItemInserted(0);
                    recyclerView.smoothScrollToPosition(0);
                    headerView.setTranslationY(0);
                }
            }
        }
    }

    private class GuideClickListener implements GuideItemView.Listener {
        private final Context context;
        private final RecyclerView.ViewHolder holder;

        public GuideClickListener(@NonNull final Context context, final RecyclerView.ViewHolder holder) {
            this.context = context;
            this.holder = holder;
        }

        /**
         * Opens the guide before logging. The click is logged only while the holder still has an
         * adapter position, and the tracking tag is read at click time.
         */
        @Override
        public void onClick(@NonNull final TipList list) {
            Intent intent = GuideFragment.newListIntent(context, list.getId());
            context.startActivity(intent);
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                ActionLogger.getInstance()
                        .log(ActionFactory.Actions.TopPickActions.clickAction(position,
                                list.getId(), trackingTag));
            }
        }
    }

    /**
     * Inner class, so it reads the adapter's trackingTag when a click happens and can call
     * clearSimilarVenues directly.
     */
    class VenueClickListener implements BigPhotoWithJustificationView.ActionListener {

        private final Context context;
        private final TopPickItem item;
        private final TopPickVenueViewHolder venueHolder;
        private final TopPickActionListener actionListener;
        private final String source;

        public VenueClickListener(@NonNull final Context context, final TopPickItem item,
                                  final TopPickVenueViewHolder holder,
                                  final TopPickActionListener listener, final String source) {
            this.context = context;
            this.item = item;
            this.venueHolder = holder;
            this.actionListener = listener;
            this.source = source;
        }

        /**
         * If the holder has lost its position, neither the log nor the navigation happens.
         */
        @Override
        public void onVenueClick(@NonNull final Venue venue,
                                 final VenueJustification justification,
                                 final Map<String, List<String>> metrics) {
            int position = venueHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                ActionLogger.getInstance()
                        .log(ActionFactory.Actions.TopPickActions.clickAction(position, source,
                                item.getResultId(), trackingTag));
                context.startActivity(
                        VenueActivity.createIntentWithJustification(context, venue,
                                justification, "homepage", metrics));
            }
        }

        /**
         * Each overflow tap first reports onSimilarVenuesRequested, then shows the menu. The
         * position taken at tap time is reused when a menu item is chosen.
         */
        @Override
        public void onOverflowClick(final View anchor) {
            final int position = venueHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                actionListener.onSimilarVenuesRequested(position);
                PopupMenu popupMenu = new PopupMenu(context, anchor);
                popupMenu.inflate(getOverflowMenuRes());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(
                        menuItem -> handleMenuItem(position, menuItem));
            }

        }

        /**
         * shareItem copies the item's photo into the venue's best photo before forwarding, so the
         * shared venue carries the top-pick photo. dismissPromotionAction is routed to
         * onItemShared with this listener's source. Unknown ids return false.
         */
        boolean handleMenuItem(final int adapterPosition, final MenuItem menuItem) {
            boolean handled = true;
            switch (menuItem.getItemId()) {
                case R.id.shareItem:
                    item.getVenue().setBestPhoto(item.getPhoto());
                    actionListener.onItemOverflowAction(item, adapterPosition);
                    break;
                case R.id.shareVenue:
                    actionListener.onVenueOverflowAction(item.getVenue(), adapterPosition);
                    break;
                case R.id.dismissPromotionAction:
                    actionListener.onItemShared(item, adapterPosition, source);
                    break;
                default:
                    handled = false;
            }
            return handled;
        }

        /**
         * Logs only when saveVenue reports a save. When the item has similar pivot venues, the old
         * pivot is cleared before the new load, so isPivotVenue stays false until onItemsLoaded
         * stores the new results.
         */
        @Override
        public void onSaveClick(final Venue venue, boolean isAlreadySaved) {
            final int position = venueHolder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                boolean saved = VenueSaveHelper.saveVenue(context, venue);

                if (saved) {
                    ActionLogger.getInstance().log(ActionFactory.Actions.TopPickActions.saveAction(position, source,
                            item.getResultId(), trackingTag));
                }

                if (item.hasSimilarPivotVenues() && saved) {
                    clearSimilarVenues();
                    venueHolder.loadSimilarVenues(position);
                }
            }
        }
    }

}
