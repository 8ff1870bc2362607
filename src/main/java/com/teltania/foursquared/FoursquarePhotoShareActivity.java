/*
 * Takes an image shared into the app with a send intent, reads the photo's location and lists
 * venues for it. The venue list falls back to recent venues when the photo has no location. The
 * flow runs from onActivityCreated to handleSendIntent. readPhotoLocation then runs on an io
 * thread and loadVenuesFor fetches the list, which reaches the venue list action on the main
 * thread. Clicking a venue stores it and its choice dialog in fields. The two dialog listeners
 * read those fields, along with photoPath, so they depend on showAddPhotoDialog having run first.
 */
package com.teltania.foursquared;

import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.service.AttachPhotoToVenueService;
import com.ixtaren.common.util.PhotoPicker;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.PCheckin;
import com.ixtaren.lib.types.RecentVenue;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.core.Logger;
import com.teltania.foursquared.app.base.FragmentHostActivity;
import com.teltania.foursquared.fragments.AbsVenueSearchFragment;
import com.teltania.foursquared.fragments.TipComposeFragment;
import com.teltania.foursquared.fragments.history.CheckinHistoryItem;
import com.teltania.foursquared.util.EntitySpanFactory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FoursquarePhotoShareActivity extends FragmentHostActivity {

  @Override
  protected Fragment createFragment() {
    return new PhotoShareFragment();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.share_to_foursquare_label);
  }

  public static class PhotoShareFragment extends AbsVenueSearchFragment {
    private static final String TAG2 = PhotoShareFragment.class.getSimpleName();
    private String photoPath;
    private RecentVenue selectedVenue;
    private AlertDialog actionDialog;

    @Override public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      Intent intent = getActivity().getIntent();
      String action = intent.getAction();
      String type = intent.getType();

      // Only a send action with an image MIME type starts the load; any other intent leaves this
      // fragment without a photo or a photo-based list.
      if (Intent.ACTION_SEND.equals(action) && type != null) {
        if (type.startsWith("image/")) {
          handleSendIntent(intent);
        }
      }
    }

    private void handleSendIntent(Intent intent) {
      Uri photoUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
      if (photoUri != null) {
        // defer postpones the path lookup, the cache copy and the location read until
        // subscription, so they run on the io scheduler. Because the steps are chained,
        // setLocation finishes before loadVenuesFor asks getDefaultVenues for the list.
        // bindToLifecycle stops delivery once the fragment's lifecycle ends.
        Observable.defer(() -> readPhotoLocation(photoUri))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(this::loadVenuesFor)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<List<CheckinHistoryItem>>bindToLifecycle())
                .subscribe(getVenueListAction());
      }
    }

    Observable<Object> readPhotoLocation(Uri photoUri) {
      Logger.e(TAG2, photoUri.toString());
      // A direct file path is tried first; only when it is empty is the content copied into the
      // cache to get a readable path.
      String path = UriUtils.getPath(getActivity(), photoUri);
      if (TextUtils.isEmpty(path)) {
        try {
          path = PhotoPicker.copyToCache(getActivity(), photoUri);
        } catch (SecurityException e) {
          // A Uri this app may not read gives no photo, as an unreadable one does.
        }
      }
      // Extract the GPS info from the photo and set it as the selected location
      if (!TextUtils.isEmpty(path)) {
        // photoPath is set only here, so the tip and attach actions receive null when the photo
        // cannot be read.
        photoPath = path;
        Location loc = ExifReader.readLocation(path);
        if (loc != null) {
          setLocation(new FoursquareLocation(loc));
        }
      }
      // A single null is emitted only as a trigger for the next step, which ignores the value.
      return Observable.just((Object) null);
    }

    Observable<List<CheckinHistoryItem>> loadVenuesFor(Object o) {
      return getDefaultVenues();
    }

    private Observable<List<CheckinHistoryItem>> observeQueryChanges() {
      // Asks for venue history around the last known location rather than the photo's, since this
      // runs only when no location was set.
      ApiRequest request = ApiRequests.getVenueHistory(LocationHistory.getLastKnownLocation(), null, 20, null, true, true);
      return ApiClient.getInstance().observe(request)
              .map(PhotoShareFragment::toHistoryItems)
              .subscribeOn(Schedulers.io());
    }

    // Wraps each recent venue of the response in a history item; null when the response has none.
    private static List<CheckinHistoryItem> toHistoryItems(ApiResponse response) {
      // A missing result or missing item list yields null rather than an empty list.
      if (response.getResult() == null || ((RecentVenues) response.getResult()).getItems() == null) {
        return null;
      }
      List<RecentVenue> venues = ((RecentVenues) response.getResult()).getItems();
      List<CheckinHistoryItem> items = new ArrayList<>(venues.size());
      for (RecentVenue venue : venues) {
        items.add(new CheckinHistoryItem(venue));
      }
      return items;
    }

    @Override
    protected Observable<List<CheckinHistoryItem>> getDefaultVenues() {
      // If no location chosen yet then show the recent venues first
      if (getLocation() == null) {
        return observeQueryChanges();
      }
      // With a location set, for example from the photo's location data, the base class search
      // supplies the venues instead.
      return super.getDefaultVenues();
    }

    /**
     * Binds this fragment's showAddPhotoDialog as the click handler, so a tapped venue opens the
     * choice dialog.
     */
    private final VenueAdapter.VenueClickListener venueItemFactory = this::showAddPhotoDialog;

    @Override protected VenueAdapter.VenueClickListener getVenueClickListener() {
      return venueItemFactory;
    }

    private final View.OnClickListener tipClickListener = new View.OnClickListener() {
      @Override public void onClick(View view) {
        PCheckin checkin = selectedVenue.getPCheckin();
        // A venue without a check-in passes a null check-in id to the tip composer.
        String checkinId = checkin != null ? checkin.getId() : null;
        Intent intent = TipComposeFragment.createSharePhotoIntent(getActivity(),
                selectedVenue.getVenue(), checkinId, photoPath);
        startActivity(intent);
        actionDialog.dismiss();
      }
    };

    private final View.OnClickListener justDoItClickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Attaching runs in a service, so the activity can finish at once; the tip path instead
        // leaves the activity open behind the composer.
        AttachPhotoToVenueService.start(getActivity(), selectedVenue.getVenue(), photoPath);
        actionDialog.dismiss();
        getActivity().finish();
      }
    };

    void showAddPhotoDialog(RecentVenue venue) {
      // The listeners are shared fields, so the venue and dialog they act on must be stored here
      // before the dialog is shown.
      selectedVenue = venue;
      actionDialog = EntitySpanFactory.
              createChoiceDialog(getActivity(),
                      R.string.photo_add_just_doit, R.string.photo_add_tip,
                      justDoItClickListener, tipClickListener);
      actionDialog.show();
    }
  }
}
