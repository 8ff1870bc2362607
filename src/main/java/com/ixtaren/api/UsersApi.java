/*
 * Builds request descriptions for the /users endpoints and a few related paths, in two styles:
 * subclasses of ApiRequest, ParamApiRequest and MultiPartApiRequest that report an endpoint, a
 * parameter array and a response type through overrides, and static factories or
 * ApiRequest2.RequestBuilder subclasses that chain calls and end in build(). The signup classes
 * form a chain in which BatmanUpdateAnonymousRequest extends BatmanSignupRequest, which extends
 * SignupRequest and appends tastes and Twitter parameters to the array its parent builds. Email
 * signup signatures come from generateUserSignature, which both SignupRequest's constructor and
 * addSignatureParams call, and each signature carries an expiry one hour after it is made.
 * Per-user paths are formed by appending an id or "self" to USERS_ENDPOINT. The override-based
 * classes hold their inputs in fields and build a fresh parameter array on each getParams call,
 * while the builders collect parameters as their setters run.
 */
package com.ixtaren.api;

import android.text.TextUtils;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.ActivityCardContainerResponse;
import com.ixtaren.lib.types.Empty;
import com.ixtaren.lib.types.Expertise;
import com.ixtaren.lib.types.FacebookSelf;
import com.ixtaren.lib.types.FollowUsersSearch;
import com.ixtaren.lib.types.FollowersResult;
import com.ixtaren.lib.types.FollowingResult;
import com.ixtaren.lib.types.FriendRequests;
import com.ixtaren.lib.types.FriendsResponse;
import com.ixtaren.lib.types.GeoResponse;
import com.ixtaren.lib.types.GoogleSelf;
import com.ixtaren.lib.types.Groups;
import com.ixtaren.lib.types.HistoryCompletion;
import com.ixtaren.lib.types.HistorySearchResponse;
import com.ixtaren.lib.types.Lens;
import com.ixtaren.lib.types.Opinions;
import com.ixtaren.lib.types.PhotosResponse;
import com.ixtaren.lib.types.RecentVenues;
import com.ixtaren.lib.types.SharesList;
import com.ixtaren.lib.types.Signup;
import com.ixtaren.lib.types.SwarmInboxResponse;
import com.ixtaren.lib.types.TastesResponse;
import com.ixtaren.lib.types.TextEntitiesWithObject;
import com.ixtaren.lib.types.TipListsGroupsResponse;
import com.ixtaren.lib.types.TipListsResponse;
import com.ixtaren.lib.types.TipsResponse;
import com.ixtaren.lib.types.User;
import com.ixtaren.lib.types.UserMapResponse;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.UsersSearch;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.lib.types.WeeklyRoundupResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.MultiPartApiRequest;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;
import com.google.gson.reflect.TypeToken;



import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p/>
 * Static request builders for the /users API.
 */
@SuppressWarnings({ "PMD.LooseCoupling", "PMD.TooManyMethods" })
public class UsersApi {
    // Ends in a slash so callers can append a segment directly, e.g. USERS_ENDPOINT + "self" +
    // "/friends" gives "/users/self/friends".
    public static final String USERS_ENDPOINT = "/users/";
    // Several requests here share this path: AnonymousUpgradeBuilder,
    // anonymousUpgradeFromFacebook, googleTokenUpdateRequest, updateUserRequest,
    // UpdateTwitterHandleRequest, UpdateUserPhotoRequest and UpdateUserRequest. They differ only
    // in the parameters, response type and builder options they attach.
    public static final String USERS_SELF_UPDATE_ENDPOINT = "/users/self/update";
    public static final String UPDATE_ACCOUNT_ENDPOINT = "/private/updateaccountcontact";
    // Path segment that stands for the current user. For example, selfRequest() passes it to
    // userRequest, which produces "/users/self".
    public static final String SELF_ENDPOINT = "self";

    // Parameter keys are kept as shared constants so that the builders, the request subclasses and
    // the factory methods all put the same names on the wire.
    public static final String SORT_PARAM = "sort";
    public static final String AFTER_MARKER_PARAM = "afterMarker";
    public static final String LIMIT_PARAM = "limit";
    public static final String OFFSET_PARAM = "offset";

    // These profile and signup keys are used by SignupRequest, SignupRequestBuilder,
    // AnonymousUpgradeBuilder, updateUserRequest, UpdateUserRequest and UserSearchRequest.
    // Renaming one changes the key for every request that uses it.
    public static final String FIRST_NAME_PARAM = "firstName";
    public static final String LAST_NAME_PARAM = "lastName";
    public static final String PHONE_PARAM = "phone";
    public static final String EMAIL_PARAM = "email";
    public static final String PASSWORD_PARAM = "password";
    public static final String GENDER_PARAM = "gender";
    public static final String BIRTH_YEAR_PARAM = "birthYear";
    public static final String BIRTH_MONTH_PARAM = "birthMonth";
    public static final String BIRTH_DATE_PARAM = "birthDate";
    public static final String FB_TOKEN_PARAM = "fbToken";
    public static final String GOOGLE_ACCESS_TOKEN_PARAM = "googleAccessToken";
    public static final String MARKETING_OPT_IN_PARAM = "marketingEmailOptIn";
    // BatmanSignupAnonymousRequest writes this same key as a literal rather than through the
    // constant, so a change here would not reach that class.
    public static final String RECAPTCHA_PARAM = "g-recaptcha-response";
    // Sent with the Google access token by googleAuthRequest and googleTokenUpdateRequest, and set
    // by SignupRequestBuilder.setServerAuthCode.
    public static final String GOOGLE_SERVER_AUTH_CODE = "googleServerAuthCode";

    //String used to flag the user as a "bad expert" (i.e. not actually knowledgeable in their area of tips)
    public static final String USER_FLAG_BAD_EXPERT = "bad_expert";

    // String used to flag the user for being offensive
    public static final String USER_FLAG_OFFENSIVE = "offensive";

    // String used to flag the user for spamming
    public static final String USER_FLAG_SPAM = "spam";

    // Genders used in signup
    public static final String[] GENDERS = new String[] { "male", "female", "none" };

    // 1 hour in seconds for the expiration in the signup signature
    public static final int ONE_HOUR_SECONDS = 3600;

    // These are sent alongside "ll" wherever a request takes its coordinates from LocationParams.
    // The "ll" key itself is written as a literal in each place.
    public static final String LLACC_PARAM = "llAcc";
    public static final String ALT_PARAM = "alt";

    // Signs whatever value the builder currently holds under "email", so setEmail (or
    // addParam("email", ...)) must run before this call. An email added afterwards is not covered
    // by the signature. The one-hour expiry starts when this method runs, not when the request is
    // sent.
    public static void addSignatureParams(ApiRequest2.RequestBuilder builder) {
        builder.addParam("signature", generateUserSignature(builder.getParam("email")));
    }

    /**
     * Path for anonymous signups.
     * <p/>
     * Parameters:
     * <p/>
     * - ll, llAcc, alt: taken from the given location
     * <p/>
     * - signupSource (String)
     * <p/>
     * - preSignupToken (String)
     * <p/>
     * - g-recaptcha-response (String)
     */
    public static class BatmanSignupAnonymousRequest extends ParamApiRequest {
        /**
         * All four inputs are held unchanged and are read only when getParams runs.
         */
        private final String signupSource;
        private final String presignupToken;
        private final String recaptchaToken;
        private final FoursquareLocation location;

        public BatmanSignupAnonymousRequest(FoursquareLocation location, String signupSource, String presignupToken,
                String recaptchaToken) {
            this.location = location;
            this.signupSource = signupSource;
            this.presignupToken = presignupToken;
            this.recaptchaToken = recaptchaToken;
            // Runs in the constructor, so every instance carries the logged-out flag before any
            // caller reads its parameters.
            setSupportsLoggedOut(true);
        }

        @Override
        public RequestParam[] getParams() {
            // Sends a fixed set of six parameters: location, signup source, pre-signup token and
            // reCAPTCHA token. It sends no name, email, password or signature, unlike
            // SignupRequest, which posts to the same path.
            return new RequestParam[] {
                    new RequestParam("ll", LocationParams.ll(location)),
                    new RequestParam(LLACC_PARAM, LocationParams.llAcc(location)),
                    new RequestParam(ALT_PARAM, LocationParams.alt(location)),
                    new RequestParam("signupSource", signupSource),
                    new RequestParam("preSignupToken", presignupToken),
                    new RequestParam("g-recaptcha-response", recaptchaToken)
            };
        }

        @Override
        public String getEndPoint() {
            // Same path as SignupRequest and SignupRequestBuilder. The server receives only the
            // anonymous parameter set, but the response is parsed as Signup in all three cases.
            return "/users/add";
        }

        @Override
        public Type getType() {
            return Signup.class;
        }
    }

    /**
     * To attach Facebook credentials like fbToken and fbPermissions to an existing user.
     * <p/>
     * Parameters:
     * <p/>
     * - fbToken(String)
     * <p/>
     * - fbPermissions(String)
     * <p/>
     * Comma separated string of permissions
     */
    public static class BatmanUpdateFBAnonymousRequest extends ParamApiRequest {
        /**
         * Joined into one comma-separated string when getParams runs, so changes made to the list
         * before sending are included.
         */
        private final List<String> fbPermissions;
        private final String fbToken;
        private final String id;

        /**
         * The id becomes a path segment, so id "123" targets "/users/123/update". Passing "self"
         * would give the same path as USERS_SELF_UPDATE_ENDPOINT.
         */
        public BatmanUpdateFBAnonymousRequest(String id, String fbToken, List<String> fbPermissions) {
            this.id = id;
            this.fbToken = fbToken;
            this.fbPermissions = fbPermissions;
        }

