package com.teltania.foursquared.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableRequestBuilder;
import com.ixtaren.common.R;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.common.widget.UserAvatarDrawable;
import com.ixtaren.lib.types.CompactUser;
import com.ixtaren.lib.types.FacebookFriend;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;

/**
 * Avatar view. Each setter first shows a generated avatar drawable, which stays visible until the
 * photo replaces it; a null user leaves the current image unchanged.
 */
public class UserImageView extends SquircleImageView {

    public UserImageView(Context context) {
        this(context, null);
    }

    public UserImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
        setBackgroundColor(getResources().getColor(R.color.list_item_icon_background));
    }

    public void setUser(User user) {
        // Always goes through the cache.
        bindUser(user, false);
    }

    public void bindUser(User user, boolean skipCache) {
        if (user != null) {
            UserAvatarDrawable drawable = UserUtils.createAvatarDrawable(getContext(), user, 0.0F);
            Glide.clear(this);
            setImageDrawable(drawable);

            // Users with a default avatar skip the photo load. Anonymous users among them also
            // lose the background and get a fixed drawable.
            if (!user.isDefaultAvatar()) {
                final DrawableRequestBuilder<Photo> requestBuilder = Glide.with(getContext())
                        .load(user.getPhoto())
                        .placeholder(drawable);

                if (skipCache) {
                    requestBuilder.skipMemoryCache(true);
                }

                requestBuilder.into(this);
            } else if (user.isAnonymous()) {
                setBackgroundDrawable(null);
                setImageDrawable(getResources().getDrawable(2130837606));
            }
        }
    }

    public void setFacebookUser(final CompactUser user) {
        if (user != null) {
            String facebookId = user.getId();
            // An id like "fb-1234" becomes "1234"; ids without the prefix are used as they are.
            if (facebookId.startsWith("fb-")) {
                facebookId = facebookId.substring(3);
            }

            final Photo photo = new Photo(String.format("https://graph.facebook.com/%s/picture", facebookId));
            final UserAvatarDrawable drawable = UserUtils.createAvatarDrawable(getContext(), user, 0.0F);

            setImageDrawable(drawable);
            Glide.with(getContext())
                    .load(photo)
                    .placeholder(drawable)
                    .centerCrop()
                    .into(this);
        }
    }

    public void setUri(User user) {
        if (user != null) {
            UserAvatarDrawable drawable = UserUtils.createAvatarDrawable(getContext(), user, 0.0F);
            setImageDrawable(drawable);
            // Without a photo, only the generated avatar is shown.
            if (user.getPhoto() != null) {
                // Ids starting with "adb-" load the photo URL directly through setImageURI,
                // without Glide.
                if (user.getId().startsWith("adb-")) {
                    // The photo URL is set directly as the image URI.
                    Uri uri = Uri.parse(user.getPhoto().getUrl());
                    setImageURI(uri);
                } else {
                    String imageUrl;

                    // FacebookFriend photos keep their own URL. Other users get a URL sized to 120
                    // by 120.
                    if (user instanceof FacebookFriend) {
                        imageUrl = user.getPhoto().getUrl();
                    } else {
                        imageUrl = PhotoStorage.getSizedUrl(120, 120, user.getPhoto());
                    }

                    Glide.with(getContext())
                            .load(imageUrl)
                            .placeholder(drawable)
                            .into(this);
                }
            }
        }
    }
}
