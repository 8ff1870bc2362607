package com.teltania.foursquared.fragments.homepage;

import com.ixtaren.lib.types.TopPickItem;

/**
 * What the top pick rows ask of their screen: the header and see-more texts, the see-more tap, and
 * each venue row as it is bound.
 */
public interface TopPicksListener {

    String getHeaderText();

    String getSeeMoreText();

    void onSeeMoreClicked();

    void onItemBound(TopPickItem topPickItem, int position);
}