        @Override
        public RequestParam[] getParams() {
            // Only the token and the joined permissions are sent. For example, the list ["email",
            // "user_friends"] becomes the single value "email,user_friends".
            return new RequestParam[] { new RequestParam("fbToken", fbToken),
                    new RequestParam("fbPermissions", SignatureUtils.join(fbPermissions, ","))
            };
        }

        @Override
        public String getEndPoint() {
            return "/users/" + id + "/update";
        }

        @Override
        public Type getType() {
            return FacebookSelf.class;
        }
    }

    /**
     * To update the signup/login details of a anonymous user (either fbToken or googleToken)
     * <p/>
     * Sends the parameters of {@link BatmanSignupRequest} to /users/{id}/update, without client credentials,
     * tastes and Twitter tokens.
     */
    public static class BatmanUpdateAnonymousRequest extends BatmanSignupRequest {
        /**
         * Assigned after the super constructor returns. Since getEndPoint is called only later,
         * the id is in place by the time the path is built.
         */
        private String id;

        public BatmanUpdateAnonymousRequest(FoursquareLocation location,
                String id,
                String firstName,
                String lastName,
                String email,
                String phone,
                String password,
                String gender,
                int birthDate,
                int birthMonth,
                int birthYear,
                boolean marketingOptIn,
                String foreignConsent,
                String fbToken,
                String googleToken,
                String signupSource,
                String presignupToken,
                String recaptchaToken) {
            // Passes null for clientId, clientSecret, tasteIds, twitterToken and twitterSecret. A
            // null signature still goes to SignupRequest, which therefore generates one from the
            // email. The inherited getParams keeps every key, including those whose values are
            // null.
            super(location,
                    firstName,
                    lastName,
                    email,
                    phone,
                    password,
                    gender,
                    birthDate,
                    birthMonth,
                    birthYear,
                    marketingOptIn,
                    foreignConsent,
                    null, null, fbToken, googleToken, signupSource, null, null, null, presignupToken,
                    recaptchaToken);
            this.id = id;
        }

        @Override
        public String getEndPoint() {
            // Overrides the "/users/add" path inherited from SignupRequest. All parameters come
            // from the BatmanSignupRequest chain unchanged.
            return "/users/" + id + "/update";
        }

        @Override
        public Type getType() {
            // Replaces the Signup type inherited from SignupRequest, because this call updates an
            // existing user instead of creating one.
            return UserResponse.class;
        }
    }

    /**
     * Signup with user details. Sends the parameters of {@link SignupRequest} and also:
     * <p/>
     * - tastes(String) comma separated tasteIds
     * <p/>
     * - twitterToken(String)
     * <p/>
     * - twitterSecret(String)
     */
    public static class BatmanSignupRequest extends SignupRequest {
        /**
         * Appended after the SignupRequest parameters each time getParams runs. These fields are
         * not final but are only set in the constructor.
         */
        private List<String> tasteIds;
        private String twitterToken;
        private String twitterSecret;

        public BatmanSignupRequest(FoursquareLocation location,
                String firstName,
                String lastName,
                String email,
                String phone,
                String password,
                String gender,
                int birthDate,
                int birthMonth,
                int birthYear,
                boolean marketingOptIn,
                String foreignConsent,
                String clientId,
                String clientSecret,
                String fbToken,
                String googleToken,
                String signupSource,
                List<String> tasteIds,
                String twitterToken,
                String twitterSecret,
                String presignupToken,
                String recaptchaToken) {
            // Passes null as the signature argument, so SignupRequest always computes one here
            // from the email at construction time.
            super(location,
                    firstName,
                    lastName,
                    email,
                    phone,
                    password,
                    gender,
                    birthDate,
                    birthMonth,
                    birthYear,
                    marketingOptIn,
                    foreignConsent, clientId, clientSecret, fbToken, googleToken, signupSource, presignupToken, null,
                    recaptchaToken);
            this.tasteIds = tasteIds;
            this.twitterToken = twitterToken;
            this.twitterSecret = twitterSecret;
        }

        @Override
        public RequestParam[] getParams() {
            // The parent's array comes first and the three extra entries follow, so the order of
            // the parent's parameters is kept.
            RequestParam[] signupParams = super.getParams();

            List<RequestParam> requestParams = new ArrayList<>();
            requestParams.addAll(Arrays.asList(signupParams));

            // Comma-joins the taste ids through SignatureUtils.join, the same helper used for
            // Facebook permissions and venue ids.
            requestParams.add(new RequestParam("tastes", SignatureUtils.join(tasteIds, ",")));
            requestParams.add(new RequestParam("twitterToken", twitterToken));
            requestParams.add(new RequestParam("twitterSecret", twitterSecret));

            // Copies the list back into an array, because the ParamApiRequest contract returns
            // RequestParam[].
            return requestParams.toArray(new RequestParam[requestParams.size()]);
        }
    }

    // Builder form of a signup to "/users/add". Unlike SignupRequest it adds only the parameters
    // whose setters are called, and it never signs on its own; use setSignature or
    // UsersApi.addSignatureParams for that.
    public static class SignupRequestBuilder extends ApiRequest2.RequestBuilder {
        /**
         * Public string values. setSignupExperiment accepts any string, and nothing in this class
         * checks the value against them.
         */
        public static final String SIGN_UP_EXPERIMENT_EMAIL = "showedEmail";
        public static final String SIGN_UP_EXPERIMENT_PHONE = "showedPhone";

        public SignupRequestBuilder() {
            // Fixes the method, path and response type up front, so each setter only adds
            // parameters.
            post("/users/add").type(Signup.class);
        }

        /**
         * Converts the numbers to decimal strings. A date of 5, month of 7 and year of 1990 are
         * sent as "5", "7" and "1990", with no range check.
         */
        public SignupRequestBuilder setBirthDate(int date, int month, int year) {
            addParam(BIRTH_DATE_PARAM, String.valueOf(date));
            addParam(BIRTH_MONTH_PARAM, String.valueOf(month));
            addParam(BIRTH_YEAR_PARAM, String.valueOf(year));
            return this;
        }

        public SignupRequestBuilder setInvitingUser(User user) {
            // A null inviter adds nothing. A non-null inviter adds both the inviter id and the
            // fixed campaign value "inviteFriends", so the two parameters always appear together.
            if (user != null) {
                addParam("inviterUserId", user.getId());
                addParam("signupCampaign", "inviteFriends");
            }
            return this;
        }

        public SignupRequestBuilder setLocation(FoursquareLocation location) {
            // Uses the same three location keys and LocationParams helpers as SignupRequest and
            // BatmanSignupAnonymousRequest.
            addParam("ll", LocationParams.ll(location));
            addParam(LLACC_PARAM, LocationParams.llAcc(location));
            addParam(ALT_PARAM, LocationParams.alt(location));
            return this;
        }

        /**
         * Overridden only to narrow the return type, so the chain can continue with
         * SignupRequestBuilder setters after this call.
         */
        @Override
        public SignupRequestBuilder hasDisplayableErrorMessage() {
            super.hasDisplayableErrorMessage();
            return this;
        }

        public SignupRequestBuilder setClientId(String clientId) {
            addParam("client_id", clientId);
            return this;
        }

        public SignupRequestBuilder setClientSecret(String clientSecret) {
            addParam("client_secret", clientSecret);
            return this;
        }

        /**
         * The "code" and "flowId" keys match those sent by updateUserEmailMFARequest and
         * updateUserPhoneMFARequest.
         */
        public SignupRequestBuilder setCode(String code) {
            addParam("code", code);
            return this;
        }

        public SignupRequestBuilder setEmail(String email) {
            addParam("email", email);
            return this;
        }

        public SignupRequestBuilder setFbToken(String token) {
            addParam(FB_TOKEN_PARAM, token);
            return this;
        }

        public SignupRequestBuilder setFirstName(String name) {
            addParam(FIRST_NAME_PARAM, name);
            return this;
        }

        public SignupRequestBuilder setFlowId(String flowId) {
            addParam("flowId", flowId);
            return this;
        }

        public SignupRequestBuilder setForeignConsent(String consent) {
            addParam("foreignConsent", consent);
            return this;
        }

        public SignupRequestBuilder setGender(String gender) {
            addParam(GENDER_PARAM, gender);
            return this;
        }

        public SignupRequestBuilder setGoogleAccessToken(String googleToken) {
            addParam(GOOGLE_ACCESS_TOKEN_PARAM, googleToken);
            return this;
        }

        public SignupRequestBuilder setLastName(String lastName) {
            addParam(LAST_NAME_PARAM, lastName);
            return this;
        }

        public SignupRequestBuilder setPassword(String password) {
            addParam(PASSWORD_PARAM, password);
            return this;
        }

        public SignupRequestBuilder setPhone(String phone) {
            addParam(PHONE_PARAM, phone);
            return this;
        }

        public SignupRequestBuilder setPreSignupToken(String token) {
            addParam("preSignupToken", token);
            return this;
        }

        public SignupRequestBuilder setRecaptchaToken(String token) {
            addParam(RECAPTCHA_PARAM, token);
            return this;
        }

        public SignupRequestBuilder setServerAuthCode(String authCode) {
            addParam(GOOGLE_SERVER_AUTH_CODE, authCode);
            return this;
        }

        /**
         * Sets a signature the caller has already computed. UsersApi.addSignatureParams can
         * instead derive it from this builder's email parameter, since this class is an
         * ApiRequest2.RequestBuilder.
         */
        public SignupRequestBuilder setSignature(String signature) {
            addParam("signature", signature);
            return this;
        }

