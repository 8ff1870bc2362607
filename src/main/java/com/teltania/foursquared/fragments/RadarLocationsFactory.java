package com.teltania.foursquared.fragments;

import android.content.Context;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.radar.RadarLocationHistory;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * The radar's last locations, as stored, read when the observable is subscribed to. The list is a
 * copy, so later fixes don't change what is being sent.
 */
class RadarLocationsFactory implements Func0<Observable<List<FoursquareLocation>>> {
    private final RadarDebugSettingsFragment fragment;

    RadarLocationsFactory(RadarDebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<List<FoursquareLocation>> call() {
        Context context = fragment.getActivity().getApplicationContext();
        RadarLocationHistory history = RadarLocationHistory.getInstance();
        history.load(context);
        return Observable.<List<FoursquareLocation>>just(new ArrayList<>(history.getLocations()));
    }
}
