/*
 * Renders tip lists with a fixed icon chosen by the adapter's type instead of a fetched list
 * photo, using its own row layout and holder. It keeps the parent's constructor state and the
 * owner and item-count line, but fetches no list or owner photos.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltania.foursquare.types.TipList;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;

public class ListsSyntheticAdapter extends ListsAdapter {

    public static final String TAG = "ListSynethicAdapter";

    /**
     * Extends the parent holder so that listType and getListType still work on these rows. The
     * fields here hide the parent's same-named fields, which stay null on these holders.
     */
    public static class ViewHolder extends ListsAdapter.ViewHolder {
        ImageView tipListIcon;
        LinearLayout tipListIconContainer;
        TextView tipListItemCount;
        TextView tipListOwner;
        LinearLayout tipListOwnerContainer;
        TextView tipListName;
    }

    public ListsSyntheticAdapter(Context context, String type, RemoteResourceManager rrm) {
        super(context, type, rrm);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tip_lists_synthetic_list_item, null);

            holder = new ViewHolder();
            holder.tipListIcon = (ImageView)convertView.findViewById(R.id.tipListIcon);
            holder.tipListIconContainer = (LinearLayout)convertView.findViewById(R.id.tipListIconContainer);
            holder.tipListName = (TextView)convertView.findViewById(R.id.tipListName);
            holder.tipListOwner = (TextView)convertView.findViewById(R.id.tipListOwner);
            holder.tipListOwnerContainer = (LinearLayout)convertView.findViewById(R.id.tipListOwnerContainer);
            // Writes the inherited listType field, so getListType reports this adapter's type.
            holder.listType = mType;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        TipList item = (TipList)getItem(position);

        // The icon is reset to the empty-list image on every bind because a recycled row may hold
        // a previous icon.
        holder.tipListIcon.setImageResource(R.drawable.tip_lists_empty_lists_img);
        holder.tipListIconContainer.setVisibility(View.VISIBLE);
        holder.tipListOwner.setText(StringFormatters.getListAuthorAndItemsCount(
                mContext, mType, StringFormatters.getUserFullName(item.getUser()),
                item.getListItems().getCount()));

        // Sets the list icon based on the adapter's list type, and for dones also on
        // whether the list id refers to tips. Other types keep the empty list image.
        if ("todos".equals(mType)) {
            holder.tipListIcon.setImageResource(R.drawable.tip_lists_icon_todos);
        } else if ("dones".equals(mType)) {
            // For the dones type, an id containing the substring "tips" gets the tips icon and
            // every other id gets the done icon.
            if (item.getId().contains("tips")) {
                holder.tipListIcon.setImageResource(R.drawable.tip_lists_icon_tips);
            } else {
                holder.tipListIcon.setImageResource(R.drawable.tip_lists_icon_done);
            }
        }

        holder.tipListName.setText(item.getName());
        return convertView;
    }
}
