/*
 * A circular avatar view that shows a user's photo, or else the user's display text over a
 * per-user placeholder, or a blank avatar image. showUser loads non-default avatars through Glide
 * and clears the text and background once the image is ready. setUri picks one of three image
 * sources by the user's id prefix and type. Any non-null bitmap set into the view hides the text.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ixtaren.common.util.PhotoStorage;
import com.ixtaren.common.widget.CircleImageView;
import com.ixtaren.lib.types.FacebookFriend;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.User;
import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquared.AvatarPlaceholders;

public class UserCircleImageView extends CircleImageView {
    public UserCircleImageView(Context context) {
        this(context, null);
    }

    public UserCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
        // This color shows behind the text until a photo arrives; showUser's load listener then
        // resets it to 0.
        setBackgroundColor(getResources().getColor(com.ixtaren.common.R.color.list_item_icon_background));
    }

    public void setUser(User user){
        showUser(user, false);
    }

    public void showUser(User user, boolean animateInImage) {
        if (user != null) {
            String userName = UserUtils.getDisplayText(user);
            setText(userName);
            if (!user.isDefaultAvatar()) {
                // The cross-fade runs for 500 ms only when animateInImage is true; otherwise it is
                // 0, so the image appears at once.
                Glide.with(getContext()).load(user.getPhoto()).crossFade(animateInImage? 500: 0).listener(new RequestListener<Photo, GlideDrawable>() {
                    // Once the photo is loaded, the text and background placeholder are no longer shown.
                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Photo model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        setText(null);
                        setBackgroundColor(0);
                        // Returning false lets Glide still put the drawable into this view itself.
                        return false;
                    }

                    @Override
                    public boolean onException(Exception e, Photo model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide, and the text and
                        // background placeholder stay visible.
                        return false;
                    }
                }).into(this);
            } else if (user.isAnonymous() || userName.isEmpty()) {
                setImageDrawable(getResources().getDrawable(com.teltania.foursquared.R.drawable.blank_boy));
            } else {
                // The background is derived from the user id, so the same user gets the same
                // placeholder on every call.
                setBackgroundResource(AvatarPlaceholders.resourceFor(user.getId()));
                setImageDrawable(null);
            }
        }
    }

    public void setUri(User user) {
        if (user != null) {
            setText(UserUtils.getDisplayText(user));
            int defaultImage = AvatarPlaceholders.resourceFor(user.getId());
            if (user.getPhoto() != null) {
                // Ids with the "adb-" prefix skip Glide: the photo URL goes straight to
                // setImageURI and the text is cleared at once.
                if(user.getId().startsWith("adb-")) {
                    setImageURI(Uri.parse(user.getPhoto().getUrl()));
                    setText(null);
                } else {
                    // Facebook friends' URLs are used unchanged; other users' photos are requested
                    // at 120 by 120 through PhotoStorage.
                    String url = (user instanceof FacebookFriend?  user.getPhoto().getUrl() : PhotoStorage.getSizedUrl(120, 120, user.getPhoto()));
                    Glide.with(getContext()).load(url).placeholder(defaultImage).into(this);
                }
            } else {
                // With no photo, the placeholder image is shown and the display text set above
                // stays.
                setImageResource(defaultImage);
            }
        }
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        // Only a non-null bitmap clears the text; passing null leaves the text in place.
        if (bm != null){
            updateText("", false);
        }
        super.setImageBitmap(bm);
    }

}
