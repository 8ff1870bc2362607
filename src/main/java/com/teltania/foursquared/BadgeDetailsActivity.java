/*
 * Shows a badge received as a Parcelable intent extra: its name as title and heading, its
 * description (or its hint when the description is empty), and its image loaded with Glide.
 * Without the extra the screen closes at once.
 */
package com.teltania.foursquared;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teltania.foursquare.types.Badge;
import com.teltania.foursquare.types.ImageResource;
import com.teltania.foursquared.app.AnalyticsActivity;

/**
 * One badge: its image, name and description, or its hint while it is still locked.
 */
public class BadgeDetailsActivity extends AnalyticsActivity {

    public static final String INTENT_EXTRA_BADGE_PARCEL = "com.teltania.foursquared.BadgeDetailsActivity.INTENT_EXTRA_BADGE_PARCEL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.badge_details_activity);

        Badge badge = getIntent().getParcelableExtra(INTENT_EXTRA_BADGE_PARCEL);
        // With no badge there is nothing to show, so the screen finishes before any view is
        // filled.
        if (badge == null) {
            finish();
            return;
        }
        setTitle(badge.getName());
        ((TextView) findViewById(R.id.badgeDetailsName)).setText(badge.getName());
        ((TextView) findViewById(R.id.badgeDetailsDescription)).setText(
                !TextUtils.isEmpty(badge.getDescription()) ? badge.getDescription() : badge.getHint());

        ImageResource image = badge.getImage();
        // An image with no sizes is skipped, which leaves the image view as the layout sets it.
        if (image != null && image.getSizes() != null && image.getSizes().length > 0) {
            // The largest size the API offers.
            int size = image.getSizes()[image.getSizes().length - 1];
            // The url is the prefix, the size and the name joined. With sizes {57, 114, 300} it
            // becomes prefix + "300" + name.
            Glide.with(this).load(image.getPrefix() + size + image.getName())
                    .into((ImageView) findViewById(R.id.badgeDetailsImage));
        }
    }
}
