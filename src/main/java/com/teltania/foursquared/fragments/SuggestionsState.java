package com.teltania.foursquared.fragments;

import com.ixtaren.lib.types.FollowSuggestionsResponse;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.ixtaren.lib.types.UserResponse;
import com.ixtaren.lib.types.multi.ThreeResponses;

/**
 * The follow, taste and user results of MeFragment's suggestions request, kept for the life of
 * the fragment so that a recreated view does not load them again.
 */
public class SuggestionsState {
    private FollowSuggestionsResponse followSuggestions;
    private TasteSuggestionsResponse tasteSuggestions;
    private UserResponse userResponse;
    private boolean loaded;

    public void setResponses(ThreeResponses<FollowSuggestionsResponse, TasteSuggestionsResponse, UserResponse> responses) {
        followSuggestions = responses.getResponse1() != null ? responses.getResponse1().getResult() : null;
        tasteSuggestions = responses.getResponse2() != null ? responses.getResponse2().getResult() : null;
        userResponse = responses.getResponse3() != null ? responses.getResponse3().getResult() : null;
        loaded = true;
    }

    public boolean hasLoaded() {
        return loaded;
    }

    public FollowSuggestionsResponse getFollowSuggestions() {
        return followSuggestions;
    }

    public TasteSuggestionsResponse getTasteSuggestions() {
        return tasteSuggestions;
    }

    public UserResponse getUserResponse() {
        return userResponse;
    }
}
