/*
 * Shows a wall of suggested tastes that the signed-in user can follow or unfollow, with counters
 * for how many tastes they follow and how many they changed on this screen. Suggestions and the
 * user come either pre-fetched in the fragment arguments or from the API through
 * suggestionsCallback and userCallback. showSuggestions fills the shared tastes group, and
 * refreshTasteWall draws it with tasteWallListener as the chip handler. A chip toggle changes
 * followCount and badgeCount at once and sends a follow or unfollow request whose failure callback
 * reverses both counts and the chip. Taste events that arrive while the screen is not resumed set
 * dirty flags, which onResume acts on before refreshContent rebinds the views, and onStop writes
 * followCount back into the cached current user.
 */
package com.teltania.foursquared.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtaren.common.R;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.api.UserRequests;
import com.ixtaren.common.app.FragmentShellActivity;
import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.common.app.support.EventBus;
import com.ixtaren.common.user.CurrentUserHolder;
import android.view.animation.AnimationUtils;
import com.ixtaren.common.util.analytics.TrackingEvents.Tastes;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.ResponseV2;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.location.LocationTracker;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.RequestError;
import com.teltania.foursquared.util.TagColors;
import com.teltania.foursquared.widget.TasteChipGroup;
import com.teltania.foursquared.widget.TasteWallLayout;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TasteFollowSuggestionsFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Simple class name, usable as a log or fragment tag.
     */
    public static final String     TAG                               = TasteFollowSuggestionsFragment.class
                                                                             .getSimpleName();
    /**
     * Argument keys are prefixed with the fully qualified class name; newInstance writes each one
     * only when its value is present, and onCreate reads each only if the key exists.
     */
    public static final String     EXTRA_REQUEST_INTENT              = TasteFollowSuggestionsFragment.class
                                                                             .getName()
                                                                             + ".INTENT_EXTRA_REQUEST_INTENT";
    public static final String     EXTRA_PREPEND_TASTE_IDS           = TasteFollowSuggestionsFragment.class
                                                                             .getName()
                                                                             + ".INTENT_EXTRA_PREPEND_TASTE_IDS";
    public static final String     EXTRA_TASTE_ADD_NOTIFICATION_INFO = TasteFollowSuggestionsFragment.class
                                                                             .getName()
                                                                             + ".INTENT_EXTRA_TASTE_ADD_NOTIFICATION_INFO";
    /**
     * Holds a pre-fetched TasteSuggestionsResponse so the wall can be filled without a first
     * network round trip.
     */
    public static final String     EXTRA_TASTE_FOLLOW_SUGGESTIONS    = TasteFollowSuggestionsFragment.class
                                                                             .getName()
                                                                             + ".INTENT_EXTRA_TASTE_FOLLOW_SUGGESTIONS";
    /**
     * Holds a pre-fetched UserResponse, passed to showUserTastes in onCreate.
     */
    public static final String     EXTRA_USER_RESPONSE               = TasteFollowSuggestionsFragment.class
                                                                             .getName()
                                                                             + ".INTENT_EXTRA_USER_RESPONSE";

    /**
     * Stays null until onViewCreated, so methods reached from onCreate must tolerate a null wall.
     */
    private TasteWallLayout       tasteWall;
    private TextView              badgeText;
    private TextView              emptyText;
    private TextView              followCountText;
    private View                  searchButton;
    private View                  addTasteButton;
    private View                  addTasteView;
    /**
     * Total tastes the user follows; it drives the label and empty text in updateFollowLabel and
     * is copied back into the cached user in onStop.
     */
    private int                   followCount;
    /**
     * Net follows minus unfollows made during this screen's life, starting at 0; for example
     * follow two, unfollow one gives 1. It is shown in the badge and reported on exit.
     */
    private int                   badgeCount                        = 0;
    /**
     * Suggestions currently on the wall; showSuggestions replaces the contents in place, so the
     * same group object is always the one handed to the wall.
     */
    private Group<Taste>          tastes                            = new Group<>();
    /**
     * Taste ids sent with every suggestions request; stays null when the argument was absent or
     * empty.
     */
    private List<String>          prependTasteIds;
    private Animation             animation;
    private String                notificationInfo;
    /**
     * Seed returned by the last suggestions response, sent back with the next request.
     */
    private String                seed                              = null;
    /**
     * Request source sent with suggestions; an argument can replace the default, and a
     * notification argument forces it to "Campaign".
     */
    private String                source                            = "ProfileAdd";
    /**
     * Running paging offset for suggestions, advanced by the number of chips laid out before each
     * fetch.
     */
    private int                   offset                            = 0;
    /**
     * Last known location, cached on first use by getLocation.
     */
    private FoursquareLocation    location;
    /**
     * Set when an outside taste event changed an entry in tastes while paused; onResume then
     * redraws the wall and clears it.
     */
    private boolean               tasteWallDirty                    = false;
    /**
     * Set when an outside taste event arrived while paused; onResume then refetches the user and
     * clears it.
     */
    private boolean               userDirty                         = false;

    /**
     * Handles chip toggles optimistically: counts and labels change at once, and the follow
     * callbacks reverse them if the server request fails.
     */
    private TasteChipGroup.TasteChipHandler<Taste> tasteWallListener = new TasteChipGroup.TasteChipHandler<Taste>() {
                                                                        @Override
                                                                        public void onTasteAdded( Taste taste ) {
                                                                            super.onTasteAdded( taste );
                                                                            // The follow request reports failure to
                                                                            // addFollowCallback, which decrements both counts
                                                                            // again and turns this chip back off.
                                                                            TagColors.followTaste( taste,
                                                                                    addFollowCallback );
                                                                            badgeCount++;
                                                                            followCount++;
                                                                            track( Tastes.suggestionFollowToggled(
                                                                                    taste.getId(),
                                                                                    true ) );
                                                                            // Recomputes the label, empty text and badge from
                                                                            // the counts changed just above.
                                                                            refreshCounts();
                                                                        }

                                                                        @Override
                                                                        public void onTasteRemoved(
                                                                                Taste taste ) {
                                                                            super.onTasteRemoved( taste );
                                                                            // A failed unfollow reaches removeFollowCallback,
                                                                            // which restores both counts and turns the chip back
                                                                            // on.
                                                                            TagColors
                                                                                    .unfollowTaste( taste,
                                                                                            removeFollowCallback );
                                                                            badgeCount--;
                                                                            followCount--;
                                                                            track( Tastes.suggestionFollowToggled(
                                                                                    taste.getId(),
                                                                                    false ) );
                                                                            refreshCounts();
                                                                        }

                                                                        // Rebinds the add-more click listener and refreshes
                                                                        // the label and badge together after every toggle.
                                                                        private void refreshCounts() {
                                                                            bindAddButton();
                                                                            updateFollowLabel();
                                                                        }
                                                                    };

    /**
     * Failure handler for follow requests sent from the wall; it undoes the optimistic increment
     * made in onTasteAdded.
     */
    private ApiCallback<Empty>    addFollowCallback                 = new ApiCallback<Empty>() {
                                                                        // The start and finish hooks are overridden with
                                                                        // empty bodies, so the base class's versions are not
                                                                        // run for follow requests.
                                                                        @Override
                                                                        public void onRequestStarted(
                                                                                String requestId ) {
                                                                        }

                                                                        @Override
                                                                        public void onRequestFinished(
                                                                                String requestId ) {
                                                                        }

                                                                        @Override
                                                                        public void onFail( String requestId, ApiError error, String header, ResponseV2<Empty> data, RequestError type ) {
                                                                            // The base handler runs first, then the local state
                                                                            // is rolled back.
                                                                            super.onFail( requestId,
                                                                                    error,
                                                                                    header,
                                                                                    data,
                                                                                    type );
                                                                            // Reverses the increments from onTasteAdded so both
                                                                            // counters match the server again.
                                                                            badgeCount--;
                                                                            followCount--;

                                                                            updateFollowLabel();
                                                                            // The request id is mapped back to a taste id
                                                                            // through TagColors, which tells the wall which chip
                                                                            // to switch off.
                                                                            String uniqueId = TagColors
                                                                                    .getTasteId( requestId );
                                                                            tasteWall.setTasteOn(
                                                                                    uniqueId,
                                                                                    false );
                                                                        }

                                                                        @Override
                                                                        public Context getContext() {
                                                                            return getActivity();
                                                                        }
                                                                    };

    /**
     * Failure handler for unfollow requests; the mirror of addFollowCallback, restoring the
     * decremented counts and turning the chip back on.
     */
    private ApiCallback<Empty>    removeFollowCallback              = new ApiCallback<Empty>() {
                                                                        @Override
                                                                        public void onRequestStarted(
                                                                                String requestId ) {
                                                                        }

                                                                        @Override
                                                                        public void onRequestFinished(
                                                                                String requestId ) {
                                                                        }

                                                                        @Override
                                                                        public void onFail( String requestId, ApiError error, String header, ResponseV2<Empty> data, RequestError type ) {
                                                                            super.onFail( requestId,
                                                                                    error,
                                                                                    header,
                                                                                    data,
                                                                                    type );
                                                                            // Reverses the decrements made in onTasteRemoved.
                                                                            badgeCount++;
                                                                            followCount++;

                                                                            updateFollowLabel();
                                                                            String uniqueId = TagColors
                                                                                    .getTasteId( requestId );
                                                                            tasteWall.setTasteOn(
                                                                                    uniqueId,
                                                                                    true );
                                                                        }

                                                                        @Override
                                                                        public Context getContext() {
                                                                            return getActivity();
                                                                        }
                                                                    };

    /**
     * Receives the suggestions from fetchSuggestions; its request id is also checked there so that
     * only one suggestions request runs at a time.
     */
    private ApiCallback<TasteSuggestionsResponse> suggestionsCallback = new ApiCallback<TasteSuggestionsResponse>() {
                                                                        @Override
                                                                        public void onSuccess( final TasteSuggestionsResponse result ) {
                                                                            // An empty or missing taste list leaves the current
                                                                            // wall unchanged; see showSuggestions.
                                                                            showSuggestions( result );
                                                                        }

                                                                        @Override
                                                                        public Context getContext() {
                                                                            return getActivity();
                                                                        }
                                                                    };

    /**
     * Receives the current user from fetchUserResponse; its request id guards against submitting
     * that request twice.
     */
    private ApiCallback<UserResponse> userCallback        = new ApiCallback<UserResponse>() {
                                                              @Override
                                                              public void onRequestStarted( String requestId ) {
                                                                  // onDataRefreshed has an empty body in this class,
                                                                  // so this and the call on finish have no effect
                                                                  // beyond any subclass override.
                                                                  onDataRefreshed();
                                                              }

                                                              @Override
                                                              public void onRequestFinished( String requestId ) {
                                                                  onDataRefreshed();
                                                                  // Runs on finish as well as after success, so the
                                                                  // label is redrawn after every user request.
                                                                  updateFollowLabel();
                                                              }

                                                              @Override
                                                              public void onSuccess( final UserResponse result ) {
                                                                  // Only the followed-taste count is taken from the
                                                                  // response.
                                                                  showUserTastes( result );
                                                              }

                                                              @Override
                                                              public Context getContext() {
                                                                  return getActivity();
                                                              }
                                                          };

    // Taste changes made elsewhere while this screen is not resumed are applied on the next resume.
    private final Action1<Taste>  tasteUpdateSubscriber             = new Action1<Taste>() {

                                                                        // Receives Taste events from the EventBus on the
                                                                        // main thread, subscribed in onCreate for the
                                                                        // fragment's lifecycle.
                                                                        @Override
                                                                        public void call(
                                                                                Taste taste ) {
                                                                            onTasteUpdated( taste );
                                                                        }

                                                                        public void onTasteUpdated(
                                                                                Taste taste ) {
                                                                            // Only events that arrive while not resumed are
                                                                            // counted; while resumed, the chip handler has
                                                                            // already updated the counts for toggles made here.
                                                                            if ( !isResumed()
                                                                                    && taste != null ) {
                                                                                userDirty = true;
                                                                                // A taste now on the user adds one to each counter
                                                                                // and one taken off subtracts one, for example an
                                                                                // outside unfollow moves followCount from 5 to 4.
                                                                                followCount += taste
                                                                                        .getIsOnUser() ? 1
                                                                                        : -1;
                                                                                badgeCount += taste
                                                                                        .getIsOnUser() ? 1
                                                                                        : -1;
                                                                                // Every suggestion with the same id gets the new
                                                                                // follow state, and the wall is marked for a redraw
                                                                                // on resume.
                                                                                for ( Taste t : tastes ) {
                                                                                    if ( t.getId()
                                                                                            .equals( taste
                                                                                                    .getId() ) ) {
                                                                                        t.setIsOnUser( taste
                                                                                                .getIsOnUser() );
                                                                                        tasteWallDirty = true;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    };

    /**
     * Requests more suggestions; the view's animation is started only when it has not started yet
     * or has already ended, so repeated taps do not restart it midway.
     */
    private final View.OnClickListener addClickListener             = new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(
                                                                                View view ) {
                                                                            track( Tastes.moreSuggestionsClicked() );
                                                                            if ( animation != null
                                                                                    && ( !animation
                                                                                            .hasStarted() || animation
                                                                                            .hasEnded() ) ) {
                                                                                view.startAnimation( animation );
                                                                            }
                                                                            // Called on every tap; fetchSuggestions itself skips
                                                                            // the call while a suggestions request is still
                                                                            // running.
                                                                            fetchSuggestions();
                                                                        }
                                                                    };

    /**
     * Set on the add-taste button by updateFollowLabel when at least one taste is followed; it
     * opens the user's taste list through onHeaderClick.
     */
    private final View.OnClickListener searchClickListener          = this::onHeaderClick;

    /**
     * Opens TasteSearchFragment inside a FragmentShellActivity, bound to searchButton in
     * bindSearchButton.
     */
    void onSearchClick( View v ) {
        Intent intent = FragmentShellActivity
                .createIntent( getActivity(), TasteSearchFragment.class );
        getActivity().startActivity( intent );
    }

    /**
     * Builds the fragment with only the non-null values stored as arguments, so onCreate keeps its
     * defaults for anything left out; an empty taste id list is not stored.
     */
    public static TasteFollowSuggestionsFragment newInstance( String fromSource,
            String notification, ArrayList<String> retrievedTasteIds,
            TasteSuggestionsResponse suggestionsResponse, UserResponse userResponse ) {
        TasteFollowSuggestionsFragment fragment = new TasteFollowSuggestionsFragment();
        Bundle args = new Bundle();

        if ( fromSource != null ) {
            args.putString( EXTRA_REQUEST_INTENT, fromSource );
        }

        if ( retrievedTasteIds != null && !retrievedTasteIds.isEmpty() ) {
            args.putStringArrayList( EXTRA_PREPEND_TASTE_IDS, retrievedTasteIds );
        }

        if ( notification != null ) {
            args.putString( EXTRA_TASTE_ADD_NOTIFICATION_INFO, notification );
        }

        if ( suggestionsResponse != null ) {
            args.putParcelable( EXTRA_TASTE_FOLLOW_SUGGESTIONS, suggestionsResponse );
        }

        if ( userResponse != null ) {
            args.putParcelable( EXTRA_USER_RESPONSE, userResponse );
        }

        fragment.setArguments( args );

        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Arguments are applied in a fixed order; a notification value set after the source
        // argument replaces the source with "Campaign".
        Bundle args = getArguments();
        if ( args != null ) {
            if ( args.containsKey( EXTRA_REQUEST_INTENT ) ) {
                source = args.getString( EXTRA_REQUEST_INTENT );
            }

            if ( args.containsKey( EXTRA_PREPEND_TASTE_IDS ) ) {
                prependTasteIds = args.getStringArrayList( EXTRA_PREPEND_TASTE_IDS );
            }

            if ( args.containsKey( EXTRA_TASTE_ADD_NOTIFICATION_INFO ) ) {
                notificationInfo = args.getString( EXTRA_TASTE_ADD_NOTIFICATION_INFO );
                source = "Campaign";
            }

            // Views do not exist yet, so these calls only store the suggestions and seed; the wall
            // is drawn later by refreshContent in onResume.
            if ( args.containsKey( EXTRA_TASTE_FOLLOW_SUGGESTIONS ) ) {
                showSuggestions( (TasteSuggestionsResponse) args
                        .getParcelable( EXTRA_TASTE_FOLLOW_SUGGESTIONS ) );
            }

            if ( args.containsKey( EXTRA_USER_RESPONSE ) ) {
                showUserTastes( (UserResponse) args.getParcelable( EXTRA_USER_RESPONSE ) );
            }

        }

        getLocation();
        // This count from the cached current user replaces any followCount set by showUserTastes
        // above, and is read without a null check on the user.
        Group<Taste> userTastes = CurrentUserHolder.getInstance().getUser().getTastes();
        followCount = userTastes != null ? userTastes.getCount() : 0;

        // Loads the animation resource used by addClickListener.
        animation = AnimationUtils
                .loadAnimation( getActivity(), 2130968605 );
        // bindToLifecycle ends the subscription with the fragment's lifecycle, and observeOn
        // delivers events on the main thread, where the counts and wall are changed.
        EventBus.getInstance().observe( Taste.class ).compose( bindToLifecycle() )
                .observeOn( AndroidSchedulers.mainThread() ).subscribe( tasteUpdateSubscriber );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState ) {
        // Inflated without attaching to the container, as the fragment manager attaches the
        // returned view.
        return inflater.inflate( 2130903208, container, false );
    }

    @Override
    public void onViewCreated( View v, Bundle savedInstanceState ) {
        super.onViewCreated( v, savedInstanceState );

        // Caches the views that the count, label and button methods use; each of those methods
        // checks its view for null, since they can run before this.
        searchButton = v.findViewById( 2131821051 );
        emptyText = (TextView) v.findViewById( 2131821169 );
        tasteWall = ButterKnife.findById( v, 2131821170 );
        addTasteButton = v.findViewById( 2131820795 );
        followCountText = (TextView) v.findViewById( 2131821172 );
        addTasteView = v.findViewById( 2131821171 );
        // The badge view id comes from the shared library's R class, unlike the numeric ids above.
        badgeText = (TextView) v.findViewById( R.id.count );
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated( savedInstanceState );
        // Toolbar set-up is left to the base fragment once the activity exists.
        initToolbar();
    }

    /**
     * Dirty flags are acted on, then cleared, before refreshContent redraws the wall and counts.
     */
    @Override
    public void onResume() {
        super.onResume();

        if ( userDirty ) {
            // Refetches the user so followCount matches the server after outside taste changes.
            fetchUserResponse();
            userDirty = false;
        }

        if ( tasteWallDirty ) {
            refreshTasteWall();
            tasteWallDirty = false;
        }

        refreshContent();
    }

    @Override
    public void onExit() {
        // Reports how many net follows this screen produced before the base exit runs.
        track( Tastes.suggestionsExited( badgeCount ) );
        super.onExit();
    }

    /**
     * Copies followCount into the cached user's taste group so other screens reading it see
     * changes made here.
     */
    @Override
    public void onStop() {
        super.onStop();
        User currentUser = CurrentUserHolder.getInstance().getUser();
        if ( currentUser != null && currentUser.getTastes() != null ) {
            CurrentUserHolder.getInstance().getUser().getTastes().setCount( followCount );
        }

    }

    /**
     * Rebinds all listeners and redraws the wall and counts; it assumes onViewCreated has run,
     * since tasteWall is used without a null check.
     */
    @Override
    public void refreshContent() {
        super.refreshContent();

        tasteWall.setVisibility( View.VISIBLE );
        bindSearchButton();
        bindAddButton();
        updateFollowLabel();
        refreshTasteWall();
    }

    private void bindSearchButton() {
        if ( searchButton != null ) {
            searchButton.setOnClickListener( this::onSearchClick );
        }
    }

    void onHeaderClick( View v ) {
        TagColors.openUserTastes( getActivity(), true );
    }

    /**
     * Does nothing until the views are bound; with a positive count it hides the empty text and
     * lets the add-taste button open the user's taste list, otherwise it shows the empty text and
     * removes that click.
     */
    private void updateFollowLabel() {
        if ( addTasteButton != null ) {
            if ( followCount > 0 ) {
                emptyText.setVisibility( View.GONE );
                addTasteButton.setOnClickListener( searchClickListener );
            }
            else {
                emptyText.setVisibility( View.VISIBLE );
                addTasteButton.setOnClickListener( null );
            }
            if ( followCountText != null ) {
                // Picks one of three strings by count: above one and exactly one are formatted
                // with the count, for example 3 or 1, and zero or less uses a fixed string.
                if ( followCount > 1 ) {
                    followCountText.setText( getResources().getString(
                            2131297005,
                            followCount ) );
                }
                else if ( followCount == 1 ) {
                    followCountText.setText( getResources().getString(
                            2131297006,
                            followCount ) );
                }
                else {
                    followCountText.setText( getResources().getString(
                            2131297239 ) );
                }
            }
            // The badge is refreshed only from here, so it updates only once addTasteButton has
            // been bound.
            updateBadge();
        }
    }

    /**
     * A positive badgeCount shows the number on its drawable; zero or negative hides the badge
     * with INVISIBLE, which keeps its layout space.
     */
    private void updateBadge() {
        if ( badgeText != null ) {
            if ( badgeCount > 0 ) {
                badgeText.setBackgroundDrawable( getResources().getDrawable(
                        2130838374 ) );
                badgeText.setText( String.valueOf( badgeCount ) );
                badgeText.setVisibility( View.VISIBLE );
            }
            else {
                badgeText.setVisibility( View.INVISIBLE );
            }
        }
    }

    /**
     * Binds the tap that loads more suggestions; called again after new suggestions and after each
     * chip toggle.
     */
    private void bindAddButton() {
        if ( addTasteView != null ) {
            addTasteView.setOnClickListener( addClickListener );
        }
    }

    /**
     * Empty in this class; userCallback calls it when its request starts and finishes.
     */
    @Override
    public void onDataRefreshed() {
    }

    /**
     * Hands the shared tastes group to the wall with tasteWallListener; skipped when the view does
     * not exist yet.
     */
    private void refreshTasteWall() {
        if ( tasteWall != null ) {
            tasteWall.setTastesWithHandler( tastes, tasteWallListener );
        }
    }

    @Override
    public void onItemClick( AdapterView<?> parent, View convertView, int position, long id ) {
    }

    @Override
    public void onRefresh() {
        refreshContent();
    }

    @Override
    public boolean hasProgressBar() {
        return false;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    /**
     * Reads the tracker's last location only on the first call and reuses it after, so a null
     * result is retried on the next call.
     */
    private FoursquareLocation getLocation() {
        if ( location == null ) {
            location = LocationTracker.getLastLocation();
        }
        return location;
    }

    /**
     * Submits a self-user request unless one with userCallback's request id is still active.
     */
    private void fetchUserResponse() {
        boolean active = ApiClient.getInstance().isRequestActive( userCallback.getRequestId() );
        if ( !active ) {
            ApiClient.getInstance().submit( UserRequests.getSelf(), userCallback );
        }
    }

    /**
     * Requests the next page of 70 suggestions; with 20 chips laid out, the offset moves from 0 to
     * 20, and with 20 more on the next tap it moves to 40.
     */
    private void fetchSuggestions() {
        boolean active = ApiClient.getInstance().isRequestActive( suggestionsCallback.getRequestId() );
        if ( !active ) {

            // The offset is advanced before the request is built, so the wall must exist when this
            // runs, which addClickListener ensures.
            offset += tasteWall.getChildrenLaidOut();
            ApiRequests.TasteSuggestionsRequest request = new ApiRequests.TasteSuggestionsRequest(
                    70,
                    offset,
                    seed,
                    getLocation(),
                    source,
                    prependTasteIds,
                    notificationInfo );
            ApiClient.getInstance().submit( request, suggestionsCallback );
        }
    }

    /**
     * Cancels running wall animations, keeps the response's seed for the next request, and
     * replaces the wall's tastes only when the response has at least one.
     */
    public void showSuggestions( TasteSuggestionsResponse suggestionsResponse ) {
        if ( suggestionsResponse != null ) {
            if ( tasteWall != null ) {
                tasteWall.cancelAnimations();
            }

            seed = suggestionsResponse.getSeed();

            // A missing taste list becomes an empty list, which leaves the current suggestions in
            // place.
            List<Taste> suggestionTastes = new ArrayList<>();

            if ( suggestionsResponse.getTastes() != null ) {
                suggestionTastes = suggestionsResponse.getTastes();
            }

            if ( suggestionTastes.size() > 0 ) {
                tastes.clear();
                tastes.addAll( suggestionTastes );
                refreshTasteWall();
                // Rebinding here lets a newly drawn wall load more suggestions from its add view.
                bindAddButton();
            }
        }
    }

    /**
     * Takes the followed-taste count from the response's user when present and redraws the label;
     * a null response, user or taste group leaves followCount as it was.
     */
    public void showUserTastes( UserResponse item ) {
        User current = item == null ? null : item.getUser();
        if ( current != null ) {
            if ( current.getTastes() != null ) {
                followCount = current.getTastes().getCount();
            }
            updateFollowLabel();
        }
    }

}
