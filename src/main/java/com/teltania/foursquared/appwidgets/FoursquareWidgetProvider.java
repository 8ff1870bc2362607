/*
 * Builds the home-screen widget as a collection view whose rows come from FoursquareWidgetService,
 * with row clicks resolved against one shared template intent that opens VenueActivity. onUpdate
 * builds a RemoteViews for each widget id and pushes it through AppWidgetManager.
 * notifyWidgetsChanged is the static entry point that makes every installed instance of this
 * provider reload its adapter data.
 */
package com.teltania.foursquared.appwidgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.teltania.foursquared.App;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;

public class FoursquareWidgetProvider extends AppWidgetProvider {

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    Intent template = new Intent(context, VenueActivity.class);
    // Request code 0 with FLAG_UPDATE_CURRENT gives one template PendingIntent, shared by all
    // widget ids and updated in place on each update.
    PendingIntent templatePending = PendingIntent.getActivity(context, 0, template,
        PendingIntent.FLAG_UPDATE_CURRENT);
    for (int appWidgetId : appWidgetIds) {
      RemoteViews rv = createRemoteViews(context, appWidgetId);
      rv.setPendingIntentTemplate(R.id.navigate_to_venue_app_widget_out_of_the_way, templatePending);
      appWidgetManager.updateAppWidget(appWidgetId, rv);
    }
    super.onUpdate(context, appWidgetManager, appWidgetIds);
  }

  private RemoteViews createRemoteViews(Context context, int appWidgetId) {
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
        R.layout.foursquare_widget_provider_list);
    // Launch over to service to construct the RemoteViews object.
    Intent svcIntent = new Intent(context, FoursquareWidgetService.class);
    svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
    // Writing the whole intent, extras included, into its data URI makes the intents for different
    // widget ids compare as distinct, so each widget gets its own adapter binding.
    svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));
    remoteViews.setRemoteAdapter(R.id.navigate_to_venue_app_widget_out_of_the_way, svcIntent);
    return remoteViews;
  }

  public static void notifyWidgetsChanged(Context context) {
    // Widget ids are looked up through the application instance, while the passed context only
    // supplies the manager that sends the change notices.
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(App.getInstance());
    ComponentName componentName = new ComponentName(App.getInstance(), FoursquareWidgetProvider.class);
    int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
    AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
    for (int appWidgetId : appWidgetIds) {
      widgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
          R.id.navigate_to_venue_app_widget_out_of_the_way);
    }
  }
}
