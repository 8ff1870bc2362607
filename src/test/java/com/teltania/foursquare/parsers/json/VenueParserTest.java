/*
 * Runs a canned venue reply through JSONUtils.parse with a VenueParser and checks the ResponseV2
 * it returns. The checks cover the meta code, the raw text kept as content, and one value from
 * each nested part of the venue: location, categories, here-now, tips and photo sizes.
 */
package com.teltania.foursquare.parsers.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.teltania.foursquare.types.ResponseV2;
import com.teltania.foursquare.types.Venue;
import com.teltania.foursquare.util.JSONUtils;

import org.junit.Test;

public class VenueParserTest {

    /**
     * Here-now, tips and photos each hold a count plus groups of items, while photo sizes hold a
     * count and a plain items list; the checks below walk both shapes.
     */
    private static final String REPLY = "{\"meta\": {\"code\": 200},"
            + " \"response\": {\"venue\": {"
            + "  \"id\": \"v1\", \"name\": \"Cafe Lumen\", \"verified\": true,"
            + "  \"location\": {\"address\": \"1 Main St\", \"city\": \"Springfield\", \"lat\": 40.5, \"lng\": -73.25, \"distance\": 120},"
            + "  \"categories\": [{\"id\": \"c1\", \"shortName\": \"Bakery\"}, {\"id\": \"c2\", \"shortName\": \"Coffee\", \"primary\": true}],"
            + "  \"hereNow\": {\"count\": 2, \"groups\": [{\"type\": \"friends\", \"count\": 1,"
            + "    \"items\": [{\"id\": \"ck1\", \"createdAt\": 1300000000, \"user\": {\"id\": \"u1\", \"firstName\": \"Ana\"}}]}]},"
            + "  \"tips\": {\"count\": 1, \"groups\": [{\"type\": \"others\", \"count\": 1,"
            + "    \"items\": [{\"id\": \"t1\", \"text\": \"Try the scones\", \"done\": {\"count\": 4}}]}]},"
            + "  \"photos\": {\"count\": 1, \"groups\": [{\"type\": \"venue\", \"count\": 1,"
            + "    \"items\": [{\"id\": \"p1\", \"url\": \"https://img/p1.jpg\","
            + "      \"sizes\": {\"count\": 2, \"items\": [{\"url\": \"https://img/p1_300.jpg\", \"width\": 300, \"height\": 300},"
            + "        {\"url\": \"https://img/p1_100.jpg\", \"width\": 100, \"height\": 100}]}}]}]}"
            + "}}}";

    @Test
    public void venueReplyParsesIntoTheOldVenueType() throws Exception {
        // parse's result is cast to ResponseV2<Venue> so the venue can be read back typed.
        ResponseV2<Venue> response = (ResponseV2<Venue>) JSONUtils.parse(new VenueParser(), REPLY, true);

        assertEquals(200, response.getMeta().getCode());
        // The content is expected to be the whole input string, unchanged.
        assertEquals(REPLY, response.getContent());

        Venue venue = response.getResponse();
        assertEquals("v1", venue.getId());
        assertEquals("Cafe Lumen", venue.getName());
        assertTrue(venue.getVerified());
        assertEquals("Springfield", venue.getLocation().getCity());
        assertEquals(-73.25, venue.getLocation().getLng(), 0.0);
        assertEquals(120, venue.getLocation().getDistance());

        assertEquals(2, venue.getCategories().size());
        // Index 1 is the second category, the only one with primary set to true; the first has no
        // primary key at all.
        assertTrue(venue.getCategories().get(1).getPrimary());

        assertEquals(2, venue.getHereNow().getCount());
        // get(0).get(0) is the first item of the first group; each group is read back as a list of
        // its items.
        assertEquals("Ana", venue.getHereNow().getGroups().get(0).get(0).getUser().getFirstName());
        // In the reply, done is an object holding a count of 4, yet getDone returns that count
        // directly.
        assertEquals(4, venue.getTips().getGroups().get(0).get(0).getDone());

        // Index 1 is the 100-pixel entry, second in the sizes list, so this also checks that list
        // order is kept.
        assertEquals(100, venue.getPhotos().getGroups().get(0).get(0).getSizes().get(1).getWidth());
    }
}
