/*
 * View model that sends save and unsave requests for a share through RequestExecutor. On unsave it
 * also posts the share's venue on the default EventBus. It keeps no fields of its own, so
 * parceling writes and reads only what the base class handles.
 */
package com.teltania.foursquared.viewmodel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixtaren.common.api.ShareSaveRequest;
import com.ixtaren.common.app.support.BaseViewModel;
import com.ixtaren.lib.types.Share;
import com.ixtaren.lib.types.Venue;
import com.ixtaren.network.RequestExecutor;

import de.greenrobot.event.EventBus;

public class ShareListViewModel extends BaseViewModel {


    /**
     * ******************************* Parcelable Stuff **********************************
     */

    public static final Parcelable.Creator<ShareListViewModel> CREATOR = new ShareListViewModelCreator();

    public ShareListViewModel(Context context) {
        setContext(context);
    }

    protected ShareListViewModel(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public void saveShare(Share share) {
        // A null share, or a share with an empty id, sends no request.
        if (share != null && !TextUtils.isEmpty(share.getId())) {
            ShareSaveRequest request = new ShareSaveRequest(share, true);
            RequestExecutor.get().submit(request);
        }
    }

    public void unsaveShare(Share share) {
        if (share != null && !TextUtils.isEmpty(share.getId())) {
            ShareSaveRequest request = new ShareSaveRequest(share, false);
            RequestExecutor.get().submit(request);
            Venue venue = share.getVenue();
            if (venue != null){
                // The venue is posted only after the unsave request is submitted, and only when
                // the share has a venue. Subscribers receive the Venue object itself.
                EventBus.getDefault().post(venue);
            }
        }
    }


}
