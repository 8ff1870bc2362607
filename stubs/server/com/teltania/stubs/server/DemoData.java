package com.teltania.stubs.server;

import com.teltania.stubs.server.Store.*;

/**
 * The made-up data set the server starts with: a three-branch category tree, 20 venues in New York,
 * London and Tokyo (real city coordinates, invented places), five users, tips, photos, lists,
 * check-ins, a few notifications, three music events and a special. Every name here is invented.
 */
final class DemoData {
    static final String DEMO_EMAIL = "demo@example.com";
    static final String DEMO_PASSWORD = "demo1234";
    static final String DEMO_TOKEN = "demo-token";
    static final String DEMO_USER_ID = "1001";

    private static final long DAY = 86400;

    /** id, category, name, lat, lng, address, postal code; the city comes from the coordinates. */
    private static final String[][] VENUES = {
            {"ven01", "cat-coffee", "Morning Grind Coffee", "40.7135", "-74.0046", "12 Chambers St", "10007"},
            {"ven02", "cat-pizza", "Hudson Slice", "40.7150", "-74.0090", "88 Warren St", "10007"},
            {"ven03", "cat-noodles", "Bowery Noodle Bar", "40.7190", "-73.9930", "140 Bowery", "10013"},
            {"ven04", "cat-bar", "The Copper Lantern", "40.7105", "-74.0080", "5 Ann St", "10038"},
            {"ven05", "cat-music", "Harbor Lights Hall", "40.7060", "-74.0120", "30 Rector St", "10006"},
            {"ven06", "cat-park", "Battery Green", "40.7033", "-74.0170", "State St", "10004"},
            {"ven07", "cat-coffee", "Little Bean Cafe", "40.7250", "-73.9970", "210 Lafayette St", "10012"},
            {"ven08", "cat-pizza", "Riverside Pizza Co.", "40.7300", "-74.0100", "400 Hudson St", "10014"},
            {"ven09", "cat-coffee", "Strand Street Coffee", "51.5100", "-0.1200", "101 Strand", "WC2R 0AA"},
            {"ven10", "cat-bar", "The Old Kettle", "51.5080", "-0.1300", "7 Craven St", "WC2N 5NG"},
            {"ven11", "cat-pizza", "Thames Pizza Kitchen", "51.5050", "-0.1150", "22 Belvedere Rd", "SE1 7GP"},
            {"ven12", "cat-noodles", "Covent Noodle House", "51.5120", "-0.1230", "15 Floral St", "WC2E 9DH"},
            {"ven13", "cat-garden", "Embankment Gardens", "51.5075", "-0.1225", "Victoria Embankment", "WC2N 6NS"},
            {"ven14", "cat-music", "Southbank Sound", "51.5060", "-0.1160", "3 Upper Ground", "SE1 9PP"},
            {"ven15", "cat-coffee", "Hilltop Drip Coffee", "35.6770", "139.6520", "1-2-3 Eifuku", "168-0064"},
            {"ven16", "cat-noodles", "Lantern Ramen Alley", "35.6750", "139.6490", "2-4-1 Izumi", "168-0063"},
            {"ven17", "cat-park", "Cherry Hill Park", "35.6790", "139.6550", "3-1-8 Omiya", "168-0061"},
            {"ven18", "cat-bar", "Neon Alley Bar", "35.6740", "139.6530", "1-9-9 Izumi", "168-0063"},
            {"ven19", "cat-pizza", "Tokyo Pie Pizza", "35.6800", "139.6480", "4-6-2 Eifuku", "168-0064"},
            {"ven20", "cat-coffee", "Pond Garden Cafe", "35.6755", "139.6560", "2-2-5 Omiya", "168-0061"},
    };

    /** id, user id, venue id, text, age in days. */
    private static final String[][] TIPS = {
            {"tip01", "1001", "ven01", "Get the oat flat white, and sit by the window.", "30"},
            {"tip02", "1002", "ven01", "Quiet before 9am, busy at lunch.", "20"},
            {"tip03", "1002", "ven02", "The plain cheese slice is the one.", "15"},
            {"tip04", "1005", "ven04", "Happy hour until 7pm on weekdays.", "12"},
            {"tip05", "1001", "ven06", "Great spot to watch the ferries.", "9"},
            {"tip06", "1003", "ven09", "Try the cardamom bun.", "25"},
            {"tip07", "1003", "ven10", "Live folk music on Thursdays.", "18"},
            {"tip08", "1003", "ven13", "Bring lunch and grab a deckchair.", "7"},
            {"tip09", "1004", "ven16", "Order the spicy miso with an extra egg.", "11"},
            {"tip10", "1004", "ven17", "Beautiful in early April.", "40"},
            {"tip11", "1004", "ven20", "Matcha latte is excellent.", "3"},
            {"tip12", "1002", "ven05", "Arrive early for a spot near the stage.", "5"},
    };

