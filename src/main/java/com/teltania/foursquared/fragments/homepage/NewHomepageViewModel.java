/*
 * Holds the home screen's data and the state that must outlive the fragment's views: the cached
 * homepage response, its request id, the fetch time, and the pause and first-load flags. Fetch
 * methods return observables that do network or nearby-venue work on the io scheduler and push
 * results into subjects, which the fragment subscribes to. Nothing is fetched until a returned
 * observable is subscribed. The model is Parcelable: it writes its scalar state and homepage in a
 * fixed order, while the subjects and the initialized flag are not parceled.
 */
package com.teltania.foursquared.fragments.homepage;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtaren.common.api.ApiRequests;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.types.ExploreQuickSearch;
import com.ixtaren.lib.types.HomepageResponse;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.location.LocationHistory;
import com.ixtaren.network.ApiClient;
import com.ixtaren.network.ApiResponse;
import com.teltania.foursquared.nearby.NearbyVenuesObservable;
import com.teltania.foursquared.util.ExploreLocationHelper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

class NewHomepageViewModel extends BaseViewModel {
    private HomepageResponse homepage;
    private boolean firstLoad = true;
    private boolean paused = false;
    private long lastFetchTime;
    private String requestId;
    /**
     * BehaviorSubjects replay their latest value to each new subscriber, so a resubscribing view
     * gets the current quick searches and homepage. The venue PublishSubject only reaches
     * subscribers present when a venue is pushed.
     */
    private BehaviorSubject<List<ExploreQuickSearch>> quickSearchSubject = BehaviorSubject.create();
    private BehaviorSubject<HomepageResponse> homepageSubject = BehaviorSubject.create();
    private PublishSubject<Venue> venueSubject = PublishSubject.create();

    /**
     * This flag is not parceled, so it starts false in a model rebuilt from a Parcel.
     */
    private boolean initialized;

    public NewHomepageViewModel() {
    }

    /**
     * The quick searches and requests read the context given here.
     */
    public void attachContext(Context context) {
        setContext(context);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public HomepageResponse getHomepage() {
        return homepage;
    }

    /**
     * toHours truncates, so data counts as stale only after two whole hours: 90 minutes gives 1
     * and is fresh, 120 minutes gives 2 and is stale. While lastFetchTime is still 0, any current
     * time counts as stale.
     */
    public boolean isStale() {
        long diff = System.currentTimeMillis() - lastFetchTime;
        return TimeUnit.MILLISECONDS.toHours(diff) > 1;
    }

    public String getRequestId2() {
        return requestId;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public Observable<List<ExploreQuickSearch>> quickSearches() {
        return quickSearchSubject.asObservable();
    }

    public Observable<HomepageResponse> homepageObservable() {
        return homepageSubject.asObservable();
    }

    /**
     * The request runs only when a caller subscribes, which is why the fragment calls subscribe()
     * on the result. A response slower than 5 seconds is replaced by null, and
     * parseHomepageResponse passes that through as null.
     */
    public Observable fetchHomepage() {
        // Set only once a homepage arrives, so a failed or timed-out fetch keeps the cached
        // homepage and the staleness clock; with none cached, null is pushed (default wordmark).
        return ApiClient.get()
                .<HomepageResponse>submit(ApiRequests.getHomepage(LocationHistory.getLastKnownLocation()))
                .timeout(5l, TimeUnit.SECONDS, Observable.just((ApiResponse<HomepageResponse>) null))
                .subscribeOn(Schedulers.io())
                .map((res) -> parseHomepageResponse(res))
                .doOnNext((res) -> {
                    if (res != null) {
                        lastFetchTime = System.currentTimeMillis();
                        updateHomepage(res);
                    } else if (homepage == null) {
                        updateHomepage(null);
                    }
                });
    }

    HomepageResponse parseHomepageResponse(ApiResponse box) {
        if (box == null) {
            return null;
        } else {
            // Only a response with metadata records its request id and clears firstLoad; that is
            // what lets showHomepage log one header impression for it.
            if(box.getMeta()!= null) {
                requestId = box.getMeta().getRequestId();
                firstLoad = false;
            }
            return (HomepageResponse) box.getResult();
        }
    }

    void updateHomepage(HomepageResponse response) {
        homepage = response;
        homepageSubject.onNext(homepage);
    }

    public void loadQuickSearches(Context context)
    {
        quickSearchSubject.onNext(ExploreLocationHelper.getQuickSearches(context));
    }

    public Observable<Venue> venueObservable() {
        return venueSubject.asObservable();
    }

    /**
     * With force set, NearbyVenuesObservable's cache is cleared before observing. Only the first
     * venue of the result is pushed, and a null result reaches the venue subject as null.
     */
    public Observable<Venue> fetchNearbyVenues(boolean force) {
        if (force) {
            NearbyVenuesObservable.clearCache();
        }
        // paused is cleared here, so onResume's venue refetch runs once per pause.
        paused = false;
        return NearbyVenuesObservable.observe()
                .subscribeOn(Schedulers.io())
                .map(venues -> venues != null ? venues.getFirstVenue() : null)
                .doOnNext(venue -> pushVenue(venue));
    }

    void pushVenue(Venue venue) {
        venueSubject.onNext(venue);
    }

    public void markPaused() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Reads in exactly the order writeToParcel writes: the base class's state first, then the
     * homepage, time and request id, with the two booleans stored as 1 or 0. If one side changes
     * without the other, every later read is misaligned.
     */
    public NewHomepageViewModel(Parcel in) {
        super(in);
        homepage = in.readParcelable(HomepageResponse.class.getClassLoader());
        lastFetchTime = in.readLong();
        requestId = in.readString();
        firstLoad = in.readInt() == 1;
        paused = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(homepage, flags);
        dest.writeLong(lastFetchTime);
        dest.writeString(requestId);
        dest.writeInt(firstLoad ? 1 : 0);
        dest.writeInt(paused ? 1 : 0);
    }

    /**
     * Parcelable requires this creator; it rebuilds the model through the Parcel constructor.
     */
    public static final Parcelable.Creator<NewHomepageViewModel> CREATOR = new Parcelable.Creator<NewHomepageViewModel>() {
        @Override
        public NewHomepageViewModel createFromParcel(Parcel in) {
            return new NewHomepageViewModel(in);
        }

        @Override
        public NewHomepageViewModel[] newArray(int size) {
            return new NewHomepageViewModel[size];
        }
    };
}
