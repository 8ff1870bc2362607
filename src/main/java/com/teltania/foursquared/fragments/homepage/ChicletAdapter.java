/*
 * Feeds the homepage quick-search grid. The view model pushes lists through call, which replaces
 * the adapter's own copy and refreshes the grid, and getView draws each entry as an icon and a
 * name. Because the entries are copied into the adapter's list, later changes to a pushed list do
 * not reach the grid until the next push.
 */
package com.teltania.foursquared.fragments.homepage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.Photo;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.ExploreLocationHelper;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Quick-search chiclets of the homepage grid. Each list pushed by the view model replaces the
 * shown searches.
 */
final class ChicletAdapter extends BaseAdapter implements Action1<List<ExploreQuickSearch>> {

    private final Activity activity;
    private final List<ExploreQuickSearch> searches = new ArrayList<>();

    ChicletAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void call(List<ExploreQuickSearch> quickSearches) {
        searches.clear();
        if (quickSearches != null) {
            searches.addAll(quickSearches);
        }
        notifyDataSetChanged();
    }

    public Object getItemAt(int position) {
        return searches.get(position);
    }

    @Override
    public int getCount() {
        return searches.size();
    }

    @Override
    public ExploreQuickSearch getItem(int position) {
        return searches.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay stable across pushes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the grid offers no recycled view; a reused view still gets
        // its icon and name rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_homepage_chiclet, parent, false);
        }
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);

        ExploreQuickSearch quickSearch = getItem(position);
        Photo iconImage = quickSearch.getIconImage();
        // A server icon is loaded with Glide; without one, the icon falls back to a bundled
        // resource that ExploreLocationHelper picks for this search.
        if (iconImage != null) {
            Glide.with(activity).load(iconImage).into(ivIcon);
        } else {
            ivIcon.setImageResource(ExploreLocationHelper.getIconResId(quickSearch));
        }
        tvName.setText(quickSearch.getName());
        return convertView;
    }
}
