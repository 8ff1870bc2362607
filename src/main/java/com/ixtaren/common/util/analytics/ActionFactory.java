/*
 * Turns user events into unified logging Action objects. Each public builder fixes the name parts
 * (view, section, component, element, verb) through build, then adds a list position through
 * indexed and text details through detail, and returns the same Action it changed. build marks
 * every action as a user action of the Android client at the current time. detail creates the
 * details map on first use, so the helpers can be applied in any order to a fresh action. Nested
 * classes group the builders by screen; a few are reached through static instances instead of
 * static methods, and GlobalExplore holds one location object for the whole process.
 */
package com.ixtaren.common.util.analytics;

import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.NotificationTrayItem;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.unifiedlogging.constants.common.ActionConstants;
import com.ixtaren.unifiedlogging.models.gen.Action;
import com.ixtaren.unifiedlogging.models.gen.ActionInitiator;
import com.ixtaren.unifiedlogging.models.gen.ActionName;
import com.ixtaren.unifiedlogging.models.gen.ClientType;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the unified logging actions the app reports. An action is named by where it happened
 * (view, section, component with its index, element) and what happened (action); ids and other
 * values go into its details. Parts a caller leaves null are not set.
 */
public final class ActionFactory {

    /**
     * Some screens hold an instance; all builders are static.
     */
    public ActionFactory() {
    }

    /**
     * A user action of this client with the given name parts, time-stamped now.
     */
    public static Action build(String view, String section, String component, String element, String action) {
        // The verb is the only part the constructor needs, together with the client type. Every
        // other part is optional and is set below only when the caller gives it, so a null part is
        // left unset instead of being stored as null.
        ActionName name = new ActionName(ClientType.ANDROID, action);
        if (view != null) {
            name.setView(view);
        }
        if (section != null) {
            name.setSection(section);
        }
        if (component != null) {
            name.setComponent(component);
        }
        if (element != null) {
            name.setElement(element);
        }
        // The timestamp is read when the action is built, not when it is sent. Builders that later
        // work out a duration read the clock again, so the two readings can differ by a few
        // milliseconds.
        return new Action(ActionInitiator.USER, name, System.currentTimeMillis());
    }

    /**
     * Adds a detail; null values are left out.
     */
    public static Action detail(Action action, String key, Object value) {
        // A null value is dropped and the details map is left as it was. Primitives arrive boxed
        // and so are never null, which means int, long and boolean details are always written.
        if (value != null) {
            // The map is only created for the first non-null detail, so an action that never gets
            // a detail keeps a null details map, not an empty one.
            if (action.getDetails() == null) {
                action.setDetails(new HashMap<String, String>());
            }
            // Every value is stored as text through String.valueOf: true becomes "true" and 42
            // becomes "42". A collection would become its toString form, which is why
            // filterDrawerOpened joins its list before calling this.
            action.putToDetails(key, String.valueOf(value));
        }
        // Returns the action it was given, so calls can be nested, as in detail(build(...),
        // "userId", id), without a local variable.
        return action;
    }

    /**
     * Package-private helper that writes a position into the name's component index. The position
     * lives on the name, not in the details map, so it never clashes with a detail key.
     */
    static Action indexed(Action action, int index) {
        // A negative index means no position.
        if (index >= 0) {
            // Index 0 is kept, so the first row is logged as 0. Callers pass -1 when they have no
            // position, and the action then carries no index at all.
            action.getName().setComponentIndex(index);
        }
        return action;
    }

    // ---- app start and shell ----

    public static Action createPlayServicesErrorAction() {
        // Shell actions that concern a subsystem use a section, as here and in
        // createConnectivityAction, and leave component and element unset; the failure is
        // expressed only by the error verb.
        return build("batman", "play-services", null, null, "error");
    }

    /**
     * Time from app start to the first content, in ms.
     */
    public static Action createRelativeTimeAction(long durationMs) {
        // The duration is measured by the caller and only stored here, under "duration"; for
        // example 1830 ms becomes the text "1830".
        return detail(build("batman", null, null, null, ActionConstants.INITIAL_CONTENT_LOAD), "duration", durationMs);
    }

    /**
     * A content load that started at startMs and ends now.
     */
    public static Action createLoadAction(long startMs) {
        // The name is built first, so the action's own timestamp is taken before the duration
        // below is worked out.
        Action action = build("batman", null, null, null, ActionConstants.PAGE_LOAD);
        // The caller's start time in milliseconds is kept as text next to the length, so the log
        // has both the absolute start and how long the load took.
        detail(action, "start", startMs);
        // The length is the current clock minus startMs: a startMs of 5000 with a clock of 5750
        // gives "750". A startMs later than the clock would give a negative value, which is stored
        // as it is.
        return detail(action, "duration", System.currentTimeMillis() - startMs);
    }

    public static Action createConnectivityAction(boolean connected) {
        // The connection state is the verb, status on or status off, so it is read from the name
        // and no detail is added.
        return build("batman", "connectivity", null, null, connected ? ActionConstants.STATUS_ON : ActionConstants.STATUS_OFF);
    }

    public static Action createTabAction(int tabId, String tabName) {
        // tabName serves as the element here and, below, as the name's tab name field; a null
        // tabName leaves both unset.
        Action action = build("batman", null, "tab-bar", tabName, ActionConstants.CLICK);
        if (tabName != null) {
            // The tab name field is set apart from the element, so both carry the same text when a
            // name is given.
            action.getName().setTabName(tabName);
        }
        // tabId is an int and so is always stored, even when tabName is null.
        return detail(action, "tabId", tabId);
    }

    public static Action createHereVenueClickAction() {
        // Uses the same tab-bar component as createTabAction, but with a fixed element and no tab
        // id or tab name.
        return build("batman", null, "tab-bar", "here-venue", ActionConstants.CLICK);
    }

    /**
     * Opening the app from a web link that carries a web session id.
     */
    public static Action fromWsid(String wsid) {
        // An open of the shell with no component. The web session id goes onto the action itself
        // through setWebId, not into the details map.
        Action action = build("batman", null, null, null, "open");
        // With a null wsid the result is a plain open action with no web id.
        if (wsid != null) {
            action.setWebId(wsid);
        }
        return action;
    }

    // ---- generic component / card / element actions ----

    public static Action createElementAction(String component, String element, String action) {
        // View and section stay unset, so the action names only the component, element and verb,
        // all three of which the caller supplies.
        return build(null, null, component, element, action);
    }

    public static Action createCardAction(String component, int cardIndex, String element, String action) {
        // Same as createElementAction plus a card position; a negative cardIndex leaves the index
        // out.
        return indexed(build(null, null, component, element, action), cardIndex);
    }

    public static Action createComponentAction(String section, String component, int componentIndex, String element, String action) {
        // The card form with a section added; componentIndex follows the rule of indexed, so -1
        // means no index.
        return indexed(build(null, section, component, element, action), componentIndex);
    }

    public static Action createPhotoViewAction(String view, String venueId, int position) {
        // The view comes from the caller, so one photo viewer can be logged under different
        // screens; position is the photo's index and is dropped when negative.
        Action action = indexed(build(view, null, "photo", null, "view"), position);
        // A null venueId is dropped, leaving only the indexed view action.
        return detail(action, "venueId", venueId);
    }

    // ---- homepage / explore ----

    /**
     * The first touch scroll of a browse suggestions tab, with its query and intent.
     */
    public static Action browseScroll(int tabPosition, String query, String intentId) {
        // tabPosition becomes the component index, so the tab is identified by its position and
        // not by a name part.
        Action action = indexed(build("batman-homepage", "browse-suggestions", null, null, "scroll"), tabPosition);
        detail(action, "query", query);
        // query and intentId are both optional; either one may be missing from the details when
        // null.
        return detail(action, "intentId", intentId);
    }

    public static Action viewAction(String requestId, String intentId, boolean fromCache) {
        // A homepage view without component or element; what was shown is described only by its
        // details.
        Action action = build("batman-homepage", null, null, null, "view");
        detail(action, "requestId", requestId);
        detail(action, "intentId", intentId);
        // fromCache is a boolean and so is always stored, as "true" or "false", even when both ids
        // are null.
        return detail(action, "cached", fromCache);
    }

    public static Action quickSearchOpened(String requestId, int position, String intentId) {
        // Shares element and verb with quickSearchTapped but uses the quick-search component
        // instead of quick-search-grid, and is the only one of the two to record a requestId.
        Action action = indexed(build("batman-homepage", null, "quick-search", "intent", ActionConstants.CLICK), position);
        detail(action, "requestId", requestId);
        return detail(action, "intentId", intentId);
    }

    public static Action quickSearchTapped(int position, String intentId) {
        // The grid variant of the quick search click; its position is the cell index and only the
        // intent id is added.
        Action action = indexed(build("batman-homepage", null, "quick-search-grid", "intent", ActionConstants.CLICK), position);
        return detail(action, "intentId", intentId);
    }

    public static Action searchBoxTapped(String requestId, String query) {
        // Builds the same name as searchClick, a click on the homepage search box; this one also
        // records the query.
        Action action = build("batman-homepage", null, "search-box", null, ActionConstants.CLICK);
        detail(action, "requestId", requestId);
        return detail(action, "query", query);
    }

    public static Action filterDrawerOpened(String requestId, List<String> sections) {
        // The explore filter drawer is logged under the explore view, not the homepage view used
        // by the builders above.
        Action action = build("batman-explore", null, "filter-drawer", null, "open");
        detail(action, "requestId", requestId);
        // Sections are joined with commas before they reach detail, so ["price","open"] becomes
        // "price,open". An empty list still yields an empty string, which is stored; a null list
        // is dropped.
        return detail(action, "sections", sections != null ? TextUtils.join(",", sections) : null);
    }

