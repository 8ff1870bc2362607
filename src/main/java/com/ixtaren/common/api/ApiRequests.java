package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.api.LocationParams;
import com.ixtaren.api.UsersApi;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.CallbackUri;
import com.ixtaren.lib.types.Checkin;
import com.ixtaren.lib.types.Contact;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.FollowUsersSearch;
import com.ixtaren.lib.types.FoursquareBase;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.lib.types.LatLng;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.MultiCheckinNotifications;
import com.ixtaren.lib.types.Prompt;
import com.ixtaren.lib.types.Radar;
import com.ixtaren.lib.types.Tip;
import com.ixtaren.lib.types.TipList;
import com.ixtaren.lib.types.TipStream;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.lib.types.VenueAddSuggestions;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.MultiApiRequest;
import com.ixtaren.network.request.MultiPartApiRequest;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.WrappedApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The request builders the screens call, under the names they use. Each one is a request of
 * FoursquareApi or UsersApi: the static methods hand back that request as an ApiRequest of its
 * result type, the nested classes are those requests under the screens' names and argument
 * orders.
 */
public final class ApiRequests {

    private ApiRequests() {
    }

    // ---- venues ----

    public static <T> ApiRequest<T> addVenue(String name, Venue.Location location, Contact contact,
                                             String primaryCategoryId, String ignoreDuplicatesKey,
                                             Boolean isPrivate) {
        return ApiRequest.of(FoursquareApi.addVenue(name, location, contact, primaryCategoryId, ignoreDuplicatesKey,
                null, null, isPrivate));
    }

    /**
     * What the server suggests for a venue about to be added under name at location: the name as
     * it would be written, categories, chains, parent venues, likely duplicates and the order of
     * the add flow's remaining questions.
     */
    public static ApiRequest<VenueAddSuggestions> venueAddSuggestions(String name, FoursquareLocation location) {
        return ApiRequest.of(new ApiRequest2.RequestBuilder()
                .get("/venues/add/suggestions")
                .type(VenueAddSuggestions.class)
                .addParam("name", name)
                .addParam("ll", LocationParams.getLlValue(location))
                .build());
    }

    /**
     * Adds the venue as it stands: its name, location, contact, primary category and private
     * flag, not ignoring duplicates.
     */
    public static <T> ApiRequest<T> createVenueRequest(Venue venue) {
        String primaryCategoryId = venue.getPrimaryCategory() == null ? null : venue.getPrimaryCategory().getId();
        return addVenue(venue.getName(), venue.getLocation(), venue.getContact(), primaryCategoryId, null, venue.isPrivate());
    }

    public static <T> ApiRequest<T> venueSearch(FoursquareLocation location, String query, int limit) {
        return ApiRequest.of(FoursquareApi.searchVenues(location, query, limit));
    }

    public static <T> ApiRequest<T> setBeenHere(String venueId, boolean beenHere) {
        return ApiRequest.of(FoursquareApi.venueBeenHereRequest(venueId, beenHere));
    }

    public static <T> ApiRequest<T> rateVenue(String venueId, Venue.RateOption rateOption, String pCheckinId) {
        return ApiRequest.of(FoursquareApi.getRateVenueRequest(venueId, rateOption, pCheckinId));
    }

    public static <T> ApiRequest<T> rateVenueRequest(String venueId, Venue.RateOption rateOption,
                                                     FoursquareLocation location, String pCheckinId,
                                                     boolean updateTopPicks) {
        return ApiRequest.of(FoursquareApi.getRateVenueRequest(venueId, rateOption, location, pCheckinId,
                updateTopPicks));
    }

    public static <T> ApiRequest<T> venuePhotos(String venueId, String offset, String limit, String groupId,
                                                boolean includeVenues) {
        return ApiRequest.of(FoursquareApi.getVenuePhotosRequest(venueId, offset, limit, groupId, includeVenues));
    }

    public static <T> ApiRequest<T> deletePhoto(String photoId) {
        return ApiRequest.of(FoursquareApi.deletePhoto(photoId));
    }

    /**
     * A page of the venue's tips. extra names a tip group the client already shows (e.g. "all"),
     * so the page continues after it.
     */
    public static <T> ApiRequest<T> venueTips(String venueId, String sort, String query, String tasteId,
                                              String promotedTipId, String searchTipId, String tippetTipId,
                                              int limit, int offset, String extra, FoursquareLocation location) {
        return ApiRequest.of(new ApiRequest2.RequestBuilder()
                .allowLoggedOut(true)
                .get("/venues/" + venueId + "/tips")
                .type(com.ixtaren.lib.types.VenueTipsResponse.class)
                .addParam("sort", sort)
                .addParam("limit", String.valueOf(limit))
                .addParam("offset", String.valueOf(offset))
                .addParam("query", query)
                .addParam("tasteId", tasteId)
                .addParam("promotedTipId", promotedTipId)
                .addParam("searchTipId", searchTipId)
                .addParam("tippetTipId", tippetTipId)
                .addParam("extra", extra)
                .addParam("ll", LocationParams.getLlValue(location))
                .build());
    }

