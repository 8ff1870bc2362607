package com.teltania.foursquared.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.ixtaren.common.util.ImageLoaderUtils;
import com.ixtaren.lib.types.Venue;
import com.teltania.foursquared.R;

/**
 * Small bindings shared by the venue screens' headers.
 */
public final class VenueViews {

    private VenueViews() {
    }

    /**
     * Shows the header's call action for a venue with a phone number, wired to the listener, and
     * hides it otherwise.
     */
    public static void bindBadges(Venue venue, View header, View.OnClickListener listener) {
        View call = header.findViewById(R.id.venueActionCall);
        if (call == null) {
            return;
        }
        boolean hasPhone = venue.getContact() != null && !TextUtils.isEmpty(venue.getContact().getPhone());
        call.setVisibility(hasPhone ? View.VISIBLE : View.GONE);
        call.setOnClickListener(hasPhone ? listener : null);
    }

    /**
     * The icon for the venue's menu action; white when light is set (for dark backgrounds), else
     * the default tint. Null for a venue without a menu.
     */
    public static Drawable getMenuIcon(Context context, Venue venue, boolean light) {
        if (venue.getMenu() == null) {
            return null;
        }
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_venue_menu).mutate();
        if (light) {
            ImageLoaderUtils.tint(context, android.R.color.white, icon);
        }
        return icon;
    }
}
