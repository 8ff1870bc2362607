/*
 * Feeds a simple list of explore entries, each showing an icon resource and a title. A caller
 * builds ExploreListItem values and hands the whole list over through setExploreListItems. getView
 * then inflates or reuses a row and fills it from the entry at that position.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltania.foursquared.R;

import java.util.ArrayList;

public class ExploreAdapter extends BaseAdapter{

    
    /**
     * Holds one entry's icon resource id, its visible title and a category string that no row
     * displays; the values are fixed when the entry is built.
     */
    public static class ExploreListItem {
        private int mIconId;
        private String mItemTitle;
        private String mExploreCategory;

        public ExploreListItem(int iconId, String itemTitle, String category) {
            mIconId = iconId;
            mItemTitle = itemTitle;
            mExploreCategory = category;
        }
        
        public int getIconId() {
            return mIconId;
        }

        public String getItemTitle() {
            return mItemTitle;
        }

        public String getExploreCategory() {
            return mExploreCategory;
        }
    }
    
    private class ViewHolder {
        ImageView icon;
        TextView title;
    }
    
    /**
     * Starts as an empty list, so the adapter reports zero rows until items are supplied.
     */
    private ArrayList<ExploreListItem> mExploreListItems = new ArrayList<ExploreListItem>();
    private LayoutInflater mInflater;
    
    public ExploreAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }
    
    /**
     * Keeps the given list itself rather than a copy and does not notify observers, so a list
     * already on screen refreshes only after notifyDataSetChanged is called.
     */
    public void setExploreListItems(ArrayList<ExploreListItem> exploreItems) {
        mExploreListItems = exploreItems;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup viewParent) {
        
        ViewHolder holder;
        
        // Row views are looked up once on inflation and cached in the tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.explore_home_list_item, null);
            
            holder = new ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.exploreListIcon);
            holder.title = (TextView)convertView.findViewById(R.id.exploreListTitle);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        ExploreListItem exploreItem = mExploreListItems.get(position);
        holder.icon.setImageResource(exploreItem.getIconId());
        holder.title.setText(exploreItem.getItemTitle());
        
        return convertView;
    }
    
    @Override
    public int getCount() {
        return mExploreListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mExploreListItems.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }
}