        public SignupRequestBuilder setSignupExperiment(String signupExperiment) {
            addParam("signupExperiment", signupExperiment);
            return this;
        }

        public SignupRequestBuilder setSignupSource(String source) {
            addParam("signupSource", source);
            return this;
        }
    }

    // Sends every signup field on every request, whether or not the caller supplied it. The
    // signature is fixed at construction.
    public static class SignupRequest extends ParamApiRequest {
        private final String signupSource;
        private final String presignupToken;
        private final String firstName;
        private final String lastName;
        private final String email;
        private final String phone;
        private final String password;
        private final String gender;
        private final int birthYear;
        private final int birthMonth;
        private final int birthDate;
        private final boolean marketingOptIn;
        private final String foreignConsent;
        private final String clientId;
        private final String clientSecret;
        private final String fbToken;
        private final String googleToken;
        private final FoursquareLocation location;
        /**
         * Not final, but only assigned in the constructor, so the signature does not change
         * between repeated getParams calls.
         */
        private String signature;
        private final String recaptchaToken;

        public SignupRequest(FoursquareLocation location,
                String firstName,
                String lastName,
                String email,
                String phone,
                String password,
                String gender,
                int birthDate,
                int birthMonth,
                int birthYear,
                boolean marketingOptIn,
                String foreignConsent,
                String clientId,
                String clientSecret,
                String fbToken,
                String googleToken,
                String signupSource,
                String presignupToken,
                String signature,
                String recaptchaToken) {
            this.location = location;
            this.firstName = firstName;
            this.lastName = lastName;
            this.email = email;
            this.phone = phone;
            this.password = password;
            this.gender = gender;
            this.birthDate = birthDate;
            this.birthMonth = birthMonth;
            this.birthYear = birthYear;
            this.marketingOptIn = marketingOptIn;
            this.foreignConsent = foreignConsent;
            this.clientId = clientId;
            this.clientSecret = clientSecret;
            this.fbToken = fbToken;
            this.googleToken = googleToken;
            this.signupSource = signupSource;
            this.presignupToken = presignupToken;
            // A caller-supplied signature is used as is. Otherwise one is generated from the email
            // now, so its one-hour expiry runs from construction rather than from sending.
            this.signature = signature != null ? signature : UsersApi.generateUserSignature(email);
            this.recaptchaToken = recaptchaToken;
        }

        @Override
        public RequestParam[] getParams() {
            // Ints and the opt-in flag are always converted to strings. An unset birth year of 0
            // is sent as "0", and marketingOptIn is sent as "true" or "false". Object fields are
            // passed through even when null.
            return new RequestParam[] {
                    new RequestParam("ll", LocationParams.ll(location)),
                    new RequestParam(LLACC_PARAM, LocationParams.llAcc(location)),
                    new RequestParam(ALT_PARAM, LocationParams.alt(location)),
                    new RequestParam(FIRST_NAME_PARAM, firstName),
                    new RequestParam(LAST_NAME_PARAM, lastName),
                    new RequestParam(EMAIL_PARAM, email),
                    new RequestParam(PHONE_PARAM, phone),
                    new RequestParam(PASSWORD_PARAM, password),
                    new RequestParam(GENDER_PARAM, gender),
                    new RequestParam(BIRTH_DATE_PARAM, String.valueOf(birthDate)),
                    new RequestParam(BIRTH_MONTH_PARAM, String.valueOf(birthMonth)),
                    new RequestParam(BIRTH_YEAR_PARAM, String.valueOf(birthYear)),
                    new RequestParam(MARKETING_OPT_IN_PARAM, String.valueOf(marketingOptIn)),
                    new RequestParam("foreignConsent", foreignConsent),
                    new RequestParam("client_id", clientId),
                    new RequestParam("client_secret", clientSecret),
                    new RequestParam(FB_TOKEN_PARAM, fbToken),
                    new RequestParam(GOOGLE_ACCESS_TOKEN_PARAM, googleToken),
                    new RequestParam("signupSource", signupSource),
                    new RequestParam("preSignupToken", presignupToken),
                    new RequestParam("signature", signature),
                    new RequestParam(RECAPTCHA_PARAM, recaptchaToken) };
        }

        @Override
        public String getEndPoint() {
            // Same path as SignupRequestBuilder's default. BatmanUpdateAnonymousRequest overrides
            // it to target an existing user instead.
            return "/users/add";
        }

        @Override
        public Type getType() {
            return Signup.class;
        }
    }

    // Upgrades the current anonymous account in place by posting profile fields to
    // USERS_SELF_UPDATE_ENDPOINT. It has no signature, location or client credential setters,
    // unlike SignupRequestBuilder.
    public static class AnonymousUpgradeBuilder extends ApiRequest2.RequestBuilder {
        public AnonymousUpgradeBuilder() {
            // Path and UserResponse type are set in the constructor, so every setter below only
            // adds parameters.
            post(USERS_SELF_UPDATE_ENDPOINT).type(UserResponse.class);
        }

        /**
         * Same conversion as SignupRequestBuilder.setBirthDate: each int is sent as its decimal
         * string.
         */
        public AnonymousUpgradeBuilder setBirthDate(int date, int month, int year) {
            addParam(BIRTH_DATE_PARAM, String.valueOf(date));
            addParam(BIRTH_MONTH_PARAM, String.valueOf(month));
            addParam(BIRTH_YEAR_PARAM, String.valueOf(year));
            return this;
        }

        public AnonymousUpgradeBuilder setEmail(String email) {
            addParam(EMAIL_PARAM, email);
            return this;
        }

        public AnonymousUpgradeBuilder setFbToken(String token) {
            addParam(FB_TOKEN_PARAM, token);
            return this;
        }

        public AnonymousUpgradeBuilder setFirstName(String firstName) {
            addParam(FIRST_NAME_PARAM, firstName);
            return this;
        }

        public AnonymousUpgradeBuilder setGender(String gender) {
            addParam(GENDER_PARAM, gender);
            return this;
        }

        public AnonymousUpgradeBuilder setLastName(String lastName) {
            addParam(LAST_NAME_PARAM, lastName);
            return this;
        }

        public AnonymousUpgradeBuilder setPassword(String password) {
            addParam(PASSWORD_PARAM, password);
            return this;
        }

        public AnonymousUpgradeBuilder setPhone(String phone) {
            addParam(PHONE_PARAM, phone);
            return this;
        }

        /**
         * Uses RECAPTCHA_PARAM, so the key matches the one SignupRequestBuilder sends.
         */
        public AnonymousUpgradeBuilder setRecaptchaToken(String token) {
            addParam(RECAPTCHA_PARAM, token);
            return this;
        }
    }

    public static ApiRequest2 anonymousUpgradeFromFacebook(String fbToken, String recaptchaToken) {
        // Builds a one-shot upgrade carrying only the Facebook token and reCAPTCHA token, and opts
        // the request into overrideErrorHandling before building.
        return new ApiRequest2.RequestBuilder()
                .post(USERS_SELF_UPDATE_ENDPOINT)
                .addParam(FB_TOKEN_PARAM, fbToken)
                .addParam(RECAPTCHA_PARAM, recaptchaToken)
                .type(UserResponse.class)
                .overrideErrorHandling()
                .build();
    }

    private static String generateUserSignature(String email) {
        // Whole seconds since the epoch plus one hour. For example, 1,999 ms truncates to 1 s,
        // giving an expiry of 1 + 3600 = 3601. The result is boxed to Long before it goes into the
        // map.
        Long expirationInSeconds = System.currentTimeMillis() / 1000 + ONE_HOUR_SECONDS;

        // The map holds exactly "email" and "exp". A null email is stored as a null value, because
        // HashMap accepts null values.
        HashMap<String, Object> params = new HashMap<>();
        params.put("email", email);
        params.put("exp", expirationInSeconds);
        // Returns the string that SignatureUtils.sign produces from the two entries and a key
        // formed by concatenating two string constants.
        return SignatureUtils.sign(params, "SIGNING_KEY_PART_ONE" + "SIGNING_KEY_PART_TWO");
    }

    /**
     * <p/>
     * Make a request for a list of recent activities.
     */
    public static class UserActivitiesRequest extends ApiRequest {

        /**
         * Sent as "attachmentsLimit" with the value "5" on every activities request. Callers
         * cannot change it.
         */
        private static final int ATTACHMENTS_LIMIT = 5;

        /**
         * Every field is final and set once in the constructor, so the parameters are the same
         * each time getParams runs.
         */
        private final String userId;
        private final FoursquareLocation location;
        private final String leadingMarker;
        private final String trailingMarker;
        private final int pageSize;
        private final String intent;

        /**
         * Constructs a UserActivitiesRequest
         *
         * @param userId         The userId of the user whose activities are desired
         * @param location       Sent as ll, llAcc and alt.
         * @param leadingMarker  Leading marker to pass in the request.
         * @param trailingMarker Trailing marker to pass in the request.
         * @param pageSize       The maximum number of activities to be retrieved in one batch
         * @param intent         The intent of the page
         */
        public UserActivitiesRequest(String userId,
                FoursquareLocation location,
                String leadingMarker,
                String trailingMarker,
                int pageSize,
                String intent) {
            // The raw userId is not stored; the value returned by FoursquareApi.selfUserId is, and
            // getEndPoint builds the path from it.
            this.userId = FoursquareApi.selfUserId(userId);
            this.location = location;
            this.leadingMarker = leadingMarker;
            this.trailingMarker = trailingMarker;
            this.pageSize = pageSize;
            this.intent = intent;
        }

