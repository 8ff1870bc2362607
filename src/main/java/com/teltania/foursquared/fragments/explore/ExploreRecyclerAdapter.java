/*
 * Feeds explore results to a RecyclerView: an optional image ad row first, then one row per data
 * item, then a loading or error footer, or a single empty-state row when there is no data.
 * Position arithmetic in getItemCount, getDataIndex and the position checks decides the view type.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it from items,
 * imageAd, loadStatus and the empty-state provider. The setters only store state, so the caller
 * must refresh the list after changing it. setItems also rebuilds the rank numbers that tip rows
 * show.
 */
package com.teltania.foursquared.fragments.explore;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.common.widget.FlowLayout;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExplorePivot;
import com.ixtaren.lib.types.BrowseSuggestionsLocations;
import com.ixtaren.lib.types.GeocoderLocation;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.Snippet;
import com.ixtaren.lib.types.SnippetDetail;
import com.ixtaren.lib.types.SuggestedModifications;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.ExploreEvent;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.AdImpressionLogger;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;
import com.teltania.foursquared.widget.TipViewConfigBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExploreRecyclerAdapter extends BaseRecyclerAdapter<BrowseExploreItem, RecyclerView.ViewHolder> {

    /**
     * Created once and reused for every footer bind instead of a new listener per bind.
     */
    private final View.OnClickListener retryClickListener = new RetryClickListener(this);
    final Set<String> shownIds = new HashSet<>();
    /**
     * Supplies the empty row's icon, texts and suggested search changes, plus the impression
     * source used when binding the image ad.
     */
    final EmptyStateProvider emptyStateProvider;
    final ExploreMapListener itemClickListener;

    private boolean showFooter;
    private ImageAd imageAd;
    /**
     * When this is non-null, the footer appears even if showFooter is false, as long as there is
     * data.
     */
    private ExploreEvent loadStatus;
    String searchQuery;
    /**
     * Holds the rank of each plain venue item, keyed by the item object. It is rebuilt on every
     * setItems call.
     */
    private final Map<BrowseExploreItem, Integer> itemPositions = new HashMap<>();

    public ExploreRecyclerAdapter(Context context, EmptyStateProvider emptyStateProvider, ExploreMapListener itemClickListener) {
        super(context);
        this.emptyStateProvider = emptyStateProvider;
        this.itemClickListener = itemClickListener;
    }

    // Plain (non-promoted) venue items are numbered from 1 in list order.
    @Override
    public void setItems(List<BrowseExploreItem> items) {
        this.items = items;
        // Cleared first so that ranks from the previous list never carry over to the new one.
        itemPositions.clear();
        if (this.items != null) {
            int positionIndex = 1;
            // Example: venue, promoted venue, headerAndChips, venue gives ranks 1 and 2 to the
            // first and last items. A null element throws from isPlainVenueItem.
            for (int index = 0; index < this.items.size(); ++index) {
                BrowseExploreItem item = this.items.get(index);
                if (isPlainVenueItem(item)) {
                    // Items that compare equal share one entry, so the later rank wins.
                    itemPositions.put(item, positionIndex++);
                }
            }
        }
    }

    public void setImageAd(ImageAd imageAd) {
        this.imageAd = imageAd;
    }

    public void setLoadStatus(ExploreEvent loadStatus) {
        this.loadStatus = loadStatus;
    }


    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * Counts data items only, without the ad, footer or empty rows. A null list counts as 0.
     */
    public int getDataCount() {
        return items == null ? 0 : items.size();
    }

    // Image ad row, footer row, data rows, and one empty-state row when there is no data.
    @Override
    public int getItemCount() {
        // Example: an ad, three items and a visible footer give 1 + 1 + 3 + 0 = 5 rows. An ad with
        // no items gives 1 + 0 + 0 + 1 = 2, because the footer needs data.
        return (hasImageAd() ? 1 : 0) + (shouldShowFooter() ? 1 : 0) + getDataCount() + (getDataCount() == 0 ? 1 : 0);
    }

    public int getDataIndex(int position) {
        // Shifts past the ad row only. Callers must rule out the footer and empty positions first,
        // as getItemViewType does, or the index runs past the data.
        return hasImageAd() ? position - 1 : position;
    }

    public boolean hasImageAd() {
        return this.imageAd != null;
    }

    public boolean shouldShowFooter() {
        // Never true on an empty list, which keeps the footer and the empty row from appearing
        // together.
        return getDataCount() > 0 && (showFooter || loadStatus != null);
    }

    public boolean isImageAdPosition(int position) {
        return hasImageAd() && position == 0;
    }

    public boolean isEmptyPosition(int position) {
        // The empty row takes the first slot after the ad: position 1 with an ad, 0 without.
        return getDataCount() == 0 && position == (hasImageAd() ? 1 : 0);
    }

    public boolean isFooterPosition(int position) {
        return shouldShowFooter() && position == getItemCount() - 1;
    }

    // View types: 0 footer, 1 venue tip, 2 pivots, 3 empty state, 4 image ad.
    @Override
    public int getItemViewType(int position) {
        // Checks run in the order ad, empty, footer, then data, so a data item is only looked up
        // for positions that really hold one.
        if (isImageAdPosition(position)) {
            return 4;
        } else if (isEmptyPosition(position)) {
            return 3;
        } else if (isFooterPosition(position)) {
            return 0;
        } else {
            BrowseExploreItem item = getItem(getDataIndex(position));
            String displayType;
            displayType = item.getDisplayType();
            byte displayTypeIndex = -1;
            // Maps the display type string to an index, then the index to a view type. Any type
            // other than venue or headerAndChips stays at -1 and throws below.
            switch (displayType) {
                case "venue":
                    displayTypeIndex = 0;
                    break;
                case "headerAndChips":
                    displayTypeIndex = 1;
                    break;
                default:
                    break;
            }

            switch(displayTypeIndex) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                default:
                    throw new IllegalStateException("Unknown display type: " + item.getDisplayType());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These cases must match the numbers returned by getItemViewType. Inflating against parent
        // without attaching gives the row the parent's layout params and leaves attachment to the
        // RecyclerView.
        switch(viewType) {
            case 0:
                View item = getLayoutInflater().inflate(R.layout.list_item_browse_results_footer, parent, false);
                return new FooterViewHolder(item);
            case 1:
                item = getLayoutInflater().inflate(R.layout.list_item_venue_tip, parent, false);
                return new TipViewHolder(item);
            case 2:
                item = getLayoutInflater().inflate(R.layout.list_item_pivot_query, parent, false);
                return new PivotViewHolder(item);
            case 3:
                item = getLayoutInflater().inflate(R.layout.layout_browse_empty, parent, false);
                return new EmptyViewHolder(item);
            case 4:
                item = getLayoutInflater().inflate(R.layout.image_ad, parent, false);
                return new ImageAdViewHolder(item);

            default:
                throw new IllegalStateException("Unknown view type: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class, not by view type, and each holder is a distinct class.
        if (holder instanceof TipViewHolder) {
            bindTipItem(position, (TipViewHolder) holder);
        } else if (holder instanceof PivotViewHolder) {
            PivotViewHolder pivotViewHolder = (PivotViewHolder) holder;
            BrowseExploreItem item = getItem(getDataIndex(position));
            pivotViewHolder.title.setText(item.getHeader());
            // A recycled holder still has the previous item's buttons, so they are removed before
            // one button is added per pivot.
            pivotViewHolder.flPivots.removeAllViews();
            for (BrowseExplorePivot pivot : item.getPivots()) {
                TextView button = (TextView) getLayoutInflater().inflate(R.layout.button_pivot_query, null);
                button.setText(pivot.getText());
                // The listener carries the adapter position and the chosen pivot.
                button.setOnClickListener(new PivotClickListener(this, position, pivot));
                pivotViewHolder.flPivots.addView(button);
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // A null status shows the spinner, and network unavailable swaps it for the error text
            // and retry button. Any other status leaves visibility as it was, which on a reused
            // holder is whatever the previous bind set.
            if (loadStatus == null) {
                footerViewHolder.mProgressBar.setVisibility(View.VISIBLE);
                footerViewHolder.mErrorTextView.setVisibility(View.GONE);
                footerViewHolder.mErrorButton.setVisibility(View.GONE);
            } else if (loadStatus == ExploreEvent.NETWORK_UNAVAILABLE) {
                footerViewHolder.mProgressBar.setVisibility(View.GONE);
                footerViewHolder.mErrorTextView.setVisibility(View.VISIBLE);
                footerViewHolder.mErrorButton.setVisibility(View.VISIBLE);
                footerViewHolder.mErrorTextView.setText(R.string.network_error_unavailable);
                footerViewHolder.mErrorButton.setText(R.string.try_again);
                footerViewHolder.mErrorButton.setOnClickListener(retryClickListener);
            }
        } else if (holder instanceof EmptyViewHolder) {
            EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
            emptyViewHolder.ivEmptyResultsIcon.setBackgroundResource(emptyStateProvider.getIconResId());
            emptyViewHolder.tvEmptyResultsHeader.setText(emptyStateProvider.getHeaderText());
            emptyViewHolder.tvEmptyResultsBody.setText(emptyStateProvider.getBodyText());
            SuggestedModifications suggestedModifications = emptyStateProvider.getSuggestedModifications();
            // The action button appears only if the provider suggests a bounds expansion that has
            // a box. Any missing link in that chain hides the button.
            BrowseSuggestionsLocations.BrowseSuggestionsGeoBounds bounds = suggestedModifications == null ? null : suggestedModifications.getBoundsExpansion();
            GeocoderLocation.Bounds box = bounds == null ? null : bounds.getBox();
            if (box == null) {
                emptyViewHolder.btnEmptyResultsAction.setVisibility(View.GONE);
            } else {
                emptyViewHolder.btnEmptyResultsAction.setVisibility(View.VISIBLE);
                emptyViewHolder.btnEmptyResultsAction.setOnClickListener(new EmptyActionClickListener(this, box));
            }
        } else if (holder instanceof ImageAdViewHolder) {
            ImageAdViewHolder imageAdViewHolder = (ImageAdViewHolder) holder;
            // Ad binding is handed off, passing the row position and the provider's impression
            // source.
            AdImpressionLogger.bindImageAd(this.getContext(), imageAdViewHolder.adImpressionContainer, imageAd, null, emptyStateProvider.getAdImpressionSource(), position, null, null);
        } else {
            // Reached only for a holder class this adapter does not create.
            throw new IllegalStateException("Unhandled holder: " + holder);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Stops any running animation and resets the vertical offset so the tip view starts clean
        // when the holder is reused for another item.
        super.onViewRecycled(holder);
        if (holder instanceof TipViewHolder) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;
            tipViewHolder.tipView.clearAnimation();
            tipViewHolder.tipView.setTranslationY(0F);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Applies the same reset when the row leaves the window, so an animation cut off midway
        // does not leave the view shifted.
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof TipViewHolder) {
            TipViewHolder tipViewHolder = (TipViewHolder) holder;
            tipViewHolder.tipView.clearAnimation();
            tipViewHolder.tipView.setTranslationY(0F);
        }
    }

    private void bindTipItem(int position, TipViewHolder holder) {
        // The tip and promotion only feed the click listener; the view itself is bound to the
        // whole item.
        Tip tip = findTip(getItem(this.getDataIndex(position)));
        Promoted promoted;
        // promotedId stays null when the item has no tip, even if the item is promoted.
        String promotedId = (tip == null || (promoted = getItem(this.getDataIndex(position)).getPromoted()) == null) ? null : promoted.getId();
        String tipId = tip == null ? null : tip.getId();
        TipViewConfigBuilder configBuilder = new TipViewConfigBuilder().showVenueHeader(false).showVenuePhoto(false).showTipPhoto(false).showSaveButton(false).showDivider(false);
        // Only plain venue items have a rank, so promoted and non-venue rows show none.
        Integer rank = itemPositions.get(getItem(getDataIndex(position)));
        if (rank != null) {
            configBuilder.setRank(rank);
        }

        holder.tipView.setViewConfig(configBuilder.build());
        // The listener gets both the adapter position and the data index, which differ by one when
        // an ad row is present.
        holder.tipView.bind(getItem(this.getDataIndex(position)), new TipClickListener(this, promotedId, position, tipId, getDataIndex(position)));
    }

    private void replaceVenue(Venue v) {
        // Swaps v in for every item whose venue equals it, so all rows for that venue hold the
        // given object.
        for (BrowseExploreItem item : getItems()) {
            Venue venue = item.getVenue();
            if (venue != null && venue.equals(v)) {
                item.setVenue(v);
            }
        }

    }

    /**
     * Returns the tip from the first snippet whose detail is of type TIP. A null item, missing or
     * zero-count snippets, or no tip detail all give null.
     */
    private static Tip findTip(BrowseExploreItem item) {
        if (item == null) {
            return null;
        }
        Snippet snippets = item.getSnippets();
        if (snippets != null && snippets.getCount() > 0) {
            for (Snippet.SnippetDetailHolder detailHolder : snippets.getItems()) {
                SnippetDetail detail = detailHolder.getDetail();
                if (detail != null) {
                    switch (detail.getType()) {
                        case TIP: {
                            return detail.getTip();
                        }
                    }
                }
            }

            return null;
        }
        return null;
    }

    /**
     * Plain means not promoted and shown as venue; only these items get a rank. A null item
     * throws, so a list with a null element fails while ranks are built.
     */
    private static boolean isPlainVenueItem(BrowseExploreItem item) {
        if (item == null) {
            throw new IllegalArgumentException("item is null");
        } else {
            return item.getPromoted() != null ? false : "venue".equals(item.getDisplayType());
        }
    }

    /**
     * Empty-results row: an icon, a header, a body and an optional action button, all filled from
     * the provider.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.ivEmptyResultsIcon)
        ImageView ivEmptyResultsIcon;
        @InjectView(R.id.tvEmptyResultsHeader)
        TextView tvEmptyResultsHeader;
        @InjectView(R.id.tvEmptyResultsBody)
        TextView tvEmptyResultsBody;
        @InjectView(R.id.btnEmptyResultsAction)
        Button btnEmptyResultsAction;

        public EmptyViewHolder(View view) {
            super(view);
            // Fills the annotated fields, which stay null until this runs.
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Footer row: a spinner while loading, or error text with a retry button.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.progressBar)
        ProgressBar mProgressBar;
        @InjectView(R.id.tvError)
        TextView mErrorTextView;
        @InjectView(R.id.btnError)
        Button mErrorButton;

        public FooterViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Image ad row, whose container is handed to the ad impression logger at bind time.
     */
    static class ImageAdViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.imageAdImpressionContainer)
        ImpressionFrameLayout adImpressionContainer;

        public ImageAdViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    /**
     * Pivot row: a styled title above a flow layout that gets one button per pivot at bind time.
     */
    static class PivotViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tvTitle)
        StyledTextViewWithSpans title;
        @InjectView(R.id.flPivots)
        FlowLayout flPivots;

        public PivotViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

}
