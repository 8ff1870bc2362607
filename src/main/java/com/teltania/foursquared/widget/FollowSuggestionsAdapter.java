/*
 * Draws suggested users through a shared ContactRowBase, passing each suggestion's justification
 * text as the row's second line. The list is replaced as a whole by setSuggestions, which
 * refreshes the list view.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixtaren.lib.types.FollowSuggestion;

import java.util.List;

/**
 * Suggested users with the reason of each suggestion below the name.
 */
public class FollowSuggestionsAdapter extends BaseAdapter {

    private final Context context;
    private final ContactRowBase rowBase;
    /**
     * Null until the first setSuggestions; the list is used as given, not copied.
     */
    private List<FollowSuggestion> suggestions;

    public FollowSuggestionsAdapter(Context context, ContactRowBase rowBase) {
        this.context = context;
        this.rowBase = rowBase;
    }

    public void setSuggestions(List<FollowSuggestion> suggestions) {
        this.suggestions = suggestions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A missing list counts as empty, so the list view can be attached before any data
        // arrives.
        return suggestions == null ? 0 : suggestions.size();
    }

    @Override
    public FollowSuggestion getItem(int position) {
        // Called only for positions below getCount, so it is not reached while the list is null.
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FollowSuggestion suggestion = getItem(position);
        // A suggestion with no justification gets a null reason, and the row is drawn with the
        // name alone.
        CharSequence reason = suggestion.getJustification() != null ? suggestion.getJustification().getText() : null;
        return rowBase.getView(suggestion.getUser(), reason, convertView, parent);
    }
}
