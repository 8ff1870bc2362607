package com.teltania.foursquared.fragments;

import com.ixtaren.pilgrim.DebugLogItem;
import com.ixtaren.pilgrim.PilgrimSdk;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * Reads the SDK's kept debug log, oldest first, when the observable is subscribed to (off the main
 * thread in RadarDebugSettingsFragment).
 */
class RadarLogsFactory implements Func0<Observable<List<DebugLogItem>>> {
    private final RadarDebugSettingsFragment fragment;

    RadarLogsFactory(RadarDebugSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Observable<List<DebugLogItem>> call() {
        return Observable.just(PilgrimSdk.get().getLogStore().getItems());
    }
}
