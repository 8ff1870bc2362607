/*
 * Shows the detailed justifications of one venue: setJustifications hands the group to the base
 * adapter, and getView reuses or inflates a row for each item. Each row gets the user's name and
 * photo, then a container that is rebuilt with one styled text line per action. Rows are recycled,
 * so every part of a row is reset on each bind, not only when data is present.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixtaren.common.util.UserUtils;
import com.ixtaren.common.widget.BaseListAdapter;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.TextEntitiesAndIcon;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.VenueDetailedJustification;
import com.teltania.foursquared.R;

/**
 * Rows of the detailed justifications of one venue: the user's photo and name, then each of the
 * justification's actions as a line of text with its entities.
 */
public class VenueJustificationAdapter extends BaseListAdapter<VenueDetailedJustification> {

    private String venueId;
    private String venueName;

    public VenueJustificationAdapter(Context context) {
        super(context);
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public void setJustifications(Group<VenueDetailedJustification> justifications) {
        setItems(justifications);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates a new layout; the parent is passed for layout params
        // but the row is not attached to it here.
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.list_item_venue_detailed_justification, parent, false);
        }
        ImageView photo = (ImageView) convertView.findViewById(R.id.ivUserPhoto);
        TextView name = (TextView) convertView.findViewById(R.id.tvUserName);
        LinearLayout actions = (LinearLayout) convertView.findViewById(R.id.llActions);

        VenueDetailedJustification justification = getListItem(position);
        User user = justification.getUser();
        // With no user, the name and photo are cleared so a reused row does not keep the previous
        // person.
        if (user != null) {
            name.setText(UserUtils.getDisplayName(user));
            Glide.with(getContext()).load(user.getPhoto()).into(photo);
        } else {
            name.setText(null);
            photo.setImageDrawable(null);
        }

        // A reused row still holds the lines of its earlier justification; without this they would
        // pile up under the new ones. A null actions group leaves the container empty.
        actions.removeAllViews();
        Group<TextEntitiesAndIcon> lines = justification.getActions();
        if (lines != null) {
            for (TextEntitiesAndIcon line : lines) {
                // Each action gets a new text view, so three actions give three stacked lines; the
                // third argument of setTextAndEntities is passed as null.
                StyledTextViewWithSpans text = new StyledTextViewWithSpans(getContext());
                text.setTextAndEntities(line.getText(), line.getEntities(), null);
                actions.addView(text);
            }
        }
        return convertView;
    }
}
