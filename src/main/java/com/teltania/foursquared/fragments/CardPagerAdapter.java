package com.teltania.foursquared.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtaren.lib.types.BrowseExploreItem;

import java.util.ArrayList;

/**
 * The cards under the browse results map, one BrowseItemCardFragment per result.
 */
class CardPagerAdapter extends FragmentStatePagerAdapter {

    private final String section;
    private ArrayList<BrowseExploreItem> items = new ArrayList<>();

    CardPagerAdapter(FragmentManager fm, String section) {
        super(fm);
        this.section = section;
    }

    void setItems(ArrayList<BrowseExploreItem> items) {
        this.items = items != null ? items : new ArrayList<BrowseExploreItem>();
        notifyDataSetChanged();
    }

    /**
     * The result of a card, or null past the end.
     */
    BrowseExploreItem getItemAt(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        return BrowseItemCardFragment.newInstance(items.get(position), position, section);
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
