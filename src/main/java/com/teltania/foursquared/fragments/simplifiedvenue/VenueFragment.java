/*
 * Shows one venue's page as a single scrolling list and handles the taps and logging on it. The
 * list is built from views and adapters joined in a merge adapter. onCreate reads the arguments
 * into fields and records in venueSource whether it got a full venue, a partial one or only an id.
 * onActivityCreated starts one request that returns the venue and its related sections together.
 * Each time that request finishes, setupListView drops the merge adapter and builds a new one from
 * the current venue, error and related sections. Event bus listeners, bound to the fragment
 * lifecycle, patch the rating or tip sections in place or ask for a reload, which waits in
 * needsRefresh while the fragment is not resumed.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.ExploreArgs;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ActionLogger;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseListFragment;
import com.ixtaren.common.app.support.ContentLoadTracker;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.app.support.PickedPhoto;
import com.ixtaren.common.app.support.RequestCodes;
import com.ixtaren.common.app.support.SnackbarHelper;
import com.ixtaren.common.app.support.StartupHelper;
import com.ixtaren.common.global.ExploreLocation;
import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.common.global.PopupManager;
import com.ixtaren.common.global.PromotedViewTracker;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.common.text.RobotoBlackSpan;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.common.util.ListUtils;
import com.ixtaren.common.util.analytics.ActionFactory;
import com.ixtaren.common.widget.FloatingPopup;
import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.common.widget.ScreenTag;
import com.ixtaren.core.BeamHelper;
import com.ixtaren.location.LocationUtils;
import com.ixtaren.core.Logger;
import com.ixtaren.util.TextMatch;
import com.ixtaren.data.db.UserDbHelper;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.AdditionalParams;
import com.ixtaren.lib.types.AttributionLogo;
import com.ixtaren.lib.types.BrowseExploreFilters;
import com.ixtaren.lib.types.BrowseExploreIntent;
import com.ixtaren.lib.types.CurrentVenue;
import com.ixtaren.lib.types.Entity;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.ImageAd;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.lib.types.Promoted;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Target;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Tippet;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.ixtaren.lib.types.VenuePageConfig;
import com.ixtaren.lib.types.VenueRelatedItem;
import com.ixtaren.lib.types.VenueRelatedResponse;
import com.ixtaren.lib.types.VenueRelatedSection;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.lib.types.VenueVisitConfirmShade;
import com.ixtaren.lib.types.multi.TwoResponses;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestCallback;
import com.ixtaren.network.RequestError;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.adapter.VenueButtonSdkJustificationAdapter;
import com.teltania.foursquared.adapter.VenueTipsAdapter;
import com.teltania.foursquared.prefs.analytics.AnalyticsTracker;
import com.teltania.foursquared.dialogs.visits.VisitConfirmShadeDialog;
import com.teltania.foursquared.fragments.EditListDialogFragment;
import com.teltania.foursquared.fragments.ExploreFragment;
import com.teltania.foursquared.fragments.FoursquarePhotoGalleryFragment;
import com.teltania.foursquared.fragments.OpinionatorDialogFragment;
import com.teltania.foursquared.fragments.OpinionatorFragment;
import com.teltania.foursquared.fragments.SwarmUpsellFragment;
import com.teltania.foursquared.fragments.TipComposeFragment;
import com.teltania.foursquared.fragments.VenueAdditionalDetailsFragment;
import com.teltania.foursquared.fragments.VenueTipsFragment;
import com.teltania.foursquared.fragments.history.HistorySearchFragment;
import com.teltania.foursquared.fragments.onboarding.UpsellOnboardingDialog;
import com.teltania.foursquared.receivers.registration.ReceiverRegistrar;
import com.teltania.foursquared.util.ButtonSdkUtils;
import com.teltania.foursquared.util.CheckinIntents;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.FoursquareBaseDialogs;
import com.teltania.foursquared.util.ImageAdHelper;
import com.teltania.foursquared.util.Navigation;
import com.teltania.foursquared.util.VenueSaveHelper;
import com.teltania.foursquared.util.SourceUtils;
import com.teltania.foursquared.util.TagColors;
import com.teltania.foursquared.util.TipActions;
import com.teltania.foursquared.util.UpsellMode;
import com.teltania.foursquared.widget.AttributionLogoView;
import com.teltania.foursquared.widget.FacePileView;
import com.teltania.foursquared.widget.InsightManager;
import com.teltania.foursquared.widget.RelatedItemsAdapter;
import com.teltania.foursquared.widget.SearchNearVenueView;
import com.teltania.foursquared.widget.TipView;
import com.teltania.foursquared.widget.TippetGroupView;
import com.teltania.foursquared.widget.TippetView;
import com.teltania.foursquared.widget.VenueActionsView;
import com.teltania.foursquared.widget.VenueJustificationListAdapter;
import com.teltania.foursquared.widget.VenueMapAndInfoContainerView;
import com.teltania.foursquared.widget.VenuePhotoAndRatingHeaderView;
import com.teltania.foursquared.widget.VenuePhotoHeader;
import com.usebutton.sdk.ButtonContext;
import com.usebutton.sdk.ButtonDropin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * loadData and setupListView override hooks of BaseListFragment; both work from the fields below,
 * so a changed field shows on screen only after the next setupListView.
 */
public class VenueFragment extends BaseListFragment {

    public static final String TAG = VenueFragment.class.getSimpleName();

    /**
     * Argument keys, each prefixed with the class's simple name. onCreate checks EXTRA_VENUE
     * first, then EXTRA_VENUE_PARTIAL, then EXTRA_VENUE_ID, and finishes the activity when none is
     * present.
     */
    public static final String EXTRA_VENUE_ID = TAG + ".EXTRA_VENUE_ID";
    public static final String EXTRA_VENUE_PARTIAL = TAG + ".EXTRA_VENUE_PARTIAL";
    public static final String EXTRA_VENUE = TAG + ".EXTRA_VENUE";
    public static final String EXTRA_PROMOTED_TIP_ID = TAG + ".EXTRA_PROMOTED_TIP_ID";
    public static final String EXTRA_SEARCH_TIP_ID = TAG + ".EXTRA_SEARCH_TIP_ID";
    public static final String EXTRA_CONTEXT_TASTE_IDS = TAG + ".EXTRA_CONTEXT_TASTE_IDS";
    /**
     * A hint text a caller (the browse results map) sends along, and whether to show it; the page
     * shows none.
     */
    public static final String EXTRA_VENUE_HINT = TAG + ".EXTRA_VENUE_HINT";
    public static final String EXTRA_SHOW_HINT = TAG + ".EXTRA_SHOW_HINT";
    public static final String EXTRA_SUGGESTION_ID = TAG + ".EXTRA_SUGGESTION_ID";
    public static final String EXTRA_REFERRER_NAME = TAG + ".EXTRA_REFERRER_NAME";
    public static final String EXTRA_REFERRAL_VIEW = TAG + ".EXTRA_REFERRAL_VIEW";
    public static final String EXTRA_JUSTIFICATION = TAG + ".EXTRA_JUSTIFICATION";
    public static final String EXTRA_SELECTED_TASTE = TAG + ".EXTRA_SELECTED_TASTE";
    public static final String EXTRA_ADDITIONAL_PARAMS = TAG + ".EXTRA_ADDITIONAL_PARAMS";
    /**
     * Both jump flags are read in onCreate and used up by the first finished venue request, which
     * scrolls once to the matching tip section header.
     */
    public static final String EXTRA_JUMP_TO_MY_TIPS = TAG + ".EXTRA_JUMP_TO_MY_TIPS";
    public static final String EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER = TAG + ".EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER";
    /**
     * When set, the opinionator dialog opens the first time the opinionator prompt is added to the
     * list.
     */
    public static final String EXTRA_SHOW_OPINIONATOR_FROM_PING = TAG + ".EXTRA_SHOW_OPINIONATOR_FROM_PING";

    /**
     * Venue model details.
     */
    Venue venue;
    /**
     * Request id from the first venue response that carried one; later responses don't replace it.
     * It goes into the logged actions, and the one-time view and actions impression logs wait
     * until it is known.
     */
    String requestId;
    /**
     * UNKNOWN means only the id is held, so there is no map or info to draw and the full-screen
     * loading view shows. PARTIAL is a parcel from the caller. FULL is a full parcel or a loaded
     * response, and only FULL builds the tip, related and promoted sections.
     */
    private static final int VENUE_SOURCE_UNKNOWN = 0;
    private static final int VENUE_SOURCE_PARTIAL = 1;
    private static final int VENUE_SOURCE_FULL = 2;
    private String promotedTipId;
    private String searchTipId;
    private String suggestionId;
    private String referrer;
    private boolean autoOpenTips;
    private String source;
    private String referrerName;
    private String referralView;
    private Map<String, List<String>> additionalParams;

    /**
     * Set when a reload is asked for while the fragment is not resumed; onResume then runs the
     * reload.
     */
    private boolean needsRefresh;
    /**
     * Keeps the venue view log to a single entry, written on the first list build that has a
     * requestId.
     */
    private boolean viewLogged;
    /**
     * Set once the actions impression is logged; that log waits until requestId is known.
     */
    boolean hasLoggedImpression;
    private boolean scrollToPromotedTips;
    private boolean scrollToMyTips;
    private boolean showOpinionatorFromPing;
    private VenueJustification justification;
    private ApiError error;
    private List<String> tasteIds;
    private Toolbar toolbar;
    // Adapter for displaying list items.
    private com.commonsware.cwac.merge.MergeAdapter adapter;
    // View class for displaying venue details and components
    private VenueActionsView actionsView;
    /**
     * Assigned only when useNewActionBar is on; getActionsView picks between this and actionsView.
     */
    SimplifiedVenueActionsView simplifiedActions;
    // How complete the venue we hold is
    private int venueSource;
    /**
     * Result of FacePileView.computeFaceCount for the screen width, sent with the venue request;
     * stays null when the width reads as zero.
     */
    private Integer facePileWidth;
    // Tip sections keyed by tip group type
    private final Map<String, TipGroupSection> sections = new HashMap<>();
    // Loaded during venue load if available
    private ArrayList<VenueRelatedSection> relatedSections;
    /**
     * Page layout from the venue response. Its tip count maximum limits the tip groups and decides
     * whether the see-all footer appears. Null until a response arrives.
     */
    private VenuePageConfig pageConfig;
    private ProgressDialog progressDialog;
    /**
     * Created in onCreate and shared with the tip adapters and TipActions, so tip clicks are
     * logged under the same screen tag.
     */
    private TipActionLogger tipLogger;
    // Keep track of which tips we've logged to prevent duplicate log attempts
    private final Set<String> loggedTipIds = new HashSet<>();
    // Promoted ids whose image ad impression was already logged
    private final Set<String> loggedImpressionIds = new HashSet<>();
    /**
     * Image ad from the last venue response; addPromotedAd draws it only when no promoted tip id
     * was passed.
     */
    private ImageAd imageAd;
    /**
     * Kept after its first show so onActivityResult can forward unmatched request codes to it
     * while upsell mode is active.
     */
    private UpsellOnboardingDialog upsellDialog;
    private InsightManager insightHelper;
    /**
     * Picks photos and handles their permission and activity results; isPhotoRequest separates its
     * request codes from the fixed codes in onActivityResult.
     */
    private RequestCodes photoCaptureHelper;
    /**
     * Built only for a logged-in user; onStart and onStop check for null before using it.
     */
    private GoogleApiClient appIndexClient;
    // Google App Indexing
    private Uri appIndexUri;
    /**
     * Becomes true on the first successful response even when the related part is empty, and turns
     * on the search-near-venue row.
     */
    private boolean hasRelatedResults;
    /**
     * Last opinionator dialog shown; while it is showing, photo and permission results go to it
     * first.
     */
    private OpinionatorDialogFragment opinionatorDialog;
    // If true, the simplified actions view is used
    private boolean useNewActionBar = FeatureFlags.isEnabled("9-19-newActionBar");

