/*
 * Shows a single venue on a wearable: the launching intent supplies a full venue, a browse item or
 * just a venue id, and onCreate binds the views and hands that venue to a VenueDetailAdapter.
 * onReady then uses the WearableActivity helpers to request a background photo and the full venue
 * details. The replies arrive asynchronously: onDataEvent sets the "/image" asset as the root
 * background and onMessageReceived swaps in the detailed venue, with both view changes posted to
 * the UI thread. Tapping the root or a list item toggles the list with a circular reveal. The
 * adapter's action buttons send "/action" or "/browsable" requests and show a
 * ConfirmationActivity.
 */
package com.teltania.foursquared.wearable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.RequestParam;
import com.ixtaren.wear.support.BaseWearableService.RequestParams;
import com.ixtaren.wear.support.WearableActivity;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.teltania.foursquared.wearable.adapter.VenueDetailAdapter;
import com.teltania.foursquared.wearable.api.VenueDetailRequest;

import java.util.ArrayList;

public class VenueActivity extends WearableActivity {

    /**
     * Prefix for the extra keys, so that each key is namespaced by the class's simple name, for
     * example "VenueActivity.EXTRA_VENUE".
     */
    private static final String TAG2 = VenueActivity.class.getSimpleName();
    public static final String EXTRA_VENUE = TAG2 + ".EXTRA_VENUE";
    public static final String EXTRA_VENUE_ID = TAG2 + ".EXTRA_VENUE_ID";
    public static final String EXTRA_BROWSE_ITEM = TAG2 + ".EXTRA_BROWSE_ITEM";

    @BindView(R.id.lv_venue)
    RecyclerView lvVenue;

    @BindView(R.id.v_root)
    FrameLayout vRoot;

    /**
     * Current venue. It starts as whatever the intent carried, which may hold only an id, and is
     * replaced by the venue from the detail reply.
     */
    private Venue venue;
    /**
     * Set only when launched with EXTRA_BROWSE_ITEM. Its photo takes priority over the venue's own
     * photo for the background.
     */
    private BrowseExploreItem browseItem;
    private VenueDetailAdapter detailAdapter;
    /**
     * Set by requestVenueDetails, so later onReady calls send neither the image request nor the
     * detail request again.
     */
    private boolean venueRequested;
    /**
     * Endpoint of the detail request, compared against incoming message paths to pick out its
     * reply.
     */
    private String venueRequestPath = "";

    /**
     * Launches this screen for a browse item. onCreate takes the venue from the item, and onReady
     * prefers the item's photo.
     */
    public static void start(Activity activity, BrowseExploreItem item) {
        Intent i = new Intent(activity, VenueActivity.class);
        i.putExtra(EXTRA_BROWSE_ITEM, item);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_venue);
        ButterKnife.bind(this);
        final Bundle extras = getIntent().getExtras();
        // Extras are checked in this order, so a venue extra wins over a browse item, which wins
        // over a bare id. With only an id, a Venue holding just that id is built here and filled
        // in later by the detail reply.
        if (extras.containsKey(EXTRA_VENUE)) {
            venue = extras.getParcelable(EXTRA_VENUE);
        } else if (extras.containsKey(EXTRA_BROWSE_ITEM)) {
            browseItem = extras.getParcelable(EXTRA_BROWSE_ITEM);
            venue = browseItem.getVenue();
        } else if (extras.containsKey(EXTRA_VENUE_ID)) {
            venue = new Venue();
            venue.setId(extras.getString(EXTRA_VENUE_ID, ""));
        }

