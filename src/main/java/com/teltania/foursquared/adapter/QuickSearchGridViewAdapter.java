/*
 * Backs a three-column grid of explore quick searches and sizes every cell so the rows together
 * fill the screen height left after the status bar, top padding and tab bar. The constructor
 * injects two dimensions and computes that height once. setSearches divides the height by the row
 * count, and getView applies the result to newly inflated cells and binds each search's icon and
 * name.
 */
package com.teltania.foursquared.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.DimensionUtil;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.Photo;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.ExploreUtils;

import java.util.List;

public class QuickSearchGridViewAdapter extends BaseAdapter {

    @BindDimen(R.dimen.tabHeight)
    int tabBarHeight;
    @BindDimen(R.dimen.padding_top)
    int paddingTop;
    private List<ExploreQuickSearch> searches;
    private int itemHeight;
    private Context context;
    private int availableHeight;

    /**
     * ButterKnife.bind must run first because it fills tabBarHeight and paddingTop, which the next
     * line subtracts. Example: screen height 1920, status bar 75, padding 45 and tab bar 150 give
     * availableHeight 1650.
     */
    public QuickSearchGridViewAdapter(Activity context) {
        ButterKnife.bind(this, context);
        this.context = context;
        availableHeight = DisplayUtils.getScreenSize(this.context).y - DimensionUtil.getStatusBarHeight(this.context) - paddingTop - tabBarHeight;
    }

    /**
     * Rows are the search count divided by three, rounded up. Example: 7 searches give 3 rows, so
     * with 1650 pixels available each cell is 550 high. The list must be non-null.
     */
    public void setSearches(List<ExploreQuickSearch> searches) {
        this.searches = searches;
        double rows = Math.ceil((double) this.searches.size() / (double) 3);
        itemHeight = (int) (availableHeight / rows);
    }

    @Override
    public int getCount() {
        return searches != null ? searches.size() : 0;
    }

    @Override
    public ExploreQuickSearch getItem(int position) {
        return searches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder viewHolder;
        // Height is applied only when a cell is inflated. Recycled cells keep the height set when
        // they were created, so a later setSearches affects new cells only.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.explore_grid_item, parent, false);
            convertView.getLayoutParams().height = itemHeight;
            convertView.requestLayout();

            viewHolder = new SearchViewHolder();
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.ivIcon);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            viewHolder.firstLayout = (LinearLayout) convertView.findViewById(R.id.first_layout);
            viewHolder.thirdLayout = (LinearLayout) convertView.findViewById(R.id.third_layout);
            viewHolder.secondLayout = (LinearLayout) convertView.findViewById(R.id.second_layout);

        } else {
            viewHolder = (SearchViewHolder) convertView.getTag();
        }

        ExploreQuickSearch quickSearch = getItem(position);
        Photo iconImage = quickSearch.getIconImage();
        // An icon image from the search is loaded through Glide; otherwise ExploreUtils picks a
        // bundled drawable for the search.
        if (iconImage != null) {
            Glide.with(context)
                    .load(iconImage)
                    .into(viewHolder.iconView);
        } else {
            int searchIconRes = ExploreUtils.getQuickSearchDrawable(quickSearch);
            viewHolder.iconView.setImageResource(searchIconRes);
        }

        viewHolder.nameView.setText(quickSearch.getName());

        // The three inner layouts are hidden on every bind, recycled or not.
        viewHolder.firstLayout.setVisibility(View.GONE);
        viewHolder.thirdLayout.setVisibility(View.GONE);
        viewHolder.secondLayout.setVisibility(View.GONE);

        // Stores the holder on the view so the recycled branch above can read it back.
        convertView.setTag(viewHolder);

        return convertView;
    }

    static class SearchViewHolder {
        ImageView iconView;
        TextView nameView;
        LinearLayout firstLayout;
        LinearLayout secondLayout;
        LinearLayout thirdLayout;
    }
}