        @Override
        public RequestParam[] getParams() {
            // The markers are passed through even when null, while pageSize is always sent as its
            // decimal string. The location supplies ll, llAcc and alt through LocationParams.
            return new RequestParam[] { new RequestParam(AFTER_MARKER_PARAM, leadingMarker),
                    new RequestParam("beforeMarker", trailingMarker),
                    new RequestParam(LIMIT_PARAM, String.valueOf(pageSize)),
                    new RequestParam("attachmentsLimit", String.valueOf(ATTACHMENTS_LIMIT)),
                    new RequestParam("ll", LocationParams.ll(location)),
                    new RequestParam(LLACC_PARAM, LocationParams.llAcc(location)),
                    new RequestParam(ALT_PARAM, LocationParams.alt(location)),
                    new RequestParam("intent", intent) };
        }

        @Override
        public String getEndPoint() {
            // For example, a stored id of "42" gives "/users/42/activities".
            return "/users/" + userId + "/activities";
        }

        @Override
        public Type getType() {
            return ActivityCardContainerResponse.class;
        }
    }

    /**
     * <p/>
     * Make a request that changes the friendship with the given user.
     */
    public static class FriendRelationshipRequest extends ParamApiRequest {
        /**
         * Selects the path suffix. It must be non-null, because a switch on a null enum throws
         * NullPointerException in getEndPoint.
         */
        private final RelationshipType type;
        private final String userId;

        /**
         * Each constant maps to one path suffix in getEndPoint: request, approve, deny or
         * unfriend.
         */
        public enum RelationshipType {
            TYPE_REQUEST_FRIENDSHIP, TYPE_APPROVE_FRIEND_REQUEST, TYPE_DENY_FRIEND_REQUEST, TYPE_UNFRIEND
        }

        public FriendRelationshipRequest(RelationshipType type, String userId) {
            this.type = type;
            this.userId = userId;
        }

        @Override
        public String getEndPoint() {
            // Starts from "/users/{userId}", and the switch appends the action. For example,
            // TYPE_UNFRIEND with "7" gives "/users/7/unfriend". The request and approve paths
            // match those built by sendFriendRequest and friendApproveRequest.
            String endpoint = USERS_ENDPOINT + userId;
            switch (type) {
                case TYPE_REQUEST_FRIENDSHIP:
                    endpoint = endpoint + "/request";
                    break;
                case TYPE_APPROVE_FRIEND_REQUEST:
                    endpoint = endpoint + "/approve";
                    break;
                case TYPE_DENY_FRIEND_REQUEST:
                    endpoint = endpoint + "/deny";
                    break;
                case TYPE_UNFRIEND:
                    endpoint = endpoint + "/unfriend";
                    break;
                // No current constant reaches this branch. It would leave the bare
                // "/users/{userId}" path for a constant that has no case.
                default:
                    break;
            }

            return endpoint;
        }

        @Override
        public RequestParam[] getParams() {
            // An empty array rather than null; all of the information travels in the path.
            return new RequestParam[0];
        }

        @Override
        public Type getType() {
            return UserResponse.class;
        }
    }

    /**
     * <p/>
     * Make a request for a list of friends for the specified userId.
     */
    public static class FriendsRequestBuilder extends ApiRequest2.RequestBuilder {

        /**
         * Equivalent to calling the other constructor with null.
         */
        public FriendsRequestBuilder() {
            this.get(USERS_ENDPOINT + SELF_ENDPOINT + "/friends").type(FriendsResponse.class);
        }

        public FriendsRequestBuilder(String userId) {
            // Only null maps to "self". An empty string is used as is, giving "/users//friends";
            // UserTasteListRequest, in contrast, also treats empty as self.
            this.get(USERS_ENDPOINT + ((userId == null) ? SELF_ENDPOINT : userId) + "/friends")
                    .type(FriendsResponse.class);
        }

        /**
         * Optional parameters. Each one is added only if its setter is called, and a chain can set
         * any mix of them.
         */
        public FriendsRequestBuilder setChecksum(String checksum) {
            this.addParam("checksum", checksum);
            return this;
        }

        public FriendsRequestBuilder setGroup(String group) {
            this.addParam("group", group);
            return this;
        }

        public FriendsRequestBuilder setIntent(String intent) {
            this.addParam("intent", intent);
            return this;
        }
    }

    public static class UserTasteListRequest extends ApiRequest {
        /**
         * Package-visible and not final, so code in the same package can change it before the
         * request is sent.
         */
        String userId;

        public UserTasteListRequest(String userId) {
            this.userId = userId;
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>();

            // Null and empty ids both skip the parameter. For example, "55" sends userId=55 and
            // also appears in the path.
            if (!TextUtils.isEmpty(userId)) {
                params.add(new RequestParam("userId", userId));
            }

            return params.toArray(new RequestParam[params.size()]);
        }

        @Override
        public String getEndPoint() {
            // TextUtils.isEmpty covers both null and "", so either one targets
            // "/users/self/tastes".
            return "/users/" + (TextUtils.isEmpty(userId) ? "self" : userId) + "/tastes";
        }

        @Override
        public Type getType() {
            return TastesResponse.class;
        }
    }

    /**
     * <p/>
     * Bulk create follows to the specified userIds.
     */
    public static ApiRequest2 bulkFollowUsers(String userIds) {
        // The ids travel as one string passed through unchanged, so any joining or formatting is
        // up to the caller.
        return new ApiRequest2.RequestBuilder()
                .post("/users/createfollows")
                .type(Empty.class)
                .addParam("userIds", userIds)
                .build();
    }

    /**
     * <p/>
     * Bulk delete follows to the specified userIds.
     */
    public static ApiRequest2 bulkUnfollowUsers(String userIds) {
        // Mirror of bulkFollowUsers at "/users/deletefollows", with the same single userIds
        // string.
        return new ApiRequest2.RequestBuilder().post("/users/deletefollows")
                .addParam("userIds", userIds)
                .type(Empty.class)
                .build();
    }

    public static class BulkUserRequest extends ParamApiRequest {

        /**
         * Sent verbatim as "userIds"; this class does not split or check it.
         */
        private final String userIds;

        public BulkUserRequest(String userIds) {
            this.userIds = userIds;
        }