    public static <T> ApiRequest<T> venueJustifications(String venueId) {
        return ApiRequest.of(FoursquareApi.getVenueDetailedJustificationsRequest(venueId));
    }

    public static <T> ApiRequest<T> getCachedHighlights(String cachedHighlightsKey) {
        return ApiRequest.of(FoursquareApi.getCachedHighlights(cachedHighlightsKey));
    }

    public static <T> ApiRequest<T> getHomepage(FoursquareLocation location) {
        return ApiRequest.of(FoursquareApi.getHomepage(location));
    }

    public static <T> ApiRequest<T> getGuides(FoursquareLocation location) {
        return ApiRequest.of(FoursquareApi.getGuidesRequest(location));
    }

    // ---- history and check-ins ----

    public static <T> ApiRequest<T> recentVenues(FoursquareLocation location, String before, int limit, String intent,
                                                 boolean includePCheckins, boolean ignoreDuplicates) {
        return ApiRequest.of(FoursquareApi.getRecentVenuesRequest(location, before, limit, intent, includePCheckins,
                ignoreDuplicates));
    }

    public static <T> ApiRequest<T> getVenueHistory(FoursquareLocation location, String before, int limit,
                                                    String intent, boolean includePCheckins,
                                                    boolean ignoreDuplicates) {
        return recentVenues(location, before, limit, intent, includePCheckins, ignoreDuplicates);
    }

    public static <T> ApiRequest<T> deleteCheckin(String checkinId) {
        return ApiRequest.of(FoursquareApi.deleteRecentVenueRequest(checkinId));
    }

    /**
     * A passive (pending, unconfirmed) check-in is denied rather than deleted.
     */
    public static <T> ApiRequest<T> deletePassiveCheckin(String pCheckinId) {
        return ApiRequest.of(FoursquareApi.denyRecentVenueRequest(pCheckinId));
    }

    public static <T> ApiRequest<T> deletePendingCheckin(String pCheckinId) {
        return deletePassiveCheckin(pCheckinId);
    }

    public static <T> ApiRequest<T> clearSearchHistory() {
        return ApiRequest.of(FoursquareApi.getClearSearchHistoryRequest());
    }

    /**
     * A check-in (/checkins/add): the setters of FoursquareApi.CheckinsAddRequestBuilder plus the
     * ones the history and venue screens use to confirm or edit a visit.
     */
    public static class ApiRequestBuilder extends FoursquareApi.CheckinsAddRequestBuilder {

        public ApiRequestBuilder setConfirmed(boolean confirmed) {
            addParam("confirmed", String.valueOf(confirmed));
            return this;
        }

        public ApiRequestBuilder setSessionId(String sessionId) {
            addParam("sessionId", sessionId);
            return this;
        }

        public ApiRequestBuilder setPCheckinId(String pCheckinId) {
            addParam("pcheckinId", pCheckinId);
            return this;
        }

        public ApiRequestBuilder checkinId(String pCheckinId) {
            return setPCheckinId(pCheckinId);
        }

        public ApiRequestBuilder venueId(String venueId) {
            return setVenueId(venueId);
        }

        public ApiRequestBuilder setDatetime(long datetime) {
            setDateTime(datetime);
            return this;
        }

        public ApiRequestBuilder timestamp(long datetime) {
            return setDatetime(datetime);
        }

        public ApiRequestBuilder editMode(boolean editMode) {
            addParam("editMode", String.valueOf(editMode));
            return this;
        }

        public ApiRequestBuilder setAutoCheckIn(boolean autoCheckIn) {
            addParam("autoCheckin", String.valueOf(autoCheckIn));
            return this;
        }

        @Override
        public ApiRequestBuilder setVenueId(String venueId) {
            super.setVenueId(venueId);
            return this;
        }

        @Override
        public ApiRequestBuilder setLocation(FoursquareLocation location) {
            super.setLocation(location);
            return this;
        }

        @Override
        public ApiRequestBuilder setFromPing(boolean isFromPing) {
            super.setFromPing(isFromPing);
            return this;
        }

        @Override
        public ApiRequest<MultiCheckinNotifications> build() {
            return ApiRequest.of(super.build());
        }
    }

    // ---- tips ----

    public static <T> ApiRequest<T> voteTip(String tipId, String venueId, boolean agree) {
        return ApiRequest.of(FoursquareApi.tipVote(tipId, venueId, agree));
    }

    public static <T> ApiRequest<T> removeTipVote(String tipId, String venueId) {
        return ApiRequest.of(FoursquareApi.tipRemoveVote(tipId, venueId));
    }

    public static <T> ApiRequest<T> likeTip(Tip tip) {
        return ApiRequest.of(FoursquareApi.like(tip));
    }

    public static <T> ApiRequest<T> deleteTip(String tipId) {
        return ApiRequest.of(FoursquareApi.deleteTip(tipId));
    }

    public static class TipRequest extends FoursquareApi.TipDetailRequest {
        public TipRequest(String tipId, String intent, FoursquareLocation location) {
            super(tipId, intent, location);
        }
    }

