package com.usebutton.sdk;

/**
 * What a button is shown for, such as the place a partner action leads to, sent to the partner
 * with the request for an action.
 */
public class ButtonContext {

    private final PlacementContext placementContext;

    public ButtonContext(PlacementContext placementContext) {
        this.placementContext = placementContext;
    }

    /**
     * A context whose end location is the named place.
     */
    public static ButtonContext withEndLocation(String address, double lat, double lng) {
        return new ButtonContext(PlacementContext.of(address, lat, lng));
    }

    public PlacementContext getPlacementContext() {
        return placementContext;
    }

    @Override
    public String toString() {
        return "ButtonContext" + placementContext;
    }
}
