/*
 * The app's main tabbed screen. On creation it sends a first-time anonymous launch to a loading
 * screen and a launch without location permission to a permission screen. Otherwise it either
 * routes an EU signup that still needs consent through SignupRouter or calls initLoggedInSession
 * directly. That method applies any fresh signup session. For a logged-in user it then starts
 * analytics and scheduled work, builds the four tabs through TabManager and registers the badge
 * receivers; with no user it redirects to login. Tab selection, back presses, activity results and
 * new intents are passed to fragments found by the tags "disco", "lists", "history" and "me".
 * Scroll callbacks slide the bottom bar btgTabs between 0 and its effective height.
 */
package com.teltania.foursquared;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.android.gms.common.GoogleApiAvailability;
import com.ixtaren.core.Logger;
import com.ixtaren.core.ConnectivityUtils;
import com.ixtaren.common.app.support.BaseActivity;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.app.support.AppSession;
import com.ixtaren.common.app.support.StartupHelper;
import com.ixtaren.common.app.support.SessionManager;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.global.GlobalPrefs;
import com.ixtaren.common.global.GcmPrefs;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.data.db.UserDbHelper;
import com.ixtaren.lib.types.Settings;
import com.ixtaren.lib.types.Signup;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.teltania.foursquared.app.main.FilterBarListener;
import com.teltania.foursquared.app.main.SignupRouter;
import com.teltania.foursquared.app.main.TabManager;
import com.teltania.foursquared.events.ScrollToTopEvent;
import com.teltania.foursquared.prefs.AppPreferences;
import com.teltania.foursquared.prefs.BadgeCounts;
import com.teltania.foursquared.prefs.SessionState;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.fragments.AnonymousLoadingFragment;
import com.teltania.foursquared.fragments.HomepageFragment;
import com.teltania.foursquared.fragments.ProfileFragment;
import com.teltania.foursquared.fragments.history.HistoryFragment;
import com.teltania.foursquared.fragments.homepage.NewHomepageFragment;
import com.teltania.foursquared.fragments.lists.ListsFragment;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingFragment;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;
import com.teltania.foursquared.services.GcmService;
import com.teltania.foursquared.services.UserAndSettingsFetchService;
import com.teltania.foursquared.util.AuthorInteractionMapper;
import com.teltania.foursquared.util.ConversionDataHandler;
import com.teltania.foursquared.widget.BottomTabGroupView;
import com.teltania.foursquared.widget.BottomTabView;
import com.teltania.foursquared.widget.HistoryBottomTabView;
import com.teltania.foursquared.widget.ReclickableTabHost;