    /**
     * Saving (or unsaving) a tip to the user's saves.
     */
    public static class SaveTipRequest extends FoursquareApi.ShareSaveRequest {
        public SaveTipRequest(Tip tip, boolean isSaving) {
            super(tip, isSaving);
        }
    }

    /**
     * Flags a tip; Reason is FoursquareApi.TipFlaggingRequest.Reason. TipFlagReason is the same
     * set of reasons under the name the downvote view uses.
     */
    public static class FlagTipRequest extends FoursquareApi.TipFlaggingRequest {

        public enum TipFlagReason {
            SPAM(Reason.SPAM),
            OFFENSIVE(Reason.OFFENSIVE),
            NO_LONGER_RELEVANT(Reason.NO_LONGER_RELEVANT),
            BAD_TASTE(Reason.BAD_TASTE);

            private final Reason reason;

            TipFlagReason(Reason reason) {
                this.reason = reason;
            }
        }

        public FlagTipRequest(String tipId, Reason reason) {
            super(tipId, reason);
        }

        public FlagTipRequest(String tipId, TipFlagReason reason) {
            super(tipId, reason == null ? null : reason.reason);
        }
    }

    // ---- photos ----

    /**
     * A photo added to a venue (type 1) or a tip (type 2) from a file path.
     */
    public static class AddPhotoRequest extends FoursquareApi.AddPhotoRequest {
        public AddPhotoRequest(FoursquareLocation location, String id, int type, String filePath) {
            super(location, id, type, filePath);
        }

        public AddPhotoRequest(FoursquareLocation location, String id, int type, File file) {
            super(location, id, type, file);
        }
    }

    public static class AddVenuePhoto extends AddPhotoRequest {
        public AddVenuePhoto(FoursquareLocation location, String venueId, int type, String filePath) {
            super(location, venueId, type, filePath);
        }
    }

    public static class TipPhotoRequest extends AddPhotoRequest {
        public TipPhotoRequest(FoursquareLocation location, String tipId, int type, String filePath) {
            super(location, tipId, type, filePath);
        }
    }

    public static class AddTipPhotoRequest extends AddPhotoRequest {
        public AddTipPhotoRequest(FoursquareLocation location, String tipId, int type, String filePath) {
            super(location, tipId, type, filePath);
        }
    }

    /**
     * Uploads a photo: a file alone replaces the user's own photo; a location, prompt and path add
     * the photo as the answer to an opinionator prompt.
     */
    public static class PhotoUploadRequest extends MultiPartApiRequest {
        private final MultiPartApiRequest request;

        public PhotoUploadRequest(File imageFile) {
            this.request = new UsersApi.UpdateUserPhotoRequest(imageFile);
        }

        public PhotoUploadRequest(FoursquareLocation location, Prompt prompt, String photoPath) {
            this.request = new FoursquareApi.OpinionatorAddPhotoRequest(location, prompt, photoPath);
        }

        @Override
        public File getMultiPartFile() {
            return request.getMultiPartFile();
        }

        @Override
        public String getEndPoint() {
            return request.getEndPoint();
        }

        @Override
        public RequestParam[] getParams() {
            return request.getParams();
        }

        @Override
        public Type getType() {
            return request.getType();
        }

        @Override
        public boolean shouldSaveToDiskOnFail() {
            return request.shouldSaveToDiskOnFail();
        }

        @Override
        public long getCustomTimeoutMillis() {
            return request.getCustomTimeoutMillis();
        }
    }

    /**
     * Flags a photo; FlagReason names the reasons the photo screen offers.
     */
    public static class PhotoFlagRequest extends FoursquareApi.FlagPhotoRequest {

        public enum FlagReason {
            SPAM(FlagAction.SPAM),
            NUDITY(FlagAction.NUDITY),
            BLURRY(FlagAction.BLURRY),
            HATE_VIOLENCE(FlagAction.HATE_VIOLENCE),
            ILLEGAL(FlagAction.ILLEGAL),
            UNRELATED(FlagAction.UNRELATED);

            private final FlagAction action;

            FlagReason(FlagAction action) {
                this.action = action;
            }
        }

        public PhotoFlagRequest(String photoId, FlagReason reason) {
            super(photoId, reason == null ? null : reason.action);
        }
    }

    /**
     * Flags a photo; Reason names the reasons the gallery offers.
     */
    public static class FlagPhotoRequest extends FoursquareApi.FlagPhotoRequest {

        public enum Reason {
            SPAM(FlagAction.SPAM),
            NUDITY(FlagAction.NUDITY),
            BLURRY(FlagAction.BLURRY),
            HATE_VIOLENCE(FlagAction.HATE_VIOLENCE),
            ILLEGAL(FlagAction.ILLEGAL),
            UNRELATED(FlagAction.UNRELATED);

            private final FlagAction action;

            Reason(FlagAction action) {
                this.action = action;
            }
        }

        public FlagPhotoRequest(String photoId, Reason reason) {
            super(photoId, reason == null ? null : reason.action);
        }
    }

    // ---- venue details ----

    public static class VenueRequest extends FoursquareApi.VenueRequest {
        public VenueRequest(String venueId, boolean background) {
            super(venueId, background);
        }

