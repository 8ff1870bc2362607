/*
 * Subclass that only forwards its six constructor arguments, in the same order, to the inherited
 * list request, and adds no behaviour of its own.
 */
package com.ixtaren.common.api;

import com.ixtaren.api.FoursquareApi;
import com.ixtaren.lib.FoursquareLocation;

/**
 * A list and its items (FoursquareApi.TipListRequest).
 */
public class ListTipsRequest extends FoursquareApi.TipListRequest {
    public ListTipsRequest(String listId, int limit, int offset, FoursquareLocation location, String includeVenues, String sort) {
        super(listId, limit, offset, location, includeVenues, sort);
    }
}
