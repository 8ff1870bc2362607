package com.teltania.foursquared.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixtaren.lib.types.ServiceProvider;
import com.ixtaren.lib.types.Venue;

import java.util.List;

/**
 * The partner providers of a venue as the venue header shows them (small icons).
 */
public final class VenueProviders {

    private VenueProviders() {
    }

    /**
     * OpenTable is offered through its partner button.
     */
    public static boolean isOpenTableAvailable() {
        return PartnerUtils.isOpenTableEnabled();
    }

    /**
     * The ticket provider is left out while tickets go through their partner button.
     */
    public static boolean shouldHideTicketProvider() {
        return PartnerUtils.isTicketmasterEnabled();
    }

    public static Drawable getProviderIcon(Context context, ServiceProvider provider) {
        return PartnerUtils.providerIcon(context, provider);
    }

    /**
     * The venue's first special offer, or null when it has none.
     */
    public static ServiceProvider getOffer(Venue venue) {
        List<ServiceProvider> specials = venue.getSpecialProviders();
        return specials != null && !specials.isEmpty() ? specials.get(0) : null;
    }
}
