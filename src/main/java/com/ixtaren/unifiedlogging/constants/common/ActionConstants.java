/*
 * Holds the strings that name logged client actions, as public static final String fields and
 * nothing else: there are no methods, no instance state and no validation, so a caller can still
 * pass any string where one of these is meant. Each field is a compile-time constant, so the Java
 * compiler copies its literal into every class that reads it, and an edited value reaches those
 * classes only once they are recompiled. Most values are lowercase words joined by hyphens, with
 * some camelCase prefixes such as "pendingCheckin-off".
 */
package com.ixtaren.unifiedlogging.constants.common;

/**
 * Action constants which describe a logical client action in code
 */
public class ActionConstants {

    /**
     * The on/off pattern here recurs below: a base word plus "-on" or "-off", as in PASSIVE_ON
     * ("passive-on") and PUBLIC_FACEBOOK_LINK_OFF ("public-facebook-link-off").
     */
    public static final String STATUS_ON = "status-on";
    public static final String STATUS_OFF = "status-off";
    public static final String BOTTOM_VIEWED_SUGGESTION = "bottom-viewed-suggestion";
    public static final String IMPRESSION = "impression";
    /**
     * PAGE_LOAD is "page-load" with a hyphen, while PAGELOAD further down is "pageload" without
     * one; String.equals treats them as different values, so code matching one will not see the
     * other.
     */
    public static final String PAGE_LOAD = "page-load";
    public static final String CLICK = "click";
    public static final String SCROLL = "scroll";
    public static final String VENUES_TIPS_GROUPINGS_SHOWN = "venues-tips-groupings-shown";
    public static final String INITIAL_CONTENT_LOAD = "initial-content-load";
    public static final String ANDROID_BACK = "android-back";
    public static final String SWARM_OPEN = "swarm-open";
    public static final String LOCATION_SELECTED = "location-selected";
    public static final String LOCATION_REFRESH = "location-refresh";

    public static final String SHOW = "show";
    public static final String CLOSE = "close";
    public static final String RETRY = "retry";

    /**
     * ADVIDEO_DISMISS ("advideo-dismiss") is a separate value from CLOSE ("close"), so an equals
     * test on "close" does not include it.
     */
    public static final String ADVIDEO_PLAY = "advideo-play";
    public static final String ADVIDEO_DISMISS = "advideo-dismiss";

    public static final String ALLOW = "allow";
    public static final String DENY = "deny";
    public static final String ACCEPT = "accept";

    public static final String LONG_PRESS = "long-press";

    public static final String FETCH_MORE = "fetch-more";

    public static final String REFRESH = "refresh";

    public static final String PASSIVE_ON = "passive-on";
    public static final String PASSIVE_OFF = "passive-off";

    public static final String LOGOUT = "logout";
    public static final String APP_SETUP = "app-setup";
    public static final String APP_TERMINATE = "app-terminate";
    public static final String APP_OPEN = "app-open";
    public static final String APP_CRASH = "app-crash";
    public static final String INVALID = "invalid";
    public static final String VALID = "valid";
    public static final String ATTEMPT = "attempt";
    /**
     * SUCCESS is "success", the same text as DetailsConstants.SUCCESS; the two fields are
     * independent, so editing one leaves the other unchanged.
     */
    public static final String SUCCESS = "success";
    public static final String FAIL = "fail";
    /**
     * START has no bare "end" partner in this class; the flows further down pair "-start" with
     * "-end" instead, e.g. LOGIN_START "login-start" with LOGIN_END "login-end".
     */
    public static final String START = "start";

    public static final String CANCEL = "cancel";


    public static final String SCRATCH = "scratch";
    public static final String SELECT = "select";

    public static final String ADD = "add";
    public static final String REMOVE = "remove";

    public static final String BLOCK = "block";
    public static final String UNBLOCK = "unblock";
    public static final String REPORT = "report";

