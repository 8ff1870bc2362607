package com.ixtaren.common.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.ixtaren.common.R;
import com.ixtaren.common.app.support.BaseFragment;
import com.ixtaren.lib.types.Venue;

/**
 * A map on one place, at the zoom asked for, with a pin fixed in its middle: the user moves the map
 * until the pin stands on the right spot and confirms. The activity then finishes with the
 * location under the pin in {@link #EXTRA_LOCATION} of its result.
 * <p>
 * Started through FragmentShellActivity with EXTRA_LOCATION (a Venue.Location) and EXTRA_ZOOM
 * (a float) in the intent.
 */
public class MapLocationFragment extends BaseFragment {

    public static final String EXTRA_LOCATION = MapLocationFragment.class.getName() + ".EXTRA_LOCATION";
    public static final String EXTRA_ZOOM = MapLocationFragment.class.getName() + ".EXTRA_ZOOM";

    private static final float DEFAULT_ZOOM = 15f;

    private MapView mapView;
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_map_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView = (MapView) view.findViewById(R.id.mvLocationMap);
        mapView.onCreate(savedInstanceState);

        final Intent intent = getActivity().getIntent();
        final Venue.Location location = intent.getParcelableExtra(EXTRA_LOCATION);
        final float zoom = intent.getFloatExtra(EXTRA_ZOOM, DEFAULT_ZOOM);
        mapView.getMapAsync(googleMap -> {
            map = googleMap;
            if (location != null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLat(), location.getLng()), zoom));
            }
        });

        view.findViewById(R.id.btnConfirmLocation).setOnClickListener(v -> confirmLocation());
    }

    /**
     * Nothing is returned before the map is ready: the tap is ignored then.
     */
    private void confirmLocation() {
        if (map == null) {
            return;
        }
        LatLng target = map.getCameraPosition().target;
        Venue.Location chosen = new Venue.Location();
        chosen.setLat((float) target.latitude);
        chosen.setLng((float) target.longitude);

        Intent data = new Intent();
        data.putExtra(EXTRA_LOCATION, chosen);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }
}
