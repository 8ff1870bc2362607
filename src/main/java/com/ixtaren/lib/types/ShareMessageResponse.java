/*
 * Wraps a single ShareMessage so the whole response can be parcelled. The message is written with
 * writeParcelable and read back with the ShareMessage class loader. A null message round-trips as
 * null.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareMessageResponse implements FoursquareType, Parcelable {
    private ShareMessage messages;

    public ShareMessageResponse() {
    }

    protected ShareMessageResponse(Parcel in) {
        // The class loader lets Parcel find ShareMessage by the class name that writeParcelable
        // stored, then call its CREATOR to rebuild the texts.
        messages = in.readParcelable(ShareMessage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(messages, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ShareMessageResponse> CREATOR = new Parcelable.Creator<ShareMessageResponse>() {
        @Override
        public ShareMessageResponse createFromParcel(Parcel in) {
            return new ShareMessageResponse(in);
        }

        @Override
        public ShareMessageResponse[] newArray(int size) {
            return new ShareMessageResponse[size];
        }
    };

    public ShareMessage getMessages() {
        return messages;
    }

    public void setMessages(ShareMessage messages) {
        this.messages = messages;
    }

}