    // Whether actions on the venue are allowed
    final boolean canPerformActions() {
        // Delegates to EntitySpanFactory. Several click handlers log first and check this
        // afterwards, so a blocked action still leaves a log entry.
        return EntitySpanFactory.canPerformActions(this);
    }

    /**
     * A rating chosen elsewhere, delivered on the main thread. It is ignored when there is no
     * actions view, as when the venue is closed or the list is not built yet.
     */
    private final rx.functions.Action1<Venue.RateOption> rateOptionListener = new rx.functions.Action1<Venue.RateOption>() {
        @Override
        public void call(Venue.RateOption rateOption) {
            if (rateOption == null || getActionsView() == null) {
                return;
            }
            getActionsView().setRating(rateOption);
        }
    };

    /**
     * A tip update from event bus
     */
    private final rx.functions.Action1<Tip> tipUpdateListener = new rx.functions.Action1<Tip>() {
        @Override
        public void call(Tip updated) {
            // If we've updated a tip from our list, refresh all sections.
            if (TipActions.venueHasTip(updated, venue)) {
                // Only notifies the section adapters; the list structure is not rebuilt.
                refreshSections();
            }
        }
    };
    /**
     * A tip deleted from event bus
     */
    private final rx.functions.Action1<Tip> tipDeleteListener = new rx.functions.Action1<Tip>() {
        @Override
        public void call(Tip deleted) {
            if (deleted == null) {
                return;
            }
            // Remove the tip if it exists in the current venue we're showing
            Tip tipInVenue = TipActions.findTip(deleted.getId(), venue);
            // The tip must be found in this venue by id before the groups are scanned.
            if (tipInVenue == null || venue.getTips() == null) {
                return;
            }

            String groupKeyFound = null;
            int posFound = -1;
            // Find index of deleted tip
            for (Group<Tip> group : venue.getTips()) {
                // groupKeyFound ends as the type of the last group scanned. posFound stays -1 when
                // no group holds the tip, and the check below then skips the removal.
                groupKeyFound = group.getType();
                posFound = group.indexOf(tipInVenue);
                if (posFound >= 0) {
                    break;
                }
            }

            if (groupKeyFound != null) {
                Group<Tip> group = venue.getTips().getGroupByType(groupKeyFound);
                // Removes the tip by index from the venue's own group, then redraws the sections.
                if (group != null && posFound >= 0) {
                    group.remove(posFound);
                    refreshSections();
                }
            }
        }
    };
    /**
     * A venue update from event bus
     */
    private final rx.functions.Action1<Venue> venueUpdateListener = new rx.functions.Action1<Venue>() {
        @Override
        public void call(Venue updated) {
            // Only events for the shown venue count, and the update touches only the rating, and
            // only when it differs.
            if (!updated.getId().equals(venue.getId())) {
                return;
            }

            if (!updated.getVenueRating().equals(venue.getVenueRating())) {
                if (getActionsView() != null) {
                    getActionsView().setRating(updated.getVenueRating());
                }
            } else {
                Logger.d(TAG, "Got matching venue object but not updating UI.");
            }
        }
    };
    /**
     * A taste update from event bus
     */
    private final rx.functions.Action1<Taste> tasteListener = new rx.functions.Action1<Taste>() {
        @Override
        public void call(Taste taste) {
            if (taste == null || venue == null) {
                return;
            }
            // A taste that belongs to the venue or to one of its tips changes the page, so the
            // venue reloads now, or on the next resume if paused.
            if (hasTasteWithId(taste.getId())
                    || TagColors.containsTaste(venue.getTips(), taste.getId())) {
                reloadIfResumed();
            }
        }
    };
    /**
     * A tip addition from event bus
     */
    private final rx.functions.Action1<AddTip> addTipListener = new rx.functions.Action1<AddTip>() {
        @Override
        public void call(AddTip addTip) {
            if (addTip == null || addTip.getInsight() == null) {
                return;
            }
            // Shows the insight carried by an added tip through the shared InsightManager.
            insightHelper.show(addTip.getInsight(), getActivity());
        }
    };

    // Listener for clicks on the rating in the header
    private VenuePhotoAndRatingHeaderView.RatingClickListener headerListener = new VenuePhotoAndRatingHeaderView.RatingClickListener() {
        @Override
        public void onRatingClick() {
            // A rating click in the header is logged with true, then handled the same way as in
            // openOpinionator.
            String venueId = venue != null ? venue.getId() : null;
            logAction(ActionFactory.VenuePage.ratingClick(
                    venueId, requestId, true));
            openOpinionator();
        }
    };

    private VenuePhotoHeader.PhotoListener photoHeaderListener = new VenuePhotoHeader.PhotoListener() {
        @Override
        public void onPhotoClick(String photoId) {
            // The click is logged only for a known photo id, but the gallery opens either way with
            // the whole venue as its extra.
            if (!TextUtils.isEmpty(photoId)) {
                logAction(ActionFactory.VenuePage.photoClick(
                        venue.getId(), photoId, requestId));
            }
            Intent intent = FragmentShellActivity.createIntent(getActivity(), FoursquarePhotoGalleryFragment.class, R.style.FullScreenDialogTheme);
            intent.putExtra("INTENT_EXTRA_VENUE", venue);
            startActivity(intent);
        }

        @Override
        public void onMoreClick() {
            if (venue != null) {
                // Starts a photo pick; the result returns through onActivityResult, which uploads
                // the first picked photo.
                photoCaptureHelper.pickPhoto(getActivity(), null);
            }
        }
    };

    private final ImageAdHelper.ImpressionListener adImpressionListener = new ImageAdHelper.ImpressionListener() {
        @Override
        public void onImpression(ImageAd imageAd, String adSource, int position, String tipId) {
            String promotedId = getPromotedId(imageAd);
            // Logs each promoted id at most once for the fragment's life. A null id is stored like
            // any other, so all ads without an id log a single impression between them.
            if (!loggedImpressionIds.contains(promotedId)) {
                loggedImpressionIds.add(promotedId);
                Logger.i(TAG, "Recording Venue Page ImageAd Impression: " + promotedId);
                ContentLoadTracker.getInstance().track(ActionFactory.VenuePage.imageAdImpression(
                        promotedId, adSource));
            }
        }

        @Override
        public void onClick(ImageAd imageAd, String adSource, int position, String tipId) {
            String promotedId = getPromotedId(imageAd);
            Logger.i(TAG, "Recording Venue Page ImageAd Click: " + promotedId);
            // Unlike impressions, clicks are logged every time, and they navigate to the ad's
            // target when it has one.
            ContentLoadTracker.getInstance().track(ActionFactory.VenuePage.imageAdClick(
                    promotedId, adSource));
            if (imageAd != null && imageAd.getTarget() != null) {
                Navigation.navigate(VenueFragment.this, imageAd.getTarget().getObject());
            }
        }

        private String getPromotedId(ImageAd imageAd) {
            return (imageAd != null && imageAd.getPromoted() != null) ? imageAd.getPromoted().getId() : null;
        }
    };

    // Opens the full list of tips.
    private View.OnClickListener showAllTipsClickListener = this::onSeeAllTipsClicked;

    // Handles action events that occur within TippetView.
    private TippetGroupView.Listener tippetListener = new TippetGroupView.Listener() {

        @Override
        public void onTippetImpression(int position, Tippet tippet) {
            logAction(ActionFactory.VenuePage.tippetImpression(
                    venue != null ? venue.getId() : null,
                    tippet != null ? tippet.getTasteId() : null,
                    requestId,
                    position));
        }

        @Override
        public void onTippetClick(int position, Tippet tippet) {
            logAction(ActionFactory.VenuePage.tippetClick(
                    venue != null ? venue.getId() : null,
                    tippet != null ? tippet.getTasteId() : null,
                    requestId,
                    position));
            openTips(tippet);
        }
    };

    private final VenueMapAndInfoContainerView.DetailsClickListener mapInfoListener = new VenueMapAndInfoContainerView.DetailsClickListener() {
        @Override
        public void onDetailsClicked() {
            String venueId = venue != null ? venue.getId() : null;
            logAction(ActionFactory.VenuePage.detailsClick(
                    venueId, requestId));
            openAdditionalDetails();
        }
    };

