package com.ixtaren.common.widget;

import android.text.TextUtils;
import android.widget.Filter;

import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Filters a list of items by a typed term: an item matches when a word of its text starts with
 * the term, ignoring case. The matches come as a Group in FilterResults.values.
 */
public abstract class ListFilter extends Filter {

    private List items;

    public ListFilter(List originalList) {
        this.items = originalList;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * The part of the typed text to match; all of it by default.
     */
    protected CharSequence getFilterTerm(CharSequence constraint) {
        return constraint;
    }

    /**
     * The text an item is matched by: a user's full name, else the item's string form.
     */
    protected String getItemText(Object item) {
        if (item instanceof User) {
            return UserUtils.getFullName((User) item);
        }
        return String.valueOf(item);
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        CharSequence term = constraint == null ? "" : getFilterTerm(constraint);
        String query = term == null ? "" : term.toString().trim().toLowerCase(Locale.getDefault());
        Group<FoursquareType> matches = new Group<>();
        List current = items != null ? new ArrayList(items) : new ArrayList();
        for (Object item : current) {
            if (TextUtils.isEmpty(query) || matches(getItemText(item), query)) {
                matches.add((FoursquareType) item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = matches;
        results.count = matches.size();
        return results;
    }

    private static boolean matches(String text, String query) {
        if (text == null) {
            return false;
        }
        for (String word : text.toLowerCase(Locale.getDefault()).split("\\s+")) {
            if (word.startsWith(query)) {
                return true;
            }
        }
        return text.toLowerCase(Locale.getDefault()).startsWith(query);
    }
}