    /** venue id, user id of each photo. */
    private static final String[][] PHOTOS = {{"ven01", "1001"}, {"ven01", "1002"}, {"ven02", "1002"}, {"ven03", "1005"},
            {"ven04", "1005"}, {"ven06", "1001"}, {"ven07", "1002"}, {"ven09", "1003"}, {"ven10", "1003"},
            {"ven13", "1003"}, {"ven15", "1004"}, {"ven16", "1004"}, {"ven17", "1004"}, {"ven19", "1004"}, {"ven20", "1004"}};

    private DemoData() {
    }

    static Store build() {
        Store s = new Store();
        long now = Store.now();
        Category food = cat(s, "cat-food", "Food", "Food", "food", null);
        cat(s, "cat-coffee", "Coffee Shop", "Coffee Shops", "coffee", food);
        cat(s, "cat-pizza", "Pizza Place", "Pizza Places", "pizza", food);
        cat(s, "cat-noodles", "Noodle House", "Noodle Houses", "noodles", food);
        Category nightlife = cat(s, "cat-nightlife", "Nightlife Spot", "Nightlife Spots", "nightlife", null);
        cat(s, "cat-bar", "Bar", "Bars", "bar", nightlife);
        cat(s, "cat-music", "Music Venue", "Music Venues", "music", nightlife);
        Category outdoors = cat(s, "cat-outdoors", "Outdoors", "Outdoors", "outdoors", null);
        cat(s, "cat-park", "Park", "Parks", "park", outdoors);
        cat(s, "cat-garden", "Garden", "Gardens", "garden", outdoors);

        for (int i = 1; i <= VENUES.length; i++) {
            String[] r = VENUES[i - 1];
            double lat = Double.parseDouble(r[3]);
            String[] c = lat > 50 ? new String[]{"London", "Greater London", "GB", "United Kingdom", "Europe/London"}
                    : lat > 40 ? new String[]{"New York", "NY", "US", "United States", "America/New_York"}
                    : new String[]{"Tokyo", "Tokyo", "JP", "Japan", "Asia/Tokyo"};
            Venue v = new Venue(r[0], r[2], s.categories.get(r[1]), lat, Double.parseDouble(r[4]), r[5], c[0], c[1], r[6], c[2], c[3], c[4]);
            v.checkinsCount = 20 + (i * 37) % 180;
            v.rating = 6.5 + (i * 7 % 30) / 10.0;
            v.priceTier = 1 + i % 3;
            v.phone = (v.cc.equals("US") ? "+1212555" : v.cc.equals("GB") ? "+44207946" : "+8135550") + String.format("%04d", i);
            v.url = "http://127.0.0.1/places/" + v.id;
            if (r[1].equals("cat-pizza") || r[1].equals("cat-noodles")) {
                v.reservationUrl = "http://127.0.0.1/reserve/" + v.id;
            }
            v.description = "A made-up " + v.category.name.toLowerCase() + " in " + v.city + ".";
            v.createdAt = now - (400 - i) * DAY;
            s.venues.put(v.id, v);
        }

        User sam = user(s, DEMO_USER_ID, "Sam", "Rivera", DEMO_EMAIL, DEMO_PASSWORD, "New York, NY", DEMO_TOKEN, "male");
        User alice = user(s, "1002", "Alice", "Chen", "alice@example.com", "alice1234", "New York, NY", "alice-token", "female");
        User ben = user(s, "1003", "Ben", "Okafor", "ben@example.com", "ben12345", "London, UK", "ben-token", "male");
        User chloe = user(s, "1004", "Chloe", "Martin", "chloe@example.com", "chloe1234", "Tokyo, Japan", "chloe-token", "female");
        User dan = user(s, "1005", "Dan", "Kim", "dan@example.com", "dan12345", "New York, NY", "dan-token", "male");
        sam.bio = "Coffee first, then everything else.";
        sam.settings.put("allowBackgroundLocation", true); // Sam lets his visits be recorded
        sam.following.add(alice.id); // Sam and Alice are friends
        alice.following.add(sam.id);
        sam.following.add(ben.id);
        chloe.following.add(sam.id);
        sam.incomingRequests.add(dan.id); // waiting for Sam's approval
        alice.instagram = "alice.chen"; // on Instagram too
        chloe.instagram = "chloe.martin";
        dan.instagram = "dankim";

        for (String[] r : TIPS) {
            Venue v = s.venues.get(r[2]);
            Tip t = new Tip(r[0], s.users.get(r[1]), v, r[3], now - Long.parseLong(r[4]) * DAY);
            s.tips.put(t.id, t);
            v.tips.add(t);
        }
        s.tips.get("tip01").likedBy.add(alice.id);
        s.tips.get("tip01").likedBy.add(dan.id);
        s.tips.get("tip09").likedBy.add(sam.id);
        s.venues.get("ven01").likedBy.add(alice.id);
        s.venues.get("ven01").likedBy.add(sam.id);
        s.venues.get("ven16").likedBy.add(chloe.id);

        for (int p = 0; p < PHOTOS.length; p++) {
            Venue v = s.venues.get(PHOTOS[p][0]);
            Photo photo = new Photo(String.format("pho%02d", p + 1), s.users.get(PHOTOS[p][1]), v, null, null, true,
                    p % 2 == 0 ? 800 : 600, p % 2 == 0 ? 600 : 800, now - (50 - p) * DAY);
            s.photos.put(photo.id(), photo);
            v.photos.add(photo);
        }

        TipList coffee = list(s, "lst01", sam, "Coffee to try", "Cafes worth a detour.", now - 60 * DAY, "ven01", "ven07", "ven09");
        TipList nights = list(s, "lst02", alice, "NYC nights", "Where to go after dark.", now - 35 * DAY, "ven04", "ven05");
        list(s, "lst03", chloe, "Tokyo west side", "Quiet corners near home.", now - 28 * DAY, "ven16", "ven17", "ven20");
        nights.followers.add(sam.id);
        coffee.followers.add(alice.id);
        add(s, sam.todos, "ven02", now - 10 * DAY);
        add(s, ben.todos, "ven11", now - 8 * DAY);

        checkin(s, sam, "ven06", "Sunny afternoon.", now - 9 * DAY);
        checkin(s, sam, "ven04", null, now - 4 * DAY);
        checkin(s, sam, "ven01", "Morning fuel.", now - DAY);
        checkin(s, alice, "ven01", null, now - 2 * DAY);
        checkin(s, alice, "ven05", "Great show!", now - 5 * DAY);
        checkin(s, ben, "ven10", null, now - 6 * DAY);
        checkin(s, chloe, "ven16", null, now - 3 * DAY);

        // events: tonight's show at Harbor Lights Hall, Thursday folk at The Old Kettle, a gig at Southbank Sound
        event(s, "evt01", "ven05", "Harbor Jazz Night", "Live jazz trio, doors at 7pm.", now - 3600, now + 3 * 3600);
        event(s, "evt02", "ven10", "Thursday Folk Session", "Open folk session in the back room.", now + 2 * DAY, now + 2 * DAY + 4 * 3600);
        event(s, "evt03", "ven14", "Southbank Indie Showcase", "Three local bands.", now + 5 * DAY, now + 5 * DAY + 5 * 3600);
        Special special = new Special("spc01", s.venues.get("ven01"), "Free pastry", "Check in 3 times and get a free pastry with your coffee.",
                "A pastry of your choice with any coffee.", "One per customer. While supplies last.", 3);
        s.specials.put(special.id, special);
        special.venue.specials.add(special);

        Store.Notification liked = new Store.Notification("n01", alice, "Alice Chen liked your tip at Morning Grind Coffee.",
                s.tips.get("tip01"), now - 20 * DAY);
        liked.unread = false;
        sam.notifications.add(liked);
        sam.notifications.add(new Store.Notification("n02", chloe, "Chloe Martin is now following you.", chloe, now - 6 * DAY));
        sam.notifications.add(new Store.Notification("n03", dan, "Dan Kim wants to be your friend.", dan, now - 2 * DAY));
        return s;
    }

