/*
 * Binds one venue row of the top-picks list from a TopPickItem: name, neighbourhood, first
 * category, rating badge, photo, justification with face pile, saved state and liked badge. bind
 * also wires three click targets, the row area, the save text and the overflow icon, each to a
 * listener that receives this holder, and then reports the bound item and its position to the
 * TopPicksListener. updateSaved and updateLiked touch only their own views, so they can redraw
 * those parts without a full rebind.
 */
package com.teltania.foursquared.fragments.homepage;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.lib.types.FacePile;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.TopPickItem;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueJustification;
import com.teltania.foursquared.R;
import com.teltania.foursquared.util.DisplayUtils;
import com.teltania.foursquared.util.VenueUtils;
import com.teltania.foursquared.widget.FacePileView;
import com.teltania.foursquared.widget.StyledTextViewWithSpans;

public final class TopPickItemAdapter$TopPickItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.top_pick_venue_name)
    TextView tvVenueName;

    @BindView(R.id.top_pick_venue_rating)
    SquircleImageView ivVenueRating;

    @BindView(R.id.top_pick_venue_neighborhood)
    TextView tvNeighborhood;

    @BindView(R.id.top_pick_venue_category)
    TextView tvCategory;

    @BindView(R.id.top_pick_venue_image)
    ImageView ivVenue;

    @BindView(R.id.venue_save)
    TextView tvSave;

    @BindView(R.id.justification_text)
    StyledTextViewWithSpans tvJustification;

    @BindView(R.id.facepile)
    FacePileView vwFacePile;

    @BindView(R.id.clickable_area)
    View vClickable;

    @BindView(R.id.overflow_icon)
    View ivOverflow;

    @BindView(R.id.top_pick_liked)
    TextView tvLiked;

    public TopPickItemAdapter$TopPickItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final Activity activity, TopPickItem topPickItem, final int position, TopPicksListener listener) {
        final Venue venue = topPickItem.getVenue();


        tvVenueName.setText(venue.getName());
        tvNeighborhood.setText(venue.getLocation().getContextLine());
        // Takes the first category without a check, so each venue is expected to carry at least
        // one category.
        tvCategory.setText(venue.getCategories().get(0).getName());

        // A rating of 0 or less hides the badge instead of drawing an empty one; GONE also gives
        // up the badge's space.
        if (venue.getRating() > 0) {
            AddressFormatter.bindRating(activity, venue, ivVenueRating, 1.0f);
            ivVenueRating.setVisibility(View.VISIBLE);
        } else {
            ivVenueRating.setVisibility(View.GONE);
        }

        Photo photo = topPickItem.getPhoto();
        if (photo != null) {
            // The scale is set before loading because Glide takes the Photo itself as its model. A
            // failed load shows the no-photo drawable, and RESULT keeps the final image in the
            // disk cache.
            photo.setScale(0.75f);
            Glide.with(activity)
                    .load(photo)
                    .error(R.drawable.venue_nophoto_bg)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(ivVenue);
        } else {
            // Clearing first cancels any pending load from an earlier bind of this recycled view,
            // which could otherwise replace the placeholder later.
            Glide.clear(ivVenue);
            ivVenue.setImageResource(R.drawable.venue_nophoto_bg);
        }

        VenueJustification justification = findJustification(topPickItem);
        // Only a forward justification travels with the row click. Any other first justification
        // still appears in the row but is passed to the click listener as null.
        justification = justification != null && justification.isForward() ? justification : null;
        final VenueJustification finalJustification = justification;
        final String resultId = topPickItem.getResultId();
        vClickable.setOnClickListener(new VenueClickListener(this, topPickItem,
                activity, venue, finalJustification, resultId));

        bindJustification(topPickItem);

        // isSaved is read once here and handed to SaveClickListener, so the listener starts from
        // the state shown at bind time.
        boolean isSaved = VenueUtils.isSaved(venue);
        updateSaved(isSaved);
        tvSave.setOnClickListener(new SaveClickListener(this, isSaved, topPickItem, activity, venue));

        updateLiked(topPickItem);

        ivOverflow.setOnClickListener(new OverflowClickListener(this, activity, listener, topPickItem));

        // Called last, after every view and listener is set, so the TopPicksListener sees a fully
        // bound row.
        listener.onItemBound(topPickItem, position);
    }

    void updateLiked(TopPickItem topPickItem) {
        Venue.RateOption rating = topPickItem.getVenue().getVenueRating();
        // Only LIKED shows the badge; null and every other option hide it.
        if (rating != null && rating == Venue.RateOption.LIKED) {
            tvLiked.setVisibility(View.VISIBLE);
        } else {
            tvLiked.setVisibility(View.GONE);
        }
    }

    void updateSaved(boolean isSaved) {
        // Example: true picks the selected icon and the saved text, while false picks the default
        // icon and the save text. The icon sits on the left, with no drawables on the other sides.
        int iconResId = isSaved ? R.drawable.tip_save_icon_selected : R.drawable.tip_save_icon_default;
        int stringResId = isSaved ? R.string.saved : R.string.save;
        tvSave.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        tvSave.setText(stringResId);
    }

    /**
     * Returns the first justification, or null when the item is null, has no list, or has an empty
     * list; entries after index 0 are never examined.
     */
    private VenueJustification findJustification(TopPickItem topPickItem) {
        VenueJustification justification = null;
        if (topPickItem != null
                && topPickItem.getJustifications() != null
                && !topPickItem.getJustifications().isEmpty()) {
            justification = topPickItem.getJustifications().get(0);
        }
        return justification;
    }

    private void bindJustification(TopPickItem topPickItem) {
        VenueJustification justification = findJustification(topPickItem);
        // A top pick without justifications shows neither faces nor text.
        if (justification == null) {
            vwFacePile.setVisibility(View.GONE);
            tvJustification.setVisibility(View.GONE);
            return;
        }
        tvJustification.setVisibility(View.VISIBLE);
        Group<FacePile> users = justification.getUsers();

        // The face pile appears only when the justification names users; the text is shown either
        // way.
        if (users != null && !users.isEmpty()) {
            vwFacePile.setGroupForPhotos(users);
            vwFacePile.setVisibility(View.VISIBLE);
        } else {
            vwFacePile.setVisibility(View.GONE);
        }

        tvJustification.setTextAndEntities(justification.getText(), justification.getEntities(), null);
    }
}
