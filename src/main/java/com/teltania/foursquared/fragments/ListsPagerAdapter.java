package com.teltania.foursquared.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltania.foursquared.R;

/**
 * Pages of a lists dialog: the lists the user created, then the lists the user follows, each a
 * {@link FoursquareListsFragment} nested in the dialog's tabs.
 */
class ListsPagerAdapter extends FragmentPagerAdapter {

    private static final String[] GROUP_TYPES = {"created", "followed"};

    private final Fragment host;

    ListsPagerAdapter(Fragment host, FragmentManager fm) {
        super(fm);
        this.host = host;
    }

    @Override
    public int getCount() {
        return GROUP_TYPES.length;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString(FoursquareListsFragment.EXTRA_GROUP_TYPE, GROUP_TYPES[position]);
        args.putBoolean(FoursquareListsFragment.EXTRA_TAB_NESTED, true);
        FoursquareListsFragment fragment = new FoursquareListsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return host.getString(position == 0 ? R.string.lists_tab_created : R.string.lists_tab_followed);
    }
}
