/*
 * Tests the purchase-path SDK under a plain Application. The first test asks the Button API for
 * the "order" action with an end location and two vendor fields and starts it from a host
 * activity. It then launches the InventoryCardActivity that results and checks for one row per
 * item, and that tapping a row opens a VIEW link carrying that item and finishes the card. The
 * second test stores a user in a ButtonRepository and has an AutofillExtension show its fill card
 * in a CardList. It checks that the card shows the stored name and email and that accepting it
 * hands the cached fill fields to the listener.
 */
package com.usebutton.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.usebutton.sdk.internal.InventoryCardActivity;
import com.usebutton.sdk.internal.ButtonRepository;
import com.usebutton.sdk.internal.models.DisplayAction;
import com.usebutton.sdk.internal.purchasepath.autofill.AutofillExtension;
import com.usebutton.sdk.internal.purchasepath.autofill.AutofillModel;
import com.usebutton.sdk.internal.secure.SecureStore;
import com.usebutton.sdk.internal.user.UserImpl;
import com.usebutton.sdk.purchasepath.BrowserInterface;
import com.usebutton.sdk.purchasepath.CardList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * Runs under the plain Android Application class instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchasePathSdkTest {

    @Test
    public void inventoryCardShowsTheItemsOfThePartnerAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test expects the action's inventory to show the two vendor values added next, in the
        // order they were added.
        ButtonContext context = ButtonContext.withEndLocation("Cafe Lumen", 40.7, -74.0);
        context.getPlacementContext().addVendorField("menu", "Breakfast").addVendorField("table", "Patio");
        DisplayAction action = Button.getButton().getApi().getAction("order", context, null);
        assertEquals(2, action.getInventory().size());

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // startAction is expected to start an activity on the host, and Robolectric records it for
        // the next line to read back.
        Button.getButton().startAction(host, action);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(InventoryCardActivity.class.getName(), started.getComponent().getClassName());

        // The recorded intent is replayed into a new activity, so the card gets the same extras
        // that startAction put on it.
        InventoryCardActivity card = Robolectric.buildActivity(InventoryCardActivity.class, started).setup().get();
        LinearLayout items = card.findViewById(R.id.promo_inventory);
        assertEquals(2, items.getChildCount());
        assertEquals("Breakfast", ((TextView) items.getChildAt(0).findViewById(R.id.btn_inventory_primary)).getText().toString());
        assertEquals("Patio", ((TextView) items.getChildAt(1).findViewById(R.id.btn_inventory_primary)).getText().toString());
        // Compared with the resolved string resource, so the check does not depend on its wording.
        assertEquals(app.getString(R.string.inventory_pick_item), ((TextView) card.findViewById(R.id.promo_usecase)).getText().toString());

        // The second row is Patio, so the link it opens should carry table=Patio.
        items.getChildAt(1).performClick();
        Intent opened = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("Patio", opened.getData().getQueryParameter("table"));
        assertTrue(card.isFinishing());
    }

    @Test
    public void autofillCardFillsTheStoredNameAndEmail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The user returned by the repository is changed in place, and the extension built with
        // this same repository is expected to read those values.
        ButtonRepository repository = new ButtonRepository(new SecureStore(app));
        UserImpl user = repository.getUser();
        user.setFirstName("Ann");
        user.setLastName("Lee");
        user.setEmail("ann@example.com");

        LinearLayout cards = new LinearLayout(app);
        final CardList cardList = new CardList(cards);
        // Only getCardList is used; showing and hiding the top card are left empty because the
        // test reads the card straight from the list.
        BrowserInterface browser = new BrowserInterface() {
            @Override
            public CardList getCardList() {
                return cardList;
            }

            @Override
            public void showTopCard() {
            }

            @Override
            public void hideTopCard() {
            }
        };
        final JSONObject[] accepted = new JSONObject[1];
        // Fill and save cards are built from empty JSON, and the handler is on the main looper,
        // which is why the looper is idled after the card is requested.
        AutofillExtension extension = new AutofillExtension(app,
                new AutofillModel.FillCard(new JSONObject()), new AutofillModel.SaveCard(new JSONObject()),
                repository, new Handler(Looper.getMainLooper()), new AutofillExtension.Listener() {
            @Override public void onAutofillFillDisplayed() { }
            @Override public void onAutofillFillAccepted(JSONObject fields) { accepted[0] = fields; }
            @Override public void onAutofillFillDeclined() { }
            @Override public void onAutofillSaveDisplayed() { }
            @Override public void onAutofillUpdateDisplayed() { }
            @Override public void onAutofillSaveAccepted(Map<String, String> fields) { }
            @Override public void onAutofillSaveDeclined() { }
        });
        JSONObject fillFields = new JSONObject().put("PersonalDetails.FirstName", "Ann");
        // These cached fields are what the listener should receive when the card is accepted.
        extension.cacheFillFields(fillFields);

        extension.displayAutofillFillCard(browser);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(cardList.getCard("btn_autofill_card_key"));
        View card = cards.getChildAt(0);
        TextView name = card.findViewById(com.usebutton.sdk.R.id.tv_name);
        TextView email = card.findViewById(com.usebutton.sdk.R.id.tv_email);
        // The name shows the first and last names joined by a space.
        assertEquals("Ann Lee", name.getText().toString());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("ann@example.com", email.getText().toString());
        assertEquals(View.VISIBLE, email.getVisibility());

        card.findViewById(R.id.bt_cta_accept).performClick();
        // JSONObject does not override equals, so this passes only if the very object cached above
        // reaches the listener.
        assertEquals(fillFields, accepted[0]);
    }
}
