/*
 * Rows use list_item_search and take their title from a suggestion's message text when it has one,
 * else from its query string. The query passed to setItems drives the bolding.
 */
package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Suggestion;
import com.teltania.foursquared.R;

/**
 * Suggestion and recent search rows of the search list.
 */
public class SuggestionRowAdapter extends SearchRowAdapter<Suggestion> {

    public SuggestionRowAdapter(Context context) {
        super(context, R.layout.list_item_search);
    }

    public void setItems(String query, Group<Suggestion> items) {
        replace(query, items);
    }

    @Override
    String getTitle(Suggestion item) {
        // For example, a suggestion whose message text is "Pizza near you" shows that; one with no
        // message, or a message without text, shows its query string.
        if (item.getMessage() != null && item.getMessage().getText() != null) {
            return item.getMessage().getText();
        }
        return item.getQueryString();
    }
}
