package com.teltania.foursquared.widget;

import android.content.Context;

/**
 * The section of found users on the search screen.
 */
public class ContactSectionAdapter extends FollowUserListAdapter {

    public ContactSectionAdapter(Context context, ContactRowBase rowBase, boolean showJustifications) {
        super(context, rowBase, showJustifications);
    }
}
