/*
 * Turns the venue tips view model's list items into RecyclerView rows of seven kinds: taste pile,
 * sort selector, group header, tip, taste justification, attribution logo and progress.
 * getItemViewType maps each item's type string to a number. onCreateViewHolder inflates the layout
 * and holder for that number, and onBindViewHolder casts the holder back by the same number and
 * feeds it the item's fields plus one of the constructor's listeners. The three switches must keep
 * the same numbering, or a cast fails at bind time. Sort rows share one static record of the last
 * bound sort order.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueTasteJustification;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.viewmodel.VenueTipsViewModel;
import com.teltania.foursquared.widget.AttributionLogoView;
import com.teltania.foursquared.widget.ExpandableTastePileControl;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;
import com.teltania.foursquared.widget.TipView;
import com.teltania.foursquared.R;

/**
 * Renders the Venue Tips screen in a RecyclerView.
 */
public class VenueTipsRecyclerAdapter extends BaseRecyclerAdapter<VenueTipsViewModel.ListItem, RecyclerView.ViewHolder> {

    /**
     * A single static tag shared by every adapter instance and passed to each TipView that a tip
     * row binds.
     */
    private static final com.ixtaren.common.widget.ScreenTag tag = new com.ixtaren.common.widget.ScreenTag("batman-venue-tips");

    private final TipView.TipActionListener tipCallback;
    private final ExpandableTastePileControl.TasteListener tasteCallback;
    /**
     * Used by both sort rows and justification rows; their click handlers check it for null before
     * calling it.
     */
    private final TipActionListener actionListener;

    public VenueTipsRecyclerAdapter(Context context, ExpandableTastePileControl.TasteListener tasteCallback, TipView.TipActionListener tipCallback,
            TipActionListener actionListener) {
        super(context);
        this.tipCallback = tipCallback;
        this.tasteCallback = tasteCallback;
        this.actionListener = actionListener;
    }

    /**
     * Maps the item's type string to the view type number the other two switches rely on. For
     * example, a "tip" item gives 3. A string outside the seven listed, such as "photo", throws
     * IllegalStateException instead of falling back to a default row.
     */
    @Override
    public int getItemViewType(int position) {
        VenueTipsViewModel.ListItem listItem = getItem(position);
        switch (listItem.type) {
            case "tastepile":
                return 0;
            case "sort":
                return 1;
            case "tip_group_header":
                return 2;
            case "tip":
                return 3;
            case "taste_justification":
                return 4;
            case "attribution_logo":
                return 5;
            case "progress":
                return 6;
            default:
                throw new IllegalStateException("Unknown type: " + listItem.type);
        }
    }

