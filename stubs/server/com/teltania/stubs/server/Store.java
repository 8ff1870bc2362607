package com.teltania.stubs.server;

import java.time.Instant;
import java.time.ZoneId;
import java.util.*;

/**
 * In-memory state of the stand-in API server: the model classes and the maps holding them.
 * Not thread-safe by itself; the endpoints hold the store's lock for each request.
 */
final class Store {

    static final class Category {
        final String id, name, pluralName, icon;
        final Category parent;
        final List<Category> children = new ArrayList<>();
        Category(String id, String name, String pluralName, String icon, Category parent) {
            this.id = id; this.name = name; this.pluralName = pluralName; this.icon = icon; this.parent = parent;
            if (parent != null) {
                parent.children.add(this);
            }
        }

        /** True when this category is {@code id} or lies below it. */
        boolean isWithin(String id) {
            return this.id.equals(id) || parent != null && parent.isWithin(id);
        }
    }

    static final class Venue {
        final String id, cc, country, zone;
        /** What a proposed edit may change. */
        String name, address, city, state, postalCode;
        Category category;
        double lat, lng;
        String phone, url, description;
        /** Flagged as closed (a "closed" flag; "not_closed" reopens it). */
        boolean closed;
        /** The page where the venue takes table reservations through the partner, or null. */
        String reservationUrl;
        int priceTier, checkinsCount;
        double rating;
        long createdAt;
        final Set<String> visitors = new LinkedHashSet<>(), likedBy = new LinkedHashSet<>();
        /** Users who rated it "ok" or disliked it, and users who marked that they have been here. */
        final Set<String> okBy = new LinkedHashSet<>(), dislikedBy = new LinkedHashSet<>(), beenHereBy = new LinkedHashSet<>();

        /** Whether the user rated it: liked, ok or disliked (one rating a user). */
        boolean isRatedBy(String userId) {
            return likedBy.contains(userId) || okBy.contains(userId) || dislikedBy.contains(userId);
        }

        /** Takes back the user's rating, whichever it is. */
        void unrate(String userId) {
            likedBy.remove(userId);
            okBy.remove(userId);
            dislikedBy.remove(userId);
        }
        final List<Tip> tips = new ArrayList<>();
        final List<Photo> photos = new ArrayList<>();
        final List<Event> events = new ArrayList<>();
        final List<Special> specials = new ArrayList<>();
        Venue(String id, String name, Category category, double lat, double lng, String address, String city,
              String state, String postalCode, String cc, String country, String zone) {
            this.id = id; this.name = name; this.category = category; this.lat = lat; this.lng = lng;
            this.address = address; this.city = city; this.state = state; this.postalCode = postalCode;
            this.cc = cc; this.country = country; this.zone = zone;
        }

        /** Offset from UTC in minutes at the given time (epoch seconds). */
        int offsetMinutes(long at) {
            return ZoneId.of(zone).getRules().getOffset(Instant.ofEpochSecond(at)).getTotalSeconds() / 60;
        }
    }

    static final class User {
        final String id;
        String firstName, lastName, email, password, phone, gender, homeCity, bio = "";
        /** The linked Twitter handle, Facebook id and Instagram name, or null while not linked. */
        String twitter, facebook, instagram;
        long createdAt;
        /** Visits before this time (epoch seconds) are left out of the recent venues. */
        long recentClearedAt;
        /** Ids of the users this user follows; mutual follows are friends. */
        final Set<String> following = new LinkedHashSet<>();
        /** Ids of the users waiting for this user to approve their friend request. */
        final Set<String> incomingRequests = new LinkedHashSet<>();
        final List<Checkin> checkins = new ArrayList<>();
        final List<Notification> notifications = new ArrayList<>();
        final Map<String, Object> settings = new LinkedHashMap<>();
        TipList todos;
        User(String id, String firstName, String lastName, String email, String password, String homeCity) {
            this.id = id; this.firstName = firstName; this.lastName = lastName; this.email = email;
            this.password = password; this.homeCity = homeCity;
            for (String s : new String[]{"receivePings", "receiveCommentPings", "sendToFacebook", "sendToTwitter",
                    "sendMayorshipsToFacebook", "sendMayorshipsToTwitter", "sendBadgesToFacebook", "disableRex"}) {
                settings.put(s, s.startsWith("receive"));
            }
        }

        String fullName() {
            return lastName == null || lastName.isEmpty() ? firstName : firstName + " " + lastName;
        }
    }

    static final class Tip {
        final String id, text;
        final User user;
        final Venue venue;
        final long createdAt;
        /** Users who voted the tip up (liked it) or down. */
        final Set<String> likedBy = new LinkedHashSet<>(), downvotedBy = new LinkedHashSet<>();
        /** The photo added to the tip, or null. */
        Photo photo;
        Tip(String id, User user, Venue venue, String text, long createdAt) {
            this.id = id; this.user = user; this.venue = venue; this.text = text; this.createdAt = createdAt;
        }
    }

    /** A photo of a venue; {@code tip} or {@code checkinId} name what it was added to, or are null. */
    record Photo(String id, User user, Venue venue, Tip tip, String checkinId, boolean isPublic, int width, int height, long createdAt) {
    }

