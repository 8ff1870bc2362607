/*
 * Hosts the profile screen: a ViewPager of MePage tabs with a tab strip, toolbar menu items for
 * the avatar and notifications, and an upsell dialog built on first use. Pager positions skip the
 * first MePage unless signupFlow, sampled as "user is anonymous" at view creation, is set;
 * pageForIndex and indexForPage convert in both directions. The initial page is chosen in
 * onViewCreated and shown in onActivityCreated, which also sends a personalize request for
 * suggestions unless pageTracker has already loaded. Activity results go to the upsell dialog and
 * to the current page's fragment found through fragmentRefs, and permission results go to every
 * child fragment. A receiver registered from onResume to onPause keeps the unread badge current.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.util.intent.MeIntentFactory;
import com.ixtaren.common.util.intent.TasteFollowIntentFactory;
import com.ixtaren.common.util.intent.UserFollowIntentFactory;
import com.ixtaren.lib.types.FollowSuggestionsResponse;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.ThreeResponses;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.RequestExecutor;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingDialog;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingFragment;
import com.teltania.foursquared.util.MenuUtil;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.NotificationsCache;
import com.teltania.foursquared.widget.PagerSlidingTabStrip;
import com.teltania.foursquared.widget.UserImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment{

    public static final String TAG = MeFragment.class.getSimpleName();

    public static final String EXTRA_INITIAL_PAGE = TAG + ".EXTRA_INITIAL_PAGE";
    public static final String EXTRA_REQUEST_INTENT = TAG + ".EXTRA_REQUEST_INTENT";

    private ViewPager viewPager;
    private MePagerAdapter pagerAdapter;

    private UpsellOnboardingDialog upsellDialog;

    private TextView notificationBadge;
    private View notificationsItemView;

    ArrayList<String> suggestionIds;
    boolean signupFlow;

    private boolean receiverRegistered;

    /**
     * Created in onCreate, so it outlives view rebuilds; its hasLoaded gates the suggestions
     * request.
     */
    SuggestionsState pageTracker;
    /**
     * Only a starting value; onViewCreated always replaces it before onActivityCreated shows it.
     */
    private MePage currentPage = MePage.SIGNUP_PAGE;
    //keep track of weak references to fragments that we've launched
    SparseArray<WeakReference<Fragment>> fragmentRefs = new SparseArray<>();

    /**
     * Registered in onResume and removed in onPause; each unread-count broadcast refreshes the
     * badge.
     */
    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateNotificationBadge();
        }
    };

    public MeFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Built at attach time, before any view exists, from the fragment arguments and the child
        // fragment manager, so the pages live as children of this fragment.
        pagerAdapter = new MePagerAdapter(this, getArguments(), getChildFragmentManager(), activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set up objects that need to persist across calls
        pageTracker = new SuggestionsState();
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        if (getActivity() instanceof MainActivity) {
            Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
            if (toolbar != null) {
                // make the toolbar visible when hosted in MainActivity
                toolbar.setVisibility(View.VISIBLE);
            }
        }
        // Sampled once per view creation, then read by pageForIndex and indexForPage to decide
        // whether position 0 is the first MePage.
        signupFlow = AuthorInteractionMapper.isAnonymous();
        launchForResult(MeIntentFactory.create());
        return inflater.inflate(R.layout.me_viewpager_view, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Order of precedence: a taste-add notification argument forces the taste-follow page,
        // then an explicit EXTRA_INITIAL_PAGE, then the signup page for anonymous users, else
        // taste-follow unless signupFlow was set.
        if (args != null && args.containsKey(TasteFollowSuggestionsFragment.EXTRA_TASTE_ADD_NOTIFICATION_INFO)) {
            currentPage = MePage.TASTE_FOLLOW_PAGE;
        } else if (args != null && args.containsKey(EXTRA_INITIAL_PAGE)) {

            currentPage = (MePage)args.getSerializable(EXTRA_INITIAL_PAGE);

        } else if (AuthorInteractionMapper.isAnonymous()) {
            currentPage = MePage.SIGNUP_PAGE;
        } else {
            // signupFlow can still be true here if the user stopped being anonymous after
            // onCreateView sampled it.
            currentPage = signupFlow ? MePage.SIGNUP_PAGE : MePage.TASTE_FOLLOW_PAGE;
        }

        if (args != null && args.containsKey(TasteFollowSuggestionsFragment.EXTRA_PREPEND_TASTE_IDS)) {
            // These ids go into the personalize request in loadSuggestions, which runs later from
            // onActivityCreated.
            suggestionIds = args.getStringArrayList(TasteFollowSuggestionsFragment.EXTRA_PREPEND_TASTE_IDS);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupActionBar();
        enableOptionsMenu();

        // set up viewpager
        viewPager = (ViewPager) getView().findViewById(R.id.me_viewpager);
        // The adapter created in onAttach is attached only now, once getView() exists.
        viewPager.setAdapter(pagerAdapter);
        PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) getView().findViewById(R.id.me_pagertabs);
        pagerSlidingTabStrip.setViewPager(viewPager);

        // For the taste- and user-follow pages, showPage also starts that page's intent, so the
        // initial page launches its intent here.
        showPage(currentPage);

        // Skips the request when pageTracker has already loaded, for example when the view is
        // rebuilt for the same fragment instance.
        if (!pageTracker.hasLoaded()) {
            loadSuggestions();
        }


    }


    public boolean usesDefaultActionBar() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (receiverRegistered) {
            // the receiver may already have been unregistered
            try {
                getActivity().unregisterReceiver(notificationReceiver);
            } catch (Exception e) { }
            // The flag is cleared even when unregistering throws, so the next onResume registers
            // again.
            receiverRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending menu update from FeatureFlags rebuilds the options menu on resume.
        if (FeatureFlags.get().hasPendingMenuUpdate()) {
            getActivity().invalidateOptionsMenu();
        }
        if (!receiverRegistered) {
            getActivity().registerReceiver(notificationReceiver, new IntentFilter(NotificationsCache.ACTION_UNREAD_COUNT_UPDATED));
            receiverRegistered = true;
        }
        // Refreshed on every resume because broadcasts sent while paused were not received.
        updateNotificationBadge();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Context context = getActivity();
        if (context != null) {

            MenuUtil.addItems(menu);

            MenuItem avatarItem = menu.findItem(7);
            if (avatarItem != null) {
                // A fresh action view is inflated on each menu rebuild. Anonymous users get a
                // placeholder drawable and their tap opens the upsell; others see their own
                // avatar.
                View view = getLayoutInflater(null).inflate(R.layout.me_avatar_menu_item, null);
                MenuItemCompat.setActionView(avatarItem, view);
                UserImageView avatar = (UserImageView) view.findViewById(R.id.avatarImage);
                avatar.setOnClickListener(avatarClickListener);
                avatar.setStrokeColor(context.getResources().getColor(R.color.stroke_gray));
                if (AuthorInteractionMapper.isAnonymous()) {
                    avatar.setBackgroundResource(R.drawable.quickplay_anonymous);
                } else {
                    avatar.setUser(CurrentUserHolder.get().getUser());
                }
            }

            MenuItem notifItem = menu.findItem(8);
            if (notifItem != null) {
                // The view and badge fields are replaced whenever the notification item exists, so
                // updateNotificationBadge writes to the views now in the menu.
                notificationsItemView = getLayoutInflater(null).inflate(R.layout.notification_menu_item, null);
                MenuItemCompat.setActionView(notifItem, notificationsItemView);
                notificationsItemView.setOnClickListener(notificationClickListener);
                notificationBadge = (TextView) notificationsItemView.findViewById(R.id.notificationBadge);
                updateNotificationBadge();
            }

            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuUtil gets the first chance; only an item it leaves unhandled with id 9 opens the
        // upsell, with "settings" as the source.
        boolean handled = MenuUtil.handleItemSelected(getActivity(), item);
        if (!handled) {
            switch (item.getItemId()) {
                case 9:
                    showUpsell("settings");
                    handled = true;
                    break;
            }
        }
        return handled;
    }


    @Override
    public void updateUi() {
        // overriding to do nothing
    }

    private void setupActionBar() {
        getActivity().setTitle(R.string.me_title);
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setElevation(0);
            supportActionBar.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the dialog once it exists, and also to the current page fragment.
        if (upsellDialog != null) {
            // Always check upsellDialog since it listens for these
            // activity results
            upsellDialog.onActivityResult(requestCode, resultCode, data);
        }
        // getCurrentFragment returns null when the view or pager is gone or the page's weak
        // reference has been cleared. In that case only the dialog receives the result.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private MePage pageForIndex(int index) {
        MePage page;
        if (signupFlow) {
            // Example: with signupFlow true, index 0 is values()[0]; with it false, index 0 maps
            // to values()[1], because the +1 shift skips the first constant.
            page = MePage.values()[index];
        } else {
            // skip signup page
            page = MePage.values()[index + 1];
        }
        return page;
    }

    private int indexForPage(MePage page) {
        int index;
        if (signupFlow) {
            // Inverse of pageForIndex. With signupFlow false, ordinal 1 becomes index 0.
            index = page.ordinal();
        } else {
            // don't use onboarding index if signup page isn't in use
            index = page.ordinal() - 1;
        }
        return index;
    }

    private void loadSuggestions() {
        // getArguments() is dereferenced without a null check here.
        String requestIntent = getArguments().getString(EXTRA_REQUEST_INTENT);
        // "ProfileAdd" fills only the second text field; the first still receives the possibly
        // null request intent.
        String probablyBecauseYouUsed = requestIntent != null ? requestIntent : "ProfileAdd";

        // Arguments follow the PersonalizeRequest constructor order. suggestionIds is null unless
        // the arguments carried prepend ids.
        ApiRequests.PersonalizeRequest suggestionRequest =
            new ApiRequests.PersonalizeRequest(
                        25,
                        70,
                        0,
                        0,
                        requestIntent,
                        probablyBecauseYouUsed,
                        null,
                        LocationHistory.getLastLocation(),
                        suggestionIds,
                        null
                );
        RequestExecutor.get().submit(suggestionRequest, suggestionsCallback);
    }

    private RequestCallback<ThreeResponses<FollowSuggestionsResponse, TasteSuggestionsResponse, UserResponse>> suggestionsCallback =
            new RequestCallback<ThreeResponses<FollowSuggestionsResponse, TasteSuggestionsResponse, UserResponse>>() {
                @Override
                public void onSuccess(ThreeResponses<FollowSuggestionsResponse, TasteSuggestionsResponse, UserResponse> response) {
                    // Only the state holder receives the responses; no view is updated here.
                    pageTracker.setResponses(response);
                }
            };

    private void showPage(MePage page) {

        // Only the taste-follow and user-follow pages start an activity. Every page moves the
        // pager once the pager exists.
        if (page == MePage.TASTE_FOLLOW_PAGE) {
            launchForResult(TasteFollowIntentFactory.create());
        } else if (page == MePage.USER_FOLLOW_PAGE) {
            launchForResult(UserFollowIntentFactory.create());
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(indexForPage(page));
        }
    }

    // Looks up the fragment of the current page from the tracked weak references
    private Fragment getCurrentFragment() {
        if (getView() == null || viewPager == null || pagerAdapter == null) {
            return null;
        }
        int currentIndex = viewPager.getCurrentItem();
        // fragmentRefs is keyed by MePage ordinal rather than pager position, so the position is
        // converted first.
        MePage currentPage = pageForIndex(currentIndex);
        Fragment fragment = null;
        WeakReference<Fragment> fragmentRef = fragmentRefs.get(currentPage.ordinal());
        if (fragmentRef != null) {
            fragment = fragmentRef.get();
        }
        return fragment;
    }

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only anonymous users get a response to an avatar tap.
            if (AuthorInteractionMapper.isAnonymous()) {
                showUpsell("avatar");
            }
        }
    };

    final void updateNotificationBadge() {
        if (notificationBadge != null) {
            int count = NotificationsCache.getUnreadNotificationCount(getActivity());
            // For a count of zero or less the text is cleared, the badge is hidden, and the
            // description goes on the item view.
            if (count > 0) {
                notificationBadge.setText(String.valueOf(count));
                notificationBadge.setVisibility(View.VISIBLE);
                // Example: a count of 1 uses the single-item description, and a count of 3 uses
                // the multiple-items string formatted with 3.
                String description = count == 1
                        ? getString(R.string.accessibility_notification_badge_count_single_new_item)
                        : getString(R.string.accessibility_notification_badge_count_multiple_new_items, count);
                notificationBadge.setContentDescription(description);
            } else {
                notificationBadge.setText("");
                notificationBadge.setVisibility(View.GONE);
                // notificationsItemView is assigned in the same block as notificationBadge, so it
                // is set whenever this branch runs.
                notificationsItemView.setContentDescription(getString(R.string.accessibility_notification_badge_count_no_new_items));
            }
        }
    }

    private View.OnClickListener notificationClickListener = v -> openNotificationTray(v);

    private void openNotificationTray(View view) {
        Intent intent = FragmentShellActivity.createIntent(getActivity(), NotificationTrayFragment.class);
        startActivity(intent);
    }

    /**
     * Lets onboarding code start intents through this fragment, so their results return to
     * onActivityResult here.
     */
    UpsellOnboardingFragment.IntentLauncher onboardingController = intent -> launchForResult(intent);

    // lazily create upsell dialog since many use cases won't need it
    private void showUpsell(String source) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (upsellDialog == null) {
            upsellDialog = UpsellOnboardingDialog.newInstance();
        }
        upsellDialog.showFrom(fragmentManager, UpsellOnboardingDialog.TAG, source);
    }

    private void launchForResult(Intent intent) {
        // Everything this fragment launches uses the same request code, so results are not told
        // apart by code here.
        startActivityForResult(intent, 544);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<Fragment> childFragments =  getChildFragmentManager().getFragments();
        // getFragments may return null or contain empty slots, hence both checks before
        // forwarding.
        if (childFragments != null) {
            for (Fragment fragment: childFragments) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

}
