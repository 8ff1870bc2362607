/*
 * Supplies contact rows to a list view and passes taps on to the listener given at construction.
 * Row text comes from the list passed to setContacts. Each invite button's enabled state and label
 * come from a map keyed by e-mail address, read each time a row is drawn.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.teltania.foursquared.AddFriendsActivity;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.AddressBookEmailBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The address book contacts not found on the service, one row each: name and e-mail address,
 * and an invite button. The button follows the address's invite state (0 not sent, 1 sending,
 * 2 sent).
 */
public class AddFriendsByInviteAdapter extends BaseAdapter {

    /**
     * A tap on a row's invite button or on the rest of the row.
     */
    public interface AdapterListener {
        void onBtnClickInvite(AddressBookEmailBuilder.ContactSimple friend);

        void onInfoAreaClick(AddressBookEmailBuilder.ContactSimple friend);
    }

    private final LayoutInflater mInflater;
    private final AdapterListener mListener;
    private List<AddressBookEmailBuilder.ContactSimple> mContacts =
            new ArrayList<AddressBookEmailBuilder.ContactSimple>();
    private HashMap<String, AddFriendsActivity.FriendRequestState> mFriendInvitesState =
            new HashMap<String, AddFriendsActivity.FriendRequestState>();

    public AddFriendsByInviteAdapter(Context context, AdapterListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    /**
     * Keeps the given map by reference and does not notify the list. Visible rows keep their old
     * button state until they are redrawn, and later changes to the map show on the next redraw.
     */
    public void setFriendInvitesState(HashMap<String, AddFriendsActivity.FriendRequestState> state) {
        mFriendInvitesState = state;
    }

    public void setContacts(List<AddressBookEmailBuilder.ContactSimple> contacts) {
        mContacts = contacts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mContacts.size();
    }

    @Override
    public Object getItem(int position) {
        return mContacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setContacts reorders or replaces
        // the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. Every view below is set again, so nothing from
        // the row's previous contact remains.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.add_friends_by_invite_list_item, parent, false);
        }
        final AddressBookEmailBuilder.ContactSimple contact = mContacts.get(position);
        ((TextView) convertView.findViewById(R.id.addFriendsContactName)).setText(contact.mName);
        ((TextView) convertView.findViewById(R.id.addFriendsContactEmail)).setText(contact.mEmail);

        AddFriendsActivity.FriendRequestState state = mFriendInvitesState.get(contact.mEmail);
        // A contact with no entry in the map counts as not sent. For example, status 1 gives a
        // disabled button that still reads invite, and status 2 gives a disabled button that reads
        // sent.
        int status = state != null ? state.getFriendRequestStatus() : 0;
        Button invite = (Button) convertView.findViewById(R.id.addFriendsContactInvite);
        invite.setEnabled(status == 0);
        invite.setText(status == 2 ? R.string.add_friends_invite_sent : R.string.add_friends_invite);
        // Each listener captures this row's contact, so a recycled row's new listener replaces the
        // old one and taps reach the contact now shown.
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onBtnClickInvite(contact);
            }
        });
        convertView.findViewById(R.id.addFriendsContactInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onInfoAreaClick(contact);
            }
        });
        return convertView;
    }
}
