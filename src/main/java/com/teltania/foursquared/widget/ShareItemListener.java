package com.teltania.foursquared.widget;

import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Share;

/**
 * Hears a tap on a share row of a ShareAdapter, with the group the row belongs to.
 */
public interface ShareItemListener {
    void onShareClicked(Group<Share> group, Share share);
}
