package com.teltania.foursquared.util;

import android.text.TextUtils;

import com.ixtaren.common.util.AddressFormatter;
import com.ixtaren.lib.types.ServiceProvider;
import com.ixtaren.lib.types.Venue;
import com.usebutton.sdk.ButtonContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contexts for the partner buttons of the purchase-path SDK: each leads to the venue's place and
 * names the partner (and its page) that the button is for.
 */
public final class ButtonSdkUtils {

    static final String PROVIDER_OPEN_TABLE = "opentable";

    private ButtonSdkUtils() {
    }

    /**
     * One context per OpenTable reservation provider of the venue.
     */
    public static List<ButtonContext> getOpenTableContexts(Venue venue) {
        return contextsFor(venue, venue.getReservationProviders(), PROVIDER_OPEN_TABLE);
    }

    /**
     * The context of the generic drop-in button: the venue's place, if it has a location.
     */
    public static List<ButtonContext> getDropinContexts(Venue venue) {
        ButtonContext context = forVenue(venue);
        return context != null ? Collections.singletonList(context) : Collections.<ButtonContext>emptyList();
    }

    /**
     * A context ending at the venue, or null for a venue without a location.
     */
    static ButtonContext forVenue(Venue venue) {
        if (venue == null || venue.getLocation() == null) {
            return null;
        }
        String address = AddressFormatter.formatAddress(venue);
        return ButtonContext.withEndLocation(TextUtils.isEmpty(address) ? venue.getName() : address,
                venue.getLocation().getLat(), venue.getLocation().getLng());
    }

    /**
     * One context per provider of the list whose name is providerName (ignoring case); the
     * provider's name and page go along as vendor fields.
     */
    static List<ButtonContext> contextsFor(Venue venue, List<ServiceProvider> providers, String providerName) {
        List<ButtonContext> contexts = new ArrayList<>();
        if (providers == null) {
            return contexts;
        }
        for (ServiceProvider provider : providers) {
            if (provider != null && providerName.equalsIgnoreCase(provider.getName())) {
                ButtonContext context = forVenue(venue);
                if (context == null) {
                    break;
                }
                context.getPlacementContext().addVendorField("name", provider.getName());
                if (!TextUtils.isEmpty(provider.getUrl())) {
                    context.getPlacementContext().addVendorField("url", provider.getUrl());
                }
                contexts.add(context);
            }
        }
        return contexts;
    }
}
