/*
 * Each method builds one logged action with ActionFactory.build and changes nothing else. The
 * first four offer actions take the caller's location as the view and component, so one offer logs
 * under whichever screen shows it. The sign-in outcomes use the fixed view with SUCCESS as the
 * action type.
 */
package com.ixtaren.common.util.analytics;

import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;

/**
 * The actions logged by the sign-up offer to anonymous users (widget/UserUpsellManager): where the
 * offer showed (the location tag is the view), what the user did with it, and how the sign-in ended.
 */
public final class UpsellActions {

    /**
     * The view for the four sign-in outcomes only; the offer's own actions use the location passed
     * in.
     */
    private static final String VIEW_UPSELL = "anon-upsell";

    private UpsellActions() {
    }

    public static Action upsellShown(String location, String component) {
        return ActionFactory.build(location, null, component, null, ActionConstants.IMPRESSION);
    }

    public static Action upsellClicked(String location, String component) {
        return ActionFactory.build(location, null, component, "signup", ActionConstants.CLICK);
    }

    public static Action upsellDismissed(String location, String component) {
        return ActionFactory.build(location, null, component, "dismiss", ActionConstants.CLICK);
    }

    /**
     * The caller's detail fills the slot that holds "signup" or "dismiss" in the two methods
     * above, so other taps on the offer log under their own name.
     */
    public static Action upsellDetail(String location, String detail, String component) {
        return ActionFactory.build(location, null, component, detail, ActionConstants.CLICK);
    }

    /**
     * Leaves the component null, unlike the other offer actions.
     */
    public static Action upsellSkipped(String location) {
        return ActionFactory.build(location, null, null, "skip", ActionConstants.CLICK);
    }

    public static Action emailLogin() {
        return ActionFactory.build(VIEW_UPSELL, null, "email", "login", ActionConstants.SUCCESS);
    }

    public static Action facebookConnected() {
        return ActionFactory.build(VIEW_UPSELL, null, "facebook", "connect", ActionConstants.SUCCESS);
    }

    public static Action facebookSignup() {
        return ActionFactory.build(VIEW_UPSELL, null, "facebook", "signup", ActionConstants.SUCCESS);
    }

    public static Action anonymousConverted() {
        return ActionFactory.build(VIEW_UPSELL, null, "convert", "signup", ActionConstants.SUCCESS);
    }
}
