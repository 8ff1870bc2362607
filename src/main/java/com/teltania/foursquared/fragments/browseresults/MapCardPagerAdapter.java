/*
 * Keeps its own copy of the result items and builds, on demand, a BrowseResultsMapCardFragment per
 * page whose arguments carry the item, its position, the view constant and the taste ids. setItems
 * replaces the copy and notifies the pager; as a FragmentStatePagerAdapter it may drop off-screen
 * cards and rebuild them through getItem.
 */
package com.teltania.foursquared.fragments.browseresults;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.ixtaren.lib.types.BrowseExploreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The browse map's gallery: one BrowseResultsMapCardFragment for each result, numbered from 0.
 */
class MapCardPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * The same list instance goes into every card's arguments.
     */
    private final ArrayList<String> tasteIds;
    private final String ulViewConstant;
    private final List<BrowseExploreItem> items = new ArrayList<>();

    MapCardPagerAdapter(FragmentManager fm, Context context, ArrayList<String> tasteIds, String ulViewConstant) {
        super(fm);
        this.tasteIds = tasteIds;
        this.ulViewConstant = ulViewConstant;
    }

    /**
     * A null list clears the gallery; the caller's list is copied, so its later changes do not
     * show until setItems runs again.
     */
    void setItems(List<BrowseExploreItem> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
     */
    BrowseExploreItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        BrowseResultsMapCardFragment fragment = new BrowseResultsMapCardFragment();
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_BROWSE_EXPLORE_ITEM", items.get(position));
        args.putInt("EXTRA_LIST_NUMBER", position);
        args.putString("EXTRA_UL_VIEW_CONSTANT", ulViewConstant);
        args.putStringArrayList("EXTRA_TASTE_IDS", tasteIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The page of a result (the map scrolls the gallery to a tapped marker's item); card
     * fragments are made anew when the items change.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = items.indexOf(object);
        return index >= 0 ? index : PagerAdapter.POSITION_NONE;
    }
}
