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
     * "Authorization: OAuth|Bearer TOKEN" header. The app's newer client asks for "application/json" (Accept); the
     * old one asks for nothing and reads photos' sizes as a group of {url, width, height}.
     */
    Reply dispatch(String method, String path, Map<String, String> params, String authorization, String accept) {
        String token = params.get("oauth_token");
        if (token == null && authorization != null) {
            token = authorization.replaceFirst("(?i)^(OAuth|Bearer)\\s+", "").trim();
        }
        return call(method, path.startsWith("/v2/") ? path.substring(3) : path.equals("/oauth2/access_token") ? path : "", params, token,
                accept == null || !accept.contains("application/json"));
    }

    /** Runs the route for {@code sub} (the path below /v2); a null method (a /multi part) fits any route. */
    private Reply call(String method, String sub, Map<String, String> params, String token, boolean oldClient) {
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
                JsonObject response = route.handler.apply(new Req(matcher, params, viewer, token, oldClient));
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
        final boolean oldClient;
        final Views views;

        Req(Matcher m, Map<String, String> params, User viewer, String token, boolean oldClient) {
            this.m = m;
            this.params = params;
            this.viewer = viewer;
            this.token = token;
            this.oldClient = oldClient;
            this.views = viewsFor(viewer);
        }

        /** What {@code u} sees, answered in this client's form. */
        Views viewsFor(User u) {
            Views v = new Views(store, u, host);
            v.sizeGroups = oldClient;
            return v;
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
        route("POST", "/settings" + id + "/set", true, r -> setSetting(r, r.seg(1)));
        route("GET", "/settings/presignup", false, this::presignup);
        // a user's settings by id ("self" or the signed-in user's own)
        // or the sections of a settings category (the remote settings screens: "notifications", "language")
        route("GET", "/settings" + id + "/all", true, r -> SETTING_SECTIONS.containsKey(r.seg(1))
                ? settingSections(r.viewer, SETTING_SECTIONS.get(r.seg(1))) : json("settings", settings(ownUser(r))));
        route("POST", "/settings" + id + id + "/set", true, r -> {
            if (!SETTING_SECTIONS.containsKey(r.seg(1))) {
                ownUser(r);
            }
            return setSetting(r, r.seg(2));
        });
        route("GET", "/private/isineu", false, r -> json("in", isInEu(r.requiredCenter())));
        route("POST", "/users/self/nps", true, r -> {
            int score = (int) r.number("score", -1);
            check(score >= 0 && score <= 10, 400, "param_error", "Parameter score must be 0 to 10");
            store.flags.add(new Store.Flag("nps", r.viewer.id, String.valueOf(score), r.viewer, Store.now()));
            return new JsonObject();
        });
        route("GET", "/private/followsuggestion", true, this::followSuggestions);
        route("POST", "/private/logout", true, r -> {
            store.tokens.remove(r.token);
            forgetDevice(r.viewer, r.param("uniqueDevice"));
            return new JsonObject();
        });
        route("POST", "/private/unregisterdevice", true, r -> {
            forgetDevice(r.viewer, r.param("uniqueDevice"));
            return new JsonObject();
        });
        route("POST", "/private/userlookup", false, r -> {
            // The sign-up form asks whether an account already uses the e-mail (or phone) typed in.
            User u = store.userByLogin(r.param("email") != null ? r.param("email") : r.required("phone"));
            return u == null ? new JsonObject() : json("user", r.viewsFor(u).userMini(u));
        });
        route("ANY", "/private/ispasswordset", true, r -> json("passwordSet", r.viewer.password != null, "hasEmail", r.viewer.email != null));
        route("POST", "/private/changepassword", false, this::changePassword);
        route("POST", "/private/emailpassword", false, r -> {
            User u = store.userByLogin(r.required("email"));
            if (u != null) { // the answer is the same either way: it tells no one who has an account
                store.resetTokens.put(u.id, Long.toHexString(ThreadLocalRandom.current().nextLong()));
            }
            return new JsonObject();
        });
        // venues
        route("ANY", "/venues/search", false, this::search);
        route("POST", "/venues/add", true, this::addVenue);
        route("GET", "/venues/add/suggestions", true, this::addVenueSuggestions);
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
        route("POST", "/venues" + id + "/proposeedit", false, this::proposeEdit);
        route("GET", "/venues" + id + "/hours", false, r -> json("hours", Views.hours(r.venue(r.seg(1)))));
        route("GET", "/venues" + id + "/attributes", false, r -> json("attributeSections", Views.attributeSections(r.venue(r.seg(1)))));
        route("POST", "/venues" + id + "/(ok|dislike|rate)", true, this::rate);
        route("POST", "/opinionator/clearhistory", true, r -> {  // the viewer's ratings (like, ok, dislike) are their answers
            store.venues.values().forEach(v -> v.unrate(r.viewer.id));
            return new JsonObject();
        });
        route("POST", "/venues" + id + "/beenhere", true, r -> {
            Venue v = r.venue(r.seg(1));
            if (r.flag("beenHere", true)) {
                v.beenHereBy.add(r.viewer.id);
            } else {
                v.beenHereBy.remove(r.viewer.id);
            }
            return json("venue", r.views.venue(v, null));
        });
        route("POST", "/venues/recentinteractions/clear", true, r -> {
            r.viewer.recentClearedAt = Store.now();
            return new JsonObject();
        });
        route("POST", "/search/report", false, r -> {
            store.flags.add(new Store.Flag("search", r.required("requestId"), r.required("queryReportType"), r.viewer, Store.now()));
            return new JsonObject();
        });
        route("POST", "/venues" + id + "/flag", true, r -> flag(r, "venue", r.venue(r.seg(1)).id));
        route("GET", "/venues" + id + "/events", false, r -> json("events", group(Views.upcoming(r.venue(r.seg(1))), r.views::event)));
        route("POST", "/venues" + id + "/logspecialview", true, r -> {
            found(store.specials.get(r.required("specialId")), "special", r.param("specialId"));
            return new JsonObject();
        });
        // specials
        route("GET", "/specials/search", false, this::specialsNear);
        route("GET", "/specials" + id, false, r -> json("special", r.views.special(special(r), true)));
        route("POST", "/specials" + id + "/redeem", true, this::redeem);
        route("POST", "/specials" + id + "/flag", true, r -> flag(r, "special", special(r).id));
        route("GET", "/specials" + id + "/logPurchaseFlow", true, r -> {
            special(r);
            return json("action", r.required("action"));
        });
        route("GET", "/search/locationcontext", false, this::locationContext);
        route("GET", "/geo/geocode", false, this::geocode);
        route("GET", "/private/passive", true, r -> {
            double[] at = r.requiredCenter();
            List<Venue> near = store.venues.values().stream().filter(v -> Store.distance(at[0], at[1], v.lat, v.lng) <= 200)
                    .sorted(Comparator.comparingDouble(v -> Store.distance(at[0], at[1], v.lat, v.lng))).toList();
            boolean atVenue = !near.isEmpty() && Store.distance(at[0], at[1], near.get(0).lat, near.get(0).lng) <= 100;
            return json("venue", atVenue ? r.views.venue(near.get(0), at) : null, "sleepMinutes", atVenue ? 5 : 15,
                    "suggestedCheckin", Views.array(near, v -> r.views.venue(v, at)));
        });
        route("GET", "/venues" + id + "/photogallery", false, r -> {
            r.params.putIfAbsent("offset", r.params.getOrDefault("cursor", "0"));
            return venuePhotos(r);
        });
        route("GET", "/search/toppicks", false, this::topPicks);
        route("GET", "/search/dialpad", false, this::dialpad);
        route("GET", "/search/browsesuggestions", false, this::browseSuggestions);
        // photos
        route("POST", "/photos/add", true, this::addPhoto);
        route("POST", "/photos" + id + "/delete", true, this::deletePhoto);
        route("POST", "/photos" + id + "/flag", true, r -> flag(r, "photo", found(store.photos.get(r.seg(1)), "photo", r.seg(1)).id()));
        // tips
        route("POST", "/tips/add", true, this::addTip);
        route("GET", "/tips/stream", false, this::tipStream);
        route("GET", "/tips/activity", true, r -> json("buckets", group(List.of("following", "popular"), t -> {
            r.params.put("bucketType", t);
            return tipStream(r);
        })));
        route("GET", "/tips" + id, false, r -> json("tip", r.views.tip(r.tip(r.seg(1)), true)));
        route("GET", "/tips" + id + "/likes", false, r -> likes(r, r.tip(r.seg(1)).likedBy));
        route("POST", "/tips" + id + "/like", true, r -> like(r, r.tip(r.seg(1)).likedBy, r.tip(r.seg(1))));
        route("POST", "/tips" + id + "/save", true, r -> {  // a saved tip is an item of the viewer's saved places
            Tip t = r.tip(r.seg(1));
            r.viewer.todos.items.removeIf(i -> i.tip() == t);
            if (r.flag("set", true)) {
                r.viewer.todos.items.add(0, new ListItem(store.nextId("li"), t.venue, t, r.param("note"), r.viewer, Store.now()));
                r.viewer.todos.updatedAt = Store.now();
            }
            return json("tip", r.views.tip(t, true));
        });
        route("POST", "/tips" + id + "/delete", true, this::deleteTip);
        route("POST", "/tips" + id + "/(vote|removevote)", true, r -> {
            Tip t = r.tip(r.seg(1));
            t.likedBy.remove(r.viewer.id);
            t.downvotedBy.remove(r.viewer.id);
            if (r.seg(2).equals("vote")) {
                (r.flag("vote", true) ? t.likedBy : t.downvotedBy).add(r.viewer.id);
            }
            return new JsonObject();
        });
        route("GET", "/tips" + id + "/votes", false, r -> {
            Tip t = r.tip(r.seg(1));
            String type = r.param("voteType") == null ? "upvote" : r.param("voteType").toLowerCase(Locale.ROOT);
            return json("votes", group(store.users(type.contains("down") ? t.downvotedBy : t.likedBy), r.views::userMini));
        });
        route("GET", "/tips" + id + "/listed", false, r -> json("lists", group(store.lists.values().stream()
                .filter(l -> l.items.stream().anyMatch(i -> i.tip() == r.tip(r.seg(1)))).toList(), l -> r.views.list(l, false, 0, 0))));
        // check-ins
        route("POST", "/checkins/add", true, this::addCheckin);
        route("GET", "/checkins/recent", true, this::recentCheckins);
        route("GET", "/checkins" + id, true, r -> json("checkin", r.views.checkin(visibleCheckin(r), true)));
        route("POST", "/checkins" + id + "/delete", true, this::deleteCheckin);
        route("POST", "/checkins" + id + "/(addcomment|deletecomment)", true, this::comment);
        // lists and saves
        route("POST", "/lists/add", true, this::addList);
        route("GET", "/lists/add/autocomplete", true, r -> {  // the venue autocomplete, marking the venues already on the list
            JsonObject answer = autocomplete(r);
            TipList l = r.param("listId") == null ? null : store.lists.get(r.param("listId"));
            for (JsonElement g : answer.getAsJsonArray("groups")) {
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("items")) {
                    String venueId = i.getAsJsonObject().getAsJsonObject("object").get("id").getAsString();
                    i.getAsJsonObject().addProperty("isOnList", l != null && l.items.stream().anyMatch(x -> x.place() != null && x.place().id.equals(venueId)));
                }
            }
            return answer;
        });
        route("GET", "/lists/search", false, r -> {  // lists named like the query: the viewer's own and followed ones, then the others
            String q = r.required("query").toLowerCase(Locale.ROOT);
            List<TipList> found = store.lists.values().stream().filter(l -> l.type.equals("created") && l.name.toLowerCase(Locale.ROOT).contains(q)).toList();
            Function<TipList, Boolean> mine = l -> r.viewer != null && (l.owner == r.viewer || l.followers.contains(r.viewer.id));
            return json("sections", Views.array(List.of(true, false).stream().filter(m -> found.stream().anyMatch(l -> mine.apply(l) == m)).toList(),
                    m -> json("title", json("text", m ? "Your lists" : "More lists"), "lists",
                            Views.array(found.stream().filter(l -> mine.apply(l) == m).toList(), l -> r.views.list(l, false, 0, 0)))));
        });
        route("GET", "/lists" + list, false, r -> json("list", r.views.list(r.list(r.seg(1)), true,
                r.count("offset", 0, 100000), r.count("limit", 200, 500))));
        route("POST", "/lists" + list + "/additem", true, this::addListItem);
        route("POST", "/lists" + list + "/deleteitem", true, this::deleteListItem);
        route("POST", "/lists" + list + "/(follow|unfollow)", true, this::followList);
        route("POST", "/lists" + list + "/delete", true, r -> {
            TipList l = r.list(r.seg(1));
            check(l.owner == r.viewer && l.type.equals("created"), 403, "not_authorized", "You can't delete this list");
            store.lists.remove(l.id);
            return new JsonObject();
        });
        route("GET", "/lists" + list + "/followers", false, r -> json("followers", group(store.users(r.list(r.seg(1)).followers), r.views::userMini)));
        // sharing a check-in, venue, tip or list with people or other networks
        route("POST", "/(checkins|venues|tips|lists)" + id + "/share", true, this::share);
        // users
        route("POST", "/users/self/update", true, this::updateSelf);
        route("POST", "/users/search", true, this::usersSearch);
        // the viewer's contacts found through Instagram: the other users who linked an Instagram account
        route("GET", "/users/self/instagramfriends", true, r -> json("results", Views.array(store.users.values().stream()
                .filter(u -> u != r.viewer && u.instagram != null).toList(), u -> json("user", r.views.userMini(u)))));
        route("GET", "/users/requests", true, r -> json("requests", group(store.users(r.viewer.incomingRequests), r.views::userMini)));
        route("GET", "/users" + id, true, r -> json("user", r.views.userFull(r.user(1))));
        route("GET", "/users" + id + "/checkins", true, this::checkinHistory);
        route("GET", "/users" + id + "/historysearch", true, r -> {  // the newer history: the same, with its count
            JsonObject history = checkinHistory(r);
            history.addProperty("totalCheckinCount", r.viewer.checkins.size());
            // the history search reads the answer as recent venues: their items, kept to the venueIds asked for
            List<String> venueIds = r.param("venueIds") == null ? List.of() : List.of(r.param("venueIds").split(","));
            JsonArray items = new JsonArray();
            for (JsonElement item : recentVenues(r).getAsJsonArray("items")) {
                if (venueIds.isEmpty() || venueIds.contains(item.getAsJsonObject().getAsJsonObject("venue").get("id").getAsString())) {
                    items.add(item);
                }
            }
            history.add("items", items);
            return history;
        });
        route("GET", "/users" + id + "/tips", true, r -> tips(r, store.tipsBy(r.user(1)), true));
        route("GET", "/users" + id + "/photos", true, this::userPhotos);
        route("GET", "/users" + id + "/lists", true, this::userLists);
        route("GET", "/users" + id + "/expertisesummary", true, this::expertise);
        route("GET", "/users" + id + "/photos", true, r -> {
            List<Photo> all = Views.newestFirst(store.photos.values().stream().filter(p -> p.user() == r.user(1)
                    && (p.isPublic() || p.user() == r.viewer) && !store.flaggedBy(r.viewer, p)).toList(), Photo::createdAt);
            return json("photos", group(all.size(), page(all, r.count("offset", 0, 100000), r.count("limit", 30, 200)),
                    p -> r.views.photo(p, true)), "totalCount", all.size());
        });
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
        // the location SDK's trail: trail = one "time,lat,lng,accuracy" point per line; the points taken so far
        route("POST", "/pilgrim/trails", false, this::trails);
        route("GET", "/pilgrim/trails/received", false, r -> json("trail", Views.array(store.trail, p -> json("time", (long) p[0], "lat", p[1], "lng", p[2], "accuracy", p[3]))));
        // the location SDK: where the device is now, and the visits it saw
        route("POST", "/pilgrim/search", false, r -> visitGuess(r, r.center(), null));
        route("POST", "/visits/add", false, this::addVisit);
        // unified logging: events = comma-separated Base64 events
        route("POST", "/private/log", false, r -> {
            List<String> events = Arrays.stream(r.required("events").split(",")).filter(e -> !e.isBlank()).toList();
            store.loggedEvents.addAll(events);
            return json("received", events.size(), "total", store.loggedEvents.size());
        });
        // radar: the device's location report
        route("POST", "/radar/update", true, this::radarUpdate);
        // radar: venues near ll worth a message
        route("GET", "/radar/messages", false, this::radarMessages);
        route("GET", "/venues" + id + "/highlights", true, this::venueHighlights);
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
        return json("access_token", store.issueToken(u), "user", r.viewsFor(u).userMini(u), "username", r.param("username"));
    }

    /** Email login through the multi-factor endpoint; every device is trusted, so the token comes back at once. */
    private JsonObject emailLogin(Req r) {
        User u = checkPassword(r);
        return json("user", r.viewsFor(u).userMini(u), "flowId", store.nextId("flow"),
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
        return json("user", r.viewsFor(u).userFull(u), "settings", settings(u),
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
        JsonObject user = r.viewsFor(u).userFull(u);
        user.addProperty("isAnonymous", true);
        return json("user", user, "settings", settings(u), "accessToken", token, "access_token", token, "oauth_token", token);
    }

    /** Each category's one section: its header, then {setting, description} rows (the name is the setting). */
    private static final Map<String, String[][]> SETTING_SECTIONS = Map.of(
            "notifications", new String[][]{{"Notifications"},
                    {"receivePings", "When a friend checks in nearby"},
                    {"receiveCommentPings", "When someone comments on your check-ins"},
                    {"recentVenues", "Ask me to rate places I have been to"}},
            "language", new String[][]{{"Language"},
                    {"localLanguage", "Show places in the language of where they are"}});

    /** A category's section with the viewer's values; a setting never set counts as on. */
    private static JsonObject settingSections(User u, String[][] rows) {
        List<String[]> settings = Arrays.asList(rows).subList(1, rows.length);
        JsonObject section = json("header", rows[0][0], "settings", group(settings, row -> json("id", row[0],
                "name", row[0], "description", row[1], "value", !Boolean.FALSE.equals(u.settings.get(row[0])))));
        return json("sections", group(List.of(section), o -> o));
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

    private JsonObject setSetting(Req r, String name) {
        String value = r.required("value").toLowerCase(Locale.ROOT);
        r.viewer.settings.put(name, value.matches("true|1|on") ? Boolean.TRUE : value.matches("false|0|off") ? Boolean.FALSE : r.param("value"));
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
     * from initialOffset (the watch's name) or offset (the phone's), at most limit.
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
        for (Venue v : page(all, r.count("initialOffset", r.count("offset", 0, 1000), 1000), r.count("limit", 30, 50))) {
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
            if (r.param("types") != null && r.param("types").contains("venues")) {
                // the older search screen asks for its places as a plain venue group
                groups.add(json("type", "venues", "items", Views.array(page(hits, 0, r.count("limit", 5, 50)), v -> r.views.venue(v, center))));
            } else {
                groups.add(json("type", "unified", "name", "Places", "count", items.size(), "items", items));
            }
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
        List<Venue> duplicates = likelyDuplicates(name, at);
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

    /** Venues within 500 m whose name holds the given name or is held in it. */
    private List<Venue> likelyDuplicates(String name, double[] at) {
        String lower = name.toLowerCase(Locale.ROOT);
        return store.venues.values().stream()
                .filter(v -> Store.distance(at[0], at[1], v.lat, v.lng) <= 500)
                .filter(v -> v.name.toLowerCase(Locale.ROOT).contains(lower) || lower.contains(v.name.toLowerCase(Locale.ROOT)))
                .toList();
    }

    /**
     * What the add flow offers for a venue named name at ll: the name with each word capitalised, its likely
     * duplicates (as addVenue finds them), the categories (without subcategories) whose name shares a word with
     * it, else those of the five nearest venues, and the questions to ask: category, then private. The data
     * set has no chains or parent venues, so none are suggested.
     */
    private JsonObject addVenueSuggestions(Req r) {
        String name = r.required("name").trim();
        double[] at = r.requiredCenter();
        Set<String> words = Set.of(name.toLowerCase(Locale.ROOT).split("\\W+"));
        List<Category> leaves = store.categories.values().stream().filter(c -> c.children.isEmpty()).toList();
        List<Category> categories = leaves.stream().filter(c -> Arrays.stream((c.name + " " + c.pluralName)
                .toLowerCase(Locale.ROOT).split("\\W+")).anyMatch(words::contains)).toList();
        if (categories.isEmpty()) {
            categories = store.venues.values().stream()
                    .sorted(Comparator.comparingDouble(v -> Store.distance(at[0], at[1], v.lat, v.lng)))
                    .map(v -> v.category).distinct().limit(5).toList();
        }
        StringBuilder capitalized = new StringBuilder();
        for (String word : name.split(" ")) {
            capitalized.append(capitalized.length() > 0 ? " " : "")
                    .append(word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
        }
        JsonArray screens = new JsonArray();
        screens.add("category");
        screens.add("private");
        return json("capitalizedName", capitalized.toString(),
                "categories", Views.array(categories, c -> r.views.category(c, false)),
                "chains", new JsonArray(), "supervenues", new JsonArray(),
                "duplicates", Views.array(likelyDuplicates(name, at), v -> r.views.venue(v, at)),
                "orderOfScreens", screens);
    }

    /**
     * The signed-in user's visits, latest first, as {venue, checkin} items: one per venue when ignoreDuplicates
     * is true, only visits before "before" (epoch seconds) when given, at most limit; with the count of all the
     * visits not cleared, none of them unconfirmed (every visit the stand-in keeps is a check-in).
     */
    private JsonObject recentVenues(Req r) {
        double before = r.number("before", Double.MAX_VALUE);
        boolean oncePerVenue = r.flag("ignoreDuplicates", false);
        int limit = r.count("limit", 20, 100);
        Set<Venue> seen = new HashSet<>();
        JsonArray items = new JsonArray();
        for (Checkin c : Views.newestFirst(r.viewer.checkins, Checkin::createdAt)) {
            if (items.size() < limit && c.createdAt() < before && c.createdAt() >= r.viewer.recentClearedAt
                    && (!oncePerVenue || seen.add(c.venue()))) {
                items.add(json("venue", r.views.venue(c.venue(), r.center()), "checkin", r.views.checkin(c, false)));
            }
        }
        long total = r.viewer.checkins.stream().filter(c -> c.createdAt() >= r.viewer.recentClearedAt).count();
        return json("items", items, "totalVisitsCount", total, "unconfirmedVisitsCount", 0);
    }

    /** The venue's photos; group=checkin keeps those added to check-ins, group=venue the others. */
    private JsonObject venuePhotos(Req r) {
        String kind = r.param("group");
        List<Photo> all = r.views.photosOf(r.venue(r.seg(1))).stream()
                .filter(p -> kind == null || !kind.matches("checkin|venue") || kind.equals("checkin") == (p.checkinId() != null)).toList();
        return json("photos", group(all.size(), page(all, r.count("offset", 0, 100000), r.count("limit", 30, 200)),
                p -> r.views.photo(p, false)), "totalCount", all.size());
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

    private Special special(Req r) {
        Special sp = found(store.specials.get(r.seg(1)), "special", r.seg(1));
        check(r.param("venueId") == null || r.param("venueId").equals(sp.venue.id), 400, "param_error",
                "Special " + sp.id + " is not at venue " + r.param("venueId"));
        return sp;
    }

    /** The specials of venues within radius (default 5 km) of ll, nearest first. */
    private JsonObject specialsNear(Req r) {
        double[] at = r.requiredCenter();
        double radius = r.number("radius", 5000);
        List<Special> near = store.specials.values().stream().filter(sp -> Store.distance(at[0], at[1], sp.venue.lat, sp.venue.lng) <= radius)
                .sorted(Comparator.comparingDouble(sp -> Store.distance(at[0], at[1], sp.venue.lat, sp.venue.lng))).toList();
        return json("specials", group(near, sp -> r.views.special(sp, true)));
    }

    /** Redeems an unlocked special once; it is "taken" for the viewer from then on. */
    private JsonObject redeem(Req r) {
        Special sp = special(r);
        JsonObject now = r.views.special(sp, true);
        check(now.get("unlocked").getAsBoolean(), 400, "param_error", "Special " + sp.id + " is still locked");
        check(sp.redeemedBy.add(r.viewer.id), 400, "param_error", "Special " + sp.id + " was already redeemed");
        return json("special", r.views.special(sp, true));
    }

    /**
     * A proposed edit, applied at once: name, address, city, state, zip, phone, url, venuell ("lat,lng") and
     * setCategoryIds (the first known id becomes the category). Blank values leave a field as it is.
     */
    private JsonObject proposeEdit(Req r) {
        Venue v = r.venue(r.seg(1));
        v.name = r.param("name") != null ? r.param("name") : v.name;
        v.address = r.param("address") != null ? r.param("address") : v.address;
        v.city = r.param("city") != null ? r.param("city") : v.city;
        v.state = r.param("state") != null ? r.param("state") : v.state;
        v.postalCode = r.param("zip") != null ? r.param("zip") : v.postalCode;
        v.phone = r.param("phone") != null ? r.param("phone") : v.phone;
        v.url = r.param("url") != null ? r.param("url") : v.url;
        if (r.param("venuell") != null) {
            String[] ll = r.param("venuell").split(",");
            try {
                v.lat = Double.parseDouble(ll[0].trim());
                v.lng = Double.parseDouble(ll[1].trim());
            } catch (RuntimeException e) {
                throw new ApiError(400, "param_error", "Parameter venuell must be \"lat,lng\"");
            }
        }
        for (String c : r.param("setCategoryIds") == null ? new String[0] : r.param("setCategoryIds").split(",")) {
            if (store.categories.containsKey(c.trim())) {
                v.category = store.categories.get(c.trim());
                break;
            }
        }
        return new JsonObject();
    }

    /**
     * Keeps the viewer's report of a problem with a venue or photo. A venue flagged "closed" shows as closed and
     * "not_closed" reopens it; a photo the viewer flagged is left out of what they see.
     */
    private JsonObject flag(Req r, String kind, String id) {
        String problem = r.required("problem");
        store.flags.add(new Store.Flag(kind, id, problem, r.viewer, Store.now()));
        if (kind.equals("venue") && problem.matches("closed|not_closed")) {
            store.venues.get(id).closed = problem.equals("closed");
        }
        return new JsonObject();
    }

    /** Venues within 10 km of ll (or of the city named by geoId), the best rated first, as top picks of type venue. */
    private JsonObject topPicks(Req r) {
        String geo = r.param("geoId");
        double[] center = geo == null ? r.requiredCenter() : CITIES.entrySet().stream()
                .filter(c -> c.getKey().replace(" ", "").equalsIgnoreCase(geo)).map(Map.Entry::getValue).findFirst()
                .orElseThrow(() -> new ApiError(404, "not_found", "No geo with id " + geo));
        List<Venue> near = new ArrayList<>(find(r, center, null).stream()
                .filter(v -> Store.distance(center[0], center[1], v.lat, v.lng) <= 10000).toList());
        near.sort(Comparator.comparingDouble((Venue v) -> -v.rating));
        String requestId = Long.toHexString(ThreadLocalRandom.current().nextLong());
        JsonArray results = Views.array(page(near, 0, r.count("limit", 10, 50)), v -> json("type", "venue",
                "venue", r.views.venue(v, center), "requestId", requestId, "resultId", "tp-" + v.id));
        String city = CITIES.entrySet().stream().filter(c -> Store.distance(center[0], center[1], c.getValue()[0], c.getValue()[1]) < 50000)
                .map(Map.Entry::getKey).findFirst().orElse(null);
        JsonObject picks = json("header", city == null ? "Top picks nearby" : "Top picks in " + city, "results", results,
                "footers", new JsonArray());
        return geo == null ? picks : json("topPicks", picks);
    }

    /**
     * The older home screen's browse suggestions: one result for the asked intent whose sections are the top-level
     * categories with venues within 30 km of ll, each listing its nearest venues (at most limit) and filtering its
     * full results by the category's intent.
     */
    private JsonObject browseSuggestions(Req r) {
        double[] center = r.requiredCenter();
        List<Venue> near = find(r, center, null).stream().filter(v -> Store.distance(center[0], center[1], v.lat, v.lng) <= 30000).toList();
        JsonArray sections = new JsonArray();
        for (Category c : store.categories.values()) {
            List<Venue> in = near.stream().filter(v -> v.category.isWithin(c.id)).toList();
            if (c.parent == null && !in.isEmpty()) {
                sections.add(json("id", "s-" + c.id, "displayType", "venues", "annotatedGroupName", json("text", c.pluralName),
                        "activeFilters", json("intent", json("id", c.icon, "value", c.pluralName)), "totalResults", in.size(), "results", Views.array(page(in, 0, r.count("limit", 12, 50)), v -> json("venue", r.views.venue(v, center)))));
            }
        }
        String intent = r.param("intent") == null ? "inspiration" : r.param("intent");
        JsonArray results = new JsonArray();
        results.add(json("intent", json("id", intent, "value", intent), "suggestions", sections));
        return json("results", results);
    }

    /**
     * The home screen's quick searches: Top Picks, then one per top-level category with venues within 30 km of ll
     * (every one without ll), whose intent the recommendations call filters by.
     */
    private JsonObject dialpad(Req r) {
        double[] center = r.center();
        Map<String, String> icons = Map.of("food", "Food", "nightlife", "Nightlife", "outdoors", "ThingsToDo");
        JsonArray pad = new JsonArray();
        pad.add(json("name", "Top Picks", "icon", "TopPicks", "filters", json("intent", json("id", "toppicks", "value", "Top Picks"))));
        for (Category c : store.categories.values()) {
            boolean near = store.venues.values().stream().anyMatch(v -> v.category.isWithin(c.id)
                    && (center == null || Store.distance(center[0], center[1], v.lat, v.lng) <= 30000));
            if (c.parent == null && near) {
                pad.add(json("name", c.pluralName, "icon", icons.getOrDefault(c.icon, c.name),
                        "iconImage", r.views.category(c, false).get("icon"),
                        "filters", json("intent", json("id", c.icon, "value", c.pluralName))));
            }
        }
        return json("dialpad", pad);
    }

    /**
     * The token a device keeps until it signs up, and whether the device is in the EU (London's venues are;
     * the location comes from ll when sent).
     */
    private JsonObject presignup(Req r) {
        String token = "ps-" + Long.toHexString(ThreadLocalRandom.current().nextLong());
        store.preSignupTokens.add(token);
        return json("preSignupToken", token, "experiments", new JsonArray(), "isInEU", isInEu(r.center()));
    }

    /**
     * Adds the uploaded photo ("photo" part) to the venue of venueId, the tip of tipId or the check-in of checkinId
     * (the last two only by their author); public=0 keeps it to its owner. Its size is read from the image.
     */
    private JsonObject addPhoto(Req r) {
        String bytes = r.params.get("photo");
        check(bytes != null && !bytes.isEmpty(), 400, "param_error", "Missing photo");
        Tip tip = r.param("tipId") == null ? null : r.tip(r.param("tipId"));
        Checkin checkin = r.param("checkinId") == null ? null : found(store.checkins.get(r.param("checkinId")), "checkin", r.param("checkinId"));
        check(tip == null || tip.user == r.viewer, 403, "not_authorized", "You can't add a photo to this tip");
        check(checkin == null || checkin.user() == r.viewer, 403, "not_authorized", "You can't add a photo to this check-in");
        Venue v = tip != null ? tip.venue : checkin != null ? checkin.venue() : r.venue(r.required("venueId"));
        int w = 800, h = 600;
        try {
            java.awt.image.BufferedImage img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes.getBytes(StandardCharsets.ISO_8859_1)));
            if (img != null) {
                w = img.getWidth();
                h = img.getHeight();
            }
        } catch (java.io.IOException e) {
            // not an image the JDK reads: the default size stands
        }
        Photo p = new Photo(store.nextId("pho"), r.viewer, v, tip, checkin == null ? null : checkin.id(),
                r.flag("public", true), w, h, Store.now());
        store.photos.put(p.id(), p);
        v.photos.add(0, p);
        if (tip != null) {
            tip.photo = p;
        }
        return json("photo", r.views.photo(p, true));
    }

    /** Follows or unfollows someone else's list; a new follower is told to the list's owner. */
    private JsonObject followList(Req r) {
        TipList l = r.list(r.seg(1));
        check(l.owner != r.viewer, 400, "param_error", "You can't follow your own list");
        if (r.seg(2).equals("unfollow")) {
            l.followers.remove(r.viewer.id);
        } else if (l.followers.add(r.viewer.id)) {
            store.notify(l.owner, r.viewer, r.viewer.fullName() + " is following your list " + l.name + ".", l);
        }
        return json("list", r.views.list(l, true, 0, 200));
    }

    /**
     * Shares a check-in, venue, tip or list: the users of userIds and those whose email is among emails get it in
     * their tray; the answer holds the texts for the other networks, with the message in front.
     */
    private JsonObject share(Req r) {
        String kind = r.seg(1), id = r.seg(2);
        Object target = switch (kind) {
            case "checkins" -> found(store.checkins.get(id), "checkin", id).venue();
            case "venues" -> r.venue(id);
            case "tips" -> r.tip(id);
            default -> r.list(id);
        };
        String name = target instanceof Venue v ? v.name : target instanceof Tip t ? "a tip at " + t.venue.name : ((TipList) target).name;
        String url = host + "/" + kind + "/" + id;
        Set<User> to = new LinkedHashSet<>();
        for (String uid : r.param("userIds") == null ? new String[0] : r.param("userIds").split(",")) {
            to.add(found(store.users.get(uid.trim()), "user", uid.trim()));
        }
        for (String email : r.param("emails") == null ? new String[0] : r.param("emails").split(",")) {
            store.users.values().stream().filter(u -> email.trim().equalsIgnoreCase(u.email)).forEach(to::add);
        }
        to.forEach(u -> store.notify(u, r.viewer, r.viewer.fullName() + " shared " + name + " with you.", target));
        String note = r.param("message") == null ? "" : r.param("message") + " ";
        String text = note + (kind.equals("checkins") ? "I'm at " + name : name) + " " + url;
        return json("messages", json("facebook", text, "twitter", text, "sms", text,
                "emailSubject", r.viewer.fullName() + " shared " + name, "emailBody", text), "sharedWith", to.size());
    }

    /** The user of path group 1, who must be the signed-in user ("self" or their id). */
    private User ownUser(Req r) {
        User u = r.user(1);
        check(u == r.viewer, 403, "not_authorized", "You can only see and change your own settings");
        return u;
    }

    /** Within about 1000 km of London. */
    private static boolean isInEu(double[] at) {
        return at != null && Store.distance(at[0], at[1], CITIES.get("London")[0], CITIES.get("London")[1]) < 1000000;
    }

    /** The city (of the data set) within 50 km of {@code at}, or null. */
    private static String cityAt(double[] at) {
        return at == null ? null : CITIES.entrySet().stream()
                .filter(c -> Store.distance(at[0], at[1], c.getValue()[0], c.getValue()[1]) < 50000).map(Map.Entry::getKey)
                .findFirst().orElse(null);
    }

    /**
     * Where the device is: the city around ll as the current location (its geo id is the name without spaces, as
     * top picks take it) and the venue within 50 m as the current venue.
     */
    private JsonObject locationContext(Req r) {
        double[] at = r.requiredCenter();
        String city = cityAt(at);
        JsonObject current = city == null ? null : cityLocation(city);
        Venue here = store.venues.values().stream().filter(v -> Store.distance(at[0], at[1], v.lat, v.lng) <= 50)
                .min(Comparator.comparingDouble(v -> Store.distance(at[0], at[1], v.lat, v.lng))).orElse(null);
        JsonObject venue = here == null ? null : json("venueId", here.id, "venueName", here.name,
                "latlng", json("lat", here.lat, "lng", here.lng), "category", r.views.category(here.category, false));
        return json("context", json("searchLocationType", city == null ? "nearby" : "city", "currentLocation", current,
                "currentVenue", venue, "relatedNeighborhoods", new JsonArray()),
                "filtersInfo", json("currency", city == null ? "$" : city.equals("London") ? "£" : city.equals("Tokyo") ? "¥" : "$",
                        "hiddenFilters", new JsonArray()));
    }

    /** A city of the data set as a geocoded place: its name and centre (its geo id is the name without spaces). */
    private static JsonObject cityLocation(String city) {
        return json("text", city, "feature", json("id", city.replace(" ", ""),
                "longId", city.replace(" ", ""), "name", city, "displayName", city,
                "countryCode", city.equals("London") ? "GB" : city.equals("Tokyo") ? "JP" : "US",
                "geometry", json("center", json("lat", CITIES.get(city)[0], "lng", CITIES.get(city)[1]))));
    }

    /**
     * The places a typed query may name: the data set's cities whose name starts with it (or that it starts with,
     * as "London, UK"), the nearest to ll first, at most maxInterpretations: {"geocode": {"interpretations"}}.
     */
    private JsonObject geocode(Req r) {
        String q = r.required("query").trim().toLowerCase(Locale.ROOT);
        double[] at = r.center();
        List<String> cities = CITIES.keySet().stream()
                .filter(c -> c.toLowerCase(Locale.ROOT).startsWith(q) || q.startsWith(c.toLowerCase(Locale.ROOT)))
                .sorted(Comparator.comparingDouble(c -> at == null ? 0 : Store.distance(at[0], at[1], CITIES.get(c)[0], CITIES.get(c)[1])))
                .limit(r.count("maxInterpretations", 5, 10)).toList();
        return json("geocode", json("interpretations", group(cities, Endpoints::cityLocation)));
    }

    /**
     * People the signed-in user might follow: those they don't follow yet, most friends in common first, at most
     * limit from offset.
     */
    private JsonObject followSuggestions(Req r) {
        Set<String> mine = new HashSet<>(store.friendsOf(r.viewer).stream().map(u -> u.id).toList());
        List<User> others = new ArrayList<>(store.users.values().stream()
                .filter(u -> u != r.viewer && !r.viewer.following.contains(u.id) && u.firstName != null).toList());
        Function<User, Long> common = u -> store.friendsOf(u).stream().filter(f -> mine.contains(f.id)).count();
        others.sort(Comparator.comparing((User u) -> -common.apply(u)).thenComparing(u -> u.id));
        return json("items", Views.array(page(others, r.count("offset", 0, 1000), r.count("limit", 20, 100)),
                u -> json("user", r.views.userMini(u), "suggestionType", common.apply(u) > 0 ? "mutualFriends" : "popular")));
    }

    /**
     * A user's expertise: one entry a top-level category they checked in at, scored by those check-ins, a level
     * every 3 of them, with the tips they left there.
     */
    private JsonObject expertise(Req r) {
        User u = r.user(1);
        Map<Category, Long> score = new LinkedHashMap<>();
        for (Checkin c : u.checkins) {
            Category top = c.venue().category;
            while (top.parent != null) {
                top = top.parent;
            }
            score.merge(top, 1L, Long::sum);
        }
        List<Category> ranked = new ArrayList<>(score.keySet());
        ranked.sort(Comparator.comparing((Category c) -> -score.get(c)));
        return json("name", "Expertise", "status", ranked.isEmpty() ? "none" : "active", "expertise", group(ranked, c -> {
            long n = score.get(c);
            long tips = store.tipsBy(u).stream().filter(t -> t.venue.category.isWithin(c.id)).count();
            return json("type", "category", "displayName", c.name, "summaryName", c.pluralName, "subjectId", c.id,
                    "score", n, "level", 1 + n / 3, "targetScore", 3 * (1 + n / 3), "tipCount", tips,
                    "displayIcon", r.views.category(c, false).get("icon"));
        }));
    }

    private void forgetDevice(User u, String uniqueDevice) {
        if (uniqueDevice != null) {
            primaryDevices.remove(u.id, uniqueDevice);
        }
    }

    /**
     * A new password: signed in, with the current one (an account without a password needs none); or from a reset
     * link, with its uid and token. mobileLogout=1 and a reset sign out every other session. Answers the user and a
     * new token.
     */
    private JsonObject changePassword(Req r) {
        String newPassword = r.required("newPassword");
        check(newPassword.length() >= 6, 400, "param_error", "Password must be at least 6 characters");
        boolean reset = r.param("uid") != null;
        User u = reset ? found(store.users.get(r.param("uid")), "user", r.param("uid")) : r.viewer;
        check(u != null, 401, "invalid_auth", "Missing access credentials: pass oauth_token.");
        if (reset) {
            check(r.required("token").equals(store.resetTokens.remove(u.id)), 400, "invalid_token", "The reset link is invalid or expired");
        } else {
            check(u.password == null || u.password.equals(r.param("password")), 400, "param_error", "The current password is wrong");
        }
        u.password = newPassword;
        if (reset || r.flag("mobileLogout", false)) {
            store.tokens.values().removeIf(u.id::equals);
        }
        String token = store.issueToken(u);
        return json("user", r.viewsFor(u).userFull(u), "access_token", token);
    }

    /** ok or dislike rates the venue (one rating a user, like included); rate with a blank value clears it. */
    private JsonObject rate(Req r) {
        Venue v = r.venue(r.seg(1));
        v.unrate(r.viewer.id);
        if (!r.seg(2).equals("rate")) {
            (r.seg(2).equals("ok") ? v.okBy : v.dislikedBy).add(r.viewer.id);
        }
        return new JsonObject();
    }

    /** Removes the viewer's own tip, with the list entries that hold it. */
    private JsonObject deleteTip(Req r) {
        Tip t = r.tip(r.seg(1));
        check(t.user == r.viewer, 403, "not_authorized", "You can't delete this tip");
        store.tips.remove(t.id);
        t.venue.tips.remove(t);
        store.lists.values().forEach(l -> l.items.removeIf(i -> i.tip() == t));
        return new JsonObject();
    }

    private JsonObject deletePhoto(Req r) {
        Photo p = found(store.photos.get(r.seg(1)), "photo", r.seg(1));
        check(p.user() == r.viewer, 403, "not_authorized", "You can't delete this photo");
        store.photos.remove(p.id());
        p.venue().photos.remove(p);
        if (p.tip() != null && p.tip().photo == p) {
            p.tip().photo = null;
        }
        return new JsonObject();
    }

    /** A check-in; a private one only for its author. */
    private Checkin visibleCheckin(Req r) {
        Checkin c = found(store.checkins.get(r.seg(1)), "checkin", r.seg(1));
        check(!c.isPrivate() || c.user() == r.viewer, 403, "not_authorized", "This check-in is private");
        return c;
    }

    private JsonObject deleteCheckin(Req r) {
        Checkin c = visibleCheckin(r);
        check(c.user() == r.viewer, 403, "not_authorized", "You can't delete this check-in");
        store.checkins.remove(c.id());
        c.user().checkins.remove(c);
        c.venue().checkinsCount--;
        store.comments.remove(c.id());
        return new JsonObject();
    }

    /**
     * addcomment (text) answers the new comment and tells the check-in's author; deletecomment (commentId, by the
     * comment's or the check-in's author) answers the check-in.
     */
    private JsonObject comment(Req r) {
        Checkin c = visibleCheckin(r);
        List<Store.Comment> comments = store.comments.computeIfAbsent(c.id(), k -> new ArrayList<>());
        if (r.seg(2).equals("addcomment")) {
            String text = r.required("text");
            check(text.length() <= 200, 400, "param_error", "Comment text is longer than 200 characters");
            Store.Comment added = new Store.Comment(store.nextId("cmt"), r.viewer, text, Store.now());
            comments.add(added);
            store.notify(c.user(), r.viewer, r.viewer.fullName() + " commented on your check-in at " + c.venue().name + ".", c.venue());
            return json("comment", r.views.comment(added));
        }
        Store.Comment gone = found(comments.stream().filter(x -> x.id().equals(r.param("commentId"))).findFirst().orElse(null),
                "comment", r.param("commentId"));
        check(gone.user() == r.viewer || c.user() == r.viewer, 403, "not_authorized", "You can't delete this comment");
        comments.remove(gone);
        return json("checkin", r.views.checkin(c, true));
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

    /**
     * A venue's radar update: its highlights notify about the venue's most liked tip, say why, and ask
     * whether the place is right (options "yes" and "no").
     */
    private JsonObject venueHighlights(Req r) {
        Venue v = r.venue(r.seg(1));
        Tip top = v.tips.stream().max(Comparator.comparingInt((Tip t) -> t.likedBy.size())).orElse(null);
        check(top != null, 404, "not_found", "No highlights for " + v.id);
        JsonObject option = json("text", "Yes", "element", "yes", "after", "Thanks!");
        return json("pilgrimSessionId", "ps-" + r.viewer.id, "highlights", json("requestId", "hl-" + v.id,
                "venue", r.views.venue(v, r.center()),
                "sections", Views.array(List.of(json("sectionType", "tip", "forNotification", true,
                        "referralId", v.id, "tip", r.views.tip(top, false))), x -> x),
                "justification", json("text", "You're at " + v.name),
                "feedback", json("prompt", "Are you at " + v.name + "?", "options", Views.array(List.of(option,
                        json("text", "No", "element", "no", "after", "Thanks, we'll fix it.")), x -> x))));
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
            return json("lists", r.views.userLists(u, true));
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
        // some callers read each result as a user, others as a follow entry around the user: each result is both
        Function<User, JsonElement> result = u -> {
            JsonObject o = r.views.userMini(u);
            o.add("user", r.views.userMini(u));
            o.addProperty("suggestionType", any != null ? "search" : "contact");
            return o;
        };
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

    /** Stores the posted trail points: {"received": points, "total": points taken so far}. */
    private JsonObject trails(Req r) {
        List<double[]> points = new ArrayList<>();
        for (String line : r.required("trail").split("\n")) {
            String[] f = line.split(",");
            check(f.length == 4 && Arrays.stream(f).allMatch(v -> v.matches("-?\\d+(\\.\\d+)?(E-?\\d+)?")),
                    400, "param_error", "Each trail point must be time,lat,lng,accuracy");
            points.add(Arrays.stream(f).mapToDouble(Double::parseDouble).toArray());
        }
        store.trail.addAll(points);
        return json("received", points.size(), "total", store.trail.size());
    }

    /**
     * Where the device is: the nearest venue within 100 m of {@code at} (or the venue given), with a confidence
     * from its distance (high within 30 m), and the other venues within 100 m.
     */
    private JsonObject visitGuess(Req r, double[] at, Venue given) {
        check(at != null || given != null, 400, "param_error", "Must provide parameter ll");
        List<Venue> near = at == null ? List.of() : store.venues.values().stream()
                .filter(v -> Store.distance(at[0], at[1], v.lat, v.lng) <= 100)
                .sorted(Comparator.comparingDouble(v -> Store.distance(at[0], at[1], v.lat, v.lng))).toList();
        Venue v = given != null ? given : near.isEmpty() ? null : near.get(0);
        String confidence = given != null ? "high" : v == null ? "none" : Store.distance(at[0], at[1], v.lat, v.lng) <= 30 ? "high" : "medium";
        return json("venue", v == null ? null : r.views.venue(v, at), "confidence", confidence,
                "otherPossibleVenues", Views.array(near.stream().filter(x -> x != v).toList(), x -> r.views.venue(x, at)));
    }

    /** Keeps a visit (at venueId, or where visitLl or ll points); the answer names the venue and a visit id. */
    private JsonObject addVisit(Req r) {
        String visitLl = r.param("visitLl");
        Map<String, String> at = new HashMap<>(r.params);
        if (visitLl != null) {
            at.put("ll", visitLl);
        }
        Req where = new Req(r.m, at, r.viewer, r.token, r.oldClient);
        JsonObject o = visitGuess(r, where.center(), r.param("venueId") == null ? null : r.venue(r.param("venueId")));
        Venue v = o.has("venue") ? store.venues.get(o.getAsJsonObject("venue").get("id").getAsString()) : null;
        Store.Visit visit = new Store.Visit(store.nextId("vis"), r.viewer, v, r.param("type"), o.get("confidence").getAsString(),
                (long) r.number("arrival", Store.now()));
        store.visits.add(visit);
        o.addProperty("visitId", visit.id());
        return o;
    }

    /**
     * The device's location report: the next report is asked for in 15 minutes (5 while the device stays within
     * 200 m of a venue), the device's primary flag, the marker of the venues near it (see radar messages) and, with
     * venues near, the highlights the here screen shows.
     */
    private JsonObject radarUpdate(Req r) {
        double[] at = r.center();
        check(at != null, 400, "param_error", "Must provide parameter ll");
        List<Venue> near = store.venues.values().stream().filter(v -> Store.distance(at[0], at[1], v.lat, v.lng) <= 1000)
                .sorted(Comparator.comparingDouble(v -> Store.distance(at[0], at[1], v.lat, v.lng))).toList();
        boolean atVenue = !near.isEmpty() && Store.distance(at[0], at[1], near.get(0).lat, near.get(0).lng) <= 200;
        String primary = primaryDevices.get(r.viewer.id);
        String marker = "rm-" + Integer.toHexString(page(near, 0, 10).stream().map(v -> v.id).toList().hashCode());
        JsonObject answer = json("sleep", atVenue ? 300 : 900, "shutdown", false, "primaryDevice", primary == null || r.param("uniqueDevice") == null || primary.equals(r.param("uniqueDevice")),
                "requestMarker", marker, "pilgrimSessionId", "ps-" + r.viewer.id);
        if (!near.isEmpty()) {
            // highlights: the venue the device is at (or the likelyVenueId asked for) with its most liked tip, the other venues near as alternates
            Venue likely = r.param("likelyVenueId") != null ? r.venue(r.param("likelyVenueId")) : atVenue ? near.get(0) : null;
            Tip top = likely == null ? null : likely.tips.stream().max(Comparator.comparingInt((Tip t) -> t.likedBy.size())).orElse(null);
            JsonObject highlights = json("requestId", "hl-" + marker + (likely == null ? "" : "-" + likely.id),
                    "alternateVenues", Views.array(near.stream().filter(v -> v != likely).toList(), v -> r.views.venue(v, at)),
                    "sections", Views.array(top == null ? List.<Tip>of() : List.of(top), t -> json("sectionType", "tip", "tip", r.views.tip(t, false))));
            if (likely != null) {
                highlights.add("venue", r.views.venue(likely, at));
            }
            answer.add("highlights", highlights);
        }
        return answer;
    }

    /** {"responses": [envelope, ...]}, one full answer per part, in order. */
    private JsonObject multi(Req r) {
        JsonArray responses = new JsonArray();
        for (String part : r.required("requests").split(",(?=/)")) {
            int q = part.indexOf('?');
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(q < 0 ? null : part.substring(q + 1), params);
            check(!part.startsWith("/multi"), 400, "param_error", "multi can't be nested");
            responses.add(call(null, q < 0 ? part : part.substring(0, q), params, r.token, r.oldClient).body());
        }
        return json("responses", responses);
    }
}
