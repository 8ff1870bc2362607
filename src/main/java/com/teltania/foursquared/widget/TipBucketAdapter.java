package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipStream;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the tip carousel. Built with a context alone it lists the buckets (one label each,
 * for the bucket gallery); built for a bucket's list it shows that bucket's tips as TipViews.
 */
public class TipBucketAdapter extends BaseAdapter {

    private final Context context;
    private final TipView.TipActionListener tipListener;
    private final String impressionSource;
    private final boolean expanded;

    private List<TipStream.TipBucket> buckets;
    private Group<Tip> tips;
    private boolean viewable;
    private boolean userVisible;

    public TipBucketAdapter(Context context) {
        this(context, null, null, null, false);
    }

    public TipBucketAdapter(Context context, AbsListView.OnScrollListener scrollListener,
                            TipView.TipActionListener tipListener, String impressionSource, boolean expanded) {
        this.context = context;
        this.tipListener = tipListener;
        this.impressionSource = impressionSource;
        this.expanded = expanded;
    }

    public void setBuckets(List<TipStream.TipBucket> buckets) {
        this.buckets = buckets == null ? null : new ArrayList<TipStream.TipBucket>(buckets);
        notifyDataSetChanged();
    }

    public void setGroup(Group<Tip> tips) {
        this.tips = tips;
        notifyDataSetChanged();
    }

    public void setViewable(boolean viewable) {
        this.viewable = viewable;
    }

    public void setUserVisible(boolean userVisible) {
        this.userVisible = userVisible;
    }

    @Override
    public int getCount() {
        if (buckets != null) {
            return buckets.size();
        }
        return tips == null || !viewable ? 0 : tips.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets != null ? buckets.get(position) : tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (buckets != null) {
            TextView label = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            TipStream.TipBucket bucket = buckets.get(position);
            label.setText(bucket.getText() != null ? bucket.getText() : bucket.getBucketType());
            return label;
        }

        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.list_item_tip, parent, false);
        }
        TipView tipView = (TipView) row.findViewById(R.id.tipView);
        tipView.setExpanded(expanded);
        tipView.setImpressionSource(impressionSource);
        tipView.setCallback(tipListener);
        tipView.setTip(tips.get(position));
        return row;
    }
}
