/*
 * Renders a home-screen widget that shows one nearby venue at a time, and wires its taps to the
 * services in VenuesAppWidgetServices. The system's onUpdate only starts RefreshVenuesWidget; that
 * service later calls back into the static methods here with a venue list, a login prompt or an
 * error text. updateAppWidget draws the head of the list into the venue layout and stores the rest
 * of the list in the next-arrow intent, so each tap hands the remaining venues back to the
 * service. Each static method builds a fresh RemoteViews and pushes it only to the first widget id
 * of this provider.
 */
package com.teltania.foursquared.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.teltania.foursquare.types.Category;
import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;
import com.teltania.foursquare.types.Tip;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.MainActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.location.LocationUtils;
import com.teltania.foursquared.util.DistanceUtil;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.TipUtils;
import com.teltania.foursquared.util.VenueUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VenuesAppWidgetProvider extends AppWidgetProvider {


    private static final String TAG = "VenuesAppWidgetProvider";
    
    /**
     * Positional table: updateVenue reads it by index, 0 for the name through 8 for the category
     * icon, and hideVenueView reads index 0, so reordering the entries changes which view receives
     * which value.
     */
    private static final int[] WIDGET_VIEW_IDS = {
        R.id.venue_name,
        R.id.venue_address,
        R.id.venue_distance,
        R.id.people_image,
        R.id.num_people_here,
        R.id.venueTodoCorner,
        R.id.tips_image,
        R.id.tips_count,
        R.id.category_image,
    };
    
    /**
     * The update work is done in the service, which looks up this provider's widget ids itself, so
     * the ids passed here are not forwarded.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Intent intent = createUpdateIntent(context);  
        
        context.startService(intent);
    }    

    /**
     * Builds the intent that RefreshVenuesWidget acts on; that service ignores any intent whose
     * action is not ACTION_APPWIDGET_UPDATE. Without extras the service treats the request as a
     * server refresh, because INTENT_EXTRA_IS_REFRESH defaults to true there.
     */
    private static Intent createUpdateIntent(Context context) {
        Intent intent = new Intent(context, VenuesAppWidgetServices.RefreshVenuesWidget.class);

        // Update the widgets via the service
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        return intent;
    }

    
    
    /**
     * Shows the login-required text through the same loading layout that setErrorMessage uses.
     */
    public static void setRequiresLogin(Context context) {
        final String text = context.getString(R.string.app_widget_login_required);
        setErrorMessage(context, text);
    }
    
    /**
     * Replaces the widget with the loading layout, hides its progress container and shows the
     * given text in place of the loading message; tapping the logo opens MainActivity. When no
     * widget of this provider is placed, nothing is drawn.
     */
    public static void setErrorMessage(Context context, String text) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, VenuesAppWidgetProvider.class);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        if (widgetIds.length > 0) { // Only update the first widget.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.venues_appwidget_loading);
            Intent launchPrefs = new Intent(context, MainActivity.class);
            launchPrefs.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pi = PendingIntent.getActivity(context, 0, launchPrefs, 0);

            // Standard actions
            views.setOnClickPendingIntent(R.id.foursquare_logo, pi);
            setVisibility(views, R.id.progress_container, false);
            views.setTextViewText(R.id.loading_message, text);

            appWidgetManager.updateAppWidget(widgetIds[0], views);
        }        
    }
    
    
    /**
     * Works like setErrorMessage, but taps on the logo, the container and the message all start
     * OpenRefresh, which opens the app and asks RefreshVenuesWidget to try again.
     */
    public static void setRequiresLocation(Context context, String text) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, VenuesAppWidgetProvider.class);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        if (widgetIds.length > 0) { // Only update the first widget.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.venues_appwidget_loading);
            
            Intent launchPrefs = new Intent(context, VenuesAppWidgetServices.OpenRefresh.class);
            
            // Request code 0 together with FLAG_UPDATE_CURRENT makes these calls resolve to one
            // PendingIntent for OpenRefresh, the same one that addClickIntents builds for the
            // logo.
            PendingIntent pi = PendingIntent.getService(context, 0, launchPrefs,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // Standard actions
            views.setOnClickPendingIntent(R.id.foursquare_logo, pi);
            pi = PendingIntent.getService(context, 0, launchPrefs,
                PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.loading_container, pi);
            pi = PendingIntent.getService(context, 0, launchPrefs,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.loading_message, pi);            
            setVisibility(views, R.id.progress_container, false);
            views.setTextViewText(R.id.loading_message, text);

            appWidgetManager.updateAppWidget(widgetIds[0], views);
        }        
    }    
    
    /**
     * Draws venueList.get(0) into the venue layout, so a non-null list must hold at least one
     * venue. With showLoading true, the loading bar replaces the arrows and the list is left
     * whole. With false, the first venue is removed from the caller's list, so the arrow intent
     * carries only the venues not yet shown. Example: RefreshVenuesWidget passes a list of 15
     * venues twice; after the second call the list holds 14, and the arrow will show what was
     * venue two.
     */
    public static void updateAppWidget(Context context, RemoteResourceManager rrm, ArrayList<Venue> venueList, boolean showLoading) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, VenuesAppWidgetProvider.class);
        int[] widgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        if (widgetIds.length > 0) {

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.venues_appwidget);
            
            if (venueList == null) {
                for (int viewIndex = 0; viewIndex < WIDGET_VIEW_IDS.length; viewIndex++) {
                    hideVenueView(views, WIDGET_VIEW_IDS);
                }
                return;
            } else {

                setVisibility(views, R.id.loading_container, showLoading);
                setVisibility(views, R.id.arrow_container, ! showLoading);                  
                    
                Venue venue = venueList.get(0);
                updateVenue(context, views, venue, WIDGET_VIEW_IDS, rrm);
                
                if (! showLoading) {
                    // This mutates the list owned by RefreshVenuesWidget, which is why that
                    // service calls with true before false: between the two calls it still reads
                    // and updates the venue at index 0.
                    venueList.remove(0);
                }
                
                addClickIntents(context, views, venueList, venue);
           
            }
            // Any failure while pushing the views is swallowed, and the widget keeps its previous
            // content.
            try {
                appWidgetManager.updateAppWidget(widgetIds[0], views);
            } catch (Exception exception) {
                // we tried
            }
        }
    }

    /**
     * Wires three kinds of tap: the logo to OpenRefresh, the venue row to OpenVenue carrying the
     * shown venue, and both arrow targets to RefreshVenuesWidget carrying the remaining list.
     * Intent matching ignores extras and every request code here is 0, so FLAG_UPDATE_CURRENT
     * overwrites the extras of the existing PendingIntent. Each redraw therefore replaces the
     * venue and the list that a tap will deliver.
     */
    private static void addClickIntents(Context context, RemoteViews views, ArrayList<Venue> venueList, Venue venue) {
        // Click actions
        Intent launchPrefs = new Intent(context, VenuesAppWidgetServices.OpenRefresh.class);
        PendingIntent pi = PendingIntent.getService(context, 0, launchPrefs,
                PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.foursquare_logo, pi);

        launchPrefs = new Intent(context, VenuesAppWidgetServices.OpenVenue.class);
        launchPrefs.putExtra("com.teltania.foursquared.VenueActivity.INTENT_EXTRA_VENUE_PARTIAL", venue);
        
        pi = PendingIntent.getService(context, 0, launchPrefs,
                PendingIntent.FLAG_UPDATE_CURRENT);        
        views.setOnClickPendingIntent(R.id.venue_view, pi);
        
        Intent nextVenuesIntent = createUpdateIntent(context);
        // An empty remainder asks for a server refresh on the next tap; otherwise the service just
        // advances through the carried list. Example: with one venue left, updateAppWidget removes
        // it, the size becomes 0, and the arrow fetches a fresh set.
        nextVenuesIntent.putExtra(VenuesAppWidgetServices.RefreshVenuesWidget.INTENT_EXTRA_IS_REFRESH,
                venueList.size() == 0);
        nextVenuesIntent.putExtra(VenuesAppWidgetServices.RefreshVenuesWidget.INTENT_EXTRA_VENUES, venueList);
        views.setOnClickPendingIntent(R.id.right_arrow, PendingIntent.getService(
                context, 0, nextVenuesIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.arrow_container, PendingIntent.getService(
                context, 0, nextVenuesIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /**
     * viewIds must follow the order of WIDGET_VIEW_IDS. The method fills the text, visibility and
     * icon of each slot from the venue's location, here-now and tips data.
     */
    private static void updateVenue(Context context, RemoteViews views, Venue venue, int[] viewIds, RemoteResourceManager rrm) {
        final int venueNameId = viewIds[0];
        final int venueAddressId = viewIds[1];
        final int venueDistanceId = viewIds[2];
        final int peopleImageId = viewIds[3];
        final int peopleHereId = viewIds[4];
        final int hasTodosId = viewIds[5];
        final int tipsImageId = viewIds[6];
        final int tipsCountId = viewIds[7];
        final int categoryImageId = viewIds[8];
        
        views.setTextViewText(venueNameId, venue.getName());

        // Only an exactly empty address hides the line; any other value is set and shown.
        if ("".equals(venue.getLocation().getAddress())) {
            setVisibility(views, venueAddressId, false);     
        } else {
            views.setTextViewText(venueAddressId, venue.getLocation().getAddress());
            setVisibility(views, venueAddressId, true);            
        }

        String distance = DistanceUtil.getDistanceString(context, LocationUtils
                .useMetricDistance(context), venue.getLocation().getDistance(), 1);

        views.setTextViewText(venueDistanceId, distance);

        // A venue without here-now data counts as 0 people, and with 0 people both people views
        // are hidden.
        int peopleCount = 0;
        Groups<Checkin> checkins = venue.getHereNow();
        if (checkins != null) {
            peopleCount = checkins.getCount();
        }

        final boolean showCheckinCount = peopleCount > 0;

        views.setTextViewText(peopleHereId, String.valueOf(peopleCount));

        setVisibility(views, peopleImageId, showCheckinCount); 
        setVisibility(views, peopleHereId, showCheckinCount);

        Groups<Tip> tips = venue.getTips();
        final boolean showTipsCount = tips != null && tips.getCount() > 0;
        
        boolean venueHasUserToDo = false;
        
        if (showTipsCount) {
            int tipsDone = 0;
            List<Group<Tip>> tipGroup = tips.getGroups();
            for(int groupIndex = 0; groupIndex < tipGroup.size(); groupIndex++) {
                Group<Tip> group = tipGroup.get(groupIndex);
                for (Tip tip : group) {
                    tipsDone += tip.getDone();
                    if (TipUtils.isTodo(tip)) {
                        venueHasUserToDo = true;
                    }
                }
            }

            views.setTextViewText(tipsCountId, String.valueOf(tipsDone));
            
        }
                
        setVisibility(views, tipsImageId, showTipsCount);
        setVisibility(views, tipsCountId, showTipsCount);

        setVisibility(views, hasTodosId, venueHasUserToDo);
        
        // The icon is read through the RemoteResourceManager from the category's icon URI. A
        // missing category, an IOException, or a stream that BitmapFactory cannot decode all fall
        // back to category_none.
        Category primaryCategory = VenueUtils.getPrimaryCategory(venue);

        if (primaryCategory != null) {
            
            Uri categoryUri = Uri.parse(primaryCategory.getIcon());

            try {
            InputStream is = rrm.getInputStream(categoryUri);
            Bitmap bitmap = BitmapFactory.decodeStream(is); 

            if (bitmap != null) {
                views.setImageViewBitmap(categoryImageId, bitmap);
            } else {
                setDefaultVenueCategoryIcon(views, categoryImageId);
            }
                } catch (IOException exception) {
                    setDefaultVenueCategoryIcon(views, categoryImageId);
                }         
            } else {
                setDefaultVenueCategoryIcon(views, categoryImageId);
            }
    }    
        
    private static void setDefaultVenueCategoryIcon(RemoteViews views, int categoryImageId) {
        views.setImageViewResource(categoryImageId, R.drawable.category_none);
    }

    /*
     * Hides only the first view of the given ids.
     */    
    private static void hideVenueView(RemoteViews views, int[] venueViews) {
        views.setViewVisibility(venueViews[0], View.GONE);
    }
    
    /**
     * Maps the flag to VISIBLE or GONE; GONE also removes the view's space from the layout.
     */
    private static void setVisibility(RemoteViews views, int viewId, boolean isVisible) {
        if (isVisible) {
            views.setViewVisibility(viewId, View.VISIBLE);
        } else {
            views.setViewVisibility(viewId, View.GONE);
        }
    }
}
