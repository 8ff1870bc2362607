/*
 * Shows a check-in passed as a Parcelable intent extra: the user's full name, the venue name, the
 * shout, and the time as a relative span. The user and venue lines are filled and made clickable
 * only when the check-in has them. Tapping the user opens UserDetailsActivity with the user id,
 * and tapping the venue opens the intent built by VenueActivity.createIntentWithSource. Without
 * the extra the screen finishes at once.
 */
package com.teltania.foursquared;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquared.app.AnalyticsActivity;
import com.teltania.foursquared.util.StringFormatters;

/**
 * One check-in: who checked in where and when, with the shout; the venue opens the venue screen,
 * the user the user screen.
 */
public class CheckinDetailsActivity extends AnalyticsActivity {

    public static final String INTENT_EXTRA_CHECKIN_PARCEL = "com.teltania.foursquared.CheckinDetailsActivity.INTENT_EXTRA_CHECKIN_PARCEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_details_activity);

        // The local is final so the click listeners below can use it.
        final Checkin checkin = getIntent().getParcelableExtra(INTENT_EXTRA_CHECKIN_PARCEL);
        if (checkin == null) {
            finish();
            return;
        }

        TextView userText = (TextView) findViewById(R.id.checkinDetailsUser);
        // A check-in without a user leaves this text as the layout sets it, with no click
        // listener.
        if (checkin.getUser() != null) {
            userText.setText(StringFormatters.getUserFullName(checkin.getUser()));
            userText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(CheckinDetailsActivity.this, UserDetailsActivity.class)
                            .putExtra(UserDetailsActivity.EXTRA_USER_ID, checkin.getUser().getId()));
                }
            });
        }

        TextView venueText = (TextView) findViewById(R.id.checkinDetailsVenue);
        // The venue line is handled like the user line: it is filled and clickable only when the
        // check-in has a venue.
        if (checkin.getVenue() != null) {
            venueText.setText(checkin.getVenue().getName());
            venueText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The third argument is passed as null, so no source goes with the venue id.
                    startActivity(VenueActivity.createIntentWithSource(CheckinDetailsActivity.this,
                            checkin.getVenue().getId(), null));
                }
            });
        }

        TextView shoutText = (TextView) findViewById(R.id.checkinDetailsShout);
        shoutText.setText(checkin.getShout());
        // An empty or null shout hides the line instead of leaving a blank gap.
        shoutText.setVisibility(TextUtils.isEmpty(checkin.getShout()) ? View.GONE : View.VISIBLE);

        ((TextView) findViewById(R.id.checkinDetailsTime)).setText(
                StringFormatters.getRelativeTimeSpanString(checkin.getCreatedAt(), this));
    }
}
