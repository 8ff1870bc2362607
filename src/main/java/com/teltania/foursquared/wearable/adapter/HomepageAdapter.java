/*
 * Feeds a wearable home list whose position 0 is a search header, followed by one row per quick
 * search and a footer in the last position. getItemViewType maps each position to one of these
 * three types. createViewHolderForType inflates the matching layout, and bindChickletViewHolder
 * fills only the quick-search rows. Clicks go through HomepageListener: the header listener is
 * attached once when its holder is created, and each quick-search row's listener is reset on every
 * bind. Quick-search icons are tinted with one shared white color filter.
 */
package com.teltania.foursquared.wearable.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import com.teltania.foursquared.wearable.R;
import android.support.wearable.view.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.ExploreQuickSearch;
import com.teltania.foursquared.wearable.util.QuickSearchUtil;

import java.util.List;

public class HomepageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<ExploreQuickSearch> quickSearches;
    /**
     * Created once in the constructor and shared by every bound icon drawable.
     */
    private PorterDuffColorFilter iconFilter;
    private HomepageListener listener;

    public static class HeaderViewHolder extends android.support.wearable.view.WearableListView.ViewHolder {
        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public static class ChickletViewHolder extends android.support.wearable.view.WearableListView.ViewHolder {

        /**
         * The icon and name ids come from com.teltania.foursquared.R, not the wearable module's R
         * that is used for the layouts.
         */
        @BindView(com.teltania.foursquared.R.id.ivIcon)
        CircledImageView icon;

        @BindView(com.teltania.foursquared.R.id.tvName)
        TextView name;

        public ChickletViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public static class FooterViewHolder extends android.support.wearable.view.WearableListView.ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Returned by getItemViewType and switched on in createViewHolderForType, so each value must
     * have a case there.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHICKLET = 1;
    private static final int TYPE_FOOTER = 2;

    public interface HomepageListener {
        void onQuickSearchClicked(ExploreQuickSearch quickSearch);

        void onHeaderClicked();
    }

    public HomepageAdapter(Context context, List<ExploreQuickSearch> quickSearches,
                           HomepageListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        this.quickSearches = quickSearches;

        // SRC_ATOP paints white over the drawable's opaque pixels, so every quick-search icon
        // shows as a white silhouette.
        int color = context.getResources()
                .getColor(R.color.white);
        iconFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderForType(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createViewHolderForType builds only WearableListView.ViewHolder
        // subclasses. Header and footer holders pass through unchanged, since only
        // ChickletViewHolder is bound.
        bindChickletViewHolder((android.support.wearable.view.WearableListView.ViewHolder) holder, position);
    }

    /**
     * Returns null for any viewType other than the three constants.
     */
    public android.support.wearable.view.WearableListView.ViewHolder createViewHolderForType(ViewGroup parent, int viewType) {
        android.support.wearable.view.WearableListView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(com.teltania.foursquared.wearable.R.layout.list_item_search_layout, parent, false);
                // The header's click listener is set once at inflation because the header has no
                // per-position data to rebind.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onHeaderClicked();
                    }
                });
                viewHolder = new HeaderViewHolder(view);
                break;

            case TYPE_CHICKLET:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(com.teltania.foursquared.wearable.R.layout.list_item_layout, parent, false);
                viewHolder = new ChickletViewHolder(view);
                break;

            case TYPE_FOOTER:
                view = LayoutInflater
                        .from(parent.getContext())
                        .inflate(com.teltania.foursquared.wearable.R.layout.list_item_footer_layout, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;

            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Holders other than ChickletViewHolder are ignored. For example, with 3 quick searches the
     * list has 5 positions, and position 2 binds quickSearches.get(1).
     */
    public void bindChickletViewHolder(android.support.wearable.view.WearableListView.ViewHolder holder, int position) {
        if (holder instanceof ChickletViewHolder) {
            final ChickletViewHolder chickletHolder = (ChickletViewHolder) holder;
            // Position 0 is the header, so quick searches start at index position - 1.
            final ExploreQuickSearch quickSearch = quickSearches.get(position - 1);

            chickletHolder.name.setText(quickSearch.getName());

            Drawable drawable = context.getResources()
                    .getDrawable(
                            QuickSearchUtil.getIconResource(quickSearch),
                            null);
            drawable.setColorFilter(iconFilter);
            chickletHolder.icon.setImageDrawable(drawable);
            // The listener is replaced on each bind because a recycled holder would otherwise
            // report the quick search it showed before.
            chickletHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onQuickSearchClicked(quickSearch);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Quick searches plus header and footer.
        return quickSearches.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, and the last position, getItemCount() - 1, is the
        // footer. For example, with 2 quick searches, positions 1 and 2 are rows and 3 is the
        // footer. With none, there are 2 items: header at 0 and footer at 1.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CHICKLET;
        }
    }
}
