package com.ixtaren.network.request;

/**
 * A request sent as POST with its params in the body.
 */
public class ParamApiRequest extends ApiRequest2 {

    public ParamApiRequest() {
    }

    @Override
    public RequestMethod getMethod() {
        return RequestMethod.POST;
    }
}