        @Override
        public String getEndPoint() {
            return "/users/bulkrequest";
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[] {
                    new RequestParam("userIds", userIds) };
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    public static ApiRequest2 challengeOptIn(String challengeId, boolean set) {
        // The flag is sent as the text "true" or "false" from Boolean.toString.
        return new ApiRequest2.RequestBuilder().post("/users/self/setchallengeoptin")
                .addParam("set", Boolean.toString(set))
                .addParam("challengeId", challengeId)
                .type(Empty.class)
                .build();
    }

    /**
     * Deny all pending friend requests
     */
    public static ApiRequest2 clearPendingRequests() {
        // Takes no parameters. The server decides which pending requests are cleared, and
        // overrideErrorHandling is set on the builder.
        return new ApiRequest2.RequestBuilder().post("/users/deletependingfriends")
                .type(Empty.class)
                .overrideErrorHandling()
                .build();
    }

    /**
     * @param userId   The id of the user to fetch expertise for.
     * @param afterId  The marker after which results are fetched.
     * @param limit    The maximum number of results to return; not sent when not positive.
     * @param location The user's location.
     */
    public static ApiRequest2 expertise(String userId, String afterId, int limit,
            FoursquareLocation location) {
        // afterId is passed through even when null. The limit follows the rule in the doc comment:
        // a value of 0 or less becomes null rather than "0".
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/expertise")
                .type(Expertise.ExpertiseSections.class)
                .addLocation(location)
                .addParam(AFTER_MARKER_PARAM, afterId)
                .addParam(LIMIT_PARAM, limit > 0 ? String.valueOf(limit) : null)
                .build();
    }

    public static ApiRequest2 expertiseSummary(String userId, FoursquareLocation location) {
        // Sends only the "ll" coordinate from LocationParams, not the llAcc and alt keys sent by
        // the request classes here.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/expertisesummary")
                .type(Expertise.ExpertiseSection.class)
                .addParam("ll", LocationParams.ll(location))
                .build();
    }

    /**
     * Allow users to flag other users
     *
     * @param userId   The userId of the user to be flagged
     * @param problem  One of USER_FLAG_BAD_EXPERT, USER_FLAG_OFFENSIVE or USER_FLAG_SPAM
     */
    public static ApiRequest2 flagUser(String userId, String problem) {
        // The single problem string goes out under the plural key "problems". No value is checked
        // against the USER_FLAG constants.
        return new ApiRequest2.RequestBuilder()
                .type(Empty.class)
                .post(USERS_ENDPOINT + userId + "/flag")
                .addParam("problems", problem)
                .build();
    }

    public static ApiRequest2 followUser(String userId) {
        // Response is parsed as UserResponse. unfollowUser targets the matching "/unfollow" path.
        return new ApiRequest2.RequestBuilder().post(USERS_ENDPOINT + userId + "/createfollow")
                .type(UserResponse.class)
                .build();
    }

    /**
     * @param userId The id of the user to fetch followers for. Use SELF_ENDPOINT for the current user.
     * @param marker A page marker for the set of results to fetch next
     * @param limit  The maximum number of followers to return; not sent when not positive
     */
    public static ApiRequest2 followersList(String userId, String marker, int limit) {
        // A null marker is passed through, as with the other marker parameters here. Paging
        // continues by passing the marker from the previous page.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/followers")
                .type(FollowersResult.class)
                .addParam(AFTER_MARKER_PARAM, marker)
                .addParam(LIMIT_PARAM, limit > 0 ? String.valueOf(limit) : null)
                .build();
    }

    /**
     * @param userId   The id of the user to fetch following for. Use SELF_ENDPOINT for the current user.
     * @param marker   A page marker for the set of results to fetch next
     * @param checksum Checksum from a previous request to check for updates
     * @param limit    The maximum number of following to return; not sent when not positive
     */
    public static ApiRequest2 followingList(String userId, String marker, String checksum, int limit) {
        // Same paging as followersList, plus a checksum passed through unchanged.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/following")
                .type(FollowingResult.class)
                .addParam(AFTER_MARKER_PARAM, marker)
                .addParam("checksum", checksum)
                .addParam(LIMIT_PARAM, limit > 0 ? String.valueOf(limit) : null)
                .build();
    }

    public static ApiRequest2 friendApproveRequest(String userId) {
        // Same path as FriendRelationshipRequest with TYPE_APPROVE_FRIEND_REQUEST, but built as an
        // ApiRequest2.
        return new ApiRequest2.RequestBuilder().post(USERS_ENDPOINT + userId + "/approve")
                .type(UserResponse.class)
                .build();
    }

    public static ApiRequest2 friendDenyRequest(String userId) {
        // Same path as FriendRelationshipRequest with TYPE_DENY_FRIEND_REQUEST.
        return new ApiRequest2.RequestBuilder().post(USERS_ENDPOINT + userId + "/deny")
                .type(UserResponse.class)
                .build();
    }

    public static ApiRequest2 friendRequests() {
        // Fixed path, no parameters, response parsed as FriendRequests.
        return new ApiRequest2.RequestBuilder().get("/users/requests")
                .type(FriendRequests.class)
                .build();
    }

    /**
     * Returns a list of friends for a user; a null userId means the current user ("self"). Pass in the checksum
     * value from the previous response to check if the friends list has been changed since the previous call.
     *
     * @param userId   The userId of the user to retrieve friends for
     * @param checkSum Previous response checksum
     */
    public static ApiRequest2 friendsRequest(String userId, String checkSum) {
        // Builds the same request as new FriendsRequestBuilder(userId).setChecksum(checkSum), with
        // the same rule that only null maps to self.
        return new ApiRequest2.RequestBuilder().get(
                USERS_ENDPOINT + ((userId == null) ? SELF_ENDPOINT : userId) + "/friends")
                .addParam("checksum", checkSum)
                .type(FriendsResponse.class)
                .build();
    }

    public static ApiRequest2 geoRequest(String userId) {
        // The userId is used as is, with no "self" substitution, so callers must pass
        // SELF_ENDPOINT themselves for the current user.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/geo")
                .type(GeoResponse.class)
                .build();
    }

    public static ApiRequest2 googleAuthRequest(String googleAccessToken, String googleServerAuthCode,
            String recaptchaToken) {
        // Posts to a private signup path with allowLoggedOut(true). The token key here is the
        // literal "googleAccessToken", which equals GOOGLE_ACCESS_TOKEN_PARAM.
        return new ApiRequest2.RequestBuilder().post("/private/googlesignup")
                .type(GoogleSelf.class)
                .addParam("googleAccessToken", googleAccessToken)
                .addParam(GOOGLE_SERVER_AUTH_CODE, googleServerAuthCode)
                .addParam(RECAPTCHA_PARAM, recaptchaToken)
                .allowLoggedOut(true)
                .build();
    }

    public static ApiRequest2 googleTokenUpdateRequest(String googleAccessToken, String googleServerAuthCode,
            String recaptchaToken) {
        // Same three parameters as googleAuthRequest, but attached to the current user through the
        // self-update path and without allowLoggedOut.
        return new ApiRequest2.RequestBuilder().post(USERS_SELF_UPDATE_ENDPOINT)
                .type(GoogleSelf.class)
                .addParam("googleAccessToken", googleAccessToken)
                .addParam(GOOGLE_SERVER_AUTH_CODE, googleServerAuthCode)
                .addParam(RECAPTCHA_PARAM, recaptchaToken)
                .build();
    }

    public static ApiRequest2 historyAutocompleteRequest(String text) {
        // The anonymous TypeToken subclass records the full generic type
        // Groups<TextEntitiesWithObject>, which a plain class literal cannot express.
        Type type = new TypeToken<Groups<TextEntitiesWithObject>>() {
        }.getType();
        // The typed text is sent as "query" unchanged; no trimming or length check happens here.
        return new ApiRequest2.RequestBuilder().get("/users/self/historyautocomplete")
                .addParam("query", text)
                .type(type)
                .build();
    }

    public static ApiRequest2 historyCompletionRequest(String userId, FoursquareLocation location) {
        // The userId is used as is in the path, and the location goes through the builder's
        // addLocation.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/historycompletions")
                .type(HistoryCompletion.class)
                .addLocation(location)
                .build();
    }

    public static ApiRequest2 inbox(int limit) {
        // "view" is always "recent". The limit is dropped when it is 0 or less, as elsewhere in
        // this class.
        return new ApiRequest2.RequestBuilder().get("/users/inbox")
                .type(SharesList.class)
                .addParam(LIMIT_PARAM, limit > 0 ? String.valueOf(limit) : null)
                .addParam("view", "recent")
                .build();
    }

    /**
     * @param userId   The id of the user whose lists to fetch. The default is 'self' for the current user.
     * @param group    The 'group' of lists to return.
     * @param location The user's current location.
     * @param nearby   Sort the results by proximity to user's location.
     */
    public static ApiRequest2 listForGroup(String userId, String group, FoursquareLocation location,
            boolean nearby) {
        // When not nearby, the sort is the empty string "", not null.
        String sort = nearby ? "nearby" : "";
        // Both null and "" map to "self". For example, userId "" gives "/users/self/lists".
        String endPoint = "/users" + "/" + ((userId == null || userId.length() == 0) ? "self" : userId)
                + "/lists";
        return new ApiRequest2.RequestBuilder().get(endPoint)
                .type(TipListsResponse.class)
                .addLocation(location)
                .addParam("group", group)
                .addParam(SORT_PARAM, sort)
                .build();
    }

    public static ApiRequest2 lists(FoursquareLocation location) {
        // Delegates with the literal "self", so the result matches lists(SELF_ENDPOINT, location).
        return lists("self", location);
    }

    /**
     * Return a list of tip lists
     *
     * @param userId   The id of the user whose lists to fetch.
     * @param location The user's current location.
     */
    public static ApiRequest2 lists(String userId, FoursquareLocation location) {
        // Unlike listForGroup, this method uses userId unchanged, and the response type is
        // TipListsGroupsResponse.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/lists")
                .type(TipListsGroupsResponse.class)
                .addLocation(location)
                .build();
    }

    /**
     * @param userId           The id of the user whose lists to fetch.
     * @param location         The user's current location.
     * @param group            The 'group' of lists to return.
     * @param limit            The maximum number of lists to return; not sent when not positive.
     * @param nearby           Sort the results by proximity to user's location.
     * @param includeTodosList Whether to include the to-do list.
     */
    public static ApiRequest2 listsForGroup(String userId, FoursquareLocation location, String group,
            int limit,
            boolean nearby, boolean includeTodosList) {
        String sort = nearby ? "nearby" : "";
        // Does not substitute "self" for an empty id. includeTodoList=true is added only when
        // requested, and the limit follows the same 0-or-less rule.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/lists")
                .type(TipListsResponse.class)
                .addLocation(location)
                .addParam("group", group)
                .addParam(LIMIT_PARAM, limit > 0 ? String.valueOf(limit) : null)
                .addParam(SORT_PARAM, sort)
                .addParamIf(includeTodosList, "includeTodoList", "true")
                .build();
    }

    public static ApiRequest2 map(String userId) {
        // Builds "/users/{userId}/map" from the id as given.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/map")
                .type(UserMapResponse.class)
                .build();
    }

    public static ApiRequest2 onboardingVenuesForBeenHereRequest(FoursquareLocation location) {
        // A fixed path whose only input is the location, with the response parsed as VenueSearch.
        return new ApiRequest2.RequestBuilder().get("/users/beenhereonboarding")
                .type(VenueSearch.class)
                .addLocation(location)
                .build();
    }

    /**
     * Get the saves of user.
     */
    public static ApiRequest2 saves(String userId, FoursquareLocation location, int offset, int limit,
            long startAt, String sort) {
        // Offset and startAt are always sent, even when 0, while the limit is dropped when it is 0
        // or less. For example, offset 0, limit 0 and startAt 0 send offset=0 and startAt=0 but no
        // limit.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/saves")
                .type(SharesList.class)
                .addLocation(location)
                .addParam(LIMIT_PARAM, limit > 0 ? String.valueOf(limit) : null)
                .addParam(OFFSET_PARAM, String.valueOf(offset))
                .addParam("startAt", String.valueOf(startAt))
                .addParam(SORT_PARAM, sort)
                .build();

    }

    public static ApiRequest2 selfRequest() {
        // Equivalent to userRequest("self"), which targets "/users/self".
        return userRequest(SELF_ENDPOINT);
    }

    public static ApiRequest2 sendFriendRequest(String userId) {
        // Same path as FriendRelationshipRequest with TYPE_REQUEST_FRIENDSHIP, here with
        // overrideErrorHandling set on the builder.
        return new ApiRequest2.RequestBuilder().post(USERS_ENDPOINT + userId + "/request")
                .type(UserResponse.class)
                .overrideErrorHandling()
                .build();
    }

    public static ApiRequest2 setAllCheckinPingsRequest(String value) {
        // Same construction as the chained factories, written in two statements. The value string
        // is sent unchanged.
        ApiRequest2.RequestBuilder builder = new ApiRequest2.RequestBuilder();
        builder.post("/users/setallcheckinpings").type(Empty.class).addParam("value", value);
        return builder.build();
    }

    public static ApiRequest2 selfRequest(boolean background) {
        // Same path as selfRequest() but built directly. background=true is added only when the
        // flag is set; false adds nothing.
        return new ApiRequest2.RequestBuilder().get("/users/self")
                .type(UserResponse.class)
                .addParamIf(background, "background", "true")
                .build();
    }

    public static ApiRequest2 socialStream(String beforeMarker, String type, String userQuery, int limit,
            boolean hasShout, boolean hasPhoto) {
        // The before-marker is sent under the key "key", and the limit is always sent, even 0.
        // hasShout and hasPhoto are added only when true.
        return new ApiRequest2.RequestBuilder().get("/users/socialstream")
                .type(HistorySearchResponse.class)
                .addParam("key", beforeMarker)
                .addParam("type", type)
                .addParam("userQuery", userQuery)
                .addParam(LIMIT_PARAM, String.valueOf(limit))
                .addParamIf(hasShout, "hasShout", "true")
                .addParamIf(hasPhoto, "hasPhoto", "true")
                .build();
    }

    public static ApiRequest2 swarmInbox(String beforeMarker, String afterMarker) {
        // Both markers are passed through even when null, so callers page in either direction.
        return new ApiRequest2.RequestBuilder().get("/users/swarminbox")
                .addParam("beforeMarker", beforeMarker)
                .addParam(AFTER_MARKER_PARAM, afterMarker)
                .type(SwarmInboxResponse.class)
                .build();
    }

    public static ApiRequest2 tips(String userId, FoursquareLocation location, String sort, int limit,
            int offset, String categoryId) {
        // The category id goes out under the key "subjectId". Offset is always sent, and the limit
        // is dropped when it is 0 or less.
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + userId + "/tips")
                .type(TipsResponse.class)
                .addLocation(location)
                .addParam(OFFSET_PARAM, String.valueOf(offset))
                .addParam(LIMIT_PARAM, limit > 0 ? String.valueOf(limit) : null)
                .addParam(SORT_PARAM, sort)
                .addParam("subjectId", categoryId)
                .build();
    }