        public VenueRequest(String venueId, String intent, FoursquareLocation location, List<String> tasteIds,
                            String promotedTipId, String searchTipId, Integer numFacePiles, String suggestionId,
                            String referralView) {
            super(venueId, intent, location, tasteIds, promotedTipId, searchTipId, numFacePiles, suggestionId,
                    referralView);
        }
    }

    /**
     * The venue asked for by another app through the bridge provider, with that app's client id,
     * client secret and key hash.
     */
    public static class VenueDetailsRequest extends FoursquareApi.VenueRequest {
        public VenueDetailsRequest(String venueId, String clientId, String clientSecret, String signatureFingerPrint) {
            super(venueId, clientId, clientSecret, signatureFingerPrint);
        }
    }

    /**
     * A venue search asked for by another app through the bridge screen: the usual search, sent
     * with that app's client id and secret, the result page and this device's id, so it works
     * without a signed-in user.
     */
    public static class VenueSearchRequest extends FoursquareApi.VenueSearchRequest {
        private final int page;
        private final String clientId;
        private final String clientSecret;
        private final String uniqueDevice;

        public VenueSearchRequest(FoursquareLocation location, String query, int limit, String appSource, int page,
                                  String clientId, String clientSecret, String uniqueDevice) {
            super(location, query, limit, appSource, 0);
            this.page = page;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.uniqueDevice = uniqueDevice;
        }

        @Override
        public boolean supportsLoggedOut() {
            return true;
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>(Arrays.asList(super.getParams()));
            params.add(new RequestParam("page", String.valueOf(page)));
            params.add(new RequestParam("client_id", clientId));
            params.add(new RequestParam("client_secret", clientSecret));
            params.add(new RequestParam("uniqueDevice", uniqueDevice));
            return params.toArray(new RequestParam[params.size()]);
        }
    }

    /**
     * Proposes the edited venue, sent with the location the user proposes it from.
     */
    public static class EditVenueRequest extends FoursquareApi.VenueProposeEditRequest {
        private final FoursquareLocation location;

        public EditVenueRequest(Venue venue, FoursquareLocation location) {
            super(venue);
            this.location = location;
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>(Arrays.asList(super.getParams()));
            params.add(new RequestParam("ll", LocationParams.getLlValue(location)));
            params.add(new RequestParam("llAcc", LocationParams.getLlAcc(location)));
            params.add(new RequestParam("alt", LocationParams.getAlt(location)));
            return params.toArray(new RequestParam[params.size()]);
        }
    }

    public static class CategoriesRequest extends FoursquareApi.CategoriesRequest {
        public CategoriesRequest(FoursquareLocation location, String countryCode) {
            super(location, countryCode);
        }
    }

    // ---- search and location ----

    /**
     * Autocomplete of the search box; regionId names the place searched near when there is no
     * location.
     */
    public static <T> ApiRequest<T> autocomplete(FoursquareLocation location, String regionId, String query,
                                                 int limit, String nearbyVenueIds, boolean isSearched) {
        return ApiRequest.of(FoursquareApi.getUnifiedAutocompleteRequest(location, regionId, query, limit,
                nearbyVenueIds, isSearched));
    }

    /**
     * Sends the user's answer to the net promoter score card (how likely, 0 to 10, they would
     * recommend the app).
     */
    public static <T> ApiRequest<T> scoreRequest(int score) {
        return ApiRequest.of(new ApiRequest2.RequestBuilder()
                .post("/users/self/nps")
                .type(Empty.class)
                .addParam("score", String.valueOf(score))
                .build());
    }

    public static <T> ApiRequest<T> autocompleteRequest(String query, FoursquareLocation location, int limit) {
        return ApiRequest.of(FoursquareApi.locationAutocomplete(query, location, limit));
    }

    /**
     * Places matching the typed text, near the location.
     */
    public static <T> ApiRequest<T> geocode(String query, FoursquareLocation location, int limit) {
        return autocompleteRequest(query, location, limit);
    }

    public static <T> ApiRequest<T> locationContext(FoursquareLocation location) {
        return ApiRequest.of(FoursquareApi.locationContext(location));
    }

    /**
     * The coordinates as [latitude, longitude].
     */
    public static <T> ApiRequest<T> locationContext(List<Double> coordinates) {
        return locationContext(new FoursquareLocation(coordinates.get(0), coordinates.get(1)));
    }

    public static <T> ApiRequest<T> contextRequest(LatLng latLng) {
        return locationContext(new FoursquareLocation(latLng));
    }

    public static class AutoCompleteRequest extends FoursquareApi.TasteAutoCompleteRequest {
        public AutoCompleteRequest(String query) {
            super(query);
        }
    }

    // ---- users, tastes, expertise ----

    public static <T> ApiRequest<T> followUser(String userId) {
        return ApiRequest.of(UsersApi.followUser(userId));
    }

    public static <T> ApiRequest<T> unfollowUser(String userId) {
        return ApiRequest.of(UsersApi.unfollowUser(userId));
    }

