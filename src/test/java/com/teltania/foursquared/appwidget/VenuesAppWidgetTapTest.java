/*
 * Uses the demo API server with a signed-in user and a location fix, places the older venues
 * widget, and refreshes it by running the refresh service by hand. A click on the venue view
 * starts a service, not an activity. The test therefore passes that intent to OpenVenue itself,
 * takes the activity intent OpenVenue started, and builds VenueActivity from it.
 */
package com.teltania.foursquared.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;

import com.ixtaren.location.LocationProvider;
import com.teltania.foursquared.DemoServer;
import com.teltania.foursquared.R;
import com.teltania.foursquared.VenueActivity;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueFragment;
import com.teltania.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tap on the place the older venues widget shows opens the venue screen for that place.
 */
@RunWith(RobolectricTestRunner.class)
public class VenuesAppWidgetTapTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = DemoServer.startSignedIn();
        Location fix = new Location("gps");
        fix.setLatitude(40.7150);
        fix.setLongitude(-74.0090);
        fix.setTime(System.currentTimeMillis());
        LocationProvider.onNewLocation(fix);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tapOnThePlaceOpensItsVenueScreen() {
        Application app = RuntimeEnvironment.getApplication();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app))
                .createWidget(VenuesAppWidgetProvider.class, R.layout.venues_appwidget_loading);
        // The intent handed over is the update request that onUpdate started while the widget was
        // placed.
        Robolectric.setupService(VenuesAppWidgetServices.RefreshVenuesWidget.class)
                .onHandleIntent(shadowOf(app).getNextStartedService());
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);

        widget.findViewById(R.id.venue_view).performClick();
        // The refresh intent was already taken from the queue, so the next started service is the
        // one the click sent.
        Intent open = shadowOf(app).getNextStartedService();
        assertNotNull("the tap starts nothing", open);
        Robolectric.setupService(VenuesAppWidgetServices.OpenVenue.class).onHandleIntent(open);

        Intent venue = shadowOf(app).getNextStartedActivity();
        assertEquals(VenueActivity.class.getName(), venue.getComponent().getClassName());
        // The extra must hold the id of the place the widget shows, which for this server and fix
        // is "ven02".
        assertEquals("ven02", venue.getStringExtra(VenueFragment.EXTRA_VENUE_ID));
        VenueActivity screen = Robolectric.buildActivity(VenueActivity.class, venue).setup().get();
        // Runs work that the venue screen posted while it was created; a screen that finished
        // itself during setup would fail the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
    }
}
