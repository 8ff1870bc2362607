/*
 * Builds Gson objects from the Store's model objects for one viewer, who may be null, and one host
 * string that starts every image and page URL. The json helper drops null values, so optional
 * fields are left out of the output rather than sent as JSON null. Each view computes the viewer's
 * fields on every call from the viewer's check-ins and from the user-id sets on venues, tips,
 * lists and specials: likes, been-here marks, relationship, special state and saved flags. Larger
 * views nest smaller ones: venueFull builds tips, photos and lists; list builds listItem, venue
 * and userMini. The sizeGroups flag must be set before photos are built, because it picks which
 * shape the sizes take.
 */
package com.teltania.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.teltania.stubs.server.Store.*;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Turns store objects into the JSON the app's parsers read, using the field names of the app's
 * model classes (venue, user, tip, photo, list, list item, check-in, category, tray item).
 * Counted collections are {"count", "items"}; grouped ones are {"count", "groups": [{"type",
 * "name", "count", "items"}]}; photos and icons are {"prefix", "suffix"} pairs served under /img/.
 */
final class Views {
    private final Store store;
    private final User viewer;
    private final String host;
    /** Photos' sizes as the old client reads them: a group of {url, width, height}; else the widths alone. */
    boolean sizeGroups;

    /** @param host "http://127.0.0.1:PORT", the start of image URLs */
    Views(Store store, User viewer, String host) {
        this.store = store;
        this.viewer = viewer;
        this.host = host;
    }

    // ---- JSON helpers -----------------------------------------------------------------------