    /**
     * The user's Instagram contacts who have an account, as users to follow.
     */
    public static <T> ApiRequest<T> instagramContacts() {
        return new ApiRequest.Builder().get(UsersApi.USERS_ENDPOINT + UsersApi.SELF_ENDPOINT + "/instagramfriends")
                .type(FollowUsersSearch.class).build();
    }

    public static <T> ApiRequest<T> followSuggestions(int limit, int offset, String intent) {
        return ApiRequest.of(FoursquareApi.followSuggestions(limit, offset, intent));
    }

    /**
     * Saves the order of the user's expertise subjects.
     */
    public static <T> ApiRequest<T> forSubjects(String[] orderedSubjectIds) {
        return ApiRequest.of(FoursquareApi.expertiseMove(orderedSubjectIds));
    }

    public static <T> ApiRequest<T> lensRequest(Lens lens, boolean enable) {
        return ApiRequest.of(FoursquareApi.lensesUpdate(lens, enable));
    }

    public static <T> ApiRequest<T> toggleLensRequest(Lens lens, boolean enable) {
        return lensRequest(lens, enable);
    }

    public static class UserProfileRequest extends FoursquareApi.MultiUserDetailsAndTipsRequest {
        public UserProfileRequest(String userId, FoursquareLocation location, int tipLimit, int tipOffset,
                                  String tipSortOrder) {
            super(userId, location, tipLimit, tipOffset, tipSortOrder);
        }
    }

    public static class TasteSuggestionsRequest extends FoursquareApi.TastesSuggestionsRequest {
        public TasteSuggestionsRequest(int limit, int offset, String seed, FoursquareLocation location, String intent,
                                       List<String> prependTasteIds, String campaignParams) {
            super(limit, offset, seed, location, intent, prependTasteIds, campaignParams);
        }
    }

    /**
     * People to follow and tastes to add, in one call.
     */
    public static class PersonalizeRequest extends FoursquareApi.FollowTasteSuggestionsMultiRequest {
        public PersonalizeRequest(int followLimit, int tasteLimit, int followOffset, int tasteOffset,
                                  String followIntent, String tasteIntent, String tasteSeed,
                                  FoursquareLocation location, List<String> prependTasteIds, String campaignParams) {
            super(followLimit, tasteLimit, followOffset, tasteOffset, followIntent, tasteIntent, tasteSeed, location,
                    prependTasteIds, campaignParams);
        }
    }

    public static class OpinionatorRecentRequest extends UsersApi.OpinionatorRequest {
        public OpinionatorRecentRequest(int round, String anchorVenueId, String forceVenueId,
                                        FoursquareLocation location) {
            super(round, anchorVenueId, forceVenueId, location);
        }
    }

    // ---- sign in and settings ----

    public static <T> ApiRequest<T> presignupSettings() {
        return ApiRequest.of(FoursquareApi.getPresignupSettings());
    }

    /**
     * An app token for the client; the caller sets the user's token with setToken.
     */
    public static class TokenRequest extends FoursquareApi.GetTokenRequest {
        public TokenRequest(String clientId, String callbackUri) {
            super(clientId, callbackUri);
        }
    }

    public static class PasswordLogin extends FoursquareApi.OauthExchangeRequest {
        public PasswordLogin(String clientId, String clientSecret, String username, String password) {
            super(clientId, clientSecret, username, password);
        }
    }

    /**
     * The signed-in user and the settings, in one call.
     */
    public static class UserAndSettingsRequest extends FoursquareApi.MultiUserSettingsRequest {
        public UserAndSettingsRequest(String registrationId, String uniqueDevice, Boolean hasSwarm,
                                      Boolean hasFoursquare) {
            super(registrationId, uniqueDevice, hasSwarm, hasFoursquare);
        }
    }

    public static class UserAndSettings extends UserAndSettingsRequest {
        public UserAndSettings(String registrationId, String uniqueDevice, Boolean hasSwarm, Boolean hasFoursquare) {
            super(registrationId, uniqueDevice, hasSwarm, hasFoursquare);
        }
    }

    public static class SettingsRequest extends FoursquareApi.SettingsRequest {
        public SettingsRequest(String registrationId, String uniqueDevice, Boolean hasSwarm, Boolean hasFoursquare) {
            super(registrationId, uniqueDevice, hasSwarm, hasFoursquare, false);
        }
    }

    /**
     * Sets one setting of the user ("on" or "off").
     */
    public static class SettingUpdateRequest extends FoursquareApi.SetSettingsRequest {
        public SettingUpdateRequest(String settingName, boolean value, String uniqueDevice, Boolean hasSwarm,
                                    Boolean hasFoursquare) {
            super(settingName, value, uniqueDevice, hasSwarm, hasFoursquare);
        }
    }

    /**
     * The user's settings, asked for with where the device is and whether it is online and on
     * Wi-Fi (the background location settings depend on both).
     */
    public static class GetSettingsRequest extends ApiRequest<com.ixtaren.lib.types.SettingsResponse> {
        private final String userId;
        private final FoursquareLocation location;
        private final boolean online;
        private final boolean onWifi;

