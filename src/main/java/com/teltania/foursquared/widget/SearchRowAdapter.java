/*
 * Subclasses supply each row's title and, optionally, its second line, and this class does the
 * rest. replace swaps in a new row list and remembers the query. getView then inflates or reuses
 * the row view, bolds the first case-insensitive match of the trimmed query in the title, and
 * hides the second line when it has no text.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the search list: a title with the typed query in bold and, where a row has one, a
 * second line.
 */
abstract class SearchRowAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layout;
    /**
     * Null until the first replace; while it is null or empty, no part of the title is bolded.
     */
    private String query;
    /**
     * Owned by the adapter: replace copies the caller's elements in, so later changes to the
     * caller's list do not show here.
     */
    private final List<T> items = new ArrayList<>();

    SearchRowAdapter(Context context, int layout) {
        this.inflater = LayoutInflater.from(context);
        this.layout = layout;
    }

    abstract String getTitle(T item);

    String getSubtitle(T item) {
        return null;
    }

    /**
     * A null list leaves the adapter empty; notifyDataSetChanged makes the list redraw with the
     * new query and rows.
     */
    void replace(String query, List<? extends T> items) {
        this.query = query;
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow a row across replace calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, so every row must come from the same layout.
        View view = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        T item = getItem(position);
        String title = getTitle(item);
        if (title == null) {
            title = "";
        }
        SpannableString text = new SpannableString(title);
        if (!TextUtils.isEmpty(query)) {
            // Lowercases both sides in the default locale. For example, title "Coffee Bar" and
            // query " cof " trim to "cof", which is found at 0, so span 0..3 bolds "Cof"; a query
            // that is not found leaves the title plain.
            int start = title.toLowerCase(Locale.getDefault()).indexOf(query.trim().toLowerCase(Locale.getDefault()));
            if (start >= 0) {
                text.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.trim().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        ((TextView) view.findViewById(R.id.tvTitle)).setText(text);
        TextView subtitle = (TextView) view.findViewById(R.id.tvSubtitle);
        // A layout without tvSubtitle skips the second line entirely, and getSubtitle is then not
        // called.
        if (subtitle != null) {
            String second = getSubtitle(item);
            subtitle.setText(second);
            // GONE rather than INVISIBLE, so an empty second line takes no room in the row.
            subtitle.setVisibility(TextUtils.isEmpty(second) ? View.GONE : View.VISIBLE);
        }
        return view;
    }
}
