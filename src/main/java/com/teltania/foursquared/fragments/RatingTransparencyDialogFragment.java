/*
 * Shows a frameless, transparent dialog that explains a venue's rating, using the Venue parcelable
 * passed under EXTRA_VENUE. onCreate sets the style, and onCreateView inflates the layout and
 * binds its views with ButterKnife. onActivityCreated runs after both: it colors and fills those
 * views and starts the slider and bar graph animations. When the venue has no rating detail, only
 * setToDismiss is called and the views keep their layout defaults.
 */
package com.teltania.foursquared.fragments;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindInt;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.view.FadeableSwipeableLayout;
import com.ixtaren.common.widget.SquircleImageView;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.feature.venuepicker.R;
import com.teltania.foursquared.widget.RatingBarGraphView;
import com.teltania.foursquared.widget.RatingSliderView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.common.util.RatingUtils;

public class RatingTransparencyDialogFragment extends DialogFragment {

    /**
     * Resource integer passed to both startAnimation calls, so the slider and the graph start with
     * the same delay.
     */
    @BindInt(R.integer.animationDelay)
    int animationDelay;

    @BindView(R.id.llMain)
    LinearLayout llMain;
    @BindView(R.id.sivFgRating)
    SquircleImageView sivFgRating;
    @BindView(R.id.rbgvBarGraph)
    RatingBarGraphView rbgvBarGraph;
    @BindView(R.id.rsvRatingSlider)
    RatingSliderView rsvRatingSlider;
    @BindView(R.id.vRoot)
    FadeableSwipeableLayout vRoot;
    @BindView(R.id.vTopBar)
    View vTopBar;
    @BindView(R.id.tvSubtitle)
    TextView tvSubtitle;
    @BindView(R.id.tvExplanation)
    TextView tvExplanation;
    @BindView(R.id.tvFooter)
    TextView tvFooter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vRoot.setToDismiss(getDialog());

        // The arguments must hold a Venue under EXTRA_VENUE, because it is used without a null
        // check.
        Venue venue = getArguments().getParcelable("EXTRA_VENUE");

        if (venue.getRatingDetail() != null) {
            int richColor = AddressFormatter.getRatingColor(getContext(), venue.getRating());
            // Blends 5% of the way from white toward the rating color. The resulting pale tint is
            // used for the card background, the image border and the bar graph, while the top bar
            // gets the full color.
            int washedColor = (int) new ArgbEvaluator().evaluate(0.05f, Color.WHITE, richColor);

            // MULTIPLY scales the background's own colors by the pale tint, so white areas take on
            // the tint.
            llMain.getBackground().setColorFilter(washedColor, PorterDuff.Mode.MULTIPLY);
            RatingUtils.bindRatingImage(getContext(), venue, sivFgRating);
            sivFgRating.setBorderStrokeColor(washedColor);

            ((GradientDrawable) vTopBar.getBackground()).setColor(richColor);

            tvSubtitle.setText(venue.getRatingDetail().getHeader());
            tvExplanation.setText(venue.getRatingDetail().getExplanation());

            // LONG date style in the default locale, set to UTC so a given timestamp shows the
            // same calendar day on every device. The seconds from getCreatedAt are multiplied by
            // 1000L into long milliseconds, for example 1,500,000,000 becomes 1,500,000,000,000.
            DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // created-at is in seconds
            String dateString = dateFormat.format(venue.getCreatedAt() * 1000L);
            tvFooter.setText(getResources().getString(R.string.rating_transparency_footer, dateString));

            // Both views get the venue before their animations start.
            rsvRatingSlider.setVenue(venue);
            rbgvBarGraph.bindVenue(venue, washedColor);
            rsvRatingSlider.startAnimation(animationDelay);
            rbgvBarGraph.startAnimation(animationDelay);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-frame transparent theme applies
        // to it.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TransparentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bi_dialog_rating_transparency, container, false);

        // Fills every @BindView field before onActivityCreated reads them.
        ButterKnife.bind(this, view);

        return view;
    }
}
