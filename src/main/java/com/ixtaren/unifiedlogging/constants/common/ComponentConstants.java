/*
 * Holds the strings that name the part of the client a logged action belongs to, again only public
 * static final String compile-time constants with no methods or state, so their literals are
 * copied into each class that reads them. Values are lowercase and hyphen-joined, and many narrow
 * a broader value with a prefix or suffix, e.g. FOOTER "footer" and NOT_HERE_FOOTER
 * "not-here-footer"; String.equals on the broad value does not match the narrower ones.
 */
package com.ixtaren.unifiedlogging.constants.common;

/**
 * Component constants describing what part of the application logical action was associated with
 */
public class ComponentConstants {
    /**
     * DEFAULT is the plain string "default"; this class has no methods, so nothing here applies it
     * when a component is absent.
     */
    public static final String DEFAULT = "default";

    public static final String INTENT = "intent";
    public static final String TOAST = "toast";

    public static final String FOOTER = "footer";
    public static final String HEADER = "header";

    public static final String LIST = "list";
    public static final String MAP = "map";
    /**
     * The field name TAB_HACK differs from its value: the string that appears wherever it is used
     * is "tab".
     */
    public static final String TAB_HACK = "tab";

    public static final String AD = "ad";
    /**
     * The six card values after CARD all end in "-card", so a suffix test on "card" finds them and
     * CARD itself, whereas equals on "card" finds only CARD.
     */
    public static final String CARD = "card";
    public static final String RADAR_CARD = "radar-card";
    public static final String RATE_APP_CARD = "rate-app-card";
    public static final String UPDATE_CARD = "update-card";
    public static final String COMMENT_CARD = "comment-card";
    public static final String BADGE_CARD = "badge-card";
    public static final String INSIGHT_CARD = "insight-card";

    public static final String LOGGED_OUT = "logged-out";
    public static final String QUERY_SUGGESTION = "query-suggestion";

    public static final String PERMISSION = "permission";

    public static final String FILTER_BUCKET = "filter-bucket";

    public static final String CREATED = "created";
    public static final String UNCONFIRMED = "unconfirmed";

    public static final String ONBOARDING = "onboarding";

    /**
     * Upsell components end in "-upsell"; the inline group further down puts "inline-" in front,
     * e.g. INLINE_RATE_UPSELL is "inline-rate-upsell".
     */
    public static final String SIGNUP_UPSELL = "signup-upsell";
    public static final String ANON_UPSELL = "anon-upsell";

    //PHC components
    public static final String PHONE = "phone";
    public static final String PHC = "phc";

    public static final String EDU = "edu";

    //Primary device actions
    public static final String PRIMARY_DEVICE_PROMPT = "primary-device-prompt";

    //Share flyout
    public static final String SHARE_FLYOUT = "share-flyout";
    public static final String NOTE_DIALOG = "note-dialog";

    public static final String NOT_HERE_FOOTER = "not-here-footer";

    public static final String NOTIFICATIONS = "notifications";
    public static final String NOTIFICATIONS_UPSELL = "notifications-upsell";

    public static final String REFRESH_FOOTER = "refresh-footer";

    public static final String INBOX = "inbox";
    public static final String TIP_COUNT = "tip-count";

    public static final String CAMERA = "camera";

    /**
     * USER_COUNT and RATING_COUNT share the "-count" suffix with TIP_COUNT, FOLLOWER_COUNT and
     * FOLLOWING_COUNT.
     */
    public static final String USER_COUNT = "user-count";
    public static final String RATING_COUNT = "rating-count";

    public static final String VENUE = "venue";
    public static final String PERK = "perk";

    public static final String SYNC = "sync";

    public static final String BUY_UPGRADE_BUTTON = "buy-upgrade-button";
    public static final String UPGRADE_UPSELL = "upgrade-upsell";
    /**
     * SAVE ("save"), SAVED ("saved"), SAVED_PLACES ("saved-places") and SAVE_FLYOUT
     * ("save-flyout") are four distinct values; an exact match picks only one.
     */
    public static final String SAVE = "save";
    public static final String SHARE_BUTTON = "share-button";
    public static final String CHECK_IN_BUTTON = "check-in-button";
    public static final String VENUE_HEADER = "venue-header";
    public static final String TRIVIA = "trivia";
    public static final String FEEDBACK = "feedback";

    public static final String FOLLOWS_UPSELL = "follows-upsell";

    /**
     * The ACTIVITY_STREAM_ prefix exists only in the field names: the values start at "carousel"
     * or "bulletin", and CAROUSEL_PAGE below is the different value "carousel-page".
     */
    public static final String ACTIVITY_STREAM_CAROUSEL = "carousel";
    public static final String ACTIVITY_STREAM_BULLETIN = "bulletin";
    public static final String ACTIVITY_STREAM_BULLETIN_HERENOW_GROUP = "bulletin-herenow-group";
    public static final String ACTIVITY_STREAM_BULLETIN_HERENOW_FOF = "bulletin-herenow-fof";

    public static final String RATING_PROMPT = "rating-prompt";
    public static final String USER_SUGGESTION = "user-suggestion";
    public static final String VENUE_SUGGESTION = "venue-suggestion";
    public static final String MULTIPLE_VENUE = "multiple-venue";
    public static final String SWIPE_SECTION = "swipe-section";