    public static ApiRequest2 trivia(String triviaId, int index) {
        // The trivia id becomes part of the path, and the answer index is sent as a decimal
        // string.
        return new ApiRequest2.RequestBuilder().post("/users/self/trivia/" + triviaId)
                .addParam("answerIndex", Integer.toString(index))
                .type(Empty.class)
                .build();
    }

    public static ApiRequest2 unfollowUser(String userId) {
        // Counterpart of followUser at the "/unfollow" path.
        return new ApiRequest2.RequestBuilder().post(USERS_ENDPOINT + userId + "/unfollow")
                .type(UserResponse.class)
                .build();
    }

    public static class UpdateTwitterHandleRequest extends ParamApiRequest {
        /**
         * The single value this request sends, under the key "twitter".
         */
        private final String twitterHandle;

        public UpdateTwitterHandleRequest(String twitterHandle) {
            this.twitterHandle = twitterHandle;
        }

        @Override
        public String getEndPoint() {
            // Uses the shared self-update path, so only the "twitter" parameter sets this request
            // apart from the other updates.
            return USERS_SELF_UPDATE_ENDPOINT;
        }

        @Override
        public RequestParam[] getParams() {
            return new RequestParam[] {
                    new RequestParam("twitter", twitterHandle) };
        }

        @Override
        public Type getType() {
            return UserResponse.class;
        }
    }

    public static ApiRequest2 updateUserEmailMFARequest(String email, String code, String flowId) {
        // Email variant of the contact update. "/private/updateaccountcontact" is written here as
        // a literal with the same value as UPDATE_ACCOUNT_ENDPOINT. hasDisplayableErrorMessage is
        // set on the builder.
        return new ApiRequest2.RequestBuilder().post("/private/updateaccountcontact")
                .addParam("email", email)
                .addParam("code", code)
                .addParam("flowId", flowId)
                .type(UserResponse.class)
                .hasDisplayableErrorMessage()
                .build();
    }

    public static ApiRequest2 updateUserPhoneMFARequest(String phone, String code, String flowId) {
        // Phone variant; identical to the email variant apart from the contact key.
        return new ApiRequest2.RequestBuilder().post("/private/updateaccountcontact")
                .addParam(PHONE_PARAM, phone)
                .addParam("code", code)
                .addParam("flowId", flowId)
                .type(UserResponse.class)
                .hasDisplayableErrorMessage()
                .build();
    }

    public static ApiRequest2 updateUserRequest(String firstName,
            String lastName,
            String phone,
            String email,
            String gender,
            String homeCity,
            String bio,
            boolean isUnsetBio) {
        // All values are passed through. unsetBio is always sent as "true" or "false", so it goes
        // out even when no bio change is intended.
        return new ApiRequest2.RequestBuilder().post(USERS_SELF_UPDATE_ENDPOINT)
                .addParam(FIRST_NAME_PARAM, firstName)
                .addParam(LAST_NAME_PARAM, lastName)
                .addParam(PHONE_PARAM, phone)
                .addParam(EMAIL_PARAM, email)
                .addParam(GENDER_PARAM, gender)
                .addParam("homeTown", homeCity)
                .addParam("bio", bio)
                .addParam("unsetBio", Boolean.toString(isUnsetBio))
                .type(UserResponse.class)
                .build();
    }

    public static class UpdateUserPhotoRequest extends MultiPartApiRequest {
        /**
         * The file must be non-null, since getParams reads its path and getMultiPartFile returns
         * it as the upload part.
         */
        private final File imageFile;

        public UpdateUserPhotoRequest(File imageFile) {
            this.imageFile = imageFile;
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>();
            // Metadata comes from the file at its path. An empty map means no parameters are sent,
            // and the request carries only the file.
            HashMap<String, String> metaData = PhotoMetadata.extract(imageFile.getPath());
            if (!metaData.isEmpty()) {
                // Serialises the string map as one JSON object and sends it as a single
                // "photoMetadata" value.
                JSONObject photoMetaData = new JSONObject(metaData);
                params.add(new RequestParam("photoMetadata", photoMetaData.toString()));
            }
            return params.toArray(new RequestParam[params.size()]);
        }

        @Override
        public String getEndPoint() {
            return USERS_SELF_UPDATE_ENDPOINT;
        }

        @Override
        public File getMultiPartFile() {
            // The image travels as the multipart file, not as a RequestParam.
            return imageFile;
        }

        @Override
        public Type getType() {
            return UserResponse.class;
        }
    }

    /**
     * Fetches the user addressed by the given path segment under /users/.
     *
     * @param requestString The user id, or SELF_ENDPOINT for the current user
     */
    public static ApiRequest2 userRequest(String requestString) {
        // The argument is appended to "/users/" without checks, so null yields "/users/null".
        return new ApiRequest2.RequestBuilder().get(USERS_ENDPOINT + requestString)
                .type(UserResponse.class)
                .build();
    }

    // Fills its fields through setUser and the fluent setters below, then sends them all to the
    // self-update path. The enable and disable lens lists are comma-joined each time getParams
    // runs.
    public static class UpdateUserRequest extends ParamApiRequest {

        String firstName;
        String lastName;
        String gender;
        String email;
        String phone;
        String bio;
        /**
         * Start empty so that TextUtils.join yields "" when no lenses are set. The setters below
         * replace these lists rather than adding to them.
         */
        private List<Integer> enableLensIds = new ArrayList<>();
        private List<Integer> disableLensIds = new ArrayList<>();

        @Override
        public RequestParam[] getParams() {
            // An empty or null bio is sent as a single space " " rather than left out. Lens ids
            // are joined with commas, so ids 3 and 7 give "3,7".
            return new RequestParam[] {
                    new RequestParam(FIRST_NAME_PARAM, firstName),
                    new RequestParam(LAST_NAME_PARAM, lastName),
                    new RequestParam(PHONE_PARAM, phone),
                    new RequestParam(EMAIL_PARAM, email),
                    new RequestParam("bio", TextUtils.isEmpty(bio) ? " " : bio),
                    new RequestParam(GENDER_PARAM, gender),
                    new RequestParam("enableLenses", TextUtils.join(",", enableLensIds)),
                    new RequestParam("disableLenses", TextUtils.join(",", disableLensIds))
            };
        }

        public UpdateUserRequest setUser(User user) {
            // Copies fields from the user. The user and its getContact() result must be non-null,
            // because both are dereferenced here.
            this.firstName = user.getFirstname();
            this.lastName = user.getLastname();
            this.phone = user.getContact().getPhone();
            this.email = user.getContact().getEmail();
            this.bio = user.getBio();
            this.gender = user.getGender();
            // Lenses are appended to the existing lists. A second setUser call, or earlier
            // setEnableIds or setDisableIds lists, adds to those ids rather than replacing them.
            // For example, lenses 1 (enabled) and 2 (disabled) add 1 to enableLenses and 2 to
            // disableLenses.
            if (user.getLenses() != null) {
                for (Lens lens : user.getLenses()) {
                    if (lens.isEnabled()) {
                        enableLensIds.add(lens.getId());
                    } else {
                        disableLensIds.add(lens.getId());
                    }
                }
            }
            return this;
        }

        @Override
        public String getEndPoint() {
            return USERS_SELF_UPDATE_ENDPOINT;
        }

        @Override
        public Type getType() {
            return UserResponse.class;
        }

        public UpdateUserRequest setBio(String bio) {
            this.bio = bio;
            return this;
        }

