/*
 * Shows a guide's mixed rows in a RecyclerView: list headers, follow and progress bars, share
 * cards, billboard cards and empty-state messages. Callers wrap their data in the nested item
 * classes and pass them to setItems, which also records the list kind and adjusts the tip-view
 * config shared by all share rows. getItemViewType maps each item class to a number from 0 to 6,
 * onCreateViewHolder inflates the layout for that number, and onBindViewHolder casts holder and
 * item by the same number before filling the views. User actions on rows go to the three listeners
 * given to the constructor.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipList;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.guide.BillboardHeaderView;
import com.teltania.foursquared.fragments.guide.GuideFollowBar;
import com.teltania.foursquared.fragments.guide.GuideHeaderView;
import com.teltania.foursquared.fragments.guide.GuideProgressBar;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.viewmodel.GuideViewModel;
import com.teltania.foursquared.widget.BillboardVenueView;
import com.teltania.foursquared.widget.VenueTipView;

import java.util.List;

public class GuideItemAdapter extends com.ixtaren.common.widget.BaseRecyclerAdapter<FoursquareType, RecyclerView.ViewHolder> {

    /**
     * Receives actions from share and billboard rows; the Share overloads serve row callbacks that
     * carry a Share, and the FoursquareBase overloads serve callbacks that carry a FoursquareBase.
     */
    public interface ItemListener {
        void onDelete(Share share);
        void onMarkTodo(Share share);
        void onSave(Share share);

        void onDelete(FoursquareBase object);
        void onMarkTodo(FoursquareBase object);
        void onMarkDone(FoursquareBase object);
        void onSave(FoursquareBase object);
    }

    public static class EmptyItem implements FoursquareType {
        final String title;
        final String key;

        public EmptyItem(String title, String key) {
            this.title = title;
            this.key = key;
        }
    }

    /**
     * Share shown as a billboard card (view type 4), whose click is reported through onSave.
     */
    public static class BillboardItem implements FoursquareType {
        final Share share;

        public BillboardItem(Share share) {
            this.share = share;
        }
    }

    /**
     * Header row for a tip list; getItemViewType sends it to type 0 when the tip list is a
     * billboard and to type 1 otherwise, and only type 1 reads showDivider and index.
     */
    public static class GuideHeaderItem implements FoursquareType {
        final TipList tipList;
        final boolean showDivider;
        final int index;

        public GuideHeaderItem(TipList tipList, boolean showDivider, int index) {
            this.tipList = tipList;
            this.showDivider = showDivider;
            this.index = index;
        }
    }

    /**
     * Share shown as a thumbnail card (view type 3) with a rank and an action button chosen from
     * the list kind.
     */
    public static class ShareItem implements FoursquareType {
        final Share share;

        public ShareItem(Share share) {
            this.share = share;
        }
    }

    /**
     * Progress row (view type 6); its tip list is handed to GuideProgressBar on bind.
     */
    public static class ProgressBarItem implements FoursquareType {
        final TipList tipList;

        public ProgressBarItem(TipList tipList) {
            this.tipList = tipList;
        }
    }

    /**
     * Follow row (view type 2); its tip list is bound together with the adapter's
     * followBarListener.
     */
    public static class FollowBarItem implements FoursquareType {
        final TipList tipList;

        public FollowBarItem(TipList tipList) {
            this.tipList = tipList;
        }

    }

    /**
     * Holder for view type 5; ButterKnife.bind in the constructor fills all three fields from the
     * inflated layout, so they are set before the first bind.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivEmptyIcon) ImageView ivEmptyIcon;
        @BindView(R.id.tvEmptyTitle) TextView tvEmptyTitle;
        @BindView(R.id.tvEmptyMessage) TextView tvEmptyMessage;

        EmptyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 3; the single VenueTipView gets a fresh config and listener on every
     * bind.
     */
    static class ShareItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.vtvItem) VenueTipView vtvItem;

        ShareItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 4, inflated from billboard_thumbnail_item.
     */
    static class BillboardItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bvvItem) BillboardVenueView bvvItem;

        BillboardItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 0; only the tip list is passed to its header view.
     */
    static class BillboardHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bhvHeader) BillboardHeaderView bhvHeader;

        BillboardHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 6, inflated from guide_progressbar_item.
     */
    static class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gpbProgressBar) GuideProgressBar gpbProgressBar;

        ProgressBarViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 2, inflated from guide_progress_item.
     */
    static class FollowBarViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.gfbFollowBar) GuideFollowBar gfbFollowBar;

        FollowBarViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for view type 1; the divider is shown or removed per item, so a recycled holder never
     * keeps the previous row's state.
     */
    static class GuideHeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ghvHeader) GuideHeaderView ghvHeader;
        @BindView(R.id.divider) View divider;

        GuideHeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * List kind recorded by setItems and read on every share bind to choose the action button;
     * before setItems runs it is null, and share rows then get SAVE because neither kind check
     * matches.
     */
    private GuideViewModel.ListKind listType;
    /**
     * One builder shared by every share row: setItems sets list-wide options, and each share bind
     * overwrites rank and action before build, so those two values never carry over from the
     * previous row.
     */
    private final VenueTipView.TipViewConfig.Builder viewConfigBuilder;
    private String listId;
    private final GuideHeaderView.ActionListener headerListener;
    private final GuideFollowBar.FollowListener followBarListener;
    private final ItemListener itemListener;

    /**
     * Starts the shared builder with timestamp, venue-name link and author link turned off;
     * nothing else in the adapter changes these three settings.
     */
    public GuideItemAdapter(Context context, GuideHeaderView.ActionListener headerListener, GuideFollowBar.FollowListener followBarListener, ItemListener itemListener) {
        super(context);
        viewConfigBuilder = new VenueTipView.TipViewConfig.Builder()
                .setShowTimestamp(false)
                .setShowVenueNameLink(false)
                .setLinkifyAuthor(false);

        this.headerListener = headerListener;
        this.followBarListener = followBarListener;
        this.itemListener = itemListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 0:
                holder = new BillboardHeaderViewHolder(getLayoutInflater().inflate(R.layout.billboard_header_item, parent, false));
                break;
            case 1:
                holder = new GuideHeaderViewHolder(getLayoutInflater().inflate(R.layout.guide_header_item, parent, false));
                break;
            case 2:
                holder = new FollowBarViewHolder(getLayoutInflater().inflate(R.layout.guide_progress_item, parent, false));
                break;
            case 3:
                holder = new ShareItemHolder(getLayoutInflater().inflate(R.layout.share_thumbnail_item, parent, false));
                break;
            case 4:
                holder = new BillboardItemHolder(getLayoutInflater().inflate(R.layout.billboard_thumbnail_item, parent, false));
                break;
            case 5:
                holder = new EmptyViewHolder(getLayoutInflater().inflate(R.layout.venue_grid_empty, parent, false));
                break;
            case 6:
                holder = new ProgressBarViewHolder(getLayoutInflater().inflate(R.layout.guide_progressbar_item, parent, false));
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FoursquareType object = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                final BillboardHeaderViewHolder billboardHeaderHolder = (BillboardHeaderViewHolder) holder;
                // Type 0 uses only the tip list; showDivider and index of the header item are not
                // read here.
                final GuideHeaderItem billboardListItem = (GuideHeaderItem) getItem(position);
                billboardHeaderHolder.bhvHeader.setTipList(billboardListItem.tipList);
                break;
            case 1:
                final GuideHeaderViewHolder guideHeaderHolder = (GuideHeaderViewHolder) holder;
                final GuideHeaderItem headerListItem = (GuideHeaderItem) getItem(position);
                guideHeaderHolder.ghvHeader.bind(headerListItem.tipList, headerListItem.index, headerListener);
                // GONE rather than INVISIBLE, so a header without divider also takes no space for
                // it.
                guideHeaderHolder.divider.setVisibility(headerListItem.showDivider ? View.VISIBLE : View.GONE);
                break;
            case 2:
                final FollowBarViewHolder followBarHolder = (FollowBarViewHolder) holder;
                final FollowBarItem followBarItem = (FollowBarItem) object;
                followBarHolder.gfbFollowBar.bind(followBarItem.tipList, followBarListener);
                break;
            case 3:
                ShareItemHolder itemHolder = (ShareItemHolder) holder;
                final ShareItem shareItem = (ShareItem) object;
                // The zero-based share index becomes a one-based rank: index 0 gives rank 1 and
                // index 4 gives rank 5, while index -1 or lower gives a value of 0 or less and the
                // rank is set to -1 instead.
                int index = shareItem.share.getIndex() + 1;
                if (index > 0) {
                    viewConfigBuilder.setVenueRank(index);
                } else {
                    viewConfigBuilder.setVenueRank(-1);
                }
                // Traces: flag on, kind SAVES and share not in INBOX gives BEEN_HERE; flag off and
                // kind LIST gives SAVE; kind LIKES gives NONE; a null kind gives SAVE since both
                // equals checks on the constants are false.
                boolean beenHereOpen = FeatureFlags.isEnabled("beenHereReplaceSaved");
                boolean isListorSaves = GuideViewModel.ListKind.LIST.equals(listType) || GuideViewModel.ListKind.SAVES.equals(listType);
                boolean isInBoxShare = Share.State.INBOX.equals(shareItem.share.getState());
                boolean showBeenHere = beenHereOpen && isListorSaves && !isInBoxShare;
                boolean showSave = !GuideViewModel.ListKind.LIKES.equals(listType);
                // "Been here" takes precedence over "save"; liked lists show neither
                VenueTipView.TipViewConfig.ShareAction action = VenueTipView.TipViewConfig.ShareAction.NONE;
                if (showBeenHere && !isInBoxShare) {
                    action = VenueTipView.TipViewConfig.ShareAction.BEEN_HERE;
                } else if (showSave) {
                    action = VenueTipView.TipViewConfig.ShareAction.SAVE;
                }
                viewConfigBuilder.setShareAction(action);
                // Built only after rank and action are set for this row, so the config matches
                // this share.
                itemHolder.vtvItem.setViewConfig(viewConfigBuilder.build());
                // A new anonymous listener is made on each bind and passes every VenueTipView
                // callback to itemListener with the object it received unchanged.
                itemHolder.vtvItem.bindShare(shareItem.share, new VenueTipView.ActionListener() {
                    @Override
                    public void onShareImpressed(Share share) {
                        itemListener.onSave(share);
                    }

                    @Override
                    public void onItemAction(FoursquareBase venue) {
                        itemListener.onSave(venue);
                    }

                    @Override
                    public void onItemEdit(FoursquareBase venue) {
                        itemListener.onDelete(venue);
                    }

                    @Override
                    public void onItemDelete(FoursquareBase venue) {
                        itemListener.onMarkTodo(venue);
                    }

                    @Override
                    public void onItemShare(FoursquareBase venue) {
                        itemListener.onMarkDone(venue);
                    }

                    @Override
                    public void onShareClicked(Share share) {
                        itemListener.onDelete(share);
                    }

                    @Override
                    public void onShareLongClicked(Share share) {
                        itemListener.onMarkTodo(share);
                    }

                    @Override
                    public void onTipTextClicked(Tip tip) {
                        // Opens the tip's URL through EntitySpanFactory with the adapter's
                        // context; the two false flags are passed as given.
                        String url = tip.getUrl();
                        EntitySpanFactory.openUrl(GuideItemAdapter.this.context, null, url, false, false);
                    }
                });
                break;
            case 4:
                BillboardItemHolder billboardItemHolder = (BillboardItemHolder) holder;
                BillboardItem billboardItem = (BillboardItem) object;
                // Billboard cards report only share clicks, forwarded with the clicked share.
                billboardItemHolder.bvvItem.bind(billboardItem.share, new BillboardVenueView.ShareClickListener() {
                    @Override
                    public void onShareClick(Share share) {
                        itemListener.onSave(share);
                    }
                });
                break;
            case 5:
                final EmptyViewHolder emptyHolder = (EmptyViewHolder) holder;
                final EmptyItem emptyItem = (EmptyItem) object;
                if (emptyItem.key.equals("todos")) {
                    emptyHolder.ivEmptyIcon.setVisibility(View.GONE);
                    emptyHolder.tvEmptyTitle.setText(R.string.guide_empty_todos_title);
                    emptyHolder.tvEmptyMessage.setText(R.string.guide_empty_todos_subtitle);
                } else if (emptyItem.key.equals("liked")) {
                    emptyHolder.ivEmptyIcon.setVisibility(View.GONE);
                    emptyHolder.tvEmptyTitle.setText(R.string.guide_empty_liked_title);
                    emptyHolder.tvEmptyMessage.setText(R.string.guide_empty_liked_subtitle);
                } else {
                    emptyHolder.ivEmptyIcon.setBackgroundResource(R.drawable.icon_lockup);
                    emptyHolder.tvEmptyTitle.setText(R.string.guide_empty_list_title);
                    emptyHolder.tvEmptyMessage.setText(R.string.guide_empty_list_subtitle);
                }
                break;
            case 6:
                ProgressBarViewHolder progressBarViewHolder = (ProgressBarViewHolder) holder;
                ProgressBarItem progressBarItem = (ProgressBarItem) object;
                progressBarViewHolder.gpbProgressBar.setTipList(progressBarItem.tipList);
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in the order shown; an item matching none of the classes, null included since
        // instanceof is false for null, throws IllegalArgumentException, and because
        // onBindViewHolder calls this too, the error also surfaces while binding.
        FoursquareType object = getItem(position);
        if (object instanceof GuideHeaderItem) {
            // The header's tipList must not be null, since isBillboard is called on it to choose
            // between types 0 and 1.
            GuideHeaderItem item = (GuideHeaderItem) getItem(position);
            return item.tipList.isBillboard() ? 0 : 1;
        } else if (object instanceof FollowBarItem) {
            return 2;
        } else if (object instanceof ProgressBarItem) {
            return 6;
        } else if (object instanceof BillboardItem) {
            return 4;
        } else if (object instanceof ShareItem) {
            return 3;
        } else if (object instanceof EmptyItem) {
            return 5;
        } else {
            throw new IllegalArgumentException("Unknown view type: " + object);
        }
    }

    /**
     * Edit rights turn on the share menu, isGuide turns on the sharer label, and the share date is
     * always shown; the builder, list id and kind are updated before the base setItems receives
     * the items, so any binding that follows already uses the new settings.
     */
    public void setItems(List<FoursquareType> items, String listId, boolean hasEditRights, boolean isGuide, GuideViewModel.ListKind listType) {
        viewConfigBuilder
                .setShowShareMenu(hasEditRights)
                .setUseSharerLabel(isGuide)
                .setShowShareDate(true);
        this.listId = listId;
        this.listType = listType;
        setItems(items);
    }
}
