/*
 * Supplies the widget's collection adapter, creating a new WidgetViewsFactory on the application
 * context for each bind request.
 */
package com.teltania.foursquared.appwidgets;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class FoursquareWidgetService extends RemoteViewsService {

  @Override
  public RemoteViewsFactory onGetViewFactory(Intent intent) {
    return new WidgetViewsFactory(getApplicationContext());
  }
}