        /**
         * Replaces the list reference itself. The caller's list is then read at getParams time, so
         * later changes to it are sent.
         */
        public UpdateUserRequest setDisableIds(List<Integer> disableLensIds) {
            this.disableLensIds = disableLensIds;
            return this;
        }

        public UpdateUserRequest setEmail(String email) {
            this.email = email;
            return this;
        }

        /**
         * Same replacement behaviour as setDisableIds, for the enabled lenses.
         */
        public UpdateUserRequest setEnableIds(List<Integer> enableLensIds) {
            this.enableLensIds = enableLensIds;
            return this;
        }

        public UpdateUserRequest setFirstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public UpdateUserRequest setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public UpdateUserRequest setLastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public UpdateUserRequest setPhone(String phone) {
            this.phone = phone;
            return this;
        }
    }

    public static class UserSearchRequest extends ParamApiRequest {
        /**
         * Set either by the six-argument constructor or by the single "any" constructor. Whichever
         * group is not set stays null.
         */
        private String phoneNumbers;
        private String emails;
        private String twitterHandles;
        private String twitterSource;
        private String facebookIds;
        private String name;
        private String any;

        public UserSearchRequest(String phoneNumbers, String emails, String twitterHandles,
                String twitterSource,
                String facebookIds, String name) {
            this.phoneNumbers = phoneNumbers;
            this.emails = emails;
            this.twitterHandles = twitterHandles;
            this.twitterSource = twitterSource;
            this.facebookIds = facebookIds;
            this.name = name;
        }

        /**
         * Leaves every specific field null and sets only "any".
         */
        public UserSearchRequest(String any) {
            this.any = any;
        }

        @Override
        public String getEndPoint() {
            return "/users/search";
        }

        @Override
        public RequestParam[] getParams() {
            // Always returns the same seven keys, whichever constructor was used, with unset
            // values passed as null.
            return new RequestParam[] {
                    new RequestParam(PHONE_PARAM, phoneNumbers),
                    new RequestParam(EMAIL_PARAM, emails),
                    new RequestParam("twitter", twitterHandles),
                    new RequestParam("twitterSource", twitterSource),
                    new RequestParam("fbid", facebookIds),
                    new RequestParam("name", name),
                    new RequestParam("any", any)
            };
        }

        @Override
        public Type getType() {
            return UsersSearch.class;
        }
    }

    // Reuses the parent's parameters and endpoint unchanged, and changes only the response type to
    // FollowUsersSearch.
    public static class FollowUserSearchRequest extends UserSearchRequest {
        public FollowUserSearchRequest(String phoneNumbers, String emails, String twitterHandles,
                String twitterSource,
                String facebookIds, String name) {
            super(phoneNumbers, emails, twitterHandles, twitterSource, facebookIds, name);
        }

        public FollowUserSearchRequest(String any) {
            super(any);
        }

        @Override
        public Type getType() {
            return FollowUsersSearch.class;
        }
    }

    public static class PhoneContactSearchRequest extends FollowUserSearchRequest {
        /**
         * These fields hide the parent's private fields of the same names. getParams below reads
         * only these two.
         */
        private String phones;
        private String emails;

        public PhoneContactSearchRequest(String phones, String emails) {
            // Passes null as the parent's "any". Since getParams is overridden, none of the
            // parent's fields reach the request.
            super(null);
            this.phones = phones;
            this.emails = emails;
        }

        @Override
        public RequestParam[] getParams() {
            // Sends only phone and email, under the same keys the parent uses. The endpoint and
            // FollowUsersSearch type are inherited.
            return new RequestParam[] {
                    new RequestParam(PHONE_PARAM, phones),
                    new RequestParam(EMAIL_PARAM, emails)
            };
        }
    }

    public static class FriendInviteRequest extends ParamApiRequest {

        /**
         * Holds emails or Facebook ids depending on the reporting flag.
         */
        private final String csvs;
        private final boolean reporting;
        private final String fbRequestIds;

        public FriendInviteRequest(String csvs) {
            // The single-argument form is the email invite: reporting is false and there are no
            // Facebook request ids.
            this(false, csvs, null);
        }

        @Override
        public RequestParam[] getParams() {
            // In reporting mode the same string is sent as "fbid", together with the Facebook
            // request ids. Otherwise it is sent as "email". The two modes never share a key.
            if (reporting) {
                return new RequestParam[] {
                        new RequestParam("fbid", csvs),
                        new RequestParam("fbRequestId", fbRequestIds)
                };
            }
            return new RequestParam[] {
                    new RequestParam("email", csvs)
            };
        }

        public FriendInviteRequest(boolean reporting, String csvs, String fbRequests) {
            this.reporting = reporting;
            this.csvs = csvs;
            this.fbRequestIds = fbRequests;
        }

        @Override
        public String getEndPoint() {
            return "/users/invite";
        }

        @Override
        public Type getType() {
            return Empty.class;
        }
    }

    public static class OpinionatorRequest extends ApiRequest {

        /**
         * Null until forceModuleType is called. Because getParams compares it with "all", a null
         * value still adds forceModuleType with a null value.
         */
        private String moduleType;
        private final String anchorVenueId;
        private final String forceVenueId;
        private final FoursquareLocation location;
        private final int round;

        public OpinionatorRequest(int round, String anchorVenueId, String forceVenueId,
                FoursquareLocation location) {
            this.round = round;
            this.anchorVenueId = anchorVenueId;
            this.forceVenueId = forceVenueId;
            this.location = location;
        }

        @Override
        public RequestParam[] getParams() {
            List<RequestParam> params = new ArrayList<>();
            // Only the exact value "all" leaves out the parameter. For example,
            // forceModuleType("all") sends no forceModuleType entry, while "tips" sends
            // forceModuleType=tips.
            if (!"all".equals(moduleType)) {
                params.add(new RequestParam("forceModuleType", moduleType));
            }

            // Fixed parameters on every call: includePCheckins=true, the round as a decimal string
            // and the ll coordinate.
            params.add(new RequestParam("includePCheckins", "true"));
            params.add(new RequestParam("round", String.valueOf(round)));
            params.add(new RequestParam("ll", LocationParams.ll(location)));

            // Both venue ids are optional. Null and "" each skip the parameter.
            if (!TextUtils.isEmpty(anchorVenueId)) {
                params.add(new RequestParam("anchorVenueId", anchorVenueId));
            }

            if (!TextUtils.isEmpty(forceVenueId)) {
                params.add(new RequestParam("forceVenueId", forceVenueId));
            }

            return params.toArray(new RequestParam[params.size()]);
        }

        /**
         * Stores the value for later; it has an effect only when getParams runs after this call.
         */
        public void forceModuleType(String group) {
            this.moduleType = group;
        }

        @Override
        public String getEndPoint() {
            return "/opinionator/recent";
        }

        @Override
        public Type getType() {
            return Opinions.class;
        }
    }

    public static class HistorySearchRequest extends ApiRequest {

        /**
         * Values accepted by setSort. NEWEST_FIRST is the default set in the constructor.
         */
        public static final String NEWEST_FIRST = "newestfirst";
        public static final String OLDEST_FIRST = "oldestfirst";

        private final String userId;
        private int offset;
        private int limit;
        private boolean clusters;
        private String sort;
        private String geoId;
        private String venueId;
        private String friendId;
        private String updatesAfterMarker;
        private String categoryId;
        private long beforeTimestamp;
        private Integer month;
        private Integer day;
        private long afterTimestamp;
        private String afterMarker;
        private String stickerId;
        private boolean excludeToday;
        private FoursquareLocation location;
        private String near;
        private String llBounds;
        private boolean primaryCategoryChainOnly;

        /**
         * Defaults are offset 0, limit 20 and newest-first sort. All other filters start unset
         * (null, 0 or false).
         */
        public HistorySearchRequest(String userId, FoursquareLocation location) {
            this.userId = userId;
            this.offset = 0;
            this.limit = 20;
            this.sort = NEWEST_FIRST;
            this.location = location;
        }

        @Override
        public RequestParam[] getParams() {
            // The capacity of 5 is only a starting size; the list grows as more parameters are
            // added.
            List<RequestParam> listParams = new ArrayList<>(5);
            listParams.add(new RequestParam(LIMIT_PARAM, Integer.toString(limit)));
            listParams.add(new RequestParam(OFFSET_PARAM, String.valueOf(offset)));
            listParams.add(new RequestParam("ll", LocationParams.ll(location)));
            listParams.add(new RequestParam("clusters", String.valueOf(clusters)));
            // Limit, offset, ll, clusters and sort are always sent, so clusters goes out as
            // "false" unless it is set.
            listParams.add(new RequestParam(SORT_PARAM, sort));
            // Only the first filter that is set is sent
            if (geoId != null) {
                listParams.add(new RequestParam("geoId", geoId));
            } else if (venueId != null) {
                // The single venue id is wrapped in a list and passed through SignatureUtils.join,
                // the helper HistorySearchRequestBuilder.venueIds uses for several ids.
                List<String> filterVenuesList = new ArrayList<>();
                filterVenuesList.add(venueId);
                listParams.add(new RequestParam("venueIds", SignatureUtils.join(filterVenuesList, ",")));
            } else if (friendId != null) {
                listParams.add(new RequestParam("friendId", friendId));
            } else if (categoryId != null) {
                listParams.add(new RequestParam("categoryId", categoryId));
            } else if (llBounds != null) {
                listParams.add(new RequestParam("llBounds", llBounds));
            } else if (stickerId != null) {
                listParams.add(new RequestParam("stickerId", stickerId));
            } else if (near != null && !near.isEmpty()) {
                listParams.add(new RequestParam("near", near));
            } else if (day != null && month != null) {
                listParams.add(new RequestParam("day", day.toString()));
                listParams.add(new RequestParam("month", month.toString()));
            }
            // The timestamps are independent of the filter chain and are each sent only when
            // greater than 0, so the default 0 leaves them out.
            if (afterTimestamp > 0) {
                listParams.add(new RequestParam("afterTimestamp", Long.toString(afterTimestamp)));
            }

            if (beforeTimestamp > 0) {
                listParams.add(new RequestParam("beforeTimestamp", Long.toString(beforeTimestamp)));
            }

            // The markers are likewise independent of the filter chain and are added only when
            // non-null.
            if (afterMarker != null) {
                listParams.add(new RequestParam(AFTER_MARKER_PARAM, afterMarker));
            }

            if (updatesAfterMarker != null) {
                listParams.add(new RequestParam("updatesAfterMarker", updatesAfterMarker));
            }

            // Always sent, as "true" or "false". primaryCategoryChainOnly below appears only when
            // true.
            listParams.add(new RequestParam("excludeToday", Boolean.toString(excludeToday)));
            if (primaryCategoryChainOnly) {
                listParams.add(new RequestParam("primaryCategoryChainOnly", Boolean.toString(true)));
            }

            return listParams.toArray(new RequestParam[listParams.size()]);
        }

