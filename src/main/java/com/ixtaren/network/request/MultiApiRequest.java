package com.ixtaren.network.request;

import java.lang.reflect.Type;

/**
 * Two to four requests sent as one call to the /multi end point. getRequests()[i] is answered in
 * the i-th slot of the result (TwoResponses, ThreeResponses or FourResponses), parsed as
 * getTypes()[i].
 */
public abstract class MultiApiRequest extends ApiRequest2 {

    public static final String END_POINT = "/multi";

    public abstract ApiRequest2[] getRequests();

    public abstract Type[] getTypes();

    @Override
    public String getEndPoint() {
        return END_POINT;
    }

    /**
     * POST when one of the parts is a POST, else GET.
     */
    @Override
    public RequestMethod getMethod() {
        for (ApiRequest2 request : getRequests()) {
            if (request.getMethod() == RequestMethod.POST) {
                return RequestMethod.POST;
            }
        }
        return RequestMethod.GET;
    }

    /**
     * The parts as one "requests" param: each part's end point and query, comma separated, e.g.
     * "/users/self,/settings/all?uniqueDevice=x".
     */
    @Override
    public RequestParam[] getParams() {
        StringBuilder requests = new StringBuilder();
        for (ApiRequest2 request : getRequests()) {
            if (requests.length() > 0) {
                requests.append(',');
            }
            requests.append(request.getEndPoint());
            String query = RequestParams.encode(request.getParams());
            if (!query.isEmpty()) {
                requests.append('?').append(query);
            }
        }
        return new RequestParam[]{new RequestParam("requests", requests.toString())};
    }
}
