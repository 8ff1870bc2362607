/*
 * Backs an adapter-view list of geocoder results, showing each location's name and reporting taps.
 * setLocations swaps in a new list and notifies observers, and getCount and getItem treat a null
 * list as empty. getView reuses views through a ViewHolder kept in each view's tag. It also
 * attaches a click lambda that passes the row's location to onLocationClick, which calls the
 * listener set by setListener.
 */
package com.teltania.foursquared.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.lib.types.GeocoderLocation;
import com.teltania.foursquared.R;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

import java.util.List;

public class GeocoderLocationAdapter extends BaseAdapter {

    public static final String TAG = GeocoderLocationAdapter.class.getName();

    public interface OnLocationSelectedListener {
        void onLocationSelected(GeocoderLocation location);
    }


    /**
     * Prefers the feature's matched name and falls back to its plain name when that is null or
     * empty. Returns null when the location or its feature is null.
     */
    private static String getLocationName(GeocoderLocation location) {
        String locationName = null;
        if (location != null) {
            final GeocoderLocation.Feature feature = location.getFeature();
            if (feature != null) {
                locationName = feature.getMatchedName();
                if (TextUtils.isEmpty(locationName)) {
                    locationName = feature.getName();
                }
            }
        }
        return locationName;
    }

    static class ViewHolder {

        @BindView(R.id.query) StyledTextViewWithSpans query;
        @BindView(R.id.icon) ImageView icon;

        /**
         * The icon is hidden once, here; holders are built only for newly inflated views, so
         * reused rows keep it hidden.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            icon.setVisibility(View.GONE);
        }
    }

    private final Context context;
    /**
     * Must be set before any row is clicked, because onLocationClick calls it with no null check.
     */
    private OnLocationSelectedListener listener;
    private List<GeocoderLocation> locations;

    public GeocoderLocationAdapter(Context context) {
        this.context = context;
    }

    public void setListener(OnLocationSelectedListener listener) {
        this.listener = listener;
    }

    public void setLocations(List<GeocoderLocation> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (locations != null) ? locations.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null only when no list is set; an index outside a set list reaches List.get and
        // throws.
        return (locations != null) ? locations.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    void onLocationClick(GeocoderLocation geocoderLocation, View v) {
        listener.onLocationSelected(geocoderLocation);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView gets a newly inflated view with a holder stored in its tag, and a
        // reused view gets its holder back from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_newcheckin_venue, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder)convertView.getTag();
        }

        GeocoderLocation location = (GeocoderLocation)getItem(position);
        // A missing name is passed on as null, and both entity arguments are always null here.
        vh.query.setTextAndEntities(getLocationName(location), null, null);
        // Set again on every call, so a reused view reports the location at its current position.
        convertView.setOnClickListener(v -> onLocationClick(location, v));

        return convertView;
    }
}
