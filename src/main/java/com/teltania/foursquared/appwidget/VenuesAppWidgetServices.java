/*
 * Holds the three services that the venue widget's taps and updates start. OpenVenue and
 * OpenRefresh turn a tap into an activity launch, and OpenRefresh also restarts
 * RefreshVenuesWidget. RefreshVenuesWidget obtains a location, then either fetches nearby venues
 * or reuses the list carried in its intent. It draws the first venue twice through
 * VenuesAppWidgetProvider: once with a loading bar, and again after that venue's tips are fetched.
 * When the user is logged out, each of the three services replaces the widget with a login prompt
 * instead.
 */
package com.teltania.foursquared.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.teltania.foursquare.FoursquareApi;
import com.teltania.foursquare.FoursquareLocation;
import com.teltania.foursquare.error.FoursquareException;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Tip;
import com.teltania.foursquare.types.Venue;
import com.ixtaren.common.user.CurrentUserHolder;
import com.teltania.foursquared.App;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.app.FoursquaredService;
import com.teltania.foursquared.util.RemoteResourceManager;

import java.util.ArrayList;

public class VenuesAppWidgetServices {
    
    

    /*
     * A service to launch venue activity with an external flag
     */    
    public static class OpenVenue extends FoursquaredService {

        @Override
        public void onHandleIntent(Intent intent) {
            
            // The key must match the one that VenuesAppWidgetProvider.addClickIntents writes; only
            // the venue id is forwarded to the activity.
            Venue venue = intent.<Venue>getParcelableExtra(
                    "com.teltania.foursquared.VenueActivity.INTENT_EXTRA_VENUE_PARTIAL");

            if (CurrentUserHolder.get().isLoggedIn()) {
                Intent launchVenue = new Intent(this, VenueActivity.class);
                launchVenue.putExtra(com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment.EXTRA_VENUE_ID, venue.getId());
                launchVenue.putExtra("com.teltania.foursquared.VenueActivity.INTENT_EXTRA_EXTERNAL_LAUNCH", true);
                // NEW_TASK is required to start an activity from a service context. CLEAR_TOP
                // brings an existing instance in the task forward by clearing the activities above
                // it.
                launchVenue.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);

                startActivity(launchVenue);
            } else {
                VenuesAppWidgetProvider.setRequiresLogin(this);
            }
        }
    };
    
    /*
     * A service to open the app and refresh the widget
     */
    public static class OpenRefresh extends FoursquaredService {
        @Override
        public void onHandleIntent(Intent intent) {
            
            if (CurrentUserHolder.get().isLoggedIn()) {
                Intent launchPrefs = new Intent(this, MainActivity.class);
                launchPrefs.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                
                startActivity(launchPrefs);
                
                // This intent carries no INTENT_EXTRA_IS_REFRESH extra, so RefreshVenuesWidget
                // defaults to a server refresh.
                Intent updateService = new Intent(this, RefreshVenuesWidget.class);
                        
                updateService.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                
                startService(updateService);
            } else {
                VenuesAppWidgetProvider.setRequiresLogin(this);
            }
        }
    }   
    
    
    /*
     * A service that loads nearby venues and shows them in the widget.
     */    
    public static class RefreshVenuesWidget extends FoursquaredService {
        static final boolean DEBUG = false;

        static final String TAG = "VenuesAppWidgetRefresh";

        /**
         * Passed with the location to FoursquareApi.venues in getVenues.
         */
        private static final int NUM_VENUES = 15;
        public static final String INTENT_EXTRA_IS_REFRESH =
            "com.teltania.foursquared.appwidget.VenuesAppWidgetUpdateService.INTENT_EXTRA_IS_REFRESH";        
        public static final String INTENT_EXTRA_VENUES =
            "com.teltania.foursquared.appwidget.VenuesAppWidgetUpdateService.INTENT_EXTRA_VENUES";

        /**
         * Per-request state: onHandleIntent sets these before it calls updateWidgets.
         * updateWidgets and getVenues read these fields instead of taking parameters, so they rely
         * on onHandleIntent having filled them first.
         */
        private boolean mIsRefreshingFromServer = true;
        private FoursquareLocation foursquareLocation;
        private String noLocationString;
        private Intent mIntent;
        private App mFoursquared;
        ArrayList<Venue> venueList;

        @Override
        public void onHandleIntent(Intent intent) {
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {

                mIntent = intent;
                mFoursquared = (App)getApplication();
                // A missing extra means true, so system updates and OpenRefresh fetch from the
                // server. Arrow taps carry false unless their list has run out.
                mIsRefreshingFromServer = mIntent.getBooleanExtra(INTENT_EXTRA_IS_REFRESH, true);

                noLocationString = getString(R.string.app_widget_no_location);
                
                try {
                    if (CurrentUserHolder.get().isLoggedIn()) {
                        // Location listening is started only for a server refresh, and the finally
                        // block undoes it on every exit path in that case.
                        if (mIsRefreshingFromServer) {
                            ((App)getApplication()).getLocationManager().register(this);
                        }
                        
                        FoursquareLocation location =
                            ((App)getApplication()).getLocationManager().getCurrentLocation();
    
                        // With no location, the stored location is cleared and listening is
                        // registered again, so a later attempt can find one. For a non-server
                        // refresh the finally block does not unregister, so that is done here.
                        if (location == null) {
                            ((App)getApplication()).getLocationManager()
                                .clearCurrentLocationAndReregister(this);
                            if (!mIsRefreshingFromServer) {
                                ((App)getApplication()).getLocationManager().unregister(this);
                            }
                            throw new FoursquareException(noLocationString);
                        }
                        foursquareLocation = location;
                    
                        updateWidgets();
                    } else {
                        VenuesAppWidgetProvider.setRequiresLogin(this);
                    }
                } catch (FoursquareException exception) {

                    VenuesAppWidgetProvider.setRequiresLocation(this, noLocationString);
                } catch (Exception exception) {
                    final String errorMessage = getString(R.string.app_widget_update_failed);
                    VenuesAppWidgetProvider.setErrorMessage(this, errorMessage);
                } finally {
                    if (mIsRefreshingFromServer) {
                        ((App)getApplication()).getLocationManager().unregister(RefreshVenuesWidget.this);
                    }
                }
            }
        }

        /**
         * Starts from the list carried in the intent and replaces it only when a server refresh
         * returns a non-null result. The first draw shows the venue with a loading bar without
         * removing it. The tips are then stored on that same venue object, and the second draw
         * shows it again and removes it from the list, leaving the remainder for the arrow.
         */
        @Override
        protected void updateWidgets() throws Exception {

            venueList = mIntent.getParcelableArrayListExtra(INTENT_EXTRA_VENUES);
            if (mIsRefreshingFromServer) {
                Group<Venue> venues = getVenues();
                
                if (venues != null) {
                    venueList = venues;
                }
            }

            if (venueList != null) {
                // Show the first venue while its tips are loading, then again with the tips.
                final boolean showLoading = true;
                RemoteResourceManager mRrm = mFoursquared.getRemoteResourceManager();
                VenuesAppWidgetProvider.updateAppWidget(this, mRrm, venueList, showLoading);

                Venue firstVenue = venueList.get(0);
                venueList.get(0).setTips(getTipsForVenue(firstVenue.getId()));
                
                VenuesAppWidgetProvider.updateAppWidget(this, mRrm, venueList, false);
            }
        }

        /**
         * Requests the full venue record by id and keeps only its tips. A null response gives null
         * tips, which the provider shows as no tips.
         */
        private Groups<Tip> getTipsForVenue(String venueId) throws Exception {
            ResponseV2<Venue> result = FoursquareApi.venue(
                    App.httpInstance(),
                    venueId,
                    null);
    
            Groups<Tip> group = null;
            
            if (result != null) {
                group = result.getResponse().getTips();
            }            

            return group;
        }

        /**
         * Returns null when the user is logged out, which leaves updateWidgets using the list from
         * the intent.
         */
        private Group<Venue> getVenues() throws Exception {

            if (CurrentUserHolder.get().isLoggedIn()) {
                if (foursquareLocation == null) {
                    // Venues can't be looked up without a location.
                    throw new FoursquareException(noLocationString);
                } else {
                    ResponseV2<Group<Venue>> result = FoursquareApi.venues(
                        App.httpInstance(),
                        foursquareLocation,
                        "", NUM_VENUES, "widget");
    
                    Group<Venue> group = result.getResponse();
                    return group;
                }
            }
            return null;
        }
    }
}
