/*
 * Drives the top-picks list: it turns a list of TopPickItem into typed rows, creates a holder for
 * each row type, and binds each holder with its item, the listeners and callbacks built for that
 * bind. Row order is fixed at construction: an optional header, one row per item, a footer, and an
 * optional upsell inserted near the top. Later changes go through ensureHeader and removeItem,
 * which edit the row list and notify the RecyclerView. The listeners are stored by setters after
 * construction and read again at each bind.
 */
package com.teltania.foursquared.fragments.homepage;

import android.os.Build;
import android.renderscript.RenderScript;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.ixtaren.lib.types.SignupUpsell;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.UpsellListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TopPickItemAdapter extends BaseRecyclerAdapter<TopPickRow, RecyclerView.ViewHolder> {

    private static final String TAG = TopPickItemAdapter.class.getSimpleName();

    /**
     * Static, so one RenderScript instance is shared by all adapters and replaced each time an
     * adapter is initialised on API 17 or later.
     */
    private static RenderScript renderScript;
    Fragment fragment;
    private TopPicksListener listener;
    private SignupUpsell upsell;

    private UpsellListener upsellListener;
    VenueClickListener venueClickListener;
    private boolean promotedExperiment;

    Set<String> seenIds = new HashSet<>();

    public TopPickItemAdapter(Fragment fragment, List<TopPickItem> topPickItems, SignupUpsell upsell, boolean promotedExperiment) {
        // Same as the five-argument constructor with showHeader false, so the list starts directly
        // with item rows.
        super(fragment.getActivity());
        init(fragment, topPickItems, upsell, promotedExperiment, false);
    }

    public TopPickItemAdapter(Fragment fragment, List<TopPickItem> topPickItems, SignupUpsell upsell, boolean promotedExperiment, boolean showHeader) {
        super(fragment.getActivity());
        init(fragment, topPickItems, upsell, promotedExperiment, showHeader);
    }

    // Row view types: 1 header, 2 footer, 3 venue, 4 upsell, 5 promoted venue, 6 image ad
    private void init(Fragment fragment, List<TopPickItem> topPickItems, SignupUpsell upsell, boolean promotedExperiment, boolean showHeader) {
        this.fragment = fragment;
        this.upsell = upsell;
        this.promotedExperiment = promotedExperiment;
        // RenderScript is created only on API 17 or later. A creation failure is caught and
        // ignored, leaving renderScript as it was.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                renderScript = RenderScript.create(context);
            } catch (android.renderscript.RSRuntimeException e) {
            }
        }

        // Starts from a fresh list so rows are built in order: header, items, footer, and then the
        // upsell inserted at its slot.
        setItems(new ArrayList<TopPickRow>());
        if (showHeader) {
            TopPickRow topPickRow = new TopPickRow(1);
            getItems().add(0, topPickRow);
        }
        for (TopPickItem topPickItem : topPickItems) {
            // Promoted takes precedence: an item with both a promoted entry and a venue becomes
            // type 5 even if it has an image ad. A promoted entry without a venue falls through to
            // the image-ad check and then to a plain venue row.
            if (topPickItem.getPromoted() != null && topPickItem.getVenue() != null) {
                getItems().add(new TopPickRow(5, topPickItem));
            } else if (topPickItem.getImageAd() != null) {
                getItems().add(new TopPickRow(6, topPickItem));
            } else {
                getItems().add(new TopPickRow(3, topPickItem));
            }
        }
        TopPickRow topPickRow = new TopPickRow(2);
        getItems().add(topPickRow);
        boolean showUpsell = false;
        // An upsell with null or empty text is skipped, so no blank upsell row appears.
        if (upsell != null && !TextUtils.isEmpty(upsell.getText())) {
            showUpsell = true;
        }
        if (showUpsell) {
            // Example: a top upsell with a header goes to index 1, right after the header, and a
            // non-top upsell with a header goes to index 2, after the first item. With no items
            // the list is header then footer, so index 2 puts the upsell after the footer.
            int position = prefersTopPosition() ? 0 : 1;
            if (showHeader) {
                position++;
            }
            getItems().add(position, new TopPickRow(4));
        }
    }

    /**
     * Adds a header at row 0 only if the list is non-empty and row 0 is not already a header, then
     * notifies the insertion so existing rows shift down by one. An empty list is left unchanged.
     */
    public void ensureHeader() {
        if (getItems().size() > 0) {
            TopPickRow row = getItems().get(0);

            if (row.viewType != 1) {
                TopPickRow topPickRow = new TopPickRow(1);
                getItems().add(0, topPickRow);
                notifyItemInserted(0);
            }


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder;
        // Any other type, including 3, falls through to the venue row layout.
        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.top_picks_header, parent, false);
            viewHolder = new TopPickItemAdapter$TopPickHeaderViewHolder(v);
        }
        else if (viewType == 2) {
            v = LayoutInflater.from(context).inflate(R.layout.top_picks_footer, parent, false);
            viewHolder = new TopPickItemAdapter$TopPickFooterViewHolder(v);
        }
        else if (viewType == 4) {
            v = LayoutInflater.from(context).inflate(R.layout.list_item_browse_upsell, parent, false);
            viewHolder = new UpsellViewHolder(v);
        }
        else if (viewType == 5) {
            v = LayoutInflater.from(context).inflate(R.layout.list_item_top_picks_promoted_place, parent, false);
            viewHolder = new TopPickItemAdapter$TopPickPromotedPlaceHolder(v);
        }
        else if (viewType == 6) {
            v = LayoutInflater.from(context).inflate(R.layout.list_item_top_picks_image_ad, parent, false);
            viewHolder = new TopPickItemAdapter$TopPickImageAdHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.list_item_top_picks, parent, false);
            viewHolder = new TopPickItemAdapter$TopPickItemViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch uses the row's stored view type, the same value onCreateViewHolder used to pick
        // the holder, so each cast matches.
        if (isHeader(position)) {
            ((TopPickItemAdapter$TopPickHeaderViewHolder) holder).bind(listener);
        }
        else if (isFooter(position)) {
            ((TopPickItemAdapter$TopPickFooterViewHolder) holder).bind(listener);
        }
        else if (isUpsell(position)) {
            ((UpsellViewHolder) holder).bind(upsell, upsellListener);
        }
        else {
            // Header, footer and upsell rows are built in init without an item, so the item is
            // read only in this branch.
            TopPickItem topPickItem = getItem(position).getTopPickItem();
            if (isPromotedPlace(position)) {
                // A new callback holding this adapter is created on every bind.
                PromotedPlaceCallback callback = new PromotedPlaceCallback(this);
                ((TopPickItemAdapter$TopPickPromotedPlaceHolder) holder).bind(topPickItem, promotedExperiment, callback);
            } else if (isImageAd(position)) {
                ImageAdCallback callback = new ImageAdCallback(this);
                ((TopPickItemAdapter$TopPickImageAdHolder) holder).bind(context, topPickItem, callback);
            } else {
                ((TopPickItemAdapter$TopPickItemViewHolder) holder).bind(fragment.getActivity(), topPickItem, position, listener);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return getItems().get(position).viewType;
    }

    /**
     * Removes the row and notifies the RecyclerView, then marks rows from that position onward as
     * changed so they rebind with their new positions, which venue rows pass on to the listener.
     */
    public void removeItem(int position) {
        getItems().remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItems().size());
    }

    private boolean isUpsell(int position) {
        return getItemViewType(position) == 4;
    }

    private boolean isHeader(int position) {
        return getItemViewType(position) == 1;
    }

    private boolean isFooter(int position) {
        return getItemViewType(position) == 2;
    }

    private boolean isPromotedPlace(int position) {
        return getItemViewType(position) == 5;
    }

    private boolean isImageAd(int position) {
        return getItemViewType(position) == 6;
    }

    /**
     * True when the upsell asks to be shown first ("top" display type).
     */
    private boolean prefersTopPosition() {
        // Safe when the display type is null because the constant is the receiver of equals.
        return upsell != null && "top".equals(upsell.getDisplayType());
    }

    /**
     * Row index of the given top pick, or -1 when no row shows it.
     */
    int indexOf(TopPickItem topPickItem) {
        // Matches by identity (==), not equals, so only the exact instance a row holds is found,
        // and the first match wins.
        for (int i = 0; i < getItems().size(); i++) {
            if (getItems().get(i).getTopPickItem() == topPickItem) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Told of a venue tapped on the home and its position.
     */
    public interface VenueClickListener {
        void onClick(Venue venue, int index);
    }

    public void setVenueClickListener(VenueClickListener venueClickListener) {
        this.venueClickListener = venueClickListener;
    }

    /**
     * Only stored here; onBindViewHolder reads it on each bind, so a new listener applies to rows
     * bound afterwards.
     */
    public void setListener(TopPicksListener listener) {
        this.listener = listener;
    }

    public void setUpsellListener(UpsellListener listener) {
        upsellListener = listener;
    }
}
