/*
 * Binds VenueJustification items into recycled list rows that show an icon, styled text with
 * entity spans and an optional face pile of users, and reports row events to a
 * JustificationListener. getView tags each row's content view with its position so the one shared
 * click listener can map a tap back to an item. getView also records shown positions so
 * onItemViewed fires once per position for this adapter. Only the last row hides its divider.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.VenueJustification;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.EntitySpanFactory;

import java.util.HashSet;
import java.util.Set;

public class VenueJustificationListAdapter extends BaseListAdapter<VenueJustification> {
    public VenueJustificationListAdapter(Context context, JustificationListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Holds a row's views, found once by ButterKnife when the row is inflated and then reused
     * through the row's tag.
     */
    static final class ViewHolder {
        @BindView(R.id.divider) View divider;
        @BindView(R.id.content) ViewGroup content;
        @BindView(R.id.icon) ImageView icon;
        @BindView(R.id.text) StyledTextViewWithSpans text;
        @BindView(R.id.photoStrip) FacePileView<FacePile> photoStrip;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface JustificationListener {
        void onItemViewed(int position, VenueJustification justification);
        void onItemClicked(int position, VenueJustification justification);
    }

    private final JustificationListener listener;
    /**
     * Positions already reported through onItemViewed. A position stays here for the adapter's
     * lifetime, so scrolling back to it reports nothing.
     */
    private final Set<Integer> shownPositions = new HashSet<>();
    /**
     * Shared by all rows: it reads the position tag set in getView and ignores positions at or
     * past the current item count, which can happen if the list shrank after the row was bound.
     */
    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.venueJustificationPosition);
            if (position < getItems().size()) {
                listener.onItemClicked(position, getListItem(position));
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a fresh row, which is inflated without attaching and keeps its
        // holder in the row tag; a recycled row gets its holder back from that tag.
        if (convertView == null) {
            convertView =
                    getInflater().inflate(R.layout.view_venue_justification_list_item, parent,
                            false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag is reset on every bind because a recycled row may now show a different position.
        holder.content.setTag(R.id.venueJustificationPosition, position);
        final VenueJustification justification = getListItem(position);
        Glide.with(getContext()).load(justification.getIcon()).into(holder.icon);
        // Only items with a target get the card background; for the rest, resource id 0 clears the
        // background.
        if (justification.getTarget() != null) {
            holder.content.setClickable(true);
            holder.content.setBackgroundResource(R.drawable.card_list_item_background);
        } else {
            holder.content.setClickable(false);
            holder.content.setBackgroundResource(0);
        }
        holder.content.setOnClickListener(contentClickListener);
        holder.text.setTextAndEntities(justification.getText(), justification.getEntities(), EntitySpanFactory
                .create());
        Group<FacePile> users = justification.getUsers();
        // A null or empty user group hides the strip with GONE, so it takes no space.
        if (users != null && !users.isEmpty()) {
            holder.photoStrip.setGroupForPhotos(users);
            holder.photoStrip.setVisibility(View.VISIBLE);
        } else {
            holder.photoStrip.setVisibility(View.GONE);
        }

        if (!shownPositions.contains(position)) {
            listener.onItemViewed(position, justification);
            shownPositions.add(position);
        }

        // E.g. with 3 items, position 2 hides the divider and positions 0 and 1 show it.
        if (position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
