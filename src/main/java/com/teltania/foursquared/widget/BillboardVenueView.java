/*
 * Shows one ranked venue row in a billboard list. bind copies a Share's position, venue name,
 * context line, category and rank movement into views inflated from merge_billboard_venue, and
 * wires the overlay's clicks to a ShareClickListener. Views and colors are injected by ButterKnife
 * in the three-argument constructor. The other two constructors delegate to it, so every field is
 * set before bind can run. The movement area shows either an arrow with a colored number or label,
 * or the separate no-change text, never both.
 */
package com.teltania.foursquared.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.widget.ImpressionFrameLayout;
import com.ixtaren.common.widget.OverlayLinearLayout;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

public class BillboardVenueView extends ImpressionFrameLayout {

    //region Views

    @BindView(R.id.tvIndex)
    TextView tvIndex;

    @BindView(R.id.ivRatingIcon)
    ImageView ivRatingIcon;

    @BindView(R.id.tvRatingLabel)
    TextView tvRatingLabel;

    @BindView(R.id.tvVenueName)
    TextView tvVenueName;

    @BindView(R.id.tvVenueNeighborhood)
    TextView tvVenueNeighborhood;

    @BindView(R.id.tvVenueCategory)
    TextView tvVenueCategory;

    @BindView(R.id.tvNoDelta)
    TextView tvNoDelta;

    @BindView(R.id.orlBillboardOverlay)
    OverlayLinearLayout orlBillboardOverlay;

    //endregion

    //region Resources

    @BindColor(R.color.batman_green)
    int batmanGreen;

    @BindColor(R.color.batman_medium_grey)
    int batmanMediumGrey;

    //endregion

    //region Lifecycle

    public BillboardVenueView(Context context) {
        this(context, null);
    }

    public BillboardVenueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BillboardVenueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before ButterKnife.bind, because the binding
        // looks up tvIndex and the other views among this view's children.
        inflate(context, R.layout.merge_billboard_venue, this);
        ButterKnife.bind(this);
    }

    //endregion

    //region Binding

    public void bind(Share share, final ShareClickListener listener) {
        if (share == null) return;
        // The share index is zero-based and the label is one-based, so index 0 shows "1" and index
        // 9 shows "10".
        tvIndex.setText(String.valueOf(share.getIndex() + 1));

        Venue venue = share.getVenue();

        // Set the venue's name.
        tvVenueName.setText(venue.getName());
        // Set the venue's context line.
        if (venue.getLocation() != null &&
                !TextUtils.isEmpty(venue.getLocation().getContextLine())) {
            tvVenueNeighborhood.setText(venue.getLocation().getContextLine().trim());
        } else {
            // Clearing the text matters when bind is called again on the same view. Otherwise the
            // previous venue's context line would stay.
            tvVenueNeighborhood.setText("");
        }
        // Set the venue's primary category name.
        if (venue.getPrimaryCategory() != null &&
                !TextUtils.isEmpty(venue.getPrimaryCategory().getName())) {
            tvVenueCategory.setText(venue.getPrimaryCategory().getName().trim());
        } else {
            // Same reason as the context line: an empty category must not leave the previous
            // venue's category on screen.
            tvVenueCategory.setText("");
        }
        // Set the venue's rating label & icon.
        if (share.isNew()) {
            ivRatingIcon.setBackgroundResource(R.drawable.ic_up_arrow_dark_short_12dp);
            ivRatingIcon.setVisibility(View.VISIBLE);
            tvRatingLabel.setText(R.string.billboard_venue_cell_tv_rating_new_label);
            tvRatingLabel.setTextColor(batmanGreen);
            tvRatingLabel.setVisibility(View.VISIBLE);
            tvNoDelta.setVisibility(View.GONE);
        }
        else {
            // A positive delta means the venue moved up. For example, delta 3 shows the up arrow
            // and "3" in green, and delta -2 shows the down arrow and "2" in medium grey, since
            // the arrow carries the sign. Delta 0 hides both and shows tvNoDelta.
            int orderDelta = share.getOrderDelta();
            if (orderDelta > 0) {
                ivRatingIcon.setBackgroundResource(R.drawable.ic_up_arrow_dark_short_12dp);
                ivRatingIcon.setVisibility(View.VISIBLE);
                tvRatingLabel.setText(String.valueOf(orderDelta));
                tvRatingLabel.setTextColor(batmanGreen);
                tvRatingLabel.setVisibility(View.VISIBLE);
                tvNoDelta.setVisibility(View.GONE);
            }
            else if (orderDelta < 0) {
                ivRatingIcon.setBackgroundResource(R.drawable.ic_down_arrow_dark_short_12dp);
                ivRatingIcon.setVisibility(View.VISIBLE);
                tvRatingLabel.setText(String.valueOf(Math.abs(orderDelta)));
                tvRatingLabel.setTextColor(batmanMediumGrey);
                tvRatingLabel.setVisibility(View.VISIBLE);
                tvNoDelta.setVisibility(View.GONE);
            }
            else if (orderDelta == 0) {
                ivRatingIcon.setVisibility(View.GONE);
                tvRatingLabel.setVisibility(View.GONE);
                tvNoDelta.setVisibility(View.VISIBLE);
            }
        }
        // Set the click listener.
        if (listener != null) {
            // The lambda captures this share, so each bind with a listener replaces the overlay's
            // handler with one for the latest share.
            orlBillboardOverlay.setOnClickListener(view -> listener.onShareClick(share));
        }
    }

    //endregion

    //region Listeners

    public static abstract class ShareClickListener {
        /**
         * The default body does nothing. Subclasses override it to react to a tap on the row
         * overlay.
         */
        public void onShareClick(Share share) {}
    }

    //endregion
}