    public static final String RATE_APP_DIALOG = "rate-app-dialog";
    public static final String TIPPET = "tippet";
    public static final String NEARBY_VENUE_SUGGESTION = "nearby-venue-suggestion";
    public static final String RECENTLY_VIEWED_VENUE = "recently-viewed-venue";
    public static final String RECENTLY_VIEWED_VENUE_SUGGESTION = "recently-viewed-venue-suggestion";
    public static final String CONTACT_PRE_PERMISSION = "contact-pre-permission";
    public static final String NO_STATS = "no-stats";
    public static final String WITH_STATS = "with-stats";
    public static final String LOCATION_FAILED = "location-failed";
    public static final String LOCATION_DISABLED = "location-disabled";
    public static final String QUERY_REFINEMENT = "query-refinement";

    public static final String RECENT_SEARCHES = "recent-searches";

    public static final String NEW_USER_SURVEY_UPSELL = "new-user-survey-upsell";
    /**
     * BULLETIN_INVITE_FRIENDS also starts with "bulletin", so a prefix test on "bulletin" catches
     * it along with ACTIVITY_STREAM_BULLETIN and the two herenow values.
     */
    public static final String BULLETIN_INVITE_FRIENDS = "bulletin-invite-friends";
    public static final String FULLSCREEN_INVITE_FRIENDS = "fullscreen-invite-friends";
    public static final String FULLSCREEN_INVITE_FRIENDS_DENIED = "fullscreen-invite-friends-denied";

    public static final String ALL = "all";
    // Friend types
    public static final String FRIEND_EXISTING = "friend-existing";
    public static final String FRIEND_NEW = "friend-new";

    public static final String MAP_CONTROL = "map-control";

    //Filters
    public static final String CHECK_IN_PROMPT = "check-in-prompt";
    /**
     * FILTERS ("filters") and FILTER_BUCKET ("filter-bucket") near the top are separate strings,
     * so an equals test on one never matches the other.
     */
    public static final String CHICLET = "chiclet";
    public static final String RECENT = "recent";
    public static final String SAVED = "saved";
    public static final String FILTERS = "filters";

    public static final String MEH = "meh";

    //Profile components
    public static final String LISTS = "lists";
    /**
     * LISTS is "lists", plural, while LIST near the top is "list"; they are different values.
     */
    public static final String PHOTO = "photo";

    public static final String ROBIN_GRIDVIEW_BUCKET = "robin-gridview-bucket";

    public static final String TASTE = "taste";
    public static final String DEFICIENCY_PROMPT = "deficiency-prompt";

    //Null State components
    public static final String NEARBY = "nearby";
    public static final String SAVED_PLACES = "saved-places";
    public static final String HISTORY = "history";
    public static final String LOCAL_CATEGORY = "local-category";
    public static final String RESERVATION = "reservation";
    public static final String DIRECTIONS = "directions";

    //swarm pp
    public static final String SWARM_PP = "swarm-pp";
    public static final String PAGE_FOLLOW_PROMPT = "page-follow-prompt";
    public static final String FOLLOWER_COUNT = "follower-count";
    public static final String FOLLOWING_COUNT = "following-count";
    public static final String RESULT = "result";

    public static final String UBER_CONNECT_UPSELL = "uber-connect-upsell";

    //Tastes
    public static final String TIP = "tip";
    /**
     * LIKE, DISLIKE and UNRATE share this group, while MEH ("meh") sits apart above the profile
     * group; all four are plain words with no suffix.
     */
    public static final String LIKE = "like";
    public static final String DISLIKE = "dislike";
    public static final String UNRATE = "unrate";
    public static final String VIEW_ALL = "view-all";

    /**
     * TIP_PROMPT ("tip-prompt"), TIP ("tip"), TIP_COUNT ("tip-count") and TIPPET ("tippet") are
     * all distinct; "tippet" starts with "tip", so a prefix test on "tip" catches it too.
     */
    public static final String TIP_PROMPT = "tip-prompt";
    public static final String SUMMARY = "summary";
    public static final String SORT_MENU = "sort-menu";

    //Carousel
    public static final String CAROUSEL_PAGE = "carousel-page";

    public static final String TASTES_UPSELL = "tastes-upsell";
    public static final String DRAWER_ITEM = "drawer-item";
    /**
     * TASTE_EMPTY uses the singular "taste", as TASTE does, while TASTES_UPSELL just above uses
     * the plural "tastes".
     */
    public static final String TASTE_EMPTY = "taste-empty";
    public static final String FOLLOWING_EMPTY = "following-empty";
    public static final String INVITE_FRIENDS_LANDING = "invite-friends-landing";


    //following/tastes inline upsell
    public static final String INLINE_FOLLOW_UPSELL = "inline-follow-upsell";
    public static final String INLINE_RATE_UPSELL = "inline-rate-upsell";
    public static final String INLINE_LENSES_UPSELL = "inline-lenses-upsell";
    public static final String INLINE_TASTES_UPSELL = "inline-tastes-upsell";

    public static final String SAVE_FLYOUT = "save-flyout";

    //search
    public static final String SERVER_AUTOCOMPLETE = "server-autocomplete";

    //ratings components
    public static final String RATINGS_UPSELL = "ratings-upsell";
    /**
     * RATING_TOAST is "rating-toast", distinct from TOAST ("toast"); RATINGS_UPSELL uses the
     * plural "ratings", while RATING_PROMPT and RATING_COUNT use "rating".
     */
    public static final String RATING_TOAST = "rating-toast";
}
