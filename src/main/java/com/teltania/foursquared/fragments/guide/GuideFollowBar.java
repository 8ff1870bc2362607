/*
 * Shows the follow row of a tip list: a face pile of its followers and a follow or unfollow
 * button. bind reads the list once and wires both views to a FollowListener, which receives only
 * the list id and the wanted follow state. The bar never changes the list itself, so its look
 * stays as it was until bind is called again with updated data. The button and its spacer are
 * hidden when the list belongs to the current user.
 */
package com.teltania.foursquared.fragments.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.util.UserUtils;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.FacePileView;

/**
 * Displays the follow bar of list details.
 */

public class GuideFollowBar extends LinearLayout {
    @BindView(R.id.fpvFacepile) FacePileView<User> fpvFacepile;
    @BindView(R.id.tvFollowButton) TextView tvFollowButton;
    @BindView(R.id.sFollowButtonPadding) Space sFollowButtonPadding;

    /**
     * Receives clicks from the bar; both methods get the id of the list passed to bind.
     */
    public interface FollowListener {
        void onFollowersClick(String listId);

        void onFollowToggle(boolean followed, String listId);
    }

    public GuideFollowBar(Context context) {
        this(context, null);
    }

    public GuideFollowBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideFollowBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_content_header, this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }

    public void bind(TipList tipList, FollowListener listener) {
        updateFollowButton(tipList, tvFollowButton, listener);

        Group<User> followers = tipList.getFollowers();
        fpvFacepile.setGroupForPhotos(followers);
        // The lambda captures this tipList and listener, so clicks report the list from the latest
        // bind.
        fpvFacepile.setOnClickListener(v -> listener.onFollowersClick(tipList.getId()));
    }

    private void updateFollowButton(TipList tipList,
                                    TextView followButton,
                                    FollowListener listener) {
        final boolean isCurrentUser = UserUtils.isCurrentUser(tipList.getUser());
        if (isCurrentUser) {
            followButton.setVisibility(GONE);
            // The spacer is hidden together with the button so that no empty gap is left.
            sFollowButtonPadding.setVisibility(GONE);
        } else {
            // Read once here; the icon, the label and the value sent on click all come from this
            // snapshot.
            final boolean isFollowing = tipList.isFollowing();

            followButton.setVisibility(View.VISIBLE);
            sFollowButtonPadding.setVisibility(View.VISIBLE);
            if (isFollowing) {
                followButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_icon_unfollow, 0, 0, 0
                );
                followButton.setText(R.string.list_btn_unfollow);
            } else {
                followButton.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_icon_follow_24, 0, 0, 0
                );
                followButton.setText(R.string.list_btn_follow);
            }

            // isFollowing is captured at bind time: when the list is already followed, each click
            // sends followed=false until bind runs again with fresh data.
            followButton.setOnClickListener(v -> listener.onFollowToggle(!isFollowing, tipList.getId()));
        }
    }
}
