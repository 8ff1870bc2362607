/*
 * Shows one venue's page as a single scrolling list whose rows come from a merge adapter that is
 * rebuilt section by section. onCreate turns the fragment arguments into a venue object and a
 * venueSource level (0 = id only, 1 = partial, 2 = full). It also sets up helpers and subscribes
 * to app-wide event streams on the main thread. onActivityCreated starts the venue request unless
 * its callback already has a response, then builds the list. populateList picks its sections from
 * networkState and venueSource, and can be called again to redraw the page. A refresh asked for
 * while the fragment is not resumed is held in needsRefresh and run in onResume, and while resumed
 * a logged-out signal sends the user back to the main screen.
 */
package com.teltania.foursquared.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.AppEventBus;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.FragmentRequestCallback;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.text.RobotoBlackSpan;
import com.ixtaren.common.util.analytics.SwarmEvents;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.AttributionLogo;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.lib.types.Target;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.ixtaren.lib.types.VenuePageConfig;
import com.ixtaren.lib.types.VenueRelatedResponse;
import com.ixtaren.lib.types.VenueRelatedSection;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.location.LocManager;
import com.ixtaren.network.RequestExecutor;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingDialog;
import com.teltania.foursquared.util.AdActionListener;
import com.teltania.foursquared.util.AddToListUtils;
import com.teltania.foursquared.util.FragmentParamsUtils;
import com.teltania.foursquared.util.SaveVenueUtils;
import com.teltania.foursquared.util.SessionUtil;
import com.teltania.foursquared.util.SwarmUtils;
import com.teltania.foursquared.util.TargetNavigator;
import com.teltania.foursquared.util.VenueActionUtils;
import com.teltania.foursquared.widget.AttributionLogoView;
import com.teltania.foursquared.widget.FacePileView;
import com.teltania.foursquared.widget.IgnoreTouchListView;
import com.teltania.foursquared.widget.MapAndInfoListener;
import com.teltania.foursquared.widget.SearchNearVenueView;
import com.teltania.foursquared.widget.TipItemListener;
import com.teltania.foursquared.widget.TipListAdapter;
import com.teltania.foursquared.widget.TippetListStyle;
import com.teltania.foursquared.widget.VenueActionsListener;
import com.teltania.foursquared.widget.VenueActionsView;
import com.teltania.foursquared.widget.VenueJustificationListAdapter;
import com.teltania.foursquared.widget.VenueMapAndInfoContainerView;
import com.teltania.foursquared.widget.VenuePhotoHeader;
import com.teltania.foursquared.widget.VenueRatingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VenueFragment extends BaseListFragment {

    /**
     * Every extra key below is this prefix plus a suffix, so the keys are namespaced by the
     * class's simple name, for example "VenueFragment.EXTRA_VENUE_ID".
     */
    public static final String LOG_TAG = VenueFragment.class.getSimpleName();
    public static final String EXTRA_VENUE_ID = LOG_TAG + ".EXTRA_VENUE_ID";
    public static final String EXTRA_VENUE_PARTIAL = LOG_TAG + ".EXTRA_VENUE_PARTIAL";
    public static final String EXTRA_VENUE = LOG_TAG + ".EXTRA_VENUE";
    public static final String EXTRA_PROMOTED_TIP_ID = LOG_TAG + ".EXTRA_PROMOTED_TIP_ID";
    public static final String EXTRA_SEARCH_TIP_ID = LOG_TAG + ".EXTRA_SEARCH_TIP_ID";
    public static final String EXTRA_CONTEXT_TASTE_IDS = LOG_TAG + ".EXTRA_CONTEXT_TASTE_IDS";
    public static final String EXTRA_SUGGESTION_ID = LOG_TAG + ".EXTRA_SUGGESTION_ID";
    public static final String EXTRA_REFERRER_NAME = LOG_TAG + ".EXTRA_REFERRER_NAME";
    public static final String EXTRA_REFERRAL_VIEW = LOG_TAG + ".EXTRA_REFERRAL_VIEW";
    public static final String EXTRA_JUSTIFICATION = LOG_TAG + ".EXTRA_JUSTIFICATION";
    public static final String EXTRA_SELECTED_TASTE = LOG_TAG + ".EXTRA_SELECTED_TASTE";
    public static final String EXTRA_JUMP_TO_MY_TIPS = LOG_TAG + ".EXTRA_JUMP_TO_MY_TIPS";
    public static final String EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER = LOG_TAG + ".EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER";

    /**
     * Passed as the compose source to the tip composer, the list dialogs and list analytics, and
     * returned by getSourceName.
     */
    private static final String SOURCE_NAME = "batman-venue-page";

    /**
     * Keyed by tip group type and filled only when addTipGroups runs with updateOnly false, which
     * clears it first. Each holder owns one header view and one TipListAdapter that also sit in
     * the merge adapter. The scroll methods look up the "promoted" and "self" keys here.
     */
    private final Map<String, SectionHolder> groupViewHolders = new HashMap<>();
    final Set<String> expandedGroupIds = new HashSet<>();
    final Set<String> collapsedGroupIds = new HashSet<>();
    final Set<String> shownSectionIds = new HashSet<>();
    final Set<String> loadedSectionIds = new HashSet<>();

    /**
     * Not private, so other classes in this package, such as the listener objects built with this
     * fragment, can reach it. onCreate replaces it with the parceled venue or with a fresh Venue
     * that holds only an id.
     */
    Venue venue;
    private String promotedTipId;
    private String searchTipId;
    private String suggestionId;
    private List<String> tasteIds;
    /**
     * Both are read during list building. With relatedSections null the related sections are
     * skipped. With pageConfig null the tip list has no cap and no "more tips" button is added.
     */
    ArrayList<VenueRelatedSection> relatedSections;
    VenuePageConfig pageConfig;
    boolean scrolledToTips;
    boolean jumpToMyTips;
    boolean jumpToPromotedTips;
    private String referrerName;
    String referrer;
    private String referralView;
    /**
     * When non-null, populateList shows only the header, rating, map and an error view with a
     * retry button, instead of the venue content.
     */
    private com.ixtaren.network.NetworkErrorType networkState;
    private VenueJustification justification;
    ImageAd imageAd;
    /**
     * Set by refreshIfNeeded when a refresh is wanted while the fragment is not resumed; onResume
     * runs the refresh and refreshIfNeeded clears the flag.
     */
    boolean needsRefresh;
    /**
     * Set the first time populateList logs the viewed analytics event with a non-empty referrer,
     * so later rebuilds of the list do not log it again.
     */
    private boolean tipsRequested;

    /**
     * appIndexUri is built in onStart and passed back to viewEnd in onStop, so the same URI opens
     * and closes the indexed view. loggedOutSubscription lives only between onResume and onPause.
     */
    private Uri appIndexUri;
    private GoogleApiClient appIndexClient;
    private rx.Subscription loggedOutSubscription;

    // venueSource is an indication of where this venue object came from.
    // 0 means it only had an id, this means we need a
    // network request to fill it up. 1 means it had a partial venue and 2 means
    // it had a complete venue. Ideally we should have a complete venue before
    // trying to show it on the screen.
    int venueSource;
    /**
     * Only when true does the full-venue layout append the search-near row.
     */
    boolean showSearchNear;
    /**
     * Stays null when the display width is not positive, and is passed to the venue request as it
     * is.
     */
    private Integer photoWidth;

    VenueActionsView actionsView;
    private VenuePhotoHeader photoHeader;
    /**
     * Pixel offset read in configureActionBar and added to the photo header's Y position on every
     * scroll.
     */
    private int photoHeaderOffset;
    private Toolbar toolbar;

    /**
     * Replaced with a new instance on every populateList. Sections are appended in call order, and
     * that order is the row order of the list.
     */
    private com.commonsware.cwac.merge.MergeAdapter adapter;
    /**
     * Created lazily on the first photo-upload progress and kept for reuse.
     */
    private ProgressDialog progressDialog;

    VenueTipListener tipListener;
    com.teltania.foursquared.widget.RatingHelper ratingHelper;
    com.ixtaren.common.app.support.PhotoUploadHelper photoUploadHelper;
    private UpsellOnboardingDialog upsellDialog;

    /**
     * Each event listener is built with this fragment at construction and attached in
     * subscribeToEvents. As final fields, the same instances are used for every subscription.
     */
    private final rx.functions.Action1<Venue.RateOption> rateOptionListener = new VenueRateOptionSubscriber(this);

    private final rx.functions.Action1<Tip> tipAddedListener = new VenueTipAddedSubscriber(this);
    private final rx.functions.Action1<Tip> tipChangedListener = new VenueTipChangedSubscriber(this);
    private final rx.functions.Action1<Venue> venueChangedListener = new VenueChangedSubscriber(this);
    private final rx.functions.Action1<Taste> tasteListener = new VenueTasteSubscriber(this);
    private final rx.functions.Action1<AddTip> addTipListener = new VenueAddTipSubscriber(this);

    private com.teltania.foursquared.widget.RatingViewListener ratingListener
            = new VenueRatingClickListener(this);
    private com.teltania.foursquared.widget.PhotoHeaderListener photoHeaderListener
            = new VenuePhotoHeaderClickListener(this);
    private final AdActionListener adClickListener = new VenueAdCallback(this);
    private View.OnClickListener moreTipsClickListener = this::onMoreTipsClicked;
    private com.teltania.foursquared.widget.TippetClickListener tippetListener
            = new VenueTippetClickListener(this);
    private final MapAndInfoListener mapListener = new VenueMapClickListener(this);
    /**
     * Its hasResponse decides whether onActivityCreated fetches, and its request key lets
     * fetchVenue and updateProgress ask whether the venue request is already running.
     */
    private final FragmentRequestCallback<TwoResponses<VenueResponse, VenueRelatedResponse>> venueRequestCallback
            = new VenueRequestCallback(this);
    private final com.ixtaren.network.RequestCallback<PhotoResponse> photoRequestCallback
            = new VenuePhotoUploadCallback(this);
    private final com.teltania.foursquared.widget.RelatedItemListener relatedListener
            = new VenueRelatedClickListener(this);
    private final TipItemListener tipGroupListener = new VenueTipGroupClickListener(this);
    private final VenueActionsListener actionsListener = new VenueActionsClickListener(this);

    /**
     * Calls notifyDataSetChanged on each TipListAdapter from the last full addTipGroups pass, so
     * edited tips redraw without rebuilding the merge adapter.
     */
    final void refreshAdapters() {
        for (SectionHolder holder : groupViewHolders.values()) {
            holder.tipAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Linear scan of the venue's tastes, skipping null tastes and tastes without an id. Returns
     * false when the venue has no tastes at all. tasteId must be non-null whenever a taste with an
     * id is present, because equals is called on it.
     */
    private boolean hasTaste(String tasteId) {
        if (venue != null
                && venue.getTastes() != null
                && venue.getTastes().size() != 0) {
            for (Taste taste : venue.getTastes()) {
                if (taste != null && !TextUtils.isEmpty(taste.getId()) && tasteId.equals(taste.getId())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    /**
     * Parses the arguments before super.onCreate, so missing arguments finish the host activity
     * and return early. Otherwise it reads the optional flags and ids, resolves the venue with its
     * venueSource level, enables beaming, sizes the photo width and subscribes to events.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The App Indexing client exists only when the config flag is on; onStart and onStop check
        // both the flag and the client before using it.
        if (com.ixtaren.common.config.AppConfig.getInstance().isAppIndexingEnabled()) {
            appIndexClient = new GoogleApiClient.Builder(App.getContext())
                    .addApi(AppIndex.API).build();
        }

        photoUploadHelper = new com.ixtaren.common.app.support.PhotoUploadHelper();
        ratingHelper = new com.teltania.foursquared.widget.RatingHelper();
        venue = new Venue(); // never leave the venue null
        imageAd = null;

        // Handle our given arguments, we need to have at least a venue id or
        // a partial venue object.
        Bundle extras = getArguments();
        // With no arguments there is no venue to show, so the host activity is finished and the
        // rest of setup is skipped.
        if (extras == null) {
            com.ixtaren.util.FsLog.e(LOG_TAG, "VenueFragment must be given a venue id or a venue parcel as intent extras.");
            getActivity().finish();
            return;
        }

        // setHasOptionsMenu makes the host call onCreateOptionsMenu and onOptionsItemSelected for
        // this fragment.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // A venue id beamed to this device takes precedence over the given id.
        String venueId = com.ixtaren.util.NfcBeamHelper.getInstance().getBeamedId(getActivity().getIntent());
        // The beamed id is written into the arguments, so it only takes effect through the id
        // branch below. If EXTRA_VENUE or EXTRA_VENUE_PARTIAL is present, that venue still wins.
        if (!TextUtils.isEmpty(venueId)) {
            extras.putString(VenueFragment.EXTRA_VENUE_ID, venueId);
        }

        jumpToMyTips = extras.getBoolean(VenueFragment.EXTRA_JUMP_TO_MY_TIPS, false);
        jumpToPromotedTips = extras.getBoolean(VenueFragment.EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER, false);
        promotedTipId = extras.getString(EXTRA_PROMOTED_TIP_ID);
        searchTipId = extras.getString(EXTRA_SEARCH_TIP_ID);
        suggestionId = extras.getString(EXTRA_SUGGESTION_ID);
        referrerName = extras.getString(EXTRA_REFERRER_NAME);
        if (extras.containsKey(EXTRA_REFERRAL_VIEW)) {
            referralView = extras.getString(EXTRA_REFERRAL_VIEW);
        }

        // The selected taste comes first, then the context taste ids in order, and duplicates are
        // kept. For example, selected "a" with context ["b","a"] gives ["a","b","a"]. The list is
        // sent with every venue request.
        tasteIds = new ArrayList<>();
        Taste selectedTaste = extras.getParcelable(EXTRA_SELECTED_TASTE);
        if (selectedTaste != null) {
            tasteIds.add(selectedTaste.getId());
        }
        ArrayList<String> extraTasteIds = extras.getStringArrayList(EXTRA_CONTEXT_TASTE_IDS);
        if (extraTasteIds != null) {
            tasteIds.addAll(extraTasteIds);
        }

        // Checked from the most to the least complete source, so a bundle holding both a full and
        // a partial venue uses the full one. With none of the three keys present, the activity is
        // finished.
        if (extras.containsKey(EXTRA_VENUE)) {
            venueSource = 2;
            venue = (Venue) extras.getParcelable(EXTRA_VENUE);
        } else if (extras.containsKey(EXTRA_VENUE_PARTIAL)) {
            venueSource = 1;
            venue = (Venue) extras.getParcelable(EXTRA_VENUE_PARTIAL);
        } else if (extras.containsKey(EXTRA_VENUE_ID)) {
            venueId = extras.getString(EXTRA_VENUE_ID);
            venueSource = 0;
            Venue tmpVenue = new Venue();
            tmpVenue.setId(venueId);
            venue = tmpVenue;
        } else {
            com.ixtaren.util.FsLog.e(LOG_TAG, "VenueFragment must be given a venue id or a venue parcel as intent extras.");
            getActivity().finish();
            return;
        }

        if (extras.containsKey(EXTRA_JUSTIFICATION)) {
            justification = extras.getParcelable(EXTRA_JUSTIFICATION);
        }

        // A fresh instance starts with no pending refresh.
        needsRefresh = false;

        // Enable beaming of this venue.
        com.ixtaren.util.NfcBeamHelper.getInstance().enableBeam(getActivity(), venue.getId(), "application/com.teltania.foursquared.beam.venue", VenueActivity.getBeamTarget());

        // The screen width in pixels and 40dp converted to pixels go to FacePileView.computeSize,
        // and the result becomes the photo width sent with the venue request. A width of 0 leaves
        // photoWidth null.
        WindowManager w = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        w.getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        if (width > 0)
            photoWidth = FacePileView.computeSize(width, com.ixtaren.common.util.DimenUtils.dpToPx(40));

        // Created after the venue is resolved, since the listener is built with this fragment.
        tipListener = new VenueTipListener(this);

        // Subscribing last means no event is handled before the venue and helpers above exist.
        subscribeToEvents();
    }

    /**
     * Six streams are wired up. Each is bound to the fragment lifecycle by the base class's
     * lifecycleTransformer and delivered on the main thread, so the listeners can touch views. Tip
     * has two streams: updates go to the tip-added listener and edits go to the tip-changed
     * listener.
     */
    private void subscribeToEvents() {
        AppEventBus.getInstance().observeActions(Venue.RateOption.class)
            .compose(lifecycleTransformer())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(rateOptionListener);

        AppEventBus.getInstance().observeUpdates(Taste.class)
            .compose(lifecycleTransformer())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(tasteListener);

        AppEventBus.getInstance().observeUpdates(Tip.class)
                .compose(lifecycleTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tipAddedListener);

        AppEventBus.getInstance().observeEdits(Tip.class)
                .compose(lifecycleTransformer())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tipChangedListener);

        AppEventBus.getInstance().observeActions(AddTip.class)
            .compose(lifecycleTransformer())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(addTipListener);

        AppEventBus.getInstance().observeUpdates(Venue.class)
            .compose(lifecycleTransformer())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(venueChangedListener);
    }

    /**
     * Connects the indexing client and records a view of this venue, using a web URI and an app
     * URI that both end with the venue id.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (com.ixtaren.common.config.AppConfig.getInstance().isAppIndexingEnabled() && appIndexClient != null) {
            appIndexClient.connect();
            Uri webLink = Uri.parse("https://ixtaren.com/v/" + venue.getId());
            appIndexUri = Uri.parse("android-app://com.teltania.foursquared/http/ixtaren.com/v/" + venue.getId());

            AppIndex.AppIndexApi.view(appIndexClient, getActivity(), appIndexUri, venue.getName(), webLink, null);
        }
    }

    /**
     * Ends the indexed view with the URI built in onStart, then disconnects, mirroring onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (com.ixtaren.common.config.AppConfig.getInstance().isAppIndexingEnabled() && appIndexClient != null) {
            AppIndex.AppIndexApi.viewEnd(appIndexClient, getActivity(), appIndexUri);
            appIndexClient.disconnect();
        }
    }

    /**
     * The inflated layout holds the toolbar and the photo header that addPhotoHeader finds. The
     * title stays blank until configureActionBar sets the venue name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_main, container, false);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setTitle("");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a refresh that was asked for while the fragment was paused.
        if (needsRefresh) {
            refreshIfNeeded();
        }
        // The logged-out state is read on the io scheduler and handled on the main thread. A new
        // subscription is made on every resume and released in onPause, so at most one is active
        // at a time.
        loggedOutSubscription = com.ixtaren.data.db.SessionStore.observeLoggedOut(getActivity())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::returnToMainIfTrue);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (loggedOutSubscription != null) {
            loggedOutSubscription.unsubscribe();
            loggedOutSubscription = null;
        }
    }

    /**
     * On a true value, FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
     * MainActivity, and the host activity is finished as well.
     */
    private void returnToMainIfTrue(Boolean returnToMain) {
        if (returnToMain == true) {
            Intent newIntent = new Intent(getActivity(), MainActivity.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(newIntent);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips the network call when the callback already holds a response. The list is then
        // built at once from whatever venue data exists, and the loading indicators are synced to
        // the request state.
        if (!venueRequestCallback.hasResponse()) {
            refresh();
        }
        populateList();
        updateProgress();
    }

    /**
     * Called on every populateList, so the toolbar title follows the venue name after each
     * rebuild. It also installs the toolbar as the support action bar with the up arrow and reads
     * the header scroll offset.
     */
    public void configureActionBar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        photoHeaderOffset = getResources().getDimensionPixelOffset(R.dimen.toolbar_scrolled_offset_threshold);

        if (venue != null) {
            toolbar.setTitle(venue.getName());
        }
    }

    /**
     * Builds the list view with all of its various sections.
     */
    @Override
    public void populateList() {
        // Analytics for the view are logged once, and only after a referrer has been set on the
        // package-visible referrer field.
        super.populateList();

        if (!tipsRequested && !TextUtils.isEmpty(referrer) && venue != null) {
            tipsRequested = true;
            logEvent(com.ixtaren.common.util.analytics.VenueEvents.viewed(venue.getId(), referrer, referrerName, referralView));
            com.ixtaren.common.app.support.EngagementTracker.trackEngagement(getActivity());
        }

        // A fresh merge adapter each time, so a rebuild never keeps sections from an earlier
        // build.
        adapter = new com.commonsware.cwac.merge.MergeAdapter();
        configureActionBar();

        addPhotoHeader();
        addRatingSection();

        // Three layouts. A network error shows the map and an error view. A full venue (source 2)
        // shows every section in this order. A partial or id-only venue shows only the map
        // section. addMapSection adds just a spacer when venueSource is 0, so an id-only page
        // shows the header, rating and actions until the full venue arrives.
        if (networkState != null) {
            addMapSection();
            addNetworkErrorView();
        } else if (this.venueSource == 2) {
            addMapSection();
            addAdSection();
            addJustificationsSection();
            addTippetsSections();
            addTipGroups(false);
            addMoreTipsButton();
            addAttributionSection();
            addRelatedSections();
            addSearchNearSection();
        } else {
            addMapSection();
        }

        // Dividers are removed because each section brings its own spacers. The scroll listener
        // comes from the base class.
        setListAdapter(adapter);
        getListView().setDivider(null);
        getListView().setOnScrollListener(getScrollListener());
    }

    @Override
    public boolean isPullToRefreshEnabled() { return false; }

    private void setNetworkState(com.ixtaren.network.NetworkErrorType state) {
        networkState = state;
    }

    /**
     * Only the inner rating and actions views are added to the adapter, not their inflated
     * containers. The actions bar is left out for a closed venue.
     */
    private void addRatingSection() {
        ViewGroup viewContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.venue_rating_view, getListView(), false);

        VenueRatingView ratingView = ButterKnife.findById(viewContainer, R.id.venueRatingView);
        ratingView.setVenue(venue, ratingListener);

        this.adapter.addView(ratingView);

        if (venue == null || !venue.isClosed()) {
            ViewGroup actionsContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                    R.layout.venue_action_bar, getListView(), false);
            actionsView = ButterKnife.findById(actionsContainer, R.id.venueActionsView);
            actionsView.setVenue(venue, this.actionsListener);

            adapter.addView(actionsView);
        }
    }

    /**
     * The photo header is part of the fragment layout, not a list row, so it is only bound here.
     * onListScroll moves it.
     */
    private void addPhotoHeader() {
        photoHeader = ButterKnife.findById(getView(), R.id.photoHeader);
        photoHeader.setVenue(venue, photoHeaderListener);
    }

    /**
     * The spacer is always added, even when an id-only venue (source 0) has no map to show yet.
     */
    private void addMapSection() {
        addSpacer(false);
        if (venue != null && venueSource != 0) {
            ViewGroup viewContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                    R.layout.venue_map_container, getListView(), false);
            VenueMapAndInfoContainerView mapView = ButterKnife.findById(viewContainer, R.id.venueMapAndInfoContainerView);
            mapView.setVenue(venue, mapListener);
            adapter.addView(mapView);
        }
    }

    private void addAdSection() {
        // The ad shows only when one is loaded and the page was not opened for a promoted tip.
        // Only the top color bar stays visible, and the header and the other color bar are hidden.
        if (venue != null && imageAd != null && TextUtils.isEmpty(promotedTipId)) {
            addSpacer(true);
            View adContainer = LayoutInflater.from(getActivity()).inflate(
                    R.layout.spot_venue_native_ad, getListView(), false);
            ImpressionFrameLayout frameLayout = (ImpressionFrameLayout) adContainer.findViewById(R.id.containerView);
            View topHorizontalColorView = frameLayout.findViewById(R.id.topHorizontalColorView);
            View horizontalColorView = frameLayout.findViewById(R.id.horizontalColorView);
            View fakeHeader = frameLayout.findViewById(R.id.fakeHeader);

            horizontalColorView.setVisibility(View.GONE);
            topHorizontalColorView.setVisibility(View.VISIBLE);
            fakeHeader.setVisibility(View.GONE);

            String venueId = venue == null ? null : venue.getId();

            com.teltania.foursquared.util.NativeAdBinder.bind(getActivity(),
                    frameLayout,
                    imageAd,
                    venueId,
                    adClickListener,
                    0,
                    null,
                    new RobotoBlackSpan());
            frameLayout.setVisibility(View.VISIBLE);
            adapter.addView(adContainer);
        }
    }

    /**
     * Needs pageConfig. When the cap is positive and the venue has no more tips than the cap,
     * every tip is already on the page, so no button is added. For example, with cap 5, a count of
     * 3 returns early while a count of 8 adds the button. With a cap of 0 or less, the button is
     * always added.
     */
    private void addMoreTipsButton() {
        if (this.pageConfig == null) {
            return;
        }


        Groups<Tip> tips = venue.getTips();
        int count = tips != null ? tips.getCount() : 0;
        if (pageConfig.getTipCountMax() > 0 && count <= pageConfig.getTipCountMax()) {
            return;
        }

        View body = LayoutInflater.from(getActivity()).inflate(
                R.layout.venue_about_misc_button_section, getListView(), false);
        TextView button = (TextView) body.findViewById(R.id.moreTipsButton);
        // More than one tip uses the text with the formatted count. Zero or one tip, or a null
        // tips object, uses the generic text.
        if (tips != null && tips.getCount() > 1) {
            int tipsCount = tips.getCount();
            button.setText(getResources().getString(R.string.venue_more_tips_button_text_tips, com.ixtaren.util.NumberFormatUtils.format(tipsCount)));
        } else {
            button.setText(getResources().getString(R.string.venue_more_tips_button_text));
        }
        button.setOnClickListener(moreTipsClickListener);
        this.adapter.addView(body);
    }

    /**
     * The attribution logo appears only when the tips carry a logo and at least one tip has both a
     * translated text and a language. The scan goes through every tip even after a match.
     */
    private void addAttributionSection() {
        Groups<Tip> tips = venue.getTips();
        if (tips == null) {
            return;
        }

        AttributionLogo logo = tips.getAttributionLogo();
        if (logo == null) {
            return;
        }

        boolean hasTranslations = false;
        for (Group<Tip> group : tips) {
            for (Tip t : group) {
                String tr = t.getTranslatedText();
                String lang = t.getLang();
                if (!TextUtils.isEmpty(tr) && !TextUtils.isEmpty(lang)) {
                    hasTranslations = true;
                }
            }
        }
        if (hasTranslations == false) {
            return;
        }

        AttributionLogoView view = new AttributionLogoView(getActivity());
        view.setAttributionLogo(logo);
        view.setBackgroundResource(android.R.color.white);

        addSpacer(false);
        adapter.addView(view);
    }

    private void onMoreTipsClicked(View v) {
        startTipsActivity(null);
    }

    /**
     * A null tippet opens the full tips screen; tippet clicks pass their own tippet.
     */
    private void startTipsActivity(Tippet tippet) {
        startActivity(VenueTipsFragment.buildVenueTipsIntent(getActivity(), venue, tippet, referrer));
    }

    /**
     * Null sections and sections without items are skipped. Each other section gets a header, an
     * items adapter and an optional footer. The position passed to the items is the index in
     * relatedSections, so skipped entries still count.
     */
    private void addRelatedSections() {
        if (relatedSections == null) {
            return;
        }
        for (int i = 0; i < relatedSections.size(); ++i) {
            VenueRelatedSection section = relatedSections.get(i);
            if (section == null) {
                continue;
            }

            if (section.getItems() == null) {
                continue;
            }

            // add the header
            {
                View headerView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.venue_about_header_section, getListView(), false);
                TextView header = (TextView) headerView.findViewById(R.id.headerTitleTextView);
                header.setText(section.getTitle());
                this.adapter.addView(headerView);
            }

            // add the items
            com.teltania.foursquared.widget.RelatedListOptions options = new com.teltania.foursquared.widget.RelatedListOptionsBuilder().setSummary(section.getSummary()).setPosition(i).build();

            com.teltania.foursquared.widget.RelatedItemsAdapter related = new com.teltania
                    .foursquared
                    .widget
                    .RelatedItemsAdapter(getActivity(), relatedListener, options);
            related.addItems(section.getItems());
            adapter.addAdapter(related);

            // add the footer
            String footerText = section.getSeeAllText();
            final Target footerAction = section.getSeeAllPath();

            // The footer reuses the "more tips" button layout, and it is added only when both its
            // text and its target are present.
            if (TextUtils.isEmpty(footerText) || footerAction == null) {
                // no footer
            } else {
                View buttonSection = LayoutInflater.from(getActivity()).inflate(
                        R.layout.venue_about_misc_button_section, getListView(), false);
                TextView button = (TextView) buttonSection.findViewById(R.id.moreTipsButton);
                button.setText(footerText);
                button.setOnClickListener(v -> openTarget(footerAction, v));

                this.adapter.addView(buttonSection);
            }
        }
    }

    /**
     * Only the target's object is handed to TargetNavigator; the button argument is not used.
     */
    private void openTarget(Target target, View button) {
        TargetNavigator.open(this, target.getObject());
    }

    /**
     * With updateOnly false, it clears groupViewHolders and appends a header and a TipListAdapter
     * for each group, keyed by type. It then binds the title and tips of every group to its holder
     * and marks both active in the merge adapter. With updateOnly true, it only rebinds, so a
     * holder must already exist for every returned group type.
     */
    private void addTipGroups(boolean updateOnly) {
        if (venue == null || venue.getTips() == null) {
            return;
        }

        List<Group<Tip>> tipGroups = getTipGroups();

        if (!updateOnly) {
            groupViewHolders.clear();

            for (final Group<Tip> tipGroup : tipGroups) {
                View header = LayoutInflater.from(getActivity()).inflate(
                        R.layout.venue_about_header_section, getListView(), false);
                TipListAdapter adapter = new TipListAdapter(
                        getActivity(),
                        tipGroupListener);
                SectionHolder view = new SectionHolder(header, adapter);
                groupViewHolders.put(tipGroup.getType(), view);
                this.adapter.addView(header);
                this.adapter.addAdapter(adapter);
            }
        }

        // When every group is empty or the cap allows no groups, an add-tip prompt is shown in
        // place of tip sections.
        if (!tipGroups.isEmpty()) {
            for (final Group<Tip> tipGroup : tipGroups) {
                final SectionHolder holder = groupViewHolders.get(tipGroup.getType());
                holder.setTitle(tipGroup.getName());
                holder.tipAdapter.setItems(tipGroup);
                this.adapter.setActive(holder.header, true);
                this.adapter.setActive(holder.tipAdapter, true);
            }
        } else {
            addEmptyTipsView();
        }
    }

    /**
     * Nothing is added unless showSearchNear was set.
     */
    private void addSearchNearSection() {
        if (showSearchNear == false) {
            return;
        }
        SearchNearVenueView searchNear = new SearchNearVenueView(getActivity());
        searchNear.setVenue(venue, new VenueSearchNearListener(this));
        adapter.addView(searchNear);
    }

    /**
     * With a positive tip cap, groups are taken in order while the remaining budget lasts. A group
     * larger than the budget is cut to the budget and ends the loop. For example, with cap 5 and
     * group sizes 2, 0, 4, 3, you get the 2-tip group, the empty group is skipped, the 4-tip group
     * is cut to 3, and the loop stops. If the budget reaches exactly 0, the next non-empty group
     * is dropped and the loop stops.
     */
    private List<Group<Tip>> getTipGroups() {
        List<Group<Tip>> tipGroups = new ArrayList<>();

        if(pageConfig != null && pageConfig.getTipCountMax() > 0) {
            int tipCountMax = pageConfig.getTipCountMax();
            for (Group<Tip> tips : venue.getTips().getGroups()) {
                if (!tips.isEmpty()) {
                    if (tips.size() <= tipCountMax) {
                        tipGroups.add(tips);
                        tipCountMax -= tips.size();
                    } else if (tips.size() > tipCountMax) {
                        if (tipCountMax > 0) {
                            // The cut group is a clone of the group, cleared and then refilled
                            // with its first tipCountMax tips.
                            final Group<Tip> groupClone = (Group<Tip>) tips.clone();
                            groupClone.clear();
                            groupClone.addAll(tips.subList(0, tipCountMax));
                            tipGroups.add(groupClone);
                        }
                        break;
                    }
                }
            }
        } else {
            // Without a config or with a cap of 0 or less, every non-empty group is kept whole.
            for (Group<Tip> tips : venue.getTips().getGroups()) {
                if (!tips.isEmpty()) {
                    tipGroups.add(tips);
                }
            }
        }

        return tipGroups;
    }

    /**
     * Adds the "add a tip" prompt; its button goes through onAddTip, so logged-out users get the
     * upsell dialog.
     */
    private void addEmptyTipsView() {
        LayoutInflater inflater = getLayoutInflater(null);
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                R.layout.venue_action_bar_empty_add_tip_section,
                getListView(),
                false);

        Button addTip = ButterKnife.findById(viewGroup, R.id.addTipLink);
        addTip.setOnClickListener(this::onAddTipClicked);

        adapter.addView(viewGroup);
    }

    private void onAddTipClicked(View v) {
        onAddTip();
    }

    /**
     * The justification from the arguments comes first, then the venue's own justifications. A
     * padded spacer is added in both branches, so the gap below the ad or map stays the same
     * whether or not this section has rows.
     */
    private void addJustificationsSection() {
        if (venue != null && ((venue.getJustifications() != null && !venue.getJustifications().isEmpty()) || justification != null)) {
            addSpacer(true);

            VenueJustificationClickListener parent = new VenueJustificationClickListener(this);
            List<VenueJustification> items = new ArrayList<VenueJustification>();

            if (justification != null) {
                items.add(justification);
            }

            if (venue.getJustifications() != null) {
                items.addAll(venue.getJustifications());
            }

            // This local adapter shadows the field, so the merge adapter is reached through
            // this.adapter.
            VenueJustificationListAdapter adapter = new VenueJustificationListAdapter(getActivity(), parent);
            adapter.setItems(items);
            this.adapter.addAdapter(adapter);
        } else {
            addSpacer(true);
        }
    }

    /**
     * true selects the spacer layout with top padding, false the plain one.
     */
    private void addSpacer(boolean addTopPadding) {
        int layoutId = addTopPadding ? R.layout.venue_separator_spacer_padded_top : R.layout.venue_separator_spacer;
        View spacerData = getLayoutInflater(null).inflate(
                layoutId, getListView(), false);

        this.adapter.addView(spacerData);
    }

    /**
     * Build custom tiny tip lists.
     */
    private void addTippetsSections() {
        // One header plus one TippetListAdapter for each non-null, non-empty tippet group, in the
        // venue's order.
        if (venue == null || venue.getTippets() == null) {
            return;
        }

        for (Group<Tippet> group : venue.getTippets()) {
            if (group != null && group.size() > 0) {
                // add the header
                {
                    View headerView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.venue_about_header_section, getListView(), false);
                    TextView header = (TextView) headerView.findViewById(R.id.headerTitleTextView);
                    header.setText(group.getName());
                    this.adapter.addView(headerView);
                }

                // add tips
                com.teltania.foursquared.widget.TippetListAdapter related = new com.teltania.foursquared.widget.TippetListAdapter(getActivity(), tippetListener, TippetListStyle.NORMAL);
                related.addItems(group);
                adapter.addAdapter(related);
            }
        }
    }

    /**
     * The full-screen loading view is shown only while the venue request runs for an id-only
     * venue. A partial or full venue stays visible during the fetch. The photo-upload dialog
     * follows its own request on its own.
     */
    public void updateProgress() {
        RequestExecutor nm = RequestExecutor.get();
        boolean show = nm.isRunning(venueRequestCallback.getRequestKey());
        if (venueSource == 0 &&
                show) {
            showLoadingView(show, false);
        } else {
            hideLoadingView(false);
        }

        if (nm.isRunning(photoRequestCallback.getRequestKey())) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    /**
     * Builds the dialog on first use as an indeterminate dialog with the add-photo message.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.addPlacePhoto));
            progressDialog.setIndeterminate(true);
        }
        progressDialog.show();
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setProgressVisible(boolean status) {
        ((AppCompatActivity) getActivity()).setProgressBarIndeterminateVisibility(status);
    }

    /**
     * The base class's refresh hook always fetches the venue again.
     */
    @Override
    protected void refresh() {
        fetchVenue();
    }

    /**
     * Does nothing while a request with the same key is running, so repeated calls from resume,
     * retry or results do not stack requests. The request carries the taste ids, tip ids, photo
     * width, suggestion id and referral view from onCreate.
     */
    private void fetchVenue() {
        if (!RequestExecutor.get().isRunning(venueRequestCallback.getRequestKey())) {
            RequestExecutor.get().submit(new com.ixtaren.common.api.VenueRequest(
                            venue.getId(),
                            FragmentParamsUtils.getParams(this),
                            LocManager.getLastKnownLocation(),
                            tasteIds,
                            promotedTipId,
                            searchTipId,
                            photoWidth,
                            suggestionId,
                            referralView),
                    venueRequestCallback);
        }
    }

    /**
     * Logged-out users get the upsell dialog with the source "tip-add". Otherwise the tip composer
     * opens with the current venue parceled in.
     */
    final void onAddTip() {
        if (SessionUtil.isLoggedOut()) {
            showUpsellDialog("tip-add");
        } else {
            final Intent intent = TipComposeFragment.createIntent(getActivity());
            intent.putExtra(TipComposeFragment.EXTRA_VENUE_PARCEL, venue);
            intent.putExtra(TipComposeFragment.EXTRA_COMPOSE_SOURCE, SOURCE_NAME);
            startActivity(intent);
        }
    }

    /**
     * One dialog instance is created and reused for later shows; onActivityResult forwards results
     * to it.
     */
    private void showUpsellDialog(String source) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        if (upsellDialog == null) {
            upsellDialog = UpsellOnboardingDialog.newInstance();
        }
        upsellDialog.show(fragmentManager, UpsellOnboardingDialog.TAG, source);
    }

    /**
     * Fetches at once only when resumed. Otherwise the fetch waits for onResume through
     * needsRefresh.
     */
    final void refreshIfNeeded() {
        if (isResumed()) {
            fetchVenue();
            needsRefresh = false;
        } else {
            needsRefresh = true;
        }
    }

    /**
     * The photo helper's request codes are handled first. A picked photo path is uploaded for this
     * venue with the last known location, and the progress dialog follows that request. Code 1
     * refreshes only on RESULT_OK. Code 2 always refreshes and passes the data to the check-in
     * result handler. Any other code goes to the upsell dialog when the user is logged out and a
     * dialog exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (com.ixtaren.common.app.support.PhotoUploadHelper.handlesRequestCode(requestCode)) {
            photoUploadHelper.setPhotoTitle(venue.getName());
            com.ixtaren.common.app.support.PhotoUploadResult result = photoUploadHelper
                    .onActivityResult(getActivity(), requestCode, resultCode, data);
            if (result != null && !TextUtils.isEmpty(result.getPhotoPath())) {
                FoursquareLocation location = LocManager.getLastKnownLocation();
                com.ixtaren.common.api.PhotoUploadRequest request = new com.ixtaren.common.api.PhotoUploadRequest(
                        location, venue.getId(), com.ixtaren.common.api.PhotoUploadType.VENUE_PHOTO, result.getPhotoPath());

                RequestExecutor.get().submit(request, photoRequestCallback);
            }
        } else {
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        refresh();
                    }
                    break;
                case 2:
                    refresh();
                    SwarmUtils.onCheckInResult(data);
                    break;

                default:
                    // upsell
                    if (SessionUtil.isLoggedOut() && upsellDialog != null) {
                        upsellDialog.onActivityResult(requestCode, resultCode, data);
                    }

            }
        }
    }

    /**
     * Permission results go only to the photo upload helper.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        photoUploadHelper.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    final void startAdditionalDetails() {
        startActivity(VenueAdditionalDetailsFragment.createVenueIntent(getActivity(), venue, referralView, referrer));
    }

    final String getSourceName() {
        return SOURCE_NAME;
    }

    /**
     * Returns null for a null tip instead of throwing.
     */
    public static String getTipId(Tip tip) {
        return tip != null ? tip.getId() : null;
    }

    @Override
    public boolean hasOwnToolbar() {
        return true;
    }

    /**
     * scrollY is the list's top padding minus the top of the first child on screen. The header
     * moves up by half of it, plus the fixed offset. For example, with padding 0 and a child top
     * of -200, scrollY is 200 and the header Y is -100 plus the offset. Integer division truncates
     * toward zero, so a scrollY of 5 moves it by 2.
     */
    @Override
    protected void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        View viewAt = ((IgnoreTouchListView)getListView()).getChildAt(0);
        if (viewAt != null) {

            int scrollY = getListView().getPaddingTop() -
                    viewAt.getTop();

            // The header moves at half the scroll speed.
            if (photoHeader != null) {
                photoHeader.setY((-scrollY / 2) + photoHeaderOffset);
            }
        }
    }

    /**
     * Left empty, so reaching the end of the list loads nothing more.
     */
    @Override
    protected void onScrolledToEnd() {
    }

    /**
     * Scrolls the list to the promoted tips header.
     */
    final void scrollToPromotedTips() {
        // Needs an attached activity, a support action bar and a "promoted" tip group. Without
        // them it returns without scrolling. It finds the header by identity in the merge
        // adapter's items and scrolls to the first match.
        if (getActivity() == null || ((AppCompatActivity)getActivity()).getSupportActionBar() == null || !groupViewHolders.containsKey("promoted")) {
            return;
        }

        View jumpToView = groupViewHolders.get("promoted").header;

        for (int i = 0; i < adapter.getCount(); ++i) {
            Object view = adapter.getItem(i);
            if (view == jumpToView) {
                // subtract offset
                getListView().setSelectionFromTop(i, getHeaderOffset());
                break;
            }
        }
    }


    /**
     * Scrolls the list to the user's own tips header.
     */
    final void scrollToSelfTips() {
        // Same search as the promoted case, for the "self" group, but only the holder's presence
        // is checked.
        SectionHolder holder = groupViewHolders.get("self");
        if (holder == null) {
            return;
        }
        View jumpToView = holder.header;

        for (int i = 0; i < adapter.getCount(); ++i) {
            Object view = adapter.getItem(i);
            if (view == jumpToView) {
                // subtract offset
                getListView().setSelectionFromTop(i, getHeaderOffset());
                break;
            }
        }
    }

    /**
     * Negative top padding, so setSelectionFromTop puts the header's top at the list edge rather
     * than below the padding. For example, padding 48 gives -48.
     */
    public int getHeaderOffset() {
        return -getListView().getPaddingTop();
    }

    /**
     * Item ids 1 to 3 must match the switch in onOptionsItemSelected. Item 1 is always shown as an
     * icon, and items 2 and 3 go to the overflow with order 1.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, 1, Menu.NONE, R.string.action_bar_list).setIcon(
                        R.drawable.ic_menu_action_addtolist),
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, 2, 1, R.string.venue_action_bar_share),
                MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItemCompat.setShowAsAction(
                menu.add(Menu.NONE, 3, 1, R.string.venue_action_bar_beam),
                MenuItem.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Ids 1 to 3 report the item as handled even when venue is null and nothing happens. Id 2
        // opens the edit-list dialog and id 3 starts the share intent.
        boolean returnValue = true;
        switch (menuItem.getItemId()) {
            case 1:
                if (venue != null) {
                    onAddToListClicked();
                }
                break;
            case 2:
                if (venue != null) {
                    EditListDialogFragment.newInstance(venue).show(
                            getFragmentManager(), "dialog");
                    logEvent(com.ixtaren.common.util.analytics.ListEvents.editListClicked(SOURCE_NAME));
                }
                break;
            case 3:
                if (venue != null) {
                    logEvent(com.ixtaren.common.util.analytics.VenueEvents.shareClicked(venue.getId(), referrer));
                    startActivity(VenueActionUtils.getShareIntent(getActivity(), venue));
                }
            break;
            default:
                returnValue = super.onOptionsItemSelected(menuItem);
                break;
        }
        return returnValue;
    }

    /**
     * The tap is logged before the sign-in check, so it is counted even when the dialog is not
     * shown.
     */
    private void onAddToListClicked() {
        logEvent(com.ixtaren.common.util.analytics.VenueEvents.addToListClicked(venue.getId(), referrer));
        if (hasPermission()) {
            AddToListUtils.showAddToListDialog(getFragmentManager(), venue, SOURCE_NAME);
        }
    }

    /**
     * Logs the tap, then picks one target. Logged-out users with the upsell flag get the upsell
     * screen. If the companion app is not installed, the user gets its install intent and an
     * install-prompt event. Otherwise the check-in intent for this venue opens.
     */
    final void openCheckIn() {
        logEvent(com.ixtaren.common.util.analytics.VenueEvents.checkInClicked(venue.getId(), referrer));

        Intent intent = null;
        if (SessionUtil.isLoggedOut() && FeatureFlags.isEnabled("showSwarmUpsellModalInFoursq")) {
            intent = FragmentShellActivity.createIntent(getActivity(), SwarmUpsellFragment.class);
        } else if (!com.ixtaren.util.PackageUtils.isSwarmInstalled(getActivity())) {
            logEvent(SwarmEvents.installPrompted());
            intent = SwarmUtils.getInstallIntent();
        } else {
            intent = SwarmUtils.getCheckInIntent(getActivity(), venue);
        }
        startActivity(intent);
    }

    /**
     * Opens the opinion screen forced to this venue, only when the user is signed in.
     */
    final void openOpinionator() {
        if (hasPermission()) {
            Intent taste = OpinionatorFragment.newIntent(getActivity());
            taste.putExtra(OpinionatorFragment.EXTRA_FORCE_VENUE_ID, venue.getId());
            taste.putExtra(OpinionatorFragment.EXTRA_OPINIONATOR_SOURCE, "batman-opinionator");
            startActivity(taste);
        }
    }

    /**
     * Logs first, then toggles the saved state only for a signed-in user, and shows the new state
     * on the actions bar if one was built.
     */
    final void updateSavedState() {
        logEvent(com.ixtaren.common.util.analytics.VenueEvents.saveClicked(venue.getId(), referrer));
        if (hasPermission()) {
            boolean saved = SaveVenueUtils.toggleSaved(getActivity(), venue);
            if (actionsView != null) {
                actionsView.setSaved(saved);
            }
        }
    }

    /**
     * The message is chosen by error type: no network gets the network text, and any other error
     * gets the bad-status text. Retry goes through fetchVenue, so it is ignored while a request is
     * running.
     */
    private void addNetworkErrorView() {
        View viewGroup = LayoutInflater.from(getActivity()).inflate(R.layout.venue_network_error, getListView(), false);
        Button retry = ButterKnife.findById(viewGroup, R.id.retryButton);
        retry.setOnClickListener(this::onRetryClicked);

        TextView errorText = ButterKnife.findById(viewGroup, R.id.messageTextView);
        if (this.networkState == com.ixtaren.network.NetworkErrorType.NETWORK_UNAVAILABLE) {
            errorText.setText(R.string.network_error_subtitle);
        } else {
            errorText.setText(R.string.bad_status_error_subtitle);
        }
        adapter.addView(viewGroup);
    }

    private void onRetryClicked(View v) {
        fetchVenue();
    }

    /**
     * Delegates to VenueActionUtils.checkSignedIn with this fragment; list, opinion and save
     * actions go ahead only when it returns true.
     */
    final boolean hasPermission() {
        return VenueActionUtils.checkSignedIn(this);
    }
}