    public static Action filterDrawerClosed(String requestId) {
        // Same component as filterDrawerOpened with the close verb, and only the requestId as
        // detail.
        return detail(build("batman-explore", null, "filter-drawer", null, ActionConstants.CLOSE), "requestId", requestId);
    }

    public static Action locationResultClick(int position, String query) {
        // position is the index of the tapped result in the location picker, and query is the text
        // that produced the results.
        Action action = indexed(build("location-picker", null, "results", "location", ActionConstants.CLICK), position);
        return detail(action, "query", query);
    }

    // ---- search autocomplete ----

    private static Action autocompleteClick(String component, String element, int position, String listTitle) {
        // Shared body of the five autocomplete click builders. They differ only in component and
        // element; all of them log the search view, record the list title under "list" and use the
        // row position as the index.
        Action action = indexed(build("batman-search", null, component, element, ActionConstants.CLICK), position);
        return detail(action, "list", listTitle);
    }

    public static Action suggestionClick(int position, String listTitle) {
        // A tapped suggestion row; recentSuggestionClick differs only in its component.
        return autocompleteClick("suggestions", "suggestion", position, listTitle);
    }

    public static Action recentSuggestionClick(int position, String listTitle) {
        // Same element as suggestionClick, so the two kinds of suggestions are told apart by
        // component alone.
        return autocompleteClick("recent-suggestions", "suggestion", position, listTitle);
    }

    public static Action venueClick(int position, String venueId, String listTitle) {
        // Adds the venue id to the shared autocomplete click; nearbyVenueClick and
        // recentVenueClick do the same under their own components.
        return detail(autocompleteClick("venues", "venue", position, listTitle), "venueId", venueId);
    }

    public static Action nearbyVenueClick(int position, String venueId, String listTitle) {
        // Only the component differs from venueClick, so nearby results can be counted apart from
        // typed results.
        return detail(autocompleteClick("nearby-venues", "venue", position, listTitle), "venueId", venueId);
    }

    public static Action recentVenueClick(int position, String venueId, String listTitle) {
        // The recent-venues component marks rows taken from the user's history of searches.
        return detail(autocompleteClick("recent-venues", "venue", position, listTitle), "venueId", venueId);
    }

    // ---- venue ----

    public static Action addTipClick(String venueId, String view, String component, String requestId) {
        // view and component come from the caller, so the add-tip button can be logged wherever it
        // sits; only the element and verb are fixed.
        Action action = build(view, null, component, "add-tip", ActionConstants.CLICK);
        detail(action, "venueId", venueId);
        // Both ids are optional; a caller without a request id gets an action with only venueId.
        return detail(action, "requestId", requestId);
    }

    public static Action viewVenueJustifications() {
        // A venue page view of the justifications component with no venue id or other details.
        return build("batman-venue-page", null, "justifications", null, "view");
    }

    // ---- users ----

    public static Action followUser(String view, String userId) {
        // The view comes from the caller, so one follow button can be logged from any screen;
        // unfollowUser differs only in its element.
        return detail(build(view, null, "user", "follow", ActionConstants.CLICK), "userId", userId);
    }

    public static Action unfollowUser(String view, String userId) {
        return detail(build(view, null, "user", "unfollow", ActionConstants.CLICK), "userId", userId);
    }

    public static Action flagUser(String userId) {
        // Unlike follow and unfollow, flagging is always logged under the profile view.
        return detail(build("batman-profile", null, "user", "flag", ActionConstants.CLICK), "userId", userId);
    }

    // ---- lists and guides ----

    public static Action openGuide(int position, String listId) {
        // The index is written before the list id is added; the order does not matter, since the
        // index and the details live in different fields.
        return detail(indexed(build("batman-lists", null, "guides", "guide", ActionConstants.CLICK), position), "listId", listId);
    }

    public static Action tipViewed(String tipId, String source) {
        // source is used as the view name, and the verb is an impression, not a click.
        Action action = build(source, null, "tip", null, ActionConstants.IMPRESSION);
        return detail(action, "tipId", tipId);
    }

    public static Action shareListClicked(String listId) {
        // The list header's share button, identified by the list id.
        return detail(build("batman-list", null, "header", "share", ActionConstants.CLICK), "listId", listId);
    }

    public static Action profileClicked(String userId) {
        // The header's profile link records the user id, not the list id.
        return detail(build("batman-list", null, "header", "profile", ActionConstants.CLICK), "userId", userId);
    }

    public static Action followToggled(String listId, boolean follow) {
        // follow picks the element, follow or unfollow, so the new state is read from the name; no
        // boolean detail is added.
        return detail(build("batman-list", null, "header", follow ? "follow" : "unfollow", ActionConstants.CLICK), "listId", listId);
    }

    public static Action venueClicked(String venueId) {
        // A venue row of a list, identified only by the venue id.
        return detail(build("batman-list", null, "list-item", "venue", ActionConstants.CLICK), "venueId", venueId);
    }

    public static Action shareClicked() {
        // Carries no ids, unlike the restore and remove list-item actions below.
        return build("batman-list", null, "list-item", "share", ActionConstants.CLICK);
    }

    public static Action restoreShareClicked(String venueId, String tipId) {
        // Restore and remove share component and details and differ only in their element.
        Action action = build("batman-list", null, "list-item", "restore", ActionConstants.CLICK);
        detail(action, "venueId", venueId);
        // Both venueId and tipId are recorded, so the list item is identified even when one of
        // them is null.
        return detail(action, "tipId", tipId);
    }

    public static Action removeShareClicked(String venueId, String tipId) {
        Action action = build("batman-list", null, "list-item", "remove", ActionConstants.CLICK);
        detail(action, "venueId", venueId);
        return detail(action, "tipId", tipId);
    }

    // ---- settings ----

    public static Action backgroundLocationSettingsView() {
        // A view of the location settings screen with no component.
        return build("location-settings", null, null, null, "view");
    }

    public static Action backgroundLocationToggled(boolean enabled) {
        // The new toggle state is the verb, status on or off, with no detail.
        return build("location-settings", null, "background-location", "toggle",
                enabled ? ActionConstants.STATUS_ON : ActionConstants.STATUS_OFF);
    }

    // ---- more single actions ----

    public static Action chicletClick(String chicletId, int position, String requestId) {
        // A homepage chiclet tap with the chiclet's id, position and request id.
        Action action = build("batman-homepage", null, "chiclets", "chiclet", ActionConstants.CLICK);
        detail(action, "chicletId", chicletId);
        // The position is written between two details; it goes onto the name, so the order of
        // these calls does not change the result.
        indexed(action, position);
        detail(action, "requestId", requestId);
        return action;
    }

    public static Action expertiseClick(String userId, String expertiseId) {
        // Component and element are both "expertise"; the user and the expertise are told apart
        // only by the two details.
        Action action = build("batman-profile", null, "expertise", "expertise", ActionConstants.CLICK);
        detail(action, "userId", userId);
        detail(action, "expertiseId", expertiseId);
        return action;
    }

    public static Action followersClick(String userId) {
        // A header link of the profile screen; tipsClick below differs only in its element.
        Action action = build("batman-profile", null, "header", "followers", ActionConstants.CLICK);
        detail(action, "userId", userId);
        return action;
    }

    public static Action guideListView() {
        // A plain view of the lists screen with no details.
        Action action = build("batman-lists", null, null, null, "view");
        return action;
    }

    public static Action headerImpression(String headerId, String imageId, long timestamp, String requestId) {
        // The caller's timestamp is stored as a detail apart from the build time on the action
        // itself; the two are independent values.
        Action action = build("batman-homepage", null, "header", null, ActionConstants.IMPRESSION);
        detail(action, "headerId", headerId);
        detail(action, "imageId", imageId);
        detail(action, "timestamp", timestamp);
        detail(action, "requestId", requestId);
        return action;
    }

    public static Action heroButtonClick(String headerId, String imageId, long timestamp, String requestId) {
        // Uses the same four detail keys as headerImpression, with a hero-button element and a
        // click verb instead of an impression.
        Action action = build("batman-homepage", null, "header", "hero-button", ActionConstants.CLICK);
        detail(action, "headerId", headerId);
        detail(action, "imageId", imageId);
        detail(action, "timestamp", timestamp);
        detail(action, "requestId", requestId);
        return action;
    }

    public static Action likedFilterAction(boolean enabled) {
        // The filter state appears twice: as the status verb and as the "enabled" detail.
        Action action = build("batman-explore", null, "filters", "liked", enabled ? ActionConstants.STATUS_ON : ActionConstants.STATUS_OFF);
        detail(action, "enabled", enabled);
        return action;
    }

    public static Action savedFilterAction(boolean enabled) {
        // Same form as likedFilterAction for the saved filter.
        Action action = build("batman-explore", null, "filters", "saved", enabled ? ActionConstants.STATUS_ON : ActionConstants.STATUS_OFF);
        detail(action, "enabled", enabled);
        return action;
    }

    public static Action listDetailView(String listId) {
        // The list screen itself, with no component; listMapView and listView below name the part
        // of the screen.
        Action action = build("batman-list", null, null, null, "view");
        detail(action, "listId", listId);
        return action;
    }

    public static Action listMapView(String listId) {
        // The map component of the list screen.
        Action action = build("batman-list", null, "map", null, "view");
        detail(action, "listId", listId);
        return action;
    }

    public static Action listOpen(String listId) {
        // open is logged when a list is entered and view when a part of it is shown; both carry
        // the list id.
        Action action = build("batman-list", null, null, null, "open");
        detail(action, "listId", listId);
        return action;
    }

    public static Action listView(String listId) {
        // The list component of the list screen.
        Action action = build("batman-list", null, "list", null, "view");
        detail(action, "listId", listId);
        return action;
    }

    public static Action sortedListView(String sort, String listId) {
        // The sort key becomes the element, so each sort order logs its own name; a null sort
        // gives the same name as listView.
        Action action = build("batman-list", null, "list", sort, "view");
        detail(action, "listId", listId);
        return action;
    }

