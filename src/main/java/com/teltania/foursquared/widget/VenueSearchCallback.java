package com.teltania.foursquared.widget;

import android.content.Context;

import com.ixtaren.common.app.support.ApiCallback;
import com.ixtaren.lib.types.VenueSearch;
import com.ixtaren.network.ApiResponse;

/**
 * The answer to a search of a VenueSearchAutoCompleteEditText, handed to the box. The box sends
 * every search with this one callback, so only the latest search's answer arrives.
 */
class VenueSearchCallback extends ApiCallback<VenueSearch> {
    private final VenueSearchAutoCompleteEditText editText;

    VenueSearchCallback(VenueSearchAutoCompleteEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onSuccess(VenueSearch result, ApiResponse<VenueSearch> response) {
        super.onSuccess(result, response);
        editText.onVenuesFound(result);
    }

    @Override
    public Context getContext() {
        return editText.getContext();
    }
}
