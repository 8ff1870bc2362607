/*
 * Shows a list of explore items held by reference, rebuilding each row's view config on every bind
 * because the rank follows the position. A row tap opens the venue page with the ids of the tastes
 * given at construction as context. A save tap is mapped back to its item and reported to the
 * listener as onCheckinClicked.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Taste;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The explore results as list rows, each a ranked VenueTipView of the item's venue and tip; a tap
 * opens the venue page with the tastes the user picked on the results as its context.
 */
public class BrowseExploreListAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Stored as passed, not copied, so changes the caller makes to this list show up in later
     * venue launches.
     */
    private final List<Taste> selectedTastes;
    private final String intentValue;
    private List<BrowseExploreItem> items;
    private BrowseExploreItemListener listener;

    public BrowseExploreListAdapter(Context context, List<Taste> selectedTastes, String intentValue) {
        this.context = context;
        this.selectedTastes = selectedTastes;
        this.intentValue = intentValue;
    }

    public void setListener(BrowseExploreItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<BrowseExploreItem> items) {
        // The list is kept by reference; null is allowed and counts as empty in getCount.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public BrowseExploreItem getItem(int position) {
        // Only valid for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The instanceof test also covers a null convertView, so a new VenueTipView is created
        // both when there is no view and when the view is of another class.
        VenueTipView view = convertView instanceof VenueTipView ? (VenueTipView) convertView : new VenueTipView(context);
        view.setViewConfig(new VenueTipView.TipViewConfig.Builder()
                .setShowCategoryLine(true)
                .setShareAction(VenueTipView.TipViewConfig.ShareAction.NONE)
                .setShowFacePileSnippets(false)
                .setVenueRank(position + 1)
                .build());
        view.bindBrowseItem(getItem(position), new VenueTipView.ActionListener() {
            @Override
            public void onBrowseItemClicked(BrowseExploreItem item) {
                openVenue(item);
            }

            @Override
            public void onSaveClicked(com.ixtaren.lib.types.FoursquareBase item) {
                // Only venues are matched. The loop compares the tapped venue with each item's
                // venue using equals and reports the first match; nothing happens when there is no
                // listener or no match.
                if (listener != null && item instanceof com.ixtaren.lib.types.Venue) {
                    for (BrowseExploreItem browseItem : items) {
                        if (item.equals(browseItem.getVenue())) {
                            listener.onCheckinClicked(browseItem);
                            return;
                        }
                    }
                }
            }
        });
        return view;
    }

    private void openVenue(BrowseExploreItem item) {
        Intent intent = new Intent(context, VenueActivity.class);
        intent.putExtra(VenueFragment.EXTRA_VENUE, item.getVenue());
        // Taste ids are added in the order of selectedTastes; an empty list still sends an empty
        // id list.
        ArrayList<String> tasteIds = new ArrayList<>();
        for (Taste taste : selectedTastes) {
            tasteIds.add(taste.getId());
        }
        intent.putStringArrayListExtra(VenueFragment.EXTRA_CONTEXT_TASTE_IDS, tasteIds);
        context.startActivity(intent);
    }
}
