/*
 * Parses the server's answer for a button into an action, its drop-in text, a card and a list of
 * inventory entries, all built once and read through getters.
 */
package com.usebutton.sdk.internal.models;

import android.net.Uri;

import com.usebutton.sdk.internal.core.data.InventoryData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * What the partner's server answers for a button and its context: the action, the text of the
 * drop-in, and the card with its inventory.
 */
public class DisplayAction {

    private final Action action;
    private final Text dropinText;
    private final Card card;
    private final List<InventoryData> inventory;

    public DisplayAction(Action action, Text dropinText, Card card, List<InventoryData> inventory) {
        this.action = action;
        this.dropinText = dropinText;
        this.card = card;
        this.inventory = inventory;
    }

    /**
     * Throws JSONException when id, link or text is missing, or when an inventory element is not
     * an object. The card and the inventory are optional.
     */
    public static DisplayAction fromJson(JSONObject json) throws JSONException {
        Action action = new Action(json.getString("id"), Uri.parse(json.getString("link")));
        // A missing inventory array gives an empty list, not null.
        List<InventoryData> inventory = new ArrayList<>();
        JSONArray items = json.optJSONArray("inventory");
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                inventory.add(InventoryData.fromJson(items.getJSONObject(i)));
            }
        }
        // The card holds this same Action instance. Card.fromJson returns a card even when no card
        // object is present.
        return new DisplayAction(action, Text.fromJson(json.getJSONObject("text")),
                Card.fromJson(action, json.optJSONObject("card")), inventory);
    }

    public Action getAction() {
        return action;
    }

    public Text getDropinText() {
        return dropinText;
    }

    public Card getCard() {
        return card;
    }

    public List<InventoryData> getInventory() {
        return inventory;
    }
}