    /**
     * One callback drives the page load. Its request key also tells updateLoadingState and
     * loadVenue whether a load is running.
     */
    private final ApiCallback<TwoResponses<VenueResponse, VenueRelatedResponse>> venueLoadCallback = new ApiCallback<TwoResponses<VenueResponse, VenueRelatedResponse>>() {
        @Override
        public void onRequestStarted(String tag) {
            // Starting and finishing both set the spinners from the request's running state, not
            // from a flag.
            updateLoadingState();
        }

        @Override
        public void onRequestFinished(String tag) {
            // Ends the refresh and builds the list again from what the load left (the venue or the
            // error).
            setRefreshing(false);
            setupListView();
            updateLoadingState();

            // Each jump flag runs once, after the list holds the tip sections it searches for.
            // Clearing the flag first keeps later reloads from scrolling again.
            if (scrollToPromotedTips) {
                scrollToPromotedTips = false;
                scrollToPromotedTipsPosition();
            }

            if (scrollToMyTips) {
                scrollToMyTips = false;
                scrollToMyTipsPosition();
            }

            // A finished request satisfies any reload queued while paused.
            needsRefresh = false;
        }

        @Override
        public void onSuccess(TwoResponses<VenueResponse, VenueRelatedResponse> twoResponses, com.ixtaren.network.ApiResponse<TwoResponses<VenueResponse, VenueRelatedResponse>> apiResponse) {
            if (twoResponses != null) {
                // Keeps the first request id, so actions logged after later reloads carry the same
                // id.
                if(apiResponse != null && apiResponse.getMeta() != null && TextUtils.isEmpty(requestId)) {
                    requestId = apiResponse.getMeta().getRequestId();
                }

                VenueResponse response = twoResponses.getResponse1().getResult();
                if (response != null && response.getVenue() != null) {
                    // A loaded venue replaces the one passed in and raises the source to FULL,
                    // which unlocks the full list in setupListView.
                    venueSource = VENUE_SOURCE_FULL;
                    venue = response.getVenue();
                    com.teltania.foursquared.model.RecentlyViewedVenues.add(venue);
                    imageAd = response.getImageAd();
                    pageConfig = response.getPageConfig();
                    VenueVisitConfirmShade confirmShade = response.getVisitConfirmShade();
                    // A visit confirmation shade in the response opens its dialog right away.
                    if (confirmShade != null) {
                        VisitConfirmShadeDialog.show(getFragmentManager(), venue, confirmShade);
                    }
                } else {
                    // A response without a venue shows a generic error snackbar. The held venue
                    // stays, and the error field is still cleared below.
                    SnackbarHelper.getInstance().showError((ApiError) null);
                }

                VenueRelatedResponse relatedResponse = twoResponses.getResponse2().getResult();
                if (relatedResponse != null && relatedResponse.getRelated() != null) {
                    relatedSections = relatedResponse.getRelated();
                }
                hasRelatedResults = true;
            }

            // Clears the error from an earlier attempt, so the rebuilt list drops the error view.
            setError((ApiError)null);
        }

        @Override
        public void onFail(String tag, ApiError error, String reqType, ResponseV2<TwoResponses<VenueResponse, VenueRelatedResponse>> requestData,
                      RequestError errObj) {
            // Only stores the error; the next setupListView shows the map and the error view
            // instead of the tip sections.
            setError(error);
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    /**
     * Its request key tells updateLoadingState whether to show the upload progress dialog. A
     * successful upload reloads the venue so the new photo appears.
     */
    private final RequestCallback<PhotoResponse> photoUploadCallback = new ApiCallback<PhotoResponse>() {
        @Override
        public void onRequestStarted(String tag) {
        }

        @Override
        public void onRequestFinished(String tag) {
        }

        @Override
        public void onSuccess(PhotoResponse requestData) {
            loadData();
        }

        @Override
        public Context getContext() {
            return getActivity();
        }
    };

    private final RelatedItemsAdapter.Listener relatedItemListener = new RelatedItemsAdapter.Listener() {
        @Override
        public void onItemClick(VenueRelatedItem relatedItem, RelatedItemsAdapter.SectionConfig config) {
            // Promoted items log through ContentLoadTracker and plain ones through logAction. The
            // related venue opens with the promoted tip id, if there is one.
            Venue basicVenue = relatedItem.getVenue();
            Promoted promoted = relatedItem.getPromoted();
            String placementId = promoted != null ? promoted.getId() : null;
            String tipId = promoted != null ? promoted.getTipId() : null;
            String venueId = basicVenue != null ? basicVenue.getId() : null;

            Action action = ActionFactory.VenuePage.relatedItemClick(
                    venue.getId(),
                    venueId,
                    requestId,
                    placementId,
                    config.sectionId,
                    config.summary,
                    config.position);
            if (placementId != null) {
                ContentLoadTracker.getInstance().track(action);
            } else {
                VenueFragment.this.logAction(action);
            }

            if (basicVenue != null) {
                startActivity(VenueActivity.createIntentWithExtra(getActivity(), basicVenue, "pivot-venue", tipId));
            }
        }

        // These sets live as long as this listener, so impressions stay deduplicated across list
        // rebuilds.
        private final Set<String> loggedVenueIds = new HashSet<>();
        private final Set<String> loggedPromotedIds = new HashSet<>();

        @Override
        public void onItemImpression(VenueRelatedItem promotedItem, RelatedItemsAdapter.SectionConfig config) {
            Venue basicVenue = promotedItem.getVenue();
            Promoted promoted = promotedItem.getPromoted();
            String impressionId = promoted != null ? promoted.getId() : null;
            String venueId = basicVenue != null ? basicVenue.getId() : null;

            // A venue is logged the first time it is seen, and again only under a new promoted id.
            // Example: venue A as a plain item in one section logs; A as a plain item in another
            // section does not; A promoted with id p1 logs once more.
            if (!loggedVenueIds.contains(venueId)
                    || (impressionId != null && !loggedPromotedIds.contains(impressionId))) {
                loggedVenueIds.add(venueId);
                loggedPromotedIds.add(impressionId);

                Action action = ActionFactory.VenuePage.relatedItemImpression(
                        venue != null ? venue.getId() : null,
                        venueId,
                        requestId,
                        impressionId,
                        config.sectionId,
                        config.summary,
                        config.position);
                if (impressionId != null) {
                    ContentLoadTracker.getInstance().track(action);
                } else {
                    VenueFragment.this.logAction(action);
                }
            }
        }

        @Override
        public void onAddToListClick(FoursquareBase base) {
            // Adding to a list needs canPerformActions; sharing does not.
            if (canPerformActions()) {
                EditListDialogFragment.newInstance(base).show(getFragmentManager(), "dialog");
            }
        }

        @Override
        public void onShareClick(FoursquareBase base) {
            FoursquareBaseDialogs.showShareDialog(getFragmentManager(), base, "batman-venue-page");
        }
    };

    /**
     * Logs tip views and handles the actions on a tip item
     */
    private final TipView.TipActionListener tipViewListener = new TipView.TipActionListener() {
        @Override
        public void onTipImpression(Tip tip) {
            // track the views of tips
            String tipId = tip.getId();
            // Each tip id logs one view for the fragment's life, and only when the tip asks for
            // view logging.
            if (!TextUtils.isEmpty(tipId) && !loggedTipIds.contains(tipId) && tip.shouldLogView()) {
                loggedTipIds.add(tipId);
                ActionLogger.getInstance().log(ActionFactory.VenuePage.tipImpression(
                        "batman-venue-page",
                        venue.getId(),
                        requestId,
                        tipId));
            }
        }

        @Override
        public void onTipClick(Tip tip) {
            if (!canPerformActions()) {
                return;
            }

            TipActions.openTip(getActivity(), tip, tipLogger);
        }

        @Override
        public void onPhotoClick(Tip tip) {
            // The photo action needs permission, but tipLogger logs the photo click either way.
            if (canPerformActions()) {
                TipActions.performTipAction(getActivity(), tip, tipLogger, 1);
            }
            tipLogger.onPhotoClicked(tip);
        }

        @Override
        public void onReadMoreClick(Tip tip) {
            String url = tip.getUrl();
            // Read-more clicks log with the target "more", then open the tip's URL through
            // EntitySpanFactory.
            logAction(ActionFactory.VenuePage.tipClick(
                    "batman-venue-page",
                    "more",
                    venue.getId(),
                    requestId,
                    getTipId(tip)));

            EntitySpanFactory.openUrl(getActivity(), null, url, false, false);
        }

        @Override
        public void onAuthorClick(Tip tip, User creator) {
            if (canPerformActions()) {
                TipActions.showAuthor(getActivity(), tip, tipLogger);
            }
        }

        @Override
        public void onEmptyPhotoClick(Tip tip) {
        }
    };

    /**
     * Listens to actions from the venue page header (check in, opinionator, been here, ...)
     */
    private final VenueActionsListener actionsListener = new VenueActionsListener() {
        // Logs the click, then opens whichever rating flow openOpinionator chooses.
        @Override
        public void onOpinionatorClick() {
            // view opinionator
            logAction(ActionFactory.VenuePage.opinionatorClick(venue.getId(), requestId));
            openOpinionator();
        }

        @Override
        public void onSaveClick() {
            onSaveClicked();
        }

        @Override
        public void onAddTipClick() {
            // add a tip button
            logAction(ActionFactory.addTipClick(venue.getId(), "batman-venue-page", "header-bar", requestId));
            // The click is logged before the permission check, so refused taps are counted too.
            if (canPerformActions()) {
                addTip();
            }
        }

        @Override
        public void onCheckInClick() {
            onCheckInClicked();
        }

        // Logs one actions impression, and only after requestId is known; impressions before that
        // are dropped, not queued.
        @Override
        public void onImpression() {
            // impression logging
            if (!hasLoggedImpression && !TextUtils.isEmpty(requestId)) {
                logAction(ActionFactory.VenuePage.actionsImpression(venue.getId(), requestId));
                hasLoggedImpression = true;
            }
        }

        // When past check-ins exist, the user is asked to review their history instead of
        // toggling. Otherwise the flag flips locally, the view updates at once, and the change is
        // sent with its response ignored.
        @Override
        public void onBeenHereClick() {
            // been here
            if (venue.getBeenHere() != null && venue.getBeenHere().getCount() > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getContext().getResources().getString(R.string.venue_has_been_here_title));
                builder.setMessage(getContext().getString(R.string.venue_has_been_here_desc));
                builder.setPositiveButton(R.string.venue_has_been_here_continue, onHistoryConfirmed());
                builder.setNegativeButton(R.string.venue_has_been_here_cancel, onHistoryDeclined());

                builder.show();
            } else {
                // Logged with the new value, which is the negation of hasBeenHere before the
                // toggle below.
                logAction(ActionFactory.VenuePage.beenHereClick(venue.getId(), !venue.hasBeenHere()));

                venue.setHasBeenHere(!venue.hasBeenHere() ? true : false);

                getActionsView().setBeenHere(venue);

                // The empty subscriber drops the response, and bindToLifecycle ends the
                // subscription with the fragment.
                ApiClient.getInstance().observe(ApiRequests.setBeenHere(venue.getId(), venue.hasBeenHere()))
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .compose(bindToLifecycle())
                        .subscribe((rx.functions.Action1) rx.functions.Actions.empty());
            }
        }

        private DialogInterface.OnClickListener onHistoryDeclined() {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            };
        }

        private DialogInterface.OnClickListener onHistoryConfirmed() {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Request code 3 brings the result back to onActivityResult, which reloads the
                    // venue on RESULT_OK.
                    logAction(ActionFactory.VenuePage.beenHereClick(venue.getId(), true));
                    Intent i = HistorySearchFragment.createIntent(getActivity(), venue);
                    startActivityForResult(i, 3);
                }
            };
        }

        // Sends the rating without waiting for it; the UI step runs 500 ms later on a Handler of
        // the current thread.
        @Override
        public void onRate(Venue.RateOption option) {
            // If user rates venue, submit it.
            ApiRequest request = ApiRequests.rateVenue(venue.getId(), option, null);
            ApiClient.getInstance().observe(request)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe();

            new Handler().postDelayed(onRateCompleted(option), 500L);
        }

        private Runnable onRateCompleted(final Venue.RateOption option) {
            return new Runnable() {
                @Override
                public void run() {
                    // Closes the rate buttons. A real rating, anything but UNKNOWN, then opens the
                    // opinionator dialog when the prompts ask for it.
                    simplifiedActions.toggleRateButtons();
                    if (!option.equals(Venue.RateOption.UNKNOWN)) {
                        if (shouldShowOpinionatorOnRate()) {
                            showOpinionatorDialog();
                        }
                    }
                }
            };
        }
    };

    /**
     * Logs clicks in the menu and directions view
     */
    private SimplifiedVenueMenuAndDirectionsView.MenuAndDirectionsCallback menuDirectionsListener =
            new SimplifiedVenueMenuAndDirectionsView.MenuAndDirectionsCallback() {
        @Override
        public void onMenuOpened() {
            logAction(ActionFactory.VenuePage.menuButtonClick(venue.getId(), requestId));
        }

        @Override
        public void onDirectionsOpened() {
            logAction(ActionFactory.VenuePage.directionsButtonClick(venue.getId(), requestId));
        }
    };

    /**
     * Returns the actions view the flag selects. Either can be null before the list is built or
     * when the venue is closed, so callers check.
     */
    VenueRatingView getActionsView() {
        return useNewActionBar ? simplifiedActions : actionsView;
    }

    /**
     * Notifies each tip section adapter so it redraws from the items it already holds.
     */
    private void refreshSections() {
        for (TipGroupSection section : sections.values()) {
            section.adapter.notifyDataSetChanged();
        }
    }

    /**
     * True when any of the venue's tastes has this id; a missing or empty taste list gives false.
     */
    private boolean hasTasteWithId(String tasteId) {
        if (venue == null || venue.getTastes() == null || venue.getTastes().size() == 0) {
            return false;
        }
        for (Taste component : venue.getTastes()) {
            if (component != null && !TextUtils.isEmpty(component.getId()) && tasteId.equals(component.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the arguments into fields, settles venueSource and subscribes to events. Both failure
     * paths finish the activity and return before any subscription is made.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //Required for Google App Indexing
        if (CurrentUserHolder.getInstance().isLoggedIn()) {
            // Built before super.onCreate, and only for a logged-in user.
            appIndexClient = new GoogleApiClient.Builder(App.getInstance())
                    .addApi(AppIndex.API).build();
        }

        photoCaptureHelper = new RequestCodes();
        insightHelper = InsightManager.getInstance();
        // Starts with an empty venue so the field always holds an object, even on the failure
        // paths below.
        venue = new Venue();
        imageAd = null;

        // Without arguments there is no venue to show.
        Bundle intentExtras = getArguments();
        if (intentExtras == null) {
            Logger.e(TAG, "VenueFragment must be given a venue id or a venue parcel as intent extras.");
            // super.onCreate still runs before the activity finishes on this path.
            super.onCreate(savedInstanceState);
            getActivity().finish();
            return;
        }

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Venue id carried by the launching intent, if any
        String urlString = BeamHelper.getInstance().readVenueId(getActivity().getIntent());
        // An id from the launching intent is written into the arguments. It takes effect only when
        // neither venue parcel is present, since the parcels are checked first below.
        if (!TextUtils.isEmpty(urlString)) {
            intentExtras.putString(EXTRA_VENUE_ID, urlString);
        }

        // Save off any associated arguments from bundle.
        scrollToMyTips = intentExtras.getBoolean(EXTRA_JUMP_TO_MY_TIPS, false);
        scrollToPromotedTips = intentExtras.getBoolean(EXTRA_JUMP_TO_PROMOTED_TIPS_HEADER, false);
        promotedTipId = intentExtras.getString(EXTRA_PROMOTED_TIP_ID);
        searchTipId = intentExtras.getString(EXTRA_SEARCH_TIP_ID);
        suggestionId = intentExtras.getString(EXTRA_SUGGESTION_ID);
        referrerName = intentExtras.getString(EXTRA_REFERRER_NAME);
        referrer = intentExtras.getString(ReceiverRegistrar.EXTRA_REFERRER);
        autoOpenTips = intentExtras.getBoolean(ReceiverRegistrar.EXTRA_AUTO_OPEN_TIPS, false);
        source = intentExtras.getString(ReceiverRegistrar.EXTRA_SOURCE);
        showOpinionatorFromPing = intentExtras.getBoolean(EXTRA_SHOW_OPINIONATOR_FROM_PING, false);
        AdditionalParams additionalParamsExtra = intentExtras.getParcelable(EXTRA_ADDITIONAL_PARAMS);
        if (additionalParamsExtra != null) {
            additionalParams = additionalParamsExtra.getAdditionalParams();
        }
        if (intentExtras.containsKey(EXTRA_REFERRAL_VIEW)) {
            referralView = intentExtras.getString(EXTRA_REFERRAL_VIEW);
        }

        // Put together a list of contextual taste ids we want to submit within our request, while ensuring the selected
        // taste (if it exists) is first in the list.
        tasteIds = new ArrayList<>();
        Taste selectedTaste = intentExtras.getParcelable(EXTRA_SELECTED_TASTE);
        if (selectedTaste != null) {
            tasteIds.add(selectedTaste.getId());
        }
        ArrayList<String> contextualTasteIds = intentExtras.getStringArrayList(EXTRA_CONTEXT_TASTE_IDS);
        if (contextualTasteIds != null) {
            // Duplicates are kept: a selected taste that also appears in the contextual list is
            // sent twice, first and again in its place.
            tasteIds.addAll(contextualTasteIds);
        }

        // The venue is passed in full, as a partial venue, or only by id; anything less than
        // a full venue is completed by the venue request.
        if (intentExtras.containsKey(EXTRA_VENUE)) {
            venueSource = VENUE_SOURCE_FULL;
            venue = intentExtras.getParcelable(EXTRA_VENUE);
        } else if (intentExtras.containsKey(EXTRA_VENUE_PARTIAL)) {
            venueSource = VENUE_SOURCE_PARTIAL;
            venue = intentExtras.getParcelable(EXTRA_VENUE_PARTIAL);
        } else if (intentExtras.containsKey(EXTRA_VENUE_ID)) {
            String venueId = intentExtras.getString(EXTRA_VENUE_ID);
            // Only the id is known, so a bare Venue carries it into the request.
            venueSource = VENUE_SOURCE_UNKNOWN;
            Venue partialVenue = new Venue();
            partialVenue.setId(venueId);
            venue = partialVenue;
        } else {
            Logger.e(TAG, "VenueFragment must be given a venue id or a venue parcel as intent extras.");
            getActivity().finish();
            return;
        }

        if (intentExtras.containsKey(EXTRA_JUSTIFICATION)) {
            justification = intentExtras.getParcelable(EXTRA_JUSTIFICATION);
        }

        needsRefresh = false;
        // Hands BeamHelper the venue id with a fixed MIME type string and the activity's main
        // handler.
        BeamHelper.getInstance().setBeamMessage(getActivity(), venue.getId(),
                "application/com.teltania.foursquared.beam.venue", VenueActivity.getMainHandler());

        //Make sure we get the width from the OS, not the view since it may not be laid out yet
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // The width is the display's pixel width, and the face size is 40 dp converted to pixels.
        // A zero width leaves facePileWidth null.
        if (screenWidth > 0) {
            facePileWidth = FacePileView.computeFaceCount(screenWidth, DimensionUtil.dpToPx(40));
        }
        tipLogger = new TipActionLogger();
        // Each subscription ends with the fragment lifecycle through bindToLifecycle.
        subscribeToEvents();
    }

    /**
     * Each stream moves to the main thread before its listener runs, because the listeners touch
     * views and fields.
     */
    private void subscribeToEvents() {
        EventBus.getInstance().observeEvents(Venue.RateOption.class)
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(rateOptionListener);
        EventBus.getInstance().observeUpdates(Taste.class)
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tasteListener);
        EventBus.getInstance().observeUpdates(Tip.class)
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tipUpdateListener);
        EventBus.getInstance().observeDeletes(Tip.class)
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(tipDeleteListener);
        EventBus.getInstance().observeEvents(AddTip.class)
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(addTipListener);
        EventBus.getInstance().observeUpdates(Venue.class)
                .compose(bindToLifecycle())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(venueUpdateListener);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Starts an app-indexing view for this venue. onStop ends it with the same appIndexUri and
        // disconnects the client.
        if (CurrentUserHolder.getInstance().isLoggedIn() && appIndexClient != null) {
            appIndexClient.connect();
            Uri appUri = Uri.parse("https://ixtaren.com/v/" + venue.getId());
            appIndexUri = Uri.parse("android-app://com.teltania.foursquared/http/ixtaren.com/v/" + venue.getId());
            AppIndex.AppIndexApi.view(appIndexClient, getActivity(), appIndexUri, venue.getName(), appUri, null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (CurrentUserHolder.getInstance().isLoggedIn() && appIndexClient != null) {
            AppIndex.AppIndexApi.viewEnd(appIndexClient, getActivity(), appIndexUri);
            appIndexClient.disconnect();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The toolbar title starts empty; setupActionBar later sets it to the venue name.
        View v = inflater.inflate(R.layout.act_simplifiedvenue_new, container, false);
        toolbar = (Toolbar) v.findViewById(R.id.toolbar);
        toolbar.setTitle("");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a reload that was put off while the fragment was paused.
        if (needsRefresh) {
            reloadIfResumed();
        }

        // Asks on an IO thread whether to leave for the main screen, then acts on the answer on
        // the main thread.
        UserDbHelper.shouldReturnToMain(getActivity())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::returnToMain);
    }

    /**
     * When told to, clears the task down to MainActivity and finishes this activity.
     */
    void returnToMain(Boolean returnToMain) {
        if (returnToMain) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips a second request when one is already in flight. The list is then built at once
        // from the arguments, so a passed-in venue shows before the response arrives.
        if (!venueLoadCallback.isLoading()) {
            loadData();// First, load the venue
        }
        setupListView();
    }

    /**
     * Runs on every list build and sets the toolbar as the support action bar each time.
     */
    public void setupActionBar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (venue != null) {
            toolbar.setTitle(venue.getName());
        }
    }

    @Override
    public void setupListView() {
        super.setupListView();

        // venueView is logged once, and not before a response has supplied a requestId.
        if (!viewLogged && !TextUtils.isEmpty(requestId) && venue != null) {
            viewLogged = true;
            logAction(ActionFactory.VenuePage.venueView(
                    venue.getId(), requestId, referrerName, referralView));
            StartupHelper.recordVenueView(getActivity());
            AnalyticsTracker.getInstance().trackVenueView(venue);
        }

        // Each build makes a new merge adapter and recreates every row, so state held in the
        // previous rows' views is not carried over.
        adapter = new com.commonsware.cwac.merge.MergeAdapter();

        setupActionBar();
        // Rows are added in display order: header, actions and the unconfirmed check-in prompt
        // always. After that, an error adds the map and the error view, a FULL venue adds the
        // whole page, and anything else adds only the map, which addMapAndInfo skips for an
        // id-only venue.
        addHeaderAndActions();
        addUnconfirmedCheckinPrompt();
        if (error != null) { //If there's an error, let's show the error view.
            addMapAndInfo();
            addErrorView();
        } else if (venueSource == VENUE_SOURCE_FULL) {
            addMapAndInfo();
            addMenuAndDirections();
            addOpinionatorPrompt();
            addPromotedAd();
            addButtonSdkJustifications();
            addJustifications();
            addTippets();
            addTipGroups(false);
            addSeeAllTipsFooter();
            addAttributionLogo();
            addRelatedSections();
            addSearchNearVenue();
        } else {
            addMapAndInfo();
        }
        setListAdapter(adapter);
        getListView().setDivider(null);
        getListView().setOnScrollListener(getScrollListener());
    }

    private void addMenuAndDirections() {
        SimplifiedVenueMenuAndDirectionsView view = new SimplifiedVenueMenuAndDirectionsView(getContext());
        view.setCallback(menuDirectionsListener);
        view.setVenue(venue);
        adapter.addView(view);
        addSpacer();
        addDivider();
    }

    private void addOpinionatorPrompt() {
        // Needs the new-opinionator flag and at least one prompt on the venue. The impression is
        // logged on every list build that adds the prompt.
        if (FeatureFlags.isEnabled("10-0-new-opinionator") && venue.getPrompts() != null && venue.getPrompts().getCount() > 0) {
            View promptView = LayoutInflater.from(getActivity()).inflate(R.layout.item_venue_opinionator_prompt, getListView(), false);
            TextView prompt = (TextView) ButterKnife.findById(promptView, R.id.prompt_text);
            Button cta = (Button) ButterKnife.findById(promptView, R.id.prompt_button);
            View.OnClickListener onClickListener = this::onPromptClicked;
            prompt.setText(venue.getPrompts().getPromptText());
            cta.setText(venue.getPrompts().getPromptCta());
            promptView.setOnClickListener(onClickListener);
            cta.setOnClickListener(onClickListener);
            adapter.addView(promptView);
            addDivider();

            ActionLogger.getInstance().log(ActionFactory.OpinionatorPrompt.impression(venue.getId(), requestId));

            // A page opened from a ping opens the dialog once, the first time the prompt is added.
            if (showOpinionatorFromPing) {
                showOpinionatorFromPing = false;
                showOpinionatorDialog();
            }
        }
    }

    void onPromptClicked(View v) {
        showOpinionatorDialog();
        ActionLogger.getInstance().log(ActionFactory.OpinionatorPrompt.click(venue.getId(), requestId));
    }

    final void showOpinionatorDialog() {
        opinionatorDialog = OpinionatorDialogFragment.newInstance(venue, requestId);
        // The dismiss listener receives a boolean; true shows a short confirmation popup and
        // reloads the venue.
        opinionatorDialog.setDismissListener(this::showVisitConfirmation);
        opinionatorDialog.show(getFragmentManager(), "opinionator");
    }

    void showVisitConfirmation(boolean show) {
        if (show) {
            FloatingPopup popup = PopupManager.getInstance().createPopup(getActivity());
            if (popup != null) {
                ViewGroup parent = popup.getContainer();
                View confirmView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popup_confirm_checkin, parent, false);

                // Appears at the bottom over 275 ms, stays 750 ms, then hides over 275 ms.
                popup.setGravity(Gravity.BOTTOM);
                popup.setShowDuration(275L);
                popup.setHideDuration(275L);
                popup.setDisplayDuration(750L);
                popup.show(confirmView);
            }

            // The venue reloads even when PopupManager returns no popup.
            loadData();
        }
    }

    final boolean shouldShowOpinionatorOnRate() {
        // True only with the new-opinionator flag on and when the venue's prompts ask to open on a
        // rating.
        return  FeatureFlags.isEnabled("10-0-new-opinionator") && venue.getPrompts() != null
                && venue.getPrompts().triggerOnRate();
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    private void setError(ApiError error) {
        this.error = error;
    }

    private void addHeaderAndActions() {
        // The header binds even for a partial venue and gets both the photo listener and the
        // rating listener.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_venue_header_and_actions, getListView(), false);
        VenuePhotoAndRatingHeaderView photoAndRatingHeaderView = (VenuePhotoAndRatingHeaderView) ButterKnife.findById(headerView, R.id.photo_header_container);
        photoAndRatingHeaderView.bind(venue, photoHeaderListener, headerListener);
        adapter.addView(photoAndRatingHeaderView);

        // Venue could be closed! Don't add action bar in that case.
        if (venue == null || !venue.isClosed()) {
            // The flag picks which actions view is inflated; only that field is assigned, and the
            // other stays unset.
            if (useNewActionBar) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_venue_simplified_actions, getListView(), false);
                simplifiedActions = (SimplifiedVenueActionsView) ButterKnife.findById(view, R.id.venue_actions);

                simplifiedActions.bindVenue(venue, actionsListener);
                adapter.addView(simplifiedActions);
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_venue_actions, getListView(), false);
                actionsView = (VenueActionsView) ButterKnife.findById(view, R.id.venue_actions);

                actionsView.bind(venue, actionsListener);
                adapter.addView(actionsView);
            }

            addSpacer();
            addDivider();
        }
    }

    private void addUnconfirmedCheckinPrompt() {
        // Shown when the venue reports unconfirmed check-ins; their count picks the plural form of
        // the message.
        Venue.BeenHere beenHere = venue.getBeenHere();
        if (beenHere != null && beenHere.getUnconfirmedCount() > 0) {
            //Add message indicating that there are un-confirmed check-ins
            int unconfirmedCount = beenHere.getUnconfirmedCount();

            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_unconfirmed_checkin_prompt, getListView(), false);
            headerView.setOnClickListener(this::onBeenHereClicked);
            TextView headerText = (TextView) ButterKnife.findById(headerView, R.id.txt_checkin_message);
            headerText.setText(getContext().getResources().getQuantityString(R.plurals.checkins_her, unconfirmedCount));
            adapter.addView(headerView);
            addDivider();
        }
    }

    void onBeenHereClicked(View v) {
        // Opens history search with its extra flag set to true; the result returns under request
        // code 3.
        Intent i = HistorySearchFragment.createIntent(getActivity(), venue, true);
        startActivityForResult(i, 3);
    }

    /**
     * A divider row from a single-line layout; addSpacer uses the banner variant.
     */
    private void addDivider() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_single_line_view, getListView(), false);
        adapter.addView(view);
    }

    // Adds the Map and Additional information attached to the venue.
    private void addMapAndInfo() {
        // A venue with only an id has no map or info to bind.
        if (venue == null || venueSource == VENUE_SOURCE_UNKNOWN) {
            return;
        }
        addSpacer();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_venue_map_and_info, getListView(), false);
        VenueMapAndInfoContainerView mapAndInfo = (VenueMapAndInfoContainerView) ButterKnife.findById(view, R.id.venue_map_info_container);
        mapAndInfo.bindVenue(venue, mapInfoListener);
        adapter.addView(mapAndInfo);
        addSpacer();
    }

    // Attaches a foursquare promoted ad to the venue
    private void addPromotedAd() {
        if (venue == null || imageAd == null) {
            return;
        }
        // The ad card is added only when the page was not opened for a promoted tip.
        if (TextUtils.isEmpty(promotedTipId)) {
            addSpacer();

            View cardView = LayoutInflater.from(getActivity()).inflate(R.layout.item_promoted_imagecard, getListView(), false);
            ImpressionFrameLayout impressionFrameLayout = (ImpressionFrameLayout) cardView.findViewById(R.id.card_layout);
            View cardTitleView = impressionFrameLayout.findViewById(R.id.title_layout);
            View cardContentsView = impressionFrameLayout.findViewById(R.id.contents_layout);
            View cardButtonsView = impressionFrameLayout.findViewById(R.id.buttons_layout);

            // Only the card's contents block shows; the title and buttons are hidden.
            cardTitleView.setVisibility(View.GONE);
            cardContentsView.setVisibility(View.VISIBLE);
            cardButtonsView.setVisibility(View.GONE);

            String promotedVenueId = venue == null ? null : venue.getId();
            // Position 0 and a null tip id are handed on to the impression listener, which
            // deduplicates by promoted id.
            ImageAdHelper.bindImageAd(
                    getActivity(),
                    impressionFrameLayout,
                    imageAd,
                    promotedVenueId,
                    adImpressionListener,
                    0,
                    null,
                    new RobotoBlackSpan());

            // PromotedViewTracker watches the card under the venue placement.
            PromotedViewTracker.getInstance().trackView(getActivity(), cardView, imageAd.getPromoted(), PromotedViewTracker.Placement.Venue);

            impressionFrameLayout.setVisibility(View.VISIBLE);

            adapter.addView(cardView);
            addSpacer();
            addDivider();
        }
    }

    private void addSeeAllTipsFooter() {
        if (pageConfig == null) {
            return;
        }
        Groups<Tip> tipGroups = venue.getTips();
        int numTips = 0;
        if (tipGroups != null) {
            numTips = tipGroups.getCount();
        }
        // With a positive maximum, the footer shows only when getCount exceeds it. Example:
        // maximum 5 with a count of 5 hides it, and a count of 6 shows it. A zero or negative
        // maximum always shows the footer.
        if ((pageConfig.getTipCountMax() > 0) && (numTips <= pageConfig.getTipCountMax())) {
            return;
        }

        View seeAllTipsFooter = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_text_single, getListView(), false);
        TextView seeAllTipsFooterText = (TextView) seeAllTipsFooter.findViewById(R.id.seeAll);

        // A count above one gives the numbered text, formatted by TextMatch; otherwise the plain
        // text is used.
        if (tipGroups != null && tipGroups.getCount() > 1) {
            int totalTips = tipGroups.getCount();
            seeAllTipsFooterText.setText(getResources().getString(R.string.venue_tips_seeall_num, TextMatch.formatCount(totalTips)));
        } else {
            seeAllTipsFooterText.setText(getResources().getString(R.string.venue_tips_seeall));
        }

        seeAllTipsFooterText.setOnClickListener(showAllTipsClickListener);
        adapter.addView(seeAllTipsFooter);
        addSpacer();
        addDivider();
    }

    private void addAttributionLogo() {
        // The logo needs an attribution logo and at least one tip with both translated text and a
        // language.
        Groups<Tip> tipGroups = venue.getTips();
        if (tipGroups != null) {
            AttributionLogo attributionLogo = tipGroups.getAttributionLogo();
            if (attributionLogo == null) {
                return;
            }

            boolean showLogo = false;

            for (Group<Tip> group : tipGroups) {
                for (Tip tip : group) {
                    String translatedText = tip.getTranslatedText();
                    String translatedLang = tip.getLang();
                    if (!TextUtils.isEmpty(translatedText) && !TextUtils.isEmpty(translatedLang)) {
                        showLogo = true;
                        // Leaves only the inner loop; showLogo stays true for the rest of the
                        // scan.
                        break;
                    }

                }
            }

            if (showLogo) {
                AttributionLogoView attributionLogoView = new AttributionLogoView(getActivity());
                attributionLogoView.setAttributionLogo(attributionLogo);
                attributionLogoView.setBackgroundResource(android.R.color.white);
                addSpacer();
                adapter.addView(attributionLogoView);
            }
        }
    }

    void onSeeAllTipsClicked(View v) {
        // A null tippet opens the tip list without a tippet; tippet clicks pass their own tippet
        // to openTips.
        openTips(null);
    }

    private void openTips(Tippet tippet) {
        Intent intent = VenueTipsFragment.buildVenueTipsIntent(getActivity(), venue, tippet, requestId);
        startActivity(intent);
    }

    private void addRelatedSections() {
        // Related sections are drawn only after a response has supplied related data.
        if (relatedSections == null) {
            return;
        }
        //Adds sections such as related places
        for (int section = 0; section < relatedSections.size(); section++) {
            VenueRelatedSection currentSection = relatedSections.get(section);
            // Sections without items are skipped, but their index still counts toward the position
            // in the config. Example: with section 1 null, the section at index 2 reports position
            // 2.
            if (currentSection == null || currentSection.getItems() == null) {
                continue;
            }
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_banner_text, getListView(), false);
            TextView headerTextView = (TextView) headerView.findViewById(com.ixtaren.common.R.id.list_header_title);
            headerTextView.setText(currentSection.getTitle());
            adapter.addView(headerView);
            // Header Space
            addSpacer();

            RelatedItemsAdapter.SectionConfig config = new RelatedItemsAdapter.SectionConfig.Builder()
                    .setSummary(currentSection.getSummary())
                    .setPosition(section)
                    .build();
            RelatedItemsAdapter sectionAdapter = new RelatedItemsAdapter(getActivity(), relatedItemListener, config);
            sectionAdapter.setItems(currentSection.getItems());
            adapter.addAdapter(sectionAdapter);

            String seeAllText = currentSection.getSeeAllText();
            Target seeAllTarget = currentSection.getSeeAllPath();
            // A see-all footer needs both a text and a target.
            if (!TextUtils.isEmpty(seeAllText) && seeAllTarget != null) {
                View seeAllFooter = LayoutInflater.from(getActivity()).inflate(R.layout.list_footer_text_single, getListView(), false);
                TextView seeAllFooterText = (TextView) seeAllFooter.findViewById(R.id.seeAll);
                seeAllFooterText.setText(seeAllText);

                seeAllFooterText.setOnClickListener(v -> onRelatedTargetClicked(seeAllTarget, v));
                adapter.addView(seeAllFooter);
            }
        }
        // footer space
        addSpacer();
        addDivider();
    }

    void onRelatedTargetClicked(Target target, View view) {
        Navigation.navigate(this, target.getObject());
    }

    // Adds the tip group sections, or a prompt to add a tip if there are none
    private void addTipGroups(boolean reset) {
        // setupListView calls this with false on a fresh merge adapter. With false, the section
        // map is cleared and a header and adapter are added per group; with true, creation is
        // skipped and the existing sections are refilled.
        if (venue == null || venue.getTips() == null) {
            return;
        }
        List<Group<Tip>> tipGroups = getLimitedTipGroups();
        if (!reset) {
            // Clear out existing sections
            sections.clear();
            for (Group<Tip> group : tipGroups) {
                View sectionHeader = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_banner_text, getListView(), false);
                VenueTipsAdapter tipAdapter = new VenueTipsAdapter(getActivity(), venue, tipLogger, tipViewListener);

                TipGroupSection section = new TipGroupSection(sectionHeader, tipAdapter);
                sections.put(group.getType(), section);
                adapter.addView(sectionHeader);
                adapter.addAdapter(tipAdapter);
            }
        }

        if (!tipGroups.isEmpty()) {
            for (Group<Tip> group : tipGroups) {
                // Sections are looked up by group type, so each type maps to one header and one
                // adapter.
                TipGroupSection section = sections.get(group.getType());
                section.setHeaderTitle(group.getName());
                section.adapter.replaceItems(group);
                // Both parts of the section are marked active in the merge adapter.
                adapter.setActive(section.header, true);
                adapter.setActive(section.adapter, true);
            }
        } else {
            // With no non-empty group left after limiting, a prompt to add a tip takes the place
            // of the sections.
            addEmptyTipsPrompt();
        }
    }

    private void addSearchNearVenue() {
        // Added only after a successful response; each category choice opens explore near this
        // venue.
        if (hasRelatedResults) {
            SearchNearVenueView searchNearVenueView = new SearchNearVenueView(getActivity());
            searchNearVenueView.bindVenue(venue, new SearchNearVenueView.NearVenueActionListener() {
                @Override
                public void onFoodPicked() {
                    openExplore(venue, R.string.explore_category_food, "food");
                }

                @Override
                public void onCoffeePicked() {
                    openExplore(venue, R.string.explore_category_coffee, "coffee");
                }

                @Override
                public void onNightlifePicked() {
                    openExplore(venue, R.string.explore_category_nightlife, "drinks");
                }

                @Override
                public void onShoppingPicked() {
                    openExplore(venue, R.string.explore_category_shopping, "shopping");
                }

                // Builds explore arguments: an intent filter from the section key and the
                // localized category name, and a location near this venue by id, name, coordinates
                // and primary category.
                private void openExplore(Venue venue, int category, String section) {
                    BrowseExploreFilters filters = new BrowseExploreFilters();
                    String categoryName = getString(category);
                    filters.setIntent(new BrowseExploreIntent(section, categoryName));

                    ExploreArgs.ExploreArgsBuilder args = new ExploreArgs.ExploreArgsBuilder();
                    args.setFilters(filters);
                    ExploreLocation exploreLocation = new ExploreLocation();
                    Venue.Location location = venue.getLocation();
                    ExploreLocation.ExploreLocationBuilder builder = new ExploreLocation.ExploreLocationBuilder()
                            .setNearVenue(new CurrentVenue(venue.getId(), venue.getName(),
                                    new LatLng(location.getLat(), location.getLng()), venue.getPrimaryCategory()));
                    exploreLocation.setFromBuilder(builder);
                    args.setLocation(exploreLocation);

                    ExploreArgs exploreArgs = args.build();
                    Intent intent = ExploreFragment.newIntentWithArgs(getActivity(), exploreArgs);
                    startActivity(intent);
                }
            });
            adapter.addView(searchNearVenueView);
            addDivider();
        }
    }

    /**
     * Without a positive maximum, every non-empty group is kept whole. Otherwise groups are taken
     * in order until the maximum is used up, the first group that doesn't fit is cut to the
     * remaining count, and the groups after it are dropped.
     */
    private List<Group<Tip>> getLimitedTipGroups() {
        List<Group<Tip>> tipGroups = new ArrayList<>();
        if (pageConfig == null || pageConfig.getTipCountMax() <= 0) {
            for (Group<Tip> group : venue.getTips().getGroups()) {
                if (!group.isEmpty()) {
                    tipGroups.add(group);
                }
            }
            return tipGroups;
        }

        // Example: maximum 5 with groups of 3, 4 and 2: the 3 fit with 2 left, the 4 is cut to its
        // first 2, and the 2 is never reached, giving 5 tips. Maximum 3 with groups of 3 and 2:
        // the 3 fit, nothing is left, and the 2 is dropped.
        int numMax = pageConfig.getTipCountMax();
        for (Group<Tip> group : venue.getTips().getGroups()) {
            if (!group.isEmpty()) {
                if (group.size() <= numMax) {
                    tipGroups.add(group);
                    numMax -= group.size();
                } else if (group.size() > numMax) {
                    if (numMax > 0) {
                        // For a cut group, a clone is emptied and refilled with the group's first
                        // numMax tips.
                        Group<Tip> subGroup = (Group<Tip>) group.clone();
                        subGroup.clear();
                        subGroup.addAll(group.subList(0, numMax));
                        tipGroups.add(subGroup);
                    }
                    return tipGroups;
                }
            }
        }
        return tipGroups;
    }

    private void addEmptyTipsPrompt() {
        // Its button calls addTip, which may show the upsell instead of the composer.
        View emptyTipsPrompt = getLayoutInflater(null).inflate(R.layout.item_empty_tips_prompt, getListView(), false);
        Button addTipButton = (Button) emptyTipsPrompt.findViewById(R.id.add_tip_button);
        addTipButton.setOnClickListener(this::onAddTipClicked);
        adapter.addView(emptyTipsPrompt);
    }

    void onAddTipClicked(View view) {
        addTip();
    }

    private void addButtonSdkJustifications() {
        if (venue == null) {
            return;
        }

        // The button adapter is added while empty; rows arrive later, some only after the SDK's
        // prepare callback.
        addSpacer();

        VenueButtonSdkJustificationAdapter buttonAdapter = new VenueButtonSdkJustificationAdapter(getActivity());
        // Both helpers append to this one list, so the adapter always shows every row gathered so
        // far.
        List<VenueButtonSdkJustificationAdapter.ButtonJustificationItem> justificationItems = new ArrayList<>();
        adapter.addAdapter(buttonAdapter);
        addOpenTableButtons(getActivity(), venue, buttonAdapter, justificationItems);
        addButtonDropinButtons(getActivity(), venue, buttonAdapter, justificationItems);
    }

    private static boolean addOpenTableButtons(Context context, Venue venue, VenueButtonSdkJustificationAdapter buttonAdapter,
                                               List<VenueButtonSdkJustificationAdapter.ButtonJustificationItem> justificationItems) {
        // Behind a feature flag. Each context becomes a row right away, with the same id, icon and
        // error text.
        if (!FeatureFlags.isEnabled("openTableOnMainVenueDetail")) {
            return false;
        }

        List<ButtonContext> buttonContexts = ButtonSdkUtils.getOpenTableContexts(venue);
        String buttonId = context.getString(R.string.button_sdk_button_id_open_table);
        String errorText = context.getString(R.string.button_sdk_prepare_error_open_table);
        int iconRequest = R.drawable.open_table_btn_lg;
        for (ButtonContext buttonContext : buttonContexts) {
            VenueButtonSdkJustificationAdapter.ButtonJustificationItem item = new VenueButtonSdkJustificationAdapter.ButtonJustificationItem(iconRequest, buttonId, buttonContext, errorText);
            addJustificationButton(item, justificationItems, buttonAdapter);
        }

        return buttonContexts.size() > 0;
    }

    private static boolean addButtonDropinButtons(Context context, Venue venue, VenueButtonSdkJustificationAdapter buttonAdapter,
                                                  List<VenueButtonSdkJustificationAdapter.ButtonJustificationItem> justificationItems) {
        List<ButtonContext> buttonContexts = ButtonSdkUtils.getDropinContexts(venue);
        String errorText = context.getString(R.string.button_sdk_prepare_error_dropin);
        final String buttonId = context.getString(R.string.button_sdk_button_id_dropin);
        int iconRequest = R.drawable.button_dropin_icon;
        for (final ButtonContext buttonContext : buttonContexts) {
            // A row is added only after the SDK reports that the button can appear, so it can show
            // up after the list is drawn.
            ButtonDropin.Listener listener = new ButtonDropin.Listener() {
                @Override
                public void onPrepared(boolean canAppear) {
                    if (!canAppear) {
                        return;
                    }
                    // Only add the button once it is ready to be shown
                    VenueButtonSdkJustificationAdapter.ButtonJustificationItem item = new VenueButtonSdkJustificationAdapter.ButtonJustificationItem(iconRequest, buttonId, buttonContext, errorText);
                    addJustificationButton(item, justificationItems, buttonAdapter);
                }

                @Override
                public void onClick(ButtonDropin buttonDropin) {
                }
            };
            com.usebutton.sdk.Button.getButton().willDisplayButton(buttonId, buttonContext, listener);
        }
        return buttonContexts.size() > 0;
    }

    private static void addJustificationButton(VenueButtonSdkJustificationAdapter.ButtonJustificationItem item, List<VenueButtonSdkJustificationAdapter.ButtonJustificationItem> justificationItems, VenueButtonSdkJustificationAdapter buttonAdapter) {
        // Appends to the shared list and hands the whole list to the adapter each time.
        justificationItems.add(item);
        buttonAdapter.replaceItems(justificationItems);
    }

    private void addJustifications() {
        // With nothing to show, only a spacer is added.
        if (justification == null && (venue == null || ListUtils.isEmpty(venue.getJustifications()))) {
            addSpacer();
            return;
        }

        VenueJustificationListAdapter.JustificationListener justificationListener = new VenueJustificationListAdapter.JustificationListener() {
                    @Override
                    public void onItemViewed(int position, VenueJustification justification) {
                        // style ends true when any entity has the type string compared here; a
                        // later entity can't reset it to false.
                        boolean style = false;
                        for (Entity e : justification.getEntities()) {
                            style = "swarmstyle".equals(e.getType()) ? true : style;
                        }

                        // track the view
                        logAction(ActionFactory.VenuePage.justificationImpression(
                                venue.getId(), position, requestId, justification.getActionType(), style));
                    }

                    @Override
                    public void onItemClicked(int position, VenueJustification justification) {
                        String actionType = justification != null ? justification.getActionType() : null;
                        logAction(ActionFactory.VenuePage.justificationClick(
                                venue.getId(), position, requestId, actionType));
                        // The click is always logged; navigation needs permission and a target
                        // whose type is "navigation".
                        if (canPerformActions()) {
                            if (justification != null && justification.getTarget() != null
                                    && ("navigation".equals(justification.getTarget().getType()))) {
                                Navigation.navigate(VenueFragment.this, justification.getTarget().getObject());
                            }
                        }
                    }
                };

        List<VenueJustification> adapterJustifications = new ArrayList<>();
        // The justification passed in the arguments comes first, then the venue's own.
        if (justification != null) {
            adapterJustifications.add(justification);
        }
        if (venue.getJustifications() != null) {
            adapterJustifications.addAll(venue.getJustifications());
        }

        VenueJustificationListAdapter justificationAdapter = new VenueJustificationListAdapter(getActivity(), justificationListener);

        justificationAdapter.replaceItems(adapterJustifications);

        adapter.addAdapter(justificationAdapter);
        addSpacer();
        addDivider();

    }

    private void addSpacer() {
        // A spacer row from the banner layout, inflated against the list view but not attached to
        // it.
        View view = getLayoutInflater(null).inflate(R.layout.list_item_single_line_banner_view, getListView(), false);
        adapter.addView(view);
    }

    private void addTippets() {
        if (venue == null || venue.getTippets() == null) {
            return;
        }

        for (Group<Tippet> group : venue.getTippets()) {
            // Null or empty groups get no header.
            if (group == null || group.size() <= 0) {
                continue;
            }

            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_header_banner_text, getListView(), false);
            TextView headerTextView = (TextView) headerView.findViewById(com.ixtaren.common.R.id.list_header_title);
            headerTextView.setText(group.getName());
            adapter.addView(headerView);

            addSpacer();

            TippetGroupView tippetGroupView = new TippetGroupView(getActivity(), tippetListener, TippetView.TippetStyle.NORMAL);
            tippetGroupView.setItems(group);
            adapter.addView(tippetGroupView);
        }

        addSpacer();
        addDivider();
    }

    /**
     * Updates the UI for whether or not we are currently loading the venue request.
     */
    public void updateLoadingState() {
        // Both indicators come from whether each callback's request is running, so this can be
        // called at any time.
        final ApiClient apiClient = ApiClient.getInstance();

        boolean isLoadingVenue = apiClient.isRequestRunning(venueLoadCallback.getRequestKey());
        getSwipeRefreshLayout().setRefreshing(isLoadingVenue);
        // The full loading view shows only while an id-only venue loads, since there is nothing
        // else to draw; otherwise the swipe spinner alone marks the load.
        if (venueSource == VENUE_SOURCE_UNKNOWN && isLoadingVenue) {
            showLoading(isLoadingVenue, false);
        } else {
            hideLoadingView(false);
        }

        if (apiClient.isRequestRunning(photoUploadCallback.getRequestKey())) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

    private void showProgressDialog() {
        // Created on first use and reused afterwards.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.header_venue_photo_overlay_uploading_message));
            progressDialog.setIndeterminate(true);
        }

        progressDialog.show();
    }

    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void setLoadingIndicatorVisible(boolean enable) {
        ((AppCompatActivity) getActivity()).setProgressBarIndeterminateVisibility(enable);
    }

    protected void onListEmpty() {
    }

    /**
     * Loading the page means loading the venue. Photo uploads, the visit popup, activity results
     * and retries all come through here or through loadVenue.
     */
    @Override
    protected void loadData() {
        loadVenue();
    }

    private void loadVenue() {
        // A load already running under the callback's key is not started twice, so overlapping
        // triggers collapse into one request.
        if (!ApiClient.getInstance().isRequestRunning(venueLoadCallback.getRequestKey())) {
            // The request carries the venue id, the last known location, the taste ids and the ids
            // and flags from the arguments. The venue and related results come back together.
            FoursquareApi.VenueAndVenueRelatedMultiRequest avRequest = new FoursquareApi.VenueAndVenueRelatedMultiRequest(venue.getId(), SourceUtils.getSource(this),
                    LocationHistory.getLastLocation(), tasteIds, promotedTipId, searchTipId, facePileWidth, suggestionId, referralView,
                    referrer, autoOpenTips, source, additionalParams);
            ApiClient.getInstance().submit(avRequest, venueLoadCallback);
        }
    }

    final void addTip() {
        // In upsell mode, the tip-add feature key shows the upsell dialog instead of the composer.
        if (UpsellMode.isActive()) {
            showUpsell("tip-add");
        } else {
            Intent tipIntent = TipComposeFragment.createIntent(getActivity());
            tipIntent.putExtra(TipComposeFragment.EXTRA_VENUE_PARCEL, venue);
            tipIntent.putExtra(TipComposeFragment.EXTRA_COMPOSE_SOURCE, "batman-venue-page");
            startActivity(tipIntent);
        }
    }

    private void showUpsell(String feature) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (upsellDialog == null) {
            upsellDialog = UpsellOnboardingDialog.newInstance();
        }
        upsellDialog.showFrom(fm, UpsellOnboardingDialog.TAG, feature);
    }

    private void reloadIfResumed() {
        // A paused fragment only marks the reload; onResume performs it.
        if (isResumed()) {
            loadVenue();
            needsRefresh = false;
        } else {
            needsRefresh = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results come first: an open opinionator dialog takes them. Otherwise the helper
        // reads the pick, and the first photo is uploaded for this venue.
        if (RequestCodes.isPhotoRequest(requestCode)) {
            if (opinionatorDialog != null && opinionatorDialog.getDialog().isShowing()) {
                opinionatorDialog.onActivityResult(requestCode, resultCode, data);
            } else {
                photoCaptureHelper.setTitle(venue.getName());

                List<PickedPhoto> imageMedias = photoCaptureHelper.handleActivityResult(getActivity(), requestCode, resultCode, data);

                // A pick with no photo ends here without a request.
                if (imageMedias == null || imageMedias.size() < 1) {
                    return;
                }

                FoursquareLocation location = LocationHistory.getLastLocation();
                ApiRequests.AddPhotoRequest request = new ApiRequests.AddPhotoRequest(location, venue.getId(), 1, imageMedias.get(0).getPath());
                ApiClient.getInstance().submit(request, photoUploadCallback);
            }
        } else {
            // Fixed codes: 1 and 3 reload on RESULT_OK, and 3 is the history search started on
            // this page. Code 2 reloads whatever the result and passes the data to CheckinIntents.
            // Any other code goes to the upsell dialog when upsell mode is active.
            switch (requestCode) {
                case 1:
                    if (resultCode == Activity.RESULT_OK) {
                        this.loadData();
                    }
                    break;
                case 2:
                    loadData();
                    CheckinIntents.handleVenueMergeResult(data);
                    break;
                case 3:
                    if (resultCode == Activity.RESULT_OK) {
                        this.loadData();
                    }
                    break;
                default:
                    if (UpsellMode.isActive() && upsellDialog != null) {
                        upsellDialog.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A showing dialog gets the permission result first, and the photo helper gets it in every
        // case.
        if (opinionatorDialog != null && opinionatorDialog.getDialog().isShowing()) {
            opinionatorDialog.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        photoCaptureHelper.handlePermissionsResult(getActivity(), requestCode, permissions, grantResults);
    }

    private void openAdditionalDetails() {
        Intent intent = VenueAdditionalDetailsFragment.createVenueIntent(getActivity(), venue, referralView, requestId);
        startActivity(intent);
    }

    /**
     * Id read that returns null for a null tip; used in the log calls.
     */
    public static String getTipId(Tip tip) {
        return tip != null ? tip.getId() : null;
    }


    public boolean usesToolbar() {
        return true;
    }

    /**
     * Pairs a tip group's header row with its adapter, so both can be found by group type and
     * marked active in the merge adapter.
     */
    private static class TipGroupSection {
        public TipGroupSection(View header, VenueTipsAdapter adapter) {
            this.header = header;
            this.adapter = adapter;
        }

        final View header;
        final VenueTipsAdapter adapter;

        public void setHeaderTitle(String title) {
            if (header != null) {
                TextView tv = (TextView) header.findViewById(com.ixtaren.common.R.id.list_header_title);
                if (tv != null) {
                    tv.setText(title);
                }
            }
        }
    }

    /**
     * Maps each tip callback to a target name and logs a tipClick under the page's screen tag,
     * with the current venue and request id.
     */
    private class TipActionLogger extends ScreenTag {

        public TipActionLogger() {
            super("batman-venue-page");
        }

        @Override
        public void onLikeClicked(Tip tip) {
            logTipAction("like", tip);
        }

        @Override
        public void onBodyClicked(Tip tip) {
            logTipAction("body", tip);
        }

        @Override
        public void onPhotoClicked(Tip tip) {
            logTipAction("photo", tip);
        }

        @Override
        public void onAuthorClicked(Tip tip) {
            logTipAction("author", tip);
        }

        private void logTipAction(String target, Tip tip) {
            VenueFragment.this.logAction(ActionFactory.VenuePage.tipClick("batman-venue-page",
                    target,
                    venue.getId(),
                    requestId,
                    getTipId(tip)));
        }
    }

    private void scrollToPromotedTipsPosition() {
        // Needs an attached activity that has an action bar.
        if (getActivity() == null || ((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            return;
        }

        if (sections.containsKey("promoted")) {
            View header = sections.get("promoted").header;
            // Finds the header's row index by identity in the merge adapter, then selects that row
            // with getScrollOffset as its top offset.
            for (int i=0; i<adapter.getCount(); i++) {
                if (adapter.getItem(i) == header) {
                    getListView().setSelectionFromTop(i, getScrollOffset());
                    break;
                }
            }
        }
    }

    private void scrollToMyTipsPosition() {
        // The own-tips section is stored under the type "self"; unlike the promoted jump, there is
        // no action bar check.
        TipGroupSection section = sections.get("self");
        if (section != null) {
            View header = section.header;
            for (int i=0; i<adapter.getCount(); i++) {
                if (adapter.getItem(i) == header) {
                    getListView().setSelectionFromTop(i, getScrollOffset());
                    break;
                }
            }
        }
    }

    public int getScrollOffset() {
        // The list's top padding, negated; used as the y offset when jumping to a section header.
        return -getListView().getPaddingTop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Share shows on the bar, and check-in is added only when canCheckIn allows it. Edit and
        // directions stay in the overflow, ordered after those two.
        super.onCreateOptionsMenu(menu, inflater);

        // share (always)
        MenuItemCompat.setShowAsAction(menu.add(0, MENU_ITEM_SHARE_ISSUE, 0, R.string.venue_options_menu_share_issue).setIcon(com.ixtaren.common.R.drawable.ic_menu_share_mtrl_alpha), MenuItem.SHOW_AS_ACTION_ALWAYS);

        if (canCheckIn()) {
            MenuItemCompat.setShowAsAction(menu.add(0, MENU_ITEM_CHECK_IN, 0, com.ixtaren.common.R.string.check_in).setIcon(com.ixtaren.common.R.drawable.ic_menu_share_mtrl_alpha), MenuItem.SHOW_AS_ACTION_NEVER);
        }

        // edit venue (always)
        MenuItemCompat.setShowAsAction(menu.add(0, MENU_ITEM_EDIT_VENUE, 1, R.string.venue_options_menu_edit_venue), MenuItem.SHOW_AS_ACTION_NEVER);
        MenuItemCompat.setShowAsAction(menu.add(0, MENU_ITEM_DIRECTIONS, 1, R.string.venue_menu_options_directions), MenuItem.SHOW_AS_ACTION_NEVER);
    }

    /**
     * Item ids matched in onOptionsItemSelected.
     */
    private static final int MENU_ITEM_SHARE_ISSUE = 1;
    private static final int MENU_ITEM_CHECK_IN = 2;
    private static final int MENU_ITEM_EDIT_VENUE = 3;
    private static final int MENU_ITEM_DIRECTIONS = 4;

    private boolean canCheckIn() {
        // True with the new action bar and a venue when check-in is supported, or for a logged-out
        // user when it is supported.
        return (useNewActionBar && venue != null && EntitySpanFactory.supportsCheckin(getContext())) ||
                (!CurrentUserHolder.getInstance().isLoggedIn() && EntitySpanFactory.supportsCheckin(getContext()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown items fall through to the base class; known ones report as handled even when
        // venue is null.
        boolean handled = true;
        switch (item.getItemId()) {
            case MENU_ITEM_SHARE_ISSUE:
                if (venue != null) {
                    onShareClicked();
                }
                break;
            case MENU_ITEM_CHECK_IN:
                onCheckInClicked();
                break;
            case MENU_ITEM_EDIT_VENUE:
                if (venue != null) {
                    // The edit item opens EditListDialogFragment for the venue and logs an
                    // edit-list click.
                    EditListDialogFragment.newInstance(venue).show(getFragmentManager(), "dialog");
                    logAction(ActionFactory.Lists.editListClick("batman-venue-page"));
                }
                break;
            case MENU_ITEM_DIRECTIONS:
                if (venue != null) {
                    logAction(ActionFactory.VenuePage.directionsMenuClick(venue.getId(), requestId));
                    startActivity(EntitySpanFactory.getDirectionsIntent(getActivity(), venue));
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    private void onShareClicked() {
        logAction(ActionFactory.VenuePage.shareClick(venue.getId(), requestId));
        if (canPerformActions()) {
            FoursquareBaseDialogs.showShareDialog(getFragmentManager(), venue, "batman-venue-page");
        }
    }

    final void onCheckInClicked() {
        // Logged before the route is chosen: the upsell page under its flag, a cannot-check-in
        // intent when location is off, and otherwise the check-in flow for this venue.
        logAction(ActionFactory.VenuePage.checkinClick(venue.getId(), requestId));
        Intent intent;
        // if we're in Swarm upsell mode and the venue page upsell is enabled
        if (UpsellMode.isActive() && FeatureFlags.isEnabled("showSwarmUpsellModalInFoursq")) {
            intent = FragmentShellActivity.createIntent(getActivity(), SwarmUpsellFragment.class);
        } else if (!LocationUtils.isLocationEnabled(getActivity())) {
            logAction(ActionFactory.Checkin.cannotCheckIn());
            intent = CheckinIntents.cannotCheckIn();
        } else {
            intent = CheckinIntents.forVenue(getActivity(), venue);
        }
        startActivity(intent);
    }

    final void openOpinionator() {
        if (canPerformActions()) {
            // With the new-opinionator flag and a simplified actions view, the inline rate buttons
            // open; otherwise the full opinionator screen starts with the venue id and a source
            // string.
            if (FeatureFlags.isEnabled("10-0-new-opinionator") && simplifiedActions != null) {
                simplifiedActions.toggleRateButtons();
            } else {
                Intent intent = OpinionatorFragment.newIntent(getActivity());
                intent.putExtra(OpinionatorFragment.EXTRA_FORCE_VENUE_ID, venue.getId());
                intent.putExtra(OpinionatorFragment.EXTRA_OPINIONATOR_SOURCE, "batman-opinionator");
                startActivity(intent);
            }
        }
    }

    final void onSaveClicked() {
        logAction(ActionFactory.VenuePage.saveClick(venue.getId(), requestId));
        if (canPerformActions()) {
            // The boolean from the save helper sets the saved state of the actions view, when
            // there is one.
            boolean venueInTodos = VenueSaveHelper.saveVenue(getActivity(), venue);
            if(getActionsView() != null) {
                getActionsView().setSaved(venueInTodos);
            }
        }
    }

    private void addErrorView() {
        View errorView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_venue_issue, getListView(), false);
        Button retryButton = (Button) ButterKnife.findById(errorView, R.id.retryButton);
        View.OnClickListener onClickListener = this::onRetryClicked;
        retryButton.setOnClickListener(onClickListener);

        TextView tipText = (TextView) ButterKnife.findById(errorView, R.id.tipText);
        // A missing network gets its own message; all other errors share one.
        if (error == ApiError.NETWORK_UNAVAILABLE) {
            tipText.setText(R.string.no_internet_connection);
        } else {
            tipText.setText(R.string.view_venue_was_problem_error);
        }

        adapter.addView(errorView);
    }

    void onRetryClicked(View v) {
        // Calls loadVenue directly, which ignores the tap while a load is still running.
        loadVenue();
    }
}
