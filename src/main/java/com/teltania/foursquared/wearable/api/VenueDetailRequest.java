/*
 * Describes the venue detail API call for one venue: its path is /venues/ followed by the id, the
 * response type is VenueResponse, and it reports that it does not support logged-out use.
 * getParams builds a new RequestParam array from the current field values on each call, in a fixed
 * order, and includes entries whose values are null.
 */
package com.teltania.foursquared.wearable.api;

import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.VenueResponse;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.LocationParams;
import com.ixtaren.network.request.RequestParam;
import com.ixtaren.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VenueDetailRequest extends ApiRequest2 {

        /**
         * Fixed at construction, because it forms the endpoint path.
         */
        private final String venueId;
        private String clientId;
        private String clientSecret;
        private String androidKeyHash;

    private FoursquareLocation location;

    private List<String> tasteIds;

    private String intent;

    private String promotedTipId;


    private String searchTipId;

    private Integer numFacePiles;

    private String suggestionId;

    private String referralView;

    public VenueDetailRequest(String venueId) {
        this.venueId = venueId;
    }

    @Override
    public boolean supportsLoggedOut() {
        return false;
    }

    @Override
    public String getEndPoint() {
        return "/venues/" + venueId;
    }

    @Override
    public RequestParam[] getParams() {
        List<RequestParam> postParams = new ArrayList<RequestParam>();

        postParams.add(new RequestParam("client_id", clientId));
        postParams.add(new RequestParam("client_secret", clientSecret));
        postParams.add(new RequestParam("androidKeyHash", androidKeyHash));
        postParams.add(new RequestParam("ll", LocationParams.getLlValue(location)));

        postParams.add(new RequestParam("intent", intent));
        // Joins the taste ids into one comma-separated value.
        postParams.add(new RequestParam("tasteIds", StringUtils.join(tasteIds, ",")));
        postParams.add(new RequestParam("promotedTipId", promotedTipId));
        postParams.add(new RequestParam("searchTipId", searchTipId));
        // The count is turned into text only when set; otherwise the entry carries null.
        postParams.add(new RequestParam("numFacePiles", numFacePiles != null ? Integer.toString(numFacePiles) : null));
        postParams.add(new RequestParam("suggestionId", suggestionId));
        postParams.add(new RequestParam("referralView", referralView));

        return postParams.toArray(new RequestParam[] {});
    }

    @Override
    public Type getType() {
        return VenueResponse.class;
    }
}
