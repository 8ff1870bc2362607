/*
 * Starts an API server on a free port, sets "location_api" to its base URL and hands the location
 * provider a fix. The test then places the list widget. It drives the widget service's
 * RemoteViewsFactory by hand, in the order the widget host would: onCreate, then onDataSetChanged,
 * then getCount and getViewAt. It turns the first row into real views to read the place name.
 */
package com.teltania.foursquared.appwidgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.R;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget: placing it runs the provider's onUpdate, which hands the list to the widget's
 * service; the service's rows are the places the API server finds around the last known location.
 */
@RunWith(RobolectricTestRunner.class)
public class FoursquareWidgetProviderTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", server.baseUrl()).commit();
        Location fix = new Location("gps");
        fix.setLatitude(40.7128);
        fix.setLongitude(-74.0060);
        fix.setTime(System.currentTimeMillis());
        LocationProvider.onNewLocation(fix);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void placedWidgetListsTheNearbyPlacesFromTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(FoursquareWidgetProvider.class, R.layout.foursquare_widget_provider_list);
        // A non-null view shows that onUpdate pushed RemoteViews for the new widget while
        // createWidget ran.
        assertNotNull(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId));

        Intent intent = new Intent(app, FoursquareWidgetService.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        // setupService creates the service and runs its onCreate before the factory is asked for.
        FoursquareWidgetService service = Robolectric.setupService(FoursquareWidgetService.class);
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(intent);
        rows.onCreate();
        // Rows are read only after onDataSetChanged, so the count and views below reflect what the
        // factory holds once that call returns.
        rows.onDataSetChanged();

        // More than one row is required, and the message carries the real count if this fails.
        assertTrue("rows: " + rows.getCount(), rows.getCount() > 1);
        RemoteViews first = rows.getViewAt(0);
        // apply needs a parent for layout parameters; this FrameLayout is never attached or shown.
        FrameLayout parent = new FrameLayout(app);
        TextView name = first.apply(app, parent).findViewById(R.id.widget_venue_name);
        assertEquals("Morning Grind Coffee", name.getText().toString());
    }
}
