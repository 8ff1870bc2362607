/*
 * Renders tip lists as rows with the list photo, name, owner thumbnail and a line combining the
 * owner's name with the item count. The type string given at construction is passed to the
 * formatter for that line and copied into each new row's holder. Subclasses reuse the inflater,
 * resource manager, context and type through the protected fields.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltania.foursquare.types.TipList;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;

public class ListsAdapter extends BaseTipListsAdapter {

    public static final String TAG = "ListsSynethicAdapter";

    /**
     * Stored as the row's tag. Its listType lets code that holds a row view read the adapter type
     * the row was built for.
     */
    public static class ViewHolder {
        ImageView tipListPhoto;
        LinearLayout tipListPhotoContainer;
        TextView tipListName;
        ImageView tipListOwnerPhoto;
        TextView tipListOwner;
        LinearLayout tipListOwnerContainer;
        TextView tipListItemCount;
        /**
         * Set once, when the row is inflated, from the adapter's mType.
         */
        String listType;

        public String getListType() {
            return listType;
        }
    }

    protected LayoutInflater mInflater;
    protected RemoteResourceManager mRrm;
    protected Context mContext;
    protected String mType;

    public ListsAdapter(Context context, String type, RemoteResourceManager rrm) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mType = type;
        mRrm = rrm;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tip_lists_list_item, null);

            holder = new ViewHolder();
            holder.tipListPhoto = (ImageView)convertView.findViewById(R.id.tipListPhoto);
            holder.tipListPhotoContainer = (LinearLayout)convertView.findViewById(R.id.tipListPhotoContainer);
            holder.tipListName = (TextView)convertView.findViewById(R.id.tipListName);
            holder.tipListOwnerPhoto = (ImageView)convertView.findViewById(R.id.tipListOwnerPhoto);
            holder.tipListOwner = (TextView)convertView.findViewById(R.id.tipListOwner);
            holder.tipListOwnerContainer = (LinearLayout)convertView.findViewById(R.id.tipListOwnerContainer);
            // The type is copied only at inflation, which is enough because one adapter has a
            // single type for all its rows.
            holder.listType = mType;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        TipList item = (TipList)getItem(position);

        // The placeholder is set first, since a recycled row shows the previous photo and the
        // fetch below runs only when the list has a photo.
        holder.tipListPhoto.setImageResource(R.drawable.tip_lists_empty_lists_img);

        // item.getUser() and item.getListItems() are dereferenced without checks, so each list
        // passed in must carry a user and an item group.
        holder.tipListOwner.setText(StringFormatters.getListAuthorAndItemsCount(
                mContext, mType, StringFormatters.getUserFullName(item.getUser()),
                item.getListItems().getCount()));
        if (item.getPhoto() != null) {
            UiUtil.fetchImageForImageView(mRrm, holder.tipListPhoto, item.getPhoto(), 200);
        }

        // With a user photo, the gender-based thumbnail drawable is passed into the fetch. Without
        // one, that drawable is set directly on the image view.
        if (item.getUser().getPhoto() != null) {
            UiUtil.fetchImageForImageView(mRrm, holder.tipListOwnerPhoto, item.getUser().getPhoto(),
                    UserUtils.getDrawableByGenderForUserThumbnail(item.getUser()));
        } else {
            holder.tipListOwnerPhoto.setImageResource(
                    UserUtils.getDrawableByGenderForUserThumbnail(item.getUser()));
        }

        holder.tipListName.setText(item.getName());

        return convertView;
    }

}
