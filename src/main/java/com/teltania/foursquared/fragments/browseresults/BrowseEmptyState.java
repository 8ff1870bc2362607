package com.teltania.foursquared.fragments.browseresults;

import android.content.Context;

import com.ixtaren.lib.types.SuggestedModifications;
import com.teltania.foursquared.R;
import com.teltania.foursquared.viewmodel.ExploreViewModel.EmptyState;

/**
 * What the results list shows when it has no results: a message, and the server's suggested
 * changes to the search (a wider area), if any.
 */
public class BrowseEmptyState {
    private final String message;
    private final SuggestedModifications suggestedModifications;

    public BrowseEmptyState(String message, SuggestedModifications suggestedModifications) {
        this.message = message;
        this.suggestedModifications = suggestedModifications;
    }

    /**
     * The message of the view model's empty state (no results; none liked or saved here), with the
     * host's suggested modifications.
     */
    public static BrowseEmptyState of(Context context, EmptyState state, SuggestedModifications modifications) {
        int message;
        if (state == EmptyState.EMPTY_NO_LIKES) {
            message = R.string.filter_no_likes;
        } else if (state == EmptyState.EMPTY_NO_SAVES || state == EmptyState.EMPTY_NO_SAVES_LIKES) {
            message = R.string.filter_no_saves;
        } else {
            message = R.string.no_results_found;
        }
        return new BrowseEmptyState(context.getString(message), modifications);
    }

    public String getMessage() {
        return message;
    }

    public SuggestedModifications getSuggestedModifications() {
        return suggestedModifications;
    }
}
