package com.usebutton.sdk.listeners;

import com.usebutton.sdk.internal.models.Inventory;

/**
 * Told when the user taps one inventory entry of a card.
 */
public interface InventoryItemListener {

    void onItemClicked(Inventory inventory);
}
