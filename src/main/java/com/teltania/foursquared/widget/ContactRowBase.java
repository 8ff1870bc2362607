package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.User;
import com.ixtaren.network.ApiClient;
import com.teltania.foursquared.R;
import com.teltania.foursquared.prefs.SessionState;

/**
 * Binds the row of a user in the people lists: photo, name, an optional line below and the follow
 * button. The row carries its user under R.id.contact_row_user and takes the clicks of
 * getClickListener(). A tap on the button adds (follows) an unselected user and removes (unfollows)
 * a selected one; screens override the steps they handle differently.
 */
public class ContactRowBase {

    private final Context context;

    public ContactRowBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The click of a whole row; none by default.
     */
    public View.OnClickListener getClickListener() {
        return null;
    }

    /**
     * The row of the user, reusing convertView when it is a row of this kind.
     */
    public View getView(final User user, CharSequence subtitle, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null || row.findViewById(R.id.people_row_button) == null) {
            row = LayoutInflater.from(context).inflate(R.layout.people_user_row, parent, false);
        }
        TextView name = (TextView) row.findViewById(R.id.people_row_name);
        TextView subtitleView = (TextView) row.findViewById(R.id.people_row_subtitle);
        ImageView photo = (ImageView) row.findViewById(R.id.people_row_photo);
        final Button button = (Button) row.findViewById(R.id.people_row_button);

        name.setText(UserUtils.getFullName(user));
        subtitleView.setText(subtitle);
        subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
        if (user.getPhoto() != null) {
            Glide.with(context).load(user.getPhoto()).into(photo);
        } else {
            photo.setImageDrawable(null);
        }

        if (UserUtils.isSelf(user)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            setButtonState(isUserSelected(user), button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onButtonClicked(user, button);
                }
            });
        }

        row.setTag(R.id.contact_row_user, user);
        row.setOnClickListener(getClickListener());
        return row;
    }

    void onButtonClicked(User user, Button button) {
        if (isUserSelected(user)) {
            onSecondaryActionClicked(user);
            onRemoveClicked(user, button);
        } else {
            onPrimaryActionClicked(user);
            onAddClicked(user, button);
        }
    }

    /**
     * Whether the row's button shows the user as taken: followed, by default.
     */
    protected boolean isUserSelected(User user) {
        return isFollowing(user);
    }

    protected boolean isFollowing(User user) {
        return UserUtils.isFollowing(user);
    }

    /**
     * The button as "following" (selected) or "follow".
     */
    public void setButtonState(boolean following, Button button) {
        button.setSelected(following);
        button.setText(following ? R.string.people_following : R.string.people_follow);
    }

    /** The button was tapped on a user not yet taken. */
    public void onPrimaryActionClicked(User user) {
    }

    /** The button was tapped on a taken user. */
    public void onSecondaryActionClicked(User user) {
    }

    public void onAddClicked(User user, Button button) {
        onFollowClick(user, button);
    }

    public void onRemoveClicked(User user, Button button) {
        onUnfollowClick(user, button);
    }

    /**
     * Follows the user: the button changes at once and the request goes out.
     */
    public void onFollowClick(User user, Button button) {
        setButtonState(true, button);
        user.setFollowingRelationship("followingThem");
        ApiClient.getInstance().enqueue(ApiRequests.followUser(user.getId()));
        SessionState.get().setPendingChanges(true);
        onFollow(user);
    }

    /**
     * Unfollows the user: the button changes at once and the request goes out.
     */
    public void onUnfollowClick(User user, Button button) {
        setButtonState(false, button);
        user.setFollowingRelationship(null);
        ApiClient.getInstance().enqueue(ApiRequests.unfollowUser(user.getId()));
        SessionState.get().setPendingChanges(true);
        onUnfollow(user);
    }

    /** The user was followed from a row. */
    public void onFollow(User user) {
    }

    /** The user was unfollowed from a row. */
    public void onUnfollow(User user) {
    }
}