    public static Action noteAction(FoursquareType target, String note, boolean added) {
        // added picks the verb, add or remove, and is also stored as the "added" detail.
        Action action = build("share-compose", null, "note", null, added ? "add" : "remove");
        // The target's class name goes into "type" and, when it is an entity, its id into "id"; a
        // null target adds neither.
        detailTarget(action, target);
        // A null note is left out, so removing a note can log just the target and the flag.
        detail(action, "note", note);
        detail(action, "added", added);
        return action;
    }

    public static Action profileView(String userId) {
        // The profile screen view with the viewed user's id.
        Action action = build("batman-profile", null, null, null, "view");
        detail(action, "userId", userId);
        return action;
    }

    public static Action removeConfirmed(String userId) {
        // The confirm button of the profile's remove dialog.
        Action action = build("batman-profile", null, "dialog", "remove", ActionConstants.CLICK);
        detail(action, "userId", userId);
        return action;
    }

    public static Action reportClick(String userId) {
        // The report entry of the profile menu.
        Action action = build("batman-profile", null, "menu", "report", ActionConstants.CLICK);
        detail(action, "userId", userId);
        return action;
    }

    public static Action tipsClick(String userId) {
        // The tips link in the profile header.
        Action action = build("batman-profile", null, "header", "tips", ActionConstants.CLICK);
        detail(action, "userId", userId);
        return action;
    }

    public static Action tipImpression(String tipId, String userId) {
        // An impression of one tip on a profile; both ids are optional.
        Action action = build("batman-profile", null, "tips", "tip", ActionConstants.IMPRESSION);
        detail(action, "tipId", tipId);
        detail(action, "userId", userId);
        return action;
    }

    public static Action searchClick(String requestId) {
        // The same name as searchBoxTapped but with only the request id.
        Action action = build("batman-homepage", null, "search-box", null, ActionConstants.CLICK);
        detail(action, "requestId", requestId);
        return action;
    }

    public static Action shareAction(FoursquareBase target, String view, String component, String element, Map<String, String> extra) {
        // The share verb with a caller-chosen view, component and element; the target is described
        // first and then every non-null entry of extra becomes a detail under its own key.
        Action action = build(view, null, component, element, "share");
        detailTarget(action, target);
        detailAll(action, extra);
        return action;
    }

    public static Action shareClick(int position, String itemId, String view) {
        // position is the index of the shared row and itemId the shared item's id.
        Action action = build(view, null, "item", "share", ActionConstants.CLICK);
        indexed(action, position);
        detail(action, "itemId", itemId);
        return action;
    }

    public static Action shareComposed(Parcelable target, String view, Map<String, Boolean> destinations) {
        // The share composer's destinations map each destination name to whether it was chosen;
        // each Boolean is stored as "true" or "false" and null entries are dropped.
        Action action = build(view, null, "share-compose", null, "share");
        detailTarget(action, target);
        detailAll(action, destinations);
        return action;
    }

    public static Action shareDialogAction(Parcelable target, String view, String element, String destination) {
        // The share sheet click records the chosen destination alongside the target's type and id.
        Action action = build(view, null, "share-sheet", element, ActionConstants.CLICK);
        detailTarget(action, target);
        detail(action, "destination", destination);
        return action;
    }

    public static Action tipUrlClick(Tip tip, String view) {
        Action action = build(view, null, "tip", "url", ActionConstants.CLICK);
        // A null tip leaves out tipId instead of throwing.
        detail(action, "tipId", tip != null ? tip.getId() : null);
        return action;
    }

    public static Action userPrimaryActionClick(String userId, String view) {
        // The main button on a user row, with a caller-chosen view; the secondary action below
        // differs only in its element.
        Action action = build(view, null, "user", "primary-action", ActionConstants.CLICK);
        detail(action, "userId", userId);
        return action;
    }

    public static Action userSecondaryActionClick(String userId, String view) {
        Action action = build(view, null, "user", "secondary-action", ActionConstants.CLICK);
        detail(action, "userId", userId);
        return action;
    }

    /**
     * Records what an action was about: the object's type and, for entities, its id.
     */
    static void detailTarget(Action action, Object target) {
        // The parameter is Object so Parcelable and FoursquareType targets can both be passed; a
        // null target adds nothing.
        if (target != null) {
            // The runtime class's simple name is used, so a subclass reports its own name, not the
            // declared parameter type.
            detail(action, "type", target.getClass().getSimpleName());
            // Only entities of FoursquareBase have an id to record; other targets get the type
            // alone.
            if (target instanceof FoursquareBase) {
                detail(action, "id", ((FoursquareBase) target).getId());
            }
        }
    }