    /**
     * Inflates a fresh row for the view type number with attachToRoot false, since RecyclerView
     * attaches the view itself, and wraps it in its holder. Each case must build exactly the
     * holder class that onBindViewHolder casts to for the same number.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                view = getLayoutInflater().inflate(2130903426, parent, false);
                viewHolder = new TastePileViewHolder(view);
                break;
            case 1:
                view = getLayoutInflater().inflate(2130903427, parent, false);
                viewHolder = new SortSelectionViewHolder(view);
                break;
            case 2:
                view = getLayoutInflater().inflate(2130903121, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case 3:
                view = getLayoutInflater().inflate(2130903312, parent, false);
                viewHolder = new TipViewHolder(view);
                break;
            case 4:
                view = getLayoutInflater().inflate(2130903338, parent, false);
                viewHolder = new TasteJustificationViewHolder(view);
                break;
            case 5:
                view = getLayoutInflater().inflate(2130903263, parent, false);
                viewHolder = new AttributionLogoViewHolder(view);
                break;
            case 6:
                view = getLayoutInflater().inflate(2130903289, parent, false);
                viewHolder = new ProgressViewHolder(view);
                break;
            default:
                throw new IllegalStateException("Unhandled viewType: " + viewType);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VenueTipsViewModel.ListItem listItem = getItem(position);
        // The type is recomputed from the item at this position rather than read from the holder,
        // so the casts below hold only while that item still has the type the holder was created
        // for.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 0:
                ((TastePileViewHolder) holder).bind(listItem.tastePile, tasteCallback);
                break;
            case 1:
                ((SortSelectionViewHolder) holder).bind(listItem.sortOrder, actionListener);
                break;
            case 2:
                ((HeaderViewHolder) holder).bindTitle(listItem.headerText);
                break;
            case 3:
                ((TipViewHolder) holder).bind(listItem.tip, listItem.tipVenue, tipCallback);
                break;
            // The adapter position at bind time is passed in and reported back, together with the
            // justification, when the row is tapped.
            case 4:
                ((TasteJustificationViewHolder) holder).bind(listItem.justification, actionListener, position);
                break;
            // Logo rows take only the item's logo; nothing else on the holder is touched.
            case 5:
                ((AttributionLogoViewHolder) holder).view.setAttributionLogo(listItem.logo);
                break;
            case 6:
                // do nothing
                break;
            default:
                throw new IllegalStateException("Unhandled viewType: " + itemViewType);
        }
    }

    /**
     * Holder for the progress row, which has no bound views and receives no data in
     * onBindViewHolder.
     */
    static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class AttributionLogoViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view)
        AttributionLogoView view;

        AttributionLogoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class TasteJustificationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stvwsText)
        StyledTextViewWithSpans stvwsText;
        @BindView(R.id.ivArrow)
        ImageView ivArrow;
        @BindView(R.id.rlContent)
        RelativeLayout rlContent;

        TasteJustificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the text with its entity spans, then makes the row tappable only when the
         * justification has a target.
         */
        public void bind(VenueTasteJustification justification, final TipActionListener listener, final int position) {
            stvwsText.setTextAndEntities(justification.getText(),
                    justification.getEntities(),
                    EntitySpanFactory.getDefault());

            // Both branches set the click listener and the arrow because holders are reused.
            // Without the null listener in the else branch, a row that earlier showed a
            // justification with a target would stay tappable for one without.
            if (justification.getTarget() != null) {
                rlContent.setOnClickListener(view -> {
                    if (listener != null) {
                        listener.onJustificationClick(position, justification);
                    }
                });
                // The arrow is shown exactly when the row responds to taps.
                ivArrow.setVisibility(View.VISIBLE);
            } else {
                rlContent.setOnClickListener(null);
                ivArrow.setVisibility(View.GONE);
            }
        }
    }

    static class TipViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItem)
        TipView tvItem;

        TipViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * All tip rendering is delegated to TipView, together with the adapter's static screen
         * tag.
         */
        void bind(Tip tip, Venue venue, TipView.TipActionListener tipCallback) {
            tvItem.bind(tip, venue, tag, tipCallback);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The title is a Spannable, so any styling spans already in the text are shown as they
         * are.
         */
        public void bindTitle(Spannable title) {
            tvTitle.setText(title);
        }

    }

    static class SortSelectionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPopular)
        TextView tvPopular;
        @BindView(R.id.tvRecent)
        TextView tvRecent;
        @BindView(R.id.ivArrow)
        ImageView ivArrow;
        @BindView(R.id.flSortSelection)
        FrameLayout flSortSelection;

        /**
         * Colours filled in at bind time from the resources and theme handed to the binder, and
         * used as the selected and unselected label colours.
         */
        @BindColor(R.color.dark_grey)
        int darkGrey;
        @BindColor(R.color.medium_grey)
        int mediumGrey;

        // Sort order of the last bind; a change rotates the arrow.
        static VenueTipsViewModel.SortOrder lastSort;

        SortSelectionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Colours the chosen sort's label dark grey and the other label medium grey. It then plays
         * the arrow rotation when the order differs from the last bound one, records the new order
         * and sets the click listener.
         */
        public void bind(final VenueTipsViewModel.SortOrder sortOrder, final TipActionListener listener) {
            int selectedColor = darkGrey;
            int unselectedColor = mediumGrey;

            if (sortOrder == VenueTipsViewModel.SortOrder.POPULAR) {
                tvPopular.setTextColor(selectedColor);
                tvRecent.setTextColor(unselectedColor);
            } else {
                tvPopular.setTextColor(unselectedColor);
                tvRecent.setTextColor(selectedColor);
            }
            // No rotation happens on the first bind (lastSort null) or when the order is
            // unchanged. Because lastSort is static, the comparison spans every sort holder:
            // binding POPULAR after some other order rotates once, and binding POPULAR again does
            // not.
            if (lastSort != null && !lastSort.equals(sortOrder)) {
                // The pivot comes from the arrow's size, so an arrow not yet laid out (width or
                // height 0) would turn about its top-left corner. In that case the rotation waits
                // for the next pre-draw, when the size is known.
                if (ivArrow.getWidth() > 0 && ivArrow.getHeight() > 0) {
                    rotateArrow(ivArrow);
                } else {
                    ivArrow.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first so the rotation is started only
                            // once.
                            ivArrow.getViewTreeObserver().removeOnPreDrawListener(this);
                            rotateArrow(ivArrow);
                            // Returning false cancels this draw pass, so the next frame is drawn
                            // with the animation already running.
                            return false;
                        }
                    });
                }
            }

            // Recorded after the comparison so the next bind, from any sort holder, compares
            // against this order.
            lastSort = sortOrder;

            // The click target is a child looked up by id inside flSortSelection. Its listener is
            // replaced on every bind, so a tap always goes to the listener passed most recently.
            ButterKnife.findById(flSortSelection, 2131821615).setOnClickListener(view -> {
                if (listener != null) {
                    listener.onSortClick();
                }
            });
        }

        private static void rotateArrow(ImageView imageView) {
            // A half turn from 0 to 180 degrees about the arrow's centre, lasting 400 ms. For a 48
            // by 48 pixel arrow, the pivot is at 24, 24.
            Animation rotate = new RotateAnimation(0f, 180f, imageView.getWidth() / 2f, imageView.getHeight() / 2f);
            rotate.setDuration(400);
            imageView.startAnimation(rotate);
        }
    }

    static class TastePileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.etpcTastesSection)
        ExpandableTastePileControl etpcTastesSection;
        @BindView(R.id.tvTastePileHeader)
        TextView tvTastePileHeader;

        TastePileViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Hands the tastes, the selected tastes, the selected taste's id and the refreshed flag to
         * the control, then sets the header text and the listener. The id is null when no taste is
         * selected.
         */
        void bind(VenueTipsViewModel.TastePile tastePile, ExpandableTastePileControl.TasteListener tasteListener) {
            String selectedTasteId = (tastePile.selectedTaste == null) ? null : tastePile.selectedTaste.getId();
            etpcTastesSection.setTastes(
                    tastePile.tastes,
                    tastePile.selectedTastes,
                    selectedTasteId,
                    tastePile.refreshed);

            tvTastePileHeader.setText(tastePile.header);
            etpcTastesSection.setCallback(tasteListener);
        }
    }

    /**
     * Callbacks for taps on the sort selector and on justification rows that have a target;
     * position is the adapter position captured when the row was bound.
     */
    public interface TipActionListener {
        void onSortClick();

        void onJustificationClick(int position, VenueTasteJustification justification);
    }
}
