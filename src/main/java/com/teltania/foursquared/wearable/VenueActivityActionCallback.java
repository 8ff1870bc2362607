/*
 * Turns venue detail button presses into WearRequest messages sent through the activity's
 * sendMessage, on path /action for navigate and save and on /browsable for URIs to open. Each
 * request gets its own fresh params list of key-value pairs, and the save, open and tips actions
 * then show a confirmation.
 */
package com.teltania.foursquared.wearable;

import com.ixtaren.network.request.KeyValuePair;
import com.ixtaren.wear.support.WearRequest;
import com.teltania.foursquared.wearable.adapter.VenueDetailListener;

import java.util.ArrayList;

class VenueActivityActionCallback implements VenueDetailListener {
  final VenueActivity activity;

  VenueActivityActionCallback(VenueActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onVenueClicked() {
    this.activity.animateReveal();
  }

  @Override
  public void onPinClicked() {
    // %s on a Float uses Float.toString, so the decimal point stays a dot under any locale; lat
    // 40.5 and lng -73.25 give google.navigation:q=40.5,-73.25.
    String navigationUri = String.format("google.navigation:q=%s,%s",
        Float.valueOf(this.activity.venue.getLocation().getLat()),
        Float.valueOf(this.activity.venue.getLocation().getLng()));
    WearRequest request = new WearRequest();
    request.params = new ArrayList<>();
    request.params.add(new KeyValuePair("action_type", "navigate_maps"));
    request.params.add(new KeyValuePair("browsable_uri", navigationUri));
    this.activity.sendMessage("/action", request);
  }

  @Override
  public void onSaveClicked() {
    WearRequest request = new WearRequest();
    request.params = new ArrayList<>();
    request.params.add(new KeyValuePair("action_type", "save"));
    request.params.add(new KeyValuePair("venue_id", this.activity.venue.getId()));
    this.activity.sendMessage("/action", request);
    // The confirmation follows the send at once; no result from sendMessage is checked.
    this.activity.showSavedConfirmation();
  }

  @Override
  public void onOpenClicked() {
    WearRequest request = new WearRequest();
    request.params = new ArrayList<>();
    request.params.add(new KeyValuePair("browsable_uri", "foursquare://venues/" + this.activity.venue.getId()));
    this.activity.sendMessage("/browsable", request);
    this.activity.showConfirmation();
  }

  @Override
  public void onCallClicked() {
    WearRequest request = new WearRequest();
    request.params = new ArrayList<>();
    request.params.add(new KeyValuePair("browsable_uri", "foursquare://venues/" + this.activity.venue.getId() + "/tips"));
    this.activity.sendMessage("/browsable", request);
    this.activity.showConfirmation();
  }
}
