/*
 * Configures a contact-list base class through overridden hooks: the API request to run, the
 * callback holding that request's id, a selection cap, several display flags, and the empty-list
 * and count texts. `updateLoadingState` asks the shared `RequestExecutor` whether the callback's
 * request is still running. Search availability follows the current user's setting rather than a
 * constant.
 */
package com.teltania.foursquared.fragments.growth;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.RequestCallback;
import com.ixtaren.common.user.CurrentUserHolder;
import com.ixtaren.lib.types.FoursquareType;
import com.ixtaren.network.RequestExecutor;
import com.ixtaren.network.request.ApiRequest;
import com.teltania.foursquared.R;

public class InstagramContactListFragment extends RequestContactListFragment {


    /**
     * Created once per fragment and handed to the base class through `getInstagramLoader()`, so
     * the id checked in `updateLoadingState` belongs to the same callback the base class uses.
     */
    protected RequestCallback<?> instagramLoader = new InstagramLoaderCallbacks(this);

    @Override
    public void updateLoadingState() {
        // The same running flag drives both the loading view and the refresh indicator, so the two
        // always agree.
        boolean isLoading = RequestExecutor.get().isRunning(instagramLoader.getRequestId());
        showLoading(isLoading);
        setRefreshing(isLoading);
    }

    @Override
    protected RequestCallback<? extends FoursquareType> getInstagramLoader() {
        return instagramLoader;
    }

    @Override
    protected ApiRequest getRequestHandler() {
        return ApiRequests.instagramContacts();
    }

    @Override
    protected int getSelectionLimit() {
        // A hard cap of five selections; multi-select is turned on further down.
        return 5;
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.growth_instagram_empty_text);
    }

    @Override
    protected String getCountText(int count) {
        // Only a count of exactly 1 takes the singular string; 0, 2 and anything else take the
        // plural one, e.g. 0 gives the multi text formatted with 0.
        return count == 1 ? getString(R.string.growth_instagram_text_count_single, count) : getString(R.string.growth_instagram_text_count_multi, count);
    }

    @Override
    public boolean isInstagramEnabled() {
        return true;
    }

    @Override
    protected boolean isSearchEnabled() {
        return CurrentUserHolder.get().isSearchEnabled();
    }

    @Override
    protected boolean showsFooter() {
        return true;
    }

    @Override
    protected boolean isMultiSelectable() {
        return true;
    }
}
