package com.ixtaren.common.app.contacts;

import com.ixtaren.common.app.selection.SelectionState;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of a contact in the find-friends lists, with the sources (phonebook, Facebook,
 * Twitter, search) the contact was found through.
 */
public class FriendState extends SelectionState {

    private final List<Integer> sources = new ArrayList<>();

    /**
     * Adds a source once.
     */
    public void addSource(Integer source) {
        if (!sources.contains(source)) {
            sources.add(source);
        }
    }

    public List<Integer> getSources() {
        return sources;
    }
}