        /**
         * Takes the month first and the day second, and both must be set for the date filter to
         * apply.
         */
        public HistorySearchRequest setDate(Integer month, Integer day) {
            this.month = month;
            this.day = day;
            return this;
        }

        @Override
        public String getEndPoint() {
            return "/users/" + userId + "/historysearch";
        }

        /**
         * Returns the stored value: 20 unless setLimit has changed it.
         */
        public int getLimit() {
            return limit;
        }

        public int getOffset() {
            return offset;
        }

        @Override
        public Type getType() {
            return HistorySearchResponse.class;
        }

        public HistorySearchRequest setAfterMarker(String afterMarker) {
            this.afterMarker = afterMarker;
            return this;
        }

        public HistorySearchRequest setAfterTimestamp(long afterTimestamp) {
            this.afterTimestamp = afterTimestamp;
            return this;
        }

        public HistorySearchRequest setBeforeTimestamp(long beforeTimestamp) {
            this.beforeTimestamp = beforeTimestamp;
            return this;
        }

        public HistorySearchRequest setCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public HistorySearchRequest setClusters(boolean clusters) {
            this.clusters = clusters;
            return this;
        }

        /**
         * Returns void, unlike most setters here, so it cannot be chained. The same holds for
         * setLimit and setPrimaryCategoryChainOnly.
         */
        public void setExcludeToday(boolean excludeToday) {
            this.excludeToday = excludeToday;
        }

        public HistorySearchRequest setFriendId(String friendId) {
            this.friendId = friendId;
            return this;
        }

        public HistorySearchRequest setGeoId(String geoId) {
            this.geoId = geoId;
            return this;
        }

        /**
         * Stored as given and always sent. Unlike the factory methods, a limit of 0 or less is
         * still sent.
         */
        public void setLimit(int limit) {
            this.limit = limit;
        }

        public HistorySearchRequest setLlBounds(String llBounds) {
            this.llBounds = llBounds;
            return this;
        }

        public HistorySearchRequest setNear(String location) {
            this.near = location;
            return this;
        }

        public HistorySearchRequest setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public void setPrimaryCategoryChainOnly(boolean primaryCategoryChainOnly) {
            this.primaryCategoryChainOnly = primaryCategoryChainOnly;
        }

        public HistorySearchRequest setSort(String sort) {
            this.sort = sort;
            return this;
        }

        public HistorySearchRequest setStickerId(String stickerId) {
            this.stickerId = stickerId;
            return this;
        }

        public HistorySearchRequest setUpdatesAfterMarker(String updatesAfterMarker) {
            this.updatesAfterMarker = updatesAfterMarker;
            return this;
        }

        public HistorySearchRequest setVenueId(String venueId) {
            this.venueId = venueId;
            return this;
        }
    }

    // Builder form of the history search. Each setter adds exactly one parameter, or two for
    // monthDay, and no filter takes precedence over another, unlike HistorySearchRequest.
    public static class HistorySearchRequestBuilder extends ApiRequest2.RequestBuilder {

        /**
         * Fixes the path for the given user and sets HistorySearchResponse as the default response
         * type.
         */
        public HistorySearchRequestBuilder(String userId) {
            get(USERS_ENDPOINT + userId + "/historysearch").type(HistorySearchResponse.class);
        }

        public static HistorySearchRequestBuilder getAsRecentVenues(String userId) {
            HistorySearchRequestBuilder builder = new HistorySearchRequestBuilder(userId);

            // Calls get on the same path again and sets the type to RecentVenues, so the same
            // endpoint is read as recent venues.
            builder.get(USERS_ENDPOINT + userId + "/historysearch").type(RecentVenues.class);

            return builder;
        }

        /**
         * A null map adds nothing. Each list is comma-joined, so {"venueIds": ["a", "b"]} adds
         * venueIds=a,b.
         */
        public HistorySearchRequestBuilder additionalParams(Map<String, List<String>> params) {
            if (params != null) {
                for (Map.Entry<String, List<String>> param : params.entrySet()) {
                    String value = TextUtils.join(",", param.getValue());
                    this.addParam(param.getKey(), value);
                }
            }

            return this;
        }

        public HistorySearchRequestBuilder afterTimestamp(long timestamp) {
            this.addParam("afterTimestamp", Long.toString(timestamp));
            return this;
        }

        public HistorySearchRequestBuilder beforeTimestamp(long timestamp) {
            this.addParam("beforeTimestamp", Long.toString(timestamp));
            return this;
        }

        public HistorySearchRequestBuilder categoryId(String categoryId) {
            this.addParam("categoryId", categoryId);
            return this;
        }

        /**
         * Takes no argument and always sends "true".
         */
        public HistorySearchRequestBuilder clearAppBadge() {
            this.addParam("clearAppBadge", Boolean.toString(true));

            return this;
        }

        public HistorySearchRequestBuilder clusters(boolean value) {
            this.addParam("clusters", Boolean.toString(value));
            return this;
        }

        public HistorySearchRequestBuilder friendId(String friendId) {
            this.addParam("friendId", friendId);
            return this;
        }

        public HistorySearchRequestBuilder geoId(String geoId) {
            this.addParam("geoId", geoId);
            return this;
        }

        /**
         * Converts the number and delegates, so geoId(42L) adds geoId=42, the same as geoId("42").
         */
        public HistorySearchRequestBuilder geoId(long geoId) {
            return this.geoId(Long.toString(geoId));
        }

        /**
         * Reads back the "offset" parameter: 0 when it is unset, or the parsed int.
         * Integer.parseInt throws NumberFormatException if the stored value is not a decimal
         * integer, which can only happen through other code paths, since offset() always writes
         * one.
         */
        public int getOffset() {
            String offset = this.getParam(OFFSET_PARAM);

            return (offset != null) ? Integer.parseInt(offset) : 0;
        }

        public HistorySearchRequestBuilder historicalPreference(int value) {
            this.addParam("historicalPreference", Integer.toString(value));
            return this;
        }

        /**
         * The limit is always sent, even when 0 or negative.
         */
        public HistorySearchRequestBuilder limit(int limit) {
            this.addParam(LIMIT_PARAM, Integer.toString(limit));
            return this;
        }

        public HistorySearchRequestBuilder llBounds(String llBounds) {
            this.addParam("llBounds", llBounds);
            return this;
        }

        /**
         * Sends only "ll", not llAcc or alt.
         */
        public HistorySearchRequestBuilder location(FoursquareLocation location) {
            this.addParam("ll", LocationParams.ll(location));
            return this;
        }

        /**
         * Both values are always sent together, as decimal strings.
         */
        public HistorySearchRequestBuilder monthDay(int month, int day) {
            this.addParam("month", Integer.toString(month));
            this.addParam("day", Integer.toString(day));
            return this;
        }

        public HistorySearchRequestBuilder near(String near) {
            this.addParam("near", near);
            return this;
        }

        /**
         * Uses the literal "offset", which equals OFFSET_PARAM, so getOffset reads back what this
         * method writes.
         */
        public HistorySearchRequestBuilder offset(int offset) {
            this.addParam("offset", Integer.toString(offset));
            return this;
        }

        public HistorySearchRequestBuilder passiveOnly(boolean value) {
            this.addParam("passiveOnly", Boolean.toString(value));
            return this;
        }

        /**
         * Starts from the RecentVenues form and adds passiveOnly=true.
         */
        public static HistorySearchRequestBuilder getOnlyPassiveAsRecentVenues(String userId) {
            return getAsRecentVenues(userId).passiveOnly(true);
        }

        public HistorySearchRequestBuilder query(String query) {
            this.addParam("query", query);
            return this;
        }

        /**
         * The literal "newestfirst" has the same value as HistorySearchRequest.NEWEST_FIRST.
         */
        public HistorySearchRequestBuilder sortNewestFirst() {
            addParam(SORT_PARAM, "newestfirst");
            return this;
        }

        public HistorySearchRequestBuilder stickerId(String stickerId) {
            this.addParam("stickerId", stickerId);
            return this;
        }

        /**
         * Sends every id as one comma-joined "venueIds" value, for example ["v1", "v2"] as
         * "v1,v2".
         */
        public HistorySearchRequestBuilder venueIds(List<String> venueIds) {
            this.addParam("venueIds", SignatureUtils.join(venueIds, ","));
            return this;
        }
    }
}
