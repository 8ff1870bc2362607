package com.teltania.foursquared.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.teltania.foursquared.fragments.ExploreMapCardFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of the explore map's pager: one ExploreMapCardFragment per result.
 */
public class ExploreItemAdapter extends FragmentStatePagerAdapter {

    private final String source;
    private List<BrowseExploreItem> items = new ArrayList<>();

    /**
     * source names the screen in the cards' analytics.
     */
    public ExploreItemAdapter(FragmentManager fragmentManager, String source) {
        super(fragmentManager);
        this.source = source;
    }

    public void setItems(List<BrowseExploreItem> items) {
        this.items = items != null ? items : new ArrayList<BrowseExploreItem>();
        notifyDataSetChanged();
    }

    public BrowseExploreItem getExploreItem(int position) {
        return items.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return ExploreMapCardFragment.newInstance(items.get(position), position, source);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The page of a result (a BrowseExploreItem), or POSITION_NONE for anything else.
     */
    @Override
    public int getItemPosition(Object object) {
        int index = items.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