    /** An event at a venue, from startAt to endAt (epoch seconds). */
    record Event(String id, Venue venue, String name, String summary, Category category, long startAt, long endAt) {
    }

    /**
     * An offer of a venue: unlocked for a user after {@code target} check-ins there; redeeming it once makes it
     * "taken" for that user.
     */
    static final class Special {
        final String id, title, message, description, finePrint;
        final Venue venue;
        final int target;
        final Set<String> redeemedBy = new LinkedHashSet<>();
        Special(String id, Venue venue, String title, String message, String description, String finePrint, int target) {
            this.id = id; this.venue = venue; this.title = title; this.message = message; this.description = description;
            this.finePrint = finePrint; this.target = target;
        }
    }

    /** A comment on a check-in. */
    record Comment(String id, User user, String text, long createdAt) {
    }

    /** A problem reported on a venue, photo or special ({@code kind}) by a user. */
    record Flag(String kind, String id, String problem, User by, long createdAt) {
    }

    /** A visit the location SDK reported: where, how it was found and how sure it is. */
    record Visit(String id, User user, Venue venue, String type, String confidence, long arrival) {
    }

    record Checkin(String id, User user, Venue venue, String shout, boolean isPrivate, long createdAt) {
    }

    /** One entry of a list: a venue or a tip, with an optional note. */
    record ListItem(String id, Venue venue, Tip tip, String text, User addedBy, long createdAt) {
        Venue place() {
            return tip != null ? tip.venue : venue;
        }
    }

    /** A user's list of places (type "created") or their saved places (type "todos"). */
    static final class TipList {
        final String id, type;
        final User owner;
        String name, description;
        boolean collaborative;
        final long createdAt;
        long updatedAt;
        final List<ListItem> items = new ArrayList<>();
        final Set<String> followers = new LinkedHashSet<>();
        TipList(String id, User owner, String type, String name, String description, long createdAt) {
            this.id = id; this.owner = owner; this.type = type; this.name = name; this.description = description;
            this.createdAt = createdAt; this.updatedAt = createdAt;
        }
    }

    /** An entry of a user's notification tray; {@code target} is a User, Venue, Tip or TipList. */
    static final class Notification {
        final String id, text;
        final User actor;
        final Object target;
        final long createdAt;
        boolean unread = true;
        Notification(String id, User actor, String text, Object target, long createdAt) {
            this.id = id; this.actor = actor; this.text = text; this.target = target; this.createdAt = createdAt;
        }
    }

    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Venue> venues = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Tip> tips = new LinkedHashMap<>();
    final Map<String, Photo> photos = new LinkedHashMap<>();
    final Map<String, Checkin> checkins = new LinkedHashMap<>();
    final Map<String, TipList> lists = new LinkedHashMap<>();
    final Map<String, Special> specials = new LinkedHashMap<>();
    /** check-in id -> its comments, oldest first */
    final Map<String, List<Comment>> comments = new HashMap<>();
    /** user id -> the token of the password reset link sent to them */
    final Map<String, String> resetTokens = new HashMap<>();
    final List<Flag> flags = new ArrayList<>();
    final List<Visit> visits = new ArrayList<>();
    /** The unified-logging events received, as sent (Base64 text). */
    final List<String> loggedEvents = new ArrayList<>();
    /** The location SDK's trail points received: {time (epoch seconds), lat, lng, accuracy}. */
    final List<double[]> trail = new ArrayList<>();
    /** The tokens handed out before sign-up; a sign-up may bring one back. */
    final Set<String> preSignupTokens = new HashSet<>();
    /** oauth token -> user id */
    final Map<String, String> tokens = new HashMap<>();
    private int seq = 100;

    String nextId(String prefix) {
        return prefix + (++seq);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String issueToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    User userByLogin(String login) {
        for (User u : users.values()) {
            if (login.equalsIgnoreCase(u.email) || login.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    List<User> users(Iterable<String> ids) {
        List<User> out = new ArrayList<>();
        ids.forEach(id -> out.add(users.get(id)));
        return out;
    }

    List<User> followersOf(User user) {
        return users.values().stream().filter(u -> u.following.contains(user.id)).toList();
    }

    List<User> friendsOf(User user) {
        return followersOf(user).stream().filter(u -> user.following.contains(u.id)).toList();
    }

    List<TipList> createdLists(User user) {
        return lists.values().stream().filter(l -> l.owner == user && l.type.equals("created")).toList();
    }

    List<TipList> followedLists(User user) {
        return lists.values().stream().filter(l -> l.followers.contains(user.id)).toList();
    }

    List<Tip> tipsBy(User user) {
        return new ArrayList<>(tips.values().stream().filter(t -> t.user == user).toList());
    }

    /** True when {@code user} flagged the photo (it is left out of what they see). */
    boolean flaggedBy(User user, Photo p) {
        return user != null && flags.stream().anyMatch(f -> f.by() == user && f.kind().equals("photo") && f.id().equals(p.id()));
    }

    void notify(User to, User actor, String text, Object target) {
        if (to != actor) {
            to.notifications.add(new Notification(nextId("n"), actor, text, target, now()));
        }
    }

    /** Great-circle (haversine) distance in meters. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
