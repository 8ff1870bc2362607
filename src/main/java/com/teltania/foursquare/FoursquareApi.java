/*
 * Wraps each remote endpoint in a static method. Each method joins http.getApiBase() with a
 * resource path, wraps its arguments in BasicNameValuePair fields, and passes the URL, a JSON
 * parser and the pairs to HttpImpl's httpGet, httpPost or httpMultipart, which returns the parsed
 * ResponseV2. The class keeps no fields of its own, so each call depends only on its HttpImpl, its
 * arguments and, for the 180-day windows, the system clock. Private helpers shared by
 * location-aware calls turn the location object into the ll, llAcc and alt values, or null where
 * data is missing. The multi methods pack several comma-separated sub-request paths into one
 * requests parameter of a single GET to /multi, while flagSpecial, feedMarkRead, logPurchaseFlow
 * and oauthx work with the raw response string instead.
 */
package com.teltania.foursquare;

import com.teltania.foursquare.http.HttpImpl;
import com.teltania.foursquare.parsers.json.BadgeSetMasterParser;
import com.teltania.foursquare.parsers.json.CategoryParser;
import com.teltania.foursquare.parsers.json.CheckinParser;
import com.teltania.foursquare.parsers.json.CommentParser;
import com.teltania.foursquare.parsers.json.EmptyParser;
import com.teltania.foursquare.parsers.json.FacebookSelfParser;
import com.teltania.foursquare.parsers.json.GroupParser;
import com.teltania.foursquare.parsers.json.GroupsParser;
import com.teltania.foursquare.parsers.json.IsInEuParser;
import com.teltania.foursquare.parsers.json.LeaderboardParser;
import com.teltania.foursquare.parsers.json.ListItemParser;
import com.teltania.foursquare.parsers.json.ListParser;
import com.teltania.foursquare.parsers.json.MayorshipsParser;
import com.teltania.foursquare.parsers.json.MultiTrendingExploreParser;
import com.teltania.foursquare.parsers.json.MultiUserLeaderboardVenueStatsParser;
import com.teltania.foursquare.parsers.json.MultiVenueEventsParser;
import com.teltania.foursquare.parsers.json.MultiVenuePhotosParser;
import com.teltania.foursquare.parsers.json.MultiVenuesSpecialsParser;
import com.teltania.foursquare.parsers.json.NotificationTrayItemParser;
import com.teltania.foursquare.parsers.json.OAuthExchangeParser;
import com.teltania.foursquare.parsers.json.PassiveParser;
import com.teltania.foursquare.parsers.json.PhotoParser;
import com.teltania.foursquare.parsers.json.RecommendationParser;
import com.teltania.foursquare.parsers.json.SettingsParser;
import com.teltania.foursquare.parsers.json.SignupParser;
import com.teltania.foursquare.parsers.json.SpecialParser;
import com.teltania.foursquare.parsers.json.TipParser;
import com.teltania.foursquare.parsers.json.UserParser;
import com.teltania.foursquare.parsers.json.UsersSearchParser;
import com.teltania.foursquare.parsers.json.VenueHistoryParser;
import com.teltania.foursquare.parsers.json.VenueParser;
import com.teltania.foursquare.types.BadgeSetMaster;
import com.teltania.foursquare.types.Category;
import com.teltania.foursquare.types.Checkin;
import com.teltania.foursquare.types.Comment;
import com.teltania.foursquare.types.Contact;
import com.teltania.foursquare.types.Empty;
import com.teltania.foursquare.types.Explore;
import com.teltania.foursquare.types.FacebookSelf;
import com.teltania.foursquare.types.Group;
import com.teltania.foursquare.types.Groups;
import com.teltania.foursquare.types.IsInEu;
import com.teltania.foursquare.types.Leaderboard;
import com.teltania.foursquare.types.ListItem;
import com.teltania.foursquare.types.MultiTrendingExplore;
import com.teltania.foursquare.types.MultiUserLeaderboardVenueStats;
import com.teltania.foursquare.types.MultiVenueEvents;
import com.teltania.foursquare.types.MultiVenuePhotos;
import com.teltania.foursquare.types.MultiVenuesSpecials;
import com.teltania.foursquare.types.NotificationTrayItem;
import com.teltania.foursquare.types.OAuthExchange;
import com.teltania.foursquare.types.Passive;
import com.teltania.foursquare.types.Photo;
import com.teltania.foursquare.types.Recommendation;
import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Settings;
import com.teltania.foursquare.types.Signup;
import com.teltania.foursquare.types.Special;
import com.teltania.foursquare.types.Tip;
import com.teltania.foursquare.types.TipList;
import com.teltania.foursquare.types.User;
import com.teltania.foursquare.types.UsersSearch;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquare.types.VenueHistory;
import com.teltania.foursquared.util.StringFormatters;

import java.net.URLEncoder;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * This class holds the API end points of all things Foursquare for
 * the Java implementation.
 */
public class FoursquareApi {

    public static final String BASE_LOCATION_WEB = "https://ixtaren.com";
    
    public static final String BASE_LOCATION_API = "https://api.ixtaren.com/v2";
    
    /**
     * A full token endpoint that already includes its path, unlike the two roots above it.
     */
    public static final String BASE_LOCATION_OAUTH = "https://www.ixtaren.com/oauth2/access_token";

    // --[ User ]--

    
    public static ResponseV2<User> user(HttpImpl http, String uid) throws Exception {
        // A null uid becomes the literal self segment: uid null gives <base>/users/self, and uid
        // "42" gives <base>/users/42.
        String url = http.getApiBase() + "/users/" + (uid == null ? "self" : uid);
        return http.httpGet(url, new UserParser());
    }

    public static ResponseV2<Group<Venue>> mayorships(HttpImpl http, String uid) throws Exception {
        // Uses the same null-to-self rule as user, with /mayorships appended; MayorshipsParser
        // yields a Group of venues.
        String url = http.getApiBase() + "/users/" + (uid == null ? "self" : uid) + "/mayorships";
        return http.httpGet(url, new MayorshipsParser());
    }

