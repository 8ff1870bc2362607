package com.ixtaren.common.api.request;

import com.ixtaren.lib.types.OpinionatorSummaryResponse;
import com.ixtaren.network.request.ApiRequest;
import com.ixtaren.network.request.RequestParam;

import java.lang.reflect.Type;

/**
 * The summary shown after a round of opinion cards: what the user's answers of the round (by its
 * id) added up to. The impression id ties the summary to the cards that were shown.
 */
public class OpinionatorSummaryRequest extends ApiRequest<OpinionatorSummaryResponse> {

    private final String roundId;
    private String impressionId;

    public OpinionatorSummaryRequest(String roundId) {
        this.roundId = roundId;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    @Override
    public String getEndPoint() {
        return "/opinionator/summary";
    }

    @Override
    public RequestParam[] getParams() {
        return new RequestParam[]{new RequestParam("roundId", roundId),
                new RequestParam("impressionId", impressionId)};
    }

    @Override
    public Type getType() {
        return OpinionatorSummaryResponse.class;
    }
}
