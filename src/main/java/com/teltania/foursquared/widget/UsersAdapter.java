/*
 * Fills each row of a user list from the people_user_row layout with the user's full name and
 * photo, hiding that layout's subtitle and button.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.User;
import com.teltania.foursquared.R;

/**
 * A plain list of users: photo and name.
 */
public class UsersAdapter extends BaseListAdapter<User> {

    public UsersAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so each view it holds is set again below.
        View view = convertView != null ? convertView
                : getLayoutInflater().inflate(R.layout.people_user_row, parent, false);
        User user = getItem(position);
        ((TextView) view.findViewById(R.id.people_row_name)).setText(UserUtils.getFullName(user));
        // Both extras are hidden on each bind, so a row shows only photo and name however it was
        // obtained.
        view.findViewById(R.id.people_row_subtitle).setVisibility(View.GONE);
        view.findViewById(R.id.people_row_button).setVisibility(View.GONE);
        ImageView photo = (ImageView) view.findViewById(R.id.people_row_photo);
        if (user.getPhoto() != null) {
            Glide.with(getContext()).load(user.getPhoto()).into(photo);
        } else {
            // Clearing the image keeps a reused row from showing the photo of the user it held
            // before.
            photo.setImageDrawable(null);
        }
        return view;
    }
}
