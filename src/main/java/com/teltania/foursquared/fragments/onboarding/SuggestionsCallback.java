package com.teltania.foursquared.fragments.onboarding;

import android.content.Context;
import android.text.TextUtils;

import com.ixtaren.core.ResponseCallback;
import com.ixtaren.lib.types.Group;
import com.ixtaren.lib.types.Taste;
import com.ixtaren.lib.types.TasteSuggestionsResponse;
import com.teltania.foursquared.R;

/**
 * A page of taste suggestions for the wall: tastes not seen before replace the unpicked ones, and
 * the page's seed and the offset past it are where the next page starts. A failed load shows the
 * error with a retry.
 */
final class SuggestionsCallback extends ResponseCallback<TasteSuggestionsResponse> {
    private final TasteWallGameOnboardingFragment fragment;

    SuggestionsCallback(TasteWallGameOnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(TasteSuggestionsResponse result) {
        if (result == null) {
            return;
        }
        fragment.cursor = result.getSeed();
        fragment.suggestionOffset += 40;
        Group<Taste> page = new Group<>();
        if (result.getTastes() != null) {
            for (Taste taste : result.getTastes()) {
                if (fragment.seenTasteIds.add(taste.getId())) {
                    page.add(taste);
                }
            }
        }
        fragment.allTastes = page;
        fragment.emptyState = null;
        fragment.refreshTasteWall(true);
        fragment.updateNextButton();
        fragment.updateShuffleButton();
    }

    @Override
    public void onRequestFailed(String errorMessage) {
        if (!fragment.isAdded()) {
            return;
        }
        String message = TextUtils.isEmpty(errorMessage) ? fragment.getString(R.string.generic_error) : errorMessage;
        fragment.emptyState = new EmptyState(message, fragment::loadMoreSuggestions);
        fragment.updateTastes();
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }
}
