/*
 * Parses one venue JSON through GsonHelper and checks nested values: coordinates read as floats,
 * the category chosen by its primary flag, photo counts at two levels, and the URL parts and width
 * of the venue photo.
 */
package com.ixtaren.lib.parsers.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ixtaren.lib.GsonHelper;
import com.ixtaren.lib.types.Photo;
import com.ixtaren.lib.types.Venue;

import org.junit.Test;

public class VenueJsonParseTest {

    /**
     * The values 40.5 and -73.25 are exact in binary floating point, so the small delta in the
     * coordinate asserts is only headroom. The photo list holds one item while both counts say 7.
     */
    private static final String VENUE_JSON = "{"
            + "\"id\": \"v1\", \"name\": \"Cafe Lumen\","
            + "\"location\": {\"address\": \"1 Main St\", \"city\": \"Springfield\", \"lat\": 40.5, \"lng\": -73.25},"
            + "\"categories\": ["
            + "  {\"id\": \"c1\", \"name\": \"Bakery\"},"
            + "  {\"id\": \"c2\", \"name\": \"Coffee Shop\", \"primary\": true}],"
            + "\"photos\": {\"count\": 7, \"groups\": [{\"type\": \"venue\", \"count\": 7,"
            + "  \"items\": [{\"id\": \"p1\", \"prefix\": \"https://img/\", \"suffix\": \"/a.jpg\", \"width\": 640, \"height\": 480}]}]}"
            + "}";

    @Test
    public void venueJsonGivesLocationPrimaryCategoryAndFirstPhoto() {
        Venue venue = GsonHelper.fromJson(VENUE_JSON, Venue.class);

        assertEquals("Cafe Lumen", venue.getName());
        assertEquals("Springfield", venue.getLocation().getCity());
        assertEquals(40.5f, venue.getLocation().getLat(), 0.0001f);
        assertEquals(-73.25f, venue.getLocation().getLng(), 0.0001f);

        // The category marked primary wins over the first one.
        assertEquals("c2", venue.getPrimaryCategory().getId());

        // Group counts come from the JSON, not from the items sent.
        assertEquals(7, venue.getPhotos().getCount());
        // getGroupByType selects the group whose "type" is "venue", and its own count of 7 is also
        // read from the JSON.
        assertEquals(7, venue.getPhotos().getGroupByType("venue").getCount());
        // The fixture's only photo item, p1, is the one expected here; its height of 480 is not
        // checked.
        Photo photo = venue.getVenuePhoto();
        assertNotNull(photo);
        assertEquals("https://img/", photo.getPrefix());
        assertEquals("/a.jpg", photo.getSuffix());
        assertEquals(640, photo.getWidth());
    }
}