        // The adapter gets the initial, possibly partial, venue right away, so the list can show
        // something before the details arrive.
        detailAdapter = new VenueDetailAdapter(this, adapterListener);
        detailAdapter.setVenue(venue);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        lvVenue.setLayoutManager(layoutManager);
        lvVenue.setAdapter(detailAdapter);
        vRoot.setOnClickListener(rootClickListener);
    }

    @Override
    public void onReady() {
        // Only the first ready callback sends the requests. requestVenueDetails sets
        // venueRequested, so any later onReady does nothing.
        if (!venueRequested) {
            Photo photo = null;

            if (browseItem != null) {
                photo = browseItem.getPhoto();
            }

            // Falls back to the venue's photo when there is no browse item or the item has no
            // photo.
            if (photo == null && venue != null) {
                photo = venue.getVenuePhoto();
            }

            sendImage(photo, 320, 320);
            // venue.getId() is read inside requestVenueDetails, so this step relies on onCreate
            // having set venue from one of the three extras.
            requestVenueDetails();
        }
    }

    @Override
    public void onDataEvent(final DataItem dataEvent) {
        // Only data items on the "/image" path are handled. Their "image" asset becomes the root
        // background, and a missing asset is ignored.
        if ("/image".equals(dataEvent.getUri().getPath())) {
            DataMap dataMap = DataMapItem.fromDataItem(dataEvent).getDataMap();

            Asset asset = dataMap.getAsset("image");

            if (asset != null) {
                final Bitmap bitmap = assetToBitmap(asset);
                // The background change is posted with runOnUiThread so that the view is modified
                // on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        vRoot.setBackground(new BitmapDrawable(getResources(), bitmap));
                    }
                });
            }
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Only messages whose path matches the endpoint stored by requestVenueDetails are parsed
        // as a VenueResponse. A reply that fails to parse (null) is dropped.
        if (venueRequestPath.equals(messageEvent.getPath())) {
            final VenueResponse response = (VenueResponse) GsonHelper
                    .fromJsonBytes(messageEvent.getData(), VenueResponse.class);

            if (response != null) {
                this.venue = response.getVenue();

                // If the browse item already supplied a photo, onReady has already sent it, so the
                // detailed venue's photo is requested only when no such photo existed.
                if (browseItem == null || browseItem.getPhoto() == null) {
                    sendImage(venue.getVenuePhoto(), 320, 320);
                }
                // The adapter is updated on the UI thread because it drives the RecyclerView.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        detailAdapter.setVenue(venue);
                    }
                });
            }
        }
    }

    private void requestVenueDetails() {
        // The request's endpoint serves as both the message path sent here and the key
        // onMessageReceived uses to recognise the reply.
        final ApiRequest2 request = new VenueDetailRequest(venue.getId());
        venueRequestPath = request.getEndPoint();
        RequestParams requestParams = new RequestParams(request);
        // Asks for the request to include location.
        requestParams.addLocation = true;
        sendMessage(venueRequestPath, requestParams.toBytes());
        venueRequested = true;
    }

    private View.OnClickListener rootClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            toggleVenueList();
        }
    };

    // Reveals or hides the venue list with a circular animation centered on the root view.
    private void toggleVenueList() {
        // The reveal is centred on the root view's midpoint. For example, with left 0, right 320,
        // top 0 and bottom 320, the centre is (160, 160).
        int cx = (vRoot.getLeft() + vRoot.getRight()) / 2;
        int cy = (vRoot.getTop() + vRoot.getBottom()) / 2;
        boolean showing = lvVenue.getVisibility() == View.VISIBLE;

        Animator anim;
        // Hiding shrinks the circle from the root width to 0, and showing grows it from 0 to the
        // root width. A radius of 320 from the centre of a 320×320 view reaches past its corners,
        // which are about 226 away.
        if (showing) {
            anim = ViewAnimationUtils.createCircularReveal(
                    lvVenue, cx, cy, vRoot.getWidth(), 0);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(
                    lvVenue, cx, cy, 0, vRoot.getWidth());
        }

        // When hiding, the list is set to GONE only after the animation ends so that the shrinking
        // circle stays visible. When showing, it must be VISIBLE before start, or the reveal would
        // have nothing to draw.
        if (showing) {
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    lvVenue.setVisibility(View.GONE);
                }
            });
        } else {
            lvVenue.setVisibility(View.VISIBLE);
        }
        anim.start();
    }

    /**
     * Handles the detail adapter's callbacks. Each action packs RequestParam name/value pairs into
     * a RequestParams and sends it on a fixed path.
     */
    private VenueDetailAdapter.VenueActionListener adapterListener = new VenueDetailAdapter
            .VenueActionListener() {
        @Override
        public void onItemClicked() {
            toggleVenueList();
        }

        @Override
        public void onPinClicked() {
            // Builds a navigation URI from the venue's coordinates, for example latitude 40.7 and
            // longitude -74.0 give "google.navigation:q=40.7,-74.0". It then sends the URI as a
            // "navigate_maps" action.
            String location = String.format("google.navigation:q=%s,%s",
                    venue.getLocation().getLat(), venue.getLocation().getLng());

            RequestParams requestParams = new RequestParams();
            requestParams.params = new ArrayList<>();
            requestParams.params.add(new RequestParam("action_type", "navigate_maps"));
            requestParams.params.add(new RequestParam("browsable_uri", location));
            sendRequest("/action", requestParams);
        }

        @Override
        public void onSaveClicked() {
            // Sends a "save" action carrying the venue id, then shows the success confirmation
            // without waiting for any reply.
            RequestParams requestParams = new RequestParams();
            requestParams.params = new ArrayList<>();
            requestParams.params.add(new RequestParam("action_type", "save"));
            requestParams.params.add(new RequestParam("venue_id", venue.getId()));
            sendRequest("/action", requestParams);

            showSavedConfirmation();
        }

        @Override
        public void onOpenClicked() {
            RequestParams requestParams = new RequestParams();
            requestParams.params = new ArrayList<>();
            requestParams.params
                    .add(new RequestParam("browsable_uri", "foursquare://venues/" + venue.getId()));
            sendRequest("/browsable", requestParams);

            showBrowseConfirmation();
        }

        @Override
        public void onCallClicked() {
            // Sends the venue's ".../tips" URI on the "/browsable" path and shows the same
            // open-on-phone confirmation.
            RequestParams requestParams = new RequestParams();
            requestParams.params = new ArrayList<>();
            requestParams.params
                    .add(new RequestParam("browsable_uri", "foursquare://venues/" + venue.getId() + "/tips"));
            sendRequest("/browsable", requestParams);

            showBrowseConfirmation();
        }
    };

    /**
     * Starts ConfirmationActivity with the open-on-phone animation. FLAG_ACTIVITY_NEW_TASK is
     * added to the intent.
     */
    private void showBrowseConfirmation() {
        Intent confirmationIntent = new Intent(this, ConfirmationActivity.class);
        confirmationIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                ConfirmationActivity.OPEN_ON_PHONE_ANIMATION);
        confirmationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(confirmationIntent);
    }

    /**
     * Starts ConfirmationActivity with the success animation and the message "Saved!", with
     * FLAG_ACTIVITY_NEW_TASK added.
     */
    private void showSavedConfirmation() {
        Intent confirmationIntent = new Intent(this, ConfirmationActivity.class);
        confirmationIntent.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE,
                ConfirmationActivity.SUCCESS_ANIMATION);
        confirmationIntent.putExtra(ConfirmationActivity.EXTRA_MESSAGE, "Saved!");
        confirmationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(confirmationIntent);
    }
}
