/*
 * Each partner's purchase-path buttons are gated by its own feature flag, read afresh on every
 * call, so results can change while the app runs. The context builders return an empty list while
 * a partner's flag is off; otherwise they hand ButtonSdkUtils the venue's provider list for that
 * category together with the partner's key. Orders are the only category that combines two
 * partners: the delivery contexts of each enabled partner are joined into one list. Checkout is
 * separate, with its own flag and a single nullable context instead of a list.
 */
package com.teltania.foursquared.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.ixtaren.common.global.FeatureFlags;
import com.ixtaren.lib.types.ServiceProvider;
import com.ixtaren.lib.types.Venue;
import com.usebutton.sdk.ButtonContext;
import com.teltania.foursquared.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Partners of the venue details screen. A partner that is enabled (by its feature flag) is
 * offered through a purchase-path button instead of a plain link row, so its provider rows are
 * left out and its button contexts are built.
 */
public final class PartnerUtils {

    private PartnerUtils() {
    }

    public static boolean isOpenTableEnabled() {
        return FeatureFlags.isEnabled("partnerButtonOpenTable");
    }

    public static boolean isQuandooEnabled() {
        return FeatureFlags.isEnabled("partnerButtonQuandoo");
    }

    public static boolean isDeliveryDotComEnabled() {
        return FeatureFlags.isEnabled("partnerButtonDeliveryDotCom");
    }

    public static boolean isDeliveryHeroEnabled() {
        return FeatureFlags.isEnabled("partnerButtonDeliveryHero");
    }

    public static boolean isTicketmasterEnabled() {
        return FeatureFlags.isEnabled("partnerButtonTicketmaster");
    }

    public static boolean isGrouponEnabled() {
        return FeatureFlags.isEnabled("partnerButtonGroupon");
    }

    /**
     * The icon of a provider row.
     */
    public static Drawable providerIcon(Context context, ServiceProvider provider) {
        // The same generic partner drawable is returned for every provider, whatever provider is
        // passed.
        return ContextCompat.getDrawable(context, R.drawable.ic_partner_provider);
    }

    /**
     * The checkout button's context: the venue's place while checkout is enabled, else null.
     */
    public static ButtonContext getButtonContext(Venue venue) {
        // Checkout has its own flag, apart from the per-partner flags, so callers must handle the
        // null returned while it is off.
        return FeatureFlags.isEnabled("partnerButtonCheckout") ? ButtonSdkUtils.forVenue(venue) : null;
    }

    public static List<ButtonContext> openTableContexts(Venue venue) {
        // When off, this is the shared immutable empty list, so callers must not add to it; the
        // same holds for the reserve, wallet and gift lists.
        return isOpenTableEnabled() ? ButtonSdkUtils.getOpenTableContexts(venue) : Collections.<ButtonContext>emptyList();
    }

    public static List<ButtonContext> reserveContexts(Venue venue) {
        return isQuandooEnabled()
                ? ButtonSdkUtils.contextsFor(venue, venue.getReservationProviders(), "quandoo")
                : Collections.<ButtonContext>emptyList();
    }

    public static List<ButtonContext> orderContexts(Venue venue) {
        // A fresh mutable list, so both delivery partners can add to it; with both flags on, the
        // first partner's contexts come before the second's, both built from the same delivery
        // providers.
        List<ButtonContext> contexts = new ArrayList<>();
        if (isDeliveryDotComEnabled()) {
            contexts.addAll(ButtonSdkUtils.contextsFor(venue, venue.getDeliveryProviders(), "deliverydotcom"));
        }
        if (isDeliveryHeroEnabled()) {
            contexts.addAll(ButtonSdkUtils.contextsFor(venue, venue.getDeliveryProviders(), "deliveryhero"));
        }
        return contexts;
    }

    public static List<ButtonContext> walletContexts(Venue venue) {
        // Ticket providers feed the wallet category under the key "tm".
        return isTicketmasterEnabled()
                ? ButtonSdkUtils.contextsFor(venue, venue.getTicketProviders(), "tm")
                : Collections.<ButtonContext>emptyList();
    }

    public static List<ButtonContext> giftContexts(Venue venue) {
        return isGrouponEnabled()
                ? ButtonSdkUtils.contextsFor(venue, venue.getSpecialProviders(), "groupon")
                : Collections.<ButtonContext>emptyList();
    }
}
