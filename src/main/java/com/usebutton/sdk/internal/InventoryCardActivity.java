/*
 * Card screen that lists inventory items from its launching Intent, each drawn as a two-line view
 * wired to one shared item listener. createIntent stores the card and the inventory list under the
 * "card" and "inventory" keys. handleCardInventory reads the list back and bindCard adds one view
 * per item, so bindCard relies on handleCardInventory having set inventories first. The remaining
 * overrides supply the layout, the event names and an empty extra-view list.
 */
package com.usebutton.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import com.usebutton.sdk.R;
import com.usebutton.sdk.internal.models.Card;
import com.usebutton.sdk.internal.models.Inventory;
import com.usebutton.sdk.internal.models.RecipientApplication;
import com.usebutton.sdk.internal.util.Logger;
import com.usebutton.sdk.internal.views.TwoLineInventoryView;
import com.usebutton.sdk.listeners.InventoryItemListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InventoryCardActivity extends CardActivity {

    private InventoryItemListener listener = new InventoryCardListener(this);
    private LinearLayout inventoryContainer;
    /**
     * Raw list of Inventory items, assigned only in handleCardInventory from the "inventory"
     * extra.
     */
    private ArrayList inventories;

    public static Intent createIntent(Context context, final Card cardModel, final ArrayList inventory) {
        final Intent intent = new Intent(context, InventoryCardActivity.class);
        intent.putExtra("card", cardModel);
        intent.putParcelableArrayListExtra("inventory", inventory);
        return intent;
    }

    private void addInventoryView(final Inventory inventory) {
        // Inflated with no parent, so it is added to inventoryContainer explicitly below.
        final TwoLineInventoryView view = (TwoLineInventoryView)getLayoutInflater().inflate(R.layout.inventory_two_line, null, true);
        view.bind(inventory, config.getTheme(), listener);
        inventoryContainer.addView(view);
    }

    private void addInventoryViews() {
        for (Inventory item : (ArrayList<Inventory>) inventories) {
            addInventoryView(item);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.promotion_card_inventory;
    }

    @Override
    public void onRecipientApplicationSelected(RecipientApplication recipientApplication) {
    }

    @Override
    public boolean handleCardInventory(final Card cardModel) {
        inventories = getIntent().getParcelableArrayListExtra("inventory");
        // A single-item card with at least one item shows just the first item and returns false;
        // every other case returns true. For example, a single-item card with an empty list
        // returns true.
        if (cardModel.isSingleItem() && !inventories.isEmpty()) {
            addInventoryView((Inventory) inventories.get(0));
            return false;
        }

        return true;
    }

    @Override
    protected String getDisplayedEventName() {
        return "btn:inventory-card-displayed";
    }

    @Override
    public void bindCard(final Card cardModel) {
        inventoryContainer = (LinearLayout)findViewById(R.id.promo_inventory);
        addInventoryViews();

        // The pick-item string, looked up with its custom key and R.string.inventory_pick_item, is
        // the fallback for the card's use-case text; the app description falls back to an empty
        // string.
        final String inventory = getCustomString("INVENTORY_PICK_ITEM_STRING", R.string.inventory_pick_item);
        setTextForView(R.id.promo_usecase, valueOrDefault(cardModel.getUseCaseText(), inventory));
        setTextForView(R.id.promo_app_description, valueOrDefault(cardModel.getAppDescription(), ""));
        applyTextStyle(cardModel.getTextStyle(), new int[]{R.id.promo_usecase, R.id.promo_app_description});
    }

    @Override
    protected String getTappedEventName() {
        return "btn:inventory-card-tapped";
    }

    @Override
    protected String getDismissedEventName() {
        return "btn:inventory-card-dismissed";
    }

    @Override
    protected List getExtraViews() {
        return Collections.emptyList();
    }

    @Override
    protected void onStart() {
        // Logs the presentation only while alreadyPresented is false, before the base class
        // starts.
        if (!alreadyPresented)
            Logger.log("Commerce Card presented: (Action ID: %s)", new Object[]{getAction().getId()});
        super.onStart();
    }
}
