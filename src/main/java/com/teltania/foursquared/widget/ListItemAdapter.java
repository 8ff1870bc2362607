package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltania.foursquare.types.Category;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.Photo;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.teltania.foursquared.util.VenueUtils;

import java.util.HashMap;
import java.util.Map;

public class ListItemAdapter extends BaseGroupAdapter<ListItem> {

    /**
     * Holds a row's child views and is stored as the row's tag, so a recycled row skips the
     * findViewById lookups.
     */
    private static class ViewHolder {
        TextView category;
        TextView distance;
        ImageView corner;
        TextView tip;
        TextView title;
        ImageView icon;
    }

    private LayoutInflater mInflater;
    private RemoteResourceManager mRrm;
    /**
     * Formatted distance or city text per list item id. It is filled only in setGroup and read in
     * getView. An item with no entry gets its distance view hidden.
     */
    private Map<String, String> mCachedDistances;
    private Context mContext;
    /**
     * Venue shared by every row, or null when the second constructor is used, in which case items
     * keep their own venues.
     */
    private Venue mVenue;

    public ListItemAdapter(Context context, RemoteResourceManager rrm, Venue venue) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mRrm = rrm;
        mCachedDistances = new HashMap<String, String>();
        mContext = context;
        mVenue = venue;
    }

    /**
     * Leaves mRrm and mVenue null, so getView skips the venue override and every item keeps its
     * own venue.
     */
    public ListItemAdapter(Context context, int textViewResourceId) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mCachedDistances = new HashMap<String, String>();
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tip_list_list_item, null);

            holder = new ViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.icon);
            holder.title = (TextView)convertView.findViewById(R.id.tvTitle);
            holder.tip = (TextView)convertView.findViewById(R.id.tipListTip);
            holder.distance = (TextView)convertView.findViewById(R.id.tvTipListDistance);
            holder.category = (TextView)convertView.findViewById(R.id.tvDateAndAuthor);
            holder.corner = (ImageView)convertView.findViewById(R.id.ivTipCorner);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        ListItem listItem = (ListItem)getItem(position);
        // The placeholder and frame are reset first because a recycled row still shows the
        // previous item's image until a new fetch completes.
        holder.icon.setImageResource(R.drawable.empty_camera);
        holder.icon.setBackgroundResource(R.drawable.photo_background);
        // This changes the item object itself, so the shared venue stays on the item in the group
        // after the row is drawn.
        if (mVenue != null) {
            listItem.setVenue(mVenue);
            if (listItem.getTip() != null) {
                listItem.getTip().setVenue(mVenue);
            }
        }
        // A photo takes precedence. Otherwise the venue's primary category icon is fetched, and
        // the no-category drawable stays when there is none. Clearing the background drops the
        // photo frame set above for category icons.
        if (listItem.getPhoto() != null) {
            Photo photo = listItem.getPhoto();
            UiUtil.fetchImageForImageView(mRrm, holder.icon, photo, 300);
        } else {
            Venue venue = listItem.getVenue();
            Category category = VenueUtils.getPrimaryCategory(venue);
            holder.icon.setImageResource(R.drawable.category_none);
            if (category != null) {
                holder.icon.setBackgroundDrawable(null);
                UiUtil.fetchImageForImageView(mRrm, holder.icon, category.getIcon());
            }
        }

        if (listItem.getVenue() != null) {
            holder.title.setText(listItem.getVenue().getName());
            holder.title.setVisibility(View.VISIBLE);
            // Only the first category is shown, upper-cased. With no categories the label is
            // hidden so a recycled row does not keep the earlier text.
            if (listItem.getVenue().getCategories().size() > 0) {
                holder.category.setText(
                        listItem.getVenue().getCategories().get(0).getShortName().toUpperCase());
                holder.category.setVisibility(View.VISIBLE);
            } else {
                holder.category.setVisibility(View.GONE);
            }
            // The distance text comes from the cache built in setGroup rather than being computed
            // here.
            String distance = mCachedDistances.get(listItem.getId());
            if (distance != null) {
                holder.distance.setVisibility(View.VISIBLE);
                holder.distance.setText(distance);
            } else {
                holder.distance.setVisibility(View.GONE);
            }
        } else {
            holder.title.setVisibility(View.GONE);
        }

        if (listItem.getTip() == null) {
            // If the list item contains a tip, then we want to show listed itself on the second
            // line; otherwise, just show the address for the venue.
            holder.tip.setText(StringFormatters.getAddressStringForVenue(listItem.getVenue()));
            holder.tip.setTextColor(mContext.getResources().getColor(R.color.grey666));
        } else {
            holder.tip.setText(listItem.getTip().getText());
            holder.tip.setTextColor(mContext.getResources().getColor(R.color.grey333));
        }

        if (listItem.isDone()) {
            holder.corner.setVisibility(View.VISIBLE);
            holder.corner.setImageResource(R.drawable.tip_list_item_corner_done);
        } else if (listItem.isTodo()) {
            holder.corner.setVisibility(View.VISIBLE);
            holder.corner.setImageResource(R.drawable.tip_list_item_corner_todo);
        } else {
            holder.corner.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Removes the entry from the backing group and asks the list to redraw. The distance cache
     * keeps the removed id's entry until the next setGroup.
     */
    public void removeItem(int position) throws IndexOutOfBoundsException {
        group.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void setGroup(Group<ListItem> g) {
        // Clears and rebuilds the distance cache for the new group. An item gets an entry when it
        // has no venue, its venue has no location, or the distance is non-zero. An item whose
        // location reports exactly 0 gets no entry, so its row hides the distance view.
        super.setGroup(g);
        mCachedDistances.clear();
        for (ListItem item : g) {
            Venue venue = item.getVenue();
            if (venue == null || venue.getLocation() == null
                    || venue.getLocation().getDistance() != 0) {
                String distance = StringFormatters.getDistanceOrCity(mContext, venue);
                mCachedDistances.put(item.getId(), distance);
            }
        }
    }

}
