/*
 * Turns search list events into screen launches: "more" opens the map with the current items, and
 * a selected item opens its venue.
 */
package com.teltania.foursquared.wearable;

import com.ixtaren.lib.types.BrowseExploreItem;
import com.teltania.foursquared.wearable.adapter.SearchResultsListener;

import java.util.ArrayList;

class SearchResultsActivityCallback implements SearchResultsListener {
  final SearchResultsActivity activity;

  SearchResultsActivityCallback(SearchResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMoreClicked() {
    if (this.activity.items != null) {
      // The cast requires the items list to be an ArrayList instance at runtime.
      ArrayList<BrowseExploreItem> items = (ArrayList) this.activity.items;
      MapActivity.start(this.activity, items);
    }
  }

  @Override
  public void onItemSelected(BrowseExploreItem bei) {
    VenueActivity.start(this.activity, bei);
  }
}
