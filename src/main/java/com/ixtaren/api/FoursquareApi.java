/*
 * Builds request objects for a REST API covering venues, tips, lists, photos, check-ins, settings
 * and account sign-in. Newer requests come from static factory methods that chain
 * ApiRequest2.RequestBuilder calls for path, HTTP verb, response type and params. Older ones are
 * nested subclasses of ApiRequest, ParamApiRequest, MultiPartApiRequest or ApiRequest2 that
 * override getEndPoint, getParams and getType, and read their fields only when params are built.
 * MultiApiRequest subclasses bundle several requests and must list their response types in the
 * same order as the requests. Locations become "ll", "llAcc" and "alt" strings through
 * LocationParams, and builder subclasses turn flags they keep as fields into params only when
 * build runs.
 */
package com.ixtaren.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.AddTip;
import com.ixtaren.lib.types.AddToListResponse;
import com.ixtaren.lib.types.AddVenue;
import com.ixtaren.lib.types.AddVenueToListResponse;
import com.ixtaren.lib.types.AutoComplete;
import com.ixtaren.lib.types.BrowseExplore;
import com.ixtaren.lib.types.CallbackArgument;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.CategoriesResponse;
import com.ixtaren.lib.types.Category;
import com.ixtaren.lib.types.ChangePasswordResponse;
import com.ixtaren.lib.types.CompleteMFAResponse;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.CreateEmailResponse;
import com.ixtaren.lib.types.DataCopyRequest;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.EventsResponse;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.FollowSuggestionsResponse;
import com.ixtaren.lib.types.Followers;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.GetTokenResponse;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.GuidesResponse;
import com.ixtaren.lib.types.HomepageResponse;
import com.ixtaren.lib.types.InitialMFAResponse;
import com.ixtaren.lib.types.IsPasswordSetResponse;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.LikeRatingResult;
import com.ixtaren.lib.types.Likes;
import com.ixtaren.lib.types.LikesResponse;
import com.ixtaren.lib.types.LocationAutocompleteResponse;
import com.ixtaren.lib.types.LocationContextResponse;
import com.ixtaren.lib.types.MFAMethod;
import com.ixtaren.lib.types.MapVenueListResponse;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.lib.types.NotificationTrayItemResponse;
import com.ixtaren.lib.types.OAuthExchange;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.PhotoGalleryResponse;
import com.ixtaren.lib.types.PhotoResponse;
import com.ixtaren.lib.types.PhotoTagAutocompleteResponse;
import com.ixtaren.lib.types.PhotoWithCheckinResponse;
import com.ixtaren.lib.types.PhotosResponse;
import com.ixtaren.lib.types.PresignupSettings;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.lib.types.RadarUpdateResponse;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.lib.types.RemoteSettingsResponse;
import com.ixtaren.lib.types.SavesResponse;
import com.ixtaren.lib.types.SearchResultsResponse;
import com.ixtaren.lib.types.SetPasswordResponse;
import com.ixtaren.lib.types.SettingsResponse;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.ShareMessageResponse;
import com.ixtaren.lib.types.SubResponse;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipListResponse;
import com.ixtaren.lib.types.TipListSearchResponse;
import com.ixtaren.lib.types.TipListsResponse;
import com.ixtaren.lib.types.TipResponse;
import com.ixtaren.lib.types.TipsResponse;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueAttribute;
import com.ixtaren.lib.types.VenueAttributesResponse;
import com.ixtaren.lib.types.VenueChain;
import com.ixtaren.lib.types.VenueDetailJustificationsResponse;
import com.ixtaren.lib.types.VenueHoursResponse;
import com.ixtaren.lib.types.VenueRelatedResponse;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.lib.types.VenueTipsResponse;
import com.ixtaren.lib.types.VenuesNearbyResponse;
import com.ixtaren.lib.types.VotesResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.MultiApiRequest;
import com.ixtaren.network.request.MultiPartApiRequest;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestMethod;
import com.ixtaren.network.request.RequestParam;
import com.google.gson.reflect.TypeToken;

import com.ixtaren.network.HttpConfig;
import com.ixtaren.network.NetworkUtils;

import rx.Observable;



import com.ixtaren.location.LocationProvider;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Final holder of static factories, two shared Rx helpers and nested request classes; it keeps no
 * instance state, so every request object carries its own values.
 */
public final class FoursquareApi {

    // Prefixes a venue id with the "v" item marker
    private static final Func1<String, String> PREPEND_V = new Func1<String, String>() {
        @Override
        public String call(String venueId) {
            return "v" + venueId;
        }
    };

    // Joins the accumulated ids with a comma
    private static final Func2<String, String, String> COMMA_SEPARATE = new Func2<String, String, String>() {
        @Override
        public String call(String joined, String next) {
            // reduce without a seed passes the first mapped id in as joined, so the empty check
            // only matters when that first value is empty; for "v12" then "v34" the result is
            // "v12,v34".
            if (TextUtils.isEmpty(joined)) {
                return next;
            }
            return joined + "," + next;
        }
    };

    /**
     * Fetches highlights stored under a key the caller got earlier; the key travels as the
     * requestId query param.
     */
    public static ApiRequest2 getCachedHighlights(String cachedHighlightsKey) {
        return new ApiRequest2.RequestBuilder()
                .get("/highlights/cached")
                .type(RadarUpdateResponse.class)
                .addParam("requestId", cachedHighlightsKey)
                .build();
    }

    /**
     * The venue's tips as above, from the named tip group only (e.g. "all"); every group when null.
     */
    public static ApiRequest2 getVenueTipsRequest(String venueId, String sortHint, String query, String tasteTrainingId, String promotedTipId, String searchTipId, String tippetTipId, int limit, int offset, FoursquareLocation location) {
        // Passes null for group, the only difference from the full overload below.
        return getVenueTipsRequest(venueId, sortHint, query, tasteTrainingId, promotedTipId, searchTipId, tippetTipId, limit, offset, null, location);
    }

