/*
 * Defines a flat set of string identifiers, each a public static final String, for other code to
 * reference by name instead of repeating literal text. There is no behaviour, shared state or call
 * order. Each field is a compile-time constant, so javac copies its value into every class that
 * reads it. Changing a value here therefore takes effect in those classes only once they are
 * recompiled as well. All values are lower-case, mostly words joined by hyphens, with a few
 * underscores, so they must be compared exactly as written.
 */
package com.ixtaren.unifiedlogging.constants.common;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An instance carries
 * nothing, because every member is static, and fields are read through the class name, as in
 * ElementConstants.ACCEPT.
 */
public class ElementConstants {

    public static final String ACCEPT = "accept";
    public static final String ACHIEVEMENTS = "achievements";
    public static final String ACTION = "action";
    /**
     * The value is just "bulletin", not the field name in hyphen form, so a lookup on
     * "activity-stream-bulletin" finds nothing here.
     */
    public static final String ACTIVITY_STREAM_BULLETIN = "bulletin";
    public static final String AD = "ad";
    /**
     * The same string "add" is also SectionConstants.ADD. ADD, BODY, CHECKIN, CONTACT, CONTACTS,
     * CREATE_LIST, FACEBOOK, INSTAGRAM, INVITE, LIKED, LISTS, MAP, NEARBY, RECENT, SEARCH,
     * TASTE_UPSELL, TWITTER and UNCONFIRMED_ONLY exist in both classes with equal values, so a
     * value on its own cannot show which class supplied it.
     */
    public static final String ADD = "add";
    public static final String ADDRESS = "address";
    /**
     * Like most fields, the value is the field name lower-cased with each underscore turned into a
     * hyphen, so ADD_ALL gives "add-all". The fields that break this pattern are noted where they
     * occur.
     */
    public static final String ADD_ALL = "add-all";
    public static final String ADD_CHECKIN_FRIEND = "add-checkin-friend";
    public static final String ADD_FRIENDS = "add-friends";
    public static final String ADD_MORE_TASTES = "add-more-tastes";
    public static final String ADD_PEOPLE = "add-people";
    public static final String ADD_PLAN = "add-plan";
    public static final String ADD_TO_LIST = "add-to-list";
    public static final String ADD_VENUE = "add-venue";
    public static final String ALLOW = "allow";
    public static final String ALL_LISTS = "all-lists";
    public static final String ANDROID_DOWNLOAD = "android-download";
    public static final String ANSWER = "answer";
    public static final String ATTRIBUTE = "attribute";
    public static final String AUTHOR = "author";
    public static final String BACK = "back";
    public static final String BACK_OF_CARD = "back-of-card";
    public static final String BACK_TO_FOURSQUARE = "back-to-foursquare";
    public static final String BACK_TO_SWARM = "back-to-swarm";
    public static final String BADGE = "badge";
    /**
     * BEEN_HERE ("been-here") and WASNT_HERE ("wasnt-here") are separate strings. Neither is
     * derived from the other, so code handling one does not handle the other.
     */
    public static final String BEEN_HERE = "been-here";
    public static final String BIRTHDAY = "birthday";
    public static final String BODY = "body";
    public static final String BUTTON = "button";
    public static final String BUY = "buy";
    public static final String CALL = "call";
    public static final String CAMERA = "camera";
    public static final String CANCEL = "cancel";
    public static final String CARD = "card";
    public static final String CATEGORY_NAME = "category-name";
    public static final String CHANGE_VENUE = "change-venue";
    /**
     * CHECKIN is "checkin" and CHECK_IN, on the next line, is "check-in".
     * "checkin".equals("check-in") is false, so the two fields cannot stand in for each other.
     */
    public static final String CHECKIN = "checkin";
    public static final String CHECK_IN = "check-in";
    /**
     * CHECK_IN_ACTION and the three CHECK_IN_BUTTON fields all start with "check-in". A test such
     * as startsWith("check-in") matches CHECK_IN, CHECK_IN_ACTION, CHECK_IN_BUTTON,
     * CHECK_IN_BUTTON_LEFT and CHECK_IN_BUTTON_RIGHT, five fields, but not CHECKIN.
     */
    public static final String CHECK_IN_ACTION = "check-in-action";
    public static final String CHECK_IN_BUTTON = "check-in-button";
    /**
     * "check-in-button-left" and "check-in-button-right" extend CHECK_IN_BUTTON's value by a
     * suffix, so startsWith("check-in-button") accepts all three while equals accepts only one.
     */
    public static final String CHECK_IN_BUTTON_LEFT = "check-in-button-left";
    public static final String CHECK_IN_BUTTON_RIGHT = "check-in-button-right";
    public static final String CLAIM = "claim";
    public static final String CLOSE = "close";
    public static final String CLOSE_BUTTON = "close-button";
    public static final String CLOUD = "cloud";
    public static final String CLUSTER = "cluster";
    public static final String COMMENT = "comment";
    public static final String COMPETITOR = "competitor";
    public static final String CONFIRM = "confirm";
    public static final String CONFIRM_USER = "confirm-user";
    public static final String CONTACT = "contact";
    public static final String CONTACTS = "contacts";
    public static final String CONTINUE = "continue";
    public static final String CONTINUE_AS_GUEST = "continue-as-guest";
    public static final String COPY_LINK = "copy-link";
    public static final String CREATED = "created";
    public static final String CREATE_LIST = "create-list";
    public static final String CURRENT_LOCATION = "current-location";
    public static final String DECLINE = "decline";
    public static final String DELETE = "delete";
    public static final String DELETE_ACCOUNT = "delete-account";
    public static final String DIRECTIONS = "directions";
    public static final String DISAGREE = "disagree";
    /**
     * DISLIKE and DISLIKED differ only by a trailing "d". LIKE/LIKED, SAVE/SAVED and ORDER/ORDERED
     * pair the same way, so a one-letter typo silently selects the other field's string.
     */
    public static final String DISLIKE = "dislike";
    public static final String DISLIKED = "disliked";
    public static final String DISMISS = "dismiss";
    public static final String DONE = "done";
    /**
     * The apostrophe is dropped, giving "dont-show". WASNT_HERE is handled the same way, and
     * NEVER_SHOW is a distinct value.
     */
    public static final String DONT_SHOW = "dont-show";
    public static final String DOWNLOAD = "download";
    public static final String DOWNLOAD_BUTTON = "download-button";
    public static final String DOWNVOTE = "downvote";
    public static final String EDIT = "edit";
    public static final String EDU = "edu";
    public static final String EMAIL = "email";
    public static final String EMAIL_SIGNUP = "email-signup";
    public static final String EPIC_POINTS = "epic-points";
    public static final String ERROR = "error";
    public static final String EXIT = "exit";
    public static final String EXPLORE_FACEBOOK_INVITE = "explore-facebook-invite";
    public static final String FACE = "face";
    public static final String FACEBOOK = "facebook";
    public static final String FACEBOOK_AD = "facebook-ad";
    public static final String FACEBOOK_DENIED = "facebook-denied";
    public static final String FACEBOOK_MESSENGER = "facebook-messenger";
    public static final String FACEBOOK_SIGNIN = "facebook-signin";
    public static final String FACEBOOK_SIGNUP = "facebook-signup";
    /**
     * FB is the short string "fb" and is not equal to FACEBOOK's "facebook". TW and TWITTER form
     * the same kind of pair, so short and long forms must be matched separately.
     */
    public static final String FB = "fb";
    public static final String FILTER = "filter";
    /**
     * The FILTER_* fields share the prefix "filter-". startsWith("filter-") matches FILTER_DONE,
     * FILTER_HAVE_BEEN, FILTER_HAVE_NOT_BEEN, FILTER_SUGGESTIONS and FILTER_WITH_SPECIALS, five
     * fields, but not FILTER itself ("filter").
     */
    public static final String FILTER_DONE = "filter-done";
    public static final String FILTER_HAVE_BEEN = "filter-have-been";
    public static final String FILTER_HAVE_NOT_BEEN = "filter-have-not-been";
    public static final String FILTER_SUGGESTIONS = "filter-suggestions";
    public static final String FILTER_WITH_SPECIALS = "filter-with-specials";
    public static final String FIRST_NAME = "first-name";
    public static final String FLIP = "flip";
    public static final String FOLLOW = "follow";
    public static final String FOLLOW_ACTION = "follow-action";
    public static final String FOLLOW_ALL = "follow-all";
    public static final String FORGOT_PASSWORD = "forgot-password";
    public static final String FREE_FORM = "free-form";
    public static final String FRIENDMAYOR_LEADERBOARD = "friendmayor-leaderboard";
    public static final String FRIENDS = "friends";
    public static final String FRIENDS_IN_COMMON = "friends-in-common";
    public static final String GALLERY = "gallery";
    public static final String GET_STARTED = "get-started";
    public static final String GRADIENT_MASK = "gradient-mask";
    public static final String GRAPH = "graph";
    public static final String HERE = "here";
    public static final String HIDE = "hide";
    public static final String HIDE_PLAN = "hide-plan";
    public static final String HISTORY = "history";
    public static final String HOME = "home";
    public static final String IGNORE = "ignore";
    public static final String IGNORE_ACTION = "ignore-action";
    public static final String INFORMATION = "information";
    public static final String INSIGHT = "insight";
    public static final String INSTAGRAM = "instagram";
    public static final String INVITE = "invite";
    public static final String IOS_DOWNLOAD = "ios-download";
    public static final String LAST_SEEN = "last-seen";
    public static final String LEARN_MORE = "learn-more";
    public static final String LEAVE = "leave";
    public static final String LIKE = "like";
    public static final String LIKED = "liked";
    public static final String LINK = "link";
    public static final String LIST = "list";
    public static final String LISTS = "lists";
    public static final String LOCATION_SERVICES = "location-services";
    public static final String LOCATION_SUGGESTION = "location-suggestion";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
    public static final String MAP = "map";
    public static final String MARSBOT = "marsbot";
    public static final String MARSBOT_PROMPT = "marsbot-prompt";
    public static final String ME = "me";
    public static final String MENU = "menu";
    public static final String MESSAGE = "message";
    public static final String MORE = "more";
    public static final String MORE_OPTIONS = "more-options";
    public static final String MUTE = "mute";
    public static final String NEARBY = "nearby";
    public static final String NEIGHBORHOOD = "neighborhood";
    /**
     * This value and the next one are far longer than the rest. The next value is 63 characters,
     * against two to a few dozen elsewhere in the class.
     */
    public static final String NEIGHBORHOOD_SHARING_BACKGROUND_REFRESH_INSTRUCTION = "neighborhood-sharing-background-refresh-instruction";
    public static final String NEIGHBORHOOD_SHARING_LOCATION_SERVICES_NEEDS_ALWAYS_INSTRUCTION = "neighborhood-sharing-location-services-needs-always-instruction";
    public static final String NEVER_SHOW = "never-show";
    public static final String NEW_MESSAGE = "new-message";
    public static final String NEXT = "next";
    public static final String NIGHT_MODE = "night-mode";
    public static final String NOTIFICATIONS_OFF_EDU = "notifications-off-edu";
    /**
     * The "-element" suffix belongs to the value itself. NO_ELEMENT is "no-element", OK_ELEMENT is
     * "ok-element" and YES_ELEMENT is "yes-element", so "ok-element" does not equal OK's "ok".
     */
    public static final String NO_ELEMENT = "no-element";
    public static final String OFFENSIVE = "offensive";
    public static final String OK = "ok";
    public static final String OK_ELEMENT = "ok-element";
    public static final String OPEN = "open";
    public static final String OPINIONATOR_BAR = "opinionator-bar";
    public static final String OPTIONS = "options";
    public static final String ORDER = "order";
    public static final String ORDERED = "ordered";
    public static final String OTHER = "other";
    public static final String OTHERS_HERE = "others-here";
    public static final String OUTDATED = "outdated";
    public static final String PAGE_UPDATE = "page-update";
    public static final String PARENT_VENUE = "parent-venue";
    public static final String PASSWORD = "password";
    /**
     * This value uses an underscore ("perk_link"), not a hyphen, and so does PERK_VENUE below.
     * "perk-link" would not match.
     */
    public static final String PERK_LINK = "perk_link";
    public static final String PERK_VENUE = "perk_venue";
    public static final String PERSONALIZE = "personalize";
    public static final String PHONE = "phone";
    public static final String PHONE_NUMBER = "phone-number";
    public static final String PHONE_SIGNUP = "phone-signup";
    public static final String PHOTO = "photo";
    public static final String PHOTOS = "photos";
    public static final String PHOTO_ADD = "photo-add";
    public static final String PHOTO_ADD_TEASER = "photo-add-teaser";
    public static final String PICTURE = "picture";
    public static final String PIN = "pin";
    public static final String PINGS = "pings";
    public static final String POINTS = "points";
    public static final String POPULAR = "popular";
    public static final String POST = "post";
    public static final String PREFERENCE = "preference";
    public static final String PROFILE = "profile";
    public static final String PROFILE_HISTORY = "profile-history";
    public static final String QUESTION_MARK = "question-mark";
    public static final String RADAR_ITEM = "radar-item";
    public static final String RADAR_SETTINGS = "radar-settings";
    public static final String RATE = "rate";
    public static final String RATE_HEART = "rate-heart";
    public static final String RECENT = "recent";
    public static final String REDEEM = "redeem";
    public static final String RELEVANT = "relevant";
    public static final String REMOVE = "remove";
    public static final String REMOVE_FROM_LIST = "remove-from-list";
    public static final String REQUERY = "requery";
    public static final String RESEND = "resend";
    public static final String RESERVATION = "reservation";
    public static final String SAVE = "save";
    public static final String SAVED = "saved";
    public static final String SAVE_ACTION = "save-action";
    /**
     * The value is one run-together word, "screencapture", with no hyphen between its parts.
     */
    public static final String SCREENCAPTURE = "screencapture";
    public static final String SEARCH = "search";
    public static final String SEARCH_ALL = "search-all";
    public static final String SEARCH_BAR = "search-bar";
    public static final String SEARCH_BUTTON = "search-button";
    public static final String SEE_ALL = "see-all";
    public static final String SEE_TIPS = "see-tips";
    public static final String SEND = "send";
    public static final String SETTINGS = "settings";
    public static final String SHARE = "share";
    public static final String SHARE_FACEBOOK = "share-facebook";
    public static final String SHARE_INSTAGRAM = "share-instagram";
    public static final String SHARE_OTHER = "share-other";
    public static final String SHARE_SMS = "share-sms";
    public static final String SHARE_TWITTER = "share-twitter";
    public static final String SHUTTER = "shutter";
    /**
     * SIGNUP is "signup" and SIGN_UP is "sign-up", two unequal strings. EMAIL_SIGNUP,
     * FACEBOOK_SIGNUP and PHONE_SIGNUP all use the unhyphenated "signup" form.
     */
    public static final String SIGNUP = "signup";
    public static final String SIGN_IN = "sign-in";
    public static final String SIGN_UP = "sign-up";
    public static final String SKIP = "skip";
    public static final String SMS = "sms";
    public static final String SNIPPET = "snippet";
    public static final String SORT = "sort";
    public static final String SPAM = "spam";
    public static final String SPELLING_CORRECTION = "spelling-correction";
    public static final String SPELLING_ESCAPE_HATCH = "spelling-escape-hatch";
    public static final String SPELLING_SUGGESTION = "spelling-suggestion";
    public static final String STATS_ITEM = "stats-item";
    public static final String STICKER = "sticker";
    public static final String STICKER_BUTTON = "sticker-button";
    public static final String STICKER_LOCKED = "sticker-locked";
    public static final String STICKER_PURCHASE_UPSELL = "sticker-purchase-upsell";
    public static final String STICKER_UNLOCK = "sticker-unlock";
    public static final String SUBMIT = "submit";
    public static final String SWARM_MESSAGES_BUTTON = "swarm-messages-button";
    public static final String SWITCH_ACCOUNT = "switch-account";
    public static final String SYNC = "sync";
    public static final String TARGET = "target";
    public static final String TASTE = "taste";
    public static final String TASTE_UPSELL = "taste-upsell";
    public static final String TAUNT = "taunt";
    public static final String TEXT = "text";
    public static final String TIP = "tip";
    public static final String TIP_ADD = "tip-add";
    public static final String TIP_LIKE_ACTION = "tip-like-action";
    /**
     * Like the PERK_* fields, this value is joined with underscores: "too_young_notice".
     */
    public static final String TOO_YOUNG_NOTICE = "too_young_notice";
    public static final String TO_DO_LIST = "to-do-list";
    public static final String TRAVEL_TIME = "travel-time";
    public static final String TRAY_NOTIFICATION = "tray-notification";
    /**
     * TW is "tw", a separate value from TWITTER's "twitter". SHARE_TWITTER uses the long form.
     */
    public static final String TW = "tw";
    public static final String TWITTER = "twitter";
    public static final String UNCONFIRMED_ONLY = "unconfirmed-only";
    public static final String UNFOLLOW = "unfollow";
    public static final String UNFRIEND = "unfriend";
    public static final String UNSURE = "unsure";
    public static final String UNVERIFIED = "unverified";
    public static final String UPVOTE = "upvote";
    public static final String USER = "user";
    public static final String VENUE = "venue";
    public static final String VENUE_HEADER = "venue-header";
    public static final String VENUE_MAYOR = "venue-mayor";
    public static final String VENUE_NAME = "venue-name";
    public static final String VENUE_RESULT = "venue-result";
    public static final String VENUE_STATS = "venue-stats";
    public static final String VIEW_IN_FOURSQUARE = "view-in-foursquare";
    public static final String VIEW_MORE = "view-more";
    public static final String VISIT = "visit";
    public static final String WASNT_HERE = "wasnt-here";
    public static final String WEBSITE = "website";
    public static final String WINPHONE_DOWNLOAD = "winphone-download";
    /**
     * YES_ELEMENT keeps "-element" in its value, as NO_ELEMENT and OK_ELEMENT do.
     */
    public static final String YES_ELEMENT = "yes-element";
    /**
     * ZOOM_IN and ZOOM_OUT differ only in their last word.
     */
    public static final String ZOOM_IN = "zoom-in";
    public static final String ZOOM_OUT = "zoom-out";
}