    static void detailAll(Action action, Map<String, ?> values) {
        // A null map adds nothing; an empty map adds nothing either.
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                // Each entry goes through detail, so its value is turned into text and a null
                // value is skipped.
                detail(action, entry.getKey(), entry.getValue());
            }
        }
    }

    // ---- grouped actions ----

    public static final class BulkFollow {
        private BulkFollow() {
        }

        public static Action followed(int count) {
            // count is an int and so is always stored, including 0.
            Action action = build("add-friends", null, "bulk-follow", null, "follow");
            detail(action, "count", count);
            return action;
        }
    }

    public static final class Carousel {
        private Carousel() {
        }

        public static Action overflow(String view, int position) {
            // The carousel builders take the view and position from the caller and add no ids.
            Action action = build(view, null, "carousel", "overflow", ActionConstants.CLICK);
            indexed(action, position);
            return action;
        }

        public static Action requested(String view, int position) {
            // The request verb for a carousel, with its position as the index.
            Action action = build(view, null, "carousel", null, "request");
            indexed(action, position);
            return action;
        }
    }

    public static final class Checkin {
        private Checkin() {
        }

        public static Action cannotCheckIn() {
            // A check-in error on the venue page with no details.
            Action action = build("batman-venue-page", null, "checkin", null, "error");
            return action;
        }
    }

    /**
     * A shared instance, since the builder of CheckinStart is an instance method; the class holds
     * no state, so every caller can use this one object.
     */
    public static final CheckinStart checkinStart = new CheckinStart();

    public static final class CheckinStart {

        public Action create() {
            // Each call builds a new action; the instance only groups the method.
            Action action = build("batman-venue-page", null, "checkin", null, "start");
            return action;
        }
    }

    public static final class ClickAction {
        private ClickAction() {
        }

        public static Action checkIn(String venueId, String referralId) {
            // A check-in from a notification, with the venue and the notification's referral id.
            Action action = build("batman-notification", null, "notification", "checkin", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "referralId", referralId);
            return action;
        }

        public static Action followList(String referralId) {
            // Follow-list from a notification keeps only the referral id.
            Action action = build("batman-notification", null, "notification", "follow-list", ActionConstants.CLICK);
            detail(action, "referralId", referralId);
            return action;
        }
    }

    /**
     * The explore location shared by the search screens: focusing on a map area rewrites it in
     * place.
     */
    public static final class GlobalExplore {
        /**
         * Created once when GlobalExplore is first loaded and never replaced; the field is final,
         * so callers always get this same object and changes made through it are seen by every
         * screen that reads it.
         */
        private static final com.ixtaren.common.global.ExploreLocation exploreLocation =
                new com.ixtaren.common.global.ExploreLocation();

        private GlobalExplore() {
        }

        public static com.ixtaren.common.global.ExploreLocation getExploreLocation() {
            // Returns the shared object itself, not a copy.
            return exploreLocation;
        }
    }

    public static final class ExploreLocationUtil {
        private ExploreLocationUtil() {
        }

        public static Action adClick(int position, String promotedId, String venueId, String snippetId, String query, String searchTag) {
            // Same name and details as impressionAction except the verb, so a promoted venue's
            // click and impression carry the same five ids and strings.
            Action action = build("batman-explore", null, "promoted", "venue", ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "promotedId", promotedId);
            detail(action, "venueId", venueId);
            detail(action, "snippetId", snippetId);
            detail(action, "query", query);
            detail(action, "searchTag", searchTag);
            return action;
        }

        public static Action impressionAction(int position, String promotedId, String venueId, String snippetId, String query, String searchTag) {
            // The impression counterpart of adClick.
            Action action = build("batman-explore", null, "promoted", "venue", ActionConstants.IMPRESSION);
            indexed(action, position);
            detail(action, "promotedId", promotedId);
            detail(action, "venueId", venueId);
            detail(action, "snippetId", snippetId);
            detail(action, "query", query);
            detail(action, "searchTag", searchTag);
            return action;
        }

        public static Action promotedVenueImpression(int position, String promotedId, String venueId, String tipId, String referrer, String searchTag) {
            // Unlike the two above, this uses the discovery view and records a tipId and referrer
            // in place of snippetId and query.
            Action action = build("batman-discovery", null, "promoted", "venue", ActionConstants.IMPRESSION);
            indexed(action, position);
            detail(action, "promotedId", promotedId);
            detail(action, "venueId", venueId);
            detail(action, "tipId", tipId);
            detail(action, "referrer", referrer);
            detail(action, "searchTag", searchTag);
            return action;
        }

        public static Action filtersCleared(String requestId) {
            // Clearing the explore filters, with the request id of the results being filtered.
            Action action = build("batman-explore", null, "filters", "clear", ActionConstants.CLICK);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action locationSettingsEnabled() {
            // Allow and deny are the verbs under the settings element; noLocation has no element.
            Action action = build("batman-explore", null, "location", "settings", "allow");
            return action;
        }

        public static Action locationSettingsDeclined() {
            return build("batman-explore", null, "location", "settings", "deny");
        }

        public static Action noLocation() {
            return build("batman-explore", null, "location", null, "unavailable");
        }

        /**
         * The home was left after a top pick at lastIndex had been opened.
         */
        public static Action homepageLeft(String query, String searchQuery, int lastIndex) {
            Action action = build("batman-explore", null, "results", null, "leave");
            // A lastIndex of -1 leaves the index out, so a leave without any opened pick carries
            // only the two queries.
            indexed(action, lastIndex);
            detail(action, "query", query);
            detail(action, "searchQuery", searchQuery);
            return action;
        }

        public static Action searchEvent(String query) {
            // The search verb marks a submitted query, unlike the search-box click builders.
            Action action = build("batman-explore", null, "search-box", null, "search");
            detail(action, "query", query);
            return action;
        }

        public static Action sectionClick(int position, String query, String intentId, String sectionId, String displayType) {
            // A section row of the explore results; every string detail is optional and the
            // position is the row's index.
            Action action = build("batman-explore", null, "results", "section", ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "query", query);
            detail(action, "intentId", intentId);
            detail(action, "sectionId", sectionId);
            detail(action, "displayType", displayType);
            return action;
        }

        public static Action venueClick(int position, String venueId, String snippetId, String query, String promotedId) {
            Action action = build("batman-explore", null, "results", "venue", ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "venueId", venueId);
            detail(action, "snippetId", snippetId);
            detail(action, "query", query);
            // A null promotedId is left out, so plain results carry only the other ids.
            detail(action, "promotedId", promotedId);
            return action;
        }
    }

    public static final class FindFriends {
        private FindFriends() {
        }

        public static final class Facebook {
            private Facebook() {
            }

            public static Action addUser(String userId) {
                // The four find-friends groups build the same names and differ only in the view
                // (facebook, phonebook, twitter and search variants); UserSearch has no selectAll.
                Action action = build("add-friends-facebook", null, "user", "add", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }

            public static Action removeUser(String userId) {
                Action action = build("add-friends-facebook", null, "user", "remove", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }

            public static Action selectAll() {
                // Select-all is logged in the header with no ids.
                Action action = build("add-friends-facebook", null, "header", "select-all", ActionConstants.CLICK);
                return action;
            }

            public static Action viewProfile(String userId) {
                Action action = build("add-friends-facebook", null, "user", "profile", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }
        }

        public static final class Phonebook {
            private Phonebook() {
            }

            public static Action addUser(String userId) {
                // Same name as the Facebook addUser apart from the phonebook view.
                Action action = build("add-friends-phonebook", null, "user", "add", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }

            public static Action removeUser(String userId) {
                Action action = build("add-friends-phonebook", null, "user", "remove", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }

            public static Action selectAll() {
                // Header select-all for the phonebook source.
                Action action = build("add-friends-phonebook", null, "header", "select-all", ActionConstants.CLICK);
                return action;
            }

            public static Action viewProfile(String userId) {
                Action action = build("add-friends-phonebook", null, "user", "profile", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }
        }

        public static final class Twitter {
            private Twitter() {
            }

            public static Action addUser(String userId) {
                // Same name as the Facebook addUser apart from the twitter view.
                Action action = build("add-friends-twitter", null, "user", "add", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }

            public static Action removeUser(String userId) {
                Action action = build("add-friends-twitter", null, "user", "remove", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }

            public static Action selectAll() {
                Action action = build("add-friends-twitter", null, "header", "select-all", ActionConstants.CLICK);
                return action;
            }

            public static Action viewProfile(String userId) {
                Action action = build("add-friends-twitter", null, "user", "profile", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }
        }

        public static final class UserSearch {
            private UserSearch() {
            }

            public static Action addUser(String userId) {
                // The search variant has add, remove and profile but no select-all.
                Action action = build("add-friends-search", null, "user", "add", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }

            public static Action removeUser(String userId) {
                Action action = build("add-friends-search", null, "user", "remove", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }

            public static Action viewProfile(String userId) {
                Action action = build("add-friends-search", null, "user", "profile", ActionConstants.CLICK);
                detail(action, "userId", userId);
                return action;
            }
        }
    }

    public static final class FollowFriends {
        private FollowFriends() {
        }

        public static Action followClick(String userId) {
            // Follow from the add-friends screen, under the user component with the user's id.
            Action action = build("add-friends", null, "user", "follow", ActionConstants.CLICK);
            detail(action, "userId", userId);
            return action;
        }

        public static Action unfollowClick(String userId) {
            Action action = build("add-friends", null, "user", "unfollow", ActionConstants.CLICK);
            detail(action, "userId", userId);
            return action;
        }

        public static Action profileClick(String userId) {
            // Opening a profile from the add-friends screen.
            Action action = build("add-friends", null, "user", "profile", ActionConstants.CLICK);
            detail(action, "userId", userId);
            return action;
        }

        public static Action searchClick() {
            // The search button in the add-friends header, with no ids.
            Action action = build("add-friends", null, "header", "search", ActionConstants.CLICK);
            return action;
        }

        public static final class Contacts {
            private Contacts() {
            }

            public static Action click() {
                // Contacts, Facebook and Twitter each have one click() that logs a tap on that
                // source under the sources component, with the source as the element.
                Action action = build("add-friends", null, "sources", "contacts", ActionConstants.CLICK);
                return action;
            }
        }

        public static final class Facebook {
            private Facebook() {
            }

            public static Action click() {
                Action action = build("add-friends", null, "sources", "facebook", ActionConstants.CLICK);
                return action;
            }
        }

        public static final class Twitter {
            private Twitter() {
            }

            public static Action click() {
                Action action = build("add-friends", null, "sources", "twitter", ActionConstants.CLICK);
                return action;
            }
        }
    }

    /**
     * The personalize screen (find friends and tastes to follow) was shown.
     */
    public static Action personalizeView() {
        // An impression with no component, so it stands for the whole screen.
        return build("personalize", null, null, null, ActionConstants.IMPRESSION);
    }

    public static final class History {
        private History() {
        }

        public static Action checkInTap(boolean unconfirmed) {
            // Each history builder that takes unconfirmed stores it as "unconfirmed", "true" or
            // "false", so confirmed and unconfirmed rows share one name.
            Action action = build("batman-history", null, "venue", "checkin", ActionConstants.CLICK);
            detail(action, "unconfirmed", unconfirmed);
            return action;
        }

        public static Action confirm(boolean unconfirmed) {
            Action action = build("batman-history", null, "venue", "confirm", ActionConstants.CLICK);
            detail(action, "unconfirmed", unconfirmed);
            return action;
        }

        public static Action delete(boolean unconfirmed) {
            Action action = build("batman-history", null, "venue", "delete", ActionConstants.CLICK);
            detail(action, "unconfirmed", unconfirmed);
            return action;
        }

        public static Action deletePrompt(boolean unconfirmed) {
            // The delete prompt is a dialog impression, while delete above is a click on the venue
            // row.
            Action action = build("batman-history", null, "dialog", "delete", ActionConstants.IMPRESSION);
            detail(action, "unconfirmed", unconfirmed);
            return action;
        }

        public static Action denyConfirmed(boolean unconfirmed) {
            // The deny confirmation click shares component and element with denyDialogShown and
            // differs in the verb.
            Action action = build("batman-history", null, "dialog", "deny", ActionConstants.CLICK);
            detail(action, "unconfirmed", unconfirmed);
            return action;
        }

        public static Action denyDialogShown(boolean unconfirmed) {
            Action action = build("batman-history", null, "dialog", "deny", ActionConstants.IMPRESSION);
            detail(action, "unconfirmed", unconfirmed);
            return action;
        }

        public static Action editVenueOptionSelected(int position) {
            // position is the index of the chosen option in the edit-venue list.
            Action action = build("batman-history", null, "edit-venue", "option", ActionConstants.CLICK);
            indexed(action, position);
            return action;
        }

        public static Action filterSelected(String filter) {
            // The filter's key is the element; a null filter gives the bare filter-bar click.
            Action action = build("batman-history", null, "filter-bar", filter, ActionConstants.CLICK);
            return action;
        }

        public static Action impression() {
            Action action = build("batman-history", null, null, null, ActionConstants.IMPRESSION);
            return action;
        }

        public static Action openSettings() {
            Action action = build("batman-history", null, "header", "settings", ActionConstants.CLICK);
            return action;
        }

        public static Action optionsTap(boolean unconfirmed) {
            Action action = build("batman-history", null, "venue", "options", ActionConstants.CLICK);
            detail(action, "unconfirmed", unconfirmed);
            return action;
        }

        public static Action pullToRefresh() {
            // Unlike Home.pullToRefresh, the history refresh carries no request id.
            Action action = build("batman-history", null, "list", null, "refresh");
            return action;
        }

        public static Action rateButtonClick(String venueId) {
            Action action = build("batman-history", null, "venue", "rate", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            return action;
        }

        public static Action searchAlternateVenue() {
            Action action = build("batman-history", null, "edit-venue", "search", ActionConstants.CLICK);
            return action;
        }

        public static Action selectAnotherVenueTap() {
            Action action = build("batman-history", null, "edit-venue", "another-venue", ActionConstants.CLICK);
            return action;
        }

        public static Action tip(boolean unconfirmed) {
            // tip and tipButtonClick build the same name, a tip click on a venue row; they differ
            // only in their detail, unconfirmed or venueId.
            Action action = build("batman-history", null, "venue", "tip", ActionConstants.CLICK);
            detail(action, "unconfirmed", unconfirmed);
            return action;
        }

        public static Action tipButtonClick(String venueId) {
            Action action = build("batman-history", null, "venue", "tip", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            return action;
        }

        public static Action venueOptionSelected(int position) {
            Action action = build("batman-history", null, "venue-options", "option", ActionConstants.CLICK);
            indexed(action, position);
            return action;
        }

        public static Action venueRated(String venueId, Venue.RateOption rating) {
            Action action = build("batman-history", null, "venue", "rating", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "rating", rating != null ? rating.name().toLowerCase(Locale.US) : null);
            return action;
        }
    }

    public static final class Home {
        private Home() {
        }

        public static Action addTaste() {
            // The add button of the homepage tastes.
            Action action = build("batman-homepage", null, "tastes", "add", ActionConstants.CLICK);
            return action;
        }

        public static Action headerClicked() {
            Action action = build("batman-homepage", null, "header", null, ActionConstants.CLICK);
            return action;
        }

        public static Action itemClicked(int position, String itemId, String resultId, String view) {
            // With the same arguments this builds the same action as Item.clicked.
            Action action = build(view, null, "item", null, ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "itemId", itemId);
            detail(action, "resultId", resultId);
            return action;
        }

        public static Action itemShared(int position, String destination, String resultId, String view) {
            // With the same arguments this builds the same action as Item.shared.
            Action action = build(view, null, "item", "share", ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "destination", destination);
            detail(action, "resultId", resultId);
            return action;
        }

        public static Action likeTaste(String tasteId) {
            // likeTaste and unlikeTaste differ only in the element.
            Action action = build("batman-homepage", null, "tastes", "like", ActionConstants.CLICK);
            detail(action, "tasteId", tasteId);
            return action;
        }

        public static Action unlikeTaste(String tasteId) {
            Action action = build("batman-homepage", null, "tastes", "unlike", ActionConstants.CLICK);
            detail(action, "tasteId", tasteId);
            return action;
        }

        public static Action listClicked(int position, String listId) {
            // A list on the homepage, with its position and id.
            Action action = build("batman-homepage", null, "lists", "list", ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "listId", listId);
            return action;
        }

        public static Action locationDenied() {
            // Deny and allow are the verbs of the location component; the services and settings
            // builders below add an element.
            Action action = build("batman-homepage", null, "location", null, "deny");
            return action;
        }

        public static Action locationEnabled() {
            Action action = build("batman-homepage", null, "location", null, "allow");
            return action;
        }

        public static Action locationServicesDisabled() {
            Action action = build("batman-homepage", null, "location", "services", "error");
            return action;
        }

        public static Action locationSettings() {
            Action action = build("batman-homepage", null, "location", "settings", ActionConstants.CLICK);
            return action;
        }

        public static Action openHistory() {
            Action action = build("batman-homepage", null, "history", null, ActionConstants.CLICK);
            return action;
        }

        public static Action pullToRefresh(String requestId) {
            // The homepage refresh records its request id.
            Action action = build("batman-homepage", null, "list", null, "refresh");
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action rateVenue(String venueId, String rating) {
            // The rating string is used as the element, so each rating value logs its own name;
            // the venue id is the only detail.
            Action action = build("batman-homepage", null, "venue", rating, ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            return action;
        }

        public static Action seeMore() {
            Action action = build("batman-homepage", null, "list", "see-more", ActionConstants.CLICK);
            return action;
        }

        public static Action topPickViewed(String requestId, String resultId, int maxPosition) {
            // maxPosition is written as the index, and -1 leaves it out.
            Action action = build("batman-homepage", null, "top-picks", null, "scroll");
            detail(action, "requestId", requestId);
            detail(action, "resultId", resultId);
            indexed(action, maxPosition);
            return action;
        }

        public static Action upsellConfirm(String component) {
            // The upsell is named by the caller's component; confirm, dismiss and impression then
            // differ by element and verb.
            Action action = build("batman-homepage", null, component, "confirm", ActionConstants.CLICK);
            return action;
        }

        public static Action upsellDismiss(String component) {
            Action action = build("batman-homepage", null, component, "dismiss", ActionConstants.CLICK);
            return action;
        }

        public static Action upsellShown(String component) {
            Action action = build("batman-homepage", null, component, null, ActionConstants.IMPRESSION);
            return action;
        }

        public static Action venueClicked(String venueId, int position, String source, String view) {
            // The view comes from the caller, and source is stored as text next to the venue id
            // and the index.
            Action action = build(view, null, "venue", null, ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            indexed(action, position);
            detail(action, "source", source);
            return action;
        }

        public static Action venueScrolled(String venueId, String direction, String view) {
            // direction is stored as given; a null direction leaves only the venue id.
            Action action = build(view, null, "venue", null, "scroll");
            detail(action, "venueId", venueId);
            detail(action, "direction", direction);
            return action;
        }

        public static Action venueTipTapped(String venueId, String listId, String view) {
            // A tip of a venue row, with the list id when the row belongs to a list.
            Action action = build(view, null, "venue", "tip", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "listId", listId);
            return action;
        }
    }

    public static final class Item {
        private Item() {
        }

        public static Action clicked(int position, String itemId, String resultId, String view) {
            // An item row click with its position and the ids of the item and of the result it
            // came from.
            Action action = build(view, null, "item", null, ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "itemId", itemId);
            detail(action, "resultId", resultId);
            return action;
        }

        public static Action displayed(String venueId, String filter, String view) {
            // An impression of an item, with the venue id and the active filter.
            Action action = build(view, null, "item", null, ActionConstants.IMPRESSION);
            detail(action, "venueId", venueId);
            detail(action, "filter", filter);
            return action;
        }

        public static Action scrolled(String venueId, String filter, String view) {
            // Same details as displayed, with a scroll verb.
            Action action = build(view, null, "item", null, "scroll");
            detail(action, "venueId", venueId);
            detail(action, "filter", filter);
            return action;
        }

        public static Action shared(int position, String destination, String resultId, String view) {
            // destination is the chosen share target and resultId the result the item belongs to.
            Action action = build(view, null, "item", "share", ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "destination", destination);
            detail(action, "resultId", resultId);
            return action;
        }

        public static Action tipTapped(String venueId, int position, String filter, String view) {
            // The tip of an item; position is the index and filter the active filter.
            Action action = build(view, null, "item", "tip", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            indexed(action, position);
            detail(action, "filter", filter);
            return action;
        }
    }

    public static final class ItemActions {
        private ItemActions() {
        }

        public static Action actionClick(String view, int position) {
            // Item actions take only the view and position; edit differs from action by element.
            Action action = build(view, null, "item", "action", ActionConstants.CLICK);
            indexed(action, position);
            return action;
        }

        public static Action editClick(String view, int position) {
            Action action = build(view, null, "item", "edit", ActionConstants.CLICK);
            indexed(action, position);
            return action;
        }
    }

    /**
     * A shared instance of ListActions, whose builders are instance methods.
     */
    public static final ListActions listActions = new ListActions();

    public static final class ListActions {

        public Action createTapped() {
            // createTapped logs the header button; created has no component or element and so
            // names only the creation.
            Action action = build("add-to-list", null, "header", "create", ActionConstants.CLICK);
            return action;
        }

        public Action created() {
            Action action = build("add-to-list", null, null, null, "create");
            return action;
        }

        public Action editListClick(String view) {
            // With the same view this builds the same name as Lists.editListClick.
            Action action = build(view, null, "list", "edit", ActionConstants.CLICK);
            return action;
        }

        public Action itemAction(String view) {
            // An item tap in the list component, with no ids.
            Action action = build(view, null, "list", "item", ActionConstants.CLICK);
            return action;
        }
    }

    public static final class ListItem {
        private ListItem() {
        }

        public static Action editClicked(String view) {
            // The list-item builders take only the view; edit, remove and save differ by element.
            Action action = build(view, null, "list-item", "edit", ActionConstants.CLICK);
            return action;
        }

        public static Action removeClicked(String view) {
            Action action = build(view, null, "list-item", "remove", ActionConstants.CLICK);
            return action;
        }

        public static Action saveClicked(String view) {
            Action action = build(view, null, "list-item", "save", ActionConstants.CLICK);
            return action;
        }
    }

    /**
     * A shared instance of ListItems, whose builder is an instance method.
     */
    public static final ListItems listItems = new ListItems();

    public static final class ListItems {

        public Action create(String view, int position) {
            // An impression of the list items; position is the index and is dropped when negative.
            Action action = build(view, null, "list-items", null, ActionConstants.IMPRESSION);
            indexed(action, position);
            return action;
        }
    }

    /**
     * A shared instance of ListMembershipActions, whose builders are instance methods.
     */
    public static final ListMembershipActions listMembershipActions = new ListMembershipActions();

    public static final class ListMembershipActions {

        public Action cancelled() {
            // The cancel element is set with no component, so it names the whole add-to-list
            // screen.
            Action action = build("add-to-list", null, null, "cancel", ActionConstants.CLICK);
            return action;
        }

        public Action impression() {
            // The add-to-list screen being shown.
            Action action = build("add-to-list", null, null, null, ActionConstants.IMPRESSION);
            return action;
        }

        public Action listTapped(int position, String listId) {
            // A list tapped in the add-to-list screen, with its position and id.
            Action action = build("add-to-list", null, "lists", "list", ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "listId", listId);
            return action;
        }

        public Action tipAction(String type, String key, String tipId) {
            // The verb comes from type and the element from key; only view and component are
            // fixed, and the tip id is the one detail.
            Action action = build("add-to-list", null, "lists", key, type);
            detail(action, "tipId", tipId);
            return action;
        }

        public Action venueAction(String type, String key, String venueId) {
            // Same form as tipAction, with the venue id as the detail.
            Action action = build("add-to-list", null, "lists", key, type);
            detail(action, "venueId", venueId);
            return action;
        }
    }

    public static final class Lists {
        private Lists() {
        }

        public static Action addToListClicked(String view) {
            // The add, edit and save list buttons take only the view and differ by element.
            Action action = build(view, null, "list", "add", ActionConstants.CLICK);
            return action;
        }

        public static Action editListClick(String view) {
            Action action = build(view, null, "list", "edit", ActionConstants.CLICK);
            return action;
        }

        public static Action saveClicked(String view) {
            Action action = build(view, null, "list", "save", ActionConstants.CLICK);
            return action;
        }

        /** A list's card came into view in a carousel of lists. */
        public static Action listViewed(TipList list) {
            // No view is set. list must not be null, since its id is read directly and a null list
            // throws a NullPointerException; a list whose id is null gets no listId detail.
            return detail(build(null, null, "list-carousel", "list", ActionConstants.IMPRESSION), "listId", list.getId());
        }

        /** A list's card was tapped in a carousel of lists. */
        public static Action listClicked(TipList list) {
            // The click counterpart of listViewed, with the same precondition on list.
            return detail(build(null, null, "list-carousel", "list", ActionConstants.CLICK), "listId", list.getId());
        }
    }

    public static final class MapActions {
        private MapActions() {
        }

        /**
         * A share was tapped on the map of the screen; position is its index in the shown list, or
         * -1 when unknown.
         */
        public static Action shareClicked(String screenName, int position) {
            // The share on a map takes the screen name as the view.
            return indexed(build(screenName, null, "map", "share", ActionConstants.CLICK), position);
        }

        public static Action clusterClicked(String entityType) {
            // The four map gestures share the discovery map view and record only the entity type.
            Action action = build("batman-discovery-map", null, "map", "cluster", ActionConstants.CLICK);
            detail(action, "entityType", entityType);
            return action;
        }

        public static Action markerClicked(String entityType) {
            Action action = build("batman-discovery-map", null, "map", "marker", ActionConstants.CLICK);
            detail(action, "entityType", entityType);
            return action;
        }

        public static Action panned(String entityType) {
            // Pan and zoom have no element; the verb names the gesture.
            Action action = build("batman-discovery-map", null, "map", null, "pan");
            detail(action, "entityType", entityType);
            return action;
        }

        public static Action zoomed(String entityType) {
            Action action = build("batman-discovery-map", null, "map", null, "zoom");
            detail(action, "entityType", entityType);
            return action;
        }

        public static Action swipedToNext(String entityType, int position) {
            // Swipes of the map cards record the entity type and the card's position.
            Action action = build("batman-discovery-map", null, "cards", null, "swipe-forward");
            detail(action, "entityType", entityType);
            indexed(action, position);
            return action;
        }

        public static Action swipedToPrevious(String entityType, int position) {
            // Same as swipedToNext with the backward verb.
            Action action = build("batman-discovery-map", null, "cards", null, "swipe-backward");
            detail(action, "entityType", entityType);
            indexed(action, position);
            return action;
        }
    }

    public static final class MapCards {
        private MapCards() {
        }

        public static Action cardClicked(String view, int position) {
            // A map card click under the caller's view, with the card's position.
            Action action = build(view, null, "cards", "card", ActionConstants.CLICK);
            indexed(action, position);
            return action;
        }
    }

    public static final class NotificationTray {
        private NotificationTray() {
        }

        public static Action itemClicked(NotificationTrayItem item) {
            // A null item adds neither detail. The "type" key holds the item's image type here,
            // while detailTarget uses the same key for a class name.
            Action action = build("batman-notification", null, "notifications", "item", ActionConstants.CLICK);
            detail(action, "referralId", item != null ? item.getReferralId() : null);
            detail(action, "type", item != null ? item.getImageType() : null);
            return action;
        }
    }

    public static final class Opinionator {
        private Opinionator() {
        }

        public static Action promptAction(String attribute, String element, String venueId, String response, int promptIndex) {
            // The two promptAction overloads build the same action except that this one has no
            // selectedCount.
            Action action = build("batman-opinionator", null, "prompt", element, ActionConstants.CLICK);
            detail(action, "attribute", attribute);
            detail(action, "venueId", venueId);
            detail(action, "response", response);
            indexed(action, promptIndex);
            return action;
        }

        public static Action promptAction(String attribute, String element, String venueId, String response, int promptIndex, int selectedCount) {
            Action action = build("batman-opinionator", null, "prompt", element, ActionConstants.CLICK);
            detail(action, "attribute", attribute);
            detail(action, "venueId", venueId);
            detail(action, "response", response);
            indexed(action, promptIndex);
            // selectedCount is an int and so is always stored, including 0.
            detail(action, "selectedCount", selectedCount);
            return action;
        }
    }

    public static final class OpinionatorPrompt {
        private OpinionatorPrompt() {
        }

        public static Action click(String venueId, String requestId) {
            // The prompt on the venue page; click and impression share the same details.
            Action action = build("batman-venue-page", null, "opinionator-prompt", null, ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action impression(String venueId, String requestId) {
            Action action = build("batman-venue-page", null, "opinionator-prompt", null, ActionConstants.IMPRESSION);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }
    }

    public static final class Pager {
        private Pager() {
        }

        public static Action swipeBackward(String view, int position) {
            // Pager swipes take the view and position; the verb gives the direction.
            Action action = build(view, null, "pager", null, "swipe-backward");
            indexed(action, position);
            return action;
        }

        public static Action swipeForward(String view, int position) {
            Action action = build(view, null, "pager", null, "swipe-forward");
            indexed(action, position);
            return action;
        }
    }

    /**
     * A shared instance of ScreenActions, whose builders are instance methods.
     */
    public static final ScreenActions actions = new ScreenActions();

    public static final class ScreenActions {

        public Action forResume() {
            // A resume of the signup form, with no details.
            Action action = build("signup-form", null, null, null, "resume");
            return action;
        }

        public Action forScreen(String view, String component) {
            // Any screen view; view and component come from the caller.
            Action action = build(view, null, component, null, "view");
            return action;
        }

        public Action forUser(String userId) {
            // A finished signup, with the new user's id.
            Action action = build("signup-form", null, null, null, "signup");
            detail(action, "userId", userId);
            return action;
        }

        public Action signupBlocked(Calendar birthday) {
            Action action = build("signup-form", null, "age-gate", null, "block");
            // Only the year of birthday is stored, as "birthYear"; a null Calendar adds nothing.
            detail(action, "birthYear", birthday != null ? birthday.get(Calendar.YEAR) : null);
            return action;
        }
    }

    public static final class SettingsActions {
        private SettingsActions() {
        }

        public static Action leavePageDialogConfirmed() {
            // The settings leave dialog: confirm and delete are clicks and shown is an impression.
            Action action = build("settings", null, "leave-dialog", "confirm", ActionConstants.CLICK);
            return action;
        }

        public static Action leavePageDialogDeleted() {
            Action action = build("settings", null, "leave-dialog", "delete", ActionConstants.CLICK);
            return action;
        }

        public static Action leavePageDialogShown() {
            Action action = build("settings", null, "leave-dialog", null, ActionConstants.IMPRESSION);
            return action;
        }
    }

    public static final class Similar {
        private Similar() {
        }

        public static Action opened(String view, int position) {
            // Similar items opened and requested share view and position and differ in the verb.
            Action action = build(view, null, "similar", null, "open");
            indexed(action, position);
            return action;
        }

        public static Action requested(String view, int position) {
            Action action = build(view, null, "similar", null, "request");
            indexed(action, position);
            return action;
        }
    }

    public static final class SwarmUpsell {
        private SwarmUpsell() {
        }

        public static Action getSwarmClicked() {
            // The upsell click, with no details; viewed below is the matching impression.
            Action action = build("batman-get-swarm-notification", null, "upsell", "get-swarm", ActionConstants.CLICK);
            return action;
        }

        public static Action viewed() {
            Action action = build("batman-get-swarm-notification", null, "upsell", null, ActionConstants.IMPRESSION);
            return action;
        }
    }

    public static final class TasteActions {
        private TasteActions() {
        }

        public static Action toggleTaste(boolean liked, boolean added, String tasteId, boolean suggested) {
            // liked picks the element, like or unlike; the three booleans are always stored along
            // with the taste id.
            Action action = build("batman-profile", null, "tastes", liked ? "like" : "unlike", ActionConstants.CLICK);
            detail(action, "liked", liked);
            detail(action, "added", added);
            detail(action, "tasteId", tasteId);
            detail(action, "suggested", suggested);
            return action;
        }

        public static Action viewTastes() {
            // The tastes of a profile being viewed.
            Action action = build("batman-profile", null, "tastes", null, "view");
            return action;
        }
    }

    public static final class TasteUpsell {
        private TasteUpsell() {
        }

        public static Action impression() {
            // The taste upsell on the homepage; the like and dislike builders add the taste id.
            Action action = build("batman-homepage", null, "taste-upsell", null, ActionConstants.IMPRESSION);
            return action;
        }

        public static Action moreTastesClicked() {
            Action action = build("batman-homepage", null, "taste-upsell", "more", ActionConstants.CLICK);
            return action;
        }

        public static Action tasteDisliked(String tasteId) {
            // dislike and like differ only in the element.
            Action action = build("batman-homepage", null, "taste-upsell", "dislike", ActionConstants.CLICK);
            detail(action, "tasteId", tasteId);
            return action;
        }

        public static Action tasteLiked(String tasteId) {
            Action action = build("batman-homepage", null, "taste-upsell", "like", ActionConstants.CLICK);
            detail(action, "tasteId", tasteId);
            return action;
        }
    }

    public static final class Tips {
        private Tips() {
        }

        public static Action click(String view, String venueId, String requestId, String tipId, String element) {
            // The element comes from the caller, so any part of a tip can be logged; impression
            // below fixes it to "tip".
            Action action = build(view, null, "tips", element, ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            detail(action, "tipId", tipId);
            return action;
        }

        public static Action impression(String view, String venueId, String requestId, String tipId) {
            // The impression of a tip with venue, request and tip ids.
            Action action = build(view, null, "tips", "tip", ActionConstants.IMPRESSION);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            detail(action, "tipId", tipId);
            return action;
        }
    }

    public static final class Upsell {
        private Upsell() {
        }

        public static Action lensImpression() {
            // The lens upsell's impression and its two answers, yes and no.
            Action action = build("batman-homepage", null, "lens-upsell", null, ActionConstants.IMPRESSION);
            return action;
        }

        public static Action lensNoTap() {
            Action action = build("batman-homepage", null, "lens-upsell", "no", ActionConstants.CLICK);
            return action;
        }

        public static Action lensYesTap() {
            Action action = build("batman-homepage", null, "lens-upsell", "yes", ActionConstants.CLICK);
            return action;
        }

        public static Action npsImpression() {
            // The nps upsell's impression, skip and submit.
            Action action = build("batman-homepage", null, "nps-upsell", null, ActionConstants.IMPRESSION);
            return action;
        }

        public static Action npsSkip() {
            Action action = build("batman-homepage", null, "nps-upsell", "skip", ActionConstants.CLICK);
            return action;
        }

        public static Action npsSubmit(int score) {
            Action action = build("batman-homepage", null, "nps-upsell", "submit", ActionConstants.CLICK);
            // score is an int and so is always stored, including 0.
            detail(action, "score", score);
            return action;
        }

        public static Action signUpEmailTap() {
            // The signup upsell's three buttons differ only in the element.
            Action action = build("batman-homepage", null, "signup-upsell", "email", ActionConstants.CLICK);
            return action;
        }

        public static Action signUpFacebookTap() {
            Action action = build("batman-homepage", null, "signup-upsell", "facebook", ActionConstants.CLICK);
            return action;
        }

        public static Action signUpImpression() {
            Action action = build("batman-homepage", null, "signup-upsell", null, ActionConstants.IMPRESSION);
            return action;
        }

        public static Action signUpLogInTap() {
            Action action = build("batman-homepage", null, "signup-upsell", "login", ActionConstants.CLICK);
            return action;
        }
    }

    public static final class VenuePage {
        private VenuePage() {
        }

        public static Action actionsImpression(String venueId, String requestId) {
            // The venue page's actions component being shown.
            Action action = build("batman-venue-page", null, "actions", null, ActionConstants.IMPRESSION);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action beenHereClick(String venueId, boolean beenHere) {
            Action action = build("batman-venue-page", null, "actions", "been-here", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            // beenHere is a boolean and so always stored.
            detail(action, "beenHere", beenHere);
            return action;
        }

        public static Action checkinClick(String venueId, String requestId) {
            // The check-in button among the venue page actions.
            Action action = build("batman-venue-page", null, "actions", "checkin", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action detailsClick(String venueId, String requestId) {
            // A click on the details component with no element.
            Action action = build("batman-venue-page", null, "details", null, ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action directionsButtonClick(String venueId, String requestId) {
            Action action = build("batman-venue-page", null, "actions", "directions", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action directionsMenuClick(String venueId, String requestId) {
            // The same directions element as directionsButtonClick, but under the menu component.
            Action action = build("batman-venue-page", null, "menu", "directions", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action imageAdClick(String venueId, String promotedId) {
            // A click on the venue page's image ad, with the promoted id.
            Action action = build("batman-venue-page", null, "image-ad", null, ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "promotedId", promotedId);
            return action;
        }

        public static Action imageAdImpression(String venueId, String promotedId) {
            Action action = build("batman-venue-page", null, "image-ad", null, ActionConstants.IMPRESSION);
            detail(action, "venueId", venueId);
            detail(action, "promotedId", promotedId);
            return action;
        }

        private static Action relatedItem(String actionName, String venueId, String relatedVenueId, String requestId,
                                          String promotedId, String sectionId, String summary, int position) {
            // Shared body of the related venue click and impression, which differ only in the
            // verb; every detail is optional and position is the index.
            Action action = build("batman-venue-page", null, "related", "venue", actionName);
            detail(action, "venueId", venueId);
            detail(action, "relatedVenueId", relatedVenueId);
            detail(action, "requestId", requestId);
            detail(action, "promotedId", promotedId);
            detail(action, "sectionId", sectionId);
            detail(action, "summary", summary);
            indexed(action, position);
            return action;
        }

        public static Action relatedItemClick(String venueId, String relatedVenueId, String requestId,
                                              String promotedId, String sectionId, String summary, int position) {
            // Passes the click verb to relatedItem.
            return relatedItem(ActionConstants.CLICK, venueId, relatedVenueId, requestId, promotedId, sectionId, summary, position);
        }

        public static Action relatedItemImpression(String venueId, String relatedVenueId, String requestId,
                                                   String promotedId, String sectionId, String summary, int position) {
            // Passes the impression verb to relatedItem.
            return relatedItem(ActionConstants.IMPRESSION, venueId, relatedVenueId, requestId, promotedId, sectionId, summary, position);
        }

        public static Action justificationClick(String venueId, int position, String justificationId, String requestId) {
            // A justification click with its position and id.
            Action action = build("batman-venue-page", null, "justifications", "justification", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            indexed(action, position);
            detail(action, "justificationId", justificationId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action justificationImpression(String venueId, int position, String justificationId, String requestId, boolean expanded) {
            Action action = build("batman-venue-page", null, "justifications", "justification", ActionConstants.IMPRESSION);
            detail(action, "venueId", venueId);
            indexed(action, position);
            detail(action, "justificationId", justificationId);
            detail(action, "requestId", requestId);
            // expanded is a boolean and so always stored.
            detail(action, "expanded", expanded);
            return action;
        }

        public static Action menuButtonClick(String venueId, String requestId) {
            // The menu button among the venue page actions.
            Action action = build("batman-venue-page", null, "actions", "menu", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action opinionatorClick(String venueId, String requestId) {
            // The opinionator button among the venue page actions.
            Action action = build("batman-venue-page", null, "actions", "opinionator", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action photoClick(String venueId, String photoId, String requestId) {
            // A tapped photo on the venue page, with the photo id.
            Action action = build("batman-venue-page", null, "photos", "photo", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "photoId", photoId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action ratingClick(String venueId, String requestId, boolean hasRating) {
            Action action = build("batman-venue-page", null, "header", "rating", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            // hasRating is a boolean and so always stored.
            detail(action, "hasRating", hasRating);
            return action;
        }

        public static Action saveClick(String venueId, String requestId) {
            // Save and share below differ only in the element.
            Action action = build("batman-venue-page", null, "actions", "save", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action shareClick(String venueId, String requestId) {
            Action action = build("batman-venue-page", null, "actions", "share", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action tipClick(String venueId, String tipId, String requestId, String component, String element) {
            // Component and element both come from the caller, so the same tip can be logged from
            // different sections of the venue page.
            Action action = build("batman-venue-page", null, component, element, ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "tipId", tipId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action tipImpression(String venueId, String tipId, String requestId, String component) {
            // The element is fixed to "tip"; only the component comes from the caller.
            Action action = build("batman-venue-page", null, component, "tip", ActionConstants.IMPRESSION);
            detail(action, "venueId", venueId);
            detail(action, "tipId", tipId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action tippetClick(String venueId, String tasteId, String requestId, int position) {
            // A tippet click with its taste id and position.
            Action action = build("batman-venue-page", null, "tippets", "tippet", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "tasteId", tasteId);
            detail(action, "requestId", requestId);
            indexed(action, position);
            return action;
        }

        public static Action tippetImpression(String venueId, String tasteId, String requestId, int position) {
            // The impression counterpart of tippetClick.
            Action action = build("batman-venue-page", null, "tippets", "tippet", ActionConstants.IMPRESSION);
            detail(action, "venueId", venueId);
            detail(action, "tasteId", tasteId);
            detail(action, "requestId", requestId);
            indexed(action, position);
            return action;
        }

        public static Action venueView(String venueId, String requestId, String referrer, String referralView) {
            // The venue page view, with where it was opened from in referrer and referralView.
            Action action = build("batman-venue-page", null, null, null, "view");
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            detail(action, "referrer", referrer);
            detail(action, "referralView", referralView);
            return action;
        }
    }

    /**
     * A shared instance of VenuePageActions, whose builder is an instance method.
     */
    public static final VenuePageActions venuePage = new VenuePageActions();

    public static final class VenuePageActions {

        public Action saveClick(String view) {
            // Unlike VenuePage.saveClick, the view comes from the caller and no ids are recorded.
            Action action = build(view, null, "actions", "save", ActionConstants.CLICK);
            return action;
        }
    }

    public static final class VenueTips {
        private VenueTips() {
        }

        public static Action refresh(String venueId, String requestId) {
            // A refresh of the venue tips list, with the venue and request ids.
            Action action = build("batman-venue-tips", null, "list", null, "refresh");
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }
    }

    public static final class ViewTiming {
        private ViewTiming() {
        }

        public static Action create(long durationMs, String requestId) {
            Action action = build("batman-homepage", null, null, null, "load");
            // The duration is stored under "durationMs", while createRelativeTimeAction uses
            // "duration".
            detail(action, "durationMs", durationMs);
            detail(action, "requestId", requestId);
            return action;
        }
    }

    public static final class Login {
        private Login() {
        }

        public static Action facebookLoginStarted(String view) {
            // The view comes from the caller, so the Facebook login can be logged from any screen.
            Action action = build(view, null, "facebook", null, "start");
            return action;
        }

        public static Action facebookLoginFinished(boolean success, String view, String userId) {
            // success picks the verb, success or failure, and is also stored as a detail; a null
            // userId is dropped.
            Action action = build(view, null, "facebook", null, success ? "success" : "failure");
            detail(action, "success", success);
            detail(action, "userId", userId);
            return action;
        }

        public static Action facebookEmailExists(String view) {
            // The email-exists error of the Facebook login, with no details.
            Action action = build(view, null, "facebook", "email-exists", "error");
            return action;
        }

        public static Action facebookSignup(String view) {
            Action action = build(view, null, "facebook", null, "signup");
            return action;
        }

        public static Action googleLoginStarted(String view) {
            // The Google login start, in the same form as the Facebook one.
            Action action = build(view, null, "google", null, "start");
            return action;
        }

        public static Action googleLoginFinished(boolean success, String view, String userId) {
            // Same form as facebookLoginFinished for Google.
            Action action = build(view, null, "google", null, success ? "success" : "failure");
            detail(action, "success", success);
            detail(action, "userId", userId);
            return action;
        }

        public static Action googleEmailExists(String view) {
            Action action = build(view, null, "google", "email-exists", "error");
            return action;
        }

        public static Action backPressed(String view) {
            // The back key press, with the view from the caller.
            Action action = build(view, null, null, null, "android-back");
            return action;
        }

        public static Action logInScreen() {
            // Builds the same action as screenView("login").
            Action action = build("login", null, null, null, "view");
            return action;
        }

        public static Action screenView(String view) {
            Action action = build(view, null, null, null, "view");
            return action;
        }

        public static Action event(String component, String actionName) {
            // A login screen event whose component and verb come from the caller.
            Action action = build("login", null, component, null, actionName);
            return action;
        }

        public static Action click(String component, String element) {
            // A login screen click; component and element come from the caller.
            Action action = build("login", null, component, element, ActionConstants.CLICK);
            return action;
        }

        public static Action signupFormOpened() {
            // The signup form being opened.
            Action action = build("signup", null, null, null, "open");
            return action;
        }

        public static Action emailLoginSubmitted() {
            // Email login submitted and succeeded differ in the verb, and only the success has a
            // user id.
            Action action = build("login-with-email", null, null, null, "submit");
            return action;
        }

        public static Action emailLoginSucceeded(String userId) {
            Action action = build("login-with-email", null, null, null, "success");
            detail(action, "userId", userId);
            return action;
        }
    }

    public static final class Onboarding {
        private Onboarding() {
        }

        public static Action anonymousSignup() {
            // An anonymous signup during onboarding.
            Action action = build("batman-onboarding", null, "anonymous", null, "signup");
            return action;
        }
    }

    public static final class ReferralActions {
        private ReferralActions() {
        }

        public static Action saveAllVenuesClick(String referralId) {
            // Save-all from a notification, with its referral id.
            Action action = build("batman-notification", null, "notification", "save-all", ActionConstants.CLICK);
            detail(action, "referralId", referralId);
            return action;
        }

        public static Action tipClick(String venueId, String referralId) {
            // A tip from a notification, with the venue and referral ids.
            Action action = build("batman-notification", null, "notification", "tip", ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "referralId", referralId);
            return action;
        }
    }

    public static final class Actions {
        private Actions() {
        }

        /**
         * Shared body of the venue details taps: each public method passes its own element, and
         * all record the venue and request ids.
         */
        private static Action venueDetailsTap(String element, String venueId, String requestId) {
            Action action = build("batman-venue-details", null, "details", element, ActionConstants.CLICK);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action deliveryTap(String venueId, String requestId) {
            // The delivery link among the venue details.
            return venueDetailsTap("delivery", venueId, requestId);
        }

        public static Action directionsTap(String venueId, String requestId) {
            return venueDetailsTap("directions", venueId, requestId);
        }

        public static Action mapButtonTap(String venueId, String requestId) {
            return venueDetailsTap("map-button", venueId, requestId);
        }

        public static Action mapContainerTap(String venueId, String requestId) {
            // The map container uses the element "map", apart from the map button.
            return venueDetailsTap("map", venueId, requestId);
        }

        public static Action openMenuTap(String venueId, String requestId) {
            return venueDetailsTap("menu", venueId, requestId);
        }

        public static Action phoneTap(String venueId, String requestId) {
            return venueDetailsTap("phone", venueId, requestId);
        }

        public static Action reservationTap(String venueId, String requestId) {
            return venueDetailsTap("reservation", venueId, requestId);
        }

        public static Action shareMenuTap(String venueId, String requestId) {
            return venueDetailsTap("share-menu", venueId, requestId);
        }

        public static Action shareTap(String venueId, String requestId) {
            return venueDetailsTap("share", venueId, requestId);
        }

        /**
         * A tap on one of the venue's own pages elsewhere, e.g. network "twitter".
         */
        public static Action socialTap(String network, String venueId, String requestId) {
            return venueDetailsTap(network, venueId, requestId);
        }

        /**
         * Nested inside Actions, so it is Actions.TopPickActions, a class apart from the top-level
         * TopPickActions below.
         */
        public static final class TopPickActions {
            private TopPickActions() {
            }

            public static Action impressionAction(String promotionId, int position) {
                Action action = build("batman-toppicks", null, "promoted", null, ActionConstants.IMPRESSION);
                // This class records "promotionId", not the "promotedId" key used by the explore
                // and venue page builders.
                detail(action, "promotionId", promotionId);
                indexed(action, position);
                return action;
            }

            public static Action clickAction(String promotionId, int position) {
                Action action = build("batman-toppicks", null, "promoted", null, ActionConstants.CLICK);
                detail(action, "promotionId", promotionId);
                indexed(action, position);
                return action;
            }

            /**
             * geoId is a long and so always stored; a null second argument cannot pick this
             * overload, but picks the listId one.
             */
            public static Action clickAction(int position, long geoId, String view) {
                Action action = build(view, null, "geo", null, ActionConstants.CLICK);
                indexed(action, position);
                detail(action, "geoId", geoId);
                return action;
            }

            public static Action clickAction(int position, String listId, String view) {
                // A list on the top picks screen, with the view from the caller.
                Action action = build(view, null, "list", null, ActionConstants.CLICK);
                indexed(action, position);
                detail(action, "listId", listId);
                return action;
            }

            public static Action clickAction(int position, String source, String resultId, String view) {
                // A venue on the top picks screen, with its source and result id.
                Action action = build(view, null, "venue", null, ActionConstants.CLICK);
                indexed(action, position);
                detail(action, "source", source);
                detail(action, "resultId", resultId);
                return action;
            }

            public static Action saveAction(int position, String source, String resultId, String view) {
                // Same details as the venue click, with a save element.
                Action action = build(view, null, "venue", "save", ActionConstants.CLICK);
                indexed(action, position);
                detail(action, "source", source);
                detail(action, "resultId", resultId);
                return action;
            }
        }
    }

    public static final class TopPickActions {
        private TopPickActions() {
        }

        public static Action overflowClick(int position, String itemId, String resultId, String view) {
            // The overflow of an item, with its position and ids.
            Action action = build(view, null, "item", "overflow", ActionConstants.CLICK);
            indexed(action, position);
            detail(action, "itemId", itemId);
            detail(action, "resultId", resultId);
            return action;
        }

        public static Action itemShared(int position, String shareUrl, String resultId, String view) {
            Action action = build(view, null, "item", "share", ActionConstants.CLICK);
            indexed(action, position);
            // This share stores the share url under "shareUrl", while Home.itemShared stores a
            // destination.
            detail(action, "shareUrl", shareUrl);
            detail(action, "resultId", resultId);
            return action;
        }

        public static Action listImpression(int position, String resultId) {
            // An impression of the top picks list, with the index and the result id.
            Action action = build("batman-toppicks", null, "list", null, ActionConstants.IMPRESSION);
            indexed(action, position);
            detail(action, "resultId", resultId);
            return action;
        }

        public static Action scrollDepth(String requestId, String resultId, int position) {
            // The scroll depth is written as the index, and -1 leaves it out.
            Action action = build("batman-toppicks", null, "list", null, "scroll");
            detail(action, "requestId", requestId);
            detail(action, "resultId", resultId);
            indexed(action, position);
            return action;
        }
    }

    public static final class VenueActions {
        private VenueActions() {
        }

        public static Action similarVenuesClick(String view, int position) {
            // A venue's similar and save-to-list buttons take only the view and position.
            Action action = build(view, null, "venue", "similar", ActionConstants.CLICK);
            indexed(action, position);
            return action;
        }

        public static Action saveToListClick(String view, int position) {
            Action action = build(view, null, "venue", "save-to-list", ActionConstants.CLICK);
            indexed(action, position);
            return action;
        }
    }

    public static final class PhotoFilter {
        private PhotoFilter() {
        }

        public static Action doneClick() {
            // The photo filter's done and reset buttons on the venue page.
            Action action = build("batman-venue-page", null, "photo-filter", "done", ActionConstants.CLICK);
            return action;
        }

        public static Action resetClick() {
            Action action = build("batman-venue-page", null, "photo-filter", "reset", ActionConstants.CLICK);
            return action;
        }
    }

    public static final class PhotoTagDialog {
        private PhotoTagDialog() {
        }

        public static Action cancelAction() {
            // The photo tags dialog has no component; cancel and save differ by element.
            return build("photo-tags", null, null, "cancel", ActionConstants.CLICK);
        }

        public static Action saveAction() {
            return build("photo-tags", null, null, "save", ActionConstants.CLICK);
        }
    }

    public static final class VenuePhotos {
        private VenuePhotos() {
        }

        public static Action view(String venueId, String requestId) {
            // The photos view of the venue page.
            Action action = build("batman-venue-page", null, "photos", null, "view");
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            return action;
        }

        public static Action photoEvent(String venueId, String requestId, String type, int position) {
            // The verb comes from type, so any photo event can be logged; position is the photo's
            // index.
            Action action = build("batman-venue-page", null, "photos", "photo", type);
            detail(action, "venueId", venueId);
            detail(action, "requestId", requestId);
            indexed(action, position);
            return action;
        }
    }

    public static final class TasteFollowPage {
        private TasteFollowPage() {
        }

        public static Action view() {
            // The taste follow page of onboarding being shown.
            Action action = build("batman-onboarding", null, "taste-follow", null, "view");
            return action;
        }
    }

    public static final class UserFollowPage {
        private UserFollowPage() {
        }

        public static Action view() {
            // The user follow page of onboarding being shown.
            Action action = build("batman-onboarding", null, "user-follow", null, "view");
            return action;
        }
    }
}
