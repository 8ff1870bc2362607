/*
 * Hosts a two-tab pager for following tastes and following users, fed by one combined suggestions
 * request. The arguments choose the start tab and extra taste ids, and the adapter builds each
 * tab's fragment from whatever suggestions are held at that moment, keeping weak references to the
 * tabs. When the request succeeds, the callback fills the holder and pushes the data into the tabs
 * that already exist. Activity results go to the visible tab, and permission results go to every
 * child fragment.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.lib.types.FollowSuggestionsResponse;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.ThreeResponses;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DateFormatter;
import com.teltania.foursquared.widget.PagerSlidingTabStrip;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PersonalizeFragment extends BaseFragment {

    public static final String TAG = PersonalizeFragment.class.getSimpleName();

    /* Extra Keys */
    public static final String INITIAL_PAGE_KEY = TAG + ".EXTRA_INITIAL_PAGE";
    public static final String REQUEST_INTENT_KEY = TAG + ".EXTRA_REQUEST_INTENT";

    /* Private Fields */
    private PersonalizePagerAdapter pagerAdapter;
    private SuggestionsHolder suggestions;
    private ViewPager viewPager;
    /**
     * Start tab when the arguments name none; onViewCreated may replace it.
     */
    private PageType currentPage = PageType.TASTE_FOLLOW_PAGE;
    /**
     * Taste ids taken from the arguments, passed both to the request and to the taste tab.
     */
    private ArrayList<String> extraTags;
    // Weak references to the user and taste page fragments, keyed by page ordinal.
    private SparseArray<WeakReference<Fragment>> pageFragments = new SparseArray<>();

    public static Intent newTasteIntent(Context context) {
        Intent intent = FragmentShellActivity.createIntent(context, PersonalizeFragment.class);
        // The enum travels as a Serializable extra, which onViewCreated reads back with
        // getSerializable.
        intent.putExtra(PersonalizeFragment.INITIAL_PAGE_KEY, PageType.TASTE_FOLLOW_PAGE);

        return intent;
    }

    public static Intent newUserIntent(Context context) {
        Intent intent = FragmentShellActivity.createIntent(context, PersonalizeFragment.class);
        intent.putExtra(PersonalizeFragment.INITIAL_PAGE_KEY, PageType.USER_FOLLOW_PAGE);

        return intent;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built here because the child fragment manager and context are needed. pagerAdapter is
        // non-null from this point, which currentFragment checks for.
        pagerAdapter = new PersonalizePagerAdapter(getArguments(), getChildFragmentManager(), activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment instance starts with an empty holder, so onActivityCreated will request
        // suggestions again.
        suggestions = new SuggestionsHolder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalize, container, false);
        logAction(com.ixtaren.common.util.analytics.ActionFactory.personalizeView());

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // A taste-add notification key takes precedence over INITIAL_PAGE_KEY and always selects
        // the taste tab.
        if (args != null && args.containsKey(TasteFollowSuggestionsFragment.EXTRA_TASTE_ADD_NOTIFICATION_INFO)) {

            //if we get a taste add notification, we always show taste follow suggestions
            currentPage = PageType.TASTE_FOLLOW_PAGE;

        } else if (args != null && args.containsKey(INITIAL_PAGE_KEY)) {
            currentPage = (PageType) args.getSerializable(INITIAL_PAGE_KEY);
        }

        if (args != null && args.containsKey(TasteFollowSuggestionsFragment.EXTRA_PREPEND_TASTE_IDS)) {
            extraTags = args.getStringArrayList(TasteFollowSuggestionsFragment.EXTRA_PREPEND_TASTE_IDS);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityTitle();
        refreshActionBar();
        viewPager = (ViewPager) getView().findViewById(R.id.viewpager);
        // The adapter must be set before the tabs are attached and before selectPage moves to the
        // chosen item.
        viewPager.setAdapter(pagerAdapter);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) getView().findViewById(R.id.tabs);
        tabs.setViewPager(viewPager);
        selectPage(currentPage);
        // Suggestions are requested only while all three holder fields are still null.
        if (!suggestions.hasSuggestions()) {
            loadSuggestions();
        }
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    private void setActivityTitle() {
        getActivity().setTitle(R.string.menu_add_friends_title);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only to the tab on screen; if it was never created or has been released, the
        // result is dropped.
        Fragment activeFragment = currentFragment();

        if (activeFragment != null) {
            activeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private PageType pageAt(int position) {
        // Positions map to enum constants by ordinal, so the enum order is also the tab order. A
        // position at or beyond the constant count throws.
        return PageType.values()[position];
    }

    private int pageIndex(PageType page) {
        return page.ordinal();
    }

    private void loadSuggestions() {
        Bundle args = getArguments();
        String intent = args.getString(REQUEST_INTENT_KEY);
        String source = intent != null ? intent : "ProfileAdd";
        // When the request intent is missing it is passed as null, while the source falls back to
        // "ProfileAdd".
        ApiRequests.PersonalizeRequest request = new ApiRequests.PersonalizeRequest(25, 70, 0, 0, intent, source, null, LocationHistory.getLastLocation(), extraTags, null);
        ApiClient.getInstance().submit(request, suggestionsCallback);
    }

    private void selectPage(PageType page) {
        // The view action for the tab is logged even if the pager isn't set up yet, in which case
        // only the logging happens.
        if (page == PageType.TASTE_FOLLOW_PAGE) {
            logAction(com.ixtaren.common.util.analytics.ActionFactory.TasteFollowPage.view());
        } else if (page == PageType.USER_FOLLOW_PAGE) {
            logAction(com.ixtaren.common.util.analytics.ActionFactory.UserFollowPage.view());
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(pageIndex(page));
        }
    }

    private Fragment currentFragment() {
        // Returns null when the view or pager is gone, the tab was never built, or its fragment
        // has been collected.
        if (getView() != null && viewPager != null && pagerAdapter != null) {
            PageType pageType = pageAt(viewPager.getCurrentItem());
            WeakReference<Fragment> weakReference = pageFragments.get(pageType.ordinal());

            if (weakReference != null) {
                return weakReference.get();
            }
        }

        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every child fragment gets the permission result, not just the visible one, and null
        // entries in the manager's list are skipped.
        List<Fragment> fragments = getChildFragmentManager().getFragments();

        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    /**
     * Constant order sets each tab's position. A new constant also needs cases in getItem and
     * titleAt, or its tab gets a null fragment and an empty title.
     */
    public enum PageType {
        TASTE_FOLLOW_PAGE,
        USER_FOLLOW_PAGE
    }

    private class PersonalizePagerAdapter extends FragmentPagerAdapter {
        private final Context context;
        private final Bundle args;

        @Override
        public CharSequence getPageTitle(int position) {
            return titleAt(position);
        }

        public PersonalizePagerAdapter(Bundle args, FragmentManager fragmentManager, Context context) {
            super(fragmentManager);
            this.context = context;
            this.args = args;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every item as removed whenever the
            // data set changes, so tabs are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // Each tab reads the holder at creation time. Before the request finishes those values
            // are null, and the success callback fills them in later.
            Fragment fragment = null;
            PageType page = pageAt(position);

            switch (page) {
                case USER_FOLLOW_PAGE:
                    fragment = FollowSuggestionListFragment.newInstance(false, args.getString(REQUEST_INTENT_KEY), suggestions.getFollowSuggestions());
                    // The tab is recorded by ordinal so currentFragment and the success callback
                    // can find it.
                    pageFragments.put(page.ordinal(), new WeakReference<>(fragment));
                    break;
                case TASTE_FOLLOW_PAGE:
                    fragment = TasteFollowSuggestionsFragment.newInstance(args.getString(REQUEST_INTENT_KEY), // intent
                            args.getString(TasteFollowSuggestionsFragment.EXTRA_TASTE_ADD_NOTIFICATION_INFO, null), // check extras for notification info
                            extraTags, // prespecified tag IDs
                            suggestions.getTasteSuggestions(), // suggestions model
                            suggestions.getUserResponse()); // user tastes
                    pageFragments.put(page.ordinal(), new WeakReference<>(fragment));
                    break;
            }

            return fragment;
        }

        public String titleAt(int position) {
            // Titles come from string resources passed through DateFormatter.formatTitle. An
            // unmatched page returns the empty default.
            String title = "";

            PageType page = pageAt(position);

            switch (page) {
                case USER_FOLLOW_PAGE:
                    title = DateFormatter.formatTitle(context.getString(R.string.find_friends_tab_title)).toString();
                    break;
                case TASTE_FOLLOW_PAGE:
                    title = DateFormatter.formatTitle(context.getString(R.string.taste_follow_tab_title)).toString();
                    break;
            }

            return title;
        }

        @Override
        public int getCount() {
            // The tab count always matches the number of PageType constants.
            return PageType.values().length;
        }
    }

    private static class SuggestionsHolder {
        private FollowSuggestionsResponse followSuggestions;

        private TasteSuggestionsResponse tasteSuggestions;

        private UserResponse userResponse;

        public FollowSuggestionsResponse getFollowSuggestions() {
            return followSuggestions;
        }

        public void setFollowSuggestions(FollowSuggestionsResponse followSuggestions) {
            this.followSuggestions = followSuggestions;
        }

        public TasteSuggestionsResponse getTasteSuggestions() {
            return tasteSuggestions;
        }

        public void setTasteSuggestions(TasteSuggestionsResponse tasteSuggestions) {
            this.tasteSuggestions = tasteSuggestions;
        }

        public UserResponse getUserResponse() {
            return userResponse;
        }

        public void setUserResponse(UserResponse userResponse) {
            this.userResponse = userResponse;
        }

        public boolean hasSuggestions() {
            // True as soon as any one of the three responses is present.
            return this.followSuggestions != null ||
                    this.tasteSuggestions != null ||
                    this.userResponse != null;
        }
    }


    private ApiCallback<ThreeResponses<FollowSuggestionsResponse, TasteSuggestionsResponse, UserResponse>> suggestionsCallback =
            new ApiCallback<ThreeResponses<FollowSuggestionsResponse, TasteSuggestionsResponse, UserResponse>>() {
                @Override
                public void onSuccess(ThreeResponses<FollowSuggestionsResponse, TasteSuggestionsResponse, UserResponse> response) {
                    // Each of the three results is unwrapped and stored, so tabs created
                    // afterwards read them in getItem.
                    suggestions.setFollowSuggestions(response.getResponse1().getResult());
                    suggestions.setTasteSuggestions(response.getResponse2().getResult());
                    suggestions.setUserResponse(response.getResponse3().getResult());

                    WeakReference<Fragment> userFragment = pageFragments.get(PageType.USER_FOLLOW_PAGE.ordinal());

                    if (userFragment != null) {
                        // The cast holds because getItem only stores a
                        // FollowSuggestionListFragment under the user-tab ordinal, and the same
                        // goes for the taste tab below.
                        FollowSuggestionListFragment frag = (FollowSuggestionListFragment) userFragment.get();

                        if (frag != null) {
                            frag.updateSuggestions(suggestions.getFollowSuggestions());
                        }
                    }
                    WeakReference<Fragment> tasteFragment = pageFragments.get(PageType.TASTE_FOLLOW_PAGE.ordinal());

                    if (tasteFragment != null) {
                        TasteFollowSuggestionsFragment frag = (TasteFollowSuggestionsFragment) tasteFragment.get();

                        if (frag != null) {
                            frag.showSuggestions(suggestions.getTasteSuggestions());
                            frag.showUserTastes(suggestions.getUserResponse());
                        }
                    }
                }

                @Override
                public Context getContext() {
                    // The callback's context is the host activity, which is null once the fragment
                    // is detached.
                    return getActivity();
                }
            };


}
