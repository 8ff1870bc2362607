/*
 * Adapts auto complete suggestions to SearchRowAdapter rows on the list_item_search layout,
 * titling each row with the suggestion's text as it stands.
 */
package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.lib.types.AutoCompleteSuggestion;
import com.ixtaren.lib.types.Group;
import com.teltania.foursquared.R;

/**
 * The auto complete suggestions handed to the search screen, as rows.
 */
public class AutoCompleteSuggestionAdapter extends SearchRowAdapter<AutoCompleteSuggestion> {

    public AutoCompleteSuggestionAdapter(Context context) {
        super(context, R.layout.list_item_search);
    }

    public void setSuggestions(Group<AutoCompleteSuggestion> suggestions) {
        // Each call hands the whole group to replace, with null as the first argument.
        replace(null, suggestions);
    }

    @Override
    String getTitle(AutoCompleteSuggestion item) {
        return item.getText();
    }
}
