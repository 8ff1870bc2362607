/*
 * Every group of the answer is flattened into one list: each venue item becomes an
 * AutoCompleteVenue and each suggestion item an AutoCompleteSuggestion, both keeping the item's
 * id, text and entities. The finished list goes to the view model in a single call. The view model
 * also supplies the context that the callback reports.
 */
package com.teltania.foursquared.fragments.search;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.AutoCompleteSuggestion;
import com.ixtaren.lib.types.AutoCompleteVenue;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.Suggestion;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.Venue;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's autocomplete answer for the typed query: its venues and query suggestions, in the
 * server's order, become the view model's unified results. A null answer is ignored.
 */
class AutocompleteCallback extends ApiCallback<Groups<TextEntitiesWithObject>> {
    private final AutocompleteViewModel viewModel;

    AutocompleteCallback(AutocompleteViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Context getContext() {
        return viewModel.getContext();
    }

    @Override
    public void onSuccess(Groups<TextEntitiesWithObject> groups) {
        // The base handling runs first, also for a null answer that is then dropped.
        super.onSuccess(groups);
        if (groups == null || groups.getGroups() == null) {
            return;
        }
        List<FoursquareType> results = new ArrayList<>();
        // Groups are walked in order, and so are the items of each group, so two groups of two
        // items give four results, starting with the first group's first item.
        for (Group<TextEntitiesWithObject> group : groups.getGroups()) {
            for (TextEntitiesWithObject item : group) {
                // An item whose object is neither a venue nor a suggestion, or is null, adds
                // nothing.
                if (item.getObject() instanceof Venue) {
                    results.add(new AutoCompleteVenue(item.getId(), (Venue) item.getObject(), item.getText(), item.getEntities()));
                } else if (item.getObject() instanceof Suggestion) {
                    results.add(new AutoCompleteSuggestion(item.getId(), (Suggestion) item.getObject(), item.getText(), item.getEntities()));
                }
            }
        }
        // This call is made even when no item matched, and then it is handed an empty list rather
        // than skipped.
        viewModel.setUnifiedResults(results);
    }
}
