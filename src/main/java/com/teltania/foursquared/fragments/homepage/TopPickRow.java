package com.teltania.foursquared.fragments.homepage;

import com.ixtaren.lib.types.TopPickItem;

/**
 * One row of TopPickItemAdapter: its view type (1 header, 2 footer, 3 venue, 4 upsell, 5 promoted
 * venue, 6 image ad) and, for types 3, 5 and 6, the top pick it shows.
 */
public class TopPickRow {

    final int viewType;

    private final TopPickItem topPickItem;

    public TopPickRow(int viewType) {
        this(viewType, null);
    }

    public TopPickRow(int viewType, TopPickItem topPickItem) {
        this.viewType = viewType;
        this.topPickItem = topPickItem;
    }

    public TopPickItem getTopPickItem() {
        return topPickItem;
    }
}
