/*
 * Backs a list of location autocomplete results. Each row shows styled query text and, for venue
 * results that have a photo, an icon loaded with Glide. setOptions supplies the click callback and
 * two flags, setResults replaces the data and refreshes the list, and getView builds or reuses
 * rows. Each row carries its position and a snapshot of its result and flags as keyed view tags,
 * which the shared click listener reads back to call the callback. setOptions must be called
 * before any row is clicked.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.lib.types.LocationAutocompleteResult;
import com.ixtaren.lib.types.Photo;
import com.teltania.foursquared.R;

import java.util.List;

public class LocationAutocompleteResultAdapter extends BaseAdapter {

    public static final String CLASS_NAME = LocationAutocompleteResultAdapter.class.getName();

    private final Context context;
    /**
     * One listener instance is shared by every row; the row's tags identify which result was hit.
     */
    private final View.OnClickListener clickListener = view -> onItemClicked(view);
    private ResultClickListener resultClickListener;
    private boolean showVenues;
    private boolean showAddresses;
    /**
     * May be null, in which case getCount returns 0 and getResult returns null.
     */
    private List<LocationAutocompleteResult> results;

    public LocationAutocompleteResultAdapter(Context context) {
        this.context = context;
    }

    public void setOptions(ResultClickListener resultClickListener, boolean showVenues, boolean showAddresses) {
        this.resultClickListener = resultClickListener;
        this.showVenues = showVenues;
        this.showAddresses = showAddresses;
    }

    public void setResults(List<LocationAutocompleteResult> results) {
        this.results = results;
        // Refreshes attached views after the data is replaced.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated without attaching to the parent, store their holder as the unkeyed
        // tag and get the shared click listener; reused rows recover the holder from that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(2130903299, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LocationAutocompleteResult result = getResult(position);

        // Keyed tags sit beside the holder tag. The flags are captured per row, so a click reports
        // the options in force when the row was last bound.
        convertView.setTag(R.id.query_text, position);
        convertView.setTag(R.id.query, new ResultTag(result, showVenues, showAddresses));
        // Hidden by default because a reused row may still show a previous venue's icon; only
        // venue types with a photo reveal it again.
        holder.icon.setVisibility(View.GONE);
        // The result type must be one of these four strings, since any other value throws.
        switch (result.getType()) {
            case "address": {
                holder.query.setTextAndEntities(result.getText(), result.getEntities(), null);
                break;
            }
            case "geocoder": {
                holder.query.setTextAndEntities(result.getText(), result.getEntities(), null);
                break;
            }
            // Venue types format the venue name into a string resource and pass no entities.
            case "near_venue": {
                    final String venueName = result.getText();
                    String queryTitle = context.getString(2131296757, venueName);
                    holder.query.setTextAndEntities(queryTitle, null, null);
                    final Photo icon = result.getVenuePhoto();
                    if (icon != null) {
                        Glide.with(context).load(icon).into(holder.icon);
                        holder.icon.setVisibility(View.VISIBLE);
                    }
                break;
            }
            case "in_venue": {
                    final String venueName = result.getText();
                    String queryTitle = context.getString(2131296690, venueName);
                    holder.query.setTextAndEntities(queryTitle, null, null);
                    final Photo icon = result.getVenuePhoto();
                    if (icon != null) {
                        Glide.with(context).load(icon).into(holder.icon);
                        holder.icon.setVisibility(View.VISIBLE);
                    }
                break;
            }
            default:
                throw new IllegalStateException("Unhandled type: " + result.getType());
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return results != null ? results.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }

    /**
     * When results is set, a position outside the list throws IndexOutOfBoundsException.
     */
    public LocationAutocompleteResult getResult(int position) {
        return results != null ? results.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Reads the tags set in getView; the position is stored as an Integer and unboxed for the
     * callback.
     */
    void onItemClicked(View view) {
        ResultTag tag = (ResultTag) view.getTag(R.id.query);
        resultClickListener.onResultClicked(tag.result, tag.showVenues, tag.showAddresses, (Integer) view.getTag(R.id.query_text));
    }

    public interface ResultClickListener {
        void onResultClicked(LocationAutocompleteResult result, boolean showVenues, boolean showAddresses, int position);
    }

    /**
     * Per-row snapshot of a result and the two flags at bind time.
     */
    private static class ResultTag {
        private final LocationAutocompleteResult result;
        private final boolean showVenues;
        private final boolean showAddresses;

        ResultTag(LocationAutocompleteResult result, boolean showVenues, boolean showAddresses) {
            this.result = result;
            this.showVenues = showVenues;
            this.showAddresses = showAddresses;
        }
    }

    static class ViewHolder {
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.query) StyledTextViewWithSpans query;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // The icon starts hidden until getView decides whether to show it.
            icon.setVisibility(View.GONE);
        }
    }
}
