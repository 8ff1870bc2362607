// Stand-in for com.google.maps.android:android-maps-utils (clustering): the served library needs the
// real play-services-maps, which the app replaces with its own map stand-in (com.google.android.gms.maps).
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

/** Shows the clusters the manager computed on the map. */
public interface ClusterRenderer<T extends ClusterItem> {
    void onClustersChanged(Set<? extends Cluster<T>> clusters);
}
