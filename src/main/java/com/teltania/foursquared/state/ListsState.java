package com.teltania.foursquared.state;

/**
 * App-wide note that the user's lists were changed (an item added to or taken out of a list), so
 * that list screens know to load them again.
 */
public final class ListsState {

    private static ListsState instance;

    private boolean listsChanged;

    private ListsState() {
    }

    public static synchronized ListsState getInstance() {
        if (instance == null) {
            instance = new ListsState();
        }
        return instance;
    }

    public void setListsChanged(boolean listsChanged) {
        this.listsChanged = listsChanged;
    }
}