    /** An object from key/value pairs; a value is a JsonElement, String, Number or Boolean, and null is left out. */
    static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement e) {
                o.add(key, e);
            } else if (v instanceof String str) {
                o.addProperty(key, str);
            } else if (v instanceof Number n) {
                o.addProperty(key, n);
            } else if (v instanceof Boolean b) {
                o.addProperty(key, b);
            }
        }
        return o;
    }

    static <T> JsonArray array(Collection<T> items, Function<T, JsonElement> view) {
        JsonArray arr = new JsonArray();
        items.forEach(item -> arr.add(view.apply(item)));
        return arr;
    }

    /** {"count": total, "items": [...]} where items may be one page of the total. */
    static <T> JsonObject group(int total, Collection<T> items, Function<T, JsonElement> view) {
        return json("count", total, "items", array(items, view));
    }

    static <T> JsonObject group(Collection<T> items, Function<T, JsonElement> view) {
        return group(items.size(), items, view);
    }

    static <T> JsonObject groups(String type, String name, Collection<T> items, Function<T, JsonElement> view) {
        JsonObject one = group(items, view);
        one.addProperty("type", type);
        one.addProperty("name", name);
        JsonArray arr = new JsonArray();
        arr.add(one);
        return json("count", items.size(), "groups", arr);
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        int from = Math.min(offset, all.size());
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static <T> List<T> newestFirst(Collection<T> items, Function<T, Long> createdAt) {
        List<T> out = new ArrayList<>(items);
        out.sort(Comparator.comparing(createdAt).reversed());
        return out;
    }

    private JsonObject image(String prefix, String suffix) {
        return json("prefix", host + prefix, "suffix", suffix);
    }

    JsonObject likes(Collection<String> likedBy) {
        JsonObject g = groups("others", "Likes", store.users(likedBy), this::userMini);
        g.addProperty("summary", likedBy.size() == 1 ? "1 like" : likedBy.size() + " likes");
        return g;
    }

    // ---- categories and venues --------------------------------------------------------------

    JsonObject category(Category c, boolean withChildren) {
        return json("id", c.id, "name", c.name, "pluralName", c.pluralName, "shortName", c.name,
                "icon", image("/img/categories/" + c.icon + "_", ".png"),
                "categories", withChildren ? array(c.children, k -> category(k, true)) : null);
    }

    /** The compact venue of search results and lists; {@code from} = {lat, lng} adds the distance. */
    JsonObject venue(Venue v, double[] from) {
        JsonObject location = json("address", v.address, "lat", v.lat, "lng", v.lng,
                "distance", from == null ? null : Math.round(Store.distance(from[0], from[1], v.lat, v.lng)),
                "postalCode", v.postalCode, "cc", v.cc, "city", v.city, "state", v.state, "country", v.country,
                "formattedAddress", array(Stream.of(v.address, (Objects.toString(v.city, "") + " " + Objects.toString(v.postalCode, "")).trim(), v.country)
                        .filter(part -> part != null && !part.isEmpty()).toList(), JsonPrimitive::new));
        JsonObject category = category(v.category, false);
        category.addProperty("primary", true);
        long mine = viewer == null ? 0 : viewer.checkins.stream().filter(c -> c.venue() == v).count();
        return json("id", v.id, "name", v.name,
                "contact", json("phone", v.phone, "formattedPhone", v.phone),
                "location", location,
                "categories", array(List.of(category), c -> c),
                "verified", true,
                "stats", json("checkinsCount", v.checkinsCount, "usersCount", v.visitors.size(),
                        "tipCount", v.tips.size(), "visitsCount", v.checkinsCount),
                "url", v.url, "rating", v.rating, "ratingSignals", 10 + v.checkinsCount / 3,
                "price", json("tier", v.priceTier, "message", v.priceTier == 1 ? "Cheap" : v.priceTier == 2 ? "Moderate" : "Expensive",
                        "currency", v.cc.equals("GB") ? "£" : v.cc.equals("JP") ? "¥" : "$"),
                "like", viewer != null && v.likedBy.contains(viewer.id),
                "dislike", viewer != null && v.dislikedBy.contains(viewer.id), "ok", viewer != null && v.okBy.contains(viewer.id),
                "beenHere", json("count", mine, "marked", mine > 0 || viewer != null && v.beenHereBy.contains(viewer.id)),
                "hereNow", json("count", 0, "summary", "Nobody here", "groups", new JsonArray()),
                "closed", v.closed ? Boolean.TRUE : null);
    }

    /** The venue's photos this viewer sees: public ones and their own, less those they flagged. */
    List<Photo> photosOf(Venue v) {
        return v.photos.stream().filter(p -> (p.isPublic() || p.user() == viewer) && !store.flaggedBy(viewer, p)).toList();
    }

    /** The venue page: the compact venue plus likes, tips, photos, the lists holding it and saves. */
    JsonObject venueFull(Venue v, double[] from) {
        JsonObject o = venue(v, from);
        List<TipList> listed = store.lists.values().stream()
                .filter(l -> l.type.equals("created") && l.items.stream().anyMatch(i -> i.venue() == v)).toList();
        boolean saved = viewer != null && viewer.todos.items.stream().anyMatch(i -> i.venue() == v);
        return merge(o, json("description", v.description, "canonicalUrl", v.url, "shortUrl", v.url,
                "createdAt", v.createdAt, "timeZone", v.zone, "likes", likes(v.likedBy), "attributes", attributeSections(v),
                "tips", groups("others", "All tips", newestFirst(v.tips, t -> t.createdAt), t -> tip(t, false)),
                "photos", groups("venue", "Venue photos", photosOf(v), p -> photo(p, false)),
                "bestPhoto", photosOf(v).isEmpty() ? null : photo(photosOf(v).get(0), false),
                "listed", groups("others", "Lists from other people", listed, l -> list(l, false, 0, 0)),
                "saves", groups("self", "Saved", saved ? List.of(viewer) : List.<User>of(), this::userMini),
                "mayor", json("count", 0),
                "specials", group(v.specials, sp -> special(sp, false)),
                "events", group(upcoming(v), e -> event(e)),
                "reservationProviders", v.reservationUrl == null ? null
                        : array(List.of(v.reservationUrl), u -> json("name", "opentable", "url", u))));
    }

    /** Opening hours by kind of place, the same every day (1 Monday .. 7 Sunday); "+" marks a time past midnight. */
    static JsonObject hours(Venue v) {
        String[] open = v.category.isWithin("cat-nightlife") ? new String[]{"1700", "+0200"}
                : v.category.isWithin("cat-outdoors") ? new String[]{"0600", "2200"} : new String[]{"0800", "2200"};
        JsonObject everyDay = json("days", array(List.of(1, 2, 3, 4, 5, 6, 7), JsonPrimitive::new),
                "open", array(List.of(json("start", open[0], "end", open[1])), i -> i));
        return json("timeframes", array(List.of(everyDay), t -> t));
    }

    /** The sections of attributes an edit can change: drinks where food or drinks are served, and features (reservations). */
    static JsonArray attributeSections(Venue v) {
        JsonArray sections = new JsonArray();
        if (!v.category.isWithin("cat-outdoors")) {
            sections.add(json("section", "Food & Drink", "machineName", "foodAndDrink", "items", array(List.of(attribute("drinks", "Drinks",
                    new String[]{"coffee", "Coffee", yesNo(v.category.isWithin("cat-coffee"))},
                    new String[]{"fullBar", "Full Bar", yesNo(v.category.isWithin("cat-nightlife"))})), a -> a)));
        }
        sections.add(json("section", "Features", "machineName", "features", "items", array(List.of(attribute("reservations", "Reservations",
                new String[]{"reservations", "Reservations", yesNo(v.reservationUrl != null)})), a -> a)));
        return sections;
    }

    private static String yesNo(boolean yes) {
        return yes ? "yes" : "no";
    }

    /** An attribute of line items {name, displayName, availability}; its summary names the available ones, or says "No drinks". */
    private static JsonObject attribute(String name, String displayName, String[]... items) {
        String summary = String.join(", ", Stream.of(items).filter(i -> i[2].equals("yes")).map(i -> i[1]).toList());
        return json("name", name, "displayName", displayName, "summary", summary.isEmpty() ? "No " + displayName.toLowerCase() : summary,
                "lineItems", array(List.of(items), i -> json("name", i[0], "displayName", i[1], "availability", i[2])));
    }

    /** The venue's events not yet over, the soonest first. */
    static List<Event> upcoming(Venue v) {
        return v.events.stream().filter(e -> e.endAt() > Store.now()).sorted(Comparator.comparingLong(Event::startAt)).toList();
    }

    /** An event; hereNow holds the check-ins at its venue since it started. */
    JsonObject event(Event e) {
        List<Checkin> here = store.checkins.values().stream()
                .filter(c -> c.venue() == e.venue() && c.createdAt() >= e.startAt() && c.createdAt() <= e.endAt()).toList();
        return json("id", e.id(), "name", e.name(), "summary", e.summary(), "text", e.summary(), "allDay", false,
                "startAt", e.startAt(), "endAt", e.endAt(), "url", host + "/events/" + e.id(),
                "categories", group(List.of(e.category()), c -> category(c, false)),
                "hereNow", groups("others", "Here now", here, c -> checkin(c, false)));
    }

    /**
     * A special as the viewer sees it: progress is their check-ins at its venue, unlocked at the target, "taken"
     * once they redeemed it.
     */
    JsonObject special(Special sp, boolean withVenue) {
        long progress = viewer == null ? 0 : viewer.checkins.stream().filter(c -> c.venue() == sp.venue).count();
        boolean unlocked = progress >= sp.target;
        String state = viewer != null && sp.redeemedBy.contains(viewer.id) ? "taken" : unlocked ? "unlocked" : "in progress";
        return json("id", sp.id, "type", "frequency", "title", sp.title, "message", sp.message, "description", sp.description,
                "finePrint", sp.finePrint, "icon", "frequency", "state", state, "unlocked", unlocked,
                "progress", Math.min(progress, sp.target), "target", sp.target,
                "progressDescription", Math.min(progress, sp.target) + " of " + sp.target + " check-ins",
                "redemption", "standard", "provider", "foursquare", "venue", withVenue ? venue(sp.venue, null) : null);
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    // ---- users ------------------------------------------------------------------------------

    /** The viewer's relationship to {@code u}: self, friend, pendingThem, pendingMe, followingThem, followingMe or null. */
    String relationship(User u) {
        if (viewer == null) {
            return null;
        }
        boolean out = viewer.following.contains(u.id), in = u.following.contains(viewer.id);
        return viewer == u ? "self" : out && in ? "friend" : u.incomingRequests.contains(viewer.id) ? "pendingThem"
                : viewer.incomingRequests.contains(u.id) ? "pendingMe" : out ? "followingThem" : in ? "followingMe" : null;
    }

    JsonObject userMini(User u) {
        String rel = relationship(u);
        return json("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "gender", u.gender == null ? "none" : u.gender,
                "photo", image("/img/users/", "/" + u.id + ".png"), "homeCity", u.homeCity, "type", "user",
                "relationship", rel,
                "followingRelationship", rel == null || rel.equals("self") ? null
                        : viewer.following.contains(u.id) ? "followingThem" : null);
    }

    /** The profile: the compact user plus counts of friends, followers, check-ins, tips, lists, photos and rated places. */
    JsonObject userFull(User u) {
        boolean self = viewer == u;
        List<Photo> photos = store.photos.values().stream().filter(p -> p.user() == u).toList();
        List<Checkin> recent = newestFirst(u.checkins, Checkin::createdAt);
        return merge(userMini(u), json("bio", u.bio, "createdAt", u.createdAt,
                "contact", self ? json("email", u.email, "phone", u.phone, "verifiedEmail", true,
                        "twitter", u.twitter, "facebook", u.facebook) : new JsonObject(),
                "friends", groups("others", "Friends", store.friendsOf(u), this::userMini),
                "followers", groups("others", "Followers", store.followersOf(u), this::userMini),
                "following", groups("others", "Following", store.users(u.following), this::userMini),
                "requests", self ? groups("others", "Requests", store.users(u.incomingRequests), this::userMini) : null,
                "checkins", group(recent.size(), self ? page(recent, 0, 1) : List.of(), c -> checkin(c, true)),
                "tips", group(store.tipsBy(u), t -> tip(t, true)),
                "lists", userLists(u, false),
                "photos", group(photos.size(), page(photos, 0, 5), p -> photo(p, true)),
                "venueCount", u.checkins.stream().map(Checkin::venue).distinct().count(),
                "ratings", json("count", store.venues.values().stream()
                        .filter(v -> v.isRatedBy(u.id)).count()),
                "pings", false, "superuser", 0));
    }

    /**
     * A user's lists in groups: "yours" (their saved places), "created" and, when {@code withFollowed}, "followed".
     */
    JsonObject userLists(User u, boolean withFollowed) {
        JsonArray groups = new JsonArray();
        String[][] kinds = {{"yours", "Your lists"}, {"created", "Created lists"}, {"followed", "Followed lists"}};
        int total = 0;
        for (String[] k : withFollowed ? kinds : Arrays.copyOf(kinds, 2)) {
            List<TipList> ls = k[0].equals("yours") ? List.of(u.todos) : k[0].equals("created") ? store.createdLists(u) : store.followedLists(u);
            JsonObject g = group(ls, l -> list(l, false, 0, 0));
            g.addProperty("type", k[0]);
            g.addProperty("name", k[1]);
            groups.add(g);
            total += ls.size();
        }
        return json("count", total, "groups", groups);
    }

    // ---- tips, photos, check-ins ------------------------------------------------------------

    JsonObject tip(Tip t, boolean withVenue) {
        return json("id", t.id, "createdAt", t.createdAt, "text", t.text, "type", "user", "lang", "en",
                "canonicalUrl", host + "/tips/" + t.id, "likes", likes(t.likedBy),
                "like", viewer != null && t.likedBy.contains(viewer.id),
                "agreeCount", t.likedBy.size(), "disagreeCount", t.downvotedBy.size(), "logView", true,
                "user", userMini(t.user), "venue", withVenue ? venue(t.venue, null) : null,
                "photo", t.photo == null ? null : photo(t.photo, false),
                "photourl", t.photo == null ? null : photoUrl(t.photo, t.photo.width(), t.photo.height()));
    }

    /** The address of the photo at width x height (the prefix, the size and the suffix). */
    String photoUrl(Photo p, int width, int height) {
        return host + "/img/photos/" + width + "x" + height + "/" + p.id() + ".png";
    }

    /**
     * A photo as {prefix, suffix}, plus its full-size url and its sizes (full, 300 and 100 wide).
     */
    JsonObject photo(Photo p, boolean withVenue) {
        JsonArray sizes = new JsonArray();
        for (int w : new int[]{p.width(), 300, 100}) {
            int h = Math.max(1, p.height() * w / p.width());
            sizes.add(sizeGroups ? json("url", photoUrl(p, w, h), "width", w, "height", h) : new JsonPrimitive(w));
        }
        return merge(image("/img/photos/", "/" + p.id() + ".png"), json("id", p.id(), "createdAt", p.createdAt(),
                "width", p.width(), "height", p.height(), "visibility", p.isPublic() ? "public" : "private",
                "url", photoUrl(p, p.width(), p.height()), "sizes", sizeGroups ? json("count", sizes.size(), "items", sizes) : sizes,
                "source", json("name", "Demo API", "url", host), "user", userMini(p.user()),
                "venue", withVenue ? venue(p.venue(), null) : null));
    }

    JsonObject checkin(Checkin c, boolean withVenue) {
        return json("id", c.id(), "createdAt", c.createdAt(), "type", "checkin", "shout", c.shout(),
                "private", c.isPrivate(), "visibility", c.isPrivate() ? "private" : "public",
                "timeZoneOffset", c.venue().offsetMinutes(c.createdAt()), "isMayor", false,
                "user", userMini(c.user()), "venue", withVenue ? venue(c.venue(), null) : null,
                "likes", json("count", 0, "groups", new JsonArray()), "like", false,
                "photos", group(store.photos.values().stream().filter(p -> c.id().equals(p.checkinId())).toList(), p -> photo(p, false)),
                "comments", group(store.comments.getOrDefault(c.id(), List.of()), this::comment),
                "source", json("name", "Demo API", "url", host));
    }

    JsonObject comment(Comment c) {
        return json("id", c.id(), "createdAt", c.createdAt(), "text", c.text(), "user", userMini(c.user()));
    }

    // ---- lists ------------------------------------------------------------------------------

    /** A list; its items are paged by offset/limit when {@code withItems}, else only counted. */
    JsonObject list(TipList l, boolean withItems, int offset, int limit) {
        long visited = viewer == null ? 0 : l.items.stream()
                .filter(i -> viewer.checkins.stream().anyMatch(c -> c.venue() == i.place())).count();
        Photo cover = l.items.stream().map(ListItem::place).filter(v -> v != null && !v.photos.isEmpty())
                .map(v -> v.photos.get(0)).findFirst().orElse(null);
        return json("id", l.id, "name", l.name, "description", l.description, "type", l.type,
                "editable", viewer == l.owner, "public", true, "collaborative", l.collaborative,
                "following", viewer != null && l.followers.contains(viewer.id),
                "createdAt", l.createdAt, "updatedAt", l.updatedAt, "url", "/list/" + l.id,
                "canonicalUrl", host + "/lists/" + l.id, "user", userMini(l.owner),
                "photo", cover == null ? null : photo(cover, false),
                "followers", group(store.users(l.followers), this::userMini), "visitedCount", visited,
                "listItems", group(l.items.size(), withItems ? page(l.items, offset, limit) : List.of(), this::listItem));
    }

    JsonObject listItem(ListItem i) {
        Venue v = i.place();
        return json("id", i.id(), "createdAt", i.createdAt(), "sharedAt", i.createdAt(), "type", i.tip() != null ? "tip" : "venue",
                "text", i.text(), "user", userMini(i.addedBy()), "venue", v == null ? null : venue(v, null),
                "tip", i.tip() == null ? null : tip(i.tip(), false),
                "saved", viewer != null && viewer.todos.items.stream().anyMatch(x -> x.place() == v));
    }

    // ---- notification tray ------------------------------------------------------------------

    JsonObject notification(Notification n) {
        JsonArray indices = new JsonArray();
        indices.add(0);
        indices.add(n.actor.fullName().length());
        JsonObject actor = json("indices", indices, "type", "user", "object", userMini(n.actor));
        JsonObject target = n.target instanceof Tip t ? json("type", "tip", "object", tip(t, true))
                : n.target instanceof Venue v ? json("type", "venue", "object", venue(v, null))
                : n.target instanceof TipList l ? json("type", "list", "object", list(l, false, 0, 0))
                : json("type", "user", "object", userMini((User) n.target));
        return json("createdAt", n.createdAt, "ids", array(List.of(n.id), JsonPrimitive::new), "text", n.text,
                "unread", n.unread, "imageType", "user", "image", image("/img/users/", "/" + n.actor.id + ".png"),
                "entities", array(List.of(actor), a -> a), "target", target);
    }
}
