/*
 * Feeds MeFragment's view pager with its pages, reading the fragment's signupFlow flag,
 * pageTracker state, suggestionIds and onboardingController each time a page is built. Positions
 * map onto MePage through pageAt, so with signupFlow off the pager has two pages and position 0 is
 * the taste page. Each page built is stored in meFragment.fragmentRefs under its MePage ordinal,
 * not its position. getCount and pageAt both read signupFlow on every call, so a change to it
 * shifts every position.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingFragment;
import com.teltania.foursquared.util.DateFormatter;

import java.lang.ref.WeakReference;

/**
 * The pages of MeFragment: the signup upsell (only in the signup flow), taste suggestions and
 * people suggestions. Each page built is recorded in the fragment's fragmentRefs under its MePage
 * ordinal, so that results can be handed to the current page.
 */
public class MePagerAdapter extends FragmentPagerAdapter {

    private final MeFragment meFragment;
    private final Bundle args;
    private final Context context;

    public MePagerAdapter(MeFragment meFragment, Bundle args, FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.meFragment = meFragment;
        // A null Bundle becomes an empty one, so the request intent read in getItem is then null
        // instead of failing.
        this.args = args != null ? args : new Bundle();
        this.context = context;
    }

    private MePage pageAt(int position) {
        // Example: with signupFlow false, position 0 gives values()[1], TASTE_FOLLOW_PAGE, and
        // position 1 gives values()[2], USER_FOLLOW_PAGE.
        return meFragment.signupFlow ? MePage.values()[position] : MePage.values()[position + 1];
    }

    @Override
    public Fragment getItem(int position) {
        MePage page = pageAt(position);
        SuggestionsState state = meFragment.pageTracker;
        String requestIntent = args.getString(MeFragment.EXTRA_REQUEST_INTENT);
        Fragment fragment;
        switch (page) {
            case SIGNUP_PAGE:
                UpsellOnboardingFragment upsell = new UpsellOnboardingFragment();
                upsell.setIntentLauncher(meFragment.onboardingController);
                fragment = upsell;
                break;
            case TASTE_FOLLOW_PAGE:
                fragment = TasteFollowSuggestionsFragment.newInstance(requestIntent, null, meFragment.suggestionIds,
                        state.getTasteSuggestions(), state.getUserResponse());
                break;
            // Reached only for USER_FOLLOW_PAGE, the one constant left.
            default:
                fragment = FollowSuggestionListFragment.newInstance(false, requestIntent, state.getFollowSuggestions());
                break;
        }
        // The key is the ordinal, so a page keeps the same key whether or not the signup page is
        // shown; the weak reference does not keep the page alive on its own.
        meFragment.fragmentRefs.put(page.ordinal(), new WeakReference<>(fragment));
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (pageAt(position)) {
            case SIGNUP_PAGE:
                return DateFormatter.formatTitle(context.getString(R.string.me_signup_tab_title)).toString();
            case TASTE_FOLLOW_PAGE:
                return DateFormatter.formatTitle(context.getString(R.string.taste_follow_tab_title)).toString();
            default:
                return DateFormatter.formatTitle(context.getString(R.string.find_friends_tab_title)).toString();
        }
    }

    @Override
    public int getCount() {
        // Three pages in the signup flow and two otherwise, matching the shift by one in pageAt.
        return meFragment.signupFlow ? MePage.values().length : MePage.values().length - 1;
    }
}
