package com.ixtaren.common.api;

import com.ixtaren.lib.types.LikesResponse;
import com.ixtaren.lib.types.Share;
import com.ixtaren.network.request.ParamApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * Likes or unlikes the tip or venue of a share; any share other than a tip likes its venue, as
 * ShareSaveRequest saves it.
 */
public class ShareLikeRequest extends ParamApiRequest {
    private final boolean isLiked;
    private final String endpoint;

    public ShareLikeRequest(Share share, boolean isLiked) {
        this.isLiked = isLiked;
        endpoint = share.getType() == Share.Type.TIP && share.getTip() != null
                ? "/tips/" + share.getTip().getId() + "/like"
                : "/venues/" + share.getAssociatedVenue().getId() + "/like";
    }

    @Override
    public String getEndPoint() {
        return endpoint;
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[]{new RequestParam("set", String.valueOf(isLiked))};
    }

    @Override
    public Type getType() {
        return LikesResponse.class;
    }
}
