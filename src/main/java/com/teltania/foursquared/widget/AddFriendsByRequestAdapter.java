package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtaren.common.util.UserUtils;
import com.teltania.foursquare.types.User;
import com.teltania.foursquared.AddFriendsActivity;
import com.teltania.foursquared.FriendRequest;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;

import java.util.HashMap;

/**
 * The users found on the service, one row each: photo, name and home city, and an add button that
 * sends a friend request. The button follows the user's request state (0 not sent, 1 sending,
 * 2 sent).
 */
public class AddFriendsByRequestAdapter extends BaseGroupAdapter<User> {

    /**
     * A tap on a row's add button or on the rest of the row.
     */
    public interface ButtonRowClickHandler {
        void onBtnClickAdd(User user);

        void onInfoAreaClick(User user);
    }

    private final LayoutInflater mInflater;
    private final ButtonRowClickHandler mClickHandler;
    private final boolean mIsSignupFlow;
    private final boolean mShowSources;
    private final RemoteResourceManager mRrm;
    private final FriendRequest mFriendRequest;
    private HashMap<String, AddFriendsActivity.FriendRequestState> mFriendRequestState =
            new HashMap<String, AddFriendsActivity.FriendRequestState>();

    /**
     * In the signup flow the rows do not open the user's screen, so the flow is not left. With
     * showSources a row also shows the icons of the sources that found the user (when the context
     * is a {@link FriendRequest} screen).
     */
    public AddFriendsByRequestAdapter(Context context, ButtonRowClickHandler clickHandler, boolean isSignupFlow,
                                      boolean showSources, RemoteResourceManager rrm) {
        super(context);
        mInflater = LayoutInflater.from(context);
        mClickHandler = clickHandler;
        mIsSignupFlow = isSignupFlow;
        mShowSources = showSources;
        mRrm = rrm;
        mFriendRequest = context instanceof FriendRequest ? (FriendRequest) context : null;
    }

    public void setFriendRequestState(HashMap<String, AddFriendsActivity.FriendRequestState> state) {
        mFriendRequestState = state;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.add_friends_by_request_list_item, parent, false);
        }
        final User user = (User) getItem(position);

        ImageView photo = (ImageView) convertView.findViewById(R.id.addFriendsUserPhoto);
        UiUtil.fetchImageForImageView(mRrm, photo, user.getPhoto(),
                UserUtils.getDrawableByGenderForUserThumbnail(user));
        ((TextView) convertView.findViewById(R.id.addFriendsUserName)).setText(StringFormatters.getUserFullName(user));
        ((TextView) convertView.findViewById(R.id.addFriendsUserHomeCity)).setText(user.getHomeCity());

        LinearLayout sources = (LinearLayout) convertView.findViewById(R.id.addFriendsUserSources);
        sources.removeAllViews();
        AddFriendsActivity.FriendRequestState state = mFriendRequestState.get(user.getId());
        if (mShowSources && mFriendRequest != null && state != null) {
            for (Integer source : state.getFriendSources()) {
                ImageView icon = new ImageView(parent.getContext());
                icon.setImageResource(mFriendRequest.getOptionImageOnIds()[source]);
                sources.addView(icon);
            }
        }

        Button add = (Button) convertView.findViewById(R.id.addFriendsUserAdd);
        int status = state != null ? state.getFriendRequestStatus() : 0;
        add.setEnabled(status == 0);
        add.setText(status == 2 ? R.string.add_friends_request_sent : R.string.add_friends_request_add);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClickHandler.onBtnClickAdd(user);
            }
        });

        View info = convertView.findViewById(R.id.addFriendsUserInfo);
        if (mIsSignupFlow) {
            info.setOnClickListener(null);
            info.setClickable(false);
        } else {
            info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mClickHandler.onInfoAreaClick(user);
                }
            });
        }
        return convertView;
    }
}
