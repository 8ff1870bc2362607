package com.teltania.foursquared.fragments;

/**
 * What the save-to-lists screen offers its dialogs: the name typed in the create-list dialog
 * (a {@link TextInputDialogFragment} targeting the screen) creates a list holding the item.
 */
public interface TipListsSelectCallbacks extends TextInputListener {

    void createList(String listName);

    @Override
    default void addTipToList(String text) {
        createList(text);
    }
}
