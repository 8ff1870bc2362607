package com.teltania.foursquared.fragments.homepage2;

import com.ixtaren.common.api.BrowseSuggestionsRequest;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.common.util.RxUtils;
import com.ixtaren.lib.FoursquareLocation;
import com.ixtaren.lib.types.BrowseExploreItem;
import com.ixtaren.lib.types.BrowseExploreResult;
import com.ixtaren.lib.types.BrowseExploreSection;
import com.ixtaren.lib.types.BrowseSuggestions;
import com.ixtaren.location.LocationProvider;
import com.ixtaren.location.LocationUtils;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiError;
import com.ixtaren.network.ApiResponse;
import com.teltania.foursquared.settings.AppSettings;

import rx.Observer;
import rx.Subscription;

/**
 * Loads the home screen's browse suggestions near the user and tells its listener of each change:
 * BROWSE_SUGGESTIONS, ERROR and IS_LOADING. Suggestions are asked for around the location kept in
 * the settings (the debug location chooser's pick) or else the device's last location.
 */
class BrowseSuggestionsPresenter extends BaseViewModel {

    /** At most this many places in a section, and the intent the home screen browses. */
    private static final int LIMIT = 12;
    private static final String INTENT = "inspiration";

    /** Set for the home screen opened right after sign-up; the server is told of its first request. */
    private boolean isFirstRequest;
    private BrowseSuggestions browseSuggestions;
    private ApiError error;
    private Subscription pending;

    BrowseSuggestionsPresenter(boolean isFirstRequest) {
        this.isFirstRequest = isFirstRequest;
    }

    public BrowseSuggestions getBrowseSuggestions() {
        return browseSuggestions;
    }

    public void setBrowseSuggestions(BrowseSuggestions browseSuggestions) {
        this.browseSuggestions = browseSuggestions;
        notifyPropertyChanged("BROWSE_SUGGESTIONS");
    }

    public ApiError getError() {
        return error;
    }

    private void setError(ApiError error) {
        this.error = error;
        notifyPropertyChanged("ERROR");
    }

    /** The home screen browses without a typed query. */
    public String getQuery() {
        return null;
    }

    /** The id of the intent the shown suggestions answer, or null before any have loaded. */
    public String getIntentId() {
        if (browseSuggestions == null || browseSuggestions.getResults() == null || browseSuggestions.getResults().isEmpty()
                || browseSuggestions.getResults().get(0).getIntent() == null) {
            return null;
        }
        return browseSuggestions.getResults().get(0).getIntent().getId();
    }

    /**
     * Asks the server for the suggestions again. A load still running is left to finish unless
     * replace is set, when it is dropped for the new one.
     */
    public void refresh(boolean replace) {
        if (pending != null && !pending.isUnsubscribed()) {
            if (!replace) {
                return;
            }
            pending.unsubscribe();
        }
        FoursquareLocation location = AppSettings.getInstance().getSavedLocation(getContext());
        if (location == null) {
            location = LocationProvider.getLastKnownLocation(getContext());
        }
        if (location == null || !LocationUtils.isLocationEnabled(getContext())) {
            setError(ApiError.NO_LOCATION);
            return;
        }
        setError(null);
        setLoading(true);
        BrowseSuggestionsRequest request = new BrowseSuggestionsRequest(location, LIMIT, INTENT, isFirstRequest);
        isFirstRequest = false;
        pending = ApiClient.getInstance().<BrowseSuggestions>toObservable(request)
                .compose(RxUtils.<ApiResponse<BrowseSuggestions>>applySchedulers())
                .subscribe(new Observer<ApiResponse<BrowseSuggestions>>() {
                    @Override
                    public void onCompleted() {
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        setError(ApiError.CLIENT_UNKNOWN);
                    }

                    @Override
                    public void onNext(ApiResponse<BrowseSuggestions> response) {
                        BrowseSuggestions result = response.getResult();
                        if (response.getError() != null || result == null || result.getResults() == null
                                || result.getResults().isEmpty()) {
                            setError(response.getError() != null ? response.getError() : ApiError.CLIENT_UNKNOWN);
                            return;
                        }
                        // Each item knows the section it was listed in (the venue page is told of it).
                        for (BrowseExploreResult exploreResult : result.getResults()) {
                            if (exploreResult.getSections() != null) {
                                for (BrowseExploreSection section : exploreResult.getSections()) {
                                    for (BrowseExploreItem item : section.getItems()) {
                                        item.setParent(section);
                                    }
                                }
                            }
                        }
                        setBrowseSuggestions(result);
                    }
                });
    }
}
