/*
 * A map fragment that centres the camera on the picker's starting point at a fixed zoom once its
 * map is ready. newInstance keeps the callbacks in a field and puts the starting point in the
 * argument bundle. onActivityCreated requests the map, and onMapReady reads the arguments back,
 * falling back to the device's last known location when no map arguments were given. If neither
 * source yields a location, the camera is left where it is.
 */
package com.teltania.foursquared.fragments.locationpicker;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.location.LocationProvider;

/**
 * The location picker's map: centred on the place the host passed in its map arguments, or on
 * the device's last known location when there are none.
 */
public class LocationPickerMapFragment extends SupportMapFragment implements OnMapReadyCallback {

  private static final String ARG_MAP_ARGS = "map_args";
  /**
   * This is the zoom level used for the first camera move.
   */
  private static final float ZOOM = 13f;

  /**
   * This is set only by newInstance and is not kept in the arguments, so an instance the system
   * recreates has no callbacks.
   */
  private LocationPickerCallbacks callbacks;

  public static LocationPickerMapFragment newInstance(LocationPickerCallbacks callbacks, LocationPickerMapArgs mapArgs) {
    LocationPickerMapFragment fragment = new LocationPickerMapFragment();
    fragment.callbacks = callbacks;
    Bundle args = new Bundle();
    args.putParcelable(ARG_MAP_ARGS, mapArgs);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The map is requested once the activity exists. onMapReady runs when the map becomes
    // available.
    getMapAsync(this);
  }

  @Override
  public void onMapReady(GoogleMap map) {
    LocationPickerMapArgs mapArgs = getArguments() != null ? (LocationPickerMapArgs) getArguments().getParcelable(ARG_MAP_ARGS) : null;
    // Only absent map args fall back to the last known location. A null center inside args that
    // are present is kept, and then no camera move happens.
    FoursquareLocation center = mapArgs != null ? mapArgs.center : LocationProvider.getLastKnownLocation(getActivity());
    if (center != null) {
      // moveCamera jumps to the position without animating.
      map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.getLatitude(), center.getLongitude()), ZOOM));
    }
  }

  /**
   * Where the picker's map opens.
   */
  public static class LocationPickerMapArgs implements Parcelable {
    /**
     * center may be null. writeParcelable and readParcelable carry a null through the parcel.
     */
    final FoursquareLocation center;

    public LocationPickerMapArgs(FoursquareLocation center) {
      this.center = center;
    }

    /**
     * Fields are read in the same order writeToParcel writes them. The FoursquareLocation class
     * loader is needed to recreate the location.
     */
    LocationPickerMapArgs(Parcel in) {
      center = in.readParcelable(FoursquareLocation.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeParcelable(center, flags);
    }

    @Override
    public int describeContents() {
      // The parcel content holds no file descriptors, so no flags are reported.
      return 0;
    }

    public static final Creator<LocationPickerMapArgs> CREATOR = new Creator<LocationPickerMapArgs>() {
      @Override
      public LocationPickerMapArgs createFromParcel(Parcel in) {
        return new LocationPickerMapArgs(in);
      }

      @Override
      public LocationPickerMapArgs[] newArray(int size) {
        return new LocationPickerMapArgs[size];
      }
    };
  }
}
