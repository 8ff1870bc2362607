/*
 * Shows a menu link and a directions link for a venue. Each tap launches another screen and then
 * tells a MenuAndDirectionsCallback. setVenue shows the menu row and its divider only when the
 * venue has a menu with a type, and it always wires directions. Tap handlers use the venue
 * captured when setVenue ran and call the callback without a null check, so setCallback must be
 * called before any tap.
 */
package com.teltania.foursquared.fragments.simplifiedvenue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixtaren.common.util.VenueIntents;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

public class SimplifiedVenueMenuAndDirectionsView extends RelativeLayout {

    @BindView(R.id.llMenu) LinearLayout llMenu;
    @BindView(R.id.vwDivider) View vwDivider;
    @BindView(R.id.llDirections) LinearLayout llDirections;

    MenuAndDirectionsCallback callback;

    public SimplifiedVenueMenuAndDirectionsView(Context context) {
        this(context, null);
    }

    public SimplifiedVenueMenuAndDirectionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplifiedVenueMenuAndDirectionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.simplified_view_menu_and_directions, this);
        ButterKnife.bind(this);
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setCallback(MenuAndDirectionsCallback cb) {
        this.callback = cb;
    }

    public void setVenue(Venue venue) {
        if (venue != null && venue.getMenu() != null && venue.getMenu().getType() != null) {
            vwDivider.setVisibility(VISIBLE);
            llMenu.setVisibility(VISIBLE);
            llMenu.setOnClickListener(v -> openMenu(venue, v));
        } else {
            vwDivider.setVisibility(GONE);
            llMenu.setVisibility(GONE);
        }
        // Directions are wired outside the menu check, so they stay tappable when the menu row is
        // hidden.
        llDirections.setOnClickListener(v -> openDirections(venue, v));
    }

    void openMenu(Venue venue, View v) {
        String menuUrl = venue.getMenu().getMobileUrl();
        // The suffix test ignores case, so both menu.pdf and menu.PDF qualify. Such URLs become
        // the url query parameter of an embedded document viewer address, so the web view can
        // display them.
        if (menuUrl.toLowerCase().endsWith(".pdf")) {
            menuUrl = Uri.parse("https://docs.google.com/gview?embedded=true")
                    .buildUpon()
                    .appendQueryParameter("url", menuUrl)
                    .build()
                    .toString();
        }

        String venueId = venue.getId();
        String dialogProgress = getContext().getString(R.string.venue_details_progress_launch_menu);
        String venuePageKey = "20160809";
        // Opens the menu URL in a web view screen with a progress message and the venue id. The
        // callback runs only after startActivity returns.
        Intent intent = VenueIntents.buildWebViewIntent(getContext(), dialogProgress, menuUrl, true, false, false, venueId, venuePageKey);
        getContext().startActivity(intent);
        callback.onMenuOpened();
    }

    void openDirections(Venue venue, View v) {
        String params  = "&dirflg=d";
        VenueIntents.launchDirections(getContext(), venue, params);
        callback.onDirectionsOpened();
    }

    /**
     * Tells the host that a menu or directions screen was launched; each method is called right
     * after its launch call.
     */
    public interface MenuAndDirectionsCallback {
        void onMenuOpened();
        void onDirectionsOpened();
    }
}
