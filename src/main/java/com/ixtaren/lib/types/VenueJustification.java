/*
 * Carries the extra data shown for why a venue was returned: a target, a group of face piles, an
 * action type, a forward flag and a location string. These sit on top of the text, entities and
 * icon held by TextEntitiesAndIcon. Parcel writing and reading handle the superclass part first,
 * then the own fields in one fixed order.
 */
package com.ixtaren.lib.types;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
   * Used to provide additional textual data for why a venue has been returned
   */
public class VenueJustification extends TextEntitiesAndIcon implements Parcelable {

    public VenueJustification(Parcel in) {
        super(in);
        target = in.readParcelable(Target.class.getClassLoader());
        users = in.readParcelable(Group.class.getClassLoader());
        actionType = in.readString();
        // The boolean travels as an int, 1 for true and 0 for false; any other value reads back as
        // false.
        forward = in.readInt() == 1;
        location = in.readString();
    }

    public VenueJustification() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Every write after the superclass data must stay in the same order as the reads in the
        // Parcel constructor, or fields would be read into the wrong places.
        dest.writeParcelable(target, flags);
        dest.writeParcelable(users, flags);
        dest.writeString(actionType);
        dest.writeInt(forward ? 1 : 0);
        dest.writeString(location);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VenueJustification> CREATOR = new Creator<VenueJustification>() {
        @Override
        public VenueJustification createFromParcel(Parcel in) {
            return new VenueJustification(in);
        }

        @Override
        public VenueJustification[] newArray(int size) {
            return new VenueJustification[size];
        }
    };

    public static final String LOCATION_RATING = "rating";

    public static final String LOCATION_INFO = "info";

    /**{@link #LOCATION_RATING}, {@link #LOCATION_INFO}   */
    private String location;

    private Target target;

    private Group<FacePile> users;

    private String actionType;

    private boolean forward;

    private Map<String, String> additionalParams;


    public Target getTarget() {
        return target;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public Group<FacePile> getUsers() {
        return users;
    }

    /**
     * Sets the users group that getUsers returns.
     */
    public void setUser(Group<FacePile> users) {
        this.users = users;
    }

    public String getActionType() {
        return actionType;
    }

    /**{@link #LOCATION_RATING}, {@link #LOCATION_INFO}   */
    public String getLocation() {
        return location;
    }

    public boolean isForward() {
        return forward;
    }

    public Map<String, String> getAdditionalParams() {
        return additionalParams;
    }
}
