package com.teltania.foursquared.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.location.LocationUtils;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueActionsListener;
import com.teltania.foursquared.fragments.simplifiedvenue.VenueRatingView;
import com.teltania.foursquared.util.EntitySpanFactory;
import com.teltania.foursquared.util.VenueUtils;

/**
 * Row of rate, save, tip and optional check-in actions. All taps go through one shared listener
 * keyed by view id.
 */
public class VenueActionsView extends LinearLayout implements VenueRatingView {
    @BindView(R.id.rateOverlay) View rateOverlay;
    @BindView(R.id.saveOverlay) View saveOverlay;
    @BindView(R.id.tipOverlay) View tipOverlay;
    @BindView(R.id.checkinOverlay) View checkinOverlay;
    @BindView(R.id.checkinOverlayDivider) View checkinOverlayDivider;
    @BindView(R.id.tvRate) TextView tvRate;
    @BindView(R.id.tvSave) TextView tvSave;

    private VenueActionsListener listener;

    /**
     * -1 marks that the layout's save text color has not been read yet.
     */
    private int defaultSaveColor = -1;

    public VenueActionsView(Context context) {
        this(context, null);
    }

    public VenueActionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VenueActionsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
        inflate(getContext(), 2130903527, this);
        ButterKnife.bind(this);
    }

    public void bind(Venue venue, VenueActionsListener listener) {
        this.listener = listener;

        // Closed venues hide the whole row, while a null venue still shows it.
        boolean isClosed = venue != null && venue.isClosed();
        if (isClosed) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // Without a venue, the rating, saved state and the rate, save and tip click listeners
            // are never set.
            if (venue != null) {
                setRating(venue.getVenueRating());
                setSaved(VenueUtils.isSaved(venue));

                rateOverlay.setOnClickListener(overlayClickListener);
                saveOverlay.setOnClickListener(overlayClickListener);
                tipOverlay.setOnClickListener(overlayClickListener);
            }

            // && binds tighter than ||. Check-in shows for a venue when check-in is enabled, or
            // whenever the current user has check-in allowed and location is on, with or without a
            // venue.
            if (venue != null && EntitySpanFactory.isCheckinEnabled(getContext()) ||
                    (!CurrentUserHolder.get().isCheckinDisabled() && LocationUtils.isLocationEnabled(getContext()))) {
                if (listener != null) {
                    // Reported each time bind shows the check-in action.
                    listener.onImpression();
                }

                checkinOverlay.setOnClickListener(overlayClickListener);
                checkinOverlay.setVisibility(VISIBLE);
                checkinOverlayDivider.setVisibility(VISIBLE);
            } else {
                checkinOverlay.setVisibility(GONE);
                checkinOverlayDivider.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setRating(Venue.RateOption rating) {
        // Any rating other than LIKED, DISLIKED or MEH, null included, keeps the first icon.
        int imageResource = 2130837597;
        if (rating == Venue.RateOption.LIKED) {
            imageResource = 2130837599;
        } else if (rating == Venue.RateOption.DISLIKED) {
            imageResource = 2130837598;
        } else if (rating == Venue.RateOption.MEH) {
            imageResource = 2130837600;
        }
        tvRate.setCompoundDrawablesWithIntrinsicBounds(0, imageResource, 0, 0);
    }

    @Override
    public void setSaved(boolean saved) {
        // Read once, before any saved state changes the color, so unsaving restores the original
        // color.
        if (defaultSaveColor == -1) {
            defaultSaveColor = tvSave.getTextColors().getDefaultColor();
        }

        if (saved) {
            tvSave.setText(getResources().getString(2131296963));
            tvSave.setTextColor(getResources().getColor(2131689512));
            tvSave.setCompoundDrawablesWithIntrinsicBounds(0, 2130837602, 0, 0);
        } else {
            tvSave.setText(getResources().getString(2131296960));
            tvSave.setTextColor(defaultSaveColor);
            tvSave.setCompoundDrawablesWithIntrinsicBounds(0, 2130837603, 0, 0);
        }
    }

    @Override
    public void setBeenHere(Venue venue) {
        // Not using
    }

    private final View.OnClickListener overlayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Ids not listed are ignored. Each case checks for a null listener because bind may
            // receive null.
            switch (view.getId()) {
                case R.id.checkinOverlay:
                    if (listener != null) {
                        listener.onCheckInClick();
                    }
                    break;
                case R.id.tipOverlay:
                    if (listener != null) {
                        listener.onAddTipClick();
                    }
                    break;
                case R.id.saveOverlay:
                    if (listener != null) {
                        listener.onSaveClick();
                    }
                    break;
                case R.id.rateOverlay:
                    if (listener != null) {
                        listener.onOpinionatorClick();
                    }
                    break;
            }
        }
    };
}
