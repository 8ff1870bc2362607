// Stand-in for com.google.maps.android:android-maps-utils (clustering): the served library needs the
// real play-services-maps, which the app replaces with its own map stand-in (com.google.android.gms.maps).
// Groups the items that lie close together on screen (within 100 dp cells at the camera's zoom)
// and hands the groups to its renderer; regroups on every camera change it is told of. Marker
// clicks and info window clicks are routed to the cluster and item listeners.
package com.google.maps.android.clustering;

import android.content.Context;
import android.graphics.Point;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups the items on the calling thread into square screen cells 100 dp wide under the map's
 * current projection, then hands the groups to the renderer. The real library clusters on a
 * background task by distance around seed items. Marker and info window clicks reach the listeners
 * only while the renderer is a DefaultClusterRenderer.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private final Context context;
    private final GoogleMap map;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.context = context;
        this.map = map;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public ClusterRenderer<T> getRenderer() {
        return renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void addItems(Collection<T> newItems) {
        items.addAll(newItems);
    }

    public void removeItem(T item) {
        items.remove(item);
    }

    public void clearItems() {
        items.clear();
    }

    public Collection<T> getItems() {
        return items;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        clusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
    }

    /** Regroups the items for the current camera and renders the groups. */
    public void cluster() {
        float cell = 100 * context.getResources().getDisplayMetrics().density;
        Projection projection = map.getProjection();
        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : items) {
            Point p = projection.toScreenLocation(item.getPosition());
            String key = (int) Math.floor(p.x / cell) + ":" + (int) Math.floor(p.y / cell);
            StaticCluster<T> cluster = cells.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(key, cluster);
            }
            cluster.add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<Cluster<T>>(cells.values()));
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Regroups on every camera change, while the real manager regroups only when the zoom
        // level has changed.
        cluster();
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (!(renderer instanceof DefaultClusterRenderer)) {
            return false;
        }
        DefaultClusterRenderer<T> r = (DefaultClusterRenderer<T>) renderer;
        Cluster<T> cluster = r.getCluster(marker);
        if (cluster != null) {
            return clusterClickListener != null && clusterClickListener.onClusterClick(cluster);
        }
        T item = r.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onInfoWindowClick(Marker marker) {
        if (!(renderer instanceof DefaultClusterRenderer)) {
            return;
        }
        DefaultClusterRenderer<T> r = (DefaultClusterRenderer<T>) renderer;
        Cluster<T> cluster = r.getCluster(marker);
        if (cluster != null && clusterInfoWindowClickListener != null) {
            clusterInfoWindowClickListener.onClusterInfoWindowClick(cluster);
        }
        T item = r.getClusterItem(marker);
        if (item != null && itemInfoWindowClickListener != null) {
            itemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    /** A group of items shown at the middle of their positions. */
    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> members = new ArrayList<>();

        void add(T item) {
            members.add(item);
        }

        @Override
        public LatLng getPosition() {
            double lat = 0;
            double lng = 0;
            for (T item : members) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // Places the cluster at the mean latitude and longitude of its items, not at the
            // position of one seed item as the real library's distance algorithm does.
            return new LatLng(lat / members.size(), lng / members.size());
        }

        @Override
        public Collection<T> getItems() {
            return members;
        }

        @Override
        public int getSize() {
            return members.size();
        }
    }
}