    // Pending Checkins
    public static final String PENDING_CHECKIN_OFF = "pendingCheckin-off";
    /**
     * The camelCase prefix has to be written exactly: String.equals is case-sensitive, so
     * "pendingcheckin-on" would not equal PENDING_CHECKIN_ON.
     */
    public static final String PENDING_CHECKIN_ON = "pendingCheckin-on";

    // Friend Checkins
    public static final String FRIEND_CHECKIN_DELETE = "friendCheckin-delete";

    // Friend Checkin Bouncing/Pings
    public static final String FRIEND_CHECKIN_PING_PENDING = "friendCheckinPing-pending";
    /**
     * All three ping values share the prefix "friendCheckinPing-", and no other value in this
     * class starts with it, so a prefix test on that string selects exactly these three.
     */
    public static final String FRIEND_CHECKIN_PING_CHECKIN = "friendCheckinPing-checkin";
    public static final String FRIEND_CHECKIN_PING_MENTION = "friendCheckinPing-mention";

    // Ratings Game
    public static final String RATINGS_GAME_START = "ratingsGame-start";
    public static final String RATINGS_GAME_END = "ratingsGame-end";

    /**
     * DELETE is the bare "delete", distinct from FRIEND_CHECKIN_DELETE ("friendCheckin-delete")
     * and PLAN_DELETE ("plan-delete").
     */
    public static final String DELETE = "delete";

    // Foursquare 7 Uninstall action
    public static final String FOURSQUARE_SEVEN_UNINSTALL = "foursquareSeven-uninstall";

    /**
     * Here "off" is part of the base name and the last segment is the state, so OFF_4SQ_ADS_OFF
     * reads "off-4sq-ads-off"; the state is after the last hyphen, not the first.
     */
    public static final String OFF_4SQ_ADS_ON ="off-4sq-ads-on";
    public static final String OFF_4SQ_ADS_OFF ="off-4sq-ads-off";

    public static final String PUBLIC_FACEBOOK_LINK_ON = "public-facebook-link-on";
    public static final String PUBLIC_FACEBOOK_LINK_OFF = "public-facebook-link-off";

    // Login Actions
    public static final String LOGIN_START = "login-start";
    /**
     * Method-specific login pairs put the method between "login" and the step, e.g.
     * LOGIN_EMAIL_START is "login-email-start", so a prefix test on "login-start" does not match
     * them.
     */
    public static final String LOGIN_END = "login-end";
    public static final String LOGIN_FACEBOOK_START = "login-facebook-start";
    public static final String LOGIN_FACEBOOK_END = "login-facebook-end";
    public static final String LOGIN_EMAIL_START = "login-email-start";
    public static final String LOGIN_EMAIL_END = "login-email-end";

    // Onboarding Actions
    public static final String ONBOARDING_START = "onboarding-start";
    public static final String ONBOARDING_END = "onboarding-end";
    /**
     * The signup group has five start/end pairs, generic, facebook, email, google and twitter,
     * each joining signup, the method and the step with hyphens, except the generic pair, which
     * has no method word.
     */
    public static final String SIGNUP_START = "signup-start";
    public static final String SIGNUP_END = "signup-end";
    public static final String SIGNUP_FACEBOOK_START = "signup-facebook-start";
    public static final String SIGNUP_FACEBOOK_END = "signup-facebook-end";
    public static final String SIGNUP_EMAIL_START = "signup-email-start";
    public static final String SIGNUP_EMAIL_END = "signup-email-end";
    public static final String SIGNUP_GOOGLE_START = "signup-google-start";
    public static final String SIGNUP_GOOGLE_END = "signup-google-end";
    public static final String SIGNUP_TWITTER_START = "signup-twitter-start";
    public static final String SIGNUP_TWITTER_END = "signup-twitter-end";

    // Follow Actions
    public static final String ADD_FRIENDS_START = "addFriends-start";
    public static final String ADD_FRIENDS_END = "addFriends-end";


