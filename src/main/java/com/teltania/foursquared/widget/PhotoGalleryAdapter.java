/*
 * Backs a photo gallery list on top of VenuePhotosAdapter. setGroup builds one caption string per
 * photo id, from the creation time and the uploader. getView then binds each row through a
 * recycled ViewHolder and reads that caption from the map. Rows for the current user's photos
 * offer delete and show a visibility line. Other rows offer flag and hide that line. Both actions
 * go to one OnClickPhotoHandler, which setOnPhotoClickHandler must register before any row action
 * is tapped.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Photo;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class PhotoGalleryAdapter extends VenuePhotosAdapter {
    
    private LayoutInflater mInflater;
    private Context mContext;
    
    private RemoteResourceManager mRrm;
    /**
     * Captions keyed by photo id, rebuilt on every setGroup so that getView does no date
     * formatting while scrolling; if two photos share an id, the later one's caption wins.
     */
    private Map<String, String> mCachedTimeStamps;
    
    private OnClickPhotoHandler mOnClickPhotoHandler;
    
    /**
     * One instance is attached to every own-photo row, so the handler is never told which row was
     * tapped.
     */
    private View.OnClickListener mOnDeletePhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnClickPhotoHandler.onDeletePhoto();
        }
    };
    
    private View.OnClickListener mOnFlagPhotoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mOnClickPhotoHandler.onFlagPhoto();
        }
    };
    
    public interface OnClickPhotoHandler {
        public void onDeletePhoto();
        public void onFlagPhoto();
    }

    public PhotoGalleryAdapter(Context context, RemoteResourceManager rrm) {
        super(context, rrm, 0);
        
        mContext = context;
        mInflater = LayoutInflater.from(context);
        
        mRrm = rrm;
        mCachedTimeStamps = new HashMap<String, String>();
    }
    
    @Override
    public void setGroup(Group<Photo> group) {
        super.setGroup(group);
        
        // Cleared first so captions for photos from a previous group do not linger in the map.
        mCachedTimeStamps.clear();
        for (Photo photo : group) {
            // The caption is built in two stages: the relative time goes into the first format
            // string, and that result goes into the second one along with the uploader label. For
            // example, a time of "2 days ago" becomes the personal string, which is then wrapped
            // together with the "me" string or the abbreviated name.
            String timeStamp = mContext.getString(R.string.explore_created_at_personal,
                    StringFormatters.getRelativeTimeSpanStringWithYear(photo.getCreatedAt(), mContext));
            if (UserUtils.isMe(photo.getUser())) {
                timeStamp = mContext.getString(R.string.explore_created_at_other, timeStamp,
                        mContext.getString(R.string.me));
            } else {
                timeStamp = mContext.getString(R.string.explore_created_at_other, timeStamp,
                        StringFormatters.getUserAbbreviatedName(photo.getUser()));
            }
            mCachedTimeStamps.put(photo.getId(), timeStamp);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.photo_gallery_item, null);
            
            holder.photo = (ImageView)convertView.findViewById(R.id.photoImageView);
            holder.line1 = (TextView)convertView.findViewById(R.id.line1);
            holder.line2 = (TextView)convertView.findViewById(R.id.line2);
            holder.actionButton = (ImageView)convertView.findViewById(R.id.actionButton);
            holder.actionText = (TextView)convertView.findViewById(R.id.actionText);
            holder.actionParent = (LinearLayout)convertView.findViewById(R.id.flagContainer);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // group is inherited from the superclass and set by super.setGroup above.
        Photo photo = group.get(position);
        
        // The placeholder is set before the fetch so that a recycled row does not keep showing the
        // previous photo while the new one loads.
        holder.photo.setImageResource(R.drawable.empty_camera);
        UiUtil.fetchImageForImageView(mRrm, holder.photo, photo, 300);
        holder.photo.setTag(position);
        
        // Every photo in the current group has an entry here, because setGroup filled the map from
        // that same group.
        holder.line1.setText(mCachedTimeStamps.get(photo.getId()));
        
        
        // The same isMe check as in setGroup decides the action here, so the caption and the
        // action button always agree about ownership.
        if (UserUtils.isMe(photo.getUser())) {
            holder.actionButton.setBackgroundResource(R.drawable.ic_menu_delete);
            
            holder.actionParent.setOnClickListener(mOnDeletePhotoListener);
            holder.actionText.setText(mContext.getString(R.string.flag_photo_action_delete));
            
            // A recycled row may have had line2 hidden for another user's photo.
            holder.line2.setVisibility(View.VISIBLE);
            if ("public".equals(photo.getVisibility())) {
                holder.line2.setText(mContext.getString(R.string.photo_gallery_photo_visibility_everyone));
            } else if ("friends".equals(photo.getVisibility())) {
                holder.line2.setText(mContext.getString(R.string.photo_gallery_photo_visibility_friends));
            }
        } else {
            holder.actionButton.setBackgroundResource(R.drawable.ic_menu_report_image);
            
            holder.actionParent.setOnClickListener(mOnFlagPhotoListener);
            holder.actionText.setText(mContext.getString(R.string.flag_photo_action_flag));
            
            // GONE rather than INVISIBLE, so the row collapses and takes no space for the missing
            // line.
            holder.line2.setVisibility(View.GONE);
        }
        
        return convertView;
    }
    
    /**
     * Registers the single receiver for both the delete and the flag listeners; calling it again
     * replaces the earlier handler for all rows.
     */
    public void setOnPhotoClickHandler(OnClickPhotoHandler onClickListener) {
        mOnClickPhotoHandler = onClickListener;
    }

    /**
     * Holds the child views of one inflated row; it is stored as the row's tag so that recycled
     * rows skip the findViewById calls.
     */
    static class ViewHolder {
        ImageView photo;
        TextView line1;
        TextView line2;
        ImageView actionButton;
        TextView actionText;
        LinearLayout actionParent;
    }
}