import java.util.Calendar;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements FilterBarListener, BottomTabGroupView.VenueListener {

    public static final String ACTION_REFRESH = App.PACKAGE_NAME + ".MainActivity.ACTION_REFRESH";

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Both views are filled in by ButterKnife.bind in onCreate, so they are null until that call
     * and need a layout that has views with these ids.
     */
    @BindView(android.R.id.tabhost) ReclickableTabHost tabHost;
    @BindView(R.id.btgTabs) BottomTabGroupView btgTabs;

    /**
     * Created only once, in setupTabHost. Its selection field is read by the tab-selected listener
     * to find the previous tab and by the back-key handling to restore a tab.
     */
    private TabManager tabManager;
    /**
     * True while tabs are being added or the first tab is being chosen. The tab-selected listener
     * checks it so that a selection made by code is not logged as a user tab action.
     */
    private boolean isSettingUpTabs;

    /**
     * Indicator views created in initTabs and returned by getTabView for animation and badge
     * updates. They stay null until initTabs runs, which is why updateHistoryBadge and
     * updateMeTabIcon check them.
     */
    private BottomTabView discoTab;
    private BottomTabView listsTab;
    private HistoryBottomTabView historyTab;
    private BottomTabView meTab;

    /**
     * Created when the activity is constructed, so periodicRunnable runs on the main thread.
     * onDestroy removes any pending post of that runnable.
     */
    private final Handler handler = new Handler();
    private final DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Posted once by schedulePeriodicCheck and never reposted, so each schedule triggers at most
     * one GCM registration attempt.
     */
    private final Runnable periodicRunnable = () -> maybeStartGcm();

    /**
     * Set only after both receivers are registered on the logged-in path. The redirect and
     * early-finish paths never register them, and unregistering a receiver that was never
     * registered throws IllegalArgumentException, so onDestroy checks this flag first.
     */
    private boolean receiversRegistered = false;

    private static final String EXTRA_FRAGMENT_TAG = "extra_fragment_tag_to_open";
    private static final String EXTRA_ANONYMOUS_DATA = "anonymous_signup";
    /**
     * Key under which onSaveInstanceState stores the current tab tag for restoration in
     * initLoggedInSession.
     */
    private static final String TAB_KEY = "tab";

    /**
     * Because both CLEAR_TOP and SINGLE_TOP are set, an existing MainActivity in the task is
     * brought to the top and receives onNewIntent instead of being recreated. fragmentToTag picks
     * the tab. A null anonymousData means there is no fresh signup to apply.
     */
    public static Intent createIntent(Context context, String fragmentToTag, Signup anonymousData) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // clear any previous MainActivity instances
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        mainIntent.putExtra(EXTRA_FRAGMENT_TAG, fragmentToTag);
        mainIntent.putExtra(EXTRA_ANONYMOUS_DATA, anonymousData);
        return mainIntent;
    }

    /**
     * Opens a given tab with no signup parcel. onCreate therefore skips both the consent routing
     * and the session update.
     */
    public static Intent createIntentForFragment(Context context, String fragmentToTag) {
        return createIntent(context, fragmentToTag, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        // Must come after setContentView, because binding looks the views up in the inflated
        // layout.
        ButterKnife.bind(this);

        Intent incomingIntent = getIntent();
        Signup anonymousData = incomingIntent.getParcelableExtra(EXTRA_ANONYMOUS_DATA);
        // When another screen was started, this activity has already called finish. Returning here
        // skips all setup, so there are no tabs and receiversRegistered stays false.
        if (handleAnonymousSignup(anonymousData)) return;

        // The check runs once: the flag is set whatever the result, so the Play services error
        // action is logged at most once. isGooglePlayServicesAvailable returns
        // ConnectionResult.SUCCESS, which is 0, when the services are usable.
        if (!AppPreferences.hasCheckedPlayServices(this)) {
            boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == 0;
            if (!playServicesAvailable) {
                logAction(ActionFactory.createPlayServicesErrorAction());
            }
            AppPreferences.setCheckedPlayServices(this, true);
        }
        // The shared session is cleared only the first time, before the flag is stored.
        if (!AppPreferences.hasClearedSession(this)) {
            SessionManager.getInstance().clear();
            AppPreferences.setClearedSession(this, true);
        }

        // On the consent path the router later calls processSignupIntent, which passes a null
        // Bundle. Tab restoration then falls back to the intent extra or the stored tab index
        // instead of the saved state.
        if (isEuUserNeedingConsent(anonymousData)) {
            SignupRouter.route(this, anonymousData, () -> processSignupIntent(incomingIntent, anonymousData));
        } else {
            initLoggedInSession(anonymousData, savedInstanceState);
        }
    }

    /**
     * The captured intent is the activity's own getIntent() object. Removing the signup extra
     * therefore keeps that parcel out of the extras that initTabs hands to every tab fragment.
     */
    void processSignupIntent(Intent intent, Signup anonymousData) {
        intent.removeExtra(EXTRA_ANONYMOUS_DATA);
        initLoggedInSession(anonymousData, null);
    }

    /**
     * Returns true only after starting another activity and finishing this one. The
     * anonymous-loading case is checked before the location-permission case, and the signup data
     * is forwarded to the permission screen so it is not lost.
     */
    private boolean handleAnonymousSignup(Signup data) {
        //If anonymous, show loading screen
        if (MainActivity.shouldShowAnonymousLoading(this, data)) {
            Intent loadingIntent = AnonymousLoadingFragment.createIntent(this);
            startActivity(loadingIntent);
            finish();
            return true;
        }
        //If the location permission isn't granted yet, send the user through that process
        if (!App.getInstance().getLocationPermissions().hasLocationPermission((Context) this)) {
            Intent locationIntent = RequestLocationPermissionActivity.createIntentWithSignup(this, data);
            startActivity(locationIntent);
            finish();
            return true;
        }
        return false;
    }

    /**
     * For screens that can be opened on their own: with no signed-in user, the login screen opens
     * in their place.
     */
    public static void handleLoginState(Activity activity) {
        // A logged-in user leaves the calling activity untouched; nothing else is checked.
        if (!CurrentUserHolder.getInstance().isLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }

    /**
     * All four conditions must hold. For example, a returning user whose record is still in the
     * user database skips the loading screen even when CurrentUserHolder has no logged-in user
     * yet.
     */
    private static boolean shouldShowAnonymousLoading(Activity activity, Signup data) {
        return data == null &&
                !CurrentUserHolder.getInstance().isLoggedIn() &&
                AppPreferences.shouldLoginAnonymously(activity) &&
                !UserDbHelper.hasStoredUser(activity);
    }

    /**
     * False for a null signup or null settings. The consent screen is required only when the
     * settings mark the user as in the EU and the stored acceptance flag is unset.
     */
    private boolean isEuUserNeedingConsent(Signup data) {
        if (data != null) {
            Settings settings = data.getSettings();
            return settings != null && settings.isInEU() && !AppPreferences.hasAcceptedEuConsent(this);
        }
        return false;
    }

    /**
     * A fresh signup is applied before the isLoggedIn check below. Without this step a first login
     * would fall into the redirect-to-login branch.
     */
    private void initLoggedInSession(Signup data, Bundle savedInstanceState) {
        if (data != null) {
            // User just logged in; update current user
            ((App) getApplication()).setSession(data.getAccessToken(), data.getUser(), data.getSettings(), true);
            // Init the analytics tracker now that we have a logged in user
            AnalyticsTracker.getInstance().init(getApplicationContext(), data.getUser());
        }

        if (CurrentUserHolder.getInstance().isLoggedIn()) {
            ((App) getApplication()).initializeLoggedIn();
            App.initAnalytics(getApplication().getApplicationContext());

            // Schedule a user and settings refresh
            scheduleUserSettingsFetch();

            // Register listener for AppsFlyer conversion data
            registerAppsFlyerListener();

            maybeShowRatingPrompt();

            updateLocationStatus();

            AnalyticsTracker.getInstance().track(
                    CurrentUserHolder.getInstance().getUser(), CurrentUserHolder.getInstance().isFacebookLinked());

            schedulePeriodicCheck();

            showInitialDialog();

            // The tabs must exist before any of the tab-selection calls below, and the listeners
            // are attached here as well.
            setupTabHost(getIntent());
            setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);

            ReceiverRegistrar.registerReceivers(this);

            App.getInstance().startSession();

            // Selection priority: saved state first, then the intent's tab extra, then the stored
            // tab index. The flag keeps these programmatic selections out of the tab-action log.
            isSettingUpTabs = true;
            if (savedInstanceState != null) {
                tabHost.setCurrentTabByTag(savedInstanceState.getString(TAB_KEY));
            } else if (getIntent().hasExtra(EXTRA_FRAGMENT_TAG)) {
                // setupTabHost has just set tabHost and tabManager, so this takes the branch that
                // selects a tab by the extra's tag.
                selectTabFromIntent(getIntent());
            } else {
                // The stored index is used only when it is within the tab count. With four tabs,
                // index 3 selects "me"; index 5 is ignored and the host keeps its default tab.
                int selectedTab = AppPreferences.getSelectedTab(this);
                if (tabManager != null && tabManager.tabs.size() > selectedTab) {
                    tabHost.setCurrentTab(selectedTab);
                }
            }
            updateOrientation();
            isSettingUpTabs = false;

            // The load is marked before logging, so later creations of this activity skip the
            // block. The logged duration is now minus the logger's start; for example, a start
            // 1500 ms ago logs 1500.
            if (App.getInstance().needsInitialContentLoad()) {
                Logger.info(TAG, "shouldLogInitialContentLoad");
                App.getInstance().markInitialContentLoaded();

                final long duration = System.currentTimeMillis() - ActionLogger.getInstance().getStart();
                logAction(ActionFactory.createRelativeTimeAction(duration));
            }

            logInitialContentLoad();

            // badgeReceiver listens for the RATED_COUNT action and notificationReceiver for the
            // FRIEND_REQUEST_COUNT action. Both stay registered until onDestroy.
            registerReceiver(badgeReceiver, new IntentFilter(BadgeCounts.RATED_COUNT));
            registerReceiver(notificationReceiver, new IntentFilter(BadgeCounts.FRIEND_REQUEST_COUNT));
            receiversRegistered = true;
        } else {
            // Before redirecting, the three login indicators are written to the log.
            Logger.info(TAG, "LoggedInUser.get().isLoggedIn():" + CurrentUserHolder.getInstance().isLoggedIn());
            Logger.info(TAG, "FSUserDBUtil.isBatmanLoggedIn(getContext():" + UserDbHelper.isBatmanLoggedIn(this));
            Logger.info(TAG, "FoursquareUserUtils.isLoggedInAnonymous():" + AuthorInteractionMapper.isAnonymous());
            redirectToLogin();
        }
    }

    /**
     * A positive stored start time means an initial load is pending. Resetting it to -1 makes the
     * load record happen once; a value of 0 or -1 skips it.
     */
    private void logInitialContentLoad() {
        long start = GlobalPrefs.getInitialLoadStart(this);
        if (start > 0) {
            ContentLoadTracker.getInstance().record(ActionFactory.createLoadAction(start));
            GlobalPrefs.setInitialLoadStart(this, -1L);
        }
    }

    private void registerAppsFlyerListener() {
        // The application context is passed to both the library and the handler, so neither holds
        // a reference to this activity.
        AppsFlyerLib.getInstance().registerConversionListener(getApplicationContext(), new ConversionDataHandler(getApplicationContext()));
    }

    /**
     * Logs a connectivity action only when nothing is stored yet or the state changed. For
     * example, stored true and now false logs and stores false; stored false and now false does
     * nothing.
     */
    private void updateLocationStatus() {
        boolean hasConnection = ConnectivityUtils.hasConnection(this);

        if (!AppPreferences.hasConnectionState(this) || AppPreferences.getConnectionState(this) != hasConnection) {
            logAction(ActionFactory.createConnectivityAction(hasConnection));
            AppPreferences.setConnectionState(this, hasConnection);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            // Up navigation goes to the "disco" fragment only when it is attached and is a
            // BaseFragment. The break sits inside the if, so every other case reaches the
            // superclass.
            case android.R.id.home: {
                // Hand off event to the disco fragment.
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("disco");
                if (fragment != null && !fragment.isDetached() && fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).handleUpNavigation();
                    handled = true;
                    break;
                }
            }
            // falls through when the fragment did not handle it

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tag is saved rather than the index, and initLoggedInSession restores it with
        // setCurrentTabByTag.
        super.onSaveInstanceState(outState);
        // use this for when we restore instance state
        if (tabHost != null) {
            outState.putString(TAB_KEY, tabHost.getCurrentTabTag());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent is not stored with setIntent, so getIntent() still returns the launch
        // intent. Only the tab choice reacts to the new one.
        selectTabFromIntent(intent);
    }

    private void selectTabFromIntent(Intent intent) {
        // tabManager is null when logged-in setup never ran. In that case the tabs are only built
        // from this intent and no tab is selected.
        if (tabHost == null || tabManager == null) {
            setupTabHost(intent);
        } else {
            // Removing the upsell works in three steps. It drops the "me" fragment, tells
            // whichever homepage type is attached to remove its upsell, then resets and rebuilds
            // the tabs. The rebuild lets initTabs choose the "me" class again from the user's
            // anonymous state.
            if (intent.hasExtra("extra_fragment_remove_upsell") && intent.getBooleanExtra("extra_fragment_remove_upsell", false)) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag("me");
                if (fragment != null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(fragment);
                    // Allowing state loss lets the removal run even after onSaveInstanceState. A
                    // plain commit would throw IllegalStateException at that point, which
                    // onNewIntent can reach while the activity is paused.
                    ft.commitAllowingStateLoss();
                }

                Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("disco");
                if (homeFragment != null && !homeFragment.isDetached()) {
                    if (homeFragment instanceof NewHomepageFragment) {
                        ((NewHomepageFragment) homeFragment).removeUpsell();
                    } else if (homeFragment instanceof HomepageFragment) {
                        ((HomepageFragment) homeFragment).removeUpsell();
                    }
                }
                tabManager.reset();
                initTabs(intent);
            }
            // Only "lists", "history" and "me" are matched. Any other value, an empty string or a
            // missing extra opens "disco"; for example, "search" opens "disco".
            String fragmentTagToOpen = intent.getStringExtra(EXTRA_FRAGMENT_TAG);
            if (!TextUtils.isEmpty(fragmentTagToOpen)) {
                if ("lists".equals(fragmentTagToOpen)) {
                    tabHost.setCurrentTabByTag("lists");
                } else if ("history".equals(fragmentTagToOpen)) {
                    tabHost.setCurrentTabByTag("history");
                } else if ("me".equals(fragmentTagToOpen)) {
                    tabHost.setCurrentTabByTag("me");
                } else {
                    tabHost.setCurrentTabByTag("disco");
                }
            } else {
                tabHost.setCurrentTabByTag("disco");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Facebook codes and 545 go to "me" first, then "disco". The numeric checks come before
        // RequestCodes.isRequestCode, so codes 545 and 33 always take their own branch. Codes
        // matched by none of these reach only the superclass.
        if (FacebookSdk.isFacebookRequestCode(requestCode) || requestCode == 545) {
            Fragment meSelectionFragment = getSupportFragmentManager().findFragmentByTag("me");
            if (meSelectionFragment != null && !meSelectionFragment.isDetached()) {
                meSelectionFragment.onActivityResult(requestCode, resultCode, data);
            }
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("disco");
            if (fragment != null && !fragment.isDetached()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 33) {
            Fragment discoFragment = getSupportFragmentManager().findFragmentByTag("disco");
            if (discoFragment != null && !discoFragment.isDetached()) {
                discoFragment.onActivityResult(requestCode, resultCode, data);
            }
            Fragment historyFragment = getSupportFragmentManager().findFragmentByTag("history");
            if (historyFragment != null && !historyFragment.isDetached()) {
                historyFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else if (RequestCodes.isRequestCode(requestCode)) {
            Fragment historyFragment = getSupportFragmentManager().findFragmentByTag("history");
            if (historyFragment != null && !historyFragment.isDetached()) {
                historyFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private BottomTabView createBottomTab(int id, int stateIdResource, int titleResource, String tag) {
        // The tab widget is passed as parent only for layout parameters, with attachToRoot false.
        // The TabHost attaches the view when it becomes the spec's indicator.
        BottomTabView tab = (BottomTabView) LayoutInflater.from(this).inflate(R.layout.bottom_tab, tabHost.getTabWidget(), false);
        tab.setText(titleResource);
        tab.setImage(stateIdResource);
        tab.setTag(tag);
        tab.setId(id);
        return tab;
    }

    private BottomTabView createBottomTabWithDrawable(int id, Drawable drawable, int titleResource, String tag) {
        BottomTabView tab = (BottomTabView) LayoutInflater.from(this).inflate(R.layout.bottom_tab, tabHost.getTabWidget(), false);
        tab.setText(titleResource);
        tab.setImage(drawable);
        tab.setTag(tag);
        tab.setId(id);
        return tab;
    }

    private HistoryBottomTabView createHistoryTab(int id, int stateIdResource, int titleResource, String tag) {
        // Uses the badge layout, whose root must be a HistoryBottomTabView or this cast throws
        // ClassCastException.
        HistoryBottomTabView tab = (HistoryBottomTabView) LayoutInflater.from(this).inflate(R.layout.bottom_tab_with_badge, tabHost.getTabWidget(), false);
        tab.setText(titleResource);
        tab.setImage(stateIdResource);
        tab.setTag(tag);
        tab.setId(id);
        return tab;
    }

    private void addTab(BottomTabView bottomTab, String tag, Class<?> clss, Bundle args) {
        TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(bottomTab);
        // A null argument Bundle is replaced with an empty one, so TabManager always receives a
        // Bundle.
        tabManager.add(spec, clss, args != null ? args : new Bundle());
    }

    private void setupTabHost(Intent intent) {
        // TabHost needs setup() before tabs can be added. Because the TabManager is created only
        // once, repeated calls reattach the listeners without adding the tabs twice.
        tabHost.setup();
        tabHost.getTabWidget().setDividerDrawable(R.drawable.btg_item_divider);
        if (tabManager == null) {
            tabManager = new TabManager(this, tabHost, R.id.realtabcontent);
            initTabs(intent);
        }

        tabHost.setOnTabSelectedListener(tabSelectedListener);
        tabHost.setOnTabReselectedListener(tabReselectedListener);
    }

    /**
     * The order of the addTab calls fixes the tab indexes: disco 0, lists 1, history 2, me 3. The
     * stored selected-tab preference holds such an index, so reordering changes which tab is
     * restored. Every fragment gets the same intent extras as arguments.
     */
    public void initTabs(Intent intent) {
        isSettingUpTabs = true;
        Bundle tabArguments = intent.getExtras();

        discoTab = createBottomTabWithDrawable(R.id.tab_home, DimensionUtil.getDrawable(this, R.drawable.ic_tab_home), R.string.tab_home, "disco");
        listsTab = createBottomTabWithDrawable(R.id.tab_profile, DimensionUtil.getDrawable(this, R.drawable.ic_tab_lists), R.string.tab_lists, "lists");
        // The history and me tabs get image resource 0 here; their real images are set right after
        // by updateHistoryBadge and updateMeTabIcon.
        historyTab = createHistoryTab(R.id.tab_furshimmy, 0, R.string.tab_history, "history");
        meTab = createBottomTab(R.id.tab_more, 0, R.string.tab_me, "me");

        // The homepage class depends on a feature flag or a local preference. onKeyDown and
        // selectTabFromIntent handle both classes.
        if (FeatureFlags.isEnabled("newHomepage") || AppPreferences.isNewHomepageEnabled(this)) {
            addTab(discoTab, "disco", NewHomepageFragment.class, tabArguments);
        } else {
            addTab(discoTab, "disco", HomepageFragment.class, tabArguments);
        }
        addTab(listsTab, "lists", ListsFragment.class, tabArguments);
        addTab(historyTab, "history", HistoryFragment.class, tabArguments);
        updateHistoryBadge();

        // getUser() is dereferenced without a check, so initTabs needs a current user to be set.
        if (CurrentUserHolder.getInstance().getUser().isAnonymous()) {
            addTab(meTab, "me", UpsellOnboardingFragment.class, tabArguments);
        } else {
            addTab(meTab, "me", ProfileFragment.class, tabArguments);
        }
        updateMeTabIcon();

        isSettingUpTabs = false;
    }

    /**
     * A positive unrated count shows the two-state drawable plus the number; zero or less shows
     * the grey icon with count 0. For example, 3 unrated gives a badge reading 3.
     */
    public void updateHistoryBadge() {
        if (historyTab != null) {
            int unratedCount = BadgeCounts.getInstance().getUnratedCount();
            boolean showBadge = unratedCount > 0;
            if (showBadge) {
                Drawable imageHistoryTab = DimensionUtil.getDrawable(this, R.drawable.history_ic_bottom_bar, R.drawable.history_ic_bottom_bar_active);
                historyTab.setImage(imageHistoryTab);
                historyTab.setCount(unratedCount);
            } else {
                Drawable imageHistoryTab = DimensionUtil.getDrawable(this, R.drawable.ic_tab_history_new_grey100);
                historyTab.setImage(imageHistoryTab);
                historyTab.setCount(0);
            }
        }
    }

    public void updateMeTabIcon() {
        if (meTab != null) {
            Drawable imageRegularMeTabIcon = DimensionUtil.getDrawable(this, R.drawable.ic_tab_profile, R.drawable.ic_tab_profile_attention);
            Drawable imageAttentionMeTabIcon = DimensionUtil.getDrawable(this, R.drawable.ic_tab_profile_attention_2);

            // With a positive notification count the two-resource drawable is used; otherwise the
            // single attention drawable is used.
            boolean showBadge = BadgeCounts.getInstance().getNotificationCount() > 0;

            Drawable imageMeTab = showBadge ? imageRegularMeTabIcon : imageAttentionMeTabIcon;
            meTab.setImage(imageMeTab);
        }
    }

    /**
     * Order on selection: log the action (skipped during setup), animate the new tab active, then
     * animate inactive the tab named by tabManager.selection when its tag differs. The bar's
     * translation is reset to 0 so the bar is fully shown, and the orientation rule is reapplied.
     */
    private final ReclickableTabHost.OnTabSelectedListener tabSelectedListener = new ReclickableTabHost.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int tabId, String tag) {
            if (!isSettingUpTabs) {
                // mapTabToLogName returns null for any tag outside the four known ones.
                Action action = ActionFactory.createTabAction(tabId, mapTabToLogName(tag));
                if (tag.equals("history")) {
                    action.putToDetails("unratedCount", String.valueOf(BadgeCounts.getInstance().getUnratedCount()));
                }
                ActionLogger.getInstance().log(action);
            }
            BottomTabView tab = getTabView(tag);
            if (tab != null) {
                tab.animateActive();
            }

            // tabManager.selection is read as the previous tab; when it is null, as on the first
            // selection, no tab is animated inactive.
            TabManager.TabSelection lastSelection = tabManager.selection;
            if (lastSelection != null && !lastSelection.tag.equals(tag)) {
                BottomTabView lastTab = getTabView(lastSelection.tag);
                if (lastTab != null) {
                    lastTab.animateInactive();
                }
            }

            // The here-venue view in the bar appears only on the "disco" tab.
            if (tag.equals("disco")) {
                btgTabs.showHereVenue();
            } else {
                btgTabs.hideHereVenue();
            }
            btgTabs.setTranslationY(0f);

            updateOrientation();
        }
    };

    // Reselecting a tab asks its content to scroll back to the top
    private final ReclickableTabHost.OnTabReselectedListener tabReselectedListener =
            (tabId, tag) -> EventBus.getInstance().post(new ScrollToTopEvent());

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The tab-restore branch runs only when the "disco" fragment is missing, detached or not a
        // homepage type. When a homepage is attached but has nothing to close, the key goes on to
        // the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Use back button to first exit out of explore search.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("disco");
            if (fragment != null && !fragment.isDetached() && (fragment instanceof HomepageFragment || fragment instanceof NewHomepageFragment)) {
                if (fragment instanceof NewHomepageFragment) {
                    NewHomepageFragment newHomepageFragment = (NewHomepageFragment) fragment;
                    if (newHomepageFragment.isHeaderCollapsible()) {
                        newHomepageFragment.handleUpNavigation();
                        // Returning false without calling super skips the superclass handling of
                        // the back key.
                        return false;
                    }
                } else if (fragment instanceof HomepageFragment) {
                    HomepageFragment homepageFragment = (HomepageFragment) fragment;
                    if (homepageFragment.isExploreActive()) {
                        homepageFragment.handleUpNavigation();
                        return false;
                    }
                }
            } else if (tabHost != null && tabManager != null) {
                // Hijack the BACK keypress to keep users on the corresponding tab
                if (tabManager.selection != null && !TextUtils.isEmpty(tabManager.selection.tag)) {
                    String currentTab = tabManager.selection.tag;
                    tabHost.setCurrentTabByTag(currentTab);
                    tabManager.selection = null;
                } else {
                    // Set current tab to Explore when there is no previous selection
                    tabHost.setCurrentTabByTag("disco");
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both icons are refreshed on every resume from the current BadgeCounts values.
        updateMeTabIcon();
        updateHistoryBadge();

        // Return to the login screen when the stored user reports a logout
        UserDbHelper.observeUser(this)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLogoutRequested);
    }

    /**
     * True clears the current user and opens login; false leaves the screen as it is.
     */
    void onLogoutRequested(Boolean aBoolean) {
        if (aBoolean) {
            CurrentUserHolder.clear();
            redirectToLogin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (tabHost != null) {
            // Stores the tab index that initLoggedInSession falls back to when there is no saved
            // state or tab extra.
            AppPreferences.setSelectedTab(this, tabHost.getCurrentTab());
        }

        // saveLastActiveTime runs 200 ms after the pause on a new main-thread Handler. It records
        // the time only if AppSession no longer reports the app in the foreground by then.
        new Handler().postDelayed(() -> saveLastActiveTime(), 200L);
    }

    void saveLastActiveTime() {
        // If the app is in the foreground, don't record the last active time.
        if (!AppSession.getInstance().isForeground()) {
            AppPreferences.setLastActiveTime(this, System.currentTimeMillis());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(periodicRunnable);
        // Destroying the activity stores 0 as the last active time, replacing any time saved on
        // pause.
        AppPreferences.setLastActiveTime(this, 0L);

        if (receiversRegistered) {
            unregisterReceiver(notificationReceiver);
            unregisterReceiver(badgeReceiver);
        }
    }

    private void showInitialDialog() {
        // Shown only to anonymous users while the preference allows it. The dismiss listener and
        // the button both clear the preference, so the dialog appears at most once.
        if (AuthorInteractionMapper.isAnonymous() && AppPreferences.shouldShowWelcomeDialog(this)) {
            final AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setOnDismissListener(this::onDialogDismissed);

            View view = getLayoutInflater().inflate(R.layout.dialog_welcome, null);
            dialog.setView(view);

            final TextView buttonDialog = (TextView) view.findViewById(R.id.buttonDialogOk);
            // Build flavor check
            if ("beta".equals("automation")) {
                buttonDialog.setContentDescription(ContentLoadTracker.getInstance().getDescription());
            }
            buttonDialog.setOnClickListener(clicked -> onDialogButtonClicked(dialog, clicked));
            dialog.show();
        }
    }

    void onDialogDismissed(DialogInterface dialog) {
        AppPreferences.setShowWelcomeDialog(this, false);
    }

    void onDialogButtonClicked(AlertDialog dialog, View view) {
        AppPreferences.setShowWelcomeDialog(this, false);
        dialog.dismiss();
    }

    private void maybeShowRatingPrompt() {
        // The variable holds the first-open time. A value of -1 means none is stored yet, so the
        // first call only records it and returns.
        long lastActiveTime = AppPreferences.getFirstOpenTime(this, -1L);
        if (lastActiveTime == -1) {
            AppPreferences.setFirstOpenTime(this);
            return;
        }

        // Milliseconds since first open divided by 3,600,000 gives hours. The prompt is allowed
        // from 24 hours up to but not including 192; for example, 30 hours qualifies and 200 does
        // not. The shown flag is set before starting, so the prompt runs at most once.
        double lastActiveHours = (System.currentTimeMillis() - lastActiveTime) / 3600000.0;
        if (24 <= lastActiveHours && lastActiveHours < 192) {
            if (!AppPreferences.hasShownRatingPrompt(this)) {
                AppPreferences.setShownRatingPrompt(this);
                StartupHelper.start(this);
            }
        }
    }

    private void scheduleUserSettingsFetch() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.add(Calendar.SECOND, 15);

        // Create an intent and wrap it in a pending intent. Fire 15 seconds into the future
        Intent intent = new Intent(this, UserAndSettingsFetchService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent each time.
        // AlarmManager.set cancels an earlier alarm for that PendingIntent, so only the latest
        // 15-second fetch stays scheduled.
        PendingIntent service = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Set the alarm
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), service);
    }

    void maybeStartGcm() {
        // Registration is attempted only while GcmPrefs reports no registration.
        if (!GcmPrefs.getInstance().isRegistered()) {
            GcmService.registerWithoutTokenBackup(this);
        }
    }

    private void schedulePeriodicCheck() {
        // Runs the GCM check once, 60,000 ms (one minute) after logged-in setup.
        handler.postDelayed(periodicRunnable, 60000);
    }

    private void redirectToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack behind the login screen.
        finish();
    }

    private void updateOrientation() {
        // The "disco" tab locks portrait. Other tabs release the lock only when an orientation is
        // currently requested, which avoids a redundant call.
        if ("disco".equals(tabHost.getCurrentTabTag())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Only "disco" is renamed, to "home"; the other three tags are logged as they are, and
     * anything else maps to null.
     */
    private static String mapTabToLogName(String tag) {
        if ("disco".equals(tag)) {
            return "home";
        } else if ("lists".equals(tag)) {
            return "lists";
        } else if ("history".equals(tag)) {
            return "history";
        } else if ("me".equals(tag)) {
            return "me";
        }
        return null;
    }

    private BottomTabView getTabView(String tag) {
        if ("disco".equals(tag)) {
            return discoTab;
        } else if ("lists".equals(tag)) {
            return listsTab;
        } else if ("history".equals(tag)) {
            return historyTab;
        } else if ("me".equals(tag)) {
            return meTab;
        }
        return null;
    }

    /**
     * Last state reported by onScrollStateChanged. It starts at 0, which equals SCROLL_STATE_IDLE,
     * so onScrolled moves nothing until dragging or settling is reported.
     */
    private int scrollState;

    @Override
    public void onScrollStateChanged(int scrollState) {
        this.scrollState = scrollState;
        switch (this.scrollState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // When a scroll stops, the bar snaps over 100 ms to fully shown or fully hidden,
                // depending on which half it is in.
                if (isTabsVisible()) {
                    //Animate Show
                    btgTabs.animate().setDuration(100L).setInterpolator(interpolator).translationY(0).start();
                } else {
                    //Animate Hide
                    btgTabs.animate().setDuration(100L).setInterpolator(interpolator).translationY(btgTabs.getEffectiveHeight()).start();
                }
                break;
        }
    }

    @Override
    public void onScrolled(int dy) {
        // The bar follows the scroll and is clamped between 0 and its effective height. For
        // example, with height 150 and translation 120, dy 50 gives 170, clamped to 150 (hidden);
        // dy -200 gives -80, clamped to 0.
        float newYPosition = btgTabs.getTranslationY() + dy;
        switch (scrollState) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
            case RecyclerView.SCROLL_STATE_SETTLING:
                int maxHeight = btgTabs.getEffectiveHeight();
                if (newYPosition > maxHeight) {
                    newYPosition = maxHeight;
                } else if (newYPosition < 0) {
                    newYPosition = 0;
                }
                btgTabs.setTranslationY(newYPosition);
                break;
        }
    }

    @Override
    public void showTabs() {
        // Slides the bar fully into view whatever the current scroll state.
        btgTabs.animate().setDuration(100L).setInterpolator(interpolator).translationY(0).start();
    }

    @Override
    public void onVenueSelected(Venue venue) {
        // Called by the bar group's venue listener; the chosen venue is shown back in the bar.
        btgTabs.setHereVenue(venue);
    }

    private boolean isTabsVisible() {
        // The bar counts as visible while less than half of it is off screen. With height 150, a
        // translation of 74 snaps shown and 75 snaps hidden.
        return btgTabs.getTranslationY() < btgTabs.getEffectiveHeight() / 2f;
    }

    private final BroadcastReceiver badgeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getExtras() != null) {
                int unratedCount = intent.getExtras().getInt(BadgeCounts.UNRATED_COUNT);
                int ratedCount = intent.getExtras().getInt(BadgeCounts.RATED_COUNT);

                // Since && binds tighter than ||, this holds when exactly one count is positive.
                // For example, unrated 2 and rated 0 refreshes; 2 and 1, or 0 and 0, does nothing.
                if (unratedCount > 0 && ratedCount == 0 || unratedCount == 0 && ratedCount > 0) {
                    SessionState.getInstance().setNeedsRefresh(true);
                    updateHistoryBadge();
                }
            }
        }
    };

    private final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(TAG, "Refresh notification count broadcast received.");
            int notificationCount = intent.getExtras().getInt(BadgeCounts.NOTIFICATION_COUNT);
            int friendsRequestCount = intent.getExtras().getInt(BadgeCounts.FRIEND_REQUEST_COUNT);

            // Same exactly-one-positive rule, applied to the notification and friend-request
            // counts, before refreshing the me-tab icon.
            if (notificationCount > 0 && friendsRequestCount == 0 || notificationCount == 0 && friendsRequestCount > 0) {
                updateMeTabIcon();
            }
        }
    };
}
