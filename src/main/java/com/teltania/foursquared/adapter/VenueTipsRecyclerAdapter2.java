/*
 * Adapts a list of VenueTipsItem to the tips RecyclerView with seven row kinds. getItemViewType
 * turns each item's type string into an int. onCreateViewHolder inflates the matching layout and
 * holder for that int, and onBindViewHolder recomputes the int to cast the holder and pass it the
 * item's data and the right callback. The three callbacks are given once to the constructor and
 * shared by all rows.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.widget.BaseRecyclerAdapter;
import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.VenueTipsItem;
import com.teltania.foursquared.widget.TastePileCallback;
import com.teltania.foursquared.widget.TipActionCallback;
import com.teltania.foursquared.widget.VenueTipViewConfig;
import com.teltania.foursquared.widget.VenueTipViewConfigBuilder;

public class VenueTipsRecyclerAdapter2 extends BaseRecyclerAdapter<VenueTipsItem, RecyclerView.ViewHolder> {

    /**
     * The row kinds are numbered 0 to 6. getItemViewType returns them, and both onCreateViewHolder
     * and onBindViewHolder switch on them, so all three methods must agree on the set.
     */
    private static final int TASTE_PILE = 0;
    private static final int SORT_SELECTION = 1;
    private static final int HEADER = 2;
    private static final int TIP = 3;
    private static final int TASTE_JUSTIFICATION = 4;
    private static final int ATTRIBUTION_LOGO = 5;
    private static final int PROGRESS = 6;

    /**
     * Shared by every TipViewHolder: the venue is hidden, since every tip here belongs to one
     * venue, and the tip actions are shown.
     */
    static final VenueTipViewConfig tipViewConfig =
            new VenueTipViewConfigBuilder()
                    .setHideVenue(true)
                    .setShowActions(true)
                    .build();

    private final TipActionCallback tipCallback;
    private final TastePileCallback tastePileCallback;
    private final TipAdapterListener tipsClickListener;

    /**
     * The context goes to BaseRecyclerAdapter. The callbacks are kept for binding:
     * tastePileCallback for the taste pile, tipCallback for tips, and tipsClickListener for the
     * sort switch and justifications.
     */
    public VenueTipsRecyclerAdapter2(Context context,
                                     TastePileCallback tastePileCallback,
                                     TipActionCallback tipCallback,
                                     TipAdapterListener tipsClickListener) {
        super(context);
        this.tipCallback = tipCallback;
        this.tastePileCallback = tastePileCallback;
        this.tipsClickListener = tipsClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        VenueTipsItem item = getItem(position);

        // A string switch compares with equals, so a null item.type throws NullPointerException
        // before any case is tried. Example: "tip" maps to TIP, which is 3.
        switch (item.type) {
            case "tastepile":
                return TASTE_PILE;
            case "sort":
                return SORT_SELECTION;
            case "tip_group_header":
                return HEADER;
            case "tip":
                return TIP;
            case "taste_justification":
                return TASTE_JUSTIFICATION;
            case "attribution_logo":
                return ATTRIBUTION_LOGO;
            case "progress":
                return PROGRESS;
        }

        // Reached for any string not listed above, so a new server type must be added here before
        // it can be shown.
        throw new IllegalStateException("Unknown type: " + item.type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        switch (viewType) {
            case TASTE_PILE:
                // attachToRoot is false because RecyclerView attaches the row itself; parent is
                // passed only so the layout parameters are resolved.
                v = getLayoutInflater().inflate(R.layout.venue_taste_section, parent, false);
                return new VenueTipsRecyclerAdapter2$TastePileViewHolder(v);

            case SORT_SELECTION:
                v = getLayoutInflater().inflate(R.layout.view_venue_tips_selectsort, parent, false);
                return new VenueTipsRecyclerAdapter2$SortSelectionViewHolder(v);

            case HEADER:
                v = getLayoutInflater().inflate(R.layout.venue_tip_group_header, parent, false);
                return new VenueTipsRecyclerAdapter2$HeaderViewHolder(v);

            case TIP:
                v = getLayoutInflater().inflate(R.layout.venue_tip_view, parent, false);
                return new VenueTipsRecyclerAdapter2$TipViewHolder(v);

            case TASTE_JUSTIFICATION:
                v = getLayoutInflater().inflate(R.layout.venue_tasteable_attribute, parent, false);
                return new VenueTipsRecyclerAdapter2$TasteJustificationViewHolder(v);

            case ATTRIBUTION_LOGO:
                v = getLayoutInflater().inflate(R.layout.attribution_logo_view, parent, false);
                return new VenueTipsRecyclerAdapter2$AttributionLogoViewHolder(v);

            case PROGRESS:
                v = getLayoutInflater().inflate(R.layout.row_general_list_progress, parent, false);
                // Progress rows use the plain ProgressViewHolder and get no per-item data.
                return new ProgressViewHolder(v);

            // Only ints that getItemViewType can return should arrive here, so this branch catches
            // a constant added there but not here.
            default:
                throw new IllegalStateException("Unhandled viewType: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VenueTipsItem item = getItem(position);

        // The type is computed again from the item, so it matches the holder made in
        // onCreateViewHolder and the casts below hold.
        int type = getItemViewType(position);

        switch (type) {
            case TASTE_PILE:
                // Each case casts to the holder class created for the same type, then passes only
                // the item field that row kind uses; item.tastePile, for example, goes with
                // tastePileCallback.
                VenueTipsRecyclerAdapter2$TastePileViewHolder tpHolder = (VenueTipsRecyclerAdapter2$TastePileViewHolder) holder;
                tpHolder.bindTastePile(item.tastePile, tastePileCallback);
                break;

            case SORT_SELECTION:
                VenueTipsRecyclerAdapter2$SortSelectionViewHolder ssHolder = (VenueTipsRecyclerAdapter2$SortSelectionViewHolder) holder;
                ssHolder.bindSelection(item.sortOrder, tipsClickListener);
                break;

            case HEADER:
                VenueTipsRecyclerAdapter2$HeaderViewHolder hdrHolder = (VenueTipsRecyclerAdapter2$HeaderViewHolder) holder;
                hdrHolder.bindTitle(item.title);
                break;

            case TIP:
                VenueTipsRecyclerAdapter2$TipViewHolder tipHolder = (VenueTipsRecyclerAdapter2$TipViewHolder) holder;
                tipHolder.bindTip(item.tip, tipCallback);
                break;

            case TASTE_JUSTIFICATION:
                VenueTipsRecyclerAdapter2$TasteJustificationViewHolder tjHolder = (VenueTipsRecyclerAdapter2$TasteJustificationViewHolder) holder;
                tjHolder.bindJustification(item.tasteJustification, tipsClickListener, position);
                break;

            case ATTRIBUTION_LOGO:
                VenueTipsRecyclerAdapter2$AttributionLogoViewHolder alHolder = (VenueTipsRecyclerAdapter2$AttributionLogoViewHolder) holder;
                // The attribution holder has no bind method, so the logo is set on its view
                // directly.
                alHolder.view.setAttributionLogo(item.attributionLogo);
                break;

            // Progress rows show the same content each time, so nothing is bound.
            case PROGRESS:
                // no binding needed
                break;

            default:
                // Like the default in onCreateViewHolder, this catches a view type constant with
                // no binding case.
                throw new IllegalStateException("Unhandled viewType: " + type);
        }

    }
}