    public static ResponseV2<Groups<TipList>> lists(HttpImpl http, FoursquareLocation location) throws Exception {
        String url = http.getApiBase() + "/users/self/lists";
        
        // The parsers nest GroupsParser over GroupParser over ListParser, so the reply is read as
        // groups of groups of lists, not as the single Group that the per-user overload below
        // reads.
        return http.httpGet(url, new GroupsParser(new GroupParser(new ListParser())),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)));
    }

    // GET
    // /v2/users/<id>/lists
    public static ResponseV2<Group<TipList>> lists(HttpImpl http, String userId, FoursquareLocation location)
            throws Exception {
        String url = http.getApiBase() + "/users/" + userId + "/lists";

        // Unlike the self overload, this sends only ll, without llAcc or alt, and fixes group,
        // sort and limit to created, recent and 200.
        return http.httpGet(url, new GroupParser(new ListParser()),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("group", "created"),
                new BasicNameValuePair("sort", "recent"),
                new BasicNameValuePair("limit", "200"));
    }

    // GET
    // /v2/users/self/lists
    public static ResponseV2<Group<TipList>> listGroup(HttpImpl http, String group, FoursquareLocation location) throws Exception {
        // The group argument is passed through unchanged. Sort, ll, llAcc and alt all come from
        // the location helpers, so a null location leaves each of them null.
        String url = http.getApiBase() + "/users/self/lists";
        
        // sort comes from getListsSortParam, so it is nearby only when location is known.
        return http.httpGet(url, new GroupParser(new ListParser()),
                new BasicNameValuePair("sort", getListsSortParam(location)),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("group", group));
    }

    // GET
    // /v2/lists/<id>
    public static ResponseV2<TipList> list(HttpImpl http, String listId, int limit, FoursquareLocation location) throws Exception {
        String url = http.getApiBase() + "/lists/" + listId;
        // limit is sent as its decimal string, so 0 goes out as "0" rather than being left out.
        return http.httpGet(url, new ListParser(),
                new BasicNameValuePair("limit", String.valueOf(limit)),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)));
    }

    // GET
    // /v2/lists/<id>/todos
    public static ResponseV2<TipList> listTodos(HttpImpl http, String userId, int limit, FoursquareLocation location)
            throws Exception {
        String url = http.getApiBase() + "/lists/" + (userId) + "/todos";
        // sort comes from getListsSortParam, so it is nearby only when location is known.
        return http.httpGet(url, new ListParser(),
                new BasicNameValuePair("sort", getListsSortParam(location)),
                new BasicNameValuePair("limit", String.valueOf(limit)),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)));
    }

    public static ResponseV2<TipList> listfollow(HttpImpl http, String listId, boolean follow, FoursquareLocation location) throws Exception {
        // follow true posts to <base>/lists/<id>/follow and false posts to .../unfollow. Only ll
        // is sent, without llAcc or alt.
        String followUnfollow = follow ? "follow" : "unfollow";
        String url = http.getApiBase() + "/lists/" + listId + "/" + followUnfollow;

        return http.httpPost(url, new ListParser(), new BasicNameValuePair("ll",
                generateLocationParam(location)));
    }

    /**
     * Builds the same path and the single ll field as listfollow, choosing follow or unfollow from
     * the flag.
     */
    public static ResponseV2<TipList> listFollow(HttpImpl http, String listId, boolean follow, FoursquareLocation location) throws Exception {
        String followUnfollow = follow ? "follow" : "unfollow";
        String url = http.getApiBase() + "/lists/" + listId + "/" + followUnfollow;
        
        return http.httpPost(url, new ListParser(), new BasicNameValuePair("ll",
                generateLocationParam(location)));
    }

    public static ResponseV2<ListItem> listsAddItem(HttpImpl http, String listIdTarget, String venueId, String text, String url, String tipId, String listId,
            String itemId) throws Exception {

        String urlOAuth = http.getApiBase() + "/lists/";
        if (listIdTarget.equals("todos")) {
            urlOAuth += "self/";
        }
        urlOAuth += listIdTarget + "/additem";

        // The body field listId is separate from the target list in the path. All six fields are
        // passed as pairs whether or not their values are null.
        return http.httpPost(urlOAuth, new ListItemParser(),
                new BasicNameValuePair("venueId", venueId),
                new BasicNameValuePair("text", text),
                new BasicNameValuePair("url", url),
                new BasicNameValuePair("tipId", tipId),
                new BasicNameValuePair("listId", listId),
                new BasicNameValuePair("itemId", itemId));
    }

    public static ResponseV2<ListItem> listsDeleteItem(HttpImpl http, String listId, String itemId) throws Exception {

        String urlOAuth = http.getApiBase() + "/lists/";
        if (listId.equals("todos")) {
            urlOAuth += "self/";
        }
        urlOAuth += listId + "/deleteitem";

        return http.httpPost(urlOAuth, new ListItemParser(), new BasicNameValuePair("itemId", itemId));
    }

    public static ResponseV2<ListItem> listAddItem(HttpImpl http, String listId, String venueId, String text, String url, String tipId, String listIdSource,
            String itemId) throws Exception {

        String urlOAuth = http.getApiBase() + "/lists/";
        // Applies the same path rule as listsAddItem. Here the path list is listId, and the body
        // field listId takes its value from listIdSource.
        if (listId.equals("todos")) {
            urlOAuth += "self/";
        }
        urlOAuth += listId + "/additem";
        
        return http.httpPost(urlOAuth, new ListItemParser(),
                new BasicNameValuePair("venueId", venueId),
                new BasicNameValuePair("text", text),
                new BasicNameValuePair("url", url),
                new BasicNameValuePair("tipId", tipId),
                new BasicNameValuePair("listId", listIdSource),
                new BasicNameValuePair("itemId", itemId));

    }

    public static ResponseV2<ListItem> listMarkItemDone(HttpImpl http, String idValue, String idKey, String listId, FoursquareLocation location)
            throws Exception {
        // Marks an item by posting to <base>/lists/self/dones/additem through listMarkItem.
        return listMarkItem(http, idValue, idKey, listId, "additem", location);
    }

    public static ResponseV2<ListItem> listUnmarkItemDone(HttpImpl http, String idValue, String idKey, String listId, FoursquareLocation location)
            throws Exception {
        // Clears the mark by posting to <base>/lists/self/dones/deleteitem through listMarkItem.
        return listMarkItem(http, idValue, idKey, listId, "deleteitem", location);
    }

    private static ResponseV2<ListItem> listMarkItem(HttpImpl http, String idValue, String idKey, String listId, String action, FoursquareLocation location)
            throws Exception {

        // The path always targets self's dones list, and listId travels only as a body field.
        // action must be a bare path segment such as additem or deleteitem.
        String url = http.getApiBase() + "/lists/self/dones/" + action;
        
        // idKey names the field that carries idValue: idKey "tipId" with idValue "t1" sends
        // tipId=t1. Passing a different key lets one helper mark venues, tips or other items.
        return http.httpPost(url, new ListItemParser(),
                new BasicNameValuePair(idKey, idValue),
                new BasicNameValuePair("listId", listId),
                new BasicNameValuePair("ll", generateLocationParam(location)));

    }

    public static ResponseV2<ListItem> listDeleteItem(HttpImpl http, String listId, String venueId, String tipId, String listItemId) throws Exception {

        String urlOAuth = http.getApiBase() + "/lists/";
        if (listId.equals("todos")) {
            urlOAuth += "self/";
        }
        urlOAuth += listId + "/deleteitem";

        return http.httpPost(urlOAuth, new ListItemParser(),
                new BasicNameValuePair("venueId", venueId),
                new BasicNameValuePair("tipId", tipId),
                new BasicNameValuePair("itemId", listItemId));
    }

    public static ResponseV2<TipList> addList(HttpImpl http, String name, String description, boolean collaborative, String photoId) throws Exception {
        String url = http.getApiBase() + "/lists/add";

        // collaborative is sent as "true" or "false" through String.valueOf, and a null
        // description or photoId is still passed as a pair.
        return http.httpPost(url, new ListParser(),
                new BasicNameValuePair("name", name),
                new BasicNameValuePair("description", description),
                new BasicNameValuePair("collaborative", String.valueOf(collaborative)),
                new BasicNameValuePair("photoId", photoId));
    }

    public static ResponseV2<TipList> listAdd(HttpImpl http, String name, String description, boolean collaborative, String photoId) throws Exception {
        String url = http.getApiBase() + "/lists/add";
        
        // Posts the same URL and fields as addList, with collaborative sent as "true" or "false".
        return http.httpPost(url, new ListParser(),
                new BasicNameValuePair("name", name),
                new BasicNameValuePair("description", description),
                new BasicNameValuePair("collaborative", String.valueOf(collaborative)),
                new BasicNameValuePair("photoId", photoId));
    }

    public static ResponseV2<Groups<TipList>> listDelete(HttpImpl http, String listId) throws Exception {
        String url = http.getApiBase() + "/lists/" + listId + "/delete";
        
        // Posts no fields. The reply is read as groups of groups of lists, as in lists(http,
        // location).
        return http.httpPost(url, new GroupsParser(new GroupParser(new ListParser())));
    }

    // GET
    // /v2/venues/<id>/listed
    public static ResponseV2<Group<TipList>> venueListed(HttpImpl http, String venueId, String group) throws Exception {
        String url = http.getApiBase() + "/venues/" + venueId + "/listed";

        // Lists the lists that contain a venue, filtered by the group value passed through
        // unchanged.
        return http.httpGet(url, new GroupParser(new ListParser()), new BasicNameValuePair("group", group));
    }

    // GET
    // /v2/tips/<id>/listed
    public static ResponseV2<Group<TipList>> tipListed(HttpImpl http, String tipId, String group) throws Exception {
        String url = http.getApiBase() + "/tips/" + tipId + "/listed";

        // Does the same for a tip id, with the same group field.
        return http.httpGet(url, new GroupParser(new ListParser()), new BasicNameValuePair("group", group));
    }

    public static ResponseV2<Group<Venue>> venues(HttpImpl http, FoursquareLocation location, String query, int limit, String appSource) throws Exception {
        String url = http.getApiBase() + "/venues/search";

        // The wifis value is read straight from location, so this call needs a non-null location
        // even though the ll, llAcc and alt helpers accept null.
        return http.httpGet(url, new GroupParser(new VenueParser()), new BasicNameValuePair("ll",
                generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("query", query),
                new BasicNameValuePair("limit", String.valueOf(limit)),
                new BasicNameValuePair("wifis", location.getWifis()),
                new BasicNameValuePair("appSource", appSource));
    }

    // --[ Venue ]--

    // POST
    // /v2/venues/add
    public static ResponseV2<Venue> addVenue(HttpImpl http, Venue venue, String category, FoursquareLocation location) throws Exception {
        // venue must not be null, because its location and contact are read before any field is
        // built. Each address or contact field below falls back to null when its source object is
        // absent.
        Venue.Location venueLocation = venue.getLocation();
        Contact venueContact = venue.getContact();

        String url = http.getApiBase() + "/venues/add";

        // The location argument fills ll, llAcc and alt, while name, address, city, state, zip,
        // phone and twitter come from the venue object. category is sent as primaryCategoryId.
        return http.httpPost(url, new VenueParser(),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("name", venue != null ? venue.getName() : null),
                new BasicNameValuePair("address", venueLocation != null ? venueLocation.getAddress() : null),
                new BasicNameValuePair("crossStreet", venueLocation != null ? venueLocation
                        .getCrossStreet() : null),
                new BasicNameValuePair("city", venueLocation != null ? venueLocation.getCity() : null),
                new BasicNameValuePair("state", venueLocation != null ? venueLocation.getState() : null),
                new BasicNameValuePair("zip", venueLocation != null ? venueLocation.getPostalCode() : null),
                new BasicNameValuePair("phone", venueContact != null ? venueContact.getPhone() : null),
                new BasicNameValuePair("twitter", venueContact != null ? venueContact.getTwitter() : null),
                new BasicNameValuePair("primaryCategoryId", category));
    }

    // GET
    // /v2/venues/trending
    public static ResponseV2<Group<Venue>> trendingvenues(HttpImpl http, FoursquareLocation location, int radius, int limit) throws Exception {
        String url = http.getApiBase() + "/venues/trending";
        
        // radius and limit are sent as decimal strings, alongside the three location fields.
        return http.httpGet(url, new GroupParser(new VenueParser()), new BasicNameValuePair("ll",
                generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("radius", String.valueOf(radius)),
                new BasicNameValuePair("limit", String.valueOf(limit)));
    }

    public static ResponseV2<MultiTrendingExplore> multiTrendingExplore(HttpImpl http, FoursquareLocation location, Explore explore, int limitTrendingVenues)
            throws Exception {
        // Create the request query.
        String locationEncoded = generateLocationParamForMulti(location);

        // The two sub-requests are joined by a comma. With a location encoded as 40.5%2C-3.7,
        // radius 500, limit 10 and no section or query, requests becomes
        // /venues/trending?ll=40.5%2C-3.7&radius=500&limit=10,/venues/explore?ll=40.5%2C-3.7&radius=500.
        StringBuilder api = new StringBuilder();
        api.append("/venues/trending?ll=");
        api.append(locationEncoded);
        api.append("&radius=");
        api.append(explore.getRadius());
        api.append("&limit=");
        api.append(limitTrendingVenues);
        api.append(",/venues/explore?ll=");
        api.append(locationEncoded);
        api.append("&radius=");
        api.append(explore.getRadius());
        // section is appended as is, so it must already be safe inside a URL. It is added only
        // when non-null.
        if (explore.getSection() != null) {
            api.append("&section=");
            api.append(explore.getSection());
        }
        if (explore.getQuery() != null) {
            api.append("&query=");
            // The query is URL-encoded so that a comma, & or ? typed by the user cannot split the
            // sub-request list or add a parameter.
            api.append(URLEncoder.encode(explore.getQuery()));
        }
        
        String url = http.getApiBase() + "/multi";
        // The whole sub-request list travels as the single requests value of one GET, and
        // MultiTrendingExploreParser reads the combined reply.
        return http.httpGet(url, new MultiTrendingExploreParser(), new BasicNameValuePair("requests", api.toString()));
    }

    // GET
    // /v2/venues/explore
    public static ResponseV2<Recommendation> explore(HttpImpl http, FoursquareLocation location, Explore explore) throws Exception {
        String url = http.getApiBase() + "/venues/explore";
        
        String intent = null;
        String section = null;

        // section stays null when explore has none, and intent starts null and is set only by the
        // specials case below.
        if (explore.getSection() != null) {
            section = explore.getSection();
        }
        // The "specials" section is sent as an intent instead.
        if ("specials".equals(section)) {
            intent = section;
            section = null;
        }

        // Example: section "specials" sends intent=specials with a null section, and section
        // "food" sends section=food with a null intent. radius is always sent as its decimal
        // string.
        return http.httpGet(url, new RecommendationParser(),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("intent", intent),
                new BasicNameValuePair("section", section),
                new BasicNameValuePair("query", explore.getQuery() != null ? explore.getQuery() : null),
                new BasicNameValuePair("radius", String.valueOf(explore.getRadius())));
    }

    // GET
    // /v2/venues/<id>
    public static ResponseV2<Venue> venue(HttpImpl http, String vid, String refNotificationId) throws Exception {
        String url = http.getApiBase() + "/venues/" + vid;
        
        // refNotificationId is sent under the field name nid.
        return http.httpGet(url, new VenueParser(), new BasicNameValuePair("nid", refNotificationId));
    }

    // GET
    // /v2/multi
    // ?requests=/venues/<id>,/venues/<id>/events
    public static ResponseV2<MultiVenueEvents> multiVenueEvents(HttpImpl http, String vid, String refNotificationId) throws Exception {
        String url = http.getApiBase() + "/multi";

        // The venue and its events are fetched in one /multi GET. vid "v1" gives
        // requests=/venues/v1,/venues/v1/events, and vid is not encoded.
        return http.httpGet(url, new MultiVenueEventsParser(), new BasicNameValuePair("requests", "/venues/" + vid + ",/venues/" + vid + "/events"));
    }

    // GET
    // /v2/tips/search
    //
    public static ResponseV2<Group<Tip>> tipsSearch(HttpImpl http, FoursquareLocation location, boolean filterFriends, String query, int limit) throws Exception {
        String url = http.getApiBase() + "/tips/search";
        
        // filterFriends true sends filter=friends, while false passes the pair with a null value.
        // limit is sent as a decimal string.
        return http.httpGet(url, new GroupParser(new TipParser()),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("limit", String.valueOf(limit)),
                new BasicNameValuePair("filter", filterFriends ? "friends" : null),
                new BasicNameValuePair("query", query));
    }

    // --[ Venue Interaction ]--

    // GET
    // /v2/users/<id>/tips
    public static ResponseV2<Group<Tip>> tips(HttpImpl http, FoursquareLocation location, String userId, boolean sortRecent, boolean sortNearby, boolean sortPopular)
            throws Exception {
        String url = http.getApiBase() + "/users/" + userId + "/tips";
        
        // The flags are checked in the order recent, nearby, popular, and the first true one wins,
        // so sortRecent and sortPopular both true give recent. With no flag set, sort stays the
        // empty string rather than null.
        String sort = "";
        if (sortRecent) {
            sort = "recent";
        } else if (sortNearby) {
            sort = "nearby";
        } else if (sortPopular) {
            sort = "popular";
        }

        return http.httpGet(url, new GroupParser(new TipParser()),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("sort", sort));
    }

    // POST
    /**
     * Add new tip.
     * 
     * @param http http impl
     * @param vid the id of the venue where you are adding a tip.
     * @param text the text of the tip.
     * @param broadcastOnFacebook broadcast on facebook
     * @param broadcastOnTwitter broadcast on twitter
     * 
     * /v2/tips/add
     */
    public static ResponseV2<Tip> addTip(HttpImpl http, String vid, String text, boolean broadcastOnFacebook, boolean broadcastOnTwitter) throws Exception {
        String url = http.getApiBase() + "/tips/add";
        
        // Example: both flags give "facebook,twitter", only twitter gives "twitter", and neither
        // gives an empty string. The comma is added only when both are set, so no stray separator
        // appears.
        StringBuilder broadcastBuilder = new StringBuilder();
        if (broadcastOnFacebook) {
            broadcastBuilder.append("facebook");
        }
        if (broadcastOnFacebook && broadcastOnTwitter) {
            broadcastBuilder.append(",");
        }
        if (broadcastOnTwitter) {
            broadcastBuilder.append("twitter");
        }

        String broadcast = broadcastBuilder.toString();
        return http.httpPost(url, new TipParser(), new BasicNameValuePair("venueId", vid), new BasicNameValuePair("text",
                text), new BasicNameValuePair("broadcast", broadcast));
    }

    // --[ Checkins ]--

    // GET
    // /v2/checkins/recent
    //
    public static ResponseV2<Group<Checkin>> checkins(HttpImpl http, FoursquareLocation location, boolean background) throws Exception {
        String url = http.getApiBase() + "/checkins/recent";
        
        // background is sent as "true" or "false".
        return http.httpGet(url, new GroupParser(new CheckinParser()),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("background", String.valueOf(background)));
    }

    // GET
    // /v2/checkins/recent
    /**
     * @param location
     * @param afterTimestamp Seconds since epoch. Used to get updates since your
     *            last call.
     * @return Group of checkins.
     * @throws Exception
     */
    public static ResponseV2<Group<Checkin>> checkins(HttpImpl http, FoursquareLocation location, long afterTimestamp, boolean pings, boolean background) throws Exception {
        String url = http.getApiBase() + "/checkins/recent";
        
        // afterTimestamp is sent as decimal seconds, pings true sends filterPings=1 and false
        // sends 0, and background is sent as "true" or "false".
        return http.httpGet(url, new GroupParser(new CheckinParser()),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("afterTimestamp", String.valueOf(afterTimestamp)),
                new BasicNameValuePair("filterPings", pings ? "1" : "0"),
                new BasicNameValuePair("background", String.valueOf(background)));
    }

    // POST
    /**
     * /v2/checkins/add
     * 
     * @param http Http impl.
     * @param vid
     * @param venue
     * @param location the current location.
     * @param shoutMsg
     * @param privatelyBroadcastMsg
     * @param tellFollowers
     * @param withTwitter
     * @param sendToFacebook
     * @param willAddPhoto
     * @param eventId
     * @return Our foursquare checkin response
     * @throws Exception
     */
    public static ResponseV2<Checkin> checkin(HttpImpl http, String vid, String venue, FoursquareLocation location, String shoutMsg,
            boolean privatelyBroadcastMsg, boolean tellFollowers, boolean withTwitter,
            boolean sendToFacebook, boolean willAddPhoto, String eventId) throws Exception {
        String url = http.getApiBase() + "/checkins/add";
        
        // broadcast: twitter, facebook, followers, public, private
        String broadcast = null;
        // Examples: private true gives "private" and ignores every other flag. Private false with
        // twitter, facebook and followers set and no photo gives
        // "public,twitter,facebook,followers", and the same with willAddPhoto true gives
        // "public,followers".
        if (privatelyBroadcastMsg) {
            broadcast = "private";
        } else {
            broadcast = "public";

            // When a photo will be added, twitter and facebook are not broadcast here.
            if (willAddPhoto == false) {
                if (withTwitter) {
                    broadcast += ",twitter";
                }
                if (sendToFacebook) {
                    broadcast += ",facebook";
                }
            }
            if (tellFollowers) {
                broadcast += ",followers";
            }
        }
        
        // Both vid (as venueId) and the venue string are sent. wifis is read from location, so
        // location must be non-null here.
        return http.httpPost(url, new CheckinParser(),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("venueId", vid), new BasicNameValuePair("venue", venue),
                new BasicNameValuePair("shout", shoutMsg), new BasicNameValuePair("broadcast", broadcast),
                new BasicNameValuePair("eventId", eventId),
                new BasicNameValuePair("wifis", location.getWifis()));
    }

    // GET
    // /v2/checkins/<id>
    public static ResponseV2<Checkin> checkinDetails(HttpImpl http, String checkinId, String refNotificationId) throws Exception {
        String url = http.getApiBase() + "/checkins/" + checkinId;
        
        // refNotificationId is sent under the field name nid.
        return http.httpGet(url, new CheckinParser(), new BasicNameValuePair("nid", refNotificationId));
    }

    // --[ Managing Friends ]--

    // GET
    // /v2/users/<id>/friends
    public static ResponseV2<Group<User>> friends(HttpImpl http, String uid) throws Exception {
        // A null uid becomes self, as in user. The reply is read as a Group of users.
        String url = http.getApiBase() + "/users/" + (uid == null ? "self" : uid) + "/friends";
        
        return http.httpGet(url, new GroupParser(new UserParser()));
    }

    // GET
    // /v2/users/requests
    //
    public static ResponseV2<Group<User>> friendRequests(HttpImpl http) throws Exception {
        String url = http.getApiBase() + "/users/requests";
        
        // Takes no arguments beyond http and reads the reply as a Group of users.
        return http.httpGet(url, new GroupParser(new UserParser()));
    }

    // POST
    // /v2/users/<id>/approve
    //
    public static ResponseV2<User> friendApprove(HttpImpl http, String uid, String nid) throws Exception {
        String url = http.getApiBase() + "/users/" + uid + "/approve";
        
        // Approves uid's request, forwarding nid. The updated user is parsed from the reply.
        return http.httpPost(url, new UserParser(), new BasicNameValuePair("nid", nid));
    }

    // POST
    // /v2/checkins/<id>/invite
    //
    public static ResponseV2<Empty> friendInvite(HttpImpl http, String checkinId, String[] userIds) throws Exception {
        String url = http.getApiBase() + "/checkins/" + checkinId + "/invite";
        
        // The userIds array is turned into the single userIds value by
        // StringFormatters.getCommaSeparatedValues, and the reply is parsed as Empty.
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("userIds", StringFormatters
                .getCommaSeparatedValues(userIds)));
    }

    // POST
    // /v2/users/<id>/deny
    public static ResponseV2<User> friendDeny(HttpImpl http, String uid) throws Exception {
        String url = http.getApiBase() + "/users/" + uid + "/deny";
        
        // Posts no fields, and the reply is parsed as the affected user.
        return http.httpPost(url, new UserParser());
    }

    // POST
    // /v2/users/<id>/unfriend
    public static ResponseV2<User> friendUnfriend(HttpImpl http, String uid) throws Exception {
        String url = http.getApiBase() + "/users/" + uid + "/unfriend";
        
        // Posts to the same unfriend path as unfriend further down, with no fields.
        return http.httpPost(url, new UserParser());
    }

    // POST
    // /v2/users/<id>/request
    //
    public static ResponseV2<User> friendSendrequest(HttpImpl http, String uid, String nid) throws Exception {
        String url = http.getApiBase() + "/users/" + uid + "/request";
        
        // Sends a friend request to uid, forwarding nid.
        return http.httpPost(url, new UserParser(), new BasicNameValuePair("nid", nid));
    }

    // --[ Contact Import ]--

    // POST
    // /v2/users/search
    // ?phone=<phone numbers>
    // &email=<email addresses>
    // &twitter=<twitter handles>
    // &twitterSource=<handle of the source user>
    // &fbid=<facebook ids>
    // &name=<name>
    //
    public static ResponseV2<UsersSearch> usersSearch(HttpImpl http, String phoneNumbers, String emails, 
            String twitterHandles, String twitterSource, String facebookIds, String name) throws Exception {
        String url = http.getApiBase() + "/users/search";
        
        // Each search key is one string passed unchanged, so a caller searching several phones or
        // emails passes them already joined. Any of the six may be null.
        return http.httpPost(url, new UsersSearchParser(), new BasicNameValuePair("phone", phoneNumbers),
                new BasicNameValuePair("email", emails), new BasicNameValuePair("twitter", twitterHandles),
                new BasicNameValuePair("twitterSource", twitterSource),
                new BasicNameValuePair("fbid", facebookIds), new BasicNameValuePair("name", name));
    }

    /**
     * Find contacts who are on Facebook, using the current user's own
     * Facebook link as the source.
     */
    public static ResponseV2<UsersSearch> usersSearchFacebook(HttpImpl http) throws Exception {
        String url = http.getApiBase() + "/users/search";
        
        // The only field sent is fbSource with the fixed value self.
        return http.httpPost(url, new UsersSearchParser(), new BasicNameValuePair("fbSource", "self"));
    }

    public static ResponseV2<UsersSearch> usersSearchAny(HttpImpl http, String text) throws Exception {
        // Returns a list of users matching the query text.
        String url = http.getApiBase() + "/users/search";
        return http.httpPost(url, new UsersSearchParser(), new BasicNameValuePair("any", text));
    }

    // POST
    // /v2/users/invite
    //
    public static ResponseV2<Empty> usersInvite(HttpImpl http, String emailAddresses) throws Exception {
        String url = http.getApiBase() + "/users/invite";
        
        // emailAddresses is sent unchanged as one email field; the reply is parsed as Empty.
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("email", emailAddresses));
    }

    // --[ Venue Managment ]--

    public static ResponseV2<Group<Category>> categories(HttpImpl http) throws Exception {
        String url = http.getApiBase() + "/venues/categories";
        
        // Takes no parameters and reads the reply as a Group of categories.
        return http.httpGet(url, new GroupParser(new CategoryParser()));
    }

    // --[ History ]--

    // GET
    // /v2/users/self/checkins
    // ?limit=<number of results desired>
    public static ResponseV2<Group<Checkin>> history(HttpImpl http, String limit) throws Exception {
        String url = http.getApiBase() + "/users/self/checkins";
        
        // limit is a string passed unchanged, so no numeric check happens here.
        return http.httpGet(url, new GroupParser(new CheckinParser()), new BasicNameValuePair("limit", limit));
    }

    // --[ To Dos ]--

    // POST
    // /v2/tips/<id>/markdone
    public static ResponseV2<Tip> markDone(HttpImpl http, String tid, String refNotificationId) throws Exception {
        // Posts to /tips/<tid>/markdone with nid, and the reply is parsed as the updated tip.
        String url = http.getApiBase() + "/tips/" + tid + "/markdone";
        
        return http.httpPost(url, new TipParser(), new BasicNameValuePair("nid", refNotificationId));
    }

    public static ResponseV2<Tip> unmarkTodo(HttpImpl http, String tid, String refNotificationId) throws Exception {
        // Posts to /tips/<tid>/unmark with nid.
        String url = http.getApiBase() + "/tips/" + tid + "/unmark";
        
        return http.httpPost(url, new TipParser(), new BasicNameValuePair("nid", refNotificationId));
    }

    public static ResponseV2<Tip> tipDetail(HttpImpl http, String tipId) throws Exception {
        // Fetches one tip by id with no extra fields.
        String url = http.getApiBase() + "/tips/" + tipId;
        
        return http.httpGet(url, new TipParser());
    }

    // --[ Venue flagging ]--

    // POST
    // /v2/venues/<id>/flag

    public static ResponseV2<Empty> flagclosed(HttpImpl http, String venueId) throws Exception {
        // The three venue flag methods share the /flag path and differ only in the problem value:
        // closed, mislocated or duplicate.
        String url = http.getApiBase() + "/venues/" + venueId + "/flag";
        
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("problem", "closed"));
    }

    public static ResponseV2<Empty> flagmislocated(HttpImpl http, String venueId) throws Exception {
        // Sends problem=mislocated.
        String url = http.getApiBase() + "/venues/" + venueId + "/flag";
        
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("problem", "mislocated"));
    }

    public static ResponseV2<Empty> flagduplicate(HttpImpl http, String venueId) throws Exception {
        // Sends problem=duplicate.
        String url = http.getApiBase() + "/venues/" + venueId + "/flag";
        
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("problem", "duplicate"));
    }

    // --[ Photo flagging ]--
    // POST
    // /v2/photos/<id>/flag

    public static ResponseV2<Empty> flagspam(HttpImpl http, String photoId) throws Exception {
        // The five photo flag methods share /photos/<id>/flag. Their problem values are spam_scam,
        // nudity, hate_violence, illegal and unrelated.
        String url = http.getApiBase() + "/photos/" + photoId + "/flag";
        
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("problem", "spam_scam"));
    }

    public static ResponseV2<Empty> flagnudity(HttpImpl http, String photoId) throws Exception {
        // Sends problem=nudity.
        String url = http.getApiBase() + "/photos/" + photoId + "/flag";
        
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("problem", "nudity"));
    }

    public static ResponseV2<Empty> flaghateviolence(HttpImpl http, String photoId) throws Exception {
        // Sends problem=hate_violence.
        String url = http.getApiBase() + "/photos/" + photoId + "/flag";
        
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("problem", "hate_violence"));
    }

    public static ResponseV2<Empty> flagillegal(HttpImpl http, String photoId) throws Exception {
        // Sends problem=illegal.
        String url = http.getApiBase() + "/photos/" + photoId + "/flag";
        
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("problem", "illegal"));
    }

    public static ResponseV2<Empty> flagunrelated(HttpImpl http, String photoId) throws Exception {
        // Sends problem=unrelated.
        String url = http.getApiBase() + "/photos/" + photoId + "/flag";
        
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("problem", "unrelated"));
    }

    // --[ Photo deleting ]--

    public static ResponseV2<Empty> deletephoto(HttpImpl http, String photoId) throws Exception {
        // Posts no fields, and the reply is parsed as Empty.
        String url = http.getApiBase() + "/photos/" + photoId + "/delete";
        
        return http.httpPost(url, new EmptyParser());
    }

    // --[ Devices ]--

    public static ResponseV2<Empty> registerdevice(HttpImpl http, String registrationId, String deviceClientVersion) throws Exception {
        String url = http.getApiBase() + "/private/registerdevice";
        
        // registrationId is sent as token and deviceClientVersion as device. unregisterdevice
        // sends only the token.
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("token", registrationId),
                new BasicNameValuePair("device", deviceClientVersion));
    }

    public static ResponseV2<Empty> unregisterdevice(HttpImpl http, String registrationId) throws Exception {
        String url = http.getApiBase() + "/private/unregisterdevice";
        
        // Sends only the token field to the unregister path.
        return http.httpPost(url, new EmptyParser(), new BasicNameValuePair("token", registrationId));
    }

    public static ResponseV2<FacebookSelf> facebookpresignup(HttpImpl http, FoursquareLocation location, String clientId, String clientSecret, String fbToken)
            throws Exception {
        String url = http.getApiBase() + "/private/facebookpresignup";
        
        // A GET that sends the location fields together with client_id, client_secret and fbToken
        // as parameters. The reply is parsed as FacebookSelf.
        return http.httpGet(url, new FacebookSelfParser(),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("client_id", clientId),
                new BasicNameValuePair("client_secret", clientSecret),
                new BasicNameValuePair("fbToken", fbToken));
    }
    
    // --[ Venue Suggestion Form ]--

    public static ResponseV2<Empty> proposeedit(HttpImpl http, Venue venue, FoursquareLocation location) throws Exception {
        // The path is built from venue.getId(), so venue must be non-null. The location and
        // contact fields fall back to null as in addVenue, and no category is sent.
        Venue.Location venueLocation = venue != null ? venue.getLocation() : null;
        Contact venueContact = venue != null ? venue.getContact() : null;

        String url = http.getApiBase() + "/venues/" + venue.getId() + "/proposeedit";
        
        return http.httpPost(url, new EmptyParser(),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("name", venue != null ? venue.getName() : null),
                new BasicNameValuePair("address", venueLocation != null ? venueLocation.getAddress() : null),
                new BasicNameValuePair("crossStreet", venueLocation != null ? venueLocation
                        .getCrossStreet() : null),
                new BasicNameValuePair("city", venueLocation != null ? venueLocation.getCity() : null),
                new BasicNameValuePair("state", venueLocation != null ? venueLocation.getState() : null),
                new BasicNameValuePair("zip", venueLocation != null ? venueLocation.getPostalCode() : null),
                new BasicNameValuePair("phone", venueContact != null ? venueContact.getPhone() : null),
                new BasicNameValuePair("twitter", venueContact != null ? venueContact.getTwitter() : null));
    }

    // --[ OAuthX ]--
    /**
     * Exchanges the client id, client secret, username and password for an
     * oauth token using the password grant.
     */
    public static OAuthExchange oauthx(HttpImpl http, String clientId, String clientSecret, String username, String password) throws Exception {
        // getOauthBase() is used as the full URL, not as a root for a path.
        String urlOAuth = http.getOauthBase();
        
        // The parser-less httpGet overload returns the raw body as a string, and grant_type is
        // fixed to password.
        String responseStr = http.httpGet(urlOAuth, 
                new BasicNameValuePair("client_id", clientId),
                new BasicNameValuePair("client_secret", clientSecret),
                new BasicNameValuePair("grant_type", "password"),
                new BasicNameValuePair("username", username),
                new BasicNameValuePair("password", password));
        // Returns OAuthExchange directly rather than a ResponseV2. A body that is not a JSON
        // object makes the JSONObject constructor throw.
        return new OAuthExchangeParser().parse(new JSONObject(responseStr));
    }

    // --[ Badges ]--

    public static ResponseV2<BadgeSetMaster> badges(HttpImpl http, String uid) throws Exception {
        // A null uid becomes self; the reply is read by BadgeSetMasterParser.
        String url = http.getApiBase() + "/users/" + (uid == null ? "self" : uid) + "/badges";
        
        return http.httpGet(url, new BadgeSetMasterParser());
    }

    // --[ Settings ]--

    // GET
    // /v2/settings/all
    public static ResponseV2<Settings> settings(HttpImpl http) throws Exception {
        String url = http.getApiBase() + "/settings/all";
        
        // Reads all settings in one GET, with no fields.
        return http.httpGet(url, new SettingsParser());
    }

    public static ResponseV2<Settings> setSettings(HttpImpl http, String settingName, boolean flag) throws Exception {
        // settingName becomes a path segment and flag becomes "1" or "0". Example:
        // setSettings(http, "receivePings", true) posts value=1 to
        // <base>/settings/receivePings/set.
        String url = http.getApiBase() + "/settings/" + settingName + "/set";
        
        return http.httpPost(url, new SettingsParser(), new BasicNameValuePair("value", flag ? "1" : "0"));
    }

    public static ResponseV2<User> updateUserLinkFacebook(HttpImpl http, String fbToken) throws Exception {
        // Posts only fbToken to the self update path, and the reply is parsed as the updated user.
        String url = http.getApiBase() + "/users/self/update";
        
        return http.httpPost(url, new UserParser(), new BasicNameValuePair("fbToken", fbToken));
    }

    public static ResponseV2<User> updateUserTwitterHandle(HttpImpl http, String twitter) throws Exception {
        // Uses the same self update path as the Facebook link, but sends only twitter.
        String url = http.getApiBase() + "/users/self/update";
        
        return http.httpPost(url, new UserParser(), new BasicNameValuePair("twitter", twitter));
    }

    public static ResponseV2<Settings> setSettingsReceivePings(HttpImpl http, boolean flag) throws Exception {
        // Each wrapper below fixes one settingName and forwards the flag to setSettings.
        return setSettings(http, "receivePings", flag);
    }

    public static ResponseV2<Settings> setSettingsReceiveCommentPings(HttpImpl http, boolean flag) throws Exception {
        // Fixes the setting name to receiveCommentPings.
        return setSettings(http, "receiveCommentPings", flag);
    }

    public static ResponseV2<Settings> setSettingsSendCheckinsToFacebook(HttpImpl http, boolean flag) throws Exception {
        // Fixes the setting name to sendToFacebook.
        return setSettings(http, "sendToFacebook", flag);
    }

    public static ResponseV2<Settings> setSettingsSendMayorshipsToFacebook(HttpImpl http, boolean flag) throws Exception {
        // Fixes the setting name to sendMayorshipsToFacebook.
        return setSettings(http, "sendMayorshipsToFacebook", flag);
    }

    public static ResponseV2<Settings> setSettingsSendBadgesToFacebook(HttpImpl http, boolean flag) throws Exception {
        // Fixes the setting name to sendBadgesToFacebook.
        return setSettings(http, "sendBadgesToFacebook", flag);
    }

    public static ResponseV2<User> setPings(HttpImpl http, String uid, boolean value) throws Exception {
        // value is sent as "true" or "false", unlike setSettings, which sends "1" or "0".
        String url = http.getApiBase() + "/users/" + uid + "/setpings";
        
        return http.httpPost(url, new UserParser(), new BasicNameValuePair("value", value ? "true" : "false"));
    }

    // --[ Photos ]--

    public static ResponseV2<User> updateUserPhoto(HttpImpl http, String filename) throws Exception {
        // Uploads the image named by filename as a multipart POST to the self update path.
        String url = http.getApiBase() + "/users/self/update";
        
        return http.httpMultipart(url, new UserParser(), filename);
    }

    public static ResponseV2<User> updateUserPhoto(HttpImpl http, byte[] imageBytes) throws Exception {
        // Uses the same path and parser as the filename overload, but uploads the given image
        // bytes.
        String url = http.getApiBase() + "/users/self/update";
        
        return http.httpMultipart(url, new UserParser(), imageBytes);
    }

    // POST
    // /v2/photos/add
    public static ResponseV2<Photo> addPhotoVenue(HttpImpl http, String venueId, byte[] imageBytes, FoursquareLocation location) throws Exception {
        String url = http.getApiBase() + "/photos/add";
        
        // The image bytes go in the multipart body, with the location fields and venueId as extra
        // pairs.
        return http.httpMultipart(url, new PhotoParser(), imageBytes,
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("venueId", venueId));
    }

    public static ResponseV2<Photo> addPhotoCheckin(HttpImpl http, String checkinId, byte[] imageBytes,
            FoursquareLocation location, boolean withTwitter, boolean sendToFacebook, boolean isPublic, String refNotificationId) throws Exception {
        
        // Example: twitter and facebook give "twitter,facebook", and facebook alone gives
        // "facebook" because broadcast is first set to the empty string before the append. Neither
        // leaves broadcast null.
        String broadcast = null;
        if (withTwitter) {
            broadcast = "twitter";
        }
        if (sendToFacebook) {
            if (broadcast != null) {
                broadcast += ",";
            } else {
                broadcast = "";
            }
            broadcast += "facebook";
        }
        String url = http.getApiBase() + "/photos/add";
        
        // isPublic is sent as public=1 or 0, and refNotificationId is sent as nid.
        return http.httpMultipart(url, new PhotoParser(), imageBytes,
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("checkinId", checkinId),
                new BasicNameValuePair("broadcast", broadcast), new BasicNameValuePair("nid", refNotificationId),
                new BasicNameValuePair("public", isPublic ? "1" : "0"));
    }

    public static ResponseV2<Photo> addPhotoTip(HttpImpl http, String tipId, byte[] imageBytes, FoursquareLocation location) throws Exception {
        String url = http.getApiBase() + "/photos/add";
        
        // Attaches the image to a tip through the same /photos/add path, with tipId instead of
        // venueId or checkinId.
        return http.httpMultipart(url, new PhotoParser(), imageBytes,
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("tipId", tipId));
    }

    // GET
    // /v2/multi
    // ?requests=/venues/<id>/photos?group=checkin,/venues/<id>/photos?group=venue
    public static ResponseV2<MultiVenuePhotos> photos(HttpImpl http, String venueId, int maxCheckinPhotos) throws Exception {
        // A maxCheckinPhotos of 0 leaves out the limit: venue "v1" gives
        // /venues/v1/photos?group=checkin,/venues/v1/photos?group=venue, and 20 inserts &limit=20
        // after group=checkin. venueId is appended without encoding.
        StringBuilder api = new StringBuilder();
        api.append("/venues/" + venueId + "/photos?group=checkin");
        if (maxCheckinPhotos != 0) {
            api.append("&limit=" + maxCheckinPhotos);
        }
        api.append(",/venues/" + venueId + "/photos?group=venue");
        String url = http.getApiBase() + "/multi";
        
        // The ? and & inside each sub-request are part of the single requests value, not separate
        // parameters of the outer GET.
        return http.httpGet(url, new MultiVenuePhotosParser(), new BasicNameValuePair("requests", api.toString()));
    }

    // GET
    // /v2/venues/<id>/photos
    public static ResponseV2<Group<Photo>> photosByGroup(HttpImpl http, String venueId, String group, int offset) throws Exception {
        String offsetString = null;
        // An offset of 0 leaves offsetString null, while 30 gives "30".
        if (offset != 0) {
            offsetString = "" + offset;
        }

        String url = http.getApiBase() + "/venues/" + venueId + "/photos";
        
        // venueId appears both in the path and as a field.
        return http.httpGet(url, new GroupParser(new PhotoParser()),
                new BasicNameValuePair("venueId", venueId), new BasicNameValuePair("group", group),
                new BasicNameValuePair("offset", offsetString));
    }
    
    // --[ Comments ]--

    // POST
    // /v2/checkins/<id>/addcomment
    // &text=<comment text>
    // &nid=<id of the refNotification that the request is coming from>
    public static ResponseV2<Comment> addCheckinComment(HttpImpl http, String checkinId, String commentText, String refNotificationId) throws Exception {
        String url = http.getApiBase() + "/checkins/" + checkinId + "/addcomment";
        
        // commentText is sent as text and refNotificationId as nid; the reply is parsed as the new
        // comment.
        return http.httpPost(url, new CommentParser(), new BasicNameValuePair("text", commentText),
                new BasicNameValuePair("nid", refNotificationId));
    }

    public static ResponseV2<Checkin> deleteCheckinComment(HttpImpl http, String checkinId, String commentId) throws Exception {
        String url = http.getApiBase() + "/checkins/" + checkinId + "/deletecomment";
        
        // The reply is parsed as the whole checkin, not as a comment.
        return http.httpPost(url, new CheckinParser(), new BasicNameValuePair("commentId", commentId));
    }

    // --[ Specials ]--

    // GET
    // /v2/specials/search
    public static ResponseV2<Group<Special>> specials(HttpImpl http, FoursquareLocation location) throws Exception {
        String url = http.getApiBase() + "/specials/search";
        
        // Only ll is sent, without llAcc or alt.
        return http.httpGet(url, new GroupParser(new SpecialParser()),
                new BasicNameValuePair("ll", generateLocationParam(location)));
    }

    // GET
    // /v2/specials/<id>
    public static ResponseV2<Special> special(HttpImpl http, String specialId, String venueId, String refNotificationId) throws Exception {
        String url = http.getApiBase() + "/specials/" + specialId;
        
        // venueId and nid travel as query fields next to the special id in the path.
        return http.httpGet(url, new SpecialParser(), new BasicNameValuePair("venueId", venueId), new BasicNameValuePair("nid",
                refNotificationId));
    }

    // POST
    // /v2/venues/<id>/logspecialview
    public static ResponseV2<Empty> logSpecialView(HttpImpl http, String venueId, String specialId, boolean unlocked, String source) throws Exception {
        String url = http.getApiBase() + "/venues/" + venueId + "/logspecialview";
        
        // unlocked is sent as "true" or "false", and source is passed through unchanged.
        return http
                .httpPost(url, new EmptyParser(), new BasicNameValuePair("specialId", specialId),
                        new BasicNameValuePair("unlocked", unlocked ? "true" : "false"), new BasicNameValuePair(
                                "source", source));
    }

    // POST
    // /v2/specials/<id>/redeem
    public static ResponseV2<Special> specialRedeem(HttpImpl http, String specialId, String venueId) throws Exception {
        String url = http.getApiBase() + "/specials/" + specialId + "/redeem";
        
        // Posts venueId to /specials/<id>/redeem, and the reply is parsed as the special.
        return http.httpPost(url, new SpecialParser(), new BasicNameValuePair("venueId", venueId));
    }
    
    // --[ Multi API (venues and specials) ]--
    // GET
    // /v2/multi
    public static ResponseV2<MultiVenuesSpecials> multiVenuesSpecials(HttpImpl http, FoursquareLocation location, String query) throws Exception {
        String url = http.getApiBase() + "/multi";

        // Create the request query.
        String locationEncoded = generateLocationParamForMulti(location);

        // Example: location encoded as 40.5%2C-3.7 with query "pizza" gives
        // /venues/search?ll=40.5%2C-3.7&query=pizza,/specials/search?ll=40.5%2C-3.7.
        StringBuilder api = new StringBuilder();

        api.append("/venues/search?ll=");
        api.append(locationEncoded);
        // The query is added only when it is non-null and non-empty. It is URL-encoded so that its
        // characters cannot break the comma-separated list.
        if (query != null && query.length() > 0) {
            api.append("&query=");
            api.append(URLEncoder.encode(query));
        }

        api.append(",/specials/search?ll=");
        api.append(locationEncoded);

        return http.httpGet(url, new MultiVenuesSpecialsParser(), new BasicNameValuePair("requests", api.toString()));
    }

    // --[ Leaderboard ]--
    public static ResponseV2<MultiUserLeaderboardVenueStats> multiUserLeaderboardVenueStats(HttpImpl http, FoursquareLocation location,
            String userId, String refNotificationId) throws Exception {
        String url = http.getApiBase() + "/multi";

        // Create the request query.
        String locationEncoded = generateLocationParamForMulti(location);

        StringBuilder api = new StringBuilder();

        // A null or empty userId becomes self, and the same value is used in the first and third
        // sub-requests.
        String resolvedUserId = userId != null && userId.length() > 0 ? userId : "self";
        api.append("/users/");
        api.append(resolvedUserId);
        // The first sub-request gets a query only when there is a location or a non-empty nid.
        // With both it reads ?ll=...&nid=..., with only nid it reads ?nid=..., and with neither
        // the bare path is used.
        if (locationEncoded != null) {
            api.append("?ll=");
            api.append(locationEncoded);
            if (refNotificationId != null && refNotificationId.length() > 0) {
                api.append("&nid=");
                api.append(refNotificationId);
            }
        } else if (refNotificationId != null && refNotificationId.length() > 0) {
            api.append("?nid=");
            api.append(refNotificationId);
        }

        api.append(",/users/leaderboard");
        // neighbors=2 always opens the leaderboard query, so ll can follow with & whenever a
        // location exists.
        api.append("?neighbors=2");
        if (locationEncoded != null) {
            api.append("&ll=");
            api.append(locationEncoded);
        }

        // Venue stats of the last 180 days.
        api.append(",/users/");
        api.append(resolvedUserId);
        api.append("/venuestats");
        api.append("?afterTimestamp=");
        // 60*60*24*180 is 15,552,000 seconds, which fits in an int before it is subtracted from
        // the long. With the clock at 1,700,000,000 seconds, this gives afterTimestamp=1684448000.
        api.append(System.currentTimeMillis() / 1000L - 60 * 60 * 24 * 180);
        if (locationEncoded != null) {
            api.append("&ll=");
            api.append(locationEncoded);
        }

        // All three sub-requests go out in one GET, and MultiUserLeaderboardVenueStatsParser reads
        // the combined reply.
        return http.httpGet(url, new MultiUserLeaderboardVenueStatsParser(),
                new BasicNameValuePair("requests", api.toString()));
    }
    
    public static ResponseV2<Leaderboard> leaderboard(HttpImpl http, FoursquareLocation location) throws Exception {
        String url = http.getApiBase() + "/users/leaderboard";
        
        // Sends ll, llAcc and alt to /users/leaderboard, and the reply is parsed as a Leaderboard.
        return http.httpGet(url, new LeaderboardParser(),
        		new BasicNameValuePair("ll", generateLocationParam(location)),
        		new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
        		new BasicNameValuePair("alt", generateLocationAltitudeParam(location)));
    }
    
    // --[ Venue history ]--

    public static ResponseV2<Group<VenueHistory>> venueHistory(HttpImpl http, String userId, String categoryId) throws Exception {
        // History of the last 180 days.
        long afterTimestampSeconds = System.currentTimeMillis() / 1000L - 60 * 60 * 24 * 180;
        // A null userId becomes self; an empty string is used as is, unlike in
        // multiUserLeaderboardVenueStats.
        String url = http.getApiBase() + "/users/" + (userId == null ? "self" : userId) + "/venuehistory";
        
        // afterTimestamp uses the same 180-day window in seconds as the venuestats sub-request.
        // categoryId is passed unchanged and may be null.
        return http.httpGet(url, new GroupParser(new VenueHistoryParser()),
        		new BasicNameValuePair("categoryId", categoryId), 
                new BasicNameValuePair("afterTimestamp", String.valueOf(afterTimestampSeconds)));
    }

    // --[ Signup ]--
    // POST
    // /v2/users/add
    public static ResponseV2<Signup> signup(
            HttpImpl http,
            FoursquareLocation location,
            String firstName,
            String lastName,
            String email,
            String phone,
            String password,
            String gender,
            int birthDate,
            int birthMonth,
            int birthYear,
            String foreignConsent,
            String clientId,
            String clientSecret,
            String fbToken,
            String signupSource) throws Exception {
        
        // The birth fields are sent as decimal strings, so 7, 3 and 1990 give "7", "3" and "1990",
        // and a 0 is sent as "0" rather than left out.
        String url = http.getApiBase() + "/users/add";

        return http.httpPost(url, new SignupParser(), 
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)), 
                new BasicNameValuePair("firstName", firstName),
                new BasicNameValuePair("lastName", lastName), 
                new BasicNameValuePair("email", email),
                new BasicNameValuePair("phone", phone), 
                new BasicNameValuePair("password",  password),
                new BasicNameValuePair("gender", gender),
                new BasicNameValuePair("birthDate", String.valueOf(birthDate)),
                new BasicNameValuePair("birthMonth", String.valueOf(birthMonth)),
                new BasicNameValuePair("birthYear", String.valueOf(birthYear)),
                new BasicNameValuePair("foreignConsent", foreignConsent),
                new BasicNameValuePair("client_id", clientId),
                new BasicNameValuePair("client_secret", clientSecret),
                new BasicNameValuePair("fbToken", fbToken),
                new BasicNameValuePair("signupSource", signupSource));
    }
    
    // --[ Special flagging ]--
    public static String flagSpecial(HttpImpl http, String specialId, String venueId, String problemType, String note) throws Exception {
        String url = http.getApiBase() + "/specials/" + specialId + "/flag";
        
        // Uses the parser-less httpPost overload, so the caller receives the raw response string.
        return http.httpPost(url, new BasicNameValuePair("venueId", venueId), 
                new BasicNameValuePair("problem", problemType), new BasicNameValuePair("text", note));
    }
    
    // --[ Feed ]--
    public static ResponseV2<Group<NotificationTrayItem>> feed(HttpImpl http, int limit, int offset) throws Exception {
        String url = http.getApiBase() + "/updates/notifications";
        
        // limit and offset are both sent as decimal strings.
        return http.httpGet(url, new GroupParser(new NotificationTrayItemParser()),
        		new BasicNameValuePair("limit", String.valueOf(limit)),
        		new BasicNameValuePair("offset", String.valueOf(offset)));
    }
    
    public static String feedMarkRead(HttpImpl http, long highWaterMark) throws Exception {
        String url = http.getApiBase() + "/updates/marknotificationsread";
        // Returns the raw response string. The field name is spelled highWatermark, with a
        // lower-case m.
        return http.httpPost(url, new BasicNameValuePair("highWatermark", String.valueOf(highWaterMark)));
    }
    
    public static ResponseV2<Group<NotificationTrayItem>> feedMarkNotificationRead(HttpImpl http, String notificationId)
    throws Exception {
        // Uses the same path as feedMarkRead, but sends one notificationId and parses the reply as
        // a Group of tray items.
        String url = http.getApiBase() + "/updates/marknotificationsread";

        return http.httpPost(url, new GroupParser(new NotificationTrayItemParser()),
                new BasicNameValuePair("notificationId", notificationId));
    }
    
    // --[ Log purchase flow ]--
    public static String logPurchaseFlow(HttpImpl http, FoursquareLocation location, String specialId, String venueId,
            String action, String urlDestination) throws Exception {
        String url = http.getApiBase() + "/specials/" + specialId + "/logPurchaseFlow";

        // A parser-less GET that returns the raw string. urlDestination is sent under the field
        // name url.
        return http.httpGet(url,
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("venueId", venueId),
                new BasicNameValuePair("action", action),
                new BasicNameValuePair("url", urlDestination));
    }
    
    // --[ Passive ]--
    public static ResponseV2<Passive> passive (HttpImpl http, FoursquareLocation location) throws Exception {
        String url = http.getApiBase() + "/private/passive";

        // wifis is read from location, so location must be non-null.
        return http.httpGet(url,
                new PassiveParser(), new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("wifis", location.getWifis()));
    }
    
    // --[ Is in EU ]--
    public static ResponseV2<IsInEu> isInEu(HttpImpl http, FoursquareLocation location, String clientId, String clientSecret) throws Exception {
        String url = http.getApiBase() + "/private/isineu";
        
        // Sends the location fields together with client_id and client_secret, and the reply is
        // parsed as IsInEu.
        return http.httpGet(url, new IsInEuParser(),
                new BasicNameValuePair("ll", generateLocationParam(location)),
                new BasicNameValuePair("llAcc", generateLocationAccuracyParam(location)),
                new BasicNameValuePair("alt", generateLocationAltitudeParam(location)),
                new BasicNameValuePair("client_id", clientId),
                new BasicNameValuePair("client_secret", clientSecret));
    }
    
    // --[ Update user twitter token and secret ]--
    public static ResponseV2<User> updateUserLinkTw(HttpImpl http, String twitterToken, String twitterSecret) throws Exception {
        String url = http.getApiBase() + "/users/self/update";
        // Posts the token and secret to the self update path.
        return http.httpPost(url, new UserParser(), new BasicNameValuePair("twitterToken", twitterToken),
                new BasicNameValuePair("twitterSecret", twitterSecret));
    }
    
    // --[ Unfriend ]--
    public static ResponseV2<User> unfriend(HttpImpl http, String userId) throws Exception {
        // Posts to the same unfriend path as friendUnfriend, with no fields.
        String url = http.getApiBase() + "/users/" + userId + "/unfriend";

        return http.httpPost(url, new UserParser());
    }
    
    private static String generateLocationParam(FoursquareLocation location) {
        // Joins latitude and longitude with a comma, so 40.5 and -3.7 give "40.5,-3.7". A null
        // location gives null.
        return location != null ? location.getLat() + "," + location.getLng() : null; 
    }
    
    private static String generateLocationAccuracyParam(FoursquareLocation location) {
        // Returns null when location is null or getHasAccuarcy() is false, so a missing accuracy
        // is never sent as a number.
        return location != null && location.getHasAccuarcy() ? String.valueOf(location.getAccuracy()) : null;
    }
    
    private static String generateLocationAltitudeParam(FoursquareLocation location) {
        // Returns null unless a non-null location reports getHasAltitude(), in which case the
        // altitude is sent as its decimal string.
        return location != null && location.getHasAltitude() ? String.valueOf(location.getAltitude()) : null;
    }
    
    private static String generateLocationParamForMulti(FoursquareLocation location) {
        String locationEncoded = null;

        // A null location leaves the result null. Otherwise "40.5,-3.7" encodes to "40.5%2C-3.7",
        // so the comma inside the pair cannot be confused with the commas that separate
        // sub-requests.
        if (location != null) {
            String locationUnencoded = generateLocationParam(location);
            locationEncoded = URLEncoder.encode(locationUnencoded);
        }
        
        return locationEncoded;
    }
    
    private static String getListsSortParam(FoursquareLocation location) {
        // "nearby" is only requested when a location is given.
        String sortParam = null;
        // A null location leaves sort as null.
        if (location != null) {
            sortParam = "nearby";
        }
        
        return sortParam;
    }
}