    //Facebook auth actions
    public static final String FACEBOOK_AUTH_START = "facebook-auth-start";
    public static final String FACEBOOK_AUTH_END = "facebook-auth-end";
    public static final String FACEBOOK_AUTH_ERROR = "facebook-auth-error";
    public static final String FACEBOOK_CANCELED = "facebook-canceled";
    /**
     * The field name says PERMISSION but the value is "facebook-permissions-denied", plural, so
     * literal matching has to use the value.
     */
    public static final String FACEBOOK_PERMISSION_DENIED = "facebook-permissions-denied";
    public static final String SIGNUP_FACEBOOK_FALLTHROUGH = "signup-facebook-fallthrough";
    public static final String SIGNUP_FACEBOOK_MISSINGFIELDS = "signup-facebook-missingfields";
    public static final String SIGNUP_PHONE_FALLTHROUGH = "signup-phone-fallthrough";

    //Email auth actions
    public static final String EMAIL_AUTH_START = "email-auth-start";
    /**
     * Email auth has only start and end values here, while the Facebook and Google auth groups
     * also carry an error value.
     */
    public static final String EMAIL_AUTH_END = "email-auth-end";

    //Google auth actions
    public static final String GOOGLE_AUTH_START = "google-auth-start";
    public static final String GOOGLE_AUTH_END = "google-auth-end";
    public static final String GOOGLE_AUTH_ERROR = "google-auth-error";
    /**
     * GOOGLE_AUTH_FALLTHROUGH is "google-auth-fallthrough", whereas the Facebook counterpart is
     * "signup-facebook-fallthrough", so the two fallthrough values share no prefix.
     */
    public static final String GOOGLE_AUTH_FALLTHROUGH = "google-auth-fallthrough";

    public static final String PASSWORD_FALLBACK = "password-fallback";
    public static final String CORTANA_REFERRAL_ID = "cortana";

    public static final String FEATURES = "features";

    public static final String PAGELOAD = "pageload";

    public static final String ZOOM = "zoom";
    public static final String PAN = "pan";
    public static final String DRAG = "drag";
    /**
     * SWIPE is "swipe" with no direction; the directional values below are separate strings, so an
     * equals test on "swipe" does not include "swipe-up".
     */
    public static final String SWIPE = "swipe";

    public static final String SHARE_END = "share-end";

    public static final String WEB_OPEN = "web-open";

    public static final String WIDGET_OPEN = "widget-open";

    public static final String SWIPE_FORWARD = "swipe-forward";
    public static final String SWIPE_UP = "swipe-up";
    public static final String SWIPE_DOWN = "swipe-down";
    public static final String SWIPE_BACKWARD = "swipe-backward";

    public static final String OPT_IN = "opt-in";
    public static final String OPT_OUT = "opt-out";

    public static final String TIMEOUT = "timeout";

    //Plan stream related
    public static final String PLAN_ADD = "plan-add";
    /**
     * Plan values join "plan-" to a camelCase verb, e.g. "plan-commentDelete" and "plan-rsvpYes";
     * the four RSVP values are yes, no, none and seen.
     */
    public static final String PLAN_COMMENT = "plan-comment";
    public static final String PLAN_COMMENT_DELETE = "plan-commentDelete";
    public static final String PLAN_DELETE = "plan-delete";
    public static final String PLAN_HI = "plan-hi";
    public static final String PLAN_PHOTO = "plan-photo";
    public static final String PLAN_RSVP_NO = "plan-rsvpNo";
    public static final String PLAN_RSVP_NONE = "plan-rsvpNone";
    public static final String PLAN_RSVP_SEEN = "plan-rsvpSeen";
    public static final String PLAN_RSVP_YES = "plan-rsvpYes";

    //3D Touch action
    public static final String ThreeD_TOUCH = "3d-touch";

    public static final String LOAD = "load";
    public static final String ENROLL = "enroll";

    public static final String ENABLE = "enable";
    public static final String DISABLE = "disable";
    /**
     * PILGRIM_RESTART_FAILURE ends in "-failure", not the "fail" of FAIL, so String.equals on
     * "fail" does not match it.
     */
    public static final String PILGRIM_RESTART_FAILURE = "pilgrim-restart-failure";
}