    private static Category cat(Store s, String id, String name, String plural, String icon, Category parent) {
        Category c = new Category(id, name, plural, icon, parent);
        s.categories.put(id, c);
        return c;
    }

    /** Creates a user with an empty saved-places list; {@code token} (if given) signs them in. */
    static User user(Store s, String id, String first, String last, String email, String password, String city,
                     String token, String gender) {
        User u = new User(id, first, last, email, password, city);
        u.gender = gender;
        u.createdAt = Store.now() - 500 * DAY;
        u.todos = new TipList(id + "-todos", u, "todos", "Saved places", "", u.createdAt);
        s.lists.put(u.todos.id, u.todos);
        s.users.put(id, u);
        if (token != null) {
            s.tokens.put(token, id);
        }
        return u;
    }

    private static TipList list(Store s, String id, User u, String name, String desc, long at, String... venueIds) {
        TipList l = new TipList(id, u, "created", name, desc, at);
        s.lists.put(id, l);
        for (String v : venueIds) {
            add(s, l, v, at += DAY);
        }
        return l;
    }

    private static void add(Store s, TipList l, String venueId, long at) {
        l.items.add(new ListItem(s.nextId("li"), s.venues.get(venueId), null, null, l.owner, at));
        l.updatedAt = Math.max(l.updatedAt, at);
    }

    private static void event(Store s, String id, String venueId, String name, String summary, long start, long end) {
        Venue v = s.venues.get(venueId);
        v.events.add(new Event(id, v, name, summary, s.categories.get("cat-music"), start, end));
    }

    private static void checkin(Store s, User u, String venueId, String shout, long at) {
        Venue v = s.venues.get(venueId);
        Checkin c = new Checkin(s.nextId("chk"), u, v, shout, false, at);
        s.checkins.put(c.id(), c);
        u.checkins.add(c);
        v.visitors.add(u.id);
        v.checkinsCount++;
    }
}
