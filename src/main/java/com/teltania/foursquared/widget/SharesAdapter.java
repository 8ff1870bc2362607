package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;

/**
 * A ShareAdapter whose taps go to an ItemClickListener with the tapped share.
 */
public class SharesAdapter extends ShareAdapter {

    public SharesAdapter(Context context, final ItemClickListener listener) {
        super(context, (group, share) -> listener.onItemClicked(share));
    }

    public void addItems(Group<Share> more) {
        appendItems(more);
    }
}