    /**
     * limit and offset are stringified as given, so paging is the caller's job: limit 20 with
     * offset 40 asks for the third page of 20. The location becomes ll through LocationParams, and
     * the request is allowed while logged out.
     */
    public static ApiRequest2 getVenueTipsRequest(String venueId, String sortHint, String query, String tasteTrainingId, String promotedTipId, String searchTipId, String tippetTipId, int limit, int offset, String group, FoursquareLocation location) {
        return new ApiRequest2.RequestBuilder()
                .allowLoggedOut(true)
                .get("/venues/" + venueId + "/tips")
                .type(VenueTipsResponse.class)
                .addParam("sort", sortHint)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(offset))
                .addParam("query", query)
                .addParam("tasteId", tasteTrainingId)
                .addParam("promotedTipId", promotedTipId)
                .addParam("searchTipId", searchTipId)
                .addParam("tippetTipId", tippetTipId)
                .addParam("group", group)
                .addParam("ll", LocationParams.getLlValue(location))
                .build();
    }

    /**
     * Asks the recommendations search for venues similar to venueId in savePivot mode, passing the
     * caller's pivot request id and pivot source through unchanged, with the current location as
     * ll.
     */
    public static ApiRequest2 getSimilarVenuesRequest(String venueId, FoursquareLocation currentLocation, String pivotFromReqRequestId, String pivotSource, int limit) {
        return new ApiRequest2.RequestBuilder()
                .get("/search/recommendations")
                .type(BrowseExplore.class)
                .addParam("mode", "savePivot")
                .addParam("pivotSimilarVenuesToId", venueId)
                .addParam("ll", LocationParams.getLlValue(currentLocation))
                .addParam("pivotFromReqRequestId", pivotFromReqRequestId)
                .addParam("pivotSource", pivotSource)
                .addParam("limit", String.valueOf(limit))
                .build();
    }

    /**
     * Reuses the generic autocomplete builder on the list-add endpoint, taking both coordinates
     * and nearGeoId from the ExploreLocation, which must be non-null because its getters are
     * called here. No nearby venue ids are passed and searched is false, so the default-location
     * fallback applies whenever the ExploreLocation yields neither a location nor a geo id.
     */
    public static ApiRequest2 getListAutocompleteRequest(String listId, ExploreArgs.ExploreLocation location, String query, int maxRequestLimit) {
        return genericAutocompleteRequest("/lists/add/autocomplete", location.getLocation(), location.getNearGeoId(), query, maxRequestLimit, null, false, listId);
    }

    /**
     * POST with no params that clears recent interactions; the response type is Void.
     */
    public static ApiRequest2 getClearSearchHistoryRequest() {
        return new ApiRequest2.RequestBuilder()
                .post("/venues/recentinteractions/clear")
                .type(Void.class)
                .build();
    }

    /**
     * Reports a venue as not closed with the same endpoint and problem string as
     * VenueFlagRequest.FlagAction.NOT_CLOSED; venue must be non-null since its id is read here.
     */
    public static ApiRequest2 venueReopenRequest(Venue venue) {
        return new ApiRequest2.RequestBuilder()
                .post("/venues/" + venue.getId() + "/flag")
                .type(Empty.class)
                .addParam("problem", "not_closed")
                .build();
    }

    /**
     * Same endpoint and param as venuesBeenHere, which takes a Venue instead of an id; the boolean
     * is sent as "true" or "false".
     */
    public static ApiRequest2 venueBeenHereRequest(String venueId, boolean beenHere) {
        return new ApiRequest2.RequestBuilder()
                .type(Empty.class)
                .post("/venues/" + venueId + "/beenhere")
                .addParam("beenHere", Boolean.toString(beenHere))
                .build();
    }

    /**
     * Sends an arbitrary URL to the interpreturl endpoint and parses the answer as a SubResponse.
     */
    public static ApiRequest2 interpretUrlRequest(String url) {
        return new ApiRequest2.RequestBuilder()
                .type(SubResponse.class)
                .get("/interpreturl")
                .addParam("url", url)
                .build();
    }

    /**
     * Exactly one of enableLenses and disableLenses gets the lens id: enable true fills
     * enableLenses and leaves disableLenses null, false does the reverse. For lens id 7 and enable
     * false the params are enableLenses=null and disableLenses="7".
     */
    public static ApiRequest2 lensesUpdate(Lens lens, boolean enable) {
        return new ApiRequest2.RequestBuilder()
                .post("/lenses/update")
                .type(Empty.class)
                .addParam("enableLenses", enable ? String.valueOf(lens.getId()) : null)
                .addParam("disableLenses", enable ? null : String.valueOf(lens.getId()))
                .build();
    }

    /**
     * Like toggle for any likeable object: type is turned into its URL segment by
     * LocationParams.getPathSegment, and the request is flagged to be saved to disk when it fails,
     * unlike the five-argument overload below.
     */
    public static ApiRequest2 like(String type, String id, boolean isLiked) {
        return new ApiRequest2.RequestBuilder()
                .type(LikesResponse.class)
                .shouldSaveToDiskOnFail(true)
                .post("/" + LocationParams.getPathSegment(type) + "/" + id + "/like")
                .addParam("set", String.valueOf(isLiked))
                .build();
    }

    /**
     * Variant that also sends a source and a signature, and does not ask for save-on-fail.
     */
    public static ApiRequest2 like(String type, String id, boolean isLiked, String source, String signature) {
        return new ApiRequest2.RequestBuilder()
                .type(LikesResponse.class)
                .post("/" + LocationParams.getPathSegment(type) + "/" + id + "/like")
                .addParam("set", String.valueOf(isLiked))
                .addParam("source", source)
                .addParam("signature", signature)
                .build();
    }

    /**
     * The value sent is tip.getLike() as it stands, so the caller must update the tip's like flag
     * first for the request to carry the new state.
     */
    public static ApiRequest2 like(Tip tip) {
        return like("tip", tip.getId(), tip.getLike());
    }

    /**
     * Proposes an edit whose menuUrl is a single space, the same blank value this code sends for a
     * missing parent id and for the rate fallback; allowed while logged out.
     */
    public static ApiRequest2 flagMenuURL(String venueId) {
        return new ApiRequest2.RequestBuilder()
                .post("/venues/" + venueId + "/proposeedit")
                .addParam("menuUrl", " ")
                .type(Empty.class)
                .allowLoggedOut(true)
                .build();
    }

    /**
     * type must be non-null since its value field is read. The position string is built before
     * addParamIf sees its condition; String.valueOf on a null Integer gives "null" instead of
     * throwing, and position != null is the condition passed for adding it.
     */
    public static ApiRequest2 badQueryReport(BadQueryReportType type, String requestId, Integer position) {
        return new ApiRequest2.RequestBuilder()
                .post("/search/report")
                .type(Empty.class)
                .addParam("requestId", requestId)
                .addParam("queryReportType", type.value)
                .addParamIf(position != null, "position", String.valueOf(position))
                .build();
    }

    /**
     * Derives a compatibility version by dropping the last two digits of the app's versionCode:
     * 123456 gives "1234". A versionCode with fewer than two digits makes substring throw, and a
     * missing package is rethrown as an unchecked exception.
     */
    public static String getApiCompatibilityVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionCode = String.valueOf(packageInfo.versionCode);
            return String.valueOf(packageInfo.versionCode).substring(0, versionCode.length() - 2);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps 2 to 5 already built requests into one MultiApiRequest; any other count throws at
     * once, before the wrapper is created.
     */
    public static MultiApiRequest multiRequestOf(final ApiRequest2... requests) {
        if (requests.length < 2 || requests.length > 5) {
            throw new IllegalArgumentException("You must pass between 2 and 5 requests to multiRequestOf");
        }
        return new MultiApiRequest() {
            @Override
            public Type[] getTypes() {
                // Types are read from each request in the order getRequests returns them, so index
                // i of both arrays refers to the same request.
                Type[] types = new Type[requests.length];
                for (int i = 0; i < requests.length; i++) {
                    types[i] = requests[i].getType();
                }
                return types;
            }

            @Override
            public ApiRequest2[] getRequests() {
                // Returns the caller's varargs array itself, not a copy.
                return requests;
            }
        };
    }

    public static ApiRequest2 saveAllVenues(String listId, List<String> venueIds) {
        String itemIds = Observable.from(venueIds).map(PREPEND_V).reduce(COMMA_SEPARATE).toBlocking().single();
        return new ApiRequest2.RequestBuilder()
                .post("/lists/" + listId + "/todos/additem")
                .addParam("itemIds", itemIds)
                .type(Empty.class)
                .build();
    }

    public static ApiRequest2 mapVenues(String userId, FoursquareLocation location, FoursquareLocation northEast, FoursquareLocation southWest, Boolean includeSavedVenues, Boolean includeVisitedVenues, Boolean includeLikedVenues, Boolean filterByLists, List<String> listIds) {
        // filterByLists is unboxed, so it must be non-null. When false, listIds is ignored and a
        // single space is sent; when true, listIds must be non-null and is comma-joined, so
        // ["a","b"] gives "a,b".
        String listIdsValue = filterByLists.booleanValue() ? String.join(",", listIds) : " ";
        // The three include flags are Boolean objects passed to String.valueOf(Object), so a null
        // flag is sent as the string "null".
        return new ApiRequest2.RequestBuilder()
                .get("/users/" + userId + "/listsvenues")
                .type(MapVenueListResponse.class)
                .addParam("ll", LocationParams.getLlValue(location))
                .addParam("ne", LocationParams.getLlValue(northEast))
                .addParam("sw", LocationParams.getLlValue(southWest))
                .addParam("includeSavedVenues", String.valueOf(includeSavedVenues))
                .addParam("includeVisitedVenues", String.valueOf(includeVisitedVenues))
                .addParam("includeLikedVenues", String.valueOf(includeLikedVenues))
                .addParam("listIds", listIdsValue)
                .build();
    }

    /**
     * Taste suggestions request kept as plain fields; getParams reads them when params are built,
     * so their current values are what is sent.
     */
    public static class TastesSuggestionsRequest extends ApiRequest {
        /**
         * Values for the intent param; the constructors accept any string, not only these.
         */
        public static final String INTENT_ONBOARDING = "Onboarding";
        public static final String INTENT_TIP_STREAM = "TipStream";
        public static final String INTENT_PROFILE_ADD = "ProfileAdd";
        public static final String INTENT_CAMPAIGN = "Campaign";

        protected int limit;
        protected int offset;
        protected String seed;
        protected FoursquareLocation currentLocation;
        protected String intent;
        protected List<String> prependTasteIds;
        protected String campaignParams;

        /**
         * Short form without prefix taste ids or campaign params.
         */
        public TastesSuggestionsRequest(int limit, int offset, String seed, FoursquareLocation currentLocation, String intent) {
            this(limit, offset, seed, currentLocation, intent, null, null);
        }

        public TastesSuggestionsRequest(int limit, int offset, String seed, FoursquareLocation currentLocation, String intent, List<String> prependTasteIds, String campaignParams) {
            this.limit = limit;
            this.offset = offset;
            this.seed = seed;
            this.currentLocation = currentLocation;
            this.intent = intent;
            this.prependTasteIds = prependTasteIds;
            this.campaignParams = campaignParams;
        }

        @Override
        public String getEndPoint() {
            return "/tastes/suggestions";
        }

        @Override
        public RequestParam[] getParams() {
            // limit, offset, seed, ll and intent are always present, possibly with null values;
            // the two optional params below are appended only when they have content.
            String ll = LocationParams.getLlValue(currentLocation);
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("limit", Integer.toString(limit)));
            params.add(new RequestParam("offset", Integer.toString(offset)));
            params.add(new RequestParam("seed", seed));
            params.add(new RequestParam("ll", ll));
            params.add(new RequestParam("intent", intent));
            // Null and empty lists both skip prefixTasteIds; otherwise the ids are comma-joined,
            // so ["t1","t2"] gives "t1,t2".
            if (prependTasteIds != null && !prependTasteIds.isEmpty()) {
                params.add(new RequestParam("prefixTasteIds", SignatureUtils.join(prependTasteIds, ",")));
            }
            // TextUtils.isEmpty treats null and "" alike, so either one omits campaignParams.
            if (!TextUtils.isEmpty(campaignParams)) {
                params.add(new RequestParam("campaignParams", campaignParams));
            }
            return params.toArray(new RequestParam[params.size()]);
        }

        @Override
        public Type getType() {
            return TasteSuggestionsResponse.class;
        }
    }

    /**
     * Bundles follow suggestions, taste suggestions and the current user into one multi request;
     * location, prepend ids and campaign params feed only the taste part.
     */
    public static class FollowTasteSuggestionsMultiRequest extends MultiApiRequest {
        private int followLimit;
        private int tasteLimit;
        private int followOffset;
        private int tasteOffset;
        private String followIntent;
        private String tasteIntent;
        private String tasteSeed;
        private FoursquareLocation location;
        private List<String> prependTasteIds;
        private String campaignParams;

        public FollowTasteSuggestionsMultiRequest(int followLimit, int tasteLimit, int followOffset, int tasteOffset, String followIntent, String tasteIntent, String tasteSeed, FoursquareLocation location, List<String> prependTasteIds, String campaignParams) {
            this.followLimit = followLimit;
            this.tasteLimit = tasteLimit;
            this.followOffset = followOffset;
            this.tasteOffset = tasteOffset;
            this.followIntent = followIntent;
            this.tasteIntent = tasteIntent;
            this.tasteSeed = tasteSeed;
            this.location = location;
            this.prependTasteIds = prependTasteIds;
            this.campaignParams = campaignParams;
        }

        @Override
        public ApiRequest2[] getRequests() {
            // Order here must match getTypes index by index: follow suggestions, taste
            // suggestions, then the self user.
            return new ApiRequest2[]{followSuggestions(followLimit, followOffset, followIntent),
                    new TastesSuggestionsRequest(tasteLimit, tasteOffset, tasteSeed, location, tasteIntent, prependTasteIds, campaignParams),
                    UsersApi.selfRequest()};
        }

        @Override
        public Type[] getTypes() {
            return new Type[]{FollowSuggestionsResponse.class, TasteSuggestionsResponse.class, UserResponse.class};
        }
    }

    /**
     * Taste autocomplete for one query string, parsed as TasteSuggestionsResponse, the same type
     * the suggestions request uses.
     */
    public static class TasteAutoCompleteRequest extends ApiRequest {
        private final String query;

        public TasteAutoCompleteRequest(String query) {
            this.query = query;
        }

        @Override
        public String getEndPoint() {
            return "/tastes/autocomplete";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("query", query)};
        }

        @Override
        public Type getType() {
            return TasteSuggestionsResponse.class;
        }
    }

    /**
     * Clears opinionator history, sending an empty param array.
     */
    public static class OpinionatorClearHistoryRequest extends ParamApiRequest {
        @Override
        public String getEndPoint() {
            return "/opinionator/clearhistory";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[0];
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Adds one or more tastes in a single request; both constructors set tasteState to 1.
     */
    public static class TasteAddRequest extends ParamApiRequest {
        List<String> tasteIds;
        int tasteState;

        public TasteAddRequest(String tasteId) {
            this.tasteIds = new ArrayList<>();
            tasteIds.add(tasteId);
            tasteState = 1;
        }

        /**
         * Keeps the caller's list reference, so changes made to it before getParams runs show up
         * in the sent ids.
         */
        public TasteAddRequest(List<String> tasteIds) {
            this.tasteIds = tasteIds;
            tasteState = 1;
        }

        @Override
        public String getEndPoint() {
            return "/tastes/add";
        }

        @Override
        public RequestParam[] getParams() {
            // All ids are comma-joined under the singular key tasteId: ["a","b"] gives tasteId
            // "a,b" and tasteState "1".
            return new RequestParam[]{new RequestParam("tasteId", SignatureUtils.join(tasteIds, ",")), new RequestParam("tasteState", Integer.toString(tasteState))};

        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Deletes a single taste by id.
     */
    public static class TasteDeleteRequest extends ParamApiRequest {
        String tasteId;

        public TasteDeleteRequest(String tasteId) {
            this.tasteId = tasteId;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("tasteId", tasteId)};
        }

        @Override
        public String getEndPoint() {
            return "/tastes/delete";
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Requests a token for another app: the app's client id goes into the path and the callback
     * URI into the params.
     */
    public static class GetTokenRequest extends ParamApiRequest {
        String clientId;
        String callbackUri;

        public GetTokenRequest(String clientId, String callbackUri) {
            this.clientId = clientId;
            this.callbackUri = callbackUri;
        }

        @Override
        public RequestParam[] getParams() {

            // tokenType is fixed to "token"; only callbackUri varies.
            return new RequestParam[]{new RequestParam("tokenType", "token"), new RequestParam("callbackUri", callbackUri)};
        }

        @Override
        public String getEndPoint() {
            return "/apps/" + clientId + "/gettoken";
        }

        @Override
        public Type getType() {
            return GetTokenResponse.class;
        }
    }

    /**
     * Asks whether the account has a password set; it sends no params.
     */
    public static class IsPasswordSetRequest extends ApiRequest {
        @Override
        public String getEndPoint() {
            return "/private/ispasswordset";
        }

        @Override
        public Type getType() {
            return IsPasswordSetResponse.class;
        }
    }

    /**
     * Changes the password given the current one; mobileLogout is sent as "1" or "0".
     */
    public static class SetPasswordRequest extends ParamApiRequest {
        private String currentPassword;
        private String newPassword;
        private boolean mobileLogout;

        public SetPasswordRequest(String currentPassword, String newPassword, boolean mobileLogout) {
            this.currentPassword = currentPassword;
            this.newPassword = newPassword;
            this.mobileLogout = mobileLogout;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("password", currentPassword),
                    new RequestParam("newPassword", newPassword),
                    new RequestParam("mobileLogout", mobileLogout ? "1" : "0")};
        }

        @Override
        public String getEndPoint() {
            return "/private/changepassword";
        }

        @Override
        public Type getType() {
            return SetPasswordResponse.class;
        }
    }

    /**
     * Sets the account email through the self-update endpoint, the same endpoint
     * UpdateFacebookRequest uses with other params.
     */
    public static class CreateEmailRequest extends ParamApiRequest {
        private String email;

        public CreateEmailRequest(String email) {
            this.email = email;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("email", email)};
        }

        @Override
        public String getEndPoint() {
            return "/users/self/update";
        }

        @Override
        public Type getType() {
            return CreateEmailResponse.class;
        }
    }

    /**
     * Replays a callback described by a CallbackUri: path, HTTP method and arguments all come from
     * it.
     */
    public static class CallbackRequest extends ApiRequest2 {
        private final CallbackUri uri;

        public CallbackRequest(CallbackUri uri) {
            this.uri = uri;
        }

        @Override
        public RequestParam[] getParams() {
            // A null argument list is turned into an empty one by emptyIfNull, giving an empty
            // param array; each argument keeps its own key and value.
            List<RequestParam> list = new ArrayList<>();
            for (CallbackArgument arg : emptyIfNull(uri.getArgs())) {
                list.add(new RequestParam(arg.getKey(), arg.getValue()));
            }
            return list.toArray(new RequestParam[list.size()]);
        }

        @Override
        public String getEndPoint() {
            // A slash is prepended to the URI's url, so "foo/bar" becomes the endpoint "/foo/bar".
            return "/" + uri.getUrl();
        }

        @Override
        public RequestMethod getMethod() {
            // Only "post" in any letter case selects POST; every other method string, such as
            // "put", falls back to GET. uri.getMethod() must be non-null because equalsIgnoreCase
            // is called on it.
            return uri.getMethod().equalsIgnoreCase("post") ? RequestMethod.POST : RequestMethod.GET;
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Shares one check-in, venue, tip or list with users and emails, with an optional message and
     * social broadcast.
     */
    public static class ShareFoursquareObjectRequest extends ParamApiRequest {
        private final String userIds;
        private final String emails;
        private final String message;
        private String broadcast;
        private String url;

        public ShareFoursquareObjectRequest(String checkinId, String venueId, String tipId, String listId, boolean facebook, boolean twitter, String userIds, String emails, String message) {
            this.userIds = userIds;
            this.emails = emails;
            this.message = message;
            setUrl(checkinId, venueId, tipId, listId);
            setBroadcast(facebook, twitter);
        }

        /**
         * Builds the broadcast list in the fixed order facebook then twitter; with neither flag
         * broadcast stays null.
         */
        private void setBroadcast(boolean facebook, boolean twitter) {
            if (facebook && twitter) {
                broadcast = "facebook,twitter";
            } else if (facebook) {
                broadcast = "facebook";
            } else if (twitter) {
                broadcast = "twitter";
            }
        }

        /**
         * The first non-null id wins in the order check-in, venue, tip, list, so a check-in id
         * passed with a venue id shares the check-in. "/share" is appended in every case: venue id
         * "abc" gives "/venues/abc/share".
         */
        private void setUrl(String checkinId, String venueId, String tipId, String listId) {
            if (checkinId != null) {
                url = "/checkins/" + checkinId;
            } else if (venueId != null) {
                url = "/venues/" + venueId;
            } else if (tipId != null) {
                url = "/tips/" + tipId;
            } else if (listId != null) {
                url = "/lists/" + listId;
            }
            url += "/share";
        }

        @Override
        public String getEndPoint() {
            return url;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("broadcast", broadcast), new RequestParam("userIds", userIds), new RequestParam("emails", emails), new RequestParam("message", message)};
        }

        @Override
        public Type getType() {
            return ShareMessageResponse.class;
        }
    }

    /**
     * Saves a promotion for later by its id.
     */
    public static class SaveForLaterRequest extends ParamApiRequest {
        private final String id;

        public SaveForLaterRequest(String id) {
            this.id = id;
        }

        @Override
        public String getEndPoint() {
            return "/promotions/saveforlater";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("id", id)};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Venue categories, narrowed either by coordinates or by country code.
     */
    public static class CategoriesRequest extends ApiRequest {
        private final FoursquareLocation location;
        private final String countryCode;

        public CategoriesRequest(FoursquareLocation location, String countryCode) {
            this.location = location;
            // The country code is kept only when no location is given; with a location, cc is sent
            // as null.
            if (null == location) {
                this.countryCode = countryCode;
            } else {
                this.countryCode = null;
            }
        }

        @Override
        public String getEndPoint() {
            return "/venues/categories";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("ll", LocationParams.getLlValue(location)), new RequestParam("cc", countryCode)};
        }

        @Override
        public Type getType() {
            return CategoriesResponse.class;
        }
    }

    /**
     * Proposes edits to a venue: its whole current state is sent as params, followed by yes/no
     * values for the attributes being changed.
     */
    public static class VenueProposeEditRequest extends ParamApiRequest {
        private final Venue venue;
        private final List<VenueAttribute> attributesToChange;

        // The venue lat/lng is only sent when the proposed location lies within this distance range
        private static final int PROPOSE_EDIT_LATLNG_DISTANCE_METERS_MIN = 6;
        private static final int PROPOSE_EDIT_LATLNG_DISTANCE_METERS_MAX = 200000;

        /**
         * Defaults to true, so the venue location is sent unless determineIfShouldSendLatLng or
         * shouldSendVenueLatLng turns it off.
         */
        private boolean shouldSendVenueLatLng = true;

        public VenueProposeEditRequest(Venue venue) {
            this(venue, Collections.emptyList());
        }

        public VenueProposeEditRequest(Venue venue, List<VenueAttribute> attributesToChange) {
            this.venue = venue;
            this.attributesToChange = attributesToChange;
        }

        /**
         * With no user location venuell is sent; with no venue location it is not; otherwise the
         * distance must lie strictly between the two bounds, so 150 sends it while exactly 6 or 3
         * does not. Returns this for chaining.
         */
        public VenueProposeEditRequest determineIfShouldSendLatLng(Venue.Location userLocation) {
            boolean shouldPopulate = false;
            if (userLocation != null) {
                Venue.Location venueLocation = venue.getLocation();
                if (venueLocation != null) {
                    // Make sure it moved at least a few meters, but not the entire planet
                    double distBetweenVenueAndUserMeters = GeoUtils.distance(userLocation.getLat(), userLocation.getLng(),
                            venueLocation.getLat(), venueLocation.getLng());
                    shouldPopulate = distBetweenVenueAndUserMeters > PROPOSE_EDIT_LATLNG_DISTANCE_METERS_MIN &&
                            distBetweenVenueAndUserMeters < PROPOSE_EDIT_LATLNG_DISTANCE_METERS_MAX;
                }
            } else {
                shouldPopulate = true;
            }
            return shouldSendVenueLatLng(shouldPopulate);
        }

        public VenueProposeEditRequest shouldSendVenueLatLng(boolean shouldSendVenueLatLng) {
            this.shouldSendVenueLatLng = shouldSendVenueLatLng;
            return this;
        }

        @Override
        public String getEndPoint() {
            return "/venues/" + venue.getId() + "/proposeedit";
        }

        /**
         * Flattens every attribute's line items into name=value params with "yes" or "no". An
         * availability outside the four handled values throws, so a new availability value must be
         * added to this switch.
         */
        private List<RequestParam> argumentsFromAttributes() {
            List<RequestParam> args = new ArrayList<>();
            for (VenueAttribute attr : attributesToChange) {
                for (VenueAttribute.LineItem item : attr.getLineItems()) {

                    String value;
                    switch (item.getAvailability()) {
                        case UNKNOWN:
                        case NOT_APPLICABLE:
                            // Unknown and not-applicable values are not sent
                            continue;
                        case NO:
                            value = "no";
                            break;
                        case YES:
                            value = "yes";
                            break;
                        default:
                            throw new IllegalStateException("Availability " + item.getAvailability() + " isn't handled!");
                    }
                    args.add(new RequestParam(item.getName(), value));
                }
            }
            return args;
        }

        /**
         * Returns the parent's id when both the parent and its id are non-null.
         */
        private String getVenueParentId() {
            FoursquareBase parent = venue.getParent();
            if (parent != null) {
                String id = parent.getId();
                if (id != null) {
                    return id;
                }
            }

            // A blank value is sent when there is no parent
            return " ";
        }

        /**
         * Null input stays null rather than becoming an empty list; null entries are dropped, so
         * [A, null, B] gives [idA, idB].
         */
        private static List<String> idsFromCategories(List<Category> categories) {
            if (categories == null) {
                return null;
            }

            List<String> ids = new ArrayList<>(categories.size());
            for (Category c : categories) {
                if (c != null) {
                    ids.add(c.getId());
                }
            }
            return ids;
        }

        /**
         * Same rules as idsFromCategories, applied to venue chains.
         */
        private static List<String> idsFromChains(List<VenueChain> chains) {
            if (chains == null) {
                return null;
            }

            List<String> ids = new ArrayList<>(chains.size());
            for (VenueChain c : chains) {
                if (c != null) {
                    ids.add(c.getId());
                }
            }
            return ids;
        }

        /**
         * Moves the primary category to index 0 by swapping, not shifting: [A, B, C*] becomes [C*,
         * B, A]. The swap is done on a copy, so the venue's own list keeps its order.
         */
        private static List<Category> putPrimaryAtFrontOfList(List<Category> categories) {
            if (categories == null) {
                return null;
            }

            // Find primary
            int primary = -1;
            for (int i = 0; i < categories.size(); ++i) {
                Category c = categories.get(i);
                if (c != null && c.isPrimary()) {
                    primary = i;
                    break;
                }
            }

            // primary is -1 when no category is flagged and 0 when the primary is already first;
            // neither needs a change, so the input list is returned as is.
            if (primary <= 0) {
                return categories;
            }

            List<Category> newCategories = new ArrayList<>(categories);
            Collections.swap(newCategories, 0, primary);
            return newCategories;
        }

        @Override
        public RequestParam[] getParams() {
            // Location and contact may be null; every field read from them then becomes a null
            // value instead of throwing.
            Venue.Location location = venue.getLocation();
            Contact contact = venue.getContact();

            // Reordering first makes setCategoryIds list the primary category's id first.
            List<Category> categories = putPrimaryAtFrontOfList(venue.getCategories());
            List<RequestParam> args = new ArrayList<>();
            Collections.addAll(args,
                    new RequestParam("name", venue.getName()),
                    new RequestParam("address", location != null ? location.getAddress() : null),
                    new RequestParam("crossStreet", location != null ? location.getCrossStreet() : null),
                    new RequestParam("neighborhood", location != null ? location.getNeighborhood() : null),
                    new RequestParam("city", location != null ? location.getCity() : null),
                    new RequestParam("state", location != null ? location.getState() : null),
                    new RequestParam("zip", location != null ? location.getPostalCode() : null),
                    new RequestParam("phone", contact != null ? contact.getPhone() : null),
                    new RequestParam("url", venue.getUrl()),
                    new RequestParam("twitter", contact != null ? contact.getTwitter() : null),
                    new RequestParam("facebookUrl", contact != null ? contact.getFacebook() : null),
                    new RequestParam("instagram", contact != null ? contact.getInstagram() : null),
                    new RequestParam("venuell", shouldSendVenueLatLng ? LocationParams.getVenueLlValue(location) : null),
                    new RequestParam("setCategoryIds", SignatureUtils.join(idsFromCategories(categories), ",")),
                    new RequestParam("setVenueChainIds", SignatureUtils.join(idsFromChains(venue.getVenueChains()), ",")),
                    new RequestParam("parentId", getVenueParentId()),
                    new RequestParam("private", String.valueOf(venue.isPrivate()))
            );

            args.addAll(argumentsFromAttributes());

            return args.toArray(new RequestParam[args.size()]);
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Attributes of one venue; no params.
     */
    public static class VenueAttributesRequest extends ApiRequest {
        private final String venueId;

        public VenueAttributesRequest(String venueId) {
            this.venueId = venueId;
        }

        @Override
        public String getEndPoint() {
            return "/venues/" + venueId + "/attributes";
        }

        @Override
        public Type getType() {
            return VenueAttributesResponse.class;
        }
    }

    /**
     * One venue's details; most fields are optional query params left null when unset.
     */
    public static class VenueRequest extends ApiRequest {
        private final String venueId;
        private String clientId;
        private String clientSecret;
        private String signatureFingerPrint;
        private String intent;
        private List<String> tasteIds;
        private String promotedTipId;
        private String searchTipId;
        private Integer numFacePiles;
        private String suggestionId;
        private String referralView;
        private String pCheckinId;
        private boolean visitConfirm = false;
        private String pingTipId = null;
        private FoursquareLocation location;
        private Integer photosLimit;
        private Map<String, List<String>> additionalParams;
        private boolean background;

        /**
         * Minimal form: only the venue id, every other param null or false.
         */
        public VenueRequest(String venueId) {
            this.venueId = venueId;
        }

        /**
         * The only constructor that sets background; the full constructor leaves it false.
         */
        public VenueRequest(String venueId, boolean background) {
            this(venueId);
            this.background = background;
        }

        /**
         * Delegates with no client credentials, no pCheckinId, visitConfirm false, no pingTipId
         * and no extra params.
         */
        public VenueRequest(String venueId, String intent, FoursquareLocation location, List<String> tasteIds, String promotedTipId, String searchTipId, Integer numFacePiles, String suggestionId, String referralView, Integer photosLimit) {
            this(venueId, null, null, null, intent, location, tasteIds, promotedTipId, searchTipId, numFacePiles, suggestionId, referralView, null, photosLimit, false, null, null);
        }

        public VenueRequest(String venueId, String intent, FoursquareLocation location, List<String> tasteIds, String promotedTipId, String searchTipId, Integer numFacePiles, String suggestionId, String referralView) {
            this(venueId, null, null, null, intent, location, tasteIds, promotedTipId, searchTipId, numFacePiles, suggestionId, referralView, null, null, false, null, null);
        }

        public VenueRequest(String venueId, String intent, FoursquareLocation location, List<String> tasteIds, String promotedTipId, String searchTipId, Integer numFacePiles, String suggestionId, String referralView, String pCheckinId, Integer photosLimit, boolean visitConfirm, String pingTipId, Map<String, List<String>> additionalParams) {
            this(venueId, null, null, null, intent, location, tasteIds, promotedTipId, searchTipId, numFacePiles, suggestionId, referralView, pCheckinId, photosLimit, visitConfirm, pingTipId, additionalParams);
        }

        /**
         * Client-credential form: sends client_id, client_secret and androidKeyHash, with every
         * user-specific param left null.
         */
        public VenueRequest(String venueId, String clientId, String clientSecret, String signatureFingerPrint) {
            this(venueId, clientId, clientSecret, signatureFingerPrint, null, null, null, null, null, null, null, null, null, null, false, null, null);
        }

        /**
         * Full constructor that the other detailed constructors delegate to; the two short ones
         * set only the id and background.
         */
        public VenueRequest(String venueId, String clientId, String clientSecret, String signatureFingerPrint, String intent, FoursquareLocation location, List<String> tasteIds, String promotedTipId, String searchTipId, Integer numFacePiles, String suggestionId, String referralView, String pCheckinId, Integer photosLimit, boolean visitConfirm, String pingTipId, Map<String, List<String>> additionalParams) {
            this.venueId = venueId;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.signatureFingerPrint = signatureFingerPrint;
            this.intent = intent;
            this.location = location;
            this.tasteIds = tasteIds;
            this.promotedTipId = promotedTipId;
            this.searchTipId = searchTipId;
            this.numFacePiles = numFacePiles;
            this.suggestionId = suggestionId;
            this.referralView = referralView;
            this.pCheckinId = pCheckinId;
            this.photosLimit = photosLimit;
            this.visitConfirm = visitConfirm;
            this.pingTipId = pingTipId;
            this.additionalParams = additionalParams;
        }

        /**
         * Venue details may be fetched while logged out.
         */
        @Override
        public boolean supportsLoggedOut() {
            return true;
        }

        @Override
        public String getEndPoint() {
            return "/venues/" + venueId;
        }

        @Override
        public Type getType() {
            return VenueResponse.class;
        }

        @Override
        public RequestParam[] getParams() {
            // Optional numbers and flags become strings only when set: numFacePiles 3 gives "3",
            // null gives a null value. visitConfirm and background are sent as "true" or left
            // null, never as "false".
            List<RequestParam> list = new ArrayList<>(Arrays.asList(new RequestParam("client_id", clientId), new RequestParam("client_secret", clientSecret), new RequestParam("androidKeyHash", signatureFingerPrint), new RequestParam("ll", LocationParams.getLlValue(location)), new RequestParam("intent", intent), new RequestParam("tasteIds", SignatureUtils.join(tasteIds, ",")), new RequestParam("promotedTipId", promotedTipId), new RequestParam("searchTipId", searchTipId), new RequestParam("numFacePiles", numFacePiles != null ? Integer.toString(numFacePiles) : null), new RequestParam("suggestionId", suggestionId), new RequestParam("referralView", referralView), new RequestParam("pCheckinId", pCheckinId), new RequestParam("venuePhotosLimit", photosLimit != null ? Integer.toString(photosLimit) : null), new RequestParam("visitConfirm", visitConfirm ? String.valueOf(visitConfirm) : null), new RequestParam("pingTipId", pingTipId), new RequestParam("background", background ? String.valueOf(true) : null)));

            // Extra params come after the fixed ones; entries with a null key or null value list
            // are skipped, and list values are comma-joined, so a key "tags" with ["a","b"] adds
            // tags="a,b".
            if (additionalParams != null) {
                for (Map.Entry<String, List<String>> entry : additionalParams.entrySet()) {
                    String key = entry.getKey();
                    List<String> value = entry.getValue();

                    if (key != null && value != null) {
                        list.add(new RequestParam(key, TextUtils.join(",", value)));
                    }
                }
            }

            return list.toArray(new RequestParam[list.size()]);
        }
    }

    /**
     * Deprecated pairing of venue details and related venues; the venue part gets no photo limit.
     */
    @Deprecated
    public static class VenueAndVenueRelatedMultiRequest extends MultiApiRequest {
        private String venueId;
        private String intent;
        private FoursquareLocation userLocation;
        private List<String> tasteIds;
        private String promotedTipId;
        private String searchTipId;
        private Integer numFacePiles;
        private String suggestionId;
        private String referralView;
        private String pCheckinId;
        private boolean visitConfirm;
        private String pingTipId;
        private Map<String, List<String>> additionalParams;

        public VenueAndVenueRelatedMultiRequest(String venueId, String intent, FoursquareLocation userLocation, List<String> tasteIds, String promotedTipId, String searchTipId, Integer numFacePiles, String suggestionId, String referralView, String pCheckinId, boolean visitConfirm, String pingTipId, Map<String, List<String>> additionalParams) {
            this.venueId = venueId;
            this.intent = intent;
            this.userLocation = userLocation;
            this.tasteIds = tasteIds;
            this.promotedTipId = promotedTipId;
            this.searchTipId = searchTipId;
            this.numFacePiles = numFacePiles;
            this.suggestionId = suggestionId;
            this.referralView = referralView;
            this.pCheckinId = pCheckinId;
            this.visitConfirm = visitConfirm;
            this.pingTipId = pingTipId;
            this.additionalParams = additionalParams;
        }

        @Override
        public ApiRequest2[] getRequests() {
            // getTypes follows this order: VenueResponse, then VenueRelatedResponse.
            return new ApiRequest2[]{new VenueRequest(venueId, intent, userLocation, tasteIds, promotedTipId, searchTipId, numFacePiles, suggestionId, referralView, pCheckinId, null, visitConfirm, pingTipId, additionalParams),
                    new VenueRelatedRequest(venueId, userLocation, promotedTipId)
            };
        }

        @Override
        public Type[] getTypes() {
            return new Type[]{VenueResponse.class, VenueRelatedResponse.class};
        }

        /**
         * Allowed while logged out, like VenueRequest.
         */
        @Override
        public boolean supportsLoggedOut() {
            return true;
        }
    }

    /**
     * Deprecated related-venues request that always sends newResponseStructure "true".
     */
    @Deprecated
    public static class VenueRelatedRequest extends ApiRequest {
        private final String venueId;
        private final FoursquareLocation location;
        private final String promotedTipId;

        public VenueRelatedRequest(String venueId, FoursquareLocation location, String promotedTipId) {
            this.venueId = venueId;
            this.location = location;
            this.promotedTipId = promotedTipId;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("newResponseStructure", Boolean.toString(true)), new RequestParam("ll", LocationParams.getLlValue(location)), new RequestParam("promotedTipId", promotedTipId)};
        }


        @Override
        public String getEndPoint() {
            return "/venues/" + venueId + "/related";
        }

        @Override
        public Type getType() {
            return VenueRelatedResponse.class;
        }
    }

    /**
     * Venue search whose HTTP method depends on whether a wifi scan is attached.
     */
    public static class VenueSearchRequest extends ApiRequest2 {
        private final FoursquareLocation location;
        private final String query;
        private final int limit;
        private final String appSource;
        private final int noSpellingCorrections;
        private final String intent;
        private String wifiScan;

        /**
         * noSpellingCorrections is 0 here, while the other short constructor leaves intent null.
         */
        public VenueSearchRequest(FoursquareLocation location, String query, int limit, String appSource, String intent) {
            this(location, query, limit, appSource, 0, intent);
        }

        public VenueSearchRequest(FoursquareLocation location, String query, int limit, String appSource, int noSpellingCorrections) {
            this(location, query, limit, appSource, noSpellingCorrections, null);
        }

        public VenueSearchRequest(FoursquareLocation location, String query, int limit, String appSource, int noSpellingCorrections, String intent) {
            this.location = location;
            this.query = query;
            this.limit = limit;
            this.appSource = appSource;
            this.noSpellingCorrections = noSpellingCorrections;
            this.intent = intent;
        }

        @Override
        public String getEndPoint() {
            return "/venues/search";
        }

        @Override
        public RequestParam[] getParams() {
            // A limit of 0 is sent as a null value; noCorrect is always sent as the number, for
            // example "0".
            return new RequestParam[]{new RequestParam("ll", LocationParams.getLlValue(location)), new RequestParam("llAcc", LocationParams.getLlAcc(location)), new RequestParam("alt", LocationParams.getAlt(location)), new RequestParam("query", query), new RequestParam("limit", limit != 0 ? String.valueOf(limit) : null), new RequestParam("appSource", appSource), new RequestParam("noCorrect", String.valueOf(noSpellingCorrections)), new RequestParam("intent", intent), new RequestParam("wifiScan", wifiScan)};
        }

        @Override
        public RequestMethod getMethod() {
            // A non-empty wifi scan makes the request POST, while null or "" keeps it GET, so
            // calling setWifiScan after construction changes both the params and the method.
            return TextUtils.isEmpty(wifiScan) ? RequestMethod.GET : RequestMethod.POST;
        }

        @Override
        public Type getType() {
            return VenueSearch.class;
        }

        public void setWifiScan(String wifiScan) {
            this.wifiScan = wifiScan;
        }
    }

    /**
     * Venue name completion; a limit of 0 sends a null limit, as in VenueSearchRequest, and the
     * result is parsed into the same VenueSearch type.
     */
    public static class VenueSuggestCompletionRequest extends ApiRequest {
        private final FoursquareLocation location;
        private final String query;
        private final int limit;

        public VenueSuggestCompletionRequest(FoursquareLocation location, String query, int limit) {
            this.location = location;
            this.query = query;
            this.limit = limit;
        }

        @Override
        public String getEndPoint() {
            return "/venues/suggestcompletion";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("ll", LocationParams.getLlValue(location)), new RequestParam("llAcc", LocationParams.getLlAcc(location)), new RequestParam("alt", LocationParams.getAlt(location)), new RequestParam("query", query), new RequestParam("limit", limit != 0 ? String.valueOf(limit) : null)};
        }

        @Override
        public Type getType() {
            return VenueSearch.class;
        }
    }

    /**
     * Opening hours of one venue; no params.
     */
    public static class VenueHoursRequest extends ApiRequest {
        private final String venueId;

        public VenueHoursRequest(String venueId) {
            this.venueId = venueId;
        }

        @Override
        public String getEndPoint() {
            return "/venues/" + venueId + "/hours";
        }

        @Override
        public Type getType() {
            return VenueHoursResponse.class;
        }
    }

    /**
     * Fetches all settings with the device identity and optional app-presence flags.
     */
    public static class SettingsRequest extends ApiRequest {
        private final String registrationId;
        private final String uniqueDevice;
        private final Boolean hasSwarm;
        private final Boolean hasFoursquare;
        private final boolean isBackground;
        private final FoursquareLocation location;

        public SettingsRequest(String registrationId, String uniqueDevice, Boolean hasSwarm, Boolean hasFoursquare, boolean isBackground) {
            this.registrationId = registrationId;
            this.uniqueDevice = uniqueDevice;
            this.hasSwarm = hasSwarm;
            this.hasFoursquare = hasFoursquare;
            this.isBackground = isBackground;
            // The last known location is read when the request is constructed, not when params are
            // built, so a reused instance keeps that earlier location.
            this.location = LocationProvider.getLastLocation();
        }

        @Override
        public String getEndPoint() {
            return "/settings/all";
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("token", registrationId));
            params.add(new RequestParam("uniqueDevice", uniqueDevice));
            // hasSwarm and hasFoursquare are tri-state: null omits the param, true sends "1",
            // false sends "0".
            if (hasSwarm != null) {
                params.add(new RequestParam("hasSwarm", hasSwarm ? "1" : "0"));
            }
            if (hasFoursquare != null) {
                params.add(new RequestParam("hasFoursquare", hasFoursquare ? "1" : "0"));
            }
            // background is only ever sent as "true"; false omits it.
            if (isBackground) {
                params.add(new RequestParam("background", "true"));
            }
            // ll is added only when a last location existed at construction.
            if (location != null) {
                params.add(new RequestParam("ll", LocationParams.getLlValue(location)));
            }
            return params.toArray(new RequestParam[params.size()]);
        }

        @Override
        public Type getType() {
            return SettingsResponse.class;
        }
    }

    /**
     * Fetches the self user and the settings together; equality is by value, so two requests with
     * the same device and flags compare equal.
     */
    public static class MultiUserSettingsRequest extends MultiApiRequest {
        private final String registrationId;
        private final String uniqueDevice;
        private final Boolean hasSwarm;
        private final Boolean hasFoursquare;

        public MultiUserSettingsRequest(String registrationId, String uniqueDevice, Boolean hasSwarm, Boolean hasFoursquare) {
            this.registrationId = registrationId;
            this.uniqueDevice = uniqueDevice;
            this.hasSwarm = hasSwarm;
            this.hasFoursquare = hasFoursquare;
        }

        /**
         * Compares the four fields with null-safe equals; the classes must match exactly, so a
         * subclass instance never equals a plain one.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MultiUserSettingsRequest that = (MultiUserSettingsRequest) o;

            if (registrationId != null ? !registrationId.equals(that.registrationId) : that.registrationId != null)
                return false;
            if (uniqueDevice != null ? !uniqueDevice.equals(that.uniqueDevice) : that.uniqueDevice != null)
                return false;
            if (hasSwarm != null ? !hasSwarm.equals(that.hasSwarm) : that.hasSwarm != null)
                return false;
            return hasFoursquare != null ? hasFoursquare.equals(that.hasFoursquare) : that.hasFoursquare == null;

        }

        @Override
        public int hashCode() {
            // Combines the same four fields that equals compares with the usual multiplier 31 and
            // 0 for null, so equal requests get equal hashes.
            int result = registrationId != null ? registrationId.hashCode() : 0;
            result = 31 * result + (uniqueDevice != null ? uniqueDevice.hashCode() : 0);
            result = 31 * result + (hasSwarm != null ? hasSwarm.hashCode() : 0);
            result = 31 * result + (hasFoursquare != null ? hasFoursquare.hashCode() : 0);
            return result;
        }

        @Override
        public ApiRequest2[] getRequests() {
            // The settings part always passes background false; getTypes lists the types in this
            // same order.
            return new ApiRequest2[]{UsersApi.selfRequest(), new SettingsRequest(registrationId, uniqueDevice, hasSwarm, hasFoursquare, false)};
        }

        @Override
        public Type[] getTypes() {
            return new Type[]{UserResponse.class, SettingsResponse.class};
        }
    }

    /**
     * Sets one named setting for this device; the setting name is part of the path.
     */
    public static class SetSettingsRequest extends ParamApiRequest {
        private final String settingName;
        private final String value;
        private final String uniqueDevice;
        private final Boolean hasSwarm;
        private final Boolean hasFoursquare;

        public SetSettingsRequest(String settingName, String value, String uniqueDevice, Boolean hasSwarm, Boolean hasFoursquare) {
            this.settingName = settingName;
            this.value = value;
            this.uniqueDevice = uniqueDevice;
            this.hasSwarm = hasSwarm;
            this.hasFoursquare = hasFoursquare;
        }

        /**
         * Boolean form that maps true to "on" and false to "off".
         */
        public SetSettingsRequest(String settingName, boolean value, String uniqueDevice, Boolean hasSwarm, Boolean hasFoursquare) {
            this(settingName, value ? "on" : "off", uniqueDevice, hasSwarm, hasFoursquare);
        }

        @Override
        public String getEndPoint() {
            return "/settings/" + settingName + "/set";
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("value", value));
            params.add(new RequestParam("uniqueDevice", uniqueDevice));
            if (hasSwarm != null) {
                params.add(new RequestParam("hasSwarm", hasSwarm ? "1" : "0"));
            }
            if (hasFoursquare != null) {
                params.add(new RequestParam("hasFoursquare", hasFoursquare ? "1" : "0"));
            }
            return params.toArray(new RequestParam[params.size()]);
        }

        @Override
        public Type getType() {
            return SettingsResponse.class;
        }
    }

    /**
     * Password or phone-code grant sent with client credentials for an OAuthExchange.
     */
    public static class OauthExchangeRequest extends ParamApiRequest {
        private final String clientId;
        private final String clientSecret;
        private final String username;
        private final String password;
        private final boolean isPhone;

        public OauthExchangeRequest(String clientId, String clientSecret, String username, String password) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.username = username;
            this.password = password;
            this.isPhone = false;
        }

        public OauthExchangeRequest(String clientId, String clientSecret, String username, String password, boolean isPhone) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.username = username;
            this.password = password;
            this.isPhone = isPhone;
        }

        /**
         * Overrides the base with httpConfig.getBase(), paired with the empty endpoint below.
         */
        @Override
        protected String getHttpBase(HttpConfig httpConfig) {
            return httpConfig.getBase();
        }

        @Override
        public String getEndPoint() {
            return "";
        }

        @Override
        public RequestParam[] getParams() {
            // isPhone switches both grant_type ("phone" or "password") and the key the secret
            // travels under ("code" or "password"); username is sent either way.
            return new RequestParam[]{new RequestParam("client_id", clientId), new RequestParam("client_secret", clientSecret), new RequestParam("grant_type", isPhone ? "phone" : "password"), new RequestParam("username", username), new RequestParam(isPhone ? "code" : "password", password)};
        }

        @Override
        public Type getType() {
            return OAuthExchange.class;
        }

        /**
         * Logging is off for this request, whose params hold the client secret and the password or
         * code.
         */
        @Override
        public boolean shouldLogRequest() {
            return false;
        }
    }

    /**
     * Links the user's Facebook session to the account: the Facebook token, the permissions the
     * session holds (comma-joined) and whether check-ins go to the Facebook timeline.
     */
    public static class UpdateFacebookRequest extends ParamApiRequest {
        private final String fbToken;
        private final List<String> permissions;
        private final boolean sendToTimeline;

        public UpdateFacebookRequest(String fbToken, List<String> permissions, boolean sendToTimeline) {
            this.fbToken = fbToken;
            this.permissions = permissions;
            this.sendToTimeline = sendToTimeline;
        }

        @Override
        public String getEndPoint() {
            return "/users/self/update";
        }

        @Override
        public RequestParam[] getParams() {
            // Permissions are comma-joined, so ["a","b"] gives "a,b"; a null list sends null.
            String perms = permissions != null ? TextUtils.join(",", permissions) : null;
            return new RequestParam[]{new RequestParam("fbToken", fbToken), new RequestParam("fbPermissions", perms),
                    new RequestParam("sendToFacebookTimeline", sendToTimeline ? "1" : "0")};
        }

        @Override
        public Type getType() {
            return com.ixtaren.lib.types.FacebookSelf.class;
        }

        @Override
        public boolean shouldLogRequest() {
            // The params carry the Facebook token.
            return false;
        }
    }

    /**
     * Marks one notification read by id, on the same endpoint NotificationTrayMarkReadRequest uses
     * with a time watermark.
     */
    public static class FeedMarkNotificationReadRequest extends ParamApiRequest {
        private final String notificationId;

        public FeedMarkNotificationReadRequest(String notificationId) {
            this.notificationId = notificationId;
        }

        @Override
        public String getEndPoint() {
            return "/updates/marknotificationsread";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("notificationId", notificationId)};
        }

        @Override
        public Type getType() {
            return NotificationTrayItemResponse.class;
        }
    }

    /**
     * Pages through the notification tray; limit and offset are always sent.
     */
    public static class NotificationTrayRequest extends ApiRequest {
        private int limit;
        private int offset;

        public NotificationTrayRequest(int limit, int offset) {
            this.limit = limit;
            this.offset = offset;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("limit", String.valueOf(limit)), new RequestParam("offset", String.valueOf(offset))};
        }

        @Override
        public String getEndPoint() {
            return "/updates/notifications";
        }

        public int getOffset() {
            return offset;
        }

        @Override
        public Type getType() {
            return NotificationTrayItemResponse.class;
        }
    }

    /**
     * Marks notifications read up to a time in seconds sent as highWatermark; passing milliseconds
     * would send a value 1000 times larger.
     */
    public static class NotificationTrayMarkReadRequest extends ParamApiRequest {
        private final long timeNowInSeconds;

        public NotificationTrayMarkReadRequest(long timeNowInSeconds) {
            this.timeNowInSeconds = timeNowInSeconds;
        }

        @Override
        public String getEndPoint() {
            return "/updates/marknotificationsread";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("highWatermark", String.valueOf(timeNowInSeconds))};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Mutes or unmutes a page; type is turned into its path segment, as in like.
     */
    public static class MuteRequest extends ParamApiRequest {
        private final String type;
        private final String pageId;
        private final boolean isMuting;

        public MuteRequest(String type, String pageId, boolean isMuting) {
            this.type = type;
            this.pageId = pageId;
            this.isMuting = isMuting;
        }

        @Override
        public String getEndPoint() {
            return "/" + LocationParams.getPathSegment(type) + "/" + pageId + "/mute";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("value", String.valueOf(isMuting))};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Lists likes of an object, with a default limit of 200.
     */
    public static class LikesRequest extends ApiRequest {
        private static final int DEFAULT_LIMIT = 200;
        private final String id;
        private final String type;
        private final int limit;

        public LikesRequest(String id, String type) {
            this(id, type, DEFAULT_LIMIT);
        }

        public LikesRequest(String id, String type, int limit) {
            this.id = id;
            // The type is converted to its path segment once, here, so the field holds the segment
            // rather than the caller's value.
            this.type = LocationParams.getPathSegment(type);
            this.limit = limit;
        }

        @Override
        public String getEndPoint() {
            return "/" + type + "/" + id + "/likes";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("limit", String.valueOf(limit))};
        }

        @Override
        public Type getType() {
            return Likes.class;
        }
    }

    /**
     * Flags a photo; the request is marked to be saved to disk if it fails.
     */
    public static class FlagPhotoRequest extends ParamApiRequest {
        private final String photoId;
        private final FlagAction problem;

        public enum FlagAction {
            SPAM,
            NUDITY,
            BLURRY,
            HATE_VIOLENCE,
            ILLEGAL,
            UNRELATED
        }

        public FlagPhotoRequest(String photoId, FlagAction problem) {
            this.photoId = photoId;
            this.problem = problem;
        }

        @Override
        public boolean shouldSaveToDiskOnFail() {
            return true;
        }

        @Override
        public String getEndPoint() {
            return "/photos/" + photoId + "/flag";
        }

        @Override
        public RequestParam[] getParams() {
            String problemString;
            // Maps each action to its API string; SPAM becomes "spam_scam" rather than "spam".
            // problem must be non-null, because switching on a null enum throws; the default
            // branch only runs for a constant added to the enum but not here.
            switch (problem) {
                case SPAM:
                    problemString = "spam_scam";
                    break;
                case NUDITY:
                    problemString = "nudity";
                    break;
                case BLURRY:
                    problemString = "blurry";
                    break;
                case HATE_VIOLENCE:
                    problemString = "hate_violence";
                    break;
                case ILLEGAL:
                    problemString = "illegal";
                    break;
                case UNRELATED:
                    problemString = "unrelated";
                    break;
                default:
                    problemString = "";
            }
            return new RequestParam[]{new RequestParam("problem", problemString)};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Flags a venue; each FlagAction carries its own API problem string.
     */
    public static class VenueFlagRequest extends ParamApiRequest {
        public enum FlagAction {
            MISLOCATED("mislocated"),
            CLOSED("closed"),
            NOT_CLOSED("not_closed"),
            DUPLICATE("duplicate"),
            INAPPOPRIATE("inappropriate"),
            DOESNT_EXIST("doesnt_exist"),
            EVENT_OVER("event_over"),
            MAKE_PRIVATE("private"),
            MAKE_PUBLIC("public"),
            IS_A_HOME("home_recategorize"),
            IS_MY_HOME_CLAIM("home_claim"),
            IS_MY_HOME_REMOVE("home_remove");

            private final String problemString;

            FlagAction(String problemString) {
                this.problemString = problemString;
            }
        }

        private final String venueId;
        private String duplicatedVenueId;
        private final FlagAction problem;

        public VenueFlagRequest(String venueId, FlagAction problem) {
            this.venueId = venueId;
            this.problem = problem;
        }

        /**
         * A venue without an id fails here with a NullPointerException that names the cause,
         * before any request exists.
         */
        public static VenueFlagRequest fromVenue(Venue venue, FlagAction problem) {
            String venueId = Objects.requireNonNull(venue.getId(), "Venue ID must be non-null");
            return new VenueFlagRequest(venueId, problem);
        }

        /**
         * Required for DUPLICATE; the check happens in getParams, not here. Returns this for
         * chaining.
         */
        public VenueFlagRequest withDuplicatedVenueId(String duplicatedVenueId) {
            this.duplicatedVenueId = duplicatedVenueId;
            return this;
        }

        /**
         * A null venue clears the duplicated id.
         */
        public VenueFlagRequest withDuplicatedVenue(Venue duplicatedVenue) {
            return withDuplicatedVenueId(duplicatedVenue == null ? null : duplicatedVenue.getId());
        }

        @Override
        public String getEndPoint() {
            return "/venues/" + venueId + "/flag";
        }

        @Override
        public RequestParam[] getParams() {
            // A DUPLICATE flag without a duplicated venue id throws when params are built, so the
            // error appears at send time rather than at construction. For every other problem
            // venueId is sent as null unless set.
            if (problem == FlagAction.DUPLICATE && duplicatedVenueId == null) {
                throw new IllegalStateException("A problem of type " + problem + " must have a specified duplicatedVenueId");
            }

            return new RequestParam[]{new RequestParam("venueId", duplicatedVenueId), new RequestParam("problem", problem.problemString)};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * One tip, sent with an intent and the user's location.
     */
    public static class TipDetailRequest extends ApiRequest {
        private final String id;
        private final String intent;
        private final FoursquareLocation location;

        public TipDetailRequest(String id, String intent, FoursquareLocation location) {
            this.id = id;
            this.intent = intent;
            this.location = location;
        }

        @Override
        public String getEndPoint() {
            return "/tips/" + id;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("intent", intent), new RequestParam("ll", LocationParams.getLlValue(location))};
        }

        @Override
        public Type getType() {
            return TipResponse.class;
        }
    }

    /**
     * Flags a tip with one of the Reason values.
     */
    public static class TipFlaggingRequest extends ParamApiRequest {
        private final String tipId;
        private final Reason reason;

        public TipFlaggingRequest(String tipId, Reason reason) {
            this.tipId = tipId;
            this.reason = reason;
        }

        @Override
        public String getEndPoint() {
            return "/tips/" + tipId + "/flag";
        }

        @Override
        public RequestParam[] getParams() {
            // toString returns the API string, so NO_LONGER_RELEVANT is sent as
            // "nolongerrelevant".
            return new RequestParam[]{new RequestParam("problem", reason.toString())};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }

        public enum Reason {
            SPAM("spam"),
            OFFENSIVE("offensive"),
            NO_LONGER_RELEVANT("nolongerrelevant"),
            BAD_TASTE("badtaste");

            private final String value;

            Reason(String value) {
                this.value = value;
            }

            @Override
            public String toString() {
                return value;
            }
        }
    }

    /**
     * Loads a list with optional paging, location, sort and venue inclusion.
     */
    public static class TipListRequest extends ApiRequest {
        private final String id;
        private final FoursquareLocation location;
        private final String includeVenues;
        private final String sort;
        private final int limit;
        private final int offset;
        private boolean background;

        public TipListRequest(String listId, int limit, int offset, FoursquareLocation location, String includeVenues, String sort) {
            this.id = listId;
            this.limit = limit;
            this.location = location;
            this.offset = offset;
            this.includeVenues = includeVenues;
            this.sort = sort;
        }

        public TipListRequest(String listId, int limit, int offset, FoursquareLocation location, String includeVenues, String sort, boolean background) {
            this(listId, limit, offset, location, includeVenues, sort);
            this.background = background;
        }

        @Override
        public String getEndPoint() {
            return "/lists/" + id;
        }

        @Override
        public RequestParam[] getParams() {
            // A non-positive limit or offset is sent as null, so 0 sends no number; background is
            // "true" or null.
            return new RequestParam[]{new RequestParam("limit", limit > 0 ? String.valueOf(limit) : null), new RequestParam("offset", offset > 0 ? String.valueOf(offset) : null), new RequestParam("ll", LocationParams.getLlValue(location)), new RequestParam("llAcc", LocationParams.getLlAcc(location)), new RequestParam("alt", LocationParams.getAlt(location)), new RequestParam("includeVenues", includeVenues), new RequestParam("sort", sort), new RequestParam("background", background ? String.valueOf(background) : null)};
        }

        @Override
        public Type getType() {
            return TipListResponse.class;
        }
    }

    /**
     * Renames, redescribes and sets collaboration on a list; all three fields are sent every time.
     */
    public static class UpdateListRequest extends ParamApiRequest {
        private final String listId;
        private final String listName;
        private final String listDescription;
        private final boolean isCollaborative;

        public UpdateListRequest(String listId, String listName, String description, boolean collaborative) {
            this.listId = listId;
            this.listName = listName;
            listDescription = description;
            isCollaborative = collaborative;
        }

        @Override
        public String getEndPoint() {
            return "/lists/" + listId + "/update";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("name", listName), new RequestParam("description", listDescription), new RequestParam("collaborative", String.valueOf(isCollaborative))};
        }

        @Override
        public Type getType() {
            return TipListResponse.class;
        }
    }

    /**
     * Deletes a list; getParams returns null, not an empty array.
     */
    public static class DeleteListRequest extends ParamApiRequest {
        private final String listId;

        public DeleteListRequest(String listId) {
            this.listId = listId;
        }

        @Override
        public String getEndPoint() {
            return "/lists/" + listId + "/delete";
        }

        @Override
        public RequestParam[] getParams() {
            return null;
        }

        @Override
        public Type getType() {
            return TipListsResponse.class;
        }
    }

    /**
     * Creates a list, optionally with a photo and, through setListItem, a first tip or venue.
     */
    public static class NewListRequest extends ParamApiRequest {
        private final String listName;
        private final String description;
        private final boolean collaborative;
        private final String photoId;
        private String tipId;
        private String venueId;

        public NewListRequest(String listName, String description) {
            this(listName, description, false, null);
        }

        public NewListRequest(String listName, String description, boolean collaborative) {
            this(listName, description, collaborative, null);
        }

        public NewListRequest(String listName, String description, boolean collaborative, String photoId) {
            this.listName = listName;
            this.description = description;
            this.collaborative = collaborative;
            this.photoId = photoId;
        }

        @Override
        public String getEndPoint() {
            return "/lists/add";
        }

        /**
         * Only Tip and Venue are recognised; any other object, or null, sets nothing. Calling it
         * with a tip and then a venue sends both ids.
         */
        public void setListItem(FoursquareBase listItem) {
            if (listItem instanceof Tip) {
                tipId = listItem.getId();
            } else if (listItem instanceof Venue) {
                venueId = listItem.getId();
            }
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("name", listName), new RequestParam("description", description), new RequestParam("collaborative", String.valueOf(collaborative)), new RequestParam("photoId", photoId), new RequestParam("tipId", tipId), new RequestParam("venueId", venueId)};
        }

        @Override
        public Type getType() {
            return TipListResponse.class;
        }
    }

    /**
     * RequestBuilder preset for adding items to a list, parsed as AddVenueToListResponse.
     */
    public static class ListItemAddVenueRequestBuilder extends ApiRequest2.RequestBuilder {
        public ListItemAddVenueRequestBuilder(String list) {
            post("/lists/" + list + "/additem").type(AddVenueToListResponse.class);
        }

        /**
         * Prefixes each venue id with "v" and comma-joins them as saveAllVenues does: ["1","2"]
         * gives itemIds "v1,v2". venueIds must be non-null since it is iterated.
         */
        public ListItemAddVenueRequestBuilder setVenueIds(List<String> venueIds) {
            List<String> modifiedVenueIds = new ArrayList<>();
            for (String venueId : venueIds) {
                modifiedVenueIds.add("v" + venueId);
            }
            addParam("itemIds", SignatureUtils.join(modifiedVenueIds, ","));
            return this;
        }

        /**
         * Tips go as tipId and venues as venueId; any other object adds nothing. Returns this for
         * chaining.
         */
        public ListItemAddVenueRequestBuilder setObjectToAdd(FoursquareBase object) {
            if (object instanceof Tip) {
                addParam("tipId", object.getId());
            } else if (object instanceof Venue) {
                addParam("venueId", object.getId());
            }
            return this;
        }
    }

    /**
     * Same as ListItemAddVenueRequestBuilder except that the response is parsed as
     * AddToListResponse.
     */
    public static class ListItemAddRequestBuilder extends ApiRequest2.RequestBuilder {
        public ListItemAddRequestBuilder(String list) {
            post("/lists/" + list + "/additem").type(AddToListResponse.class);
        }

        public ListItemAddRequestBuilder setVenueIds(List<String> venueIds) {
            List<String> modifiedVenueIds = new ArrayList<>();
            for (String venueId : venueIds) {
                modifiedVenueIds.add("v" + venueId);
            }
            addParam("itemIds", SignatureUtils.join(modifiedVenueIds, ","));
            return this;
        }

        public ListItemAddRequestBuilder setObjectToAdd(FoursquareBase object) {
            if (object instanceof Tip) {
                addParam("tipId", object.getId());
            } else if (object instanceof Venue) {
                addParam("venueId", object.getId());
            }
            return this;
        }
    }

    /**
     * Asks which created lists hold a given tip or venue.
     */
    public static class ListItemListedRequest extends ApiRequest {
        private String endPoint;

        /**
         * Any object other than a Tip or Venue leaves endPoint null.
         */
        public ListItemListedRequest(FoursquareBase object) {
            if (object instanceof Tip) {
                endPoint = "/tips/" + object.getId() + "/listed";
            } else if (object instanceof Venue) {
                endPoint = "/venues/" + object.getId() + "/listed";
            }
        }

        @Override
        public String getEndPoint() {
            return endPoint;
        }

        @Override
        public Type getType() {
            return TipListsResponse.class;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("group", "created")};
        }
    }

    /**
     * Venue-id form of ListItemListedRequest, also limited to the created group.
     */
    public static class ListedForVenueRequest extends ApiRequest {
        private final String endPoint;

        public ListedForVenueRequest(String venueId) {
            endPoint = "/venues/" + venueId + "/listed";
        }

        @Override
        public String getEndPoint() {
            return endPoint;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("group", "created")};
        }

        @Override
        public Type getType() {
            return TipListsResponse.class;
        }
    }

    public static class ListItemDeleteRequest extends ParamApiRequest {
        private String venueId;
        private String tipId;
        private String itemId;
        private String listId;

        /**
         * Exactly one of the three ids is set, chosen by the item's runtime type; the other two
         * are sent as null values.
         */
        public ListItemDeleteRequest(FoursquareType itemToRemove, String listId) {
            if (itemToRemove instanceof Tip) {
                tipId = ((Tip) itemToRemove).getId();
            } else if (itemToRemove instanceof Venue) {
                venueId = ((Venue) itemToRemove).getId();
            } else if (itemToRemove instanceof Share) {
                itemId = ((Share) itemToRemove).getId();
            }
            this.listId = listId;
        }

        @Override
        public String getEndPoint() {
            return "/lists/" + listId + "/deleteitem";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("venueId", venueId), new RequestParam("tipId", tipId), new RequestParam("itemId", itemId)};
        }

        @Override
        public Type getType() {
            return Share.class;
        }
    }

    /**
     * Fetches the user's created lists, up to 500, together with the lists that already hold the
     * object.
     */
    public static class ListsSavesMultiRequest extends MultiApiRequest {
        private final FoursquareBase object;
        private final FoursquareLocation location;

        public ListsSavesMultiRequest(FoursquareLocation location, FoursquareBase object) {
            this.location = location;
            this.object = object;
        }

        @Override
        public ApiRequest2[] getRequests() {
            // Both parts are parsed as TipListsResponse, in this order.
            return new ApiRequest2[]{UsersApi.listsForGroup("self", location, "created", 500, false, true), new ListItemListedRequest(object)};
        }

        @Override
        public Type[] getTypes() {
            return new Type[]{TipListsResponse.class, TipListsResponse.class};
        }
    }

    /**
     * Saves or unsaves a tip or venue; the constructor picks both the endpoint and the response
     * type.
     */
    public static class ShareSaveRequest extends ParamApiRequest {
        private boolean isSaving;
        private Type type;
        private String endpoint;
        private String note;

        public ShareSaveRequest(Tip parent, boolean isSaving) {
            this(parent, isSaving, null);
        }

        public ShareSaveRequest(Tip parent, boolean isSaving, String note) {
            this.isSaving = isSaving;
            type = TipResponse.class;
            endpoint = "/tips/" + parent.getId() + "/save";
            this.note = note;
        }

        public ShareSaveRequest(Venue parent, boolean isSaving) {
            this(parent, isSaving, null);
        }

        public ShareSaveRequest(Venue parent, boolean isSaving, String note) {
            this.isSaving = isSaving;
            type = VenueResponse.class;
            endpoint = "/venues/" + parent.getId() + "/save";
            this.note = note;
        }

        /**
         * A Share of type TIP saves its tip; any other type is treated as a venue, so the share's
         * venue must then be non-null. No note is set unless withNote is called.
         */
        public ShareSaveRequest(Share saveType, boolean isSaving) {
            this.isSaving = isSaving;
            if (saveType.getType() == Share.Type.TIP) {
                type = TipResponse.class;
                endpoint = "/tips/" + saveType.getTip().getId() + "/save";
            } else {
                type = VenueResponse.class;
                endpoint = "/venues/" + saveType.getVenue().getId() + "/save";
            }
        }

        /**
         * Replaces the note chosen in the constructor; returns this for chaining.
         */
        public ShareSaveRequest withNote(String note) {
            this.note = note;
            return this;
        }

        @Override
        public String getEndPoint() {
            return endpoint;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("set", String.valueOf(isSaving)), new RequestParam("note", note)};
        }

        @Override
        public Type getType() {
            return type;
        }
    }

    /**
     * Ignores an incoming share, sending an empty param array.
     */
    public static class ShareIgnoreRequest extends ParamApiRequest {
        private String id;

        public ShareIgnoreRequest(String id) {
            this.id = id;
        }

        @Override
        public String getEndPoint() {
            return "/shares/" + id + "/ignore";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[0];
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Adds a note text to a share and parses the answer as a Share.
     */
    public static class ShareAddNoteRequest extends ParamApiRequest {
        private String id;
        private String text;

        public ShareAddNoteRequest(String id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public String getEndPoint() {
            return "/shares/" + id + "/addnote";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("text", text)};
        }

        @Override
        public Type getType() {
            return Share.class;
        }
    }

    /**
     * Saves of one tip; no params.
     */
    public static class TipSavesRequest extends ApiRequest {
        private final String id;

        public TipSavesRequest(String id) {
            this.id = id;
        }

        @Override
        public String getEndPoint() {
            return "/tips/" + id + "/saves";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[0];
        }

        @Override
        public Type getType() {
            return SavesResponse.class;
        }
    }

    /**
     * Accepts a share; getParams returns null.
     */
    public static class ShareAcceptRequest extends ParamApiRequest {
        private final String id;

        public ShareAcceptRequest(String id) {
            this.id = id;
        }

        @Override
        public String getEndPoint() {
            return "/shares/" + id + "/accept";
        }

        @Override
        public RequestParam[] getParams() {
            return null;
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Bundles a user, that user's tips and an expertise summary, in the same order as getTypes.
     */
    public static class MultiUserDetailsAndTipsRequest extends MultiApiRequest {
        private final String userId;
        private final FoursquareLocation location;
        private final int tipLimit;
        private final int tipOffset;
        private final String tipSortOrder;

        public MultiUserDetailsAndTipsRequest(String userId, FoursquareLocation location, int tipLimit, int tipOffset, String tipSortOrder) {
            this.userId = userId;
            this.location = location;
            this.tipLimit = tipLimit;
            this.tipOffset = tipOffset;
            this.tipSortOrder = tipSortOrder;
        }

        @Override
        public ApiRequest2[] getRequests() {
            return new ApiRequest2[]{UsersApi.userRequest(userId),
                    UsersApi.tips(userId, location, tipSortOrder, tipLimit, tipOffset, null),
                    UsersApi.expertiseSummary(userId, location)};
        }

        @Override
        public Type[] getTypes() {
            return new Type[]{UserResponse.class, TipsResponse.class, Expertise.ExpertiseSection.class};
        }
    }

    /**
     * Adds a tip with optional broadcast, end time, check-in link and a photo copied from another
     * one.
     */
    public static class AddTipRequest extends ParamApiRequest {
        private final String venueId;
        private final String text;
        private final String broadcast;
        private final String broadcastLater;
        private final String pCheckinId;
        private final String endAtTimestamp;
        private final String copyPhotoId;
        private String photoPath;
        private String fakeInsightType;

        public AddTipRequest(String venueId, String text, boolean facebook, boolean twitter, boolean broadcastLater, String endAtTimestamp, String checkinId, String forkedFromPhotoId) {
            this.venueId = venueId;
            this.text = text;
            // broadcast ends up as "facebook", "twitter", "facebook,twitter" or "" when neither is
            // set; the comma is added only when both flags are true.
            StringBuilder broadcast = new StringBuilder();
            if (facebook) {
                broadcast.append("facebook");
            }
            if (facebook && twitter) {
                broadcast.append(',');
            }
            if (twitter) {
                broadcast.append("twitter");
            }
            this.broadcast = broadcast.toString();
            // broadcastLater is always sent, as "true" or "false".
            this.broadcastLater = broadcastLater ? "true" : "false";
            this.endAtTimestamp = endAtTimestamp;
            pCheckinId = checkinId;
            this.copyPhotoId = forkedFromPhotoId;
        }

        @Override
        public String getEndPoint() {
            return "/tips/add";
        }

        @Override
        public RequestParam[] getParams() {
            // With no photo to copy, the last slot is a null element rather than a param with a
            // null value.
            return new RequestParam[]{new RequestParam("venueId", venueId), new RequestParam("pcheckinId", pCheckinId), new RequestParam("text", text), new RequestParam("broadcast", broadcast), new RequestParam("broadcastLater", broadcastLater), new RequestParam("endAt", endAtTimestamp), new RequestParam("fakeInsightType", fakeInsightType), copyPhotoId == null ? null : new RequestParam("copyPhotoId", copyPhotoId)};
        }

        @Override
        public Type getType() {
            return AddTip.class;
        }

        public void setPhotoPath(String photoPath) {
            this.photoPath = photoPath;
        }

        /**
         * Builds a follow-up upload for the tip's photo in which id is sent as the tipId of a
         * TIP_PHOTO request; returns null when no photo path was set.
         */
        public AddPhotoRequest getAddPhotoRequest(String id) {
            if (!TextUtils.isEmpty(photoPath)) {
                return new AddPhotoRequest(null, id, AddPhotoRequest.TIP_PHOTO, false, false, photoPath, true);
            }
            return null;
        }

        public void setFakeInsightType(String type) {
            fakeInsightType = type;
        }
    }

    /**
     * Multipart photo upload attached to a check-in, venue or tip, chosen by type.
     */
    public static class AddPhotoRequest extends MultiPartApiRequest {
        /**
         * Values for type; 0 is also the field's default, so constructors that never set type
         * build check-in uploads.
         */
        public static final int CHECKIN_PHOTO = 0;
        public static final int VENUE_PHOTO = 1;
        public static final int TIP_PHOTO = 2;

        private int type;
        private String id;
        private boolean makePublic;
        private String broadcast;
        private int photoNo;
        private int totalPhotoCount;

        private File file;
        private String filePath;

        private String ll;
        private String llAc;
        private String alt;
        private String stickerIds;
        private String tasteIds;

        /**
         * Wraps the path in a File and delegates to the File constructor, which leaves filePath
         * unset.
         */
        public AddPhotoRequest(FoursquareLocation location, String id, int type, String filePath) {
            this(location, id, type, false, false, new File(filePath), true);
        }

        public AddPhotoRequest(FoursquareLocation location, String id, int type, File file) {
            this(location, id, type, false, false, file, true);
        }

        /**
         * Check-in upload from a path; the photo is numbered 1 of totalPhotoCount.
         */
        public AddPhotoRequest(FoursquareLocation location, String filePath, String checkinId, boolean broadcastOnTwitter, boolean broadcastOnFacebook, boolean makePublic, int totalPhotoCount) {
            this(location, checkinId, CHECKIN_PHOTO, broadcastOnFacebook, broadcastOnTwitter, filePath, makePublic);
            setPhotoCount(1, totalPhotoCount);
        }

        /**
         * No check-in id is set, and type stays CHECKIN_PHOTO by default, so setCheckinId can
         * supply the id afterwards.
         */
        public AddPhotoRequest(FoursquareLocation location, String filePath, boolean broadcastOnTwitter, boolean broadcastOnFacebook, boolean makePublic, int totalPhotoCount) {
            this(location, broadcastOnFacebook, broadcastOnTwitter, filePath, makePublic);
            setPhotoCount(1, totalPhotoCount);
        }

        /**
         * File-based check-in upload with explicit numbering, such as photo 2 of 3, and no
         * broadcast.
         */
        public AddPhotoRequest(FoursquareLocation location, File file, boolean makePublic, int photoNo, int totalPhotoCount) {
            this(location, false, false, file, makePublic);
            setPhotoCount(photoNo, totalPhotoCount);
        }

        public AddPhotoRequest(FoursquareLocation location, boolean broadcastOnFacebook, boolean broadcastOnTwitter, String filePath, boolean makePublic) {
            this.makePublic = makePublic;
            this.filePath = filePath;
            setBroadcast(broadcastOnFacebook, broadcastOnTwitter);
            setLocation(location);
        }

        public AddPhotoRequest(FoursquareLocation location, boolean broadcastOnFacebook, boolean broadcastOnTwitter, File file, boolean makePublic) {
            this.makePublic = makePublic;
            this.file = file;
            setBroadcast(broadcastOnFacebook, broadcastOnTwitter);
            setLocation(location);
        }

        public AddPhotoRequest(FoursquareLocation location, String id, int type, boolean broadcastOnFacebook, boolean broadcastOnTwitter, String filePath, boolean makePublic) {
            this.type = type;
            this.id = id;
            this.makePublic = makePublic;
            this.filePath = filePath;
            setBroadcast(broadcastOnFacebook, broadcastOnTwitter);
            setLocation(location);
        }

        public AddPhotoRequest(FoursquareLocation location, String id, int type, boolean broadcastOnFacebook, boolean broadcastOnTwitter, File file, boolean makePublic) {
            this.type = type;
            this.id = id;
            this.makePublic = makePublic;
            this.file = file;
            setBroadcast(broadcastOnFacebook, broadcastOnTwitter);
            setLocation(location);
        }

        /**
         * Twitter comes first: both flags give "twitter,facebook", the reverse of AddTipRequest;
         * neither flag leaves "", which getParams then omits.
         */
        public void setBroadcast(boolean broadcastOnFacebook, boolean broadcastOnTwitter) {
            broadcast = "";
            if (broadcastOnTwitter) {
                broadcast = "twitter";
            }
            if (broadcastOnFacebook) {
                if (!TextUtils.isEmpty(broadcast)) {
                    broadcast += ",";
                }
                broadcast += "facebook";
            }
        }

        /**
         * Turns the request into a check-in upload for the given id, whatever type it had.
         */
        public void setCheckinId(String id) {
            type = CHECKIN_PHOTO;
            this.id = id;
        }

        /**
         * Stores the location as strings at call time, so later changes to the location object are
         * not picked up.
         */
        public void setLocation(FoursquareLocation location) {
            ll = LocationParams.getLlValue(location);
            llAc = LocationParams.getLlAcc(location);
            alt = LocationParams.getAlt(location);
        }

        public void setPhotoCount(int photoNo, int totalPhotoCount) {
            this.photoNo = photoNo;
            this.totalPhotoCount = totalPhotoCount;
        }

        @Override
        public String getEndPoint() {
            return "/photos/add";
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>();
            params.add(new RequestParam("ll", ll));
            params.add(new RequestParam("llAcc", llAc));
            params.add(new RequestParam("alt", alt));
            // The id param's name follows the type; only check-in uploads carry photoNo and
            // totalPhotoCount, for example "2" and "3".
            if (type == CHECKIN_PHOTO) {
                params.add(new RequestParam("checkinId", id));
                params.add(new RequestParam("photoNo", String.valueOf(photoNo)));
                params.add(new RequestParam("totalPhotoCount", String.valueOf(totalPhotoCount)));
            } else if (type == VENUE_PHOTO) {
                params.add(new RequestParam("venueId", id));
            } else if (type == TIP_PHOTO) {
                params.add(new RequestParam("tipId", id));
            }
            // public is sent as "1" or "0" for check-in and tip photos only; venue photos omit it.
            if (type == CHECKIN_PHOTO || type == TIP_PHOTO) {
                params.add(new RequestParam("public", makePublic ? "1" : "0"));
            }
            if (!TextUtils.isEmpty(broadcast)) {
                params.add(new RequestParam("broadcast", broadcast));
            }
            if (!TextUtils.isEmpty(stickerIds)) {
                params.add(new RequestParam("stickerIds", stickerIds));
            }
            if (!TextUtils.isEmpty(tasteIds)) {
                params.add(new RequestParam("tasteIds", tasteIds));
            }

            // Metadata read from filePath by PhotoMetadata is sent as one JSON object string;
            // nothing is added when the map is empty.
            HashMap<String, String> photoMetadata = PhotoMetadata.read(filePath);
            if (!photoMetadata.isEmpty()) {
                JSONObject photoMetadataJson = new JSONObject(photoMetadata);
                params.add(new RequestParam("photoMetadata", photoMetadataJson.toString()));
            }

            return params.toArray(new RequestParam[params.size()]);
        }

        /**
         * Returns the File given to a File constructor; constructors that keep only a path string
         * leave it null.
         */
        @Override
        public File getMultiPartFile() {
            if (file != null) {
                return file;
            }

            return null;
        }

        /**
         * Failed uploads are flagged both for saving to disk and for automatic resend.
         */
        @Override
        public boolean shouldSaveToDiskOnFail() {
            return true;
        }

        @Override
        public boolean shouldAutoResend() {
            return true;
        }

        @Override
        public Type getType() {
            return PhotoResponse.class;
        }

        public String getId() {
            return id;
        }

        public String getBroadcast() {
            return broadcast;
        }

        public void setStickerIds(String stickerIds) {
            this.stickerIds = stickerIds;
        }

        public void setTasteIds(String tasteIds) {
            this.tasteIds = tasteIds;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }
    }

    /**
     * Check-in photo upload whose response is parsed as PhotoWithCheckinResponse instead of
     * PhotoResponse.
     */
    public static class CheckinAddPhotoRequest extends AddPhotoRequest {

        public CheckinAddPhotoRequest(FoursquareLocation location, File file, boolean isPublic,
                                      int photoNo, int totalPhotoCount) {
            super(location, file, isPublic, photoNo, totalPhotoCount);
        }

        @Override
        public Type getType() {
            return PhotoWithCheckinResponse.class;
        }
    }

    /**
     * Venue photo upload that answers a prompt, with the prompt's own params appended.
     */
    public static class OpinionatorAddPhotoRequest extends AddPhotoRequest {

        private Prompt prompt;

        public OpinionatorAddPhotoRequest(FoursquareLocation location, Prompt prompt, String photoPath) {
            // Passes a null id, so venueId is sent as null.
            super(location, null, AddPhotoRequest.VENUE_PHOTO, photoPath);
            this.prompt = prompt;
        }

        @Override
        public RequestParam[] getParams() {
            // Copies the base params, then appends every prompt entry; prompt must be non-null,
            // and a null params map adds nothing.
            List<RequestParam> params = new ArrayList<>(Arrays.asList(super.getParams()));
            if (prompt.getParams() != null) {
                for (Map.Entry<String, String> param : prompt.getParams().entrySet()) {
                    params.add(new RequestParam(param.getKey(), param.getValue()));
                }
            }

            return params.toArray(new RequestParam[params.size()]);
        }
    }

    /**
     * Check-in builder that keeps visibility flags as fields and turns them into the broadcast
     * param only in build.
     */
    public static class CheckinsAddRequestBuilder extends ApiRequest2.RequestBuilder {
        public static final String ENDPOINT = "/checkins/add";
        private boolean shareToFacebook;
        private boolean shareToTwitter;
        private boolean isPrivate;
        private boolean shareToFollowers;
        private boolean hasPhoto;

        public CheckinsAddRequestBuilder() {
            // Posts to ENDPOINT, saves to disk on failure and uses a 15 second timeout.
            post(ENDPOINT).type(MultiCheckinNotifications.class).shouldSaveToDiskOnFail(true).setCustomTimeout(15L, TimeUnit.SECONDS);
        }

        /**
         * Composes broadcast as "private" alone, or "public" followed by followers, facebook and
         * twitter in that order: public with followers and facebook gives
         * "public,followers,facebook".
         */
        @Override
        public ApiRequest2 build() {
            List<String> broadcastOptions = new ArrayList<>();
            if (isPrivate) {
                broadcastOptions.add("private");
            } else {
                broadcastOptions.add("public");

                if (shareToFollowers) {
                    broadcastOptions.add("followers");
                }
                if (shareToFacebook) {
                    broadcastOptions.add("facebook");
                }
                if (shareToTwitter) {
                    broadcastOptions.add("twitter");
                }

                // broadcastLater=1 is added only when a network is chosen and setPhotoCount
                // reported photos, so setPhotoCount must be called before build.
                if ((shareToFacebook || shareToTwitter) && hasPhoto) {
                    addParam("broadcastLater", "1");
                }
            }
            addParam("broadcast", SignatureUtils.join(broadcastOptions, ","));

            return super.build();
        }

        public CheckinsAddRequestBuilder setDebugFlags(String debugFlags) {
            // Three shortcut names expand to preset flag lists, "normal" turns into null, and any
            // other string is sent as given.
            if ("allOfThem".equals(debugFlags)) {
                debugFlags = "friendMayor,stickerMayor,giveFeedback,rateApp,stickerUnlock,firstTime,special,pointsReward";
            } else if ("normal".equals(debugFlags)) {
                debugFlags = null;
            } else if ("epicCheckin".equals(debugFlags)) {
                debugFlags = "pointsReward,pointsReward,pointsReward,pointsReward,pointsReward";
            }
            addParam("debuginsights", debugFlags);
            return this;
        }

        public CheckinsAddRequestBuilder setAltBeaconScan(String scan) {
            addParam("altBeaconScan", scan);
            return this;
        }

        public CheckinsAddRequestBuilder setBatteryStrength(float batteryStrength) {
            addParam("batteryStrength", String.valueOf(batteryStrength));
            return this;
        }

        /**
         * Zero or negative timestamps are ignored, leaving datetime unset.
         */
        public CheckinsAddRequestBuilder setDateTime(long checkinTimeStampInMs) {
            if (checkinTimeStampInMs > 0) {
                addParam("datetime", Long.toString(checkinTimeStampInMs));
            }
            return this;
        }

        public CheckinsAddRequestBuilder setDebugStickerType(String stickerType) {
            addParam("debugstickertype", stickerType);
            return this;
        }

        public CheckinsAddRequestBuilder setEddystoneUidScan(String scan) {
            addParam("eddystoneUIDScan", scan);
            return this;
        }

        public CheckinsAddRequestBuilder setEddystoneUrlScan(String url) {
            addParam("eddystoneURLScan", url);
            return this;
        }

        public CheckinsAddRequestBuilder setEventId(String id) {
            addParam("eventId", id);
            return this;
        }

        public CheckinsAddRequestBuilder setForceInsightPing(boolean isForced) {
            addParam("forceInsightPing", Boolean.toString(isForced));
            return this;
        }

        public CheckinsAddRequestBuilder setFromPing(boolean isFromPing) {
            addParam("fromPing", Boolean.toString(isFromPing));
            return this;
        }

        public CheckinsAddRequestBuilder setIBeaconScan(String scan) {
            addParam("iBeaconScan", scan);
            return this;
        }

        /**
         * Adds ll, llAcc and alt taken from one location.
         */
        public CheckinsAddRequestBuilder setLocation(FoursquareLocation location) {
            addParam("ll", LocationParams.getLlValue(location));
            addParam("llAcc", LocationParams.getLlAcc(location));
            addParam("alt", LocationParams.getAlt(location));
            return this;
        }

        public CheckinsAddRequestBuilder setMentions(String mentions) {
            addParam("mentions", mentions);
            return this;
        }

        /**
         * A count above 0 sets hasPhoto=1 and totalPhotoCount, while 0 or less sends hasPhoto=0
         * only; hasPhoto also feeds the broadcastLater check in build.
         */
        public CheckinsAddRequestBuilder setPhotoCount(int count) {
            hasPhoto = count > 0;
            addParam("hasPhoto", hasPhoto ? "1" : "0");

            if (hasPhoto) {
                addParam("totalPhotoCount", String.valueOf(count));
            }
            return this;
        }

        public CheckinsAddRequestBuilder setPhotoStickerIds(String stickerIds) {
            addParam("photoStickerIds", stickerIds);
            return this;
        }

        /**
         * Private clears every share flag, and each share setter given true clears private, so the
         * last such call wins: setIsPrivate(true) then setShareToTwitter(true) gives a public
         * check-in shared to twitter.
         */
        public CheckinsAddRequestBuilder setIsPrivate(boolean isPrivate) {
            this.isPrivate = isPrivate;
            if (isPrivate) {
                shareToFollowers = false;
                shareToFacebook = false;
                shareToTwitter = false;
            }
            return this;
        }

        /**
         * Passing false clears only this flag and leaves isPrivate as it was; the followers and
         * twitter setters below follow the same rule.
         */
        public CheckinsAddRequestBuilder setShareToFacebook(boolean shareToFacebook) {
            this.shareToFacebook = shareToFacebook;
            if (shareToFacebook) {
                isPrivate = false;
            }
            return this;
        }

        public CheckinsAddRequestBuilder setShareToFollowers(boolean shareToFollowers) {
            this.shareToFollowers = shareToFollowers;
            if (shareToFollowers) {
                isPrivate = false;
            }
            return this;
        }

        public CheckinsAddRequestBuilder setShareToTwitter(boolean shareToTwitter) {
            this.shareToTwitter = shareToTwitter;
            if (shareToTwitter) {
                isPrivate = false;
            }
            return this;
        }

        public CheckinsAddRequestBuilder setShout(String shout) {
            addParam("shout", shout);
            return this;
        }

        public CheckinsAddRequestBuilder setStickerId(String id) {
            addParam("stickerId", id);
            return this;
        }

        public CheckinsAddRequestBuilder setStopId(String stopId) {
            addParam("stopId", stopId);
            return this;
        }

        /**
         * Sets both the venue name and its id; a null venue adds nothing.
         */
        public CheckinsAddRequestBuilder setVenue(Venue venue) {
            if (venue != null) {
                addParam("venue", venue.getName());
                addParam("venueId", venue.getId());
            }
            return this;
        }

        public CheckinsAddRequestBuilder setVenueId(String venueId) {
            addParam("venueId", venueId);
            return this;
        }

        public CheckinsAddRequestBuilder setVenueName(String venueName) {
            addParam("venue", venueName);
            return this;
        }

        public CheckinsAddRequestBuilder setWifiScan(String scan) {
            addParam("wifiScan", scan);
            return this;
        }

        public CheckinsAddRequestBuilder setWith(String friendName) {
            addParam("with", friendName);
            return this;
        }
    }

    /**
     * Autocomplete builder in which a location search and a global search exclude each other.
     */
    public static class AutoCompleteRequestBuilder extends ApiRequest2.RequestBuilder {
        public static final String ENDPOINT = "/search/autocomplete";

        public AutoCompleteRequestBuilder() {
            get(ENDPOINT).type(AutoComplete.class);
        }

        /**
         * Removes an earlier global intent, so a location search is not also marked global.
         */
        public AutoCompleteRequestBuilder setCurrentLocation(FoursquareLocation currentLocation) {
            removeParam("intent");
            addParam("ll", LocationParams.getLlValue(currentLocation));
            return this;
        }

        public AutoCompleteRequestBuilder setFilterTopLevelCats(boolean filterTopLevelCategories) {
            addParam("filterTopLevelCats", Boolean.toString(filterTopLevelCategories));
            return this;
        }

        public AutoCompleteRequestBuilder setGroup(String group) {
            addParam("group", group);
            return this;
        }

        public AutoCompleteRequestBuilder setIncludePrivateCategories(boolean includePrivateCategories) {
            addParam("includePrivateCategories", Boolean.toString(includePrivateCategories));
            return this;
        }

        /**
         * true drops any ll set earlier and marks the search global; false changes nothing, so it
         * cannot undo an earlier true.
         */
        public AutoCompleteRequestBuilder setIsGlobal(boolean isGlobal) {
            if (isGlobal) {
                removeParam("ll");
                addParam("intent", "global");
            }

            return this;
        }

        public AutoCompleteRequestBuilder setLimit(int limit) {
            addParam("limit", Integer.toString(limit));
            return this;
        }

        public AutoCompleteRequestBuilder setListId(String listId) {
            addParam("listId", listId);
            return this;
        }
        public AutoCompleteRequestBuilder setNearbyVenueIds(String nearbyVenueIds) {
            addParam("nearbyVenueIds", nearbyVenueIds);
            return this;
        }

        public AutoCompleteRequestBuilder setQuery(String query) {
            addParam("query", query);
            return this;
        }

        public AutoCompleteRequestBuilder setSearched(boolean searched) {
            addParam("searched", Boolean.toString(searched));
            return this;
        }
    }

    /**
     * Lets callers iterate a possibly null collection without a null check; a null input yields an
     * empty list.
     */
    public static <T> Iterable<T> emptyIfNull(Iterable<T> iterable) {
        return iterable == null ? Collections.emptyList() : iterable;
    }

    /**
     * Votes on a tip, sending the venue id alongside and the vote as "true" or "false".
     */
    public static ApiRequest2 tipVote(String tipId, String venueId, boolean isLiked) {
        return new ApiRequest2.RequestBuilder()
                .post("/tips/" + tipId + "/vote")
                .type(Empty.class)
                .addParam("venueId", venueId)
                .addParam("vote", String.valueOf(isLiked))
                .build();
    }

    public static ApiRequest2 tipRemoveVote(String tipId, String venueId) {
        return new ApiRequest2.RequestBuilder()
                .post("/tips/" + tipId + "/removevote")
                .addParam("venueId", venueId)
                .type(Empty.class)
                .build();
    }

    public static ApiRequest2 deleteTip(String tipId) {
        return new ApiRequest2.RequestBuilder()
                .post("/tips/" + tipId + "/delete")
                .type(Empty.class)
                .build();
    }

    public static ApiRequest2 tipVotesList(String tipId, String voteType) {
        return new ApiRequest2.RequestBuilder()
                .get("/tips/" + tipId + "/votes")
                .type(VotesResponse.class)
                .addParam("voteType", voteType)
                .build();
    }

    /**
     * Sets one per-user remote setting; the user id and setting name form the path, and deviceType
     * is fixed to "mobile".
     */
    public static ApiRequest2 getSetRemoteSettingRequest(String userId, String name, boolean value, String uniqueDevice) {
        return new ApiRequest2.RequestBuilder()
                .post("/settings/" + userId + "/" + name + "/set")
                .type(Empty.class)
                .addParam("value", String.valueOf(value))
                .addParam("uniqueDevice", uniqueDevice)
                .addParam("deviceType", "mobile")
                .build();
    }

    /**
     * Reads all per-user remote settings for this device, with deviceType fixed to "mobile".
     */
    public static ApiRequest2 getRemoteSettingsRequest(String userId, String uniqueDevice) {
        return new ApiRequest2.RequestBuilder()
                .get("/settings/" + userId + "/all")
                .type(RemoteSettingsResponse.class)
                .addParam("uniqueDevice", uniqueDevice)
                .addParam("deviceType", "mobile")
                .build();
    }

    /**
     * A failed photo deletion is saved to disk.
     */
    public static ApiRequest2 deletePhoto(String photoId) {
        return new ApiRequest2.RequestBuilder()
                .post("/photos/" + photoId + "/delete")
                .type(Empty.class)
                .shouldSaveToDiskOnFail(true)
                .build();
    }

    /**
     * The value expression repeats the null check because Java evaluates the argument before
     * addParamIf sees its condition; non-empty smartTags are sent comma-joined as excludeTasteIds.
     */
    public static ApiRequest2 getPhotoTagAutocompleteRequest(String venue, String photoId, String query, List<String> smartTags, int limit) {
        return new ApiRequest2.RequestBuilder()
                .get("/photos/tagautocomplete")
                .type(PhotoTagAutocompleteResponse.class)
                .addParam("venueId", venue)
                .addParam("photoId", photoId)
                .addParam("query", query)
                .addParam("limit", Integer.toString(limit))
                .addParamIf(smartTags != null && smartTags.size() > 0, "excludeTasteIds", smartTags != null ? TextUtils.join(",", smartTags) : null)
                .build();
    }

    /**
     * Turns tastes to add and tags to remove into two comma-joined id lists, a null list giving an
     * empty one: adding tastes a and b while removing the tag for c sends add "a,b" and remove
     * "c".
     */
    public static ApiRequest2 getPhotoTagRequest(String itemId, List<Taste> tagsToAdd, List<Photo.Tag> tagsToRemove) {

        List<String> tagAddIds = new ArrayList<>();
        if (tagsToAdd != null) {
            for (Taste tag : tagsToAdd) {
                tagAddIds.add(tag.getId());
            }
        }

        List<String> tagRemoveIds = new ArrayList<>();
        if (tagsToRemove != null) {
            for (Photo.Tag tag : tagsToRemove) {
                tagRemoveIds.add(tag.getTasteId());
            }
        }

        String tagsAdd = SignatureUtils.join(tagAddIds, ",");
        String tagsRemove = SignatureUtils.join(tagRemoveIds, ",");

        // Tag the photo
        return new ApiRequest2.RequestBuilder()
                .post("/photos/" + itemId + "/tag")
                .type(Photo.class)
                .addParam("add", tagsAdd)
                .addParam("remove", tagsRemove)
                .build();
    }

    /**
     * Venue search at a past time: intent checkin plus the history timestamp, with the limit
     * passed only when positive.
     */
    public static ApiRequest2 getAlternateVenuesForHistory(FoursquareLocation location, long historyTimestamp, int limit) {
        return new ApiRequest2.RequestBuilder()
                .post("/venues/search")
                .type(VenueSearch.class)
                .addLocation(location)
                .addParam("intent", "checkin")
                .addParam("datetime", String.valueOf(historyTimestamp))
                .addParamIf(limit > 0, "limit", String.valueOf(limit))
                .build();
    }

    /**
     * Same search at a past time, narrowed by a query instead of a limit.
     */
    public static ApiRequest2 searchAlternateVenuesForHistory(FoursquareLocation location, long historyTimestamp, String query) {
        return new ApiRequest2.RequestBuilder()
                .post("/venues/search")
                .type(VenueSearch.class)
                .addLocation(location)
                .addParam("intent", "checkin")
                .addParam("datetime", String.valueOf(historyTimestamp))
                .addParam("query", query)
                .build();
    }

    /**
     * Plain venue search by query; a non-positive limit is left out.
     */
    public static ApiRequest2 searchVenues(FoursquareLocation location, String query, int limit) {
        return new ApiRequest2.RequestBuilder()
                .post("/venues/search")
                .type(VenueSearch.class)
                .addLocation(location)
                .addParam("query", query)
                .addParamIf(limit > 0, "limit", String.valueOf(limit))
                .build();
    }

    /**
     * Same endpoint and param as venueBeenHereRequest, taking a Venue whose id must be readable.
     */
    public static ApiRequest2 venuesBeenHere(Venue venue, boolean beenHere) {
        return new ApiRequest2.RequestBuilder()
                .post("/venues/" + venue.getId() + "/beenhere")
                .type(Empty.class)
                .addParam("beenHere", String.valueOf(beenHere))
                .build();
    }

    /**
     * Creates a venue; a null loc or contact sends null for each of its fields. isPrivate must be
     * non-null because toString is called on it, and an ignoreDuplicatesKey also sets
     * ignoreDuplicates to "true".
     */
    public static ApiRequest2 addVenue(String name, Venue.Location loc, Contact contact, String primaryCategoryId, String ignoreDuplicatesKey, List<String> chainIds, String parentId, Boolean isPrivate) {

        boolean hasLoc = loc != null;
        return new ApiRequest2.RequestBuilder()
                .post("/venues/add")
                .type(AddVenue.class)
                .hasDisplayableErrorMessage()
                .addParam("name", name)
                .addParam("ll", LocationParams.getVenueLlValue(loc))
                .addParam("address", hasLoc ? loc.getAddress() : null)
                .addParam("crossStreet", hasLoc ? loc.getCrossStreet() : null)
                .addParam("city", hasLoc ? loc.getCity() : null)
                .addParam("state", hasLoc ? loc.getState() : null)
                .addParam("zip", hasLoc ? loc.getPostalCode() : null)
                .addParam("phone", contact != null ? contact.getPhone() : null)
                .addParam("twitter", contact != null ? contact.getTwitter() : null)
                .addParam("primaryCategoryId", primaryCategoryId)
                .addParam("ignoreDuplicatesKey", ignoreDuplicatesKey)
                .addParam("ignoreDuplicates", ignoreDuplicatesKey != null ? "true" : "false")
                .addParam("chainId", SignatureUtils.join(chainIds, ","))
                .addParam("parentId", parentId)
                .addParam("private", isPrivate.toString())
                .build();
    }

    /**
     * One page of follow suggestions; also the first part of FollowTasteSuggestionsMultiRequest.
     */
    public static ApiRequest2 followSuggestions(int limit, int offset, String intent) {
        return new ApiRequest2.RequestBuilder()
                .get("/private/followsuggestion")
                .type(FollowSuggestionsResponse.class)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(offset))
                .addParam("intent", intent)
                .build();
    }

    /**
     * Rates without a location and with updateTopPicks false.
     */
    public static ApiRequest2 getRateVenueRequest(String venueId, Venue.RateOption rateOption, String pCheckinId) {
        return getRateVenueRequest(venueId, rateOption, null, pCheckinId, false);
    }

    /**
     * pcheckinId and location go on the shared builder before the rate option picks the endpoint,
     * so every branch carries them. LIKED posts to like with debugUpdateTopPicks and expects
     * LikeRatingResult; MEH and DISLIKED post to ok and dislike; any other option, null included,
     * posts a single-space value to rate.
     */
    public static ApiRequest2 getRateVenueRequest(String venueId, Venue.RateOption rateOption, FoursquareLocation location, String pCheckinId, boolean updateTopPicks) {
        ApiRequest2.RequestBuilder builder = new ApiRequest2.RequestBuilder()
                .allowLoggedOut(true)
                .addParamIf(!TextUtils.isEmpty(pCheckinId), "pcheckinId", pCheckinId);
        if (location != null) {
            builder.addLocation(location);
        }
        if (rateOption == Venue.RateOption.LIKED) {
            return builder.post("/venues/" + venueId + "/like")
                    .addParam("debugUpdateTopPicks", String.valueOf(updateTopPicks))
                    .type(LikeRatingResult.class)
                    .build();
        } else if (rateOption == Venue.RateOption.MEH) {
            return builder.post("/venues/" + venueId + "/ok")
                    .type(Empty.class)
                    .build();
        } else if (rateOption == Venue.RateOption.DISLIKED) {
            return builder.post("/venues/" + venueId + "/dislike")
                    .type(Empty.class)
                    .build();
        } else {
            return builder.post("/venues/" + venueId + "/rate")
                    .type(Empty.class)
                    .addParam("value", " ")
                    .build();
        }
    }

    /**
     * Settings shown before signup, fetchable while logged out.
     */
    public static ApiRequest2 getPresignupSettings() {
        return new ApiRequest2.RequestBuilder()
                .get("/settings/presignup")
                .type(PresignupSettings.class)
                .allowLoggedOut(true)
                .build();
    }

    /**
     * Recent venues paged by the before cursor; every param is always sent.
     */
    public static ApiRequest2 getRecentVenuesRequest(FoursquareLocation location, String before, int limit, String intent, boolean includePCheckins, boolean ignoreDuplicates) {
        return new ApiRequest2.RequestBuilder()
                .get("/venues/recent")
                .type(RecentVenues.class)
                .addLocation(location)
                .addParam("before", before)
                .addParam("limit", String.valueOf(limit))
                .addParam("intent", intent)
                .addParam("includePCheckins", String.valueOf(includePCheckins))
                .addParam("ignoreDuplicates", String.valueOf(ignoreDuplicates))
                .build();
    }

    /**
     * Events at a venue, with category sent as intent; allowed while logged out.
     */
    public static ApiRequest2 getVenueEvents(String venueId, String category) {
        return new ApiRequest2.RequestBuilder()
                .allowLoggedOut(true)
                .type(EventsResponse.class)
                .get("/venues/" + venueId + "/events")
                .addParam("intent", category)
                .build();
    }

    /**
     * location must be non-null since its time is read. Both times are converted from milliseconds
     * to whole seconds by truncation, so 1700500 ms gives 1700, and the current wifi scan is read
     * from NetworkUtils when this runs.
     */
    public static ApiRequest2 getVenuesNearbyRequest(FoursquareLocation location, boolean hasWifiService, boolean hasNetworkProvider, boolean hasGpsProvider, String uniqueDevice, FoursquareLocation coarseLocation) {
        long locationTimeSec = TimeUnit.MILLISECONDS.toSeconds(location.getTime());
        long nowSec = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
        return new ApiRequest2.RequestBuilder()
                .allowLoggedOut(true)
                .type(VenuesNearbyResponse.class)
                .post("/venues/nearby")
                .addParam("ll", LocationParams.getLlValue(location))
                .addParam("llAcc", LocationParams.getLlAcc(location))
                .addParam("alt", LocationParams.getAlt(location))
                .addParam("timestamp", String.valueOf(locationTimeSec))
                .addParam("now", String.valueOf(nowSec))
                .addParam("hasWifi", String.valueOf(hasWifiService))
                .addParam("hasNetworkProvider", String.valueOf(hasNetworkProvider))
                .addParam("hasGpsProvider", String.valueOf(hasGpsProvider))
                .addParam("uniqueDevice", uniqueDevice)
                // coarse ll
                .addParam("coarseLL", LocationParams.getLlValue(coarseLocation))
                .addParam("coarseLLAcc", LocationParams.getLlAcc(coarseLocation))
                .addParam("coarseLLTimestamp", LocationParams.getTimestamp(coarseLocation))
                .addParam("wifiScan", NetworkUtils.getInstance().getWifiScan())
                .build();
    }

    /**
     * Looks for likely duplicates of a venue name: 20 results, appSource "fragment", noCorrect 0
     * and intent "loosematch".
     */
    public static ApiRequest2 getDuplicateSuggestions(String name, FoursquareLocation location) {
        return new VenueSearchRequest(location, name, 20, "fragment", 0, "loosematch");
    }

    /**
     * Sends the check-in id to the denyrecent endpoint.
     */
    public static ApiRequest2 denyRecentVenueRequest(String checkinId) {
        return new ApiRequest2.RequestBuilder()
                .type(Empty.class)
                .post("/venues/denyrecent")
                .addParam("pcheckinId", checkinId)
                .build();
    }

    /**
     * Deletes a check-in by its id.
     */
    public static ApiRequest2 deleteRecentVenueRequest(String checkinId) {
        return new ApiRequest2.RequestBuilder()
                .type(Empty.class)
                .post("/checkins/" + checkinId + "/delete")
                .build();
    }

    /**
     * General search autocomplete without a list id.
     */
    public static ApiRequest2 getUnifiedAutocompleteRequest(FoursquareLocation location, String nearGeoId, String query, int maxRequestLimit, String nearbyVenueIds, boolean isSearched) {
        return genericAutocompleteRequest("/search/autocomplete", location, nearGeoId, query, maxRequestLimit, nearbyVenueIds, isSearched, null);
    }

    private static ApiRequest2 genericAutocompleteRequest(String endpoint, FoursquareLocation location, String nearGeoId, String query, int maxRequestLimit, String nearbyVenueIds, boolean isSearched, String listId) {
        // An anonymous TypeToken subclass keeps the generic argument
        // Groups<TextEntitiesWithObject>, which a class literal cannot carry, so the response is
        // parsed into that type.
        TypeToken<Groups<TextEntitiesWithObject>> token = new TypeToken<Groups<TextEntitiesWithObject>>() { };
        // Only ll falls back to the default location; llAcc and alt still come from the possibly
        // null location.
        return new ApiRequest2.RequestBuilder()
                .get(endpoint)
                .type(token.getType())
                // Falls back to the default location when nothing else locates the search
                .addParam("ll", LocationParams.getLlValue(location == null && nearGeoId == null && nearbyVenueIds == null ? LocationDefaults.defaultLocation() : location))
                .addParam("llAcc", LocationParams.getLlAcc(location))
                .addParam("alt", LocationParams.getAlt(location))
                .addParam("nearGeoId", nearGeoId)
                .addParam("query", query)
                .addParam("limit", String.valueOf(maxRequestLimit))
                .addParam("nearbyVenueIds", nearbyVenueIds)
                .addParamIf(isSearched, "searched", String.valueOf(true))
                .addParamIf(!TextUtils.isEmpty(listId), "listId", listId)
                .build();
    }

    /**
     * Follows a list, sending location and sort along, and parses the list back as
     * TipListResponse; allowed while logged out.
     */
    public static ApiRequest2 getFollowListRequest(String listId, FoursquareLocation location, String sort) {
        return new ApiRequest2.RequestBuilder()
                .post("/lists/" + listId + "/follow")
                .type(TipListResponse.class)
                .allowLoggedOut(true)
                .addParam("ll", LocationParams.getLlValue(location))
                .addParam("llAcc", LocationParams.getLlAcc(location))
                .addParam("alt", LocationParams.getAlt(location))
                .addParam("sort", sort)
                .build();
    }

    /**
     * Mirror of getFollowListRequest on the unfollow endpoint.
     */
    public static ApiRequest2 getUnfollowListRequest(String listId, FoursquareLocation location, String sort) {
        return new ApiRequest2.RequestBuilder()
                .post("/lists/" + listId + "/unfollow")
                .type(TipListResponse.class)
                .allowLoggedOut(true)
                .addParam("ll", LocationParams.getLlValue(location))
                .addParam("llAcc", LocationParams.getLlAcc(location))
                .addParam("alt", LocationParams.getAlt(location))
                .addParam("sort", sort)
                .build();
    }

    /**
     * Paged photos of one user.
     */
    public static ApiRequest2 getUserPhotoGallery(String id, int offset, int limit) {
        return new ApiRequest2.RequestBuilder()
                .get("/users/" + id + "/photos")
                .type(PhotoGalleryResponse.class)
                .addParam("offset", String.valueOf(offset))
                .addParam("limit", String.valueOf(limit))
                .build();
    }

    /**
     * Lists near a location, fetchable while logged out.
     */
    public static ApiRequest2 getGuidesRequest(FoursquareLocation location) {
        return new ApiRequest2.RequestBuilder()
                .get("/lists/geo")
                .type(GuidesResponse.class)
                .allowLoggedOut(true)
                .addLocation(location)
                .build();
    }

    /**
     * Venue photo gallery paged by cursor; filters is passed only when non-null, and sort "recent"
     * only when asked for.
     */
    public static ApiRequest2 getVenuePhotoGallery(String venueId, String filter, boolean sortByRecent, String cursor, int limit) {
        return new ApiRequest2.RequestBuilder()
                .allowLoggedOut(true)
                .get("/venues/" + venueId + "/photogallery")
                .type(PhotoGalleryResponse.class)
                .addParamIf(filter != null, "filters", filter)
                .addParamIf(sortByRecent, "sort", "recent")
                .addParam("cursor", cursor)
                .addParam("limit", String.valueOf(limit))
                .build();
    }

    /**
     * Venue photos paged by offset and limit strings, always with pinGroups "self"; group and
     * includeVenue are passed only when set.
     */
    public static ApiRequest2 getVenuePhotosRequest(String venueId, String offset, String limit, String groupId, boolean includeVenues) {
        return new ApiRequest2.RequestBuilder()
                .allowLoggedOut(true)
                .get("/venues/" + venueId + "/photos")
                .type(PhotosResponse.class)
                .addParam("offset", offset)
                .addParam("limit", limit)
                .addParam("pinGroups", "self")
                .addParamIf(!TextUtils.isEmpty(groupId), "group", groupId)
                .addParamIf(includeVenues, "includeVenue", Boolean.toString(includeVenues))
                .build();
    }

    /**
     * Starts a data portability request with no params; lastMyDataRequestInfo reads the latest
     * one.
     */
    public static ApiRequest2 initiateMyDataRequest() {
        return new ApiRequest2.RequestBuilder()
                .post("/private/portability/initiaterequest")
                .type(Empty.class)
                .build();
    }

    /**
     * First MFA step for a login, sending client credentials with the user's password, with
     * setRestartAppOnUnauthorized(false) and a displayable error message.
     */
    public static ApiRequest2 initiateMFALogin(String clientId, String clientSecret, String username, String password) {
        return new ApiRequest2.RequestBuilder()
                .type(InitialMFAResponse.class)
                .post("/private/initiatemultifactorlogin")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("username", username)
                .addParam("password", password)
                .setRestartAppOnUnauthorized(false)
                .hasDisplayableErrorMessage()
                .build();
    }

    /**
     * Signup form of the first MFA step: no password and no setRestartAppOnUnauthorized(false).
     */
    public static ApiRequest2 initiateMFASignup(String clientId, String clientSecret, String username) {
        return new ApiRequest2.RequestBuilder()
                .type(InitialMFAResponse.class)
                .post("/private/initiatemultifactorsignup")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("username", username)
                .hasDisplayableErrorMessage()
                .build();
    }

    /**
     * Verification form of the first MFA step, with the same params as signup.
     */
    public static ApiRequest2 initiateMFAVerification(String clientId, String clientSecret, String username) {
        return new ApiRequest2.RequestBuilder()
                .type(InitialMFAResponse.class)
                .post("/private/initiatemultifactorverification")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("username", username)
                .hasDisplayableErrorMessage()
                .build();
    }

    /**
     * Completes an MFA login with the code and flow id; method must be non-null since its API
     * value is read.
     */
    public static ApiRequest2 completeMFALogin(String clientId, String clientSecret, String userId, MFAMethod method, String code, String flowId) {
        return new ApiRequest2.RequestBuilder()
                .type(CompleteMFAResponse.class)
                .post("/private/completemultifactorlogin")
                .addParam("client_id", clientId)
                .addParam("client_secret", clientSecret)
                .addParam("userId", userId)
                .addParam("method", method.getApiValue())
                .addParam("code", code)
                .addParam("flowId", flowId)
                .setRestartAppOnUnauthorized(false)
                .hasDisplayableErrorMessage()
                .build();
    }

    public static ApiRequest2 lastMyDataRequestInfo() {
        return new ApiRequest2.RequestBuilder()
                .type(DataCopyRequest.class)
                .get("/private/portability/lastrequest")
                .build();
    }

    /**
     * Followers of one list.
     */
    public static ApiRequest2 listFollowersRequest(String listId) {
        return new ApiRequest2.RequestBuilder()
                .get("/lists/" + listId + "/followers")
                .type(Followers.class)
                .build();
    }

    /**
     * Demo autocomplete endpoint taking a location and a query.
     */
    public static ApiRequest2 searchResults(FoursquareLocation location, String query) {
        return new ApiRequest2.RequestBuilder()
                .get("/demo/autocomplete")
                .type(SearchResultsResponse.class)
                .addParam("ll", LocationParams.getLlValue(location))
                .addParam("query", query)
                .build();
    }

    /**
     * List search with results grouped by following.
     */
    public static ApiRequest2 searchLists(FoursquareLocation location, String query) {
        return new ApiRequest2.RequestBuilder()
                .get("/lists/search")
                .type(TipListSearchResponse.class)
                .addLocation(location)
                .addParam("query", query)
                .addParam("tipListSearchDisplayType", "GroupByFollowing")
                .build();
    }

    /**
     * Reorders expertise subjects: the array order is the new order, joined with commas.
     */
    public static ApiRequest2 expertiseMove(String[] orderedSubjectIds) {
        return new ApiRequest2.RequestBuilder()
                .post("/expertise/moveitem")
                .type(Expertise.class)
                .addParam("orderedSubjectIds", SignatureUtils.joinArray(orderedSubjectIds, ","))
                .build();
    }

    public static ApiRequest2 getVenueDetailedJustificationsRequest(String venueId) {
        return new ApiRequest2.RequestBuilder()
                .type(VenueDetailJustificationsResponse.class)
                .get("/venues/" + venueId + "/detailjustifications")
                .build();
    }

    /**
     * Homepage for the current location.
     */
    public static ApiRequest2 getHomepage(FoursquareLocation currentLocation) {
        return new ApiRequest2.RequestBuilder()
                .get("/homepage")
                .type(HomepageResponse.class)
                .addLocation(currentLocation)
                .build();
    }

    /**
     * Maps a null user id to "self"; any other id is returned unchanged.
     */
    public static String selfUserId(String userId) {
        return userId == null ? "self" : userId;
    }

    /**
     * The result count is sent as maxInterpretations.
     */
    public static ApiRequest2 locationAutocomplete(String query, FoursquareLocation location, int limit) {
        return new ApiRequest2.RequestBuilder()
                .type(LocationAutocompleteResponse.class)
                .get("/search/geoautocomplete")
                .addParam("query", query)
                .addParam("maxInterpretations", String.valueOf(limit))
                .addLocation(location)
                .build();
    }

    /**
     * Location context for the given location.
     */
    public static ApiRequest2 locationContext(FoursquareLocation location) {
        return new ApiRequest2.RequestBuilder()
                .type(LocationContextResponse.class)
                .get("/search/locationcontext")
                .addLocation(location)
                .build();
    }

    /**
     * Sets a new password from a uid and token rather than the current password, on the same
     * endpoint as SetPasswordRequest.
     */
    public static class ChangePasswordRequest extends ParamApiRequest {
        private final String clientId;
        private final String clientSecret;
        private final String uid;
        private final String token;
        private final String password;

        public ChangePasswordRequest(String clientId, String clientSecret, String uid, String token, String password) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.uid = uid;
            this.token = token;
            this.password = password;
        }

        @Override
        public Type getType() {
            return ChangePasswordResponse.class;
        }

        @Override
        public String getEndPoint() {
            return "/private/changepassword";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("client_id", clientId), new RequestParam("client_secret", clientSecret), new RequestParam("uid", uid), new RequestParam("token", token), new RequestParam("newPassword", password)};
        }
    }

    /**
     * Starts a forgotten-password flow for a phone number, with client credentials.
     */
    public static class PhonesForgotPasswordRequest extends ParamApiRequest {
        private final String clientId;
        private final String clientSecret;
        private final String phone;

        public PhonesForgotPasswordRequest(String clientId, String clientSecret, String phone) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.phone = phone;
        }

        @Override
        public Type getType() {
            return Empty.class;
        }

        @Override
        public String getEndPoint() {
            return "/phones/forgotpassword";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("phone", phone), new RequestParam("client_id", clientId), new RequestParam("client_secret", clientSecret)};
        }
    }

    /**
     * Sends a password reset email; username travels under the email key.
     */
    public static class ResetPasswordRequest extends ParamApiRequest {
        private final String clientId;
        private final String clientSecret;
        private final String username;

        public ResetPasswordRequest(String clientId, String clientSecret, String username) {
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.username = username;
        }

        @Override
        public String getEndPoint() {
            return "/private/emailpassword";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("email", username), new RequestParam("client_id", clientId), new RequestParam("client_secret", clientSecret)};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Kinds of bad search result report; value is the string badQueryReport sends.
     */
    public enum BadQueryReportType {
        RANK_LOWER("rankLower"),
        IRRELEVANT_SINGLE("irrelevantSingle"),
        IRRELEVANT_MULTIPLE("irrelevantMultiple");

        public final String value;

        BadQueryReportType(String value) {
            this.value = value;
        }
    }
}
