package com.teltania.stubs.server;

import static com.teltania.stubs.server.Views.group;
import static com.teltania.stubs.server.Views.json;
import static com.teltania.stubs.server.Views.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.teltania.stubs.server.Store.*;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The API endpoints: a route table (method + path pattern below /v2) and one handler per route.
 * Each call runs while holding the store's lock, so concurrent requests see a consistent store.
 */
final class Endpoints {

    /** An error in the API's own form: meta.code (also the HTTP status), meta.errorType, meta.errorDetail. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final String type;
        /** What the error answer carries in "response" (the duplicates of a refused add), or null for nothing. */
        final JsonObject response;

        ApiError(int code, String type, String detail) {
            this(code, type, detail, null);
        }

        ApiError(int code, String type, String detail, JsonObject response) {
            super(detail);
            this.code = code;
            this.type = type;
            this.response = response;
        }
    }

    record Reply(int status, JsonObject body) {
    }

    /** {@code raw} routes (the OAuth token call) answer without the meta/response envelope. */
    private record Route(String method, Pattern pattern, boolean needsUser, boolean raw, Function<Req, JsonObject> handler) {
    }

    private static final Map<String, double[]> CITIES = Map.of("New York", new double[]{40.7128, -74.0060},
            "London", new double[]{51.5074, -0.1278}, "Tokyo", new double[]{35.6762, 139.6503});

    private final Store store;
    private final String host;
    private final List<Route> routes = new ArrayList<>();

    Endpoints(Store store, String host) {
        this.store = store;
        this.host = host;
        registerRoutes();
    }

    // ---- dispatch ---------------------------------------------------------------------------

    /**
     * Answers one request. {@code path} is the full path ("/v2/venues/search" or
     * "/oauth2/access_token"); the user comes from the oauth_token parameter or, failing that, an
     * "Authorization: OAuth|Bearer TOKEN" header.
     */
    Reply dispatch(String method, String path, Map<String, String> params, String authorization) {
        String token = params.get("oauth_token");
        if (token == null && authorization != null) {
            token = authorization.replaceFirst("(?i)^(OAuth|Bearer)\\s+", "").trim();
        }
        return call(method, path.startsWith("/v2/") ? path.substring(3) : path.equals("/oauth2/access_token") ? path : "", params, token);
    }

    /** Runs the route for {@code sub} (the path below /v2); a null method (a /multi part) fits any route. */
    private Reply call(String method, String sub, Map<String, String> params, String token) {
        String requestId = Long.toHexString(ThreadLocalRandom.current().nextLong());
        Route route = null;
        synchronized (store) {
            try {
                Matcher matcher = null;
                boolean wrongMethod = false;
                for (Route r : routes) {
                    Matcher m = r.pattern.matcher(sub);
                    if (m.matches() && (method == null || r.method.equals("ANY") || r.method.equals(method))) {
                        route = r;
                        matcher = m;
                        break;
                    }
                    wrongMethod |= m.matches();
                    if (m.matches() && m.groupCount() == 0) {
                        break; // a fixed path such as /checkins/add must not fall through to /checkins/{id}
                    }
                }
                if (route == null) {
                    throw wrongMethod ? new ApiError(405, "not_allowed", method + " is not allowed on " + sub)
                            : new ApiError(404, "endpoint_error", "No endpoint " + sub);
                }
                User viewer = null;
                if (token != null && !token.isEmpty() && !route.raw) {
                    String uid = store.tokens.get(token);
                    check(uid != null, 401, "invalid_auth", "OAuth token invalid or revoked.");
                    viewer = store.users.get(uid);
                }
                check(viewer != null || !route.needsUser, 401, "invalid_auth", "Missing access credentials: pass oauth_token.");
                JsonObject response = route.handler.apply(new Req(matcher, params, viewer, token));
                return new Reply(200, route.raw ? response : envelope(200, null, null, requestId, response));
            } catch (ApiError e) {
                JsonObject body = envelope(e.code, e.type, e.getMessage(), requestId, e.response != null ? e.response : new JsonObject());
                if (route != null && route.raw) { // OAuth clients read "error"
                    body.addProperty("error", e.type);
                    body.addProperty("error_description", e.getMessage());
                }
                return new Reply(e.code, body);
            }
        }
    }

    static JsonObject envelope(int code, String errorType, String errorDetail, String requestId, JsonObject response) {
        return json("meta", json("code", code, "errorType", errorType, "errorDetail", errorDetail, "requestId", requestId),
                "response", response);
    }

    /** Adds the pairs of a query string or application/x-www-form-urlencoded body to {@code out}. */
    static void parseForm(String raw, Map<String, String> out) {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void check(boolean ok, int code, String type, String detail) {
        if (!ok) {
            throw new ApiError(code, type, detail);
        }
    }

    private static <T> T found(T value, String kind, String id) {
        check(value != null, 404, "not_found", "No " + kind + " with id " + id);
        return value;
    }

    // ---- request helper ---------------------------------------------------------------------

    final class Req {
        final Matcher m;
        final Map<String, String> params;
        final User viewer;
        final String token;
        final Views views;

        Req(Matcher m, Map<String, String> params, User viewer, String token) {
            this.m = m;
            this.params = params;
            this.viewer = viewer;
            this.token = token;
            this.views = new Views(store, viewer, host);
        }

        /** The trimmed parameter, or null when absent or blank. */
        String param(String name) {
            String v = params.get(name);
            return v == null || v.isBlank() ? null : v.trim();
        }

        String required(String name) {
            String v = param(name);
            check(v != null, 400, "param_error", "Missing parameter " + name);
            return v;
        }

        double number(String name, double def) {
            try {
                return param(name) == null ? def : Double.parseDouble(param(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "param_error", "Parameter " + name + " must be a number");
            }
        }

        int count(String name, int def, int max) {
            return (int) Math.max(0, Math.min(number(name, def), max));
        }

        /** true/1/on/yes or false/0/off/no; {@code def} when absent. */
        boolean flag(String name, boolean def) {
            String v = param(name) == null ? String.valueOf(def) : param(name).toLowerCase(Locale.ROOT);
            check(v.matches("true|1|on|yes|false|0|off|no"), 400, "param_error", "Parameter " + name + " must be true or false");
            return v.matches("true|1|on|yes");
        }

        String seg(int i) {
            return m.group(i);
        }

        /** {lat, lng} from "ll" ("lat,lng"), else the city named by "near", else null. */
        double[] center() {
            String ll = param("ll"), near = param("near");
            if (ll != null) {
                String[] p = ll.split(",");
                try {
                    double[] c = {Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
                    check(Math.abs(c[0]) <= 90 && Math.abs(c[1]) <= 180, 400, "param_error", "ll out of range");
                    return c;
                } catch (RuntimeException e) {
                    throw new ApiError(400, "param_error", "Parameter ll must be \"lat,lng\"");
                }
            }
            if (near == null) {
                return null;
            }
            return CITIES.entrySet().stream().filter(c -> near.toLowerCase(Locale.ROOT).startsWith(c.getKey().toLowerCase(Locale.ROOT)))
                    .map(Map.Entry::getValue).findFirst()
                    .orElseThrow(() -> new ApiError(400, "failed_geocode", "Couldn't geocode param near: " + near));
        }

        double[] requiredCenter() {
            double[] c = center();
            check(c != null || "global".equals(param("intent")), 400, "param_error", "Must provide parameter ll or near");
            return c;
        }

        /** The user named by path group {@code i}; "self" is the signed-in user. */
        User user(int i) {
            return seg(i).equals("self") ? viewer : found(store.users.get(seg(i)), "user", seg(i));
        }

        Venue venue(String id) {
            return found(store.venues.get(id), "venue", id);
        }

        Tip tip(String id) {
            return found(store.tips.get(id), "tip", id);
        }

        /** A list by id; "self/todos" or "USERID/todos" is that user's saved places. */
        TipList list(String id) {
            if (id.endsWith("/todos")) {
                String uid = id.substring(0, id.length() - 6);
                check(viewer != null || !uid.equals("self"), 401, "invalid_auth", "Missing access credentials: pass oauth_token.");
                return found(uid.equals("self") ? viewer : store.users.get(uid), "user", uid).todos;
            }
            return found(store.lists.get(id), "list", id);
        }
    }

    // ---- routes -----------------------------------------------------------------------------

    private void route(String method, String regex, boolean needsUser, Function<Req, JsonObject> h) {
        routes.add(new Route(method, Pattern.compile(regex), needsUser, false, h));
    }

    private void registerRoutes() {
        String id = "/([^/]+)", list = "/([^/]+/todos|[^/]+)";
        // accounts and settings
        routes.add(new Route("ANY", Pattern.compile("/oauth2/access_token"), false, true, this::accessToken));
        route("POST", "/private/initiatemultifactorlogin", false, this::emailLogin);
        route("POST", "/users/add", false, this::signup);
        route("GET", "/settings/all", true, r -> json("settings", settings(r.viewer)));
        route("POST", "/settings" + id + "/set", true, this::setSetting);
        // venues
        route("ANY", "/venues/search", false, this::search);
        route("POST", "/venues/add", true, this::addVenue);
        route("GET", "/venues/recent", true, this::recentVenues);
        route("GET", "/venues/explore", false, this::explore);
        route("GET", "/venues/trending", false, this::trending);
        route("GET", "/search/recommendations", false, this::recommendations);
        route("GET", "/venues/suggestcompletion", false, this::suggestCompletion);
        route("GET", "/search/autocomplete", false, this::autocomplete);
        route("GET", "/venues/categories", false, r -> json("categories", Views.array(
                store.categories.values().stream().filter(c -> c.parent == null).toList(), c -> r.views.category(c, true))));
        route("GET", "/venues" + id, false, r -> json("venue", r.views.venueFull(r.venue(r.seg(1)), r.center())));
        route("GET", "/venues" + id + "/tips", false, r -> tips(r, r.venue(r.seg(1)).tips, false));
        route("GET", "/venues" + id + "/photos", false, this::venuePhotos);
        route("GET", "/venues" + id + "/photogallery", false, this::venueGallery);
        route("GET", "/venues" + id + "/listed", false, this::listed);
        route("GET", "/venues" + id + "/likes", false, r -> likes(r, r.venue(r.seg(1)).likedBy));
        route("POST", "/venues" + id + "/like", true, r -> like(r, r.venue(r.seg(1)).likedBy, null));
        route("POST", "/venues" + id + "/save", true, this::save);
        // tips
        route("POST", "/tips/add", true, this::addTip);
        route("GET", "/tips/stream", false, this::tipStream);
        route("GET", "/tips" + id, false, r -> json("tip", r.views.tip(r.tip(r.seg(1)), true)));
        route("GET", "/tips" + id + "/likes", false, r -> likes(r, r.tip(r.seg(1)).likedBy));
        route("POST", "/tips" + id + "/like", true, r -> like(r, r.tip(r.seg(1)).likedBy, r.tip(r.seg(1))));
        // check-ins
        route("POST", "/checkins/add", true, this::addCheckin);
        route("GET", "/checkins/recent", true, this::recentCheckins);
        // lists and saves
        route("POST", "/lists/add", true, this::addList);
        route("GET", "/lists" + list, false, r -> json("list", r.views.list(r.list(r.seg(1)), true,
                r.count("offset", 0, 100000), r.count("limit", 200, 500))));
        route("POST", "/lists" + list + "/additem", true, this::addListItem);
        route("POST", "/lists" + list + "/deleteitem", true, this::deleteListItem);
        // users
        route("POST", "/users/self/update", true, this::updateSelf);
        route("POST", "/users/search", true, this::usersSearch);
        route("GET", "/users/requests", true, r -> json("requests", group(store.users(r.viewer.incomingRequests), r.views::userMini)));
        route("GET", "/users" + id, true, r -> json("user", r.views.userFull(r.user(1))));
        route("GET", "/users" + id + "/checkins", true, this::checkinHistory);
        route("GET", "/users" + id + "/tips", true, r -> tips(r, store.tipsBy(r.user(1)), true));
        route("GET", "/users" + id + "/photos", true, this::userPhotos);
        route("GET", "/users" + id + "/lists", true, this::userLists);
        route("GET", "/users" + id + "/saves", true, this::saves);
        route("GET", "/users" + id + "/friends", true, r -> json("friends", group(store.friendsOf(r.user(1)), r.views::userMini)));
        route("GET", "/users" + id + "/(followers|following)", true, this::follows);
        route("POST", "/users" + id + "/(request|approve|deny|unfriend|createfollow|follow|unfollow)", true, this::relationship);
        // notification tray
        route("GET", "/updates/notifications", true, r -> tray(r, r.count("offset", 0, 100000), r.count("limit", 20, 100)));
        route("POST", "/updates/marknotificationsread", true, this::markRead);
        // push registration: the first device a user registers is the primary one
        route("POST", "/private/registerdevice", true, this::registerDevice);
        // a push with a referral id was answered
        route("POST", "/private/referral", true, r -> {
            r.required("referralId");
            return new JsonObject();
        });
        // the location SDK: the geofence events it saw (events = their JSON array) and its still-running ping
        route("POST", "/pilgrim/geofences/events", false, this::geofenceEvents);
        route("POST", "/pilgrim/stillsailing", false, r -> new JsonObject());
        // the battery report: batteryHistory = one "time,level,charging" reading per line
        route("POST", "/pilgrim/batteryreport", false, this::batteryReport);
        // radar: venues near ll worth a message
        route("GET", "/radar/messages", false, this::radarMessages);
        // several requests in one: requests=/users/self,/settings/all?x=1 (commas inside a part are %2C)
        route("ANY", "/multi", false, this::multi);
    }

    // ---- accounts ---------------------------------------------------------------------------

    private User checkPassword(Req r) {
        String username = r.param("username"), password = r.param("password");
        check(username != null && password != null, 400, "invalid_request", "username and password are required");
        User u = store.userByLogin(username);
        check(u != null && u.password.equals(password), 400, "invalid_grant", "Invalid email or password");
        return u;
    }

    /** The OAuth password grant: {"access_token", "user", "username"}, without the envelope. */
    private JsonObject accessToken(Req r) {
        check(r.param("grant_type") == null || "password".equals(r.param("grant_type")), 400, "unsupported_grant_type",
                "Only grant_type=password is supported");
        User u = checkPassword(r);
        return json("access_token", store.issueToken(u), "user", new Views(store, u, host).userMini(u), "username", r.param("username"));
    }

    /** Email login through the multi-factor endpoint; every device is trusted, so the token comes back at once. */
    private JsonObject emailLogin(Req r) {
        User u = checkPassword(r);
        return json("user", new Views(store, u, host).userMini(u), "flowId", store.nextId("flow"),
                "oauth_token", store.issueToken(u), "trustedDevice", "demo-device", "method", "email");
    }

    private JsonObject signup(Req r) {
        if (r.param("firstName") == null && r.param("password") == null && r.param("signupSource") != null) {
            return anonymousSignup(r);
        }
        String first = r.required("firstName"), password = r.required("password"), email = r.param("email"), phone = r.param("phone");
        check(email != null || phone != null, 400, "param_error", "Missing parameter email");
        check(email == null || email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"), 400, "param_error", "Invalid email address");
        check(store.userByLogin(email != null ? email : phone) == null, 400, "param_error", "An account with this email or phone already exists");
        check(password.length() >= 6, 400, "param_error", "Password must be at least 6 characters");
        int n = 1001;
        while (store.users.containsKey(String.valueOf(n))) {
            n++;
        }
        User u = DemoData.user(store, String.valueOf(n), first, r.param("lastName"), email, password, r.param("homeCity"), null, r.param("gender"));
        u.createdAt = Store.now();
        u.phone = phone;
        String token = store.issueToken(u);
        return json("user", new Views(store, u, host).userFull(u), "settings", settings(u),
                "accessToken", token, "access_token", token, "oauth_token", token);
    }

    /**
     * The anonymous signup of a fresh install: no name, login or password, only the signup source
     * and the device's pre-signup token. The new user is marked anonymous in the answer.
     */
    private JsonObject anonymousSignup(Req r) {
        int n = 1001;
        while (store.users.containsKey(String.valueOf(n))) {
            n++;
        }
        User u = DemoData.user(store, String.valueOf(n), null, null, null, null, null, null, null);
        u.createdAt = Store.now();
        String token = store.issueToken(u);
        JsonObject user = new Views(store, u, host).userFull(u);
        user.addProperty("isAnonymous", true);
        return json("user", user, "settings", settings(u), "accessToken", token, "access_token", token, "oauth_token", token);
    }

    private static JsonObject settings(User u) {
        JsonObject o = new JsonObject();
        u.settings.forEach((k, v) -> o.add(k, v instanceof Boolean b ? new JsonPrimitive(b) : new JsonPrimitive(String.valueOf(v))));
        return o;
    }

    /**
     * Links or unlinks the viewer's other networks: "twitter" sets the handle, "twitterToken" or
     * "fbToken" equal to "unlink" removes the link; a Facebook token links an id made from the token.
     */
    private JsonObject updateSelf(Req r) {
        if (r.param("twitter") != null) {
            r.viewer.twitter = r.param("twitter");
        }
        if (r.param("twitterToken") != null) {
            check(r.param("twitterToken").equals("unlink") || r.viewer.twitter != null, 400, "param_error",
                    "Set a twitter handle before linking by token");
            if (r.param("twitterToken").equals("unlink")) {
                r.viewer.twitter = null;
            }
        }
        if (r.param("fbToken") != null) {
            r.viewer.facebook = r.param("fbToken").equals("unlink") ? null
                    : Long.toString(Math.abs((long) r.param("fbToken").hashCode()));
        }
        return json("user", r.views.userFull(r.viewer));
    }

    private JsonObject setSetting(Req r) {
        String value = r.required("value").toLowerCase(Locale.ROOT);
        r.viewer.settings.put(r.seg(1), value.matches("true|1|on") ? Boolean.TRUE : value.matches("false|0|off") ? Boolean.FALSE : r.param("value"));
        return json("settings", settings(r.viewer));
    }

    // ---- venues -----------------------------------------------------------------------------

    /** Case-insensitive match of the venue name or any of its categories (e.g. "coffee", "food"). */
    private static boolean matches(Venue v, String query) {
        String q = query.toLowerCase(Locale.ROOT);
        boolean hit = v.name.toLowerCase(Locale.ROOT).contains(q);
        for (Category c = v.category; c != null && !hit; c = c.parent) {
            hit = c.name.toLowerCase(Locale.ROOT).contains(q) || c.pluralName.toLowerCase(Locale.ROOT).contains(q);
        }
        return hit;
    }

    /** Venues matching query and categoryId (comma-separated, parents include children) within radius, nearest first. */
    private List<Venue> find(Req r, double[] center, String query) {
        String[] categoryIds = r.param("categoryId") == null ? null : r.param("categoryId").split(",");
        double radius = r.number("radius", r.param("ll") == null && r.param("near") != null ? 30000 : 0);
        List<Venue> out = new ArrayList<>();
        for (Venue v : store.venues.values()) {
            boolean inCategory = categoryIds == null;
            for (int i = 0; categoryIds != null && i < categoryIds.length; i++) {
                inCategory |= v.category.isWithin(categoryIds[i].trim());
            }
            if ((query == null || matches(v, query)) && inCategory
                    && (radius <= 0 || center == null || Store.distance(center[0], center[1], v.lat, v.lng) <= radius)) {
                out.add(v);
            }
        }
        out.sort(center == null ? Comparator.comparing(v -> v.name)
                : Comparator.comparingDouble(v -> Store.distance(center[0], center[1], v.lat, v.lng)));
        return out;
    }

    private JsonObject search(Req r) {
        double[] center = r.requiredCenter();
        String query = r.param("query");
        List<Venue> found = page(find(r, center, query), 0, r.count("limit", 30, 50));
        return json("venues", Views.array(found, v -> r.views.venue(v, center)),
                "confident", query != null && !found.isEmpty() && found.get(0).name.equalsIgnoreCase(query));
    }

    /** Recommendations: search plus an optional section (a category word, "drinks" = nightlife) and offset. */
    /**
     * Venues within radius (default 2000 m) of ll with check-ins in the last week, the busiest first,
     * at most limit: {"venues": {"count", "items"}}.
     */
    private JsonObject trending(Req r) {
        double[] center = r.requiredCenter();
        double radius = r.number("radius", 2000);
        long weekAgo = Store.now() - 7 * 24 * 3600;
        Map<Venue, Long> recent = new HashMap<>();
        for (Store.Checkin c : store.checkins.values()) {
            if (c.createdAt() >= weekAgo && Store.distance(center[0], center[1], c.venue().lat, c.venue().lng) <= radius) {
                recent.merge(c.venue(), 1L, Long::sum);
            }
        }
        List<Venue> busiest = new ArrayList<>(recent.keySet());
        busiest.sort(Comparator.comparing((Venue v) -> -recent.get(v)).thenComparing(v -> v.name));
        return json("venues", group(busiest.size(), page(busiest, 0, r.count("limit", 50, 200)), v -> r.views.venue(v, center)));
    }

    private JsonObject explore(Req r) {
        double[] center = r.requiredCenter();
        String query = r.param("query"), section = r.param("section");
        List<Venue> all = find(r, center, query);
        String s = "drinks".equalsIgnoreCase(section) ? "nightlife" : section;
        if (s != null && store.categories.values().stream().anyMatch(c -> c.name.toLowerCase(Locale.ROOT).contains(s.toLowerCase(Locale.ROOT)))) {
            all.removeIf(v -> !matches(v, s)); // other sections (topPicks, trending...) keep every venue
        }
        JsonArray items = new JsonArray();
        for (Venue v : page(all, r.count("offset", 0, 1000), r.count("limit", 30, 50))) {
            JsonObject reason = json("type", "general", "reasonName", "globalInteractionReason",
                    "message", "This spot is popular", "summary", "This spot is popular");
            Tip top = v.tips.stream().max(Comparator.comparingInt((Tip t) -> t.likedBy.size()).thenComparingLong(t -> t.createdAt)).orElse(null);
            items.add(json("reasons", group(List.of(reason), x -> x), "venue", r.views.venue(v, center),
                    "tips", Views.array(top == null ? List.<Tip>of() : List.of(top), t -> r.views.tip(t, false)),
                    "referralId", "e-0-" + v.id + "-" + items.size()));
        }
        JsonArray groups = new JsonArray();
        groups.add(json("type", "Recommended Places", "name", "recommended", "items", items));
        String city = center == null ? null : CITIES.entrySet().stream().map(Map.Entry::getKey)
                .filter(c -> Store.distance(center[0], center[1], CITIES.get(c)[0], CITIES.get(c)[1]) < 50000).findFirst().orElse(null);
        return json("groups", groups, "totalResults", all.size(), "query", query, "headerLocation", city == null ? "Current map view" : city);
    }

    /**
     * The newer recommendations call: {"group": {"results": [{"venue"}], "totalResults"}}. Centred on ll or near, else
     * on the venue of superVenueId or nearVenueId (that venue itself left out); filtered by query and by an intent
     * that names a category ("drinks" = nightlife; others such as toppicks keep every venue); nearest first,
     * from initialOffset, at most limit.
     */
    private JsonObject recommendations(Req r) {
        String around = r.param("superVenueId") != null ? r.param("superVenueId") : r.param("nearVenueId");
        Venue origin = r.center() == null && around != null ? r.venue(around) : null;
        double[] center = origin != null ? new double[]{origin.lat, origin.lng} : r.requiredCenter();
        String intent = r.param("intent");
        List<Venue> all = find(r, center, r.param("query"));
        all.remove(origin);
        String s = "drinks".equalsIgnoreCase(intent) ? "nightlife" : intent;
        if (s != null && store.categories.values().stream().anyMatch(c -> c.name.toLowerCase(Locale.ROOT).contains(s.toLowerCase(Locale.ROOT)))) {
            all.removeIf(v -> !matches(v, s));
        }
        JsonArray results = new JsonArray();
        for (Venue v : page(all, r.count("initialOffset", 0, 1000), r.count("limit", 30, 50))) {
            results.add(json("id", "r-" + v.id, "displayType", "venue", "venue", r.views.venue(v, center)));
        }
        return json("group", json("results", results, "totalResults", all.size()));
    }

    /** Venues whose name, or a word of it, starts with the query. */
    /**
     * The search box's suggestions: one "unified" group of the nearby venues whose names have a word
     * starting with the typed query, nearest first; no query, no groups.
     */
    private JsonObject autocomplete(Req r) {
        String q = r.param("query");
        JsonArray groups = new JsonArray();
        if (q != null && !q.isBlank()) {
            double[] center = r.requiredCenter();
            String lower = q.toLowerCase(Locale.ROOT);
            List<Venue> hits = find(r, center, null).stream()
                    .filter(v -> (" " + v.name.toLowerCase(Locale.ROOT)).contains(" " + lower)).toList();
            JsonArray items = Views.array(page(hits, 0, r.count("limit", 5, 50)),
                    v -> json("type", "minivenue", "text", v.name, "object", r.views.venue(v, center)));
            groups.add(json("type", "unified", "name", "Places", "count", items.size(), "items", items));
        }
        return json("groups", groups);
    }

    private JsonObject suggestCompletion(Req r) {
        double[] center = r.requiredCenter();
        String q = r.required("query").toLowerCase(Locale.ROOT);
        List<Venue> hits = find(r, center, null).stream()
                .filter(v -> (" " + v.name.toLowerCase(Locale.ROOT)).contains(" " + q)).toList();
        return json("minivenues", Views.array(page(hits, 0, r.count("limit", 10, 50)), v -> r.views.venue(v, center)));
    }

    /**
     * Adds a venue named name at ll in primaryCategoryId, with the address, city, state, zip and phone sent (a
     * missing city or state, the country and the time zone are those of the nearest known venue). Venues within
     * 500 m whose name holds the new name or is held in it are likely duplicates: the add is refused (409) with
     * them as candidateDuplicateVenues and an ignoreDuplicatesKey, unless ignoreDuplicates=true comes with that key.
     */
    private JsonObject addVenue(Req r) {
        String name = r.required("name");
        double[] at = r.center();
        check(at != null && r.param("ll") != null, 400, "param_error", "Must provide parameter ll");
        Category category = found(store.categories.get(r.required("primaryCategoryId")), "category", r.param("primaryCategoryId"));
        String lower = name.toLowerCase(Locale.ROOT);
        List<Venue> duplicates = store.venues.values().stream()
                .filter(v -> Store.distance(at[0], at[1], v.lat, v.lng) <= 500)
                .filter(v -> v.name.toLowerCase(Locale.ROOT).contains(lower) || lower.contains(v.name.toLowerCase(Locale.ROOT)))
                .toList();
        String key = "dup-" + Integer.toHexString((lower + "@" + r.param("ll")).hashCode());
        if (!duplicates.isEmpty() && !(r.flag("ignoreDuplicates", false) && key.equals(r.param("ignoreDuplicatesKey")))) {
            throw new ApiError(409, "duplicate", "Possible duplicate venue",
                    json("candidateDuplicateVenues", Views.array(duplicates, v -> r.views.venue(v, at)), "ignoreDuplicatesKey", key));
        }
        Venue near = store.venues.values().stream()
                .min(Comparator.comparingDouble(v -> Store.distance(at[0], at[1], v.lat, v.lng))).orElseThrow();
        Venue v = new Venue(store.nextId("ven"), name, category, at[0], at[1], r.param("address"),
                r.param("city") != null ? r.param("city") : near.city, r.param("state") != null ? r.param("state") : near.state,
                r.param("zip"), near.cc, near.country, near.zone);
        v.phone = r.param("phone");
        v.createdAt = Store.now();
        store.venues.put(v.id, v);
        return json("venue", r.views.venueFull(v, at));
    }

    /**
     * The signed-in user's visits, latest first, as {venue, checkin} items: one per venue when ignoreDuplicates
     * is true, only visits before "before" (epoch seconds) when given, at most limit.
     */
    private JsonObject recentVenues(Req r) {
        double before = r.number("before", Double.MAX_VALUE);
        boolean oncePerVenue = r.flag("ignoreDuplicates", false);
        int limit = r.count("limit", 20, 100);
        Set<Venue> seen = new HashSet<>();
        JsonArray items = new JsonArray();
        for (Checkin c : Views.newestFirst(r.viewer.checkins, Checkin::createdAt)) {
            if (items.size() < limit && c.createdAt() < before && (!oncePerVenue || seen.add(c.venue()))) {
                items.add(json("venue", r.views.venue(c.venue(), r.center()), "checkin", r.views.checkin(c, false)));
            }
        }
        return json("items", items);
    }

    private JsonObject venuePhotos(Req r) {
        Venue v = r.venue(r.seg(1));
        return json("photos", group(v.photos.size(), page(v.photos, r.count("offset", 0, 100000), r.count("limit", 30, 200)),
                p -> r.views.photo(p, false)), "totalCount", v.photos.size());
    }

    /** The photos the user took, newest first, paged by offset. */
    private JsonObject userPhotos(Req r) {
        User u = r.user(1);
        List<Photo> photos = store.photos.values().stream().filter(p -> p.user() == u)
                .sorted((a, b) -> Long.compare(b.createdAt(), a.createdAt())).toList();
        return json("photos", group(photos.size(), page(photos, r.count("offset", 0, 100000), r.count("limit", 30, 200)),
                p -> r.views.photo(p, false)), "totalCount", photos.size());
    }

    /** The venue's photo gallery, paged by cursor: the offset of the next page, left out on the last page. */
    private JsonObject venueGallery(Req r) {
        Venue v = r.venue(r.seg(1));
        int offset = r.param("cursor") == null || r.param("cursor").isEmpty() ? 0 : r.count("cursor", 0, 100000);
        int limit = r.count("limit", 30, 200);
        JsonObject photos = group(v.photos.size(), page(v.photos, offset, limit), p -> r.views.photo(p, false));
        if (offset + limit < v.photos.size()) {
            photos.addProperty("cursor", String.valueOf(offset + limit));
        }
        return json("photos", photos, "totalCount", v.photos.size());
    }

    /** Lists holding the venue; group=created keeps only the signed-in user's lists. */
    private JsonObject listed(Req r) {
        Venue v = r.venue(r.seg(1));
        boolean mine = "created".equals(r.param("group")) && r.viewer != null;
        List<TipList> out = store.lists.values().stream().filter(l -> (mine ? l.owner == r.viewer : l.type.equals("created"))
                && l.items.stream().anyMatch(i -> i.venue() == v)).toList();
        return json("lists", group(out, l -> r.views.list(l, false, 0, 0)));
    }

    private JsonObject likes(Req r, Collection<String> likedBy) {
        return json("likes", r.views.likes(likedBy), "like", r.viewer != null && likedBy.contains(r.viewer.id));
    }

    /** set=true (the default) likes, set=false unlikes; liking a tip notifies its author. */
    private JsonObject like(Req r, Collection<String> likedBy, Tip tip) {
        if (!r.flag("set", true)) {
            likedBy.remove(r.viewer.id);
        } else if (likedBy.add(r.viewer.id) && tip != null) {
            store.notify(tip.user, r.viewer, r.viewer.fullName() + " liked your tip at " + tip.venue.name + ".", tip);
        }
        JsonObject o = likes(r, likedBy);
        o.addProperty("hasTopPicksUpdate", false);
        return o;
    }

    /** Saves (set=true, the default) or unsaves the venue in the signed-in user's saved places. */
    private JsonObject save(Req r) {
        Venue v = r.venue(r.seg(1));
        TipList todos = r.viewer.todos;
        boolean had = todos.items.removeIf(i -> i.venue() == v && i.tip() == null);
        if (r.flag("set", true)) {
            todos.items.add(0, new ListItem(store.nextId("li"), v, null, r.param("note"), r.viewer, Store.now()));
            todos.updatedAt = Store.now();
        }
        check(had || r.flag("set", true), 400, "param_error", "Venue " + v.id + " is not saved");
        return json("venue", r.views.venueFull(v, null));
    }

    // ---- tips and check-ins -----------------------------------------------------------------

    /** A page of tips: sort=popular (most liked first) or recent (the default), offset, limit. */
    private JsonObject tips(Req r, List<Tip> all, boolean withVenue) {
        List<Tip> sorted = Views.newestFirst(all, t -> t.createdAt);
        if ("popular".equals(r.param("sort"))) {
            sorted.sort(Comparator.comparingInt((Tip t) -> -t.likedBy.size()));
        }
        return json("tips", group(sorted.size(), page(sorted, r.count("offset", 0, 100000), r.count("limit", 30, 500)),
                t -> r.views.tip(t, withVenue)));
    }

    private JsonObject addTip(Req r) {
        Venue v = r.venue(r.required("venueId"));
        String text = r.required("text");
        check(text.length() <= 200, 400, "param_error", "Tip text is longer than 200 characters");
        Tip t = new Tip(store.nextId("tip"), r.viewer, v, text, Store.now());
        store.tips.put(t.id, t);
        v.tips.add(t);
        return json("tip", r.views.tip(t, true));
    }

    /**
     * One tip bucket: bucketType=following (tips by people the signed-in user follows) or popular (liked tips at
     * venues within radius, default 5 km, of ll); newest first, only tips created after afterMarker and before
     * beforeMarker (both createdAt values), at most limit. "more" asks for the next page with beforeMarker set to the
     * last tip's createdAt while older tips remain.
     */
    private JsonObject tipStream(Req r) {
        String type = r.required("bucketType");
        check(type.equals("following") || type.equals("popular"), 400, "param_error", "bucketType must be following or popular");
        check(r.viewer != null || type.equals("popular"), 401, "invalid_auth", "Missing access credentials: pass oauth_token.");
        double[] center = r.center();
        double radius = r.number("radius", 5000), after = r.number("afterMarker", 0), before = r.number("beforeMarker", Double.MAX_VALUE);
        List<Tip> all = Views.newestFirst(store.tips.values(), t -> t.createdAt).stream()
                .filter(t -> type.equals("following") ? r.viewer.following.contains(t.user.id)
                        : !t.likedBy.isEmpty() && (center == null || Store.distance(center[0], center[1], t.venue.lat, t.venue.lng) <= radius))
                .filter(t -> t.createdAt > after && t.createdAt < before).toList();
        List<Tip> shown = page(all, 0, r.count("limit", 5, 50));
        JsonObject more = null;
        if (shown.size() < all.size()) {
            List<JsonObject> args = new ArrayList<>(List.of(json("key", "bucketType", "value", type),
                    json("key", "beforeMarker", "value", String.valueOf(shown.get(shown.size() - 1).createdAt))));
            if (r.param("ll") != null) {
                args.add(json("key", "ll", "value", r.param("ll")));
            }
            more = json("request", json("url", "tips/stream", "method", "get", "args", Views.array(args, a -> a)));
        }
        return json("bucketType", type, "text", type.equals("following") ? "From people you follow" : "Popular nearby",
                "items", group(all.size(), shown, t -> json("referralId", "ts-" + type + "-" + t.id,
                        "target", json("type", "tip", "object", r.views.tip(t, true)))),
                "more", more);
    }

    /**
     * Radar messages: one "nearby" message per venue within radius (default 1 km) of ll, nearest first, at most 3
     * in mode=summary, else limit. requestMarker names this set of venues; when the caller already has it
     * (requestMarker param) the messages are left out.
     */
    private JsonObject radarMessages(Req r) {
        double[] center = r.center();
        check(center != null, 400, "param_error", "Must provide parameter ll or near");
        double radius = r.number("radius", 1000);
        List<Venue> near = store.venues.values().stream()
                .filter(v -> Store.distance(center[0], center[1], v.lat, v.lng) <= radius)
                .sorted(Comparator.comparingDouble(v -> Store.distance(center[0], center[1], v.lat, v.lng))).toList();
        near = page(near, 0, "summary".equals(r.param("mode")) ? 3 : r.count("limit", 10, 50));
        String marker = "rm-" + Integer.toHexString(near.stream().map(v -> v.id).toList().hashCode());
        List<Venue> shown = marker.equals(r.param("requestMarker")) ? List.of() : near;
        return json("requestMarker", marker, "messages", group(shown, v -> {
            Tip top = v.tips.stream().max(Comparator.comparingInt((Tip t) -> t.likedBy.size()).thenComparingLong(t -> t.createdAt)).orElse(null);
            return json("type", "nearby",
                    "text", top == null ? "You're near " + v.name : "You're near " + v.name + ": \"" + top.text + "\"",
                    "moreInfo", json("type", "venue", "object", r.views.venue(v, center)),
                    "icon", r.views.category(v.category, false).get("icon"));
        }));
    }

    /** Checks in at venueId (a broadcast containing "private" makes it private) and counts the visit. */
    private JsonObject addCheckin(Req r) {
        Venue v = r.venue(r.required("venueId"));
        String broadcast = r.param("broadcast");
        Checkin c = new Checkin(store.nextId("chk"), r.viewer, v, r.param("shout"),
                broadcast != null && broadcast.contains("private"), Store.now());
        store.checkins.put(c.id(), c);
        r.viewer.checkins.add(c);
        v.visitors.add(r.viewer.id);
        v.checkinsCount++;
        long n = r.viewer.checkins.stream().filter(x -> x.venue() == v).count();
        JsonObject note = json("type", "message", "item", json("message", "OK! We've got you @ " + v.name + ". Visits here: " + n + "."));
        return json("checkin", r.views.checkin(c, true), "notifications", Views.array(List.of(note), x -> x));
    }

    /**
     * The latest public check-in of the viewer and of each friend, newest first; afterTimestamp
     * (seconds) keeps only newer ones, limit caps the count.
     */
    private JsonObject recentCheckins(Req r) {
        double after = r.number("afterTimestamp", 0);
        List<User> people = new ArrayList<>(store.friendsOf(r.viewer));
        people.add(r.viewer);
        List<Checkin> latest = new ArrayList<>();
        for (User u : people) {
            Views.newestFirst(u.checkins, Checkin::createdAt).stream().filter(c -> !c.isPrivate()).findFirst()
                    .filter(c -> c.createdAt() > after).ifPresent(latest::add);
        }
        latest = Views.newestFirst(latest, Checkin::createdAt);
        return json("recent", Views.array(page(latest, 0, r.count("limit", 100, 100)), c -> r.views.checkin(c, true)));
    }

    /** The signed-in user's history: newest first (sort=oldestfirst reverses), afterTimestamp, beforeTimestamp, offset, limit. */
    private JsonObject checkinHistory(Req r) {
        check(r.user(1) == r.viewer, 403, "not_authorized", "Check-in history is only available for self");
        double after = r.number("afterTimestamp", 0), before = r.number("beforeTimestamp", Double.MAX_VALUE);
        List<Checkin> all = new ArrayList<>(Views.newestFirst(r.viewer.checkins, Checkin::createdAt).stream()
                .filter(c -> c.createdAt() > after && c.createdAt() < before).toList());
        if ("oldestfirst".equals(r.param("sort"))) {
            java.util.Collections.reverse(all);
        }
        return json("checkins", group(all.size(), page(all, r.count("offset", 0, 100000), r.count("limit", 20, 250)),
                c -> r.views.checkin(c, true)));
    }

    // ---- lists ------------------------------------------------------------------------------

    private TipList editableList(Req r) {
        TipList l = r.list(r.seg(1));
        check(l.owner == r.viewer || l.collaborative, 403, "not_authorized", "You can't edit this list");
        return l;
    }

    private JsonObject addList(Req r) {
        String name = r.required("name");
        check(name.length() <= 100, 400, "param_error", "List name is longer than 100 characters");
        TipList l = new TipList(store.nextId("lst"), r.viewer, "created", name, r.param("description"), Store.now());
        l.collaborative = r.flag("collaborative", false);
        Venue v = r.param("venueId") == null ? null : r.venue(r.param("venueId"));
        Tip t = r.param("tipId") == null ? null : r.tip(r.param("tipId"));
        store.lists.put(l.id, l);
        if (v != null || t != null) {
            l.items.add(new ListItem(store.nextId("li"), v, t, null, r.viewer, l.createdAt));
        }
        return json("list", r.views.list(l, true, 0, 200));
    }

    /** Adds venueId, tipId, or each of itemIds (comma-separated, "v" + venue id or "t" + tip id). */
    private JsonObject addListItem(Req r) {
        TipList l = editableList(r);
        List<Object> targets = new ArrayList<>();
        if (r.param("venueId") != null) {
            targets.add(r.venue(r.param("venueId")));
        }
        if (r.param("tipId") != null) {
            targets.add(r.tip(r.param("tipId")));
        }
        for (String raw : r.param("itemIds") == null ? new String[0] : r.param("itemIds").split(",")) {
            String item = raw.trim(), bare = item.substring(1);
            targets.add(store.tips.containsKey(item) ? store.tips.get(item) : store.venues.containsKey(item) ? store.venues.get(item)
                    : item.startsWith("t") && store.tips.containsKey(bare) ? store.tips.get(bare) : r.venue(item.startsWith("v") ? bare : item));
        }
        check(!targets.isEmpty(), 400, "param_error", "Missing parameter venueId, tipId or itemIds");
        List<ListItem> added = new ArrayList<>();
        for (Object target : targets) {
            Venue v = target instanceof Venue x ? x : null;
            Tip t = target instanceof Tip x ? x : null;
            ListItem item = l.items.stream().filter(i -> i.venue() == v && i.tip() == t).findFirst().orElse(null);
            if (item == null) { // adding something already listed returns the existing entry
                item = new ListItem(store.nextId("li"), v, t, r.param("text"), r.viewer, Store.now());
                l.items.add(item);
            }
            added.add(item);
        }
        l.updatedAt = Store.now();
        JsonObject addedGroup = group(added, r.views::listItem);
        return json("item", r.views.listItem(added.get(0)), "listItems", addedGroup, "items", addedGroup,
                "list", r.views.list(l, false, 0, 0));
    }

    /** Removes the entry named by itemId, or the one holding venueId or tipId. */
    private JsonObject deleteListItem(Req r) {
        TipList l = editableList(r);
        String itemId = r.param("itemId"), venueId = r.param("venueId"), tipId = r.param("tipId");
        check(itemId != null || venueId != null || tipId != null, 400, "param_error", "Missing parameter itemId, venueId or tipId");
        ListItem item = found(l.items.stream().filter(i -> itemId != null ? i.id().equals(itemId)
                        : venueId != null ? i.tip() == null && i.venue().id.equals(venueId) : i.tip() != null && i.tip().id.equals(tipId))
                .findFirst().orElse(null), "list item", itemId != null ? itemId : venueId != null ? venueId : tipId);
        l.items.remove(item);
        l.updatedAt = Store.now();
        JsonObject o = r.views.listItem(item);
        o.add("item", r.views.listItem(item));
        return o;
    }

    /** group=created|followed|todos gives {"lists": {count, items}}; without group the lists come grouped. */
    private JsonObject userLists(Req r) {
        User u = r.user(1);
        String group = r.param("group");
        if (group == null) {
            JsonArray groups = new JsonArray();
            String[][] kinds = {{"todos", "Saved places"}, {"created", "Created lists"}, {"followed", "Followed lists"}};
            int total = 0;
            for (String[] k : kinds) {
                List<TipList> ls = k[0].equals("todos") ? List.of(u.todos) : k[0].equals("created") ? store.createdLists(u) : store.followedLists(u);
                JsonObject g = group(ls, l -> r.views.list(l, false, 0, 0));
                g.addProperty("type", k[0]);
                g.addProperty("name", k[1]);
                groups.add(g);
                total += ls.size();
            }
            return json("lists", json("count", total, "groups", groups));
        }
        check(group.matches("created|followed|todos"), 400, "param_error", "Unknown list group " + group);
        List<TipList> out = new ArrayList<>();
        if (group.equals("todos") || r.flag("includeTodoList", false)) {
            out.add(u.todos);
        }
        out.addAll(group.equals("created") ? store.createdLists(u) : group.equals("followed") ? store.followedLists(u) : List.of());
        return json("lists", group(page(out, 0, r.count("limit", 200, 500)), l -> r.views.list(l, false, 0, 0)));
    }

    /** The user's saved places (their "todos" list), newest first. */
    private JsonObject saves(Req r) {
        List<ListItem> items = r.user(1).todos.items;
        JsonObject g = group(items.size(), page(items, r.count("offset", 0, 100000), r.count("limit", 50, 500)), r.views::listItem);
        return json("saves", g, "shares", g);
    }

    // ---- users ------------------------------------------------------------------------------

    /** Followers or following of a user: afterMarker (an offset) and limit page through them. */
    private JsonObject follows(Req r) {
        User u = r.user(1);
        List<User> all = r.seg(2).equals("followers") ? store.followersOf(u) : store.users(u.following);
        int offset = r.count("afterMarker", 0, 100000);
        List<User> shown = page(all, offset, r.count("limit", 50, 500));
        return json(r.seg(2), group(all.size(), shown, x -> json("user", r.views.userMini(x))),
                "moreData", offset + shown.size() < all.size(), "trailingMarker", String.valueOf(offset + shown.size()),
                "checksum", r.seg(2).equals("following") ? Integer.toHexString(u.following.hashCode()) : null);
    }

    /**
     * request: ask to be friends (approved at once if they had asked first); approve/deny: answer
     * their request; unfriend: drop both follows; createfollow/follow and unfollow: one-way follow.
     */
    private JsonObject relationship(Req r) {
        User me = r.viewer, them = r.user(1);
        String action = r.seg(2);
        check(me != them, 400, "param_error", "You can't " + action + " yourself");
        boolean friends = me.following.contains(them.id) && them.following.contains(me.id);
        switch (action) {
            case "request" -> {
                if (me.incomingRequests.remove(them.id)) {
                    me.following.add(them.id);
                    them.following.add(me.id);
                } else if (!friends && them.incomingRequests.add(me.id)) {
                    store.notify(them, me, me.fullName() + " wants to be your friend.", me);
                }
            }
            case "approve", "deny" -> {
                check(me.incomingRequests.remove(them.id), 400, "param_error", "No pending request from user " + them.id);
                if (action.equals("approve")) {
                    me.following.add(them.id);
                    them.following.add(me.id);
                    store.notify(them, me, me.fullName() + " accepted your friend request.", me);
                }
            }
            case "unfriend" -> {
                me.following.remove(them.id);
                them.following.remove(me.id);
                them.incomingRequests.remove(me.id);
            }
            case "unfollow" -> me.following.remove(them.id);
            default -> { // createfollow, follow
                if (me.following.add(them.id)) {
                    store.notify(them, me, me.fullName() + " is now following you.", me);
                }
            }
        }
        return json("user", r.views.userFull(them));
    }

    // ---- notification tray ------------------------------------------------------------------

    /**
     * Which of the given contacts have an account: the users (other than the viewer) whose email or
     * phone number is among the comma-separated "email" and "phone" lists, or whose name contains
     * "name"; the emails that matched nobody come back under unmatched.email.
     */
    private JsonObject usersSearch(Req r) {
        List<String> emails = r.param("email") == null ? List.of() : Arrays.stream(r.param("email").split(","))
                .map(String::trim).filter(e -> !e.isEmpty()).toList();
        List<String> phones = r.param("phone") == null ? List.of() : Arrays.stream(r.param("phone").split(","))
                .map(p -> p.replaceAll("[^0-9]", "")).filter(p -> !p.isEmpty()).toList();
        String name = r.param("name") == null ? null : r.param("name").toLowerCase(Locale.ROOT);
        // "any": the free text of the people search, matched against name, email and phone
        String any = r.param("any") == null ? null : r.param("any").trim().toLowerCase(Locale.ROOT);
        String anyDigits = any == null ? "" : any.replaceAll("[^0-9]", "");
        List<User> found = new ArrayList<>();
        Set<String> matchedEmails = new HashSet<>();
        for (User u : store.users.values()) {
            if (u == r.viewer) {
                continue;
            }
            String email = emails.stream().filter(e -> e.equalsIgnoreCase(u.email)).findFirst().orElse(null);
            boolean phone = u.phone != null && phones.contains(u.phone.replaceAll("[^0-9]", ""));
            boolean named = name != null && !name.isEmpty() && u.fullName() != null
                    && u.fullName().toLowerCase(Locale.ROOT).contains(name);
            if (email != null) {
                matchedEmails.add(email);
            }
            boolean anyHit = any != null && !any.isEmpty() && ((u.fullName() != null && u.fullName().toLowerCase(Locale.ROOT).contains(any))
                    || any.equalsIgnoreCase(u.email) || (!anyDigits.isEmpty() && anyDigits.length() == any.length()
                    && u.phone != null && u.phone.replaceAll("[^0-9]", "").equals(anyDigits)));
            if (email != null || phone || named || anyHit) {
                found.add(u);
            }
        }
        JsonArray unmatched = new JsonArray();
        emails.stream().filter(e -> !matchedEmails.contains(e)).forEach(unmatched::add);
        // the free-text people search reads each result as a follow entry around the user
        Function<User, JsonElement> result = any != null ? u -> json("user", r.views.userMini(u), "suggestionType", "search")
                : r.views::userMini;
        return json("results", Views.array(found, result), "unmatched", json("email", unmatched));
    }

    private JsonObject tray(Req r, int offset, int limit) {
        List<Notification> all = Views.newestFirst(r.viewer.notifications, n -> n.createdAt);
        return json("notifications", group(all.size(), page(all, offset, limit), r.views::notification),
                "unreadCount", all.stream().filter(n -> n.unread).count());
    }

    /** Marks one notification (notificationId) or all up to highWatermark (epoch seconds) as read. */
    private JsonObject markRead(Req r) {
        String one = r.param("notificationId");
        double mark = r.number("highWatermark", -1);
        check(one != null || mark >= 0, 400, "param_error", "Missing parameter highWatermark or notificationId");
        List<Notification> hits = r.viewer.notifications.stream().filter(n -> one != null ? n.id.equals(one) : n.createdAt <= mark).toList();
        check(one == null || !hits.isEmpty(), 404, "not_found", "No notification with id " + one);
        hits.forEach(n -> n.unread = false);
        return tray(r, 0, 20);
    }

    /** Each user's primary device: the unique device of the first registration. */
    private final Map<String, String> primaryDevices = new HashMap<>();

    /** {"primaryDevice": bool, "uniqueDevice": id}; a device keeps the unique device it sends. */
    private JsonObject registerDevice(Req r) {
        String deviceId = r.required("deviceId");
        String unique = r.param("uniqueDevice") != null ? r.param("uniqueDevice") : "ud-" + deviceId;
        String primary = primaryDevices.computeIfAbsent(r.viewer.id, k -> unique);
        JsonObject o = new JsonObject();
        o.addProperty("primaryDevice", primary.equals(unique));
        o.addProperty("uniqueDevice", unique);
        return o;
    }

    /** Checks the posted geofence events (each names a venue and an event type) and counts them per venue. */
    private JsonObject geofenceEvents(Req r) {
        JsonElement events;
        try {
            events = JsonParser.parseString(r.required("events"));
        } catch (RuntimeException e) {
            throw new ApiError(400, "param_error", "Parameter events must be a JSON array");
        }
        check(events.isJsonArray(), 400, "param_error", "Parameter events must be a JSON array");
        JsonObject perVenue = new JsonObject();
        for (JsonElement event : events.getAsJsonArray()) {
            check(event.isJsonObject() && event.getAsJsonObject().has("venueId") && event.getAsJsonObject().has("eventType"),
                    400, "param_error", "Each event needs venueId and eventType");
            String venueId = event.getAsJsonObject().get("venueId").getAsString();
            perVenue.addProperty(venueId, perVenue.has(venueId) ? perVenue.get(venueId).getAsInt() + 1 : 1);
        }
        JsonObject o = new JsonObject();
        o.addProperty("received", events.getAsJsonArray().size());
        o.add("venues", perVenue);
        return o;
    }

    /** {"received": readings, "lowest": lowest level seen}; each line of batteryHistory must be "time,level,charging". */
    private JsonObject batteryReport(Req r) {
        int received = 0, lowest = 100;
        for (String line : r.required("batteryHistory").split("\n")) {
            String[] f = line.split(",");
            check(f.length == 3 && f[0].matches("\\d+") && f[1].matches("-?\\d+") && f[2].matches("true|false"),
                    400, "param_error", "Each battery reading must be time,level,charging");
            received++;
            lowest = Math.min(lowest, Integer.parseInt(f[1]));
        }
        return json("received", received, "lowest", lowest);
    }

    /** {"responses": [envelope, ...]}, one full answer per part, in order. */
    private JsonObject multi(Req r) {
        JsonArray responses = new JsonArray();
        for (String part : r.required("requests").split(",(?=/)")) {
            int q = part.indexOf('?');
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(q < 0 ? null : part.substring(q + 1), params);
            check(!part.startsWith("/multi"), 400, "param_error", "multi can't be nested");
            responses.add(call(null, q < 0 ? part : part.substring(0, q), params, r.token).body());
        }
        return json("responses", responses);
    }
}
