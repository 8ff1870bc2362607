/*
 * Parcelable creator for EventsResponse: createFromParcel leaves all reading to EventsResponse's
 * Parcel constructor, and newArray returns a null-filled array of the given size.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

final class EventsResponseCreator implements Parcelable.Creator<EventsResponse> {

    EventsResponseCreator() {}

    @Override
    public EventsResponse createFromParcel(Parcel source) {
        return new EventsResponse(source);
    }

    @Override
    public EventsResponse[] newArray(int size) {
        return new EventsResponse[size];
    }
}
