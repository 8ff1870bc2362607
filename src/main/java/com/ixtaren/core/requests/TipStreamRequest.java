package com.ixtaren.core.requests;

import com.ixtaren.lib.types.TipStream;
import com.ixtaren.network.request.ApiRequest2;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The tip activity stream: the buckets of tips the tip carousel shows. The two optional values
 * narrow it to a bucket type and continue after a marker.
 */
public class TipStreamRequest extends ApiRequest2 {

    private final List<RequestParam> params = new ArrayList<RequestParam>();

    public TipStreamRequest(String token, String bucketType, String afterMarker) {
        setToken(token);
        if (bucketType != null) {
            params.add(new RequestParam("bucketType", bucketType));
        }
        if (afterMarker != null) {
            params.add(new RequestParam("afterMarker", afterMarker));
        }
    }

    @Override
    public String getEndPoint() {
        return "/tips/activity";
    }

    @Override
    public RequestParam[] getParams() {
        return params.toArray(new RequestParam[params.size()]);
    }

    @Override
    public Type getType() {
        return TipStream.TipBucketGroup.class;
    }
}
