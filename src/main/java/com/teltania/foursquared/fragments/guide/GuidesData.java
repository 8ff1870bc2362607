package com.teltania.foursquared.fragments.guide;

import com.ixtaren.lib.types.TopPickItem;

import java.util.List;

/**
 * The guides shown on the guide list screen. Each new list is shown from its first row.
 */
public final class GuidesData {
    public final List<TopPickItem> items;
    public final boolean scrollToTop;

    public GuidesData(List<TopPickItem> items) {
        this.items = items;
        this.scrollToTop = true;
    }
}
