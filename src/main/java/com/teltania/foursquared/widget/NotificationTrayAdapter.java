/*
 * Binds notification tray items to rows. Each row shows an unread-aware background, an optional
 * icon and a main image from server-given image URLs, text with entity ranges bolded and darkened,
 * a chevron for target types in a fixed set, and a relative creation time. populateImageView turns
 * an ImageUrl into a concrete URL by picking a size. It uses the image view's measured width, or
 * the device density before layout, and then starts an asynchronous fetch. The constructor reads
 * the frame padding and the density once, so each bind can reuse them.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltania.foursquare.types.ImageUrl;
import com.teltania.foursquare.types.NotificationTrayItem;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * An adapter class to take Notification items and display them in a view.
 */
public class NotificationTrayAdapter extends BaseGroupAdapter<NotificationTrayItem> {

    private RemoteResourceManager mRrm;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Screen density from the application context, consulted only when the image view has no width
     * yet.
     */
    private float mDeviceDensity;

    /**
     * Target types that earn a chevron. A type outside this set, or a missing target, shows none.
     */
    private Set<String> mSupportedNotificationTrayTargetTypes;
    /**
     * Frame padding rounded to whole pixels, applied only to images whose type is "user".
     */
    private int mUserPhotoFramePadding;

    public NotificationTrayAdapter(Context context, RemoteResourceManager rrm) {
        super(context);
        mRrm = rrm;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mUserPhotoFramePadding = Math.round(
                context.getResources().getDimension(R.dimen.user_photo_frame_padding));
        mDeviceDensity = context.getApplicationContext().getResources().getDisplayMetrics().density;

        mSupportedNotificationTrayTargetTypes = new HashSet<String>();
        mSupportedNotificationTrayTargetTypes.add("badge");
        mSupportedNotificationTrayTargetTypes.add("bulletin");
        mSupportedNotificationTrayTargetTypes.add("checkin");
        mSupportedNotificationTrayTargetTypes.add("list");
        mSupportedNotificationTrayTargetTypes.add("special");
        mSupportedNotificationTrayTargetTypes.add("tip");
        mSupportedNotificationTrayTargetTypes.add("url");
        mSupportedNotificationTrayTargetTypes.add("user");
        mSupportedNotificationTrayTargetTypes.add("venue");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.notifications_tray_list_item, null);

            holder = new ViewHolder();
            holder.parent = (ViewGroup) convertView.findViewById(R.id.parent);
            holder.image = (ImageView)convertView.findViewById(R.id.image);
            holder.text = (TextView)convertView.findViewById(R.id.text);
            holder.time = (TextView)convertView.findViewById(R.id.time);
            holder.chevron = (ImageView)convertView.findViewById(R.id.chevron);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        NotificationTrayItem notif = (NotificationTrayItem) getItem(position);

        if (notif.getUnread()) {
            UiUtil.setViewBackgroundResource(holder.parent,
                    R.drawable.listview_item_selector_notification_unread);
        } else {
            UiUtil.setViewBackgroundResource(holder.parent,
                    R.drawable.listview_item_selector);
        }

        // Show the icon the server provides, if any.
        ImageUrl imageUrl = notif.getIcon();
        if (imageUrl != null) {
            populateImageView(/* imageUrl */ imageUrl, /* imageView */ holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            // The bitmap is cleared and the view hidden so that a recycled row does not keep the
            // previous notification's icon.
            holder.icon.setImageBitmap(null);
            holder.icon.setVisibility(View.GONE);
        }

        // The primary image is cleared if it doesn't exist.
        imageUrl = notif.getImage();
        if (imageUrl != null) {
            populateImageView(/* imageUrl */ imageUrl, /* imageView */ holder.image);
        } else {
            holder.image.setImageBitmap(null);
        }

        // Background and padding are reset on every bind so that only images of type "user" get
        // the framed look, even on recycled rows.
        holder.image.setBackgroundDrawable(null);
        holder.image.setPadding(0, 0, 0, 0);
        if (!TextUtils.isEmpty(notif.getImageType()) && notif.getImageType().equals("user")) {
            holder.image.setBackgroundResource(R.drawable.photo_background_selector);
            holder.image.setPadding(mUserPhotoFramePadding, mUserPhotoFramePadding,
                    mUserPhotoFramePadding, mUserPhotoFramePadding);
        }

        // The SPANNABLE buffer type makes getText return a Spannable, which the cast inside the
        // loop relies on.
        holder.text.setText(notif.getText(), TextView.BufferType.SPANNABLE);
        if (notif.getEntities() != null) {
            for (int i = 0; i < notif.getEntities().size(); i++) {
                NotificationTrayItem.NotificationTrayEntity ent = notif.getEntities().get(i);
                // An entity is styled only when it has exactly two indices, a begin and an
                // exclusive end. For example, indices {0, 5} on the text "Alice checked in" colour
                // and bold "Alice". Entities with any other index count are skipped.
                if (ent.getIndices() != null && ent.getIndices().length == 2) {
                    int beg = ent.getIndices()[0];
                    int end = ent.getIndices()[1];

                    Spannable spans = (Spannable)holder.text.getText();
                    spans.setSpan(
                            new ForegroundColorSpan(0xff515151), beg, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spans.setSpan(new StyleSpan(Typeface.BOLD), beg, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.text.setText(spans);
                }
            }
        }

        // Shows a right pointing arrow only for supported target types.
        holder.chevron.setVisibility(View.INVISIBLE);
        // A null target or an empty type also leaves the chevron invisible. INVISIBLE rather than
        // GONE keeps its space, so row layout does not shift.
        if (notif.getTarget() != null
                && !TextUtils.isEmpty(notif.getTarget().getType())
                && mSupportedNotificationTrayTargetTypes.contains(notif.getTarget().getType())) {
            holder.chevron.setVisibility(View.VISIBLE);
        }

        holder.time.setText(StringFormatters.getRelativeTimeSpanString(
                notif.getCreatedAt(), mContext));

        return convertView;
    }

    private void populateImageView(ImageUrl imageUrl, ImageView imageView) {
        String photoUrl;
        // With no size list, the full path is fetched as given.
        if (imageUrl.getSizes() == null || imageUrl.getSizes().length == 0) {
            photoUrl = imageUrl.getFullPath();
        } else {
            int imageViewWidth = imageView.getWidth();
            int indexToUse = 0;
            if (imageViewWidth == 0) { // imageView.getWidth() is not set unless forced to render
                // Choose the thumbnail image based on the device density.
                if (mDeviceDensity > 1.0f && imageUrl.getSizes().length > 1) {
                    indexToUse = 1;
                }
            } else {
                // Once the view has a width, the index comes from UiUtil.getFirstIndexLargerThan
                // applied to the sizes and that width, and is used directly.
                indexToUse = UiUtil.getFirstIndexLargerThan(imageUrl.getSizes(), imageViewWidth);
            }

            // The URL is the prefix, the chosen size and the name concatenated with no separator.
            // With index 1 above, that is prefix + "100" + name.
            photoUrl = new StringBuilder()
                    .append(imageUrl.getPrefix())
                    .append(imageUrl.getSizes()[indexToUse])
                    .append(imageUrl.getName())
                    .toString();
        }

        UiUtil.fetchImageForImageView(mRrm, imageView, photoUrl);
    }

    /**
     * Caches a row's child views in its tag, so a recycled row skips the lookups.
     */
    static class ViewHolder {
        ViewGroup parent;
        ImageView image;
        TextView text;
        TextView time;
        ImageView chevron;
        ImageView icon;
    }
}
