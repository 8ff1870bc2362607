/*
 * Shows checked-in friends with an invite button and serves as a fast-scroll section index by the
 * first letter of each full name. setFriendRequestState must be called before the list is drawn,
 * because getView reads each user's request status from that map and the map also drives building
 * the index. A button click hands the row's Checkin to the InviteFriendClickHandler and then
 * rebinds all rows, so changes the handler makes to the shared state map show up on screen.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.types.User;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.FriendRequestState;
import com.teltania.foursquared.util.RemoteResourceManager;
import com.teltania.foursquared.util.StringFormatters;
import com.teltania.foursquared.util.UiUtil;
import com.ixtaren.common.util.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class FriendsInviteAdapter extends BaseCheckinAdapter implements SectionIndexer {

    private static class ViewHolder {
        ImageView friendPhoto;
        TextView friendName;
        TextView venueName;
        TextView distance;
        Button inviteButton;
        ProgressBar spinner;
    }

    public interface InviteFriendClickHandler {
        void onBtnClickAdd(Checkin checkin);
    }

    private Context mContext;
    private LayoutInflater mInflater;
    private RemoteResourceManager mRrm;
    /**
     * Maps an initial letter to the first position whose name starts with it.
     */
    private HashMap<String, Integer> mIndexer;
    /**
     * Sorted letters; a section number indexes this array, and its letter then looks up mIndexer.
     */
    private String[] mSections;
    private InviteFriendClickHandler mInviteClickHandler;
    /**
     * Kept by reference, so later changes made by the caller are seen on the next bind; keyed by
     * user id.
     */
    private HashMap<String, FriendRequestState> mFriendRequestState;

    private View.OnClickListener mOnInviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The position comes from the button's tag, which getView sets on every bind so a
            // recycled button points at its current row.
            int position = (Integer)v.getTag();
            mInviteClickHandler.onBtnClickAdd((Checkin)getItem(position));
            notifyDataSetChanged();
        }
    };

    public FriendsInviteAdapter(Context context, RemoteResourceManager rrm,
            InviteFriendClickHandler inviteClickHandler ) {
        super(context);

        mInflater = LayoutInflater.from(context);
        mContext = context;
        mRrm = rrm;
        mInviteClickHandler = inviteClickHandler;
        mIndexer = new HashMap<String, Integer>();
    }
    
    /**
     * Stores the map, then scans the inherited group in order, keeping the first position for each
     * initial letter. The letter is the first character exactly as written, so upper and lower
     * case form separate sections. For example names Ann, Bob and Al give A mapped to 0 and B to
     * 1, sections [A, B], and section 1 leads to position 1. Letters are sorted in natural String
     * order, which puts uppercase before lowercase.
     */
    public void setFriendRequestState(HashMap<String, FriendRequestState> requestState) {
        mFriendRequestState = requestState;
        
        mSections = new String[mFriendRequestState.size()];
        int count = group.size();
        String name = "";
        for (int i = 0; i < count; i++) {
            name = StringFormatters.getUserFullName(group.get(i).getUser());
            // Keep the first position of each initial letter as the section start.
            String letter = name.substring(0, 1);
            if (!mIndexer.containsKey(letter)) {
                mIndexer.put(letter, i);
            }
        }
        
        Set<String> sectionLetters = mIndexer.keySet();

        // create a list from the set to sort
        Iterator<String> it = sectionLetters.iterator();
        ArrayList<String> sectionList = new ArrayList<String>();
        while (it.hasNext()) {
            String key = it.next();
            sectionList.add(key);
        }
        
        Collections.sort(sectionList);
        
        mSections = new String[sectionList.size()];
        sectionList.toArray(mSections);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.friends_invite_list_item, null);

            holder.friendPhoto = (ImageView)convertView.findViewById(R.id.friendInviteFriendPhoto);
            holder.friendName = (TextView)convertView.findViewById(R.id.friendInviteFriendName);
            holder.venueName = (TextView)convertView.findViewById(R.id.friendInviteVenueName);
            holder.distance = (TextView)convertView.findViewById(R.id.friendInviteDistance);
            holder.inviteButton = (Button)convertView.findViewById(R.id.friendInviteButton);
            holder.spinner = (ProgressBar)convertView.findViewById(R.id.friendInviteListItemSpinner);

            holder.inviteButton.setOnClickListener(mOnInviteClickListener);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        Checkin checkin = (Checkin)getItem(position);
        User user = checkin.getUser();

        if (user.getPhoto() != null) {
            UiUtil.fetchImageForImageView(mRrm, holder.friendPhoto, user.getPhoto(), UserUtils.getDrawableByGenderForUserThumbnail(user));
        }
        holder.friendName.setText(StringFormatters.getUserFullName(user));

        if (checkin.getVenue() != null) {
            holder.venueName.setText(checkin.getVenue().getName());
        }
        holder.distance.setText(StringFormatters.getDistanceOrCity(mContext, checkin.getVenue()));

        // Default state before the status check: button shown, spinner hidden, since a recycled
        // row may have been left in the spinner state.
        holder.inviteButton.setTag(position);
        holder.inviteButton.setVisibility(View.VISIBLE);
        holder.spinner.setVisibility(View.GONE);
        
        // Status 0: no request sent yet; status 2: request in progress.
        FriendRequestState frs = mFriendRequestState.get(user.getId());
        // Any status other than 0 or 2 is shown as already requested, with no click listener so it
        // can't be sent twice.
        if (frs.getFriendRequestStatus() == 0) {
            holder.inviteButton.setBackgroundResource(R.drawable.add_friends_button_request);
            holder.inviteButton.setOnClickListener(mOnInviteClickListener);
        } else if (frs.getFriendRequestStatus() == 2) {
            holder.inviteButton.setVisibility(View.GONE);
            holder.spinner.setVisibility(View.VISIBLE);
            holder.inviteButton.setOnClickListener(null);
        } else {
            holder.inviteButton.setBackgroundResource(R.drawable.add_friends_requested);
            holder.inviteButton.setOnClickListener(null);
        }

        return convertView;
    }

    @Override
    public int getPositionForSection(int section) {
        String letter = mSections[section];
        return mIndexer.get(letter);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return mSections;
    }

}
