/*
 * getView inflates or reuses pc3_share_item and fills the title with the venue's name. The text
 * line gets the share's own text, falling back to its tip's text, and is hidden when both are
 * empty. Each bind sets a click handler that hands the listener the whole current group and the
 * tapped share. All rows report one view type at a time, taken from the row type passed to
 * setItems.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * Rows of shares: the venue's name over the share's text (or its tip's text). setItems keeps the
 * given group, so shares appended to it later show after notifyDataSetChanged; appendItems copies.
 * The row type is 1 for saved shares and 2 for the items of a tip list.
 */
public class ShareAdapter extends BaseAdapter {

    private final Context context;
    private final ShareItemListener listener;
    /**
     * Null until setItems or appendItems; getCount treats null as no rows.
     */
    private Group<Share> items;
    private int rowType = 1;

    public ShareAdapter(Context context, ShareItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A null group empties the list, since getCount then returns 0.
     */
    public void setItems(Group<Share> items, int rowType) {
        this.items = items;
        this.rowType = rowType;
        notifyDataSetChanged();
    }

    public void appendItems(Group<Share> more) {
        if (items == null) {
            items = new Group<>();
        }
        if (more != null) {
            // When the group came from setItems, these shares are added to that caller's own
            // group, not to a copy.
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Share getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps row type 1 to view type 0 and 2 to 1; the row type must be 1 or 2 to stay within
        // the two types getViewTypeCount declares.
        return rowType - 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.pc3_share_item, parent, false);
        final Share share = getItem(position);
        Venue venue = share.getAssociatedVenue();
        Tip tip = share.getTip();
        // An empty or null share text falls back to the tip. For example, share text "" with tip
        // text "Try the pie" shows "Try the pie"; with no tip the text is null and the line is
        // hidden.
        String text = !TextUtils.isEmpty(share.getText()) ? share.getText() : (tip != null ? tip.getText() : null);
        ((TextView) view.findViewById(R.id.share_title)).setText(venue != null ? venue.getName() : null);
        TextView textView = (TextView) view.findViewById(R.id.share_text);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        // Replaces any handler a recycled view had, so a tap reports this row's share; the group
        // is the items field as it is at tap time.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onShareClicked(items, share);
            }
        });
        return view;
    }
}
