/*
 * Wraps a group of events and carries it across Android parcels, reading and writing its single
 * field the same way.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

public class EventsResponse implements Parcelable, FoursquareType {


    public EventsResponse(Parcel source) {
        // The Group class loader is used because the field is a Group; through Java erasure, the
        // Event element type is not checked when the value is read back.
        this.events = source.readParcelable(Group.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.events, flags);
    }

    public static final Creator<EventsResponse> CREATOR = new Creator<EventsResponse>() {
        @Override
        public EventsResponse createFromParcel(Parcel source) {
            return new EventsResponse(source);
        }

        @Override
        public EventsResponse[] newArray(int size) {
            return new EventsResponse[size];
        }
    };

    private Group<Event> events;

    public Group<Event> getEvents() {
        return events;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
