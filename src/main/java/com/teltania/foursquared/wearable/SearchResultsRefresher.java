/*
 * Refreshes the results list and then refits the map to the results, as one Runnable.
 */
package com.teltania.foursquared.wearable;

class SearchResultsRefresher implements Runnable {
  final SearchResultsActivity activity;

  SearchResultsRefresher(SearchResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    this.activity.refreshAdapter();
    this.activity.updateMapBounds();
  }
}
