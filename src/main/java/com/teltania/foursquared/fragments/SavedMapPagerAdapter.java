package com.teltania.foursquared.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtaren.lib.types.Share;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved map's pager: one SavedMapCardFragment for each saved item.
 */
class SavedMapPagerAdapter extends FragmentStatePagerAdapter {
    private final boolean forList;
    private final List<Share> shares = new ArrayList<>();

    SavedMapPagerAdapter(FragmentManager fm, boolean forList) {
        super(fm);
        this.forList = forList;
    }

    void setItems(ArrayList<Share> items) {
        shares.clear();
        shares.addAll(items);
        notifyDataSetChanged();
    }

    /** The share at this page, or null outside the pages. */
    Share getShare(int position) {
        return position >= 0 && position < shares.size() ? shares.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        return SavedMapCardFragment.newInstance(shares.get(position), position, forList);
    }

    @Override
    public int getCount() {
        return shares.size();
    }
}