        public GetSettingsRequest(String userId, FoursquareLocation location, boolean online, boolean onWifi) {
            this.userId = userId;
            this.location = location;
            this.online = online;
            this.onWifi = onWifi;
        }

        @Override
        public String getEndPoint() {
            return "/settings/all";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("userId", userId),
                    new RequestParam("ll", LocationParams.getLlValue(location)),
                    new RequestParam("online", online ? "1" : "0"),
                    new RequestParam("wifi", onWifi ? "1" : "0")};
        }

        @Override
        public Type getType() {
            return com.ixtaren.lib.types.SettingsResponse.class;
        }
    }

    /**
     * Sets one setting of the user ("on" or "off"), sent with where the device is and whether it
     * is online and on Wi-Fi.
     */
    public static class UpdateSettingRequest extends ParamApiRequest {
        private final String settingName;
        private final boolean value;
        private final FoursquareLocation location;
        private final boolean online;
        private final boolean onWifi;

        public UpdateSettingRequest(String settingName, boolean value, FoursquareLocation location, boolean online,
                                    boolean onWifi) {
            this.settingName = settingName;
            this.value = value;
            this.location = location;
            this.online = online;
            this.onWifi = onWifi;
        }

        @Override
        public String getEndPoint() {
            return "/settings/" + settingName + "/set";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("value", value ? "on" : "off"),
                    new RequestParam("ll", LocationParams.getLlValue(location)),
                    new RequestParam("online", online ? "1" : "0"),
                    new RequestParam("wifi", onWifi ? "1" : "0")};
        }

        @Override
        public Type getType() {
            return com.ixtaren.lib.types.SettingsResponse.class;
        }
    }

    public static class PrivacyPolicyRequest extends SettingUpdateRequest {
        public PrivacyPolicyRequest(String settingName, boolean value, String uniqueDevice, Boolean hasSwarm,
                                    Boolean hasFoursquare) {
            super(settingName, value, uniqueDevice, hasSwarm, hasFoursquare);
        }
    }

    /**
     * The remote settings of a category (a page of the remote preferences).
     */
    public static <T> ApiRequest<T> getSettings(String settingsCategory, String uniqueDevice) {
        return ApiRequest.of(FoursquareApi.getRemoteSettingsRequest(settingsCategory, uniqueDevice));
    }

    public static <T> ApiRequest<T> setSetting(String settingsCategory, String name, boolean value,
                                               String uniqueDevice) {
        return ApiRequest.of(FoursquareApi.getSetRemoteSettingRequest(settingsCategory, name, value, uniqueDevice));
    }

    // ---- lists and shares ----

    /**
     * Follows the list (the guide's follow bar turned on); the answer is the list itself.
     */
    public static <T> ApiRequest<T> listFirstPage(String listId, FoursquareLocation location, String sort) {
        return ApiRequest.of(FoursquareApi.getFollowListRequest(listId, location, sort));
    }

    /**
     * Stops following the list (the guide's follow bar turned off); the answer is the list itself.
     */
    public static <T> ApiRequest<T> listNextPage(String listId, FoursquareLocation location, String sort) {
        return ApiRequest.of(FoursquareApi.getUnfollowListRequest(listId, location, sort));
    }

    public static <T> ApiRequest<T> listByCanonicalUrl(String canonicalUrl) {
        return ApiRequest.of(FoursquareApi.interpretUrlRequest(canonicalUrl));
    }

    public static <T> ApiRequest<T> createFollowListRequest(String listId, FoursquareLocation location, String sort) {
        return ApiRequest.of(FoursquareApi.getFollowListRequest(listId, location, sort));
    }

    /**
     * Adds the venues to the user's saved places.
     */
    public static <T> ApiRequest<T> saveVenues(String userId, List<String> venueIds) {
        return ApiRequest.of(FoursquareApi.saveAllVenues(userId, venueIds));
    }

    public static class ListTips extends FoursquareApi.TipListRequest {
        public ListTips(String listId, int limit, int offset, FoursquareLocation location, String includeVenues,
                        String sort) {
            super(listId, limit, offset, location, includeVenues, sort);
        }
    }

    public static class TipListRequest extends FoursquareApi.TipListRequest {
        public TipListRequest(String listId, int limit, int offset, FoursquareLocation location,
                              String includeVenues, String sort) {
            super(listId, limit, offset, location, includeVenues, sort);
        }
    }

    public static class ListRequest extends FoursquareApi.TipListRequest {
        public ListRequest(String listId, int limit, int offset, FoursquareLocation location, String includeVenues,
                           String sort, boolean background) {
            super(listId, limit, offset, location, includeVenues, sort, background);
        }
    }

    /**
     * One list by id; inviteHash is sent when the list was opened from an invite, so that a
     * private list shows to the invited user.
     */
    public static class GetTipListRequest extends FoursquareApi.TipListRequest {
        private final String inviteHash;

        public GetTipListRequest(String listId, String inviteHash) {
            super(listId, 0, 0, null, null, null);
            this.inviteHash = inviteHash;
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>(Arrays.asList(super.getParams()));
            params.add(new RequestParam("inviteHash", inviteHash));
            return params.toArray(new RequestParam[0]);
        }
    }

    public static class ListDetail extends FoursquareApi.TipListRequest {
        public ListDetail(String listId) {
            super(listId, 0, 0, null, null, null);
        }
    }

    /**
     * The user's created lists and the lists that hold the item, in one call.
     */
    public static class ListsRequest extends FoursquareApi.ListsSavesMultiRequest {
        public ListsRequest(FoursquareLocation location, FoursquareBase item) {
            super(location, item);
        }
    }

    /**
     * A new list; setItem puts a tip or venue in it at once.
     */
    public static class CreateListRequest extends FoursquareApi.NewListRequest {
        public CreateListRequest(String listName, String description) {
            super(listName, description);
        }

        public void setItem(FoursquareBase item) {
            setListItem(item);
        }
    }

    public static class AddToListRequest extends WrappedApiRequest<FoursquareType> {
        public AddToListRequest(FoursquareBase item, String listId) {
            super(new FoursquareApi.ListItemAddRequestBuilder(listId).setObjectToAdd(item).build());
        }
    }

    public static class RemoveFromListRequest extends FoursquareApi.ListItemDeleteRequest {
        public RemoveFromListRequest(FoursquareType item, String listId) {
            super(item, listId);
        }
    }

    public static class RemoveListItem extends FoursquareApi.ListItemDeleteRequest {
        public RemoveListItem(FoursquareType item, String listId) {
            super(item, listId);
        }
    }

    /**
     * Puts a share back in the list (accepts it again).
     */
    public static class SaveShare extends FoursquareApi.ShareAcceptRequest {
        public SaveShare(String shareId) {
            super(shareId);
        }
    }

    /**
     * Takes a share out of the list (ignores it).
     */
    public static class RemoveShare extends FoursquareApi.ShareIgnoreRequest {
        public RemoveShare(String shareId) {
            super(shareId);
        }
    }

    /**
     * Shares a check-in, venue, tip or list: with users and e-mail addresses, or to facebook or
     * twitter.
     */
    public static class ShareRequest extends FoursquareApi.ShareFoursquareObjectRequest {
        public ShareRequest(FoursquareBase object, String userIds, String emails, String message) {
            super(idOf(object, Checkin.class), idOf(object, Venue.class), idOf(object, Tip.class),
                    idOf(object, TipList.class), false, false, userIds, emails, message);
        }

        public ShareRequest(FoursquareBase object, boolean facebook, boolean twitter, String message) {
            super(idOf(object, Checkin.class), idOf(object, Venue.class), idOf(object, Tip.class),
                    idOf(object, TipList.class), facebook, twitter, null, null, message);
        }

        private static String idOf(FoursquareBase object, Class<?> type) {
            return type.isInstance(object) ? object.getId() : null;
        }
    }

    // ---- top picks ----

    /**
     * The top picks around the location for the homepage; lastAppLaunchToken and launchType say
     * which app start this load belongs to.
     */
    public static class TopPicksRequest extends WrappedApiRequest<com.ixtaren.lib.types.TopPicks> {
        public TopPicksRequest(FoursquareLocation location, String lastAppLaunchToken, String launchType) {
            super(new ApiRequest2.RequestBuilder()
                    .get("/search/toppicks")
                    .type(com.ixtaren.lib.types.TopPicks.class)
                    .allowLoggedOut(true)
                    .addLocation(location)
                    .addParam("lastAppLaunchToken", lastAppLaunchToken)
                    .addParam("launchType", launchType)
                    .build());
        }

        /**
         * The top picks among the given venues (ids joined by commas) of a fixed list, at most
         * limit of them (no limit when negative).
         */
        public TopPicksRequest(FoursquareLocation location, String includeVenues, String listId, int limit) {
            super(new ApiRequest2.RequestBuilder()
                    .get("/search/toppicks")
                    .type(com.ixtaren.lib.types.TopPicks.class)
                    .allowLoggedOut(true)
                    .addLocation(location)
                    .addParam("includeVenues", includeVenues)
                    .addParam("listId", listId)
                    .addParam("limit", limit < 0 ? null : String.valueOf(limit))
                    .build());
        }
    }

    /**
     * The top picks of one geo (a city or neighbourhood), as a page of its own.
     */
    public static <T> ApiRequest<T> topPicksGeo(String geoId, FoursquareLocation location) {
        return ApiRequest.of(new ApiRequest2.RequestBuilder()
                .get("/search/toppicks")
                .type(com.ixtaren.lib.types.TopPicksResponse.class)
                .allowLoggedOut(true)
                .addLocation(location)
                .addParam("geoId", geoId)
                .build());
    }

    /**
     * The quick searches of the homepage's dial pad for the location (or the named geo).
     */
    public static <T> ApiRequest<T> dialpadRequest(FoursquareLocation location, String nearGeoId) {
        return ApiRequest.of(new ApiRequest2.RequestBuilder()
                .get("/search/dialpad")
                .type(com.ixtaren.lib.types.DialpadResponse.class)
                .allowLoggedOut(true)
                .addLocation(location)
                .addParam("nearGeoId", nearGeoId)
                .build());
    }

    /**
     * Hides ("mutes") the venue for the user, e.g. a top pick the user dismissed.
     */
    public static <T> ApiRequest<T> create(Venue venue) {
        return ApiRequest.of(new FoursquareApi.MuteRequest("venue", venue.getId(), true));
    }

    public static <T> ApiRequest<T> forVenue(Venue venue) {
        return create(venue);
    }

    // ---- promotions and callbacks ----

    /**
     * Hides ("mutes") a promoted item of the type for the user.
     */
    public static class PromotionRequest extends FoursquareApi.MuteRequest {
        public PromotionRequest(String type, String id, boolean isMuting) {
            super(type, id, isMuting);
        }
    }

    /**
     * Asks for the promotion of the promoted item: the server answers with an empty body and
     * follows up by email with the user.
     */
    public static class PromoteRequest extends ParamApiRequest {
        private final String promotedId;

        public PromoteRequest(String promotedId) {
            this.promotedId = promotedId;
        }

        @Override
        public String getEndPoint() {
            return "/promotions/" + promotedId + "/promote";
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
     * Tells the server that a push it sent with a referral id was answered: shown and asked to
     * respond, held back in the foreground, or acted on from its notification.
     */
    public static class ReferralRequest extends ParamApiRequest {
        private final String referralId;

        public ReferralRequest(String referralId) {
            this.referralId = referralId;
        }

        @Override
        public String getEndPoint() {
            return "/private/referral";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[]{new RequestParam("referralId", referralId)};
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    /**
     * Radar messages and the "following" and "popular" tip buckets near the location, in one call.
     * The radar part is asked in the given mode and skips what the request marker already covers;
     * each tip part pages with its after and before markers (null for the newest items).
     */
    public static class SummaryRequest extends MultiApiRequest {
        private final FoursquareLocation location;
        private final String radarMode;
        private final String radarRequestMarker;
        private final String followingAfterMarker;
        private final String followingBeforeMarker;
        private final String popularAfterMarker;
        private final String popularBeforeMarker;

        public SummaryRequest(FoursquareLocation location, String radarMode, String radarRequestMarker,
                              String followingAfterMarker, String followingBeforeMarker,
                              String popularAfterMarker, String popularBeforeMarker) {
            this.location = location;
            this.radarMode = radarMode;
            this.radarRequestMarker = radarRequestMarker;
            this.followingAfterMarker = followingAfterMarker;
            this.followingBeforeMarker = followingBeforeMarker;
            this.popularAfterMarker = popularAfterMarker;
            this.popularBeforeMarker = popularBeforeMarker;
        }

        @Override
        public ApiRequest2[] getRequests() {
            // Radar first, then following and popular tips, matching getTypes.
            return new ApiRequest2[]{
                    new ApiRequest2.RequestBuilder()
                            .get("/radar/messages")
                            .type(Radar.class)
                            .addLocation(location)
                            .addParam("mode", radarMode)
                            .addParam("requestMarker", radarRequestMarker)
                            .build(),
                    tipBucket("following", followingAfterMarker, followingBeforeMarker),
                    tipBucket("popular", popularAfterMarker, popularBeforeMarker)};
        }

        private ApiRequest2 tipBucket(String bucketType, String afterMarker, String beforeMarker) {
            return new ApiRequest2.RequestBuilder()
                    .get("/tips/stream")
                    .type(TipStream.TipBucket.class)
                    .addLocation(location)
                    .addParam("bucketType", bucketType)
                    .addParam("afterMarker", afterMarker)
                    .addParam("beforeMarker", beforeMarker)
                    .build();
        }

        @Override
        public Type[] getTypes() {
            return new Type[]{Radar.class, TipStream.TipBucket.class, TipStream.TipBucket.class};
        }
    }

    /**
     * The call a server-sent callback uri names.
     */
    public static class CallbackRequest extends FoursquareApi.CallbackRequest {
        public CallbackRequest(CallbackUri uri) {
            super(uri);
        }
    }

    public static class CallbackUriRequest extends CallbackRequest {
        public CallbackUriRequest(CallbackUri uri) {
            super(uri);
        }
    }

    /**
     * A request to an end point the server named, e.g. the dismiss option of an upsell, with its
     * params.
     */
    public static <T> ApiRequest<T> create(String endPoint, Map<String, String> params) {
        ApiRequest2.RequestBuilder builder = new ApiRequest2.RequestBuilder()
                .post(endPoint.startsWith("/") ? endPoint : "/" + endPoint)
                .type(Empty.class);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.addParam(param.getKey(), param.getValue());
            }
        }
        return ApiRequest.of(builder.build());
    }

    /**
     * The radar update for one venue: its highlights (the section to notify about, the
     * justification and the feedback prompt) under a Pilgrim session.
     */
    public static ApiRequest<com.ixtaren.lib.types.RadarUpdateResponse> radarUpdate(String venueId) {
        return ApiRequest.of(new ApiRequest2.RequestBuilder()
                .get("/venues/" + venueId + "/highlights")
                .type(com.ixtaren.lib.types.RadarUpdateResponse.class)
                .build());
    }
}
