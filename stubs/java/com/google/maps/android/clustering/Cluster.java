// Stand-in for com.google.maps.android:android-maps-utils (clustering): the served library needs the
// real play-services-maps, which the app replaces with its own map stand-in (com.google.android.gms.maps).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
