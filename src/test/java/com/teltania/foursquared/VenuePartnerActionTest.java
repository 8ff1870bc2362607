package com.teltania.foursquared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtaren.common.global.FeatureFlags;
import com.usebutton.sdk.ButtonDropin;
import com.usebutton.sdk.internal.InventoryCardActivity;
import com.teltania.foursquared.adapter.VenueButtonSdkJustificationAdapter;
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
 * The venue screen with a reservation partner: a restaurant loaded from the API server carries a
 * table reservation partner; with the reservations switch on, the venue list gets the partner's row,
 * whose drop-in the purchase-path SDK fills with the action it offers for the venue's place, and
 * a tap opens the SDK's inventory card with the items the screen gave the SDK (the partner's name
 * and reservation page).
 */
@RunWith(RobolectricTestRunner.class)
public class VenuePartnerActionTest {

    private ApiServer server;

    @Before
    public void pointAtServer() {
        server = ApiServer.start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("location_api", server.baseUrl()).commit();
        // the reservations switch, stored as the experiments screen stores it
        FeatureFlags.setOverride("openTableOnMainVenueDetail", true);
        FeatureFlags.saveOverrides(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        FeatureFlags.clearOverrides();
        server.stop();
    }

    @Test
    public void reservationPartnerShowsOnTheVenueAndOpensItsInventoryCard() throws Exception {
        // ven02 of the server's data: Hudson Slice, a pizza place at 88 Warren St, reservations
        // through the partner at http://127.0.0.1/reserve/ven02
        Intent intent = VenueActivity.createIntentWithSource(RuntimeEnvironment.getApplication(), "ven02", "test");
        VenueActivity activity = Robolectric.buildActivity(VenueActivity.class, intent).setup().get();
        ListView list = ((VenueFragment) activity.getCurrentFragment()).getListView();
        String partnerButton = activity.getString(R.string.button_sdk_button_id_open_table);

        // the venue request and the SDK's answer run on other threads and come back to the main
        // one; the row is ready once its drop-in shows the action's text or the row its error
        View row = null;
        TextView shownText = null;
        TextView errorText = null;
        for (int i = 0; i < 600 && (shownText == null
                || shownText.length() == 0 && errorText.length() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            if (row == null && (row = partnerRow(list, partnerButton)) != null) {
                shownText = (TextView) row.findViewById(com.usebutton.sdk.R.id.btn_dropin_text);
                errorText = (TextView) row.findViewById(R.id.tvButtonError);
            }
        }

        assertNotNull("no reservation partner row in the venue list", row);
        ButtonDropin dropin = (ButtonDropin) row.findViewById(R.id.bdButtonDropin);
        assertEquals(View.VISIBLE, dropin.getVisibility());
        assertEquals(View.GONE, errorText.getVisibility());
        assertTrue(shownText.getText().toString(), shownText.getText().toString().contains("88 Warren St"));

        dropin.performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(InventoryCardActivity.class.getName(), card.getComponent().getClassName());

        InventoryCardActivity cardActivity = Robolectric.buildActivity(InventoryCardActivity.class, card).setup().get();
        LinearLayout items = cardActivity.findViewById(com.usebutton.sdk.R.id.promo_inventory);
        assertEquals(2, items.getChildCount());
        assertEquals("opentable", primaryText(items.getChildAt(0)));
        assertEquals("http://127.0.0.1/reserve/ven02", primaryText(items.getChildAt(1)));

        items.getChildAt(1).performClick();
        Intent opened = shadowOf(cardActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1/reserve/ven02", opened.getData().getQueryParameter("url"));
    }

    private static String primaryText(View item) {
        return ((TextView) item.findViewById(com.usebutton.sdk.R.id.btn_inventory_primary)).getText().toString();
    }

    /**
     * The row the list shows for the partner button, made the way the list makes it.
     */
    private static View partnerRow(ListView list, String buttonId) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) {
            return null;
        }
        for (int position = 0; position < adapter.getCount(); position++) {
            Object item = adapter.getItem(position);
            if (item instanceof VenueButtonSdkJustificationAdapter.ButtonJustificationItem
                    && buttonId.equals(((VenueButtonSdkJustificationAdapter.ButtonJustificationItem) item).buttonId)) {
                return adapter.getView(position, null, list);
            }
        }
        return null;
    }
}
