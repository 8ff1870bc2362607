/*
 * Turns a list of browse results into RecyclerView rows of four kinds: result rows with a tip and
 * rank, section titles, a trailing footer for loading or errors, and a single empty-state row. The
 * hosting screen pushes state in through the setters, and getItemCount and getItemViewType derive
 * the row layout from that state alone, so both must agree on when the footer exists. Taps are
 * handed to listener objects built with this adapter, which carry the ids and position each tap
 * needs.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.lib.types.TextEntities;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.RequestError;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.VenueTipView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BrowseResultsRecyclerAdapter extends BaseRecyclerAdapter<BrowseExploreItem, RecyclerView.ViewHolder> {

    String query;
    Set<String> seenIds = new HashSet<>();
    BrowseEmptyState emptyState;

    private boolean hasMore;
    private RequestError errorState;

    BrowseResultsAdapterListener listener;

    /**
     * One shared instance serves the retry button of every footer that gets bound.
     */
    private View.OnClickListener retryClickListener = new RetryClickListener(this);


    public BrowseResultsRecyclerAdapter(Context context) {
        super(context);
    }

    /**
     * Only the list reference is swapped; no change notification is sent here.
     */
    @Override
    public void setItems(List<BrowseExploreItem> items) {
        this.items = items;
    }

    public void setEmptyState(BrowseEmptyState emptyState) {
        this.emptyState = emptyState;
    }

    public void setListener(BrowseResultsAdapterListener listener) {
        this.listener = listener;
    }

    public void setErrorState(RequestError errorState) {
        this.errorState = errorState;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Adds one footer row when there are items and either more pages or an error, and reports one
     * row for the empty state when there are none. For example 5 items with hasMore gives 6, 5
     * items with neither gives 5, and 0 items gives 1 whatever hasMore or errorState hold.
     */
    @Override
    public int getItemCount() {
        int stdCount = super.getItemCount();
        if (stdCount > 0 && (hasMore || errorState != null)) {
            return stdCount + 1;
        } else if (stdCount == 0) {
            return 1;
        } else {
            return stdCount;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so the single row of an empty list is always the empty-state row, even
        // with hasMore or an error set.
        if (getItems() == null || getItems().isEmpty()) {
            return TYPE_EMPTY;
        } else if (getItemCount() > 0 && (hasMore || errorState != null) && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            BrowseExploreItem item = getItem(position);
            // Items carrying an annotated group name render as section titles instead of results.
            return (item.getAnnotatedGroupName() == null) ? TYPE_ITEM : TYPE_PIVOT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type without its own case falls to the section row, so TYPE_PIVOT needs no case.
        switch (viewType) {
            case TYPE_ITEM:
                return new TipViewHolder(
                        // The phone's result row; list_item_venue_tip is the watch's tip row.
                        getInflater().inflate(R.layout.item_explore_venue_tip, parent, false));
            case TYPE_FOOTER:
                return new BrowseResultsRecyclerAdapter$FooterViewHolder(
                        getInflater().inflate(R.layout.list_item_browse_results_footer, parent, false));
            case TYPE_EMPTY:
                return new BrowseResultsRecyclerAdapter$EmptyViewHolder(
                        getInflater().inflate(R.layout.layout_browse_empty, parent, false));
            default:
                return new BrowseResultsRecyclerAdapter$PivotViewHolder(
                        getInflater().inflate(R.layout.list_item_pivot_query, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each branch dispatches on the holder class built in onCreateViewHolder, which came from
        // the view type of this position.
        if (holder instanceof TipViewHolder) {
            bindTipItem(position, (TipViewHolder) holder);
        } else if (holder instanceof BrowseResultsRecyclerAdapter$PivotViewHolder) {
            BrowseResultsRecyclerAdapter$PivotViewHolder pivotViewHolder = (BrowseResultsRecyclerAdapter$PivotViewHolder) holder;
            BrowseExploreItem item = getItem(position);
            TextEntities entities = item.getAnnotatedGroupName();
            // getItemViewType picks this holder only when the group name is non-null, so entities
            // is set here.
            pivotViewHolder.title.setTextAndEntities(entities.getText(), entities.getEntities(), null);
        } else if (holder instanceof BrowseResultsRecyclerAdapter$FooterViewHolder) {
            BrowseResultsRecyclerAdapter$FooterViewHolder footer = (BrowseResultsRecyclerAdapter$FooterViewHolder) holder;
            // No error while the footer exists means another page is loading, so only the spinner
            // shows.
            if (errorState == null) {
                footer.mProgressBar.setVisibility(View.VISIBLE);
                footer.mErrorTextView.setVisibility(View.GONE);
                footer.mErrorButton.setVisibility(View.GONE);
            } else {
                // Only a missing network gets a message; any other error shows just the retry
                // button, and the hidden text view keeps whatever it held before.
                boolean networkUnavailable = errorState == RequestError.NETWORK_UNAVAILABLE;
                footer.mProgressBar.setVisibility(View.GONE);
                footer.mErrorTextView.setVisibility(networkUnavailable ? View.VISIBLE : View.GONE);
                footer.mErrorButton.setVisibility(View.VISIBLE);
                if (networkUnavailable) footer.mErrorTextView.setText(R.string.network_error_unavailable);
                footer.mErrorButton.setText(R.string.try_again);
                footer.mErrorButton.setOnClickListener(retryClickListener);
            }
        } else if (holder instanceof BrowseResultsRecyclerAdapter$EmptyViewHolder) {
            BrowseResultsRecyclerAdapter$EmptyViewHolder emptyViewHolder = (BrowseResultsRecyclerAdapter$EmptyViewHolder) holder;
            View.OnClickListener onClickListener = null;
            // emptyState must be set before an empty list is bound, since its message is read
            // without a null check.
            emptyViewHolder.emptyTextView.setText(emptyState.getMessage());
            SuggestedModifications modifications = emptyState.getSuggestedModifications();
            BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds bounds = null;
            // Each link of the suggestion chain may be absent; the button shows only when a bounds
            // box is found at the end.
            if (modifications != null) {
                bounds = modifications.getBoundsExpansion();
            }
            GeocoderLocation.Bounds boundsBox = null;
            if (bounds != null) {
                boundsBox = bounds.getBox();
            }
            if (boundsBox == null) {
                // Hiding is done on every bind because a reused holder may still show the button
                // from an earlier bind.
                emptyViewHolder.emptyButton.setVisibility(View.GONE);
            } else {
                emptyViewHolder.emptyButton.setVisibility(View.VISIBLE);
                // A new listener per bind carries this particular box to the click handler.
                onClickListener = new EmptyButtonClickListener(this, boundsBox);
                emptyViewHolder.emptyButton.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Only result rows are reset; without it a reused row could be drawn shifted or
        // mid-animation.
        if (holder instanceof TipViewHolder) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;

            // Reset any animation and offset left on the view.
            tipViewHolder.itemView.clearAnimation();
            tipViewHolder.itemView.setTranslationY(0f);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

        // Same reset as onViewRecycled, applied when a row leaves the window, which can happen
        // without the row being recycled.
        if (holder instanceof TipViewHolder) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;

            // Reset any animation and offset left on the view.
            tipViewHolder.itemView.clearAnimation();
            tipViewHolder.itemView.setTranslationY(0f);
        }
    }

    /**
     * Builds a compact tip-row configuration with distance, category line, sharing, face piles and
     * rating turned off, adds a rank when one applies, then binds the item with a click listener
     * holding the tip id, promoted id and adapter position.
     */
    private void bindTipItem(int position, TipViewHolder holder) {
        BrowseExploreItem item = getItem(position);

        Tip tip = findTip(item);
        // The promoted id is passed only when the item both has a tip and is promoted; if either
        // is missing it is null.
        String promotedId = (tip != null && item.getPromoted() != null) ? item.getPromoted() .getId() : null;
        String tipId = (tip == null) ? null : tip.getId();

        // Rank shown for the item; a promoted first item gets none
        int adjustedPosition = adjustPosition(getItems(), position);
        VenueTipView.TipViewConfig.Builder optionsBuilder = new VenueTipView.TipViewConfig.Builder()
                .setShowDistance(false)
                .setShowCategoryLine(false)
                .setShareAction(VenueTipView.TipViewConfig.ShareAction.NONE)
                .setShowFacePileSnippets(false)
                .setShowRating(false);
        // adjustPosition gives -1 for a promoted first item, so no rank is set on the builder for
        // it.
        if (adjustedPosition > 0) optionsBuilder.setVenueRank(adjustedPosition);
        holder.itemView.setViewConfig(optionsBuilder.build());

        holder.itemView.bindBrowseItem(item, new TipClickListener(this, promotedId, tipId, position));
    }

    /**
     * Replaces every item's venue that equals the given venue with it.
     */
    private void updateVenue(Venue venue) {
        // getItems() and each item's venue are read without null checks, so both must be present;
        // every item with an equal venue receives the same new instance.
        for (BrowseExploreItem item : getItems()) {
            Venue v = item.getVenue();
            if (v.equals(venue)) {
                item.setVenue(venue);
            }
        }
    }

    /**
     * View type ids; TYPE_FOOTER is 0, and any id not matched in onCreateViewHolder builds a
     * section row.
     */
    private final static int TYPE_ITEM = 1;
    private final static int TYPE_PIVOT = 2;
    private final static int TYPE_FOOTER = 0;
    private final static int TYPE_EMPTY = 3;

    /**
     * Returns the tip of the first snippet detail whose type is TIP. Null comes back when the item
     * is null, has no snippets, reports a count of 0 or holds no tip detail; null details and
     * other types are skipped.
     */
    private static Tip findTip(BrowseExploreItem item) {
        Snippet snippet = (item == null) ? null : item.getSnippets();
        if (snippet != null && snippet.getCount() > 0) {
            for (Snippet.SnippetDetailHolder holder : snippet.getItems()) {
                SnippetDetail detail = holder.getDetail();
                if (detail != null) {
                    switch (detail.getType()) {
                        case TIP:
                            return detail.getTip();
                    }
                }
            }
        }

        return null;
    }

    /**
     * Positions are adapter positions over the whole list, so section title items also use up rank
     * numbers. Without a promoted first item, position 2 becomes rank 3; with one, position 2
     * stays rank 2, so the first result after the promoted one is ranked 1.
     */
    private static int adjustPosition(List<BrowseExploreItem> data, int position) {
        if (!hasPromoted(data)) {
            return position + 1;  // Ranks start at 1.
        }

        if (position == 0) {
            return -1;  // No rank for the promoted first item.
        }

        return position;
    }

    private static boolean hasPromoted(List<BrowseExploreItem> data) {
        // Only the first item is checked; a promoted item further down does not shift any ranks.
        return (data != null && !data.isEmpty()) && (data.get(0).getPromoted() != null);
    }
}
