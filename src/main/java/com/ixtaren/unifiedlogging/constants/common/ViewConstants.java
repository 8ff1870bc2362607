/*
 * Supplies public static final String constants and has no methods or state, so it only groups
 * literals under one class name. Most values are lowercase words joined by hyphens. Many follow
 * the pattern of the field name lower-cased with underscores turned into hyphens, but a fair
 * number differ, so a value should never be rebuilt from a field name. Fields sit in rough
 * alphabetical order and often share a family prefix such as BATMAN_, ROBIN_, SU_ or SWARM_. As
 * compile-time constants, the values are inlined into referencing classes, so an edited value
 * takes effect there only after those classes are recompiled.
 */
package com.ixtaren.unifiedlogging.constants.common;

public class ViewConstants {
    public static final String ABOUT = "about";
    public static final String ABOUT_COMMUNITY = "about-community";
    public static final String ABOUT_CONTACT = "about-contact";
    public static final String ABOUT_LOGOS = "about-logos";
    public static final String ABOUT_PHOTOS = "about-photos";
    public static final String ABOUT_SECURITY = "about-security";
    public static final String ABOUT_TEAM = "about-team";
    public static final String ACTIVITY_STREAM = "activity-stream";
    public static final String ADD_FRIENDS = "add-friends";
    public static final String ADD_FRIENDS_EXISTING = "add-friends-existing";
    public static final String ADD_FRIENDS_FACEBOOK = "add-friends-facebook";
    public static final String ADD_FRIENDS_PHONEBOOK = "add-friends-phonebook";
    public static final String ADD_FRIENDS_SEARCH = "add-friends-search";
    public static final String ADD_FRIENDS_SIGNUP = "add-friends-signup";
    public static final String ADD_FRIENDS_TWITTER = "add-friends-twitter";
    public static final String ADD_NOTE = "add-note";
    public static final String ADD_PEOPLE = "add-people";
    public static final String ADD_TASTES = "add-tastes";
    public static final String ADD_TO_LIST = "add-to-list";
    public static final String ANON_POPUP = "anon-popup";
    public static final String ANON_PROFILE = "anon-profile";
    public static final String ANON_SIGNUP_FORM = "anon-signup-form";
    public static final String BADGE = "badge";
    public static final String BADGES = "badges";
    public static final String BADGE_UNLOCK = "badge-unlock";
    /**
     * Each field in this group has a value beginning with "batman". Some of them squeeze words
     * together that the name keeps apart: BATMAN_LIST_REPO is "batman-listrepo" and
     * BATMAN_TOP_PICKS is "batman-toppicks". BATMAN_TIP gains a "-detail" ending.
     */
    public static final String BATMAN = "batman";
    public static final String BATMAN_ALL_INTENTS = "batman-all-intents";
    public static final String BATMAN_BLOCKING = "batman-blocking";
    public static final String BATMAN_DISCOVERY = "batman-discovery";
    public static final String BATMAN_EXPLORE = "batman-explore";
    public static final String BATMAN_FILTER = "batman-filter";
    public static final String BATMAN_GET_SWARM_NOTIFICATION = "batman-get-swarm-notification";
    public static final String BATMAN_HERE = "batman-here";
    public static final String BATMAN_HERE_ALT = "batman-here-alt";
    public static final String BATMAN_HERE_SEARCH = "batman-here-search";
    public static final String BATMAN_HISTORY = "batman-history";
    public static final String BATMAN_LIST = "batman-list";
    public static final String BATMAN_LIST_REPO = "batman-listrepo";
    public static final String BATMAN_ME = "batman-me";
    public static final String BATMAN_NOTIFICATION = "batman-notification";
    public static final String BATMAN_ONBOARDING = "batman-onboarding";
    /**
     * Field order has no effect on any value, so this entry standing outside alphabetical order
     * changes nothing for code that reads it by name.
     */
    public static final String BATMAN_DISCOVERY_MAP = "batman-discovery-map";
    public static final String BATMAN_OPINIONATOR = "batman-opinionator";
    public static final String BATMAN_PROFILE = "batman-profile";
    public static final String BATMAN_PROFILE_SELF = "batman-profile-self";
    public static final String BATMAN_SEARCH = "batman-search";
    public static final String BATMAN_SOCIAL_DETAILS_PAGE = "batman-social-details-page";
    /**
     * Equal to TIP below and to VenuePageSourceConstants.VENUEPAGE_SOURCE_TIP_DETAIL, so a string
     * comparison treats all three as one. Since Java interns identical string literals, all three
     * also refer to the same String object.
     */
    public static final String BATMAN_TIP = "batman-tip-detail";
    public static final String BATMAN_TOP_PICKS = "batman-toppicks";
    public static final String BATMAN_TOP_PICKS_STANDALONE = "batman-toppicks-standalone";
    public static final String BATMAN_VENUE_PAGE = "batman-venue-page";
    public static final String BATMAN_VENUE_TIPS = "batman-venue-tips";
    public static final String BEST_OF = "best-of";
    public static final String BEST_OF_DIRECTORY = "best-of-directory";
    /**
     * The value carries a "-detail" suffix that the name lacks, as do TIP, UPDATE and VENUE
     * further down. Searching values for "checkin" alone also matches the other CHECKIN_ fields
     * and PENDING_CHECKIN's differently written value does not match at all.
     */
    public static final String CHECKIN = "checkin-detail";
    public static final String CHECKIN_COMPOSE = "checkin-compose";
    public static final String CHECKIN_FLOW = "checkin-flow";
    public static final String CHECKIN_HIJACK_ALLOW_CHECKIN = "checkin-hijack-allow-checkin";
    public static final String CHECKIN_HIJACK_BLOCK_CHECKIN = "checkin-hijack-block-checkin";
    public static final String CITY = "city";
    public static final String CITY_DIRECTORY = "city-directory";
    public static final String CREATE_SPECIAL_PAGE = "create-special-page";
    public static final String DEVICE = "device";
    /**
     * The value adds the word "user", which the field name does not contain: "device-user-profile"
     * rather than "device-profile".
     */
    public static final String DEVICE_PROFILE = "device-user-profile";
    public static final String DOWNLOAD = "download";
    public static final String DRAWER = "drawer";
    public static final String EXPERIMENT = "experiment";
    public static final String EXPERTISE = "expertise";
    public static final String EXPERTISE_TIPS = "expertise-tips";
    public static final String EXPLORE = "explore";
    public static final String FACEBOOK_DIALOG = "facebook-dialog";
    public static final String FACEBOOK_PAGES = "facebook-pages";
    public static final String FOLLOWERS = "followers";
    public static final String FOLLOWING = "following";
    public static final String FRIEND_REQUESTS = "friend-requests";
    public static final String GAME_TAB_OTHER = "game-tab-other";
    public static final String GAME_TAB_SELF = "game-tab-self";
    /**
     * Its value belongs to the "robin-" family even though the field name has no ROBIN_ prefix.
     * Grouping fields by name prefix therefore misses it, while grouping by value prefix includes
     * it.
     */
    public static final String HISTORICAL_CHECKINS = "robin-historical-checkins";
    /**
     * HISTORY, HOMEPAGE and NOTIFICATIONS share their exact strings with the like-named
     * VenuePageSourceConstants fields. A value alone does not show which of the two classes
     * supplied it.
     */
    public static final String HISTORY = "history";
    public static final String HOMEPAGE = "homepage";
    public static final String LEADERBOARD_EDU = "leaderboard-edu";
    public static final String LEADERBOARD_TAB_OTHER = "leaderboard-tab-other";
    public static final String LEADERBOARD_TAB_SELF = "leaderboard-tab-self";
    public static final String LEGACY_BADGE_GALLERY = "legacy-badge-gallery";
    public static final String LIST = "list";
    public static final String LISTS = "lists";
    public static final String LIST_EDIT = "list-edit";
    public static final String LIST_MAP = "list-map";
    public static final String LOCATION_PICKER = "location-picker";
    public static final String LOCATION_SETTINGS = "location-settings";
    public static final String LOGIN = "login";
    public static final String LOGIN_PHONE = "login-phone";
    public static final String LOGIN_WITH_EMAIL = "login-with-email";
    public static final String MANAGE_FOLLOWERS = "manage-followers";
    public static final String MANAGE_FOLLOWING = "manage-following";
    public static final String MANAGE_FRIENDS = "manage-friends";
    public static final String MANAGE_FRIEND_REQUESTS = "manage-friend-requests";
    public static final String MAYOR_TAB_OTHER = "mayor-tab-other";
    public static final String MAYOR_TAB_SELF = "mayor-tab-self";
    public static final String MERCHANT_DASHBOARD = "merchant-dashboard";
    public static final String MERCHANT_SPECIALS = "merchant-specials";
    public static final String MERCHANT_TOOLS = "merchant-tools";
    public static final String MERCHANT_UPDATE = "merchant-update";
    public static final String MESSAGES_OPT_IN_MODAL = "messages-opt-in-modal";
    /**
     * A separate token from HOMEPAGE; the two strings are not equal, so matching one never matches
     * the other.
     */
    public static final String NEW_LOGGED_IN_HOMEPAGE = "new-logged-in-homepage";
    public static final String NOTIFICATIONS = "notifications";
    public static final String NUMBER_ENTRY_CHANGE = "number-entry-change";
    public static final String NUMBER_ENTRY_LOGIN = "number-entry-login";
    public static final String NUMBER_ENTRY_SIGNUP_FACEBOOK = "number-entry-signup-facebook";
    public static final String NUMBER_ENTRY_SIGNUP_PHONE = "number-entry-signup-phone";
    public static final String NUMBER_VERIFY_CHANGE = "number-verify-change";
    public static final String NUMBER_VERIFY_LOGIN = "number-verify-login";
    public static final String NUMBER_VERIFY_SIGNUP_FACEBOOK = "number-verify-signup-facebook";
    public static final String NUMBER_VERIFY_SIGNUP_PHONE = "number-verify-signup-phone";
    /**
     * SU_OPINIONATOR_4SQ7 further down holds this same value with "su-" placed in front, so the
     * two are distinct strings.
     */
    public static final String OPINIONATOR_4SQ7 = "opinionator-4sq7";
    public static final String PAGE = "page";
    public static final String PAGES = "pages";
    public static final String PAGE_TOOLS = "page-tools";
    public static final String PAGE_UPDATES = "page-updates";
    /**
     * The only value in this class written in camelCase rather than lowercase with hyphens. String
     * comparison is case-sensitive, so "pendingcheckin" or "pending-checkin" would not match it.
     */
    public static final String PENDING_CHECKIN = "pendingCheckin";
    public static final String PING = "ping";
    public static final String POST_CHECKIN = "post-checkin";
    public static final String RADAR_SPLASH = "radar-splash";
    /**
     * Values in the ROBIN group begin with "robin", and the group includes HISTORICAL_CHECKINS
     * listed earlier. ROBIN_PROFILE_OTHER sits after ROBIN_PROFILE_SELF out of alphabetical order,
     * which affects nothing.
     */
    public static final String ROBIN = "robin";
    public static final String ROBIN_ADD_PEOPLE = "robin-add-people";
    public static final String ROBIN_FEED = "robin-feed";
    public static final String ROBIN_GRID = "robin-grid";
    public static final String ROBIN_GROUP_COMPOSE = "robin-group-compose";
    public static final String ROBIN_HERE_NOW = "robin-here-now";
    public static final String ROBIN_INBOX = "robin-inbox";
    public static final String ROBIN_INSPECTOR = "robin-inspector";
    public static final String ROBIN_LOGIN = "robin-login";
    public static final String ROBIN_NOTIFICATIONS = "robin-notifications";
    public static final String ROBIN_PLANS = "robin-plans";
    public static final String ROBIN_PLAN_COMPOSE = "robin-plan-compose";
    public static final String ROBIN_PROFILE = "robin-profile";
    public static final String ROBIN_PROFILE_FRIEND = "robin-profile-friend";
    public static final String ROBIN_PROFILE_SELF = "robin-profile-self";
    public static final String ROBIN_PROFILE_OTHER = "robin-profile-other";
    public static final String ROBIN_TABBAR = "robin-tabbar";
    public static final String ROBIN_THREAD = "robin-thread";
    public static final String ROBIN_THREAD_BACK = "robin-thread-back";
    public static final String ROBIN_VENUE_PICKER = "robin-venue-picker";
    public static final String SAVES = "saves";
    public static final String SAVES_MAP = "saves-map";
    public static final String SEARCH = "search";
    public static final String SETTINGS = "settings";
    public static final String SHARE_COMPOSE = "share-compose";
    public static final String SHARE_CONTACTS = "share-contacts";
    public static final String SHARE_SHEET = "share-sheet";
    public static final String SIGNUP = "signup";
    public static final String SIGNUP_DOWNLOAD = "signup-download";
    public static final String SIGNUP_EMAIL = "signup-email";
    public static final String SIGNUP_FACEBOOK_FRIENDS = "signup-facebook-friends";
    public static final String SIGNUP_FLOW = "signup-flow";
    public static final String SIGNUP_PHONE = "signup-phone";
    public static final String SIGNUP_SUGGESTED_PAGES = "signup-suggested-pages";
    public static final String SIPS_DETAIL = "sips-detail";
    public static final String SLACK_APP_EXPLORE = "slack-app-explore";
    public static final String SPECIAL_DETAIL = "special-detail";
    public static final String SPLASH_SCREEN = "splash-screen";
    public static final String STICKER_BACK_OF_CARD = "sticker-back-of-card";
    public static final String STICKER_CARD_OTHER = "sticker-card-other";
    public static final String STICKER_CARD_SELF = "sticker-card-self";
    public static final String STICKER_PURCHASE = "sticker-purchase";
    public static final String STICKER_TRANSMUTER = "sticker-transmuter";
    /**
     * For every SU_ field except SU_OPINIONATOR_4SQ7, the value begins "superuser-", so the prefix
     * in the name and the prefix in the value differ in length. SU_OPINIONATOR_4SQ7 begins with
     * "su-" instead.
     */
    public static final String SU_ADDRESS = "superuser-address";
    public static final String SU_ATTRIBUTES = "superuser-attributes";
    public static final String SU_CATEGORY = "superuser-category";
    public static final String SU_CHAIN = "superuser-chain";
    public static final String SU_DASHBOARD = "superuser-dashboard";
    public static final String SU_GLOBAL_TRANSLATED_NAME = "superuser-global-translated-name";
    public static final String SU_MERGE = "superuser-merge";
    /**
     * The one SU_ field whose value begins with "su-" rather than "superuser-". It equals
     * OPINIONATOR_4SQ7's value with that prefix added.
     */
    public static final String SU_OPINIONATOR_4SQ7 = "su-opinionator-4sq7";
    public static final String SU_REMOVE = "superuser-remove";
    public static final String SU_UNCATEGORIZED = "superuser-uncategorized";
    public static final String SU_UNKNOWN = "superuser-unknown";
    public static final String SU_USERSPAM = "superuser-userspam";
    /**
     * Most SWARM_ values begin with "swarm-", with these exceptions: SWARM_PING_SETTINGS is
     * "ping-settings" with no "swarm-" at all. SWARM_STORE_LISTING is "swarm-in-appstore".
     * SWARM_UPSELL_MODAL is "swarm-upsell". Their values cannot be predicted from their names.
     */
    public static final String SWARM_CHALLENGES = "swarm-challenges";
    public static final String SWARM_EDU = "swarm-edu";
    public static final String SWARM_EDU_UPGRADE = "swarm-edu-upgrade";
    public static final String SWARM_HISTORY_MAP = "swarm-history-map";
    public static final String SWARM_MINI_CID = "swarm-mini-cid";
    public static final String SWARM_MODAL_PCI = "swarm-modal-pci";
    /**
     * Shares the "ping" start with PING ("ping") but is a different string, so an exact match on
     * one never hits the other.
     */
    public static final String SWARM_PING_SETTINGS = "ping-settings";
    public static final String SWARM_STORE_LISTING = "swarm-in-appstore";
    public static final String SWARM_UPSELL_MODAL = "swarm-upsell";
    public static final String SWARM_VENUE_INTERSTITIAL = "swarm-venue-interstitial";
    public static final String TASTE_DETAIL = "taste-detail";
    public static final String TIMELINE_SHARING = "timeline-sharing";
    /**
     * Same string as BATMAN_TIP and VenuePageSourceConstants.VENUEPAGE_SOURCE_TIP_DETAIL; changing
     * only this field would separate it from the others.
     */
    public static final String TIP = "tip-detail";
    public static final String TIP_ACTIVITIES = "tip-activities";
    public static final String TIP_COMPOSE = "tip-compose";
    public static final String TIP_VENUE_PICKER = "tip-venue-picker";
    public static final String TODOS = "todos";
    public static final String TOUCH_DOWNLOAD = "touch-download";
    public static final String UNKNOWN = "unknown";
    /**
     * Like CHECKIN, the value ends in "-detail" although the name does not.
     */
    public static final String UPDATE = "update-detail";
    public static final String USER = "user";
    public static final String USER_LISTS = "user-lists";
    public static final String USER_PHOTOS = "user-photos";
    public static final String USER_TASTES = "user-tastes";
    public static final String USER_TIPS = "user-tips";
    public static final String USER_TIPS_MAP = "user-tips-map";
    /**
     * VENUE and VENUE_DETAIL hold the identical literal "venue-detail". String.equals treats them
     * as one, and because Java interns equal literals, VENUE == VENUE_DETAIL also holds.
     */
    public static final String VENUE = "venue-detail";
    public static final String VENUECLAIM_LOGIN = "venueclaim-login";
    public static final String VENUECLAIM_SEARCH = "venueclaim-search";
    public static final String VENUECLAIM_SIGNUP = "venueclaim-signup";
    /**
     * Shares its value with VENUE above. Editing just one of the two would make fields that now
     * compare equal start comparing unequal.
     */
    public static final String VENUE_DETAIL = "venue-detail";
    public static final String VENUE_LISTS = "venue-lists";
    /**
     * "venue-page" is a different token from "venue-detail", so VENUE_PAGE never equals VENUE or
     * VENUE_DETAIL.
     */
    public static final String VENUE_PAGE = "venue-page";
    public static final String VENUE_PAGE_UPDATES = "venue-page-updates";
    public static final String VENUE_PHOTOS = "venue-photos";
    public static final String VENUE_TIPS = "venue-tips";
    /**
     * Follows the common pattern: the value is the field name lower-cased with underscores turned
     * into hyphens, "weekly-roundup".
     */
    public static final String WEEKLY_ROUNDUP = "weekly-roundup";
}
